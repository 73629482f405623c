/*
 * Replacement server for the app's web API (../shared/API.md), which can't be had here: the JDK's
 * own HTTPS server on port 443 of the loopback address, answering /api/NAME for each of the app's
 * hosts (stubs/hosts maps them here). Its certificate is self-signed, for those hosts, made once by
 * the JDK's keytool into target/stub-api.p12, which the tests trust (pom.xml's argLine). Its data
 * lives in memory, seeded with the states and cities of stubs/states.csv; every answer is worked
 * out from what was sent and stored.
 * Run from the project's root: java stubs/ApiServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    public static final List<Map<String, String>> states = new ArrayList<>(), cities = new ArrayList<>(),
            mrs = new ArrayList<>(), visits = new ArrayList<>(), history = new ArrayList<>();
    public static final Map<String, byte[]> photos = new HashMap<>();
    static final Random random = new Random();
    static int nextId = 1;
    static final Path keyStore = Paths.get("target", "stub-api.p12");
    static final char[] password = "changeit".toCharArray();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API server listening on 127.0.0.1:443");
    }

    public static void start() throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        seed();
        server.createContext("/api/", ApiServer::handle);
        server.start();
    }

    static SSLContext tls() throws IOException {
        try {
            if (!Files.exists(keyStore)) {
                StringBuilder names = new StringBuilder("SAN=dns:localhost");
                for (String line : Files.readAllLines(Paths.get("stubs", "hosts"))) {
                    String[] f = line.trim().split("\\s+");
                    if (line.startsWith("#")) {
                        continue;
                    }
                    for (int i = 1; i < f.length; i++) {
                        names.append(",dns:").append(f[i]);
                    }
                }
                Files.createDirectories(keyStore.getParent());
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", new String(password),
                        "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=API stand-in",
                        "-ext", names.toString()).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make " + keyStore);
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Lines of states.csv: state id, name, country id, then its cities separated by '|'. */
    static void seed() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "states.csv"))) {
            String[] f = line.split(",");
            if (line.startsWith("#") || f.length < 4) {
                continue;
            }
            states.add(row("id", f[0], "name", f[1], "country_id", f[2]));
            for (String city : f[3].split("\\|")) {
                cities.add(row("id", String.valueOf(cities.size() + 1), "city", city, "state_id", f[0]));
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> p = new HashMap<>();
        byte[] photo = null;
        form(exchange.getRequestURI().getRawQuery(), p);
        byte[] body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            photo = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        Map<String, Object> answer;
        synchronized (ApiServer.class) {
            answer = answer(name, p, photo);
        }
        byte[] out = json(answer == null ? msg("No such call: " + name) : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static Map<String, Object> answer(String name, Map<String, String> p, byte[] photo) {
        Map<String, String> mr;
        switch (name) {
            case "StateList":
                return list(states);
            case "allCities":
                return list(select(cities, "state_id", p.get("id")));
            case "register":
                if (missing(p, "username", "mobile", "email", "address", "password", "confirm_pass", "state", "city")) {
                    return msg("Please provide all required fields");
                }
                if (find(mrs, "mobile", p.get("mobile")) != null) {
                    return msg("Mobile No already register");
                }
                if (!p.get("password").equals(p.get("confirm_pass"))) {
                    return msg("Password does not match");
                }
                mr = row("id", id(), "username", p.get("username"), "mobile", p.get("mobile"), "email", p.get("email"),
                        "address", p.get("address"), "password", p.get("password"), "state", p.get("state"),
                        "city", p.get("city"), "otp", otp(), "verified", "no");
                mrs.add(mr);
                return msg("Registration Successfully", "otp", mr.get("otp"));
            case "verifyOtp":
                mr = find(mrs, "mobile", p.get("mobile"));
                if (mr == null || !mr.get("otp").equals(p.get("otp"))) {
                    return msg("Invalid otp");
                }
                mr.put("verified", "yes");
                return msg("Mobile otp verification is Successfully");
            case "resendOtp":
                mr = find(mrs, "mobile", p.get("mobile"));
                if (mr == null) {
                    return msg("Mobile No not registered");
                }
                mr.put("otp", otp());
                return msg("Resend otp Successfully", "otp", mr.get("otp"));
            case "forgetPassword":
                mr = find(mrs, "mobile", p.get("mobile"));
                if (mr == null) {
                    return msg("Mobile No not registered");
                }
                if (missing(p, "password") || !p.get("password").equals(p.get("confirm_pass"))) {
                    return msg("Password does not match");
                }
                mr.put("password", p.get("password"));
                return msg("password changed Successfully ");
            case "login":
                mr = find(mrs, "mobile", p.get("mobile"));
                if (mr == null || !mr.get("password").equals(p.get("password"))) {
                    return msg("Invalid mobile number or password");
                }
                if (!mr.get("verified").equals("yes")) {
                    return msg("Mobile number is not verified");
                }
                return msg("Login Successfully", "data", Arrays.asList(profile(mr)));
            case "updateprofileEdit":
                mr = find(mrs, "id", p.get("player_id"));
                return list(mr == null ? new ArrayList<Map<String, String>>() : Arrays.asList(profile(mr)));
            case "updateprofile":
                mr = find(mrs, "id", p.get("id"));
                if (mr == null || missing(p, "name", "mob", "email", "address")) {
                    return msg("Please provide all required fields");
                }
                Map<String, String> other = find(mrs, "mobile", p.get("mob"));
                if (other != null && other != mr) {
                    return msg("Mobile No already register");
                }
                mr.putAll(row("username", p.get("name"), "mobile", p.get("mob"), "email", p.get("email"), "address", p.get("address")));
                return msg("profile updated successfully");
            case "addVisitMr":
                if (missing(p, "mr_id", "date", "drname", "h_name", "h_address") || find(mrs, "id", p.get("mr_id")) == null) {
                    return msg("Please provide all required fields");
                }
                visits.add(row("id", id(), "mr_id", p.get("mr_id"), "drname", p.get("drname"), "h_name", p.get("h_name"),
                        "h_address", p.get("h_address"), "date", p.get("date"), "status", "New", "action", "New", "km", "0",
                        "comment", "", "time", "", "from_address", "", "to_address", ""));
                return msg("Visit Added Successfully");
            case "TodayVisitInfoDeatils":
                return list(select(select(visits, "mr_id", p.get("mr_id")), "status", "New"));
            case "PendingVisitInfoDeatils":
                return list(select(select(visits, "mr_id", p.get("mr_id")), "status", "Pending"));
            case "CompleteVisitInfoDeatils":
                return list(select(select(visits, "mr_id", p.get("mr_id")), "status", "Completed"));
            case "MrHistory":
                return list(select(history, "mr_id", p.get("mr_id")));
            case "addReport":
                String kind = String.valueOf(p.get("comment"));
                List<Map<String, String>> rows = kind.equals("Todays")
                        ? select(visits, "mr_id", p.get("mr_id")) : select(select(history, "mr_id", p.get("mr_id")), "action", kind);
                List<Map<String, String>> inRange = new ArrayList<>();
                for (Map<String, String> r : rows) {
                    if (day(r.get("date")) >= day(p.get("from_date")) && day(r.get("date")) <= day(p.get("to_date"))) {
                        inRange.add(r);
                    }
                }
                return list(inRange);
            case "uploadVisitImage":
                Map<String, String> visit = find(select(visits, "mr_id", p.get("mr_id")), "id", p.get("infoid"));
                if (visit == null || photo == null || missing(p, "action", "km", "date", "time")
                        || !p.get("action").matches("Completed|Pending") || !p.get("km").matches("[0-9]+(\\.[0-9]+)?")) {
                    return msg("Please provide all required fields");
                }
                visit.putAll(row("action", p.get("action"), "status", p.get("action"), "km", p.get("km"),
                        "comment", String.valueOf(p.get("comment")), "from_address", String.valueOf(p.get("from_address")),
                        "to_address", String.valueOf(p.get("to_address"))));
                photos.put(visit.get("id"), photo);
                Map<String, String> entry = new LinkedHashMap<>(visit);
                entry.putAll(row("date", p.get("date"), "time", p.get("time")));
                history.add(entry);
                return msg("Visit Updated Successfully");
            default:
                return null;
        }
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static Map<String, String> profile(Map<String, String> mr) {
        return row("id", mr.get("id"), "username", mr.get("username"), "mobile", mr.get("mobile"),
                "email", mr.get("email"), "address", mr.get("address"));
    }

    static Map<String, Object> msg(String msg, Object... more) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", msg);
        for (int i = 0; i < more.length; i += 2) {
            answer.put((String) more[i], more[i + 1]);
        }
        return answer;
    }

    static Map<String, Object> list(List<Map<String, String>> rows) {
        return rows.isEmpty() ? msg("Records Not Found") : msg("Records Found", "data", rows);
    }

    static List<Map<String, String>> select(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> selected = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value)) {
                selected.add(r);
            }
        }
        return selected;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = select(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean missing(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static String id() {
        return String.valueOf(nextId++);
    }

    static String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /** yyyy-M-d, with or without a time after it, as the number yyyymmdd; 0 when it isn't a date. */
    static int day(String date) {
        Matcher m = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(String.valueOf(date));
        return m.find() ? Integer.parseInt(m.group(1)) * 10000 + Integer.parseInt(m.group(2)) * 100 + Integer.parseInt(m.group(3)) : 0;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void form(String encoded, Map<String, String> p) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text parts in p and returns the bytes of the file part, or null when there is none. */
    static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0))
                    .getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                file = value;
            } else {
                p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static String json(Object value) {
        StringBuilder s = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                s.append(s.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return s.length() == 0 ? "{}" : s.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                s.append(s.length() == 0 ? "[" : ",").append(json(item));
            }
            return s.length() == 0 ? "[]" : s.append(']').toString();
        }
        for (char c : String.valueOf(value).toCharArray()) {
            s.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + s + "\"";
    }
}
