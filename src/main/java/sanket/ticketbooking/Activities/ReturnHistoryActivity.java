/*
 * Lists a user's ticket history in one RecyclerView, either tickets returned or tickets sold, from
 * JSON logs kept in PreferenceProvider. The mode comes from checkStatus: "3" selects the SOLD_LOG
 * section, and any other value selects the RETURN_TO_ME_LOGS section. At most one of the two
 * sections attaches an adapter. Each stored log is an object whose keys each map to one ticket's
 * object. Each ticket object is copied field by field into a pojo, and the filled list goes to the
 * matching adapter.
 */
package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.ReturnTicketAdpter;
import sanket.ticketbooking.Adapter.SoldTicketAdpater;
import sanket.ticketbooking.Pojos.ReturnTicketPojo;
import sanket.ticketbooking.Pojos.SoldTicketPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class ReturnHistoryActivity extends AppCompatActivity {
     /**
      * At most one of the two adapters is created per launch, chosen by checkStatus.
      */
     private ReturnTicketAdpter adapter;
    private SoldTicketAdpater soldAdapter;

    private RecyclerView recyclerView;
        private  ArrayList<ReturnTicketPojo> returnTicketPojosList;
    private  ArrayList<SoldTicketPojo> soldTicketPojoArrayList;
    /**
     * Mode code, read from the intent extra or from the stored preference: "3" means sold history,
     * and anything else means return history.
     */
    private String checkStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_history);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        Intent intent = getIntent();
        returnTicketPojosList = new ArrayList<>();
        soldTicketPojoArrayList = new ArrayList<>();
        // The title extra is read under the key "tittle"; without it the activity keeps its
        // default title.
        if(intent.hasExtra("tittle"))
            setTitle(intent.getStringExtra("tittle"));
        if(intent.hasExtra("checkstatus")){
            checkStatus =  intent.getStringExtra("checkstatus");
            // An extra that is present but null, or no extra at all, falls back to the stored
            // "returnStatus", which is saved with each stored log. checkStatus is used with
            // equals() below, so it must be non-null by then.
            if(checkStatus == null){
                checkStatus =  PreferenceProvider.get("returnStatus");
            }
        } else {
            checkStatus =  PreferenceProvider.get("returnStatus");
        }

        /*--------Returned history Section--------*/
        if(PreferenceProvider.contains("RETURN_TO_ME_LOGS") && !checkStatus.equals("3")) {
            // With no stored log, or a log that parses to an empty object, no adapter is attached
            // and the list stays blank with no toast.
            try {
                JSONObject historyObj = new JSONObject(PreferenceProvider.get("RETURN_TO_ME_LOGS"));
                if (historyObj.length() > 0) {
                    Iterator<String> iterator = historyObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Any missing field throws and is caught below. The throw happens before
                        // the adapter is attached, so one bad entry hides the whole list, and a
                        // toast tells of it.
                        JSONObject value = historyObj.getJSONObject(key);
                        ReturnTicketPojo returnTicketPojo = new ReturnTicketPojo();
                        returnTicketPojo.setEvent_city(value.getString("event_city"));
                        returnTicketPojo.setFunactionName(value.getString("event_type"));
                        returnTicketPojo.setEventId(value.getString("master_event_id"));
                        returnTicketPojo.setEvent_date(value.getString("event_date"));
                        returnTicketPojo.setEvent_heading(value.getString("event_heading"));
                        // An entry carrying both "returned_to" and "returned_from" keeps only
                        // returned_to. An entry carrying neither leaves both unset on the pojo.
                        if (value.has("returned_to")) {
                            returnTicketPojo.setReturn_to(value.getString("returned_to"));
                        } else if (value.has("returned_from")) {
                            returnTicketPojo.setReturn_from(value.getString("returned_from"));
                        }

                        returnTicketPojo.setReturn_qty(value.getString("returned_qty"));
                        returnTicketPojo.setReturn_date(value.getString("return_date"));
                        // start_time goes through MyLocalProvider.convertDate before display. The
                        // sold section, by contrast, stores event_start_time as it comes.
                        returnTicketPojo.setStart_time(MyLocalProvider.convertDate(value.getString("start_time")));
                        returnTicketPojo.setEvent_location(value.getString("event_location"));
                        returnTicketPojo.setTicket_price(value.getString("ticket_price"));

                        returnTicketPojosList.add(returnTicketPojo);
                    }
                    // checkStatus is handed on, so the adapter sees the same mode that chose this
                    // section.
                    adapter = new ReturnTicketAdpter(this, returnTicketPojosList,checkStatus,this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // Also reached when the stored string itself is not valid JSON, because the
                // JSONObject constructor throws before any entry is read.
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        }

        /*---setting sold event section-----*/
        if(PreferenceProvider.contains("SOLD_LOG") && checkStatus.equals("3")) {
            // Same rule as the return section: one entry missing any of these fields throws, no
            // adapter is attached, and only the toast appears.
            try {
                JSONObject soldObj = new JSONObject(PreferenceProvider.get("SOLD_LOG"));
                Logger.error("Sold date " +soldObj);
                if (soldObj.length() > 0) {
                    Iterator<String> iterator = soldObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject value = soldObj.getJSONObject(key);
                        SoldTicketPojo soldTicketPojo = new SoldTicketPojo();
                        soldTicketPojo.setEvent_name(value.getString("event_name"));
                        soldTicketPojo.setEvent_date(value.getString("event_date"));
                        soldTicketPojo.setEvent_start_time(value.getString("event_start_time"));
                        soldTicketPojo.setEvent_city(value.getString("event_city"));
                        soldTicketPojo.setFunactionName(value.getString("event_type"));
                        soldTicketPojo.setSaled_date(value.getString("saled_date"));
                        soldTicketPojo.setSaled_to(value.getString("saled_to"));
                        soldTicketPojo.setPayment_mode(value.getString("payment_mode"));
                        soldTicketPojo.setEvent_location(value.getString("event_location"));
                        soldTicketPojo.setPayment_mode(value.getString("payment_mode"));
                        soldTicketPojo.setPrice(value.getString("price"));
                        soldTicketPojo.setIsSms(value.getString("isSms"));
                        soldTicketPojo.setTicketId(value.getString("ticket_id"));
                        soldTicketPojo.setMaster_event_id(value.getString("master_event_id"));
                        soldTicketPojoArrayList.add(soldTicketPojo);
                    }
                    // The mode is passed as the literal "3", which equals checkStatus whenever
                    // this section runs.
                    soldAdapter = new SoldTicketAdpater(this, soldTicketPojoArrayList, "3",this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(soldAdapter);
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
