/*
 * Holds one event type as an id and a display name, both plain strings that start null and come
 * back exactly as the setters stored them.
 */
package sanket.ticketbooking.Pojos;

public class EventTypePojo {

    private String eventTypeId;

    private String eventtypeName;

    public String getEventtypeName() {
        return eventtypeName;
    }

    public void setEventtypeName(String eventtypeName) {
        this.eventtypeName = eventtypeName;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}
