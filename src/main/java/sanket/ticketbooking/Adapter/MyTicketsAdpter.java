/*
 * Feeds a RecyclerView with ticket rows in one of two modes fixed at construction: with showStaus
 * "0" it binds the user's own tickets, and with "1" the forwarded ones. getItemCount and
 * onBindViewHolder both branch on that same string, so the list passed to the constructor must
 * match it. For own tickets, the payment mode and paid flag decide whether the row offers a pay
 * button or a ticket button, and each opens WebViewActivity with extras taken from that row. For
 * forwarded tickets the button becomes Resend, which sends the ticket's ids through VolleySender
 * and shows the server's status in a dialog that closes the activity.
 */
package sanket.ticketbooking.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Activities.MyTicketsActivity;
import sanket.ticketbooking.Activities.WebViewActivity;
import sanket.ticketbooking.Pojos.ForwadedTicketPojo;
import sanket.ticketbooking.Pojos.MyTicketsPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.MyLocalProvider;

public class MyTicketsAdpter extends RecyclerView.Adapter<MyTicketsAdpter.MyViewHolder> implements OnAlertDialogButtonClickListener {
    /**
     * Set only by the first constructor; it stays null when the adapter was built with forwarded
     * tickets.
     */
    private ArrayList<MyTicketsPojo> myTicketsPojoArrayList;
    /**
     * Set only by the second constructor; null otherwise.
     */
    private ArrayList<ForwadedTicketPojo> myForwadedTicketsPojosList;
    /**
     * Compared with "0" and "1" in binding and counting, so it must not be null, since equals is
     * called on it. Any other value makes onBindViewHolder bind nothing while getItemCount still
     * counts myTicketsPojoArrayList.
     */
    private String showStaus;
    private Context con;
    /**
     * Used to start WebViewActivity, build the resend dialog and show the failure toasts; con is
     * the Intent's context and the context of the other toasts.
     */
    private Activity mActivity;

    public MyTicketsAdpter(Context con, ArrayList<MyTicketsPojo> myTicketsPojoArrayList, String showStaus, Activity mActivity) {
        this.con = con;
        this.myTicketsPojoArrayList = myTicketsPojoArrayList;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
    }

    /**
     * Taking MyTicketsActivity rather than Activity keeps the two overloads distinct, since both
     * list parameters erase to ArrayList.
     */
    public MyTicketsAdpter(Context con, ArrayList<ForwadedTicketPojo> myForwadedTicketsPojosList, String showStaus, MyTicketsActivity mActivity) {
        this.con = con;
        this.myForwadedTicketsPojosList = myForwadedTicketsPojosList;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself once the holder
        // is returned.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ticket_single_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Both branches set every click listener again on each bind, so a recycled holder's
        // buttons act on the row now shown, not the one it held before.
        if (showStaus.equals("0")) {
            final MyTicketsPojo myTicketsPojo = myTicketsPojoArrayList.get(position);
            holder.eventCity.setText(myTicketsPojo.getEvent_city());
            holder.functionName.setText(myTicketsPojo.getFunctionName());
            holder.eventLocation.setText(myTicketsPojo.getEvent_heading());
            holder.eventName.setText(myTicketsPojo.getEvent_venue());

            // Payment mode "1" with paid "1", or payment mode "0" on its own, shows the ticket
            // button; payment mode "1" with paid "0" shows only the pay button. Any other
            // combination leaves the buttons and the number as the recycled holder last had them.
            if (myTicketsPojo.getPayment_mode().equals("1")) {
                if (myTicketsPojo.getPaid().equals("1")) {
                    holder.payNow.setVisibility(View.GONE);
                    holder.btngetTicket.setVisibility(View.VISIBLE);
                    // The number is shown only when it is non-null and non-empty; for example
                    // "A12" is displayed as "No. : A12".
                    if (myTicketsPojo.getTicket_random_number() != null && !myTicketsPojo.getTicket_random_number().isEmpty()) {
                        holder.ticketNumber.setVisibility(View.VISIBLE);
                        holder.ticketNumber.setText("No. : " + myTicketsPojo.getTicket_random_number());
                    } else {
                        holder.ticketNumber.setVisibility(View.GONE);
                    }
                } else if (myTicketsPojo.getPaid().equals("0")) {
                    holder.payNow.setVisibility(View.VISIBLE);
                    holder.btngetTicket.setVisibility(View.GONE);
                    holder.ticketNumber.setVisibility(View.GONE);
                }

            } else if (myTicketsPojo.getPayment_mode().equals("0")) {
                holder.payNow.setVisibility(View.GONE);
                holder.btngetTicket.setVisibility(View.VISIBLE);
                if (myTicketsPojo.getTicket_random_number() != null && !myTicketsPojo.getTicket_random_number().isEmpty()) {
                    holder.ticketNumber.setVisibility(View.VISIBLE);
                    holder.ticketNumber.setText("No. : " + myTicketsPojo.getTicket_random_number());
                } else {
                    holder.ticketNumber.setVisibility(View.GONE);
                }
            }

            holder.payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at click time, not at bind time, so a row bound
                    // while offline can still open the page once the connection returns.
                    if (MyLocalProvider.isConnected()) {
                        // paid "0", the encrypted request, the access code and the amount go to
                        // WebViewActivity as string extras, along with getPaymentUrl as the page
                        // to load.
                        Intent intent = new Intent(con, WebViewActivity.class);
                        intent.putExtra("title", "Pay Online");
                        intent.putExtra("paid", "0");
                        intent.putExtra("url_ticket", myTicketsPojo.getPaymentUrl());
                        intent.putExtra("encRequest", myTicketsPojo.getEncryptParam());
                        intent.putExtra("access_code", myTicketsPojo.getAccess_code());
                        intent.putExtra("amount", myTicketsPojo.getPrice());
                        mActivity.startActivity(intent);
                    } else {
                        Toast.makeText(con, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });

            holder.btngetTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyLocalProvider.isConnected()) {
                        // Unlike the pay flow, this passes paid "1", the ticket link and the
                        // ticket and event ids, and no payment fields.
                        Intent intent = new Intent(con, WebViewActivity.class);
                        intent.putExtra("title", "My Ticket");
                        intent.putExtra("paid", "1");
                        intent.putExtra("url_ticket", myTicketsPojo.getTicket_link());
                        intent.putExtra("ticket_id", myTicketsPojo.getTicket_id());
                        intent.putExtra("master_event_id", myTicketsPojo.getMaster_event_id());
                        mActivity.startActivity(intent);
                    } else {
                        Toast.makeText(con, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else if (showStaus.equals("1")) {
            final ForwadedTicketPojo forwadedTicketPojo;
            forwadedTicketPojo = myForwadedTicketsPojosList.get(position);


            // eventCity is hidden, and nothing in this branch shows it again; an adapter never
            // switches branches because showStaus is set once.
            holder.eventCity.setVisibility(View.GONE);
            holder.functionName.setText(forwadedTicketPojo.getEvent_location());
            holder.eventLocation.setText(forwadedTicketPojo.getEvent_heading());
            // In this mode eventName shows the recipient from getPassed_to, and functionName shows
            // the event location.
            holder.eventName.setText(forwadedTicketPojo.getPassed_to());
            holder.payNow.setVisibility(View.GONE);
            holder.btngetTicket.setVisibility(View.VISIBLE);
            // The button that opens a ticket in the other branch is relabelled here and rewired to
            // resend.
            holder.btngetTicket.setText("Resend");
            holder.btngetTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyLocalProvider.isConnected()) {
                        // The callbacks capture forwadedTicketPojo from the bind that set this
                        // listener, so a response belongs to the row that was clicked even if the
                        // holder is rebound before it arrives.
                        VolleySender volleySender = new VolleySender(con, UrlHelper.getResendForwadedTicket(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A dialog appears only if the response has "status". If
                                    // "message" is missing, getString throws, and the catch shows
                                    // a toast instead of the dialog.
                                    if (jsonObject.has("status")) {
                                        final Dialog dialog = new Dialog(mActivity);
                                        dialog.setContentView(R.layout.custom_default_status);
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                                        TextView textHeading = (TextView) dialog.findViewById(R.id.textHeading);
                                        TextView statusMessage = (TextView) dialog.findViewById(R.id.statusMessage);
                                        textHeading.setText("Status");
                                        statusMessage.setText(jsonObject.getString("status") + " : " + jsonObject.getString("message"));
                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Dismissing and then finishing the hosting activity
                                                // leaves the screen instead of updating this row.
                                                mActivity.finish();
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
                            public void failCallback(String response, boolean serverError) {
                                // The serverError flag is not read; the message depends on
                                // connectivity when the failure arrives: server_error if still
                                // online, internet_error if not.
                                if (MyLocalProvider.isConnected()) {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // The email and user id come from stored preferences, and the three ids
                        // identify the forwarded ticket row; every pair must be added before
                        // sendAjax is called.
                        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        volleySender.addNameValuePair("master_event_id", forwadedTicketPojo.getMaster_event_id());
                        volleySender.addNameValuePair("ticket_id", forwadedTicketPojo.getTicket_id());
                        volleySender.addNameValuePair("row_id", forwadedTicketPojo.getRow_id());
                        volleySender.sendAjax();
                    } else {
                        Toast.makeText(con, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Counts the list that onBindViewHolder reads in this mode; every value other than "1"
        // counts myTicketsPojoArrayList.
        if (showStaus.equals("1")) {
            return myForwadedTicketsPojosList.size();
        } else {
            return myTicketsPojoArrayList.size();
        }

    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v, int which, int position) {

    }


    /**
     * Looks up the row's views once per inflated layout so that binding can reuse them; an id
     * missing from my_ticket_single_view leaves its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventName;
        public TextView eventLocation;
        public TextView functionName;
        public TextView eventCity;
        public Button payNow;
        public Button btngetTicket;
        public TextView ticketNumber;


        public MyViewHolder(final View view) {
            super(view);
            ticketNumber = (TextView) view.findViewById(R.id.ticketNumber);
            eventName = (TextView) view.findViewById(R.id.eventName);
            payNow = (Button) view.findViewById(R.id.payNow);
            btngetTicket = (Button) view.findViewById(R.id.getTicket);
            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventCity = (TextView) view.findViewById(R.id.eventCity);
        }


    }
}
