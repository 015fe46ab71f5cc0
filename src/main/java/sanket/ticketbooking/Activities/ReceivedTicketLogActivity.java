/*
 * Shows either received or balance tickets from an event JSON cached in preferences, and uploads a
 * picked image as a settlement receipt. onCreate reads the "checkStatus" extra, which picks the
 * fields read for each event and the adapter used. A picked image comes back through
 * onActivityResult with request code 1. checkUserConfirmation then builds a preview, and its Send
 * button calls sendImage with the picked Uri. sendImage decodes the full image and sets fileName
 * before calling sendImageAjax. That method writes a JPEG copy and posts it with the settlement
 * values read from preferences at that moment, so those keys must be stored before Send is
 * pressed.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.BalanceTicketAdpter;
import sanket.ticketbooking.Adapter.ReceivedTicketAdapter;
import sanket.ticketbooking.Pojos.ReceivedTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.ImageUploadHelper;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.utils.BitmapProcessingHelper;
import sanket.ticketbooking.utils.LocalStorageFactory;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class ReceivedTicketLogActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private RecyclerView recyclerView;
    /**
     * Rows in the order the JSON keys are iterated; the same list feeds whichever adapter onCreate
     * picks.
     */
    private ArrayList<ReceivedTicketPojo> receivedTicketPojoslist;
    private ReceivedTicketAdapter adapter;
    private BalanceTicketAdpter balanceAdpter;
    /**
     * Value of the "checkStatus" intent extra: "1" selects the received view, and any other value
     * the balance view.
     */
    private String checkStatus;
    /**
     * maindialog is the loading dialog shown while uploading, and each failure path in the upload
     * chain dismisses it. imagedialog is the preview with Send and Cancel buttons.
     */
    private Dialog maindialog, imagedialog;
    private Button sendImageBtn, cancleImageBtn;
    /**
     * Holds the most recent full-size decode; sendImage overwrites it with the bitmap that is
     * actually uploaded.
     */
    private Bitmap picassaBitmap;
    /**
     * Set by sendImage just before it calls sendImageAjax, which uses it as the name of the
     * written file, so sendImageAjax must not run before sendImage has set it.
     */
    private String fileName;
    private ImageView imagePreview;
    private ArrayList<String> master_id;
    /**
     * fromArrayList collects one "eventId_sender(qty)" entry per balance row.
     */
    private ArrayList<String> checkArrayList, fromArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_ticket_log);
        // The lists are rebuilt on each onCreate, so rows never carry over from an earlier
        // instance.
        receivedTicketPojoslist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        checkArrayList = new ArrayList<>();
        fromArrayList = new ArrayList<>();


        if (checkArrayList.size() > 0 || fromArrayList.size() > 0) {
            checkArrayList.clear();
            fromArrayList.clear();
        }
        // The preview dialog is built once here; its button listeners are attached later for each
        // picked image, and each setOnClickListener call replaces the previous one.
        imagedialog = new Dialog(this);
        imagedialog.setContentView(R.layout.dialog_imageview);
        imagedialog.setCancelable(false);
        imagedialog.setCanceledOnTouchOutside(false);
        imagePreview = (ImageView) imagedialog.findViewById(R.id.imagePreview);
        sendImageBtn = (Button) imagedialog.findViewById(R.id.sendBtn);
        cancleImageBtn = (Button) imagedialog.findViewById(R.id.cancleBtn);
        // The loading dialog cannot be cancelled by the user, so only code paths that call dismiss
        // close it.
        maindialog = new Dialog(this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView txt = (TextView) maindialog.findViewById(R.id.loadingMessage);
        txt.setText("Sending image...Please wait...");
        Intent in = getIntent();
        // With the extra present the title defaults to "Ticket/s Received" and is replaced below
        // when the status is "2".
        if (in.hasExtra("checkStatus")) {
            checkStatus = in.getStringExtra("checkStatus");
            setTitle("Ticket/s Received");
        }

        if (checkStatus.equals("2")) {
            setTitle("Ticket/s Balance");
        }
        // The cached value is one JSON object whose values are event objects, e.g.
        // {"a":{...},"b":{...}} yields two rows. Its keys are only used to reach those values.
        if (PreferenceProvider.contains("RECEVE_LOG_JSON")) {
            try {
                // A missing key in any event throws JSONException, which skips the remaining
                // events and the adapter setup, so the list stays empty.
                JSONObject jsonObject = new JSONObject(PreferenceProvider.get("RECEVE_LOG_JSON"));
                if (jsonObject.length() > 0) {
                    Iterator event_column_list = jsonObject.keys();
                    while (event_column_list.hasNext()) {
                        JSONObject event_object = jsonObject.getJSONObject((String) event_column_list.next());
                        ReceivedTicketPojo pojo = new ReceivedTicketPojo();
                        pojo.setEventId(event_object.getString("master_event_id"));
                        pojo.setEvent_heading(event_object.getString("event_heading"));
                        // Only one quantity is read per status, so an event for status "1" needs
                        // "received_qty" (with the returnable, pending and price figures that the
                        // row's Return and Settle buttons use) and any other status needs
                        // "balance_qty" (with "received_from" and "received_qty" for the sender
                        // list); the other keys may be absent.
                        if (checkStatus.equals("1")) {
                            pojo.setReceived_qty(event_object.getString("received_qty"));
                            pojo.setTotal_returnable(event_object.getString("total_returnable"));
                            pojo.setPending_settlements(event_object.getString("pending_settlements"));
                            pojo.setTicket_price(event_object.getString("ticket_price"));
                        } else {
                            pojo.setBalance_qty(event_object.getString("balance_qty"));
                        }

                        pojo.setEvent_location(event_object.getString("event_location"));
                        pojo.setEvent_city(event_object.getString("event_city"));

                        // "received_from_id" is read for both statuses and stored as the receiver
                        // id.
                        pojo.setReceiver_id(event_object.getString("received_from_id"));

                        // For status "2" a sender entry is also built, e.g. event id "12",
                        // received_from "A" and received_qty "5" give "12_A(5)".
                        if (checkStatus.equals("2")) {
                            receivedTicketPojoslist.add(pojo);
                            fromArrayList.add(pojo.getEventId() + "_" + event_object.getString("received_from") + "(" + event_object.getString("received_qty") + ")");

                        } else {
                            receivedTicketPojoslist.add(pojo);
                        }

                    }
                    // The balance adapter also gets fromArrayList, one "eventId_sender(qty)"
                    // entry per listed row, for the sender list of the balance details.
                    if (checkStatus.equals("1")) {
                        // Status "1" uses ReceivedTicketAdapter; every other status, not only "2",
                        // falls through to BalanceTicketAdpter.
                        adapter = new ReceivedTicketAdapter(this, receivedTicketPojoslist, checkStatus, this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(adapter);
                    } else {
                        balanceAdpter = new BalanceTicketAdpter(this, receivedTicketPojoslist, checkStatus, this, fromArrayList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(balanceAdpter);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. Exceptions from building the preview end
        // here and no dialog appears.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        checkUserConfirmation(data, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }


    /**
     * Tries device- and version-specific ways to get a preview bitmap, falls back to other
     * decodes, then opens the preview dialog. Send uploads from the original Uri, not from the
     * preview bitmap. An intent without data is not guarded here: a null Uri makes the later calls
     * throw, and onActivityResult catches that, so nothing is shown.
     */
    private void checkUserConfirmation(Intent shareIntent, boolean sendText) {
        final Intent intent = shareIntent;
        if (intent != null) {
            Bitmap yourbitmap = null;
            // Captured as final so the Send listeners can pass this Uri on; sendImage decodes the
            // image again from it.
            final Uri selectedImageUri = intent.getData();
            // Samsung and Xiaomi galleries return a media id as the last path segment
            if (MyLocalProvider.isSamsung()) {
                // MINI_KIND is a small thumbnail, so preview quality does not affect what is
                // uploaded. A last segment that is no media id, such as a document's
                // "image:12", leaves the thumbnail out and the image itself is decoded.
                try {
                    yourbitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(selectedImageUri.getLastPathSegment()), MediaStore.Images.Thumbnails.MINI_KIND, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (yourbitmap == null) {
                    yourbitmap = MyLocalProvider.getImageBitmap(selectedImageUri, this);
                }
            } else {


                // On the second device check the last path segment is tried as a media id. A null
                // thumbnail falls to MyLocalProvider.getImageBitmap, and if that throws, the
                // stream is decoded directly. Any exception from the thumbnail lookup, such as a
                // non-numeric segment, also goes straight to the direct stream decode.
                if (MyLocalProvider.isXiaomi()) {
                    try {
                        yourbitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(selectedImageUri.getLastPathSegment()), MediaStore.Images.Thumbnails.MINI_KIND, null);
                        if (yourbitmap == null) {
                            try {
                                yourbitmap = MyLocalProvider.getImageBitmap(selectedImageUri, this);
                            } catch (Exception e) {

                                try {
                                    InputStream is = getContentResolver().openInputStream(selectedImageUri);
                                    yourbitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {

                        try {
                            InputStream is = getContentResolver().openInputStream(selectedImageUri);
                            yourbitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();

                        }
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    try {
                        String wholeID = DocumentsContract.getDocumentId(selectedImageUri);
                        String id = wholeID.split(":")[1];
                        yourbitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback decodes the stream and writes it out through
                        // MyLocalProvider. It then asks the resolver for the DATA column of the
                        // returned Uri and decodes the file at that path if the file exists. Only
                        // FileNotFoundException is caught here; other exceptions leave this method
                        // and end in onActivityResult's catch.
                        if (selectedImageUri.getAuthority() != null) {
                            InputStream is = null;
                            try {
                                is = getContentResolver().openInputStream(selectedImageUri);
                                Uri realUri = Uri.parse(MyLocalProvider.writeToTempImageAndGetPathUri(this, BitmapFactory.decodeStream(is)).toString());
                                if (realUri != null) {
                                    String[] filePath = {MediaStore.Images.Media.DATA};
                                    Cursor c = PreferenceProvider.getContext().getContentResolver().query(realUri, filePath, null, null, null);
                                    try {
                                        // Only the first row of the query is read.
                                        c.moveToFirst();
                                        int columnIndex = c.getColumnIndex(filePath[0]);
                                        String picturePath = c.getString(columnIndex);
                                        File file = new File(picturePath);
                                        if (file.exists()) {
                                            yourbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        }
                                    } finally {
                                        // The cursor is closed even when reading the path throws.
                                        c.close();
                                    }
                                }
                            } catch (final FileNotFoundException e1) {
                                Toast.makeText(getApplicationContext(), "Cant Send Empty File " + "", Toast.LENGTH_SHORT).show();

                                e1.printStackTrace();
                            } finally {
                                // The input stream is closed whether or not the decode and query
                                // succeeded.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Up to KITKAT the picked Uri's stream is decoded directly.
                    InputStream is = null;
                    try {
                        is = getContentResolver().openInputStream(selectedImageUri);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    yourbitmap = BitmapFactory.decodeStream(is);
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no bitmap yet, only Uris starting with one of the two gallery3d content
            // prefixes get one more full decode. For any other Uri no dialog appears.
            if (yourbitmap == null) {
                Uri uri = shareIntent.getData();
                if (uri != null && (uri.toString().startsWith("content://com.sec.android.gallery3d") || uri.toString().startsWith("content://com.android.gallery3d"))) {
                    try {
                        BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                        InputStream is = getContentResolver().openInputStream(uri);
                        // The decode uses default options, so it is full size; sendImage replaces
                        // picassaBitmap with its own decode of the same Uri.
                        picassaBitmap = BitmapFactory.decodeStream(is, null, btmapOptions);

                        is.close();
                        if (picassaBitmap != null) {
                            imagePreview.setImageBitmap(picassaBitmap);
                            imagedialog.show();

                            // Send closes the preview, shows the loading dialog and starts the
                            // upload from the picked Uri.
                            sendImageBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imagedialog.dismiss();
                                    maindialog.show();
                                    sendImage(getApplicationContext(), selectedImageUri);
                                }
                            });


                            cancleImageBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imagedialog.dismiss();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Shows whichever bitmap the branches above produced, often a small thumbnail.
                imagePreview.setImageBitmap(yourbitmap);
                imagedialog.show();

                sendImageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagedialog.dismiss();
                        maindialog.show();
                        sendImage(getApplicationContext(), selectedImageUri);
                    }
                });


                cancleImageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagedialog.dismiss();
                    }
                });
            }
        }

    }


    private void sendImage(Context context, Uri fileUri) {
        try {
            String filePath = "";
            Logger.error("fileUri ", fileUri.toString());
            if (fileUri.toString().startsWith("content://com.sec.android.gallery3d") || fileUri.toString().startsWith("content://com.android.gallery3d") || fileUri.toString().startsWith("content://")) {
                try {
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    InputStream is = getContentResolver().openInputStream(fileUri);
                    picassaBitmap = BitmapFactory.decodeStream(is, null, btmapOptions);
                    is.close();
                    if (picassaBitmap != null) {
                        fileName = fileUri.toString().substring(fileUri.toString().lastIndexOf("/") + 1);
                        Logger.error("check filename ", fileName);
                        this.sendImageAjax(getApplicationContext(), picassaBitmap);
                    } else {
                        maindialog.dismiss();
                        Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    maindialog.dismiss();
                    Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Other Uris must be absolute file: URIs; File(URI) throws otherwise, and the
                // outer catch closes the loading dialog with the same toast. The name chain strips
                // hyphens, spaces and underscores, e.g. "my-photo 1.jpg" becomes "myphoto 1.jpg",
                // then "myphoto_1.jpg", then "myphoto1.jpg".
                File imageFile = new File(new URI(fileUri.toString()));
                // The path is handed to BitmapProcessingHelper.createBitmap, and fileName comes
                // from the file's own name.
                filePath = imageFile.getAbsolutePath();
                fileName = imageFile.getName();
                fileName = fileName.replaceAll("-", "").replaceAll(" ", "_").replaceAll("_", "");
                Logger.error("fileName: " + fileName);
                Bitmap bitmap = BitmapProcessingHelper.createBitmap(filePath, true);
                if (bitmap != null) {
                    this.sendImageAjax(context, bitmap);
                } else {
                    maindialog.dismiss();
                    Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            maindialog.dismiss();
            Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses the bitmap, writes it to local image storage under fileName and posts it with the
     * settlement fields. The reply comes back through the Handler built here. The method must run
     * on the main thread, as it does from the Send listener, because the Handler uses the calling
     * thread's Looper and its callback shows dialogs.
     */
    private void sendImageAjax(final Context context, Bitmap bitmap) {
        try {
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                String encodeExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                // Every image is re-encoded as JPEG at quality 80, whatever its source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byte_arr = stream.toByteArray();

                // The file written here is what gets uploaded, under the name sendImage chose.
                File image_file = LocalStorageFactory.writeFile(LocalStorageFactory.getImageStoragePath(), fileName, byte_arr);

                // The no-argument Handler binds to the current thread's Looper, here the main
                // thread, so handleMessage may touch views and dialogs.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            // msg.what is compared with HTTP_OK as a status code and msg.obj is
                            // read as the reply body. If obj is null, toString throws, and the
                            // catch only dismisses the loading dialog.
                            String result = msg.obj.toString();

                            if (msg.what == HttpURLConnection.HTTP_OK) {

                                maindialog.dismiss();

                                Logger.error("SUceess result" + result);
                                JSONObject result_obj = new JSONObject(result);

                                // The result dialog appears only when the reply has "status". A
                                // reply with "status" but no "message" throws in getString, so the
                                // catch runs and the keys below are not removed.
                                if (result_obj.has("status")) {


                                    final Dialog dialog = new Dialog(ReceivedTicketLogActivity.this);

                                    dialog.setContentView(R.layout.dialogue_sell_ticket);
                                    dialog.setCancelable(true);
                                    TextView alertTextObj = (TextView) dialog.findViewById(R.id.alertText);
                                    alertTextObj.setText(result_obj.getString("status") + " : " + result_obj.getString("message"));


                                    Button btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
                                    btnProceed.setText("Ok");
                                    Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);

                                    btnProceed.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            // Both buttons close the dialog and finish the
                                            // activity, so the user returns to the previous screen
                                            // after any server answer.
                                            finish();

                                        }
                                    });


                                    btnCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            finish();

                                        }
                                    });

                                    dialog.show();


                                }
                                // After a 200 reply the settlement keys are removed, whether or
                                // not a status was shown. A later upload needs them stored again
                                // first.
                                PreferenceProvider.removeKey("EVENT_ID");
                                PreferenceProvider.removeKey("SETTLE_COUNT");
                                PreferenceProvider.removeKey("SETTLEMENT_MODE");
                                PreferenceProvider.removeKey("SETTLEMENT_AMOUNT");
                                PreferenceProvider.removeKey("SETTLEMENT_RECEIVED_FROM");


                            } else {
                                // On a non-200 reply the settlement keys stay in preferences, so a
                                // retry sends the same values.
                                maindialog.dismiss();
                                Logger.error("problem");
                                Toast.makeText(getApplicationContext(), "Some error occured while uploading receipt", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            maindialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                };


                // The upload goes to the settlement URL, and its reply arrives in the handler
                // above.
                ImageUploadHelper sender = new ImageUploadHelper(getApplicationContext(), UrlHelper.getSettlementUrl(), handler);
                // The written JPEG is attached under the field name "transactionFile".
                sender.addFile("transactionFile", image_file);
                sender.sendCallBack(false);
                // Each field is read from preferences at this point, so values changed after Send
                // is pressed are not included.
                sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                sender.addNameValuePair("master_event_id", PreferenceProvider.get("EVENT_ID"));
                sender.addNameValuePair("settle_qty", PreferenceProvider.get("SETTLE_COUNT"));
                sender.addNameValuePair("settle_amount", PreferenceProvider.get("SETTLEMENT_AMOUNT"));
                sender.addNameValuePair("payment_mode", PreferenceProvider.get("SETTLEMENT_MODE"));
                sender.addNameValuePair("tsc", "YOUR_TSC_TOKEN");

                // "event_category" is added only when the key exists and its value is neither null
                // nor empty.
                if (PreferenceProvider.contains("EVENT_CATEGORY") && PreferenceProvider.get("EVENT_CATEGORY") != null && !TextUtils.isEmpty(PreferenceProvider.get("EVENT_CATEGORY"))) {
                    sender.addNameValuePair("event_category", PreferenceProvider.get("EVENT_CATEGORY"));
                }
                sender.addNameValuePair("received_from", PreferenceProvider.get("SETTLEMENT_RECEIVED_FROM"));


                // Only this call starts the request; all the files and fields must be added before
                // it.
                sender.sendImageAjax();
            } else {
                Logger.error("Image formation error at ImageSharing.java sendImageBtn() ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            maindialog.dismiss();
            Toast.makeText(getApplicationContext(), "Some error occured while uploading receipt", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both search callbacks return false, leaving the SearchView's default handling; queries do
     * not filter the list.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
