/*
 * Runs a ticket request form with two modes, chosen by the stored "IS_GO_DIAMOND" flag. In the
 * normal mode the user picks a city from cached JSON, which fetches dates from the server; a date
 * fetches sessions, and a session gives the per-ticket price. In the "1" mode those spinners are
 * hidden and the user picks a pin level against a fixed stored price. Spinner listeners record
 * each choice in shared fields, and the request button checks them before alertBoxforOnline asks
 * for confirmation. requestTicketAjax then posts the request and opens WebViewActivity, while
 * clearAllData wipes the choices on every resume and after a failure or cancel.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Adapter.DialogViewListAdpter;
import sanket.ticketbooking.Pojos.CityPojo;
import sanket.ticketbooking.Pojos.DatePojo;
import sanket.ticketbooking.Pojos.EventPojo;
import sanket.ticketbooking.Pojos.LeaderListPojo;
import sanket.ticketbooking.Pojos.PinListPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class RequestTicketActivity extends AppCompatActivity {

    private static Context context;
    private Button requestBtn;
    private ArrayList<String> cityList;
    /**
     * Runs parallel to dateList, so spinner position i maps to datePojosList.get(i); entry 0 is a
     * placeholder whose value is "0". It is created only in updateCity when "ALL_CITIES" is
     * stored.
     */
    private ArrayList<DatePojo> datePojosList;
    /**
     * Runs parallel to eventList, with entry 0 as a placeholder whose event id is "0"; real
     * entries also carry the session's ticket price.
     */
    private ArrayList<EventPojo> eventPojoArrayList;
    /**
     * Runs parallel to cityList, so the city spinner's position indexes straight into it; entry 0
     * has id "0".
     */
    private ArrayList<CityPojo> cityPojoList;
    /**
     * Holds one entry per pin level label, each with an id equal to its index in pinLevelList, so
     * the id sent as pin_level is the spinner position.
     */
    private ArrayList<PinListPojo> pinListPojoArrayList;
    private EditText tvCity;
    private EditText tvDate;
    private EditText tvEvent;
    private EditText tvQty;
    private EditText tvEmail;
    /**
     * Set by the city listener from the chosen entry; it is "0" for the placeholder, and then no
     * date fetch is made. The session fetch sends it as event_location.
     */
    private String cityId;
    /**
     * Stays "0" until a real session is picked and is reset to "0" by clearAllData; in normal mode
     * it is sent as master_event_id.
     */
    private String eventId = "0";
    private ArrayList<String> dateList;
    private ArrayList<String> eventList;
    private ArrayList<String> pinLevelList;
    private Spinner citySpinner, dateSpinner, eventSpinner, pinLevel_spinner;
    /**
     * Read from tvQty on each button press, then parsed as an int for the range checks and for the
     * total in alertBoxforOnline.
     */
    private String ticketQtyMain;
    /**
     * Price string of the chosen session, or "0" when the entry has no price; alertBoxforOnline
     * multiplies it by the quantity in normal mode.
     */
    private String ticketPrice;
    private EditText input_ticket_price;
    /**
     * Holds the text of the price field, which is only checked for being non-empty before a
     * normal-mode request.
     */
    private String perTicketPrice;
    private ProgressBar pBar;
    /**
     * Labels of the chosen city, date and session. They are empty or null until chosen, serve as
     * the "all picked" test in the click handler, and appear in the confirmation text.
     */
    private String msgCity;
    private String msgDate;
    private String msgSession;
    private TextView tvNote2;
    private TextView tvNote1;
    private TextView diamondHeading;
    /**
     * True while the "applicable" radio is checked; requestTicketAjax then sends a reference email
     * and refuses to send if it is blank.
     */
    private boolean applicableFlag = false;
    private AutoCompleteTextView input_upline_email;
    private String ref_email, ref_row_id, email_id;
    private ArrayAdapter<String> userAdapter;
    /**
     * Names read from the stored "UPLINE_USER_LIST" JSON, used as the suggestion source for
     * input_upline_email.
     */
    private ArrayList<String> userList;
    private ArrayList<LeaderListPojo> leaderList;
    private ArrayList<String> rowidList;
    private ArrayList<String> emailList;
    private RecyclerView recyclerView;
    private DialogViewListAdpter adapter;
    /**
     * A new disclaimer dialog is built on each pin selection; maindialog is the single
     * non-cancelable loading dialog around the request call.
     */
    private Dialog disclaimerdialog;
    private Dialog maindialog;


    private CardView emptycardview;
    /**
     * Set only by the pin spinner listener, as the string id of the chosen level; "0" is the
     * placeholder, and the diamond checks reject it.
     */
    private String pinId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before updateView runs, because it writes into tvNote1, tvNote2,
        // diamondHeading and the spinners found here.
        setContentView(R.layout.activity_request_ticket);
        setTitle("Request Ticket/s");
        requestBtn = (Button) findViewById(R.id.buttonRequestTicket);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        dateSpinner = (Spinner) findViewById(R.id.date_spinner);
        eventSpinner = (Spinner) findViewById(R.id.event_spinner);
        tvNote2 = (TextView) findViewById(R.id.tvNote2);
        tvNote1 = (TextView) findViewById(R.id.tvNote1);
        diamondHeading = (TextView) findViewById(R.id.diamondHeading);
        pinListPojoArrayList = new ArrayList<>();

        // contains is checked before get, so a missing flag keeps the city, date and session
        // spinners visible; in the "1" mode the request needs none of them.
        if (PreferenceProvider.contains("IS_GO_DIAMOND") && PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            citySpinner.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            eventSpinner.setVisibility(View.GONE);
        }



        // Hidden by default; updateView shows it and fills it only in the "1" mode.
        pinLevel_spinner = (Spinner) findViewById(R.id.pinLevel_spinner);
        pinLevel_spinner.setVisibility(View.GONE);

        pBar = (ProgressBar) findViewById(R.id.progresswheel);

        // The upline field starts hidden and only appears when the "applicable" radio is chosen;
        // ref_row_id and email_id start at their reset values, which clearAllData restores.
        input_upline_email = (AutoCompleteTextView) findViewById(R.id.input_upline_email);
        input_upline_email.setVisibility(View.GONE);
        ref_row_id = "0";
        email_id = "";
        leaderList = new ArrayList<>();
        userList = new ArrayList<>();
        rowidList = new ArrayList<>();
        emailList = new ArrayList<>();
        pinLevelList = new ArrayList<>();



        RadioGroup rg_main = (RadioGroup) findViewById(R.id.radioGroup1);
        // Keeps the field's visibility and applicableFlag in step, so requestTicketAjax only asks
        // for a reference email when the field could be seen.
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioApplicable:
                        input_upline_email.setVisibility(View.VISIBLE);
                        applicableFlag = true;

                        break;
                    case R.id.radiounNA:
                        input_upline_email.setVisibility(View.GONE);
                        applicableFlag = false;
                        break;
                }
            }
        });


        // The stored value is a JSON object whose values are objects with a "name"; each name is
        // appended in key order. A parse error is printed and leaves the names read so far.
        if (PreferenceProvider.contains("UPLINE_USER_LIST")) {
            try {
                JSONObject uplineUsers = new JSONObject(PreferenceProvider.get("UPLINE_USER_LIST").toString());
                Iterator<String> iter = uplineUsers.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONObject userObject = uplineUsers.getJSONObject(key);
                    userList.add(userObject.getString("name"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Suggestions appear only after three typed characters, since the threshold is 3.
        userAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, userList);
        input_upline_email.setThreshold(3);
        input_upline_email.setAdapter(userAdapter);

        // Copies the name at position i of userList into email_id; the request itself reads the
        // typed text into ref_email instead.
        input_upline_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Logger.error("on item list " + i + " " + l);
                email_id = userList.get(i).toString();
                Logger.error("before ref id " + email_id);

            }
        });



        // Cancel and outside-touch are both off, so the loading dialog only closes when
        // requestTicketAjax dismisses it on success, failure, a parse error or a blank reference
        // email.
        maindialog = new Dialog(RequestTicketActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);

        TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Requesting Ticket/s....");


        // These lists must exist before updateView, because updateCity appends to them and the
        // spinner adapters wrap these same list objects.
        cityList = new ArrayList<>();
        dateList = new ArrayList<>();
        eventList = new ArrayList<>();

        pBar = (ProgressBar) findViewById(R.id.progresswheel);
        // updateView assigns tvQty and input_ticket_price, which the click handler below reads, so
        // it has to run before any click.
        updateView();

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All inputs are read at click time, so values typed after an earlier failed
                // attempt are picked up.
                perTicketPrice = input_ticket_price.getText().toString().trim();
                ticketQtyMain = tvQty.getText().toString().trim();
                ref_email = input_upline_email.getText().toString().trim();

                if (ref_email == null) {
                    ref_email = "";
                }

                // Normal-mode path: city, date and session labels must be set, and the price and
                // quantity must be non-empty with the quantity not "0". Example: quantity "3" on a
                // session priced "500" reaches alertBoxforOnline with a total of 1500.
                if (msgCity != null && !msgCity.isEmpty() && PreferenceProvider.get("IS_GO_DIAMOND").equals("0") && msgDate != null && !msgDate.isEmpty() && msgSession != null && !msgSession.isEmpty() && perTicketPrice != null && ticketQtyMain != null && !perTicketPrice.isEmpty() && !ticketQtyMain.isEmpty()
                && !ticketQtyMain.equals("0")) {
                        if (ticketQtyMain != null && !ticketQtyMain.isEmpty()) {
                            if (Integer.parseInt(ticketQtyMain) != 0) {
                                // The normal-mode cap is five; a quantity such as "6" clears the
                                // field and shows the limit toast, and nothing is sent.
                                if (Integer.parseInt(ticketQtyMain) > 5 && PreferenceProvider.get("IS_GO_DIAMOND").equals("0")) {
                                    tvQty.setText("");
                                    Toast.makeText(getApplicationContext(), "You can request maximum 5 Tickets.", Toast.LENGTH_LONG).show();
                                } else if (ticketQtyMain != null && !TextUtils.isEmpty(ticketQtyMain)) {
                                    if (ticketQtyMain != null && !TextUtils.isEmpty(ticketQtyMain) && Integer.parseInt(ticketQtyMain) == 0) {
                                        Toast.makeText(getApplicationContext(), "Please enter Proper Request ticket count.", Toast.LENGTH_LONG).show();
                                    } else {
                                        if(PreferenceProvider.get("IS_GO_DIAMOND").equals("1"))
                                        {
                                            if (Integer.parseInt(ticketQtyMain) > 10) {
                                                Toast.makeText(getApplicationContext(), "You can request maximum 10 Tickets.", Toast.LENGTH_LONG).show();
                                            }else if(pinId.equals("0"))
                                            {
                                                Toast.makeText(getApplicationContext(), "Please select your Pin Level.", Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                alertBoxforOnline(ticketPrice, ticketQtyMain);
                                            }
                                        }
                                        else
                                        {
                                            alertBoxforOnline(ticketPrice, ticketQtyMain);
                                        }

                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter Request ticket count.", Toast.LENGTH_LONG).show();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter Proper Request ticket count.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter Request ticket count.", Toast.LENGTH_LONG).show();
                        }
                } else if(PreferenceProvider.get("IS_GO_DIAMOND").equals("1")){


                   if (ticketQtyMain != null && !ticketQtyMain.isEmpty()) {
                    if (Integer.parseInt(ticketQtyMain) != 0 && Integer.parseInt(ticketQtyMain) > 10) {
                        Toast.makeText(getApplicationContext(), "You can request maximum 10 Tickets.", Toast.LENGTH_LONG).show();
                    }
                    else if (ticketQtyMain != null && !TextUtils.isEmpty(ticketQtyMain)) {
                        if (ticketQtyMain != null && !TextUtils.isEmpty(ticketQtyMain) && Integer.parseInt(ticketQtyMain) == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter Proper Request ticket count.", Toast.LENGTH_LONG).show();
                        } else {if(pinId.equals("0"))
                            {
                                Toast.makeText(getApplicationContext(), "Please select your Pin Level.", Toast.LENGTH_LONG).show();
                            }
                            else {
                                alertBoxforOnline(ticketPrice, ticketQtyMain);
                            }

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter Request ticket count.", Toast.LENGTH_LONG).show();
                    }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter Request ticket count.", Toast.LENGTH_LONG).show();
                    }

                }else
                {
                    // Reached in normal mode when any choice or field is missing, for example no
                    // session picked; the quantity is cleared and a generic toast is shown.
                    tvQty.setText("");
                    Toast.makeText(getApplicationContext(), "Please fill all valid data.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Shows the loading dialog, posts the request parameters and, on success, hands the server's
     * payment fields to WebViewActivity. totalcost is both sent as total_amount and passed on as
     * the display amount.
     */
    private void requestTicketAjax(final Integer totalcost) {

        maindialog.show();
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getRequestTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On "success" the server's "Url", "encRequest" and "access_code" are
                    // forwarded unchanged, with "paid" set to "0". A missing key throws
                    // JSONException, and the catch below closes the dialog.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("success")) {
                        maindialog.dismiss();
                        Intent intent = new Intent(RequestTicketActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "Pay Online");
                        intent.putExtra("paid", "0");
                        intent.putExtra("url_ticket", jsonObject.getString("Url"));
                        intent.putExtra("encRequest", jsonObject.getString("encRequest"));
                        intent.putExtra("access_code", jsonObject.getString("access_code"));
                        intent.putExtra("amount", String.valueOf(totalcost));
                        startActivity(intent);
                    } else if (jsonObject.has("status") && jsonObject.getString("status").equals("fail")) {
                        maindialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                        final Dialog satusdialog = new Dialog(RequestTicketActivity.this);
                        satusdialog.setContentView(R.layout.custom_default_status);
                        satusdialog.setCancelable(false);
                        satusdialog.setCanceledOnTouchOutside(false);

                        Button okBtn = (Button) satusdialog.findViewById(R.id.btnOk);
                        TextView title = (TextView) satusdialog.findViewById(R.id.textHeading);
                        TextView msg = (TextView) satusdialog.findViewById(R.id.statusMessage);
                        title.setText("Request Ticket/s Status");
                        msg.setText(jsonObject.getString("message"));

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                satusdialog.dismiss();
                                clearAllData();


                            }
                        });
                        satusdialog.show();

                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON only closes the loading dialog, and no
                    // message is shown.
                    e.printStackTrace();
                    maindialog.dismiss();
                }

            }

            @Override
            public void failCallback(String error, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected())
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });

        // Parameters are added after the sender is built and before sendAjax, so they all go out
        // with the request.
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.addNameValuePair("request_qty", ticketQtyMain);
        // In the "1" mode the event id comes from the stored "GO_DIAMOND_EVENT_ID"; otherwise it
        // is the session chosen in the event spinner.
        if(PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            volleySender.addNameValuePair("master_event_id", PreferenceProvider.get("GO_DIAMOND_EVENT_ID"));
        }else
        {
            volleySender.addNameValuePair("master_event_id", eventId);
        }
        volleySender.addNameValuePair("total_amount", String.valueOf(totalcost));
        // pin_level is only sent in the "1" mode, as the spinner index string stored in pinId.
        if(PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            volleySender.addNameValuePair("pin_level", pinId);
        }

        // When applicable, the typed reference email and a fixed row id of "0" are sent. A blank
        // email stops the send; the dialog shown at the top is then dismissed here, because no
        // callback will run.
        if (applicableFlag) {
            volleySender.addNameValuePair("reference_email", ref_email);
            volleySender.addNameValuePair("reference_row_id", "0");

            if (ref_email != null && !ref_email.isEmpty()) {
                volleySender.sendAjax();
            } else {
                maindialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please fill Upline Leader/Platinum name or select Not Applicable.", Toast.LENGTH_LONG).show();
            }
        } else {
            volleySender.sendAjax();
        }


    }


    /**
     * Fills the form for the current mode: it loads the cached city list, wraps each list in a
     * spinner adapter and attaches the listeners. Each listener stores its choice in the fields
     * and, for city and date, fetches the next list from the server.
     */
    private void updateView() {
        // tvQty is bound here rather than in onCreate, and the click handler and clearAllData both
        // depend on it.
        tvQty = (EditText) findViewById(R.id.input_ticket_qty);
        if (PreferenceProvider.contains("IS_GO_DIAMOND") && PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            tvQty.setHint("Maximum 10 Tickets");
            tvNote2.setText("1) Dear Leader, Kindly SELL (ASSIGN) ticket/s bought through 'Request Ticket' option to yourself or to other user");
            tvNote1.setVisibility(View.GONE);
            diamondHeading.setVisibility(View.VISIBLE);
            diamondHeading.setText(PreferenceProvider.get("EVENT_TYPE_NAME"));

        }


        input_ticket_price = (EditText) findViewById(R.id.per_ticket_price);
        // In the "1" mode the price field shows the fixed stored price, since no session is chosen
        // to supply one.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            input_ticket_price.setText("\u20B9 " + PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE") + "  per Ticket");
        }

        // updateCity fills the lists before the adapters wrap them. Later fetches clear and refill
        // the same list objects and then set new adapters to show the changes.
        updateCity();
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, cityList);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapterCity);


        ArrayAdapter<String> adapterEvent = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, eventList);
        adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(adapterEvent);

        ArrayAdapter<String> adapterDate = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, dateList);
        adapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(adapterDate);


        // Only the "1" mode fills the pin list; in the other mode it stays empty, so the listener
        // below is never attached.
        if(PreferenceProvider.contains("IS_GO_DIAMOND") && PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            pinLevel_spinner.setVisibility(View.VISIBLE);
            pinLevelList.add("--Select Your Pin Level--");
            pinLevelList.add("Crown Ambassador");
            pinLevelList.add("Crown Directs");
            pinLevelList.add("Triple Diamond");
            pinLevelList.add("Double Diamond");
            pinLevelList.add("EDC");
            pinLevelList.add("Diamond");
            pinLevelList.add("Emerald");
            pinLevelList.add("Sapphire");
            pinLevelList.add("Ruby");
            pinLevelList.add("Platinum");
            pinLevelList.add("Gold");
            pinLevelList.add("Silver");
            // Builds the id table in label order: the placeholder gets id 0 and the twelve levels
            // get 1 to 12, so for example "Ruby" at index 9 becomes pinId "9".
            for (int i = 0; i < pinLevelList.size(); i++) {
                PinListPojo pinListPojo = new PinListPojo();
                pinListPojo.setId(i);
                pinListPojo.setPinLevel(pinLevelList.get(i));
                pinListPojoArrayList.add(pinListPojo);
            }
            ArrayAdapter<String> pinAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, pinLevelList);
            pinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pinLevel_spinner.setAdapter(pinAdapter);


        // This check sits inside the diamond block, so the listener is attached only when the pin
        // list was just filled.
        if (pinLevelList.size() > 1) {
            pinLevel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Spinner calls onItemSelected for its initial position as well, so at start
                    // position 0 sets pinId to "0" and shows no dialog.
                    int position = pinLevel_spinner.getSelectedItemPosition();
                    // Only a real choice turns the shown text black; the placeholder keeps the
                    // layout's colour.
                    if (position > 0) {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }


                    // The dialog is built on every call but shown only for a real level, telling
                    // the user to pick their highest pin.
                    disclaimerdialog = new Dialog(RequestTicketActivity.this);
                    disclaimerdialog.setContentView(R.layout.dialog_version_popup);
                    disclaimerdialog.setCancelable(false);
                    disclaimerdialog.setCanceledOnTouchOutside(false);

                    TextView loadingMessage = (TextView) disclaimerdialog.findViewById(R.id.loadingMessage);
                    loadingMessage.setText("Please ensure to select your correct highest PIN.");
                    Button button = (Button) disclaimerdialog.findViewById(R.id.btnOk);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disclaimerdialog.dismiss();

                        }
                    });
                    Button btnCancel = (Button) disclaimerdialog.findViewById(R.id.btnCancel);
                    btnCancel.setVisibility(View.GONE);


                    // The label lookup matches the entry whose id equals the position, so pinId
                    // ends up as the position as a string.
                    String pinLevel = pinLevelList.get(position);
                    for (int j = 0; j < pinListPojoArrayList.size(); j++) {
                        if (pinListPojoArrayList.get(j).getPinLevel().equals(pinLevel)) {
                            pinId = String.valueOf(pinListPojoArrayList.get(j).getId());
                        }
                    }
                    if (position > 0) {
                        disclaimerdialog.show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    pBar.setVisibility(View.GONE);
                }
            });
        }
        }

        // More than one entry means "ALL_CITIES" gave at least one city. With the single fallback
        // entry no listener is attached, so cityPojoList is never indexed.
        if (cityList.size() > 1) {
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // The spinner position indexes cityPojoList directly; the placeholder gives
                    // cityId "0" and the label "Select City".
                    int position = citySpinner.getSelectedItemPosition();
                    if (position > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        // Change the selected item's text color
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                    cityId = cityPojoList.get(position).getId();
                    msgCity = cityPojoList.get(position).getCity();
                    // A fetch is made only for a real city, and its reply rebuilds both the date
                    // and the session lists.
                    if (!cityId.equals("0")) {
                        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchDateApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("status").equals("success")) {
                                        // "event_date_list" is an object of objects whose "title"
                                        // is shown and whose "value" is later sent as event_date.
                                        JSONObject data = jsonObject.getJSONObject("event_date_list");
                                        if (data.length() > 0) {
                                            // Date and session lists are cleared together and
                                            // re-seeded with placeholders, so sessions of an
                                            // earlier city or date drop out of the spinner.
                                            dateList.clear();
                                            datePojosList.clear();
                                            eventList.clear();
                                            eventPojoArrayList.clear();
                                            DatePojo d = new DatePojo();
                                            d.setValueDate("0");
                                            d.setDate("Select Date");
                                            datePojosList.add(d);
                                            dateList.add("Select Date");
                                            EventPojo eventPojo = new EventPojo();
                                            eventPojo.setEventId("0");
                                            eventPojo.setEventName("Select Session");
                                            eventPojoArrayList.add(eventPojo);
                                            eventList.add("Select Session");
                                            Iterator<String> iter = data.keys();
                                            while (iter.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                String key = iter.next();
                                                JSONObject dateObject = data.getJSONObject(key);
                                                dateList.add(dateObject.getString("title"));
                                                DatePojo dp = new DatePojo();
                                                dp.setDate(dateObject.getString("title"));
                                                dp.setValueDate(dateObject.getString("value"));
                                                datePojosList.add(dp);

                                            }
                                        }
                                    } else {
                                        // A non-success status leaves one "No Events" entry in
                                        // each list, with a date value and event id of "0", so
                                        // neither the date nor the event listener acts on it.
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
                                        DatePojo d = new DatePojo();
                                        d.setValueDate("0");
                                        d.setDate("No Events on this Location");
                                        datePojosList.add(d);


                                    }
                                    // Clearing the adapters and setting new ones over the refilled
                                    // lists returns both spinners to their first entry.
                                    eventSpinner.setAdapter(null);
                                    dateSpinner.setAdapter(null);
                                    ArrayAdapter<String> adapterDate = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, dateList);
                                    adapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    dateSpinner.setAdapter(adapterDate);
                                    ArrayAdapter<String> adapterEvent = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, eventList);
                                    adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(adapterEvent);
                                } catch (JSONException e) {
                                    Logger.error("catch 1", "check");
                                    pBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void failCallback(String error, boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        });

                        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        // Dates are asked for by city id together with the stored user email and
                        // id.
                        sender.addNameValuePair("event_location", cityId);
                        sender.sendAjax();
                    }
                    Logger.error("Check city id ", cityPojoList.get(position).getId() + " i " + i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    pBar.setVisibility(View.GONE);
                }
            });
        }


        // The listener is attached whenever the list has an entry, but it only acts when a
        // position above the placeholder is chosen.
        if (dateList.size() > 0) {
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (dateSpinner.getSelectedItemPosition() > 0) {
                        pBar.setVisibility(View.VISIBLE);
                        int position = dateSpinner.getSelectedItemPosition();
                        // The date label becomes msgDate for validation and the confirmation text,
                        // while the date's value string is sent to the server.
                        msgDate = datePojosList.get(position).getDate();

                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        Logger.error("Check city id ", datePojosList.get(position).getValueDate() + " i " + i);


                        // Asks for the sessions of the chosen city and date; the reply replaces
                        // only the session list and leaves the dates alone.
                        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchSessionList(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                Logger.error("fetch event list ", response.toString());
                                try {
                                    pBar.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("status").equals("success")) {
                                        // "event_list" entries supply id, event_heading,
                                        // event_venue and ticket_price. The label is heading plus
                                        // "-" plus venue, and alertBoxforOnline later shows only
                                        // the part before the first "-".
                                        JSONObject data = jsonObject.getJSONObject("event_list");
                                        if (data.length() > 0) {
                                            eventList.clear();
                                            eventPojoArrayList.clear();
                                            EventPojo eventPojo = new EventPojo();
                                            eventPojo.setEventId("0");
                                            eventPojo.setEventName("Select Session");
                                            eventPojoArrayList.add(eventPojo);
                                            eventList.add("Select Session");
                                            Iterator<String> iter = data.keys();
                                            while (iter.hasNext()) {
                                                Logger.error("Date Response ", response.toString());
                                                String key = iter.next();
                                                JSONObject sessionObject = data.getJSONObject(key);
                                                eventList.add(sessionObject.getString("event_heading") + "-" + sessionObject.getString("event_venue"));
                                                EventPojo e = new EventPojo();
                                                e.setEventId(sessionObject.getString("id"));
                                                e.setEventName(sessionObject.getString("event_heading") + "-" + sessionObject.getString("event_venue"));
                                                e.setEventPrice(sessionObject.getString("ticket_price"));
                                                eventPojoArrayList.add(e);
                                            }
                                        }
                                    } else {
                                        // A non-success status leaves a single placeholder with id
                                        // "0" and no price, so selecting it sets the shown price
                                        // to 0.
                                        eventList.clear();
                                        eventList.add("No event on this date");
                                        eventPojoArrayList.clear();
                                        EventPojo eventPojo = new EventPojo();
                                        eventPojo.setEventId("0");
                                        eventPojo.setEventName("No event on this date");
                                        eventPojoArrayList.add(eventPojo);
                                    }

                                    // A fresh adapter over the refilled list puts the session
                                    // spinner back on its first entry.
                                    ArrayAdapter<String> adapterEvent = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, eventList);
                                    adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    eventSpinner.setAdapter(adapterEvent);
                                } catch (JSONException e) {
                                    Logger.error("catch 2", "check");
                                    pBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void failCallback(String error, boolean serverError) {
                                pBar.setVisibility(View.GONE);
                                if (MyLocalProvider.isConnected())
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        });

                        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                        sender.addNameValuePair("event_location", cityId);

                        sender.addNameValuePair("event_date", datePojosList.get(position).getValueDate());
                        sender.sendAjax();


                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    pBar.setVisibility(View.GONE);
                }
            });
        }

        if (eventList.size() > 0) {
            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Logger.error("Selected position event", "" + eventSpinner.getSelectedItemPosition());
                    // Only a real session updates eventId and msgSession; the placeholder leaves
                    // them as they were.
                    if (eventSpinner.getSelectedItemPosition() > 0) {
                        // Change the selected item's text color
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        eventId = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventId();
                        msgSession = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventName();
                    }
                    // The price is copied from whichever entry is selected, including the
                    // placeholder; when its price is null it falls back to "0" and the field shows
                    // 0.
                    if (eventPojoArrayList != null && eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventPrice() != null) {
                        ticketPrice = eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventPrice();
                        input_ticket_price.setText("\u20B9 " + eventPojoArrayList.get(eventSpinner.getSelectedItemPosition()).getEventPrice() + " per Ticket");
                    } else {
                        ticketPrice = "0";
                        input_ticket_price.setText("\u20B9 0  per Ticket");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }


    /**
     * Reads the stored "ALL_CITIES" JSON, an object of objects with "id" and "location_title",
     * into cityList and cityPojoList. It also seeds the date and session lists with their
     * placeholders and creates the Pojo lists the listeners index into.
     */
    private void updateCity() {
        if (PreferenceProvider.contains("ALL_CITIES")) {
            try {
                JSONObject jsonObject = new JSONObject(PreferenceProvider.get("ALL_CITIES").toString());
                cityPojoList = new ArrayList<>();
                eventPojoArrayList = new ArrayList<>();

                CityPojo c = new CityPojo();
                c.setId("0");
                c.setCity("Select City");
                cityPojoList.add(c);
                // Placeholder entries go first so that position 0 in every spinner means "nothing
                // chosen" and each parallel list lines up with its string list.
                cityList.add("Select City");

                datePojosList = new ArrayList<>();

                DatePojo d = new DatePojo();
                d.setValueDate("0");
                d.setDate("Select Date");
                datePojosList.add(d);
                dateList.add("Select Date");
                eventList.add("Select Session");
                EventPojo eventPojo = new EventPojo();
                eventPojo.setEventId("0");
                eventPojo.setEventName("Select Session");
                eventPojoArrayList.add(eventPojo);
                if (jsonObject.length() > 0) {
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONObject cityObject = jsonObject.getJSONObject(key);
                        CityPojo cp = new CityPojo();
                        cp.setId(cityObject.getString("id"));
                        cp.setCity(cityObject.getString("location_title"));
                        cityList.add(cityObject.getString("location_title"));
                        cityPojoList.add(cp);
                    }
                } else {
                    // With no cities each string list holds a single "No Ticket/s" entry, so the
                    // city listener is not attached; cityPojoList still holds its placeholder.
                    cityList.clear();
                    cityList.add("No Ticket/s of this Event");
                    eventList.clear();
                    eventList.add("No Ticket/s of this Event");
                    dateList.clear();
                    dateList.add("No Ticket/s of this Event");

                }
            } catch (JSONException e) {
                // A parse failure leaves whatever entries were appended before the error.
                Logger.error("catch 4", "check");
                e.printStackTrace();
            }
        } else {
            // Without the stored key only the string lists are filled; the Pojo lists are created
            // only in the branch above.
            cityList.clear();
            cityList.add("No Ticket/s of this Event");
            eventList.clear();
            eventList.add("No Ticket/s of this Event");
            dateList.clear();
            dateList.add("No Ticket/s of this Event");
        }
    }


    /**
     * Works out the total, asks the user to confirm, and either sends the request or clears the
     * form. The ticketPrice parameter is only used in normal mode.
     */
    private void alertBoxforOnline(String ticketPrice, String ticketQty) {
        final Dialog dialog = new Dialog(RequestTicketActivity.this);
        dialog.setContentView(R.layout.dialogue_sell_ticket);
        // This dialog can be cancelled with back or an outside touch, which closes it without
        // clearing the form, unlike the Cancel button.
        dialog.setCancelable(true);
        TextView alertText = (TextView) dialog.findViewById(R.id.alertText);
        final Integer totalCost;
        if(PreferenceProvider.contains("IS_GO_DIAMOND") && PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
           // Diamond total uses the stored fixed price; for example quantity "4" at a price of
           // "2000" gives 8000.
           totalCost = (Integer.parseInt(ticketQty) * Integer.parseInt(PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE")));

            alertText.setText("Are you sure you want to Request  " + ticketQty + " ticket/s for " + PreferenceProvider.get("EVENT_TYPE_NAME") + " through Online Payment of \u20B9 " + totalCost + "?");
        }else {
            // Normal total is quantity times session price, for example "3" times "500" gives
            // 1500.
            totalCost = (Integer.parseInt(ticketQty) * Integer.parseInt(ticketPrice));
            // Session labels are built as heading-venue, so element 0 of the split is the heading
            // shown in the confirmation.
            String[] sessionParts = msgSession.split("-");

            alertText.setText("Are you sure you want to Request  " + ticketQty + " ticket/s for " + msgCity + " | " + msgDate + " | " + sessionParts[0] + " through Online Payment of \u20B9 " + totalCost + " ?");
        }
        Button btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so only the loading dialog is
                // visible during the call.
                dialog.dismiss();
                requestTicketAjax(totalCost);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllData();
                dialog.dismiss();

            }
        });


        dialog.show();
    }


    /**
     * Each spinner gets a new adapter over its current list, which returns it to its first entry.
     * The lists themselves are not emptied, so date and session entries from the last fetch stay
     * in place, but the chosen city, date and session are forgotten and must be picked again.
     */
    private void clearAllData() {
        // Emptying the labels makes the normal-mode check in the click handler fail until city,
        // date and session are chosen again.
        msgCity = "";
        msgDate = "";
        msgSession = "";
        eventId = "0";
        citySpinner.setAdapter(null);
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, cityList);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapterCity);
        eventSpinner.setAdapter(null);
        ArrayAdapter<String> adapterEvent = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, eventList);
        adapterEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(adapterEvent);
        dateSpinner.setAdapter(null);
        ArrayAdapter<String> adapterDate = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, dateList);
        adapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(adapterDate);

        // The pin spinner is rebuilt over the same pin list, returning it to the placeholder
        // entry.
        pinLevel_spinner.setAdapter(null);
        ArrayAdapter<String> pinAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, pinLevelList);
        pinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pinLevel_spinner.setAdapter(pinAdapter);

        tvQty.setText("");
        // The price field shows 0 until a session is chosen, except in the "1" mode, where the
        // fixed price is shown again.
        input_ticket_price.setText("\u20B9 0  per Ticket");
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1")) {
            input_ticket_price.setText("\u20B9 " + PreferenceProvider.get("GO_DIAMOND_TICKET_PRICE") + " per Ticket");
        }
        input_upline_email.setText("");
        // The suggestion adapter is rebuilt over the same userList, keeping the three-character
        // threshold.
        input_upline_email.setAdapter(null);
        ArrayAdapter<String> updateUserAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, userList);
        input_upline_email.setThreshold(3);
        input_upline_email.setAdapter(updateUserAdapter);
        // These two are reset to the same starting values that onCreate gives them.
        email_id = "";
        ref_row_id = "0";
    }

    /**
     * onResume follows onCreate at start and also runs on return from WebViewActivity, so the form
     * is blank after each payment attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clearAllData();
    }
}
