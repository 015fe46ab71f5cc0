/*
 * Handles each incoming data message: it reads the "message" field, drops it when empty, and
 * otherwise stores it and then posts a notification. Tapping the notification starts
 * MyNavigationActivity with notification_intent set to "1". Storing comes first, so the text is
 * already saved if showing it fails.
 */
package sanket.ticketbooking.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.utils.Logger;

/**
 * Receives a push message, stores it for NotificationActivity and shows it as a system
 * notification that opens the summary screen.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * One channel id serves every notification here; on Android 8 and later a notification must
     * name a created channel.
     */
    private static final String CHANNEL_ID = "ticket_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a message without a "message" key gives null and is
        // dropped below.
        String message = remoteMessage.getData().get("message");
        Logger.error("Push message from " + remoteMessage.getFrom() + ": " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        saveNotification(message);
        showNotification(message);
    }

    /**
     * Appends the message and its time in epoch seconds to NOTIFICATION_LIST and
     * NOTIFICATION_TIME, which NotificationActivity splits on "," and pairs by position. A comma
     * in the message becomes a look-alike (U+201A) so the pairing holds.
     */
    private void saveNotification(String message) {
        String text = message.replace(",", "\u201A");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String list = PreferenceProvider.get("NOTIFICATION_LIST");
        String times = PreferenceProvider.get("NOTIFICATION_TIME");
        // Example: a stored list "A" plus new text "B" gives "A,B"; the time list grows in step,
        // so the nth text pairs with the nth time.
        PreferenceProvider.save("NOTIFICATION_LIST", TextUtils.isEmpty(list) ? text : list + "," + text);
        PreferenceProvider.save("NOTIFICATION_TIME", TextUtils.isEmpty(times) ? time : times + "," + time);
    }

    private void showNotification(String message) {
        Intent intent = new Intent(this, MyNavigationActivity.class);
        intent.putExtra("notification_intent", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so every notification opens the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The id comes from the time in milliseconds, reduced modulo Integer.MAX_VALUE so it fits
        // an int; distinct ids keep each message as its own notification instead of replacing the
        // last one.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
