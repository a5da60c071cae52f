// Stand-in for the app's REST backend: serves every UserApi endpoint under /GymApp/api/ from memory and seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Start with {@link #start(int)} (0 = a free loopback port) and point the app at {@link #getBaseUrl()};
 * {@link #stop()} ends it. Image URLs are built from each request's Host header.
 */
public final class Backend {

    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final List<String> WEEK_DAYS = Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
    private static final String[] MEMBER_KEYS = {"user_id", "owner_name", "email", "phone", "secondary_phone", "gender",
            "weight", "dob", "address", "address2", "city", "state", "state_id", "country", "country_id", "pincode",
            "approved", "deleted", "status", "purchase_package_status", "partner_id"};
    /** Profile-update form key, member key. */
    private static final String[][] PROFILE_KEYS = {{"name", "owner_name"}, {"email", "email"}, {"phone", "phone"},
            {"gender", "gender"}, {"secondary_phone", "secondary_phone"}, {"dob", "dob"}, {"weight", "weight"},
            {"address", "address"}, {"address2", "address2"}, {"city", "city"}, {"zip", "pincode"}, {"state", "state"},
            {"state_id", "state_id"}, {"country", "country"}, {"country_id", "country_id"}, {"device_id", "device_id"},
            {"device_type", "device_type"}, {"device_token", "device_token"}};
    /** Member key, gym key: the joined gym as member info shows it. */
    private static final String[][] PARTNER_KEYS = {{"partner_name", "owner_name"}, {"partner_firm_name", "firm_name"},
            {"partner_email", "email"}, {"partners_phone", "phone"}, {"partners_image", "gym_profile"},
            {"partners_address", "address"}, {"partners_address2", "address2"}, {"partners_city", "city"},
            {"partners_state_id", "state_id"}, {"partners_state", "state"}, {"partners_country_id", "country_id"},
            {"partners_country", "country"}, {"partners_zip", "zip"}, {"partners_latitude", "latitude"},
            {"partners_longitude", "longitude"}, {"gym_photos", "images"}};
    /** Member log kind (add-member-KIND / get-member-KIND), then the form keys it keeps. */
    private static final String[][] LOGS = {{"weight", "weight"}, {"water", "water_intake", "unit", "time"},
            {"blood-pressure", "bp", "pulse"}, {"sleep", "sleep_hours", "sleep_time"},
            {"protein", "brand_name", "protein_category", "description", "weight", "per_scoop_serving", "taking_with"},
            {"target", "title", "achieve_date"}, {"exercise", "type", "title", "exercise_description", "day"},
            {"food", "type", "title", "day", "time", "description"}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    /**
     * Members, logs, appointments, feedbacks and uploads are kept only in these in-memory fields,
     * so anything added after start is lost on stop, and each new Backend begins again from
     * seed.json.
     */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    private final List<Map<String, Object>> appointments = new ArrayList<>(), feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> namedImages = new HashSet<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private int nextId = 100;
    private HttpServer server;

    private Backend() throws IOException {
        try (Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : seed.getAsJsonArray("members")) {
            Map<String, String> member = newMember();
            element.getAsJsonObject().entrySet().forEach(e -> member.put(e.getKey(), e.getValue().getAsString()));
            member.put("password", hash(member.get("password")));
            String daysAgo = member.remove("joined_days_ago");
            if (daysAgo != null) member.put("joined", LocalDate.now().minusDays(Long.parseLong(daysAgo)).toString());
            members.put(member.get("user_id"), member);
        }
    }

    public static Backend start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend.server.createContext("/GymApp/", backend::handle);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/GymApp/";
    }

    /**
     * Holds the next request to the endpoint (e.g. "member-fees-info") until the returned latch is
     * counted down, then breaks its reply off after "{", as a network that fails mid-reply does.
     */
    public CountDownLatch hold(String endpoint) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put("api/" + endpoint, latch);
        return latch;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/GymApp/".length());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/GymApp/";
            CountDownLatch hold = held.remove(path);
            if (hold != null) {
                hold.await();
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write('{');
                return;
            }
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.startsWith("api/")) {
                    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                    ByteArrayOutputStream form = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) form.write(buffer, 0, n);
                    params.putAll(parse(new String(form.toByteArray(), UTF_8)));
                    Object reply = api(path.substring(4), params, base);
                    body = reply == null ? null : gson.toJson(reply).getBytes(UTF_8);
                } else {
                    body = image(path);
                    type = body != null && body[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    /** Query strings and url-encoded forms; values are trimmed. */
    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
            }
        }
        return map;
    }

    private Object api(String name, Map<String, String> p, String base) {
        Map<String, String> member = members.get(p.getOrDefault("member_id", ""));
        String kind = name.replaceFirst("^(add|get)-member-", "");
        for (String[] log : LOGS) {
            if (!log[0].equals(kind)) continue;
            if (member == null) return fail("Member not found");
            return name.startsWith("add") ? addLog(log, member, p) : list(logs.getOrDefault(kind + "/" + member.get("user_id"), new ArrayList<>()));
        }
        switch (name) {
            case "country-list":
                List<Object> countries = new ArrayList<>();
                seed.getAsJsonArray("countries").forEach(c -> countries.add(of("country_id", text(c, "country_id"), "name", text(c, "name"))));
                return of("error", false, "countries", countries);
            case "state-list-by-country":
                List<Object> states = new ArrayList<>();
                seed.getAsJsonArray("countries").forEach(c -> {
                    if (text(c, "country_id").equals(p.getOrDefault("country_id", ""))) {
                        c.getAsJsonObject().getAsJsonArray("states").forEach(s -> states.add(of("state_id", text(s, "state_id"), "name", text(s, "name"))));
                    }
                });
                return of("error", false, "states", states);
            case "user-info":
                return member == null || member.get("deleted").equals("1") ? withVersion(fail("Member not found")) : memberReply(member, "", base);
            case "user-signin":
                member = byEmail(p.getOrDefault("email", ""));
                if (member == null || !member.get("password").equals(hash(p.getOrDefault("password", ""))) || member.get("deleted").equals("1")) {
                    return withVersion(fail("Invalid email or password"));
                }
                for (String key : Arrays.asList("device_id", "device_type", "device_token")) member.put(key, p.getOrDefault(key, ""));
                return memberReply(member, "Signed in", base);
            case "user-signup":
                return p.getOrDefault("customer_id", "").isEmpty() ? signUp(p, base) : updateProfile(p);
            case "forgot_password":
                member = byEmail(p.getOrDefault("email", ""));
                if (member == null) return fail("Email is not registered");
                // The new eight-digit password is only printed to standard output here, and no
                // mail is sent, even though the reply says one was.
                String password = String.format("%08d", new SecureRandom().nextInt(100000000));
                member.put("password", hash(password));
                System.out.println("Backend mail to " + member.get("email") + ": your new password is " + password);
                return ok("A new password has been sent to your email");
            case "update-user-photo":
                return updatePhoto(member, p.getOrDefault("image", ""), base);
            case "nearby-gym":
                return nearbyGyms(p.getOrDefault("latitude", ""), p.getOrDefault("longitude", ""), base);
            case "member_join_partner":
                member = members.get(p.getOrDefault("customer_id", ""));
                JsonObject gym = gym(p.getOrDefault("partner_id", ""));
                if (member == null || gym == null) return fail(member == null ? "Member not found" : "Gym not found");
                if (member.get("partner_id").equals(text(gym, "id"))) return fail("You have already joined this gym");
                member.put("partner_id", text(gym, "id"));
                member.put("joined", LocalDate.now().toString());
                member.put("purchase_package_status", "1");
                return ok("You have joined " + text(gym, "firm_name"));
            case "book-appointment":
                return book(member, gym(p.getOrDefault("partner_id", "")), p.getOrDefault("date", ""), p.getOrDefault("time_slot", ""));
            case "send-feedback":
                if (member == null) return fail("Member not found");
                if (!member.get("partner_id").equals(p.getOrDefault("partner_id", "")) || member.get("partner_id").isEmpty()) return fail("Join the gym first");
                if (p.getOrDefault("feedback", "").isEmpty()) return fail("Enter feedback");
                feedbacks.add(of("member_id", member.get("user_id"), "partner_id", member.get("partner_id"), "feedback", p.get("feedback"), "created", LocalDate.now().toString()));
                return ok("Thank you for your feedback");
            case "get-marketing-notification":
                gym = gym(p.getOrDefault("partner_id", ""));
                if (gym == null) return fail("Gym not found");
                List<JsonObject> articles = new ArrayList<>();
                gym.getAsJsonArray("articles").forEach(a -> articles.add(a.getAsJsonObject()));
                articles.sort(Comparator.comparingInt(a -> a.get("days_ago").getAsInt()));
                List<Object> notes = new ArrayList<>();
                for (JsonObject a : articles) {
                    notes.add(of("title", text(a, "title"), "description", text(a, "description"), "image", url(base, text(a, "image")),
                            "created", LocalDate.now().minusDays(a.get("days_ago").getAsInt()).toString()));
                }
                return notes.isEmpty() ? fail("No Notifications Found") : data(notes);
            case "get-gym-categories":
            case "get-yoga-categories":
            case "get-weight-loss-categories":
            case "get-weight-gain-categories":
                String tree = name.substring(4).replace("-", "_");
                return data(of("sub_category", categories(seed.getAsJsonArray(tree).asList(), base)));
            case "get-all-categories":
                return data(categories(seed.getAsJsonArray("gym_categories").asList(), base));
            case "get-all-weight-categories":
                return data(categories(seed.getAsJsonArray("meal_types").asList(), base));
            case "get-member-attendance-info":
            case "member-fees-info":
            case "member-activity-info":
            case "member-diet-info":
                if (member == null) return fail("Member not found");
                gym = gym(member.get("partner_id"));
                return gym == null ? fail("No plan assigned") : gymRecord(name, member, gym, base);
            default:
                return null;
        }
    }

    private Object signUp(Map<String, String> p, String base) {
        for (String key : Arrays.asList("name", "email", "phone", "gender", "password")) {
            if (p.getOrDefault(key, "").isEmpty()) return fail("Enter " + key);
        }
        if (byEmail(p.get("email")) != null) return fail("Email already registered");
        Map<String, String> member = newMember();
        member.put("user_id", String.valueOf(nextId++));
        for (String[] keys : PROFILE_KEYS) if (p.containsKey(keys[0])) member.put(keys[1], p.get(keys[0]));
        member.put("password", hash(p.get("password")));
        members.put(member.get("user_id"), member);
        return memberReply(member, "Registered successfully", base);
    }

    private Object updateProfile(Map<String, String> p) {
        Map<String, String> member = members.get(p.get("customer_id"));
        if (member == null) return fail("Member not found");
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("email", "").isEmpty()) return fail("Enter name and email");
        Map<String, String> other = byEmail(p.get("email"));
        if (other != null && other != member) return fail("Email already registered");
        for (String[] keys : PROFILE_KEYS) if (p.containsKey(keys[0])) member.put(keys[1], p.get(keys[0]));
        return ok("Profile updated");
    }

    private Object updatePhoto(Map<String, String> member, String image, String base) {
        if (member == null) return fail("Member not found");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return fail("Invalid image");
        }
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        if (!png && !(bytes.length > 4 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8)) return fail("Invalid image");
        String file = "uploads/member-" + member.get("user_id") + "-" + nextId++ + (png ? ".png" : ".jpg");
        uploads.remove(member.get("image"));
        uploads.put(file, bytes);
        member.put("image", file);
        return of("error", false, "message", "Image uploaded", "image", base + file);
    }

    private Object nearbyGyms(String latitude, String longitude, String base) {
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            lat = Double.NaN;
            lng = Double.NaN;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("gyms")) {
            JsonObject gym = element.getAsJsonObject();
            double distance = Double.isNaN(lat) ? 0 : distanceKm(lat, lng, gym.get("latitude").getAsDouble(), gym.get("longitude").getAsDouble());
            if (distance <= seed.get("radius_km").getAsDouble()) {
                Map<String, Object> row = gymJson(gym, base);
                row.put("distance", String.format(Locale.ROOT, "%.1f", distance));
                found.add(row);
            }
        }
        found.sort(Comparator.comparingDouble(row -> Double.parseDouble((String) row.get("distance"))));
        return of("status", false, "message", "", "data", found);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object book(Map<String, String> member, JsonObject gym, String date, String slot) {
        if (member == null || gym == null) return fail(member == null ? "Member not found" : "Gym not found");
        LocalDate day;
        try {
            day = LocalDate.parse(date, DAY_MONTH_YEAR);
        } catch (DateTimeParseException e) {
            return fail("Choose a date");
        }
        if (day.isBefore(LocalDate.now()) || slot.isEmpty()) return fail("Choose a time from today on");
        for (Map<String, Object> booked : appointments) {
            if (booked.get("partner_id").equals(text(gym, "id")) && booked.get("date").equals(day.toString())
                    && booked.get("time_slot").equals(slot)) return fail("This time is already booked");
        }
        appointments.add(of("partner_id", text(gym, "id"), "member_id", member.get("user_id"), "date", day.toString(), "time_slot", slot));
        return ok("Appointment booked");
    }

    /** Adds a log row, or updates the member's row whose id is sent (exercise and food edits). */
    private Object addLog(String[] log, Map<String, String> member, Map<String, String> p) {
        String kind = log[0];
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : Arrays.asList(log).subList(1, log.length)) {
            String value = p.getOrDefault(key, "");
            if (value.isEmpty() && !key.contains("description")) return fail("Enter " + key.replace('_', ' '));
            row.put(key, value);
        }
        if (row.containsKey("time") && !row.get("time").matches("\\d{2}:\\d{2}")) return fail("Enter time as HH:mm");
        if (row.containsKey("day") && !WEEK_DAYS.contains(row.get("day"))) return fail("Choose a week day");
        String today = LocalDate.now().toString();
        switch (kind) {
            case "target":
                try {
                    row.put("achieve_date", LocalDate.parse(row.get("achieve_date"), DAY_MONTH_YEAR).toString());
                } catch (DateTimeParseException e) {
                    return fail("Choose a date");
                }
                row.put("start_date", today);
                break;
            case "protein":
                row.put("created", today);
                break;
            case "exercise":
            case "food":
                Map<String, Object> group = find(categories(seed.getAsJsonArray(kind.equals("food") ? "meal_types" : "gym_categories").asList(), ""), row.get("type"));
                @SuppressWarnings("unchecked")
                Map<String, Object> item = group == null ? null : find((List<Map<String, Object>>) group.get("sub_categories"), row.get("title"));
                if (item == null) return fail("Choose a type and a name");
                row.put("type_name", (String) group.get("name"));
                row.put("title_name", (String) item.get("name"));
                if (kind.equals("food")) row.put("days", row.remove("day"));
                break;
            default:
                row.put("date", today);
                if (kind.equals("blood-pressure")) row.put("time", LocalTime.now().toString().substring(0, 5));
                if (kind.equals("weight")) member.put("weight", row.get("weight"));
        }
        row.put("member_id", member.get("user_id"));
        List<Map<String, String>> rows = logs.computeIfAbsent(kind + "/" + member.get("user_id"), k -> new ArrayList<>());
        String id = p.getOrDefault("id", "");
        String label = Character.toUpperCase(kind.charAt(0)) + kind.substring(1).replace('-', ' ');
        if (id.isEmpty()) {
            row.put("id", String.valueOf(nextId++));
            rows.add(row);
            return ok(label + " added successfully");
        }
        for (Map<String, String> old : rows) {
            if (old.get("id").equals(id)) {
                old.putAll(row);
                return ok(label + " updated successfully");
            }
        }
        return fail("Record not found");
    }

    private Object gymRecord(String name, Map<String, String> member, JsonObject gym, String base) {
        JsonObject plan = gym.getAsJsonObject("package");
        LocalDate today = LocalDate.now(), joined = LocalDate.parse(member.get("joined"));
        int days = plan.get("days").getAsInt();
        long periods = ChronoUnit.DAYS.between(joined, today) / days;
        LocalDate start = joined.plusDays(periods * days), end = start.plusDays(days - 1);
        List<Object> rows = new ArrayList<>();
        switch (name) {
            case "get-member-attendance-info":
                String present = gym.get("attendance_weekdays").toString();
                for (LocalDate day = joined.isBefore(today.minusDays(60)) ? today.minusDays(60) : joined; day.isBefore(today); day = day.plusDays(1)) {
                    String weekDay = WEEK_DAYS.get(day.getDayOfWeek().getValue() - 1);
                    rows.add(of("attendance", present.contains('"' + weekDay + '"') ? "1" : "0", "date", day.toString()));
                }
                return list(rows);
            case "member-fees-info":
                for (long i = 0; i <= periods; i++) {
                    rows.add(of("package_title", text(plan, "title"), "package_validity", text(plan, "validity"), "amount_paid",
                            text(plan, "price"), "currency_symbol", text(plan, "currency_symbol"), "paid_on", joined.plusDays(i * days).toString()));
                }
                return list(rows);
            case "member-activity-info":
                JsonObject activity = gym.getAsJsonObject("activity");
                return data(of("plan_status", today.isAfter(end) ? "expired" : "active",
                        "package_title", text(plan, "title"), "package_price", text(plan, "price"), "currency_symbol", text(plan, "currency_symbol"),
                        "package_start_date", start.toString(), "package_end_date", end.toString(), "activity_name", text(activity, "name"),
                        "activity_description", text(activity, "description"), "activity_image", url(base, text(activity, "image"))));
            default:
                JsonObject diet = gym.getAsJsonObject("diet");
                return data(of("diet_name", text(diet, "name"),
                        "diet_description", text(diet, "description"), "diet_image", url(base, text(diet, "image"))));
        }
    }

    private Map<String, Object> memberReply(Map<String, String> member, String message, String base) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : MEMBER_KEYS) data.put(key, member.get(key));
        data.put("image", member.get("image").isEmpty() ? "" : base + member.get("image"));
        data.put("qr_code", url(base, "qr-" + member.get("user_id")));
        JsonObject gym = gym(member.get("partner_id"));
        Map<String, Object> gymJson = gym == null ? new HashMap<>() : gymJson(gym, base);
        for (String[] keys : PARTNER_KEYS) data.put(keys[0], gymJson.getOrDefault(keys[1], keys[1].equals("images") ? new ArrayList<>() : ""));
        List<Object> banners = new ArrayList<>();
        seed.getAsJsonArray("banners").forEach(b -> banners.add(of("id", String.valueOf(banners.size() + 1), "image", url(base, b.getAsString()))));
        data.put("promotional_banner", banners);
        return withVersion(of("error", false, "message", message, "data", data));
    }

    private Map<String, Object> gymJson(JsonObject gym, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : Arrays.asList("id", "owner_name", "firm_name", "email", "phone", "address", "address2", "city", "zip",
                "state_id", "country_id", "latitude", "longitude")) row.put(key, text(gym, key));
        for (JsonElement country : seed.getAsJsonArray("countries")) {
            if (!text(country, "country_id").equals(text(gym, "country_id"))) continue;
            row.put("country", text(country, "name"));
            country.getAsJsonObject().getAsJsonArray("states").forEach(s -> {
                if (text(s, "state_id").equals(text(gym, "state_id"))) row.put("state", text(s, "name"));
            });
        }
        List<String> images = new ArrayList<>();
        gym.getAsJsonArray("images").forEach(i -> images.add(url(base, i.getAsString())));
        row.put("gym_profile", images.isEmpty() ? "" : images.get(0));
        row.put("images", images);
        return row;
    }

    /** A category tree as the models read it: leaves have no sub_categories, descriptions are never null. */
    private List<Map<String, Object>> categories(List<JsonElement> nodes, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            Map<String, Object> row = of("id", text(node, "id"), "name", text(node, "name"), "description", text(node, "description"),
                    "image", base.isEmpty() ? "" : url(base, text(node, "image")));
            if (node.has("sub_categories")) row.put("sub_categories", categories(node.getAsJsonArray("sub_categories").asList(), base));
            out.add(row);
        }
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> nodes, String id) {
        for (Map<String, Object> node : nodes) if (node.get("id").equals(id)) return node;
        return null;
    }

    private byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (!path.startsWith("images/") || !path.endsWith(".png")) return null;
        String name = path.substring("images/".length(), path.length() - ".png".length());
        BufferedImage picture;
        if (name.startsWith("qr-") && members.containsKey(name.substring(3))) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(name.substring(3), BarcodeFormat.QR_CODE, 240, 240);
                picture = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            } catch (WriterException e) {
                throw new IOException(e);
            }
        } else if (namedImages.contains(name)) {
            picture = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = picture.createGraphics();
            graphics.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.5f, 0.85f));
            graphics.fillRect(0, 0, 160, 120);
            graphics.dispose();
        } else {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private String url(String base, String name) {
        if (name.isEmpty()) return "";
        namedImages.add(name);
        return base + "images/" + name + ".png";
    }

    private JsonObject gym(String id) {
        for (JsonElement gym : seed.getAsJsonArray("gyms")) if (text(gym, "id").equals(id)) return gym.getAsJsonObject();
        return null;
    }

    private Map<String, String> byEmail(String email) {
        for (Map<String, String> member : members.values()) if (member.get("email").equalsIgnoreCase(email)) return member;
        return null;
    }

    private static Map<String, String> newMember() {
        Map<String, String> member = new HashMap<>();
        for (String key : MEMBER_KEYS) member.put(key, "");
        for (String key : Arrays.asList("image", "joined")) member.put(key, "");
        member.put("approved", "1");
        member.put("deleted", "0");
        member.put("status", "1");
        member.put("purchase_package_status", "0");
        return member;
    }

    private Map<String, Object> withVersion(Map<String, Object> reply) {
        reply.put("version", text(seed, "version"));
        return reply;
    }

    /** A list reply, newest first; an empty list is an error with a message, as the screens expect. */
    private static Object list(List<?> rows) {
        List<Object> newestFirst = new ArrayList<>(rows);
        Collections.reverse(newestFirst);
        return rows.isEmpty() ? fail("No records found") : data(newestFirst);
    }

    private static Map<String, Object> data(Object data) {
        return of("error", false, "message", "", "data", data);
    }

    private static Map<String, Object> ok(String message) {
        return of("error", false, "message", message);
    }

    private static Map<String, Object> fail(String message) {
        return of("error", true, "message", message);
    }

    private static Map<String, Object> of(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String text(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String hash(String password) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
