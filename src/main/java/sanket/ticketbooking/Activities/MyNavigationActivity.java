/*
 * Serves as a menu screen for a signed-in user's tickets, profile, password and help. Each row's
 * click is routed through one onClick by view id. Most rows show the shared loading dialog and
 * send a request through VolleySender, with the user id and email read from PreferenceProvider. On
 * success the handler stores part of the JSON reply in PreferenceProvider under a fixed key, then
 * starts the screen that reads that key. Every request closes the loading dialog in its callbacks;
 * on failure the toast is chosen by current connectivity, and the other rows open screens or local
 * dialogs with no request.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import sanket.ticketbooking.utils.SessionData;

/**
 * Implements View.OnClickListener so that all rows share the single onClick below, which tells
 * them apart by view id.
 */
public class MyNavigationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows of the menu layout; each is looked up and given this activity as its click listener in
     * onCreate.
     */
    private LinearLayout ll_my_tickets, ll_my_profile, ll_my_notification, ll_change_password,ll_my_stats;
    private LinearLayout ll_my_forwarded_tickets, ll_request_ticket,ll_transferTicket,ll_return_me,ll_return_other,ll_sold,ll_theme_bbs,ll_help;
    /**
     * Non-cancelable loading dialog shared by every network action; each callback path in this
     * class dismisses it, or it would stay on screen and block the activity.
     */
    private Dialog maindialog;
    /**
     * Text view inside maindialog; changePassword swaps its text while the password request runs
     * and sets it back afterwards.
     */
    private TextView message;
    /**
     * Row that hands off to an external app through startNewActivity instead of a screen in this
     * app.
     */
    private LinearLayout ll_smarttouch;


    /**
     * Looks up the rows and registers this activity as their listener, then builds maindialog
     * last; clicks cannot arrive before onCreate returns, so the dialog exists by the time any
     * handler shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_navigation);
        setTitle("Ticket/s Summary");

        ll_my_stats=(LinearLayout)findViewById(R.id.ll_my_stats);
        ll_transferTicket=(LinearLayout)findViewById(R.id.ll_transferTicket);
        ll_return_me=(LinearLayout)findViewById(R.id.ll_return_me);
        ll_return_other=(LinearLayout)findViewById(R.id.ll_return_other);
        ll_sold=(LinearLayout)findViewById(R.id.ll_sold);
        ll_my_tickets = (LinearLayout) findViewById(R.id.ll_my_tickets);
        ll_my_notification = (LinearLayout) findViewById(R.id.ll_my_notification);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_my_forwarded_tickets = (LinearLayout) findViewById(R.id.ll_my_forwarded_tickets);
        ll_request_ticket = (LinearLayout) findViewById(R.id.ll_request_ticket);
        ll_my_profile = (LinearLayout) findViewById(R.id.ll_my_profile);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_theme_bbs = (LinearLayout) findViewById(R.id.ll_theme_bbs);
        ll_smarttouch=(LinearLayout)findViewById(R.id.ll_smarttouch);
        Logger.error("sdasd " + PreferenceProvider.get("ENABLE_BBS_THEME"));
        // The theme row is shown only when the stored flag is exactly "1"; a missing key or any
        // other value such as "0" or "" hides it with GONE, which also removes its space from the
        // layout.
        if (PreferenceProvider.contains("ENABLE_BBS_THEME") && PreferenceProvider.get("ENABLE_BBS_THEME").equals("1")) {
            ll_theme_bbs.setVisibility(View.VISIBLE);
        } else {
            ll_theme_bbs.setVisibility(View.GONE);
        }
        ll_my_tickets.setOnClickListener(this);
        ll_my_stats.setOnClickListener(this);
        ll_transferTicket.setOnClickListener(this);
        ll_return_me.setOnClickListener(this);
        ll_return_other.setOnClickListener(this);
        ll_sold.setOnClickListener(this);
        ll_my_notification.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_my_forwarded_tickets.setOnClickListener(this);
        ll_request_ticket.setOnClickListener(this);
        ll_my_profile.setOnClickListener(this);
        ll_theme_bbs.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_smarttouch.setOnClickListener(this);


        // Lets a launch intent forward straight to the notification screen; handleIntent does not
        // touch maindialog, so calling it before the dialog is built is fine.
        if (getIntent() != null) {
            handleIntent(getApplicationContext(), getIntent());
        }

        // Built once and reused, so later handlers only change its visibility;
        // setCancelable(false) means only code can close it, not the back key or outside touches.
        maindialog = new Dialog(this);
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        message = maindialog.findViewById(R.id.loadingMessage);
        message.setText("Loading data...");

    }

    @Override
    public void onClick(View view) {
        // Cases that call maindialog.show() rely on the called method's callbacks to dismiss it;
        // the notification, password, theme, help and external-app rows never show it.
        switch (view.getId()) {

            case R.id.ll_transferTicket:
                maindialog.show();
                trasferTicketAjax();
                break;

            case R.id.ll_sold:
                maindialog.show();
                soldTicketLogs();
                break;

            case R.id.ll_return_other:
                maindialog.show();
                returnTicketToMeLogs();
                break;

            case R.id.ll_return_me:
                maindialog.show();
                returnTicketsByMeLogs();
                break;


            case R.id.ll_my_stats:
                maindialog.show();
                mystatsAjax();
                break;


            case R.id.ll_my_tickets:
                maindialog.show();
                myTicketsAjax();
                break;

            case R.id.ll_my_notification:
                myNotification();
                break;

            case R.id.ll_my_forwarded_tickets:
                maindialog.show();
                myForwadedTicketsAjax();
                break;

            case R.id.ll_request_ticket:

                // Ticket requests are offered only when a non-empty city list is stored; otherwise
                // the toast shows whatever text is stored under NO_UPCOMING_EVENT and no request
                // is sent.
                if (PreferenceProvider.contains("ALL_CITIES") && !PreferenceProvider.get("ALL_CITIES").isEmpty()) {
                    maindialog.show();
                    fetchNameAjax();
                } else {
                    Toast.makeText(getApplicationContext(), PreferenceProvider.get("NO_UPCOMING_EVENT"), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_change_password:
                changePassword();
                break;

            case R.id.ll_my_profile:

                maindialog.show();
                // Profile data is fetched inline rather than through a helper method; the reply's
                // "message" is needed before ViewProfileActivity can open.
                VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchPinlevelApi(), new VolleyCallbacks() {
                    @Override
                    public void successCallback(String response) {
                        try {
                            Logger.error("Fetch upline " + response);
                            JSONObject jsonObject = new JSONObject(response);

                            // Both a present "status" and the value "success" are required; any
                            // other reply, such as "status":"fail", closes the dialog with a
                            // generic toast instead of the server's text.
                            if (jsonObject.has("status") && jsonObject.getString("status").equals("success")) {
                                maindialog.dismiss();
                                // The same "message" string is both saved as PINLEVEL_LIST and
                                // passed as the pinlevel_list extra, so the profile screen can
                                // read it either way.
                                PreferenceProvider.save("PINLEVEL_LIST", jsonObject.getString("message"));
                                Intent intent = new Intent(MyNavigationActivity.this, ViewProfileActivity.class);
                                intent.putExtra("pinlevel_list", jsonObject.getString("message"));
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                                maindialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                            maindialog.dismiss();
                        }
                    }

                    @Override
                    public void failCallback(String response, boolean serverError) {
                        maindialog.dismiss();
                        // The message is chosen by current connectivity, not by the serverError
                        // flag. When online, the failure is reported as a server error; otherwise
                        // the user is asked to check the connection.
                        if (MyLocalProvider.isConnected()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // The request carries the stored user id and email; if either was never saved,
                // whatever PreferenceProvider.get returns for a missing key is sent as is.
                sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
                sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));

                sender.sendAjax();
                break;

            case R.id.ll_theme_bbs:

                // The flag is read again at click time; when it is "1" the form screen opens,
                // otherwise a fixed notice dialog is shown that only its OK button can close.
                if (PreferenceProvider.contains("ENABLE_BBS_THEME") && PreferenceProvider.get("ENABLE_BBS_THEME").equals("1")) {

                    startActivity(new Intent(MyNavigationActivity.this,TeaserFormActivity.class));

                } else {

                    final Dialog dialogPop = new Dialog(MyNavigationActivity.this);
                    dialogPop.setContentView(R.layout.custom_default_status);
                    dialogPop.setCancelable(false);
                    dialogPop.setCanceledOnTouchOutside(false);
                    Button ok = (Button) dialogPop.findViewById(R.id.btnOk);
                    TextView status = (TextView) dialogPop.findViewById(R.id.textHeading);
                    TextView statusMessage = (TextView) dialogPop.findViewById(R.id.statusMessage);

                    status.setText("Notification");
                    statusMessage.setText("This Go Diamond 2018 DISCOVER yourself with a FREE personality assessment. Going live on 21st April 2018");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogPop.dismiss();
                        }
                    });

                    dialogPop.show();
                }
                break;

            case R.id.ll_help:
                // The help page opens only with a connection; the extras give the web view its
                // address, a "paid" value of "2" and the title "Help".
                if (MyLocalProvider.isConnected()) {
                    Intent helpIntent = new Intent(MyNavigationActivity.this, WebViewActivity.class);
                    helpIntent.putExtra("url_ticket","http://tickets.example/appdownload/");
                    helpIntent.putExtra("paid", "2");
                    helpIntent.putExtra("title", "Help");
                    startActivity(helpIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_smarttouch:

                // The application context is passed, which is why startNewActivity adds
                // FLAG_ACTIVITY_NEW_TASK.
                startNewActivity(getApplicationContext());

                break;

        }
    }

    /**
     * Asks the package manager for the launch intent of a fixed package, which is null when that
     * package is not installed.
     */
    public void startNewActivity(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.achievers.main.bww");
        if (intent == null) {
            // App not installed: open its store page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.achievers.main.bww"));
        }
        // Starting an activity from a non-activity context, such as the application context used
        // here, requires FLAG_ACTIVITY_NEW_TASK; it is added in both branches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches the list needed by RequestTicketActivity, stores it as UPLINE_USER_LIST, and also
     * stores the event id and price when the reply has them.
     */
    private void fetchNameAjax() {
        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getFetchLeaderListApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("fetch name " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the presence of "user_data" decides success here; unlike the other
                    // endpoints, no "status" field is read, and a reply without it closes the
                    // dialog with the same message as an unreadable one.
                    if (jsonObject.has("user_data")) {
                        maindialog.dismiss();
                        PreferenceProvider.save("UPLINE_USER_LIST", jsonObject.getString("user_data"));
                        Intent intent = new Intent(MyNavigationActivity.this, RequestTicketActivity.class);
                        // "price" is read only when "event_id" is present; if "event_id" comes
                        // without "price", getString throws and the catch block shows a toast,
                        // with UPLINE_USER_LIST already saved and no screen started.
                        if (jsonObject.has("event_id")) {
                            PreferenceProvider.save("GO_DIAMOND_EVENT_ID", jsonObject.getString("event_id"));
                            PreferenceProvider.save("GO_DIAMOND_TICKET_PRICE", jsonObject.getString("price"));
                        }

                        startActivity(intent);
                    } else {
                        maindialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    maindialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Only the user id is sent here, unlike the other requests, which also send the email.
        sender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        sender.sendAjax();
    }

    /**
     * Opens the notification screen when the launch intent asks for it, but only for a logged-in
     * session: the user id must be non-null and not "0".
     */
    public void handleIntent(Context context, Intent intent) {
        if (SessionData.getInstance().getUserID() != null && !SessionData.getInstance().getUserID().equals("0")) {
            if (intent.hasExtra("notification_intent")) {
                // The extra must equal the string "1"; any other value leaves this screen as the
                // only one opened.
                if (intent.getStringExtra("notification_intent").equals("1")) {
                    Intent intent1 = new Intent(MyNavigationActivity.this, NotificationActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            }
        }
    }

    /**
     * Loads the forwarded-ticket log and shows it in MyTicketsActivity, which myTicketsAjax also
     * opens; the title and checkForward "1" extras tell the two uses apart.
     */
    private void myForwadedTicketsAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getForwadedTicketLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("forwarded ticket ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "status" is absent, so such a reply goes to the catch
                    // block, which closes the dialog without a toast.
                    if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("success")) {
                        PreferenceProvider.save("MY_FORWARDED_TICKETS", jsonObject.getString("ticket_forward_log"));
                        Intent intent = new Intent(MyNavigationActivity.this, MyTicketsActivity.class);
                        intent.putExtra("title", "My Forwarded Ticket/s");
                        intent.putExtra("checkForward", "1");
                        startActivity(intent);
                    } else {
                        // A non-success reply shows the server's "message"; if that key is missing
                        // too, getString throws and the catch block only closes the dialog.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    // Placed after both branches so the loading dialog closes whether or not the
                    // next screen was started.
                    maindialog.dismiss();
                } catch (JSONException e) {
                    maindialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Collects old and new passwords in a cancelable dialog; the request is sent only after the
     * local checks below pass.
     */
    private void changePassword() {
        final Dialog dialog = new Dialog(MyNavigationActivity.this);
        dialog.setContentView(R.layout.change_password_popup);
        dialog.setCancelable(true);

        final EditText oldPass = (EditText) dialog.findViewById(R.id.oldPass);
        final EditText newPass = (EditText) dialog.findViewById(R.id.newPass);
        final EditText rePass = (EditText) dialog.findViewById(R.id.rePass);
        Button okBtn = (Button) dialog.findViewById(R.id.btnok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptiness is tested on the untrimmed text, so a field holding only spaces passes
                // here and is then sent as "" after trim().
                if (!oldPass.getText().toString().isEmpty() && !newPass.getText().toString().isEmpty() && !rePass.getText().toString().isEmpty()) {
                    // Matching is done on the untrimmed text, so "abc" and "abc " differ; on a
                    // mismatch both new-password fields are cleared and the dialog stays open for
                    // another try.
                    if (!newPass.getText().toString().equals(rePass.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Password not matching.", Toast.LENGTH_SHORT).show();
                        newPass.setText("");
                        rePass.setText("");
                    } else {
                        final String oldPassword = oldPass.getText().toString().trim();
                        final String newPassword = newPass.getText().toString().trim();
                        // The input dialog is closed before the request starts. The shared loading
                        // text is replaced here and set back to "Loading data..." when the answer
                        // comes, for the later loads in this activity.
                        dialog.dismiss();
                        message.setText("in progress....");
                        maindialog.show();

                        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getChangePasswordApi(), new VolleyCallbacks() {
                            @Override
                            public void successCallback(String response) {
                                Logger.error("change pass", response);
                                message.setText("Loading data...");
                                try {
                                    maindialog.dismiss();
                                    JSONObject jsonObj = new JSONObject(response);

                                    // The server's "msg" is shown whatever the outcome, because no
                                    // status field is read; a reply without "msg" throws and ends
                                    // in the generic toast.
                                    final Dialog dialog = new Dialog(MyNavigationActivity.this);
                                    dialog.setContentView(R.layout.custom_default_status);
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    Button ok = (Button) dialog.findViewById(R.id.btnOk);
                                    TextView status = (TextView) dialog.findViewById(R.id.textHeading);
                                    TextView statusMessage = (TextView) dialog.findViewById(R.id.statusMessage);

                                    status.setText("Change password Status");
                                    statusMessage.setText(jsonObj.getString("msg"));

                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_SHORT).show();
                                    // maindialog was already dismissed before parsing; this call
                                    // has no further effect.
                                    maindialog.dismiss();

                                }
                            }

                            @Override
                            public void failCallback(String response, boolean serverError) {
                                maindialog.dismiss();
                                message.setText("Loading data...");
                                if (MyLocalProvider.isConnected()) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        // Identifies the account by email only; the trimmed old and new passwords
                        // are sent as separate fields.
                        sender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
                        sender.addNameValuePair("old_password", oldPassword);
                        sender.addNameValuePair("new_password", newPassword);
                        sender.sendAjax();

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all data", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the notification list directly, with no request and no loading dialog.
     */
    private void myNotification() {
        startActivity(new Intent(MyNavigationActivity.this, NotificationActivity.class));
    }

    /**
     * Loads the user's booked tickets, stores them as MY_TICKETS and opens MyTicketsActivity with
     * no extras, which separates this use from the forwarded-ticket view.
     */
    private void myTicketsAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getMyBookedEventTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("my ticket ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "status" throws and closes the dialog silently; a status
                    // other than "success" shows the server's "message" as a toast.
                    if (jsonObject.getString("status") != null && jsonObject.getString("status").equals("success")) {
                        PreferenceProvider.save("MY_TICKETS", jsonObject.getString("my_tickets"));
                        Intent intent = new Intent(MyNavigationActivity.this, MyTicketsActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    maindialog.dismiss();
                } catch (JSONException e) {
                    maindialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();

                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }


    /**
     * Loads the sales log and opens ReturnHistoryActivity in mode "3"; ReturnHistoryActivity is
     * shared with the two return logs, which use modes "2" and "1".
     */
    private void soldTicketLogs() {

        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getSaleLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // All three tests must hold: status "success", a "ticket_sale_log" key, and
                    // that value being a JSON object with at least one entry; an empty object {}
                    // falls through to the server's message toast.
                    if (jsonObject.getString("status").equals("success") && jsonObject.has("ticket_sale_log") && jsonObject.getJSONObject("ticket_sale_log").length() > 0) {
                        // When the log is a JSON array or string, getJSONObject in the condition
                        // throws, so this save is skipped and the catch block only closes the
                        // dialog.
                        PreferenceProvider.save("SOLD_LOG", jsonObject.getString("ticket_sale_log"));
                        Intent intent = new Intent(MyNavigationActivity.this, ReturnHistoryActivity.class);
                        intent.putExtra("tittle", "Ticket/s Sold by Me");
                        intent.putExtra("checkstatus", "3");
                        // The mode is both passed as the checkstatus extra and saved as
                        // returnStatus, so ReturnHistoryActivity can read it either way; "3" marks
                        // the sold log.
                        PreferenceProvider.save("returnStatus", "3");
                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    maindialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    maindialog.dismiss();
                }

            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();


    }

    /**
     * Loads the tickets this user returned and opens ReturnHistoryActivity in mode "2".
     */
    private void returnTicketsByMeLogs() {

        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getReturnTicketByMeApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Logger.error("returnResponse",response);
                    if (jsonObject.getString("status").equals("success") && jsonObject.has("ticket_return_log") && jsonObject.getJSONObject("ticket_return_log").length() > 0) {
                        // Saved under RETURN_TO_ME_LOGS, the same key returnTicketToMeLogs writes;
                        // each load overwrites it, and the mode value saved with it tells the
                        // screen which log it holds.
                        PreferenceProvider.save("RETURN_TO_ME_LOGS", jsonObject.getString("ticket_return_log"));
                        Intent intent = new Intent(MyNavigationActivity.this, ReturnHistoryActivity.class);
                        intent.putExtra("tittle", "Ticket/s Returned by Me");
                        intent.putExtra("checkstatus", "2");
                        PreferenceProvider.save("returnStatus", "2");

                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    maindialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    maindialog.dismiss();
                }

            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();


    }


    /**
     * Loads the tickets returned to this user by others and opens ReturnHistoryActivity in mode
     * "1".
     */
    private void returnTicketToMeLogs() {

        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getReturnTicketLogs(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                try {
                    Logger.error("returnResponse",response);
                    JSONObject jsonObject = new JSONObject(response);

                    // Same checks as the other log loads: status "success" and a non-empty
                    // "ticket_return_log" object; anything else gives a toast or, on a parse
                    // error, just closes the dialog.
                    if (jsonObject.getString("status").equals("success") && jsonObject.has("ticket_return_log") && jsonObject.getJSONObject("ticket_return_log").length() > 0) {
                        PreferenceProvider.save("RETURN_TO_ME_LOGS", jsonObject.getString("ticket_return_log"));
                        Intent intent = new Intent(MyNavigationActivity.this, ReturnHistoryActivity.class);
                        intent.putExtra("tittle", "Ticket/s Returned by Others");
                        intent.putExtra("checkstatus", "1");
                        PreferenceProvider.save("returnStatus", "1");

                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    maindialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    maindialog.dismiss();
                }

            }
            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();


    }


    /**
     * Fetches ticket counts and shows them in a cancelable stats dialog rather than opening a new
     * screen.
     */
    private void mystatsAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getTotalTicketApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This endpoint signals success with status "1" instead of "success"; any
                    // other value closes the loading dialog with no message.
                    if (jsonObject.getString("status").equals("1")) {

                        Dialog dialog = new Dialog(MyNavigationActivity.this);
                        dialog.setContentView(R.layout.dialogue_my_stats);
                        TextView totalTicket = (TextView) dialog.findViewById(R.id.totalTicket);
                        TextView tranferTicket = (TextView) dialog.findViewById(R.id.tranferTicket);
                        TextView balanceCount = (TextView) dialog.findViewById(R.id.balanceCount);
                        TextView soldCount = (TextView) dialog.findViewById(R.id.soldCount);
                        TextView codCount = (TextView) dialog.findViewById(R.id.codCount);
                        TextView onlineCount = (TextView) dialog.findViewById(R.id.onlineCount);
                        TextView returnCount = (TextView) dialog.findViewById(R.id.returnCount);
                        TextView returnbyme = (TextView) dialog.findViewById(R.id.returnbyme);
                        TextView returntome = (TextView) dialog.findViewById(R.id.returntome);
                        TextView totalCount = (TextView) dialog.findViewById(R.id.totalTicket);


                        // Each count is shown after a ": " prefix, for example total_sold of 12
                        // shows as ":  12"; a missing key throws before dialog.show(), so the
                        // stats dialog never appears and only the loading dialog closes.
                        totalCount.setText(":  " + jsonObject.getString("total_tickets"));
                        tranferTicket.setText(":  " + jsonObject.getString("total_pass"));
                        balanceCount.setText(":  " + jsonObject.getString("total_available"));
                        soldCount.setText(":  " + jsonObject.getString("total_sold"));
                        codCount.setText(":  " + jsonObject.getString("total_cod_sales"));
                        onlineCount.setText(":  " + jsonObject.getString("total_online_sales"));
                        returnCount.setText(":  " + jsonObject.getString("total_returnable"));
                        returnbyme.setText(":  " + jsonObject.getString("total_return"));
                        returntome.setText(":  " + jsonObject.getString("total_return_receive"));


                        dialog.setCancelable(true);
                        dialog.show();


                    }

                    // Runs after the stats dialog is shown, so the loading dialog closes on both
                    // the "1" and non-"1" paths.
                    maindialog.dismiss();
                } catch (JSONException e) {
                    maindialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }

    /**
     * Loads the ticket transfer log, stores it as TRANSFRED_LOG_JSON and opens
     * TransferedLogActivity.
     */
    private void trasferTicketAjax() {
        VolleySender volleySender = new VolleySender(getApplicationContext(), UrlHelper.getTransferLogApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String response) {
                Logger.error("my ticket response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);


                    // Success without a "ticket_pass_log" key is treated as an empty log and shows
                    // a fixed toast instead of opening the screen.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("success")) {
                        if (jsonObject.has("ticket_pass_log")) {
                            PreferenceProvider.save("TRANSFRED_LOG_JSON", jsonObject.getString("ticket_pass_log"));
                            Intent intent = new Intent(MyNavigationActivity.this, TransferedLogActivity.class);
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), "You have not any Ticket log", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success reply shows the server's "message"; a reply missing that
                        // key throws and reaches the catch block's generic toast.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                    maindialog.dismiss();
                } catch (JSONException e) {
                    // A parse error closes the dialog with a toast.
                    maindialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallback(String response, boolean serverError) {
                maindialog.dismiss();
                if (MyLocalProvider.isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Sends the same email and user id pair as the other log requests.
        volleySender.addNameValuePair("user_email", PreferenceProvider.get("EMAIL_ID"));
        volleySender.addNameValuePair("user_id", PreferenceProvider.get("USER_ID"));
        volleySender.sendAjax();
    }
}
