/*
 * Lists ticket transfers by rebuilding them from the TRANSFRED_LOG_JSON string in preferences; no
 * request is made. It builds one TransferTicketPojo per entry and shows them in a RecyclerView
 * through TransferedTicketAdapter. The stored value is a JSON object whose keys are ignored and
 * whose values each hold one transfer's fields.
 */
package sanket.ticketbooking.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.TransferedTicketAdapter;
import sanket.ticketbooking.Pojos.TransferTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.utils.MyLocalProvider;

public class TransferedLogActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<TransferTicketPojo> transferedTicketPojoslist;
    private String checkStatus;
    private TransferedTicketAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfered_log);

        transferedTicketPojoslist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        setTitle("Ticket/s Distributed by Me");

        // With no stored log, or an empty object, no adapter is attached and the list stays blank.
        if (PreferenceProvider.contains("TRANSFRED_LOG_JSON")) {

            try {
                JSONObject eventJsonObject = new JSONObject(PreferenceProvider.get("TRANSFRED_LOG_JSON"));
                if (eventJsonObject.length() > 0) {
                    Iterator iterator = eventJsonObject.keys();

                    // Every field is read with getString, so one entry missing any field throws
                    // and aborts the whole loop.
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        JSONObject eventObject = eventJsonObject.getJSONObject(key);
                        TransferTicketPojo task = new TransferTicketPojo();
                        task.setEventId(eventObject.getString("master_event_id"));
                        task.setEvent_date(eventObject.getString("event_date"));
                        task.setEvent_heading(eventObject.getString("event_heading"));
                        task.setTransfered_to(eventObject.getString("passed_to"));
                        task.setTransfered_qty(eventObject.getString("passed_qty"));
                        task.setTransfered_date(eventObject.getString("passed_date"));
                        task.setPassed_to_email(eventObject.getString("passed_to_email"));
                        // Only start_time goes through MyLocalProvider.convertDate; event_date and
                        // passed_date are shown as stored.
                        task.setStart_time(MyLocalProvider.convertDate(eventObject.getString("start_time")));
                        task.setEvent_location(eventObject.getString("event_location"));
                        task.setEvent_city(eventObject.getString("event_city"));
                        task.setFunactionName(eventObject.getString("event_type"));
                        transferedTicketPojoslist.add(task);
                    }

                    // The adapter is created after the loop, so it receives the complete list.
                    // Because it is built inside the try, a JSONException anywhere above leaves
                    // the screen with no adapter.
                    adapter = new TransferedTicketAdapter(this,transferedTicketPojoslist,"1", this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapter);

                }

            } catch (JSONException e) {
            }
        }


    }
}
