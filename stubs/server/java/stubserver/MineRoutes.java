/*
 * Serves the app's "mine" screens from in-memory Store tables: register adds one handler per
 * route, and each handler reads or writes rows keyed by the app's JSON field names and answers
 * with a plain value, a row, a page envelope from StubServer.page or raw bytes. Handlers that act
 * for the caller find that caller from the accesstoken header, through me (via
 * AccountRoutes.userOfToken) or meOrNull (via the tokens table); others take the user id straight
 * from the request. Values are compared through str and eq, so 1, 1.0 and "1" match and null
 * matches nothing, and lists are put in descending order of their time text by sortedDesc. Uploads
 * are kept in the files table by saveFile, and download and read links are built from the
 * request's host header, with server.example when it is absent.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's mine jobs. Every answer comes from these tables
 * (row keys are the JSON keys of the app's beans, so data files and tests can insert rows):
 * users (AccountRoutes' keys; this adds Summary, UnitName, MajorId, PublishStatus 1 = page published, IsShow 0 = phone
 * hidden, AvatarFile = fileCode), files {id = fileCode, fileCode, name, bytes}, activityUsers {UserId, sourceId}
 * (AccountRoutes), activities (IntegralTotalModel), majors (MajorModel), attentions {userId, attentionResourceId,
 * attentionType 0 user | 1 team} (written by FindRoutes), workExperiences (ExperienceModel + userId),
 * achievements (AchievementModel + userId, sourceId, sourceType 1 personal | 2 lab, citedTimes, downloadedTimes),
 * documents (FindRoutes' library, searched for achievements to claim), learningTaskKnowledge, points (GetIntegralModel),
 * pointRules {pointIdentityName, ruleName, maxUserPoint}, deductions (UseIntegralModel + userId | groupId, deductionType
 * 2 person | 4 team), tags, collections, notes, digests (FindRoutes' rows), footprints (MyFootRequestModel + userId),
 * noteBooks (HandNoteModel + userId, resourceId "-1" | team id, deleteStatus), cloudDisk (MyCloudDiskItem + userId,
 * parentId "root" | folder id, fileCode), and the team tables teams (logoUrl), projects + projectMembers {projectId,
 * userId, canLeader}, tasks (MyTaskBean keys) + taskMembers {taskId, userId}.
 */
final class MineRoutes {
    private static final String DONE = "操作成功";

    private MineRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ------------------------------------------------ header, points activity, avatar
        s.route("GET", "/jpmc/api/user/isExistUserUsingApp", r -> {
            String source = r.get("sourceId", "");
            return !st.find("activityUsers", a -> eq(a.get("UserId"), r.require("userId"))
                    && (source.isEmpty() || eq(a.get("sourceId"), source))).isEmpty();
        });
        s.route("GET", "/appserver/activity/getUserActivity", r -> StubServer.page(
                st.find("activities", a -> a.get("userId") == null || eq(a.get("userId"), r.get("userId"))),
                r.getInt("page", 1), r.getInt("size", 100)));
        s.route("GET", "/api/api/image/avatar/{uid}", r -> {
            Map<String, Object> u = st.first("users", "UserId", r.path("uid"));
            Map<String, Object> f = u == null ? null : st.first("files", "fileCode", u.get("AvatarFile"));
            if (f == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            return new StubServer.Raw(200, "image/jpeg", (byte[]) f.get("bytes"));
        });
        s.route("POST", "/api/api/user/{uid}/headimg", r -> {
            try {
                AccountRoutes.checkSign(r);
                Map<String, Object> u = AccountRoutes.userOfToken(st, r.headers.get("accesstoken"));
                if (!eq(u.get("UserId"), r.path("uid"))) throw new StubServer.Fail("无权修改");
                byte[] bytes = r.files.get("Files");
                if (bytes == null) throw new StubServer.Fail("Files is required");
                u.put("AvatarFile", saveFile(st, r.fileNames.get("Files"), bytes));
                return capitalised(true, "");
            } catch (StubServer.Fail e) {
                return capitalised(false, e.getMessage());
            }
        });

        // ------------------------------------------------ personal information
        s.route("PUT", "/api/api/user", r -> {
            AccountRoutes.checkSign(r);
            Map<String, Object> u = st.first("users", "UserId", r.require("UserId"));
            if (u == null) throw new StubServer.Fail("用户不存在");
            for (String k : new String[]{"RealName", "Email", "Tel", "Mobile", "ExMajor", "ExOrgname", "ExEducation",
                    "ExOccupation", "ResearchArea"}) {
                if (r.get(k) != null) u.put(k, r.get(k));
            }
            return "";
        });
        s.route("GET", "/jpmc/api/user/getSysMajors", r -> st.all("majors"));
        s.route("GET", "/jpmc/api/user/getUserExtension", r -> {
            Map<String, Object> u = user(st, r.require("userId"));
            List<String> fields = new ArrayList<>();
            for (String f : str(u.get("ResearchArea")).split("\\|")) if (!f.trim().isEmpty()) fields.add(f);
            return row("userId", u.get("UserId"), "majorId", u.get("MajorId"), "unitName", unit(u), "researchFields", fields);
        });
        s.route("POST", "/jpmc/api/user/updateUserExtension", r -> {
            Map<String, Object> u = r.get("userId") != null ? user(st, r.get("userId")) : me(st, r);
            Object fields = plain(r.jsonObject().get("researchFields"));
            if (fields instanceof List) {
                StringBuilder joined = new StringBuilder();
                for (Object f : (List<?>) fields) joined.append(str(f)).append("|");
                u.put("ResearchArea", joined.toString());
            }
            if (r.get("unitName") != null) u.put("UnitName", r.get("unitName"));
            return DONE;
        });
        s.route("GET", "/appserver/userInfo/isShow", r -> {
            String other = r.require("otherId");
            if (eq(r.get("userId"), other)) {
                return st.update("users", u -> eq(u.get("UserId"), other), row("IsShow", r.getInt("isShow", 1))) > 0;
            }
            Map<String, Object> u = user(st, other);
            return u.get("IsShow") == null || !eq(u.get("IsShow"), 0);
        });

        // ------------------------------------------------ personal home page
        for (String p : new String[]{"/jpmc/userHome/getUserInfo", "/jpmc/userHome/getUserInfoByUnrestricted"}) {
            s.route("GET", p, r -> pageInfo(user(st, r.require("userId")), r));
        }
        for (String p : new String[]{"/jpmc/userHome/getUserAttentions", "/jpmc/userHome/getUserAttentionsByUnrestricted"}) {
            s.route("GET", p, r -> {
                String uid = r.require("userId");
                boolean fans = r.getInt("attentionType", 0) == 1;
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : st.find("attentions", a -> eq(a.get("attentionType"), 0)
                        && eq(a.get(fans ? "attentionResourceId" : "userId"), uid))) {
                    Map<String, Object> u = st.first("users", "UserId", a.get(fans ? "userId" : "attentionResourceId"));
                    if (u != null) out.add(pageInfo(u, r));
                }
                return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 20));
            });
        }
        s.route("GET", "/jpmc/userHome/getTeamAttentionsByUnrestricted", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.find("attentions", a -> eq(a.get("attentionType"), 1)
                    && eq(a.get("userId"), r.require("resourceId")))) {
                Map<String, Object> t = st.first("teams", "id", a.get("attentionResourceId"));
                if (t != null) out.add(row("id", t.get("id"), "name", t.get("name"), "logo", t.get("logoUrl")));
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
        for (String p : new String[]{"/jpmc/userHome/getUserWorkExperiences", "/jpmc/userHome/getUserWorkExperiencesByUnrestricted"}) {
            s.route("GET", p, r -> sortedDesc(st.where("workExperiences", "userId", r.require("userId")), "startTime"));
        }
        s.route("POST", "/jpmc/userHome/updateUserWorkExperience", r -> {
            Map<String, Object> e = body(r);
            if ("".equals(e.get("endTime"))) e.put("endTime", null); // an ongoing job (至今) has no end date
            String id = str(e.remove("id"));
            String me = str(me(st, r).get("UserId"));
            if (id.isEmpty()) {
                e.put("userId", me);
                st.insert("workExperiences", e);
                return true;
            }
            return st.update("workExperiences", x -> eq(x.get("id"), id) && eq(x.get("userId"), me), e) > 0;
        });
        s.route("POST", "/jpmc/userHome/deleteUserWorkExperience", r -> {
            String me = str(me(st, r).get("UserId"));
            return st.delete("workExperiences", x -> eq(x.get("id"), r.require("id")) && eq(x.get("userId"), me)) > 0;
        });
        s.route("GET", "/jpmc/userHome/getIsUserPublish", r -> eq(user(st, r.require("userId")).get("PublishStatus"), 1));
        s.route("POST", "/jpmc/userHome/updateUserSearch", r -> {
            user(st, r.require("userId")).put("PublishStatus", r.getInt("status", 0));
            return true;
        });
        s.route("POST", "/jpmc/userHome/updateUserSummary", r -> {
            user(st, r.require("userId")).put("Summary", r.get("summary", ""));
            return true;
        });
        s.route("POST", "/jpmc/userHome/searchAchievementLimit", r -> {
            List<Map<String, Object>> list = sortedDesc(st.find("achievements", a -> eq(a.get("sourceId"), r.require("sourceId"))
                    && eq(a.get("sourceType"), r.get("sourceType", "1"))), "publishTime");
            if (eq(r.get("isDesc"), false)) java.util.Collections.reverse(list);
            Map<String, Object> env = StubServer.page(list, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
            return row("list", env.get("content"), "total", list.size());
        });
        s.route("GET", "/jpmc/userHome/statisticalLimitTotal", r -> academic(st.find("achievements",
                a -> eq(a.get("sourceId"), r.require("userId")) && eq(a.get("sourceType"), 1))));
        s.route("POST", "/jpmc/achievement/deleteAchievement", r -> {
            String me = str(me(st, r).get("UserId"));
            if (st.delete("achievements", a -> eq(a.get("id"), r.require("id"))
                    && (eq(a.get("userId"), me) || eq(a.get("sourceId"), me))) == 0) {
                throw new StubServer.Fail("成果不存在");
            }
            return "删除成功";
        });
        s.route("POST", "/jpmc/achievement/searchKnowledge", r -> {
            List<Map<String, Object>> list = searchKnowledge(st, r, r.get("sourceId") != null ? r.get("sourceId")
                    : str(me(st, r).get("UserId")), 1);
            Map<String, Object> env = StubServer.page(list, r.getInt("pageIndex", 0) + 1, r.getInt("pageSize", 10));
            return row("total", list.size(), "list", env.get("content"));
        });
        s.route("POST", "/lab/achievement/searchKnowledge", r -> StubServer.page(searchKnowledge(st, r, r.get("sourceId"), 2),
                r.getInt("pageIndex", 0) + 1, r.getInt("pageSize", 10)));
        s.route("POST", "/jpmc/achievement/addUserAchievement", r -> {
            String me = str(me(st, r).get("UserId"));
            for (Map<String, Object> e : bodyList(r)) {
                String id = str(e.remove("id"));
                achievementFiles(st, e, r);
                if (id.isEmpty() || st.update("achievements", a -> eq(a.get("id"), id) && eq(a.get("sourceId"), me), e) == 0) {
                    e.putAll(row("userId", me, "sourceId", me, "sourceType", 1, "isRevocation", 0, "postTime", now()));
                    st.insert("achievements", e);
                }
            }
            return DONE;
        });
        s.route("POST", "/lab/achievement/insertAchievements", r -> {
            String me = str(me(st, r).get("UserId"));
            for (Map<String, Object> e : bodyList(r)) {
                achievementFiles(st, e, r);
                if (eq(e.get("operateType"), 1)) e.put("readUrl", host(r) + "/lab/file/download?fileCode=" + str(e.get("fileCode")));
                e.putAll(row("userId", me, "sourceType", 2, "isRevocation", 0, "deleteStatus", false, "postTime", now()));
                st.insert("achievements", e);
            }
            return true;
        });
        s.route("POST", "/lab/api/learningTask/createLearningTaskKnowledge", r -> {
            Object me = me(st, r).get("UserId");
            Object id = null;
            for (Map<String, Object> e : bodyList(r)) {
                e.put("userId", me);
                e.put("postTime", now());
                id = st.insert("learningTaskKnowledge", e).get("id");
            }
            return id;
        });
        s.route("POST", "/jpmc/file/upload", r -> {
            if (r.files.isEmpty()) throw new StubServer.Fail("file is required");
            String part = r.files.keySet().iterator().next();
            String sent = r.fileNames.get(part);
            String name = decode(sent);
            byte[] bytes = r.files.get(part);
            String code = saveFile(st, name, bytes);
            String url = download(r, code, name);
            return row("fileCode", code, "fileName", sent, "format", ext(name), "convertTaskId", "",
                    "downloadUrl", url, "DownloadUrl", url, "fileSize", bytes.length);
        });
        s.route("GET", "/jpmc/file/download", r -> {
            Map<String, Object> f = st.first("files", "fileCode", r.require("fileCode"));
            if (f == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            Object bytes = f.get("bytes"); // a data file's file holds its content as text
            return new StubServer.Raw(200, "application/octet-stream", bytes instanceof byte[] ? (byte[]) bytes : str(bytes).getBytes(StandardCharsets.UTF_8));
        });

        // ------------------------------------------------ points
        s.route("GET", "/charge/api/charge/GetUserIntegralInfo", r -> {
            String uid = r.require("userId");
            int spent = sum(st.find("deductions", d -> eq(d.get("deductionType"), 2) && eq(d.get("userId"), uid)), "number");
            int earned = sum(st.where("points", "beneficiariesUserId", uid), "point");
            return row("name", user(st, uid).get("RealName"), "currentIntegral", earned - spent, "consumIntegral", spent);
        });
        s.route("GET", "/charge/api/charge/getTeamIntegralInfo", r -> {
            String gid = r.require("groupId");
            Map<String, Object> t = st.first("teams", "id", gid);
            int spent = sum(st.find("deductions", d -> eq(d.get("deductionType"), 4) && eq(d.get("groupId"), gid)), "number");
            int earned = sum(st.where("points", "beneficiariesUserId", gid), "point");
            return row("name", t == null ? null : t.get("name"), "teamCurrentIntegral", earned - spent, "teamConsumIntegral", spent);
        });
        s.route("POST", "/isms/point/getDailyPointDetail", r -> {
            String who = r.require("beneficiaryId");
            String today = now().substring(0, 10);
            List<Map<String, Object>> mine = st.find("points", p -> eq(p.get("beneficiariesUserId"), who)
                    && (p.get("organizationId") == null || eq(p.get("organizationId"), r.get("organizationId"))));
            List<Map<String, Object>> todays = new ArrayList<>();
            for (Map<String, Object> p : mine) if (str(p.get("operateTime")).replace('-', '/').startsWith(today)) todays.add(p);
            Map<String, Integer> totals = new LinkedHashMap<>();
            boolean person = st.first("users", "UserId", who) != null;
            for (Map<String, Object> p : st.all("points")) {
                if ((st.first("users", "UserId", p.get("beneficiariesUserId")) != null) != person) continue;
                totals.merge(str(p.get("beneficiariesUserId")), (int) num(p.get("point")), Integer::sum);
            }
            int total = sum(mine, "point");
            int rank = 1;
            for (int t : totals.values()) if (t > total) rank++;
            List<Map<String, Object>> detail = new ArrayList<>();
            Object names = plain(r.jsonObject().get("pointIdentityNameList"));
            for (Object n : names instanceof List ? (List<?>) names : new ArrayList<>()) {
                Map<String, Object> rule = st.first("pointRules", "pointIdentityName", n);
                List<Map<String, Object>> ofName = new ArrayList<>();
                for (Map<String, Object> p : todays) if (eq(p.get("pointIdentityName"), n)) ofName.add(p);
                detail.add(row("pointIdentityName", n, "ruleName", rule == null ? null : rule.get("ruleName"),
                        "maxUserPoint", rule == null ? 0 : (int) num(rule.get("maxUserPoint")), "totalPoint", sum(ofName, "point")));
            }
            return row("dailyPoint", sum(todays, "point"), "rank", rank, "totalPoint", total, "pointIdentityStaticsDetail", detail);
        });
        s.route("GET", "/isms/point/getUserPoint", r -> row("totalPoint", sum(st.where("points", "beneficiariesUserId", r.require("userId")), "point")));
        s.route("GET", "/isms/point/getPointHistory", r -> StubServer.page(sortedDesc(st.find("points",
                p -> eq(p.get("beneficiariesUserId"), r.require("beneficiaryId"))
                        && (p.get("organizationId") == null || eq(p.get("organizationId"), r.get("organizationId")))), "operateTime"),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        s.route("GET", "/charge/api/charge/GetDeductionRecord", r -> {
            boolean team = eq(r.get("deductionType"), 4);
            return StubServer.page(sortedDesc(st.find("deductions", d -> eq(d.get("deductionType"), team ? 4 : 2)
                    && eq(d.get(team ? "groupId" : "userId"), r.get(team ? "groupId" : "userId"))), "postTime"),
                    r.getInt("page", 1), r.getInt("size", 10));
        });

        // ------------------------------------------------ collections, notes and digests, footprints
        s.route("GET", "/jpmc/api/tagInfo/getAllTags", r -> {
            Object me = meOrNull(st, r);
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Map<String, Object> t : st.find("tags", t -> t.get("userId") == null || eq(t.get("userId"), me))) {
                tags.add(row("tagId", t.get("tagId"), "name", t.get("name")));
            }
            return row("tags", tags);
        });
        s.route("GET", "/jpmc/api/collection/getListForWX", r -> {
            String kw = r.get("keyword", ""), tag = r.get("tagId", "");
            return StubServer.page(sortedDesc(st.find("collections", c -> eq(c.get("userId"), r.require("userId"))
                    && (has(c.get("title"), kw) || has(c.get("author"), kw))
                    && (tag.isEmpty() || hasTag(c.get("tagInfo") instanceof Map ? ((Map<?, ?>) c.get("tagInfo")).get("tagList") : null, tag))),
                    "postTime"), r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        s.route("GET", "/jpmc/collection/delete", r -> st.delete("collections", c -> eq(c.get("id"), r.require("id"))) > 0);
        s.route("GET", "/jpmc/api/note/getNoteGroupByLiterature", r -> {
            String kw = r.get("searchkey", "");
            return literatureGroups(st, "notes", "createTime", r, n -> has(n.get("content"), kw) || has(n.get("quote"), kw));
        });
        s.route("GET", "/jpmc/api/digest/getGroupByLiterature", r -> {
            String kw = r.get("keyWord", "");
            return literatureGroups(st, "digests", "postTime", r, n -> has(n.get("content"), kw));
        });
        s.route("GET", "/jpmc/api/note/getNoteByLiteratureId", r -> byDay(st, "notes", "createTime", r,
                r.require("literatureId"), n -> true));
        s.route("GET", "/jpmc/api/digest/getById", r -> {
            String kw = r.get("keyWord", "");
            return byDay(st, "digests", "postTime", r, r.require("id"), n -> has(n.get("content"), kw));
        });
        s.route("POST", "/jpmc/api/digest/delete", r -> deleteOwn(st, "digests", r, r.require("id")));
        s.route("GET", "/jpmc/api/knowledge/getRecentReadListForWX", r -> StubServer.page(sortedDesc(
                st.where("footprints", "userId", r.require("userId")), "createTime"),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 20)));

        // ------------------------------------------------ hand notes
        s.route("GET", "/jpmc/notebook/getUserNoteBooks", r -> {
            String me = str(me(st, r).get("UserId"));
            String kw = r.get("keyWord", "");
            List<Map<String, Object>> own = sortedDesc(st.find("noteBooks", n -> eq(n.get("userId"), me)
                    && eq(n.get("resourceId"), -1) && !eq(n.get("deleteStatus"), 1)), "modifyTime");
            List<Map<String, Object>> books = new ArrayList<>(), notes = new ArrayList<>();
            for (Map<String, Object> n : own) {
                if (eq(n.get("type"), 1)) books.add(n);
                else if (has(n.get("title"), kw) || has(n.get("content"), kw)) notes.add(n);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            if (r.getInt("noteBookType", 0) == 0) {
                for (Map<String, Object> n : notes) {
                    List<Map<String, Object>> parent = new ArrayList<>();
                    for (Map<String, Object> b : books) if (eq(b.get("id"), n.get("parentId"))) parent.add(handNote(b, new ArrayList<>()));
                    out.add(handNote(n, parent));
                }
                return out;
            }
            for (Map<String, Object> b : books) {
                List<Map<String, Object>> inside = new ArrayList<>();
                for (Map<String, Object> n : notes) if (eq(n.get("parentId"), b.get("id"))) inside.add(handNote(n, new ArrayList<>()));
                if (kw.isEmpty() || has(b.get("title"), kw) || !inside.isEmpty()) out.add(handNote(b, inside));
            }
            for (Map<String, Object> n : notes) {
                if (books.stream().noneMatch(b -> eq(b.get("id"), n.get("parentId")))) out.add(handNote(n, new ArrayList<>()));
            }
            return out;
        });
        s.route("GET", "/jpmc/notebook/getCategoryNoteBooks", r -> {
            String res = r.get("resourceId", "-1");
            Object owner = r.get("userId") != null ? r.get("userId") : meOrNull(st, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : sortedDesc(st.find("noteBooks", b -> eq(b.get("type"), 1) && eq(b.get("resourceId"), res)
                    && !eq(b.get("deleteStatus"), 1) && (!eq(res, -1) || eq(b.get("userId"), owner))), "modifyTime")) {
                out.add(row("id", b.get("id"), "title", b.get("title"), "resourceId", b.get("resourceId"),
                        "deleteStatus", (int) num(b.get("deleteStatus"))));
            }
            return out;
        });
        s.route("POST", "/jpmc/notebook/updateNoteBooks", r -> {
            Map<String, Object> e = body(r);
            String id = str(e.remove("id"));
            Object me = meOrNull(st, r);
            e.put("modifyTime", now());
            if (id.isEmpty()) {
                e.putIfAbsent("parentId", "");
                e.putIfAbsent("resourceId", "-1");
                e.put("userId", me != null ? me : e.get("userId"));
                e.put("deleteStatus", 0);
                id = str(st.insert("noteBooks", e).get("id"));
            } else {
                e.remove("userId");
                String key = id;
                if (st.update("noteBooks", n -> eq(n.get("id"), key), e) == 0) throw new StubServer.Fail("笔记不存在");
            }
            Map<String, Object> env = StubServer.ok(true);
            env.put("id", id);
            env.put("modifyTime", e.get("modifyTime"));
            return env;
        });
        s.route("POST", "/jpmc/notebook/deleteNoteBooksByUser", r -> {
            String id = r.require("id");
            return st.update("noteBooks", n -> eq(n.get("id"), id) || eq(n.get("parentId"), id),
                    row("deleteStatus", r.getInt("status", 1), "modifyTime", now())) > 0;
        });
        s.route("POST", "/jpmc/notebook/moveNoteBookByUser", r -> st.update("noteBooks", n -> eq(n.get("id"), r.require("id")),
                row("parentId", r.get("parentId", ""), "modifyTime", now())) > 0);
        s.route("GET", "/jpmc/teamHome/index", r -> StubServer.Raw.html(EDITOR));

        // ------------------------------------------------ my projects, my tasks (team tables)
        s.route("GET", "/cpms/project/getMyProjects", r -> {
            String me = str(me(st, r).get("UserId"));
            String kw = r.get("searchText", "");
            return StubServer.page(sortedDesc(st.find("projects", p -> !truthy(p.get("deleteStatus")) && has(p.get("name"), kw)
                    && (eq(p.get("userId"), me) || member(st, "projectMembers", "projectId", p.get("id"), me) != null)), "postTime"),
                    r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        s.route("GET", "/cpms/task/getAllMyTasks", r -> {
            String me = str(me(st, r).get("UserId"));
            String kw = r.get("searchText", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : sortedDesc(st.find("tasks", t -> !truthy(t.get("deleteStatus")) && has(t.get("name"), kw)
                    && (eq(t.get("userId"), me) || member(st, "taskMembers", "taskId", t.get("id"), me) != null)), "postTime")) {
                Map<String, Object> task = new LinkedHashMap<>(t);
                Map<String, Object> p = st.first("projects", "id", t.get("projectId"));
                if (p != null) {
                    task.putIfAbsent("projectName", p.get("name"));
                    task.putIfAbsent("teamId", p.get("sourceId"));
                }
                Map<String, Object> lead = member(st, "projectMembers", "projectId", t.get("projectId"), me);
                task.put("canManage", eq(t.get("userId"), me) || (lead != null && truthy(lead.get("canLeader"))));
                out.add(task);
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });

        // ------------------------------------------------ cloud disk
        s.route("GET", "/jpmc/api/knowledge/getKnowledgeListForApp", r -> {
            if (!r.get("groupId", "-1").isEmpty() && !"-1".equals(r.get("groupId", "-1"))) return TeamWorkRoutes.teamFiles(st, r);
            String kw = r.get("keyWords", "");
            List<Map<String, Object>> rows = sortedDesc(st.find("cloudDisk", c -> eq(c.get("userId"), r.require("userId"))
                    && (c.get("resourceId") == null || eq(c.get("resourceId"), -1)) && eq(c.get("parentId"), r.get("parentId", "root")) && has(c.get("name"), kw)), "time");
            rows.sort(Comparator.comparing(c -> eq(c.get("type"), "folder") ? 0 : 1));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows) {
                Object url = c.get("downloadUrl") != null || c.get("fileCode") == null ? c.get("downloadUrl")
                        : download(r, str(c.get("fileCode")), str(c.get("name")));
                out.add(row("id", c.get("id"), "name", c.get("name"), "type", c.get("type"), "downloadUrl", url,
                        "time", c.get("time"), "size", (long) num(c.get("size")), "isRevocation", (int) num(c.get("isRevocation"))));
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("GET", "/jpmc/api/knowledge/deleteForApp", r -> {
            if (!r.get("resourceId", "-1").isEmpty() && !"-1".equals(r.get("resourceId", "-1"))) return TeamWorkRoutes.deleteTeamFile(st, r);
            List<String> gone = new ArrayList<>();
            gone.add(r.require("id"));
            for (int i = 0; i < gone.size(); i++) {
                for (Map<String, Object> c : st.where("cloudDisk", "parentId", gone.get(i))) gone.add(str(c.get("id")));
            }
            if (st.delete("cloudDisk", c -> gone.contains(str(c.get("id"))) && eq(c.get("userId"), r.get("userId"))) == 0) {
                throw new StubServer.Fail("文件不存在");
            }
            return DONE;
        });
        s.route("POST", "/jpmc/api/knowledge/fileUploadForApp", r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null) throw new StubServer.Fail("file is required");
            String name = decode(r.fileNames.get("file"));
            Object owner = r.get("userId") != null ? r.get("userId") : me(st, r).get("UserId");
            String code = saveFile(st, name, bytes);
            st.insert("cloudDisk", row("userId", owner, "parentId", r.get("parentId", "root"), "name", name,
                    "type", ext(name).replace(".", ""), "fileCode", code, "size", bytes.length, "time", now(),
                    "resourceId", r.get("resourceId", "-1"), "isRevocation", 0));
            return DONE;
        });
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> me(Store st, StubServer.Req r) {
        return AccountRoutes.userOfToken(st, r.headers.get("accesstoken"));
    }

    static Object meOrNull(Store st, StubServer.Req r) {
        Map<String, Object> t = st.first("tokens", "token", r.headers.get("accesstoken"));
        return t == null ? null : t.get("UserId");
    }

    static Map<String, Object> user(Store st, Object userId) {
        Map<String, Object> u = st.first("users", "UserId", userId);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    static Object unit(Map<String, Object> u) {
        return u.get("UnitName") != null ? u.get("UnitName") : u.get("ExOrgname");
    }

    static Map<String, Object> pageInfo(Map<String, Object> u, StubServer.Req r) {
        return row("userId", u.get("UserId"), "userName", u.get("UserName"), "realName", u.get("RealName"),
                "logo", host(r) + "/api/api/image/avatar/" + u.get("UserId"), "summary", u.get("Summary"),
                "exMajor", u.get("ExMajor"), "unitName", unit(u), "researchArea", u.get("ResearchArea"));
    }

    static String host(StubServer.Req r) {
        return "https://" + r.headers.getOrDefault("host", "server.example");
    }

    static String download(StubServer.Req r, String code, String name) throws Exception {
        return host(r) + "/jpmc/file/download?fileCode=" + code + "&fileName=" + URLEncoder.encode(name, "UTF-8");
    }

    /** The answer of the login host's image upload: capitalised keys, read with optBoolean/optString. */
    static StubServer.Raw capitalised(boolean ok, String message) {
        Map<String, Object> m = row("Success", ok, "Content", ok, "Message", message);
        return new StubServer.Raw(200, "application/json; charset=utf-8", StubServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    static String decode(String s) {
        try {
            return s == null ? "" : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String ext(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
    }

    /** Text of a value; whole numbers read from JSON (1.0) come out as "1". */
    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Equal as text or as numbers (so 0, 0.0 and "0" match); null matches nothing. */
    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return false;
        if (str(a).equals(str(b))) return true;
        try {
            return Double.parseDouble(str(a)) == Double.parseDouble(str(b));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean truthy(Object v) {
        return eq(v, true) || eq(v, 1);
    }

    static boolean has(Object v, String keyword) {
        return keyword == null || keyword.isEmpty() || str(v).contains(keyword);
    }

    static boolean hasTag(Object tags, String tagId) {
        if (!(tags instanceof List)) return false;
        for (Object t : (List<?>) tags) if (t instanceof Map && eq(((Map<?, ?>) t).get("tagId"), tagId)) return true;
        return false;
    }

    /** A row's tag list: its "tags", or the "tags" of its "tag" object (the reader's note form). */
    static Object tagsOf(Map<String, Object> n) {
        if (n.get("tags") instanceof List) return n.get("tags");
        return n.get("tag") instanceof Map ? ((Map<?, ?>) n.get("tag")).get("tags") : null;
    }

    static int sum(List<Map<String, Object>> rows, String key) {
        int total = 0;
        for (Map<String, Object> x : rows) total += (int) num(x.get(key));
        return total;
    }

    static List<Map<String, Object>> sortedDesc(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, Object> x) -> str(x.get(key)).replace('-', '/')).reversed());
        return out;
    }

    /** A JSON value as plain Java values (maps, lists, strings, booleans, Long or Double). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), plain(x.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        try {
            return d.longValueExact();
        } catch (ArithmeticException x) {
            return d.doubleValue();
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> body(StubServer.Req r) {
        return (Map<String, Object>) plain(r.jsonObject());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> bodyList(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (r.json != null && r.json.isJsonArray()) r.json.getAsJsonArray().forEach(x -> out.add((Map<String, Object>) plain(x)));
        else if (r.json != null) out.add(body(r));
        return out;
    }

    /** How a saved achievement opens: an uploaded file from the file store, a claimed one as its knowledge entry. */
    static void achievementFiles(Store st, Map<String, Object> e, StubServer.Req r) throws Exception {
        if (eq(e.get("operateType"), 1)) {
            Map<String, Object> f = st.first("files", "id", e.get("fileCode"));
            e.put("fileSourceType", 3);
            e.put("convertedType", str(e.get("format")).replace(".", ""));
            e.put("readUrl", download(r, str(e.get("fileCode")), f == null ? "" : str(f.get("name"))));
            return;
        }
        Map<String, Object> d = st.first("documents", "Id", e.get("fileCode"));
        e.put("fileSourceType", 1);
        if (d != null) {
            e.put("readUrl", FindRoutes.readUrl(d, r.headers.getOrDefault("host", "server.example")));
            e.put("convertedType", d.get("FileType"));
            e.putIfAbsent("source", d.get("Source"));
        }
    }

    /**
     * The library's documents (FindRoutes' table) matching subject / creator / contributor (Unit) / date range, as
     * achievement ListBeans; enable = not yet among the owner's (user's or lab's) achievements.
     */
    static List<Map<String, Object>> searchKnowledge(Store st, StubServer.Req r, String owner, int sourceType) {
        String subject = r.get("subject", ""), creator = r.get("creator", ""), contributor = r.get("contributor", "");
        String from = r.get("startTime", "").replaceAll("\\D", ""), to = r.get("endTime", "").replaceAll("\\D", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : st.all("documents")) {
            String time = str(d.get("Time"));
            String date = time.replaceAll("\\D", "");
            if (!(has(d.get("Title"), subject) || has(d.get("keyWord"), subject))) continue;
            if (!has(d.get("Author"), creator) || !has(d.get("Unit"), contributor)) continue;
            if (!from.isEmpty() && (date.isEmpty() || prefixCompare(date, from) < 0)) continue;
            if (!to.isEmpty() && (date.isEmpty() || prefixCompare(date, to) > 0)) continue;
            String day = time.length() >= 10 ? time.substring(0, 10) : time;
            out.add(row("id", d.get("Id"), "title", d.get("Title"), "creator", d.get("Author"), "contributor", d.get("Unit"),
                    "summary", d.get("Summary"), "keywords", d.get("keyWord"), "journalName", d.get("Source"), "source", d.get("Source"),
                    "publishTime", day, "postTime", day, "year", day.length() >= 4 ? day.substring(0, 4) : "",
                    "fileType", d.get("FileType"), "convertedType", d.get("FileType"), "fileName", d.get("Id"),
                    "dbCode", d.get("SourceType"), "tableName", d.get("Tablename"), "fileSourceType", "1",
                    "readUrl", FindRoutes.readUrl(d, r.headers.getOrDefault("host", "server.example")),
                    "isRevocation", (int) num(d.get("IsRevocation")), "enable", st.find("achievements", a -> eq(a.get("sourceId"), owner) && eq(a.get("sourceType"), sourceType)
                            && eq(a.get("fileCode"), d.get("Id")) && !truthy(a.get("deleteStatus"))).isEmpty()));
        }
        return out;
    }

    static int prefixCompare(String a, String b) {
        int n = Math.min(a.length(), b.length());
        return a.substring(0, n).compareTo(b.substring(0, n));
    }

    /** statisticalLimitTotal: yearly counts, citations, distribution and periodical sources of the achievements. */
    static Map<String, Object> academic(List<Map<String, Object>> all) {
        TreeMap<String, Integer> perYear = new TreeMap<>();
        Map<String, Integer> periodicals = new LinkedHashMap<>();
        List<Map<String, Object>> papers = new ArrayList<>(), inPeriodicals = new ArrayList<>();
        List<Integer> cited = new ArrayList<>();
        double citedTotal = 0, downloads = 0;
        for (Map<String, Object> a : all) {
            String time = str(a.get("publishTime")).replace('/', '-');
            int c = (int) num(a.get("citedTimes"));
            cited.add(c);
            citedTotal += c;
            downloads += num(a.get("downloadedTimes"));
            if (!str(a.get("periodicalName")).isEmpty()) periodicals.merge(str(a.get("periodicalName")), 1, Integer::sum);
            if (!time.matches("\\d{4}-\\d{1,2}.*")) continue;
            perYear.merge(time.substring(0, 4), 1, Integer::sum);
            (str(a.get("periodicalName")).isEmpty() ? papers : inPeriodicals).add(row("title", a.get("title"),
                    "creator", a.get("creator"), "creatorCompany", a.get("creatorCompany"), "periodicalName", a.get("periodicalName"),
                    "publishTime", time, "citedTimes", c, "downloadedTimes", (int) num(a.get("downloadedTimes"))));
        }
        List<Map<String, Object>> postIndex = new ArrayList<>(), postIndexTotal = new ArrayList<>();
        int running = 0;
        for (Map.Entry<String, Integer> y : perYear.entrySet()) {
            running += y.getValue();
            postIndex.add(row("year", y.getKey(), "exponent", y.getValue()));
            postIndexTotal.add(row("year", y.getKey(), "exponent", running));
        }
        cited.sort(Comparator.reverseOrder());
        int h = 0;
        while (h < cited.size() && cited.get(h) > h) h++;
        double averageCited = all.isEmpty() ? 0 : citedTotal / all.size(), averageDownloads = all.isEmpty() ? 0 : downloads / all.size();
        int highCited = 0, highDownloads = 0;
        for (Map<String, Object> a : all) {
            if (num(a.get("citedTimes")) > averageCited) highCited++;
            if (num(a.get("downloadedTimes")) > averageDownloads) highDownloads++;
        }
        List<Map<String, Object>> sources = new ArrayList<>();
        periodicals.forEach((name, count) -> sources.add(row("periodicalName", name, "periodicalCount", count)));
        return row("achievementPeriodicalSourceList", sources,
                "achievementPostIndex", row("postIndex", postIndex, "postIndexTotal", postIndexTotal),
                "achievementDistribution", row("paperList", papers, "periodicalList", inPeriodicals),
                "overallInfluence", row("achievementCount", all.size(), "averageCitedTimes", averageCited, "hIndex", h,
                        "highCitedAchievementCount", highCited, "highDownloadAchievementCount", highDownloads,
                        "totalCitedTimes", citedTotal, "totalDownloadedTimes", downloads));
    }

    /** The literature a note or digest belongs to (digests name it as filePrimaryKey or fileCode). */
    static String literature(Map<String, Object> n) {
        for (String k : new String[]{"literatureId", "filePrimaryKey", "fileCode"}) if (!str(n.get(k)).isEmpty()) return str(n.get(k));
        return "";
    }

    static boolean ownedBy(Map<String, Object> n, Object me) {
        return eq(n.get("authorId"), me) || eq(n.get("userId"), me);
    }

    /** The user's notes (or digests) grouped by the literature they belong to: NoteHeadBean rows. */
    static Map<String, Object> literatureGroups(Store st, String table, String timeKey, StubServer.Req r,
                                                java.util.function.Predicate<Map<String, Object>> match) {
        Object me = me(st, r).get("UserId");
        String tag = r.get("tagId", "");
        Map<String, Map<String, Object>> heads = new LinkedHashMap<>();
        for (Map<String, Object> n : sortedDesc(st.find(table, n -> ownedBy(n, me) && match.test(n)
                && (tag.isEmpty() || hasTag(tagsOf(n), tag))), timeKey)) {
            String lit = literature(n);
            if (heads.containsKey(lit)) continue;
            Map<String, Object> d = st.first("documents", "Id", lit);
            Object name = d != null ? d.get("Title") : n.get("title");
            heads.put(lit, row("id", lit, "title", name, "literatureName", name,
                    "url", d != null ? FindRoutes.readUrl(d, r.headers.getOrDefault("host", "server.example")) : n.get("url"),
                    "type", d != null ? d.get("FileType") : n.get("fileType"), "fileCode", n.get("fileCode"),
                    "dbCode", n.get("dbCode"), "tableName", n.get("tableName"), "author", d != null ? d.get("Author") : n.get("author"),
                    "isRevocation", (int) num(d != null ? d.get("IsRevocation") : n.get("isRevocation"))));
        }
        return StubServer.page(new ArrayList<>(heads.values()), r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
    }

    /** One literature's notes (or digests) of the user, grouped by day: NoteChildBean rows. */
    static List<Map<String, Object>> byDay(Store st, String table, String timeKey, StubServer.Req r, String literatureId,
                                           java.util.function.Predicate<Map<String, Object>> match) {
        Object me = me(st, r).get("UserId");
        String tag = r.get("tagId", "");
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (Map<String, Object> n : sortedDesc(st.find(table, n -> ownedBy(n, me) && eq(literature(n), literatureId)
                && match.test(n) && (tag.isEmpty() || hasTag(tagsOf(n), tag))), timeKey)) {
            String time = str(n.get(timeKey));
            Map<String, Object> entity = new LinkedHashMap<>(n);
            entity.put("tags", tagsOf(n));
            entity.put("type", str(n.get("type")).isEmpty() ? "3" : str(n.get("type")));
            days.computeIfAbsent(time.length() >= 10 ? time.substring(0, 10) : time, d -> new ArrayList<>()).add(entity);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, list) -> out.add(row("createTime", day, "noteList", list)));
        return out;
    }

    static String deleteOwn(Store st, String table, StubServer.Req r, String id) {
        Object me = me(st, r).get("UserId");
        if (st.delete(table, n -> eq(n.get("id"), id) && ownedBy(n, me)) == 0) throw new StubServer.Fail("删除失败");
        return "删除成功";
    }

    static Map<String, Object> handNote(Map<String, Object> n, List<Map<String, Object>> children) {
        return row("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "parentId", str(n.get("parentId")),
                "modifyTime", n.get("modifyTime"), "type", (int) num(n.get("type")), "noteBooks", children);
    }

    /** The row of a member table (projectMembers, taskMembers: {projectId|taskId, userId}) naming the user, or null. */
    static Map<String, Object> member(Store st, String table, String key, Object id, Object userId) {
        List<Map<String, Object>> m = st.find(table, x -> eq(x.get(key), id) && eq(x.get("userId"), userId));
        return m.isEmpty() ? null : m.get(0);
    }

    /** Keeps an uploaded file in the files table (the shape ChatRoutes uses) and returns its code. */
    static String saveFile(Store st, String name, byte[] bytes) {
        String code = st.newId();
        st.insert("files", row("id", code, "fileCode", code, "name", name, "bytes", bytes));
        return code;
    }

    /**
     * The note editor page the app opens in a WebView ({srv}/jpmc/teamHome/index#/editor-byUser?userId&teamId&noteId
     * &title&parentId&modifyTime&devtype&LID&ip). The app pushes the content in with postContentAndUserInfo(json);
     * saving posts to updateNoteBooks, hands {noteId, title, content, time} to HandNoteJSBridge.jsPostContent and
     * loads "?back=ssj", on which the app closes the screen.
     */
    static final String EDITOR = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>笔记</title></head><body>"
            + "<input id=\"title\" placeholder=\"标题\" style=\"width:100%\">"
            + "<div id=\"editor\" contenteditable=\"true\" style=\"min-height:60vh;border:1px solid #ccc\"></div>"
            + "<button id=\"back\">返回</button> <button id=\"save\">保存</button> <span id=\"msg\"></span>"
            + "<script>\n"
            + "var q = (location.hash.split('?')[1] || location.search.substring(1)).split('&'), p = {};\n"
            + "q.forEach(function (kv) { var i = kv.indexOf('='); if (i > 0) p[kv.substring(0, i)] = decodeURIComponent(kv.substring(i + 1).replace(/\\+/g, ' ')); });\n"
            + "document.getElementById('title').value = p.title || '';\n"
            + "function postContentAndUserInfo(s) { var o = JSON.parse(s); document.getElementById('editor').innerHTML = o.content || ''; }\n"
            + "function leave() { location.href = '/jpmc/teamHome/index?back=ssj'; }\n"
            + "document.getElementById('back').onclick = leave;\n"
            + "document.getElementById('save').onclick = function () {\n"
            + "  var note = { id: p.noteId || '', parentId: p.parentId || '', resourceId: p.teamId || '-1', type: 0, userId: p.userId,\n"
            + "    title: document.getElementById('title').value, content: document.getElementById('editor').innerHTML };\n"
            + "  fetch('/jpmc/notebook/updateNoteBooks', { method: 'POST', headers: { 'Content-Type': 'application/json', accesstoken: p.LID || '' },\n"
            + "    body: JSON.stringify(note) }).then(function (r) { return r.json(); }).then(function (j) {\n"
            + "    if (!j.success) { document.getElementById('msg').textContent = j.message; return; }\n"
            + "    if (window.HandNoteJSBridge) HandNoteJSBridge.jsPostContent(JSON.stringify({ noteId: j.id, title: note.title, content: note.content, time: j.modifyTime }));\n"
            + "    leave();\n"
            + "  });\n"
            + "};\n"
            + "</script></body></html>";
}
