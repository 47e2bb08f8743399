// Stands in for the shop's PHP back end (login.php, billing.php, ...) that the app calls through
// Remote/ApiInterface. It keeps its data in memory, starting from /standin/seed.json on every start.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    private static final String[] QOUTES = {"number", "date", "dname", "quantity", "sentDate", "price", "status"};
    private static final String[] DETAIL = {"convertnumber", "convert", "date", "sentDate", "convertdate", "editnumber",
            "editdate", "edit", "po", "height", "heighta", "heightb", "width", "widtha", "widthb", "stitchesa", "stitchesb",
            "colors", "adinst", "status", "payment_inst", "format", "placement", "fabric", "pricea", "priceb", "price",
            "quantity", "shipaddress", "title", "dname", "otype", "qtype", "filename", "urgent"};
    private static final String[] PROFILE = {"Name", "Company", "Email", "Email2", "Email3", "EmailBilling", "Phone", "Fax",
            "FileFormat", "Website", "Country", "Address", "City", "CellNumber", "CurrentState", "ZipCode", "Instructions",
            "CompanyType", "CardNumber", "CardType", "CardVerif", "CardExpYear", "CardExpMonth"};
    private static final String[] BILLING = {"onumber", "recedate", "sentdate", "dname", "paid", "unpaid", "response",
            "invoiceID", "invDate", "netgp", "paid_status", "price", "paid_date"};
    private static final String[] PUSH = {"notification", "ponumber", "dname", "status"};
    /** Request parameter -> record field; the endpoints name the same values differently. */
    private static final String[][] RECORD_PARAMS = {{"design_name", "dname"}, {"dname", "dname"}, {"p_o", "po"},
            {"po", "po"}, {"odate", "date"}, {"otime", "time"}, {"height", "height"}, {"width", "width"},
            {"color_num", "colors"}, {"colors", "colors"}, {"colorType", "colorType"}, {"fabric", "fabric"},
            {"placement", "placement"}, {"format", "format"}, {"urgent", "urgent"}, {"des_inst", "adinst"},
            {"desinst", "adinst"}, {"payment_ins", "payment_inst"}, {"payinst", "payment_inst"},
            {"quantity", "quantity"}, {"qty", "quantity"}, {"title", "title"}, {"shipaddress", "shipaddress"},
            {"ostate", "status"}, {"otype", "otype"}, {"qtype", "qtype"}, {"designtype", "qtype"},
            {"salesref", "reffrence"}, {"reffrence", "reffrence"}, {"salescom", "salescomm"}, {"salescomm", "salescomm"}};
    private static final String[][] PROFILE_PARAMS = {{"companyType", "CompanyType"}, {"phone", "Phone"},
            {"address", "Address"}, {"faxnumber", "Fax"}, {"city", "City"}, {"cellnumber", "CellNumber"},
            {"currentstate", "CurrentState"}, {"zipcode", "ZipCode"}, {"email2", "Email2"}, {"country", "Country"},
            {"email3", "Email3"}, {"website", "Website"}, {"emailbilling", "EmailBilling"}};
    private static final String[][] BILLING_PARAMS = {{"cardType", "CardType"}, {"ccname", "Name"},
            {"cardnumber", "CardNumber"}, {"monthexp", "CardExpMonth"}, {"yearexp", "CardExpYear"}, {"verif", "CardVerif"},
            {"billingaddress", "EmailBilling"}, {"city", "City"}, {"state", "CurrentState"}, {"zip", "ZipCode"},
            {"country", "Country"}};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final File uploads;
    private final List<Map<String, String>> customers;
    private final List<Map<String, String>> records;
    private final List<Map<String, String>> invoices;
    private final List<Map<String, String>> outbox = new ArrayList<Map<String, String>>();
    private final List<String> requests = new ArrayList<String>();

    private ShopServer(int port) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/standin/seed.json");
        Map<String, List<Map<String, String>>> seed = gson.fromJson(new InputStreamReader(in, "UTF-8"),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        in.close();
        customers = seed.get("customers");
        records = seed.get("records");
        invoices = seed.get("invoices");
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> outbox() {
        return new ArrayList<Map<String, String>>(outbox);
    }

    /** The path and query of each request so far, as the app sent them. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public File uploads() {
        return uploads;
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in shop back end at http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        requests.add(ex.getRequestURI().toString());
        parse(ex.getRequestURI().getRawQuery(), q);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        parse(body.toString("UTF-8"), q);
        String path = ex.getRequestURI().getPath();
        Object answer = answer(path.substring(path.lastIndexOf('/') + 1), q);
        byte[] out = (answer == null ? "{\"error\":\"unknown endpoint\"}" : gson.toJson(answer)).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Object answer(String endpoint, Map<String, String> q) {
        Map<String, String> customer = find(customers, "id", q.containsKey("cid") ? q.get("cid") : q.get("id"));
        switch (endpoint) {
            case "login.php":
                Map<String, String> user = find(customers, "Email", q.get("user_name"));
                if (user == null || !user.get("password").equals(q.get("password"))) return error();
                Map<String, Object> login = new LinkedHashMap<String, Object>();
                login.put("id", Integer.parseInt(user.get("id")));
                login.put("name", user.get("Name"));
                login.put("reffrence", value(user, "reffrence"));
                login.put("qcrate", Integer.parseInt(user.get("qcrate")));
                login.put("response", "Ok");
                return login;
            case "register.php":
                if (find(customers, "Email", q.get("user_name")) != null) return result("Exist");
                Map<String, String> c = new HashMap<String, String>();
                c.put("id", String.valueOf(next(customers, "id")));
                c.put("Name", value(q, "name"));
                c.put("Email", value(q, "user_name"));
                c.put("password", value(q, "password"));
                c.put("qcrate", "0");
                customers.add(c);
                return ok();
            case "changePassword.php":
                if (customer == null || !customer.get("password").equals(q.get("currentPass"))) return error();
                customer.put("password", value(q, "setPass"));
                return ok();
            case "Profile.php":
                return customer == null ? rows() : rows(row(PROFILE, customer));
            case "UpdateProfile.php":
                return update(customer, q, PROFILE_PARAMS);
            case "UpdateBilling.php":
                return update(customer, q, BILLING_PARAMS);
            case "getqoute.php":
                return create(customer, q, "quote");
            case "placeDigiOrder.php":
            case "placeVectorOrder.php":
            case "placePatchOrder.php":
                return create(customer, q, "order");
            case "sendingemail.php":
                if (customer == null) return error();
                outbox.add(new LinkedHashMap<String, String>(q));
                return ok();
            case "selectdata.php":
                return list(customer, "quote", null);
            case "digitize.php":
                return list(customer, "order", "digitizing");
            case "vector.php":
                return list(customer, "order", "vector");
            case "viewPatch.php":
                return list(customer, "order", "patches");
            case "viewQouteDetails.php":
                Map<String, String> r = find(records, "number", q.get("ordrenumber"));
                if (r == null) return rows();
                Map<String, Object> detail = row(DETAIL, r);
                if (r.get("sentDate") == null) detail.remove("sentDate"); // not sent yet: null, as the details screens expect
                return rows(detail);
            case "editQoute.php":
            case "editDigitizeOrder.php":
            case "editPatchOrder.php":
            case "editVectorOrder.php":
                return derive(customer, q, "edit");
            case "convertQouteToOrder.php":
            case "convertToPatchOrder.php":
                return derive(customer, q, "convert");
            case "Upload.php":
            case "patchUpload.php":
            case "vectorUpload.php":
            case "digitizUpload.php":
                return upload(q);
            case "billing.php":
                return billing(customer, q.get("category"));
            case "invoiceGen.php":
                return invoice(customer, q.get("ponumber"));
            case "paidprice.php":
                return total(customer, "Paid", "paid");
            case "unpaidprice.php":
                return total(customer, "Unpaid", "unpaid");
            case "Notification.php":
                List<Map<String, Object>> push = rows();
                for (Map<String, String> o : records) {
                    if (customer != null && o.get("cid").equals(customer.get("id")) && "order".equals(o.get("kind"))
                            && "Released".equals(o.get("status")) && !"yes".equals(o.get("seen"))) {
                        Map<String, String> p = new HashMap<String, String>(o);
                        p.put("notification", "Order " + o.get("number") + " has been released");
                        p.put("ponumber", o.get("number"));
                        push.add(row(PUSH, p));
                    }
                }
                return push;
            case "seenNotification.php":
                Map<String, String> seen = find(records, "number", q.get("ponumber"));
                if (seen == null) return error();
                seen.put("seen", "yes");
                return ok();
            default:
                return null;
        }
    }

    private Object update(Map<String, String> customer, Map<String, String> q, String[][] params) {
        if (customer == null) return error();
        for (String[] p : params) {
            if (q.containsKey(p[0])) customer.put(p[1], q.get(p[0]));
        }
        return ok();
    }

    private Object create(Map<String, String> customer, Map<String, String> q, String kind) {
        if (customer == null) return error();
        Map<String, String> r = fields(q, customer, kind);
        records.add(r);
        return ok(r);
    }

    /** An edit or a conversion: a new record from the request, and the original marked with it. */
    private Object derive(Map<String, String> customer, Map<String, String> q, String mark) {
        Map<String, String> orig = find(records, "number", q.containsKey("pid") ? q.get("pid") : q.get("productId"));
        if (customer == null || orig == null || !orig.get("cid").equals(customer.get("id"))) return error();
        Map<String, String> r = fields(q, customer, mark.equals("edit") ? orig.get("kind") : "order");
        r.put("otype", value(orig, "otype"));
        if (value(q, "qtype").isEmpty()) r.put("qtype", value(orig, "qtype"));
        r.put("filename", value(orig, "filename"));
        records.add(r);
        orig.put(mark, "yes");
        orig.put(mark + "date", value(q, "odate"));
        orig.put(mark + "number", r.get("number"));
        return ok(r);
    }

    private Map<String, String> fields(Map<String, String> q, Map<String, String> customer, String kind) {
        Map<String, String> r = new HashMap<String, String>();
        for (String[] p : RECORD_PARAMS) {
            if (q.containsKey(p[0])) r.put(p[1], q.get(p[0]));
        }
        r.put("number", String.valueOf(next(records, "number")));
        r.put("cid", customer.get("id"));
        r.put("kind", kind);
        return r;
    }

    private Object upload(Map<String, String> q) {
        Map<String, String> r = find(records, "number", q.get("onumber"));
        if (r == null) return error();
        try {
            byte[] image = Base64.getDecoder().decode(value(q, "image").replaceAll("\\s", ""));
            if (image.length == 0) return error();
            FileOutputStream out = new FileOutputStream(new File(uploads, value(q, "name")));
            out.write(image);
            out.close();
        } catch (IllegalArgumentException | IOException e) {
            return error();
        }
        r.put("filename", q.get("name"));
        return ok();
    }

    private List<Map<String, Object>> list(Map<String, String> customer, String kind, String qtype) {
        List<Map<String, Object>> out = rows();
        for (Map<String, String> r : records) {
            if (customer != null && r.get("cid").equals(customer.get("id")) && kind.equals(r.get("kind"))
                    && (qtype == null || qtype.equals(r.get("qtype")))) {
                out.add(row(QOUTES, r));
            }
        }
        return out;
    }

    private List<Map<String, Object>> billing(Map<String, String> customer, String category) {
        List<Map<String, Object>> out = rows();
        if (customer == null) return out;
        if ("0".equals(category)) {
            for (Map<String, String> o : uninvoiced(customer)) {
                Map<String, String> b = new HashMap<String, String>();
                b.put("onumber", o.get("number"));
                b.put("recedate", value(o, "date"));
                b.put("sentdate", o.get("sentDate"));
                b.put("dname", value(o, "dname"));
                b.put("price", o.get("price"));
                out.add(row(BILLING, b));
            }
        }
        for (Map<String, String> i : invoices) {
            if (i.get("cid").equals(customer.get("id")) && ("1".equals(category)
                    || "2".equals(category) && "Unpaid".equals(i.get("paid_status"))
                    || "3".equals(category) && "Paid".equals(i.get("paid_status")))) {
                out.add(row(BILLING, i));
            }
        }
        return out;
    }

    /** The customer's orders that are priced and sent but have no invoice yet. */
    private List<Map<String, String>> uninvoiced(Map<String, String> customer) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : records) {
            if (o.get("cid").equals(customer.get("id")) && "order".equals(o.get("kind"))
                    && !value(o, "price").isEmpty() && !value(o, "sentDate").isEmpty()
                    && find(invoices, "ponumber", o.get("number")) == null) {
                out.add(o);
            }
        }
        return out;
    }

    private Object invoice(Map<String, String> customer, String ponumber) {
        if (customer == null) return error();
        for (Map<String, String> o : uninvoiced(customer)) {
            if (o.get("number").equals(ponumber)) {
                Map<String, String> i = new HashMap<String, String>();
                i.put("invoiceID", String.valueOf(next(invoices, "invoiceID")));
                i.put("cid", customer.get("id"));
                i.put("ponumber", ponumber);
                i.put("invDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                i.put("netgp", o.get("price"));
                i.put("paid_status", "Unpaid");
                invoices.add(i);
                return ok();
            }
        }
        return error();
    }

    private List<Map<String, Object>> total(Map<String, String> customer, String status, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> i : invoices) {
            if (customer != null && i.get("cid").equals(customer.get("id")) && status.equals(i.get("paid_status"))) {
                sum = sum.add(new BigDecimal(i.get("netgp")));
            }
        }
        Map<String, String> b = new HashMap<String, String>();
        b.put(field, sum.stripTrailingZeros().toPlainString());
        return rows(row(BILLING, b));
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        for (Map<String, String> m : table) {
            if (m.get(key) != null && m.get(key).equals(value)) return m;
        }
        return null;
    }

    private static int next(List<Map<String, String>> table, String key) {
        int max = 0;
        for (Map<String, String> m : table) max = Math.max(max, Integer.parseInt(m.get(key)));
        return max + 1;
    }

    private static String value(Map<String, String> m, String key) {
        return m.get(key) == null ? "" : m.get(key);
    }

    private static Map<String, Object> row(String[] fields, Map<String, String> src) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String f : fields) row.put(f, value(src, f));
        return row;
    }

    @SafeVarargs
    private static List<Map<String, Object>> rows(Map<String, Object>... rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) out.add(r);
        return out;
    }

    private static Map<String, Object> result(String response) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("response", response);
        return m;
    }

    private static Map<String, Object> ok() {
        return result("Ok");
    }

    private static Map<String, Object> ok(Map<String, String> created) {
        Map<String, Object> m = ok();
        m.put("number", Integer.parseInt(created.get("number")));
        return m;
    }

    private static Map<String, Object> error() {
        return result("Error");
    }
}
