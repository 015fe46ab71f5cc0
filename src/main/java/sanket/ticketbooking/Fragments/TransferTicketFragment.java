/*
 * Lets the user pass tickets of one event to another user by email, picking the event either
 * through a city, date and session chain of spinners or, when the IS_GO_DIAMOND preference is "1",
 * from a fixed event id saved in preferences. Cities come from a JSON object saved in preferences,
 * while dates and sessions are fetched with VolleySender each time the level above changes.
 * Picking a session also loads the settled and unsettled counts shown on the two radio buttons.
 * The label lists and the pojo lists are filled together, so one spinner position indexes both. A
 * confirm dialog leads to tranferTicket, which posts to the settle or unsettle endpoint chosen by
 * the checked radio button and remembers each recipient that succeeded for later suggestions.
 */
package sanket.ticketbooking.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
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
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * The view-building steps in onCreateView must run before any spinner, button or broadcast
 * callback, since all of them read the views, lists and dialog that it assigns.
 */
public class TransferTicketFragment extends Fragment {
    /**
     * This is a single static field shared by every instance, set by newInstance to the
     * application's context, so that it keeps no activity alive; it serves the toasts.
     */
    private static Context context;
    private RecyclerView recyclerView;
    private CardView emptycardview;
    /**
     * Label lists shown by the spinners and the email suggestions. cityList, dateList and
     * eventList are appended to by updateCity, so they must be emptied before it runs again.
     * emailList holds the saved recipients, parsed from and written back to the EMAIL_LIST
     * preference.
     */
    private ArrayList<String> cityList, dateList, eventList,emailList;
    private Spinner citySpinner, dateSpinner, eventSpinner;
    /**
     * Id of the chosen city, copied from cityPojoList on selection and sent as event_location with
     * both the date request and the session request.
     */
    private String cityId;
    private EditText tvCity, tvDate, tvEvent, tvEmail, tvQty, etEmail, etQty;
    private RelativeLayout spinnerRelative;
    private TextView titleHeading;
    private BroadcastReceiver customReceiver;
    private IntentFilter intentFilter;
    private ProgressBar pBar;
    private Button transferBtn;
    /**
     * Pojo lists parallel to cityList, eventList and dateList. Index 0 is a placeholder whose id
     * or date value is "0", so a spinner position can be used directly as an index here.
     */
    private ArrayList<CityPojo> cityPojoList;
    private ArrayList<EventPojo> eventPojoArrayList;
    private ArrayList<DatePojo> datePojosList;
    /**
     * Event sent with the count and transfer requests. It starts at "0", is replaced by
     * GO_DIAMOND_EVENT_ID in Go Diamond mode and is otherwise set when a session is picked.
     */
    private String eventId="0";
    /**
     * Email and quantity as trimmed text, captured when the transfer button is pressed. The
     * confirm dialog and the transfer success callback read them later, after the fields may have
     * changed.
     */
    private String toEmailIdMain;
    private String ticketQtyMain;
    private ArrayList<String> tempEmailList;
    /**
     * Shared blocking dialog with no cancel, shown for loading counts and for the transfer. Only
     * the request callbacks dismiss it, and message is its text view, reset before each show.
     */
    private Dialog maindialog;
    private TextView message;
    private RadioButton radiounsettle, radioSettle;
    private DialogViewListAdpter adapter;

    /**
     * The dialogs are built on the fragment's own activity, which is the current one also when the
     * system recreates the fragment without this call.
     */
    public static TransferTicketFragment newInstance(Context context) {
        TransferTicketFragment.context = context.getApplicationContext();
        return new TransferTicketFragment();
    }

    /**
     * Builds the form. It reads the saved recipients, chooses between spinner mode and Go Diamond
     * mode, prepares the loading dialog and the broadcast receiver, wires the transfer button, and
     * finally fills the spinners through updateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_tranfer_dummy, container, false);
        citySpinner = (Spinner) v.findViewById(R.id.city_spinner);
        dateSpinner = (Spinner) v.findViewById(R.id.date_spinner);
        eventSpinner = (Spinner) v.findViewById(R.id.event_spinner);
        pBar = (ProgressBar) v.findViewById(R.id.progresswheel);
        radiounsettle = (RadioButton) v.findViewById(R.id.radiounsettle);
        radioSettle = (RadioButton) v.findViewById(R.id.radioSettle);

        etEmail = (EditText) v.findViewById(R.id.per_ticket_price);
        emailList = new ArrayList<>();
        tempEmailList = new ArrayList<>();
        emailList.clear();
        // The saved list is stored in ArrayList.toString() form, e.g. "[a, b]"
        if (PreferenceProvider.contains("EMAIL_LIST") && !TextUtils.isEmpty(PreferenceProvider.get("EMAIL_LIST"))) {
            String llst = PreferenceProvider.get("EMAIL_LIST").replaceAll("\\[", "")
                    .replaceAll("\\]", "");
            if (!llst.contains(",")) {
                llst = llst + ", ";
            }
            Logger.error("email list " + llst);
            emailList = new ArrayList<String>(Arrays.asList(llst.split(", ")));
        }
        // Tapping the email field opens the suggestion dialog, and the address typed there is
        // copied back into this field.
        etEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailPopup();
            }
        });
        titleHeading = (TextView) v.findViewById(R.id.titleHeading);
        spinnerRelative = (RelativeLayout) v.findViewById(R.id.spinnerRelative);
        // In Go Diamond mode the spinners are hidden and the event comes only from preferences, so
        // the city, date and session steps are never used.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            spinnerRelative.setVisibility(View.GONE);
            titleHeading.setVisibility(View.VISIBLE);
            titleHeading.setText(PreferenceProvider.get("EVENT_TYPE_NAME"));
            eventId = PreferenceProvider.get("GO_DIAMOND_EVENT_ID");
        } else {
            spinnerRelative.setVisibility(View.VISIBLE);
            titleHeading.setVisibility(View.GONE);
        }

        maindialog = new Dialog(getActivity());
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        message = (TextView) maindialog.findViewById(R.id.loadingMessage);
        message.setText("Distributing Ticket/s....");

        intentFilter = new IntentFilter("UPDATE_LOGS_DASHBOARD");
        // On a broadcast carrying UPDATE_COUNTS but not not_refresh, the label lists are emptied
        // before updateView, because updateCity appends to them. clearAllData then rebinds the
        // spinners and blanks the email and quantity fields.
        customReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.error("Broadcast Receive transfer ","bhetala");
                if (intent.hasExtra("UPDATE_COUNTS") && !intent.hasExtra("not_refresh")) {
                    cityList.clear();
                    dateList.clear();
                    eventList.clear();
                    updateView(v);
                    clearAllData();
                }
            }
        };

        // This must follow the building of the loading dialog above, because updateSettleCount
        // shows that dialog and sets its text.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")){
            updateSettleCount();
        }

        transferBtn = (Button) v.findViewById(R.id.buttonTransferTicket);
        etQty = (EditText) v.findViewById(R.id.input_ticket_qty);
        transferBtn.setFocusable(false);
        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is stored in fields and not in locals, because the proceed
                // button and the transfer success callback read it later.
                toEmailIdMain = etEmail.getText().toString().trim();
                ticketQtyMain = etQty.getText().toString().trim();
                // In spinner mode the city, date and session must each be past their placeholder
                // at position 0. The first failing check decides the toast, and no request is
                // sent.
                if(PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                if (citySpinner.getSelectedItemPosition()==0){
                    Toast.makeText(context, "You need to select city.", Toast.LENGTH_LONG).show();
                } else if (dateSpinner.getSelectedItemPosition()==0){
                    Toast.makeText(context, "You need to select date.", Toast.LENGTH_LONG).show();
                } else if (eventSpinner.getSelectedItemPosition()==0){
                    Toast.makeText(context, "You need to select session.", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(toEmailIdMain)&& toEmailIdMain.equals(PreferenceProvider.get("EMAIL_ID"))) {
                    etEmail.setText("");
                    Toast.makeText(context, "You can not Distribute Ticket to urself.", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(toEmailIdMain) && !TextUtils.isEmpty(ticketQtyMain) && TextUtils.isDigitsOnly(ticketQtyMain) && Patterns.EMAIL_ADDRESS.matcher(toEmailIdMain).matches()) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialogue_sell_ticket);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    TextView alert = (TextView) dialog.findViewById(R.id.alertText);
                    if(PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                        // Session labels are built as "heading-venue", so sessi[0] is the text
                        // before the first hyphen. For example, "Show-Hall A" gives "Show".
                        String[] sessi = msgSession.split("-");
                        alert.setText("Are you sure you want to distribute " + ticketQtyMain + " ticket/s for " + msgCity + " | " + msgDate + " | " + sessi[0] + " to " + toEmailIdMain + "?");
                    } else {
                        alert.setText("Are you sure you want to distribute " + ticketQtyMain + " ticket/s for " + PreferenceProvider.get("EVENT_TYPE_NAME") + " to " + toEmailIdMain + " ?");
                    }
                    Button btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
                    Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
                    btnProceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            message.setText("Distributing Ticket/s....");
                            maindialog.show();
                            // eventId is read when Proceed is pressed, so it is the session picked
                            // last or the Go Diamond event.
                            tranferTicket(ticketQtyMain,toEmailIdMain,eventId);
                            dialog.dismiss();
                        }
                    });
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (!TextUtils.isEmpty(toEmailIdMain)&& !Patterns.EMAIL_ADDRESS.matcher(toEmailIdMain).matches())
                    Toast.makeText(context, "Please fill all neccessary data", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Please fill all neccessary data", Toast.LENGTH_LONG).show();
                } else {
                    // The preference is not "0" here, so only the email and quantity rules apply
                    // and the confirm text names EVENT_TYPE_NAME instead of the spinner picks.
                    if (!TextUtils.isEmpty(toEmailIdMain) && !TextUtils.isEmpty(ticketQtyMain) && TextUtils.isDigitsOnly(ticketQtyMain) && Patterns.EMAIL_ADDRESS.matcher(toEmailIdMain).matches()) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.dialogue_sell_ticket);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView alert = (TextView) dialog.findViewById(R.id.alertText);
                        if(PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                            String[] sessi = msgSession.split("-");
                            alert.setText("Are you sure you want to distribute " + ticketQtyMain + " ticket/s for " + msgCity + " | " + msgDate + " | " + sessi[0] + " to " + toEmailIdMain + "?");
                        } else {
                            alert.setText("Are you sure you want to distribute " + ticketQtyMain + " ticket/s for " + PreferenceProvider.get("EVENT_TYPE_NAME") + " to " + toEmailIdMain + " ?");
                        }
                        Button btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
                        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
                        btnProceed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                message.setText("Distributing Ticket/s....");
                                maindialog.show();
                                tranferTicket(ticketQtyMain,toEmailIdMain,eventId);
                                dialog.dismiss();
                            }
                        });
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (!TextUtils.isEmpty(toEmailIdMain)&& !Patterns.EMAIL_ADDRESS.matcher(toEmailIdMain).matches())
                        Toast.makeText(context, "Please fill all neccessary data", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, "Please fill all neccessary data", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The lists are created before updateView, because updateCity adds the placeholders and
        // cities straight into them.
        cityList = new ArrayList<>();
        dateList = new ArrayList<>();
        eventList = new ArrayList<>();
        updateView(v);
        return v;
    }

    /**
     * Shows a dialog where the recipient is typed, with the saved recipients offered as
     * completions. It has no cancel, so only OK with non-blank text or the Cancel button closes
     * it.
     */
    private void emailPopup() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.email_suggestion);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final AutoCompleteTextView etEmaildetail = (AutoCompleteTextView) dialog.findViewById(R.id.userEmail);
        Button btnOk = (Button) dialog.findViewById(R.id.btnok);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);

        // Suggestions appear only after three characters are typed, and no adapter is set when
        // nothing is saved.
        if (emailList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, emailList);
            etEmaildetail.setThreshold(3);
            etEmaildetail.setAdapter(adapter);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etEmaildetail.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Please enter email id", Toast.LENGTH_LONG).show();
                } else {
                    etEmail.setText(etEmaildetail.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This fetches the settled and unsettled counts for the current event (the chosen session or
     * the Go Diamond event) while the blocking dialog is shown.
     */
    private void updateSettleCount() {
        // The label of the loading dialog is set here, because the same dialog is reused with
        // other text while a ticket transfer runs.
        message.setText("Loading data...");
        maindialog.show();
        VolleySender volleySender = new VolleySender(getActivity(), UrlHelper.getSettleUnsettleCountApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("Event count " + response);
                maindialog.dismiss();
                try {
                    // Example: {"settle_count":"4","unsettle_count":"2"} gives "Unsettle
                    // Ticket/s(2)" and "Settled Ticket/s(4)". If either key is missing, both
                    // labels keep their old text.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("settle_count") && jsonObject.has("unsettle_count")) {
                        radiounsettle.setText("Unsettle Ticket/s(" + jsonObject.getString("unsettle_count") + ")");
                        radioSettle.setText("Settled Ticket/s(" + jsonObject.getString("settle_count") + ")");
                    }
                } catch (JSONException e) {
                    maindialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallback(String response , boolean serverError) {
                maindialog.dismiss();
                // The toast tells a server error from a lost connection by checking
                // MyLocalProvider.isConnected.
                if (MyLocalProvider.isConnected())
                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
        // The request uses the current eventId, so in spinner mode it should only run after a
        // session is chosen.
        volleySender.addNameValuePair("master_event_id", eventId);
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Rebinds each spinner to fresh adapters over the current lists, which resets the selections
     * to their first entries, and blanks the email and quantity fields. It reads tvEmail and
     * tvQty, which updateView assigns, so updateView must have run first.
     */
    private void clearAllData() {
        citySpinner.setAdapter(null);
        ArrayAdapter<String> cityarrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);
        cityarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityarrayAdapter);

        eventSpinner.setAdapter(null);
        ArrayAdapter<String> eventarrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
        eventarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventarrayAdapter);

        dateSpinner.setAdapter(null);
        ArrayAdapter<String> datearrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
        datearrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(datearrayAdapter);

        tvEmail.setText("");
        tvQty.setText("");
    }

    /**
     * Loads cities into the lists, binds all three spinners, and attaches selection listeners that
     * chain the requests. Choosing a city fetches its dates, choosing a date fetches its sessions,
     * and choosing a session fetches the ticket counts.
     */
    private void updateView(final View v) {
        updateCity();

        ArrayAdapter<String> cityarrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cityList);
        cityarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityarrayAdapter);

        ArrayAdapter<String> eventarrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
        eventarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventarrayAdapter);

        tvEmail = (EditText) v.findViewById(R.id.per_ticket_price);
        tvQty = (EditText) v.findViewById(R.id.input_ticket_qty);
        ArrayAdapter<String> datearrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
        datearrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(datearrayAdapter);

        // The city listener is attached only when a real city follows the placeholder. When the
        // preference is missing, cityPojoList may not have been built, and with a single entry it
        // is never read.
        if (cityList.size() > 1) {
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes cityPojoList. Its placeholder at index 0 has id "0", so
                    // choosing it records the id but sends no request.
                    int pos = citySpinner.getSelectedItemPosition();
                    if (pos > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                    cityId = cityPojoList.get(pos).getId();
                    msgCity = cityPojoList.get(pos).getCity();

                    if (!cityId.equals("0")) {
                        VolleySender volleySender = new VolleySender(getActivity(), UrlHelper.getFetchDateApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject jobj = new JSONObject(response);
                                    // On success with a non-empty event_date_list, the date and
                                    // session lists restart from their placeholders and gain one
                                    // date per key, shown by title and sent by value. A success
                                    // with an empty object leaves the lists as they were.
                                    if (jobj.getString("status").equals("success")) {
                                        JSONObject eventObject = jobj.getJSONObject("event_date_list");
                                        if (eventObject.length() > 0) {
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

                                            Iterator<String> iterator = eventObject.keys();
                                            while (iterator.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                JSONObject tempJobj = eventObject.getJSONObject(iterator.next());
                                                dateList.add(tempJobj.getString("title"));

                                                datePojo = new DatePojo();
                                                datePojo.setDate(tempJobj.getString("title"));
                                                datePojo.setValueDate(tempJobj.getString("value"));
                                                datePojosList.add(datePojo);
                                            }
                                        }
                                    } else {
                                        // Any status other than success leaves one "No Events on
                                        // this Location" entry in each list, with id and value
                                        // "0", so neither spinner can be moved past position 0.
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
                                        DatePojo date = new DatePojo();
                                        date.setValueDate("0");
                                        date.setDate("No Events on this Location");
                                        datePojosList.add(date);
                                    }
                                    // Both spinners are rebound even when only the dates changed,
                                    // so any earlier session choice is dropped with the old
                                    // adapter.
                                    eventSpinner.setAdapter(null);
                                    dateSpinner.setAdapter(null);

                                    ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, dateList);
                                    dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    dateSpinner.setAdapter(dateAdapter);
                                    ArrayAdapter<String> dateEventAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
                                    dateEventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(dateEventAdapter);
                                } catch (JSONException e) {
                                    Logger.error("catch 1" , "check");
                                    pBar.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), "Some error occured", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failCallback(String response , boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        volleySender.addNameValuePair("event_location", cityId);
                        volleySender.sendAjax();
                    }
                    Logger.error("Check city id ", cityPojoList.get(pos).getId() + " i " + position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    pBar.setVisibility(View.GONE);
                }
            });
        }
        // After updateCity the date list holds at least one entry, unless building it threw, so
        // this listener is normally attached. It acts only on positions past the placeholder.
        if (dateList.size() > 0) {
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (dateSpinner.getSelectedItemPosition() > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        // The date spinner position indexes datePojosList, whose index 0 is the
                        // "Select Date" placeholder.
                        final int selpos = dateSpinner.getSelectedItemPosition();
                        msgDate = datePojosList.get(selpos).getDate();
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                        Logger.error("Check city id ", datePojosList.get(selpos).getValueDate() + " i " + position);
                        VolleySender volleySender = new VolleySender(getActivity(), UrlHelper.getEventListApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                Logger.error("fetch event list ", response.toString());
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject jobj = new JSONObject(response);
                                    // On success with a non-empty event_list, each session is
                                    // labelled "heading-venue" and its pojo keeps the server id
                                    // and ticket price. The placeholder stays at index 0.
                                    if (jobj.getString("status").equals("success")) {
                                        JSONObject eventObject = jobj.getJSONObject("event_list");
                                        if (eventObject.length() > 0) {
                                            eventList.clear();
                                            eventPojoArrayList.clear();
                                            EventPojo eventPojo = new EventPojo();
                                            eventPojo.setEventId("0");
                                            eventPojo.setEventName("Select Session");
                                            eventPojoArrayList.add(eventPojo);
                                            eventList.add("Select Session");
                                            Iterator<String> iterator = eventObject.keys();
                                            while (iterator.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                JSONObject tempJobj = eventObject.getJSONObject(iterator.next());
                                                eventList.add(tempJobj.getString("event_heading") + "-" + tempJobj.getString("event_venue"));

                                                eventPojo = new EventPojo();
                                                eventPojo.setEventId(tempJobj.getString("id"));
                                                eventPojo.setEventName(tempJobj.getString("event_heading") + "-" + tempJobj.getString("event_venue"));
                                                eventPojo.setEventPrice(tempJobj.getString("ticket_price"));
                                                eventPojoArrayList.add(eventPojo);
                                            }
                                        }
                                    } else {
                                        // A status other than success leaves the single "No event
                                        // on this date" entry with id "0".
                                        eventList.clear();
                                        eventList.add("No event on this date");

                                        eventPojoArrayList.clear();
                                        EventPojo eventPojo = new EventPojo();
                                        eventPojo.setEventId("0");
                                        eventPojo.setEventName("No event on this date");
                                        eventPojoArrayList.add(eventPojo);
                                    }
                                    ArrayAdapter<String> dateEventAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, eventList);
                                    dateEventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(dateEventAdapter);
                                } catch (JSONException e) {
                                    Logger.error("catch 2" , "check");
                                    pBar.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), "Some error occured", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failCallback(String response , boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        volleySender.addNameValuePair("event_location", cityId);
                        // The date is sent by its value and not by its title, taken from the pojo
                        // at the selected position.
                        volleySender.addNameValuePair("event_date", datePojosList.get(selpos).getValueDate());
                        volleySender.sendAjax();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    pBar.setVisibility(View.GONE);
                }
            });
        }
        if (eventList.size() > 0) {
            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Logger.error("Slected position event", "" + eventSpinner.getSelectedItemPosition());
                    // Position 0 is the placeholder, so only a real session updates eventId and
                    // msgSession and loads the counts. This request does not show the blocking
                    // dialog.
                    if (eventSpinner.getSelectedItemPosition() > 0) {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        eventId = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventId();
                        msgSession = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventName();
                            VolleySender volleySender = new VolleySender(getActivity(), UrlHelper.getSettleUnsettleCountApi(), new VolleyCallbacks() {
                                @Override
                                public void successCallback(String response) {
                                    Logger.error("Event count2 " + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.has("settle_count") && jsonObject.has("unsettle_count")) {
                                            radiounsettle.setText("Unsettle Ticket/s(" + jsonObject.getString("unsettle_count") + ")");
                                            radioSettle.setText("Settled Ticket/s(" + jsonObject.getString("settle_count") + ")");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void failCallback(String response , boolean serverError) {
                                    if (MyLocalProvider.isConnected())
                                        Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                            volleySender.addNameValuePair("master_event_id", eventId);
                            volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                            volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                            volleySender.sendAjax();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        tvEmail = (EditText) v.findViewById(R.id.per_ticket_price);
        tvQty = (EditText) v.findViewById(R.id.input_ticket_qty);
    }
    /**
     * Texts of the current city, date and session picks, shown only in the confirm message of
     * spinner mode.
     */
    private String msgDate, msgCity, msgSession;


    /**
     * Fills the city, date and session lists from the CITY_LIST preference, adding a placeholder
     * at index 0 of each label list and pojo list. It appends to the label lists, so callers must
     * empty them first. The pojo lists are created again on each call that parses the preference.
     */
    private void updateCity() {
        if (PreferenceProvider.contains("CITY_LIST")) {
            try {
                JSONObject jobj = new JSONObject(PreferenceProvider.get("CITY_LIST"));
                cityPojoList = new ArrayList<CityPojo>();
                eventPojoArrayList = new ArrayList<EventPojo>();
                CityPojo cityPojo = new CityPojo();
                cityPojo.setId("0");
                cityPojo.setCity("Select City");
                cityPojoList.add(cityPojo);
                cityList.add("Select City");

                datePojosList = new ArrayList<DatePojo>();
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

                // Each key of the saved object holds one city, with id and location_title. An
                // empty object replaces every label list with a single "No Ticket/s of this Event"
                // entry.
                if (jobj.length() > 0) {
                    Iterator<String> iterator = jobj.keys();
                    while (iterator.hasNext()) {
                        JSONObject tempJobj = jobj.getJSONObject(iterator.next());
                        cityPojo = new CityPojo();
                        cityPojo.setId(tempJobj.getString("id"));
                        cityPojo.setCity(tempJobj.getString("location_title"));
                        cityList.add(tempJobj.getString("location_title"));
                        cityPojoList.add(cityPojo);
                    }
                } else {
                    cityList.clear();
                    cityList.add("No Ticket/s of this Event");

                    eventList.clear();
                    eventList.add("No Ticket/s of this Event");

                    dateList.clear();
                    dateList.add("No Ticket/s of this Event");
                }
            } catch (JSONException e) {
                Logger.error("catch 4" , "check");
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
     * Posts the transfer for the given quantity, recipient and event. The endpoint depends on
     * which radio button is checked, and the caller has already shown the blocking dialog, which
     * both callbacks dismiss.
     */
    private void tranferTicket(String ticketQty, final String toEmailId, String eventId) {
        String url = null;
        if (radioSettle.isChecked())
            url = UrlHelper.getDistributeSettleApi();
        else if (radiounsettle.isChecked())
            url = UrlHelper.getDistributeUnsettleApi();

        VolleySender volleySender = new VolleySender(getContext(), url, new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("Transfer response", response.toString());
                maindialog.dismiss();

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Any reply with a status key clears the form and shows "status : message".
                    // For example, {"status":"success","message":"Done"} shows "success : Done". A
                    // reply without a status key only closes the loading dialog.
                    if (jsonObj.has("status")) {
                        if (jsonObj.getString("status").equals("success")) {
                            // A recipient is stored once, and saving emailList.toString() writes
                            // the bracketed, comma-separated form that onCreateView parses back.
                            if (!emailList.contains(toEmailIdMain)) {
                                emailList.add(toEmailIdMain);
                                PreferenceProvider.save("EMAIL_LIST", emailList.toString());
                            }
                            // After a success the dashboard is updated and the counts of the
                            // chosen event are reloaded.
                            MyLocalProvider.updateDashboard(getContext(), false);
                            updateSettleCount();
                        }
                        tvEmail.setText("");
                        tvQty.setText("");
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.custom_default_status);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                        TextView heading = (TextView) dialog.findViewById(R.id.textHeading);
                        TextView statusmessge = (TextView) dialog.findViewById(R.id.statusMessage);

                        heading.setText("Distribution Status");
                        // A reply without a message key throws here, so the catch shows a toast
                        // instead of the dialog.
                        statusmessge.setText(jsonObj.getString("status") + " : " + jsonObj.getString("message"));

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (JSONException e) {
                    Logger.error("catch 3", "check");
                    maindialog.dismiss();
                    Toast.makeText(getContext(), "Some error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallback(String response , boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected())
                    Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.addNameValuePair("pass_ticket_qty", ticketQty);
        volleySender.addNameValuePair("master_event_id", eventId);
        volleySender.addNameValuePair("ticket_passed_to", toEmailId);
        volleySender.sendAjax();
    }

    public boolean emailValidator(final String mailAddress) {
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(mailAddress);
        return matcher.matches();
    }

    /**
     * The receiver is registered for UPDATE_LOGS_DASHBOARD, and every resume rebinds the spinners
     * and blanks the email and quantity fields through clearAllData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (customReceiver != null) {
            getActivity().registerReceiver(customReceiver, new IntentFilter("UPDATE_LOGS_DASHBOARD"));
        }
        clearAllData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (customReceiver != null) {
            getActivity().registerReceiver(customReceiver, new IntentFilter("UPDATE_LOGS_DASHBOARD"));
        }
    }

    /**
     * The receiver created in onCreateView is removed from the activity here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customReceiver != null) {
            getActivity().unregisterReceiver(customReceiver);
        }
    }
}
