/*
 * Each of the four tile handlers builds a VolleySender for its own endpoint, adds the user's email
 * and id read from PreferenceProvider, and sends the request. The response arrives as a raw string
 * in successCallback, where it is parsed as JSON. On success, one section of the response is
 * stored under a fixed preference key before the next activity starts, so a screen that reads that
 * key finds it ready, as MyTicketsActivity does with MY_TICKETS. Every handler has the same
 * failCallback. It picks between a server-error message and a connectivity message. The handlers
 * share no state besides the view fields.
 */
package sanket.ticketbooking.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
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
 * Screen with four log tiles. Each tile fetches a log from the server, caches the raw JSON
 * string in preferences, then opens the matching log screen.
 */
public class LogsListActivity extends AppCompatActivity {
    /**
     * Tile views bound in onCreate. Each one gets a click listener there and is not touched again.
     */
    private RelativeLayout assignedRelative,myTicketsRelative,receiveTicketRealtive,transferTicketRelative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs_list);
        assignedRelative = (RelativeLayout)findViewById(R.id.assignedRelative);
        myTicketsRelative = (RelativeLayout)findViewById(R.id.myTicketsRelative);
        receiveTicketRealtive = (RelativeLayout)findViewById(R.id.receiveTicketRealtive);
        transferTicketRelative = (RelativeLayout)findViewById(R.id.transferTicketRelative);
        transferTicketRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trasferTicketAjax();
            }
        });
        // The tile named for assigned tickets requests the sale log and opens the sold-ticket
        // history, as shown in assignTicketAjax.
        assignedRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignTicketAjax();
            }
        });
        myTicketsRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myTicketAjax();
            }
        });
        receiveTicketRealtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedTicketAjax();
            }
        });
    }

    /**
     * Requests the receive log. A "success" status without ticket_receive_log shows the same "no
     * log" toast as a non-success status. getString stores the section's text form whatever its
     * JSON type.
     */
    private void receivedTicketAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getReceiveLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // The has("status") check keeps getString from throwing, so a body without
                    // status gets the "no log" toast rather than the catch's toast.
                    if (response.has("status") && response.getString("status").equals("success")) {
                        if (response.has("ticket_receive_log")) {
                            PreferenceProvider.save("RECEVE_LOG_JSON", response.getString("ticket_receive_log"));
                            Intent intent1 = new Intent(LogsListActivity.this, ReceivedTicketLogActivity.class);
                            intent1.putExtra("checkStatus","1");
                            startActivity(intent1);
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"You have not any Ticket log",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"You have not any Ticket log",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not a JSON object, for example an HTML error page
                    // returned with a success code.
                    Toast.makeText(getApplicationContext(),"Something went wrong.",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failCallback(String error, boolean serverError) {
                // The error text and the serverError flag are not used. The message depends only
                // on connectivity at the moment the callback runs, so a server fault seen while
                // offline is reported as a connection problem.
                if(MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Both values are read from preferences on every click, so the request always carries the
        // currently saved user.
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Unlike the receive and transfer handlers, status is read without a has() guard, so a body
     * missing it ends in the catch toast.
     */
    private void assignTicketAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getSaleLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // As the summary's sold log: only a non-empty ticket_sale_log opens the
                    // history, in its sold mode (checkstatus "3"); otherwise the server's message.
                    if (response.getString("status").equals("success") && response.has("ticket_sale_log") && response.getJSONObject("ticket_sale_log").length() > 0) {
                        PreferenceProvider.save("SOLD_LOG", response.getString("ticket_sale_log"));
                        Intent intent1 = new Intent(LogsListActivity.this, ReturnHistoryActivity.class);
                        intent1.putExtra("tittle", "Ticket/s Sold by Me");
                        intent1.putExtra("checkstatus", "3");
                        // The mode "3" is also written to preferences under returnStatus, so it
                        // stays readable apart from this intent.
                        PreferenceProvider.save("returnStatus", "3");
                        startActivity(intent1);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),"Something went wrong.",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failCallback(String error, boolean serverError) {
                if(MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Requests the transfer log. The raw response is written to the log before parsing.
     * TransferedLogActivity is started with no extras, so the cached TRANSFRED_LOG_JSON is the
     * only data handed over.
     */
    private void trasferTicketAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getTransferLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String result) {
                Logger.error("my ticket response",result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.has("status") && response.getString("status").equals("success")) {
                        if (response.has("ticket_pass_log")) {
                            PreferenceProvider.save("TRANSFRED_LOG_JSON", response.getString("ticket_pass_log"));
                            Intent intent1 = new Intent(LogsListActivity.this, TransferedLogActivity.class);
                            startActivity(intent1);
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"You have not any Ticket log",Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // Here the server's own message is shown. If "message" is absent,
                        // getString throws, and the catch below shows its own toast.
                        Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),"Something went wrong.",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failCallback(String error, boolean serverError) {
                if(MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Uses the same endpoint that MyTicketsActivity calls from onResume in its default mode, so
     * the opened screen fetches the tickets again on arrival.
     */
    private void myTicketAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getMyBookedEventTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String result) {
                Logger.error("my ticket ",result);
                try {
                    JSONObject response = new JSONObject(result);
                    // The tickets are cached under MY_TICKETS and MyTicketsActivity opens in its
                    // own-ticket mode (no extras); otherwise the server's message.
                    if (response.getString("status").equals("success")) {
                        // If "my_tickets" is missing, getString throws and the catch toast shows,
                        // so a success without data never opens the screen.
                        PreferenceProvider.save("MY_TICKETS", response.getString("my_tickets"));
                        Intent intent1 = new Intent(LogsListActivity.this, MyTicketsActivity.class);
                        startActivity(intent1);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),"Something went wrong.",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failCallback(String error, boolean serverError) {
                if(MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }
}
