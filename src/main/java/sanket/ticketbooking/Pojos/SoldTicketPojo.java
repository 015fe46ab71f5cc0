/*
 * Holds one sold ticket: the event it belongs to, when and to whom it was sold, the payment mode,
 * the price and an SMS flag. Each of its thirteen String fields has its own getter and setter that
 * store the value as given, so nothing is validated and unset fields read null. event_type is
 * accessed only through getFunctionName and setFunactionName.
 */
package sanket.ticketbooking.Pojos;

public class SoldTicketPojo {

    /**
     * ticketId and master_event_id are set independently; neither is derived from the other.
     */
    private String ticketId;

    private String event_name;

    private String event_date;

    private String event_start_time;

    private String event_location;

    private String saled_date;

    private String saled_to;

    private String payment_mode;

    /**
     * price is kept as text and never formatted, so "100" comes back as "100", not "100.00".
     */
    private String price;

    private String master_event_id;

    private String event_type;
    private String event_city;

    /**
     * isSms is a string rather than a boolean, so values such as "1" and "true" are stored and
     * compared as different text.
     */
    private String isSms;

    public String getEvent_city() {
        return event_city;
    }

    public void setEvent_city(String event_city) {
        this.event_city = event_city;
    }

    public String getFunctionName() {
        return event_type;
    }

    /**
     * Writes event_type, the same field getFunctionName reads back.
     */
    public void setFunactionName(String event_type) {
        this.event_type = event_type;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getMaster_event_id() {
        return master_event_id;
    }

    public void setMaster_event_id(String master_event_id) {
        this.master_event_id = master_event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_start_time() {
        return event_start_time;
    }

    public void setEvent_start_time(String event_start_time) {
        this.event_start_time = event_start_time;
    }

    public String getEvent_location() {
        return event_location;
    }

    public void setEvent_location(String event_location) {
        this.event_location = event_location;
    }

    public String getSaled_date() {
        return saled_date;
    }

    public void setSaled_date(String saled_date) {
        this.saled_date = saled_date;
    }

    public String getSaled_to() {
        return saled_to;
    }

    public void setSaled_to(String saled_to) {
        this.saled_to = saled_to;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsSms() {
        return isSms;
    }

    public void setIsSms(String isSms) {
        this.isSms = isSms;
    }
}
