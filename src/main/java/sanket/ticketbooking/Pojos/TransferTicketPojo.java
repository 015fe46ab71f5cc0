/*
 * Holds one transfer of tickets: the event, the target and an email for it, the date, and the
 * quantity. Its eleven String fields are set and read without parsing or checks, so an unset field
 * is null and the quantity stays text. event_type has two accessor pairs,
 * getEvent_type/setEvent_type and getFunctionName/setFunactionName, and both are bound to the same
 * field.
 */
package sanket.ticketbooking.Pojos;

public class TransferTicketPojo {

    private String eventId;
    private String event_heading;

    private String event_date;

    /**
     * transfered_to and passed_to_email are set separately, so one can be filled while the other
     * stays null.
     */
    private String transfered_to;

    private String transfered_date;

    private String passed_to_email;

    /**
     * The quantity is stored as text: "5" comes back unchanged, and nothing checks that it is
     * numeric or positive.
     */
    private String transfered_qty;

    private String start_time;

    private String event_location;

    private String event_type;

    private String event_city;

    /**
     * Same field as getFunctionName. Calling setFunactionName("Concert") makes this return
     * "Concert", and setEvent_type likewise changes what getFunctionName returns.
     */
    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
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

    public String getTransfered_to() {
        return transfered_to;
    }

    public void setTransfered_to(String transfered_to) {
        this.transfered_to = transfered_to;
    }

    public String getTransfered_date() {
        return transfered_date;
    }

    public void setTransfered_date(String transfered_date) {
        this.transfered_date = transfered_date;
    }

    public String getPassed_to_email() {
        return passed_to_email;
    }

    public void setPassed_to_email(String passed_to_email) {
        this.passed_to_email = passed_to_email;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTransfered_qty() {
        return transfered_qty;
    }

    public void setTransfered_qty(String transfered_qty) {
        this.transfered_qty = transfered_qty;
    }

    public String getEvent_location() {
        return event_location;
    }

    public void setEvent_location(String event_location) {
        this.event_location = event_location;
    }

    public String getEvent_city() {
        return event_city;
    }

    public void setEvent_city(String event_city) {
        this.event_city = event_city;
    }

    public String getFunctionName() {
        return event_type;
    }

    public void setFunactionName(String event_type) {
        this.event_type = event_type;
    }
}
