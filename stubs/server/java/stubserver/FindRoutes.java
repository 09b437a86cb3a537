package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.Store.row;

/**
 * The stand-in server's routes for the app's find jobs (find/**): the document search and its hot
 * words, the XML and PDF readers (basic info with the purchase check, pages drawn from the stored page
 * text, catalog, notes, digests, tags, collections, copy of a selected region), paid reading (the ways
 * to pay are listed; a confirm is refused), team home pages with experts, results, comments and fans,
 * scholars, knowledge packs, courses, and the reader and course web pages.
 *
 * Tables read here (filled by a data file, tests or other routes):
 * documents {Id, Title, Author, Time "yyyy-MM-dd ...", keyWord, Source, Unit, DownloadNum, QuoteNum, FileType "xml"|"pdf",
 *   SourceType (dbcode), Tablename, IsRevocation, ReadUrl?, Price? (points; 0 or none = free), AccountPrice?, TrialPages?
 *   (default 1), hfsFileCode?, Pages [page text, paragraphs split by "\n"], Catalog [{title, page, level}],
 *   Bibliography [{Title, EnglishTitle}]}, purchases {userId, filename},
 * teams {id, name, orgName, summary, website, tel, fax, email, code, groupType, logoUrl, cardUrl, logoImage?, majorId,
 *   elegantDemeanourList [{imageUrl, description}], researchFieldList [String] or researchFields "A|B",
 *   isPublish (1 = released, 0 = not)}, teamExperts {teamId, avatarImage, name, description, type, userId},
 * achievements {sourceType 2, sourceId = team id, showFlag "1", title, creator, from|periodicalName, readUrl, convertedType,
 *   fileName|fileCode, dbCode, fileSourceType} (the team's results), users {UserId, RealName, PublishStatus 1 = scholar,
 *   UnitName|ExOrgname, ExMajor, Summary, ResearchArea}, knowledgeBundles {ID|id, Title|title, Content|content, PostTime|postTime, Status} (answered as lowercase keys),
 * courses {ID, CourseName, Creator, CreatorTrueName, CreateTime, PV, CImage, StoreCount, StartDate, EndDate, CourseTypeID, Url?, content}.
 * Tables written here: searchKeywords, notes, digests, collections, tags, tagCategories, pageImages, leaveMessages,
 * leaveReplies, attentions {userId, attentionResourceId, attentionType 0 user / 1 team} (read by MineRoutes too).
 */
final class FindRoutes {
    private static final String TRIAL = "您正在试读，购买后可阅读全文";
    private static final int PAGE_W = 600, LEFT = 40, TOP = 60, LINE_H = 30, TEXT_H = 24, CHAR_W = 20, PER_LINE = 26;

    private FindRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---------------------------------------------------------------- documents and hot words

        s.route("POST", "/jkrd/api/search/searchCnki", r -> {
            String kw = r.get("keyWord", "").trim();
            boolean multi = "true".equals(r.get("isMulti"));
            String creator = multi ? r.get("creator", "").trim() : "";
            String unit = multi ? r.get("contributor", "").trim() : "";
            String from = multi ? r.get("startDate", "").trim() : "";
            String to = multi ? r.get("endDate", "").trim() : "";
            if (!kw.isEmpty() && r.get("userId") != null) recordKeyword(st, r.get("userId"), kw);
            List<Map<String, Object>> hits = st.find("documents", d -> (kw.isEmpty() || score(d, kw) > 0)
                    && str(d.get("Author")).contains(creator) && str(d.get("Unit")).contains(unit)
                    && (from.isEmpty() || str(d.get("Time")).compareTo(from) >= 0)
                    && (to.isEmpty() || prefix(str(d.get("Time")), to.length()).compareTo(to) <= 0));
            String order = r.get("orderBy", "").toLowerCase();
            Comparator<Map<String, Object>> byTime = Comparator.comparing(d -> str(d.get("Time")));
            if (order.endsWith("asc")) hits.sort(byTime);
            else if (order.endsWith("desc")) hits.sort(byTime.reversed());
            else hits.sort(Comparator.comparingInt((Map<String, Object> d) -> score(d, kw)).reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : hits) out.add(docBean(d, host(r)));
            return pageOf(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        s.route("POST", "/jkrd/api/individualact/getUserQueryKeyWordHistoryList", r -> {
            List<Map<String, Object>> words = st.where("searchKeywords", "userId", r.get("userId"));
            words.sort(Comparator.comparingInt((Map<String, Object> w) -> num(w.get("TotalCount")))
                    .thenComparing(w -> str(w.get("lastUpdateTime"))).reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : words.subList(0, Math.min(words.size(), r.getInt("count", 15)))) {
                out.add(row("id", num(w.get("id")), "keyWords", w.get("keyWords"), "TotalCount", num(w.get("TotalCount")),
                        "Date", prefix(str(w.get("lastUpdateTime")), 10), "lastUpdateTime", w.get("lastUpdateTime"), "OrgId", null));
            }
            return out;
        });

        // ---------------------------------------------------------------- readers

        s.route("GET", "/read/article/getXmlBasicInfo", r -> basicInfo(st, r, false));
        s.route("GET", "/read/article/getPdfBasicInfo", r -> basicInfo(st, r, true));
        s.route("GET", "/read/trialRead/getPdfTrialBasicInfo", r -> {
            Map<String, Object> d = doc(st, r.get("filename"));
            return row("title", str(d.get("Title")), "fileName", docId(d), "dbCode", str(d.get("SourceType")),
                    "tableName", str(d.get("Tablename")), "fileSourceType", r.getInt("fileSourceType", 1),
                    "pageMax", trialPages(d), "hfsFileCode", hfsCode(d), "pdfHasCatalog", !list(d.get("Catalog")).isEmpty());
        });
        s.route("GET", "/read/File/HfsFileLoad", r -> {
            doc(st, r.get("filename"));
            return row("getCode", 0, "msg", "", "percentage", "100");
        });
        s.route("POST", "/read/File/PdfTurnPage", r -> {
            Map<String, Object> d = doc(st, r.get("filename"));
            int page = r.getInt("pageIndex", 1);
            checkPage(st, r, d, page);
            List<String> lines = layout(pages(d).get(page - 1));
            Map<String, Object> img = null;
            for (Map<String, Object> i : st.where("pageImages", "filename", docId(d))) if (num(i.get("page")) == page) img = i;
            if (img == null) {
                img = st.insert("pageImages", row("key", UUID.randomUUID().toString().replace("-", "") + ".png",
                        "filename", docId(d), "page", page));
            }
            List<Object> boxes = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                int n = lines.get(i).codePointCount(0, lines.get(i).length());
                StringBuilder pos = new StringBuilder();
                for (int k = 0; k <= n; k++) pos.append(k == 0 ? "" : ",").append(LEFT + k * CHAR_W);
                boxes.add(row("left", LEFT, "top", TOP + i * LINE_H, "right", LEFT + n * CHAR_W,
                        "bottom", TOP + i * LINE_H + TEXT_H, "line", i + 1, "linePos", pos.toString()));
            }
            return row("pageIndex", page, "imageName", img.get("key"), "hfsFileCode", hfsCode(d), "pageWidth", PAGE_W,
                    "pageHeight", pageHeight(lines.size()), "lines", boxes);
        });
        s.route("GET", "/read/app/article/media/image/{name}", r -> {
            Map<String, Object> img = st.first("pageImages", "key", r.path("name"));
            if (img == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            Map<String, Object> d = doc(st, str(img.get("filename")));
            return new StubServer.Raw(200, "image/png", drawPage(layout(pages(d).get(num(img.get("page")) - 1))));
        });
        s.route("POST", "/read/File/PdfCopy", r -> {
            Map<String, Object> d = doc(st, r.get("filename"));
            int page = r.getInt("pageIndex", 1);
            checkPage(st, r, d, page);
            List<String> lines = layout(pages(d).get(page - 1));
            StringBuilder text = new StringBuilder();
            // divPos: "1|top,bottom,left,right$..." in page units; left/right are character boundaries.
            for (String box : r.get("divPos", "").split("\\$")) {
                String[] v = box.substring(box.indexOf('|') + 1).split(",");
                if (v.length < 4) continue;
                int top = (int) Double.parseDouble(v[0]), bottom = (int) Double.parseDouble(v[1]);
                int left = (int) Double.parseDouble(v[2]), right = (int) Double.parseDouble(v[3]);
                for (int i = 0; i < lines.size(); i++) {
                    int lt = TOP + i * LINE_H;
                    if (lt >= bottom || lt + TEXT_H <= top) continue;
                    int[] cps = lines.get(i).codePoints().toArray();
                    for (int k = 0; k < cps.length; k++) {
                        int x = LEFT + k * CHAR_W;
                        if (x >= left && x <= right) text.appendCodePoint(cps[k]);
                    }
                }
            }
            return row("textdddd", text.toString());
        });
        s.route("POST", "/read/LitNotes/GetPaperInfo", r -> {
            Map<String, Object> d = doc(st, r.get("fileName"));
            List<Object> catalog = new ArrayList<>();
            List<Map<String, Object>> entries = maps(d.get("Catalog"));
            for (int k = 0; k < entries.size(); k++) {
                Map<String, Object> c = entries.get(k);
                catalog.add(row("Id", "c" + k, "CataTitle", str(c.get("title")), "ParentId", parentOf(entries, k),
                        "Level", Math.max(1, num(c.get("level"))), "LiteratureId", docId(d), "OrderNum", k, "Type", 0, "MarkCount", 0));
            }
            List<Object> refs = new ArrayList<>();
            List<Map<String, Object>> bib = maps(d.get("Bibliography"));
            for (int k = 0; k < bib.size(); k++) {
                refs.add(row("Id", "b" + k, "Title", str(bib.get(k).get("Title")), "EnglishTitle", str(bib.get(k).get("EnglishTitle"))));
            }
            return row("Paper", row("CatalogInfos", catalog, "Bibliography", refs));
        });
        s.route("POST", "/read/LitNotes/GetXmlCatalogInfosNew", r -> {
            String lid = r.get("literatureId", "").isEmpty() ? r.get("filePrimaryKey") : r.get("literatureId");
            return row("XmlNotes", notesOf(st, me(st, r), lid));
        });
        s.route("POST", "/read/LitNotes/GetNotesByLid", r -> notesOf(st, me(st, r), r.get("literatureId")));
        s.route("POST", "/read/LitNotes/AddNote", r -> {
            Map<String, Object> user = me(st, r);
            JsonObject body = r.jsonObject();
            JsonObject note = body.has("note") && body.get("note").isJsonObject() ? body.getAsJsonObject("note") : new JsonObject();
            Map<String, Object> n = toMap(note);
            String id = str(n.get("id")).isEmpty() ? st.newId() : str(n.get("id"));
            String lid = firstOf(str(n.get("literatureId")), str(n.get("lid")), r.get("fileCode", ""));
            Map<String, Object> d = st.first("documents", "Id", lid);
            Map<String, Object> tag = tagOf(body.get("tag"), lid);
            rememberTags(st, user, tag);
            String time = now();
            st.insert("notes", row("id", id, "userId", user.get("UserId"), "threadId", firstOf(str(n.get("threadId")), id),
                    "sectionId", str(n.get("sectionId")), "location", str(n.get("location")), "quote", str(n.get("quote")),
                    "content", str(n.get("content")), "type", num(n.get("type")), "noteColor", str(n.get("noteColor")),
                    "title", firstOf(str(n.get("title")), d == null ? "" : str(d.get("Title"))), "groupId", str(n.get("groupId")),
                    "literatureId", lid, "fileCode", r.get("fileCode", lid), "dbCode", r.get("dbCode", ""), "tableName", r.get("tableName", ""),
                    "fileSourceType", str(n.get("fileSourceType")), "author", user.get("RealName"), "authorId", user.get("UserId"),
                    "realName", user.get("RealName"), "headImg", avatar(r, user.get("UserId")), "createTime", time,
                    "serverModifyTime", time, "endOffset", num(n.get("endOffset")), "tag", tag,
                    "literatureName", d == null ? "" : str(d.get("Title")), "fileType", d == null ? "" : str(d.get("FileType")),
                    "url", d == null ? "" : readUrl(d, host(r)), "isRevocation", d == null ? 0 : num(d.get("IsRevocation"))));
            return row("note", noteBean(st.first("notes", "id", id)), "tag", tag);
        });
        s.route("GET", "/jpmc/api/note/delete", r -> {
            Object uid = me(st, r).get("UserId");
            String id = r.require("id");
            if (st.delete("notes", n -> Store.same(n.get("id"), id) && (Store.same(n.get("userId"), uid) || Store.same(n.get("authorId"), uid))) == 0) {
                throw new StubServer.Fail("删除失败");
            }
            return "删除成功";
        });
        s.route("POST", "/read/Common/AddCentoInfo", r -> {
            Map<String, Object> user = me(st, r);
            String id = r.get("centoId", "").isEmpty() ? st.newId() : r.get("centoId");
            Map<String, Object> tag = tagOf(r.jsonObject().get("tag"), r.get("filePrimaryKey", ""));
            rememberTags(st, user, tag);
            String lid = firstOf(r.get("filePrimaryKey", ""), r.get("fileName", ""));
            Map<String, Object> d = st.first("documents", "Id", lid);
            st.insert("digests", row("literatureId", lid, "literatureName", d == null ? r.get("title", "") : str(d.get("Title")),
                    "fileType", d == null ? "" : str(d.get("FileType")), "url", d == null ? "" : readUrl(d, host(r)),
                    "author", d == null ? "" : str(d.get("Author")), "isRevocation", d == null ? 0 : num(d.get("IsRevocation")), "id", id, "centoId", id, "userId", user.get("UserId"), "chapterId", r.get("chapterId", ""),
                    "sectionId", r.get("sectionId", ""), "content", r.get("content", ""), "dbCode", r.get("dbCode", ""),
                    "startPostion", r.getInt("startPostion", -1), "endPostion", r.getInt("endPostion", -1),
                    "fileBusinessSource", r.getInt("fileBusinessSource", 1), "fileCode", r.get("fileCode", ""),
                    "fileName", r.get("fileName", ""), "filePrimaryKey", r.get("filePrimaryKey", ""), "fileQuoteId", r.get("fileQuoteId", ""),
                    "fileReadType", r.getInt("fileReadType", 0), "postTime", now(), "tableName", r.get("tableName", ""),
                    "title", r.get("title", ""), "type", r.get("type", "1"), "page", r.getInt("page", 0), "tag", tag));
            return row("cento", centoBean(st.first("digests", "id", id)));
        });
        s.route("POST", "/read/Common/SearchCentos", r -> {
            List<Map<String, Object>> mine = st.where("digests", "userId", me(st, r).get("UserId"));
            Collections.reverse(mine);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : mine) out.add(centoBean(c));
            return pageOf(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 99));
        });
        s.route("GET", "/read/tag/getAllTagsAndCategorys", r -> {
            Object uid = me(st, r).get("UserId");
            List<Object> cats = new ArrayList<>(), tags = new ArrayList<>();
            for (Map<String, Object> c : st.where("tagCategories", "userId", uid)) cats.add(row("categoryId", c.get("categoryId"), "name", c.get("name")));
            for (Map<String, Object> t : st.where("tags", "userId", uid)) tags.add(row("tagId", t.get("tagId"), "name", t.get("name")));
            return row("categorys", cats, "tags", tags);
        });
        s.route("GET", "/read/LitNotes/GetCollectionStatus", r ->
                !collected(st, me(st, r), r.get("dbCode"), r.get("sourceId")).isEmpty());
        s.route("POST", "/read/LitNotes/Collection", r -> {
            Map<String, Object> user = me(st, r);
            String dbCode = r.get("dbCode", ""), code = r.require("sourceId");
            List<Map<String, Object>> have = collected(st, user, dbCode, code);
            if (r.getInt("isCollection", 0) == 1) {
                st.delete("collections", have::contains);
                return true;
            }
            Map<String, Object> tag = tagOf(r.jsonObject().get("tag"), code);
            rememberTags(st, user, tag);
            if (have.isEmpty()) {
                Map<String, Object> d = st.first("documents", "Id", code);
                st.insert("collections", row("userId", user.get("UserId"), "fileCode", code, "dbCode", dbCode,
                        "title", firstOf(r.get("title", ""), d == null ? "" : str(d.get("Title"))),
                        "author", d == null ? "" : str(d.get("Author")), "source", d == null ? "" : str(d.get("Source")),
                        "tableName", d == null ? "" : str(d.get("Tablename")), "suffix", d == null ? "" : str(d.get("FileType")),
                        "isRevocation", d == null ? 0 : num(d.get("IsRevocation")), "readOnlineUrl", d == null ? "" : readUrl(d, host(r)),
                        "fileSourceType", r.get("filesourceType", ""), "postTime", now(),
                        "tagInfo", row("tagList", tag.get("tags")), "category", tag.get("category")));
            }
            return true;
        });
        s.route("POST", "/appserver/charge/getDeductionInfo", r -> {
            Map<String, Object> d = doc(st, r.get("filename"));
            List<Object> ways = new ArrayList<>();
            if (num(d.get("Price")) > 0) ways.add(row("title", "个人积分", "content", "本次阅读需扣除" + num(d.get("Price")) + "积分"));
            if (num(d.get("AccountPrice")) > 0) ways.add(row("title", "个人账户", "content", "本次阅读需支付" + num(d.get("AccountPrice")) + "元"));
            return ways;
        });
        // Billing stand-in: no payment can be taken here, so a confirm is refused and the document stays unpaid.
        s.route("POST", "/read/charge/confirm", r -> {
            doc(st, r.get("filename"));
            throw new StubServer.Fail("扣费失败：暂不支持支付");
        });

        // The reader web pages (<serverIP>/appserver/#/xmlReader?..., #/xmlTryReader?..., #/pdfTryReader?...): the part after
        // "#" never reaches the server, so one page reads it and fetches the document's pages below.
        s.route("GET", "/appserver", r -> StubServer.Raw.html(READER_PAGE));
        s.route("GET", "/appserver/", r -> StubServer.Raw.html(READER_PAGE));
        s.route("GET", "/appserver/reader/content", r -> {
            Map<String, Object> d = doc(st, r.get("filename"));
            Map<String, Object> user = null;
            try {
                // Only the bought reader's address carries the token; the trial pages are open to all.
                if (r.get("mode", "").equals("/xmlReader")) user = AccountRoutes.userOfToken(st, r.get("accesstoken"));
            } catch (StubServer.Fail f) {
                user = null;
            }
            int allowed = user != null && bought(st, user, d) ? pages(d).size() : trialPages(d);
            List<Map<String, Object>> cat = maps(d.get("Catalog"));
            StringBuilder html = new StringBuilder("<h2>" + esc(str(d.get("Title"))) + "</h2><p class=\"au\">" + esc(str(d.get("Author"))) + "</p>");
            for (int p = 1; p <= Math.min(allowed, pages(d).size()); p++) {
                html.append("<div id=\"page").append(p).append("\">");
                for (int k = 0; k < cat.size(); k++) {
                    if (num(cat.get(k).get("page")) == p) html.append("<a id=\"c").append(k).append("\"></a><h3>").append(esc(str(cat.get(k).get("title")))).append("</h3>");
                }
                for (String para : pages(d).get(p - 1).split("\n")) html.append("<p>").append(esc(para)).append("</p>");
                html.append("</div>");
            }
            if (allowed < pages(d).size()) html.append("<p class=\"end\">试读结束，购买后可阅读全文</p>");
            return row("title", str(d.get("Title")), "html", html.toString());
        });

        // ---------------------------------------------------------------- teams

        s.route("POST", "/foundation/team/searchCheckInTeamNew", r -> {
            String name = r.get("teamName", ""), major = r.get("majorId", "");
            List<Object> teams = new ArrayList<>();
            for (Map<String, Object> t : st.find("teams", t -> released(t) && str(t.get("name")).contains(name == null ? "" : name)
                    && str(t.get("majorId")).contains(major == null ? "" : major))) {
                teams.add(row("id", t.get("id"), "name", t.get("name"), "orgName", t.get("orgName"), "logoFileCode", t.get("logoFileCode"),
                        "cardFileCode", t.get("cardFileCode"), "logoUrl", t.get("logoUrl"), "cardUrl", t.get("cardUrl")));
            }
            Map<String, Object> env = pageOf(teams, r.getInt("page", 1), r.getInt("pageSize", 20));
            env.put("content", row("teams", env.get("content")));
            return env;
        });
        for (String base : new String[]{"/jpmc/teamHome/", "/jpmc/teamHomePreview/"}) {
            boolean preview = base.contains("Preview");
            s.route("GET", base + "getTeamInfo", r -> {
                Map<String, Object> t = team(st, r.get("teamId"), preview);
                Object logo = t.get("logoImage") != null ? t.get("logoImage") : row("imageUrl", t.get("logoUrl"), "description", "");
                return row("code", t.get("code"), "name", t.get("name"), "orgName", t.get("orgName"), "summary", t.get("summary"),
                        "groupType", t.get("groupType"), "website", t.get("website"), "tel", t.get("tel"), "fax", t.get("fax"),
                        "email", t.get("email"), "logoImage", logo, "elegantDemeanourList", list(t.get("elegantDemeanourList")),
                        "researchFieldList", t.get("researchFieldList") != null ? list(t.get("researchFieldList"))
                                : List.of(str(t.get("researchFields")).split("\\|")).stream().filter(f -> !f.isEmpty()).toArray());
            });
            s.route("POST", base + "getTeamExpert", r -> {
                team(st, r.get("teamId"), preview);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> e : st.where("teamExperts", "teamId", r.get("teamId"))) {
                    out.add(row("avatarImage", e.get("avatarImage"), "name", e.get("name"), "description", e.get("description"),
                            "type", num(e.get("type")), "userId", e.get("userId")));
                }
                return listPage(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
            });
            s.route("POST", base + "getTeamResearchResults", r -> {
                team(st, r.get("teamId"), preview);
                String key = r.get("searchKey", "");
                List<Object> out = new ArrayList<>();
                // A team's results: its achievements (sourceType 2, sourceId = team) that are shown on the home page.
                for (Map<String, Object> x : st.find("achievements", x -> Store.same(x.get("sourceId"), r.get("teamId"))
                        && num(x.get("sourceType")) == 2 && "1".equals(str(x.get("showFlag"))) && !"true".equals(str(x.get("deleteStatus")))
                        && str(x.get("title")).contains(key == null ? "" : key))) {
                    out.add(row("title", x.get("title"), "creator", x.get("creator"),
                            "from", x.get("from") != null ? x.get("from") : x.get("periodicalName"), "readUrl", x.get("readUrl"),
                            "convertedType", x.get("convertedType"), "fileName", x.get("fileName") != null ? x.get("fileName") : x.get("fileCode"),
                            "dbCode", x.get("dbCode"), "fileSourceType", str(x.get("fileSourceType"))));
                }
                return listPage(out, r.getInt("pageIndex", 1), r.getInt("pageSize", 5));
            });
            s.route("GET", base + "getTeamFans", r -> {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> a : st.find("attentions", a -> Store.same(a.get("attentionResourceId"), r.get("resourceId"))
                        && str(a.get("attentionType")).equals("1"))) {
                    Map<String, Object> u = st.first("users", "UserId", a.get("userId"));
                    out.add(row("userId", a.get("userId"), "realName", u == null ? "" : str(u.get("RealName")),
                            "logo", avatar(r, a.get("userId")), "publishStatus", u == null ? 0 : num(u.get("PublishStatus"))));
                }
                return pageOf(out, r.getInt("page", 1), r.getInt("pageSize", 10));
            });
        }
        s.route("GET", "/jpmc/teamHome/isRelease", r -> {
            Map<String, Object> t = st.first("teams", "id", r.get("teamId"));
            return t != null && released(t);
        });
        // Follows: attentionType 0 a user (Mine tab), 1 a team.
        s.route("GET", "/jpmc/userHome/getIsAttention", r ->
                !attention(st, me(st, r).get("UserId"), r.require("resourceId"), r.get("attentionType", "0")).isEmpty());
        s.route("POST", "/jpmc/userHome/updateUserAttention", r -> {
            Map<String, Object> user = meOrNull(st, r);
            Object uid = user != null ? user.get("UserId") : r.require("userId");
            String res = r.require("attentionResourceId"), type = str(r.get("attentionType", "0"));
            List<Map<String, Object>> have = attention(st, uid, res, type);
            if (num(r.get("status")) == 1) {
                if (have.isEmpty()) st.insert("attentions", row("userId", uid, "attentionResourceId", res, "attentionType", type, "postTime", now()));
            } else {
                st.delete("attentions", have::contains);
            }
            return true;
        });
        s.route("POST", "/jpmc/leaveMessage/getLeaveMessage", r -> {
            Map<String, Object> user = AccountRoutes.userOfToken(st, firstOf(r.headers.getOrDefault("accesstoken", ""), r.headers.getOrDefault("lid", "")));
            List<Map<String, Object>> msgs = st.where("leaveMessages", "teamId", r.get("teamId"));
            Collections.reverse(msgs);
            int pageIndex = r.getInt("pageIndex", 1), pageSize = r.getInt("pageSize", 5);
            List<Object> out = new ArrayList<>();
            for (Object m : (List<?>) StubServer.page(msgs, pageIndex, pageSize).get("content")) {
                out.add(messageBean(st, r, user, (Map<String, Object>) m));
            }
            return row("total", msgs.size(), "pageIndex", pageIndex, "pageSize", pageSize, "list", out);
        });
        s.route("POST", "/jpmc/leaveMessage/addLeaveMessage", r -> {
            Map<String, Object> user = me(st, r);
            team(st, r.get("teamId"), true);
            return st.insert("leaveMessages", row("teamId", r.get("teamId"), "fromUserId", user.get("UserId"),
                    "content", r.require("content"), "createTime", now())).get("id");
        });
        s.route("POST", "/jpmc/leaveMessage/replyMessage", r -> {
            Map<String, Object> user = me(st, r);
            String replyId = r.require("replyId");
            boolean toReply = "1".equals(r.get("replyType"));
            Map<String, Object> answered = st.first(toReply ? "leaveReplies" : "leaveMessages", "id", replyId);
            if (answered == null) throw new StubServer.Fail("留言不存在");
            return st.insert("leaveReplies", row("teamId", r.get("teamId"), "messageId", toReply ? answered.get("messageId") : replyId,
                    "fromUserId", user.get("UserId"), "toUserId", answered.get("fromUserId"), "content", r.require("content"),
                    "messageType", toReply ? 1 : 0, "createTime", now())).get("id");
        });
        s.route("POST", "/jpmc/leaveMessage/deleteMessage", r -> {
            Object uid = me(st, r).get("UserId");
            String id = r.require("id");
            boolean reply = r.getInt("type", 0) == 1;
            Map<String, Object> m = st.first(reply ? "leaveReplies" : "leaveMessages", "id", id);
            if (m == null) throw new StubServer.Fail("留言不存在");
            if (!Store.same(m.get("fromUserId"), uid)) throw new StubServer.Fail("只能删除自己的留言");
            st.delete(reply ? "leaveReplies" : "leaveMessages", x -> x == m);
            if (!reply) st.delete("leaveReplies", x -> Store.same(x.get("messageId"), id));
            return "删除成功";
        });

        // ---------------------------------------------------------------- scholars, packs, courses

        s.route("GET", "/jpmc/userHome/getUserSearch", r -> {
            String name = r.get("realName", "");
            Map<String, Object> viewer = meOrNull(st, r);
            List<Object> out = new ArrayList<>();
            // Scholars are the users who published their home page (PublishStatus 1, set by the Mine tab).
            for (Map<String, Object> u : st.find("users", u -> num(u.get("PublishStatus")) == 1
                    && str(u.get("RealName")).contains(name == null ? "" : name))) {
                // The list shows 已关注 when publishStatus is 1: whether the viewer follows this scholar.
                out.add(row("userId", u.get("UserId"), "userName", u.get("UserName"), "realName", u.get("RealName"),
                        "logo", avatar(r, u.get("UserId")), "unitName", u.get("UnitName") != null ? u.get("UnitName") : u.get("ExOrgname"),
                        "exMajor", u.get("ExMajor"), "summary", u.get("Summary"), "researchArea", u.get("ResearchArea"),
                        "publishStatus", viewer != null && !attention(st, viewer.get("UserId"), u.get("UserId"), "0").isEmpty() ? 1 : 0));
            }
            return pageOf(out, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        s.route("GET", "/jpmc/api/knowledgeBundle/getAllKnowledgeBundles", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> k : st.all("knowledgeBundles")) {
                // The app's KnowledgePackInfo reads lowercase keys.
                out.add(row("id", firstOf(str(k.get("ID")), str(k.get("id"))), "title", firstOf(str(k.get("Title")), str(k.get("title"))),
                        "content", firstOf(str(k.get("Content")), str(k.get("content"))),
                        "postTime", firstOf(str(k.get("PostTime")), str(k.get("postTime"))), "status", num(firstOf(str(k.get("Status")), str(k.get("status"))))));
            }
            return pageOf(out, r.getInt("page", 1), r.getInt("pageSize", 10));
        });
        s.route("GET", "/api/Course/GetCourse", r -> {
            int type = r.getInt("type", 31);
            String now = now();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.all("courses")) {
                String start = str(c.get("StartDate")), end = str(c.get("EndDate"));
                int kind = !start.isEmpty() && start.compareTo(now) > 0 ? 32 : !end.isEmpty() && end.compareTo(now) < 0 ? 33 : 31;
                if (kind != type) continue;
                String id = courseId(c);
                out.add(row("ID", num(id), "CourseName", c.get("CourseName"), "Creator", num(c.get("Creator")),
                        "CreatorTrueName", c.get("CreatorTrueName"), "CreateTime", c.get("CreateTime"), "PV", num(c.get("PV")),
                        "CImage", c.get("CImage"), "StoreCount", num(c.get("StoreCount")), "StartDate", start, "EndDate", end,
                        "CourseTypeID", num(c.get("CourseTypeID")), "content", c.get("content"),
                        "Url", c.get("Url") != null ? c.get("Url") : "https://" + host(r) + "/api/Course/Page?id=" + id));
            }
            return pageOf(out, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
        });
        // The course page BaseTencenWebactivity loads (Url + "&uid=" + token); each visit counts a view.
        s.route("GET", "/api/Course/Page", r -> {
            Map<String, Object> c = null;
            for (Map<String, Object> x : st.all("courses")) if (courseId(x).equals(r.get("id"))) c = x;
            if (c == null) return new StubServer.Raw(404, "text/html; charset=utf-8", "<p>课程不存在</p>".getBytes(StandardCharsets.UTF_8));
            Map<String, Object> course = c;
            st.update("courses", x -> x == course, row("PV", num(course.get("PV")) + 1));
            return StubServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(c.get("CourseName")))
                    + "</title></head><body><h2>" + esc(str(c.get("CourseName"))) + "</h2><p>" + esc(str(c.get("CreatorTrueName")))
                    + "</p><p>" + esc(str(c.get("StartDate"))) + " - " + esc(str(c.get("EndDate"))) + "</p><div>"
                    + esc(str(c.get("content"))) + "</div></body></html>");
        });
    }

    // ---------------------------------------------------------------- documents

    static Map<String, Object> doc(Store st, String filename) {
        Map<String, Object> d = st.first("documents", "Id", filename);
        if (d == null) throw new StubServer.Fail("文献不存在");
        return d;
    }

    static String docId(Map<String, Object> d) {
        return str(d.get("Id"));
    }

    static List<String> pages(Map<String, Object> d) {
        List<String> out = new ArrayList<>();
        for (Object p : list(d.get("Pages"))) out.add(str(p));
        return out;
    }

    static int trialPages(Map<String, Object> d) {
        return Math.min(pages(d).size(), d.get("TrialPages") == null ? 1 : num(d.get("TrialPages")));
    }

    static String hfsCode(Map<String, Object> d) {
        return d.get("hfsFileCode") != null ? str(d.get("hfsFileCode")) : "hfs-" + docId(d);
    }

    /** Free documents (no Price) are open to all; priced ones only to a user with a purchase row. */
    static boolean bought(Store st, Map<String, Object> user, Map<String, Object> d) {
        if (num(d.get("Price")) <= 0) return true;
        return user != null && !st.find("purchases", p -> Store.same(p.get("userId"), user.get("UserId"))
                && Store.same(p.get("filename"), docId(d))).isEmpty();
    }

    private static void checkPage(Store st, StubServer.Req r, Map<String, Object> d, int page) {
        if (page < 1 || page > pages(d).size()) throw new StubServer.Fail("页码无效");
        if (page > trialPages(d) && !bought(st, me(st, r), d)) throw new StubServer.Fail(TRIAL);
    }

    private static Map<String, Object> basicInfo(Store st, StubServer.Req r, boolean pdf) {
        Map<String, Object> d = doc(st, r.get("filename"));
        Map<String, Object> user = me(st, r);
        List<Object> catalog = new ArrayList<>();
        List<Map<String, Object>> entries = maps(d.get("Catalog"));
        for (int k = 0; k < entries.size(); k++) {
            catalog.add(row("id", "c" + k, "pid", parentOf(entries, k), "name", str(entries.get(k).get("title")),
                    "page", str(Math.max(1, num(entries.get(k).get("page"))))));
        }
        Map<String, Object> info = row("lid", docId(d), "title", str(d.get("Title")), "fileName", docId(d), "filePrimaryKey", docId(d),
                "sourceId", docId(d), "dbCode", str(d.get("SourceType")), "tableName", str(d.get("Tablename")),
                "fileSourceType", r.getInt("fileSourceType", 1), "userId", user.get("UserId"), "groupId", r.get("groupid", ""),
                "pageMax", pages(d).size(), "hfsFileCode", hfsCode(d));
        if (pdf) {
            info.put("pdfHasCatalog", !catalog.isEmpty());
            info.put("pdfCatalogList", catalog);
        }
        Map<String, Object> env = StubServer.ok(info);
        if (!bought(st, user, d)) env.put("message", TRIAL);
        return env;
    }

    static Map<String, Object> docBean(Map<String, Object> d, String host) {
        return row("Id", docId(d), "Title", str(d.get("Title")), "Author", str(d.get("Author")), "Time", str(d.get("Time")),
                "keyWord", str(d.get("keyWord")), "Source", str(d.get("Source")), "DownloadNum", num(d.get("DownloadNum")),
                "QuoteNum", num(d.get("QuoteNum")), "ReadUrl", readUrl(d, host),
                "FileType", d.get("FileType") == null ? "pdf" : str(d.get("FileType")), "SourceType", str(d.get("SourceType")),
                "Tablename", str(d.get("Tablename")), "IsRevocation", num(d.get("IsRevocation")));
    }

    static String readUrl(Map<String, Object> d, String host) {
        if (d.get("ReadUrl") != null) return str(d.get("ReadUrl"));
        return "https://" + host + "/read/readonline.ashx?filename=" + enc(docId(d)) + "&dbcode=" + enc(str(d.get("SourceType")))
                + "&tablename=" + enc(str(d.get("Tablename"))) + "&fileSourceType=1";
    }

    /** How well a document matches every word of the keyword (0 = not all words found). */
    private static int score(Map<String, Object> d, String kw) {
        int total = 0;
        for (String w : kw.trim().split("\\s+")) {
            if (w.isEmpty()) continue;
            int s = (str(d.get("Title")).contains(w) ? 3 : 0) + (str(d.get("keyWord")).contains(w) ? 2 : 0)
                    + (str(d.get("Author")).contains(w) ? 1 : 0) + (str(d.get("Source")).contains(w) ? 1 : 0);
            if (s == 0) return 0;
            total += s;
        }
        return total;
    }

    private static void recordKeyword(Store st, String userId, String kw) {
        String time = now();
        List<Map<String, Object>> had = st.find("searchKeywords", w -> Store.same(w.get("userId"), userId) && Store.same(w.get("keyWords"), kw));
        if (had.isEmpty()) {
            st.insert("searchKeywords", row("userId", userId, "keyWords", kw, "TotalCount", 1, "lastUpdateTime", time));
        } else {
            st.update("searchKeywords", had::contains, row("TotalCount", num(had.get(0).get("TotalCount")) + 1, "lastUpdateTime", time));
        }
    }

    /** Page text in lines of at most PER_LINE characters, one paragraph per "\n". */
    static List<String> layout(String text) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n")) {
            int[] cps = para.trim().codePoints().toArray();
            for (int i = 0; i < cps.length; i += PER_LINE) lines.add(new String(cps, i, Math.min(PER_LINE, cps.length - i)));
        }
        return lines;
    }

    private static int pageHeight(int lines) {
        return Math.max(800, TOP * 2 + lines * LINE_H);
    }

    private static Font pageFont;

    /** The face pages are drawn in: "Noto Sans CJK SC" (Chinese, Latin letters, digits) of the class path's fonts/NotoSansCJK-Regular.ttc, loaded once. */
    private static synchronized Font pageFont() throws Exception {
        if (pageFont == null) {
            try (InputStream in = FindRoutes.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc")) {
                for (Font f : Font.createFonts(in)) if (f.getFamily(Locale.ROOT).startsWith("Noto Sans CJK SC")) pageFont = f;
            }
        }
        return pageFont;
    }

    private static byte[] drawPage(List<String> lines) throws Exception {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(PAGE_W, pageHeight(lines.size()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(pageFont().deriveFont((float) (CHAR_W - 2)));
        for (int i = 0; i < lines.size(); i++) {
            int[] cps = lines.get(i).codePoints().toArray();
            for (int k = 0; k < cps.length; k++) g.drawString(new String(cps, k, 1), LEFT + k * CHAR_W, TOP + i * LINE_H + TEXT_H - 5);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The id of the nearest earlier catalog entry of a lower level, or "" for a top entry. */
    private static String parentOf(List<Map<String, Object>> entries, int k) {
        int level = Math.max(1, num(entries.get(k).get("level")));
        for (int j = k - 1; j >= 0; j--) if (Math.max(1, num(entries.get(j).get("level"))) < level) return "c" + j;
        return "";
    }

    // ---------------------------------------------------------------- notes, digests, tags, collections

    private static List<Object> notesOf(Store st, Map<String, Object> user, String lid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : st.find("notes", n -> Store.same(n.get("userId"), user.get("UserId")) && Store.same(n.get("literatureId"), lid))) {
            out.add(0, noteBean(n));
        }
        return out;
    }

    static Map<String, Object> noteBean(Map<String, Object> n) {
        Map<String, Object> b = new LinkedHashMap<>();
        for (String k : new String[]{"id", "threadId", "sectionId", "location", "quote", "content", "type", "title", "author", "authorId",
                "realName", "headImg", "createTime", "dbCode", "endOffset", "fileSourceType", "literatureId", "serverModifyTime", "tag"}) {
            b.put(k, n.get(k));
        }
        return b;
    }

    static Map<String, Object> centoBean(Map<String, Object> c) {
        Map<String, Object> b = new LinkedHashMap<>();
        for (String k : new String[]{"centoId", "chapterId", "content", "dbCode", "endPostion", "fileBusinessSource", "fileCode", "fileName",
                "filePrimaryKey", "fileQuoteId", "fileReadType", "postTime", "sectionId", "startPostion", "tableName", "tag", "title", "type", "userId"}) {
            b.put(k, c.get(k));
        }
        return b;
    }

    /** The tag sent with a note, digest or collection, with a category that is never null. */
    private static Map<String, Object> tagOf(JsonElement tag, String filePrimaryKey) {
        Map<String, Object> t = tag != null && tag.isJsonObject() ? toMap(tag.getAsJsonObject()) : new LinkedHashMap<>();
        Object c = t.get("category");
        Map<String, Object> cat = c instanceof Map ? maps(c).get(0) : new LinkedHashMap<>();
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> x : maps(t.get("tags"))) tags.add(row("name", x.get("name"), "tagId", x.get("tagId")));
        return row("category", row("categoryId", str(cat.get("categoryId")), "name", str(cat.get("name"))), "tags", tags,
                "filePrimaryKey", firstOf(str(t.get("filePrimaryKey")), filePrimaryKey));
    }

    @SuppressWarnings("unchecked")
    private static void rememberTags(Store st, Map<String, Object> user, Map<String, Object> tag) {
        Object uid = user.get("UserId");
        Map<String, Object> cat = (Map<String, Object>) tag.get("category");
        if (!str(cat.get("categoryId")).isEmpty() && st.find("tagCategories", c -> Store.same(c.get("userId"), uid)
                && Store.same(c.get("categoryId"), cat.get("categoryId"))).isEmpty()) {
            st.insert("tagCategories", row("userId", uid, "categoryId", cat.get("categoryId"), "name", cat.get("name")));
        }
        for (Map<String, Object> t : maps(tag.get("tags"))) {
            if (!str(t.get("tagId")).isEmpty() && st.find("tags", x -> Store.same(x.get("userId"), uid)
                    && Store.same(x.get("tagId"), t.get("tagId"))).isEmpty()) {
                st.insert("tags", row("userId", uid, "tagId", t.get("tagId"), "name", t.get("name")));
            }
        }
    }

    private static List<Map<String, Object>> collected(Store st, Map<String, Object> user, String dbCode, String code) {
        return st.find("collections", c -> Store.same(c.get("userId"), user.get("UserId")) && Store.same(c.get("fileCode"), code)
                && str(c.get("dbCode")).equals(dbCode == null ? "" : dbCode));
    }

    // ---------------------------------------------------------------- teams

    /** A team's page is released when TeamRoutes' updateTeamPublish set isPublish to 1. */
    private static boolean released(Map<String, Object> t) {
        return num(t.get("isPublish")) == 1;
    }

    private static Map<String, Object> team(Store st, String teamId, boolean preview) {
        Map<String, Object> t = st.first("teams", "id", teamId);
        if (t == null || !preview && !released(t)) throw new StubServer.Fail("团队不存在或已取消发布");
        return t;
    }

    private static List<Map<String, Object>> attention(Store st, Object userId, Object resourceId, Object type) {
        return st.find("attentions", a -> Store.same(a.get("userId"), userId) && Store.same(a.get("attentionResourceId"), resourceId)
                && str(a.get("attentionType")).equals(str(type)));
    }

    private static Map<String, Object> messageBean(Store st, StubServer.Req r, Map<String, Object> me, Map<String, Object> m) {
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> x : st.where("leaveReplies", "messageId", m.get("id"))) {
            replies.add(row("id", x.get("id"), "messageId", x.get("messageId"), "messageType", num(x.get("messageType")),
                    "fromUserId", x.get("fromUserId"), "formRealName", realName(st, x.get("fromUserId")),
                    "fromAvatarImage", avatar(r, x.get("fromUserId")), "toUserId", x.get("toUserId"),
                    "toRealName", realName(st, x.get("toUserId")), "toAvatarImage", avatar(r, x.get("toUserId")),
                    "content", x.get("content"), "createTime", x.get("createTime"),
                    "canDelete", Store.same(x.get("fromUserId"), me.get("UserId")), "canReply", true, "canLeave", true));
        }
        return row("id", m.get("id"), "sourceId", m.get("teamId"), "fromUserId", m.get("fromUserId"),
                "realName", realName(st, m.get("fromUserId")), "avatarImage", avatar(r, m.get("fromUserId")),
                "content", m.get("content"), "createTime", m.get("createTime"),
                "canDelete", Store.same(m.get("fromUserId"), me.get("UserId")), "canReply", true, "canLeave", true, "replyList", replies);
    }

    private static String realName(Store st, Object userId) {
        Map<String, Object> u = st.first("users", "UserId", userId);
        return u == null ? "" : str(u.get("RealName"));
    }

    // ---------------------------------------------------------------- shared helpers

    private static Map<String, Object> me(Store st, StubServer.Req r) {
        return AccountRoutes.userOfToken(st, r.headers.get("accesstoken"));
    }

    private static Map<String, Object> meOrNull(Store st, StubServer.Req r) {
        try {
            return me(st, r);
        } catch (StubServer.Fail f) {
            return null;
        }
    }

    /** A page whose count is the number of rows on it (the app stops paging on a short page). */
    private static Map<String, Object> pageOf(List<?> all, int pageIndex, int pageSize) {
        Map<String, Object> env = StubServer.page(all, pageIndex, pageSize);
        env.put("count", ((List<?>) env.get("content")).size());
        return env;
    }

    /** A page as {list, total} content. */
    private static Map<String, Object> listPage(List<?> all, int pageIndex, int pageSize) {
        return row("list", StubServer.page(all, pageIndex, pageSize).get("content"), "total", all.size());
    }

    private static String avatar(StubServer.Req r, Object userId) {
        return "https://" + host(r) + "/api/api/image/avatar/" + str(userId);
    }

    private static String host(StubServer.Req r) {
        return r.headers.getOrDefault("host", "server.example");
    }

    private static String courseId(Map<String, Object> c) {
        return firstOf(str(c.get("ID")), str(c.get("id")));
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static int num(Object o) {
        try {
            return (int) Double.parseDouble(str(o));
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : o == null ? new ArrayList<>() : List.of(o);
    }

    /** A list of objects (maps, JSON text or JSON trees) as maps. */
    private static List<Map<String, Object>> maps(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object x : list(o)) {
            if (x == null) continue;
            out.add(x instanceof Map ? StubServer.GSON.fromJson(StubServer.GSON.toJson(x), new TypeToken<Map<String, Object>>() {}.getType())
                    : x instanceof JsonElement ? toMap(((JsonElement) x).getAsJsonObject()) : new LinkedHashMap<>());
        }
        return out;
    }

    private static Map<String, Object> toMap(JsonObject o) {
        return StubServer.GSON.fromJson(o, new TypeToken<Map<String, Object>>() {}.getType());
    }

    private static String firstOf(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static String prefix(String s, int n) {
        return s.length() > n ? s.substring(0, n) : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The reader page: reads its mode from the part after "#" and its query from both sides of it (the app puts
     * the query before the "#"), shows the pages the server allows, and
     * answers the app's calls (makeNote, getSelectionString, makeNoteContent, xmlReadTrpCopy, setTextFontSizeScale,
     * setBackgroundColor, showNotes, xmlReadScrollTo, deleteNote) through the androidJSBridge object.
     */
    private static final String READER_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>阅读</title>"
            + "<style>body{font-size:16px;line-height:1.7;padding:12px;margin:0}.au{color:#888}.end{color:#c60;text-align:center}</style>"
            + "</head><body><div id=\"doc\"></div><div id=\"notes\" style=\"display:none\"></div><script>\n"
            + "var h=location.hash.substring(1),i=h.indexOf('?'),mode=i<0?h:h.substring(0,i),q=location.search.substring(1)+(i<0?'':'&'+h.substring(i+1)),P={},T='';\n"
            + "q.split('&').forEach(function(kv){var j=kv.indexOf('=');if(j>0)P[decodeURIComponent(kv.substring(0,j))]=decodeURIComponent(kv.substring(j+1).replace(/\\+/g,' '));});\n"
            + "function call(f,a){var B=window.androidJSBridge;if(B&&B[f])B[f](a);}\n"
            + "function api(m,path,body,cb){var x=new XMLHttpRequest();x.open(m,path);x.setRequestHeader('Content-Type','application/json;charset=UTF-8');"
            + "x.setRequestHeader('accesstoken',P.accesstoken||'');x.onload=function(){var r=JSON.parse(x.responseText);if(r.success)cb(r.content);};x.send(body?JSON.stringify(body):null);}\n"
            + "if(/Reader$/.test(mode))api('GET','/appserver/reader/content?'+q+'&mode='+encodeURIComponent(mode),null,function(c){T=c.title;document.title=c.title;"
            + "document.getElementById('doc').innerHTML=c.html;if(P.fontScale)setTextFontSizeScale(P.fontScale);if(P.backgroundStr)setBackgroundColor(P.backgroundStr);call('jsPostLoadFinished',1);});\n"
            + "function sel(){return String(window.getSelection());}\n"
            + "function section(){var n=window.getSelection().anchorNode;while(n&&!(n.id&&n.id.indexOf('page')==0))n=n.parentNode;return n?n.id:'';}\n"
            + "function addNote(t,c,s){api('POST','/read/LitNotes/AddNote',{note:{appId:P.appid,lid:P.filename,sourceId:P.filename,sectionId:section(),"
            + "title:T,quote:s,type:t,content:c,fileSourceType:P.fileSourceType,literatureId:P.filename},tableName:P.tablename,dbCode:P.dbcode,"
            + "fileCode:P.filename,fsType:'1',noteStatus:0},function(r){call('jsPostCurrentNoteToNative',JSON.stringify(r.note));});}\n"
            + "function makeNote(t){var s=sel();if(t==99)call('jsPostCopyString',s);else if(t==100)api('POST','/read/Common/AddCentoInfo',{content:s,"
            + "fileName:P.filename,fileCode:P.filename,filePrimaryKey:P.filename,dbCode:P.dbcode,tableName:P.tablename,title:T,type:1,fileReadType:1},"
            + "function(r){call('jsPostCurrentAbstractToNative',JSON.stringify(r));});else if(s)addNote(t,'',s);}\n"
            + "function getSelectionString(){call('jsPostSelectionString',sel());}\n"
            + "function makeNoteContent(c,s){addNote(3,c,s);}\n"
            + "function xmlReadTrpCopy(){call('jsTryPostCopyString',sel());}\n"
            + "function setTextFontSizeScale(s){document.body.style.fontSize=(16*s)+'px';}\n"
            + "function setBackgroundColor(c){document.body.style.background=c;}\n"
            + "function xmlReadScrollTo(id){var e=document.getElementById(id);if(e)e.scrollIntoView();}\n"
            + "function showNotes(v){var d=document.getElementById('doc'),n=document.getElementById('notes');if(v=='1'){d.style.display='';n.style.display='none';return;}"
            + "api('POST','/read/LitNotes/GetXmlCatalogInfosNew',{literatureId:P.filename,filePrimaryKey:P.filename,dbCode:P.dbcode},function(r){"
            + "n.innerHTML='';r.XmlNotes.forEach(function(x){var p=document.createElement('p');p.id='note-'+x.id;p.textContent=x.quote+(x.content?' — '+x.content:'');n.appendChild(p);});"
            + "d.style.display='none';n.style.display='';});}\n"
            + "function deleteNote(id){var e=document.getElementById('note-'+id);if(e)e.parentNode.removeChild(e);}\n"
            + "</script></body></html>";
}
