/*
 * Exercises the Ticket/s Summary's rows: each test logs in, reaches the summary through the
 * dashboard, and then changes the password, edits the profile, requests tickets or taps
 * SmartTouch. Changes go to the server started for each test and are confirmed by logging in or
 * reopening a screen again within that test. Shared helpers fill the password dialog, read and
 * close the status dialog, and prepare a request form with a chosen session. Answers that arrive
 * asynchronously are awaited with waitFor.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sanket.ticketbooking.Activities.EventTypeActivity;
import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.Activities.RequestTicketActivity;
import sanket.ticketbooking.Activities.ViewProfileActivity;
import sanket.ticketbooking.Activities.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Ticket/s Summary rows: change password, profile, request tickets and SmartTouch. */
public class ProfileTest extends AppTestBase {

    /**
     * Logs in as the organiser, picks the Events type and opens the summary from the dashboard.
     */
    private static Activity openSummary() {
        return openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
    }

    /**
     * Returns the form so a caller can check whether it stayed open; the caller reads the answer,
     * which is either a status dialog or a toast.
     */
    private static Dialog changePassword(Activity summary, String old, String fresh, String again) {
        click(summary.findViewById(R.id.ll_change_password));
        Dialog form = dialogWith(R.id.oldPass);
        type(form, R.id.oldPass, old);
        type(form, R.id.newPass, fresh);
        type(form, R.id.rePass, again);
        click(form.findViewById(R.id.btnok));
        return form;
    }

    /** The status dialog's message, closed with its OK button. */
    private static String statusMessage() {
        // Clicking OK closes the dialog, so a later wait does not find it as the showing dialog
        // again.
        Dialog status = dialogWith(R.id.statusMessage);
        String message = text(status, R.id.statusMessage);
        click(status.findViewById(R.id.btnOk));
        return message;
    }

    /** Opens Request Ticket/s and picks Pune, its first date and the Leadership Seminar session. */
    private static Activity requestScreen() {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_request_ticket));
        Activity request = follow(summary);
        assertTrue(request instanceof RequestTicketActivity);
        // select waits for each item to be listed, so spinners filled after a server answer are
        // handled in order.
        select(request.findViewById(R.id.city_spinner), "Pune");
        select(request.findViewById(R.id.date_spinner), "14 Feb 2027");
        select(request.findViewById(R.id.event_spinner), "Leadership Seminar-Balgandharva Hall");
        // Waits for the per-ticket price of 250; 2 tickets at that price make the 500 checked in
        // the payment test.
        waitFor("the session price", () -> text(request, R.id.per_ticket_price).contains("250"));
        return request;
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        changePassword(openSummary(), ORGANISER_PASSWORD, "fresh456", "fresh456");
        assertEquals("Your password has been changed.", statusMessage());
        // logIn reaches the event-type screen only when the new password is accepted.
        assertTrue(logIn(ORGANISER, "fresh456") instanceof EventTypeActivity);
    }

    @Test
    public void changePasswordRefusals() {
        Activity summary = openSummary();
        changePassword(summary, "wrong999", "fresh456", "fresh456");
        assertEquals("The old password is not correct.", statusMessage());

        // Mismatched new passwords are refused on the device with a toast: the dialog stays open
        // and the new password field is cleared.
        Dialog form = changePassword(summary, ORGANISER_PASSWORD, "fresh456", "fresh789");
        assertEquals("Password not matching.", waitForToast());
        assertTrue(form.isShowing());
        assertEquals("", text(form, R.id.newPass));
        // Nothing was changed: the old password still logs in.
        assertTrue(logIn(ORGANISER, ORGANISER_PASSWORD) instanceof EventTypeActivity);
    }

    @Test
    public void updateProfileIsKeptByTheStandIn() {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_my_profile));
        Activity profile = follow(summary);
        assertTrue(profile instanceof ViewProfileActivity);
        // The pin level starts as Platinum, so the later Ruby shows the change was kept.
        assertEquals("Platinum", text(profile, R.id.input_my_pin_level));

        type(profile, R.id.editTextUsername, "Asha");
        type(profile, R.id.editTextLastName, "Deshmukh");
        click(profile.findViewById(R.id.editPinLevel));
        // The pin level is changed in its own dialog, whose OK must be clicked before Update sends
        // the form.
        select(profile.findViewById(R.id.pinLevel_spinner), "Ruby");
        click(dialogWith(R.id.btnOk).findViewById(R.id.btnOk));
        click(profile.findViewById(R.id.buttonUpdate));
        // The answer is recognised by its cancel button and the update message together, not just
        // by being the latest dialog.
        waitFor("the update answer", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.btnCancel) != null
                    && "Your profile has been updated.".equals(text(d, R.id.loadingMessage));
        });

        // A new login takes the name and pin level from the stand-in.
        Activity again = openSummary();
        click(again.findViewById(R.id.ll_my_profile));
        Activity reopened = follow(again);
        // Reading both fields from a fresh login shows they came back from the server, not from
        // the edited screen.
        assertEquals("Deshmukh", text(reopened, R.id.editTextLastName));
        assertEquals("Ruby", text(reopened, R.id.input_my_pin_level));
    }

    @Test
    public void notSureOfTheUplineIsKeptAfterAnUpdate() {
        Activity summary = openSummary(openDashboard(logIn("newmember@tickets.example", "member123"), "Events"));
        click(summary.findViewById(R.id.ll_my_profile));
        Activity profile = follow(summary);
        // The ticked box is sent with Update, and OK on the answer dialog closes it before the
        // profile is reopened from the same summary.
        click(profile.findViewById(R.id.notsureCheckBox));
        click(profile.findViewById(R.id.buttonUpdate));
        click(dialogWith(R.id.btnCancel).findViewById(R.id.btnOk));

        click(summary.findViewById(R.id.ll_my_profile));
        // The box is still ticked after reopening, so the choice was stored and sent back.
        assertTrue(((CheckBox) follow(summary).findViewById(R.id.notsureCheckBox)).isChecked());
    }

    @Test
    public void requestTwoTicketsOpensThePaymentPage() {
        Activity request = requestScreen();
        type(request, R.id.input_ticket_qty, "2");
        click(request.findViewById(R.id.buttonRequestTicket));
        Dialog confirm = dialogWith(R.id.btnProceed);
        // The confirmation text carries the total, 2 x 250 = 500.
        assertTrue(text(confirm, R.id.alertText).contains("2 ticket/s for Pune | 14 Feb 2027 | Leadership Seminar through Online Payment of \u20B9 500"));
        click(confirm.findViewById(R.id.btnProceed));

        Activity pay = follow(request);
        assertTrue(pay instanceof WebViewActivity);
        assertEquals("Pay Online", pay.getTitle().toString());
        Intent intent = pay.getIntent();
        assertEquals("https://api-server.example/payment/pay.php", intent.getStringExtra("url_ticket"));
        assertNotNull(intent.getStringExtra("encRequest"));
        // The payment screen is given the same 500 as its amount.
        assertEquals("500", intent.getStringExtra("amount"));
    }

    @Test
    public void requestOfSixTicketsIsRefused() {
        Activity request = requestScreen();
        type(request, R.id.input_ticket_qty, "6");
        click(request.findViewById(R.id.buttonRequestTicket));
        // More than 5 is refused before any confirmation: the quantity is cleared and no
        // confirmation dialog is showing.
        assertEquals("You can request maximum 5 Tickets.", waitForToast());
        assertEquals("", text(request, R.id.input_ticket_qty));
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last.isShowing() && last.findViewById(R.id.btnProceed) != null);

        // Cancel in the confirmation clears the form, and the old session is not requested again.
        type(request, R.id.input_ticket_qty, "2");
        click(request.findViewById(R.id.buttonRequestTicket));
        // Cancel clears the form, including the session choice, so a new quantity alone is refused
        // as incomplete and no confirmation is shown.
        click(dialogWith(R.id.btnCancle).findViewById(R.id.btnCancle));
        type(request, R.id.input_ticket_qty, "2");
        click(request.findViewById(R.id.buttonRequestTicket));
        assertEquals("Please fill all valid data.", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void smartTouchOpensTheStorePageWhenTheAppIsAbsent() {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_smarttouch));
        Intent started = nextStarted(summary);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Under Robolectric the named app is not installed, so tapping SmartTouch starts a view of
        // its store page instead.
        assertEquals("market://details?id=com.achievers.main.bww", started.getDataString());
    }
}
