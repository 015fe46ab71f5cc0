/*
 * Drives the ticket return and settlement flows end to end for a member account that is created
 * fresh before each test. Before every test the member is signed up on the server, and five
 * unsettled tickets of event 101 are passed to it. Each test logs in, opens the dashboard and
 * moves from the received-ticket log to a row or to the details screen. The Gallery provider is
 * registered under the media authority, so inserting the receipt photo and the app's later lookup
 * of the picked Uri both reach the same in-memory list of files. PostingWebView captures what the
 * payment screen posts, so the test can replay that post to the server itself.
 */
package sanket.ticketbooking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sanket.ticketbooking.Activities.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user who received tickets returns some and settles the rest. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SettleTest.PostingWebView.class)
public class SettleTest extends AppTestBase {

    /**
     * The member's account does not exist until freshReceiver signs it up; each test logs in with
     * these credentials.
     */
    private static final String MEMBER = "ravi.patil@mail.example";
    private static final String MEMBER_PASSWORD = "ravi123";
    private static final String SERVER = "https://api-server.example/mobile_app_new_changes/";
    /**
     * The app's permission request is compared to this array as a list, so the order of the two
     * permissions matters.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** A fresh account, to which the seed organiser distributes 5 unsettled tickets of event 101. */
    @Before
    public void freshReceiver() throws IOException {
        // Uses the authority MediaStore uses, so insertImage and the app's queries of the picked
        // Uri are answered by Gallery rather than by a real media store.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The signup has to come first because the transfer below names this member as the
        // recipient.
        assertTrue(post(SERVER + "signup_process.php", "fname=Ravi&lname=Patil&email=" + MEMBER
                + "&password=" + MEMBER_PASSWORD + "&mobile_no=9811111111").contains("success"));
        // These five tickets are where the later maxima come from: "max: 5" in the return dialog,
        // and "Return (5)" and "Settle (5)" on the details screen.
        assertTrue(post(SERVER + "transfer_tickets_unsettle.php", "user_email=" + ORGANISER
                + "&user_id=2&master_event_id=101&pass_ticket_qty=5&ticket_passed_to=" + MEMBER).contains("success"));
    }

    @Test
    public void returnTwoTickets() {
        // Each test logs in again, so it starts from the dashboard's Events tab with the five
        // received tickets still unsettled.
        Activity dash = openDashboard(logIn(MEMBER, MEMBER_PASSWORD), "Events");

        // From a row of the received log, a count above the returnable one: the stand-in refuses it.
        click(row(receivedLog(dash)).findViewById(R.id.btnReturn));
        Dialog ask = dialogWith(R.id.returnText);
        assertEquals("Return Ticket Count (max: 5)", text(ask, R.id.returnText));
        type(ask, R.id.countSettle, "6");
        click(ask.findViewById(R.id.btnok));
        // Asking for 6 when only 5 can be returned brings up a status dialog with the refusal
        // instead of recording a return.
        Dialog refused = dialogWith(R.id.statusMessage);
        assertEquals("fail : You can return at most 5 ticket/s of this event.", text(refused, R.id.statusMessage));
        click(refused.findViewById(R.id.btnOk));

        // Two from the details screen.
        Activity details = details(receivedLog(dash));
        // The button label carries the returnable count: 5 received and none returned yet.
        assertEquals("Return (5)", text(details, R.id.btnReturn));
        click(details.findViewById(R.id.btnReturn));
        ask = dialogWith(R.id.returnText);
        type(ask, R.id.countSettle, "2");
        click(ask.findViewById(R.id.btnok));
        Dialog done = dialogWith(R.id.statusMessage);
        assertEquals("success : 2 ticket/s returned to Asha Kulkarni.", text(done, R.id.statusMessage));
        click(done.findViewById(R.id.btnOk));
        // Confirming a successful return closes the details screen, so the test goes on from the
        // dashboard that is still open.
        assertTrue(details.isFinishing());

        // The received and balance figures drop.
        click(dash.findViewById(R.id.refreshImageBtn));
        // The refresh updates the counts asynchronously, so the test waits for the old figure of 5
        // to change before it asserts the new one.
        waitFor("the refreshed counts", () -> !"5".equals(text(dash, R.id.totalticketCount)));
        // After the return the figure is 5 received minus 2 returned, which gives 3 in the total,
        // the balance and the log row.
        assertEquals("3", text(dash, R.id.totalticketCount));
        assertEquals("3", text(dash, R.id.balanceticketCount));
        assertEquals("3", ((TextView) row(receivedLog(dash)).findViewById(R.id.ticketCount)).getText().toString());

        // The sender's log of tickets returned by others shows the return.
        Activity logs = openSummary(openDashboard(logIn(ORGANISER, ORGANISER_PASSWORD), "Events"));
        click(logs.findViewById(R.id.ll_return_other));
        Activity returned = follow(logs);
        assertEquals("Ticket/s Returned by Others", returned.getTitle().toString());
        // The row's visible texts in order are the event, the hall, the city, the category and the
        // count of 2 returned.
        assertEquals("Leadership Seminar | Balgandharva Hall | Pune | Events | 2", visibleTexts(row(returned)));
    }

    @Test
    public void settleInCashWithReceipt() throws IOException {
        // The cash settlement is run twice, first from the details screen and then from a log row,
        // and each run uploads its own receipt.
        Activity dash = openDashboard(logIn(MEMBER, MEMBER_PASSWORD), "Events");
        Activity details = details(receivedLog(dash));
        // Five tickets are pending settlement, since nothing has been settled yet.
        assertEquals("Settle (5)", text(details, R.id.btnSettle));
        click(details.findViewById(R.id.btnSettle));
        Dialog ask = dialogWith(R.id.settleMessage);
        click(ask.findViewById(R.id.radioCash));

        // An empty count is refused by the app, which asks for nothing more.
        ShadowToast.reset();
        click(ask.findViewById(R.id.btnImage));
        assertEquals("Enter valid ticket count", waitForToast());
        // With an empty count no permission is requested at all, which proves the count check
        // comes before the permission check.
        assertNull(shadowOf(details).getLastRequestedPermission());

        // With a count it asks for the storage permissions; the user grants them and taps again.
        type(ask, R.id.countSettle, "2");
        click(ask.findViewById(R.id.btnImage));
        // On this platform the permission request shows up as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(details).getAction());
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(details).getLastRequestedPermission().requestedPermissions));
        // Once the permissions are granted, the second tap goes past the permission step and opens
        // the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(ask.findViewById(R.id.btnImage));
        Dialog answer = pickReceiptAndSend(details, false);
        // The amount is 250 per ticket: 2 tickets × 250 = 500.
        assertEquals("success : Settlement of 2 ticket/s (500) recorded with your receipt.", text(answer, R.id.alertText));
        click(answer.findViewById(R.id.btnProceed));

        // The same from a row of the received log, on a Samsung phone whose picker answers with a
        // document.
        ShadowBuild.setManufacturer("samsung");
        Activity log = receivedLog(dash);
        click(row(log).findViewById(R.id.btnSettle));
        ask = dialogWith(R.id.settleMessage);
        // After 2 of the 5 tickets were settled, 3 are left to settle.
        assertEquals("Settle Ticket Count (max- 3):", text(ask, R.id.settleMessage));
        click(ask.findViewById(R.id.radioCash));
        type(ask, R.id.countSettle, "1");
        click(ask.findViewById(R.id.btnImage));
        answer = pickReceiptAndSend(log, true);
        // One ticket at 250 gives the amount of 250.
        assertEquals("success : Settlement of 1 ticket/s (250) recorded with your receipt.", text(answer, R.id.alertText));
        click(answer.findViewById(R.id.btnProceed));

        // The stand-in holds both receipts as JPEG files, and the pending figure has dropped.
        File[] receipts = server.receiptDir().listFiles();
        assertEquals(2, receipts.length);
        for (File receipt : receipts) {
            byte[] bytes = Files.readAllBytes(receipt.toPath());
            // Each file must be more than 100 bytes long and begin with 0xFF 0xD8, the JPEG
            // start-of-image marker, so the upload carried an encoded image.
            assertTrue(bytes.length > 100 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }
        // Five received, minus 2 settled, minus 1 settled, leaves 2 pending.
        assertEquals("Settle (2)", text(details(receivedLog(dash)), R.id.btnSettle));
    }

    @Test
    public void settleOnlineOpensPaymentPage() throws IOException {
        Activity dash = openDashboard(logIn(MEMBER, MEMBER_PASSWORD), "Events");
        Activity log = receivedLog(dash);
        click(row(log).findViewById(R.id.btnSettle));
        Dialog ask = dialogWith(R.id.settleMessage);
        click(ask.findViewById(R.id.radioOnline));
        type(ask, R.id.countSettle, "1");
        // When online is chosen, OK goes straight to the payment screen instead of the receipt
        // picker.
        click(ask.findViewById(R.id.btnok));

        Activity pay = follow(log);
        assertTrue(pay instanceof WebViewActivity);
        assertEquals("Pay Online", pay.getTitle().toString());
        // Shadow.extract returns the PostingWebView shadow registered by the class's @Config,
        // which holds the last post the screen made.
        PostingWebView page = Shadow.extract(pay.findViewById(R.id.webView));
        assertEquals("https://api-server.example/payment/pay.php", page.postedUrl);
        // The body must be exactly an order reference of ORD followed by digits plus the access
        // code; the posted data is passed as the failure message.
        assertTrue(page.postedData, page.postedData.matches("encRequest=ORD\\d+&access_code=STANDIN"));
        // The page posted to answers the order unpaid, and nothing is settled by it.
        String html = post(page.postedUrl, page.postedData);
        assertTrue(html, html.contains("1 ticket/s, amount 250.") && html.contains("Status: unpaid."));
        // An online order that has not been paid leaves all 5 tickets pending settlement.
        assertEquals("Settle (5)", text(details(receivedLog(dash)), R.id.btnSettle));
    }

    /**
     * The gallery answers the picker with a photo of the receipt, as a media Uri, or on a Samsung
     * phone as a document Uri ("image:<id>"); the preview's Send uploads it.
     */
    private static Dialog pickReceiptAndSend(Activity screen, boolean samsung) {
        // The picker intent is the next activity that the given screen started, so this must be
        // called straight after the tap that opens the picker.
        Intent pick = nextStarted(screen);
        assertEquals(samsung ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The photo is 120 by 80 pixels and filled with a single colour, which is enough for the
        // JPEG file left by the upload to pass the size check above.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        // insertImage inserts a row through Gallery and writes the bitmap into the file that
        // openFile returns; the id in the returned Uri is the image's 1-based position in
        // Gallery's list.
        Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(screen.getContentResolver(), photo, "receipt", null));
        if (samsung) {
            // The colon is percent-encoded in the Uri. Gallery reads the decoded last segment
            // "image:<id>" and takes the number after the colon, so both forms resolve to the same
            // file.
            picked = Uri.parse("content://media/document/image%3A" + ContentUris.parseId(picked));
        }
        // Hands the picked Uri back to the screen as the picker's RESULT_OK answer, which leads
        // the app to show its preview dialog.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Dialog preview = dialogWith(R.id.sendBtn);
        // The preview must have decoded the picked image; a missing drawable would mean the Uri
        // could not be read back through Gallery.
        assertNotNull(((ImageView) preview.findViewById(R.id.imagePreview)).getDrawable());
        click(preview.findViewById(R.id.sendBtn));
        return dialogWith(R.id.alertText);
    }

    private static Activity receivedLog(Activity dash) {
        // Tapping the total-ticket tile on the dashboard opens the received-ticket log.
        click(dash.findViewById(R.id.relativeTotalTicket));
        return follow(dash);
    }

    private static View row(Activity list) {
        // The rows load asynchronously, so this waits until at least one child is laid out and
        // then returns the first row only.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("a row", () -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    private static Activity details(Activity log) {
        // Tapping the event name in the first row opens that row's details screen.
        click(row(log).findViewById(R.id.eventNameRelative));
        return follow(log);
    }

    /** The device's media store, as a gallery fills it: one file per image, DATA its path. */
    public static class Gallery extends ContentProvider {
        private final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                // Each insert gets a new empty temporary .jpg file; the image bytes arrive later
                // through openFile.
                images.add(File.createTempFile("gallery", ".jpg"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The id appended to the Uri is the list size after the add, so the first image gets
            // id 1 and maps back to index 0 in image.
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string is converted to file flags, so a write request ("w") from
            // insertImage and a read ("r") from the app both open the same file.
            return ParcelFileDescriptor.open(image(uri), ParcelFileDescriptor.parseMode(mode));
        }

        private File image(Uri uri) {
            String id = uri.getLastPathSegment();
            // Taking everything after the last ':' handles both "5" and "image:5". indexOf returns
            // -1 when there is no colon, so the substring starts at 0. The id 5 then maps to index
            // 4.
            return images.get(Integer.parseInt(id.substring(id.indexOf(':') + 1)) - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever columns are asked for, the cursor has just the DATA column and one row
            // holding the file's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row as updated without storing any values.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** The device's web view: records what the payment page is asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // The body is decoded as UTF-8; a later postUrl call overwrites both fields, so only
            // the last post is kept.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }
}
