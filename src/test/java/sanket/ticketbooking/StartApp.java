/*
 * Launches the app the way the launcher would and walks it forward, printing each screen it
 * reaches and saving a PNG of it. The start method follows each started activity until a login
 * screen appears. When the system properties are given, it then logs in and delivers a push
 * message, and opens what its notification leads to. show prints the screen's title, visible texts
 * and any dialogs still showing, and hands each view to save, which draws it into a numbered file.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sanket.ticketbooking.Activities.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): opens the app from its launcher activity, as the host here, against the
 * stand-in server, and prints each screen it reaches and saves a PNG of it in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * Counts the files saved by this run, giving each PNG a two-digit prefix that keeps the files
     * in the order they were taken.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        show(screen);
        // Each screen before the login screen must start exactly one next activity on its own,
        // which follow picks up.
        while (!(screen instanceof LoginActivity)) {
            screen = follow(screen);
            show(screen);
        }

        // As a person would go on: -Dlogin=email:password logs in; -Dpush=text then hands a push
        // message in on the public topic, as the push service would, and taps its notification.
        String login = System.getProperty("login");
        // Without the login property the run stops at the login screen.
        if (login == null) {
            return;
        }
        // The property is split at the first colon only, so a password may contain colons: "a:b:c"
        // gives the email "a" and the password "b:c". The property must contain at least one
        // colon.
        show(logIn(login.split(":", 2)[0], login.split(":", 2)[1]));
        String text = System.getProperty("push");
        if (text == null) {
            return;
        }
        push(PUBLIC_TOPIC, text);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the one delivered for the pushed message, since it is
        // read right after the push.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        System.out.println("== Notification: " + shown.extras.getString(Notification.EXTRA_TEXT));
        // Opens the intent wrapped in the notification's content intent, which is what tapping it
        // would start. The screen it leads to is then followed one step.
        Activity summary = open(shadowOf(shown.contentIntent).getSavedIntent());
        show(summary);
        show(follow(summary));
    }

    private void show(Activity screen) throws IOException {
        // The condition is true from the start, so this only gives waitFor its turn before the
        // screen is read.
        waitFor("the screen to settle", () -> true);
        System.out.println("== Screen: " + screen.getClass().getSimpleName() + " | title: " + screen.getTitle());
        System.out.println("   " + visibleTexts(screen.getWindow().getDecorView()));
        save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        // Only dialogs still showing are printed and saved; dialogs that were shown earlier and
        // dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   dialog: " + visibleTexts(dialog.getWindow().getDecorView()));
                save(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private void save(View root, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that has not been laid out has a size of 0, and createBitmap rejects a zero width
        // or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is incremented before use, so names run 01-LoginActivity.png, 02-..., with
        // dialog images carrying a "-dialog" suffix.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A quality of 100 is passed, which PNG ignores because it is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }
}
