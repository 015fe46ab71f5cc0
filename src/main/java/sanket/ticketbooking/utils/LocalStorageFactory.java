package sanket.ticketbooking.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sanket.ticketbooking.Volley.PreferenceProvider;

/**
 * Files the app writes itself, such as the receipt image before it is uploaded.
 */
public class LocalStorageFactory {

    public static String getImageStoragePath() {
        return new File(PreferenceProvider.getContext().getFilesDir(), "images").getAbsolutePath();
    }

    /**
     * Writes the bytes to dir/fileName, making the folder first if needed, and returns the file.
     */
    public static File writeFile(String dir, String fileName, byte[] data) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }
}
