package sanket.ticketbooking.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;

/**
 * Device and display helpers used across the screens. The ones without a Context parameter use
 * the process Context held by PreferenceProvider.
 */
public class MyLocalProvider {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) PreferenceProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Turns a server start time such as "18:30:00" into "06:30 PM". Anything else comes back as
     * it was, and null stays null.
     */
    public static String convertDate(String time) {
        if (time == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat("HH:mm:ss").parse(time);
            return new SimpleDateFormat("hh:mm a").format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Decodes the picked image; null when it cannot be read.
     */
    public static Bitmap getImageBitmap(Uri uri, Context context) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            Logger.error("getImageBitmap", e.toString());
            return null;
        }
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Stores the bitmap as a MediaStore image and returns its content Uri, or null when it could
     * not be stored.
     */
    public static Uri writeToTempImageAndGetPathUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "receipt_" + System.currentTimeMillis(), null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Loads an animated GIF into the view, showing the placeholder until it arrives.
     */
    public static void glideGifUsingURL(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).asGif().load(url).apply(RequestOptions.placeholderOf(placeholder)).into(imageView);
    }

    /**
     * Fetches the ticket totals, stores them when the status is "1", and broadcasts
     * "UPDATE_LOGS_DASHBOARD" with UPDATE_COUNTS and the stored totals. The broadcast is sent on
     * every outcome, so the dashboard's loading dialog always closes. With refresh false (after a
     * sale or a distribution) it carries "not_refresh": only the counts change, the pickers stay.
     */
    public static void updateDashboard(final Context context, final boolean refresh) {
        VolleySender sender = new VolleySender(context, UrlHelper.getTotalTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("update dashboard " + response);
                try {
                    JSONObject countResponse = new JSONObject(response);
                    if (countResponse.getString("status").equals("1")) {
                        PreferenceProvider.save("TOTAL_TICKETS", countResponse.getString("total_tickets"));
                        PreferenceProvider.save("BALANCE_TICKET", countResponse.getString("total_available"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendDashboardCounts(context, refresh);
            }

            @Override
            public void failCallback(String message, boolean serverError) {
                Logger.error("update dashboard", message);
                if (isConnected()) {
                    Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
                sendDashboardCounts(context, refresh);
            }
        });
        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sender.sendAjax();
    }

    private static void sendDashboardCounts(Context context, boolean refresh) {
        Intent updateLogsIntent = new Intent("UPDATE_LOGS_DASHBOARD");
        updateLogsIntent.putExtra("UPDATE_COUNTS", 1);
        updateLogsIntent.putExtra("total_tickets", PreferenceProvider.get("TOTAL_TICKETS"));
        updateLogsIntent.putExtra("total_available", PreferenceProvider.get("BALANCE_TICKET"));
        if (!refresh) {
            updateLogsIntent.putExtra("not_refresh", "1");
        }
        context.sendBroadcast(updateLogsIntent);
    }

    /**
     * "success" becomes "Success".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
