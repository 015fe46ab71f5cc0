/*
 * Shows tickets in a RecyclerView in one of two modes held in checkStatus. In mode "0", the
 * default, the booked tickets are fetched again on every onResume and cached under MY_TICKETS. In
 * mode "1", forwarded tickets already cached under MY_FORWARDED_TICKETS are rendered with no
 * request. updateView is the single renderer. It rebuilds the lists, parses the cached JSON for
 * the current mode, and installs a new MyTicketsAdpter holding this activity. The mode is set in
 * onCreate, which always runs before the onResume that reads it.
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

import sanket.ticketbooking.Adapter.MyTicketsAdpter;
import sanket.ticketbooking.Pojos.ForwadedTicketPojo;
import sanket.ticketbooking.Pojos.MyTicketsPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class MyTicketsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private MyTicketsAdpter adapter;
    private ArrayList<MyTicketsPojo> myTicketsPojosList;
    private ArrayList<ForwadedTicketPojo> myForwadedTicketsPojosList;
    /**
     * Any value other than "0" or "1" makes onResume neither fetch nor render, which leaves the
     * list empty.
     */
    private String checkStatus="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tickets);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        Intent intent = getIntent();
        // Title and mode change only together. An intent carrying checkForward without a title
        // stays in mode "0".
        if(intent.hasExtra("title")){
            setTitle(intent.getStringExtra("title"));
            checkStatus=intent.getStringExtra("checkForward");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not just on first creation, so coming back from another
        // screen reloads the tickets from the server.
        if(checkStatus.equals("0")) {
            VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getMyBookedEventTicketApi(), new VolleyCallbacks() {
                @Override
                public void successCallback(String result) {
                    Logger.error("my ticket ", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A body without status throws into the catch below. That catch only
                        // prints the trace, so the list keeps whatever it showed before.
                        if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("success")) {
                            PreferenceProvider.save("MY_TICKETS", jsonObject.getString("my_tickets"));
                            updateView();
                        } else {
                            // Removing the cache before updateView matters. updateView detaches
                            // the adapter first and, finding no MY_TICKETS, installs none, so
                            // tickets from an earlier response disappear instead of lingering.
                            PreferenceProvider.removeKey("MY_TICKETS");
                            updateView();
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failCallback(String error, boolean serverError) {
                    if (MyLocalProvider.isConnected()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string
                                .server_error), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            PreferenceProvider.save("EVENT_CATEGORY", PreferenceProvider.get("EVENT_CATEGORY"));
            volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
            volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
            volleySender.sendAjax();

        }
        else if(checkStatus.equals("1")){
            updateView();
        }

    }

    /**
     * The adapter is detached before parsing and attached only after the loop completes. An absent
     * key, an empty object, or any parse error therefore leaves the list blank instead of partly
     * filled.
     */
    private void updateView() {
        myTicketsPojosList = new ArrayList<>();
        myForwadedTicketsPojosList = new ArrayList<>();
        recyclerView.setAdapter(null);
        if (myTicketsPojosList.size() > 0) {
            myTicketsPojosList.clear();
        }
        if(myForwadedTicketsPojosList.size()>0){
            myForwadedTicketsPojosList.clear();
        }
        if(checkStatus.equals("0")) {
            if (PreferenceProvider.contains("MY_TICKETS")) {
                try {
                    JSONObject jsonObject = new JSONObject(PreferenceProvider.get("MY_TICKETS"));
                    // The keys are used only to look up entries, and rows follow the order keys()
                    // returns them. An empty object such as {} installs no adapter.
                    if (jsonObject.length() > 0) {
                        Iterator<String> j = jsonObject.keys();

                        while (j.hasNext()) {
                            // Each entry must be an object holding every field read below. One
                            // missing field throws, and the catch abandons the whole list,
                            // including entries already parsed.
                            JSONObject object = jsonObject.getJSONObject(j.next());
                            MyTicketsPojo myTicketsPojo = new MyTicketsPojo();
                            myTicketsPojo.setEvent_date(object.getString("event_date"));
                            myTicketsPojo.setMaster_event_id(object.getString("master_event_id"));
                            myTicketsPojo.setEvent_heading(object.getString("event_heading"));
                            myTicketsPojo.setTicket_id(object.getString("ticket_id"));
                            myTicketsPojo.setTicket_no(object.getString("ticket_no"));
                            myTicketsPojo.setEvent_venue(object.getString("event_venue"));
                            myTicketsPojo.setStart_time(object.getString("start_time"));
                            myTicketsPojo.setPayment_mode(object.getString("payment_mode"));
                            myTicketsPojo.setPrice(object.getString("price"));
                            myTicketsPojo.setFunactionName(object.getString("event_type"));
                            myTicketsPojo.setEvent_city(object.getString("event_city"));
                            myTicketsPojo.setPaid(object.getString("paid"));
                            myTicketsPojo.setTicket_link(object.getString("ticket_link"));

                            // random_number and parameters are optional. If parameters is present,
                            // it must hold Url, encRequest and access_code, or the whole list
                            // fails as above.
                            if (object.has("random_number")) {
                                myTicketsPojo.setTicket_random_number(object.getString("random_number"));
                            }
                            if(object.has("parameters")){
                                JSONObject paramObj = object.getJSONObject("parameters");
                                myTicketsPojo.setPaymentUrl(paramObj.getString("Url"));
                                myTicketsPojo.setEncryptParam(paramObj.getString("encRequest"));
                                myTicketsPojo.setAccess_code(paramObj.getString("access_code"));
                            }
                            myTicketsPojosList.add(myTicketsPojo);
                        }
                        // checkStatus is passed so the adapter can tell which item type the list
                        // holds. In mode "1" it receives ForwadedTicketPojo items instead.
                        adapter = new MyTicketsAdpter(getApplicationContext(), myTicketsPojosList,checkStatus, this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else  if(checkStatus.equals("1")){
            // This mode only reads the cache and never requests anything here, so it shows
            // whatever was last saved under MY_FORWARDED_TICKETS.
            if (PreferenceProvider.contains("MY_FORWARDED_TICKETS")) {
                try {
                    JSONObject jsonObject = new JSONObject(PreferenceProvider.get("MY_FORWARDED_TICKETS"));
                    if (jsonObject.length() > 0) {
                        Iterator<String> j = jsonObject.keys();

                        while (j.hasNext()) {
                            JSONObject object = jsonObject.getJSONObject(j.next());
                            ForwadedTicketPojo forwadedTicketPojo = new ForwadedTicketPojo();
                            forwadedTicketPojo.setRow_id(object.getString("row_id"));
                            forwadedTicketPojo.setEvent_date(object.getString("event_date"));
                            forwadedTicketPojo.setEvent_heading(object.getString("event_heading"));
                            forwadedTicketPojo.setEvent_location(object.getString("event_location"));
                            forwadedTicketPojo.setMaster_event_id(object.getString("master_event_id"));
                            forwadedTicketPojo.setPassed_date(object.getString("passed_date"));
                            forwadedTicketPojo.setStart_time(object.getString("start_time"));
                            forwadedTicketPojo.setPassed_to(object.getString("passed_to"));
                            forwadedTicketPojo.setTicket_id(object.getString("ticket_id"));
                            myForwadedTicketsPojosList.add(forwadedTicketPojo);
                        }
                        adapter = new MyTicketsAdpter(getApplicationContext(), myForwadedTicketsPojosList,checkStatus, this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
