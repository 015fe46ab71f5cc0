/*
 * Carries one forwarded-ticket record as ten string fields, each with a getter and setter that
 * store and return the value unchanged. Nothing is validated or derived, so dates, times and price
 * stay in whatever text form the caller gave, and any field never set reads back as null.
 */
package sanket.ticketbooking.Pojos;

public class ForwadedTicketPojo {
    /**
     * Row identifier kept apart from ticket_id; the two are independent fields, and setting one
     * never changes the other.
     */
    private String row_id;

    private String master_event_id;

    private String event_heading;

    private String event_date;

    /**
     * passed_to and passed_date are set independently; nothing here requires both to be present
     * together.
     */
    private String passed_to;

    private String passed_date;

    private String start_time;

    private String event_location;

    private String ticket_id;

    /**
     * Price is text, so a value like "250.00" is returned exactly as written, and any sum has to
     * parse it first.
     */
    private String ticket_price;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getMaster_event_id() {
        return master_event_id;
    }

    public void setMaster_event_id(String master_event_id) {
        this.master_event_id = master_event_id;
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

    public String getPassed_to() {
        return passed_to;
    }

    public void setPassed_to(String passed_to) {
        this.passed_to = passed_to;
    }

    public String getPassed_date() {
        return passed_date;
    }

    public void setPassed_date(String passed_date) {
        this.passed_date = passed_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
