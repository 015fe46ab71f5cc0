/*
 * Pairs an int id, which is 0 until set, with a pin level string that starts null.
 */
package sanket.ticketbooking.Pojos;

public class PinListPojo {

    private int id;

    private String pinLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPinLevel() {
        return pinLevel;
    }

    public void setPinLevel(String pinLevel) {
        this.pinLevel = pinLevel;
    }
}
