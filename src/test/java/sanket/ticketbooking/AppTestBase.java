package sanket.ticketbooking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import sanket.ticketbooking.Activities.LoginActivity;
import sanket.ticketbooking.firebase.PushMessagingService;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's real screens under Robolectric against a fresh stand-in server, reached through the
 * JVM's HTTP proxy setting as the app's URLs stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String ORGANISER = "organiser@tickets.example";
    protected static final String ORGANISER_PASSWORD = "organiser123";
    /** The stand-in's login answer names this topic as public_push_id. */
    protected static final String PUBLIC_TOPIC = "all_users";

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Lets the main looper run (Volley delivers there), its clock moving on as the real one does,
     * until the condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /** Opens the screen that the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the screen starts another one, and opens it with the intent it was given. The
     * system's permission requests, which are started too, are passed over.
     */
    protected static Activity follow(final Activity from) {
        waitFor(from.getClass().getSimpleName() + " to start a screen", () -> {
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return open(shadowOf(from).getNextStartedActivity());
    }

    protected static Intent nextStarted(final Activity from) {
        waitFor("a started intent", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for a showing dialog that holds the view with the given id. */
    protected static Dialog dialogWith(final int id) {
        waitFor("a dialog with view " + id, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen, the phone-state permission granted, and opens the event types. */
    protected static Activity logIn(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = launch(LoginActivity.class);
        // With a user stored, the login screen opens the notifications first.
        shadowOf(login).clearNextStartedActivities();
        type(login, R.id.editTextUsername, email);
        type(login, R.id.editTextPassword, password);
        click(login.findViewById(R.id.buttonLogin));
        return follow(login);
    }

    /** Picks the event type with the given title and goes on to the dashboard. */
    protected static Activity openDashboard(Activity eventTypes, String title) {
        select(eventTypes.findViewById(R.id.spinnerEventType), title);
        click(eventTypes.findViewById(R.id.buttonNext));
        return follow(eventTypes);
    }

    /** Taps the dashboard's logs icon, which opens the Ticket/s Summary. */
    protected static Activity openSummary(Activity dashboard) {
        click(dashboard.findViewById(R.id.ivLogs));
        return follow(dashboard);
    }

    /**
     * Waits for the item to be listed and picks it, so that the spinner's listener runs once (the
     * one-argument setSelection would run it a second time under Robolectric).
     */
    protected static void select(final Spinner spinner, final String item) {
        waitFor("'" + item + "' in the list", () -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the list whose texts contain the given text. */
    protected static View row(Activity list, String text) {
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("the list rows", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleTexts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + visibleTexts(rows));
    }

    /** The host's part: hands a message on a topic in, as the push service would, to a subscriber. */
    protected static void push(String topic, String text) {
        assertTrue("subscribed to " + topic, FirebaseMessaging.getInstance().isSubscribed(topic));
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(new RemoteMessage("/topics/" + topic, Collections.singletonMap("message", text)));
    }

    /** A form POST from the host, through the proxy like the app's own requests. */
    protected static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Every visible text under the view, in order. */
    protected static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(t);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
