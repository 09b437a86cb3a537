/*
 * Registers the sign, account, token, login-record, app-info, activity and file routes on a
 * StubServer. They all read and write rows of its one shared Store.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.Store.row;

/**
 * Accounts on the stand-in server: sign check, register with an SMS code, log in with the app's
 * password scrambling, tokens, user info, password reset, and the start-up calls of the index.
 */
final class AccountRoutes {
    /** appid to {appkey, pkey}: what net.ApiSet gives the app for its hosts. */
    static final Map<String, String[]> APPS = new LinkedHashMap<>();

    static {
        APPS.put("okms_hz_app", new String[]{"okms_hz_key", "1234"});
    }

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Random random = new Random();

        s.route("GET", "/RCDService/api/UtilityOpenApi/GetUserIP", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Success", true);
            m.put("Data", r.remote);
            return StubServer.Raw.text(StubServer.GSON.toJson(m));
        });
        s.route("POST", "/api/api/jwttoken/sign", r -> {
            checkSign(r);
            return row("JwtToken", UUID.randomUUID().toString());
        });
        s.route("GET", "/api/api/account/loginname/exist_status", r -> {
            checkSign(r);
            return st.first("users", "UserName", r.require("loginName")) != null;
        });
        s.route("GET", "/api/api/checkcode/sms", r -> {
            checkSign(r);
            String mobile = r.require("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            st.delete("smsCodes", c -> Store.same(c.get("mobile"), mobile));
            st.insert("smsCodes", row("mobile", mobile, "code", code));
            st.insert("sms", row("mobile", mobile, "code", code)); // the phone's inbox, which the host reads
            System.out.println("stand-in SMS to " + mobile + ": " + code);
            return "";
        });
        s.route("POST", "/api/api/account", r -> {
            checkSign(r);
            String name = r.require("userName");
            checkCode(st, name, r.get("checkCode"));
            if (st.first("users", "UserName", name) != null) throw new StubServer.Fail("手机号已存在");
            String userId = UUID.randomUUID().toString().replace("-", "");
            st.insert("users", row("UserId", userId, "UserName", name, "RealName", r.get("realName", name),
                    "NickName", name, "Mobile", name, "Password", r.require("password")));
            return userId;
        });
        s.route("PUT", "/api/api/account/reset/password", r -> {
            checkSign(r);
            String name = r.require("UserName");
            checkCode(st, name, r.get("checkCode"));
            if (st.update("users", u -> Store.same(u.get("UserName"), name), row("Password", r.require("NewPassword"))) == 0) {
                throw new StubServer.Fail("用户不存在");
            }
            return "";
        });
        s.route("POST", "/api/credential/namepass/personalaccount", r -> {
            String[] app = checkSign(r);
            String ts = r.require("timestamp");
            String password = unscramble(r.require("password"), Integer.parseInt(app[1]) + Integer.parseInt(ts.substring(0, 6)));
            Map<String, Object> user = st.first("users", "UserName", r.require("username"));
            if (user == null || !password.equals(user.get("Password"))) throw new StubServer.Fail("用户名或密码错误");
            // A second login while the first is still signed in (its token live, its chat socket online) signs the first out.
            if (!st.find("tokens", t -> Store.same(t.get("UserId"), user.get("UserId")) && live(t)).isEmpty()
                    && !st.where("online", "userId", user.get("UserId")).isEmpty()) {
                MqttBroker.tell(user.get("UserId"), 17, row());
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.insert("tokens", row("token", token, "UserId", user.get("UserId"), "expires", System.currentTimeMillis() + tokenSeconds(st) * 1000));
            return row("Accesstoken", token);
        });
        s.route("GET", "/api/api/user/accesstoken/{token}", r -> {
            checkSign(r);
            return publicUser(userOfToken(st, r.path("token")));
        });
        s.route("GET", "/api/api/credential", r -> {
            checkSign(r);
            Map<String, Object> t = st.first("tokens", "token", r.get("access_token"));
            if (t != null && !live(t)) throw new StubServer.Fail("token 已过期");
            Map<String, Object> u = publicUser(userOfToken(st, r.get("access_token")));
            u.putIfAbsent("Enabled", true);
            return u;
        });
        s.route("GET", "/appserver/userInfo/record", r -> {
            st.insert("loginRecords", row("userId", r.get("userId"), "device", r.get("device"), "system", r.get("system")));
            return st.where("loginRecords", "userId", r.get("userId")).size();
        });
        s.route("GET", "/appserver/version/getFindTitle", r -> {
            java.util.List<Object> titles = new java.util.ArrayList<>();
            for (Map<String, Object> t : st.all("findTitles")) titles.add(t.get("title"));
            return titles;
        });
        s.route("GET", "/appserver/version/info", r -> {
            java.util.List<Map<String, Object>> versions = st.all("appVersions");
            if (versions.isEmpty()) throw new StubServer.Fail("没有版本信息");
            return versions.get(versions.size() - 1);
        });
        s.route("POST", "/jpmc/api/user/addUserUsingApp", r -> {
            String userId = r.require("UserId");
            if (!st.find("activityUsers", u -> Store.same(u.get("UserId"), userId) && Store.same(u.get("sourceId"), r.get("sourceId"))).isEmpty()) {
                Map<String, Object> refused = StubServer.ok(false); // the app reads a refusal as content false with its message
                refused.put("success", false);
                refused.put("message", "已参加过该活动");
                return refused;
            }
            st.insert("activityUsers", row("UserId", userId, "sourceId", r.get("sourceId")));
            return true;
        });
        s.route("POST", "/cpms/file/upload", r -> {
            if (r.files.isEmpty()) throw new StubServer.Fail("没有文件");
            String key = r.files.keySet().iterator().next();
            Map<String, Object> f = st.insert("cpmsFiles", row("name", r.fileNames.get(key), "bytes", r.files.get(key)));
            return row("downloadUri", "/cpms/file/download/" + f.get("id"));
        });
        s.route("GET", "/cpms/file/download/{id}", r -> {
            Map<String, Object> f = st.first("cpmsFiles", "id", r.path("id"));
            if (f == null) return new StubServer.Raw(404, "text/plain", new byte[0]);
            return new StubServer.Raw(200, "application/octet-stream", (byte[]) f.get("bytes"));
        });
    }

    /** Checks sign = SHA1("timestamp=..&appid=..&appkey=..") and returns the app's {appkey, pkey}. */
    static String[] checkSign(StubServer.Req r) throws Exception {
        String appid = r.get("appid");
        String[] app = APPS.get(appid);
        if (app == null) throw new StubServer.Fail("appid 无效");
        String expected = sha1("timestamp=" + r.get("timestamp") + "&appid=" + appid + "&appkey=" + app[0]);
        if (!expected.equals(r.get("sign"))) throw new StubServer.Fail("签名错误");
        return app;
    }

    static void checkCode(Store st, String mobile, String code) {
        Map<String, Object> sent = st.first("smsCodes", "mobile", mobile);
        if (sent == null || !Store.same(sent.get("code"), code)) throw new StubServer.Fail("验证码错误");
        st.delete("smsCodes", c -> Store.same(c.get("mobile"), mobile));
    }

    /** A token's lifetime in seconds: a data file's "settings" row {"tokenSeconds": N}, else a day. */
    static long tokenSeconds(Store st) {
        for (Map<String, Object> set : st.all("settings")) if (set.get("tokenSeconds") != null) return ChatRoutes.num(set.get("tokenSeconds"));
        return 86400;
    }

    /** A token not yet expired (one written without "expires", by a test or a data file, never ends). */
    static boolean live(Map<String, Object> token) {
        return token.get("expires") == null || ChatRoutes.num(token.get("expires")) > System.currentTimeMillis();
    }

    static Map<String, Object> userOfToken(Store st, String token) {
        Map<String, Object> t = st.first("tokens", "token", token);
        Map<String, Object> user = t == null ? null : st.first("users", "UserId", t.get("UserId"));
        if (user == null) throw new StubServer.Fail("token 无效");
        return user;
    }

    static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> u = new LinkedHashMap<>(user);
        u.remove("Password");
        u.remove("id");
        return u;
    }

    static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Undoes LoginManager.SimpleCrypto: each byte was xored with a key that runs on the scrambled bytes. */
    static String unscramble(String base64, int seed) {
        byte[] in = Base64.getDecoder().decode(base64);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            int c = in[i] & 0xff;
            out[i] = (byte) ((seed >>> 8) ^ c);
            seed = (((byte) (c + seed)) & 0xff) * 52845 + 22719;
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
