/*
 * Lists returned ticket records in a RecyclerView and, when a row's header is tapped, shows a
 * dialog with that return's event, direction, quantity, date and price. Nothing is sent to a
 * server: every value comes from the ReturnTicketPojo captured when the row was bound. The
 * showStaus string given at construction decides whether the dialog reports who returned the
 * tickets or who they were returned to.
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

import sanket.ticketbooking.Pojos.ReturnTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;

public class ReturnTicketAdpter extends RecyclerView.Adapter<ReturnTicketAdpter.MyViewHolder> implements OnAlertDialogButtonClickListener {
    private ArrayList<ReturnTicketPojo> returnTicket;
    private Context con;
    /**
     * Only "1" is tested: it shows "Returned From" with return_from; any other value shows
     * "Returned To" with return_to.
     */
    private String showStaus;
    private Activity mActivity;

    public ReturnTicketAdpter(Context con, ArrayList<ReturnTicketPojo> returnTicket, String showStaus, Activity mActivity) {
        this.con = con;
        this.returnTicket = returnTicket;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
    }

    /**
     * Holds the row views found once per inflated layout so rebinding only sets text and the click
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventName, eventLocation, ticketCount, functionName, eventCity;
        public RelativeLayout eventNameRelative;

        public MyViewHolder(View view) {
            super(view);
            eventName = (TextView) view.findViewById(R.id.eventName);
            eventLocation = (TextView) view.findViewById(R.id.eventLocation);
            eventNameRelative = (RelativeLayout) view.findViewById(R.id.eventNameRelative);
            ticketCount = (TextView) view.findViewById(R.id.ticketCount);
            functionName = (TextView) view.findViewById(R.id.functionName);
            eventCity = (TextView) view.findViewById(R.id.eventCity);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.return_ticket_single_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener keeps this row's pojo; a recycled holder gets a new listener
        // on its next bind.
        final ReturnTicketPojo returnTicketPojo = returnTicket.get(position);
        holder.eventName.setText(returnTicketPojo.getEvent_heading());
        holder.eventLocation.setText(returnTicketPojo.getEvent_location());
        holder.eventCity.setText(returnTicketPojo.getEvent_city());
        holder.functionName.setText(returnTicketPojo.getFunctionName());

        holder.ticketCount.setText(returnTicketPojo.getReturn_qty());
        holder.eventNameRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built from con on every tap; it is cancelable so back or an
                // outside tap closes it.
                final Dialog dialog = new Dialog(con);
                dialog.setContentView(R.layout.dialog_return_log);
                dialog.setCancelable(true);

                TextView eventName = (TextView) dialog.findViewById(R.id.eventName);
                TextView eventDate = (TextView) dialog.findViewById(R.id.eventDate);
                TextView eventTime = (TextView) dialog.findViewById(R.id.eventTime);
                TextView returnedComment = (TextView) dialog.findViewById(R.id.returnTitle);
                TextView returnedFrom = (TextView) dialog.findViewById(R.id.returnTo);
                TextView returnCount = (TextView) dialog.findViewById(R.id.returnCount);
                TextView returnDate = (TextView) dialog.findViewById(R.id.returnDate);
                TextView ticketPrice = (TextView) dialog.findViewById(R.id.ticketPrice);

                // Each value gets a ": " prefix, e.g. a heading "Gala Night" is shown as ": Gala
                // Night".
                eventName.setText(": " + returnTicketPojo.getEvent_heading());
                eventDate.setText(": " + returnTicketPojo.getEvent_date());
                eventTime.setText(": " + returnTicketPojo.getStart_time());

                if(showStaus.equals("1")){
                    returnedComment.setText("Returned From");
                    returnedFrom.setText(": "+returnTicketPojo.getReturn_from());

                } else {
                    returnedComment.setText("Returned To");
                    returnedFrom.setText(": "+returnTicketPojo.getReturn_to());
                }

                // A return_qty of "5" is shown as ": 5 Ticket/s".
                returnCount.setText(": "+returnTicketPojo.getReturn_qty()+" Ticket/s");

                // Only the date has a null fallback; the other fields go through string
                // concatenation, which prints a null value as "null".
                if(returnTicketPojo.getReturn_date()!=null)
                returnDate.setText(": "+returnTicketPojo.getReturn_date());
                else
                    returnDate.setText(": Not Avaialble");
                // A ticket price of "250" is shown as ": ₹ 250".
                ticketPrice.setText(": \u20B9 "+returnTicketPojo.getTicket_price());
                           dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return returnTicket.size();
    }

    /**
     * Required by OnAlertDialogButtonClickListener; the body is empty.
     */
    @Override
    public void onButtonClick(AlertDialog alertDialog, View buttonView, int which, int pos) {

    }


}
