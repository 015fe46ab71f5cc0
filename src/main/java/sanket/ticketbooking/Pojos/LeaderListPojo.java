/*
 * Declares no fields or methods, so it carries no data.
 */
package sanket.ticketbooking.Pojos;

public class LeaderListPojo {
}
