/*
 * Shows received-ticket records as rows that carry the event heading, city, location, an event
 * type name read from preferences, and one quantity chosen by showStaus. Tapping a row's heading
 * area, when a connection is available, puts up a loading dialog and sends the row's event id and
 * sender id, along with the stored email and user id, to the receive-log details API. On a
 * "success" reply, the nested details object is copied field by field into extras for
 * ReceivedTicketDetailsActivity. The dialog is dismissed on each outcome the callbacks handle:
 * success, a non-success status, a JSON error and a failed request.
 */
package sanket.ticketbooking.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Activities.ReceivedTicketDetailsActivity;
import sanket.ticketbooking.Pojos.ReceivedTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class BalanceTicketAdpter extends RecyclerView.Adapter<BalanceTicketAdpter.MyViewHolder> implements OnAlertDialogButtonClickListener {

    /**
     * Rows to display. The adapter holds the caller's own list, so positions index it directly and
     * getItemCount reports its current size.
     */
    private ArrayList<ReceivedTicketPojo> receiveTicket;
    /**
     * Context used to send the request, show the server's message and start the details screen.
     */
    private Context con;
    /**
     * Activity that hosts the loading dialog and the offline toast.
     */
    private Activity mActivity;
    /**
     * Selects which count a row shows: "1" shows received_qty and "2" shows balance_qty. It is
     * also forwarded to the details screen as the "heading" extra.
     */
    private String showStaus;
    /**
     * fromDetailsList is passed on unchanged as the "from_list" extra of every details launch.
     */
    private ArrayList<String> fromDetailsList, event_idlist;

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventCity, functionName, eventName, ticketCount, eventLocation;
        public RelativeLayout eventNameRelative;

        public MyViewHolder(View view) {
            super(view);
            eventCity = (TextView) view.findViewById(R.id.eventCity);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventName = (TextView) view.findViewById(R.id.eventName);
            ticketCount = (TextView) view.findViewById(R.id.ticketCount);
            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
            eventNameRelative = (RelativeLayout) view.findViewById(R.id.eventNameRelative);

        }
    }


    public BalanceTicketAdpter(Context context, ArrayList<ReceivedTicketPojo> receiveTicket, String showStaus, Activity myActivity, ArrayList<String> fromDetails) {
        this.con = context;
        this.receiveTicket = receiveTicket;
        this.showStaus = showStaus;
        this.mActivity = myActivity;
        this.fromDetailsList = fromDetails;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_sell_ticket_log_single_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so that the click listener can still read this row's event id and receiver id when
        // it fires later.
        final ReceivedTicketPojo ReceivedTicket = receiveTicket.get(position);
        holder.eventName.setText(ReceivedTicket.getEvent_heading());
        holder.eventCity.setText(ReceivedTicket.getEvent_city());
        // Comes from preferences rather than from the row, so every row shows the same function
        // name.
        holder.functionName.setText(PreferenceProvider.get("EVENT_TYPE_NAME"));

        // For any value other than "1" or "2", no count is set here.
        if (showStaus.equals("1")) {
            holder.ticketCount.setText(ReceivedTicket.getReceived_qty());
        } else if (showStaus.equals("2")) {
            holder.ticketCount.setText(ReceivedTicket.getBalance_qty());
        }

        holder.eventLocation.setText(ReceivedTicket.getEvent_location());
        holder.eventNameRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, no dialog is shown and no request is sent; the only response is
                // the internet_error toast.
                if (MyLocalProvider.isConnected()) {
                    // Built on mActivity rather than con because a dialog window needs an Activity
                    // context. It cannot be cancelled by back or an outside touch, so it stays up
                    // until one of the callbacks below dismisses it.
                    final Dialog maindialog = new Dialog(mActivity);
                    maindialog.setContentView(R.layout.dialog_popup_loading);
                    maindialog.setCancelable(false);
                    maindialog.setCanceledOnTouchOutside(false);
                    TextView mytext = (TextView) maindialog.findViewById(R.id.loadingMessage);
                    mytext.setText("Loading data...Please wait...");
                    maindialog.show();

                    VolleySender mySender = new VolleySender(con, UrlHelper.getReceiveLogDetailsApi(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            Logger.error("Event details " + response);

                            try {

                                JSONObject mainObject = new JSONObject(response);
                                // A reply with no status, or with any status other than "success",
                                // goes to the else branch and shows the server's "message"
                                // instead.
                                if (mainObject.has("status") && mainObject.getString("status").equals("success")) {
                                    JSONObject dataObject = mainObject.getJSONObject("ticket_receive_log");
                                    // getString throws JSONException when a key is absent, so a
                                    // single missing field aborts the whole launch and lands in
                                    // the catch block.
                                    JSONObject eventObj = dataObject.getJSONObject("details");

                                    Intent eventintent = new Intent(con, ReceivedTicketDetailsActivity.class);
                                    // NEW_TASK lets startActivity work even when con is not an
                                    // Activity context.
                                    eventintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    eventintent.putExtra("EVENT_ID", eventObj.getString("master_event_id"));
                                    eventintent.putExtra("EVENT_NAME", eventObj.getString("event_heading"));
                                    eventintent.putExtra("EVENT_DATE", eventObj.getString("event_date"));
                                    eventintent.putExtra("EVENT_TIME", eventObj.getString("start_time"));
                                    eventintent.putExtra("BALANCE_TICKET", eventObj.getString("balance_qty"));
                                    eventintent.putExtra("RECEIVED_TICKET", eventObj.getString("received_qty"));
                                    eventintent.putExtra("RECEIVED_FROM", eventObj.getString("received_from"));
                                    eventintent.putExtra("RECEIVED_DATE", eventObj.getString("receive_date"));
                                    eventintent.putExtra("EVENT_LOCATION", eventObj.getString("event_location"));
                                    eventintent.putExtra("TICKET_PRICE", eventObj.getString("ticket_price"));
                                    eventintent.putExtra("SETTLED_BY_ME", eventObj.getString("total_settlement_by_me"));
                                    eventintent.putExtra("TOTAL_SETTLE", eventObj.getString("total_settlement"));
                                    eventintent.putExtra("PENDING_SETTLE", eventObj.getString("pending_settlements"));
                                    eventintent.putExtra("SETTLEMENT_DATE", eventObj.getString("settlement_date"));
                                    eventintent.putExtra("TOTAL_RETUNABLE", eventObj.getString("total_returnable"));
                                    eventintent.putExtra("RECEIVED_FROM_ID", eventObj.getString("received_from_id"));
                                    eventintent.putStringArrayListExtra("from_list", fromDetailsList);
                                    eventintent.putExtra("heading", showStaus);
                                    // Dismissed before the new screen starts, so the dialog is not
                                    // left behind over the list.
                                    maindialog.dismiss();
                                    con.startActivity(eventintent);

                                } else {
                                    maindialog.dismiss();
                                    Toast.makeText(con, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException mex) {
                                // Closes the dialog so the list is usable again; the user is shown
                                // no message for a malformed reply.
                                maindialog.dismiss();
                                mex.printStackTrace();
                            }
                        }

                        @Override
                        public void failCallback(String failData, boolean serverError) {
                            // A failed request only closes the dialog, with no toast and no retry.
                            maindialog.dismiss();
                        }
                    });

                    // The row's receiver id is sent under the key received_from_id, alongside the
                    // logged-in user's email and id from preferences. All pairs are added before
                    // sendAjax is called.
                    mySender.addNameValuePair("master_event_id", ReceivedTicket.getEventId());
                    mySender.addNameValuePair("received_from_id", ReceivedTicket.getReceiver_id());
                    mySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                    mySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    mySender.sendAjax();
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Required by OnAlertDialogButtonClickListener; the body is empty, so dialog button clicks
     * have no effect here.
     */
    @Override
    public void onButtonClick(AlertDialog mDialog, View v, int action, int position) {
    }

    @Override
    public int getItemCount() {
        return receiveTicket.size();
    }
}
