/*
 * Bundles one of the user's tickets with the values tied to paying for it: event details, ticket
 * number and link, payment status, and merchant, order, redirect and encrypted-parameter strings.
 * Every field is a String reached only through its own getter and setter. There is no computation,
 * validation or defaulting, so an unset field reads back as null and each value is returned
 * exactly as stored. The event_type field is reached through the pair named getFunctionName and
 * setFunactionName rather than through accessors named after the field.
 */
package sanket.ticketbooking.Pojos;

public class MyTicketsPojo {

    private String master_event_id;

    private String event_heading;

    private String event_date;

    /**
     * Read by getFunctionName and written by setFunactionName; no other accessors reach this
     * field.
     */
    private String event_type;

    private String ticket_id;

    private String ticket_no;

    private String event_venue;

    private String start_time;

    private String payment_mode;

    /**
     * Payment state is kept as text, not a boolean, so whatever string is set comes back as is,
     * and comparisons must match that exact spelling.
     */
    private String paid;

    private String ticket_link;

    private String event_city;

    /**
     * Price is a string, so "499" and "499.00" are distinct stored values; nothing here converts
     * or rounds it.
     */
    private String price;

    /**
     * The merchant and payment fields from here on are stored and returned untouched. This class
     * neither builds nor checks them, so setPaymentChecksum and setEncryptParam hold whatever
     * value the caller supplies.
     */
    private String WorkingKey;

    private String Merchant_Id;

    private String Redirect_Url;

    private String paymentChecksum;

    private String Order_Id;

    private String paymentUrl;

    private String access_code;

    private String encryptParam;

    private String ticket_random_number;

    private String Merchant_Param;

    public String getEvent_city() {
        return event_city;
    }

    public void setEvent_city(String event_city) {
        this.event_city = event_city;
    }

    public String getFunctionName() {
        return event_type;
    }

    /**
     * Writes event_type, the same field getFunctionName reads.
     */
    public void setFunactionName(String event_type) {
        this.event_type = event_type;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public String getEncryptParam() {
        return encryptParam;
    }

    public void setEncryptParam(String encryptParam) {
        this.encryptParam = encryptParam;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getEvent_venue() {
        return event_venue;
    }

    public void setEvent_venue(String event_venue) {
        this.event_venue = event_venue;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getTicket_link() {
        return ticket_link;
    }

    public void setTicket_link(String ticket_link) {
        this.ticket_link = ticket_link;
    }

    public String getMerchant_Id() {
        return Merchant_Id;
    }

    /**
     * The parameter name differs from the capitalised field only in case, so the plain assignment
     * reaches the field without a this. qualifier.
     */
    public void setMerchant_Id(String merchant_Id) {
        Merchant_Id = merchant_Id;
    }

    public String getWorkingKey() {
        return WorkingKey;
    }

    public void setWorkingKey(String workingKey) {
        WorkingKey = workingKey;
    }

    public String getRedirect_Url() {
        return Redirect_Url;
    }

    public void setRedirect_Url(String redirect_Url) {
        Redirect_Url = redirect_Url;
    }

    public String getPaymentChecksum() {
        return paymentChecksum;
    }

    public void setPaymentChecksum(String paymentChecksum) {
        this.paymentChecksum = paymentChecksum;
    }

    public String getOrder_Id() {
        return Order_Id;
    }

    public void setOrder_Id(String order_Id) {
        Order_Id = order_Id;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getMerchant_Param() {
        return Merchant_Param;
    }

    public void setMerchant_Param(String merchant_Param) {
        Merchant_Param = merchant_Param;
    }

    public String getTicket_random_number() {
        return ticket_random_number;
    }

    public void setTicket_random_number(String ticket_random_number) {
        this.ticket_random_number = ticket_random_number;
    }
}
