/*
 * Binds notification rows from three parallel lists: notificationList sets the row count,
 * notificationList and timeList decide whether a row is filled, and pojoList supplies the message
 * and time actually shown. All three must be at least as long as notificationList, or binding a
 * position past the end of another list throws. Times are stored in the pojo as seconds; binding
 * multiplies them by 1000 and formats them through convertTimestampToDateForLastSeen, which prints
 * times from today as "today at" plus the clock time and times from other days with the full date.
 */
package sanket.ticketbooking.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import sanket.ticketbooking.Pojos.NotificationPojo;
import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.OnAlertDialogButtonClickListener;
import sanket.ticketbooking.utils.Logger;

public class NotiifcationAdapter extends RecyclerView.Adapter<NotiifcationAdapter.MyViewHolder> implements OnAlertDialogButtonClickListener {
    private ArrayList<String> notificationList;
    private ArrayList<String> timeList;
    private ArrayList<NotificationPojo> pojoList;
    private String showStaus;
    private Context con;
    private Activity mActivity;

    public NotiifcationAdapter(Context con, ArrayList<String> notificationList, String showStaus, Activity mActivity, ArrayList<String> timeList, ArrayList<NotificationPojo> pojoList) {
        this.con = con;
        this.notificationList = notificationList;
        this.showStaus = showStaus;
        this.mActivity = mActivity;
        this.timeList = timeList;
        this.pojoList = pojoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_single_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The pojo is read before the check below, so pojoList needs an entry at every position,
        // even for rows that end up blank.
        final NotificationPojo pojo = pojoList.get(position);
        // A row is filled only when both its notification string and its time string are
        // non-empty. Otherwise the holder is emptied, so a recycled one shows nothing of its last
        // row.
        if (notificationList.get(position).toString() != null && !notificationList.get(position).toString().isEmpty() &&
                timeList.get(position).toString() != null && !timeList.get(position).toString().isEmpty()) {
            holder.notificationMessage.setText(pojo.getNotificationMsg().trim());
            try {
                // Logging parses the same string, so a non-numeric time already throws here and
                // the catch blanks the time text.
                Logger.error("Timestamp "+Long.parseLong(pojo.getTime().trim()));
                // the stored time is in seconds
                long seconds = Long.parseLong(pojo.getTime().trim());
                // For example, a stored "1500" seconds is passed on as 1,500,000 ms.
                holder.notificationTime.setText(convertTimestampToDateForLastSeen(seconds * 1000));
            } catch (Exception e) {
                e.printStackTrace();
                holder.notificationTime.setText("");
            }

        } else {
            holder.notificationMessage.setText("");
            holder.notificationTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Only notificationList sets the count; timeList and pojoList are indexed by the same
        // positions.
        return notificationList.size();
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View v, int which, int position) {

    }

    private Date getDate(long time) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf2.setTimeZone(tz);
        String localTime = sdf2.format(new Date(time * 1000));
        Date date = new Date();
        try {
            date = sdf2.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertTimestampToDateForLastSeen(long time) {
        // Timestamp is a Date, so both formatters accept it. Both use the device's default time
        // zone, as DateUtils.isToday does, so the "today" test and the printed clock agree. "hh"
        // with "a" is a 12-hour clock: 14:05 today prints "today at 02:05 PM".
        Timestamp tsTemp = new Timestamp(time);
        if (DateUtils.isToday(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            return "today at " + sdf.format(tsTemp);
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            return sdf1.format(tsTemp);
        }
    }

    /**
     * Takes seconds, not milliseconds. Returns "Today" or "Yesterday" for those calendar days.
     * Otherwise it returns "d MMMM yyyy": the day without padding and the full month name.
     */
    public static String getFormattedDate(long smsTimeInSeconds) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInSeconds * 1000);

        final String dateTimeFormatString = "d MMMM yyyy";
        if (DateUtils.isToday(smsTime.getTimeInMillis())) {
            return "Today";
        } else if (DateUtils.isToday(smsTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS)) {
            return "Yesterday";
        }
        return DateFormat.format(dateTimeFormatString, smsTime).toString();

    }

    /**
     * Caches the two text views of notification_single_view for reuse when the holder is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationMessage;
        public TextView notificationTime;

        public MyViewHolder(final View view) {
            super(view);
            notificationMessage = (TextView) view.findViewById(R.id.notificationMessage);
            notificationTime = (TextView) view.findViewById(R.id.notificationTime);
        }
    }
}
