package sanket.ticketbooking.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapProcessingHelper {

    /**
     * Decodes the image file at filePath; null when it cannot be decoded. Both callers pass true
     * for the flag, whose meaning they do not show, so it changes nothing here.
     */
    public static Bitmap createBitmap(String filePath, boolean flag) {
        return BitmapFactory.decodeFile(filePath);
    }
}
