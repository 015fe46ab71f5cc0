/*
 * Lists names from a caller-supplied string list in balance_from_main_list rows, numbering them
 * from 1. The constructor stores the list reference itself, so getItemCount and binding both
 * follow whatever the caller's list holds. The OnAlertDialogButtonClickListener callback has an
 * empty body.
 */
package sanket.ticketbooking.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;

public class FromListAdpater extends RecyclerView.Adapter<FromListAdpater.MyViewHolder> implements OnAlertDialogButtonClickListener {

    private ArrayList<String> myfromList;
    private Context con;
    private Activity mActivity;
    private String showStaus;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView eventName;
        public Button btngetTicket, payNow;

        /**
         * Only eventName is looked up from the row layout.
         */
        public MyViewHolder(View view) {
            super(view);
            eventName = (TextView) view.findViewById(R.id.eventName);
        }
    }


    public FromListAdpater(Context context, ArrayList<String> fromList, String showStatus, Activity mActivity) {
        this.con = context;
        this.myfromList = fromList;
        this.showStaus = showStatus;
        this.mActivity = mActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_from_main_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Shown numbers start at 1: position 0 holding "Agent A" is shown as "1 ) Agent A".
        holder.eventName.setText((position + 1) + " ) " + myfromList.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return myfromList.size();
    }

    /**
     * Empty implementation of the listener interface, so button clicks reported to this adapter
     * change nothing.
     */
    @Override
    public void onButtonClick(AlertDialog mDialog, View v, int action, int position) {

    }
}
