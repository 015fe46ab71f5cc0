/*
 * Holds one event's id, name and price, all as plain Strings with getters and setters; nothing is
 * parsed or checked, so code reading the price must allow for null.
 */
package sanket.ticketbooking.Pojos;

public class EventPojo {

    private String eventId;

    private String eventName;

    /**
     * Stays null for the placeholder rows, which never set it.
     */
    private String eventPrice;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventPrice() {
        return eventPrice;
    }

    public void setEventPrice(String eventPrice) {
        this.eventPrice = eventPrice;
    }
}
