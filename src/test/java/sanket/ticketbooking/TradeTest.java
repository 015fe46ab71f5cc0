/*
 * Drives the organiser's dashboard through its UI to distribute tickets to another account and to
 * sell one. The tests check the status dialog's text, the dashboard balance, and what the
 * receiving account sees after its own login. Each test logs in as the organiser, calls
 * pickSession to choose Pune, 14 Feb 2027 and SESSION on the DISTRIBUTE or SELL tab, and fills the
 * recipient or buyer dialog. It then goes through the Proceed confirmation and reads the result
 * with statusAfterOk. Receiver-side checks go through logInOnAnotherPhone, which empties the
 * default shared preferences, so the second account starts with nothing stored.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import sanket.ticketbooking.Activities.MyTicketsActivity;
import sanket.ticketbooking.Activities.ReceivedTicketLogActivity;
import sanket.ticketbooking.Fragments.AssignTicketFragment;
import sanket.ticketbooking.Fragments.TransferTicketFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distributing tickets (DISTRIBUTE tab) and selling one (SELL tab) from the organiser's dashboard. */
public class TradeTest extends AppTestBase {

    /**
     * Text of the session spinner item, in heading-venue form, which pickSession selects; the
     * distribution test also checks that it is still selected after the transfer.
     */
    private static final String SESSION = "Leadership Seminar-Balgandharva Hall";

    @Test
    public void distributesTicketsToARegisteredAccount() throws Exception {
        // The recipient must already exist as an account before the organiser can distribute to it
        // by email; it is created through a posted form, not through the UI.
        signUp("Ravi", "Patil", "ravi@mail.example", "ravi123");
        Activity dash = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        View tab = pickSession(dash, TransferTicketFragment.class);
        TextView unsettled = tab.findViewById(R.id.radiounsettle);
        // Baseline of 15 unsettled tickets: distributing 3 should leave 12 and take the dashboard
        // balance from 50 to 47.
        waitFor("the counts", () -> unsettled.getText().toString().equals("Unsettle Ticket/s(15)"));

        distribute(tab, "ravi@mail.example", "3");
        assertEquals("success : 3 ticket/s of Leadership Seminar distributed to Ravi Patil.", statusAfterOk());
        waitFor("the balance", () -> text(dash, R.id.balanceticketCount).equals("47"));
        waitFor("the new counts", () -> unsettled.getText().toString().equals("Unsettle Ticket/s(12)"));
        // The session picker must keep the chosen session after the counts refresh.
        assertEquals(SESSION, ((Spinner) tab.findViewById(R.id.event_spinner)).getSelectedItem());

        // The receiver's total-ticket tile must open the received-ticket log, whose row shows the
        // session, venue, city, type and the 3 tickets.
        Activity receiverDash = openDashboard(logInOnAnotherPhone("ravi@mail.example", "ravi123"), "Events");
        click(receiverDash.findViewById(R.id.relativeTotalTicket));
        Activity log = follow(receiverDash);
        assertTrue(log instanceof ReceivedTicketLogActivity);
        waitFor("the log row", () -> visibleTexts(log.getWindow().getDecorView())
                .startsWith("Leadership Seminar | Balgandharva Hall | Pune | Events | 3 |"));
    }

    @Test
    public void distributingMoreThanThePoolIsRefused() throws Exception {
        signUp("Ravi", "Patil", "ravi@mail.example", "ravi123");
        Activity dash = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        View tab = pickSession(dash, TransferTicketFragment.class);
        TextView unsettled = tab.findViewById(R.id.radiounsettle);
        waitFor("the counts", () -> unsettled.getText().toString().equals("Unsettle Ticket/s(15)"));

        // 16 is one more than the 15 unsettled tickets, so the transfer is refused with a message
        // naming the 15.
        distribute(tab, "ravi@mail.example", "16");
        assertEquals("fail : You have only 15 unsettled ticket/s of this event.", statusAfterOk());
        // A refused transfer leaves the balance at its starting 50, so it is read at once rather
        // than awaited.
        assertEquals("50", text(dash, R.id.balanceticketCount));
    }

    @Test
    public void sellsATicketToARegisteredBuyer() throws Exception {
        signUp("Meena", "Kale", "meena@mail.example", "meena123");
        Activity dash = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        View tab = pickSession(dash, AssignTicketFragment.class);
        // Choosing Registered User opens the buyer dialog, found here by its cash radio button,
        // where the buyer's email is entered.
        select(tab.findViewById(R.id.client_spinner), "Registered User");
        Dialog buyer = dialogWith(R.id.radioCash);
        type(buyer, R.id.userEmail, "meena@mail.example");
        click(buyer.findViewById(R.id.btnok));

        sell(tab);
        String status = statusAfterOk();
        // The ticket number is not fixed, so only the start and end of the status are checked; the
        // full status is the failure message.
        assertTrue(status, status.startsWith("Success : Ticket ") && status.endsWith(" sold to meena@mail.example."));
        // One ticket sold takes the balance from 50 to 49.
        waitFor("the balance", () -> text(dash, R.id.balanceticketCount).equals("49"));

        // The buyer logs in with cleared preferences, picks the Events type and opens My Tickets,
        // where the sold ticket must be listed with its number.
        Activity types = logInOnAnotherPhone("meena@mail.example", "meena123");
        select(types.findViewById(R.id.spinnerEventType), "Events");
        click(types.findViewById(R.id.buttonMyTicket));
        Activity mine = follow(types);
        assertTrue(mine instanceof MyTicketsActivity);
        waitFor("the ticket", () -> visibleTexts(mine.getWindow().getDecorView())
                .startsWith("Leadership Seminar | Balgandharva Hall | Pune | Events | No. : "));
    }

    @Test
    public void sellsATicketBySmsToATenDigitNumber() {
        Activity dash = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        View tab = pickSession(dash, AssignTicketFragment.class);
        select(tab.findViewById(R.id.client_spinner), "SMS");
        Dialog sms = dialogWith(R.id.mobileNumber);
        type(sms, R.id.fname, "Kiran");
        type(sms, R.id.userLastName, "More");
        // Eight digits: the number field must carry the 10-digit error and the dialog must stay
        // open.
        type(sms, R.id.mobileNumber, "98765432");
        click(sms.findViewById(R.id.btnok));
        assertEquals("Phone number should contain 10 digits only",
                String.valueOf(((TextView) sms.findViewById(R.id.mobileNumber)).getError()));
        assertTrue(sms.isShowing());

        // Ten digits pass the check, which sets the SMS recipient for the sale.
        type(sms, R.id.mobileNumber, "9876543210");
        click(sms.findViewById(R.id.btnok));

        // Another city: the session picked for Pune is no longer the one to sell.
        Spinner sessions = tab.findViewById(R.id.event_spinner);
        select(tab.findViewById(R.id.city_spinner), "Mumbai");
        // After the city changes, the session spinner falls back to position 0, so selling gives
        // the fill-all-data toast until a Mumbai date and session are picked.
        waitFor("the sessions to reset", () -> sessions.getSelectedItemPosition() == 0);
        click(tab.findViewById(R.id.buttonAssignTicket));
        assertEquals("Please fill all neccessary data", waitForToast());
        select(tab.findViewById(R.id.date_spinner), "06 Mar 2027");
        select(sessions, "Business Growth Summit-Shanmukhananda Hall");
        sell(tab);
        String status = statusAfterOk();
        assertTrue(status, status.startsWith("Success : Ticket ") && status.endsWith(" sold to 9876543210."));
        // The most recent recorded mail must be addressed to SMS and the number; the whole mail
        // list is the failure message.
        assertTrue(server.mails().toString(), server.mails().get(server.mails().size() - 1).startsWith("To: SMS 9876543210"));
        waitFor("the balance", () -> text(dash, R.id.balanceticketCount).equals("49"));
    }

    /** Signs an account up at the stand-in, as the host would, through the proxy. */
    private static void signUp(String first, String last, String email, String password) throws Exception {
        // Only the email is URL-encoded, because the names and passwords used here are plain
        // letters and digits; every account gets the same 10-digit mobile number.
        String form = "fname=" + first + "&lname=" + last + "&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + password + "&mobile_no=9811111111";
        // The response body only has to contain "success".
        assertTrue(post("https://api-server.example/mobile_app_new_changes/signup_process.php", form).contains("success"));
    }

    /** Logs in on the other account's own phone: there the app holds nothing stored yet. */
    private static Activity logInOnAnotherPhone(String email, String password) {
        // commit() writes synchronously, unlike apply(), so the cleared preferences are in place
        // before logIn runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        return logIn(email, password);
    }

    /**
     * Returns the view of the first fragment of the given class held by the dashboard's support
     * fragment manager, or fails the test with an AssertionError when there is none.
     */
    private static View tab(Activity dash, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) dash).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks Pune, the date and the Leadership Seminar session on the tab. */
    private static View pickSession(Activity dash, Class<? extends Fragment> type) {
        // The dashboard's first totals rebuild the tabs' pickers, so the pick comes after them.
        waitFor("the dashboard totals", () -> {
            // The wait ends once any UPDATE_LOGS_DASHBOARD broadcast has been sent; Robolectric's
            // list holds every broadcast sent so far, not only new ones.
            for (Intent sent : shadowOf(dash.getApplication()).getBroadcastIntents()) {
                if ("UPDATE_LOGS_DASHBOARD".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        View tab = tab(dash, type);
        // The city, date and session are picked in that order, because changing the city resets
        // the session picker.
        select(tab.findViewById(R.id.city_spinner), "Pune");
        select(tab.findViewById(R.id.date_spinner), "14 Feb 2027");
        select(tab.findViewById(R.id.event_spinner), SESSION);
        return tab;
    }

    private static void distribute(View tab, String email, String qty) {
        // On this tab the per_ticket_price view opens the recipient dialog; the quantity is set
        // directly on the field, and the transfer is then confirmed through the Proceed dialog.
        click(tab.findViewById(R.id.per_ticket_price));
        Dialog recipient = dialogWith(R.id.userEmail);
        type(recipient, R.id.userEmail, email);
        click(recipient.findViewById(R.id.btnok));
        ((TextView) tab.findViewById(R.id.input_ticket_qty)).setText(qty);
        click(tab.findViewById(R.id.buttonTransferTicket));
        click(dialogWith(R.id.btnProceed).findViewById(R.id.btnProceed));
    }

    private static void sell(View tab) {
        click(tab.findViewById(R.id.buttonAssignTicket));
        click(dialogWith(R.id.btnProceed).findViewById(R.id.btnProceed));
    }

    /** The text of the status dialog, which is then closed with OK. */
    private static String statusAfterOk() {
        // The message is read before OK is clicked, so the returned text is what the dialog
        // showed.
        Dialog status = dialogWith(R.id.statusMessage);
        String shown = text(status, R.id.statusMessage);
        click(status.findViewById(R.id.btnOk));
        return shown;
    }
}
