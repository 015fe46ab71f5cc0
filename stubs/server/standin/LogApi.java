// Part of the stand-in for the app's server (not the real server): the logs, the user's tickets
// and forwards, and the two HTML pages (payment page, ticket page).
package standin;

import org.json.JSONObject;

import java.util.Map;

class LogApi {

    private final Store s;

    LogApi(Store store) {
        s = store;
    }

    void register(Map<String, StandInServer.Endpoint> m) {
        m.put("ticket_receive_log_updated.php", r -> received(r, false));
        m.put("balance_tickets.php", r -> received(r, true));
        m.put("ticket_receive_log_details.php", this::details);
        m.put("my_ticket_details.php", this::myTickets);
        m.put("ticket_forward_log.php", this::forwards);
        m.put("ticket_forward_resend.php", this::resend);
        m.put("ticket_sale_log.php", this::saleLog);
        m.put("tickets_return_by_me.php", r -> returnLog(r, true));
        m.put("ticket_return_event_wise.php", r -> returnLog(r, false));
        m.put("ticket_transfer_log.php", this::transferLog);
        m.put("ticket_get_sms_on_email.php", this::smsOnEmail);
        m.put("pay.php", this::payPage);
        m.put("ticket.php", this::ticketPage);
    }

    /** A list answer; an empty list still answers status success with a message to show. */
    private static JSONObject list(String key, JSONObject list, String emptyMessage) throws Exception {
        return new JSONObject().put("status", "success").put("message", list.length() == 0 ? emptyMessage : "")
                .put(key, list);
    }

    /** Received (or, for balance, still held) tickets per event and sender. */
    private JSONObject received(StandInServer.Request r, boolean balance) throws Exception {
        JSONObject log = new JSONObject();
        for (Store.Holding h : s.holdingsOf(r.get("user_id"))) {
            if (h.received == 0 || (balance && h.settled + h.unsettled == 0)) {
                continue;
            }
            JSONObject o = s.eventFields(new JSONObject(), s.events.get(h.eventId));
            o.put("received_qty", String.valueOf(h.received));
            if (balance) {
                o.put("balance_qty", String.valueOf(h.settled + h.unsettled));
            }
            o.put("received_from_id", h.fromId);
            o.put("received_from", s.userName(h.fromId));
            o.put("total_returnable", String.valueOf(h.unsettled));
            o.put("pending_settlements", String.valueOf(h.pending()));
            o.put("ticket_price", String.valueOf(s.events.get(h.eventId).price));
            log.put(h.eventId + "_" + h.fromId, o);
        }
        JSONObject o = new JSONObject().put("status", "success");
        // Without tickets the list is left out: the app then says that none were received.
        if (log.length() > 0) {
            o.put("ticket_receive_log", log);
        }
        return o;
    }

    private JSONObject details(StandInServer.Request r) throws Exception {
        Store.Holding h = s.findHolding(r.get("user_id"), r.get("master_event_id"), r.get("received_from_id"));
        if (h == null) {
            return new JSONObject().put("status", "fail").put("message", "No tickets of this event from this sender.");
        }
        Store.Event e = s.events.get(h.eventId);
        JSONObject d = s.eventFields(new JSONObject(), e);
        d.put("balance_qty", String.valueOf(h.settled + h.unsettled));
        d.put("received_qty", String.valueOf(h.received));
        d.put("received_from", s.userName(h.fromId));
        d.put("received_from_id", h.fromId);
        d.put("receive_date", h.receiveDate);
        d.put("ticket_price", String.valueOf(e.price));
        d.put("total_settlement_by_me", String.valueOf(h.settledByMe));
        d.put("total_settlement", String.valueOf(h.settledTotal));
        d.put("pending_settlements", String.valueOf(h.pending()));
        d.put("settlement_date", h.settlementDate.isEmpty() ? "-" : h.settlementDate);
        d.put("total_returnable", String.valueOf(h.unsettled));
        return new JSONObject().put("status", "success").put("ticket_receive_log", new JSONObject().put("details", d));
    }

    /** Tickets bought by the user: sold to the user's e-mail or, by SMS, to the user's phone. */
    private JSONObject myTickets(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        JSONObject list = new JSONObject();
        for (Store.Ticket t : s.tickets.values()) {
            if (u == null || !(t.owner.equalsIgnoreCase(u.email) || t.owner.equals(u.phone))) {
                continue;
            }
            JSONObject o = s.eventFields(new JSONObject(), s.events.get(t.eventId));
            o.put("ticket_id", t.id);
            o.put("ticket_no", t.number);
            o.put("random_number", t.randomNumber);
            o.put("payment_mode", t.paymentMode);
            o.put("paid", t.paid);
            o.put("price", String.valueOf(t.price));
            o.put("ticket_link", Store.TICKET_URL + t.id);
            if (t.orderId != null && "0".equals(t.paid)) {
                o.put("parameters", Store.payment(new JSONObject(), s.orders.get(t.orderId)));
            }
            list.put(t.id, o);
        }
        if (list.length() == 0) {
            return new JSONObject().put("status", "fail").put("message", "You have no tickets yet.").put("my_tickets", list);
        }
        return list("my_tickets", list, "");
    }

    private JSONObject forwards(StandInServer.Request r) throws Exception {
        JSONObject list = new JSONObject();
        for (Store.Forward f : s.forwards) {
            if (f.userId.equals(r.get("user_id"))) {
                JSONObject o = s.eventFields(new JSONObject(), s.events.get(f.eventId));
                o.put("row_id", f.rowId).put("ticket_id", f.ticketId).put("passed_to", f.passedTo).put("passed_date", f.passedDate);
                list.put(f.rowId, o);
            }
        }
        if (list.length() == 0) {
            return new JSONObject().put("status", "fail").put("message", "You have not forwarded any ticket.")
                    .put("ticket_forward_log", list);
        }
        return list("ticket_forward_log", list, "");
    }

    private JSONObject resend(StandInServer.Request r) throws Exception {
        for (Store.Forward f : s.forwards) {
            if (f.userId.equals(r.get("user_id")) && f.rowId.equals(r.get("row_id"))) {
                Store.Event e = s.events.get(f.eventId);
                s.mail(f.passedTo, "Your ticket", "Ticket " + f.ticketId + " for " + e.heading + " on " + e.date + " "
                        + e.startTime + ": " + Store.TICKET_URL + f.ticketId);
                return new JSONObject().put("status", "success").put("message", "The ticket has been sent again to " + f.passedTo + ".");
            }
        }
        return new JSONObject().put("status", "fail").put("message", "Forwarded ticket not found.");
    }

    private JSONObject saleLog(StandInServer.Request r) throws Exception {
        JSONObject list = new JSONObject();
        int i = 0;
        for (Store.Sale sale : s.sales) {
            if (!sale.sellerId.equals(r.get("user_id"))) {
                continue;
            }
            Store.Event e = s.events.get(sale.eventId);
            JSONObject o = s.eventFields(new JSONObject(), e);
            o.put("event_name", e.heading);
            o.put("event_start_time", e.startTime);
            o.put("saled_date", sale.date);
            o.put("saled_to", sale.soldTo);
            o.put("payment_mode", sale.paymentMode);
            o.put("price", String.valueOf(sale.price));
            o.put("isSms", sale.isSms);
            o.put("ticket_id", sale.ticketId);
            list.put(String.valueOf(i++), o);
        }
        return list("ticket_sale_log", list, "You have not sold any ticket yet.");
    }

    private JSONObject returnLog(StandInServer.Request r, boolean byMe) throws Exception {
        JSONObject list = new JSONObject();
        int i = 0;
        for (Store.Return ret : s.returns) {
            if (!(byMe ? ret.byId : ret.toId).equals(r.get("user_id"))) {
                continue;
            }
            JSONObject o = s.eventFields(new JSONObject(), s.events.get(ret.eventId));
            o.put("returned_qty", String.valueOf(ret.qty));
            o.put("return_date", ret.date);
            o.put("ticket_price", String.valueOf(ret.price));
            // The app shows returned_to when present, so only the log of my returns carries it.
            if (byMe) {
                o.put("returned_to", s.userName(ret.toId));
            } else {
                o.put("returned_from", s.userName(ret.byId));
            }
            list.put(String.valueOf(i++), o);
        }
        return list("ticket_return_log", list, byMe ? "You have not returned any ticket." : "No tickets have been returned to you.");
    }

    private JSONObject transferLog(StandInServer.Request r) throws Exception {
        JSONObject list = new JSONObject();
        int i = 0;
        for (Store.Transfer t : s.transfers) {
            if (t.fromId.equals(r.get("user_id"))) {
                JSONObject o = s.eventFields(new JSONObject(), s.events.get(t.eventId));
                o.put("passed_to", s.userName(t.toId));
                o.put("passed_to_email", s.user(t.toId).email);
                o.put("passed_qty", String.valueOf(t.qty));
                o.put("passed_date", t.date);
                list.put(String.valueOf(i++), o);
            }
        }
        JSONObject o = new JSONObject().put("status", "success").put("message", "");
        // Without distributions the list is left out: the app then says there is no log.
        if (list.length() > 0) {
            o.put("ticket_pass_log", list);
        }
        return o;
    }

    /** Mails the seller a copy of a ticket sold by SMS. */
    private JSONObject smsOnEmail(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        for (Store.Sale sale : s.sales) {
            if (u != null && sale.sellerId.equals(u.id) && sale.ticketId.equals(r.get("ticket_id"))) {
                Store.Event e = s.events.get(sale.eventId);
                s.mail(u.email, "Copy of ticket " + sale.ticketId, "Ticket " + sale.ticketId + " sold to " + sale.soldTo
                        + " for " + e.heading + " on " + e.date + " " + e.startTime + ": " + Store.TICKET_URL + sale.ticketId);
                return new JSONObject().put("status", "success").put("message", "The ticket has been sent to " + u.email + ".");
            }
        }
        return new JSONObject().put("status", "fail").put("message", "Ticket not found.");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The payment page: it never takes a payment, so every order stays unpaid. */
    private String payPage(StandInServer.Request r) {
        Store.Order o = s.orders.get(r.get("encRequest"));
        if (o == null) {
            return page("Payment not completed", "<p>Unknown order.</p>");
        }
        return page("Payment not completed", "<p>Order " + esc(o.id) + ": " + o.qty + " ticket/s, amount " + o.amount
                + ".</p><p>Status: " + o.state + ". No payment has been taken.</p>");
    }

    private String ticketPage(StandInServer.Request r) throws Exception {
        Store.Ticket t = s.tickets.get(r.get("ticket_id"));
        if (t == null) {
            return page("Ticket not found", "<p>There is no ticket " + esc(r.get("ticket_id")) + ".</p>");
        }
        Store.Event e = s.events.get(t.eventId);
        if ("0".equals(t.paid)) {
            return page("Ticket not paid", "<p>Ticket " + esc(t.id) + " is not paid yet.</p>");
        }
        return page("Ticket " + esc(t.id), "<p>" + esc(e.heading) + "</p><p>" + esc(e.venue) + ", " + esc(s.cities.get(e.cityId))
                + "</p><p>" + e.date + " " + e.startTime + "</p><p>No. " + esc(t.randomNumber) + " &middot; Price " + t.price
                + "</p><p>Holder: " + esc(t.owner) + "</p>");
    }
}
