/*
 * Holds one notification as a message and a time, both strings returned exactly as set; the time
 * is not parsed, so any format passes through.
 */
package sanket.ticketbooking.Pojos;

public class NotificationPojo {

    private String time;

    private String notificationMsg;

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
