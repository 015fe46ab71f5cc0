/*
 * Lets a signed-in user edit and submit their profile: first and last name, an optional mobile
 * number, an upline or a "not sure" choice, a PIN level and an auto-return flag. onCreate fills
 * the form from values stored in PreferenceProvider and builds the PIN spinner from a JSON string
 * passed in the launching Intent. The update button validates the fields and calls
 * updateProfileAjax, which posts them through VolleySender. Only when the server answers with
 * status "success" are the submitted values written back to PreferenceProvider, so the next visit
 * shows them. The fields fname, lname, phonenumber, upline_name, upline_digital_id, pinName and
 * pinId carry values from the UI handlers to the request and then to its success callback.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Pojos.PinListPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;
import sanket.ticketbooking.utils.SessionData;

/**
 * Screen state lives in fields because the click, selection and network callbacks all read it
 * after onCreate has returned.
 */
public class ViewProfileActivity extends AppCompatActivity {

    private EditText editTextUsername, editTextLastName, editTextPhoneNumber, editTextMyDigitalId;
    private String phonenumber;
    /**
     * Set only in onCreate from the session's mobile flag; it decides whether the phone field is
     * shown, checked, sent and saved.
     */
    private boolean phoneFlag =false;
    private String fname, lname;
    private EditText editTextUplineId;
    private Button updateButton;
    private JSONObject pinJson,uplineJson;
    /**
     * Parsed PIN entries (id plus level name), sorted by id; the spinner shows their names and
     * pinId is found in this list by name.
     */
    private ArrayList<PinListPojo> pinListPojoArrayList;
    private ArrayList<String> pinLevelList,uplineList;
    private Spinner pinLevel_spinner;
    /**
     * upline_name and upline_digital_id are set just before sending and read again by the success
     * callback; pinName and pinId are set by the spinner listener.
     */
    private String upline_name, upline_digital_id,pinName,pinId;
    private TextInputLayout input_layout_upline_digital_id, input_layout_phone_number, input_layout_my_pin_level;
    private EditText input_upline_email,input_my_pin_level;
    private CheckBox notsureCheckBox;
    private ImageView editPinLevel;
    private RelativeLayout editPinRelative;
    /**
     * One loading dialog built in onCreate and reused for every request; it is shown before
     * updateProfileAjax and dismissed by both callbacks.
     */
    private Dialog maindialog;
    private TextView infoText;
    private boolean auto_return =false;
    private CheckBox autoReturnCheckbox;

    /**
     * Wires up views, restores stored values, builds the PIN list and installs every listener;
     * nothing is sent until the update button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        setTitle("Edit Profile");


        editPinRelative=(RelativeLayout)findViewById(R.id.editPinRelative);
        input_my_pin_level=(EditText)findViewById(R.id.input_my_pin_level);
        input_layout_phone_number = (TextInputLayout) findViewById(R.id.input_layout_phone_number);
        editPinLevel = (ImageView) findViewById(R.id. editPinLevel);

        notsureCheckBox = (CheckBox) findViewById(R.id.notsureCheckBox);
        editTextUsername = (EditText) findViewById(R.id.editTextUsername);
        editTextLastName = (EditText) findViewById(R.id.editTextLastName);
        editTextPhoneNumber = (EditText) findViewById(R.id.editTextPhoneNumber);
        editTextMyDigitalId = (EditText) findViewById(R.id.editTextMyDigitalId);
        input_upline_email = (EditText) findViewById(R.id.input_upline_email);
        editTextUplineId = (EditText) findViewById(R.id.editTextUplineId);
        pinLevel_spinner = (Spinner) findViewById(R.id.pinLevel_spinner);
        autoReturnCheckbox = (CheckBox) findViewById(R.id.autoReturnCheckbox);
        infoText=(TextView)findViewById(R.id.infoText);

        pinListPojoArrayList = new ArrayList<PinListPojo>();
        // Only the stored string "1" turns auto-return on; a missing key or any other value leaves
        // the box unchecked.
        if (PreferenceProvider.contains("auto_return")) {
         if(PreferenceProvider.get("auto_return").equals("1")){
             auto_return=true;
         }
        }
        else{
            auto_return=false;
        }
        autoReturnCheckbox.setChecked(auto_return);
        pinLevelList = new ArrayList<String>();
        // LASTNAME is read whenever FIRSTNAME exists, since the success callback saves both keys
        // together.
        if (PreferenceProvider.contains("FIRSTNAME")) {
            editTextUsername.setText(PreferenceProvider.get("FIRSTNAME"));
            editTextLastName.setText(PreferenceProvider.get("LASTNAME"));
        }
        // A non-empty stored upline is locked: the "not sure" box is hidden and both upline fields
        // are disabled and filled from the saved name and id.
        if (PreferenceProvider.contains("UPLINE_NAME")) {
            if(!PreferenceProvider.get("UPLINE_NAME").isEmpty()) {
                notsureCheckBox.setVisibility(View.GONE);
                input_upline_email.setEnabled(false);
                editTextUplineId.setEnabled(false);
                input_upline_email.setText(PreferenceProvider.get("UPLINE_NAME"));
                editTextUplineId.setText(PreferenceProvider.get("DK_UPLINE_ID"));
            }
        }
        // An upline id of "-1" means the user is not sure of the upline
        if (PreferenceProvider.contains("DK_UPLINE_ID")) {
            if (PreferenceProvider.get("DK_UPLINE_ID").equals("-1")) {
                notsureCheckBox.setChecked(true);
                input_upline_email.setVisibility(View.GONE);
                editTextUplineId.setVisibility(View.GONE);
            }
        }

        // Tapping the edit icon only reveals the spinner so a stored PIN level can be replaced;
        // the row with the current level stays visible.
        editPinLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pinLevel_spinner.getVisibility()==View.GONE)
                    pinLevel_spinner.setVisibility(View.VISIBLE);

            }
        });

        // A stored PIN level shows as read-only text with the edit icon and hides the spinner;
        // with none stored the spinner is shown directly.
        if(PreferenceProvider.get("MY_PIN_LEVEL")!=null){
            pinLevel_spinner.setVisibility(View.GONE);
            editPinRelative.setVisibility(View.VISIBLE);
            input_my_pin_level.setText(PreferenceProvider.get("MY_PIN_LEVEL"));
        }
        else{
            pinLevel_spinner.setVisibility(View.VISIBLE);
            editPinRelative.setVisibility(View.GONE);
        }


        uplineList = new ArrayList<String>();
        // The user can neither type their own digital id nor the upline id; both are only
        // displayed from stored values.
        editTextMyDigitalId.setEnabled(false);
        editTextUplineId.setEnabled(false);
        if (PreferenceProvider.contains("MY_DIGITAL_ID")) {

            editTextMyDigitalId.setText(PreferenceProvider.get("MY_DIGITAL_ID"));
        }
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProfileActivity.this);
                builder.setMessage(getString(R.string.info_english)+getString(R.string.info_hindi));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });



        // Builds "name-digital_id" strings from each entry of the optional upline_json extra; a
        // malformed entry stops parsing and keeps the entries added so far.
        if (getIntent().hasExtra("upline_json")) {
            try {
                uplineJson=new JSONObject(getIntent().getStringExtra("upline_json"));
                if(uplineJson!=null){
                    Iterator<?> keys = uplineJson.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        JSONObject jsonvalue = uplineJson.getJSONObject(key);
                        uplineList.add(jsonvalue.getString("name")+"-"+jsonvalue.getString("digital_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each value of the pinlevel_list extra must be an object with an integer "id" and a
        // string "pin_level"; a parse error leaves the list holding only what was read before it.
        if (getIntent().hasExtra("pinlevel_list")) {
            try {
                pinJson=new JSONObject(getIntent().getStringExtra("pinlevel_list"));
                if(pinJson!=null){




                    // The placeholder goes at index 0, so spinner position 0 always means "nothing
                    // chosen" and real levels start at position 1.
                    pinLevelList.add("--Select Your Pin Level--");
                    Iterator<?> keys = pinJson.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        JSONObject jsonvalue = pinJson.getJSONObject(key);
                        PinListPojo pinListPojo = new PinListPojo();
                        pinListPojo.setId(jsonvalue.getInt("id"));
                        pinListPojo.setPinLevel(jsonvalue.getString("pin_level"));
                        pinListPojoArrayList.add(pinListPojo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Keys of a JSONObject come in no fixed order, so entries are sorted by ascending id, e.g.
        // ids 3, 1, 2 become 1, 2, 3, before their names are added after the placeholder.
        Collections.sort(pinListPojoArrayList, new Comparator<PinListPojo>() {
            @Override
            public int compare(PinListPojo pinListPojo, PinListPojo t1) {
                return (Integer.valueOf(pinListPojo.getId())).compareTo(t1.getId());
            }
        });
        if(pinListPojoArrayList.size()>0){
            for(int i=0;i<pinListPojoArrayList.size();i++){
                pinLevelList.add(pinListPojoArrayList.get(i).getPinLevel());
            }
        }
        // Without the pinlevel_list extra the list is empty and the spinner gets no adapter at
        // all.
        if (pinLevelList.size() > 0) {
            ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(),
                    R.layout.spinner_item, pinLevelList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pinLevel_spinner.setAdapter(dataAdapter);
            // A listener is attached only when at least one real level follows the placeholder.
            if (pinLevelList.size() > 1) {
                pinLevel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

                        // Android calls this with position 0 when the adapter is first set;
                        // position 0 skips the recolouring and the dialog below.
                        int spinner_postion = pinLevel_spinner.getSelectedItemPosition();
                        if(spinner_postion>0)
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                        // A fresh reminder dialog is built on each selection but shown only for a
                        // real level; it cannot be dismissed except through OK.
                        final Dialog disclaimerdialog = new Dialog(ViewProfileActivity.this);
                        disclaimerdialog.setContentView(R.layout.dialog_version_popup);
                        disclaimerdialog.setCancelable(false);
                        disclaimerdialog.setCanceledOnTouchOutside(false);

                        TextView msg = (TextView) disclaimerdialog.findViewById(R.id.loadingMessage);
                        msg.setText("Please ensure to select your correct highest PIN.");
                        Button btnOk = (Button) disclaimerdialog.findViewById(R.id.btnOk);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disclaimerdialog.dismiss();
                            }
                        });
                        Button btnCancel = (Button) disclaimerdialog.findViewById(R.id.btnCancel);
                        btnCancel.setVisibility(View.GONE);
                        // pinId is looked up by level name, so if two entries share a name the
                        // last matching id wins; at position 0 the placeholder matches nothing and
                        // pinId keeps its earlier value.
                        pinName=pinLevelList.get(spinner_postion);
                        for(int i=0;i<pinListPojoArrayList.size();i++){
                            if(pinListPojoArrayList.get(i).getPinLevel().equals(pinName)){
                                pinId=String.valueOf(pinListPojoArrayList.get(i).getId());
                            }
                        }
                        if(spinner_postion>0)
                        disclaimerdialog.show();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
        updateButton = (Button) findViewById(R.id.buttonUpdate);
        input_layout_phone_number.setVisibility(View.GONE);
        maindialog = new Dialog(ViewProfileActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView msg = (TextView) maindialog.findViewById(R.id.loadingMessage);
        msg.setText("Updating Profile.....");

        // The phone field starts hidden and appears only when the session reports mobile entry
        // enabled as "1".
        if (SessionData.getInstance().getMobileEnable() != null && SessionData.getInstance().getMobileEnable().equals("1")) {
            input_layout_phone_number.setVisibility(View.VISIBLE);
            phoneFlag = true;
        }
        // Unchecking "not sure" shows only the upline name field; the upline id field stays hidden
        // either way.
        notsureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    input_upline_email.setVisibility(View.GONE);
                    editTextUplineId.setVisibility(View.GONE);
                } else {
                    input_upline_email.setVisibility(View.VISIBLE);
                    editTextUplineId.setVisibility(View.GONE);
                }
            }
        });

        if (phoneFlag) {
            if (PreferenceProvider.contains("MOBILE_NUMBER")) {
                editTextPhoneNumber.setText(PreferenceProvider.get("MOBILE_NUMBER"));
            }
        }

        // Names are required in every case; with phoneFlag set, an empty phone is allowed, while a
        // non-empty one must be exactly 10 digits.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                fname = editTextUsername.getText().toString().trim();
                lname = editTextLastName.getText().toString().trim();

                if (!phoneFlag) {
                    if (!fname.isEmpty() && !lname.isEmpty()) {
                        maindialog.show();
                        updateProfileAjax();
                    } else if (fname.isEmpty() || lname.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please fill first name and last name", Toast.LENGTH_LONG).show();
                    }
                } else if (phoneFlag) {
                    // Trimming happens first, so "9876543210 " passes, but "98765 43210" fails
                    // isDigitsOnly and shows the mobile number message.
                    phonenumber = editTextPhoneNumber.getText().toString().trim();
                    if (phonenumber.isEmpty()) {
                        if (!fname.isEmpty() && !lname.isEmpty()) {
                            maindialog.show();
                            updateProfileAjax();
                        } else if (fname.isEmpty() || lname.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Please fill first name and last name", Toast.LENGTH_LONG).show();
                        }
                    } else if (!phonenumber.isEmpty()) {
                        if (TextUtils.isDigitsOnly(phonenumber) && phonenumber.length() == 10) {
                            if (TextUtils.isDigitsOnly(phonenumber) && !fname.isEmpty() && !lname.isEmpty()) {
                                maindialog.show();
                                updateProfileAjax();
                            } else
                                Toast.makeText(getApplicationContext(), "Please enter all valid data.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter valid mobile number.", Toast.LENGTH_LONG).show();
                        }


                    }
                }
            }
        });
    }

    /**
     * Builds the form parameters from the fields and the stored EMAIL_ID and USER_ID, records the
     * upline values the callback will save, and sends the request; it returns before any reply
     * arrives.
     */
    private void updateProfileAjax() {


        VolleySender volley = new VolleySender(getApplicationContext(), UrlHelper.getUpdateProfileApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String result) {
                // Dismissing first ensures the loading dialog is closed whether the reply parses
                // or throws.
                maindialog.dismiss();
                try {
                    Logger.error("Update profile response " + result);
                    JSONObject jsonObject = new JSONObject(result);

                    // A reply without "status" shows nothing at all; any status shows the server's
                    // message dialog, but only "success" updates the stored profile.
                    if (jsonObject.has("status")) {
                        if(jsonObject.getString("status").equals("success")) {

                            // DISPLAY_USERNAME joins the names with one space, e.g. "Asha" and
                            // "Rao" give "Asha Rao".
                            PreferenceProvider.save("FIRSTNAME", fname);
                            PreferenceProvider.save("LASTNAME", lname);
                            PreferenceProvider.save("DISPLAY_USERNAME", fname + " " + lname);
                            PreferenceProvider.save("UPLINE_NAME",upline_name);
                            PreferenceProvider.save("DK_UPLINE_ID", upline_digital_id);
                            if (phoneFlag) {
                                PreferenceProvider.save("MOBILE_NUMBER", phonenumber);
                            }

                            // Same check as the one that decided whether pin_level was sent, so a
                            // level is stored only when it was submitted; the form then switches
                            // to the read-only pin row.
                            if (pinId!=null&&TextUtils.isDigitsOnly(pinId) && Integer.parseInt(pinId) > 0) {
                                pinLevel_spinner.setVisibility(View.GONE);
                                editPinRelative.setVisibility(View.VISIBLE);
                                PreferenceProvider.save("MY_PIN_LEVEL",pinName);
                                input_my_pin_level.setText(PreferenceProvider.get("MY_PIN_LEVEL"));
                            }
                            // When the upline name field holds text, this overwrites the
                            // UPLINE_NAME saved above, even when "not sure" was checked and
                            // upline_name was emptied.
                            if (!input_upline_email.getText().toString().isEmpty()) {
                                notsureCheckBox.setVisibility(View.GONE);
                                PreferenceProvider.save("UPLINE_NAME",input_upline_email.getText().toString());
                            }



                            // The saved flag mirrors the checkbox at reply time, which is the same
                            // "1" or "0" the request carried unless the box changed meanwhile.
                            if(autoReturnCheckbox.isChecked()){
                                PreferenceProvider.save("auto_return","1");
                            }
                            else{
                                PreferenceProvider.save("auto_return","0");
                            }
                        }


                        // The result dialog uses the layout's own text when the reply has no
                        // "message"; its cancel button is hidden, leaving OK as the only way out.
                        final Dialog updatedialog = new Dialog(ViewProfileActivity.this);
                        updatedialog.setContentView(R.layout.dialog_version_popup);
                        updatedialog.setCancelable(false);
                        updatedialog.setCanceledOnTouchOutside(false);

                        if (jsonObject.has("message")) {
                            TextView msg = (TextView) updatedialog.findViewById(R.id.loadingMessage);
                            msg.setText(jsonObject.getString("message"));
                        }
                        Button btnOk = (Button) updatedialog.findViewById(R.id.btnOk);
                        Button btnCancel = (Button) updatedialog.findViewById(R.id.btnCancel);
                        btnCancel.setVisibility(View.GONE);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updatedialog.dismiss();

                            }
                        });
                        updatedialog.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallback(String result, boolean serverError) {
                maindialog.dismiss();
                // A reachable network means the server failed, otherwise the device is offline;
                // each case gets its own string resource.
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Identity comes from stored login values, not from the form, so the edited names cannot
        // change which account is updated.
        volley.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volley.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volley.addNameValuePair("firstname", fname);
        volley.addNameValuePair("lastname", lname);
        // The phone is sent only when the field was shown, matching the condition under which the
        // success callback saves it.
        if (phoneFlag) {
            volley.addNameValuePair("phone_number", phonenumber);
        }

        // "Not sure" sends upline_digital_id -1 instead of upline_username. This is the same -1
        // that onCreate reads to pre-check the box. The values sent are the ones saved on success.
        if (notsureCheckBox.isChecked()) {
            upline_name = "";
            upline_digital_id = "-1";
            volley.addNameValuePair("upline_digital_id", upline_digital_id);
        }
         else{
            // upline_digital_id is copied from the disabled id field, which holds a stored id only
            // when an upline was restored in onCreate, else empty text; only upline_username is
            // actually sent.
            upline_name = input_upline_email.getText().toString();
            upline_digital_id = editTextUplineId.getText().toString();
            volley.addNameValuePair("upline_username", upline_name);
        }
        // pin_level is omitted unless a real level was picked, so a user who never touches the
        // spinner sends no PIN change.
        if (pinId!=null&&TextUtils.isDigitsOnly(pinId) && Integer.parseInt(pinId) > 0) {
            volley.addNameValuePair("pin_level", pinId);
        }
        // auto_return is always sent, as "1" or "0", so the server receives the checkbox state on
        // every update.
        if(autoReturnCheckbox.isChecked()){
            volley.addNameValuePair("auto_return", "1");
        }
        else{
            volley.addNameValuePair("auto_return", "0");
        }

        // The reply arrives later through successCallback or failCallback, which are the only
        // places the loading dialog is dismissed.
        volley.sendAjax();
    }




}
