package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's home and contacts jobs. Tables (row keys
 * are the app's bean keys, so data files and tests can insert rows):
 * userMessages {id, userId (receiver), type 1 message | 2 to-do, messageTypeCode, title, content (JSON text of
 * the code's detail bean), platFormName, groupId, groupName, postTime, status 0 unread/undealt | 1 read/dealt,
 * applyId (GA rows)}; GA to-dos are made here from TeamRoutes' teamApplies {id, groupId, userId, reason, status}
 * for each leader/admin of the team; DI/DC rows are written when discussion members change.
 * discussions {id, groupId, title, summary, beginTime, endTime, createUserId, creatrRealName, literatureId,
 * literatureFileCode, literatureName, postTime, orderTime, newCount, appRedirectUrl}, discussMembers
 * {discussId, userId, position 0 creator | 1 member}, discussNotes {id, discussId, literatureId, authorId, author,
 * content, quote, parentId ("" opinion), threadId, type, createTime, modifyTime, sourceId}, discussReads
 * {discussId, userId, noteId (the newest note id seen)}, discussCatalogs {id, literatureId, parentId ("" top),
 * cataTitle}, loginLogs.
 * contacts {uId, contactId} (one row per direction), applications (newApplyBean keys; type 0 application
 * (isGroup 0 friend | 1 group, result 0 pending | 1 agreed | 2 refused), other types are group notices with
 * result 3: 1 joined, 2 left/removed, 3 created, 4 edited, 5 dissolved, 8 friend deleted),
 * imGroups {id, name, des, photo, creator, createDate, typeId} and groupMembers {groupId, userId} (ChatRoutes'),
 * users (AccountRoutes'; Photo), teams/teamMembers (TeamRoutes'), cloudDisk and files (MineRoutes').
 */
final class HomeRoutes {
    /** Writes the JSON text of a message's detail bean ("=" and "&" of its links kept as they are). */
    private static final Gson CONTENT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        home(s, st);
        messages(s, st);
        discussions(s, st);
        contacts(s, st);
        groups(s, st);
    }

    // ---------------------------------------------------------------- home list, search (files, groups)

    private static void home(StubServer s, Store st) {
        s.route("POST", "/foundation/api/loginLog/InsertLoginLogAsync", r -> {
            st.insert("loginLogs", row("userName", r.get("userName"), "type", r.get("type"), "isSuccess", r.get("isSuccess"),
                    "message", r.get("message"), "time", ChatRoutes.now()));
            return "";
        });
        s.route("GET", "/jpmc/api/knowledge/getShareFileCrossGroupForWX", r -> {
            String me = r.require("userId"), key = r.get("keywords", r.get("searchKey", "")), source = r.get("sourceId", "");
            Set<String> teams = new LinkedHashSet<>();
            for (Map<String, Object> m : st.where("teamMembers", "userId", me)) teams.add(str(m.get("teamId")));
            for (Map<String, Object> t : st.where("teams", "createUserId", me)) teams.add(str(t.get("id")));
            List<Map<String, Object>> files = st.find("cloudDisk", c -> teams.contains(str(c.get("resourceId")))
                    && (source.isEmpty() || source.equals(str(c.get("resourceId")))) && !"folder".equals(str(c.get("type")))
                    && str(c.get("name")).contains(key));
            files.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("time"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : files) {
                String type = str(c.get("type"));
                out.add(row("ID", str(c.get("id")), "title", c.get("name"), "parentID", str(c.get("parentId")),
                        "resourceId", str(c.get("resourceId")), "auditorUserId", str(c.get("userId")), "authorName", realName(st, c.get("userId")),
                        "readOnlineUrl", c.get("fileCode") == null ? "" : MineRoutes.download(r, str(c.get("fileCode")), str(c.get("name"))),
                        "type", type.startsWith(".") ? type : "." + type));
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
    }

    // ---------------------------------------------------------------- to-dos, messages

    private static void messages(StubServer s, Store st) {
        s.route("GET", "/messageservice/v1/mobile/getUserMessageStatics", r -> {
            List<Map<String, Object>> all = messagesOf(st, r.require("userId"), r.getInt("type", 1));
            List<Map<String, Object>> unread = new ArrayList<>(all);
            unread.removeIf(m -> num(m.get("status")) != 0);
            Map<String, Object> latest = !unread.isEmpty() ? unread.get(0) : all.isEmpty() ? null : all.get(0);
            return row("latestMessage", latest == null ? null : message(latest), "unReadMessageCount", unread.size());
        });
        s.route("GET", "/messageservice/v1/mobile/getUserMessageByType", r -> {
            int status = r.getInt("status", 2);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : messagesOf(st, r.require("userId"), r.getInt("type", 1))) {
                if (status == 2 || num(m.get("status")) == status) out.add(message(m));
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", "/messageservice/v1/mobile/updateUserMessageStatus", r -> {
            List<String> ids = strings(r.jsonObject().get("idList"));
            st.update("userMessages", m -> ids.contains(str(m.get("id"))), row("status", 1));
            return true;
        });
        s.route("POST", "/messageservice/v1/mobile/updateUserMessageStatusByMessageType", r -> {
            String me = r.require("userId");
            int type = r.getInt("type", 2);
            st.update("userMessages", m -> Store.same(m.get("userId"), me) && num(m.get("type")) == type, row("status", 1));
            return true;
        });
    }

    /** A user's messages of one type, newest first, after making the GA to-dos of pending team applications. */
    private static List<Map<String, Object>> messagesOf(Store st, String userId, int type) {
        if (type == 2) syncTeamApplies(st);
        List<Map<String, Object>> all = st.find("userMessages", m -> Store.same(m.get("userId"), userId) && num(m.get("type")) == type);
        all.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("postTime"))).thenComparingLong(m -> num(m.get("id"))).reversed());
        return all;
    }

    /** Each team application is a GA to-do of every leader/admin of its team (told over MQTT); it is dealt once the application is. */
    static void syncTeamApplies(Store st) {
        for (Map<String, Object> a : st.all("teamApplies")) {
            Map<String, Object> team = st.first("teams", "id", a.get("groupId"));
            if (team == null) continue;
            Set<String> managers = new LinkedHashSet<>();
            if (team.get("createUserId") != null) managers.add(str(team.get("createUserId")));
            for (Map<String, Object> m : st.where("teamMembers", "teamId", team.get("id"))) {
                long role = num(m.get("role"));
                if (role == 1 || role == 2) managers.add(str(m.get("userId")));
            }
            boolean dealt = num(a.get("status")) != 0;
            for (String manager : managers) {
                List<Map<String, Object>> had = st.find("userMessages", m -> "GA".equals(m.get("messageTypeCode"))
                        && Store.same(m.get("applyId"), a.get("id")) && Store.same(m.get("userId"), manager));
                if (had.isEmpty() && !dealt) {
                    String content = CONTENT.toJson(row("applyId", str(a.get("id")), "userId", str(a.get("userId")),
                            "realName", realName(st, a.get("userId")), "groupName", team.get("name"), "name", str(a.get("reason"))));
                    MqttBroker.tell(manager, 2, message(st.insert("userMessages", row("userId", manager, "type", 2, "messageTypeCode", "GA",
                            "title", "团队申请", "content", content, "platFormName", "团队", "groupId", str(team.get("id")), "groupName", team.get("name"),
                            "postTime", a.get("postTime") != null ? a.get("postTime") : ChatRoutes.now(), "status", 0, "applyId", str(a.get("id"))))));
                } else if (dealt) {
                    had.forEach(m -> m.put("status", 1));
                }
            }
        }
    }

    private static Map<String, Object> message(Map<String, Object> m) {
        return row("id", str(m.get("id")), "content", str(m.get("content")), "messageTypeCode", str(m.get("messageTypeCode")),
                "title", m.get("title"), "platFormName", m.get("platFormName"), "groupId", m.get("groupId"),
                "groupName", m.get("groupName"), "postTime", m.get("postTime"), "status", (int) num(m.get("status")));
    }

    /** A message (type 1) or to-do (type 2, told over MQTT) about a discussion. */
    private static void tell(Store st, Object userId, int type, String code, String title, Map<String, Object> detail, Map<String, Object> d) {
        Map<String, Object> m = st.insert("userMessages", row("userId", str(userId), "type", type, "messageTypeCode", code, "title", title,
                "content", CONTENT.toJson(detail), "platFormName", "研讨", "groupId", str(d.get("groupId")),
                "groupName", teamName(st, d.get("groupId")), "postTime", ChatRoutes.now(), "status", 0));
        if (type == 2) MqttBroker.tell(userId, 2, message(m));
    }

    // ---------------------------------------------------------------- discussions

    private static void discussions(StubServer s, Store st) {
        s.route("GET", "/discuss/disc/v1/getAppNewestNoteCount", r -> {
            String me = r.require("userId");
            List<Map<String, Object>> mine = myDiscussions(st, me);
            int total = 0;
            Map<String, Object> pick = null;
            for (Map<String, Object> d : mine) {
                int n = newCount(st, d, me);
                total += n;
                if (n > 0 && pick == null) pick = d;
            }
            if (pick == null && !mine.isEmpty()) pick = mine.get(0);
            Map<String, Object> env = StubServer.ok(pick == null ? null
                    : row("newCount", newCount(st, pick, me), "orderTime", orderTime(st, pick), "title", pick.get("title")));
            env.put("total", total);
            env.put("count", total);
            return env;
        });
        s.route("POST", "/discuss/disc/v1/getAppNewestNoteDis", r -> {
            String me = r.require("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : myDiscussions(st, me)) out.add(listModel(st, d, me));
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("GET", "/discuss/disc/v1/getLiteratureIdByDiscussId", r -> {
            Map<String, Object> d = discussion(st, r.require("discussId"));
            String end = str(d.get("endTime")).replace('-', '/');
            return row("discussId", str(d.get("id")), "literatureId", str(d.get("literatureId")), "status", status(d),
                    "timeOut", !end.isEmpty() && ChatRoutes.now().compareTo(end) > 0, "finishState", false);
        });
        s.route("GET", "/discuss/disc/v1/getDiscInfo", r -> {
            Map<String, Object> d = discussion(st, r.require("discussId"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> m : members(st, d)) {
                members.add(row("userId", str(m.get("userId")), "realName", realName(st, m.get("userId")),
                        "imgUrl", avatar(st, r, m.get("userId")), "position", (int) num(m.get("position"))));
            }
            return row("members", members, "discussUserDiscuss", row("id", str(d.get("id")), "title", d.get("title"),
                    "summary", str(d.get("summary")), "beginTime", d.get("beginTime"), "endTime", d.get("endTime")));
        });
        s.route("POST", "/discuss/disc/v1/modify", r -> {
            Map<String, Object> d = discussion(st, r.require("id"));
            String me = r.require("userId");
            if (!Store.same(d.get("createUserId"), me)) throw new StubServer.Fail("只有创建者可以修改研讨");
            for (String k : new String[]{"title", "summary", "beginTime", "endTime"}) if (r.get(k) != null) d.put(k, r.get(k));
            for (String u : strings(r.jsonObject().get("addUserIds"))) {
                if (!isMember(st, d, u)) invite(st, r, d, u, me);
            }
            for (String u : strings(r.jsonObject().get("reduceUserIds"))) {
                if (Store.same(u, d.get("createUserId"))) continue;
                if (st.delete("discussMembers", m -> Store.same(m.get("discussId"), d.get("id")) && Store.same(m.get("userId"), u)) > 0) {
                    tell(st, u, 1, "DC", "移出研讨", row("realName", realName(st, me), "name", d.get("title")), d);
                }
            }
            d.put("modifyTime", ChatRoutes.now());
            return "修改成功";
        });
        s.route("POST", "/discuss/disc/v1/addDiscussAndUploadFile", r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null) throw new StubServer.Fail("请选择文件");
            String me = r.require("userId"), group = r.get("groupId", ""), name = MineRoutes.decode(r.fileNames.get("file"));
            String code = MineRoutes.saveFile(st, name, bytes), lid = st.newId(), now = ChatRoutes.now();
            Map<String, Object> d = st.insert("discussions", row("groupId", group, "title", r.get("title", name),
                    "summary", r.get("summay", r.get("summary", "")), "beginTime", r.get("beginTime", ""), "endTime", r.get("endTime", ""),
                    "createUserId", me, "creatrRealName", realName(st, me), "literatureId", lid, "literatureFileCode", code,
                    "literatureName", name, "literatureType", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "",
                    "type", r.getInt("type", 0), "sourceType", r.getInt("sourceType", 2), "postTime", now, "modifyTime", now,
                    "orderTime", now, "newCount", 0));
            d.put("appRedirectUrl", appUrl(r, d));
            st.insert("discussMembers", row("discussId", d.get("id"), "userId", me, "position", 0));
            for (Map<String, Object> m : st.where("teamMembers", "teamId", group)) {
                if (!isMember(st, d, m.get("userId"))) invite(st, r, d, str(m.get("userId")), me);
            }
            catalog(st, lid, name, bytes);
            for (Map<String, Object> m : members(st, d)) {
                if (!Store.same(m.get("userId"), me)) MqttBroker.tell(m.get("userId"), 12, row("Title", d.get("title"), "CreateTime", now));
            }
            return row("id", str(d.get("id")), "literatureId", lid);
        });

        s.route("POST", "/discuss/note/v1/addNote", r -> {
            String did = r.get("discussId", "");
            Map<String, Object> d = did.isEmpty() ? st.first("discussions", "literatureId", r.require("literatureId")) : discussion(st, did);
            if (d == null) throw new StubServer.Fail("研讨不存在");
            String me = r.require("userId"), content = r.require("content"), parent = r.get("parentId", "");
            Map<String, Object> up = parent.isEmpty() ? null : st.first("discussNotes", "id", parent);
            if (!parent.isEmpty() && up == null) throw new StubServer.Fail("回复的意见不存在");
            String now = ChatRoutes.now();
            Map<String, Object> n = st.insert("discussNotes", row("discussId", d.get("id"), "literatureId", d.get("literatureId"),
                    "authorId", me, "author", realName(st, me), "content", content, "quote", r.get("quote"),
                    "paragraphId", r.get("paragraphId"), "sectionId", r.get("sectionId"), "startOffset", r.get("startOffset"),
                    "endOffset", r.get("endOffset"), "type", r.getInt("type", 0), "noteStatus", r.getInt("noteStatus", 0),
                    "sourceType", r.getInt("sourceType", 0), "sourceId", str(d.get("groupId")), "parentId", parent,
                    "parentAuthorId", r.get("parentAuthorId", ""), "createTime", now, "modifyTime", now));
            n.put("threadId", up == null ? str(n.get("id")) : str(up.get("threadId")).isEmpty() ? parent : str(up.get("threadId")));
            d.put("orderTime", now);
            d.put("newCount", num(d.get("newCount")) + 1);
            read(st, d, me);
            return suggestion(st, r, n);
        });
        s.route("POST", "/discuss/note/v1/getAllNoteListByLiteratureId", r -> {
            String lid = r.require("literatureId");
            List<String> dids = new ArrayList<>();
            for (Map<String, Object> d : st.where("discussions", "literatureId", lid)) dids.add(str(d.get("id")));
            List<Map<String, Object>> notes = st.find("discussNotes", n -> (Store.same(n.get("literatureId"), lid)
                    || dids.contains(str(n.get("discussId")))) && str(n.get("parentId")).isEmpty());
            notes.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("createTime"))).thenComparingLong(n -> num(n.get("id"))).reversed());
            for (Map<String, Object> d : st.where("discussions", "literatureId", lid)) read(st, d, r.get("userId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : notes) out.add(suggestion(st, r, n));
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageNo", 10000));
        });
        s.route("POST", "/discuss/note/v1/getReplyListByLiteratureId", r -> {
            List<Map<String, Object>> notes = st.where("discussNotes", "parentId", r.require("parentId"));
            notes.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("createTime"))).thenComparingLong(n -> num(n.get("id"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : notes) out.add(suggestion(st, r, n));
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageNo", 10000));
        });
        s.route("POST", "/discuss/note/v1/delCommentOrReply", r -> {
            Map<String, Object> n = st.first("discussNotes", "id", r.require("noteId"));
            if (n == null) throw new StubServer.Fail("意见不存在");
            Map<String, Object> t = st.first("tokens", "token", r.headers.get("accesstoken"));
            Map<String, Object> d = st.first("discussions", "id", n.get("discussId"));
            if (t != null && !Store.same(t.get("UserId"), n.get("authorId")) && !(d != null && Store.same(t.get("UserId"), d.get("createUserId")))) {
                throw new StubServer.Fail("没有删除权限");
            }
            List<String> gone = new ArrayList<>();
            gone.add(str(n.get("id")));
            for (int i = 0; i < gone.size(); i++) for (Map<String, Object> x : st.where("discussNotes", "parentId", gone.get(i))) gone.add(str(x.get("id")));
            st.delete("discussNotes", x -> gone.contains(str(x.get("id"))));
            return "删除成功";
        });
        s.route("GET", "/discuss/catalog/v1/getCatalogListTree", r -> outline(st, r.require("literatureId"), ""));

        // The discussion page (<server>/discuss/#/discussMobile/jump?literatureId=&did=): the part after "#" stays in the
        // WebView, so the page reads it, loads the document below, and hands a selection to android.openPage(url, quote).
        s.route("GET", "/discuss/", r -> StubServer.Raw.html(PAGE));
        s.route("GET", "/discuss/page/content", r -> {
            Map<String, Object> d = st.first("discussions", "literatureId", r.require("literatureId"));
            if (d == null) return StubServer.Raw.html("<p>研讨不存在</p>");
            Map<String, Object> f = st.first("files", "fileCode", d.get("literatureFileCode"));
            StringBuilder html = new StringBuilder("<h2>" + esc(str(d.get("title"))) + "</h2>");
            String name = str(d.get("literatureName"));
            if (f != null && text(name)) {
                int sec = 0, para = 0;
                html.append("<section id=\"s0\">");
                for (String line : new String((byte[]) f.get("bytes"), StandardCharsets.UTF_8).split("\r?\n")) {
                    if (line.trim().isEmpty()) continue;
                    if (line.startsWith("#")) {
                        html.append("</section><section id=\"s").append(++sec).append("\"><h3>").append(esc(line.replaceFirst("^#+\\s*", ""))).append("</h3>");
                    } else {
                        html.append("<p id=\"p").append(++para).append("\">").append(esc(line)).append("</p>");
                    }
                }
                html.append("</section>");
            } else if (f != null) {
                html.append("<p><a href=\"").append(esc(MineRoutes.download(r, str(f.get("fileCode")), name))).append("\">").append(esc(name)).append("</a></p>");
            }
            return StubServer.Raw.html(html.toString());
        });
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body><div id=\"doc\"></div><script>"
            + "var q=new URLSearchParams(location.hash.split('?')[1]||'');"
            + "fetch('/discuss/page/content?literatureId='+encodeURIComponent(q.get('literatureId')||'')).then(function(r){return r.text();})"
            + ".then(function(h){document.getElementById('doc').innerHTML=h;});"
            + "var app={markWord:function(){var s=getSelection(),t=s.toString();if(!t)return;"
            + "var n=s.anchorNode,p=n?(n.nodeType==1?n:n.parentElement).closest('p'):null,c=p?p.closest('section'):null;"
            + "android.openPage(location.origin+'/discuss/?secid='+(c?c.id:'')+'&paraid='+(p?p.id:'')"
            + "+'&start='+Math.min(s.anchorOffset,s.focusOffset)+'&end='+Math.max(s.anchorOffset,s.focusOffset)"
            + "+'&type=0&quote='+encodeURIComponent(t),t);}};"
            + "</script></body></html>";

    private static Map<String, Object> discussion(Store st, String id) {
        Map<String, Object> d = st.first("discussions", "id", id);
        if (d == null) throw new StubServer.Fail("研讨不存在");
        return d;
    }

    /** 1 not started, 2 running, 0 over (as the team's discussion list shows them). */
    static int status(Map<String, Object> d) {
        String begin = str(d.get("beginTime")).replace('-', '/'), end = str(d.get("endTime")).replace('-', '/'), now = ChatRoutes.now();
        if (begin.isEmpty() || end.isEmpty()) return (int) num(d.get("status"));
        return now.compareTo(begin) < 0 ? 1 : now.compareTo(end) > 0 ? 0 : 2;
    }

    /** Its discussMembers rows; a discussion written without them (by another part) gets its creator and its team. */
    private static List<Map<String, Object>> members(Store st, Map<String, Object> d) {
        List<Map<String, Object>> out = st.where("discussMembers", "discussId", d.get("id"));
        if (out.isEmpty()) {
            out.add(st.insert("discussMembers", row("discussId", d.get("id"), "userId", d.get("createUserId"), "position", 0)));
            for (Map<String, Object> m : st.where("teamMembers", "teamId", d.get("groupId"))) {
                if (Store.same(m.get("userId"), d.get("createUserId"))) continue;
                out.add(st.insert("discussMembers", row("discussId", d.get("id"), "userId", m.get("userId"), "position", 1)));
            }
        }
        out.sort(Comparator.comparingLong(m -> num(m.get("position"))));
        return out;
    }

    private static boolean isMember(Store st, Map<String, Object> d, Object userId) {
        return members(st, d).stream().anyMatch(m -> Store.same(m.get("userId"), userId));
    }

    private static void invite(Store st, StubServer.Req r, Map<String, Object> d, String userId, String by) {
        st.insert("discussMembers", row("discussId", d.get("id"), "userId", userId, "position", 1));
        tell(st, userId, 2, "DI", "加入研讨", row("realName", realName(st, by), "discussName", d.get("title"),
                "appUrl", appUrl(r, d), "pcUrl", host(r) + "/discuss/#/discuss/jump?literatureId=" + str(d.get("literatureId")) + "&did=" + str(d.get("id"))), d);
    }

    private static String appUrl(StubServer.Req r, Map<String, Object> d) {
        return host(r) + "/discuss/#/discussMobile/jump?literatureId=" + str(d.get("literatureId")) + "&did=" + str(d.get("id"));
    }

    /** The user's discussions, latest activity first. */
    private static List<Map<String, Object>> myDiscussions(Store st, String me) {
        List<Map<String, Object>> out = st.find("discussions", d -> true);
        out.removeIf(d -> !isMember(st, d, me));
        out.sort(Comparator.comparing((Map<String, Object> d) -> orderTime(st, d)).reversed());
        return out;
    }

    private static List<Map<String, Object>> notesOf(Store st, Map<String, Object> d) {
        List<Map<String, Object>> notes = st.where("discussNotes", "discussId", d.get("id"));
        notes.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("createTime"))).thenComparingLong(n -> num(n.get("id"))).reversed());
        return notes;
    }

    private static String orderTime(Store st, Map<String, Object> d) {
        List<Map<String, Object>> notes = notesOf(st, d);
        if (!notes.isEmpty()) return str(notes.get(0).get("createTime"));
        return str(d.get("orderTime") != null ? d.get("orderTime") : d.get("postTime"));
    }

    /** Notes by others after the newest note the user has seen. */
    private static int newCount(Store st, Map<String, Object> d, String me) {
        Map<String, Object> seen = st.find("discussReads", x -> Store.same(x.get("discussId"), d.get("id")) && Store.same(x.get("userId"), me))
                .stream().findFirst().orElse(row());
        long last = num(seen.get("noteId"));
        return (int) notesOf(st, d).stream().filter(n -> !Store.same(n.get("authorId"), me) && num(n.get("id")) > last).count();
    }

    private static void read(Store st, Map<String, Object> d, String me) {
        if (me == null) return;
        long newest = notesOf(st, d).stream().mapToLong(n -> num(n.get("id"))).max().orElse(0);
        st.delete("discussReads", x -> Store.same(x.get("discussId"), d.get("id")) && Store.same(x.get("userId"), me));
        st.insert("discussReads", row("discussId", d.get("id"), "userId", me, "noteId", newest));
    }

    /** A discussion as the home seminar list (HomeDiscussListModel) reads it. */
    private static Map<String, Object> listModel(Store st, Map<String, Object> d, String me) {
        List<Map<String, Object>> notes = notesOf(st, d);
        Map<String, Object> n = notes.isEmpty() ? null : notes.get(0);
        return row("id", str(d.get("id")), "literatureId", str(d.get("literatureId")), "title", d.get("title"), "endTime", d.get("endTime"),
                "newCount", newCount(st, d, me), "status", status(d), "createUserId", str(d.get("createUserId")), "orderTime", orderTime(st, d),
                "creatrRealName", d.get("creatrRealName") != null ? d.get("creatrRealName") : realName(st, d.get("createUserId")),
                "newestNote", n == null ? null : row("author", n.get("author"), "content", n.get("content"), "id", str(n.get("id")),
                        "authorId", n.get("authorId"), "sourceId", n.get("sourceId"), "createTime", n.get("createTime"), "modifyTime", n.get("modifyTime")));
    }

    /** A note as DiscussSuggestionModel reads it. */
    private static Map<String, Object> suggestion(Store st, StubServer.Req r, Map<String, Object> n) {
        String id = str(n.get("id"));
        return row("id", id, "authorId", str(n.get("authorId")), "parentId", str(n.get("parentId")),
                "threadId", str(n.get("threadId")).isEmpty() ? id : str(n.get("threadId")), "headImg", avatar(st, r, n.get("authorId")),
                "realName", n.get("author") != null ? n.get("author") : realName(st, n.get("authorId")), "createTime", n.get("createTime"),
                "content", n.get("content"), "quote", n.get("quote"), "repliesNum", st.where("discussNotes", "parentId", id).size(), "level", 1);
    }

    /** The outline of a literature: its discussCatalogs rows as a tree (children null at the leaves). */
    private static List<Map<String, Object>> outline(Store st, String lid, String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.where("discussCatalogs", "literatureId", lid)) {
            if (!str(c.get("parentId")).equals(parent)) continue;
            List<Map<String, Object>> children = outline(st, lid, str(c.get("id")));
            out.add(row("cataTitle", c.get("cataTitle"), "children", children.isEmpty() ? null : children));
        }
        return out;
    }

    /** The headings ("#", "##", "###") of an uploaded text document become its outline. */
    private static void catalog(Store st, String lid, String name, byte[] bytes) {
        if (!text(name)) return;
        String[] last = new String[4];
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\r?\n")) {
            int level = 0;
            while (level < line.length() && line.charAt(level) == '#') level++;
            if (level == 0 || level > 3) continue;
            String parent = level == 1 ? "" : last[level - 1] == null ? "" : last[level - 1];
            last[level] = str(st.insert("discussCatalogs", row("literatureId", lid, "parentId", parent,
                    "cataTitle", line.substring(level).trim())).get("id"));
            for (int i = level + 1; i < last.length; i++) last[i] = null;
        }
    }

    private static boolean text(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".txt") || n.endsWith(".md");
    }

    // ---------------------------------------------------------------- friends and applications

    private static void contacts(StubServer s, Store st) {
        s.route("GET", "/hzimapi/topContacts/getMyFirendsList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("contacts", "uId", r.require("uid"))) {
                Map<String, Object> u = st.first("users", "UserId", c.get("contactId"));
                if (u != null) out.add(row("userId", str(u.get("UserId")), "realName", u.get("RealName"), "userName", u.get("UserName"), "photo", str(u.get("Photo"))));
            }
            return out;
        });
        s.route("POST", "/hzimapi/topContacts/delete", r -> {
            String me = r.require("uID"), other = r.require("contactId");
            if (st.delete("contacts", c -> Store.same(c.get("uId"), me) && Store.same(c.get("contactId"), other)
                    || Store.same(c.get("uId"), other) && Store.same(c.get("contactId"), me)) == 0) {
                throw new StubServer.Fail("对方不是您的好友");
            }
            Map<String, Object> a = application(st, me, other, 0, 8, 3);
            a.put("toId", other);
            a.put("toName", str(user(st, other).get("UserName")));
            return apply(a);
        });
        s.route("GET", "/api/api/user/userid", r -> {
            AccountRoutes.checkSign(r);
            Map<String, Object> u = st.first("users", "UserId", r.require("userId"));
            if (u == null) throw new StubServer.Fail("用户不存在");
            return row("UserId", u.get("UserId"), "UserName", u.get("UserName"), "RealName", u.get("RealName"), "Mobile", u.get("Mobile"),
                    "Tel", u.get("Tel"), "Email", u.get("Email"), "ExMajor", u.get("ExMajor"));
        });

        s.route("POST", "/hzimapi/application/add", r -> {
            String me = r.require("userId"), to = r.require("toId");
            int isGroup = r.getInt("isGroup", 0);
            Map<String, Object> group = null;
            String target;
            if (isGroup == 1) {
                group = imGroup(st, to);
                if (inGroup(st, to, me)) throw new StubServer.Fail("您已是该讨论组成员");
                target = str(group.get("creator"));
            } else {
                if (st.first("users", "UserId", to) == null) throw new StubServer.Fail("用户不存在");
                if (to.equals(me)) throw new StubServer.Fail("不能添加自己为好友");
                if (friends(st, me, to)) throw new StubServer.Fail("对方已是您的好友");
                target = to;
            }
            List<Map<String, Object>> pending = st.find("applications", a -> num(a.get("type")) == 0 && num(a.get("result")) == 0
                    && num(a.get("isGroup")) == isGroup && Store.same(a.get("fromUserId"), me) && Store.same(a.get("toId"), to));
            Map<String, Object> a = pending.isEmpty() ? application(st, me, target, isGroup, 0, 0) : pending.get(0);
            a.put("toId", to);
            a.put("toName", group != null ? group.get("name") : str(user(st, to).get("UserName")));
            a.put("applyExt", r.get("applyExt", ""));
            a.put("applyTime", ChatRoutes.now());
            if (isGroup == 0) {
                // The other side had already asked: both become friends at once.
                List<Map<String, Object>> theirs = st.find("applications", x -> num(x.get("type")) == 0 && num(x.get("result")) == 0
                        && num(x.get("isGroup")) == 0 && Store.same(x.get("fromUserId"), to) && Store.same(x.get("toUserId"), me));
                if (!theirs.isEmpty()) {
                    for (Map<String, Object> x : theirs) audit(x, 1, "同意");
                    audit(a, 1, "同意");
                    befriend(st, me, to);
                }
            }
            return apply(a);
        });
        s.route("GET", "/hzimapi/application/todo-recently", r -> {
            String me = r.require("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : applicationsOf(st, me)) {
                if (num(a.get("type")) == 0 && num(a.get("result")) == 0 && Store.same(a.get("toUserId"), me)) out.add(apply(a));
            }
            return row("toDoCount", out.size(), "lastMsg", out.isEmpty() ? null : out.get(0), "msgList", out);
        });
        s.route("GET", "/hzimapi/application/done-list", r -> {
            String me = r.require("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : applicationsOf(st, me)) {
                if (!(num(a.get("type")) == 0 && num(a.get("result")) == 0 && Store.same(a.get("toUserId"), me))) out.add(apply(a));
            }
            return StubServer.page(out, r.getInt("pageNo", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", "/hzimapi/application/audit", r -> {
            Map<String, Object> a = st.first("applications", "id", r.require("applyId"));
            if (a == null || num(a.get("type")) != 0) throw new StubServer.Fail("申请不存在");
            if (num(a.get("result")) != 0) throw new StubServer.Fail("该申请已处理");
            if (!Store.same(a.get("toUserId"), r.require("userId"))) throw new StubServer.Fail("无权处理该申请");
            int result = r.getInt("result", 0);
            if (result != 1 && result != 2) throw new StubServer.Fail("result 无效");
            if (result == 1 && num(a.get("isGroup")) == 1) {
                imGroup(st, str(a.get("toId")));
                if (!inGroup(st, a.get("toId"), a.get("fromUserId"))) {
                    joined(st, imGroup(st, str(a.get("toId"))), str(a.get("fromUserId")));
                    st.insert("groupMembers", row("groupId", str(a.get("toId")), "userId", a.get("fromUserId")));
                }
            } else if (result == 1) {
                befriend(st, str(a.get("fromUserId")), str(a.get("toUserId")));
            }
            audit(a, result, r.get("auditExt", result == 1 ? "同意" : "拒绝"));
            return apply(a);
        });
    }

    private static boolean friends(Store st, Object a, Object b) {
        return !st.find("contacts", c -> Store.same(c.get("uId"), a) && Store.same(c.get("contactId"), b)).isEmpty();
    }

    private static void befriend(Store st, String a, String b) {
        if (!friends(st, a, b)) st.insert("contacts", row("uId", a, "contactId", b));
        if (!friends(st, b, a)) st.insert("contacts", row("uId", b, "contactId", a));
    }

    private static void audit(Map<String, Object> a, int result, String ext) {
        a.put("result", result);
        a.put("auditExt", ext);
        a.put("auditTime", ChatRoutes.now());
    }

    /** A new applications row from one user to another (toId and toName are set by the caller). */
    private static Map<String, Object> application(Store st, String from, String to, int isGroup, int type, int result) {
        Map<String, Object> f = user(st, from), t = user(st, to);
        String now = ChatRoutes.now();
        return st.insert("applications", row("toId", to, "fromUserId", from, "fromUserName", str(f.get("UserName")), "toName", "",
                "isGroup", isGroup, "type", type, "result", result, "applyTime", now, "applyExt", "", "auditTime", result == 0 ? "" : now,
                "auditExt", "", "fromRealName", str(f.get("RealName")), "toUserId", to, "toRealName", str(t.get("RealName")),
                "fromPhoto", str(f.get("Photo")), "toPhoto", str(t.get("Photo"))));
    }

    /** The applications and notices a user sent or got, newest first. */
    private static List<Map<String, Object>> applicationsOf(Store st, String me) {
        List<Map<String, Object>> all = st.find("applications", a -> Store.same(a.get("fromUserId"), me) || Store.same(a.get("toUserId"), me));
        all.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("auditTime")).isEmpty() ? str(a.get("applyTime")) : str(a.get("auditTime")))
                .thenComparingLong(a -> num(a.get("id"))).reversed());
        return all;
    }

    /** An applications row as newApplyBean reads it. */
    private static Map<String, Object> apply(Map<String, Object> a) {
        Map<String, Object> o = new LinkedHashMap<>(a);
        for (String k : new String[]{"id", "isGroup", "type", "result"}) o.put(k, (int) num(a.get(k)));
        for (String k : new String[]{"toId", "fromUserId", "fromUserName", "toName", "applyTime", "applyExt", "auditTime", "auditExt",
                "fromRealName", "toUserId", "toRealName", "fromPhoto", "toPhoto"}) o.put(k, str(a.get(k)));
        return o;
    }

    // ---------------------------------------------------------------- discussion groups (and the home search's groups)

    private static void groups(StubServer s, Store st) {
        s.route("GET", "/hzimapi/group/getListByUid", r -> {
            String me = r.require("uId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.all("imGroups")) if (inGroup(st, g.get("id"), me)) out.add(groupBean(st, g, me));
            return StubServer.page(out, r.getInt("pageNo", 1), r.getInt("pageSize", 0));
        });
        s.route("GET", "/hzimapi/group/getListByName", r -> {
            String key = r.get("name", ""), me = r.get("userId", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.all("imGroups")) if (str(g.get("name")).contains(key)) out.add(groupBean(st, g, me));
            return out;
        });
        s.route("GET", "/hzimapi/group/getInfo", r -> {
            Map<String, Object> g = imGroup(st, r.require("id"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (String uid : groupMembers(st, g)) {
                Map<String, Object> u = user(st, uid);
                members.add(row("userId", uid, "userName", str(u.get("UserName")), "realName", str(u.get("RealName")), "photo", str(u.get("Photo"))));
            }
            return row("id", (int) num(g.get("id")), "name", g.get("name"), "des", str(g.get("des")), "photo", str(g.get("photo")),
                    "creator", str(g.get("creator")), "creatorRealname", realName(st, g.get("creator")), "createDate", g.get("createDate"),
                    "members", members);
        });
        s.route("POST", "/hzimapi/group/add", r -> {
            String me = r.require("creator");
            Set<String> members = ids(r.get("members", ""));
            members.remove(me);
            if (members.size() < 2) throw new StubServer.Fail("讨论组人数不能少于3人");
            Map<String, Object> g = st.insert("imGroups", row("name", r.require("name"), "des", r.get("des", ""), "photo", r.get("photo", ""),
                    "creator", me, "createDate", ChatRoutes.now(), "typeId", 0));
            List<Map<String, Object>> out = new ArrayList<>();
            st.insert("groupMembers", row("groupId", str(g.get("id")), "userId", me));
            out.add(notice(st, g, 3, me, me));
            for (String uid : members) {
                st.insert("groupMembers", row("groupId", str(g.get("id")), "userId", uid));
                out.add(notice(st, g, 1, uid, uid));
                MqttBroker.tell(uid, 13, row("groupid", str(g.get("id")), "groupname", g.get("name"), "createtime", g.get("createDate")));
            }
            return out;
        });
        s.route("POST", "/hzimapi/group/edit", r -> {
            Map<String, Object> g = imGroup(st, r.require("id"));
            String me = r.require("creator");
            if (!inGroup(st, g.get("id"), me)) throw new StubServer.Fail("您不是该讨论组成员");
            List<Map<String, Object>> out = new ArrayList<>();
            boolean editMembers = "1".equals(r.get("isEditMembers"));
            Set<String> now = ids(r.get("members", ""));
            now.add(me);
            now.add(str(g.get("creator")));
            if (editMembers && now.size() < 3) throw new StubServer.Fail("讨论组人数不能少于3人");
            for (String k : new String[]{"name", "des", "photo"}) if (r.get(k) != null) g.put(k, r.get(k));
            if (editMembers) {
                List<String> before = groupMembers(st, g);
                for (String uid : before) {
                    if (now.contains(uid)) continue;
                    edited(st, g, 1, uid);
                    st.delete("groupMembers", m -> Store.same(m.get("groupId"), g.get("id")) && Store.same(m.get("userId"), uid));
                    out.add(notice(st, g, 2, uid, uid));
                }
                for (String uid : now) {
                    if (before.contains(uid)) continue;
                    joined(st, g, uid);
                    st.insert("groupMembers", row("groupId", str(g.get("id")), "userId", uid));
                    out.add(notice(st, g, 1, uid, uid));
                }
            } else {
                for (String uid : groupMembers(st, g)) out.add(notice(st, g, 4, me, uid));
                edited(st, g, 4, me);
            }
            return out;
        });
        s.route("POST", "/hzimapi/group/delete", r -> {
            Map<String, Object> g = imGroup(st, r.require("groupId"));
            String me = r.require("userId");
            if (!inGroup(st, g.get("id"), me)) throw new StubServer.Fail("您不是该讨论组成员");
            List<Map<String, Object>> out = new ArrayList<>();
            String message;
            if (Store.same(g.get("creator"), me)) {
                for (String uid : groupMembers(st, g)) out.add(notice(st, g, 5, me, uid));
                edited(st, g, 3, me);
                st.delete("groupMembers", m -> Store.same(m.get("groupId"), g.get("id")));
                st.delete("imGroups", x -> x == g);
                message = "解散成功";
            } else {
                edited(st, g, 2, me);
                st.delete("groupMembers", m -> Store.same(m.get("groupId"), g.get("id")) && Store.same(m.get("userId"), me));
                out.add(notice(st, g, 2, me, me));
                message = "退出成功";
            }
            Map<String, Object> env = StubServer.ok(out);
            env.put("message", message);
            return env;
        });
    }

    private static Map<String, Object> imGroup(Store st, String id) {
        Map<String, Object> g = st.first("imGroups", "id", id);
        if (g == null) throw new StubServer.Fail("讨论组不存在");
        return g;
    }

    private static boolean inGroup(Store st, Object groupId, Object userId) {
        return !st.find("groupMembers", m -> Store.same(m.get("groupId"), groupId) && Store.same(m.get("userId"), userId)).isEmpty();
    }

    private static List<String> groupMembers(Store st, Map<String, Object> g) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : st.where("groupMembers", "groupId", g.get("id"))) if (!out.contains(str(m.get("userId")))) out.add(str(m.get("userId")));
        return out;
    }

    private static Map<String, Object> groupBean(Store st, Map<String, Object> g, String me) {
        return row("id", (int) num(g.get("id")), "name", g.get("name"), "photo", str(g.get("photo")), "typeId", (int) num(g.get("typeId")),
                "creator", str(g.get("creator")), "isGroupMember", inGroup(st, g.get("id"), me) ? 1 : 0);
    }

    /** Tells a user over MQTT that they are in a discussion group now (13), and its members that they joined (15, type 0). */
    private static void joined(Store st, Map<String, Object> g, String uid) {
        edited(st, g, 0, uid);
        MqttBroker.tell(uid, 13, row("groupid", str(g.get("id")), "groupname", g.get("name"), "createtime", ChatRoutes.now()));
    }

    /** Tells each member of a discussion group over MQTT how it changed (15; type 1 a member removed, 2 left, 3 dissolved, 4 edited). */
    private static void edited(Store st, Map<String, Object> g, int type, String member) {
        for (String uid : groupMembers(st, g)) {
            MqttBroker.tell(uid, 15, row("type", type, "groupid", str(g.get("id")), "groupname", g.get("name"), "membername", realName(st, member)));
        }
    }

    /** A group notice from the user it is about to a member, kept for the done-list; the socket relays it to toUserId. */
    private static Map<String, Object> notice(Store st, Map<String, Object> g, int type, String from, String to) {
        Map<String, Object> a = application(st, from, to, 1, type, 3);
        a.put("toId", str(g.get("id")));
        a.put("toName", g.get("name"));
        a.put("toPhoto", str(g.get("photo")));
        return apply(a);
    }

    // ---------------------------------------------------------------- helpers

    private static Set<String> ids(String joined) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : joined.split("[;,]")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    private static Map<String, Object> user(Store st, Object userId) {
        Map<String, Object> u = userId == null ? null : st.first("users", "UserId", userId);
        return u == null ? row() : u;
    }

    private static String realName(Store st, Object userId) {
        Map<String, Object> u = user(st, userId);
        return str(u.get("RealName") != null ? u.get("RealName") : u.get("UserName"));
    }

    /** The user's photo, else the avatar the account service serves for the user. */
    private static String avatar(Store st, StubServer.Req r, Object userId) {
        String photo = str(user(st, userId).get("Photo"));
        return photo.isEmpty() ? host(r) + "/api/api/image/avatar/" + str(userId) : photo;
    }

    private static String teamName(Store st, Object teamId) {
        Map<String, Object> t = teamId == null ? null : st.first("teams", "id", teamId);
        return t == null ? "" : str(t.get("name"));
    }

    private static String host(StubServer.Req r) {
        String host = r.headers.getOrDefault("host", "server.example");
        return (host.contains(".dev.") ? "http://" : "https://") + host;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long num(Object o) {
        return ChatRoutes.num(o);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
