package stubserver;

import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's chat jobs: history pages, unread marks, deleting and
 * recalling messages, chat files, favourites, group notices, topics and seminars, and the recent
 * chats of the home list. Messages are the "messages" rows that the chat socket (ChatEvents) and
 * the MQTT relay (MqttBroker) write; groups are "imGroups" rows {id, name, ...} with members in
 * "groupMembers" {groupId, userId, ...}.
 */
final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("POST", "/hzimapi/history/getHistory", r -> {
            String me = r.require("userId");
            String keyword = r.get("keyword", "");
            String date = r.get("date", "");
            int fileType = r.getInt("fileType", 0);
            String from = r.get("fromMsgId");
            long before = from == null || from.isEmpty() ? Long.MAX_VALUE : num(from);
            List<Map<String, Object>> all = conversation(st, me, r.require("toId"), r.getInt("isGroup", 0) == 1);
            all.removeIf(m -> num(m.get("id0")) >= before
                    || fileType == 1 && num(m.get("msgtype")) != 1 || fileType == 2 && num(m.get("msgtype")) != 2
                    || !keyword.isEmpty() && !(text(m, "msg").contains(keyword) || text(m, "filename").contains(keyword))
                    || !date.isEmpty() && text(m, "msgtime").replace('-', '/').compareTo(date.replace('-', '/')) > 0);
            List<Map<String, Object>> part = new ArrayList<>();
            for (Map<String, Object> m : all.subList(0, Math.min(all.size(), Math.max(r.getInt("pageSize", 20), 0)))) part.add(out(m));
            Map<String, Object> env = StubServer.ok(part);
            env.put("total", all.size());
            return env;
        });
        s.route("POST", "/hzimapi/history/clearUnreadMsg", r -> {
            String me = r.require("userId");
            String to = r.require("toId");
            List<Map<String, Object>> all = conversation(st, me, to, r.getInt("isGroup", 0) == 1);
            st.delete("readMarks", m -> Store.same(m.get("userId"), me) && Store.same(m.get("toId"), to));
            st.insert("readMarks", row("userId", me, "toId", to, "readId0", all.isEmpty() ? 0 : num(all.get(0).get("id0"))));
            return "";
        });
        s.route("POST", "/hzimapi/history/delMsg", r -> {
            String me = r.require("userId");
            for (String id0 : r.require("ids").split("[,;]")) st.insert("deletedMessages", row("userId", me, "id0", id0));
            return "";
        });
        s.route("POST", "/hzimapi/history/withDrawMsg", r -> {
            Map<String, Object> m = st.first("messages", "id0", r.require("id"));
            if (m == null) throw new StubServer.Fail("消息不存在");
            st.update("messages", x -> x == m, row("msgtype", num(m.get("msgtype")) == 0 ? 8 : 9));
            return "";
        });

        s.route("GET", "/v3/place/around", r -> placesAround(st, r));

        s.route("POST", "/hzimapi/file/upload", r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null) throw new StubServer.Fail("file is required");
            String name = r.fileNames.get("file");
            String code = st.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            st.insert("files", row("fileCode", code, "name", name, "bytes", bytes, "md5", md5(bytes),
                    "userId", r.get("userId"), "touid", r.get("touid"), "isgroup", r.get("isgroup")));
            return fileUrl(r, code);
        });
        s.route("GET", "/hzimapi/file/check", r -> {
            String md5 = r.require("md5");
            List<Map<String, Object>> same = st.find("files", f -> md5.equalsIgnoreCase(text(f, "md5")));
            if (same.isEmpty()) throw new StubServer.Fail("文件不存在");
            return fileUrl(r, text(same.get(0), "fileCode"));
        });
        s.route("GET", "/hzimapi/file/Download", r -> {
            Map<String, Object> f = st.first("files", "fileCode", r.require("fileCode"));
            if (f == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            String type = URLConnection.guessContentTypeFromName(text(f, "name"));
            // An uploaded file holds its bytes; a data file's file, its content as text.
            Object bytes = f.get("bytes");
            return new StubServer.Raw(200, type == null ? "application/octet-stream" : type,
                    bytes instanceof byte[] ? (byte[]) bytes : String.valueOf(bytes).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.route("POST", "/imwebapi/api/MainApi/AddUserFavorites", r -> st.insert("favorites", row("userId", r.require("userId"),
                "type", r.getInt("type", 1), "content", r.require("content"), "cid", r.get("cid"), "createTime", now())));

        s.route("GET", "/imwebapi/api/MainApi/GetGroupNotice", r -> {
            List<Map<String, Object>> notices = st.where("groupNotices", "groupId", r.require("groupId"));
            notices.sort(Comparator.comparing((Map<String, Object> n) -> text(n, "createTime")).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : notices) list.add(row("title", n.get("title"), "createTime", n.get("createTime"), "readUrl", n.get("readUrl")));
            return list;
        });
        s.route("GET", "/imwebapi/api/MainApi/GetGroupSubject", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : st.where("groupSubjects", "groupid", r.require("goupId"))) {
                list.add(row("id", num(t.get("id")), "name", t.get("name"), "groupid", t.get("groupid")));
            }
            return StubServer.page(list, r.getInt("pageNo", 1), r.getInt("pageSize", 20));
        });
        s.route("GET", "/imwebapi/api/MainApi/GetGroupSubjectMessage", r -> {
            String subject = r.require("subjectId");
            String until = r.get("dateTime", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : conversation(st, null, r.require("groupId"), true)) {
                if (Store.same(m.get("subjectId"), subject) && (until.isEmpty() || text(m, "msgtime").compareTo(until) <= 0)) list.add(out(m));
            }
            return StubServer.page(list, r.getInt("pageNo", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", "/discuss/disc/v1/getAppNewestNoteDisByGroup", r -> {
            String group = r.require("groupId");
            String status = r.get("status", "0");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : st.where("discussions", "groupId", group)) {
                if (!Store.same(d.getOrDefault("status", "0"), status)) continue;
                List<Map<String, Object>> notes = st.where("discussNotes", "discussId", d.get("id"));
                notes.sort(Comparator.comparing((Map<String, Object> n) -> text(n, "createTime")).reversed());
                Map<String, Object> note = notes.isEmpty() ? row() : notes.get(0);
                list.add(row("id", d.get("id"), "literatureId", d.get("literatureId"), "title", d.get("title"),
                        "endTime", d.get("endTime"), "newCount", num(d.get("newCount")), "status", HomeRoutes.status(d), "createUserId", d.get("createUserId"),
                        "orderTime", d.get("orderTime"), "creatrRealName", d.get("creatrRealName"),
                        "newestNote", row("author", note.get("author"), "content", note.get("content"), "id", note.get("id"),
                                "authorId", note.get("authorId"), "sourceId", note.get("sourceId"),
                                "createTime", note.get("createTime"), "modifyTime", note.get("modifyTime"))));
            }
            list.sort(Comparator.comparing((Map<String, Object> d) -> text(d, "orderTime")).reversed());
            return StubServer.page(list, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });

        s.route("GET", "/hzimapi/recentcontacts/getRecentlyChatUsers", r -> {
            String me = r.require("uId");
            Map<String, Map<String, Object>> peers = new LinkedHashMap<>();
            for (Map<String, Object> m : visible(st, me)) {
                if (num(m.get("isgroup")) == 1) continue;
                boolean mine = Store.same(m.get("fromuid"), me);
                if (!mine && !Store.same(m.get("touid"), me)) continue;
                String peer = text(m, mine ? "touid" : "fromuid");
                if (peers.containsKey(peer)) continue;
                List<Map<String, Object>> unread = unread(st, me, peer, false);
                Map<String, Object> user = st.first("users", "UserId", peer);
                peers.put(peer, row("userid", peer, "realname", user != null ? user.get("RealName") : m.get(mine ? "torealname" : "fromrealname"),
                        "photo", user != null && user.get("Photo") != null ? user.get("Photo") : "",
                        "msg", m.get("msg"), "msgtime", m.get("msgtime"), "msgtype", num(m.get("msgtype")),
                        "unreadmsgcount", unread.size(), "msglist", unread));
            }
            return new ArrayList<>(peers.values());
        });
        s.route("GET", "/hzimapi/group/getRecentlyChatGroups", r -> {
            String me = r.require("uId");
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            List<Map<String, Object>> all = visible(st, me);
            for (Map<String, Object> m : all) {
                String g = text(m, "touid");
                if (num(m.get("isgroup")) != 1 || groups.containsKey(g)) continue;
                boolean member = !st.find("groupMembers", x -> Store.same(x.get("groupId"), g) && Store.same(x.get("userId"), me)).isEmpty();
                if (!member && all.stream().noneMatch(x -> Store.same(x.get("touid"), g) && Store.same(x.get("fromuid"), me))) continue;
                Map<String, Object> group = st.first("imGroups", "id", g);
                List<Map<String, Object>> unread = unread(st, me, g, true);
                groups.put(g, row("groupid", g, "groupname", group != null ? group.get("name") : m.get("torealname"),
                        "groupStatus", member ? 0 : group != null ? 2 : 1, "msgtruename", m.get("fromrealname"),
                        "msg", m.get("msg"), "msgtime", m.get("msgtime"), "msgtype", num(m.get("msgtype")),
                        "unreadmsgcount", unread.size(), "msglist", unread));
            }
            return new ArrayList<>(groups.values());
        });
    }

    /** Every message the user has not deleted, newest first. */
    static List<Map<String, Object>> visible(Store st, String me) {
        List<Map<String, Object>> all = st.find("messages", m -> me == null
                || st.find("deletedMessages", d -> Store.same(d.get("userId"), me) && Store.same(d.get("id0"), m.get("id0"))).isEmpty());
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("id0"))).reversed());
        return all;
    }

    /** The messages of a group, or between the user and a peer, newest first. */
    static List<Map<String, Object>> conversation(Store st, String me, String to, boolean group) {
        List<Map<String, Object>> all = visible(st, me);
        all.removeIf(m -> group != (num(m.get("isgroup")) == 1) || (group ? !Store.same(m.get("touid"), to)
                : !(Store.same(m.get("fromuid"), me) && Store.same(m.get("touid"), to) || Store.same(m.get("fromuid"), to) && Store.same(m.get("touid"), me))));
        return all;
    }

    /** Messages from others in a conversation after the user's last clearUnreadMsg, as the app reads them. */
    static List<Map<String, Object>> unread(Store st, String me, String to, boolean group) {
        Map<String, Object> mark = st.find("readMarks", m -> Store.same(m.get("userId"), me) && Store.same(m.get("toId"), to))
                .stream().findFirst().orElse(row());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : conversation(st, me, to, group)) {
            if (!Store.same(m.get("fromuid"), me) && num(m.get("id0")) > num(mark.get("readId0"))) list.add(out(m));
        }
        return list;
    }

    /**
     * Stand-in for AMap's place search around a point (the location message's list of nearby places):
     * the "places" table within the radius, nearest first, one page in AMap's own answer shape.
     */
    static Object placesAround(Store st, StubServer.Req r) {
        // No key parameter is read here, unlike AMap's web service, which refuses a request
        // without a valid key.
        String[] center = r.require("location").split(",");
        double lng = Double.parseDouble(center[0]), lat = Double.parseDouble(center[1]);
        double radius = Double.parseDouble(r.get("radius", "1000"));
        String keywords = r.get("keywords", "");
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> p : st.all("places")) {
            double d = metres(lat, lng, Double.parseDouble(text(p, "lat")), Double.parseDouble(text(p, "lng")));
            // Keywords only keep places whose name contains the text, unlike AMap, which runs its
            // own search over its place data.
            if (d <= radius && text(p, "name").contains(keywords)) {
                Map<String, Object> o = new LinkedHashMap<>(p);
                o.put("distance", String.valueOf(Math.round(d)));
                o.put("location", text(p, "lng") + "," + text(p, "lat"));
                near.add(o);
            }
        }
        near.sort(Comparator.comparingDouble(o -> Double.parseDouble(text(o, "distance"))));
        int offset = Integer.parseInt(r.get("offset", "20")), page = Integer.parseInt(r.get("page", "1"));
        List<Map<String, Object>> pois = near.subList(Math.min(near.size(), (page - 1) * offset), Math.min(near.size(), page * offset));
        return new StubServer.Raw(200, "application/json; charset=utf-8", StubServer.GSON.toJson(
                row("status", "1", "info", "OK", "count", String.valueOf(near.size()), "pois", pois)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Distance on the earth's surface between two points, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A message row as the app's ImMsgModel reads it. */
    static Map<String, Object> out(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>(m);
        o.remove("id");
        return o;
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return (long) Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    static String text(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    /** The download address of an uploaded file; the app plays voice from the text after "fileCode=". */
    static String fileUrl(StubServer.Req r, String code) {
        String host = r.headers.getOrDefault("host", "server.example");
        return (host.contains(".dev.") ? "http://" : "https://") + host + "/hzimapi/file/Download?fileCode=" + code;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
