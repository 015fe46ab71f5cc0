/*
 * Lists received ticket batches in a RecyclerView and drives three per-row actions against the
 * server through VolleySender. Tapping a row's event header fetches the receive log and opens
 * ReceivedTicketDetailsActivity with the log's fields as extras. The Return button opens a count
 * dialog and posts a return. The Settle button opens a dialog whose radio group chooses between
 * two paths: cash saves the settlement to preferences and launches an image picker, while online
 * requests payment data and opens WebViewActivity. Each handler uses the row's ReceivedTicketPojo
 * captured at bind time, and the user's email and id come from PreferenceProvider.
 */
package sanket.ticketbooking.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Activities.ReceivedTicketDetailsActivity;
import sanket.ticketbooking.Activities.WebViewActivity;
import sanket.ticketbooking.Pojos.ReceivedTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * Registered as an OnAlertDialogButtonClickListener, but onButtonClick has an empty body, so an
 * alert callback routed here has no effect on the list.
 */
public class ReceivedTicketAdapter extends RecyclerView.Adapter<ReceivedTicketAdapter.MyViewHolder> implements OnAlertDialogButtonClickListener {
    /**
     * Backing rows for the list: onBindViewHolder indexes it by adapter position and getItemCount
     * returns its size, so any change to it has to be reported to the adapter before the
     * RecyclerView binds again.
     */
    private ArrayList<ReceivedTicketPojo> receiveTicket;
    /**
     * Context used for the requests, the count dialogs, toasts and starting the details activity;
     * the details intent adds FLAG_ACTIVITY_NEW_TASK so that launch also works when this is not an
     * Activity.
     */
    private Context con;
    /**
     * Mode string compared as text: "1" shows the received quantity on each row, "2" shows the
     * balance quantity, and any other value leaves the count view as the layout left it; it is
     * also forwarded to the details screen under the key heading.
     */
    private String showStaus;
    /**
     * Activity that hosts the loading and status dialogs, receives the image picker result and is
     * finished once a status dialog is acknowledged.
     */
    private Activity mActivity;

    public ReceivedTicketAdapter(Context con, ArrayList<ReceivedTicketPojo> receiveTicket, String showStaus, Activity mActivity) {
        this.con = con;
        this.receiveTicket = receiveTicket;
        this.showStaus = showStaus;
        this.mActivity = mActivity;

    }

    /**
     * Holds the row views found once per inflated layout, so rebinding only sets text and
     * listeners instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventName, functionName, eventCity, ticketCount, eventLocation;
        public RelativeLayout eventNameRelative;
        public Button btnAssignSelf, btnReturn, btnSettle;

        public MyViewHolder(View view) {

            super(view);
            eventName = (TextView) view.findViewById(R.id.eventName);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventCity = (TextView) view.findViewById(R.id.eventCity);
            ticketCount = (TextView) view.findViewById(R.id.ticketCount);
            btnSettle = (Button) view.findViewById(R.id.btnSettle);
            btnReturn = (Button) view.findViewById(R.id.btnReturn);

            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
            eventNameRelative = (RelativeLayout) view.findViewById(R.id.eventNameRelative);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent because RecyclerView adds the row view to the list
        // itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.received_ticket_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The pojo is final so the click listeners created below keep this row's data; a recycled
        // holder gets new listeners on its next bind, so stale rows are not acted on.
        final ReceivedTicketPojo receivedTicketPojo = receiveTicket.get(position);
        holder.eventName.setText(receivedTicketPojo.getEvent_heading());
        holder.eventCity.setText(receivedTicketPojo.getEvent_city());
        // The function name comes from the saved EVENT_TYPE_NAME preference rather than the pojo,
        // so every row shows the same value.
        holder.functionName.setText(PreferenceProvider.get("EVENT_TYPE_NAME"));
        // Example: with showStaus "2", a row whose received_qty is "10" and balance_qty is "4"
        // shows 4.
        if (showStaus.equals("1")) {
            holder.ticketCount.setText(receivedTicketPojo.getReceived_qty());
        } else if (showStaus.equals("2")) {
            holder.ticketCount.setText(receivedTicketPojo.getBalance_qty());
        }

        holder.eventLocation.setText(receivedTicketPojo.getEvent_location());

        holder.eventNameRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, the tap only shows the internet error toast and no request is
                // made.
                if (MyLocalProvider.isConnected()) {

                    // The loading dialog cannot be cancelled by back or outside taps, which blocks
                    // repeat taps until the request ends; the success, non-success, parse-failure
                    // and fail paths each dismiss it.
                    final Dialog maindialog = new Dialog(mActivity);
                    maindialog.setContentView(R.layout.dialog_popup_loading);
                    maindialog.setCancelable(false);
                    maindialog.setCanceledOnTouchOutside(false);
                    TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
                    loadingMessage.setText("Loading data...Please wait...");
                    maindialog.show();

                    // The details request is keyed by event id and the id of the sender of the
                    // tickets; its parameters are added after the callbacks and before sendAjax.
                    VolleySender volleySender = new VolleySender(con, UrlHelper.getReceiveLogDetailsApi(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String result) {
                            Logger.error("Event details " + result);
                            try {
                                JSONObject mJnObj = new JSONObject(result);
                                // Only status "success" opens the details screen; any other
                                // response shows the server's message as a long toast.
                                if (mJnObj.has("status") && mJnObj.getString("status").equals("success")) {

                                    // Every extra is read from ticket_receive_log.details; if any
                                    // key is missing, getString throws, the catch closes the
                                    // dialog and the details screen does not open.
                                    JSONObject mJnObjDetails = mJnObj.getJSONObject("ticket_receive_log").getJSONObject("details");

                                    Intent mIntent = new Intent(con, ReceivedTicketDetailsActivity.class);
                                    // Starting an activity from a Context that is not an Activity
                                    // requires FLAG_ACTIVITY_NEW_TASK, and con is typed only as
                                    // Context.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mIntent.putExtra("EVENT_ID", mJnObjDetails.getString("master_event_id"));
                                    mIntent.putExtra("EVENT_NAME", mJnObjDetails.getString("event_heading"));
                                    mIntent.putExtra("EVENT_DATE", mJnObjDetails.getString("event_date"));
                                    mIntent.putExtra("EVENT_TIME", mJnObjDetails.getString("start_time"));
                                    mIntent.putExtra("BALANCE_TICKET", mJnObjDetails.getString("balance_qty"));
                                    mIntent.putExtra("RECEIVED_TICKET", mJnObjDetails.getString("received_qty"));
                                    mIntent.putExtra("RECEIVED_FROM", mJnObjDetails.getString("received_from"));
                                    mIntent.putExtra("RECEIVED_DATE", mJnObjDetails.getString("receive_date"));
                                    mIntent.putExtra("EVENT_LOCATION", mJnObjDetails.getString("event_location"));
                                    mIntent.putExtra("TICKET_PRICE", mJnObjDetails.getString("ticket_price"));
                                    mIntent.putExtra("SETTLED_BY_ME", mJnObjDetails.getString("total_settlement_by_me"));
                                    mIntent.putExtra("TOTAL_SETTLE", mJnObjDetails.getString("total_settlement"));
                                    mIntent.putExtra("PENDING_SETTLE", mJnObjDetails.getString("pending_settlements"));
                                    mIntent.putExtra("SETTLEMENT_DATE", mJnObjDetails.getString("settlement_date"));
                                    mIntent.putExtra("TOTAL_RETUNABLE", mJnObjDetails.getString("total_returnable"));
                                    mIntent.putExtra("RECEIVED_FROM_ID", mJnObjDetails.getString("received_from_id"));
                                    // The adapter's mode travels with the intent; it is the one
                                    // extra not taken from the response.
                                    mIntent.putExtra("heading", showStaus);

                                    maindialog.dismiss();
                                    con.startActivity(mIntent);

                                } else {
                                    maindialog.dismiss();
                                    Toast.makeText(con, mJnObj.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (final JSONException e) {
                                maindialog.dismiss();
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void failCallback(String failResult, boolean serverError) {
                            // On a network or server failure the dialog just closes and no message
                            // is shown on this path.
                            maindialog.dismiss();
                        }
                    });
                    volleySender.addNameValuePair("master_event_id", receivedTicketPojo.getEventId());
                    volleySender.addNameValuePair("received_from_id", receivedTicketPojo.getReceiver_id());
                    volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    volleySender.sendAjax();

                } else {

                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

        holder.btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returnable count is compared as text, so only the exact string "0" stops the
                // dialog from opening.
                if (receivedTicketPojo.getTotal_returnable().equals("0")) {
                    Toast.makeText(con, "You have no ticket of this Event to Return.", Toast.LENGTH_LONG).show();
                } else {





                    // The count dialog is built on con rather than mActivity, and is cancelable
                    // further down so back or an outside tap discards the entry.
                    final Dialog dialog = new Dialog(con);
                    dialog.setContentView(R.layout.dialogue_settlement);
                    final EditText countSettle = (EditText) dialog.findViewById(R.id.countSettle);
                    TextView eventNameReturns = (TextView) dialog.findViewById(R.id.eventName);

                    TextView returnText = (TextView) dialog.findViewById(R.id.returnText);
                    // The label shows the maximum, e.g. "Return Ticket Count (max: 6)"; the check
                    // on OK only rejects empty or non-positive counts.
                    returnText.setText("Return Ticket Count (max: " + receivedTicketPojo.getTotal_returnable() + ")");

                    Button btnOk = (Button) dialog.findViewById(R.id.btnok);
                    eventNameReturns.setText(receivedTicketPojo.getEvent_heading());
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The text is read, the field cleared and the dialog dismissed before
                            // validation, so an invalid entry shows its toast after the dialog has
                            // closed and the user has to tap Return again.
                            String settleCount = countSettle.getText().toString();
                            countSettle.setText("");
                            dialog.dismiss();

                            // Empty text short-circuits before parseInt. For example "0" or "-2"
                            // gives the toast, while "3" is sent as return_count.
                            if (settleCount.isEmpty() || Integer.parseInt(settleCount) <= 0) {
                                Toast.makeText(con, "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            } else {
                                VolleySender volleySender = new VolleySender(con, UrlHelper.getReturnTicketApi(), new VolleyCallbacks() {
                                    @Override
                                    public void successCallback(String result) {
                                        try {
                                            Logger.error("return response", result);
                                            JSONObject jnObj = new JSONObject(result);
                                            // Any response that carries a status, success or not,
                                            // is shown as "status : message"; a response without a
                                            // status field shows nothing at all.
                                            if (jnObj.has("status")) {
                                                final Dialog dialog1 = new Dialog(mActivity);
                                                dialog1.setContentView(R.layout.custom_default_status);
                                                dialog1.setCancelable(false);
                                                dialog1.setCanceledOnTouchOutside(false);
                                                Button btnOk = (Button) dialog1.findViewById(R.id.btnOk);
                                                TextView headingText = (TextView) dialog1.findViewById(R.id.textHeading);
                                                TextView messageText = (TextView) dialog1.findViewById(R.id.statusMessage);

                                                headingText.setText("Status");
                                                messageText.setText(jnObj.getString("status") + " : " + jnObj.getString("message"));

                                                // Acknowledging the status finishes the host
                                                // activity, so the user leaves this list after every
                                                // reported return.
                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog1.dismiss();
                                                        mActivity.finish();

                                                    }
                                                });
                                                dialog1.show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(con, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void failCallback(String failResult, boolean serverError) {
                                        // Connectivity is checked again on failure to choose
                                        // between the server error and the internet error text.
                                        if (MyLocalProvider.isConnected())
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // The return request sends the user's identity, the event, the
                                // entered count and the sender id for this row.
                                volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                                volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                                volleySender.addNameValuePair("master_event_id", receivedTicketPojo.getEventId());
                                volleySender.addNameValuePair("return_count", settleCount);
                                volleySender.addNameValuePair("received_from_id", receivedTicketPojo.getReceiver_id());
                                volleySender.sendAjax();
                            }
                        }
                    });

                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });

        holder.btnSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending settlements are compared as text, so only the exact string "0" shows the
                // all-settled toast instead of the dialog.
                if (receivedTicketPojo.getPending_settlements().equals("0")) {
                    Toast.makeText(con, "You have Settled all ticket/s of this Event.", Toast.LENGTH_LONG).show();
                } else {
                    final Dialog dialog = new Dialog(con);
                    dialog.setContentView(R.layout.dialog_settlement_new);
                    final EditText countSettle = (EditText) dialog.findViewById(R.id.countSettle);
                    TextView eventNameReturns = (TextView) dialog.findViewById(R.id.settleMessage);
                    // The label carries the pending count as the maximum, e.g. "Settle Ticket
                    // Count (max- 4):".
                    eventNameReturns.setText("Settle Ticket Count (max- " + receivedTicketPojo.getPending_settlements() + "):");
                    TextView eventName = (TextView) dialog.findViewById(R.id.eventName);


                    eventName.setText(receivedTicketPojo.getEvent_heading());
                    final Button btnOk = (Button) dialog.findViewById(R.id.btnok);
                    final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
                    TextView price = (TextView) dialog.findViewById(R.id.ticketPrice);
                    // The unit price is shown with a rupee sign and a trailing multiplier before
                    // the count field, e.g. "₹ 250 x".
                    price.setText("\u20B9 " + receivedTicketPojo.getTicket_price() + " x");
                    final Button btnImage = (Button) dialog.findViewById(R.id.btnImage);
                    // Cash settlement: store the details and let the user pick a receipt image
                    btnImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The cash path validates the count the same way as OK: empty text or
                            // a value of 0 or below gives the toast and keeps the dialog open.
                            String settleCount = countSettle.getText().toString();

                            if (settleCount.isEmpty() || Integer.parseInt(settleCount) <= 0) {
                                Toast.makeText(con, "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            } else {
                                // The amount is the count times the unit price as ints, e.g. 3
                                // tickets at price "250" gives 750; a ticket price that is not an
                                // integer makes parseInt throw here.
                                int settleAmount = Integer.parseInt(settleCount) * Integer.parseInt(receivedTicketPojo.getTicket_price());
                                Logger.error("settleAmount", settleAmount + "");

                                // Event, count, mode, amount and sender are saved before the
                                // picker opens and stay in preferences after the dialog closes;
                                // this adapter never reads them back. Mode "0" is stored here,
                                // whereas the online request sends payment_mode "1".
                                PreferenceProvider.save("EVENT_ID", receivedTicketPojo.getEventId());
                                PreferenceProvider.save("SETTLE_COUNT", settleCount);

                                PreferenceProvider.save("SETTLEMENT_MODE", "0");
                                PreferenceProvider.save("SETTLEMENT_AMOUNT", settleAmount);
                                PreferenceProvider.save("SETTLEMENT_RECEIVED_FROM", receivedTicketPojo.getReceiver_id());

                                // The picker is started before the dialog is dismissed; the chosen
                                // image is delivered to mActivity, not to this adapter.
                                imageUpload();
                                dialog.dismiss();
                            }
                        }
                    });

                    final RadioButton cash = (RadioButton) dialog.findViewById(R.id.radioCash);
                    final RadioButton online = (RadioButton) dialog.findViewById(R.id.radioOnline);
                    // Switching the radio shows only one action button at a time: cash shows the
                    // image button and hides OK, online does the reverse.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                            Logger.error("checked", i + "");
                            switch (i) {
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


                    // Online settlement: request payment data and open the payment page
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String settleCount = countSettle.getText().toString();

                            if (settleCount.isEmpty() || Integer.parseInt(settleCount) <= 0) {
                                Toast.makeText(con, "Enter valid ticket count", Toast.LENGTH_SHORT).show();
                            } else {
                                // OK acts only when online is selected; with neither radio
                                // checked, a valid count does nothing.
                                if (!cash.isChecked() && online.isChecked()) {
                                    // Same product as the cash path, e.g. 2 × 500 = 1000; it is
                                    // final so the success callback can pass it as the amount
                                    // extra.
                                    final int settleAmount = Integer.parseInt(settleCount) * Integer.parseInt(receivedTicketPojo.getTicket_price());
                                    VolleySender volleySender = new VolleySender(con, UrlHelper.getSettlementUrl(), new VolleyCallbacks() {
                                        @Override
                                        public void successCallback(String result) {
                                            try {
                                                Logger.error("settlemnt response", result);
                                                // The settlement dialog closes only once a response
                                                // arrives; on a failure it stays open with the count
                                                // still entered, so the user can tap OK again.
                                                dialog.dismiss();
                                                JSONObject mJsObj = new JSONObject(result);

                                                if (mJsObj.has("status") && mJsObj.getString("status").equals("success")) {
                                                    // The payment page receives the Url, encRequest and
                                                    // access_code fields from the response, and the
                                                    // amount computed locally rather than taken from the
                                                    // server.
                                                    Intent intent = new Intent(con, WebViewActivity.class);
                                                    intent.putExtra("title", "Pay Online");
                                                    intent.putExtra("paid", "0");
                                                    intent.putExtra("url_ticket", mJsObj.getString("Url"));
                                                    intent.putExtra("encRequest", mJsObj.getString("encRequest"));
                                                    intent.putExtra("access_code", mJsObj.getString("access_code"));
                                                    intent.putExtra("amount", String.valueOf(settleAmount));
                                                    mActivity.startActivity(intent);
                                                } else {
                                                    // A non-success response is shown as "status :
                                                    // message" in a dialog that cannot be cancelled; its
                                                    // OK closes it and finishes the host activity.
                                                    final Dialog dialog1 = new Dialog(mActivity);
                                                    dialog1.setContentView(R.layout.custom_default_status);
                                                    dialog1.setCancelable(false);
                                                    dialog1.setCanceledOnTouchOutside(false);
                                                    Button btnOk = (Button) dialog1.findViewById(R.id.btnOk);
                                                    TextView headingText = (TextView) dialog1.findViewById(R.id.textHeading);
                                                    TextView messageText = (TextView) dialog1.findViewById(R.id.statusMessage);

                                                    headingText.setText("Status");
                                                    messageText.setText(mJsObj.getString("status") + " : " + mJsObj.getString("message"));

                                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog1.dismiss();
                                                            mActivity.finish();
                                                        }
                                                    });
                                                    dialog1.show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(con, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void failCallback(String failResult, boolean serverError) {
                                            // As on return, connectivity picks the server error or
                                            // internet error toast.
                                            if (MyLocalProvider.isConnected())
                                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // The online settlement request sends the user, event, count,
                                    // amount, sender id and payment mode.
                                    volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                                    volleySender.addNameValuePair("master_event_id", receivedTicketPojo.getEventId());
                                    volleySender.addNameValuePair("settle_qty", settleCount);
                                    Logger.error("settleAmount", settleAmount + "");
                                    // settle_amount is added as an int while every other pair
                                    // is a String. payment_mode "1" marks this as an online
                                    // settlement.
                                    volleySender.addNameValuePair("settle_amount", settleAmount);
                                    volleySender.addNameValuePair("received_from", receivedTicketPojo.getReceiver_id());
                                    volleySender.addNameValuePair("payment_mode", "1");
                                    volleySender.sendAjax();
                                }
                            }
                        }
                    });

                    // Back or an outside tap closes the settlement dialog without sending anything
                    // or saving to preferences.
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return receiveTicket.size();
    }

    private void imageUpload() {
        Intent intent;
        if (MyLocalProvider.isSamsung()) {
            intent = new Intent(Intent.ACTION_PICK);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        intent.setType("image/*");
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Required by OnAlertDialogButtonClickListener; the body is empty.
     */
    @Override
    public void onButtonClick(AlertDialog alertDialog, View buttonView, int which, int pos) {

    }


}
