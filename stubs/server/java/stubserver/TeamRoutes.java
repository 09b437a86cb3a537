package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's team jobs: teams (create, search, join requests,
 * members, leave, dismiss, card and info), the team home page editor (experts, pictures, results,
 * publish), instruments and their bookings, projects (board, stages, tasks, members, files) and
 * task details. Tables: teams, teamMembers, teamApplies, teamExperts, teamPics, files (uploads, as
 * MineRoutes keeps them), achievements (a group's are sourceType 2, sourceId = group), majors, instruments,
 * instrumentAppointments, projects, projectMembers, stages, tasks, taskMembers, taskLabels,
 * taskKnowledge, taskCheckPoints, taskDiscussions, taskCreations, taskComments, taskLogs.
 */
final class TeamRoutes {
    private static final String G = "/jpmc/api/group/";
    private static final String GA = "/jpmc/api/groupApply/";
    private static final String IA = "/lab/instrumentAppointment/";
    /** teamMembers.role: 1 leader, 2 admin, 3 member (the app's roleTypeId). */
    private static final int LEADER = 1, ADMIN = 2, MEMBER = 3;

    private TeamRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        registerTeams(s, st);
        registerHomePage(s, st);
        registerInstruments(s, st);
        registerProjects(s, st);
        registerTasks(s, st);
    }

    // ---------------------------------------------------------------- teams

    private static void registerTeams(StubServer s, Store st) {
        s.route("POST", G + "addGroup", r -> {
            String userId = r.get("createUserId", "");
            if (userId.isEmpty()) userId = str(me(st, r).get("UserId"));
            Map<String, Object> team = st.insert("teams", row("name", r.require("name"), "code", st.newId(),
                    "orgName", r.get("orgName", ""), "summary", r.get("summary", ""), "createUserId", userId,
                    "groupType", num(r.get("groupType"), 0), "postTime", now(), "isPublish", 0, "isDelete", 0));
            team.put("published", false);
            join(st, team.get("id"), userId, LEADER);
            return team.get("id");
        });
        s.route("GET", G + "getGroupListByName", r -> {
            String key = r.get("groupName", "");
            String viewer = viewerId(st, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.all("teams")) {
                if (!contains(t.get("name"), key) && !contains(t.get("code"), key)) continue;
                Map<String, Object> v = group(st, t, viewer);
                v.put("leader", person(st, leaderId(st, t)));
                v.put("isJoin", role(st, t.get("id"), viewer) > 0);
                out.add(v);
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("size", 0));
        });
        s.route("POST", GA + "addGroupApply", r -> {
            String groupId = r.require("groupId");
            String userId = r.get("userId", "");
            if (userId.isEmpty()) userId = str(me(st, r).get("UserId"));
            team(st, groupId);
            if (role(st, groupId, userId) > 0) throw new StubServer.Fail("已是该团队成员");
            String uid = userId;
            if (!st.find("teamApplies", a -> eq(a.get("groupId"), groupId) && eq(a.get("userId"), uid) && num(a.get("status"), 0) == 0).isEmpty()) {
                throw new StubServer.Fail("已提交申请，请等待审核");
            }
            st.insert("teamApplies", row("groupId", groupId, "userId", userId, "reason", r.get("reason", ""),
                    "status", 0, "isReminder", 0, "postTime", now()));
            HomeRoutes.syncTeamApplies(st); // the managers' to-dos, told at once
            return "";
        });
        s.route("GET", GA + "getCurGroupApply", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> applies = rows(st, "teamApplies", "groupId", r.require("groupId"));
            applies.sort(Comparator.comparing((Map<String, Object> a) -> String.valueOf(a.get("postTime"))).reversed());
            for (Map<String, Object> a : applies) {
                Map<String, Object> v = new LinkedHashMap<>(a);
                Map<String, Object> t = one(st, "teams", "id", a.get("groupId"));
                v.put("groupName", t == null ? "" : t.get("name"));
                v.put("createUserId", t == null ? "" : t.get("createUserId"));
                v.put("status", num(a.get("status"), 0));
                v.put("isReminder", num(a.get("isReminder"), 0));
                Map<String, Object> u = person(st, a.get("userId"));
                Map<String, Object> user = user(st, a.get("userId"));
                u.put("unitName", user == null ? "" : str(user.get("ExOrgname")));
                u.put("deptName", "");
                v.put("applyUser", u);
                out.add(v);
            }
            return StubServer.page(out, r.getInt("page", 1), r.getInt("size", 0));
        });
        s.route("GET", GA + "updateApplyStatus", r -> {
            Map<String, Object> a = one(st, "teamApplies", "id", r.require("id"));
            if (a == null) throw new StubServer.Fail("申请不存在");
            int status = num(r.require("status"), 0);
            a.put("status", status);
            if (status == 1 && role(st, a.get("groupId"), a.get("userId")) == 0) {
                join(st, a.get("groupId"), a.get("userId"), MEMBER);
            }
            return "";
        });
        s.route("GET", G + "getGroupMembers", r -> members(st, r.require("groupId")));
        s.route("GET", GA + "getCurGroupMembers", r ->
                StubServer.page(members(st, r.require("groupId")), r.getInt("page", 1), r.getInt("size", 0)));
        s.route("GET", "/jpmc/api/team/getCurrentTeam", r -> {
            Map<String, Object> t = team(st, r.require("teamId"));
            String userId = r.get("userId", "");
            if (userId.isEmpty()) userId = viewerId(st, r);
            int role = role(st, t.get("id"), userId);
            String uid = userId;
            Map<String, Object> m = st.find("teamMembers", x -> eq(x.get("teamId"), t.get("id")) && eq(x.get("userId"), uid)).stream().findFirst().orElse(null);
            return row("id", m == null ? "" : m.get("id"), "groupId", t.get("id"), "userId", userId,
                    "isAdmin", role == LEADER || role == ADMIN ? 1 : 0, "status", role > 0 ? 1 : 0,
                    "postTime", t.get("postTime"), "groupName", t.get("name"), "groupType", num(t.get("groupType"), 0),
                    "isPublish", num(t.get("isPublish"), 0), "isActivity", true, "packageId", 0,
                    "researchFields", t.get("researchFields"), "isRelation", role > 0);
        });
        s.route("GET", G + "quitGroup", r -> {
            String groupId = r.require("groupId"), userId = r.require("userId");
            if (st.delete("teamMembers", m -> eq(m.get("teamId"), groupId) && eq(m.get("userId"), userId)) == 0) {
                throw new StubServer.Fail("不是该团队成员");
            }
            st.delete("groupMembers", m -> eq(m.get("groupId"), groupId) && eq(m.get("userId"), userId));
            return "";
        });
        s.route("POST", G + "dismissGroup", r -> {
            Map<String, Object> t = team(st, r.require("groupId"));
            if (role(st, t.get("id"), r.require("userId")) != LEADER) throw new StubServer.Fail("只有负责人可以解散团队");
            st.delete("teams", x -> eq(x.get("id"), t.get("id")));
            st.delete("teamMembers", x -> eq(x.get("teamId"), t.get("id")));
            st.delete("groupMembers", x -> eq(x.get("groupId"), t.get("id")));
            st.delete("teamApplies", x -> eq(x.get("groupId"), t.get("id")));
            return "";
        });
        s.route("GET", G + "getGroupDetail", r -> {
            Map<String, Object> t = team(st, r.require("groupId"));
            Map<String, Object> v = group(st, t, viewerId(st, r));
            v.put("leader", person(st, leaderId(st, t)).get("realName"));
            return v;
        });
        s.route("GET", G + "getGroupInfo", r -> {
            Map<String, Object> t = team(st, r.require("groupId"));
            String viewer = r.get("userId", "");
            Map<String, Object> v = group(st, t, viewer.isEmpty() ? viewerId(st, r) : viewer);
            v.put("leader", person(st, leaderId(st, t)));
            v.put("members", members(st, t.get("id")));
            return v;
        });
        s.route("GET", G + "getMyGroups", r -> {
            String userId = r.get("userId", "");
            if (userId.isEmpty()) userId = viewerId(st, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows(st, "teamMembers", "userId", userId)) {
                Map<String, Object> t = one(st, "teams", "id", m.get("teamId"));
                if (t == null) continue;
                out.add(row("id", t.get("id"), "name", t.get("name"), "code", t.get("code"),
                        "groupType", num(t.get("groupType"), 0), "summary", t.get("summary"),
                        "createUserId", t.get("createUserId"), "postTime", t.get("postTime"), "authorizedVersionId", bool(m.get("current")) ? 100 : 0));
            }
            return out;
        });
        // One endpoint for both the team card (ProjectGroupsInfoBean) and the home page editor
        // (FindDetailTeamInfo): req.get reads each key whatever its case (name/Name, majorId/MajorID).
        s.route("POST", G + "editGroupInfo", r -> {
            Map<String, Object> t = team(st, r.require("id"));
            for (String k : new String[]{"name", "orgName", "summary", "address", "website", "email", "tel", "fax",
                    "area", "district", "city", "researchFields", "majorId"}) {
                String v = r.get(k);
                if (v != null) t.put(k, v);
            }
            for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                if (e.getKey().equalsIgnoreCase("researchFieldList") && e.getValue().isJsonArray()) {
                    t.put("researchFieldList", strs(e.getValue()));
                }
            }
            return "";
        });
    }

    // ---------------------------------------------------------------- team home page

    private static void registerHomePage(StubServer s, Store st) {
        s.route("POST", G + "getTeamProfessors", r -> {
            int type = r.getInt("type", -1);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : rows(st, "teamExperts", "teamId", r.require("groupId"))) {
                if (type == -1 || num(p.get("type"), 1) == type) all.add(professor(st, p));
            }
            Map<String, Object> env = StubServer.page(all, r.getInt("pageIndex", 1), r.getInt("pageSize", 0));
            env.put("content", row("list", env.get("content")));
            return env;
        });
        s.route("POST", G + "addTeamOuterProfessor", r -> {
            String groupId = r.require("groupId");
            for (Map<String, Object> p : arr(r.jsonObject().get("teamProfessors"))) {
                String code = str(p.get("avatarCode"));
                Map<String, Object> fields = row("name", str(p.get("name")), "researchFields", str(p.get("researchFields")),
                        "description", str(p.get("description")), "avatarCode", code,
                        "avatarImage", url(r, download(code == null ? "" : code)));
                String id = str(p.get("id"));
                if (id == null || id.isEmpty()) {
                    fields.putAll(row("teamId", groupId, "type", 1, "userId", "", "createTime", now()));
                    st.insert("teamExperts", fields);
                } else if (st.update("teamExperts", x -> eq(x.get("id"), id), fields) == 0) {
                    throw new StubServer.Fail("专家不存在");
                }
            }
            return "";
        });
        s.route("GET", G + "getSelectedInnerProfessor", r -> {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> p : rows(st, "teamExperts", "teamId", r.require("groupId"))) {
                if (num(p.get("type"), 1) == 0) ids.add(str(p.get("userId")));
            }
            return ids;
        });
        s.route("POST", G + "addTeamInnerProfessor", r -> {
            String groupId = r.require("groupId");
            Set<String> chosen = new LinkedHashSet<>();
            for (Map<String, Object> u : arr(r.jsonObject().get("userInfos"))) chosen.add(str(u.get("userId")));
            st.delete("teamExperts", p -> eq(p.get("teamId"), groupId) && num(p.get("type"), 1) == 0 && !chosen.contains(str(p.get("userId"))));
            for (String uid : chosen) {
                if (st.find("teamExperts", p -> eq(p.get("teamId"), groupId) && num(p.get("type"), 1) == 0 && eq(p.get("userId"), uid)).isEmpty()) {
                    Map<String, Object> v = professor(st, row("type", 0, "userId", uid));
                    st.insert("teamExperts", row("teamId", groupId, "type", 0, "userId", uid, "name", v.get("name"),
                            "researchFields", v.get("researchFields"), "description", v.get("description"),
                            "avatarImage", v.get("avatarImage"), "createTime", now()));
                }
            }
            return "";
        });
        s.route("POST", G + "deleteTeamProfessor", r -> {
            for (Map<String, Object> p : arr(r.jsonObject().get("teamProfessors"))) {
                st.delete("teamExperts", x -> eq(x.get("id"), p.get("id")));
            }
            return "";
        });
        s.route("GET", G + "getTeamPics", r -> {
            int type = r.getInt("picType", -1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : rows(st, "teamPics", "groupId", r.require("groupId"))) {
                if (type != -1 && num(p.get("type"), 2) != type) continue;
                Map<String, Object> v = new LinkedHashMap<>(p);
                v.put("type", num(p.get("type"), 2));
                v.put("picUrl", download(p.get("fileCode")));
                out.add(v);
            }
            return out;
        });
        s.route("POST", "/jpmc/file/uploadForApp", r -> {
            if (r.files.isEmpty()) throw new StubServer.Fail("没有文件");
            String key = r.files.keySet().iterator().next();
            Map<String, Object> f = st.insert("files", row("name", r.fileNames.get(key), "bytes", r.files.get(key)));
            f.put("fileCode", f.get("id"));
            return row("Result", true, "fileCode", f.get("id"), "ImagePath", download(f.get("id")), "ConvertTaskId", 0);
        });
        s.route("POST", G + "addTeamLogoOrCover", r -> {
            String groupId = r.require("groupId");
            int type = num(r.require("type"), 0);
            st.delete("teamPics", p -> eq(p.get("groupId"), groupId) && num(p.get("type"), 2) == type);
            st.insert("teamPics", row("groupId", groupId, "type", type, "fileCode", r.require("fileCode"),
                    "description", "", "userId", r.get("userId", ""), "createTime", now()));
            syncPics(st, r, groupId);
            return "";
        });
        s.route("POST", G + "batchAddTeamCarouselMap", r -> {
            String groupId = r.require("groupId");
            for (Map<String, Object> p : arr(r.jsonObject().get("teamPics"))) {
                String id = str(p.get("id"));
                if (id == null || id.isEmpty()) {
                    st.insert("teamPics", row("groupId", groupId, "type", 2, "fileCode", str(p.get("fileCode")),
                            "description", p.get("description") == null ? "" : str(p.get("description")),
                            "userId", r.get("userId", ""), "createTime", now()));
                } else {
                    Map<String, Object> fields = row("description", str(p.get("description")));
                    if (p.get("fileCode") != null) fields.put("fileCode", str(p.get("fileCode")));
                    st.update("teamPics", x -> eq(x.get("id"), id), fields);
                }
            }
            syncPics(st, r, groupId);
            return "";
        });
        s.route("POST", G + "deleteTeamCarouselMap", r -> {
            for (Map<String, Object> p : arr(r.jsonObject().get("teamPics"))) st.delete("teamPics", x -> eq(x.get("id"), p.get("id")));
            syncPics(st, r, r.require("groupId"));
            return "";
        });
        s.route("POST", G + "updateTeamPublish", r -> {
            Map<String, Object> t = team(st, r.require("groupId"));
            int status = num(r.require("status"), 0);
            t.put("isPublish", status);
            t.put("published", status == 1);
            t.put("publishTime", status == 1 ? now() : "");
            return "";
        });
        s.route("GET", G + "getAllTeamDisciplineTree", r -> {
            int level = r.getInt("level", 2);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.all("majors")) {
                if (num(m.get("grade"), 1) != 1) continue;
                List<Map<String, Object>> children = new ArrayList<>();
                if (level > 1) {
                    for (Map<String, Object> c : rows(st, "majors", "parentId", m.get("majorId"))) children.add(major(c));
                }
                Map<String, Object> v = major(m);
                v.put("majors", children);
                out.add(v);
            }
            return out;
        });
        s.route("GET", "/lab/api/achevement/fetchByGroup", r -> achievements(st, r, true));
        s.route("GET", "/lab/achievement/fetchByGroup", r -> achievements(st, r, false));
        s.route("GET", "/lab/achievement/allShowed/{groupId}", r -> {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> a : groupAchievements(st, r.path("groupId"))) if (shown(a)) ids.add(str(a.get("id")));
            return ids;
        });
        s.route("POST", "/lab/achievement/showModify", r -> {
            for (Map<String, Object> e : arr(r.jsonObject().get("list"))) {
                st.update("achievements", a -> eq(a.get("id"), e.get("id")), row("showFlag", str(e.get("showFlag"))));
            }
            return true;
        });
        s.route("GET", "/lab/achievement/noShow/{id}", r ->
                st.update("achievements", a -> eq(a.get("id"), r.path("id")), row("showFlag", "0")) > 0);
        s.route("GET", "/lab/file/download", r -> {
            String code = r.require("fileCode");
            Map<String, Object> f = st.find("files", x -> eq(x.get("fileCode"), code) || eq(x.get("id"), code)).stream().findFirst().orElse(null);
            if (f == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            String name = String.valueOf(f.get("name")).toLowerCase();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            // An uploaded file holds its bytes; a data file's file, its content as text.
            Object bytes = f.get("bytes");
            return new StubServer.Raw(200, type, bytes instanceof byte[] ? (byte[]) bytes : String.valueOf(bytes).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** Keeps the team row's picture fields (logoUrl, cardUrl, elegantDemeanourList) that the team home page reads. */
    private static void syncPics(Store st, StubServer.Req r, String groupId) {
        Map<String, Object> t = team(st, groupId);
        List<Map<String, Object>> photos = new ArrayList<>();
        t.remove("logoUrl");
        t.remove("cardUrl");
        for (Map<String, Object> p : rows(st, "teamPics", "groupId", groupId)) {
            String image = url(r, download(p.get("fileCode")));
            int type = num(p.get("type"), 2);
            if (type == 0) t.put("logoUrl", image);
            else if (type == 1) t.put("cardUrl", image);
            else photos.add(row("imageUrl", image, "description", p.get("description")));
        }
        t.put("elegantDemeanourList", photos);
    }

    // ---------------------------------------------------------------- instruments

    private static final String[] INSTRUMENT_KEYS = {"groupId", "brand", "assetNumber", "preservation", "telephone",
            "appointmentContent", "instrumentInstructionsFileCode", "instrumentInstructionsFileName"};

    private static void registerInstruments(StubServer s, Store st) {
        s.route("GET", IA + "getAllInstrumentInfo", r -> rows(st, "instruments", "groupId", r.require("groupId")));
        s.route("GET", IA + "getInstrumentInfo", r -> {
            Map<String, Object> i = one(st, "instruments", "id", r.require("id"));
            if (i == null) throw new StubServer.Fail("仪器不存在");
            return i;
        });
        s.route("POST", IA + "addInstrumentInfo", r -> {
            Map<String, Object> i = instrumentFields(r);
            i.put("createTime", now());
            st.insert("instruments", i);
            return true;
        });
        s.route("POST", IA + "updateInstrumentInfo", r -> {
            String id = r.require("id");
            if (st.update("instruments", i -> eq(i.get("id"), id), instrumentFields(r)) == 0) throw new StubServer.Fail("仪器不存在");
            return true;
        });
        s.route("GET", IA + "deleteInstrumentInfo", r -> {
            String id = r.require("id");
            st.delete("instrumentAppointments", a -> eq(a.get("instrumentId"), id));
            return st.delete("instruments", i -> eq(i.get("id"), id)) > 0;
        });
        s.route("GET", IA + "getAllInstrumentAppointmentUsers", r -> {
            Map<String, Map<String, Object>> users = new LinkedHashMap<>();
            for (Map<String, Object> a : rows(st, "instrumentAppointments", "groupId", r.require("groupId"))) {
                users.putIfAbsent(str(a.get("userId")), row("userId", str(a.get("userId")), "realName", a.get("creator")));
            }
            return new ArrayList<>(users.values());
        });
        s.route("POST", IA + "searchInstrumentAppointment", r -> {
            String groupId = r.require("groupId");
            String instrumentId = r.get("instrumentId", "");
            List<String> userIds = strs(r.jsonObject().get("userIds"));
            String from = time(r.get("startTime", "")), to = time(r.get("endTime", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : rows(st, "instrumentAppointments", "groupId", groupId)) {
                if (!instrumentId.isEmpty() && !eq(a.get("instrumentId"), instrumentId)) continue;
                if (!userIds.isEmpty() && !userIds.contains(str(a.get("userId")))) continue;
                if (!from.isEmpty() && str(a.get("endTime")).compareTo(from) < 0) continue;
                if (!to.isEmpty() && str(a.get("startTime")).compareTo(to) > 0) continue;
                Map<String, Object> v = new LinkedHashMap<>(a);
                Map<String, Object> i = one(st, "instruments", "id", a.get("instrumentId"));
                v.put("name", i == null ? "" : i.get("name"));
                out.add(v);
            }
            out.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("startTime"))).reversed());
            return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 0));
        });
        s.route("POST", IA + "addInstrumentAppointment", r -> {
            Map<String, Object> user = me(st, r);
            st.insert("instrumentAppointments", row("groupId", r.require("groupId"), "instrumentId", r.require("instrumentId"),
                    "startTime", time(r.require("startTime")), "endTime", time(r.require("endTime")), "date", r.get("date", "").trim(),
                    "telephone", r.get("telephone", ""), "userId", str(user.get("UserId")), "creator", realName(user)));
            return true;
        });
        s.route("POST", IA + "updateInstrumentAppointment", r -> {
            Map<String, Object> fields = row("instrumentId", r.require("instrumentId"), "startTime", time(r.require("startTime")),
                    "endTime", time(r.require("endTime")), "date", r.get("date", "").trim(), "telephone", r.get("telephone", ""));
            if (st.update("instrumentAppointments", a -> eq(a.get("id"), r.get("id")), fields) == 0) throw new StubServer.Fail("预约不存在");
            return true;
        });
        s.route("GET", IA + "deleteInstrumentAppointment", r ->
                st.delete("instrumentAppointments", a -> eq(a.get("id"), r.require("id"))) > 0);
    }

    private static Map<String, Object> instrumentFields(StubServer.Req r) {
        Map<String, Object> i = new LinkedHashMap<>();
        for (String k : INSTRUMENT_KEYS) i.put(k, r.get(k, ""));
        i.put("name", r.get("instrumentName", ""));
        i.put("holderId", r.get("userId", ""));
        i.put("holderName", r.get("keeper", ""));
        i.put("photo", r.get("instrumentPicFileCode", ""));
        i.put("photoName", r.get("instrumentPicFileName", ""));
        return i;
    }

    /** "yyyy/M/d HH:mm:ss" (spaces as the app leaves them) to "yyyy/MM/dd HH:mm:ss"; "" stays "". */
    private static String time(String s) {
        String t = s == null ? "" : s.trim().replaceAll("\\s+", " ");
        if (t.isEmpty()) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(t.split(":").length == 3 ? "yyyy/M/d H:m:s" : "yyyy/M/d H:m");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(in.parse(t));
        } catch (Exception e) {
            return t;
        }
    }

    // ---------------------------------------------------------------- projects

    private static void registerProjects(StubServer s, Store st) {
        s.route("POST", "/cpms/project/add", r -> {
            Map<String, Object> user = me(st, r);
            String groupId = r.require("sourceId");
            Map<String, Object> p = st.insert("projects", row("name", r.require("name"), "description", r.get("description", ""),
                    "endTime", r.get("endTime", ""), "sourceId", groupId, "templateId", r.get("templateId", ""),
                    "userId", str(user.get("UserId")), "postTime", now(), "status", 0, "archivesStatus", false,
                    "deleteStatus", false, "bTop", false, "archivesTime", "", "deleteTime", "", "topTime", "", "completeTime", ""));
            st.insert("projectMembers", row("projectId", p.get("id"), "userId", str(user.get("UserId")), "groupId", groupId,
                    "canLeader", true, "memberType", 0));
            return p.get("id");
        });
        s.route("GET", "/cpms/project/getStageAndTask", r -> {
            Map<String, Object> p = project(st, r.require("id"));
            String viewer = viewerId(st, r);
            boolean manage = isLeader(st, p.get("id"), viewer);
            Map<String, Object> v = new LinkedHashMap<>(p);
            List<Map<String, Object>> leaders = new ArrayList<>();
            for (Map<String, Object> m : rows(st, "projectMembers", "projectId", p.get("id"))) {
                if (!bool(m.get("canLeader"))) continue;
                Map<String, Object> u = person(st, m.get("userId"));
                leaders.add(row("projectId", str(p.get("id")), "userId", u.get("userId"), "userRealName", u.get("realName"),
                        "userLogo", u.get("logo"), "canLeader", true, "memberType", num(m.get("memberType"), 0),
                        "groupId", str(p.get("sourceId")), "projectName", p.get("name")));
            }
            List<Map<String, Object>> stages = new ArrayList<>();
            for (Map<String, Object> stage : sorted(st.find("stages", x -> eq(x.get("projectId"), p.get("id")) && !bool(x.get("deleteStatus"))))) {
                Map<String, Object> sv = new LinkedHashMap<>(stage);
                List<Map<String, Object>> tasks = new ArrayList<>();
                int max = 0;
                for (Map<String, Object> t : sorted(st.find("tasks", x -> eq(x.get("stageId"), stage.get("id")) && !bool(x.get("deleteStatus"))))) {
                    tasks.add(taskView(st, t, viewer, manage));
                    max = Math.max(max, num(t.get("sort"), 0));
                }
                sv.put("sort", num(stage.get("sort"), 0));
                sv.put("canManage", manage);
                sv.put("taskMaxSort", max);
                sv.put("tasksVOS", tasks);
                stages.add(sv);
            }
            v.put("status", num(p.get("status"), 0));
            v.put("canManage", String.valueOf(manage));
            v.put("memberCount", rows(st, "projectMembers", "projectId", p.get("id")).size());
            v.put("projectLeaders", leaders);
            v.put("stages", stages);
            return v;
        });
        s.route("POST", "/cpms/stage/addStage", r -> {
            Map<String, Object> p = project(st, r.require("projectId"));
            return st.insert("stages", row("projectId", str(p.get("id")), "name", r.require("name"),
                    "sort", num(r.get("sort"), 0), "deleteStatus", false, "postTime", now())).get("id");
        });
        s.route("POST", "/cpms/stage/rename", r -> {
            String id = r.require("id"), name = r.require("name");
            st.update("tasks", x -> eq(x.get("stageId"), id), row("stageName", name));
            return st.update("stages", x -> eq(x.get("id"), id), row("name", name)) > 0;
        });
        s.route("POST", "/cpms/stage/falseDelete", r -> {
            String id = r.require("id");
            st.update("tasks", x -> eq(x.get("stageId"), id), row("deleteStatus", true, "deleteTime", now()));
            return st.update("stages", x -> eq(x.get("id"), id), row("deleteStatus", true, "deleteTime", now())) > 0;
        });
        s.route("POST", "/cpms/task/add", r -> {
            Map<String, Object> user = me(st, r);
            Map<String, Object> p = project(st, r.require("projectId"));
            Map<String, Object> stage = one(st, "stages", "id", r.require("stageId"));
            if (stage == null) throw new StubServer.Fail("阶段不存在");
            Map<String, Object> t = st.insert("tasks", row("name", r.require("name"), "sort", num(r.get("sort"), 0),
                    "stageId", str(stage.get("id")), "stageName", stage.get("name"), "projectId", str(p.get("id")),
                    "projectName", p.get("name"), "teamId", r.get("teamId", str(p.get("sourceId"))), "endTime", "",
                    "status", 0, "description", "", "userId", str(user.get("UserId")), "postTime", now(), "deleteStatus", false));
            log(st, r, t, 0, 0, t.get("name"), null, stage.get("name"), null, null);
            return true;
        });
        s.route("POST", "/cpms/task/move", r -> {
            Map<String, Object> t = task(st, r.require("id"));
            String from = str(t.get("stageName"));
            Map<String, Object> to = one(st, "stages", "id", r.require("toStageId"));
            if (to == null) throw new StubServer.Fail("阶段不存在");
            boolean across = !eq(t.get("stageId"), to.get("id"));
            t.put("stageId", str(to.get("id")));
            t.put("stageName", to.get("name"));
            List<String> ids = strs(r.jsonObject().get("sortedTaskIds"));
            for (int i = 0; i < ids.size(); i++) {
                int sort = i;
                String id = ids.get(i);
                st.update("tasks", x -> eq(x.get("id"), id), row("sort", sort));
            }
            if (across) log(st, r, t, 12, 4, t.get("name"), null, from, to.get("name"), null);
            else log(st, r, t, 0, 4, t.get("name"), null, from, null, null);
            return true;
        });
        s.route("GET", "/cpms/knowledge/listProjectKnowledge", r -> {
            List<Map<String, Object>> all = knowledge(st, "projectId", r.require("projectId"), 1, r.get("keyword", ""));
            if (!"false".equals(r.get("desc"))) java.util.Collections.reverse(all);
            return StubServer.page(all, r.getInt("pageIndex", 1), r.getInt("pageSize", 0));
        });
        s.route("GET", "/cpms/knowledge/listProjectAchievement", r ->
                knowledge(st, "projectId", r.require("projectId"), 2, r.get("keyword", "")));
        s.route("GET", "/cpms/user/getProjectMembers", r -> {
            String projectId = r.require("projectId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows(st, "projectMembers", "projectId", projectId)) {
                Map<String, Object> v = memberBean(st, m.get("userId"));
                v.put("canLeader", bool(m.get("canLeader")));
                v.put("memberType", num(m.get("memberType"), 0));
                v.put("hasTask", !st.find("taskMembers", x -> eq(x.get("projectId"), projectId) && eq(x.get("userId"), m.get("userId"))).isEmpty());
                out.add(v);
            }
            return out;
        });
        s.route("POST", "/cpms/project/updateProjectVO", r -> {
            Map<String, Object> p = project(st, r.require("id"));
            for (String k : new String[]{"name", "description", "endTime"}) if (r.get(k) != null) p.put(k, r.get(k));
            if (r.get("status") != null) {
                p.put("status", num(r.get("status"), 0));
                p.put("completeTime", num(r.get("status"), 0) == 1 ? now() : "");
            }
            if (r.get("name") != null) st.update("tasks", t -> eq(t.get("projectId"), p.get("id")), row("projectName", p.get("name")));
            return true;
        });
        s.route("POST", "/cpms/user/updateProjectLeader", r -> {
            for (Map<String, Object> e : arr(r.json)) {
                String projectId = str(e.get("projectId")), userId = str(e.get("userId"));
                boolean leader = bool(e.get("canLeader"));
                if (st.update("projectMembers", m -> eq(m.get("projectId"), projectId) && eq(m.get("userId"), userId), row("canLeader", leader)) == 0 && leader) {
                    st.insert("projectMembers", row("projectId", projectId, "userId", userId, "groupId", str(e.get("groupId")), "canLeader", true, "memberType", 0));
                }
            }
            return true;
        });
        s.route("POST", "/cpms/user/insertBatch", r -> {
            List<Map<String, Object>> list = arr(r.json);
            if (list.isEmpty()) throw new StubServer.Fail("没有成员");
            Map<String, Object> first = list.get(0);
            Set<String> chosen = new LinkedHashSet<>();
            for (Map<String, Object> e : list) chosen.add(str(e.get("memberId")));
            setMembers(st, r, first, chosen);
            return true;
        });
        s.route("POST", "/cpms/user/clearMembers", r -> {
            setMembers(st, r, row("sourceId", r.require("sourceId"), "projectId", r.get("projectId"), "sourceType", r.get("sourceType"),
                    "groupId", null), new LinkedHashSet<>());
            return true;
        });
    }

    /** Makes the members of a project (sourceType 0; leaders stay) or a task (sourceType 1) the chosen users. */
    private static void setMembers(Store st, StubServer.Req r, Map<String, Object> source, Set<String> chosen) {
        String sourceId = str(source.get("sourceId"));
        if (num(source.get("sourceType"), 0) == 1) {
            Map<String, Object> t = task(st, sourceId);
            for (Map<String, Object> m : rows(st, "taskMembers", "taskId", sourceId)) {
                if (!chosen.contains(str(m.get("userId")))) {
                    st.delete("taskMembers", x -> x == m);
                    log(st, r, t, 3, 1, null, null, null, null, realName(user(st, m.get("userId"))));
                }
            }
            for (String uid : chosen) {
                if (st.find("taskMembers", x -> eq(x.get("taskId"), sourceId) && eq(x.get("userId"), uid)).isEmpty()) {
                    st.insert("taskMembers", row("taskId", sourceId, "projectId", str(t.get("projectId")), "userId", uid));
                    log(st, r, t, 3, 0, null, null, null, null, realName(user(st, uid)));
                }
            }
        } else {
            Map<String, Object> p = project(st, sourceId);
            st.delete("projectMembers", m -> eq(m.get("projectId"), sourceId) && !bool(m.get("canLeader")) && !chosen.contains(str(m.get("userId"))));
            for (String uid : chosen) {
                if (st.find("projectMembers", x -> eq(x.get("projectId"), sourceId) && eq(x.get("userId"), uid)).isEmpty()) {
                    st.insert("projectMembers", row("projectId", sourceId, "userId", uid, "groupId", str(p.get("sourceId")), "canLeader", false, "memberType", 0));
                }
            }
        }
    }

    // ---------------------------------------------------------------- task detail

    private static void registerTasks(StubServer s, Store st) {
        s.route("GET", "/cpms/user/getTaskMembers", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows(st, "taskMembers", "taskId", r.require("taskId"))) {
                Map<String, Object> v = memberBean(st, m.get("userId"));
                v.put("hasTask", true);
                out.add(v);
            }
            return out;
        });
        s.route("GET", "/cpms/task/getTaskLabelRelationships", r -> rows(st, "taskLabels", "taskId", r.require("taskId")));
        s.route("POST", "/cpms/task/insertTaskLabelRelationship", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            st.insert("taskLabels", row("taskId", str(t.get("id")), "labelId", r.get("labelId", ""), "labelName", r.get("labelName", ""),
                    "labelStyle", r.get("labelStyle", "")));
            log(st, r, t, 6, 0, r.get("labelName"), null, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/deleteTaskLabelRelationship", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            st.delete("taskLabels", x -> eq(x.get("id"), r.get("id")));
            log(st, r, t, 6, 1, r.get("labelName"), null, null, null, null);
            return true;
        });
        s.route("GET", "/cpms/knowledge/listTaskKnowledge", r ->
                knowledge(st, "taskId", r.require("id"), r.getInt("resourceType", 1), ""));
        s.route("POST", "/cpms/knowledge/deleteTaskKnowledge", r -> {
            Map<String, Object> t = task(st, r.require("sourceId"));
            st.delete("taskKnowledge", k -> eq(k.get("id"), r.get("id")));
            boolean result = num(r.get("type"), 1) == 2;
            log(st, r, t, result ? 11 : 8, result ? 1 : 2, r.get("title"), null, null, null, null);
            return true;
        });
        s.route("GET", "/cpms/task/getCheckPoints", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows(st, "taskCheckPoints", "taskId", r.require("taskId"))) {
                out.add(row("id", c.get("id"), "content", c.get("content"), "status", num(c.get("status"), 0)));
            }
            return out;
        });
        s.route("POST", "/cpms/task/insertCheckPoint", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            st.insert("taskCheckPoints", row("taskId", str(t.get("id")), "projectId", str(t.get("projectId")),
                    "content", r.require("content"), "status", num(r.get("status"), 0)));
            log(st, r, t, 9, 0, r.get("content"), null, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/updateCheckPoint", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            Map<String, Object> c = checkPoint(st, r);
            String old = str(c.get("content"));
            c.put("content", r.require("content"));
            log(st, r, t, 9, 2, old, r.get("content"), null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/updateCheckPointStatus", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            Map<String, Object> c = checkPoint(st, r);
            int status = num(r.require("status"), 0);
            c.put("status", status);
            log(st, r, t, 10, 3, c.get("content"), status == 1 ? "已完成" : "未完成", null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/deleteCheckPoint", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            Map<String, Object> c = checkPoint(st, r);
            st.delete("taskCheckPoints", x -> x == c);
            log(st, r, t, 9, 1, c.get("content"), null, null, null, null);
            return true;
        });
        s.route("GET", "/cpms/task/getDiscuss", r -> links(st, "taskDiscussions", r.require("sourceId")));
        s.route("GET", "/cpms/task/getCreation", r -> links(st, "taskCreations", r.require("sourceId")));
        s.route("POST", "/cpms/task/deleteDiscuss", r -> {
            Map<String, Object> t = task(st, r.require("sourceId"));
            st.delete("taskDiscussions", x -> eq(x.get("sourceId"), t.get("id")) && eq(x.get("creationId"), r.get("discussId")));
            log(st, r, t, 13, 1, r.get("name"), null, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/deleteCreation", r -> {
            Map<String, Object> t = task(st, r.require("sourceId"));
            st.delete("taskCreations", x -> eq(x.get("sourceId"), t.get("id")) && eq(x.get("creationId"), r.get("creationId")));
            log(st, r, t, 14, 1, r.get("name"), null, null, null, null);
            return true;
        });
        s.route("GET", "/cpms/task/getComments", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            String viewer = viewerId(st, r);
            boolean leader = isLeader(st, t.get("projectId"), viewer);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : rows(st, "taskComments", "taskId", t.get("id"))) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                Map<String, Object> u = person(st, c.get("userId"));
                v.put("userRealName", u.get("realName"));
                v.put("userLogo", u.get("logo"));
                v.put("canManage", leader || eq(c.get("userId"), viewer));
                v.put("knowledgeList", new ArrayList<>());
                out.add(v);
            }
            return out;
        });
        s.route("POST", "/cpms/task/insertComment", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            st.insert("taskComments", row("taskId", str(t.get("id")), "taskName", t.get("name"), "projectId", str(t.get("projectId")),
                    "content", r.require("content"), "userId", str(me(st, r).get("UserId")), "postTime", now()));
            log(st, r, t, 5, 0, r.get("content"), null, null, null, null);
            return row("result", true, "knowledgeIdList", new ArrayList<>());
        });
        s.route("POST", "/cpms/task/deleteComment", r -> {
            Map<String, Object> t = task(st, r.require("taskId"));
            if (st.delete("taskComments", c -> eq(c.get("id"), r.require("id"))) == 0) throw new StubServer.Fail("评论不存在");
            log(st, r, t, 5, 1, r.get("content"), null, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/rename", r -> {
            Map<String, Object> t = task(st, r.require("id"));
            String old = str(t.get("name"));
            t.put("name", r.require("newName"));
            log(st, r, t, 2, 2, old, t.get("name"), null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/updateEndTime", r -> {
            Map<String, Object> t = task(st, r.require("id"));
            String end = r.get("endTime", "");
            t.put("endTime", end);
            log(st, r, t, 7, end.isEmpty() ? 1 : 2, null, end, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/updateDescription", r -> {
            Map<String, Object> t = task(st, r.require("id"));
            t.put("description", r.get("desc", ""));
            log(st, r, t, 4, 2, null, null, null, null, null);
            return true;
        });
        s.route("POST", "/cpms/task/falseDelete", r -> {
            Map<String, Object> t = task(st, r.require("id"));
            t.put("deleteStatus", true);
            t.put("deleteTime", now());
            log(st, r, t, 0, 1, t.get("name"), null, t.get("stageName"), null, null);
            return true;
        });
        s.route("GET", "/cpms/task/getOperationLogs", r -> {
            List<Map<String, Object>> logs = rows(st, "taskLogs", "sourceId", r.require("taskId"));
            java.util.Collections.reverse(logs);
            return StubServer.page(logs, r.getInt("pageIndex", 1), r.getInt("pageSize", 0));
        });
    }

    /** Adds a line to a task's dynamics, as TaskDynamicAdapter reads it (resourceType, operationType). */
    private static void log(Store st, StubServer.Req r, Map<String, Object> task, int resourceType, int operationType,
                            Object info, Object newInfo, Object parentInfo, Object newParentInfo, Object realName) {
        String userId = viewerId(st, r);
        Map<String, Object> u = person(st, userId);
        st.insert("taskLogs", row("sourceId", str(task.get("id")), "projectId", str(task.get("projectId")), "userId", userId,
                "userRealName", u.get("realName"), "userLogo", u.get("logo"), "resourceType", resourceType,
                "operationType", operationType, "resourceInfo", info == null ? "" : str(info),
                "resourceNewInfo", newInfo == null ? "" : str(newInfo), "resourceParentInfo", parentInfo == null ? "" : str(parentInfo),
                "resourceNewParentInfo", newParentInfo == null ? "" : str(newParentInfo),
                "resourceRealName", realName == null ? "" : str(realName), "resourceId", "", "resourceLogo", "", "postTime", now()));
    }

    // ---------------------------------------------------------------- views and lookups

    /** A team row as the group beans read it, with what is counted for the viewer. */
    private static Map<String, Object> group(Store st, Map<String, Object> t, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        int role = role(st, t.get("id"), viewer);
        List<String> fields = new ArrayList<>();
        Object list = t.get("researchFieldList");
        if (list instanceof List) {
            for (Object o : (List<?>) list) fields.add(str(o));
        } else if (t.get("researchFields") != null) {
            for (String f : str(t.get("researchFields")).split("\\|")) if (!f.isEmpty()) fields.add(f);
        }
        Map<String, Object> logo = st.find("teamPics", p -> eq(p.get("groupId"), t.get("id")) && num(p.get("type"), 2) == 0)
                .stream().findFirst().orElse(null);
        v.put("groupType", num(t.get("groupType"), 0));
        v.put("isPublish", num(t.get("isPublish"), 0));
        v.put("isDelete", 0);
        v.put("researchFieldList", fields);
        v.put("logo", logo == null ? "" : download(logo.get("fileCode")));
        v.put("membersCount", rows(st, "teamMembers", "teamId", t.get("id")).size());
        v.put("projectCount", st.find("projects", p -> eq(p.get("sourceId"), t.get("id")) && !bool(p.get("deleteStatus"))).size());
        v.put("canManage", role == LEADER || role == ADMIN);
        v.put("canExit", role > 0);
        v.put("canApplay", role == 0);
        v.put("isRelation", role > 0);
        v.put("currentUserRole", role);
        v.put("isActivity", true);
        return v;
    }

    private static List<Map<String, Object>> members(Store st, Object teamId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> ms = rows(st, "teamMembers", "teamId", teamId);
        ms.sort(Comparator.comparingInt(m -> num(m.get("role"), MEMBER)));
        for (Map<String, Object> m : ms) {
            Map<String, Object> v = person(st, m.get("userId"));
            int role = num(m.get("role"), MEMBER);
            v.put("id", m.get("id"));
            v.put("roleTypeId", role);
            v.put("RoleTypeID", role);
            out.add(v);
        }
        return out;
    }

    /** An expert (FindTeamProfessor); a member expert (type 0) shows the member's own name and avatar. */
    private static Map<String, Object> professor(Store st, Map<String, Object> p) {
        Map<String, Object> v = row("id", p.get("id"), "GroupID", p.get("teamId"), "type", num(p.get("type"), 1),
                "name", p.get("name"), "researchFields", p.get("researchFields"), "description", p.get("description"),
                "userId", p.get("userId"), "avatarCode", p.get("avatarCode"), "avatarImage", p.get("avatarImage"),
                "IsSelected", false, "CreateTime", p.get("createTime"));
        if (num(p.get("type"), 1) == 0) {
            Map<String, Object> u = user(st, p.get("userId"));
            v.put("name", realName(u));
            v.put("researchFields", u == null || u.get("ResearchArea") == null ? "" : str(u.get("ResearchArea")));
            v.put("description", u == null || u.get("ExOrgname") == null ? "" : str(u.get("ExOrgname")));
            v.put("avatarImage", person(st, p.get("userId")).get("logo"));
        }
        return v;
    }

    private static Map<String, Object> major(Map<String, Object> m) {
        return row("id", str(m.get("majorId")), "grade", str(m.get("grade")), "majorName", m.get("majorName"),
                "parentMajorId", str(m.get("parentId")));
    }

    private static boolean shown(Map<String, Object> a) {
        return "1".equals(str(a.get("showFlag")));
    }

    /** A group's results: the lab results (sourceType 2) whose sourceId is the group. */
    private static List<Map<String, Object>> groupAchievements(Store st, String groupId) {
        return st.find("achievements", a -> eq(a.get("sourceId"), groupId) && num(a.get("sourceType"), 0) == 2);
    }

    private static Map<String, Object> achievements(Store st, StubServer.Req r, boolean shownOnly) {
        String key = r.get("searchKey", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : groupAchievements(st, r.require("groupId"))) {
            if (bool(a.get("deleteStatus")) || (shownOnly && !shown(a)) || !contains(a.get("title"), key)) continue;
            Object from = a.get("from") != null ? a.get("from") : a.get("periodicalName");
            Object time = a.get("publishTime") != null ? a.get("publishTime") : a.get("postTime");
            out.add(row("id", str(a.get("id")), "title", a.get("title"), "creator", a.get("creator"), "from", from == null ? "" : from,
                    "readUrl", a.get("readUrl"), "realTime", time));
        }
        return StubServer.page(out, r.getInt("page", 1), r.getInt("pageSize", 0));
    }

    private static List<Map<String, Object>> knowledge(Store st, String field, String id, int resourceType, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : rows(st, "taskKnowledge", field, id)) {
            if ((resourceType != -1 && num(k.get("resourceType"), 1) != resourceType) || !contains(k.get("title"), key)) continue;
            Map<String, Object> v = new LinkedHashMap<>(k);
            v.put("resourceType", num(k.get("resourceType"), 1));
            v.put("creator", memberBean(st, k.get("userId")));
            Map<String, Object> t = one(st, "tasks", "id", k.get("taskId"));
            if (t != null) {
                v.put("taskName", t.get("name"));
                v.put("stageName", t.get("stageName"));
                v.put("stageId", t.get("stageId"));
            }
            out.add(v);
        }
        return out;
    }

    private static List<Map<String, Object>> links(Store st, String table, String taskId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : rows(st, table, "sourceId", taskId)) {
            Map<String, Object> v = new LinkedHashMap<>(l);
            v.put("chargeMan", memberBean(st, l.get("userId")));
            v.put("members", new ArrayList<>());
            out.add(v);
        }
        return out;
    }

    private static Map<String, Object> taskView(Store st, Map<String, Object> t, String viewer, boolean leader) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        boolean mine = !st.find("taskMembers", m -> eq(m.get("taskId"), t.get("id")) && eq(m.get("userId"), viewer)).isEmpty();
        v.put("sort", num(t.get("sort"), 0));
        v.put("status", num(t.get("status"), 0));
        v.put("canManage", String.valueOf(leader || mine));
        v.put("canView", "true");
        v.put("mine", String.valueOf(mine));
        return v;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingInt(x -> num(x.get("sort"), 0)));
        return rows;
    }

    private static Map<String, Object> team(Store st, String id) {
        Map<String, Object> t = one(st, "teams", "id", id);
        if (t == null) throw new StubServer.Fail("团队不存在");
        return t;
    }

    private static Map<String, Object> project(Store st, String id) {
        Map<String, Object> p = one(st, "projects", "id", id);
        if (p == null) throw new StubServer.Fail("项目不存在");
        return p;
    }

    private static Map<String, Object> task(Store st, String id) {
        Map<String, Object> t = one(st, "tasks", "id", id);
        if (t == null) throw new StubServer.Fail("任务不存在");
        return t;
    }

    private static Map<String, Object> checkPoint(Store st, StubServer.Req r) {
        Map<String, Object> c = one(st, "taskCheckPoints", "id", r.require("id"));
        if (c == null) throw new StubServer.Fail("检查项不存在");
        return c;
    }

    /** Makes the user a member of the team, and of the team's chat group (ChatEvents sends a group's messages to groupMembers). */
    private static void join(Store st, Object teamId, Object userId, int role) {
        st.insert("teamMembers", row("teamId", str(teamId), "userId", str(userId), "role", role, "postTime", now()));
        st.insert("groupMembers", row("groupId", str(teamId), "userId", str(userId)));
    }

    /** The team's leader: the member with role 1, else its creator. */
    private static Object leaderId(Store st, Map<String, Object> t) {
        for (Map<String, Object> m : rows(st, "teamMembers", "teamId", t.get("id"))) if (num(m.get("role"), MEMBER) == LEADER) return m.get("userId");
        return t.get("createUserId");
    }

    /** The user's role in the team (1 leader, 2 admin, 3 member), 0 when not a member. */
    private static int role(Store st, Object teamId, Object userId) {
        for (Map<String, Object> m : rows(st, "teamMembers", "teamId", teamId)) if (eq(m.get("userId"), userId)) return num(m.get("role"), MEMBER);
        return 0;
    }

    private static boolean isLeader(Store st, Object projectId, Object userId) {
        return !st.find("projectMembers", m -> eq(m.get("projectId"), projectId) && eq(m.get("userId"), userId) && bool(m.get("canLeader"))).isEmpty();
    }

    /** The path the app loads a stored file from (pictures get the app's own host put in front). */
    private static String download(Object fileCode) {
        return "/lab/file/download?fileCode=" + str(fileCode);
    }

    /** A path on this server as a whole URL, with the host the request came to. */
    private static String url(StubServer.Req r, String path) {
        return "https://" + r.headers.getOrDefault("host", "server.example") + path;
    }

    private static Map<String, Object> me(Store st, StubServer.Req r) {
        return AccountRoutes.userOfToken(st, r.headers.get("accesstoken"));
    }

    /** The token's user id, or "" when the call carries no valid token. */
    private static String viewerId(Store st, StubServer.Req r) {
        try {
            return str(me(st, r).get("UserId"));
        } catch (StubServer.Fail f) {
            return "";
        }
    }

    private static Map<String, Object> user(Store st, Object userId) {
        return userId == null ? null : one(st, "users", "UserId", userId);
    }

    private static String realName(Map<String, Object> u) {
        if (u == null) return "";
        Object n = u.get("RealName") != null ? u.get("RealName") : u.get("UserName");
        return n == null ? "" : str(n);
    }

    /** {userId, userName, realName, logo} of a user. */
    private static Map<String, Object> person(Store st, Object userId) {
        Map<String, Object> u = user(st, userId);
        return row("userId", str(userId), "userName", u == null ? "" : str(u.get("UserName")), "realName", realName(u),
                "logo", u == null || u.get("Logo") == null ? "" : str(u.get("Logo")));
    }

    /** A ProjectMemberBean of a user. */
    private static Map<String, Object> memberBean(Store st, Object userId) {
        Map<String, Object> v = person(st, userId);
        v.putAll(row("canLeader", false, "memberType", 0, "hasTask", false, "orgId", ""));
        return v;
    }

    private static List<Map<String, Object>> rows(Store st, String table, String field, Object value) {
        return st.find(table, x -> eq(x.get(field), value));
    }

    private static Map<String, Object> one(Store st, String table, String field, Object value) {
        List<Map<String, Object>> found = rows(st, table, field, value);
        return found.isEmpty() ? null : found.get(0);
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

    /** Text of a value; whole numbers read from JSON (Doubles) lose their ".0". */
    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : String.valueOf(o);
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
        return o != null && ("true".equalsIgnoreCase(str(o)) || "1".equals(str(o)));
    }

    private static boolean contains(Object text, String key) {
        return key == null || key.isEmpty() || (text != null && str(text).contains(key));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
