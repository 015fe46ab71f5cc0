/*
 * Rebuilds the notification list from two comma-joined preference strings and pairs the message at
 * each index with the time at the same index. The pairs are sorted newest first by comparing the
 * time strings. If either source list comes out empty, a placeholder text is shown and the
 * RecyclerView is hidden.
 */
package sanket.ticketbooking.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import sanket.ticketbooking.Adapter.NotiifcationAdapter;
import sanket.ticketbooking.Pojos.NotificationPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.PreferenceProvider;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private NotiifcationAdapter adapter;
    private ArrayList<String> notificationList;
    private ArrayList<NotificationPojo> pojoArrayList;
    private ArrayList<String> timeList;
    private String checkStatus;
    private TextView noNotification ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitle("Notifications");
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        noNotification = (TextView)findViewById(R.id.noNotification);
        notificationList = new ArrayList<>();
        timeList = new ArrayList<>();
        pojoArrayList = new ArrayList<>();
        if(PreferenceProvider.contains("NOTIFICATION_LIST") && PreferenceProvider.contains("NOTIFICATION_TIME")){
            // Splitting on commas means a message that itself contains a comma becomes two
            // entries, which shifts every later message against its time. Because split always
            // yields at least one element, a stored empty string still counts as one entry, so the
            // placeholder appears only when a key is absent.
            notificationList = new ArrayList<String>(Arrays.asList(PreferenceProvider.get("NOTIFICATION_LIST").split(",")));
            timeList = new ArrayList<String>(Arrays.asList(PreferenceProvider.get("NOTIFICATION_TIME").split(",")));

        }
        if(notificationList.size()>0 && timeList.size()>0){

            for(int i=0;i<notificationList.size();i++){
                // Messages without a matching time are left out of pojoArrayList, and extra times
                // are ignored. Example: three messages and two times produce two pairs.
                if(timeList.size()>i) {
                    NotificationPojo pojo = new NotificationPojo();
                    pojo.setNotificationMsg(notificationList.get(i));
                    pojo.setTime(timeList.get(i));
                    pojoArrayList.add(pojo);
                }
            }
            Collections.sort(pojoArrayList, new Comparator<NotificationPojo>() {
                @Override
                public int compare(NotificationPojo o1, NotificationPojo o2) {
                    // Sorts in descending string order of the trimmed times, not by parsed value.
                    // "9:00" sorts before "10:00" because '9' is greater than '1', so the order is
                    // chronological only for fixed-width times.
                    return o2.getTime().trim().compareTo(o1.getTime().trim());
                }
            });
        }
        if(notificationList.size()>0 && timeList.size()>0 ) {
            // The adapter receives the raw lists in their stored order alongside the sorted pairs.
            adapter = new NotiifcationAdapter(NotificationActivity.this, notificationList, "1", this,timeList,pojoArrayList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
        else{
            noNotification.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
