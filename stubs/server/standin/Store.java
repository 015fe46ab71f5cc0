// Part of the stand-in for the app's server (not the real server): the in-memory store and the
// loading of its seed file.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Accounts, events, ticket holdings and every record the endpoints make. */
class Store {

    static final String PAY_URL = "https://api-server.example/payment/pay.php";
    static final String TICKET_URL = "https://api-server.example/mobile_app_new_changes/ticket.php?ticket_id=";

    static class User {
        String id, email, password, firstname, lastname, phone;
        String mobileNumber = "1", allowDistribution = "1", autoReturn = "0", pinLevel = "";
        String uplineName = "", dkUpline = "", digitalId = "", uplineDiamond = "", uplinePlatinum = "", adaNo = "";
        String enableThemeBbs = "1", attendedEventId = "", attendedTopicId = "", model = "", imei = "";

        String name() {
            return (firstname + " " + lastname).trim();
        }
    }

    static class Event {
        String id, category, cityId, venue, heading, date, startTime;
        int price;
    }

    /** Tickets of one event that one user got from one sender. */
    static class Holding {
        String owner, eventId, fromId, receiveDate = "", settlementDate = "";
        int received, settled, unsettled, settledTotal, settledByMe;
        /** Where the received tickets came from, so that a return puts them back. */
        final List<Source> sources = new ArrayList<>();

        int pending() {
            return received - settledTotal;
        }
    }

    static class Source {
        Holding holding;
        boolean settledPool;
        int qty;
    }

    static class Transfer {
        String fromId, toId, eventId, date;
        int qty;
    }

    static class Sale {
        String sellerId, eventId, ticketId, soldTo, isSms, paymentMode, date;
        int price;
    }

    static class Ticket {
        String id, number, randomNumber, owner, eventId, paymentMode, paid, orderId;
        int price;
    }

    static class Return {
        String byId, toId, eventId, date;
        int qty, price;
    }

    static class Settlement {
        String userId, fromId, eventId, mode, date, receipt;
        int qty, amount;
    }

    static class Order {
        String id, kind, userId, eventId, reference, pinLevel, state = "unpaid";
        int qty, amount;
    }

    static class Forward {
        String rowId, userId, ticketId, eventId, passedTo, passedDate;
    }

    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    final Map<String, String> cities = new LinkedHashMap<>();
    final List<Holding> holdings = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Sale> sales = new ArrayList<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final List<Return> returns = new ArrayList<>();
    final List<Settlement> settlements = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Forward> forwards = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, JSONObject> teaserUsers = new LinkedHashMap<>();
    final List<JSONObject> answers = new ArrayList<>();
    final List<String> mails = new ArrayList<>();
    final File receiptDir;
    final Random random = new Random();
    private int nextUser = 1, nextTicket = 1000, nextOrder = 5000, nextTeaser = 1;

    Store(File seedFile) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        receiptDir = Files.createTempDirectory("standin-receipts").toFile();
        JSONArray a = seed.getJSONArray("cities");
        for (int i = 0; i < a.length(); i++) {
            cities.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i).getString("location_title"));
        }
        a = seed.getJSONArray("events");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Event e = new Event();
            e.id = o.getString("id");
            e.category = o.getString("category");
            e.cityId = o.getString("city_id");
            e.venue = o.getString("venue");
            e.heading = o.getString("heading");
            e.date = o.getString("date");
            e.startTime = o.getString("start_time");
            e.price = o.getInt("price");
            events.put(e.id, e);
        }
        a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getString("user_id");
            u.email = o.getString("email");
            u.password = o.getString("password");
            u.firstname = o.getString("firstname");
            u.lastname = o.getString("lastname");
            u.phone = o.getString("phone");
            u.pinLevel = o.optString("pin_level", "");
            u.uplineName = o.optString("upline_name", "");
            u.dkUpline = o.optString("dk_upline", "");
            u.digitalId = o.optString("digital_id", "");
            u.uplineDiamond = o.optString("upline_diamond", "0");
            u.uplinePlatinum = o.optString("upline_platinum", "0");
            u.adaNo = o.optString("ada_no", "");
            u.enableThemeBbs = o.optString("enable_theme_bbs", "0");
            u.attendedEventId = o.optString("attended_event_id", "");
            u.attendedTopicId = o.optString("attended_event_topic_id", "");
            users.put(u.id, u);
            nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
        }
        a = seed.getJSONArray("holdings");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Holding h = holding(o.getString("user_id"), o.getString("event_id"), o.getString("from_id"));
            h.received = o.getInt("received");
            h.settled = o.getInt("settled");
            h.unsettled = o.getInt("unsettled");
            h.settledTotal = o.getInt("settled_total");
            h.receiveDate = o.getString("receive_date");
            h.settlementDate = o.getString("settlement_date");
        }
        a = seed.getJSONArray("tickets");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Ticket t = addTicket(o.getString("ticket_id"), o.getString("owner"), o.getString("event_id"),
                    o.getString("payment_mode"), o.getString("paid"), o.getInt("price"));
            t.randomNumber = o.getString("random_number");
        }
        a = seed.getJSONArray("forwards");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Forward f = new Forward();
            f.rowId = o.getString("row_id");
            f.userId = o.getString("user_id");
            f.ticketId = o.getString("ticket_id");
            f.eventId = o.getString("event_id");
            f.passedTo = o.getString("passed_to");
            f.passedDate = o.getString("passed_date");
            forwards.add(f);
        }
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    boolean upcoming(Event e) {
        return !LocalDate.parse(e.date).isBefore(LocalDate.now());
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        users.put(u.id, u);
        return u;
    }

    String userName(String id) {
        User u = users.get(id);
        return u == null ? "" : u.name();
    }

    /** The holding of owner for event from sender, made empty when there is none yet. */
    Holding holding(String owner, String eventId, String fromId) {
        Holding h = findHolding(owner, eventId, fromId);
        if (h == null) {
            h = new Holding();
            h.owner = owner;
            h.eventId = eventId;
            h.fromId = fromId;
            holdings.add(h);
        }
        return h;
    }

    Holding findHolding(String owner, String eventId, String fromId) {
        for (Holding h : holdings) {
            if (h.owner.equals(owner) && h.eventId.equals(eventId) && h.fromId.equals(fromId)) {
                return h;
            }
        }
        return null;
    }

    List<Holding> holdingsOf(String owner) {
        List<Holding> list = new ArrayList<>();
        for (Holding h : holdings) {
            if (h.owner.equals(owner)) {
                list.add(h);
            }
        }
        return list;
    }

    /** Tickets of the event that the user still holds in one pool. */
    int available(String owner, String eventId, boolean settledPool) {
        int n = 0;
        for (Holding h : holdingsOf(owner)) {
            if (h.eventId.equals(eventId)) {
                n += settledPool ? h.settled : h.unsettled;
            }
        }
        return n;
    }

    /** Takes qty tickets of the event from the owner's pool; returns where they came from. */
    List<Source> take(String owner, String eventId, boolean settledPool, int qty) {
        List<Source> taken = new ArrayList<>();
        for (Holding h : holdingsOf(owner)) {
            if (qty == 0) {
                break;
            }
            if (!h.eventId.equals(eventId)) {
                continue;
            }
            int n = Math.min(qty, settledPool ? h.settled : h.unsettled);
            if (n > 0) {
                if (settledPool) {
                    h.settled -= n;
                } else {
                    h.unsettled -= n;
                }
                Source s = new Source();
                s.holding = h;
                s.settledPool = settledPool;
                s.qty = n;
                taken.add(s);
                qty -= n;
            }
        }
        return taken;
    }

    /** Gives qty returned tickets of the holding back to where they came from. */
    void giveBack(Holding from, int qty) {
        for (int i = from.sources.size() - 1; i >= 0 && qty > 0; i--) {
            Source s = from.sources.get(i);
            int n = Math.min(qty, s.qty);
            if (s.settledPool) {
                s.holding.settled += n;
            } else {
                s.holding.unsettled += n;
            }
            s.qty -= n;
            qty -= n;
            if (s.qty == 0) {
                from.sources.remove(i);
            }
        }
        if (qty > 0) {
            // Seeded tickets have no recorded source: they go back to the sender's own stock.
            holding(from.fromId, from.eventId, from.fromId).unsettled += qty;
        }
    }

    Ticket addTicket(String id, String owner, String eventId, String paymentMode, String paid, int price) {
        Ticket t = new Ticket();
        t.id = id == null ? "TK" + (nextTicket++) : id;
        t.number = eventId + "-" + (tickets.size() + 1);
        t.randomNumber = String.valueOf(100000 + random.nextInt(900000));
        t.owner = owner;
        t.eventId = eventId;
        t.paymentMode = paymentMode;
        t.paid = paid;
        t.price = price;
        if ("1".equals(paymentMode) && "0".equals(paid)) {
            t.orderId = addOrder("ticket", owner, eventId, 1, price).id;
        }
        tickets.put(t.id, t);
        return t;
    }

    Order addOrder(String kind, String userId, String eventId, int qty, int amount) {
        Order o = new Order();
        o.id = "ORD" + (nextOrder++);
        o.kind = kind;
        o.userId = userId;
        o.eventId = eventId;
        o.qty = qty;
        o.amount = amount;
        orders.put(o.id, o);
        return o;
    }

    String nextTeaserId() {
        return String.valueOf(nextTeaser++);
    }

    /** The payment page parameters of an order: the page URL and the order as reference. */
    static JSONObject payment(JSONObject o, Order order) throws Exception {
        o.put("Url", PAY_URL);
        o.put("encRequest", order.id);
        o.put("access_code", "STANDIN");
        return o;
    }

    /**
     * Mails and SMS are not delivered here: each one is only added as a "To: | Subject: | body"
     * line to mails, which StandInServer.mails() returns, whereas the app's server, as
     * StandInServer describes it, would have sent them.
     */
    void mail(String to, String subject, String body) {
        mails.add("To: " + to + " | Subject: " + subject + " | " + body);
    }

    /** The event fields that the app's lists share. */
    JSONObject eventFields(JSONObject o, Event e) throws Exception {
        o.put("master_event_id", e.id);
        o.put("event_heading", e.heading);
        o.put("event_date", e.date);
        o.put("start_time", e.startTime);
        o.put("event_location", e.venue);
        o.put("event_venue", e.venue);
        o.put("event_city", cities.get(e.cityId));
        o.put("event_type", categoryTitle(e.category));
        return o;
    }

    String categoryTitle(String value) throws Exception {
        JSONArray a = seed.getJSONArray("event_categories");
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("value").equals(value)) {
                return a.getJSONObject(i).getString("title");
            }
        }
        return "";
    }

    /** Seed list as an object keyed by position, as the app reads lists. */
    JSONObject keyed(String seedKey) throws Exception {
        JSONArray a = seed.getJSONArray(seedKey);
        JSONObject o = new JSONObject();
        for (int i = 0; i < a.length(); i++) {
            o.put(String.valueOf(i), a.get(i));
        }
        return o;
    }

    /** The user's counters, computed from the records, under the keys of total_available_tickets. */
    JSONObject totals(String userId) throws Exception {
        int received = 0, available = 0, returnable = 0, passed = 0, cod = 0, online = 0, returnedByMe = 0, returnedToMe = 0;
        for (Holding h : holdingsOf(userId)) {
            received += h.received;
            available += h.settled + h.unsettled;
            returnable += h.unsettled;
        }
        for (Transfer t : transfers) {
            if (t.fromId.equals(userId)) {
                passed += t.qty;
            }
        }
        for (Sale s : sales) {
            if (s.sellerId.equals(userId)) {
                if ("1".equals(s.paymentMode)) {
                    online++;
                } else {
                    cod++;
                }
            }
        }
        for (Return r : returns) {
            if (r.byId.equals(userId)) {
                returnedByMe += r.qty;
            }
            if (r.toId.equals(userId)) {
                returnedToMe += r.qty;
            }
        }
        JSONObject o = new JSONObject();
        o.put("total_tickets", String.valueOf(received));
        o.put("total_pass", String.valueOf(passed));
        o.put("total_available", String.valueOf(available));
        o.put("total_sold", String.valueOf(cod + online));
        o.put("total_cod_sales", String.valueOf(cod));
        o.put("total_online_sales", String.valueOf(online));
        o.put("total_returnable", String.valueOf(returnable));
        o.put("total_return", String.valueOf(returnedByMe));
        o.put("total_return_receive", String.valueOf(returnedToMe));
        return o;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    File saveReceipt(String name, byte[] data) throws IOException {
        String safe = name == null ? "receipt" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File f = new File(receiptDir, (settlements.size() + 1) + "-" + safe);
        Files.write(f.toPath(), data);
        return f;
    }
}
