/*
 * Turns a list of SoldTicketPojo rows into RecyclerView items and wires two actions on each row.
 * The send button is visible only when isSms is "1". Tapping it posts the user and ticket
 * identifiers through VolleySender while a blocking loading dialog is up, then swaps that dialog
 * for a status dialog or a toast. Tapping the row header opens a details dialog filled from the
 * same pojo, with no network call. The Context passed in builds dialogs, the request and
 * success-path toasts, while the Activity supplies the failure toasts and their strings.
 */
package sanket.ticketbooking.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Pojos.SoldTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.MyLocalProvider;

public class SoldTicketAdpater extends RecyclerView.Adapter<SoldTicketAdpater.MyViewHolder> implements OnAlertDialogButtonClickListener {

    /**
     * The constructor stores the caller's list reference, so edits to that list reach getItemCount
     * and onBindViewHolder, but RecyclerView redraws only after the adapter is notified.
     */
    private ArrayList<SoldTicketPojo> soldTicketList;
    private String showStaus;
    /**
     * Every Dialog here is built from this context, and a Dialog needs a window to attach to, so
     * this should be an Activity context.
     */
    private Context con;
    /**
     * Read only in failCallback, for the toast and its string resources.
     */
    private Activity mActivity;

    /**
     * Looks up each child view once per inflated item, so a rebind only sets text, visibility and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventName, eventCity, eventLocation, functionName, ticketCount;
        public Button getTicket;
        public RelativeLayout eventNameRelative;

        public MyViewHolder(View view) {
            super(view);
            eventName = (TextView) view.findViewById(R.id.eventName);
            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
            eventNameRelative = (RelativeLayout) view.findViewById(R.id.eventNameRelative);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventCity = (TextView) view.findViewById(R.id.eventCity);
            ticketCount = (TextView) view.findViewById(R.id.ticketCount);
            getTicket = (Button) view.findViewById(R.id.getTicket);
        }
    }


    /**
     * Arguments are stored without null checks; a null list makes getItemCount throw.
     */
    public SoldTicketAdpater(Context con, ArrayList<SoldTicketPojo> soldTicketList, String showStaus, Activity mActivity) {
        this.con = con;
        this.soldTicketList = soldTicketList;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the view itself, while the parent still lets
        // the item's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.return_ticket_single_view, parent, false);
        return new MyViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the listeners below can capture it; every bind replaces both
        // listeners, so a recycled holder acts on the current row's pojo.
        final SoldTicketPojo soldTicketPojo = soldTicketList.get(position);
        holder.eventCity.setText(soldTicketPojo.getEvent_city());
        holder.functionName.setText(soldTicketPojo.getFunctionName());
        // The count field stays hidden because each sold row stands for one ticket; the details
        // dialog always shows "1 Ticket".
        holder.ticketCount.setVisibility(View.GONE);
        holder.eventLocation.setText(soldTicketPojo.getEvent_name());
        holder.eventName.setText("To : " + soldTicketPojo.getSaled_to());

        // Only the exact string "1" shows the button, and any other value hides it; a null isSms
        // would throw here during bind.
        if (soldTicketPojo.getIsSms().equals("1")) {
            holder.getTicket.setVisibility(View.VISIBLE);
        } else {
            holder.getTicket.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the button is visible; a GONE button receives no
        // clicks.
        holder.getTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog maindialog;
                // Both cancel flags are off, so the user cannot start a second request while one
                // is pending; the dialog closes only through dismiss() in one of the two
                // callbacks.
                maindialog = new Dialog(con);
                maindialog.setContentView(R.layout.dialog_popup_loading);
                maindialog.setCancelable(false);
                maindialog.setCanceledOnTouchOutside(false);
                TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
                loadingMessage.setText("Sending mail....");
                maindialog.show();
                // The name-value pairs are added after construction, so they must all be in place
                // before sendAjax() is called at the end of this handler.
                VolleySender volleySender = new VolleySender(con, UrlHelper.getSendMailApi(), new VolleyCallbacks() {
                    @Override
                    public void successCallback(String responseData) {
                        maindialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(responseData);
                            // With no "status" key nothing is shown after the loader closes. A
                            // missing "message" throws before show(), and the catch shows a toast
                            // instead of the status dialog.
                            if (jobj.has("status")) {


                                // Only the presence of "status" is checked, never its value, so
                                // the server's "message" text is shown for failures as well as
                                // successes.
                                final Dialog dialog = new Dialog(con);
                                dialog.setContentView(R.layout.custom_default_status);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                Button okBtn = (Button) dialog.findViewById(R.id.btnOk);
                                TextView heading = (TextView) dialog.findViewById(R.id.textHeading);
                                TextView statusMessage = (TextView) dialog.findViewById(R.id.statusMessage);
                                heading.setText("Status");
                                statusMessage.setText(jobj.getString("message"));
                                // With both cancel flags off, this Ok button is the only way to
                                // close the status dialog.
                                okBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(con, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failCallback(String errorData, boolean serverError) {
                        maindialog.dismiss();
                        // The toast depends on current connectivity, not on serverError.
                        if (MyLocalProvider.isConnected()) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Email and user id are read from preferences at click time, so they reflect the
                // account that is signed in when the button is tapped.
                volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                volleySender.addNameValuePair("ticket_id", soldTicketPojo.getTicketId());
                volleySender.addNameValuePair("master_event_id", soldTicketPojo.getMaster_event_id());

                volleySender.sendAjax();
            }
        });


        //----------On list Item Click popup dialog box will open----------//
        holder.eventNameRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //adding dialog box to list click
                final Dialog dialog = new Dialog(con);
                //inflating the dialog with the structure
                dialog.setContentView(R.layout.sold_log_details);
                // Unlike the loading and status dialogs, this one can be dismissed with back or an
                // outside touch.
                dialog.setCancelable(true);
                //setting the dialogbox methods to the XML elements which
                // we have added in the dialog box structure
                TextView eventname = (TextView) dialog.findViewById(R.id.eventName);
                TextView eventdate = (TextView) dialog.findViewById(R.id.eventDate);
                TextView eventTime = (TextView) dialog.findViewById(R.id.eventTime);
                TextView returnTitle = (TextView) dialog.findViewById(R.id.returnTitle);
                TextView returnTo = (TextView) dialog.findViewById(R.id.returnTo);
                TextView returnCount = (TextView) dialog.findViewById(R.id.returnCount);
                TextView returnDate = (TextView) dialog.findViewById(R.id.returnDate);

                TextView ticketprice = (TextView) dialog.findViewById(R.id.ticketPrice);
                TextView title = (TextView) dialog.findViewById(R.id.returnTitles);

                TextView payMode = (TextView) dialog.findViewById(R.id.payMode);
                TextView soldType = (TextView) dialog.findViewById(R.id.soldType);

                eventname.setText(": " + soldTicketPojo.getEvent_name());
                eventdate.setText(": " + soldTicketPojo.getEvent_date());
                // The start time goes through MyLocalProvider.convertDate, while the event date is
                // shown exactly as stored.
                eventTime.setText(": " + MyLocalProvider.convertDate(soldTicketPojo.getEvent_start_time()));
                // The layout's fields are named for returns, so their titles are rewritten here
                // with sale wording.
                returnTitle.setText("Sold to");
                returnTo.setText(": " + soldTicketPojo.getSaled_to());

                title.setText("Ticket/s Sold");
                returnCount.setText(": 1 Ticket");

                // A null sale date shows ": Not Avaialble", but an empty string passes the check
                // and shows just ": ".
                if (soldTicketPojo.getSaled_date() != null) {
                    returnDate.setText(": " + soldTicketPojo.getSaled_date());
                } else {
                    returnDate.setText(": Not Avaialble");
                }


                // The isSms rule that controls the send button also picks the label, so a row
                // shows "SMS" exactly when that button is visible.
                if (soldTicketPojo.getIsSms().equals("1")) {
                    soldType.setText(": SMS");
                } else {
                    soldType.setText(": Email");
                }


                ticketprice.setText(": ₹ " + soldTicketPojo.getPrice());
                // Only "0" counts as cash; every other code, including unexpected ones, shows the
                // online label, and a null mode throws.
                if (soldTicketPojo.getPayment_mode().equals("0")) {
                    payMode.setText(": Cash");
                } else {
                    payMode.setText(": Online to BWW");
                }

                dialog.show();

            }
        });

    }


    @Override
    public int getItemCount() {

        // There are no header or footer items, so the count is exactly the list size.
        return soldTicketList.size();

    }

    /**
     * The listener interface is implemented with an empty body, so alert-dialog clicks routed to
     * this adapter do nothing.
     */
    @Override
    public void onButtonClick(AlertDialog dialog, View v, int buttonIndex, int itemIndex) {

    }
}
