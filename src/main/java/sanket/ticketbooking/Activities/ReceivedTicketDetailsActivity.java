/*
 * Shows one event's received or balance ticket details taken from Intent extras, and lets the user
 * return tickets or settle them, either online or by uploading a receipt image. onCreate fills the
 * views, builds the preview and loading dialogs, and wires the Return and Settle buttons. Return
 * posts a count to the return API. An online settlement posts to the settlement URL and opens
 * WebViewActivity with the payment fields from the response. A cash settlement saves its values to
 * PreferenceProvider and opens an image picker; onActivityResult then runs checkUserConfirmation,
 * sendImage and sendImageAjax in that order, and the upload reads those saved values back and
 * clears them on success.
 */
package sanket.ticketbooking.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.FromListAdpater;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.ImageUploadHelper;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.BitmapProcessingHelper;
import sanket.ticketbooking.utils.LocalStorageFactory;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * Every value shown or sent comes from String extras on the launching Intent, so counts and prices
 * are parsed with Integer.parseInt wherever arithmetic or a zero check is needed.
 */
public class ReceivedTicketDetailsActivity extends AppCompatActivity {

    private TextView eventName, eventLocation, eventDate, eventTime, receiveCount, balanceticketCount, receiveFrom, receiveDate, priceTicket, settleCount;
    private TextView pendingSettlement, settlement_Date, mependingSettlement;
    /**
     * maindialog is the loading popup shown while a receipt uploads, and imagedialog is the
     * receipt preview with Send and Cancel. Both are built once in onCreate and reused for every
     * pick.
     */
    private Dialog maindialog, imagedialog;
    private ImageView imagePreview;
    private Button sendImageBtn, cancleImageBtn;
    /**
     * Holds the most recent full bitmap decoded from a content URI. The gallery fallback in
     * checkUserConfirmation and the content branch of sendImage both overwrite it.
     */
    private Bitmap picassaBitmap;
    private Button btnSettle, btnReturn;
    /**
     * Set by sendImage, from the URI's last segment or the file's name, and read by sendImageAjax
     * as the name of the stored upload file, so sendImage must set it before sendImageAjax runs.
     */
    private String fileName;
    /**
     * receiveFromList holds the raw "eventId_name (qty)" entries from the from_list extra.
     * tempreceiveFromList keeps only the name parts whose event id matches EVENT_ID and feeds the
     * adapter.
     */
    private ArrayList<String> receiveFromList, tempreceiveFromList;
    private FromListAdpater adapter;
    private RecyclerView recyclerView;
    /**
     * Sum of the parsed quantities of the matching sender entries. It starts at 0 and is filled
     * only by the balance-list loop in onCreate.
     */
    private int totalQty = 0;
    private TextView titleHeading;
    /**
     * Layout rows whose visibility depends on which extras are present: the settled and pending
     * rows, the single sender row and the sender list rows.
     */
    private RelativeLayout setlledRelative, pendingRelative, receiveFromRelative, receiveListFromRelative, receiveListRecylerRelative, balanceTicketRelative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_ticket_details);
        eventName = findViewById(R.id.eventName);
        titleHeading = findViewById(R.id.title);
        eventLocation = findViewById(R.id.eventLocation);
        eventDate = findViewById(R.id.eventDate);
        eventTime = findViewById(R.id.eventTime);
        receiveCount = findViewById(R.id.receiveCount);
        balanceticketCount = findViewById(R.id.balanceticketCount);
        receiveFrom = findViewById(R.id.receiveFrom);
        receiveDate = findViewById(R.id.receiveDate);
        priceTicket = findViewById(R.id.priceTicket);
        settleCount = findViewById(R.id.settleCount);
        pendingSettlement = findViewById(R.id.pendingSettlement);
        settlement_Date = findViewById(R.id.settlement_Date);
        setlledRelative = findViewById(R.id.setlledRelative);
        pendingRelative = findViewById(R.id.pendingRelative);
        mependingSettlement = findViewById(R.id.mependingSettlement);
        receiveFromRelative = findViewById(R.id.receiveFromRelative);
        receiveListFromRelative = findViewById(R.id.receiveListFromRelative);
        receiveListRecylerRelative = findViewById(R.id.receiveListRecylerRelative);

        // Both lists start empty so the loop below can add to tempreceiveFromList directly.
        // receiveFromList is replaced by the extra when the balance list is built.
        receiveFromList = new ArrayList<>();
        tempreceiveFromList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        balanceTicketRelative = findViewById(R.id.balanceTicketRelative);

        /**
         * Need To Send Images
         * **/
        imagedialog = new Dialog(ReceivedTicketDetailsActivity.this);
        // Non-cancelable, so the preview closes only through its own Send or Cancel button. Each
        // successful pick sets new listeners on those buttons, replacing the previous pick's URI.
        imagedialog.setContentView(R.layout.dialog_imageview);
        imagedialog.setCancelable(false);
        imagedialog.setCanceledOnTouchOutside(false);
        imagePreview = imagedialog.findViewById(R.id.imagePreview);
        sendImageBtn = imagedialog.findViewById(R.id.sendBtn);
        cancleImageBtn = imagedialog.findViewById(R.id.cancleBtn);


        // The loading dialog is opened just before sendImage and must be dismissed on every exit:
        // a null bitmap, an exception, or either kind of upload response.
        maindialog = new Dialog(ReceivedTicketDetailsActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Sending image...Please wait...");
        btnSettle = findViewById(R.id.btnSettle);
        btnReturn = findViewById(R.id.btnReturn);


        // Declared final so the click listeners created below can read the same extras later, when
        // the user taps.
        final Intent intent = getIntent();

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exact "0" blocks the return dialog; any other value, including one
                // larger than the tickets actually held, opens it, and the maximum is only shown
                // in the prompt text.
                if (intent.getStringExtra("TOTAL_RETUNABLE").equals("0")){
                    Toast.makeText(getApplicationContext(),"You have no ticket of this Event to Return.",Toast.LENGTH_LONG).show();
                }else {
                    final Dialog dialog = new Dialog(ReceivedTicketDetailsActivity.this);
                    dialog.setContentView(R.layout.dialogue_settlement);
                    final EditText countSettle = dialog.findViewById(R.id.countSettle);
                    TextView eventName = dialog.findViewById(R.id.eventName);
                    TextView settleMessage = dialog.findViewById(R.id.returnText);
                    settleMessage.setText("Return Ticket Count (max: " + intent.getStringExtra("TOTAL_RETUNABLE") + ")");
                    Button btnOk = dialog.findViewById(R.id.btnok);
                    eventName.setText(intent.getStringExtra("EVENT_NAME"));

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The field is cleared and the dialog dismissed before the value is
                            // checked, so an empty or zero entry closes the dialog and only a
                            // toast remains.
                            String settleCount = countSettle.getText().toString();
                            countSettle.setText("");
                            dialog.dismiss();
                            // Accepts only a non-empty count that parses above zero. For example
                            // "" and "0" both fall through to the "Enter valid ticket count"
                            // toast.
                            if (!settleCount.isEmpty() && Integer.parseInt(settleCount) > 0) {
                                // Posts the return request. The callbacks below handle the JSON
                                // reply or a failure.
                                VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getReturnTicketApi(), new VolleyCallbacks() {
                                    @Override
                                    public void successCallback(String result) {
                                        try {
                                            Logger.error("return response", result);
                                            JSONObject object = new JSONObject(result);
                                            // A reply without a "status" key shows nothing. With
                                            // one, the status and message are shown in a blocking
                                            // dialog whose OK button also closes this activity.
                                            if (object.has("status")) {
                                                final Dialog alertDialog = new Dialog(ReceivedTicketDetailsActivity.this);
                                                alertDialog.setContentView(R.layout.custom_default_status);
                                                alertDialog.setCancelable(false);
                                                alertDialog.setCanceledOnTouchOutside(false);
                                                Button btnOK = alertDialog.findViewById(R.id.btnOk);
                                                TextView textHeading = alertDialog.findViewById(R.id.textHeading);
                                                TextView statusMessage = alertDialog.findViewById(R.id.statusMessage);
                                                textHeading.setText("Status");
                                                statusMessage.setText(object.getString("status") + " : " + object.getString("message"));
                                                btnOK.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alertDialog.dismiss();
                                                        finish();
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        } catch (JSONException j) {
                                            j.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failCallback(String result, boolean serverError) {
                                        // The same failure callback serves both cases: a live
                                        // connection means the server failed, otherwise the device
                                        // is offline, and each case gets its own string resource.
                                        if (MyLocalProvider.isConnected())
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error),Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // All five pairs are added before sendAjax is called. The email
                                // and user id come from stored preferences, and the event and
                                // sender ids from the Intent.
                                sender.addNameValuePair("user_email",PreferenceProvider.get("EMAIL_ID"));
                                sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                                sender.addNameValuePair("master_event_id",intent.getStringExtra("EVENT_ID"));
                                sender.addNameValuePair("return_count",settleCount);
                                sender.addNameValuePair("received_from_id",intent.getStringExtra("RECEIVED_FROM_ID"));
                                sender.sendAjax();
                            } else {
                                Toast.makeText(getApplicationContext(), "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }

        });

        // Every detail view is filled only when a "heading" extra is present. Without it the views
        // keep their layout text and only the buttons are wired.
        if (intent.hasExtra("heading")) {
            setTitle("Received Ticket/s Details");
            eventName.setText(": " + intent.getStringExtra("EVENT_NAME"));
            eventLocation.setText(": " + intent.getStringExtra("EVENT_LOCATION"));
            eventDate.setText(": " + intent.getStringExtra("EVENT_DATE"));
            // EVENT_TIME is passed through MyLocalProvider.convertDate before display, unlike the
            // other fields, which are shown as received after a ": " prefix.
            String eventTimeString = MyLocalProvider.convertDate(intent.getStringExtra("EVENT_TIME"));
            eventTime.setText(": " + eventTimeString);
            receiveCount.setText(": " + intent.getStringExtra("RECEIVED_TICKET"));
            balanceticketCount.setText(": " + intent.getStringExtra("BALANCE_TICKET"));
            receiveFrom.setText(": " + intent.getStringExtra("RECEIVED_FROM"));
            receiveDate.setText(": " + intent.getStringExtra("RECEIVED_DATE"));
            priceTicket.setText(": ₹ " + intent.getStringExtra("TICKET_PRICE"));
            mependingSettlement.setText(": " + intent.getStringExtra("SETTLED_BY_ME"));
            // When TOTAL_SETTLE is absent, the settled and pending rows are hidden and only the
            // settlement date is still shown.
            if (intent.hasExtra("TOTAL_SETTLE")) {
                settleCount.setText(": " + intent.getStringExtra("TOTAL_SETTLE"));
                pendingSettlement.setText(": " + intent.getStringExtra("PENDING_SETTLE"));
                settlement_Date.setText(": " + intent.getStringExtra("SETTLEMENT_DATE"));
            } else {
                setlledRelative.setVisibility(View.GONE);
                pendingRelative.setVisibility(View.GONE);
                settlement_Date.setText(": " + intent.getStringExtra("SETTLEMENT_DATE"));
            }

            // Both button labels carry the remaining counts, such as "Return (3)" and "Settle
            // (5)", which are the same extras the click handlers compare against "0".
            btnReturn.setText("Return (" + intent.getStringExtra("TOTAL_RETUNABLE") + ")");
            btnSettle.setText("Settle (" + intent.getStringExtra("PENDING_SETTLE") + ")");

            // The sender list is built only for heading "2" with from_list present; otherwise
            // both list rows are hidden.
            if (intent.getStringExtra("heading").equals("2") && intent.hasExtra("from_list")) {
                setTitle("Balance Ticket/s Details");
                titleHeading.setText("Balance Ticket/s Details");
                receiveFromRelative.setVisibility(View.GONE);
                receiveFromList = intent.getStringArrayListExtra("from_list");
                Logger.error("list " + receiveFromList.toString());
                // For an entry such as "42_Alice (3)", split("_") gives list[0] "42" and list[1]
                // "Alice (3)". When EVENT_ID is "42", "Alice (3)" is kept for the adapter. Only
                // the first two underscore parts are used.
                for (int i = 0; i < receiveFromList.size(); i++) {
                    String[] list = receiveFromList.get(i).toString().split("_");
                    Logger.error("Check list " + intent.getStringExtra("EVENT_ID") + " " + list[0] + " " + list[1]);
                    if (intent.getStringExtra("EVENT_ID").equals(list[0])) {
                        tempreceiveFromList.add(list[1]);
                        // With more than one entry, the quantity comes from inside the
                        // parentheses: "42_Alice (3)" split on "(" gives "3)", and split on ")"
                        // gives "3", so totalQty grows by 3. With a single entry, RECEIVED_TICKET
                        // replaces the total instead.
                        if (receiveFromList.size() > 1) {
                            String temp = receiveFromList.get(i).toString();
                            temp = temp.split("\\(")[1];
                            String arr[] = temp.split("\\)");
                            totalQty = totalQty + Integer.parseInt(arr[0]);
                        } else{
                            totalQty = Integer.parseInt(intent.getStringExtra("RECEIVED_TICKET"));
                        }
                    }
                }

                // The received count shown is the sum over matching senders, replacing the
                // RECEIVED_TICKET value set above.
                receiveCount.setText(": " + String.valueOf(totalQty));
                // The adapter receives only the filtered "name (qty)" strings together with the
                // event id and this activity.
                adapter = new FromListAdpater(ReceivedTicketDetailsActivity.this, tempreceiveFromList, intent.getStringExtra("EVENT_ID"), ReceivedTicketDetailsActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            } else {
                // Without a usable from_list, both list rows are hidden. A heading of "2" still
                // switches the titles to the balance wording.
                receiveListFromRelative.setVisibility(View.GONE);
                receiveListRecylerRelative.setVisibility(View.GONE);
                if (intent.getStringExtra("heading").equals("2")) {
                    setTitle("Balance Ticket/s Details");
                    titleHeading.setText("Balance Ticket/s Details");
                }
            }
        }

        btnSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with Return, only an exact "0" in PENDING_SETTLE stops the settle dialog from
                // opening.
                if (intent.getStringExtra("PENDING_SETTLE").equals("0")){
                    Toast.makeText(getApplicationContext(),"You have Settled all ticket/s of this Event.",Toast.LENGTH_LONG).show();
                }else {
                    final Dialog dialog = new Dialog(ReceivedTicketDetailsActivity.this);
                    dialog.setContentView(R.layout.dialog_settlement_new);
                    final EditText countSettle = dialog.findViewById(R.id.countSettle);
                    TextView settleMessage = dialog.findViewById(R.id.settleMessage);
                    settleMessage.setText("Settle Ticket Count (max- " + intent.getStringExtra("PENDING_SETTLE") + "):");
                    TextView eventName = dialog.findViewById(R.id.eventName);
                    eventName.setText(intent.getStringExtra("EVENT_NAME"));
                    final Button btnOk = dialog.findViewById(R.id.btnok);
                    final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                    TextView ticketPrice = dialog.findViewById(R.id.ticketPrice);
                    ticketPrice.setText("₹ " + intent.getStringExtra("TICKET_PRICE") + " x");
                    final Button btnImage = dialog.findViewById(R.id.btnImage);
                    // Cash path: the receipt button validates the count and checks storage
                    // permissions before opening the picker.
                    btnImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String settleCount = countSettle.getText().toString();
                            if (!settleCount.isEmpty() && Integer.parseInt(settleCount) > 0) {
                                // Both storage permissions must be granted. If either is missing,
                                // they are requested and this click stops there, so the picker
                                // opens only on a later tap once both are granted.
                                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE};
                                if (!hasPermissions(ReceivedTicketDetailsActivity.this, permissions)) {
                                    ActivityCompat.requestPermissions(ReceivedTicketDetailsActivity.this, permissions, 1);
                                    Toast.makeText(getApplicationContext(), "All Permissions are neccessary", Toast.LENGTH_LONG).show();
                                } else {
                                    // The amount is the count times the unit price, both parsed
                                    // from strings. For example, count "4" at TICKET_PRICE "250"
                                    // gives 1000.
                                    int amount = Integer.parseInt(settleCount) * Integer.parseInt(intent.getStringExtra("TICKET_PRICE"));
                                    Logger.error("settleAmount", amount + "");
                                    // These values are stored because the upload runs only after
                                    // the picker returns through onActivityResult, when this
                                    // dialog and its fields are gone. sendImageAjax reads them
                                    // back. Mode "0" marks this path, and the online request sends
                                    // "1".
                                    PreferenceProvider.save("EVENT_ID", intent.getStringExtra("EVENT_ID"));
                                    PreferenceProvider.save("SETTLE_COUNT", settleCount);
                                    PreferenceProvider.save("SETTLEMENT_MODE", "0");
                                    PreferenceProvider.save("SETTLEMENT_AMOUNT", amount);
                                    PreferenceProvider.save("SETTLEMENT_RECEIVED_FROM", intent.getStringExtra("RECEIVED_FROM_ID"));
                                    // The picker is launched before the dialog is dismissed. The
                                    // result comes back to onActivityResult with request code 1.
                                    imageUpload();
                                    dialog.dismiss();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    final RadioButton radioCash = dialog.findViewById(R.id.radioCash);
                    final RadioButton radioOnline = dialog.findViewById(R.id.radioOnline);

                    // Choosing cash shows only the receipt button and choosing online shows only
                    // OK, so each payment mode has its own submit button.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                            Logger.error("checked", id + "");
                            switch (id) {
                                case R.id.radioCash:
                                    btnImage.setVisibility(View.VISIBLE);
                                    btnOk.setVisibility(View.GONE);
                                    break;
                                case R.id.radioOnline:
                                    btnImage.setVisibility(View.GONE);
                                    btnOk.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String settleCount = countSettle.getText().toString();
                            if (!settleCount.isEmpty() && Integer.parseInt(settleCount) > 0) {
                                if (radioCash.isChecked()) {

                                } else if (radioOnline.isChecked()) {
                                    // The same count-times-price arithmetic as the cash path. The
                                    // value is final so the success callback can pass it to the
                                    // payment screen.
                                    final int amount = Integer.parseInt(settleCount) * Integer.parseInt(intent.getStringExtra("TICKET_PRICE"));
                                    VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getSettlementUrl(), new VolleyCallbacks() {
                                        @Override
                                        public void successCallback(String result) {
                                            try {
                                                Logger.error("settlemnt response", result);
                                                // The settle dialog closes on every reply before it
                                                // is parsed. A JSONException from a missing field is
                                                // caught below and only printed.
                                                dialog.dismiss();
                                                JSONObject object = new JSONObject(result);
                                                // Only a status of exactly "success" opens
                                                // WebViewActivity, passing the response's Url,
                                                // encRequest and access_code together with the
                                                // amount as a string. Any other reply shows the
                                                // status dialog, which closes this activity.
                                                if (object.has("status") && object.getString("status").equals("success")) {
                                                    Intent intent1 = new Intent(getApplicationContext(), WebViewActivity.class);
                                                    intent1.putExtra("title", "Pay Online");
                                                    intent1.putExtra("paid", "0");
                                                    intent1.putExtra("url_ticket", object.getString("Url"));
                                                    intent1.putExtra("encRequest", object.getString("encRequest"));
                                                    intent1.putExtra("access_code", object.getString("access_code"));
                                                    intent1.putExtra("amount", String.valueOf(amount));
                                                    startActivity(intent1);
                                                } else {
                                                    final Dialog alertDialog = new Dialog(ReceivedTicketDetailsActivity.this);
                                                    alertDialog.setContentView(R.layout.custom_default_status);
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setCanceledOnTouchOutside(false);
                                                    Button btnOK = alertDialog.findViewById(R.id.btnOk);
                                                    TextView textHeading = alertDialog.findViewById(R.id.textHeading);
                                                    TextView statusMessage = alertDialog.findViewById(R.id.statusMessage);
                                                    textHeading.setText("Status");
                                                    statusMessage.setText(object.getString("status") + " : " + object.getString("message"));
                                                    btnOK.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            alertDialog.dismiss();
                                                            finish();
                                                        }
                                                    });
                                                    alertDialog.show();
                                                }

                                            } catch (JSONException jsonException) {
                                                jsonException.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void failCallback(String result, boolean serverError) {
                                            if (MyLocalProvider.isConnected())
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // The online request carries the quantity, the computed
                                    // amount, the sender id and payment_mode "1". It does not use
                                    // the stored preference values that the cash upload relies on.
                                    sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                                    sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                                    sender.addNameValuePair("master_event_id", intent.getStringExtra("EVENT_ID"));
                                    sender.addNameValuePair("settle_qty", settleCount);
                                    Logger.error("settleAmount", amount + "");
                                    sender.addNameValuePair("settle_amount", amount);
                                    sender.addNameValuePair("received_from", intent.getStringExtra("RECEIVED_FROM_ID"));
                                    sender.addNameValuePair("payment_mode", "1");
                                    sender.sendAjax();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Below API 23, or when the context or permission array is null, this returns true without
     * checking. Otherwise it returns false at the first permission that is not granted, and true
     * only if all of them are.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On the first device check a plain ACTION_PICK is used; otherwise ACTION_GET_CONTENT is used
     * with the external images URI. Either way the type is limited to images and request code 1 is
     * used, which onActivityResult matches.
     */
    private void imageUpload() {
        Intent intent = null;
        if (MyLocalProvider.isSamsung())
            intent = new Intent(Intent.ACTION_PICK);
        else
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Only an OK result for request code 1 is handled. A cancelled pick does nothing, and any
     * exception from building the preview is only printed, which leaves the settle values saved in
     * preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {
                try {
                    checkUserConfirmation(data, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onPause and onResume only log. This activity keeps no state that needs saving or restoring
     * across them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.error("On paused called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error("on resumned called");
    }

    /**
     * Tries a series of decoders to get a preview bitmap for the picked URI. The preview only
     * confirms the choice: Send passes the original URI to sendImage, which decodes the image
     * again for upload.
     */
    private void checkUserConfirmation(Intent data, boolean fromCancled) {

        Uri fileUri = null;
        try {

            if (data != null) {
                //get the Uri for the picked image
                fileUri = data.getData();
                InputStream in = null;
                Bitmap thumbnail = null;
                if (MyLocalProvider.isSamsung()) {
                    // The last path segment of the Samsung picker's URI is a numeric media id,
                    // except for a document such as "image:12", which has no thumbnail. A null
                    // thumbnail falls back to MyLocalProvider.getImageBitmap.
                    try {
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(fileUri.getLastPathSegment()), MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (thumbnail == null)
                        thumbnail = MyLocalProvider.getImageBitmap(fileUri, ReceivedTicketDetailsActivity.this);
                } else if (MyLocalProvider.isXiaomi()) {
                    try {
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(fileUri.getLastPathSegment()), MediaStore.Images.Thumbnails.MINI_KIND, null);
                        if (thumbnail == null)
                            thumbnail = MyLocalProvider.getImageBitmap(fileUri, ReceivedTicketDetailsActivity.this);
                    } catch (Exception e) {
                        try {
                            thumbnail = BitmapFactory.decodeStream(getContentResolver().openInputStream(fileUri));
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }
                }
                else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    try {
                        String wholeID = DocumentsContract.getDocumentId(fileUri);
                        String id = wholeID.split(":")[1];
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // When the document lookup fails and the URI has an authority, the stream
                        // is decoded, written to a temp image, and the DATA column of the returned
                        // URI gives a file path that is decoded directly.
                        if (fileUri.getAuthority() != null) {
                            thumbnail = null;
                            try {
                                in = getContentResolver().openInputStream(fileUri);
                                // copy the picked image to a temp file and decode it from its stored path
                                Uri uri = Uri.parse(MyLocalProvider.writeToTempImageAndGetPathUri(ReceivedTicketDetailsActivity.this, BitmapFactory.decodeStream(in)).toString());
                                if (uri != null) {
                                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                    Cursor cursor = PreferenceProvider.getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
                                    // The cursor is read from its first row. The bitmap is decoded
                                    // only if the path from the DATA column names an existing
                                    // file.
                                    cursor.moveToFirst();
                                    String imgDecodableString = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                                    File file = new File(imgDecodableString);
                                    if (file.exists()) {
                                        thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    }
                                    cursor.close();
                                }
                            } catch (FileNotFoundException fe) {
                                // A missing stream is reported as an empty file, and the stream
                                // opened above is still closed in the finally block.
                                Toast.makeText(getApplicationContext(), "Cant Send Empty File ", Toast.LENGTH_SHORT).show();
                                fe.printStackTrace();
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException ioException) {
                                        ioException.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // At API 19 and below, and off the two device checks, the picked stream is
                    // decoded directly.
                    try {
                        in = getContentResolver().openInputStream(fileUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    thumbnail = BitmapFactory.decodeStream(in);
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reached only when every decoder above returned null. Only URIs from the two
                // gallery content authorities get one more full decode into picassaBitmap; any
                // other URI ends here with no preview and no message.
                if (thumbnail == null && data != null) {
                    Uri uri = data.getData();
                    if (uri != null && (uri.toString().startsWith("content://com.sec.android.gallery3d") ||
                            uri.toString().startsWith("content://com.android.gallery3d"))) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            InputStream galleryStream = getContentResolver().openInputStream(uri);
                            picassaBitmap = BitmapFactory.decodeStream(galleryStream, null, options);
                            galleryStream.close();
                            if (picassaBitmap != null) {
                                imagePreview.setImageBitmap(picassaBitmap);
                                imagedialog.show();
                                // Copied into a final local so the Send listener can capture it.
                                // Send swaps the preview for the loading dialog before uploading.
                                final Uri finalFileUri = fileUri;
                                sendImageBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imagedialog.dismiss();
                                        maindialog.show();
                                        sendImage(getApplicationContext(), finalFileUri);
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
                    // The normal path: a decoded thumbnail goes into the preview and wires the
                    // same Send and Cancel handling as the gallery fallback.
                    if (thumbnail != null){
                        imagePreview.setImageBitmap(thumbnail);
                        imagedialog.show();
                        final Uri finalFileUri = fileUri;
                        sendImageBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imagedialog.dismiss();
                                maindialog.show();
                                sendImage(getApplicationContext(), finalFileUri);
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
        } finally {

        }
    }

    private void sendImage(Context context, Uri fileUri) {

        try {
            Logger.error("fileUri ", fileUri.toString());
            if (fileUri.toString().startsWith("content://com.sec.android.gallery3d") ||
                    fileUri.toString().startsWith("content://com.android.gallery3d") || fileUri.toString().startsWith("content://")) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    InputStream in = getContentResolver().openInputStream(fileUri);
                    // The full image is decoded from the stream. For a URI ending in
                    // ".../media/1234", fileName becomes "1234".
                    picassaBitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    if (picassaBitmap != null) {
                        String uri = fileUri.toString();
                        fileName = uri.substring(uri.lastIndexOf("/") + 1);
                        Logger.error("check filename ", fileName);
                        sendImageAjax(getApplicationContext(), picassaBitmap);
                    } else {
                        // Each failure in this method dismisses the loading dialog and shows the
                        // same toast, so the user is never left behind the non-cancelable loader.
                        maindialog.dismiss();
                        Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    maindialog.dismiss();
                    Toast.makeText(PreferenceProvider.getContext(), "Unable to send image", Toast.LENGTH_SHORT).show();
                }
            } else {
                // File(URI) accepts only absolute file: URIs. Anything else throws, and the outer
                // catch closes the loading dialog with the same toast.
                File file = new File(new URI(fileUri.toString()));
                String path = file.getAbsolutePath();
                fileName = file.getName();
                if (fileName != null) {
                    // The three replacements together drop hyphens, spaces and underscores. For
                    // example "my-photo 1.jpg" becomes "myphoto 1.jpg", then "myphoto_1.jpg", and
                    // finally "myphoto1.jpg".
                    fileName = fileName.replaceAll("-", "");
                    fileName = fileName.replaceAll(" ", "_");
                    fileName = fileName.replaceAll("_", "");
                }
                Logger.error("fileName: " + fileName);
                // The bitmap is built from the absolute path by the shared processing helper, and
                // a null result is treated like a failed decode.
                Bitmap bitmap = BitmapProcessingHelper.createBitmap(path, true);
                if (bitmap != null) {
                    sendImageAjax(context, bitmap);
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
     * Compresses the bitmap to JPEG at quality 80, stores the bytes under fileName in the image
     * storage path, and uploads that file as a multipart request with the settle values saved in
     * preferences before the picker opened.
     */
    private void sendImageAjax(Context context, Bitmap bp) {
        try {
            byte[] byteImage = null;
            if (bp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                String extension = fileName.substring(fileName.lastIndexOf(".")+1);
                bp.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                byteImage = stream.toByteArray();
                File file = LocalStorageFactory.writeFile(LocalStorageFactory.getImageStoragePath(), fileName, byteImage);

                // The handler is created on the thread that called this method, which is the UI
                // thread via the Send click, so its dialogs and toasts run there.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        try {
                            String result = msg.obj.toString();
                            // msg.what is treated as the HTTP status code and msg.obj as the
                            // response body. Any status other than 200 only dismisses the loader
                            // and shows a toast, leaving the saved settle values in place.
                            if (msg.what != HttpURLConnection.HTTP_OK) {
                                maindialog.dismiss();
                                Logger.error("problem");
                                Toast.makeText(getApplicationContext(), "Some error occured while uploading receipt", Toast.LENGTH_LONG).show();
                            } else {
                                maindialog.dismiss();
                                Logger.error("SUceess result" + result);
                                JSONObject object = new JSONObject(result);
                                // With a "status" key, the result dialog is shown, and both of its
                                // buttons close this activity. Without one, nothing is shown, but
                                // the keys below are still cleared.
                                if (object.has("status")) {
                                    final Dialog dialog = new Dialog(ReceivedTicketDetailsActivity.this);
                                    dialog.setContentView(R.layout.dialogue_sell_ticket);
                                    dialog.setCancelable(true);
                                    TextView alertText = dialog.findViewById(R.id.alertText);
                                    alertText.setText(object.getString("status") + " : " + object.getString("message"));
                                    Button proceed = dialog.findViewById(R.id.btnProceed);
                                    proceed.setText("Ok");
                                    Button btnCancle = dialog.findViewById(R.id.btnCancle);

                                    proceed.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });

                                    btnCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                                // The saved settle values are removed only after a 200 response.
                                // After a failed upload they stay until the next cash settle
                                // overwrites them.
                                PreferenceProvider.removeKey("EVENT_ID");
                                PreferenceProvider.removeKey("SETTLE_COUNT");
                                PreferenceProvider.removeKey("SETTLEMENT_MODE");
                                PreferenceProvider.removeKey("SETTLEMENT_AMOUNT");
                                PreferenceProvider.removeKey("SETTLEMENT_RECEIVED_FROM");
                            }
                        } catch (Exception e) {
                            maindialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                };
                ImageUploadHelper sender = new ImageUploadHelper(getApplicationContext(), UrlHelper.getSettlementUrl(), handler);
                // The stored JPEG is sent as the "transactionFile" part, with the settle fields
                // added as name-value pairs before sendImageAjax is called.
                sender.addFile("transactionFile", file);
                sender.sendCallBack(false);
                sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                sender.addNameValuePair("master_event_id", PreferenceProvider.get("EVENT_ID"));
                sender.addNameValuePair("settle_qty", PreferenceProvider.get("SETTLE_COUNT"));
                sender.addNameValuePair("settle_amount", PreferenceProvider.get("SETTLEMENT_AMOUNT"));
                sender.addNameValuePair("payment_mode", PreferenceProvider.get("SETTLEMENT_MODE"));
                sender.addNameValuePair("tsc", "TSC_TOKEN_PLACEHOLDER");
                // event_category is sent only when that key is stored and holds a non-empty value.
                if (PreferenceProvider.contains("EVENT_CATEGORY")) {
                    if (PreferenceProvider.get("EVENT_CATEGORY") != null && !TextUtils.isEmpty(PreferenceProvider.get("EVENT_CATEGORY")))
                        sender.addNameValuePair("event_category", PreferenceProvider.get("EVENT_CATEGORY"));

                }

                // The sender id comes from the value saved when the receipt button was tapped, not
                // from the current Intent.
                sender.addNameValuePair("received_from", PreferenceProvider.get("SETTLEMENT_RECEIVED_FROM"));

                sender.sendImageAjax();
            } else {
                // Only a null bitmap reaches this branch. It logs and leaves the loading dialog
                // showing.
                Logger.error("Image formation error at ImageSharing.java sendImageBtn() ");
            }
        } catch (Exception e) {
            // Any exception during compression, file writing or setting up the request dismisses
            // the loader and shows the upload error toast.
            e.printStackTrace();
            maindialog.dismiss();
            Toast.makeText(getApplicationContext(), "Some error occured while uploading receipt", Toast.LENGTH_LONG).show();
        }
    }


}
