/*
 * Drives the dashboard end to end: each test logs in through AppTestBase, picks an event type,
 * then checks the dashboard's counts, tabs and dialogs, or follows its logs into the received and
 * balance lists and their details screens. Counts and rows come from the server started before
 * each test, so every test begins from the same data. Changes made in a test, such as a saved
 * upline or a return of tickets, are seen only by later steps of that test. Dialogs are found
 * through Robolectric's record of shown dialogs, and screens are reached by following the intents
 * each screen starts.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sanket.ticketbooking.Activities.ReceivedTicketDetailsActivity;
import sanket.ticketbooking.Activities.ReceivedTicketLogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The event type, the forced upline prompts and the dashboard with its logs. */
public class DashboardTest extends AppTestBase {

    /** The organiser holds 20 (Pune), 10 (Mumbai), 8 (Nagpur) and 12 (Go Diamond) tickets, all unsold. */
    private static final String HELD = "50";

    /**
     * Joins the tab titles with commas in tab order, so one string comparison checks both the
     * titles and their order; two tabs give "DISTRIBUTE,SELL".
     */
    private static String tabs(Activity dashboard) {
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    /**
     * Searches every dialog shown so far, not only the latest, so a prompt can still be found
     * after later dialogs appear; a dismissed dialog does not count because isShowing must hold.
     */
    private static boolean showing(int id) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null);
    }

    /** A showing dialog holding the view, though others (the tabs' loading dialogs) came later. */
    private static Dialog shownDialogWith(int id) {
        // The get cannot fail right after the wait has seen a match; the earliest shown match is
        // returned.
        waitFor("a shown dialog with view " + id, () -> showing(id));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
    }

    /**
     * Both count views are filled after the server answers, so both are polled together; checking
     * only one could pass while the other still holds its earlier text.
     */
    private static void waitForCounts(Activity dashboard, String total, String balance) {
        waitFor("the counts " + total + "/" + balance, () -> text(dashboard, R.id.totalticketCount).equals(total)
                && text(dashboard, R.id.balanceticketCount).equals(balance));
    }

    @Test
    public void eventTypeOpensTheDashboardWithTheTotals() {
        // logIn returns the event-type screen, and openDashboard picks the type there and follows
        // on to the dashboard.
        Activity dashboard = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");

        assertEquals("Events Dashboard", text(dashboard, R.id.eventDashboard));
        assertEquals("Asha Kulkarni", text(dashboard, R.id.username));
        // Total and balance are both HELD because none of the organiser's tickets is sold yet.
        waitForCounts(dashboard, HELD, HELD);
        assertEquals("DISTRIBUTE,SELL", tabs(dashboard));
        // No hint dialog is shown for this event type, unlike the Go Diamond case below.
        assertFalse(showing(R.id.alertText));
    }

    @Test
    public void goDiamondTypeOpensTheDashboardInGoDiamondMode() {
        Activity dashboard = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Go Diamond");

        // The hint is looked up among all shown dialogs because the tabs' loading dialogs may be
        // shown after it, which would keep it from being the latest dialog.
        Dialog hint = shownDialogWith(R.id.alertText);
        assertEquals("To Purchase, Click \"Ticket/s Summary\" > \"Request Ticket/s\"", text(hint, R.id.alertText));
        click(hint.findViewById(R.id.btnProceed));
        assertFalse(hint.isShowing());
        assertEquals("Go Diamond Dashboard", text(dashboard, R.id.eventDashboard));
        assertEquals("DISTRIBUTE,SELL (ASSIGN TICKET)", tabs(dashboard));
        // The Go Diamond price of event_locations is the price the SELL tab offers.
        waitFor("the Go Diamond price", () -> visibleTexts(dashboard.getWindow().getDecorView()).contains("\u20B9 500"));
    }

    @Test
    public void newMemberIsAskedForTheDiamondThenThePlatinumAndAdaNumber() {
        logIn("newmember@tickets.example", "member123");

        // The new member has no upline stored, so login shows the diamond prompt; a first OK with
        // nothing chosen is refused with a toast.
        Dialog diamonds = dialogWith(R.id.diamond_spinner);
        click(diamonds.findViewById(R.id.btnOk));
        assertEquals("Please select your upline Diamond name", waitForToast());
        Spinner names = diamonds.findViewById(R.id.diamond_spinner);
        // Picks by position, and the assertion below checks that the list holds the expected name
        // there.
        names.setSelection(2);
        assertEquals("Arjun Rao", names.getSelectedItem());
        click(diamonds.findViewById(R.id.btnOk));
        // Saving goes through the server, so the dialog closes only once the answer arrives, and
        // the toast is read after that.
        waitFor("the diamond saved", () -> !diamonds.isShowing());
        assertEquals("Your upline Diamond updated successfully.", ShadowToast.getTextOfLatestToast());

        // The platinum prompt comes after the diamond one: a five-digit ADA number is refused and
        // the dialog stays open, while six digits are accepted.
        Dialog platinum = dialogWith(R.id.proceedBtn);
        type(platinum, R.id.input_upline_platinum, "Ravi Menon");
        type(platinum, R.id.editTextAdaNumber, "12345");
        click(platinum.findViewById(R.id.proceedBtn));
        assertEquals("Please Enter proper ADA number", waitForToast());
        assertTrue(platinum.isShowing());
        type(platinum, R.id.editTextAdaNumber, "123456");
        click(platinum.findViewById(R.id.proceedBtn));
        waitFor("the platinum saved", () -> !platinum.isShowing());
        assertEquals("Your platinum and ADA number have been saved.", ShadowToast.getTextOfLatestToast());

        // The stand-in kept both: the next login asks nothing. The new member holds no tickets.
        Activity dashboard = openDashboard(logIn("newmember@tickets.example", "member123"), "Events");
        // Neither prompt appears on the second login because the server kept the upline data from
        // the first.
        assertFalse(showing(R.id.diamond_spinner) || showing(R.id.proceedBtn));
        waitForCounts(dashboard, "0", "0");
        // With a total of 0, tapping the total gives a toast instead of opening the received log.
        click(dashboard.findViewById(R.id.relativeTotalTicket));
        waitFor("no received tickets", () -> "Currently no ticket available.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void returnFromTheReceivedLogThenRefreshShowsTheNewBalance() {
        Activity dashboard = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        // Starting from HELD lets the later 48 be traced to the 2 tickets returned below: 50 - 2 =
        // 48.
        waitForCounts(dashboard, HELD, HELD);

        click(dashboard.findViewById(R.id.relativeTotalTicket));
        Activity log = follow(dashboard);
        assertTrue(log instanceof ReceivedTicketLogActivity);
        assertEquals("Ticket/s Received", log.getTitle().toString());
        View pune = row(log, "Leadership Seminar");
        assertTrue(visibleTexts(pune), visibleTexts(pune).contains("20"));

        // The settle dialog is only read, then dismissed: its maximum of 15 is the 20 received
        // less the 5 already settled that the balance details test reads for the same event.
        click(pune.findViewById(R.id.btnSettle));
        Dialog settle = dialogWith(R.id.radioGroup);
        assertEquals("Settle Ticket Count (max- 15):", text(settle, R.id.settleMessage));
        assertEquals("\u20B9 250 x", text(settle, R.id.ticketPrice));
        settle.dismiss();

        // The return dialog offers the same maximum of 15; returning 2 leaves the counts at 48.
        click(pune.findViewById(R.id.btnReturn));
        Dialog ret = dialogWith(R.id.returnText);
        assertEquals("Return Ticket Count (max: 15)", text(ret, R.id.returnText));
        type(ret, R.id.countSettle, "2");
        click(ret.findViewById(R.id.btnok));
        Dialog status = dialogWith(R.id.statusMessage);
        assertTrue(text(status, R.id.statusMessage), text(status, R.id.statusMessage).startsWith("success : "));
        // OK on the status dialog finishes the log screen, but the dashboard does not update
        // itself, so the counts change only after the refresh button is tapped.
        click(status.findViewById(R.id.btnOk));
        assertTrue(log.isFinishing());

        click(dashboard.findViewById(R.id.refreshImageBtn));
        waitForCounts(dashboard, "48", "48");
        // The refresh's loading dialog must be closed once the new counts are shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReceivedRowOpensItsDetails() {
        Activity dashboard = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        click(dashboard.findViewById(R.id.relativeTotalTicket));
        Activity log = follow(dashboard);

        // This row holds 10 tickets with none settled, so both Return and Settle below offer all
        // 10.
        click(row(log, "Business Growth Summit").findViewById(R.id.eventNameRelative));
        Activity details = follow(log);
        assertTrue(details instanceof ReceivedTicketDetailsActivity);
        assertEquals("Received Ticket/s Details", details.getTitle().toString());
        assertEquals(": Business Growth Summit", text(details, R.id.eventName));
        assertEquals(": 10", text(details, R.id.receiveCount));
        assertEquals(": Ticket Desk", text(details, R.id.receiveFrom));
        assertEquals(": \u20B9 300", text(details, R.id.priceTicket));
        assertEquals("Return (10)", text(details, R.id.btnReturn));
        assertEquals("Settle (10)", text(details, R.id.btnSettle));
        // A received row's details hide the list of senders, unlike the balance details in the
        // next test.
        assertEquals(View.GONE, details.findViewById(R.id.receiveListRecylerRelative).getVisibility());
    }

    @Test
    public void aBalanceRowOpensItsDetailsWithTheSenders() {
        Activity dashboard = openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events");
        click(dashboard.findViewById(R.id.relativeBalance));
        Activity log = follow(dashboard);
        assertEquals("Ticket/s Balance", log.getTitle().toString());

        click(row(log, "Leadership Seminar").findViewById(R.id.eventNameRelative));
        Activity details = follow(log);
        assertEquals("Balance Ticket/s Details", details.getTitle().toString());
        // Settle offers 15 here, the balance of 20 less the 5 already settled.
        assertEquals(": 20", text(details, R.id.balanceticketCount));
        assertEquals(": 5", text(details, R.id.settleCount));
        assertEquals("Settle (15)", text(details, R.id.btnSettle));
        // The senders of the event, with what each sent, take the place of the single sender.
        assertEquals(View.GONE, details.findViewById(R.id.receiveFromRelative).getVisibility());
        // row searches the details screen's own recycler view; each sender row reads as index,
        // name and count in a single text.
        assertEquals("1 ) Ticket Desk(20)", visibleTexts(row(details, "Ticket Desk")));
        assertEquals(": 20", text(details, R.id.receiveCount));
    }
}
