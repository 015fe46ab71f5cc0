/*
 * Shows a ticket dashboard: the user's name, email and event type, the total and balance ticket
 * counts read from PreferenceProvider, and a tab pager of ticket fragments. A broadcast receiver
 * updates the counts, and their cached preference values, when an UPDATE_LOGS_DASHBOARD broadcast
 * carrying the UPDATE_COUNTS extra arrives. The refresh button shows the shared loading dialog and
 * calls MyLocalProvider.updateDashboard. Tapping either count card shows the same dialog and posts
 * the user's email and id to a log API; a successful reply is cached as RECEVE_LOG_JSON and
 * ReceivedTicketLogActivity is opened. Every path in the request callbacks dismisses the dialog.
 */
package sanket.ticketbooking.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.Activities.MyNavigationActivity;
import sanket.ticketbooking.Activities.ReceivedTicketLogActivity;
import sanket.ticketbooking.Adapter.ViewPagerAdapter;
import sanket.ticketbooking.Keys.PreferenceKeys;
import sanket.ticketbooking.Keys.PreferenceKeys.BoardcastKey;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;

public class MainFragment extends Fragment  {

    /**
     * Written by the request callbacks of the last tapped count card, and reset to empty before
     * each request.
     */
    private String toastMessage = "";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView totalticketCount, balanceticketCount, tvusername, tvdisplayEmail,eventDashboard;
    private RelativeLayout relativeLayoutTotalTicket, relativeLayoutBalanceTicket;
    /**
     * One non-cancellable loading dialog is shared by the refresh button and both count cards. The
     * user cannot close it; it is dismissed only by the request callbacks or by the count
     * broadcast.
     */
    private Dialog maindialog;
    private AppBarLayout main_appbar_layout;
    private ProgressBar progresswheel;
    private ImageButton refreshImageBtn;
    private ImageView ivLogs;
    private IntentFilter intentFilter;
    /**
     * Created in onCreateView, registered against the activity in onStart and onResume, and
     * unregistered in onDestroy; each of those calls is skipped while it is still null.
     */
    private BroadcastReceiver customReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_dummy, container, false);
        relativeLayoutTotalTicket = (RelativeLayout) view.findViewById(R.id.relativeTotalTicket);
        relativeLayoutBalanceTicket = (RelativeLayout) view.findViewById(R.id.relativeBalance);
        balanceticketCount = (TextView) view.findViewById(R.id.balanceticketCount);
        totalticketCount = (TextView) view.findViewById(R.id.totalticketCount);
        tvusername = (TextView) view.findViewById(R.id.username);
        tvdisplayEmail = (TextView) view.findViewById(R.id.userEmail);
        eventDashboard = (TextView) view.findViewById(R.id.eventDashboard);
        progresswheel = (ProgressBar) view.findViewById(R.id.progresswheel);
        refreshImageBtn = (ImageButton) view.findViewById(R.id.refreshImageBtn);

        ivLogs = (ImageView)view.findViewById(R.id.ivLogs);

        tvusername.setText(PreferenceProvider.get(PreferenceKeys.UserData.DISPLAY_USERNAME));
        tvdisplayEmail.setText(PreferenceProvider.get(PreferenceKeys.UserData.EMAIL_ID));
        eventDashboard.setText(PreferenceProvider.get(PreferenceKeys.DataKeys.EVENT_TYPE_NAME) + " Dashboard");
        maindialog = new Dialog(getActivity());
        maindialog.setContentView(R.layout.dialog_popup_loading);
        maindialog.setCancelable(false);
        maindialog.setCanceledOnTouchOutside(false);
        TextView loadingMessage = (TextView) maindialog.findViewById(R.id.loadingMessage);
        loadingMessage.setText("Loading data...");

        intentFilter = new IntentFilter(BoardcastKey.UPDATE_LOGS_DASHBOARD);

        // Shows the last cached counts until a broadcast brings fresh ones.
        totalticketCount.setText(PreferenceProvider.get(PreferenceKeys.UserData.TOTAL_TICKETS));
        balanceticketCount.setText(PreferenceProvider.get(PreferenceKeys.UserData.BALANCE_TICKET));

        customReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.error("Broadcast Receive", "bhetala");
                // Only broadcasts that carry the UPDATE_COUNTS extra change anything, and that
                // extra's value is never read. The counts come from the total_tickets and
                // total_available extras, which are also saved, so the next onCreateView starts
                // from them.
                if (intent.hasExtra(BoardcastKey.UPDATE_COUNTS)) {
                    maindialog.dismiss();
                    totalticketCount.setText(intent.getStringExtra("total_tickets"));
                    balanceticketCount.setText(intent.getStringExtra("total_available"));
                    PreferenceProvider.save(PreferenceKeys.UserData.TOTAL_TICKETS,intent.getStringExtra("total_tickets"));
                    PreferenceProvider.save(PreferenceKeys.UserData.BALANCE_TICKET,intent.getStringExtra("total_available"));
                }
            }
        };


        ivLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyNavigationActivity.class);
                startActivity(intent);
            }
        });

        refreshImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no update is started, so the non-cancellable dialog is
                // never shown in that case.
                if(MyLocalProvider.isConnected()){
                    maindialog.show();
                    // The dialog opened here is dismissed in customReceiver when the count
                    // broadcast arrives.
                    MyLocalProvider.updateDashboard(getContext(), true);
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
        relativeLayoutTotalTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "";
                maindialog.show();
                // Status "1" keeps ticketDetails on the receive-log API and is passed on to
                // ReceivedTicketLogActivity as checkStatus.
                ticketDetails("1");
                if(!TextUtils.isEmpty(toastMessage)){
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
        relativeLayoutBalanceTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastMessage = "";
                maindialog.show();
                // Status "2" switches ticketDetails to the balance-log API.
                ticketDetails("2");
                if(!TextUtils.isEmpty(toastMessage)){
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Posts user_email and user_id from PreferenceProvider to the balance-log API when checkStatus
     * is "2"; any other value keeps the receive-log URL. A success needs JSON with status
     * "success" and a ticket_receive_log member. That member's string is saved under
     * RECEVE_LOG_JSON for both APIs, and ReceivedTicketLogActivity is started with the same
     * checkStatus. A missing member, another status, unparsable JSON or a failed request each
     * dismiss the dialog and show a toast instead.
     */
    private void ticketDetails(final String checkStatus) {
        String apiUrl = UrlHelper.getReceiveLogApi();
        if(checkStatus.equals("2")){
            apiUrl = UrlHelper.getBalanceLogApi();
        }

        VolleySender sender = new VolleySender(getContext(), apiUrl,
                new VolleyCallbacks() {
                    @Override
                    public void successCallback(String responce) {
                        Logger.error("received response", responce);
                        try {
                            JSONObject jobj = new JSONObject(responce);
                            if (jobj.has("status")
                                    && jobj.getString("status").equals(
                                    "success")) {

                                if (jobj.has("ticket_receive_log")) {
                                    PreferenceProvider.save(PreferenceKeys.DataKeys.RECEVE_LOG_JSON,jobj.getString("ticket_receive_log"));
                                    Intent intent = new Intent(getActivity(), ReceivedTicketLogActivity.class);
                                    intent.putExtra("checkStatus",checkStatus);
                                    startActivity(intent);
                                    maindialog.dismiss();
                                } else {
                                    maindialog.dismiss();
                                    toastMessage = "You have not received Ticket/s yet.";
                                    Toast.makeText(getContext(), "Currently no ticket available.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                maindialog.dismiss();
                                toastMessage = "You have not received Ticket/s yet.";
                                Toast.makeText(getActivity().getApplicationContext(), "You have not received Ticket/s yet.", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            maindialog.dismiss();
                            toastMessage = "Some error occured.";
                            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failCallback(String error, boolean serverError) {
                        toastMessage = "Please check your internet connection.";
                        maindialog.dismiss();
                        // Connectivity is checked when the failure happens, to choose between the
                        // server-error and the internet-error string.
                        if(MyLocalProvider.isConnected()){
                            Toast.makeText(getContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        sender.addNameValuePair("user_email", PreferenceProvider.get(PreferenceKeys.UserData.EMAIL_ID));
        sender.addNameValuePair("user_id", PreferenceProvider.get(PreferenceKeys.UserData.USER_ID));
        sender.sendAjax();
    }

    /**
     * Builds the tabs from cached flags. With ALLOW_DISTRIBUTION "1" and IS_GO_DIAMOND "1" it
     * gives DISTRIBUTE, then SELL (ASSIGN TICKET). With IS_GO_DIAMOND "0" it gives DISTRIBUTE,
     * then SELL, whatever ALLOW_DISTRIBUTION holds. With IS_GO_DIAMOND "1" and ALLOW_DISTRIBUTION
     * not "1" it gives only SELL (ASSIGN TICKET).
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
        //Add TransferTicketFragment page if user is allowed to do distribution
        if (PreferenceProvider.contains(PreferenceKeys.UserData.ALLOW_DISTRIBUTION) && PreferenceProvider.get(PreferenceKeys.UserData.ALLOW_DISTRIBUTION).equals("1")
                && (PreferenceProvider.get(PreferenceKeys.DataKeys.IS_GO_DIAMOND).equals("1"))) {
            adapter.addFragment(TransferTicketFragment.newInstance(getActivity()), "DISTRIBUTE");
        } else if (PreferenceProvider.contains(PreferenceKeys.DataKeys.IS_GO_DIAMOND) && PreferenceProvider.get(PreferenceKeys.DataKeys.IS_GO_DIAMOND).equals("0")) {
            adapter.addFragment(TransferTicketFragment.newInstance(getActivity()), "DISTRIBUTE");
        }
        //Add AssignTicketFragment always
        String sellLabel = PreferenceProvider.contains(PreferenceKeys.DataKeys.IS_GO_DIAMOND) && PreferenceProvider.get(PreferenceKeys.DataKeys.IS_GO_DIAMOND).equals("0") ? "SELL" : "SELL (ASSIGN TICKET)";
        adapter.addFragment(AssignTicketFragment.newInstance(getActivity()), sellLabel);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a changed DISPLAY_USERNAME value appears without rebuilding
        // the view.
        tvusername.setText(PreferenceProvider.get(PreferenceKeys.UserData.DISPLAY_USERNAME));
        if(customReceiver != null){
            getActivity().registerReceiver(customReceiver, new IntentFilter(BoardcastKey.UPDATE_LOGS_DASHBOARD));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (customReceiver != null) {
            getActivity().registerReceiver(customReceiver, new IntentFilter(BoardcastKey.UPDATE_LOGS_DASHBOARD));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered from the same activity the receiver was registered with.
        if(customReceiver != null)
            getActivity().unregisterReceiver(customReceiver);

    }

}
