/*
 * Describes one return of tickets: the event, who returned how many to whom and when, and the
 * remaining balance. Its thirteen string fields are set and read through plain accessors with no
 * parsing or checks, so an unset field is null and quantities stay text. event_type is reachable
 * only through getFunctionName and setFunactionName.
 */
package sanket.ticketbooking.Pojos;

public class ReturnTicketPojo {

    private String return_date;

    private String eventId;
    private String event_heading;

    private String event_date;

    /**
     * return_from and return_to are independent strings, and nothing stops both from holding the
     * same value.
     */
    private String return_from;

    private String return_to;

    /**
     * return_qty and balance_qty are not tied together: storing a quantity of "3" leaves
     * balance_qty as whatever was set before, or null if it was never set.
     */
    private String return_qty;

    private String balance_qty;

    private String start_time;

    private String event_location;

    /**
     * ticket_price is a string, so multiplying it by return_qty needs both parsed first; this
     * class does neither.
     */
    private String ticket_price;

    private String event_type;

    private String event_city;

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
     * Writes event_type, the field getFunctionName returns.
     */
    public void setFunactionName(String event_type) {
        this.event_type = event_type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEvent_heading() {
        return event_heading;
    }

    public void setEvent_heading(String event_heading) {
        this.event_heading = event_heading;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getReturn_from() {
        return return_from;
    }

    public void setReturn_from(String return_from) {
        this.return_from = return_from;
    }

    public String getReturn_to() {
        return return_to;
    }

    public void setReturn_to(String return_to) {
        this.return_to = return_to;
    }

    public String getReturn_qty() {
        return return_qty;
    }

    public void setReturn_qty(String return_qty) {
        this.return_qty = return_qty;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
    }

    public String getEvent_location() {
        return event_location;
    }

    public void setEvent_location(String event_location) {
        this.event_location = event_location;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }
}
