/*
 * Collects six sign-up fields, checks them on the device and posts the accepted values to the
 * registration API through VolleySender, then shows the server's answer in a dialog. The click
 * handler on buttonLogin trims each field into the String members and runs the checks in a fixed
 * order. It calls signUp only when every check passes. signUp shows the shared loading dialog, and
 * whichever callback answers takes it down again. Every path through the callbacks closes the
 * activity; a reply that parses closes it only after the user presses OK.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.R;
import sanket.ticketbooking.utils.MyLocalProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;

public class RegistrationActivity extends AppCompatActivity{
    private EditText sign_first_name ;
    private EditText sign_Last_name;
    private EditText sign_email;
    private EditText sign_pass ;
    private EditText cnfrm_pass;
    private EditText phone_number ;
    private Button buttonLogin ;
    private String fName;
    private String lName;
    private String email;
    private String pass ;
    private String cnfrmPass ;
    private String phoneNumber;
    /**
     * Loading popup built once in onCreate and reused by every signUp call. Back and outside
     * touches cannot cancel it, so only the callbacks in signUp take it down.
     */
    private Dialog maindialog;
    private TextView loadingMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        sign_first_name = (EditText) findViewById(R.id.sign_first_name);
        sign_Last_name =(EditText)findViewById(R.id.sign_Last_name) ;
        sign_email = (EditText)findViewById(R.id.sign_email) ;
        sign_pass = (EditText)findViewById(R.id.sign_pass);
        cnfrm_pass = (EditText)findViewById(R.id.cnfrm_pass) ;
        phone_number = (EditText)findViewById(R.id.phone_number);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);

        maindialog = new Dialog(this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        loadingMessage = (TextView)maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Registration in progress...");

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Values are trimmed before any check. A password of "abc " is compared and sent
                 // as "abc", and a field holding only spaces counts as empty.
                 fName = sign_first_name.getText().toString().trim();
                 lName = sign_Last_name.getText().toString().trim();
                 email = sign_email.getText().toString().trim() ;
                 pass = sign_pass.getText().toString().trim();
                 cnfrmPass = cnfrm_pass.getText().toString().trim()  ;
                 phoneNumber = phone_number.getText().toString().trim();
                // Checks run in order, and the first failure shows its toast and stops: empty
                // field, password mismatch, email pattern, then phone. The phone must be exactly
                // ten characters, all digits, after trimming. So "9876543210" passes, while "98765
                // 43210" or "+919876543210" gets the ten-digit toast.
                if(!fName.isEmpty() && !lName.isEmpty() && !email.isEmpty() && !pass.isEmpty() && !cnfrmPass.isEmpty() && !phoneNumber.isEmpty()){

                    if(!pass.equals(cnfrmPass)){
                        Toast.makeText(getApplicationContext(),"Password not matched",Toast.LENGTH_SHORT).show();
                    }
                    else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        Toast.makeText(getApplicationContext(), "Enter Valid email id", Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isDigitsOnly(phoneNumber) && phoneNumber.length()==10)
                        signUp(fName, lName, email, pass, cnfrmPass, phoneNumber);
                    else 
                        Toast.makeText(getApplicationContext(),"Enter 10 digit Phone number",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please fill all mandatory details.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void signUp(String fname,String lname,String email, String password,String cnfrmPass, String mobileNo) {
        // Shown before the request goes out, so the non-cancellable popup covers the form while
        // the request is in flight.
        maindialog.show();
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getRegistartionApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String resp) {
                // A reply lacking a string "status" or "msg" throws JSONException and lands in the
                // catch, which shows a toast and closes the screen.
                try{
                    maindialog.dismiss();
                    Logger.error("Registration resp " + resp);
                    JSONObject object = new JSONObject(resp);
                    // Only the exact status "success" clears the form. Any other status keeps the
                    // typed values, and the dialog below still reports it.
                    if(object.getString("status").equals("success"))
                    {
                        sign_first_name.setText("");
                        sign_Last_name.setText("");
                        sign_email.setText("");
                        sign_pass.setText("");
                        cnfrm_pass.setText("");
                        phone_number.setText("");
                    }

                    // The status dialog is built for every reply that parses, successful or not.
                    // It takes the activity as its context because a dialog needs an activity
                    // window.
                    final Dialog dialog = new Dialog(RegistrationActivity.this);
                    dialog.setContentView(R.layout.custom_default_status);

                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                    final TextView textHeading = (TextView) dialog.findViewById(R.id.textHeading);
                    final TextView statusMessage = (TextView) dialog.findViewById(R.id.statusMessage);

                    textHeading.setText("Registration Status");

                    // The message is the status run through MyLocalProvider.capitalize, then " :
                    // ", then the server's msg text.
                    statusMessage.setText(MyLocalProvider.capitalize(object.getString("status"))+" : "+object.getString("msg"));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // OK is the only way out of this non-cancellable dialog, and it closes
                            // the registration screen as well.
                            finish();
                        }
                    });
                    dialog.show();

                }catch (JSONException e){
                    e.printStackTrace();
                    maindialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void failCallback(String resp, boolean serverError) {
                maindialog.dismiss();
                // Connectivity picks the toast: with a connection the failure is reported as a
                // server error, and without one as a network problem. Either way the activity
                // finishes, so the user must reopen the screen to try again.
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();

                finish();
            }
        });
        // These five keys are the request parameters. They are added before sendAjax, the call
        // that starts the request.
        volleySender.addNameValuePair("fname", fname);
        volleySender.addNameValuePair("lname",lname);
        volleySender.addNameValuePair("email", email);
        volleySender.addNameValuePair("password", password);
        volleySender.addNameValuePair("mobile_no", mobileNo);

        volleySender.sendAjax();
    }
}
