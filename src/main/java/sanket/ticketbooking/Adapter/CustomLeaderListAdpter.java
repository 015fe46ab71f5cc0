/*
 * Shows a list of strings in a layout chosen by the caller, writing each string into that layout's
 * view with id textView. The items are kept in leaderList rather than in ArrayAdapter's own
 * storage, so getCount and getView both read that list.
 */
package sanket.ticketbooking.Adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sanket.ticketbooking.R;
import sanket.ticketbooking.utils.Logger;

public class CustomLeaderListAdpter extends ArrayAdapter<String> {

    @LayoutRes
    private int resourceId;
    private ArrayList<String> leaderList;
    private Context context;

    public CustomLeaderListAdpter(@NonNull Context context, @LayoutRes int resource, ArrayList<String> userList) {
        // No items are passed to the superclass, so without the getCount override the adapter
        // would report zero rows.
        super(context, resource);
        this.leaderList = userList;
        this.resourceId = resource;
    }

    @Override
    public int getCount() {
        return leaderList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates a new one only when convertView
        // is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        }

        // The layout given as resource must contain a TextView with id textView for this lookup to
        // find it.
        TextView mytext = (TextView) convertView.findViewById(R.id.textView);
        mytext.setText(leaderList.get(position));
        mytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only writes a log line; it does not select or open anything.
                Logger.error("check click ");
            }
        });

        return convertView;
    }
}
