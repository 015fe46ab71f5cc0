/*
 * Subscribes or unsubscribes this device from a named FCM topic; the returned task is ignored, so
 * neither method reports the outcome.
 */
package sanket.ticketbooking.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push topics this device listens to.
 */
public class PushManager {

    public static void subscribe(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void unSubscribe(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
