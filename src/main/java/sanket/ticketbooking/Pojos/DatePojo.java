/*
 * Carries two Strings for one date, date and valueDate, with plain getters and setters and no
 * parsing.
 */
package sanket.ticketbooking.Pojos;

public class DatePojo {

    private String date;

    private String valueDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
}
