/*
 * Turns a list of TransferTicketPojo rows into RecyclerView items showing heading, city, function,
 * quantity and recipient. Tapping a row's header opens a cancelable details dialog filled only
 * from that row's pojo. Unlike the sold-ticket adapter, it makes no network call and needs no user
 * preferences. The passed Context builds the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sanket.ticketbooking.Pojos.TransferTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;

public class TransferedTicketAdapter extends RecyclerView.Adapter<TransferedTicketAdapter.MyViewHolder> implements OnAlertDialogButtonClickListener {

    /**
     * The caller's list is stored by reference, not copied, so the adapter must be notified after
     * the list changes.
     */
    private ArrayList<TransferTicketPojo> transferedTicket;  //list of transfered ticket
    private Context con;
    private String showStaus;
    private Activity mActivity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView functionName,ticketCount,eventName;
        /**
         * These two are private, but Java lets the enclosing adapter read an inner class's private
         * fields, so onBindViewHolder can still set them.
         */
        private TextView eventLocation,eventCity;
        public RelativeLayout eventNameRelative;
        public MyViewHolder(View view) {
            super(view);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventCity = (TextView) view.findViewById(R.id.eventCity);
            ticketCount = (TextView) view.findViewById(R.id.ticketCount);
            eventName = (TextView) view.findViewById(R.id.eventName);
            eventNameRelative = (RelativeLayout)view.findViewById(R.id.eventNameRelative);
            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
        }
    }


    public TransferedTicketAdapter(Context con, ArrayList<TransferTicketPojo> transferedTicket, String showStaus, Activity mActivity) {
        this.con = con;
        this.transferedTicket = transferedTicket;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transfer_sell_ticket_log_single_view, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can capture it; rebinding replaces the listener, so a
        // recycled holder shows the current row's details.
        final TransferTicketPojo transferedTicketPojo = transferedTicket.get(position);
        holder.eventLocation.setText(transferedTicketPojo.getEvent_heading());
        holder.eventCity.setText(transferedTicketPojo.getEvent_city());
        holder.functionName.setText(transferedTicketPojo.getFunctionName());
        // The quantity is shown exactly as the pojo returns it, with no unit or formatting added.
        holder.ticketCount.setText(transferedTicketPojo.getTransfered_qty());
        // Despite its name, eventName shows the recipient, while the event heading goes into
        // eventLocation just above.
        holder.eventName.setText(transferedTicketPojo.getTransfered_to());

        //----------On list Item Click popup dialog box will open----------//
        holder.eventNameRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //adding dialog box to list click
                final Dialog dialog = new Dialog(con);
                //inflating the dialog with the structure
                dialog.setContentView(R.layout.dialogue_event_ticket_transfer_details);
                // The dialog can be closed with back or an outside touch; it has no explicit close
                // button wired here.
                dialog.setCancelable(true);
                //setting the dialogbox methods to the XML elements which
                // we have added in the dialog box structure
                TextView eventname = (TextView) dialog.findViewById(R.id.eventName);
                TextView eventdate = (TextView) dialog.findViewById(R.id.eventDate);
                TextView eventTime = (TextView) dialog.findViewById(R.id.eventTime);
                TextView transferedTo = (TextView) dialog.findViewById(R.id.transferedTo);
                TextView selected = (TextView) dialog.findViewById(R.id.transferCount);
                TextView selectedDate = (TextView) dialog.findViewById(R.id.transferedDate);

                eventname.setText(": " + transferedTicketPojo.getEvent_heading());
                eventdate.setText(": " + transferedTicketPojo.getEvent_date());
                // The start time is shown raw, unlike the sold-ticket details dialog, which passes
                // it through convertDate.
                eventTime.setText(": " + transferedTicketPojo.getStart_time());

                // A null or empty email shows only the name, as ": name"; otherwise both appear,
                // as ": name / email".
                if(transferedTicketPojo.getPassed_to_email() != null && !transferedTicketPojo.getPassed_to_email().isEmpty()) {
                    transferedTo.setText(": " + transferedTicketPojo.getTransfered_to() + " / " + transferedTicketPojo.getPassed_to_email());
                }else
                {
                    transferedTo.setText(": " + transferedTicketPojo.getTransfered_to());
                }


                selected.setText(": " + transferedTicketPojo.getTransfered_qty());
                selectedDate.setText(": " + transferedTicketPojo.getTransfered_date());

                dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is exactly the list size; a null list would throw here.
        return transferedTicket.size();
    }


    @Override
    public void onButtonClick(AlertDialog dialog, View v, int buttonIndex, int itemIndex) {

    }
}
