/*
 * Drives the account screens end to end under Robolectric against a local server built from a seed
 * file, using inherited helpers such as launch, follow, click, type, dialogWith and waitForToast.
 * Each test checks what the user sees: which activity starts, dialog and toast text, the URL the
 * WebView loads, and stored preferences. The seed decides the accounts and the app version; one
 * test restarts the server from an edited copy, and the forgot-password test reads the mail the
 * server recorded.
 */
package sanket.ticketbooking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import sanket.ticketbooking.Activities.EventTypeActivity;
import sanket.ticketbooking.Activities.LoginActivity;
import sanket.ticketbooking.Activities.RegistrationActivity;
import sanket.ticketbooking.Activities.SplashScreenActivity;
import sanket.ticketbooking.Activities.WebViewActivity;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.utils.SessionData;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, register, log in, forgot password and help. */
public class AccountTest extends AppTestBase {

    @Test
    public void startOpensLoginWhenTheAppIsUpToDate() {
        // follow returns the activity the splash started; when no update is due, that is the login
        // screen.
        assertTrue(follow(launch(SplashScreenActivity.class)) instanceof LoginActivity);
    }

    @Test
    public void startShowsTheUpdateDialogWhenTheServerHasANewerVersion() throws Exception {
        server.stop();
        File seed = File.createTempFile("seed", ".json");
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        // The edited seed differs only in app_version going from 1 to 2. The replace needs the
        // exact text, with one space and a trailing comma; if the seed is formatted differently,
        // nothing changes and the test fails.
        Files.write(seed.toPath(), text.replace("\"app_version\": 1,", "\"app_version\": 2,").getBytes(StandardCharsets.UTF_8));
        server = StandInServer.startAsProxy(seed);

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // The update dialog is found by its cancel button.
        Dialog update = dialogWith(R.id.btnCancel);
        assertEquals("Get New App", text(update, R.id.btnOk));
        // Past the logo animation's 1.5 s the splash still opens nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void registerThenLogInWhileTheSameEmailIsRefusedAgain() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.textViewRegister));
        RegistrationActivity form = (RegistrationActivity) follow(login);
        fill(form, "ravi.new@tickets.example", "98765");
        click(form.findViewById(R.id.buttonLogin));
        // The 5-digit number is refused with a toast, and the same form is then refilled with 10
        // digits.
        assertEquals("Enter 10 digit Phone number", waitForToast());

        fill(form, "ravi.new@tickets.example", "9876543210");
        click(form.findViewById(R.id.buttonLogin));
        Dialog status = dialogWith(R.id.statusMessage);
        assertEquals("Success : Your account has been created. Please log in.", text(status, R.id.statusMessage));
        click(status.findViewById(R.id.btnOk));
        // Pressing OK on the success dialog closes the registration form.
        assertTrue(form.isFinishing());

        // A fresh form with the same email must get the server's refusal, and the new account must
        // still log in to EventTypeActivity.
        RegistrationActivity again = launch(RegistrationActivity.class);
        fill(again, "ravi.new@tickets.example", "9876543210");
        click(again.findViewById(R.id.buttonLogin));
        assertEquals("Fail : This email id is already registered.", text(dialogWith(R.id.statusMessage), R.id.statusMessage));

        assertTrue(logIn("ravi.new@tickets.example", "secret1") instanceof EventTypeActivity);
    }

    /**
     * Every other field is the same on each call, with matching passwords, so only email and phone
     * vary between attempts.
     */
    private static void fill(RegistrationActivity form, String email, String phone) {
        type(form, R.id.sign_first_name, "Ravi");
        type(form, R.id.sign_Last_name, "Patil");
        type(form, R.id.sign_email, email);
        type(form, R.id.sign_pass, "secret1");
        type(form, R.id.cnfrm_pass, "secret1");
        type(form, R.id.phone_number, phone);
    }

    @Test
    public void logInNeedsThePhonePermissionAndTheRightPasswordAndKeepsTheUser() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editTextUsername, ORGANISER);
        type(login, R.id.editTextPassword, "wrong-password");
        click(login.findViewById(R.id.buttonLogin));
        // Without READ_PHONE_STATE granted, login stops at this toast even though the password is
        // also wrong.
        assertEquals("Please provide require permission to app.", waitForToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(login.findViewById(R.id.buttonLogin));
        // waitFor polls until the latest toast is the server's message; after the failed login,
        // the user id must stay unset.
        waitFor("the server's message", () -> "Incorrect password.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(SessionData.getInstance().getUserID());

        type(login, R.id.editTextPassword, ORGANISER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.remeberCheckBox)).setChecked(true);
        click(login.findViewById(R.id.buttonLogin));
        assertTrue(follow(login) instanceof EventTypeActivity);
        assertEquals(ORGANISER_PASSWORD, PreferenceProvider.get("PASSWORD"));

        // A later start skips login, as the user is stored.
        assertTrue(follow(launch(SplashScreenActivity.class)) instanceof EventTypeActivity);
    }

    @Test
    public void forgotPasswordMailsANewPasswordToARegisteredEmailOnly() {
        LoginActivity login = launch(LoginActivity.class);
        // The unknown email gets the fail dialog, which is dismissed before the next request.
        askNewPassword(login, "nobody@tickets.example");
        Dialog status = dialogWith(R.id.statusMessage);
        assertEquals("fail : This email id is not registered.", text(status, R.id.statusMessage));
        click(status.findViewById(R.id.btnOk));

        askNewPassword(login, ORGANISER);
        assertEquals("success : A new password has been sent to " + ORGANISER + ".",
                text(dialogWith(R.id.statusMessage), R.id.statusMessage));
        // The newest recorded mail must be addressed to the organiser; its last space-separated
        // word is taken as the new password and must log in.
        List<String> mails = server.mails();
        String mail = mails.get(mails.size() - 1);
        assertTrue(mail, mail.startsWith("To: " + ORGANISER));
        String newPassword = mail.substring(mail.lastIndexOf(' ') + 1);
        assertTrue(logIn(ORGANISER, newPassword) instanceof EventTypeActivity);
    }

    /**
     * Opens the forgot-password dialog from login and submits the email with its OK button.
     */
    private static void askNewPassword(LoginActivity login, String email) {
        click(login.findViewById(R.id.textViewForgotPass));
        Dialog ask = dialogWith(R.id.btnok);
        type(ask, R.id.userEmail, email);
        click(ask.findViewById(R.id.btnok));
    }

    @Test
    public void helpOpensTheHelpPageFromLoginAndFromTheSummary() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.textHelp));
        assertHelpPage(follow(login));

        // The summary is reached by logging in and opening the Events dashboard.
        Activity summary = openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
        click(summary.findViewById(R.id.ll_help));
        assertHelpPage(follow(summary));
    }

    /**
     * Both entry points must open WebViewActivity titled Help, with the WebView's last loaded URL
     * equal to WebViewActivity's default help address.
     */
    private static void assertHelpPage(Activity page) {
        assertTrue(page instanceof WebViewActivity);
        assertEquals("Help", page.getTitle());
        assertEquals("http://tickets.example/appdownload/",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
