// Stand-in for Firebase Cloud Messaging, which is not served here. It holds only what the app
// calls: topic subscribe and unsubscribe, plus isSubscribed for the host that hands messages in.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private static final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    /**
     * Whether a message sent to this topic reaches the device, as the push service would route it.
     */
    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
