/*
 * Holds a city's id and name as Strings, each null until its setter is called.
 */
package sanket.ticketbooking.Pojos;

public class CityPojo {

    private String id;

    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
