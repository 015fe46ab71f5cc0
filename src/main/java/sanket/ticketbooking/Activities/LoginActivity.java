/*
 * Drives the sign-in screen. It restores a saved email and, if remembered, a password, then
 * validates the form. It posts the credentials plus a cached device id and model to the login
 * endpoint. On success it copies the returned profile into PreferenceProvider and SessionData,
 * then clears the task and opens EventTypeActivity. One shared, non-cancelable loading dialog,
 * maindialog, covers the login and forgot-password requests, and every success, failure and
 * parse-error branch of those requests dismisses it. Each resume also asks the server for the
 * current app version and blocks the screen with a dialog when it differs from the installed
 * versionName.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.firebase.PushManager;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;
import sanket.ticketbooking.utils.SessionData;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity  {


    private EditText username;
    private EditText password;
    /**
     * Loading popup built once in initViews and reused by the login and forgot-password requests;
     * loadingMessage points at the text view inside its layout.
     */
    private Dialog maindialog;
    private Button btnLogin;
    private TextView textViewRegister,textHelp;

    private TextInputLayout nameLayout, passwordLayout;
    private TextView textViewForgotPass;
    private TextView loadingMessage;
    /**
     * Read only when a login succeeds, to decide whether the password is kept in
     * PreferenceProvider for the next launch.
     */
    private CheckBox remeberCheckBox;
    private ProgressBar progresswheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        initViews();
    }

    /**
     * Binds the views, prefills credentials, builds the loading dialog, wires the click handlers
     * and finally asks for READ_PHONE_STATE, so the permission prompt appears as soon as the
     * screen opens.
     */
    private void initViews() {

        username =findViewById(R.id.editTextUsername);
        password =findViewById(R.id.editTextPassword);

        textViewRegister=findViewById(R.id.textViewRegister);
        textHelp=findViewById(R.id.textHelp);
        nameLayout=findViewById(R.id.input_layout_user_name);
        passwordLayout=findViewById(R.id.input_layout_password);
        textViewForgotPass=findViewById(R.id.textViewForgotPass);

        remeberCheckBox=findViewById(R.id.remeberCheckBox);
        progresswheel=findViewById(R.id.progresswheel);

        // The email is prefilled whenever an earlier successful login stored one, regardless of
        // the remember flag.
        if(PreferenceProvider.contains("EMAIL_ID")){
            username.setText(PreferenceProvider.get("EMAIL_ID"));
        }

        // The password is restored only when the stored flag is exactly "1". Checking contains
        // first means get is never called for a missing key.
        if(PreferenceProvider.contains("REMEBER_ME") && PreferenceProvider.get("REMEBER_ME").equals("1")){
            password.setText(PreferenceProvider.get("PASSWORD"));
            remeberCheckBox.setChecked(true);
        }

        // Not cancelable, so the user cannot back out while a request is in flight; each callback
        // is responsible for dismissing it.
        maindialog=new Dialog(this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        loadingMessage=maindialog.findViewById(R.id.loadingMessage);

        // When SessionData already holds a user id other than "0", handleIntent opens
        // NotificationActivity on top, and this login screen stays underneath.
        if (getIntent() != null) {
            handleIntent(getApplicationContext(), getIntent());
        }

        textViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iRegis = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(iRegis);
            }
        });

        textHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page opens only while online. The extras give WebViewActivity its
                // language, page selector and title.
                if(MyLocalProvider.isConnected()){
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("lang","english");
                    intent.putExtra("paid","2");
                    intent.putExtra("title","Help");
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }

            }

        });
        textViewForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPassAlertView();
            }
        });

        btnLogin=findViewById(R.id.buttonLogin);
        //Set on click on login button
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vLogin) {

                // The permission is checked on every tap because getUniqueID reads the telephony
                // device id. If it is missing, the request is made and this tap goes no further,
                // so the user taps again after granting.
                String[] appPermissions = {android.Manifest.permission.READ_PHONE_STATE};
                if (!hasPermissions(LoginActivity.this, appPermissions)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please provide require permission to app.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    ActivityCompat.requestPermissions(LoginActivity.this, appPermissions, 1);
                } else {
                    if (username.getText().toString() != null && Patterns.EMAIL_ADDRESS.matcher(username.getText().toString().trim()).matches()) {
                        if (password.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Enter your password", Toast.LENGTH_SHORT).show();
                        } else {
                            // IMEI and MODEL are computed once and cached, so later logins send
                            // the stored values instead of recomputing them.
                            if (!PreferenceProvider.contains("IMEI")) {
                                Logger.error("imei details ", getUniqueID());
                                PreferenceProvider.save("IMEI", getUniqueID());
                            }
                            if (!PreferenceProvider.contains("MODEL")) {
                                // MODEL joins the manufacturer and model strings with a single
                                // space.
                                Logger.error("device details ", Build.MANUFACTURER + " " + Build.MODEL);
                                PreferenceProvider.save("MODEL", Build.MANUFACTURER + " " + Build.MODEL);
                            }

                            maindialog.show();
                            // A login counts as successful only when status is "success" and
                            // user_details is present. Any other reply shows the server's msg. A
                            // missing required key throws JSONException, which the catch turns
                            // into a generic toast.
                            final VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getLoginApiUrl(), new VolleyCallbacks() {
                                @Override
                                public void successCallback(String response) {
                                    Logger.error("Login response success " + response);
                                    try {
                                        maindialog.dismiss();
                                        JSONObject json = new JSONObject(response);
                                        if (json.getString("status").equals("success") && json.has("user_details")) {
                                            // Unchecking the box wipes the stored password and
                                            // stores "0" as the flag, so the next launch leaves
                                            // the password field empty.
                                            if(remeberCheckBox.isChecked()){
                                                PreferenceProvider.save("PASSWORD",password.getText().toString().trim());
                                                PreferenceProvider.save("REMEBER_ME","1");
                                            }else if(!remeberCheckBox.isChecked()){
                                                PreferenceProvider.save("PASSWORD","");
                                                PreferenceProvider.save("REMEBER_ME","0");
                                            }
                                            JSONObject jsonUser = json.getJSONObject(("user_details"));

                                            // These four keys and the four ticket counts below are
                                            // read with getString and no has check, so they are
                                            // required. A reply lacking one aborts in the catch
                                            // block after the earlier saves have already been
                                            // written.
                                            PreferenceProvider.save("USER_ID",jsonUser.getString("user_id"));
                                            PreferenceProvider.save("EMAIL_ID",jsonUser.getString("user_name"));
                                            PreferenceProvider.save("DISPLAY_USERNAME",jsonUser.getString("display_name"));
                                            PreferenceProvider.save("MOBILE_NUMBER",jsonUser.getString("user_contact_no"));
                                            if(jsonUser.has("firstname")){
                                                PreferenceProvider.save("FIRSTNAME",jsonUser.getString("firstname"));
                                                PreferenceProvider.save("LASTNAME",jsonUser.getString("lastname"));
                                            }
                                            // Some optional fields get a default when absent:
                                            // auto_return "0", ALLOW_DISTRIBUTION "1", UPLINE_NAME
                                            // empty, and the mobile flag "0". The others are
                                            // written only when present, so otherwise they keep
                                            // whatever an earlier login stored.
                                            if(jsonUser.has("auto_return")){
                                                PreferenceProvider.save("auto_return",jsonUser.getString("auto_return"));
                                            }else{
                                                PreferenceProvider.save("auto_return","0");
                                            }

                                            if(jsonUser.has("allow_distribution"))
                                                PreferenceProvider.save("ALLOW_DISTRIBUTION",jsonUser.getString("allow_distribution"));
                                            else
                                                PreferenceProvider.save("ALLOW_DISTRIBUTION","1");

                                            if(jsonUser.has("my_pin_level"))
                                                PreferenceProvider.save("MY_PIN_LEVEL",jsonUser.getString("my_pin_level"));

                                            // Both the event id and the topic id must be present;
                                            // either one alone saves neither.
                                            if(jsonUser.has("attended_event_id") && jsonUser.has("attended_event_topic_id")){
                                                PreferenceProvider.save("THEME_BBS_EVENT_ID",jsonUser.getString("attended_event_id"));
                                                PreferenceProvider.save("THEME_BBS_TOPIC_ID",jsonUser.getString("attended_event_topic_id"));

                                            }

                                            // The mobile flag goes into in-memory SessionData
                                            // rather than into preferences.
                                            if(jsonUser.has("mobile_number"))
                                                SessionData.getInstance().setMobileEnable(jsonUser.getString("mobile_number"));
                                            else SessionData.getInstance().setMobileEnable("0");

                                            if(jsonUser.has("enable_theme_bbs"))
                                                PreferenceProvider.save("ENABLE_BBS_THEME",jsonUser.getString("enable_theme_bbs"));

                                            if(jsonUser.has("upline_name"))
                                                PreferenceProvider.save("UPLINE_NAME",jsonUser.getString("upline_name"));
                                            else
                                                PreferenceProvider.save("UPLINE_NAME","");


                                            if(jsonUser.has("dk_upline"))
                                                PreferenceProvider.save("DK_UPLINE_ID",jsonUser.getString("dk_upline"));

                                            if(jsonUser.has("my_digitalid"))
                                                PreferenceProvider.save("MY_DIGITAL_ID",jsonUser.getString("my_digitalid"));

                                            if(jsonUser.has("upline_diamond_userid"))
                                                PreferenceProvider.save("DIAMOND_ID",jsonUser.getString("upline_diamond_userid"));


                                            if(jsonUser.has("upline_platinum"))
                                                PreferenceProvider.save("PLATINUM_NAME",jsonUser.getString("upline_platinum"));

                                            PreferenceProvider.save("TOTAL_TICKETS",jsonUser.getString("total_ticket_count"));
                                            PreferenceProvider.save("TRANSFERED_TICKET_COUNT",jsonUser.getString("total_passed_ticket_count"));
                                            PreferenceProvider.save("SOLD_TICKET_COUNT",jsonUser.getString("total_sold_ticket_count"));
                                            PreferenceProvider.save("BALANCE_TICKET",jsonUser.getString("total_available_ticket_count"));
                                            // Event categories and cities come from the top level
                                            // of the reply, not from user_details, and are stored
                                            // as raw strings.
                                            PreferenceProvider.save("EVENT_TYPE",json.getString("event_categories"));
                                            PreferenceProvider.save("ALL_CITIES",json.getString("event_cities"));

                                            // channels
                                            PushManager.unSubscribe(json.getString("unique_id"));
                                            // Each topic is unsubscribed and then subscribed
                                            // again, with the same pair of calls for the user's
                                            // unique_id and for the shared public_push_id.
                                            PushManager.subscribe(json.getString("unique_id"));

                                            PushManager.unSubscribe(json.getString("public_push_id"));
                                            PushManager.subscribe(json.getString("public_push_id"));

                                            // The user id is also held in memory through
                                            // SessionData, which is what handleIntent checks.
                                            SessionData.getInstance().setUserID(jsonUser.getString("user_id"));
                                            // NEW_TASK with CLEAR_TASK empties the existing task,
                                            // so Back from EventTypeActivity does not return here;
                                            // finish() below ends this activity too.
                                            Intent intent = new Intent(LoginActivity.this, EventTypeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            // diamonds_data and the two force-update flags travel
                                            // as intent extras for the next screen, while
                                            // platinum_data goes to preferences instead.
                                            if(jsonUser.has("diamonds_data")){
                                               intent.putExtra("diamonds_list",jsonUser.getString("diamonds_data"));
                                            }
                                            if(jsonUser.has("force_update_diamond")){
                                                intent.putExtra("force_update_diamond",jsonUser.getString("force_update_diamond"));
                                            }

                                            if(jsonUser.has("force_update_platinum")){
                                                intent.putExtra("force_update_platinum",jsonUser.getString("force_update_platinum"));
                                            }
                                            if(jsonUser.has("platinum_data")){
                                                PreferenceProvider.save("platinum_list",jsonUser.getString("platinum_data"));
                                            }
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            maindialog.dismiss();
                                            Toast.makeText(getApplicationContext(), json.getString("msg"),Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                                        maindialog.dismiss();
                                    }
                                }

                                @Override
                                public void failCallback(String error, boolean serverError) {
                                    maindialog.dismiss();
                                    Logger.error("Login response failed",error.toString());
                                    if(MyLocalProvider.isConnected()){
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // Credentials are trimmed to match the validation above. Model and
                            // imei come from the cached preferences written just before this
                            // request.
                            sender.addNameValuePair("username", username.getText().toString().trim());
                            sender.addNameValuePair("password", password.getText().toString().trim());
                            sender.addNameValuePair("model", PreferenceProvider.get("MODEL"));
                            sender.addNameValuePair("imei", PreferenceProvider.get("IMEI"));
                            sender.sendAjax();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Runs once per creation; the login button re-checks the permission on each tap anyway.
        checkPermission();

    }


    /**
     * Requests READ_PHONE_STATE with request code 1 only when it is not already granted.
     */
    private void checkPermission() {
        String[] appPermissions = {android.Manifest.permission.READ_PHONE_STATE};
        if (!hasPermissions(this, appPermissions)) {
            ActivityCompat.requestPermissions(this, appPermissions, 1);
        }
    }


    /**
     * Returns false as soon as one permission is not granted. Below API 23 (M), or with a null
     * context or a null array, it returns true without checking, since runtime grants only exist
     * from M onward. An empty array also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Fetches the current app version and compares it to this package's versionName by exact
     * string equality. Any difference triggers the dialog: server "1.2" against installed "1.2.0"
     * counts as a mismatch. A reply without android_version does nothing.
     */
    private void checkVersion() {

        final VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getCheckVersionApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("android_version")){
                        PackageManager manager = getApplicationContext().getPackageManager();
                        try {
                            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
                            String version = info.versionName;
                            Logger.error("version check "+version+" "+jsonObject.getString("android_version"));
                            if(!jsonObject.getString("android_version").equals(version)){
                                // The version dialog ignores Back and outside touches, and both
                                // buttons finish this activity, so a mismatched version never
                                // reaches the login form.
                                final Dialog versiondialog=new Dialog(LoginActivity.this);
                                versiondialog.setContentView(R.layout.dialog_version_popup);
                                versiondialog.setCancelable(false);
                                versiondialog.setCanceledOnTouchOutside(false);
                                // The server's message replaces the layout's default text only
                                // when one is sent.
                                if(jsonObject.has("message"))
                                    ((TextView)versiondialog.findViewById(R.id.loadingMessage)).setText(jsonObject.getString("message"));
                                Button btnOk=versiondialog.findViewById(R.id.btnOk);
                                btnOk.setText("Get New App");
                                Button btncancel=versiondialog.findViewById(R.id.btnCancel);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        versiondialog.dismiss();
                                        // Opens the store listing in a new task, then finishes the
                                        // login screen.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.example.eventpass"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        versiondialog.dismiss();
                                        LoginActivity.this.finish();
                                    }
                                });

                                versiondialog.show();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failCallback(String error, boolean serverError) {
                if(MyLocalProvider.isConnected()){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        sender.sendAjax();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVersion();
    }

    /**
     * Shows a cancelable email prompt. It stays open with an inline error until the address,
     * lowercased and trimmed, matches the email pattern. Then it closes and the shared loading
     * dialog covers the request.
     */
    private void forgetPassAlertView() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.email_alert_box);
        dialog.setCancelable(true);
        final EditText etEmaildetail = dialog.findViewById(R.id.userEmail);

        Button btnok = dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmaildetail.getText().toString().trim().toLowerCase();
                if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    etEmaildetail.setError("Please enter Valid email id");
                } else {
                    dialog.dismiss();
                    // Changes the shared loading text, and nothing resets it, so later uses of
                    // maindialog keep showing "processing...".
                    loadingMessage.setText("processing...");
                    maindialog.show();
                    VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getForgotPassword(), new VolleyCallbacks() {
                        @Override
                        public void successCallback(String response) {
                            Logger.error("forgot pass",response);
                            try {
                                maindialog.dismiss();
                                JSONObject json = new JSONObject(response);
                                // The server's status and msg are shown together, whatever the
                                // status: status "error" with msg "No user" displays "error : No
                                // user". A reply missing either key falls to the catch.
                                final Dialog dialog=new Dialog(LoginActivity.this);
                                dialog.setContentView(R.layout.custom_default_status);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);

                                Button btnOk=dialog.findViewById(R.id.btnOk);
                                TextView textHeading=dialog.findViewById(R.id.textHeading);
                                TextView statusMessage=dialog.findViewById(R.id.statusMessage);
                                textHeading.setText("Forgot password Status");
                                statusMessage.setText(json.getString("status")+" : "+json.getString("msg"));
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                maindialog.dismiss();
                                Toast.makeText(getApplicationContext(),"Something Went wrong",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failCallback(String error, boolean serverError) {
                            maindialog.dismiss();
                            if(MyLocalProvider.isConnected()){
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    sender.addNameValuePair("user_email",email);
                    sender.sendAjax();
                }

            }
        });
        dialog.show();
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Prefers TelephonyManager.getDeviceId and falls back to Settings.Secure.ANDROID_ID when it
     * returns null. getDeviceId needs READ_PHONE_STATE, which the login button confirms before
     * calling this.
     */
    public String getUniqueID() {
        String unique_id;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getDeviceId() != null) {
            unique_id = tm.getDeviceId();
        } else {
            unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return unique_id;
    }


    /**
     * Routes a user already known to SessionData, with an id not equal to "0", straight to
     * NotificationActivity as a new task.
     */
    public void handleIntent(Context context, Intent intent) {
        if (SessionData.getInstance().getUserID() != null && !SessionData.getInstance().getUserID().equals("0")) {
            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(notificationIntent);
        }

    }


}
