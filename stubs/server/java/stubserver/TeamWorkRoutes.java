package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's team work jobs: the team home, team
 * projects (archive, unarchive, delete), discussions, collaborative documents, shared files, meeting
 * notes and their recycle bin, the lab's results and library, team knowledge packs, bills, lab
 * consumables, lab research tasks and student training. Tables (row keys are the app's bean keys):
 * read from the team part: teams, teamMembers {teamId, userId, role 1 leader | 2 admin | 3 member, current (set here)},
 * projects, projectMembers {projectId, userId, canLeader}, labAchievements {sourceId, ...}, users;
 * discussions {id, groupId, title, beginTime, endTime, createUserId, literatureId, ...} and
 * discussNotes {discussId} (home and chat parts); files {id = fileCode, name, bytes}; noteBooks
 * {id, title, content, modifyTime, type 0 note | 1 category, parentId, resourceId (team id, "-1" mine),
 * userId, deleteStatus 0 | 1 bin | 2 gone}; cloudDisk {userId, parentId, name, type ("folder" or the
 * extension), fileCode, size, time, resourceId, isRevocation}; learningTaskKnowledge (the body + userId,
 * postTime).
 * Written here: cooperations {id, name, fileCode, projectType, creationType, sourceId, sourceType,
 * chargeManId, partMan [userIds], createTime, updateTime, deleteStatus}, convertTasks, labKnowledges
 * {sourceId, parentId "root" | folder id, sourceType, category 32 = folder, title, format, fileCode, ...},
 * knowledgeBundles {id, title, content, postTime}, groupKnowledgeBundles {groupId, resourceId, status,
 * userId}, knowledgeBundleContents {bundleId, title, creatorName, pageCount, postTime, fileCode,
 * resourceType, type, bundleType}, billTemplates {id, templeTitle, fileCode, groupId ("" = every team)},
 * bills {id, groupId, templeId, title, status, createUserId, createUserName, createTime, dealUserId,
 * dealUserName, dealTime, dealContent}, billFiles {id, reimburseId, fileCode, title, type},
 * consumableApplications (ConsumableApplicationBean keys), labTasks {id, sourceId, name, description,
 * endTime, status, archived, deleteStatus, postTime, userId, leaders [userIds], members [userIds]},
 * labTaskKnowledges {taskId, resourceType 0 data | 1 result | 2 attachment, title, format, fileCode, ...},
 * labTaskLogs (TaskDynamicBean keys + taskId), paperPhases {id, name, parentId ("" = a main phase), sort},
 * learningTasks {id, teamId, name, leaderId, memberIdList, phaseId, createdTime, updatedTime, visitTime},
 * learningTaskAchievements {taskId, phaseId, name, projectType, sourceId, userId, createTime, updateTime},
 * mentorOpinions {taskId, title, opinion, userId, createdTime}.
 */
final class TeamWorkRoutes {
    private TeamWorkRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        teamHome(s, st);
        documents(s, st);
        notes(s, st);
        labData(s, st);
        knowledgePacks(s, st);
        bills(s, st);
        consumables(s, st);
        labTasks(s, st);
        training(s, st);
    }

    // ---------------------------------------------------------------- team home, projects, discussions

    private static void teamHome(StubServer s, Store st) {
        s.route("GET", "/jpmc/api/team/getTeam", r -> {
            String team = r.require("teamId"), user = r.require("userId");
            boolean in = role(st, team, user) > 0;
            if (in) { // the user's current team, which getMyGroups answers with authorizedVersionId 100
                st.update("teamMembers", m -> eq(m.get("userId"), user), row("current", false));
                st.update("teamMembers", m -> eq(m.get("userId"), user) && eq(m.get("teamId"), team), row("current", true));
            }
            return in;
        });

        s.route("GET", "/cpms/project/getPageProjects", r -> {
            String viewer = viewer(st, r), type = r.get("type", "PROCESSING_COMPELETED"), key = r.get("regexName", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : sortDesc(st.where("projects", "sourceId", r.require("sourceId")), "postTime")) {
                boolean archived = bool(p.get("archivesStatus")), deleted = bool(p.get("deleteStatus"));
                if (("RECYCLED".equals(type) ? !deleted : deleted || archived != "ARCHIVED".equals(type)) || !has(p.get("name"), key)) continue;
                out.add(project(st, p, viewer));
            }
            out.sort(Comparator.comparing(p -> bool(p.get("bTop")) ? 0 : 1));
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", "/cpms/project/archive", r -> setProject(st, r, row("archivesStatus", true, "archivesTime", now())));
        s.route("POST", "/cpms/project/unarchive", r -> setProject(st, r, row("archivesStatus", false, "archivesTime", "")));
        s.route("POST", "/cpms/project/falseDelete", r -> setProject(st, r, row("deleteStatus", true, "deleteTime", now())));

        s.route("POST", "/discuss/disc/v1/getList", r -> {
            String me = r.get("userId", viewer(st, r)), group = r.get("groupId", ""), key = r.get("searchText", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : sortDesc(st.find("discussions", d -> has(d.get("title"), key) && (group.isEmpty()
                    ? eq(d.get("createUserId"), me) || role(st, groupOf(d), me) > 0 : eq(groupOf(d), group))), "postTime")) {
                String begin = str(d.get("beginTime")).replace('-', '/'), end = str(d.get("endTime")).replace('-', '/'), now = now();
                int status = begin.isEmpty() || end.isEmpty() ? num(d.get("status"), 0) : now.compareTo(begin) < 0 ? 1 : now.compareTo(end) > 0 ? 0 : 2;
                Map<String, Object> v = pick(d, "id", "title", "beginTime", "endTime", "summary", "postTime", "modifyTime",
                        "appRedirectUrl", "createUserId", "literatureId", "literatureType", "literatureFileCode", "sourceType");
                v.put("sourceId", groupOf(d));
                v.put("createUserName", d.get("createUserName") != null ? d.get("createUserName")
                        : d.get("creatrRealName") != null ? d.get("creatrRealName") : person(st, d.get("createUserId")).get("realName"));
                v.put("status", status);
                v.put("type", num(d.get("type"), 0));
                v.put("literatureCount", str(d.get("literatureId")).isEmpty() ? 0 : 1);
                v.put("noteCount", st.where("discussNotes", "discussId", d.get("id")).size());
                out.add(v);
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageNo", 20));
        });
        s.route("POST", "/discuss/disc/v1/delete", r -> {
            Map<String, Object> d = need(st, "discussions", r.require("id"), "研讨不存在");
            if (!eq(d.get("createUserId"), r.get("userId", viewer(st, r)))) throw new StubServer.Fail("只有创建者可以删除研讨");
            st.delete("discussions", x -> x == d);
            st.delete("discussNotes", n -> eq(n.get("discussId"), d.get("id")));
            return "";
        });
    }

    private static boolean setProject(Store st, StubServer.Req r, Map<String, Object> fields) {
        need(st, "projects", r.require("id"), "项目不存在").putAll(fields);
        return true;
    }

    /** A project row as TeamPageProjectBean reads it; its leaders are its projectMembers with canLeader. */
    private static Map<String, Object> project(Store st, Map<String, Object> p, String viewer) {
        Map<String, Object> v = pick(p, "id", "name", "description", "userId", "endTime", "postTime", "archivesTime",
                "deleteTime", "topTime", "completeTime", "sourceId");
        List<Map<String, Object>> members = st.where("projectMembers", "projectId", p.get("id")), leaders = new ArrayList<>();
        boolean leader = false;
        for (Map<String, Object> m : members) {
            if (!bool(m.get("canLeader"))) continue;
            leader |= eq(m.get("userId"), viewer);
            Map<String, Object> u = person(st, m.get("userId"));
            leaders.add(row("projectId", str(p.get("id")), "userId", u.get("userId"), "userRealName", u.get("realName"),
                    "userLogo", u.get("logo"), "canLeader", true, "memberType", num(m.get("memberType"), 0),
                    "groupId", str(p.get("sourceId")), "projectName", p.get("name")));
        }
        v.putAll(row("canManage", leader || manager(st, p.get("sourceId"), viewer), "archivesStatus", bool(p.get("archivesStatus")),
                "deleteStatus", bool(p.get("deleteStatus")), "bTop", bool(p.get("bTop")), "status", num(p.get("status"), 0),
                "memberCount", members.size(), "projectLeaders", leaders));
        return v;
    }

    private static Object groupOf(Map<String, Object> d) {
        return d.get("groupId") != null ? d.get("groupId") : d.get("sourceId");
    }

    // ---------------------------------------------------------------- collaborative documents

    private static void documents(StubServer s, Store st) {
        s.route("POST", "/creation/fileOperation/upload", r -> saveFile(st, r).get("fileCode"));
        s.route("POST", "/creation/fileOperation/convertFile", r ->
                st.insert("convertTasks", row("fileCode", r.require("fileCode"), "desFileType", r.get("desFileType"), "status", 4)).get("id"));
        s.route("GET", "/creation/fileOperation/getConvertStatus", r ->
                num(need(st, "convertTasks", r.require("convertTaskId"), "转换任务不存在").get("status"), 0));
        s.route("POST", "/creation/project/addCooperation", r -> {
            String me = userOr(st, r, "currentUserId");
            return st.insert("cooperations", row("name", r.require("name"), "fileCode", r.require("fileCode"),
                    "projectType", r.getInt("projectType", 5), "creationType", r.getInt("creationType", 1),
                    "sourceId", r.get("sourceId", ""), "sourceType", r.getInt("sourceType", 2), "folderId", r.get("folderId", ""),
                    "chargeManId", r.get("chargeManId", me), "partMan", new ArrayList<String>(), "createTime", now(),
                    "updateTime", now(), "deleteStatus", false)).get("id");
        });
        s.route("GET", "/creation/project/getMyCooperations", r -> {
            String me = r.get("userId", viewer(st, r)), source = r.get("sourceId", ""), key = r.get("searchKey", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : sortDesc(st.find("cooperations", c -> !bool(c.get("deleteStatus"))
                    && (source.isEmpty() || eq(c.get("sourceId"), source)) && has(c.get("name"), key)
                    && (eq(c.get("chargeManId"), me) || partMan(c).contains(me))), "updateTime")) {
                Map<String, Object> v = pick(c, "id", "name", "createTime", "updateTime");
                String url = fileUrl(r, c.get("fileCode"));
                List<String> names = new ArrayList<>();
                for (String u : partMan(c)) names.add(str(person(st, u).get("realName")));
                v.putAll(row("status", "1", "cooperateId", c.get("id"), "parentId", c.get("folderId"), "chargeMan", person(st, c.get("chargeManId")),
                        "creationType", num(c.get("creationType"), 1), "organizationId", c.get("sourceId"), "folder", false,
                        "hasAuthority", eq(c.get("chargeManId"), me), "downLoadUrl", url, "readUrl", url, "shareReadUrl", url,
                        "available", 1, "projectType", num(c.get("projectType"), 5), "users", String.join(",", names),
                        "partMan", partMan(c)));
                out.add(v);
            }
            Map<String, Object> page = StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
            page.put("content", row("total", out.size(), "list", page.get("content")));
            return page;
        });
        s.route("GET", "/creation/project/getProjectInfo", r -> {
            Map<String, Object> c = cooperation(st, r.require("projectId"));
            Map<String, Object> v = pick(c, "id", "name", "createTime", "updateTime");
            List<Map<String, Object>> parts = new ArrayList<>();
            for (String u : partMan(c)) parts.add(memberBean(st, u));
            String viewer = viewer(st, r);
            v.putAll(row("projectType", num(c.get("projectType"), 5), "creationType", num(c.get("creationType"), 1),
                    "organizationId", c.get("sourceId"), "parentId", c.get("folderId"), "cooperateId", c.get("id"), "available", 1,
                    "folder", false, "status", "1", "chargeMan", memberBean(st, c.get("chargeManId")), "partManInfo", parts,
                    "partMan", partMan(c), "hasAuthority", eq(c.get("chargeManId"), viewer)));
            return v;
        });
        s.route("POST", "/creation/project/falseDeleteWithUserId", r -> {
            Map<String, Object> c = cooperation(st, r.require("projectId"));
            if (!eq(c.get("chargeManId"), r.get("userId", viewer(st, r)))) throw new StubServer.Fail("只有负责人可以删除文档");
            c.put("deleteStatus", true);
            return true;
        });
        s.route("POST", "/creation/project/quit", r -> {
            partMan(cooperation(st, r.require("projectId"))).remove(me(st, r));
            return "";
        });
        s.route("POST", "/creation/project/rename", r -> {
            cooperation(st, r.require("projectId")).putAll(row("name", r.require("name"), "updateTime", now()));
            return "";
        });
        s.route("POST", "/creation/project/changePartMen", r -> {
            List<String> users = new ArrayList<>();
            for (Map<String, Object> u : arr(r.jsonObject().get("userVOs"))) if (num(u.get("status"), 1) == 1) users.add(str(u.get("userId")));
            cooperation(st, r.require("projectId")).putAll(row("partMan", users, "updateTime", now()));
            return "";
        });
        s.route("POST", "/creation/project/changeChargeMan", r -> {
            Map<String, Object> c = cooperation(st, r.require("projectId"));
            String user = r.require("userId");
            partMan(c).remove(user);
            c.putAll(row("chargeManId", user, "updateTime", now()));
            return "";
        });
    }

    private static Map<String, Object> cooperation(Store st, String id) {
        Map<String, Object> c = need(st, "cooperations", id, "文档不存在");
        if (bool(c.get("deleteStatus"))) throw new StubServer.Fail("文档不存在");
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<String> partMan(Map<String, Object> c) {
        Object v = c.get("partMan");
        if (!(v instanceof List)) c.put("partMan", v = new ArrayList<String>());
        return (List<String>) v;
    }

    // ---------------------------------------------------------------- shared files (handlers the cloud-disk routes hand over to)

    /** GET /jpmc/api/knowledge/getKnowledgeListForApp for a team (groupId not -1): cloudDisk rows of the team as CloudDiskBean. */
    static Map<String, Object> teamFiles(Store st, StubServer.Req r) {
        String group = r.require("groupId"), viewer = r.get("userId", viewer(st, r)), key = r.get("keywords", r.get("keyWords", ""));
        List<Map<String, Object>> rows = sortDesc(st.find("cloudDisk", c -> eq(c.get("resourceId"), group)
                && eq(c.get("parentId"), r.get("parentId", "root")) && has(c.get("name"), key)), "time");
        rows.sort(Comparator.comparing(c -> "folder".equals(str(c.get("type"))) ? 0 : 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            boolean folder = "folder".equals(str(c.get("type")));
            String type = folder ? "folder" : str(c.get("type")).startsWith(".") ? str(c.get("type")) : "." + str(c.get("type"));
            out.add(row("id", c.get("id"), "title", c.get("name"), "type", type, "readUrl", folder ? "" : fileUrl(r, c.get("fileCode")),
                    "postTime", c.get("time"), "fileSize", (long) num(c.get("size"), 0), "category", folder ? 32 : 0,
                    "isRevocation", num(c.get("isRevocation"), 0), "authorName", person(st, c.get("userId")).get("realName"),
                    "deleteAuth", eq(c.get("userId"), viewer) || manager(st, group, viewer)));
        }
        return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
    }

    /** GET /jpmc/api/knowledge/deleteForApp for a team (resourceId not -1): the uploader or a team manager removes a file or folder. */
    static String deleteTeamFile(Store st, StubServer.Req r) {
        Map<String, Object> c = need(st, "cloudDisk", r.require("id"), "文件不存在");
        String viewer = r.get("userId", viewer(st, r));
        if (!eq(c.get("userId"), viewer) && !manager(st, c.get("resourceId"), viewer)) throw new StubServer.Fail("没有删除权限");
        List<String> gone = new ArrayList<>();
        gone.add(str(c.get("id")));
        for (int i = 0; i < gone.size(); i++) for (Map<String, Object> x : st.where("cloudDisk", "parentId", gone.get(i))) gone.add(str(x.get("id")));
        st.delete("cloudDisk", x -> gone.contains(str(x.get("id"))));
        return "操作成功";
    }

    // ---------------------------------------------------------------- meeting notes and recycle bins

    private static void notes(StubServer s, Store st) {
        s.route("GET", "/jpmc/notebook/getTeamNoteBooks", r -> {
            String key = r.get("keyWord", "");
            List<Map<String, Object>> all = sortDesc(st.find("noteBooks", n -> eq(n.get("resourceId"), r.require("resourceId"))
                    && num(n.get("deleteStatus"), 0) == 0), "modifyTime"), out = new ArrayList<>();
            boolean byCategory = r.getInt("noteBookType", 0) == 1;
            for (Map<String, Object> n : all) {
                boolean category = num(n.get("type"), 0) == 1, matches = has(n.get("title"), key) || has(n.get("content"), key);
                if (!byCategory) {
                    if (!category && matches) out.add(note(st, n, new ArrayList<>()));
                } else if (category) {
                    List<Map<String, Object>> inside = new ArrayList<>();
                    for (Map<String, Object> x : all) {
                        if (eq(x.get("parentId"), n.get("id")) && (has(x.get("title"), key) || has(x.get("content"), key))) inside.add(note(st, x, new ArrayList<>()));
                    }
                    if (matches || !inside.isEmpty()) out.add(note(st, n, inside));
                } else if (matches && all.stream().noneMatch(c -> eq(c.get("id"), n.get("parentId")))) {
                    out.add(note(st, n, new ArrayList<>()));
                }
            }
            return out;
        });
        s.route("POST", "/jpmc/notebook/updateNoteBooksByTeam", r -> {
            String id = r.get("id", "");
            if (id.isEmpty()) {
                st.insert("noteBooks", row("title", r.require("title"), "content", r.get("content", ""), "type", r.getInt("type", 0),
                        "parentId", r.get("parentId", ""), "resourceId", r.require("resourceId"), "userId", userOr(st, r, "userId"),
                        "modifyTime", now(), "deleteStatus", 0));
            } else {
                need(st, "noteBooks", id, "笔记不存在").putAll(row("title", r.require("title"), "content", r.get("content", ""), "modifyTime", now()));
            }
            return true;
        });
        s.route("POST", "/jpmc/notebook/moveNoteBookByTeam", r -> {
            need(st, "noteBooks", r.require("id"), "笔记不存在").putAll(row("parentId", r.get("parentId", ""), "modifyTime", now()));
            return true;
        });
        s.route("POST", "/jpmc/notebook/deleteNoteBooksByTeam", r -> {
            String id = r.require("id");
            return st.update("noteBooks", n -> eq(n.get("id"), id) || eq(n.get("parentId"), id), row("deleteStatus", r.getInt("status", 1))) > 0;
        });
        s.route("GET", "/jpmc/notebook/getRecycleBinNoteBooks", r -> {
            String res = r.require("resourceId"), owner = r.get("userId", viewer(st, r)), key = r.get("keyWord", "");
            List<Map<String, Object>> bin = sortDesc(st.find("noteBooks", n -> eq(n.get("resourceId"), res) && num(n.get("deleteStatus"), 0) == 1
                    && (!"-1".equals(res) || eq(n.get("userId"), owner))), "modifyTime"), out = new ArrayList<>();
            for (Map<String, Object> n : bin) {
                if (bin.stream().anyMatch(c -> eq(c.get("id"), n.get("parentId")))) continue;
                List<Map<String, Object>> inside = new ArrayList<>();
                for (Map<String, Object> x : bin) if (eq(x.get("parentId"), n.get("id"))) inside.add(note(st, x, new ArrayList<>()));
                if (has(n.get("title"), key) || has(n.get("content"), key) || !inside.isEmpty()) out.add(note(st, n, inside));
            }
            return out;
        });
        s.route("POST", "/jpmc/notebook/restoreNoteBooksByTeam", r -> restore(st, r.require("id")));
        s.route("POST", "/jpmc/notebook/restoreNoteBooksByUser", r -> restore(st, r.require("id")));
        s.route("POST", "/jpmc/notebook/emptyRecycleBinByTeam", r -> {
            String res = r.require("resourceId");
            st.delete("noteBooks", n -> eq(n.get("resourceId"), res) && num(n.get("deleteStatus"), 0) == 1);
            return true;
        });
        s.route("POST", "/jpmc/notebook/emptyRecycleBinByUser", r -> {
            String me = me(st, r);
            st.delete("noteBooks", n -> eq(n.get("resourceId"), -1) && eq(n.get("userId"), me) && num(n.get("deleteStatus"), 0) == 1);
            return true;
        });
    }

    /** Takes a note (or a category with its notes) out of the bin; a note whose category is gone comes back uncategorised. */
    private static boolean restore(Store st, String id) {
        Map<String, Object> n = need(st, "noteBooks", id, "笔记不存在");
        Map<String, Object> parent = str(n.get("parentId")).isEmpty() ? null : st.first("noteBooks", "id", n.get("parentId"));
        if (parent != null && num(parent.get("deleteStatus"), 0) != 0 || parent == null && !str(n.get("parentId")).isEmpty()) n.put("parentId", "");
        st.update("noteBooks", x -> x == n || eq(x.get("parentId"), id) && num(x.get("deleteStatus"), 0) == 1, row("deleteStatus", 0));
        return true;
    }

    private static Map<String, Object> note(Store st, Map<String, Object> n, List<Map<String, Object>> inside) {
        Map<String, Object> u = person(st, n.get("userId"));
        Map<String, Object> v = pick(n, "id", "title", "content", "modifyTime", "parentId");
        v.putAll(row("type", num(n.get("type"), 0), "resourceId", str(n.get("resourceId")),
                "userInfo", row("realName", u.get("realName"), "logo", u.get("logo")), "noteBooks", inside));
        return v;
    }

    // ---------------------------------------------------------------- lab results and library

    private static void labData(StubServer s, Store st) {
        s.route("POST", "/lab/achievement/searchAchievement", r -> {
            String source = r.require("sourceId"), viewer = viewer(st, r), key = r.get("searchKey", "");
            String gKey = r.get("groupSearchKey", ""), gValue = r.get("groupSearchValue", ""), order = r.get("orderBy", "postTime");
            List<Map<String, Object>> rows = st.find("labAchievements", a -> eq(a.get("sourceId"), source));
            rows.addAll(st.find("achievements", a -> eq(a.get("sourceId"), source) && num(a.get("sourceType"), 1) == 2));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : rows) {
                if (bool(a.get("deleteStatus")) != bool(r.get("deleteStatus", "0")) || !has(a.get("title"), key)
                        || !gKey.isEmpty() && !gValue.isEmpty() && !eq(a.get(gKey), gValue)) continue;
                Map<String, Object> v = pick(a, "id", "title", "postTime", "dbCode", "tableName", "periodicalType", "creatorCompany",
                        "fileCode", "year", "periodicalPage", "periodicalStage", "deleteTime", "degreeAuthorizationDepartment",
                        "periodicalName", "format", "keyWord", "sourceId", "summary", "userId", "teacher", "publishTime", "filePrimaryKey", "creator");
                v.putAll(row("deleteStatus", bool(a.get("deleteStatus")), "type", num(a.get("type"), 0), "language", num(a.get("language"), 0),
                        "operateType", num(a.get("operateType"), 0), "convertTaskId", num(a.get("convertTaskId"), 0),
                        "isRevocation", num(a.get("isRevocation"), 0), "thesisLevel", num(a.get("thesisLevel"), 0), "userName", userName(st, a),
                        "readUrl", a.get("readUrl") != null ? a.get("readUrl") : a.get("fileCode") != null ? fileUrl(r, a.get("fileCode")) : null,
                        "hasAuthority", eq(a.get("userId"), viewer) || manager(st, source, viewer)));
                out.add(v);
            }
            out.sort(Comparator.comparing(a -> str(a.get(order))));
            if (!"false".equals(r.get("isDesc"))) java.util.Collections.reverse(out);
            return StubServer.page(out, r.getInt("pageIndex", 0) + 1, r.getInt("pageSize", 20));
        });
        s.route("GET", "/lab/localKnowledge/getKnowledges", r -> {
            String source = r.require("sourceId"), viewer = viewer(st, r), key = r.get("searchText", "");
            int category = r.getInt("category", 0), sourceType = r.getInt("sourceType", 0);
            List<Map<String, Object>> rows = sortDesc(st.find("labKnowledges", k -> eq(k.get("sourceId"), source)
                    && eq(k.get("parentId"), r.get("parentId", "root")) && num(k.get("sourceType"), 0) == sourceType
                    && num(k.get("deleteStatus"), 0) == 0 && (category == 0 || num(k.get("category"), 0) == category)
                    && has(k.get("title"), key)), "postTime");
            if ("timeAsc".equals(r.get("orderBy"))) java.util.Collections.reverse(rows);
            rows.sort(Comparator.comparing(k -> num(k.get("category"), 0) == 32 ? 0 : 1));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : rows) {
                Map<String, Object> v = pick(k, "id", "title", "format", "fileCode", "filePrimaryKey", "postTime", "deleteTime",
                        "catague", "parentId", "sourceId", "userId");
                String url = k.get("fileCode") == null ? "" : fileUrl(r, k.get("fileCode"));
                v.putAll(row("downloadUrl", k.get("downloadUrl") != null ? k.get("downloadUrl") : url,
                        "readOnlineUrl", k.get("readOnlineUrl") != null ? k.get("readOnlineUrl") : url,
                        "role", eq(k.get("userId"), viewer) || manager(st, source, viewer), "operateType", num(k.get("operateType"), 0),
                        "category", num(k.get("category"), 0), "isFolder", num(k.get("category"), 0) == 32 ? 1 : 0,
                        "convertTaskId", num(k.get("convertTaskId"), 0), "convertTaskStatus", num(k.get("convertTaskStatus"), 0),
                        "resourceType", num(k.get("resourceType"), 0), "fileSize", (double) num(k.get("fileSize"), 0),
                        "deleteStatus", 0, "isRevocation", num(k.get("isRevocation"), 0),
                        "userName", userName(st, k),
                        "labelList", k.get("labelList") instanceof List ? k.get("labelList") : new ArrayList<>()));
                out.add(v);
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
    }

    // ---------------------------------------------------------------- team knowledge packs

    private static void knowledgePacks(StubServer s, Store st) {
        s.route("GET", "/jpmc/api/knowledgeBundle/getGroupKnowledgeBundles", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.find("groupKnowledgeBundles", g -> eq(g.get("groupId"), r.require("groupId")) && num(g.get("status"), 0) == 1)) {
                Map<String, Object> b = st.first("knowledgeBundles", "id", g.get("resourceId"));
                if (b == null) b = st.first("knowledgeBundles", "ID", g.get("resourceId"));
                if (b == null) continue;
                out.add(row("id", str(g.get("resourceId")), "status", 1, "title", either(b, "title", "Title"),
                        "content", either(b, "content", "Content"), "postTime", either(b, "postTime", "PostTime")));
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        s.route("POST", "/jpmc/api/knowledgeBundle/updateGroupKnowledgeBundleRelationship", r -> {
            String group = r.require("groupId"), bundle = r.require("resourceId");
            st.delete("groupKnowledgeBundles", g -> eq(g.get("groupId"), group) && eq(g.get("resourceId"), bundle));
            st.insert("groupKnowledgeBundles", row("groupId", group, "resourceId", bundle, "status", r.getInt("status", 1),
                    "userId", r.get("userID", viewer(st, r)), "postTime", now()));
            return true;
        });
        s.route("GET", "/jpmc/api/knowledgeBundle/getKnowledgeBundleContent", r -> {
            int resourceType = r.getInt("resourceType", -1), bundleType = r.getInt("bundleType", -1);
            String key = r.get("searchKey", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.find("knowledgeBundleContents", c -> eq(c.get("bundleId"), r.require("resourceId"))
                    && (resourceType == -1 || num(c.get("resourceType"), 0) == resourceType)
                    && (bundleType == -1 || num(c.get("bundleType"), 0) == bundleType) && has(c.get("title"), key))) {
                Map<String, Object> v = pick(c, "title", "creatorName", "postTime", "fileCode", "type");
                v.putAll(row("pageCount", num(c.get("pageCount"), 0), "resourceType", str(c.get("resourceType"))));
                out.add(v);
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
    }

    // ---------------------------------------------------------------- bills

    private static void bills(StubServer s, Store st) {
        String base = "/lab/reimburse/";
        s.route("GET", base + "searchReimburseTemp", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.find("billTemplates", t -> str(t.get("groupId")).isEmpty() || eq(t.get("groupId"), r.require("groupId")))) {
                out.add(pick(t, "id", "templeTitle", "fileCode", "groupId"));
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", base + "updateReimburseTemp", r -> {
            need(st, "billTemplates", r.require("id"), "模板不存在").putAll(row("templeTitle", r.require("templeTitle"), "fileCode", r.get("fileCode")));
            return true;
        });
        s.route("GET", base + "deleteReimburseTemp", r ->
                st.delete("billTemplates", t -> eq(t.get("id"), r.require("id")) && eq(t.get("groupId"), r.require("groupId"))) > 0);
        s.route("POST", base + "addReimburseManage", r -> {
            String me = me(st, r);
            st.insert("bills", row("groupId", r.require("groupId"), "templeId", r.get("templeId", ""), "title", r.require("title"),
                    "status", 3, "createUserId", me, "createUserName", person(st, me).get("realName"), "createTime", now()));
            return true;
        });
        s.route("GET", base + "searchReimburseManage", r -> {
            String me = me(st, r), key = r.get("searchTitleOrName", ""), from = r.get("startTime", ""), to = r.get("endTime", "");
            int flow = r.getInt("workFlowStatus", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : sortDesc(st.where("bills", "groupId", r.require("groupId")), "createTime")) {
                int status = num(b.get("status"), 3);
                boolean mine = flow == 0 ? eq(b.get("createUserId"), me)
                        : eq(b.get("dealUserId"), me) && (flow == 1 ? status == 0 || status == 4 : status == 1 || status == 2);
                String time = str(b.get("createTime"));
                if (!mine || !(has(b.get("title"), key) || has(b.get("createUserName"), key))
                        || !from.isEmpty() && time.compareTo(from) < 0 || !to.isEmpty() && time.compareTo(to + "\uffff") > 0) continue;
                Map<String, Object> v = pick(b, "id", "title", "createUserId", "createUserName", "createTime", "dealUserName", "dealTime", "dealContent");
                v.putAll(row("status", status, "files", billFiles(st, b.get("id"))));
                out.add(v);
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
        s.route("GET", base + "deleteReimburseManage", r -> {
            String id = r.require("id");
            st.delete("billFiles", f -> eq(f.get("reimburseId"), id));
            return st.delete("bills", b -> eq(b.get("id"), id)) > 0;
        });
        s.route("POST", base + "commitReimburseManage", r -> {
            Map<String, Object> b = need(st, "bills", r.require("id"), "报销单不存在");
            b.putAll(row("status", num(b.get("status"), 3) == 2 ? 4 : 0, "dealUserId", r.require("dealUserId"),
                    "dealUserName", r.get("dealUserName", ""), "dealTime", "", "dealContent", ""));
            return true;
        });
        s.route("POST", base + "batchAuditReimburseManage", r -> {
            int status = r.getInt("status", 1);
            for (String id : strs(r.jsonObject().get("idList"))) {
                need(st, "bills", id, "报销单不存在").putAll(row("status", status, "dealContent", r.get("dealContent", ""), "dealTime", now()));
            }
            return true;
        });
        s.route("GET", base + "getReimburseFileRelationshipList", r ->
                StubServer.page(billFiles(st, r.require("reimburseId")), r.getInt("page", 1), r.getInt("pageSize", 20)));
        s.route("POST", base + "batchAddReimburseFileRelationship", r -> {
            for (Map<String, Object> f : arr(r.json)) {
                st.insert("billFiles", row("reimburseId", str(f.get("reimburseId")), "fileCode", str(f.get("fileCode")),
                        "title", str(f.get("title")), "type", str(f.get("type"))));
            }
            return true;
        });
        s.route("POST", base + "batchDeleteReimburseFileRelationship", r -> {
            List<String> ids = strs(r.json);
            return st.delete("billFiles", f -> ids.contains(str(f.get("id")))) > 0;
        });
        // The lab's upload (LabFileBean; bills, lab tasks, student training): fileName is the form's "filename" (the name the
        // user sees) or else the file's name as sent, which the app decodes; format is the form's "type" (".docx") or the extension.
        s.route("POST", "/lab/file/upload", r -> {
            Map<String, Object> f = saveFile(st, r);
            String name = str(f.get("name"));
            f.put("name", r.get("filename", name));
            return row("fileCode", str(f.get("fileCode")), "fileName", r.get("filename", r.fileNames.get(r.files.keySet().iterator().next())),
                    "format", r.get("type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : ""), "convertTaskId", "",
                    "downloadUrl", fileUrl(r, f.get("fileCode")), "fileSize", ((byte[]) f.get("bytes")).length);
        });
    }

    private static List<Map<String, Object>> billFiles(Store st, Object billId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : st.where("billFiles", "reimburseId", billId)) out.add(pick(f, "id", "fileCode", "title", "type"));
        return out;
    }

    // ---------------------------------------------------------------- lab consumables

    private static void consumables(StubServer s, Store st) {
        String base = "/lab/consumablesapplication/";
        s.route("GET", base + "auditUsers", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.where("teamMembers", "teamId", r.require("groupId"))) {
                if (num(m.get("role"), 3) <= 2) out.add(memberBean(st, m.get("userId")));
            }
            return out;
        });
        s.route("POST", base + "addConsumablesApplication", r -> {
            String me = me(st, r), group = r.require("groupId"), day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            Map<String, Object> a = application(st, r, row("applyUserId", me, "groupId", group, "createTime", now(),
                    "applyNo", day + String.format("%03d", st.find("consumableApplications", x -> str(x.get("applyNo")).startsWith(day)).size() + 1)));
            st.insert("consumableApplications", a);
            return true;
        });
        s.route("POST", base + "updateConsumablesApplication", r -> {
            Map<String, Object> a = need(st, "consumableApplications", r.require("id"), "申请不存在");
            a.putAll(application(st, r, row("auditContent", "", "auditTime", "")));
            return true;
        });
        s.route("GET", base + "getConsumablesApplication", r -> need(st, "consumableApplications", r.require("id"), "申请不存在"));
        s.route("POST", base + "auditConsumablesApplication", r -> {
            String me = me(st, r);
            need(st, "consumableApplications", r.require("id"), "申请不存在").putAll(row("status", r.getInt("status", 1),
                    "auditContent", r.get("auditContent", ""), "auditUserId", me, "auditUserName", person(st, me).get("realName"), "auditTime", now()));
            return true;
        });
        s.route("GET", base + "searchConsumablesApplication", r -> {
            String user = r.get("userId", viewer(st, r)), key = r.get("searchTitleOrName", ""), from = r.get("startTime", ""), to = r.get("endTime", "");
            int flow = r.getInt("workFlowStatus", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : sortDesc(st.where("consumableApplications", "groupId", r.require("groupId")), "createTime")) {
                int status = num(a.get("status"), 0);
                boolean mine = flow == 0 ? eq(a.get("applyUserId"), user) : eq(a.get("auditUserId"), user) && (flow == 1) == (status == 0);
                String time = str(a.get("createTime"));
                if (mine && (has(a.get("applyTitle"), key) || has(a.get("applyUserName"), key))
                        && (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to + "\uffff") <= 0)) out.add(a);
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 20));
        });
        s.route("GET", base + "deleteConsumablesApplication", r ->
                st.delete("consumableApplications", a -> eq(a.get("id"), r.require("id"))) > 0);
    }

    /** The fields an application form sets, with its total worked out from the items (amount × price) and a pending status. */
    private static Map<String, Object> application(Store st, StubServer.Req r, Map<String, Object> extra) {
        List<Map<String, Object>> items = arr(r.jsonObject().get("consumablesApplicationDetails"));
        double total = 0;
        for (Map<String, Object> i : items) {
            try {
                total += Double.parseDouble(str(i.get("amount"))) * Double.parseDouble(str(i.get("price")));
            } catch (NumberFormatException e) {
                // an item without amount or price adds nothing
            }
        }
        String name = r.get("applyUserName", str(person(st, me(st, r)).get("realName")));
        Map<String, Object> a = row("applyUserName", name, "applyTitle", name + "的耗材申请", "telephone", r.get("telephone", ""),
                "applyReason", r.get("applyReason", ""), "auditUserId", r.get("auditUserId", ""), "auditUserName", r.get("auditUserName", ""),
                "totolMoney", String.format("%.2f", total), "status", 0, "consumablesApplicationDetails", items);
        a.putAll(extra);
        return a;
    }

    // ---------------------------------------------------------------- lab research tasks

    private static void labTasks(StubServer s, Store st) {
        s.route("GET", "/lab/task/get", r -> {
            String viewer = viewer(st, r), key = r.get("searchText", "");
            boolean archived = r.getInt("taskType", 0) == 1;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : sortDesc(st.find("labTasks", t -> eq(t.get("sourceId"), r.require("sourceId"))
                    && num(t.get("deleteStatus"), 0) == 0 && bool(t.get("archived")) == archived && has(t.get("name"), key)), "postTime")) {
                Map<String, Object> v = pick(t, "id", "name", "description", "endTime", "postTime");
                List<Map<String, Object>> leaders = new ArrayList<>(), members = new ArrayList<>();
                for (Object u : ids(t, "leaders")) leaders.add(memberBean(st, u));
                for (Object u : ids(t, "members")) members.add(memberBean(st, u));
                v.putAll(row("status", num(t.get("status"), 0), "editStatus", ids(t, "leaders").contains(viewer), "leaders", leaders, "members", members));
                out.add(v);
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", "/lab/task/add", r -> {
            String me = me(st, r);
            Map<String, Object> t = st.insert("labTasks", row("sourceId", r.require("sourceId"), "name", r.require("name"),
                    "description", r.get("description", ""), "endTime", r.get("endTime", ""), "status", 0, "archived", false,
                    "deleteStatus", 0, "postTime", now(), "userId", me, "leaders", strs(r.jsonObject().get("leaders")),
                    "members", strs(r.jsonObject().get("members"))));
            log(st, me, t, 0, 0, t.get("name"), null, null);
            for (Map<String, Object> m : arr(r.jsonObject().get("referenceMaterials"))) addTaskFile(st, me, t, m, 0);
            List<String> to = ids(t, "leaders");
            for (String u : ids(t, "members")) if (!to.contains(u)) to.add(u);
            for (String u : to) assigned(st, me, t, u);
            return true;
        });
        s.route("POST", "/lab/task/rename", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            log(st, me(st, r), t, 1, 2, t.get("name"), r.require("name"), null);
            t.put("name", r.require("name"));
            return true;
        });
        s.route("POST", "/lab/task/updateDescription", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            t.put("description", r.get("description", ""));
            log(st, me(st, r), t, 3, 2, null, t.get("description"), null);
            return true;
        });
        s.route("POST", "/lab/task/updateEndTime", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            t.put("endTime", r.get("endTime", ""));
            log(st, me(st, r), t, 6, 2, null, t.get("endTime"), null);
            return true;
        });
        s.route("POST", "/lab/task/updateTaskStatus", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            t.put("status", r.getInt("status", 0));
            log(st, me(st, r), t, 2, 2, null, t.get("status"), null);
            return true;
        });
        s.route("POST", "/lab/task/achieveTask", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            t.put("archived", true);
            log(st, me(st, r), t, 0, 6, t.get("name"), null, null);
            return true;
        });
        s.route("POST", "/lab/task/cancleAchievingTask", r -> {
            Map<String, Object> t = labTask(st, r.require("id"));
            t.put("archived", false);
            log(st, me(st, r), t, 0, 7, t.get("name"), null, null);
            return true;
        });
        s.route("POST", "/lab/task/updateTaskDeleteStatus", r -> {
            Map<String, Object> t = need(st, "labTasks", r.require("id"), "任务不存在");
            t.put("deleteStatus", r.getInt("deleteStatus", 1));
            log(st, me(st, r), t, 0, num(t.get("deleteStatus"), 1) == 1 ? 1 : 5, t.get("name"), null, null);
            return true;
        });
        s.route("POST", "/lab/user/updateMembers", r -> {
            Map<String, Object> t = labTask(st, r.require("sourceId"));
            boolean leaders = r.getInt("memberType", 1) == 2;
            List<String> before = ids(t, leaders ? "leaders" : "members"), after = new ArrayList<>();
            for (Map<String, Object> m : arr(r.jsonObject().get("memberVOS"))) after.add(str(m.get("memberId")));
            String me = me(st, r);
            for (String u : after) if (!before.contains(u)) log(st, me, t, leaders ? 4 : 5, 0, null, null, person(st, u).get("realName"));
            for (String u : before) if (!after.contains(u)) log(st, me, t, leaders ? 4 : 5, 1, null, null, person(st, u).get("realName"));
            for (String u : after) if (!before.contains(u)) assigned(st, me, t, u);
            t.put(leaders ? "leaders" : "members", after);
            return true;
        });
        s.route("GET", "/lab/knowledge/getTaskKnowledges", r -> {
            Map<String, Object> t = labTask(st, r.require("taskId"));
            String viewer = viewer(st, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : st.find("labTaskKnowledges", k -> eq(k.get("taskId"), t.get("id"))
                    && num(k.get("resourceType"), 0) == r.getInt("resourceType", 0))) {
                Map<String, Object> v = pick(k, "id", "title", "format", "fileCode", "convertTaskId", "dbCode", "tableName",
                        "filePrimaryKey", "postTime", "userId");
                String url = fileUrl(r, k.get("fileCode"));
                v.putAll(row("resourceType", num(k.get("resourceType"), 0), "operateType", num(k.get("operateType"), 0),
                        "operationType", num(k.get("operateType"), 0), "creator", memberBean(st, k.get("userId")), "taskName", t.get("name"),
                        "downloadUrl", url, "readUrl", url, "mobileDownloadUrl", url, "mobileReadUrl", url, "teamId", t.get("sourceId"),
                        "canManage", eq(k.get("userId"), viewer) || ids(t, "leaders").contains(viewer), "labelList", new ArrayList<>()));
                out.add(v);
            }
            return out;
        });
        s.route("POST", "/lab/knowledge/insertTaskKnowledges", r -> {
            String me = me(st, r);
            for (Map<String, Object> m : arr(r.json)) addTaskFile(st, me, labTask(st, str(m.get("sourceId"))), m, num(m.get("resourceType"), 0));
            return true;
        });
        s.route("POST", "/lab/knowledge/deleteTaskKnowledges", r -> {
            String me = me(st, r);
            for (Map<String, Object> m : arr(r.json)) {
                Map<String, Object> k = need(st, "labTaskKnowledges", str(m.get("id")), "资料不存在");
                st.delete("labTaskKnowledges", x -> x == k);
                log(st, me, labTask(st, str(k.get("taskId"))), 7 + num(k.get("resourceType"), 0), 1, k.get("title"), null, null);
            }
            return true;
        });
        // A lab file (TaskLabAddActivity, TaskLabDetailActivity, StudentTrainUpLoadActivity, StudentTrainingItemDetailActivity): multipart type (".pdf"), filename, file; answers LabFileBean.
        s.route("GET", "/lab/task/getOperationLogs", r ->
                StubServer.page(sortDesc(st.where("labTaskLogs", "taskId", r.require("taskId")), "postTime"), r.getInt("pageIndex", 1), r.getInt("pageSize", 20)));
    }

    private static Map<String, Object> labTask(Store st, String id) {
        Map<String, Object> t = need(st, "labTasks", id, "任务不存在");
        if (num(t.get("deleteStatus"), 0) != 0) throw new StubServer.Fail("任务已删除");
        return t;
    }

    /** A file of a task: resourceType 0 data, 1 result, 2 attachment (logged as resource 7, 8, 9). */
    private static void addTaskFile(Store st, String me, Map<String, Object> t, Map<String, Object> m, int resourceType) {
        st.insert("labTaskKnowledges", row("taskId", str(t.get("id")), "title", str(m.get("title")), "format", str(m.get("format")),
                "fileCode", str(m.get("fileCode")), "resourceType", resourceType, "operateType", num(m.get("operateType"), 0),
                "convertTaskId", str(m.get("convertTaskId")), "dbCode", str(m.get("dbCode")), "tableName", str(m.get("tableName")),
                "filePrimaryKey", str(m.get("filePrimaryKey")), "userId", me, "postTime", now()));
        log(st, me, t, 7 + resourceType, 4, m.get("title"), null, null);
    }

    /** A line of a task's dynamics as TaskLabDynamicAdapter reads it. */
    private static void log(Store st, String me, Map<String, Object> t, int resourceType, int operationType, Object info, Object newInfo, Object realName) {
        Map<String, Object> u = person(st, me);
        st.insert("labTaskLogs", row("taskId", str(t.get("id")), "sourceId", str(t.get("sourceId")), "resourceId", str(t.get("id")),
                "userId", me, "userRealName", u.get("realName"), "userLogo", u.get("logo"), "resourceType", resourceType,
                "operationType", operationType, "resourceInfo", info == null ? "" : str(info), "resourceNewInfo", newInfo == null ? "" : str(newInfo),
                "resourceRealName", realName == null ? "" : str(realName), "resourceParentInfo", "", "resourceNewParentInfo", "",
                "resourceLogo", "", "postTime", now()));
    }

    // ---------------------------------------------------------------- student training

    private static void training(StubServer s, Store st) {
        String base = "/lab/api/learningTask/";
        s.route("GET", "/lab/learningTask/getPaperPhaseQuery", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : phases(st, "")) out.add(row("key", str(p.get("id")), "value", p.get("name")));
            return out;
        });
        s.route("GET", base + "getPaperPhase", r -> {
            String task = r.require("taskId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : phases(st, "")) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map<String, Object> c : phases(st, p.get("id"))) {
                    List<Map<String, Object>> results = new ArrayList<>();
                    for (Map<String, Object> a : st.find("learningTaskAchievements", a -> eq(a.get("taskId"), task) && eq(a.get("phaseId"), c.get("id")))) {
                        results.add(result(st, a));
                    }
                    children.add(row("name", c.get("name"), "learningTaskAchievement", results));
                }
                out.add(row("name", p.get("name"), "childTaskPhase", children));
            }
            return out;
        });
        s.route("POST", base + "createLearningTask", r -> {
            List<Map<String, Object>> first = phases(st, "");
            return st.insert("learningTasks", row("teamId", r.require("teamId"), "name", r.require("name"), "leaderId", me(st, r),
                    "memberIdList", strs(r.jsonObject().get("memberIdList")), "phaseId", first.isEmpty() ? "" : str(first.get(0).get("id")),
                    "createdTime", now(), "updatedTime", now(), "visitTime", now())).get("id");
        });
        s.route("POST", base + "editLearningTask", r -> {
            need(st, "learningTasks", r.require("id"), "培养计划不存在").putAll(row("name", r.require("name"),
                    "memberIdList", strs(r.jsonObject().get("memberIdList")), "updatedTime", now()));
            return "";
        });
        s.route("POST", base + "deleteLearningTask", r -> {
            String id = r.require("id");
            for (String t : new String[]{"learningTaskKnowledge", "learningTaskAchievements", "mentorOpinions"}) st.delete(t, x -> eq(x.get("taskId"), id));
            if (st.delete("learningTasks", t -> eq(t.get("id"), id)) == 0) throw new StubServer.Fail("培养计划不存在");
            return "";
        });
        s.route("POST", base + "updateLearningTaskTime", r -> {
            need(st, "learningTasks", r.require("id"), "培养计划不存在").put("visitTime", now());
            return "";
        });
        s.route("GET", base + "getMyLearningTask", r -> {
            String me = me(st, r), team = r.require("teamId"), phase = r.get("phaseId", "");
            boolean manager = manager(st, team, me);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : sortDesc(st.find("learningTasks", t -> eq(t.get("teamId"), team)
                    && (phase.isEmpty() || eq(t.get("phaseId"), phase))
                    && (manager || eq(t.get("leaderId"), me) || ids(t, "memberIdList").contains(me))), "visitTime")) {
                List<Map<String, Object>> members = new ArrayList<>();
                for (String u : ids(t, "memberIdList")) members.add(person(st, u));
                Map<String, Object> p = st.first("paperPhases", "id", t.get("phaseId"));
                out.add(row("id", str(t.get("id")), "name", t.get("name"), "leader", person(st, t.get("leaderId")), "memberList", members,
                        "phaseName", p == null ? "" : p.get("name"), "updatedTime", t.get("updatedTime")));
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", base + "getLearningTaskKnowledge", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : sortDesc(st.where("learningTaskKnowledge", "taskId", r.require("taskId")), "postTime")) {
                Map<String, Object> v = pick(k, "id", "title", "format", "fileCode", "dbCode", "tableName", "filePrimaryKey", "sourceUrl");
                String url = str(k.get("fileCode")).isEmpty() ? "" : fileUrl(r, k.get("fileCode"));
                v.putAll(row("readUrl", k.get("readUrl") != null ? k.get("readUrl") : url, "downloadUrl", url,
                        "operationType", num(k.get("operationType"), 0), "isRevocation", num(k.get("isRevocation"), 0),
                        "readProgress", num(k.get("readProgress"), 0), "createdTime", k.get("postTime"), "uploadUSer", person(st, k.get("userId"))));
                out.add(v);
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", base + "deleteLearningTaskKnowledge", r -> {
            if (st.delete("learningTaskKnowledge", k -> eq(k.get("id"), r.require("id"))) == 0) throw new StubServer.Fail("资料不存在");
            return "";
        });
        s.route("POST", base + "createTaskPhaseCreation", r -> {
            String me = me(st, r);
            need(st, "learningTasks", r.require("taskId"), "培养计划不存在");
            return row("id", st.insert("learningTaskAchievements", row("taskId", r.require("taskId"), "phaseId", r.get("phaseId", ""),
                    "name", r.require("name"), "projectType", r.getInt("projectType", 5), "sourceId", r.get("sourceId", ""),
                    "userId", me, "createTime", now(), "updateTime", now())).get("id"));
        });
        s.route("GET", base + "getTaskAchievement", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : sortDesc(st.where("learningTaskAchievements", "taskId", r.require("taskId")), "createTime")) out.add(result(st, a));
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", base + "deleteAchievement", r -> {
            if (st.delete("learningTaskAchievements", a -> eq(a.get("id"), r.require("creationId")) && eq(a.get("taskId"), r.require("taskId"))) == 0) {
                throw new StubServer.Fail("成果不存在");
            }
            return "";
        });
        s.route("POST", base + "createMentorOpinion", r -> {
            need(st, "learningTasks", r.require("taskId"), "培养计划不存在");
            return st.insert("mentorOpinions", row("taskId", r.require("taskId"), "title", r.get("title", ""), "opinion", r.get("opinion", ""),
                    "userId", me(st, r), "createdTime", now())).get("id");
        });
        s.route("GET", base + "searchMentorOpinion", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : sortDesc(st.where("mentorOpinions", "taskId", r.require("taskId")), "createdTime")) {
                out.add(row("id", str(o.get("id")), "title", o.get("title"), "opinion", o.get("opinion"), "mentor", person(st, o.get("userId")),
                        "createdTime", o.get("createdTime")));
            }
            return StubServer.page(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
        });
        s.route("POST", base + "editMentorOpinion", r -> {
            need(st, "mentorOpinions", r.require("id"), "意见不存在").putAll(row("title", r.get("title", ""), "opinion", r.get("opinion", "")));
            return "";
        });
        s.route("POST", base + "deleteMentorOpinion", r -> {
            if (st.delete("mentorOpinions", o -> eq(o.get("id"), r.require("id"))) == 0) throw new StubServer.Fail("意见不存在");
            return "";
        });
    }

    /** The phases under a parent ("" = the main phases), in their sort order. */
    private static List<Map<String, Object>> phases(Store st, Object parent) {
        List<Map<String, Object>> out = st.find("paperPhases", p -> str(p.get("parentId")).equals(str(parent)));
        out.sort(Comparator.comparingInt(p -> num(p.get("sort"), 0)));
        return out;
    }

    private static Map<String, Object> result(Store st, Map<String, Object> a) {
        return row("id", str(a.get("id")), "name", a.get("name"), "projectType", num(a.get("projectType"), 5), "readUrl", a.get("readUrl"),
                "createTime", a.get("createTime"), "updateTime", a.get("updateTime"), "chargeMan", person(st, a.get("userId")));
    }

    // ---------------------------------------------------------------- helpers

    /** Stores an uploaded part in "files" under a code that is both its id and its fileCode (as the other parts keep them). */
    private static Map<String, Object> saveFile(Store st, StubServer.Req r) throws Exception {
        if (r.files.isEmpty()) throw new StubServer.Fail("没有文件");
        String part = r.files.keySet().iterator().next();
        Map<String, Object> f = st.insert("files", row("name", URLDecoder.decode(r.fileNames.get(part), "UTF-8"), "bytes", r.files.get(part)));
        f.put("fileCode", f.get("id"));
        return f;
    }

    /** The download address of a stored file (the lab download serves "files" rows by fileCode or id). */
    private static String fileUrl(StubServer.Req r, Object code) {
        String host = r.headers.getOrDefault("host", "server.example");
        return (host.contains(".dev.") ? "http://" : "https://") + host + "/lab/file/download?fileCode=" + str(code);
    }

    /** The token's user id, else the request's userId, else "". */
    private static String viewer(Store st, StubServer.Req r) {
        Map<String, Object> t = st.first("tokens", "token", r.headers.get("accesstoken"));
        return t != null ? str(t.get("UserId")) : r.get("userId", "");
    }

    /** The request's field when it has one, else the token's user. */
    private static String userOr(Store st, StubServer.Req r, String key) {
        String v = r.get(key, "");
        return v.isEmpty() ? me(st, r) : v;
    }

    private static String me(Store st, StubServer.Req r) {
        String me = viewer(st, r);
        if (me.isEmpty()) throw new StubServer.Fail("token 无效");
        return me;
    }

    /** The user's role in a team (1 leader, 2 admin, 3 member), 1 for its creator, 0 for others. */
    private static int role(Store st, Object teamId, Object userId) {
        for (Map<String, Object> m : st.where("teamMembers", "teamId", teamId)) if (eq(m.get("userId"), userId)) return num(m.get("role"), 3);
        Map<String, Object> t = st.first("teams", "id", teamId);
        return t != null && eq(t.get("createUserId"), userId) ? 1 : 0;
    }

    private static boolean manager(Store st, Object teamId, Object userId) {
        int role = role(st, teamId, userId);
        return role == 1 || role == 2;
    }

    /** {userId, userName, realName, logo, orgId} of a user (TrainMemberBean). */
    /** The row's userName, else the real name of its userId's user. */
    private static Object userName(Store st, Map<String, Object> row) {
        return row.get("userName") != null ? row.get("userName") : person(st, row.get("userId")).get("realName");
    }

    private static Map<String, Object> person(Store st, Object userId) {
        Map<String, Object> u = userId == null ? null : st.first("users", "UserId", userId);
        Object name = u == null ? null : u.get("RealName") != null ? u.get("RealName") : u.get("UserName");
        return row("userId", str(userId), "userName", u == null ? "" : str(u.get("UserName")), "realName", str(name),
                "logo", u == null ? "" : str(u.get("Logo")), "orgId", u == null ? "" : str(u.get("UnitID")));
    }

    /** A ProjectMemberBean of a user. */
    private static Map<String, Object> memberBean(Store st, Object userId) {
        Map<String, Object> v = person(st, userId);
        v.putAll(row("canLeader", false, "memberType", 0, "hasTask", false, "isCheck", false));
        return v;
    }

    private static Map<String, Object> need(Store st, String table, String id, String message) {
        Map<String, Object> x = st.first(table, "id", id);
        if (x == null) throw new StubServer.Fail(message);
        return x;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : keys) v.put(k, from.get(k) instanceof Double ? str(from.get(k)) : from.get(k));
        return v;
    }

    private static Object either(Map<String, Object> m, String a, String b) {
        return m.get(a) != null ? m.get(a) : m.get(b);
    }

    /** Tells a user over MQTT that a lab task is theirs now (16, an OA to-do task), unless they gave it themselves. */
    private static void assigned(Store st, String me, Map<String, Object> t, String userId) {
        if (userId.equals(me)) return;
        MqttBroker.tell(userId, 16, row("ID", str(t.get("id")), "Content", person(st, me).get("realName") + "给你分配了任务“" + t.get("name") + "”",
                "TaskDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "StatusCode", 1, "Type", "TaskAssigned"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Map<String, Object> row, String key) {
        List<String> out = new ArrayList<>();
        if (row.get(key) instanceof List) for (Object o : (List<Object>) row.get(key)) out.add(str(o));
        return out;
    }

    /** Newest first by the key; rows with the same key keep the newest-written first. */
    private static List<Map<String, Object>> sortDesc(List<Map<String, Object>> rows, String key) {
        java.util.Collections.reverse(rows);
        rows.sort(Comparator.comparing((Map<String, Object> x) -> str(x.get(key))).reversed());
        return rows;
    }

    private static List<Map<String, Object>> arr(JsonElement e) {
        if (e == null || !e.isJsonArray()) return new ArrayList<>();
        return StubServer.GSON.fromJson(e, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static List<String> strs(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    /** Text of a value; whole numbers read from JSON (1.0) come out as "1"; null is "". */
    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    private static boolean eq(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    private static int num(Object o, int def) {
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean bool(Object o) {
        return "true".equalsIgnoreCase(str(o)) || "1".equals(str(o));
    }

    private static boolean has(Object text, String key) {
        return key == null || key.isEmpty() || text != null && str(text).contains(key);
    }

    private static String now() {
        return ChatRoutes.now();
    }
}
