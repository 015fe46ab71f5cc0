package sanket.ticketbooking.utils;

import android.util.Log;

/**
 * Error-level logging. A null message is logged as "null" instead of making Log.e throw.
 */
public class Logger {

    private static final String TAG = "TicketBooking";

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
