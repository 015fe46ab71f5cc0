/*
 * Shows a splash screen with an OK button. Each tap requests the question list for the theme ids
 * stored in preferences. A successful reply opens QuestionActivity with the raw question data.
 * Success needs both a question_list_arr object in the reply and a status of "1" inside it. Every
 * other outcome ends in a toast, and the splash stays open.
 */
package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

public class ThemeSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_splash);

        getSupportActionBar().hide();
        Button okBtn = (Button) findViewById(R.id.okBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a fresh request, even while an earlier one is still pending.
                getQuestions();
            }
        });

    }

    //Get Question Api
    private void getQuestions(){
        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchQuestionsApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                Logger.error("question response "+response);

                try{
                    JSONObject questionObj = new JSONObject(response);
                    // Three outcomes: no question_list_arr gives a generic toast, a status other
                    // than "1" shows the server's msg, and "1" opens the questions.
                    if(questionObj.has("question_list_arr")){
                        JSONObject question_list_arr = questionObj.getJSONObject("question_list_arr");

                        if(question_list_arr.getString("status").equals("1")){

                            Intent quetionIntent = new Intent(ThemeSplashActivity.this,QuestionActivity.class);
                            // question_list_data is passed on unparsed as a string. This activity
                            // is not finished, so back returns to the splash.
                            quetionIntent.putExtra("question_response",question_list_arr.getString("question_list_data"));
                            quetionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(quetionIntent);

                        }else{
                            Toast.makeText(getApplicationContext(),question_list_arr.getString("msg"),Toast.LENGTH_SHORT).show();
                        }


                    }else{
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    // A missing status, msg or question_list_data throws here and gets the same
                    // generic toast as a missing question_list_arr.
                    e.printStackTrace();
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
            }
        });

        // Topic, user and theme event ids all come from preferences, so those keys must already be
        // saved when OK is tapped.
        sender.addNameValuePair("topic_id", PreferenceProvider.get("THEME_BBS_TOPIC_ID"));
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sender.addNameValuePair("theme_event_id", PreferenceProvider.get("THEME_BBS_EVENT_ID"));
        sender.sendAjax();
    }
}
