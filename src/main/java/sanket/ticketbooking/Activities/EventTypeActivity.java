/*
 * Lets the user pick an event type from a spinner built from the cached EVENT_TYPE JSON. It then
 * either fetches that category's cities and opens StartUpActivity, or fetches the user's booked
 * tickets and opens MyTicketsActivity. At launch, intent extras together with stored preference
 * values can first open a modal dialog asking for the upline diamond; a successful save there
 * chains into a second dialog for the upline platinum and ADA number. State passes through
 * PreferenceProvider string keys: the selection and server replies are saved there, and some are
 * read back in this file before a request is sent. One non-cancelable loading dialog is shared by
 * every request, and each callback dismisses it.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Pojos.DiamondPojo;
import sanket.ticketbooking.Pojos.EventTypePojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * Screen that holds the event-type choice and the follow-up upline dialogs; every network call
 * goes through VolleySender with an anonymous VolleyCallbacks.
 */
public class EventTypeActivity extends AppCompatActivity {

    /**
     * Its first item is always the placeholder added in onCreate, so position 0 means nothing has
     * been chosen yet.
     */
    private Spinner spinnerEventType;
    private Button btnNext, buttonMyTicket;
    /**
     * Shared loading dialog; it is shown before each request and dismissed in that request's
     * success and failure callbacks.
     */
    private Dialog maindialog;
    /**
     * Titles shown by the spinner; index 0 is the "Select Event Type" placeholder and the rest
     * follow the JSON key iteration order.
     */
    private ArrayList<String> eventTypeList;
    /**
     * Event types as id/name pairs, with a placeholder whose id is "0". The click handlers match
     * on name against eventTypeList rather than by index, so the two lists are linked only through
     * their titles.
     */
    private ArrayList<EventTypePojo> eventTypePojoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_type);

        spinnerEventType = (Spinner) findViewById(R.id.spinnerEventType);
        btnNext = (Button) findViewById(R.id.buttonNext);
        buttonMyTicket = (Button) findViewById(R.id.buttonMyTicket);

        // Built once and reused. Because it is neither cancelable nor dismissed by an outside
        // touch, the user cannot leave it until a callback closes it.
        maindialog = new Dialog(EventTypeActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Loading data...");


        eventTypePojoArrayList = new ArrayList<>();


        // At most one forced dialog opens here, because of the else-if. The diamond case needs the
        // extra force_update_diamond equal to "1" and the stored DIAMOND_ID equal to "0". When the
        // diamond is saved successfully, updateDiamonds itself opens the platinum dialog.
        // updatePlatinum runs directly only when the diamond conditions fail and the platinum
        // extra and stored PLATINUM_NAME "0" match.
        if (getIntent().hasExtra("force_update_diamond") && getIntent().getStringExtra("force_update_diamond").equals("1") && PreferenceProvider.contains("DIAMOND_ID") && PreferenceProvider.get("DIAMOND_ID").equals("0")) {
            updateDiamonds();
        } else if (getIntent().hasExtra("force_update_platinum") && getIntent().getStringExtra("force_update_platinum").equals("1") && PreferenceProvider.contains("PLATINUM_NAME") && PreferenceProvider.get("PLATINUM_NAME").equals("0")) {
            updatePlatinum();
        }

        eventTypeList = new ArrayList<>();
        // Placeholder added before any parsed title, so a real choice always has a spinner
        // position of 1 or more.
        eventTypeList.add("Select Event Type");

        EventTypePojo eventTypePojo1 = new EventTypePojo();
        eventTypePojo1.setEventTypeId("0");
        eventTypePojo1.setEventtypeName("Select Event Type");
        eventTypePojoArrayList.add(eventTypePojo1);
        if (PreferenceProvider.contains("EVENT_TYPE")) {
            JSONObject jsonObj = null;
            try {
                // EVENT_TYPE holds a JSON object whose values are objects with "title" and
                // "value". The outer keys are only iterated, never read. For example,
                // {"a":{"title":"Seminar","value":"3"}} adds "Seminar" to the spinner and a pojo
                // with id "3".
                jsonObj = new JSONObject(PreferenceProvider.get("EVENT_TYPE"));
                if (jsonObj.length() > 0) {
                    Iterator<String> iterator = jsonObj.keys();
                    while (iterator.hasNext()) {
                        JSONObject innerObject = jsonObj.getJSONObject(iterator.next());
                        eventTypeList.add(innerObject.getString("title"));
                        EventTypePojo eventTypePojo = new EventTypePojo();
                        eventTypePojo.setEventTypeId(innerObject.getString("value"));
                        eventTypePojo.setEventtypeName(innerObject.getString("title"));
                        eventTypePojoArrayList.add(eventTypePojo);

                    }
                }
            } catch (JSONException e) {
                // keep the event types parsed so far
            }
        }

        // Handles Next: it marks whether the choice is a Go Diamond event, posts the chosen
        // category to the fetch-cities endpoint and opens StartUpActivity once a reply with a
        // status arrives.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so a request goes out only for a real event type;
                // otherwise a toast asks for a proper choice.
                if (spinnerEventType.getSelectedItemPosition() > 0) {
                    maindialog.show();
                    String eventValue = eventTypeList.get(spinnerEventType.getSelectedItemPosition()).toString();
                    Logger.error("event value", eventValue);
                    // Case-insensitive substring test on the displayed title. For example, "Go
                    // Diamond Meet" lowercases to "go diamond meet" and stores IS_GO_DIAMOND "1",
                    // while "Seminar" stores "0". The flag is saved before the request so the
                    // success callback can read it back.
                    if (eventValue.toLowerCase().contains("go")) {
                        PreferenceProvider.save("IS_GO_DIAMOND", "1");
                    } else {
                        PreferenceProvider.save("IS_GO_DIAMOND", "0");
                    }

                    // Builds the request but does not send it yet. EVENT_CATEGORY must first be
                    // saved by the loop below, because its value is read when the parameters are
                    // added.
                    VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getFetchCities(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            try {
                                Logger.error("event type response " + response);
                                JSONObject rootObject = new JSONObject(response);
                                // A reply that has a status key, whether it is success or fail,
                                // always leads to StartUpActivity; the fields inside only decide
                                // what gets cached first.
                                if (rootObject.has("status")) {

                                    if (rootObject.has("event_cities")) {
                                        // Replaces any earlier value so CITY_LIST always holds the
                                        // raw JSON text of this reply's event_cities object.
                                        if (PreferenceProvider.contains("CITY_LIST")) {
                                            PreferenceProvider.removeKey("CITY_LIST");
                                        }
                                        PreferenceProvider.save("CITY_LIST", rootObject.getString("event_cities"));

                                        //If next proceeding with Go Diamond
                                        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
                                            JSONObject eventCites = rootObject.getJSONObject("event_cities");
                                            if (eventCites.length() > 0) {
                                                Iterator<String> keys = eventCites.keys();
                                                while (keys.hasNext()) {
                                                    JSONObject innerObject = eventCites.getJSONObject(keys.next());
                                                    PreferenceProvider.save("GO_DIAMOND_EVENT_ID", innerObject.getString("event_id"));
                                                    PreferenceProvider.save("GO_DIAMOND_TICKET_PRICE", innerObject.getString("price"));
                                                }
                                            }
                                        }
                                        // Runs after the city loop, so top-level
                                        // go_diamond_event_id and go_diamond_price, when both are
                                        // present, take precedence over the values taken from the
                                        // cities.
                                        if (rootObject.has("go_diamond_event_id") && rootObject.has("go_diamond_price")) {
                                            PreferenceProvider.save("GO_DIAMOND_EVENT_ID", rootObject.getString("go_diamond_event_id"));
                                            PreferenceProvider.save("GO_DIAMOND_TICKET_PRICE", rootObject.getString("go_diamond_price"));
                                        }
                                    }
                                    // Checked after the caching above. With status "fail",
                                    // CITY_LIST is removed even if this same reply had just stored
                                    // it, while the go-diamond values can still be saved.
                                    if (rootObject.getString("status").equals("fail")) {
                                        PreferenceProvider.removeKey("CITY_LIST");
                                        if (rootObject.has("go_diamond_event_id") && rootObject.has("go_diamond_price")) {
                                            PreferenceProvider.save("GO_DIAMOND_EVENT_ID", rootObject.getString("go_diamond_event_id"));
                                            PreferenceProvider.save("GO_DIAMOND_TICKET_PRICE", rootObject.getString("go_diamond_price"));
                                        }
                                    }
                                    // Started from inside the callback, so the activity opens only
                                    // after the preferences above are written.
                                    Intent mainActivity = new Intent(EventTypeActivity.this, StartUpActivity.class);
                                    startActivity(mainActivity);
                                } else if (rootObject.getString("status").equals("fail")) {
                                    Toast.makeText(getApplicationContext(), rootObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                                maindialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error("event type response " + e.toString());
                                maindialog.dismiss();
                            }
                        }

                        @Override
                        public void failCallback(String message, boolean serverError) {
                            maindialog.dismiss();
                            if (MyLocalProvider.isConnected()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Finds the pojo whose name equals the selected title and stores its name and
                    // id. If two types share a title, the last match wins. For "Seminar" with
                    // value "3", EVENT_CATEGORY becomes "3".
                    if (eventTypePojoArrayList.size() > 0) {
                        for (int i = 0; i < eventTypePojoArrayList.size(); i++) {
                            if (eventTypePojoArrayList.get(i).getEventtypeName().equals(eventValue)) {
                                PreferenceProvider.save("EVENT_TYPE_NAME", eventTypePojoArrayList.get(i).getEventtypeName());
                                PreferenceProvider.save("EVENT_CATEGORY", eventTypePojoArrayList.get(i).getEventTypeId());
                            }
                        }
                    }
                    // Email and user id come from preferences stored elsewhere. EVENT_CATEGORY was
                    // written by the loop just above, which is why that loop must run before this
                    // point.
                    volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    volleySender.addNameValuePair("event_category", PreferenceProvider.get("EVENT_CATEGORY"));
                    volleySender.sendAjax();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select proper Event Type", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Handles My Tickets: it requires an event type, fetches the user's booked tickets and
        // opens MyTicketsActivity with the reply cached.
        buttonMyTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerEventType.getSelectedItemPosition() > 0) {
                    maindialog.show();
                    String eventValue = eventTypeList.get(spinnerEventType.getSelectedItemPosition()).toString();
                    Logger.error("event value", eventValue);
                    // Success requires status "success". The raw my_tickets value is then cached
                    // under MY_TICKETS before the next screen starts. Any other status shows the
                    // server's message instead.
                    VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getMyBookedEventTicketApi(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            Logger.error("my ticket ", response);
                            try {
                                JSONObject rootObject = new JSONObject(response);
                                if (rootObject.getString("status") != null && rootObject.getString("status").equals("success")) {
                                    maindialog.dismiss();
                                    PreferenceProvider.save("MY_TICKETS", rootObject.getString("my_tickets"));
                                    Intent mainActivity = new Intent(EventTypeActivity.this, MyTicketsActivity.class);
                                    startActivity(mainActivity);
                                } else {
                                    maindialog.dismiss();
                                    Toast.makeText(getApplicationContext(), rootObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                maindialog.dismiss();
                            }

                        }

                        @Override
                        public void failCallback(String message, boolean serverError) {
                            maindialog.dismiss();
                            if (MyLocalProvider.isConnected()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // EVENT_CATEGORY is updated to the chosen type's id, but only email and user
                    // id are added to this request below.
                    if (eventTypePojoArrayList.size() > 0) {
                        for (int i = 0; i < eventTypePojoArrayList.size(); i++) {
                            if (eventTypePojoArrayList.get(i).getEventtypeName().equals(eventValue)) {
                                PreferenceProvider.save("EVENT_CATEGORY", eventTypePojoArrayList.get(i).getEventTypeId());
                            }
                        }
                    }
                    volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    volleySender.sendAjax();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select Event Type to see your Tickets", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // The adapter is bound to eventTypeList after it is fully filled, so the spinner shows the
        // placeholder first, followed by the parsed titles.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(EventTypeActivity.this, R.layout.spinner_item, eventTypeList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEventType.setAdapter(adapter1);
        spinnerEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only real selections have their shown text recolored white; the placeholder
                // keeps the color from the spinner_item layout.
                if (spinnerEventType.getSelectedItemPosition() > 0) {
                    ((TextView) spinnerEventType.getSelectedView()).setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Opens a non-cancelable dialog that collects an upline platinum name and an ADA number,
     * validates them, and posts them with the user id. The dialog closes only after the server
     * answers with a status other than "fail".
     */
    private void updatePlatinum() {
        Dialog uplineDialog = new Dialog(EventTypeActivity.this);
        uplineDialog.setContentView(R.layout.alert_platinum);
        uplineDialog.setCancelable(false);
        uplineDialog.setCanceledOnTouchOutside(false);
        final ArrayList<String> platinumList = new ArrayList<>();
        final EditText editTextAdaNumber = (EditText) uplineDialog.findViewById(R.id.editTextAdaNumber);
        final CheckBox checkBoxAda = (CheckBox) uplineDialog.findViewById(R.id.adaCheckBox);
        final CheckBox checkBoxPlatinum = (CheckBox) uplineDialog.findViewById(R.id.platinumCheckBox);
        Button buttonProceed = (Button) uplineDialog.findViewById(R.id.proceedBtn);
        final AutoCompleteTextView input_platinum = (AutoCompleteTextView) uplineDialog.findViewById(R.id.input_upline_platinum);
        // A checked box only hides its field and does not clear it. The proceed handler tests the
        // checkboxes before the field text, so text left in a hidden field is ignored.
        checkBoxAda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editTextAdaNumber.setVisibility(View.GONE);
                } else {
                    editTextAdaNumber.setVisibility(View.VISIBLE);

                }
            }
        });
        checkBoxPlatinum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    input_platinum.setVisibility(View.GONE);
                } else {
                    input_platinum.setVisibility(View.VISIBLE);

                }
            }
        });
        // platinum_list is a JSON object of objects whose "platinum_name" values become the only
        // names the proceed check accepts. A parse error keeps the names read so far, and an empty
        // list makes every typed name fail the match.
        if (PreferenceProvider.contains("platinum_list")) {
            try {
                JSONObject jsonObj = new JSONObject(PreferenceProvider.get("platinum_list"));
                if (jsonObj.length() > 0) {
                    Iterator<String> iterator = jsonObj.keys();
                    while (iterator.hasNext()) {
                        JSONObject innerObject = jsonObj.getJSONObject(iterator.next());
                        platinumList.add(innerObject.getString("platinum_name"));
                    }
                }

            } catch (Exception ignored) {

            }
        }
        ArrayAdapter<String> platinumAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, platinumList);
        // Suggestions appear only after three characters have been typed.
        input_platinum.setThreshold(3);
        input_platinum.setAdapter(platinumAdapter);
        input_platinum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.error("on item list " + i + " " + l);
            }
        });

        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both start as null, but every branch that ends with canSend true assigns both,
                // so nulls are never posted.
                String platinumName = null;
                String adaNumber = null;
                boolean canSend = false;
                // With both boxes checked, no typed input is needed: the fixed value "-1" is sent
                // as the platinum name and an empty string as the ADA number.
                if (checkBoxAda.isChecked() && checkBoxPlatinum.isChecked()) {
                    platinumName = "-1";
                    adaNumber = "";
                    canSend = true;
                } else if (checkBoxAda.isChecked() && !TextUtils.isEmpty(input_platinum.getText().toString().trim())) {
                    canSend = false;
                    for(int i=0;platinumList.size()>i;i++)
                    {
                        if((platinumList.get(i)).equals(input_platinum.getText().toString().trim()))
                        {
                            canSend=true;
                        }

                    }
                    if(canSend==false)
                    {
                        Toast.makeText(getApplicationContext(),"Please select the Platinum name from the suggestions only",Toast.LENGTH_LONG).show();
                    }
                    else {
                        platinumName = input_platinum.getText().toString().trim();
                        adaNumber = "";
                        canSend = true;
                    }
                } else if (checkBoxPlatinum.isChecked() && !TextUtils.isEmpty(editTextAdaNumber.getText().toString().trim())) {
                    // An ADA number must be all digits and longer than five characters. "123456"
                    // passes, while "12345" or "12a456" shows the ADA toast.
                    if (TextUtils.isDigitsOnly(editTextAdaNumber.getText().toString().trim()) && editTextAdaNumber.getText().toString().trim().length() > 5) {
                        adaNumber = editTextAdaNumber.getText().toString().trim();
                        platinumName = "-1";
                        canSend = true;
                    } else {
                        canSend = false;
                        Toast.makeText(getApplicationContext(), "Please Enter proper ADA number", Toast.LENGTH_LONG).show();
                    }
                } else if (!TextUtils.isEmpty(input_platinum.getText().toString().trim()) && !TextUtils.isEmpty(editTextAdaNumber.getText().toString().trim())) {
                    canSend = false;
                    for(int i=0;platinumList.size()>i;i++)
                    {
                        if((platinumList.get(i)).equals(input_platinum.getText().toString().trim()))
                        {
                            canSend=true;
                        }
                    }
                    if(canSend==false)
                    {
                        Toast.makeText(getApplicationContext(),"Please select the name from the suggestions only",Toast.LENGTH_LONG).show();
                    }
                    else{
                        if (TextUtils.isDigitsOnly(editTextAdaNumber.getText().toString().trim()) && editTextAdaNumber.getText().toString().trim().length() > 5) {
                            adaNumber = editTextAdaNumber.getText().toString().trim();
                            platinumName =input_platinum.getText().toString().trim();
                            canSend = true;
                        } else {
                            canSend = false;
                            Toast.makeText(getApplicationContext(), "Please Enter proper ADA number", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (TextUtils.isEmpty(input_platinum.getText().toString().trim()) || TextUtils.isEmpty(editTextAdaNumber.getText().toString().trim())) {
                    canSend = false;
                    Toast.makeText(getApplicationContext(), "Please fill both fields", Toast.LENGTH_LONG).show();
                }

                // Only a fully validated input reaches the network. The loading dialog appears on
                // top of the still-open platinum dialog.
                if(canSend){
                    maindialog.show();
                    VolleySender volleySender = new VolleySender(getApplicationContext(), "http://ticketing.example/mobile_app_new_changes/update_upline_platinum_ada.php", new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            Logger.error("platinum response " +response);
                            try {
                                // Dismissed before parsing so a malformed reply cannot leave the
                                // loading dialog up. The platinum dialog stays open on "fail",
                                // letting the user correct the input and retry.
                                maindialog.dismiss();
                                JSONObject plainObject = new JSONObject(response);
                                if (plainObject.has("status")) {
                                    if (plainObject.getString("status").equals("fail")) {
                                        Toast.makeText(getApplicationContext(), plainObject.getString("message"), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), plainObject.getString("message"), Toast.LENGTH_LONG).show();
                                        uplineDialog.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failCallback(String message, boolean serverError) {
                            maindialog.dismiss();
                            if (MyLocalProvider.isConnected()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    volleySender.addNameValuePair("platinum_name", platinumName);
                    volleySender.addNameValuePair("ada_no", adaNumber);
                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    volleySender.sendAjax();

                }

            }
        });
        uplineDialog.show();
    }

    /**
     * Shows a one-button notice telling the user to update the upline name from the profile
     * screen. It reuses the version popup layout, hides its second button, and can be closed only
     * with OK.
     */
    private void uplineUpdate() {
        Dialog uplineDialog = new Dialog(EventTypeActivity.this);
        uplineDialog.setContentView(R.layout.dialog_version_popup);
        Button closeBtn = (Button) uplineDialog.findViewById(R.id.btnOk);
        Button secondButton = (Button) uplineDialog.findViewById(R.id.btnCancel);
        secondButton.setVisibility(View.GONE);
        uplineDialog.setCancelable(false);
        uplineDialog.setCanceledOnTouchOutside(false);
        TextView updateMessage = (TextView) uplineDialog.findViewById(R.id.loadingMessage);
        updateMessage.setText("You have not updated your Upline name. Please update your Upline name. Go to Summary -> My Profile");
        uplineDialog.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uplineDialog.dismiss();
            }
        });

    }

    /**
     * Opens a non-cancelable dialog listing upline diamonds taken from the diamonds_list intent
     * extra. It posts the chosen diamond's id and, on success, replaces itself with the platinum
     * dialog.
     */
    private void updateDiamonds() {
        Dialog uplineDialog = new Dialog(EventTypeActivity.this);
        uplineDialog.setContentView(R.layout.dialog_diamonds_popup);
        Button okBtn = (Button) uplineDialog.findViewById(R.id.btnOk);
        final Spinner diamondSpinner = (Spinner) uplineDialog.findViewById(R.id.diamond_spinner);
        final ArrayList<String> diamondList = new ArrayList<>();
        final ArrayList<DiamondPojo> diamondPojoArrayList = new ArrayList<>();
        diamondList.add("--Select Diamond Name--");
        DiamondPojo pojo1 = new DiamondPojo();
        pojo1.setId("0");
        pojo1.setName("--Select Diamond Name--");
        diamondPojoArrayList.add(pojo1);
        // Each value in diamonds_list supplies a "diamond_userid" and a "name". The spinner titles
        // and the pojos are added in the same order, after the placeholder at index 0.
        if (getIntent().hasExtra("diamonds_list")) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(getIntent().getStringExtra("diamonds_list"));
                if (jsonObj.length() > 0) {
                    Iterator<String> iterator = jsonObj.keys();
                    while (iterator.hasNext()) {
                        JSONObject innerObject = jsonObj.getJSONObject(iterator.next());
                        DiamondPojo diamondPojo = new DiamondPojo();
                        diamondPojo.setId(innerObject.getString("diamond_userid"));
                        diamondPojo.setName(innerObject.getString("name"));
                        diamondPojoArrayList.add(diamondPojo);
                        diamondList.add(innerObject.getString("name"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> diamondAdapter = new ArrayAdapter<String>(EventTypeActivity.this, R.layout.spinner_item, diamondList);
        diamondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        diamondSpinner.setAdapter(diamondAdapter);
        uplineDialog.setCancelable(false);
        uplineDialog.setCanceledOnTouchOutside(false);
        uplineDialog.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.error("Name " + diamondSpinner.getSelectedItem().toString());
                // The placeholder is detected by its text, so a real diamond whose name equals
                // that text would also be rejected.
                if (diamondSpinner.getSelectedItem().toString().equals("--Select Diamond Name--")) {
                    Toast.makeText(getApplicationContext(), "Please select your upline Diamond name", Toast.LENGTH_LONG).show();
                } else {
                    String diamondId = null;
                    maindialog.show();
                    // Maps the selected name back to its id by linear search; with duplicate
                    // names, the last match's id is sent. For example, selecting "R. Mehta" stored
                    // with diamond_userid "42" sends "42".
                    for (int i = 0; i < diamondPojoArrayList.size(); i++) {

                        if (diamondPojoArrayList.get(i).getName().equals(diamondSpinner.getSelectedItem().toString())) {
                            diamondId = diamondPojoArrayList.get(i).getId();
                        }
                    }
                    VolleySender volleySender = new VolleySender(getApplicationContext(), "http://ticketing.example/mobile_app_new_changes/update_upline_diamond.php", new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            Logger.error("update diamond " + response);
                            maindialog.dismiss();
                            try {
                                JSONObject jsonRoot = new JSONObject(response);
                                // Only an explicit "success" closes this dialog and chains to
                                // updatePlatinum. Any other reply leaves the diamond dialog open
                                // for another try.
                                if (jsonRoot.has("status") && jsonRoot.getString("status").equals("success")) {
                                    Toast.makeText(getApplicationContext(), "Your upline Diamond updated successfully.", Toast.LENGTH_LONG).show();
                                    uplineDialog.dismiss();
                                    updatePlatinum();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failCallback(String message, boolean serverError) {
                            maindialog.dismiss();
                            if (MyLocalProvider.isConnected()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // Sent together with the stored user id. At this point diamondId comes from
                    // the list the spinner was built from, so a matching entry exists for the
                    // selected name.
                    volleySender.addNameValuePair("diamond_userid", diamondId);
                    volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                    volleySender.sendAjax();

                }
            }
        });
    }

}
