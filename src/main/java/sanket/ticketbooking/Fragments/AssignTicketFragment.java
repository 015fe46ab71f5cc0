/*
 * Runs a one-ticket sale screen: the seller picks a city, then a date, then a session, and each
 * pick asks the server for the next list. Labels for each spinner are kept in a string list, and a
 * parallel pojo list holds the matching ids at the same index, with a placeholder at position 0.
 * Choosing "Registered User" or "SMS" first fetches settled and unsettled counts and then opens a
 * dialog. That dialog stores the recipient, clientFlag, paymentMode and settleFrom in fields,
 * which the assign button reads to show a cash or online confirmation before the sale request.
 * When the IS_GO_DIAMOND preference is "1", the spinners are hidden and the event id, name and
 * price come from preferences. A broadcast with UPDATE_COUNTS rebuilds the lists and clears the
 * form.
 */
package sanket.ticketbooking.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.DialogViewListAdpter;
import sanket.ticketbooking.Pojos.CityPojo;
import sanket.ticketbooking.Pojos.DatePojo;
import sanket.ticketbooking.Pojos.EventPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.CustomSpinner;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class AssignTicketFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shared by every instance. It is set only through newInstance, to the application's context,
     * so that it keeps no activity alive.
     */
    private static Context context;
    private Spinner citySpinner, eventSpinner, dateSpinner;
    /**
     * cityId, msgCity, msgDate and msgSession are written by the spinner listeners and read by the
     * date request and the confirmation text. settleFrom is "0" for unsettled and "1" for settled
     * tickets, and assignTicket picks its endpoint from it. eventId "0" means no session is
     * chosen, which blocks the assign button and the recipient chooser.
     */
    private String cityId, msgCity, msgDate, msgSession, settleFrom = "0", eventId = "0";
    private DialogViewListAdpter adapter;
    /**
     * Parallel to cityList: the position picked in citySpinner is used directly as an index here,
     * so both lists must always gain entries together.
     */
    private ArrayList<CityPojo> cityPojoList;
    private TextView titleHeading;
    /**
     * Parallel to eventList and datePojosList to dateList in the same way. Each of them holds a
     * placeholder with id or value "0" at index 0, or a single "no events" entry with "0".
     */
    private ArrayList<EventPojo> eventPojoArrayList;
    private ArrayList<DatePojo> datePojosList;
    /**
     * cityList, eventList and dateList are the backing lists of the spinner adapters and are
     * cleared and refilled in place. cleintData holds the three recipient-type labels. emailList
     * holds previously used recipient emails for autocompletion.
     */
    private ArrayList<String> cityList, eventList, dateList, cleintData, emailList;
    private Button assignBtn, PhoneOk;
    /**
     * clientFlag is "1" for the email route and "2" for the SMS route. emailIdFromUSer holds
     * either an email or a 10-digit phone number. paymentMode is "0" for cash and "1" for online.
     * The counts are the strings returned by the count request.
     */
    private String emailId, ticketQty, clientFlag, emailIdFromUSer, firstnameClient, lastNameClient, unSettleCount, settledCount, paymentMode, phoneNumber;
    private EditText tvCity, tvDate, tvEvent, etEmail, etQty, input_ticket_price, tvQty, tvEmail, etFirstName, etLastName, etPhoneNumber;
    /**
     * Non-cancelable "Selling Ticket..." dialog, shown while a cash sale request is in flight and
     * dismissed by assignTicket's callbacks.
     */
    private Dialog maindialog;
    private AutoCompleteTextView etEmaildetail;
    private Button emailOk;
    private IntentFilter intentFilter;
    private BroadcastReceiver customReceiver;
    private RecyclerView recyclerView;
    private ProgressBar pBar;
    private RelativeLayout relativePayment;
    private RadioButton radioCash, radioOnline;
    private CustomSpinner client;
    private CardView emptycardview;
    private Spinner clientSpinner;

    public AssignTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the application context in the shared static field and returns a fragment with no
     * arguments bundle; nothing else is configured here.
     */
    public static AssignTicketFragment newInstance(Context context) {
        AssignTicketFragment fragment = new AssignTicketFragment();
        AssignTicketFragment.context = context.getApplicationContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so that onResume and assignTicket always have a
        // list to use; onResume may replace it with the stored list.
        emailList = new ArrayList<>();
    }

    /**
     * Binds the views, sets up the loading dialog, the refresh receiver and the assign button,
     * then fills the spinners through updateData. The label lists must exist before updateData,
     * because updateCity appends to them.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_assign_ticket, container, false);
        citySpinner = (Spinner) rootView.findViewById(R.id.city_spinner);
        dateSpinner = (Spinner) rootView.findViewById(R.id.date_spinner);
        eventSpinner = (Spinner) rootView.findViewById(R.id.event_spinner);
        titleHeading = (TextView) rootView.findViewById(R.id.titleHeading);
        // PreferenceProvider.get returns the stored string, and "1" selects the single-event mode,
        // where the title replaces the three spinners and the event comes from preferences.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            citySpinner.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            eventSpinner.setVisibility(View.GONE);
            titleHeading.setVisibility(View.VISIBLE);
            titleHeading.setText(PreferenceProvider.get("EVENT_TYPE_NAME"));
        }
        assignBtn = (Button) rootView.findViewById(R.id.buttonAssignTicket);
        clientSpinner = (Spinner) rootView.findViewById(R.id.client_spinner);
        etEmail = (EditText) rootView.findViewById(R.id.input_email_phone);
        input_ticket_price = (EditText) rootView.findViewById(R.id.input_ticket_price);
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            input_ticket_price.setText("\u20B9 " + PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE"));
        }
        pBar = (ProgressBar) rootView.findViewById(R.id.progresswheel);
        // The recipient field stays hidden until a recipient dialog's OK fills it.
        etEmail.setVisibility(View.GONE);
        etQty = (EditText) rootView.findViewById(R.id.input_ticket_qty);
        // Quantity is fixed: the assign handler always uses "1", so tapping the field only
        // explains the limit.
        etQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "You can Sell only 1 Ticket at a time", Toast.LENGTH_LONG).show();
            }
        });
        // One loading dialog is created per view and reused for every sale.
        maindialog = new Dialog(getContext());
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) maindialog.findViewById(R.id.loadingMessage);
        tv.setText("Selling Ticket...");

        intentFilter = new IntentFilter("UPDATE_LOGS_DASHBOARD");
        // Reacts only when the intent carries UPDATE_COUNTS and lacks not_refresh. The label lists
        // are cleared first because updateCity appends placeholders and cities to them; without
        // the clear, a refresh with two stored cities would leave "Select City" twice and each
        // city twice. clearAllData then rebinds every spinner, so all return to their
        // placeholders.
        customReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.error("Broadcast Receive assign ", "bhetala");
                if (intent.hasExtra("UPDATE_COUNTS")) {
                    if (!intent.hasExtra("not_refresh")) {
                        cityList.clear();
                        dateList.clear();
                        eventList.clear();
                        updateData(rootView);
                        clearAllData();
                    }
                }
            }
        };


        assignBtn.setFocusable(false);
        assignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With ticketQty forced to "1", the digit checks below always pass, and the gate
                // depends on a real session id and a recipient set by a dialog.
                ticketQty = "1";
                // eventId must be non-empty and not "0". In IS_GO_DIAMOND mode fetchCount has
                // already set it from GO_DIAMOND_EVENT_ID before a recipient dialog could open.
                if (!TextUtils.isEmpty(eventId) && !eventId.equals("0") && !TextUtils.isEmpty(emailIdFromUSer) && !TextUtils.isEmpty(ticketQty) && TextUtils.isDigitsOnly(ticketQty)) {
                    // clientFlag is null until a recipient dialog's OK sets "1" or "2". clearData
                    // and clearAllData set it to "", which matches neither inner branch, so a
                    // click then shows no message at all.
                    if (clientFlag != null) {
                        if (clientFlag.equals("2")) {
                            // SMS route: the names come from smsAlertBox, which sets paymentMode
                            // to "0", so this route reaches the cash confirmation.
                            if (!firstnameClient.isEmpty() && !lastNameClient.isEmpty()) {
                                //send sms
                                if (paymentMode.equals("0"))
                                    alertBoxforCash(ticketQty, emailIdFromUSer, eventId, firstnameClient, lastNameClient);
                                else
                                    alertBoxforOnline(ticketQty, emailIdFromUSer, eventId, firstnameClient, lastNameClient);
                            } else {
                                Toast.makeText(getContext(), "You need not fill First name and last name.", Toast.LENGTH_LONG).show();
                            }
                        } else if (clientFlag.equals("1")) {
                            //send via email
                            firstnameClient = "";
                            // Email route: the names are blanked, so the sale request sends empty
                            // firstname and lastname, and the payment mode chosen in emailAlertBox
                            // picks the dialog.
                            lastNameClient = "";
                            if (paymentMode.equals("0"))
                                alertBoxforCash(ticketQty, emailIdFromUSer, eventId, firstnameClient, lastNameClient);
                            else
                                alertBoxforOnline(ticketQty, emailIdFromUSer, eventId, firstnameClient, lastNameClient);
                        }
                    } else {
                        Toast.makeText(getContext(), "You need not fill send via related data", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Please fill all neccessary data", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Fresh, empty label lists; updateCity below fills them, and the adapters in updateData
        // keep references to these same list objects.
        eventList = new ArrayList<>();
        cityList = new ArrayList<>();
        dateList = new ArrayList<>();
        updateData(rootView);
        return rootView;
    }

    /**
     * Rebuilds the list data through updateCity, binds new adapters to all four spinners and
     * attaches their selection listeners. The city, date and event listeners are attached only
     * when the matching label list is large enough at the time of the call, and the later
     * refreshes reuse the listeners and lists attached here.
     */
    private void updateData(final View rootView) {
        // Must run first: it refills cityList and creates the pojo lists that the adapters and
        // listeners below index into.
        updateCity();
        // The positions matter: 0 is the prompt, 1 opens the email route and 2 opens the SMS route
        // in the listener below.
        cleintData = new ArrayList<>();
        cleintData.add("Send Ticket To");
        cleintData.add("Registered User");
        cleintData.add("SMS");
        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cleintData);
        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        clientSpinner.setAdapter(dataAdapterCity);


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(dataAdapter);
        //eventSpinner
        ArrayAdapter<String> eventAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
        eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventAdapter);

        //DateSpinner
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(dateAdapter);
        tvEmail = (EditText) rootView.findViewById(R.id.per_ticket_price);
        tvQty = (EditText) rootView.findViewById(R.id.input_ticket_qty);
        // A Spinner reports its current selection after an adapter is set, so the prompt at
        // position 0 also arrives here, and it deliberately falls through both branches.
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.error("clicked again " + clientSpinner.getSelectedItemPosition());
                // getChildAt(0) is the view showing the current selection; real choices are drawn
                // in black.
                if (clientSpinner.getSelectedItemPosition() > 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                }
                if (clientSpinner.getSelectedItemPosition() == 1) {
                    // Outside IS_GO_DIAMOND mode a recipient type needs a session first. Replacing
                    // the adapter puts the spinner back at the prompt, whose callback does
                    // nothing, so the user must pick again after choosing a session.
                    if (eventId != null && eventId.equals("0") && PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                        Toast.makeText(getActivity(), "Please select Session first", Toast.LENGTH_LONG).show();
                        clientSpinner.setAdapter(null);
                        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cleintData);
                        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        clientSpinner.setAdapter(dataAdapterCity);
                    } else {
                        // Fetches the ticket counts; if any tickets exist, the email dialog opens
                        // from the response.
                        fetchCount("1");
                    }
                } else if (clientSpinner.getSelectedItemPosition() == 2) {
                    if (eventId != null && eventId.equals("0") && PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                        Toast.makeText(getActivity(), "Please select Session first", Toast.LENGTH_LONG).show();
                        clientSpinner.setAdapter(null);
                        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cleintData);
                        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        clientSpinner.setAdapter(dataAdapterCity);
                    } else {
                        // Same count check, then the SMS dialog.
                        fetchCount("2");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Logger.error("Nothing selected");
            }
        });
        // More than one entry means at least one real city besides the "Select City" placeholder.
        // Example: CITY_LIST with two cities gives three entries and attaches the listener; an
        // empty or missing list gives a single message entry and none.
        if (cityList.size() > 1) {
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
                    // The spinner position indexes cityPojoList directly; position 0 is the
                    // placeholder with id "0", which sets the fields but sends no request.
                    int pos = citySpinner.getSelectedItemPosition();
                    if (pos > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                    cityId = cityPojoList.get(pos).getId();
                    msgCity = cityPojoList.get(pos).getCity();
                    if (!cityId.equals("0")) {
                        // Asks for the dates at the chosen location. The progress bar shown above
                        // is hidden in every callback path.
                        VolleySender sendData = new VolleySender(getActivity(), UrlHelper.getFetchDateApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject allData = new JSONObject(response);
                                    // This endpoint reports "success" in lower case, while
                                    // assignTicket checks for "Success".
                                    if (allData.getString("status").equals("success")) {
                                        JSONObject dateObj = allData.getJSONObject("event_date_list");
                                        // With at least one date, both lists restart from their
                                        // placeholders, so a session from the previous city can't
                                        // stay selectable. A success with an empty object leaves
                                        // every list as it was.
                                        if (dateObj.length() > 0) {
                                            dateList.clear();
                                            datePojosList.clear();
                                            eventList.clear();
                                            eventPojoArrayList.clear();
                                            DatePojo datePojo = new DatePojo();
                                            datePojo.setValueDate("0");
                                            datePojo.setDate("Select Date");
                                            datePojosList.add(datePojo);
                                            dateList.add("Select Date");
                                            EventPojo eventPojo = new EventPojo();
                                            eventPojo.setEventId("0");
                                            eventPojo.setEventName("Select Session");
                                            eventPojoArrayList.add(eventPojo);
                                            eventList.add("Select Session");
                                            // Only each entry's value object is used: "title"
                                            // becomes the label and "value" is later sent as
                                            // event_date. The order follows the JSONObject key
                                            // iteration.
                                            Iterator itr = dateObj.keys();
                                            while (itr.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                String key = (String) itr.next();
                                                JSONObject dateJson = dateObj.getJSONObject(key);
                                                dateList.add(dateJson.getString("title"));
                                                DatePojo dateItem = new DatePojo();
                                                dateItem.setDate(dateJson.getString("title"));
                                                dateItem.setValueDate(dateJson.getString("value"));
                                                datePojosList.add(dateItem);
                                            }
                                        }
                                    } else {

                                        // Any non-success status turns both spinners into a single
                                        // "No Events" entry with id and value "0"; the date and
                                        // event listeners skip position 0, so nothing more is
                                        // requested.
                                        dateList.clear();
                                        dateList.add("No Events on this Location");
                                        eventList.clear();
                                        eventList.add("No Events on this Location");
                                        eventPojoArrayList.clear();
                                        EventPojo eventPojo = new EventPojo();
                                        eventPojo.setEventId("0");
                                        eventPojo.setEventName("No Events on this Location");
                                        eventPojoArrayList.add(eventPojo);
                                        datePojosList.clear();
                                        DatePojo datePojo = new DatePojo();
                                        datePojo.setValueDate("0");
                                        datePojo.setDate("No Events on this Location");
                                        datePojosList.add(datePojo);
                                    }
                                    // New adapters over the same list objects show the new
                                    // contents and reset both spinners to position 0, which clears
                                    // the chosen session through the event listener.
                                    eventSpinner.setAdapter(null);
                                    dateSpinner.setAdapter(null);
                                    ArrayAdapter<String> dateadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
                                    dateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    dateSpinner.setAdapter(dateadapter);
                                    ArrayAdapter<String> evenadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
                                    evenadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(evenadapter);
                                } catch (JSONException e) {
                                    // A malformed response leaves the lists in whatever state the
                                    // parse reached and only shows a toast.
                                    Toast.makeText(getContext(), "Some error occured", Toast.LENGTH_LONG).show();
                                    pBar.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void failCallback(String errorMessage, boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The user's email and id come from preferences on every request.
                        sendData.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        sendData.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        sendData.addNameValuePair("event_location", cityId);
                        sendData.sendAjax();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // True whenever updateCity added any entry, including the single message entry; a missing
        // entry is possible only when the stored city JSON can't be parsed.
        if (dateList.size() > 0) {
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Position 0 is the placeholder or the "no events" entry, so only a real date
                    // shows progress and requests sessions.
                    if (dateSpinner.getSelectedItemPosition() > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                    if (dateSpinner.getSelectedItemPosition() > 0) {
                        int selpos = dateSpinner.getSelectedItemPosition();
                        // The date label is kept for the confirmation text, and the date's value
                        // is sent below.
                        msgDate = datePojosList.get(selpos).getDate();
                        Logger.error("Check city id ", datePojosList.get(selpos).getValueDate() + " i " + i);
                        // Requests the sessions for the cityId set by the city listener and the
                        // chosen date.
                        VolleySender sendData = new VolleySender(getActivity(), UrlHelper.getEventListApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                Logger.error("fetch event list ", response.toString());
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject allData = new JSONObject(response);

                                    if (allData.getString("status").equals("success")) {
                                        JSONObject eventDaat = allData.getJSONObject("event_list");
                                        // A non-empty result rebuilds the session list from its
                                        // placeholder, with the id, label and ticket price of each
                                        // event kept in the pojo at the same index.
                                        if (eventDaat.length() > 0) {
                                            eventList.clear();
                                            eventPojoArrayList.clear();
                                            EventPojo eventPojo = new EventPojo();
                                            eventPojo.setEventId("0");
                                            eventPojo.setEventName("Select Session");
                                            eventPojoArrayList.add(eventPojo);
                                            eventList.add("Select Session");
                                            Iterator itr = eventDaat.keys();
                                            while (itr.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                String key = (String) itr.next();
                                                JSONObject eventJson = eventDaat.getJSONObject(key);
                                                // The label joins heading and venue with "-". The
                                                // confirmation dialogs split msgSession on "-" and
                                                // show part 0, so "Show-Hall" appears as "Show", and
                                                // a heading that itself holds a hyphen is shown only
                                                // up to it.
                                                eventList.add(eventJson.getString("event_heading") + "-" + eventJson.getString("event_venue"));
                                                EventPojo eventItem = new EventPojo();
                                                eventItem.setEventId(eventJson.getString("id"));
                                                eventItem.setEventName(eventJson.getString("event_heading") + "-" + eventJson.getString("event_venue"));
                                                eventItem.setEventPrice(eventJson.getString("ticket_price"));
                                                eventPojoArrayList.add(eventItem);
                                            }
                                        }
                                    } else {
                                        // Non-success leaves a single "No event on this date"
                                        // entry with id "0", which keeps the assign button
                                        // blocked.
                                        eventList.clear();
                                        eventList.add("No event on this date");
                                        eventPojoArrayList.clear();
                                        EventPojo eventPojo = new EventPojo();
                                        eventPojo.setEventId("0");
                                        eventPojo.setEventName("No event on this date");
                                        eventPojoArrayList.add(eventPojo);
                                    }
                                    // Rebinding puts the session spinner back at position 0, so
                                    // eventId returns to "0" until a session is picked.
                                    ArrayAdapter<String> sessionadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
                                    sessionadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(sessionadapter);
                                } catch (JSONException e) {
                                    pBar.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), "Some error occured", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failCallback(String errorMessage, boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                        sendData.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        sendData.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        sendData.addNameValuePair("event_location", cityId);
                        sendData.addNameValuePair("event_date", datePojosList.get(selpos).getValueDate());
                        sendData.sendAjax();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (eventList.size() > 0) {
            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    Logger.error("Slected position event ", "" + eventSpinner.getSelectedItemPosition());
                    if (eventSpinner.getSelectedItemPosition() > 0) {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        // Position 0 is the placeholder, so only real sessions update eventId and
                        // msgSession. The placeholder, which a new city or date brings back,
                        // clears the chosen session.
                        eventId = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventId();
                        msgSession = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventName();
                    } else {
                        // In IS_GO_DIAMOND mode the hidden spinner still reports position 0 when
                        // an adapter is set, so eventId is reset here; fetchCount sets it from
                        // preferences again before the count request.
                        eventId = "0";
                    }
                    if (eventPojoArrayList != null && eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventPrice() != null) {
                        input_ticket_price.setText("\u20B9 " + eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventPrice());
                    } else {
                        input_ticket_price.setText("\u20B9 0");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        tvEmail = (EditText) rootView.findViewById(R.id.per_ticket_price);
        tvQty = (EditText) rootView.findViewById(R.id.input_ticket_qty);

    }

    /**
     * Parses the stored CITY_LIST JSON, makes new pojo lists that start with their placeholders,
     * and appends the matching labels to the label lists the caller has already emptied. On empty
     * or missing data it puts a single message entry in each label list instead.
     */
    private void updateCity() {
        citySpinner.setAdapter(null);
        if (PreferenceProvider.contains("CITY_LIST")) {
            try {
                // If the stored text isn't valid JSON, the exception comes from this first step,
                // before any list is touched.
                JSONObject cityData = new JSONObject(PreferenceProvider.get("CITY_LIST"));
                cityPojoList = new ArrayList<>();
                cityPojoList.clear();
                eventPojoArrayList = new ArrayList<>();
                //adding first city pojo for default loading
                CityPojo cityPojo = new CityPojo();
                cityPojo.setId("0");
                cityPojo.setCity("Select City");
                cityPojoList.add(cityPojo);
                cityList.add("Select City");

                datePojosList = new ArrayList<>();
                DatePojo datePojo = new DatePojo();
                datePojo.setValueDate("0");
                datePojo.setDate("Select Date");
                datePojosList.add(datePojo);
                dateList.add("Select Date");

                eventList.add("Select Session");
                EventPojo eventPojo = new EventPojo();
                eventPojo.setEventId("0");
                eventPojo.setEventName("Select Session");
                eventPojoArrayList.add(eventPojo);
                // Each city adds its label and its pojo in the same step, so the label at index n
                // and cityPojoList at index n describe the same city.
                if (cityData.length() > 0) {
                    Iterator itr = cityData.keys();
                    while (itr.hasNext()) {
                        String city_key = (String) itr.next();
                        JSONObject cityObj = cityData.getJSONObject(city_key);
                        CityPojo cityItem = new CityPojo();
                        cityItem.setId(cityObj.getString("id"));
                        cityItem.setCity(cityObj.getString("location_title"));
                        cityList.add(cityObj.getString("location_title"));
                        cityPojoList.add(cityItem);
                    }
                } else {
                    //no cities available
                    cityList.clear();
                    cityList.add("No Ticket/s of this Event");
                    eventList.clear();
                    eventList.add("No Ticket/s of this Event");
                    dateList.clear();
                    dateList.add("No Ticket/s of this Event");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            cityList.clear();
            cityList.add("No Ticket/s of this Event");
            eventList.clear();
            eventList.add("No Ticket/s of this Event");
            dateList.clear();
            dateList.add("No Ticket/s of this Event");
        }
    }

    /**
     * Cash confirmation. The arguments are captured as finals, so the request sends the values
     * shown in the dialog even if the fields change later. Proceed shows the loading dialog and
     * sends payment_mode "0"; Cancel resets the form through clearData.
     */
    private void alertBoxforCash(final String ticketQty, final String toEmailId, final String eventId, final String firstName, final String lastName) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialogue_sell_ticket);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) dialog.findViewById(R.id.alertText);
        // In normal mode the text uses the city, date and session labels stored by the spinner
        // listeners, and only the part of the session label before the first "-" is shown.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
            String[] msgArray = msgSession.split("-");
            text.setText("Are you sure you want to sell " + ticketQty + " ticket/s for " + msgCity + " | " + msgDate + " | " + msgArray[0] + " to " + toEmailId + " through Cash?");
        } else
            text.setText("Are you sure you want to sell " + ticketQty + " ticket/s for " + PreferenceProvider.get("EVENT_TYPE_NAME") + " to " + toEmailId + " through Cash?");
        Button buttonProceed = (Button) dialog.findViewById(R.id.btnProceed);
        Button buttonCancle = (Button) dialog.findViewById(R.id.btnCancle);
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Shown before the request starts; each of assignTicket's callbacks dismisses it.
                maindialog.show();
                assignTicket(ticketQty, toEmailId, eventId, firstName, lastName, "0");
            }
        });
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Online confirmation. It differs from the cash dialog in that it can be cancelled with the
     * back button, it sends payment_mode "1", and Proceed dismisses the loading dialog instead of
     * showing it, so no loading dialog appears during an online sale.
     */
    private void alertBoxforOnline(final String ticketQty, final String toEmailId, final String eventId, final String firstName, final String lastName) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialogue_sell_ticket);
        dialog.setCancelable(true);
        TextView text = (TextView) dialog.findViewById(R.id.alertText);
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
            String[] msgArray = msgSession.split("-");
            text.setText("Are you sure you want to sell  " + ticketQty + " ticket/s for " + msgCity + " | " + msgDate + " | " + msgArray[0] + " to " + toEmailId + " through Online Payment?");
        } else
            text.setText("Are you sure you want to sell " + ticketQty + " ticket/s for " + PreferenceProvider.get("EVENT_TYPE_NAME") + " to " + toEmailId + " through Online Payment?");
        Button buttonProceed = (Button) dialog.findViewById(R.id.btnProceed);
        Button buttonCancle = (Button) dialog.findViewById(R.id.btnCancle);
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maindialog.dismiss();
                assignTicket(ticketQty, toEmailId, eventId, firstName, lastName, "1");
                dialog.dismiss();
            }
        });
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the sale and shows the server's result. settleFrom picks the endpoint: "0" the sale
     * API, "1" the settled-ticket API, and any other value keeps the sale API set on the first
     * line. Success with status "Success" also remembers the recipient and updates the dashboard
     * through MyLocalProvider.
     */
    private void assignTicket(String ticketQty, final String toEmailId, String eventId, String firstname, String lastName, String paymentMode) {
        String url = UrlHelper.getSaleApi();
        if (settleFrom.equals("0")) {
            url = UrlHelper.getSaleApi();
        } else if (settleFrom.equals("1")) {
            url = UrlHelper.getSettletedSellTicketApi();
        }
        VolleySender sendData = new VolleySender(getContext(), url, new VolleyCallbacks() {
            @Override
            public void successCallback(final String response) {
                Logger.error("Transfer response", response.toString());
                try {
                    maindialog.dismiss();
                    JSONObject resonpJson = new JSONObject(response);
                    // A response without "status" only dismisses the loading dialog: no message is
                    // shown and the form is not cleared.
                    if (resonpJson.has("status")) {
                        if (resonpJson.getString("status").equals("Success")) {
                            // Phone numbers are digits only and are not remembered; contains keeps
                            // the list free of duplicates.
                            if (!emailList.contains(toEmailId) && !TextUtils.isDigitsOnly(toEmailId)) {
                                emailList.add(toEmailId);
                                PreferenceProvider.save("EMAIL_LIST", emailList.toString());
                            }
                            MyLocalProvider.updateDashboard(getContext(), false);
                        }
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.custom_default_status);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        Button buttonok = (Button) dialog.findViewById(R.id.btnOk);
                        TextView textHeading = (TextView) dialog.findViewById(R.id.textHeading);
                        TextView text = (TextView) dialog.findViewById(R.id.statusMessage);
                        textHeading.setText("Ticket Sell Status");
                        // The dialog is shown for any status, with its text built from "status"
                        // and "message". A missing "message" throws, which lands in the catch,
                        // clears the form and shows nothing.
                        text.setText(resonpJson.getString("status") + " : " + resonpJson.getString("message"));
                        buttonok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The form is cleared only when the user closes the result dialog.
                                clearData();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                } catch (final JSONException e) {
                    // An unparseable response clears the form and dismisses the loading dialog
                    // without telling the user.
                    clearData();
                    maindialog.dismiss();

                }
            }

            @Override
            public void failCallback(String errorMessage, boolean serverError) {
                // A failed request clears the form before the toast, so the seller must pick the
                // session and recipient again.
                clearData();
                maindialog.dismiss();
                if (MyLocalProvider.isConnected())
                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
        // ticket_sold_to carries either the email or the 10-digit phone number, depending on the
        // route.
        sendData.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        sendData.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sendData.addNameValuePair("ticket_qty", ticketQty);
        sendData.addNameValuePair("master_event_id", eventId);
        sendData.addNameValuePair("ticket_sold_to", toEmailId);
        sendData.addNameValuePair("payment_mode", paymentMode);
        sendData.addNameValuePair("firstname", firstname);
        sendData.addNameValuePair("lastname", lastName);
        sendData.sendAjax();
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customReceiver != null) {
            getActivity().registerReceiver(customReceiver, new IntentFilter("UPDATE_LOGS_DASHBOARD"));
        }
        emailList.clear();
        if (PreferenceProvider.contains("EMAIL_LIST") && !TextUtils.isEmpty(PreferenceProvider.get("EMAIL_LIST"))) {
            String yourString = PreferenceProvider.get("EMAIL_LIST");
            yourString = yourString.replaceAll("\\[", "").replaceAll("\\]", "");
            if (!yourString.contains(","))
                yourString = yourString + ", ";
            Logger.error("email list " + yourString);
            emailList = new ArrayList<>(Arrays.asList(yourString.split(", ")));
        }
    }

    /**
     * Checks that the seller has tickets for the current event, then opens the dialog for reqFlag:
     * "1" is email and "2" is SMS. The counts are saved in fields for the dialogs' radio labels. A
     * response missing either count key shows nothing.
     */
    public void fetchCount(final String reqFlag) {
        boolean caneSell = true;
        // IS_GO_DIAMOND mode needs a stored GO_DIAMOND_EVENT_ID; without it no request is made and
        // the user is sent to request tickets.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1") && PreferenceProvider.get("GO_DIAMOND_EVENT_ID") == null)
            caneSell = false;
        if (caneSell) {
            VolleySender sendData = new VolleySender(getActivity(), UrlHelper.getSettleUnsettleCountApi(), new VolleyCallbacks() {
                @Override
                public void successCallback(String response) {
                    Logger.error("Event count " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("settle_count") && object.has("unsettle_count")) {
                            unSettleCount = object.getString("unsettle_count");
                            settledCount = object.getString("settle_count");
                            // Counts are compared as strings: only the exact pair "0" and "0"
                            // means nothing to sell.
                            if (unSettleCount.equals("0") && settledCount.equals("0")) {
                                Toast.makeText(getActivity(), "You have no Ticket to sell.", Toast.LENGTH_LONG).show();
                            } else {
                                if (reqFlag.equals("1")) {
                                    emailAlertBox();
                                } else if (reqFlag.equals("2")) {
                                    smsAlertBox();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failCallback(String errorMessage, boolean serverError) {
                    if (MyLocalProvider.isConnected())
                        Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            });
            // In IS_GO_DIAMOND mode the eventId field is overwritten here, which lets the assign
            // button's check and the sale request use the stored event.
            if (PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                sendData.addNameValuePair("master_event_id", eventId);
            } else {
                eventId = PreferenceProvider.get("GO_DIAMOND_EVENT_ID");
                sendData.addNameValuePair("master_event_id", PreferenceProvider.get("GO_DIAMOND_EVENT_ID"));
            }
            sendData.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
            sendData.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
            sendData.sendAjax();
        } else
            Toast.makeText(getActivity(), "You have no Ticket to sell. Please Request Ticket from Summary Section.", Toast.LENGTH_LONG).show();
    }


    /**
     * SMS recipient dialog. It collects a first name, a last name and a phone number, and lets the
     * seller pick settled or unsettled tickets. OK stores the phone number as the recipient and
     * sets clientFlag to "2".
     */
    private void smsAlertBox() {
        final Dialog a_alert = new Dialog(getContext());
        a_alert.setContentView(R.layout.sms_alert_box);
        a_alert.setCancelable(false);
        a_alert.setCanceledOnTouchOutside(false);
        etFirstName = (EditText) a_alert.findViewById(R.id.fname);
        etLastName = (EditText) a_alert.findViewById(R.id.userLastName);
        etPhoneNumber = (EditText) a_alert.findViewById(R.id.mobileNumber);
        PhoneOk = (Button) a_alert.findViewById(R.id.btnok);
        relativePayment = (RelativeLayout) a_alert.findViewById(R.id.relativePayment);
        Button b_c_a = (Button) a_alert.findViewById(R.id.btnCancle);
        RadioButton settleRadioBtn = (RadioButton) a_alert.findViewById(R.id.radioSettle);
        RadioButton unsettleRadioBtn = (RadioButton) a_alert.findViewById(R.id.radiounsettle);
        settleRadioBtn.setText("Settled Ticket/s(" + settledCount + ")");
        unsettleRadioBtn.setText("Unsettle Ticket/s(" + unSettleCount + ")");
        RadioGroup ticketSettle = (RadioGroup) a_alert.findViewById(R.id.radioGroup1);
        // The choice only sets settleFrom for the later sale request and toggles the payment
        // section; with no choice, settleFrom keeps its current value, "0" after clearData.
        ticketSettle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.radioSettle:
                        settleFrom = "1";
                        relativePayment.setVisibility(View.GONE);
                        break;
                    case R.id.radiounsettle:
                        settleFrom = "0";
                        relativePayment.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        b_c_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                a_alert.dismiss();
            }
        });
        PhoneOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstnameClient = etFirstName.getText().toString();
                lastNameClient = etLastName.getText().toString();
                phoneNumber = etPhoneNumber.getText().toString();
                // isDigitsOnly rejects spaces, signs and separators, so "12345 67890" is refused
                // here with a toast.
                if (firstnameClient.isEmpty() || lastNameClient.isEmpty() || phoneNumber.isEmpty() || !TextUtils.isDigitsOnly(phoneNumber)) {
                    Toast.makeText(getContext(), "Please fill all data", Toast.LENGTH_SHORT).show();
                } else {
                    // Exactly 10 digits are required; "123456789" puts an error on the field and
                    // the dialog stays open.
                    if (phoneNumber.length() == 10) {
                        clientFlag = "2";
                        emailIdFromUSer = phoneNumber;
                        etEmail.setVisibility(View.VISIBLE);
                        // Fixed at cash whatever the payment section shows, so SMS sales always go
                        // through the cash confirmation.
                        paymentMode = "0";
                        etEmail.setText(emailIdFromUSer);
                        a_alert.dismiss();
                    } else {
                        etPhoneNumber.setError("Phone number should contain 10 digits only");
                    }
                }
            }

        });
        a_alert.show();
    }


    /**
     * Email recipient dialog. Its fields, settle radios and OK button mirror smsAlertBox, but the
     * payment mode comes from the cash and online radios. The recipient field autocompletes from
     * addresses used in earlier successful sales.
     */
    private void emailAlertBox() {

        final Dialog a_alert = new Dialog(getContext());
        a_alert.setContentView(R.layout.email_alert_box_sms);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        a_alert.setCancelable(false);
        a_alert.setCanceledOnTouchOutside(false);
        RelativeLayout relayoutsettle = (RelativeLayout) a_alert.findViewById(R.id.settlementRelative);
        etEmaildetail = (AutoCompleteTextView) a_alert.findViewById(R.id.userEmail);
        emailOk = (Button) a_alert.findViewById(R.id.btnok);
        relativePayment = (RelativeLayout) a_alert.findViewById(R.id.relativePayment);
        radioCash = (RadioButton) a_alert.findViewById(R.id.radioCash);
        radioOnline = (RadioButton) a_alert.findViewById(R.id.radioOnline);
        Button b_c_a = (Button) a_alert.findViewById(R.id.btnCancle);
        RadioGroup ticketSettle = (RadioGroup) a_alert.findViewById(R.id.radioGroup1);
        // The autocomplete adapter is attached only when some addresses are remembered, and
        // suggestions appear after three typed characters.
        if (emailList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, emailList);
            etEmaildetail.setThreshold(3);
            etEmaildetail.setAdapter(adapter);
        }
        RadioButton settleRadioBtn = (RadioButton) a_alert.findViewById(R.id.radioSettle);
        RadioButton unsettleRadioBtn = (RadioButton) a_alert.findViewById(R.id.radiounsettle);
        settleRadioBtn.setText("Settled Ticket/s(" + settledCount + ")");
        unsettleRadioBtn.setText("Unsettle Ticket/s(" + unSettleCount + ")");
        ticketSettle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.radioSettle:
                        settleFrom = "1";
                        relativePayment.setVisibility(View.GONE);
                        // Settled tickets skip the payment choice; the OK handler sets cash for
                        // them.
                        Toast.makeText(getContext(), "You can sell Settled Ticket/s only by Cash.", Toast.LENGTH_LONG).show();

                        break;
                    case R.id.radiounsettle:
                        settleFrom = "0";
                        relativePayment.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        b_c_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearData();
                a_alert.dismiss();
            }
        });

        emailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check uses the raw text and the pattern check the trimmed text; the
                // stored recipient is trimmed as well.
                if (etEmaildetail.getText().toString().isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(etEmaildetail.getText().toString().trim()).matches()) {
                    etEmaildetail.setError("Please enter Valid email id");
                } else {
                    emailIdFromUSer = etEmaildetail.getText().toString().trim();
                    clientFlag = "1";
                    etEmail.setVisibility(View.VISIBLE);
                    etEmail.setText(emailIdFromUSer);
                    // Unsettled with cash gives "0", unsettled with online gives "1", and settled
                    // always gives "0". If the payment section is visible but neither radio is
                    // checked, paymentMode keeps its previous value.
                    if (settleFrom.equals("0") && radioCash.isChecked())
                        paymentMode = "0";
                    else if (settleFrom.equals("0") && radioOnline.isChecked())
                        paymentMode = "1";
                    else if (settleFrom.equals("1"))
                        paymentMode = "0";
                    a_alert.dismiss();
                }
            }
        });
        a_alert.show();
    }

    /**
     * Full reset after a broadcast refresh. It blanks the recipient fields and rebinds all four
     * spinners to their current lists, so each returns to position 0; eventId is then reset by the
     * event listener's callback, not here.
     */
    private void clearAllData() {
        clientFlag = "";
        emailIdFromUSer = "";
        firstnameClient = "";
        lastNameClient = "";
        // The default shows zero; in IS_GO_DIAMOND mode with a stored price, that price replaces
        // it.
        input_ticket_price.setText("\u20B9 0");
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1") && PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE") != null) {
            input_ticket_price.setText("\u20B9 " + PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE"));
        }
        etEmail.setVisibility(View.GONE);
        clientSpinner.setAdapter(null);
        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cleintData);
        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        clientSpinner.setAdapter(dataAdapterCity);


        citySpinner.setAdapter(null);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(dataAdapter);
        //eventSpinner

        eventSpinner.setAdapter(null);
        ArrayAdapter<String> eventAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
        eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventAdapter);

        //DateSpinner

        dateSpinner.setAdapter(null);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(dateAdapter);
    }

    /**
     * Reset after a cancel, a finished sale or a failed request. It clears the session, settle
     * choice, recipient and counts, then rebinds only the session and recipient spinners, so the
     * chosen city and date stay and the session list keeps its entries.
     */
    public void clearData() {


        eventId = "0";
        settleFrom = "0";
        input_ticket_price.setText("\u20B9 0");
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1") && PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE") != null) {
            input_ticket_price.setText("\u20B9 " + PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE"));
            // In IS_GO_DIAMOND mode the stored event id is restored, since that mode has no
            // session to pick.
            eventId = PreferenceProvider.get("GO_DIAMOND_EVENT_ID");
        }
        clientFlag = "";
        emailIdFromUSer = "";
        firstnameClient = "";
        lastNameClient = "";
        // The counts are emptied, so a dialog opened before a new count response would show empty
        // labels.
        unSettleCount = "";
        settledCount = "";
        etEmail.setVisibility(View.GONE);
        eventSpinner.setAdapter(null);
        // Rebinding the session spinner returns it to its placeholder, so the user must pick a
        // session again.
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(dateAdapter);
        clientSpinner.setAdapter(null);
        ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cleintData);
        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        clientSpinner.setAdapter(dataAdapterCity);

    }

    /**
     * Starts listening for the refresh broadcast with a new filter for the same
     * "UPDATE_LOGS_DASHBOARD" action.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (customReceiver != null) {
            getActivity().registerReceiver(customReceiver, new IntentFilter("UPDATE_LOGS_DASHBOARD"));
        }
    }

    /**
     * Unregisters the receiver once when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customReceiver != null) {
            getActivity().unregisterReceiver(customReceiver);
        }
    }

}
