/*
 * Shows a form prefilled from the stored FIRSTNAME, LASTNAME and EMAIL_ID, and checks it when the
 * button is tapped. Only input that passes every check is sent through loadTeaserDetail. A loading
 * dialog covers the screen from the moment of sending until whichever callback runs dismisses it.
 * On success the returned teaser_user_id is saved to preferences and the question data goes to the
 * next screen as a raw string.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Intent;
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
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

/**
 * Collects name, email, phone and an optional ada number, then submits them. On success it moves
 * to Page2Activity with the returned question data.
 */
public class TeaserFormActivity extends AppCompatActivity {

    private Button loginButton;
    private EditText username, lastname, userEmail, adaNumber, phone_number;
    /**
     * Loading dialog that back and outside taps cannot close, so each exit path of the request
     * must call dismiss.
     */
    private Dialog maindialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaser_form);

        username = (EditText) findViewById(R.id.username);
        lastname = (EditText) findViewById(R.id.lastname);
        userEmail = (EditText) findViewById(R.id.userEmail);
        adaNumber = (EditText) findViewById(R.id.adaNumber);
        phone_number = (EditText) findViewById(R.id.phone_number);
        loginButton = (Button) findViewById(R.id.loginButton);

        maindialog = new Dialog(TeaserFormActivity.this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);

        loadingMessage.setText("please wait...");

        // Clearing each field's background removes the default EditText underline drawable.
        username.setBackground(null);
        lastname.setBackground(null);
        userEmail.setBackground(null);
        adaNumber.setBackground(null);
        phone_number.setBackground(null);

        // Only fields with a stored value are prefilled; phone and ada number always start empty.
        if(PreferenceProvider.contains("FIRSTNAME")){
            username.setText(PreferenceProvider.get("FIRSTNAME"));
        }

        if(PreferenceProvider.contains("LASTNAME")){
            lastname.setText(PreferenceProvider.get("LASTNAME"));
        }

        if(PreferenceProvider.contains("EMAIL_ID")){
            userEmail.setText(PreferenceProvider.get("EMAIL_ID"));
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field is trimmed before the check, so input of only spaces counts as empty.
                // The ada number is left out here and may be blank.
                if((TextUtils.isEmpty(userEmail.getText().toString().trim())) ||
                        (TextUtils.isEmpty(username.getText().toString().trim())) ||
                        (TextUtils.isEmpty(lastname.getText().toString().trim())) ||
                        (TextUtils.isEmpty(phone_number.getText().toString().trim())))
                {
                    Toast.makeText(getApplicationContext(), "Please fill all mandatory fields", Toast.LENGTH_LONG).show();
                }else{

                    // The checks run in order and stop at the first failure, so a bad email hides
                    // any phone error until the email is fixed. The error appears on the field
                    // itself rather than as a toast.
                    if (!Patterns.EMAIL_ADDRESS.matcher(userEmail.getText().toString().trim()).matches()){
                        userEmail.setError("Enter proper email id");
                    }else if(phone_number.getText().toString().trim().length() != 10){
                        phone_number.setError("Enter 10 digit mobile number");
                    }else{
                        loadTeaserDetail();
                    }

                }

            }
        });
    }

    private void loadTeaserDetail(){
        // Shown before the request is built; both callbacks dismiss it on every path.
        maindialog.show();

        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getTeaserForm(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                Logger.error("Teaser respo "+response);


                try{
                    // Dismissed first, so the dialog is gone whichever branch follows, including a
                    // parse failure.
                    maindialog.dismiss();
                    JSONObject teaserObject = new JSONObject(response);
                    if(teaserObject.has("question_answer_data")){
                        Intent teaserIntent = new Intent(TeaserFormActivity.this,Page2Activity.class);
                        // teaser_user_id is read before anything starts. If it is missing,
                        // getString throws, the catch shows a failure toast, and the user stays on
                        // the form.
                        PreferenceProvider.save("teaser_user_id",teaserObject.getString("teaser_user_id"));
                        teaserIntent.putExtra("question_teaser_response",teaserObject.getString("question_answer_data"));
                        teaserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(teaserIntent);
                        // Finishing after the start means back from Page2Activity does not return
                        // to this form.
                        finish();

                    }else{
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    maindialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
                maindialog.dismiss();
            }
        });

        sender.addNameValuePair("fname", username.getText().toString().trim());
        sender.addNameValuePair("lname", lastname.getText().toString().trim());
        sender.addNameValuePair("email", userEmail.getText().toString().trim());
        sender.addNameValuePair("phone", phone_number.getText().toString().trim());
        // The optional ada number is always sent, as an empty string when left blank.
        sender.addNameValuePair("ada_number", adaNumber.getText().toString().trim());
        sender.sendAjax();
    }


}
