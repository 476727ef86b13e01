/*
 * Stand-in for the club's JSON server (hjiUrl), which cannot be had here. It answers what the app
 * sends (see ../shared/API.md): api/api.php by mode, the picture upload, the members' pictures, the
 * pages the app opens, and the released version name that a store page would give. Everything is
 * computed from its data, seeded from seed.json beside this file and changed by the requests.
 * It listens on loopback at the port that R.string.hjiUrl names.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HjiServer {
    public static final int PORT = 8089;
    static final int PAGE = 30;
    static final String[] MEMBER_FIELDS = {"member_name", "member_pic", "member_corporate_title", "member_company",
            "member_company_position", "member_phone", "member_tel", "member_company_address", "member_company_tel",
            "member_company_tel_backup", "member_company_fax", "member_company_url", "member_email",
            "member_company_service"};
    static final String[] ACTIVITY_FIELDS = {"activities_id", "activities_name", "activities_date",
            "activities_starttime", "activities_endtime", "activities_meal", "activities_addr",
            "activities_sign_up_status"};

    static final Map<String, String> BLANK_ACTIVITY = blank(ACTIVITY_FIELDS, "is_sign_up", "2", "is_read", "0");
    static final Map<String, String> BLANK_MEMBER = blank(MEMBER_FIELDS, "member_id", "", "member_memo", "", "common_status", "0");

    private static HjiServer running;

    private final HttpServer http;
    private final File seedDir;
    private final File uploadDir;
    private final Gson gson = new Gson();
    private Data data;

    /** The stored data; the seed file has the same shape. */
    public static class Data {
        public String platform_id;
        public String released_version;
        public Map<String, String> pages;
        public List<Map<String, String>> departments;
        public List<Map<String, String>> members;
        public List<Map<String, String>> activities;
        public List<Map<String, String>> sign_ups;
        public Map<String, List<String>> favourites;
        public Set<String> reads;
        public List<Map<String, String>> reactions = new ArrayList<>();
        /** While set, the api/ scripts fail as a broken server does: HTTP 500 with no JSON. */
        public boolean failing;
    }

    private HjiServer(File seedDir) throws IOException {
        this.seedDir = seedDir;
        this.uploadDir = Files.createTempDirectory("hji-upload").toFile();
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server, or, when it runs already in this process, puts its data back to the seed. */
    public static synchronized HjiServer start() throws IOException {
        if (running == null) {
            running = new HjiServer(new File(System.getProperty("hji.seed", "stubs/server")));
        } else {
            running.load();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("hji server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    private synchronized void load() throws IOException {
        String seed = new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        data = gson.fromJson(seed, Data.class);
        for (File file : uploadDir.listFiles()) {
            file.delete();
        }
    }

    /** The stored data, for tests that check or set what a job reads and changes. */
    public synchronized Data data() {
        return data;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                if (data.failing && path.startsWith("/api/")) {
                    send(exchange, 500, "text/plain", "internal server error");
                } else if (path.equals("/api/api.php")) {
                    JsonObject request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    send(exchange, 200, "application/json", gson.toJson(api(request)));
                } else if (path.equals("/api/upload_iOS.php")) {
                    send(exchange, 200, "application/json", gson.toJson(upload(exchange.getRequestHeaders().getFirst("Content-Type"), body)));
                } else if (path.startsWith("/Upload/Member/")) {
                    String name = new File(path.substring("/Upload/Member/".length())).getName();
                    File file = new File(uploadDir, name).exists() ? new File(uploadDir, name) : new File(seedDir, "pictures/" + name);
                    if (file.isFile()) {
                        send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "no such picture");
                    }
                } else if (path.equals("/store/version.php")) {
                    send(exchange, 200, "text/plain", data.released_version);
                } else {
                    String page = page(path, query);
                    send(exchange, page == null ? 404 : 200, "text/html", page == null ? "not found" : page);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return result;
    }

    // ---- api.php ----

    private Map<String, Object> api(JsonObject request) {
        String mode = text(request, "mode");
        String memberId = text(request, "member_id");
        Map<String, String> member = find(data.members, "member_id", memberId);
        Map<String, String> activity = find(data.activities, "activities_id", text(request, "activities_id"));
        int offset = request.has("table_count") ? Integer.parseInt(text(request, "table_count")) : 0;
        boolean platform = data.platform_id.equals(text(request, "platform_id"));
        Map<String, Object> reply = new LinkedHashMap<>();
        String status = "200";
        switch (mode) {
            case "A0":
                Map<String, String> login = find(data.members, "member_user", text(request, "member_user"));
                if (platform && login != null && login.get("member_pwd").equals(text(request, "member_pwd"))) {
                    reply.put("member_id", login.get("member_id"));
                } else {
                    status = "1005";
                }
                break;
            case "A2":
                status = find(data.members, "member_user", text(request, "member_user")) == null ? "1005" : "200";
                break;
            case "B0":
            case "D0":
                reply.put("activities", page(activityRows(memberId), mode.equals("B0") ? 0 : offset, BLANK_ACTIVITY));
                break;
            case "C0":
                int unread = 0;
                for (Map<String, String> row : data.activities) {
                    unread += data.reads.contains(memberId + "|" + row.get("activities_id")) ? 0 : 1;
                }
                reply.put("activities_count", String.valueOf(unread));
                reply.put("notify_count", member == null ? "0" : member.get("notify_count"));
                reply.put("is_no_permission", member == null ? "1" : "0");
                break;
            case "D1":
                if (member == null || activity == null || !activity.get("activities_sign_up_status").equals("1")) {
                    status = "1006";
                } else if (signUp(memberId, activity.get("activities_id")) != null) {
                    status = "1009";
                } else {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("member_id", memberId);
                    row.put("activities_id", activity.get("activities_id"));
                    for (String key : new String[]{"people_count", "meal", "foraging_count", "vegan_count", "memo"}) {
                        row.put(key, text(request, "rel_activities_member_" + key));
                    }
                    data.sign_ups.add(row);
                }
                break;
            case "D2":
                if (member == null || activity == null) {
                    status = "1006";
                } else {
                    data.reads.add(memberId + "|" + activity.get("activities_id"));
                }
                break;
            case "D3":
                Map<String, String> signUp = activity == null ? null : signUp(memberId, activity.get("activities_id"));
                status = signUp != null && data.sign_ups.remove(signUp) ? "200" : "1006";
                break;
            case "E0":
                reply.put("member", page(memberRows(data.members, memberId), offset, BLANK_MEMBER));
                break;
            case "E1":
                List<Map<String, String>> favourites = new ArrayList<>();
                for (String id : data.favourites.getOrDefault(memberId, new ArrayList<>())) {
                    favourites.add(find(data.members, "member_id", id));
                }
                reply.put("member", page(memberRows(favourites, memberId), offset, BLANK_MEMBER));
                break;
            case "E2":
                reply.put("member", page(memberRows(search(request.get("search_status").getAsInt(), text(request, "search_s")), memberId), offset, BLANK_MEMBER));
                break;
            case "E3":
                if (member == null) {
                    status = "1010";
                } else {
                    for (String key : MEMBER_FIELDS) {
                        reply.put(key, member.get(key));
                    }
                }
                break;
            case "E4":
                reply.put("department", data.departments);
                break;
            case "E10":
            case "E11":
                String common = text(request, "common_member_id");
                List<String> list = data.favourites.computeIfAbsent(memberId, k -> new ArrayList<>());
                if (mode.equals("E10") && member != null && find(data.members, "member_id", common) != null) {
                    if (!list.contains(common)) {
                        list.add(common);
                    }
                } else if (!(mode.equals("E11") && list.remove(common))) {
                    status = "1010";
                }
                break;
            case "E12":
                if (member == null) {
                    status = "1006";
                } else {
                    member.put("click_count", String.valueOf(Integer.parseInt(member.getOrDefault("click_count", "0")) + 1));
                }
                break;
            case "E13":
                String newPassword = text(request, "member_pwd");
                if (member == null || newPassword.isEmpty()) {
                    status = "1006";
                } else if (!member.get("member_pwd").equals(text(request, "member_pwd_old"))) {
                    status = "1011";
                } else {
                    member.put("member_pwd", newPassword);
                }
                break;
            case "E14":
                if (member == null) {
                    status = "1006";
                } else {
                    for (String key : MEMBER_FIELDS) {
                        if (request.has(key) && !(key.equals("member_pic") && text(request, key).isEmpty())) {
                            member.put(key, text(request, key));
                        }
                    }
                }
                break;
            case "R0":
                String content = text(request, "reaction_content");
                if (!platform || content.isEmpty()) {
                    status = "1006";
                } else {
                    Map<String, String> reaction = new LinkedHashMap<>();
                    for (String key : request.keySet()) {
                        reaction.put(key, text(request, key));
                    }
                    data.reactions.add(reaction);
                }
                break;
            default:
                status = "1006";
        }
        reply.put("status_code", status);
        return reply;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, String> signUp(String memberId, String activityId) {
        for (Map<String, String> row : data.sign_ups) {
            if (row.get("member_id").equals(memberId) && row.get("activities_id").equals(activityId)) {
                return row;
            }
        }
        return null;
    }

    /** Activities newest first, with this member's sign-up and read state. */
    private List<Map<String, String>> activityRows(String memberId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> activity : data.activities) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String key : ACTIVITY_FIELDS) {
                row.put(key, activity.get(key));
            }
            row.put("is_sign_up", signUp(memberId, activity.get("activities_id")) != null ? "1" : "2");
            row.put("is_read", data.reads.contains(memberId + "|" + activity.get("activities_id")) ? "1" : "0");
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("activities_date")).reversed());
        return rows;
    }

    private List<Map<String, String>> memberRows(List<Map<String, String>> members, String memberId) {
        List<String> favourites = data.favourites.getOrDefault(memberId, new ArrayList<>());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> member : members) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("member_id", member.get("member_id"));
            for (String key : MEMBER_FIELDS) {
                row.put(key, member.get(key));
            }
            row.put("member_memo", member.getOrDefault("member_memo", ""));
            row.put("common_status", favourites.contains(member.get("member_id")) ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    /** Status 1: keyword in name, company, title, position or phones; 2: department code; 3: address. */
    private List<Map<String, String>> search(int searchStatus, String words) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> member : data.members) {
            boolean match;
            if (searchStatus == 2) {
                match = member.get("department_code").equals(words);
            } else if (searchStatus == 3) {
                match = member.get("member_company_address").contains(words);
            } else {
                match = false;
                for (String key : new String[]{"member_name", "member_company", "member_corporate_title", "member_company_position", "member_phone", "member_tel"}) {
                    match |= member.get(key).contains(words);
                }
            }
            if (match) {
                found.add(member);
            }
        }
        return found;
    }

    /** Up to 30 rows from the offset; with none, the blank row (its id is "": the app's "no data"). */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, int offset, Map<String, String> blank) {
        if (offset < rows.size()) {
            return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + PAGE)));
        }
        List<Map<String, String>> result = new ArrayList<>();
        result.add(blank);
        return result;
    }

    /** A row whose fields are all "", but for the given key and value pairs. */
    private static Map<String, String> blank(String[] fields, String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : fields) {
            row.put(key, "");
        }
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    // ---- upload ----

    /** Stores each "file[]" part of a multipart body under a new name; answers the names in img_ary. */
    private Map<String, Object> upload(String contentType, byte[] body) throws IOException {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        List<String> names = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file[]\"")) {
                String original = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String name = "member_" + System.nanoTime() + original.substring(Math.max(0, original.lastIndexOf('.')));
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                Files.write(new File(uploadDir, name).toPath(), content);
                names.add(name);
            }
            start = next;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("img_ary", names);
        reply.put("other_ary", new ArrayList<String>());
        return reply;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- pages ----

    private String page(String path, Map<String, String> query) {
        switch (path) {
            case "/rwd/activities/index.php": {
                Map<String, String> activity = find(data.activities, "activities_id", query.getOrDefault("Activities_Id", ""));
                return activity == null ? null : html(activity.get("activities_name"),
                        "<p>" + activity.get("activities_date") + " " + activity.get("activities_starttime") + "~"
                                + activity.get("activities_endtime") + "</p><p>" + activity.get("activities_addr") + "</p><p>"
                                + activity.get("activities_content") + "</p>");
            }
            case "/rwd/activities/sign_up_list.php": {
                Map<String, String> activity = find(data.activities, "activities_id", query.getOrDefault("Activities_Id", ""));
                if (activity == null || !data.platform_id.equals(query.get("Platform_id"))) {
                    return null;
                }
                StringBuilder rows = new StringBuilder("<table><tr><th>姓名</th><th>人數</th><th>葷</th><th>素</th><th>備註</th></tr>");
                for (Map<String, String> signUp : data.sign_ups) {
                    if (signUp.get("activities_id").equals(activity.get("activities_id"))) {
                        rows.append("<tr><td>").append(find(data.members, "member_id", signUp.get("member_id")).get("member_name"))
                                .append("</td><td>").append(signUp.get("people_count")).append("</td><td>").append(signUp.get("foraging_count"))
                                .append("</td><td>").append(signUp.get("vegan_count")).append("</td><td>").append(signUp.get("memo")).append("</td></tr>");
                    }
                }
                return html(activity.get("activities_name") + " 報名表", rows + "</table>");
            }
            case "/banner/image.php":
                return html("", "<div style=\"background:#F5A623;height:140px\">" + data.pages.get("banner_image") + "</div>");
            case "/banner/text.php":
                return html("", "<marquee>" + data.pages.get("banner_text") + "</marquee>");
            case "/introduction.php":
                return html("社團簡介", data.pages.get("introduction"));
            case "/index.php":
                return html("官方網站", data.pages.get("website"));
            case "/about.php":
                return html("關於我們", data.pages.get("about"));
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + (title.isEmpty() ? "" : "<h1>" + title + "</h1>") + body + "</body></html>";
    }
}
