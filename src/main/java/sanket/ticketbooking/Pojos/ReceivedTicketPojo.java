/*
 * Records one batch of tickets received from another party: who sent it, how many came and how
 * many remain, event details, and settlement and returnable totals. All nineteen fields are
 * strings with plain getters and setters. Quantities and amounts are never parsed, compared or
 * kept consistent here, and an unset field reads back as null. The event_type field is exposed
 * only through getFunctionName and setFunactionName.
 */
package sanket.ticketbooking.Pojos;

public class ReceivedTicketPojo {

    private String receive_date;

    private String eventId;

    private String event_heading;

    private String event_date;

    /**
     * The sender is held twice, as received_from and received_from_id; the setters are
     * independent, so updating one leaves the other unchanged.
     */
    private String received_from;

    private String received_from_id;

    /**
     * received_qty and balance_qty are separate strings that nothing links, so a received "10"
     * with a balance of "12" is stored without complaint; nothing here checks that the balance
     * stays at or below what was received.
     */
    private String received_qty;

    private String balance_qty;

    private String start_time;

    private String event_location;

    private String event_type;

    private String ticket_price;

    /**
     * Kept apart from received_from_id, so a record can carry both ids at once; neither setter
     * touches the other.
     */
    private String receiver_id;

    /**
     * settled_by_me, total_settlement and pending_settlements are not derived from each other. For
     * example, a total of "500" and a pending value of "200" do not make settled_by_me become
     * "300" unless a caller sets it.
     */
    private String settled_by_me;

    private String total_settlement;

    private String pending_settlements;

    private String settlementDate;

    private String event_city;

    private String total_returnable;

    public String getTotal_returnable() {
        return total_returnable;
    }

    public void setTotal_returnable(String total_returnable) {
        this.total_returnable = total_returnable;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getReceived_from_id() {
        return received_from_id;
    }

    public void setReceived_from_id(String received_from_id) {
        this.received_from_id = received_from_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getEvent_city() {
        return event_city;
    }

    public void setEvent_city(String event_city) {
        this.event_city = event_city;
    }

    /**
     * Reads event_type; together with setFunactionName it is the only access to that field.
     */
    public String getFunctionName() {
        return event_type;
    }

    public void setFunactionName(String event_type) {
        this.event_type = event_type;
    }

    public String getSettled_by_me() {
        return settled_by_me;
    }

    public void setSettled_by_me(String settled_by_me) {
        this.settled_by_me = settled_by_me;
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

    public String getReceived_from() {
        return received_from;
    }

    public void setReceived_from(String received_from) {
        this.received_from = received_from;
    }

    public String getReceived_qty() {
        return received_qty;
    }

    public void setReceived_qty(String received_qty) {
        this.received_qty = received_qty;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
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

    public String getTotal_settlement() {
        return total_settlement;
    }

    public void setTotal_settlement(String total_settlement) {
        this.total_settlement = total_settlement;
    }

    public String getPending_settlements() {
        return pending_settlements;
    }

    public void setPending_settlements(String pending_settlements) {
        this.pending_settlements = pending_settlements;
    }
}
