/*
 * Tests the organiser's Ticket/s Summary and its tiles, each of which opens a log, a dialog, or a
 * toast when the log is empty. Before opening a screen, a test may record earlier actions directly
 * on the server through the post helper: distributing tickets to the member, selling tickets, or
 * giving tickets back. The helpers post form fields for event 101 with fixed user ids, and every
 * answer must report success before the screen is checked. Each test then logs in as the organiser
 * and reads the counts and rows that the server returns for those actions.
 */
package sanket.ticketbooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import sanket.ticketbooking.Activities.LogsListActivity;
import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.Activities.MyTicketsActivity;
import sanket.ticketbooking.Activities.ReceivedTicketLogActivity;
import sanket.ticketbooking.Activities.ReturnHistoryActivity;
import sanket.ticketbooking.Activities.TransferedLogActivity;
import sanket.ticketbooking.Activities.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Ticket/s Summary (stats, my tickets, forwarded tickets, the four logs) and the logs-list screen. */
public class SummaryTest extends AppTestBase {

    /**
     * The ids the server uses: 2 is the organiser, 3 is the member and 1 is the ticket desk, which
     * receives tickets the organiser gives back.
     */
    private static final String ORGANISER_ID = "2";
    private static final String MEMBER = "newmember@tickets.example";
    private static final String MEMBER_ID = "3";
    private static final String DESK_ID = "1";

    /** Logs in as the organiser and opens the summary from the dashboard's logs icon. */
    private static Activity openSummary() {
        Activity summary = openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
        assertTrue(summary instanceof MyNavigationActivity);
        return summary;
    }

    /** An earlier action, made as the host: a form POST to the stand-in through the proxy. */
    private static JSONObject post(String endpoint, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // Fields come in name and value pairs, so an even number of arguments is required.
            // Only the values are URL-encoded, for example ("to", "a b") becomes "to=a+b".
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The two-String call binds to the inherited post rather than to this varargs method,
        // because fixed-arity methods are chosen first, so the answer arrives as text and is
        // parsed as JSON.
        JSONObject answer = new JSONObject(post("https://api-server.example/mobile_app_new_changes/" + endpoint, form.toString()));
        // The status is compared without regard to case; the whole answer becomes the failure
        // message.
        assertTrue(answer.toString(), answer.getString("status").equalsIgnoreCase("success"));
        return answer;
    }

    private static void distribute(String qty) throws Exception {
        // Records the organiser passing the given number of unsettled tickets of event 101 to the
        // member.
        post("transfer_tickets_unsettle.php", "user_id", ORGANISER_ID, "master_event_id", "101",
                "ticket_passed_to", MEMBER, "pass_ticket_qty", qty);
    }

    private static void sell(String to, String paymentMode) throws Exception {
        // Records a sale of one ticket of event 101 by the organiser; a payment mode of "0" is
        // counted as cash on delivery and "1" as online in the stats below.
        post("ticket_sale_from_unsettled.php", "user_id", ORGANISER_ID, "master_event_id", "101",
                "ticket_sold_to", to, "payment_mode", paymentMode, "firstname", "Ravi", "lastname", "Patil");
    }

    private static void giveBack(String userId, String fromId, String qty) throws Exception {
        // Records the user returning the given number of tickets to the user they received them
        // from.
        post("ticket_return_new.php", "user_id", userId, "master_event_id", "101", "received_from_id", fromId,
                "return_count", qty);
    }

    private static void toast(String text) {
        // The message includes the latest toast seen, so a timeout shows what appeared instead.
        waitFor("the toast \"" + text + "\" (latest: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void statsDialogShowsTheStandInsCounts() throws Exception {
        distribute("5");
        giveBack(MEMBER_ID, ORGANISER_ID, "4");
        sell("buyer@mail.example", "0");
        sell("other@mail.example", "0");
        sell("third@mail.example", "1");
        giveBack(ORGANISER_ID, DESK_ID, "6");
        Activity summary = openSummary();

        click(summary.findViewById(R.id.ll_my_stats));
        Dialog stats = dialogWith(R.id.returntome);
        // Seed: 50 received, 50 held, 35 unsettled; then 5 out, 3 sold, 4 back in, 6 back to the desk.
        assertEquals(":  44", text(stats, R.id.totalTicket));
        assertEquals(":  5", text(stats, R.id.tranferTicket));
        assertEquals(":  40", text(stats, R.id.balanceCount));
        assertEquals(":  3", text(stats, R.id.soldCount));
        // Two sales used mode "0" and one used "1", giving 2 cash on delivery and 1 online out of
        // 3 sold.
        assertEquals(":  2", text(stats, R.id.codCount));
        assertEquals(":  1", text(stats, R.id.onlineCount));
        // The unsettled figure is 35 − 5 distributed + 4 returned in − 3 sold − 6 given back = 25.
        assertEquals(":  25", text(stats, R.id.returnCount));
        assertEquals(":  6", text(stats, R.id.returnbyme));
        assertEquals(":  4", text(stats, R.id.returntome));
    }

    @Test
    public void myTicketsListBoughtTicketsAndOpenTheirPages() {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_my_tickets));
        Activity mine = follow(summary);
        assertTrue(mine instanceof MyTicketsActivity);

        // TK0901, bought for cash: Get Ticket opens its ticket link.
        View paid = row(mine, "No. : 482913");
        assertTrue(visibleTexts(paid).contains("Business Growth Summit"));
        // A ticket paid for in cash shows Get Ticket and hides Pay Now; the unpaid row below is
        // the reverse.
        assertEquals(View.GONE, paid.findViewById(R.id.payNow).getVisibility());
        click(paid.findViewById(R.id.getTicket));
        Intent ticket = nextStarted(mine);
        assertEquals(WebViewActivity.class.getName(), ticket.getComponent().getClassName());
        String link = ticket.getStringExtra("url_ticket");
        assertTrue(link, link.endsWith("ticket.php?ticket_id=TK0901"));
        // Launches the payment screen with the captured intent to check that it loads the link
        // unchanged under the My Ticket title.
        WebViewActivity page = launch(WebViewActivity.class, ticket);
        assertEquals("My Ticket", page.getTitle().toString());
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // TK0902, online and unpaid: Pay Now opens the payment page with its order.
        View unpaid = row(mine, "Balgandharva Hall");
        assertEquals(View.GONE, unpaid.findViewById(R.id.getTicket).getVisibility());
        click(unpaid.findViewById(R.id.payNow));
        Intent pay = nextStarted(mine);
        // For the unpaid order the extras carry a paid flag of "0", the payment URL, an order
        // reference starting with ORD and an amount of 250.
        assertEquals("0", pay.getStringExtra("paid"));
        assertTrue(pay.getStringExtra("url_ticket").endsWith("/payment/pay.php"));
        assertTrue(pay.getStringExtra("encRequest").startsWith("ORD"));
        assertEquals("250", pay.getStringExtra("amount"));
    }

    @Test
    public void forwardedTicketsListAndResend() {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_my_forwarded_tickets));
        Activity forwarded = follow(summary);
        assertEquals("My Forwarded Ticket/s", forwarded.getTitle().toString());
        View row = row(forwarded, "friend@mail.example");
        assertTrue(visibleTexts(row).contains("Leadership Seminar"));

        click(row.findViewById(R.id.getTicket));
        Dialog status = dialogWith(R.id.statusMessage);
        assertEquals("success : The ticket has been sent again to friend@mail.example.", text(status, R.id.statusMessage));
        // The resend must be the last mail the server recorded, addressed to the row's recipient
        // and naming ticket TK0900.
        List<String> mails = server.mails();
        assertTrue(mails.toString(), mails.get(mails.size() - 1).startsWith("To: friend@mail.example")
                && mails.get(mails.size() - 1).contains("TK0900"));
        click(status.findViewById(R.id.btnOk));
        // Confirming the status dialog closes the forwarded list.
        assertTrue(forwarded.isFinishing());
    }

    @Test
    public void distributedLogShowsTheDistribution() throws Exception {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_transferTicket));
        // With nothing distributed yet, the tile only shows a toast and opens no screen.
        toast("You have not any Ticket log");

        distribute("2");
        click(summary.findViewById(R.id.ll_transferTicket));
        Activity log = follow(summary);
        assertTrue(log instanceof TransferedLogActivity);
        View row = row(log, "Neha Joshi");
        assertTrue(visibleTexts(row).contains("Leadership Seminar"));
        assertEquals("2", text(row, R.id.ticketCount));
        click(row.findViewById(R.id.eventNameRelative));
        // The details dialog shows the recipient's name and email joined by " / ".
        assertEquals(": Neha Joshi / " + MEMBER, text(dialogWith(R.id.transferedTo), R.id.transferedTo));
    }

    @Test
    public void soldLogShowsTheSaleAndMailsItsTicket() throws Exception {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_sold));
        toast("You have not sold any ticket yet.");

        // The buyer is given as a phone number, which the row shows in brackets after the buyer's
        // name.
        sell("9811122233", "0");
        click(summary.findViewById(R.id.ll_sold));
        Activity log = follow(summary);
        assertTrue(log instanceof ReturnHistoryActivity);
        assertEquals("Ticket/s Sold by Me", log.getTitle().toString());
        View row = row(log, "To : Ravi Patil (9811122233)");

        click(row.findViewById(R.id.getTicket));
        // The ticket copy is mailed to the logged-in organiser, not to the buyer.
        assertEquals("The ticket has been sent to " + ORGANISER + ".", text(dialogWith(R.id.statusMessage), R.id.statusMessage));
        List<String> mails = server.mails();
        assertTrue(mails.toString(), mails.get(mails.size() - 1).startsWith("To: " + ORGANISER + " | Subject: Copy of ticket"));
    }

    @Test
    public void returnedByMeLogShowsTheReturn() throws Exception {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_return_me));
        toast("You have not returned any ticket.");

        // The organiser gives 3 tickets back to the desk.
        giveBack(ORGANISER_ID, DESK_ID, "3");
        click(summary.findViewById(R.id.ll_return_me));
        Activity log = follow(summary);
        assertEquals("Ticket/s Returned by Me", log.getTitle().toString());
        View row = row(log, "Leadership Seminar");
        assertEquals("3", text(row, R.id.ticketCount));
        click(row.findViewById(R.id.eventNameRelative));
        Dialog details = dialogWith(R.id.returnTo);
        assertEquals("Returned To", text(details, R.id.returnTitle));
        assertEquals(": Ticket Desk", text(details, R.id.returnTo));
        assertEquals(": 3 Ticket/s", text(details, R.id.returnCount));

        // Opened by name without its status extra, the screen takes the stored one.
        assertEquals("3", text(row(launch(ReturnHistoryActivity.class), "Leadership Seminar"), R.id.ticketCount));
    }

    @Test
    public void returnedByOthersLogShowsTheReturn() throws Exception {
        Activity summary = openSummary();
        click(summary.findViewById(R.id.ll_return_other));
        toast("No tickets have been returned to you.");

        distribute("2");
        // After receiving 2, the member returns 1 to the organiser, which is what the log of
        // returns by others shows.
        giveBack(MEMBER_ID, ORGANISER_ID, "1");
        click(summary.findViewById(R.id.ll_return_other));
        Activity log = follow(summary);
        assertEquals("Ticket/s Returned by Others", log.getTitle().toString());
        click(row(log, "Leadership Seminar").findViewById(R.id.eventNameRelative));
        Dialog details = dialogWith(R.id.returnTo);
        assertEquals("Returned From", text(details, R.id.returnTitle));
        assertEquals(": Neha Joshi", text(details, R.id.returnTo));
    }

    @Test
    public void logsListTilesOpenTheirScreens() throws Exception {
        logIn(ORGANISER, ORGANISER_PASSWORD);
        // Nothing in the app starts this screen: the host opens it by name.
        Activity tiles = launch(LogsListActivity.class);
        click(tiles.findViewById(R.id.assignedRelative));
        // The sold tile shows only a toast until the sale below exists.
        toast("You have not sold any ticket yet.");

        distribute("2");
        sell("buyer@mail.example", "0");

        click(tiles.findViewById(R.id.receiveTicketRealtive));
        Activity received = follow(tiles);
        assertTrue(received instanceof ReceivedTicketLogActivity);
        row(received, "Leadership Seminar");

        click(tiles.findViewById(R.id.transferTicketRelative));
        Activity distributed = follow(tiles);
        assertTrue(distributed instanceof TransferedLogActivity);
        row(distributed, "Neha Joshi");

        click(tiles.findViewById(R.id.assignedRelative));
        Activity sold = follow(tiles);
        assertTrue(sold instanceof ReturnHistoryActivity);
        assertEquals("Ticket/s Sold by Me", sold.getTitle().toString());
        // The sold log names this buyer by email, since the sale was recorded with an email
        // address.
        row(sold, "To : buyer@mail.example");

        click(tiles.findViewById(R.id.myTicketsRelative));
        Activity mine = follow(tiles);
        assertTrue(mine instanceof MyTicketsActivity);
        row(mine, "No. : 482913");
    }
}
