// Part of the stand-in for the app's server (not the real server): distributions, sales,
// returns, settlements and direct purchases.
package standin;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

class TicketApi {

    private final Store s;

    TicketApi(Store store) {
        s = store;
    }

    void register(Map<String, StandInServer.Endpoint> m) {
        m.put("transfer_tickets_settle.php", r -> transfer(r, true));
        m.put("transfer_tickets_unsettle.php", r -> transfer(r, false));
        m.put("ticket_sale_from_settle.php", r -> sale(r, true));
        m.put("ticket_sale_from_unsettled.php", r -> sale(r, false));
        m.put("ticket_return_new.php", this::giveBack);
        m.put("ticket_settlement_new.php", this::settle);
        m.put("ticket_direct_purchase.php", this::purchase);
    }

    private static JSONObject answer(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static String pool(boolean settledPool) {
        return settledPool ? "settled" : "unsettled";
    }

    /** Distributes tickets of one pool to another registered user. */
    private JSONObject transfer(StandInServer.Request r, boolean settledPool) throws Exception {
        Store.User from = s.user(r.get("user_id"));
        Store.Event e = s.events.get(r.get("master_event_id"));
        Store.User to = s.userByEmail(r.get("ticket_passed_to"));
        int qty = Store.toInt(r.get("pass_ticket_qty"));
        if (from == null || e == null) {
            return answer("fail", "Unknown user or event.");
        }
        if (to == null) {
            return answer("fail", r.get("ticket_passed_to") + " is not a registered user.");
        }
        if (to == from) {
            return answer("fail", "You cannot distribute tickets to yourself.");
        }
        if (qty <= 0) {
            return answer("fail", "Please enter a valid ticket count.");
        }
        int have = s.available(from.id, e.id, settledPool);
        if (qty > have) {
            return answer("fail", "You have only " + have + " " + pool(settledPool) + " ticket/s of this event.");
        }
        Store.Holding h = s.holding(to.id, e.id, from.id);
        h.sources.addAll(s.take(from.id, e.id, settledPool, qty));
        h.received += qty;
        h.unsettled += qty;
        h.receiveDate = Store.today();
        Store.Transfer t = new Store.Transfer();
        t.fromId = from.id;
        t.toId = to.id;
        t.eventId = e.id;
        t.qty = qty;
        t.date = Store.today();
        s.transfers.add(t);
        return answer("success", qty + " ticket/s of " + e.heading + " distributed to " + to.name() + ".");
    }

    /** Sells one ticket of one pool to a buyer given by e-mail or by phone (SMS). */
    private JSONObject sale(StandInServer.Request r, boolean settledPool) throws Exception {
        Store.User seller = s.user(r.get("user_id"));
        Store.Event e = s.events.get(r.get("master_event_id"));
        String to = r.get("ticket_sold_to");
        if (seller == null || e == null) {
            return answer("fail", "Unknown user or event.");
        }
        if (to.isEmpty()) {
            return answer("fail", "Please give the buyer's email id or mobile number.");
        }
        if (s.available(seller.id, e.id, settledPool) < 1) {
            return answer("fail", "You have no " + pool(settledPool) + " ticket of this event.");
        }
        s.take(seller.id, e.id, settledPool, 1);
        boolean sms = !to.contains("@");
        String mode = "1".equals(r.get("payment_mode")) ? "1" : "0";
        Store.Ticket t = s.addTicket(null, sms ? to : to.toLowerCase(), e.id, mode, "1".equals(mode) ? "0" : "1", e.price);
        Store.Sale sale = new Store.Sale();
        sale.sellerId = seller.id;
        sale.eventId = e.id;
        sale.ticketId = t.id;
        sale.soldTo = sms ? (r.get("firstname") + " " + r.get("lastname") + " (" + to + ")").trim() : to;
        sale.isSms = sms ? "1" : "0";
        sale.paymentMode = mode;
        sale.price = e.price;
        sale.date = Store.today();
        s.sales.add(sale);
        String text = "Ticket " + t.id + " for " + e.heading + " on " + e.date + " " + e.startTime + ": "
                + Store.TICKET_URL + t.id;
        // The SMS to a buyer given by phone number is not sent: it only becomes a line in the
        // store's mails addressed "SMS " plus the number, unlike the app's server, which
        // StandInServer describes as sending mails and SMS.
        if (sms) {
            s.mail("SMS " + to, "Your ticket", text);
        } else {
            s.mail(to, "Your ticket", text + ("1".equals(mode) ? " (to be paid online)" : ""));
        }
        return answer("Success", "Ticket " + t.id + " sold to " + to + ".");
    }

    /** Returns tickets to their sender (only those not settled yet). */
    private JSONObject giveBack(StandInServer.Request r) throws Exception {
        Store.Holding h = s.findHolding(r.get("user_id"), r.get("master_event_id"), r.get("received_from_id"));
        int qty = Store.toInt(r.get("return_count"));
        if (h == null) {
            return answer("fail", "You have no tickets of this event from this sender.");
        }
        if (qty <= 0 || qty > h.unsettled) {
            return answer("fail", "You can return at most " + h.unsettled + " ticket/s of this event.");
        }
        h.unsettled -= qty;
        h.received -= qty;
        s.giveBack(h, qty);
        Store.Return ret = new Store.Return();
        ret.byId = h.owner;
        ret.toId = h.fromId;
        ret.eventId = h.eventId;
        ret.qty = qty;
        ret.price = s.events.get(h.eventId).price;
        ret.date = Store.today();
        s.returns.add(ret);
        return answer("success", qty + " ticket/s returned to " + s.userName(h.fromId) + ".");
    }

    /** Pays the sender for tickets: cash with a receipt now, or online through the payment page. */
    private JSONObject settle(StandInServer.Request r) throws Exception {
        Store.Holding h = s.findHolding(r.get("user_id"), r.get("master_event_id"), r.get("received_from"));
        int qty = Store.toInt(r.get("settle_qty"));
        if (h == null) {
            return answer("fail", "You have no tickets of this event from this sender.");
        }
        if (qty <= 0 || qty > h.pending()) {
            return answer("fail", "You can settle at most " + h.pending() + " ticket/s of this event.");
        }
        int amount = qty * s.events.get(h.eventId).price;
        if (Store.toInt(r.get("settle_amount")) != amount) {
            return answer("fail", "The amount should be " + amount + " for " + qty + " ticket/s.");
        }
        if ("1".equals(r.get("payment_mode"))) {
            Store.Order o = s.addOrder("settlement", h.owner, h.eventId, qty, amount);
            o.reference = h.fromId;
            return Store.payment(answer("success", "Please complete the payment."), o);
        }
        byte[] receipt = r.files.get("transactionFile");
        if (receipt == null || receipt.length == 0) {
            return answer("fail", "Please attach the payment receipt.");
        }
        File f = s.saveReceipt(r.fileNames.get("transactionFile"), receipt);
        int moved = Math.min(qty, h.unsettled);
        h.unsettled -= moved;
        h.settled += moved;
        h.settledTotal += qty;
        h.settledByMe += qty;
        h.settlementDate = Store.today();
        Store.Settlement st = new Store.Settlement();
        st.userId = h.owner;
        st.fromId = h.fromId;
        st.eventId = h.eventId;
        st.qty = qty;
        st.amount = amount;
        st.mode = "0";
        st.date = Store.today();
        st.receipt = f.getName();
        s.settlements.add(st);
        return answer("success", "Settlement of " + qty + " ticket/s (" + amount + ") recorded with your receipt.");
    }

    /** Records an order to buy tickets and sends the buyer to the payment page. */
    private JSONObject purchase(StandInServer.Request r) throws Exception {
        Store.User u = s.user(r.get("user_id"));
        Store.Event e = s.events.get(r.get("master_event_id"));
        int qty = Store.toInt(r.get("request_qty"));
        if (u == null || e == null || !s.upcoming(e)) {
            return answer("fail", "This event cannot be booked.");
        }
        if (qty <= 0) {
            return answer("fail", "Please enter a valid ticket count.");
        }
        if (Store.toInt(r.get("total_amount")) != qty * e.price) {
            return answer("fail", "The total amount should be " + (qty * e.price) + " for " + qty + " ticket/s.");
        }
        Store.Order o = s.addOrder("purchase", u.id, e.id, qty, qty * e.price);
        o.pinLevel = r.get("pin_level");
        o.reference = r.get("reference_email");
        return Store.payment(answer("success", "Please complete the payment."), o);
    }
}
