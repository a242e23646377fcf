// MonitorServer: a stand-in for the monitor server that com.evdarel.mobile talks to over HTTP.
// It loads users, vehicles, terminal uploads and published app versions from a line-based data file
// (format in monitor-data.txt), answers every /BWJACMobileServer/mobile/<name>.do request (multipart or
// urlencoded POST, or GET query) with JSON computed from that data and the request, and serves the
// published app file at its softwareURL. State changes (passwords, controls, recalls) live in memory.
// Start: java stubs/MonitorServer.java DATAFILE PORT [PORT...]   (binds 127.0.0.1; 9002 app, 9105 demo, 8080 tests)
// In-process: MonitorServer.start(dataFile, ports...) returns the started servers; stop each with stop(0).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class MonitorServer {
    static final String API = "/BWJACMobileServer/mobile/";
    static final String V = "vehicleCtxtInfo.", S = "vehicleSMSContextInfo.", C = "vehicleCommandContxtInfo.",
            L = "loginCtxtInfo.";
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // Upload fields sent for every record (besides infoId, autoId, uploadTime, canMessageType) and their defaults;
    // 255/65535 are the terminal's "no value".
    static final Object[][] FIELDS = {{"connectType", 1}, {"autoKeyStatus", 0}, {"chargingStep", 0},
            {"totalMileage", 0}, {"vehicleSpeed", 0}, {"currentSOC", 255}, {"timeSourceType", 1}, {"tmSpeed", 0},
            {"longitude", 0.0}, {"latitude", 0.0}, {"gpsSpeed", 0.0}, {"gpsLocate", false}, {"alarm", false},
            {"bmsCopyright", 0}, {"autoErrorCode", 0L}, {"bmsErrorCode1", 0L}, {"bmsErrorCode2", 0L},
            {"bErrorCode1", 0L}, {"bErrorCode2", 0L}, {"airControllerStatus", 0}, {"reminderMileage", 65535},
            {"slowChargingTimeLeft", 65535}, {"fastChargingTimeLeft", 65535}, {"acONMileLeft", 65535},
            {"acOFFMileLeft", 65535}, {"chargePluginStatus", 0}, {"hotMrgModeState", 0}};
    static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        for (String n : "login modifyUserPassword".split(" ")) TYPES.put(n, 1);
        for (String n : "ById ByLicense ByTerminalPID".split(" ")) TYPES.put("queryAutoSummary" + n, 2);
        for (String n : "ByAutoId ByTerminalPID ByAutoLicense".split(" ")) TYPES.put("queryLatestSummaryReport" + n, 3);
        TYPES.put("queryAutoSummariesLikeTerminalPID", 4);
        TYPES.put("queryAutoSummariesLikeLicense", 5);
        for (String n : ("ByAutoLicense ByTerminalPID ByAutoLicenseCANMessageType ByTerminalPIDCANMessageType "
                + "ByAutoIdCANMessageTypeBetweenTime ByAutoIdBetweenTime").split(" "))
            TYPES.put("queryHistorySummariesReport" + n, 6);
        for (String n : ("makeVehicleAirConditionClosedMasked makeVehicleAirConditionTemperatureMasked "
                + "makeVehicleChargingMasked makeVehicleChargeDoneMasked makeVehicleDelayChargeMasked "
                + "makeVehicleReportMasked makeVehicleHeatMrgdMasked makeCancelVehicleHeatMrgdMasked").split(" "))
            TYPES.put(n, 11);
        TYPES.put("remoteSMSControl", 14);
        TYPES.put("queryUpgradeSoftwareByCurrentAppVersionCode", 31);
        TYPES.put("sendRecallCommand", 51);
        TYPES.put("getRemoteControlResponse", 52);
    }

    static final class User {
        final String name, realName;
        final int autoId;
        String password;
        boolean mustChange;

        User(String name, String password, String realName, int autoId, boolean mustChange) {
            this.name = name; this.password = password; this.realName = realName;
            this.autoId = autoId; this.mustChange = mustChange;
        }
    }

    record Vehicle(long id, String license, String pid, String sim, String protoName, String protoCode, String smsPwd) {}

    record Upload(long infoId, Vehicle v, LocalDateTime time, int can, Map<String, Object> f) {}

    record App(String version, String url, String desc, boolean forced, String release, byte[] bytes) {}

    record Control(Vehicle v, String phone, int type, String content) {}

    // Ends a request early with resultCode/resultDetailsCode (1 with 5/6: nothing found, 2 with 50: bad argument).
    static final class Fail extends RuntimeException {
        final int rc, detail;

        Fail(int detail) {
            super(null, null, false, false);
            this.rc = detail >= 50 ? 2 : 1; this.detail = detail;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Vehicle> vehicles = new ArrayList<>();
    final List<Upload> uploads = new ArrayList<>();
    final List<App> apps = new ArrayList<>();
    final List<Control> pending = new ArrayList<>();
    final List<String> recalls = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/MonitorServer.java DATAFILE PORT [PORT...]");
            System.exit(2);
        }
        int[] ports = new int[args.length - 1];
        for (int i = 1; i < args.length; i++) ports[i - 1] = Integer.parseInt(args[i]);
        start(args[0], ports);
    }

    public static List<HttpServer> start(String dataFile, int... ports) throws IOException {
        MonitorServer m = new MonitorServer(Path.of(dataFile));
        List<HttpServer> list = new ArrayList<>();
        for (int port : ports) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", m::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "monitor-" + port);
                t.setDaemon(true);
                return t;
            }));
            s.start();
            list.add(s);
            System.out.println("MonitorServer listening on 127.0.0.1:" + s.getAddress().getPort());
        }
        System.out.flush();
        return list;
    }

    // ---- data file ----

    MonitorServer(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\\|", -1);
            for (int i = 0; i < c.length; i++) c[i] = c[i].strip();
            try {
                switch (c[0]) {
                    case "user" -> {
                        need(c, 6);
                        if (users.containsKey(c[1])) throw new IllegalArgumentException("duplicate user " + c[1]);
                        users.put(c[1], new User(c[1], c[2], c[3], Integer.parseInt(c[4]), bool(c[5])));
                    }
                    case "vehicle" -> {
                        need(c, 8);
                        long id = Long.parseLong(c[1]);
                        if (c[3].isEmpty() || c[7].isEmpty()) throw new IllegalArgumentException("empty terminalPID or smsPassword");
                        for (Vehicle v : vehicles)
                            if (v.id == id || v.pid.equals(c[3])) throw new IllegalArgumentException("duplicate vehicle " + line);
                        vehicles.add(new Vehicle(id, c[2], c[3], c[4], c[5], c[6], c[7]));
                    }
                    case "upload" -> {
                        need(c, 5);
                        Vehicle v = vehicles.stream().filter(x -> x.pid.equals(c[1])).findFirst()
                                .orElseThrow(() -> new IllegalArgumentException("upload for undeclared terminal " + c[1]));
                        Map<String, Object> f = new LinkedHashMap<>();
                        for (Object[] d : FIELDS) f.put((String) d[0], d[1]);
                        for (String kv : c[4].isEmpty() ? new String[0] : c[4].split(",")) {
                            String[] p = kv.split("=", 2);
                            String k = p[0].strip();
                            if (p.length < 2 || !f.containsKey(k)) throw new IllegalArgumentException("bad upload field " + kv);
                            f.put(k, value(f.get(k), p[1].strip()));
                        }
                        uploads.add(new Upload(uploads.size() + 1, v, LocalDateTime.parse(c[2], TF), Integer.parseInt(c[3]), f));
                    }
                    case "app" -> {
                        need(c, 7);
                        if (version(c[1]) == null) throw new IllegalArgumentException("bad version " + c[1]);
                        LocalDateTime.parse(c[5], TF);
                        byte[] b;
                        if (c[6].matches("\\d+")) {
                            b = new byte[Integer.parseInt(c[6])];
                            for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
                        } else {
                            Path p = Path.of(c[6]);
                            b = Files.readAllBytes(p.isAbsolute() || file.getParent() == null ? p : file.getParent().resolve(p));
                        }
                        apps.add(new App(c[1], c[2].replaceFirst("^/+", ""), c[3], bool(c[4]), c[5], b));
                    }
                    default -> throw new IllegalArgumentException("unknown record kind " + c[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + n + ": " + e.getMessage(), e);
            }
        }
    }

    static void need(String[] c, int k) {
        if (c.length != k) throw new IllegalArgumentException(c[0] + " needs " + k + " fields, got " + c.length);
    }

    static boolean bool(String s) {
        if (s.equals("true") || s.equals("1")) return true;
        if (s.equals("false") || s.equals("0")) return false;
        throw new IllegalArgumentException("not a boolean: " + s);
    }

    static Object value(Object def, String s) {
        if (def instanceof Integer) return Integer.parseInt(s);
        if (def instanceof Long) return Long.parseLong(s);
        if (def instanceof Boolean) return bool(s);
        double d = Double.parseDouble(s);
        if (!Double.isFinite(d)) throw new IllegalArgumentException("not finite: " + s);
        return d;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API) && path.endsWith(".do")) {
                Map<String, String> p = params(ex);
                String json;
                synchronized (this) {
                    json = answer(path.substring(API.length(), path.length() - 3), p);
                }
                if (json == null) send(ex, 404, "text/plain", "no such action\n".getBytes(UTF_8));
                else send(ex, 200, "application/json;charset=UTF-8", json.getBytes(UTF_8));
                return;
            }
            String raw = ex.getRequestURI().toString().replaceFirst("[?#].*", ""), rel = decode(raw).replaceFirst("^/+", "");
            for (App a : apps)
                if (a.url.equals(rel)) {
                    send(ex, 200, "application/vnd.android.package-archive", a.bytes);
                    return;
                }
            send(ex, 404, "text/plain", "not found\n".getBytes(UTF_8));
        } catch (Exception e) {
            System.out.println("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", ("server error: " + e + "\n").getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
        }
    }

    // Query string first, then the body (multipart/form-data or urlencoded) on top.
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), m);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(body, ct, m);
        else if (body.length > 0) form(new String(body, UTF_8), m);
        return m;
    }

    static void form(String q, Map<String, String> m) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?"),
            NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\""),
            CHARSET = Pattern.compile("(?i)charset=\"?([\\w.:-]+)");

    static void multipart(byte[] body, String ct, Map<String, String> m) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1).strip()))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), v = part.substring(h + 4);
            Matcher n = NAME.matcher(head);
            if (!n.find()) continue;
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            Charset cs = UTF_8;
            Matcher cm = CHARSET.matcher(head);
            try {
                if (cm.find()) cs = Charset.forName(cm.group(1));
            } catch (IllegalArgumentException ignored) {
            }
            m.put(new String(n.group(1).getBytes(ISO_8859_1), UTF_8), new String(v.getBytes(ISO_8859_1), cs));
        }
    }

    // ---- answers ----

    String answer(String name, Map<String, String> p) {
        Integer type = TYPES.get(name);
        if (type == null) return null;
        Map<String, Object> r;
        try {
            r = compute(name, p);
        } catch (Fail f) {
            r = codes(f.rc, f.detail);
            if (type == 31) upgradeFields(r, null);
        }
        System.out.println(name + " -> " + r.get("resultCode") + "/" + r.get("resultDetailsCode"));
        return json(Map.of("resultTypper", map("objectType", type, "typedObject", r)));
    }

    Map<String, Object> compute(String name, Map<String, String> p) {
        if (name.startsWith("make")) return masked(name, p);
        if (name.startsWith("queryHistorySummariesReport")) return history(name, p);
        switch (name) {
            case "login": {
                String n = req(p, L + "userName"), pw = req(p, L + "userPassword");
                User u = users.get(n);
                if (u == null || !u.password.equals(pw)) throw new Fail(5);
                return login(u, u.mustChange ? 0 : 1);
            }
            case "modifyUserPassword": {
                String n = req(p, L + "userName"), pw = req(p, L + "userPassword"), np = req(p, L + "newUserPassword");
                User u = users.get(n);
                if (u == null || !u.password.equals(pw)) throw new Fail(5);
                u.password = np;
                u.mustChange = false;
                return login(u, 1);
            }
            case "queryUpgradeSoftwareByCurrentAppVersionCode": {
                int[] cur = version(req(p, "mobileClientCtxtInfo.clientAppVersionCode"));
                if (cur == null) throw new Fail(50);
                App a = apps.stream().max((x, y) -> compare(version(x.version), version(y.version))).orElse(null);
                boolean newer = a != null && compare(version(a.version), cur) > 0;
                return upgradeFields(codes(1, newer ? 4 : 1), a);
            }
            case "queryAutoSummariesLikeLicense":
            case "queryAutoSummariesLikeTerminalPID": {
                int[] pg = paging(p);
                boolean byLic = name.endsWith("License");
                String q = Objects.requireNonNullElse(opt(p, V + (byLic ? "autoLicense" : "terminalPID")), "").toLowerCase(Locale.ROOT);
                List<Object> l = new ArrayList<>();
                for (Vehicle v : vehicles)
                    if ((byLic ? v.license : v.pid).toLowerCase(Locale.ROOT).contains(q)) l.add(summary(v));
                return page(pg, l);
            }
            case "queryAutoSummaryById":
            case "queryAutoSummaryByLicense":
            case "queryAutoSummaryByTerminalPID": {
                Map<String, Object> r = codes(1, 4);
                r.putAll(summary(vehicle(name, p)));
                return r;
            }
            case "queryLatestSummaryReportByAutoId":
            case "queryLatestSummaryReportByTerminalPID":
            case "queryLatestSummaryReportByAutoLicense": {
                List<Upload> l = uploadsOf(vehicle(name, p), u -> true);
                if (l.isEmpty()) throw new Fail(5);
                Map<String, Object> r = codes(1, 4);
                r.putAll(upload(l.get(0)));
                return r;
            }
            case "sendRecallCommand": {
                long times = num(p, C + "recallTimes", 0, Integer.MAX_VALUE), slice = num(p, C + "recallTimeSlice", 0, Integer.MAX_VALUE);
                Vehicle v = byPid(req(p, C + "terminalPID"));
                recalls.add(v.pid + " times=" + times + " slice=" + slice + " at " + LocalDateTime.now().format(TF));
                System.out.println("recall recorded for terminal " + recalls.get(recalls.size() - 1));
                return codes(1, 4);
            }
            case "remoteSMSControl": {
                String phone = phone(p);
                int type = (int) num(p, S + "controlSMSType", 0, Integer.MAX_VALUE);
                if (type != 72 && type != 74 && type != 77) throw new Fail(50);
                String content = req(p, S + "smsContent");
                Vehicle v = byPid(req(p, S + "devicePID"));
                pending.add(new Control(v, phone, type, content));
                System.out.println("control " + type + " '" + content + "' recorded for terminal " + v.pid + " from " + phone);
                return codes(1, 4);
            }
            case "getRemoteControlResponse": {
                String phone = phone(p);
                Vehicle v = byPid(req(p, S + "devicePID"));
                List<Object> out = new ArrayList<>();
                for (Iterator<Control> it = pending.iterator(); it.hasNext(); ) {
                    Control c = it.next();
                    if (c.v != v || !c.phone.equals(phone)) continue;
                    it.remove();
                    String kind = c.type == 72 ? "charge" : c.type == 74 ? "aircondition" : "order";
                    out.add(map("terminalPID", v.pid, "responseString",
                            v.smsPwd + "," + kind + "," + c.content.toLowerCase(Locale.ROOT) + ",ok"));
                }
                return page(new int[]{1, Math.max(1, out.size())}, out);
            }
            default:
                throw new IllegalStateException(name);
        }
    }

    Map<String, Object> login(User u, int rc) {
        Map<String, Object> r = codes(rc, 4);
        r.put("realName", u.realName);
        r.put("mobileAutoId", u.autoId);
        return r;
    }

    static Map<String, Object> upgradeFields(Map<String, Object> r, App a) {
        r.put("softwareURL", a == null ? "" : a.url);
        r.put("appDescription", a == null ? "" : a.desc);
        r.put("appVersionCode", a == null ? "" : a.version);
        r.put("forcedUpgrade", a != null && a.forced);
        r.put("releaseTime", a == null ? "" : a.release);
        return r;
    }

    // The SMS text the terminal expects: "<vehicle's sms password>,<command>[,args]".
    Map<String, Object> masked(String name, Map<String, String> p) {
        String cmd = switch (name) {
            case "makeVehicleAirConditionClosedMasked" -> "stpac";
            case "makeVehicleAirConditionTemperatureMasked" -> "ac," + num(p, S + "temperature", 0, 30);
            case "makeVehicleChargingMasked" -> "chg";
            case "makeVehicleChargeDoneMasked" -> "stpchg";
            case "makeVehicleDelayChargeMasked" -> "dchg," + num(p, S + "delaySeconds", 0, Integer.MAX_VALUE);
            case "makeVehicleReportMasked" -> "query";
            case "makeCancelVehicleHeatMrgdMasked" -> "stphmrg";
            default -> {
                if (opt(p, S + "delaySeconds") == null) yield "hmrg";
                String level = opt(p, S + "level");
                if (level != null && !level.matches("[A-Za-z0-9]+")) throw new Fail(50);
                yield "hmrg," + num(p, S + "delaySeconds", 0, Integer.MAX_VALUE) + (level == null ? "" : "," + level);
            }
        };
        Vehicle v = byPid(req(p, S + "devicePID"));
        Map<String, Object> r = codes(1, 4);
        r.put("maskSMSContent", v.smsPwd + "," + cmd);
        return r;
    }

    Map<String, Object> history(String name, Map<String, String> p) {
        int[] pg = paging(p);
        Integer can = name.contains("CANMessageType") ? (int) num(p, V + "canMessageType", Integer.MIN_VALUE, Integer.MAX_VALUE) : null;
        LocalDateTime b = null, e = null;
        if (name.endsWith("BetweenTime")) {
            b = time(req(p, V + "beginTime"), " 00:00:00");
            e = time(req(p, V + "endTime"), " 23:59:59");
            if (b.isAfter(e)) throw new Fail(50);
        }
        LocalDateTime from = b, to = e;
        List<Object> l = new ArrayList<>();
        for (Upload u : uploadsOf(vehicle(name, p), u -> (can == null || u.can == can)
                && (from == null || (!u.time.isBefore(from) && !u.time.isAfter(to)))))
            l.add(upload(u));
        return page(pg, l);
    }

    // Which key names the vehicle follows from the action name: ...ById/ByAutoId..., ...License..., else terminal PID.
    Vehicle vehicle(String name, Map<String, String> p) {
        if (name.contains("ById") || name.contains("ByAutoId")) {
            long id = num(p, V + "autoID", Long.MIN_VALUE, Long.MAX_VALUE);
            return find(v -> v.id == id);
        }
        if (name.contains("License")) {
            String lic = req(p, V + "autoLicense");
            return find(v -> v.license.equalsIgnoreCase(lic));
        }
        return byPid(req(p, V + "terminalPID"));
    }

    Vehicle byPid(String pid) {
        return find(v -> v.pid.equals(pid));
    }

    Vehicle find(Predicate<Vehicle> f) {
        return vehicles.stream().filter(f).findFirst().orElseThrow(() -> new Fail(6));
    }

    List<Upload> uploadsOf(Vehicle v, Predicate<Upload> f) {
        List<Upload> l = new ArrayList<>();
        for (Upload u : uploads) if (u.v == v && f.test(u)) l.add(u);
        l.sort(Comparator.comparing(Upload::time).thenComparingLong(Upload::infoId).reversed());
        return l;
    }

    static Map<String, Object> summary(Vehicle v) {
        return map("autoID", v.id, "autoLicense", v.license, "simCode", v.sim, "terminalPID", v.pid,
                "protocolName", v.protoName, "protocolCode", v.protoCode);
    }

    static Map<String, Object> upload(Upload u) {
        Map<String, Object> m = map("infoId", u.infoId, "autoId", u.v.id, "uploadTime", u.time.format(TF),
                "canMessageType", u.can);
        m.putAll(u.f);
        return m;
    }

    // Slice of the whole list for {pageNo, pageSize}; an empty list means nothing was found (detail 5).
    static Map<String, Object> page(int[] pg, List<Object> all) {
        if (all.isEmpty()) throw new Fail(5);
        long from = (long) (pg[0] - 1) * pg[1];
        Map<String, Object> r = codes(1, 4);
        r.put("pageNo", pg[0]);
        r.put("pageSize", pg[1]);
        r.put("itemCount", all.size());
        r.put("resultList", from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + pg[1])));
        return r;
    }

    // ---- arguments (a missing or malformed one gives detail 50; absent paging defaults to page 1 of 10) ----

    static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? null : v.strip();
    }

    static String req(Map<String, String> p, String key) {
        String v = opt(p, key);
        if (v == null || v.isEmpty()) throw new Fail(50);
        return v;
    }

    static long num(Map<String, String> p, String key, long min, long max) {
        try {
            long n = Long.parseLong(req(p, key));
            if (n < min || n > max) throw new Fail(50);
            return n;
        } catch (NumberFormatException e) {
            throw new Fail(50);
        }
    }

    static int[] paging(Map<String, String> p) {
        String pre = V + "pageArgument.";
        int no = opt(p, pre + "pageNo") == null ? 1 : (int) num(p, pre + "pageNo", 1, Integer.MAX_VALUE);
        int size = opt(p, pre + "pageSize") == null ? 10 : (int) num(p, pre + "pageSize", 1, 1000);
        return new int[]{no, size};
    }

    static String phone(Map<String, String> p) {
        String phone = req(p, S + "phoneNumber");
        if (!phone.matches("\\+?\\d{11,15}")) throw new Fail(50);
        return phone;
    }

    // Accepts "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or a bare date (completed with dayEdge).
    static LocalDateTime time(String s, String dayEdge) {
        s = s.replace('T', ' ');
        if (s.length() == 10) s += dayEdge;
        else if (s.length() == 16) s += ":00";
        try {
            return LocalDateTime.parse(s, TF);
        } catch (DateTimeParseException e) {
            throw new Fail(50);
        }
    }

    // Dotted version as numbers ("1.2-beta" -> 1.2); null when it holds no digits at all.
    static int[] version(String s) {
        String[] parts = s.split("\\.");
        int[] v = new int[parts.length];
        boolean any = false;
        for (int i = 0; i < parts.length; i++) {
            Matcher m = Pattern.compile("^\\d{1,9}").matcher(parts[i].strip());
            if (m.find()) {
                v[i] = Integer.parseInt(m.group());
                any = true;
            }
        }
        return any ? v : null;
    }

    static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- JSON output ----

    static Map<String, Object> codes(int rc, int detail) {
        return map("resultCode", rc, "resultDetailsCode", detail);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            for (Map.Entry<?, ?> e : m.entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof Collection<?> c) {
            sb.append('[');
            for (Object x : c) sb.append(sb.length() > 1 ? "," : "").append(json(x));
            return sb.append(']').toString();
        }
        if (!(o instanceof String s)) return String.valueOf(o);
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
