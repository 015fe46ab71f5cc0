/*
 * Lists strings in rows of dialog_single_view, and tapping a row's text shows a toast such as
 * "selected Pune" for a row bound to "Pune". Each holder registers itself as the click listener
 * once, when it is created, and reads the text at click time, so a reused holder reports whatever
 * text it is currently bound to.
 */
package sanket.ticketbooking.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sanket.ticketbooking.R;

public class DialogViewListAdpter extends RecyclerView.Adapter<DialogViewListAdpter.MyViewHolder> {

    /**
     * Needed by the toast in the holder's click handler, since the inner holder uses it from the
     * enclosing adapter.
     */
    private Context con;
    private ArrayList<String> cityList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView data;

        public MyViewHolder(View view) {
            super(view);
            data = (TextView) view.findViewById(R.id.data);
            // Registered in the constructor rather than in onBindViewHolder, so the listener is
            // attached once per holder instead of on every bind.
            data.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // R.id.data is the only view registered with this listener, so any other id falls
            // through without action.
            switch (v.getId()) {
                case R.id.data:
                    Toast.makeText(con, "selected " + data.getText().toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    public DialogViewListAdpter(Context context, ArrayList<String> cityList) {
        this.con = context;
        this.cityList = cityList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_single_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.data.setText(cityList.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list, so an empty list shows no rows.
        return cityList.size();
    }
}
