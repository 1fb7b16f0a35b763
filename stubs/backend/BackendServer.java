/*
 * Stand-in for the office suite's back-end server, which can't be had here: a small HTTP server on
 * 127.0.0.1 with real in-memory state (users and passwords, sessions by JSESSIONID cookie, messages
 * per conversation with unread counts, start page, app list, chat config, push settings, schedule
 * events, attachments, avatars, chat groups, app wake-up/hide/keep-online state). It serves the
 * REST paths as the app's code writes them under the base path /mobile_portal. The first segment
 * after the base path (the context root, or "api") is skipped, so every root reaches the same
 * handlers. Without a valid session a request answers 401 {"code":401,"message":...}, the code
 * HandlerCommonErrorUtile turns into the session-invalid alert.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {

    public static final String BASE = "/mobile_portal";
    /** A user's tab setting until setTabBar: the message list, two local web apps and the contacts. */
    public static final String DEFAULT_TAB_BAR = "{\"ttfPath\":\"\",\"barButtons\":["
            + "{\"appId\":\"55\",\"chTitle\":\"消息\",\"enTitle\":\"Messages\",\"classType\":\"FragmentMsg\"},"
            + "{\"appId\":\"52\",\"chTitle\":\"待办\",\"enTitle\":\"To-do\",\"url\":\"http://todo.m3.cmp/v/layout/todo.html\"},"
            + "{\"appId\":\"62\",\"chTitle\":\"通讯录\",\"enTitle\":\"Contacts\",\"classType\":\"ContactFragment\"},"
            + "{\"appId\":\"56\",\"chTitle\":\"我的\",\"enTitle\":\"Me\",\"url\":\"http://my.m3.cmp/v1.0.0/layout/my-index.html\"}]}";
    private static final String UTF8 = "UTF-8";

    static class User {
        String id, name, password;
        JsonObject pushSetting = new JsonObject();
        Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        List<Event> events = new ArrayList<Event>();
        String appState, redPacketToken = UUID.randomUUID().toString();
        int statistic, keepOnlineCount;
        JsonElement tabBar = JsonParser.parseString(DEFAULT_TAB_BAR);
        long loginTime;
    }

    static class Conversation {
        String appId, appName;
        long changed;
        List<Message> messages = new ArrayList<Message>();
    }

    static class Message {
        String senderName, content;
        long createTime;
        boolean read;
    }

    static class Event {
        String id, subject, type, status, senderName;
        long beginDate, endDate, alarmDate, created, changed;
    }

    static class Group {
        String id, name;
        Set<String> members = new LinkedHashSet<String>();
    }

    static class Attachment {
        String id, name, mime, reference, type, ownerId;
        byte[] data;
    }

    static class Reply {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] data;
        String cookie;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> usersById = new HashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, Attachment> attachments = new HashMap<String, Attachment>();
    /** Counts every change; messages' identifier and the schedules' syncTime are taken from it. */
    private long changes;
    /** Ids are unique in the process: the chat stand-in, one per process, keys its users by them. */
    private static long nextId = 1000;
    private JsonObject startPage = defaultStartPage();
    private JsonArray appList = new JsonArray();
    private String updateVersion;
    private byte[] updatePackage;
    private static final String UC_CHANNEL = "rong";
    private static final String RONG_APP_KEY = "stand-in-app-key";

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext(BASE, this);
        http.start();
    }

    /** Starts on any free port. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The server URL the app's setting takes, e.g. http://127.0.0.1:4711/mobile_portal. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- state set up in code (start runner and tests) ----

    /** Adds a user and returns the user's id. */
    public synchronized String addUser(String name, String password) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.name = name;
        u.password = password;
        users.put(name, u);
        usersById.put(u.id, u);
        return u.id;
    }

    /** Logs in as the HTTP login does; returns the new JSESSIONID, or null for a wrong name or password. */
    public synchronized String login(String name, String password) {
        User u = users.get(name);
        if (u == null || !u.password.equals(password)) {
            return null;
        }
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sid, u);
        u.loginTime = System.currentTimeMillis();
        return sid;
    }

    /** Posts an unread message into the user's conversation appId (e.g. "1", "1111"). */
    public synchronized void postMessage(String userName, String appId, String appName, String senderName, String content) {
        User u = users.get(userName);
        Conversation c = u.conversations.get(appId);
        if (c == null) {
            c = new Conversation();
            c.appId = appId;
            u.conversations.put(appId, c);
        }
        c.appName = appName;
        Message m = new Message();
        m.senderName = senderName;
        m.content = content;
        m.createTime = System.currentTimeMillis();
        c.messages.add(m);
        c.changed = ++changes;
    }

    public synchronized int unreadCount(String userName, String appId) {
        Conversation c = users.get(userName).conversations.get(appId);
        return c == null ? 0 : unread(c);
    }

    /** Sets the start-page background (null image: the app's own default page). */
    public synchronized void setStartPage(byte[] image, String backgroundColor) {
        if (image == null) {
            startPage = defaultStartPage();
            return;
        }
        Attachment a = store("start-page.png", "image/png", image, null, "1", null);
        JsonObject path = new JsonObject();
        path.addProperty("path", "/rentedex/rest/attachment/file/" + a.id);
        startPage = new JsonObject();
        startPage.addProperty("default", false);
        startPage.addProperty("backgroundImage", path.toString());
        startPage.addProperty("backgroundColor", backgroundColor);
    }

    /** The app list as a JSON array of entries such as {"appId":"6","bundleName":"createMeeting"}. */
    public synchronized void setAppList(String jsonArray) {
        appList = JsonParser.parseString(jsonArray).getAsJsonArray();
    }

    /** The user's push setting as a JSON object, answered by /rest/pns/setting/get/<user id>. */
    public synchronized void setPushSetting(String userName, String jsonObject) {
        users.get(userName).pushSetting = JsonParser.parseString(jsonObject).getAsJsonObject();
    }

    /** The app package the update check offers: a zip of bundle zips (e.g. todo.zip), at version. */
    public synchronized void setUpdatePackage(String version, byte[] zip) {
        updateVersion = version;
        updatePackage = zip;
    }

    /** The user's tab setting, a TabSetting JSON such as DEFAULT_TAB_BAR. */
    public synchronized void setTabBar(String userName, String json) {
        users.get(userName).tabBar = JsonParser.parseString(json);
    }

    /** Adds a schedule event to the user's calendar; alarm is in minutes before. Returns its id. */
    public synchronized String addEvent(String userName, String subject, long begin, long end, String type,
                                        String status, long alarmMinutes, String senderName) {
        Event e = new Event();
        e.id = String.valueOf(++nextId);
        e.subject = subject;
        e.beginDate = begin;
        e.endDate = end;
        e.type = type;
        e.status = status;
        e.alarmDate = alarmMinutes;
        e.senderName = senderName;
        e.created = e.changed = ++changes;
        users.get(userName).events.add(e);
        return e.id;
    }

    public synchronized void addGroup(String groupId, String name, String... memberNames) {
        Group g = new Group();
        g.id = groupId;
        g.name = name;
        for (String n : memberNames) {
            g.members.add(users.get(n).id);
        }
        groups.put(groupId, g);
    }

    /** "awake" after a wake-up, "hidden" after a hide, null before either. */
    public synchronized String appState(String userName) {
        return users.get(userName).appState;
    }

    public synchronized int keepOnlineCount(String userName) {
        return users.get(userName).keepOnlineCount;
    }

    public synchronized boolean hasAttachment(String id) {
        return attachments.containsKey(id);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            int s = path.indexOf('/', 1);
            String route = s < 0 ? "" : path.substring(s + 1);
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex, route, query, body);
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        if (reply.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + reply.cookie + "; Path=/; HttpOnly");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.data == null || reply.data.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.data.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.data);
            out.close();
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String r, Map<String, String> q, byte[] body) throws IOException {
        // Open without a session: login, the start page and its image.
        if (r.equals("rest/login")) {
            // Form login as CMPLoginPlugin posts it: an empty body is success, any text a failure.
            Map<String, String> form = params(new String(body, UTF8));
            String sid = login(form.get("login_username"), form.get("login_password"));
            if (sid == null) {
                return error(401, "wrong user name or password");
            }
            Reply ok = new Reply();
            ok.cookie = sid;
            return ok;
        }
        if (r.equals("rest/m3/startPage/getCustom/androidphone")) {
            return json(200, startPage);
        }
        // The update server (updateServer.url of the server JSON; the app's setting update_server_url
        // is <url>/rest/update/check). The app's code gives no shape for it, so the plainest: GET
        // ?version=<installed> answers {"version","url"}, the url (package download) only when the
        // package set is newer.
        if (r.equals("update/check")) {
            JsonObject res = new JsonObject();
            boolean newer = updateVersion != null && compareVersions(updateVersion, q.get("version")) > 0;
            res.addProperty("version", newer ? updateVersion : q.get("version"));
            if (newer) {
                res.addProperty("url", url() + "/rest/update/package");
            }
            return json(200, res);
        }
        if (r.equals("update/package") && updatePackage != null) {
            Reply zip = new Reply();
            zip.type = "application/zip";
            zip.data = updatePackage;
            return zip;
        }
        Attachment file = null;
        if (r.startsWith("rest/attachment/file/")) {
            file = attachments.get(lastSegment(r));
        } else if (r.equals("fileUpload.do") && "showRTE".equals(q.get("method"))) {
            file = attachments.get(q.get("fileId"));
        }
        if (file != null && file.ownerId == null) {
            return file(file);
        }

        User u = sessionUser(ex);
        if (u == null) {
            return error(401, "session invalid, please log in again");
        }
        if (r.startsWith("rest/attachment/file/") || r.equals("fileUpload.do")) {
            return file == null ? error(404, "no such file") : file(file);
        }
        if (r.equals("message/classification")) {
            return classification(u, q.get("identifier"));
        }
        if (r.startsWith("message/delete/")) {
            String[] p = r.split("/");
            Conversation c = u.conversations.get(p[2]);
            long upTo = p.length > 3 ? Long.parseLong(p[3]) : Long.MAX_VALUE;
            if (c != null) {
                for (Iterator<Message> it = c.messages.iterator(); it.hasNext(); ) {
                    if (it.next().createTime <= upTo) {
                        it.remove();
                    }
                }
                c.changed = ++changes;
                if (c.messages.isEmpty()) {
                    u.conversations.remove(c.appId);
                }
            }
            return ok(null);
        }
        if (r.startsWith("message/update/")) {
            String[] p = r.split("/");
            Conversation c = u.conversations.get(p[2]);
            if (c != null) {
                for (Message m : c.messages) {
                    m.read = p.length > 3 && "1".equals(p[3]);
                }
                c.changed = ++changes;
            }
            return ok(null);
        }
        if (r.equals("rest/m3/common/hasPendingAndMessage")) {
            // Pending: unread items in today's work ("1111"); message: unread in any other conversation.
            boolean pending = false, message = false;
            for (Conversation c : u.conversations.values()) {
                if (unread(c) > 0) {
                    if ("1111".equals(c.appId)) {
                        pending = true;
                    } else {
                        message = true;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("pending", pending);
            data.addProperty("message", message);
            return ok(data);
        }
        if (r.equals("mobile/app/list")) {
            return ok(appList);
        }
        if (r.equals("rest/m3/config/uc")) {
            JsonObject data = new JsonObject();
            data.addProperty("ucChannel", UC_CHANNEL);
            data.addProperty("ucRongAppKey", RONG_APP_KEY);
            data.addProperty("uc_deployment", "public");
            data.addProperty("token", io.rong.imlib.RongServer.getToken(u.id, u.name));
            data.addProperty("userId", u.id);
            data.addProperty("userName", u.name);
            // RedPacketUtil.initData: the red-packet service's partner id and the user's token there
            data.addProperty("jrmf_partnerid", "stand-in-partner");
            data.addProperty("jrmf_token", u.redPacketToken);
            return ok(data);
        }
        if (r.equals("rest/m3/login/userInfo")) {
            // The signed-in user as UserInfo reads it; loginUrl (the avatar URLs' t) changes with each login.
            JsonObject data = new JsonObject();
            data.addProperty("userID", u.id);
            data.addProperty("userName", u.name);
            data.addProperty("loginUrl", String.valueOf(u.loginTime));
            // passwords never expire here; strong: eight characters or more
            data.addProperty("passwordOvertime", false);
            data.addProperty("passwordStrong", u.password.length() >= 8);
            return ok(data);
        }
        if (r.equals("rest/m3/config/tabBar")) {
            return ok(u.tabBar);
        }
        if (r.startsWith("rest/pns/setting/get/")) {
            User owner = usersById.get(lastSegment(r));
            return owner == null ? error(404, "no such user") : ok(owner.pushSetting);
        }
        if (r.equals("rest/events/sync/arrangetimes")) {
            return syncEvents(u, body);
        }
        if (r.equals("rest/attachment")) {
            Attachment a = multipartFile(ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (a == null) {
                return error(400, "no upload_file part");
            }
            a = store(a.name, a.mime, a.data, q.get("reference"), q.get("type"), u.id);
            Reply ok = new Reply();
            ok.type = "text/plain;charset=utf-8";
            ok.data = a.id.getBytes(UTF8);
            return ok;
        }
        if (r.startsWith("rest/attachment/removeFile/")) {
            // The last segment is the file id, so a whole remote URI appended also works.
            return attachments.remove(lastSegment(r)) == null ? error(404, "no such file") : ok(null);
        }
        if (r.startsWith("rest/uc/rong/groups/checkFile/")) {
            Attachment a = attachments.get(lastSegment(r));
            boolean fine = a != null && a.reference != null && a.reference.equals(q.get("groupId"));
            JsonObject res = new JsonObject();
            res.addProperty("code", 200);
            res.addProperty("status", fine ? "success" : "failed");
            return json(200, res);
        }
        if (r.equals("rest/uc/rong/groups/mygroups")) {
            JsonArray list = new JsonArray();
            for (Group g : groups.values()) {
                if (g.members.contains(u.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupId", g.id);
                    o.addProperty("groupName", g.name);
                    JsonArray members = new JsonArray();
                    for (String m : g.members) {
                        members.add(m);
                    }
                    o.add("members", members);
                    list.add(o);
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("code", 200);
            res.add("groups", list);
            return json(200, res);
        }
        if (r.equals("rest/uc/rong/groups/joinforqr")) {
            // Group members live here only; the RongCloud stand-in is not told of the join.
            Group g = groups.get(JsonParser.parseString(new String(body, UTF8)).getAsJsonObject().get("groupId").getAsString());
            if (g == null) {
                return error(404, "no such group");
            }
            if (!g.members.add(u.id)) {
                return error(200, 6031, "already in the group");
            }
            return ok(null);
        }
        if (r.equals("rest/orgMember/list")) {
            // The organisation's members: every user.
            JsonArray members = new JsonArray();
            for (User m : users.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("name", m.name);
                members.add(o);
            }
            return ok(members);
        }
        if (r.startsWith("rest/orgMember/avatar/")) {
            User member = usersById.get(lastSegment(r));
            if (member == null) {
                return error(404, "no such member");
            }
            Reply img = new Reply();
            img.type = "image/png";
            img.data = avatar(member.id, q.get("maxWidth"));
            return img;
        }
        if (r.equals("rest/m3/appState/wakeup")) {
            // The answer's data comes back as the body of the next hide.
            u.appState = "awake";
            JsonObject data = new JsonObject();
            data.addProperty("statistic", ++u.statistic);
            return ok(data);
        }
        if (r.equals("rest/m3/appState/hide")) {
            u.appState = "hidden";
            return ok(null);
        }
        if (r.equals("rest/m3/appState/keepOnline")) {
            u.keepOnlineCount++;
            return ok(null);
        }
        return error(404, "no such path: " + r);
    }

    private Reply classification(User u, String identifier) {
        long since = -1;
        try {
            since = Long.parseLong(identifier);
        } catch (Exception e) {
            // no or bad identifier: the whole list
        }
        JsonArray data = new JsonArray();
        for (Conversation c : u.conversations.values()) {
            if (c.changed > since) {
                Message last = c.messages.get(c.messages.size() - 1);
                JsonObject o = new JsonObject();
                o.addProperty("appId", c.appId);
                o.addProperty("appName", c.appName);
                o.addProperty("unreadCount", unread(c));
                o.addProperty("senderName", last.senderName);
                o.addProperty("content", last.content);
                o.addProperty("createTime", last.createTime);
                data.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("code", 200);
        res.add("data", data);
        res.addProperty("identifier", String.valueOf(changes));
        return json(200, res);
    }

    private Reply syncEvents(User u, byte[] body) throws IOException {
        JsonObject req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, UTF8)).getAsJsonObject();
        long since = -1;
        if (req.has("preSyncTime")) {
            try {
                since = Long.parseLong(req.get("preSyncTime").getAsString());
            } catch (Exception e) {
                // unreadable: everything
            }
        }
        // Apps given as strings keep only events of those types; none given keeps all.
        Set<String> types = new HashSet<String>();
        if (req.has("apps") && req.get("apps").isJsonArray()) {
            for (JsonElement a : req.getAsJsonArray("apps")) {
                if (a.isJsonPrimitive()) {
                    types.add(a.getAsString());
                }
            }
        }
        JsonArray datas = new JsonArray();
        for (Event e : u.events) {
            if (e.changed > since && (types.isEmpty() || types.contains(e.type))) {
                JsonObject o = new JsonObject();
                o.addProperty("subject", e.subject);
                o.addProperty("timeCalEventID", e.id);
                o.addProperty("beginDate", e.beginDate);
                o.addProperty("endDate", e.endDate);
                o.addProperty("type", e.type);
                o.addProperty("status", e.status);
                o.addProperty("alarmDate", e.alarmDate);
                o.addProperty("hasAttachments", false);
                o.addProperty("signifyType", 0);
                o.addProperty("senderName", e.senderName);
                o.addProperty("addedEvent", e.created > since);
                datas.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("syncTime", String.valueOf(changes));
        res.addProperty("success", true);
        res.add("datas", datas);
        return json(200, res);
    }

    private User sessionUser(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    c = c.trim();
                    if (c.startsWith("JSESSIONID=") && sessions.containsKey(c.substring(11))) {
                        return sessions.get(c.substring(11));
                    }
                }
            }
        }
        return null;
    }

    private Attachment store(String name, String mime, byte[] data, String reference, String type, String ownerId) {
        Attachment a = new Attachment();
        a.id = String.valueOf(++nextId);
        a.name = name;
        a.mime = mime;
        a.data = data;
        a.reference = reference;
        a.type = type;
        a.ownerId = ownerId;
        attachments.put(a.id, a);
        return a;
    }

    private static Reply file(Attachment a) {
        Reply r = new Reply();
        r.type = a.mime != null ? a.mime : "application/octet-stream";
        r.data = a.data;
        return r;
    }

    /** A square PNG in a colour of the member's own, maxWidth pixels wide (100 if not given). */
    private static byte[] avatar(String id, String maxWidth) throws IOException {
        int size = 100;
        try {
            size = Math.max(1, Math.min(512, Integer.parseInt(maxWidth)));
        } catch (Exception e) {
            // default size
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The "upload_file" part of a multipart/form-data body (name, type, bytes), or null. */
    private static Attachment multipartFile(String contentType, byte[] body) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] next = ("\r\n--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, ("--" + boundary).getBytes(UTF8), 0);
        while (pos >= 0) {
            int start = pos + boundary.length() + 4;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd < 0) {
                return null;
            }
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) {
                return null;
            }
            String head = new String(body, start, headEnd - start, UTF8);
            if (head.contains("name=\"upload_file\"")) {
                Attachment a = new Attachment();
                a.name = between(head, "filename=\"", "\"");
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        a.mime = line.substring(13).trim();
                    }
                }
                a.data = Arrays.copyOfRange(body, headEnd + 4, end);
                return a;
            }
            pos = end + 2;
        }
        return null;
    }

    // ---- small helpers ----

    private static JsonObject defaultStartPage() {
        JsonObject o = new JsonObject();
        o.addProperty("default", true);
        return o;
    }

    /** Dotted versions compared number by number, e.g. 1.10.0 > 1.9.2. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int unread(Conversation c) {
        int n = 0;
        for (Message m : c.messages) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        if (data != null) {
            o.add("data", data);
        }
        return json(200, o);
    }

    private static Reply error(int status, String message) {
        return error(status, status, message);
    }

    private static Reply error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(status, o);
    }

    private static Reply json(int status, JsonElement body) {
        Reply r = new Reply();
        r.status = status;
        try {
            r.data = body.toString().getBytes(UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null && raw.length() > 0) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), UTF8), URLDecoder.decode(pair.substring(eq + 1), UTF8));
                }
            }
        }
        return map;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String between(String s, String open, String close) {
        int a = s.indexOf(open);
        if (a < 0) {
            return null;
        }
        int z = s.indexOf(close, a + open.length());
        return z < 0 ? null : s.substring(a + open.length(), z);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Standalone: java -cp target/classes:gson.jar backend.BackendServer [port] [user password [tab-setting-json]]... */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i + 1 < args.length; i += 2) {
            System.out.println("user " + args[i] + " id " + server.addUser(args[i], args[i + 1]));
            if (i + 2 < args.length && args[i + 2].startsWith("{")) {
                server.setTabBar(args[i], args[i + 2]);
                i++;
            }
        }
        System.out.println("back-end stand-in at " + server.url());
        Thread.currentThread().join();
    }
}
