/*
 * Reports a request's outcome: the raw response text, or a message plus a server-error flag.
 */
package sanket.ticketbooking.Volley;

public interface VolleyCallbacks {
    void successCallback(String jsonResponse);
    void failCallback(String aMessage, boolean serverError);
}
