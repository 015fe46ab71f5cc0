/*
 * Checks the app's push notifications: messages handed to the push service after login must each
 * raise a system notification, and tapping one opens the notification list with every message and
 * the time it arrived. A second test reaches the list from the Ticket/s Summary with nothing
 * pushed and expects its empty text. Times are compared with the wall clock read before and after,
 * since the minute may change while the test runs.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.Activities.NotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    @Test
    public void pushMessagesAreListedAndTheirNotificationOpensTheList() {
        logIn(ORGANISER, ORGANISER_PASSWORD);
        // Read before the pushes, so that a row's time still matches if the minute changes before
        // clockAfter is read.
        String clockBefore = clock();
        push(PUBLIC_TOPIC, "Gates open at 6 pm");
        push(PUBLIC_TOPIC, "Pune, Mumbai: seats added");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Each push raises its own notification; comparing as sets ignores the order the manager
        // returns them in.
        assertEquals(2, shown.size());
        assertEquals(new HashSet<>(Arrays.asList("Gates open at 6 pm", "Pune, Mumbai: seats added")), new HashSet<>(Arrays.asList(
                shown.get(0).extras.getString(Notification.EXTRA_TEXT), shown.get(1).extras.getString(Notification.EXTRA_TEXT))));
        // Replays a tap by launching with the intent saved in the notification's PendingIntent;
        // that screen then starts the list, which follow opens.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity summary = launch(MyNavigationActivity.class, tap);
        Activity list = follow(summary);

        assertTrue(list instanceof NotificationActivity);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("the rows", () -> rows.getChildCount() == 2);
        String clockAfter = clock();
        Map<String, String> timeOf = new HashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row's texts are joined as message | time, so the split puts the message at index 0
            // and the time at index 1.
            String[] row = visibleTexts(rows.getChildAt(i)).split(" \\| ");
            timeOf.put(row[0], row[1]);
        }
        // The list shows the second message's comma as U+201A, so the expected key uses that
        // character.
        assertEquals(new HashSet<>(Arrays.asList("Gates open at 6 pm", "Pune\u201A Mumbai: seats added")), timeOf.keySet());
        for (String time : timeOf.values()) {
            // Only the ending is compared because the clock string is the only part of a row's
            // time the test can predict.
            assertTrue(time, time.endsWith(clockBefore) || time.endsWith(clockAfter));
        }
    }

    /** The wall clock as the list shows a time of day. */
    private static String clock() {
        // The hh:mm a pattern gives minute precision, for example 06:05 PM, which is why either
        // reading of the clock is accepted.
        return new SimpleDateFormat("hh:mm a").format(new Date());
    }

    @Test
    public void withNothingStoredTheListShowsItsEmptyText() {
        Activity summary = openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
        click(summary.findViewById(R.id.ll_my_notification));
        Activity list = follow(summary);

        // Nothing was pushed in this test, so the list shows its empty text and hides the recycler
        // view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noNotification).getVisibility());
        assertEquals("No notifications", text(list, R.id.noNotification));
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
    }
}
