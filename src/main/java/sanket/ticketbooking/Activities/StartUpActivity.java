/*
 * Hosts the main screen. On creation it hides the action bar, requests the city list for the
 * stored event category, shows a one-time purchase hint when IS_GO_DIAMOND is "1", and attaches
 * MainFragment. Each time the activity resumes, it requests the user's ticket totals, stores them
 * in preferences and broadcasts them. Every request reads the user's identity (EMAIL_ID, USER_ID)
 * from PreferenceProvider. Results come back only through the VolleyCallbacks, which write them
 * into the same preferences, so preferences are the state this activity shares with the rest of
 * the app.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Fragments.MainFragment;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class StartUpActivity extends AppCompatActivity {

    private MainFragment mainFragment;
    /**
     * One dialog used as an informational alert; its cancel button is hidden below, so OK is the
     * only control left on it.
     */
    private Dialog maindialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        getSupportActionBar().hide();


        // Sent before the UI is built; the outcome is not returned here but written to ALL_CITIES
        // or NO_UPCOMING_EVENT by the callbacks.
        fetchAllCities();

        maindialog = new Dialog(StartUpActivity.this);
        maindialog.setContentView(R.layout.dialogue_sell_ticket);
        // Neither back nor an outside tap closes the dialog, so the user must press OK, and OK is
        // what records VIEWED_ALERT.
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView alertPopupText = (TextView) maindialog.findViewById(R.id.alertText);
        Button cancle = (Button) maindialog.findViewById(R.id.btnCancle);
        Button proceed = (Button) maindialog.findViewById(R.id.btnProceed);
        proceed.setText("OK");

        cancle.setVisibility(View.GONE);

        // The hint appears only while VIEWED_ALERT is absent. For example, IS_GO_DIAMOND "1" with
        // no VIEWED_ALERT shows it, and once OK saves VIEWED_ALERT later launches skip it. Any
        // other IS_GO_DIAMOND value never shows it.
        if (PreferenceProvider.get("IS_GO_DIAMOND").equals("1") && !PreferenceProvider.contains("VIEWED_ALERT")) {

            alertPopupText.setText("To Purchase, Click \"Ticket/s Summary\" > \"Request Ticket/s\"");

            maindialog.show();

            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceProvider.save("VIEWED_ALERT", "1");
                    maindialog.dismiss();
                }
            });
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        mainFragment = new MainFragment();

        fragmentTransaction.add(R.id.mainFragment, mainFragment);

        // The fragment is added into the R.id.mainFragment container on every onCreate, whatever
        // the network requests above return.
        fragmentTransaction.commit();
    }



    /**
     * Fetch all cities by event category
     */
    private void fetchAllCities() {
        // Only a reply whose status is the string "success" stores event_cities; any other status
        // clears the stored city list.
        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchAllCities(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                Logger.error("all cities "+response);
                try {
                    JSONObject cityObject = new JSONObject(response);
                    if (cityObject.has("status") && cityObject.getString("status").equals("success")) {
                        PreferenceProvider.save("ALL_CITIES", cityObject.getString("event_cities"));
                    } else {
                        // For a non-success reply ALL_CITIES is saved as an empty string first. If
                        // the reply then lacks "message", getString throws, the exception is only
                        // printed, and NO_UPCOMING_EVENT keeps whatever it held before.
                        PreferenceProvider.save("ALL_CITIES","");
                        PreferenceProvider.save("NO_UPCOMING_EVENT",cityObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failCallback(String response, boolean serverError) {
                // A failed request is reported as a server error when a connection exists and as
                // an internet error otherwise; nothing is stored in either case.
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        // The city request is scoped by the stored EVENT_CATEGORY as well as the user's email and
        // id.
        sender.addNameValuePair("event_category", PreferenceProvider.get("EVENT_CATEGORY"));
        sender.sendAjax();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so totals are requested on first start and
        // again whenever the user comes back to this screen.
        mystatsAjax();
    }

    private void updateCities() {

        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchCities(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                try {
                    Logger.error("event type response "+response);
                    JSONObject object = new JSONObject(response);
                    if (object.has("status")) {
                        if (object.has("event_cities")) {

                            if(PreferenceProvider.contains("CITY_LIST")){
                                PreferenceProvider.removeKey("CITY_LIST");
                            }
                            PreferenceProvider.save("CITY_LIST", object.getString("event_cities"));
                        }
                    } else if (object.getString("status").equals("fail")) {
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("event type response "+e.toString());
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
        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sender.addNameValuePair("event_category", PreferenceProvider.get("EVENT_CATEGORY"));
        sender.sendAjax();
    }

    private void mystatsAjax() {
        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getTotalTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                try {
                    JSONObject orderResponse = new JSONObject(response);
                    Logger.error("refresh startup "+response);
                    // Totals are applied only when status is "1". A reply without status throws
                    // JSONException, which is printed and leaves the stored totals unchanged.
                    if (orderResponse.getString("status").equals("1")) {
                        // The UPDATE_LOGS_DASHBOARD intent carries UPDATE_COUNTS set to 1 plus
                        // both totals as strings, so listeners get the counts without making
                        // another request.
                        Intent updateLogsIntent = new Intent("UPDATE_LOGS_DASHBOARD");
                        updateLogsIntent.putExtra("UPDATE_COUNTS", 1);
                        updateLogsIntent.putExtra("total_tickets", orderResponse.getString("total_tickets"));
                        updateLogsIntent.putExtra("total_available", orderResponse.getString("total_available"));

                        // The counts are saved as TOTAL_TICKETS and BALANCE_TICKET (from
                        // total_available) before the broadcast is sent, so the extras and the
                        // preferences hold the same values.
                        PreferenceProvider.save("TOTAL_TICKETS",orderResponse.getString("total_tickets"));
                        PreferenceProvider.save("BALANCE_TICKET",orderResponse.getString("total_available"));
                        sendBroadcast(updateLogsIntent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
        // Unlike the city request, the totals request sends no event category.
        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sender.sendAjax();
    }

}
