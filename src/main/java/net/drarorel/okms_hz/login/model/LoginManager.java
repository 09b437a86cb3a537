/*
 * Builds and sends the signed requests of the login flow, and clears the session on logout. Each
 * request method takes a fresh timestamp and hashes it with the shared user's appId and appkey
 * through getSign. Credentials come from HZconfig's shared user and, for the two login calls, also
 * from stored preferences, so appId, appkey and pkey must be filled before any call. getjwtToken
 * caches its result as a side effect, while loginManager and checkToken return LiveData for the
 * caller to observe. exitLogin resets the shared state the other methods read and returns the user
 * to the login screen.
 */
package net.drarorel.okms_hz.login.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.login.LoginActivity;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.utils.TimeTools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager extends ViewModel  {
    /**
     * Requests a JWT asynchronously and returns at once; the token exists only after the callback
     * stores it, so it cannot be read right after this call.
     */
    public void getjwtToken() {
        ApiSet.initHost(HZconfig.getPre("uid",""));
        String tmStamp = TimeTools.getTimestap();
        String sign = getSign(tmStamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        Map<String,String> map = new HashMap<>();
        map.put("appid",HZconfig.getInstance().user.getAppId());
        map.put("sign",sign);
        map.put("timestamp",tmStamp);
        RetrofitUtils.getInstance().createClass(JYFapis.class).getjwtToken("1",map).enqueue(new Callback<BaseBean<JwtTokenBean>>() {
            @Override
            public void onResponse(Call<BaseBean<JwtTokenBean>> call, Response<BaseBean<JwtTokenBean>> response) {
                // Non-2xx responses and bodies with null content are ignored, which leaves any
                // earlier cached token in place.
                if(response.isSuccessful()){
                    if(response.body().getContent()!=null){
                        String jwtToken = response.body().getContent().getJwtToken();
                        // Stored in two places: the "jwtToken" preference and the static
                        // RetrofitUtils.jwtToken field.
                        HZconfig.setPre("jwtToken",jwtToken);
                        RetrofitUtils.jwtToken = jwtToken;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<JwtTokenBean>> call, Throwable t) {
                // Failures are only logged; there is no retry, and the cached token stays
                // unchanged.
                Log.e("getjwtToken", "jwtToken request failed", t);

            }
        });
    }

    //登录
    public LiveData<BaseBean<LoginToken>> loginManager() {
        // Credentials come from preferences and default to empty strings when absent; the username
        // sent is what initHost returns for the stored uid, not the uid itself.
        String name = HZconfig.getPre("uid","");
        String pwd = HZconfig.getPre("pwd","");
        String userName = ApiSet.initHost(name);

        String tmStamp = TimeTools.getTimestap();
        // The cipher seed is pkey as an int plus the first six characters of the timestamp; e.g.
        // pkey "100" and timestamp "123456789" give 100 + 123456 = 123556. A non-numeric pkey or a
        // timestamp shorter than six characters throws here.
        String encrypt = SimpleCrypto(pwd, Integer.parseInt(HZconfig.getInstance().user.getPkey()) + Integer.parseInt(tmStamp.substring(0, 6)));
        Map<String, Object> user = new HashMap<>();
        user.put("username", userName);
        user.put("password", encrypt);
        // The same timestamp feeds the cipher seed and the signature and is sent with the request,
        // so all three match.
        String sign = getSign(tmStamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        // Clientip is added to the body only when the shared user has a client IP.
        if(HZconfig.getInstance().user!=null&&HZconfig.getInstance().user.getClientIp()!=null){
            user.put("Clientip", HZconfig.getInstance().user.getClientIp());
        }

        // The shared user keeps the username and the password as read from preferences, and
        // WebViewPara is copied to its own preference as "" when unset.
        HZconfig.getInstance().user.setUserName(userName);
        HZconfig.getInstance().user.setPassword(pwd);
        HZconfig.setPre("WebViewPara",HZconfig.getInstance().user.getWebViewPara());
        //正式登录
        return RetrofitUtils.getInstance()
                .createClass(JYFapis.class)
                .requestLogin("2", tmStamp,HZconfig.getInstance().user.getAppId(),sign,user);
    }

    //获取用户信息，判断缓存的token是否有效
    public LiveData<BaseBean<Object>> checkToken() {

        // Signs a fresh timestamp and sends the shared user's cached token, which getToken turns
        // into "" when none is set.
        String tmStamp = TimeTools.getTimestap();
        String sign = getSign(tmStamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        return RetrofitUtils.getInstance().createClass(JYFapis.class).checkToken(tmStamp, HZconfig.getInstance().user.getAppId(),sign, HZconfig.getInstance().user.getToken());
    }

    //退出登录
    public static void exitLogin(Context ctx) {
        // Clears team groups, friends and the shared user before stopping the chat socket and
        // setting isLogin to "0"; clearUser also drops the cached userInfo preference.
        HZconfig.getInstance().setTeamGroupList(new ArrayList<>());
        HZconfig.getInstance().setTeamGroupMembers(null);
        HZconfig.getInstance().setChooseTeamGroup(null);
        HZconfig.getInstance().user = new UserManager();
        HZconfig.getInstance().friendsArray.clear();
        UserManager.clearUser();
        SocketChatMannager.getInstance().LoginOut();
        HZconfig.setPre("isLogin","0");
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK wipes the back
        // stack so Back cannot return to screens of the ended session.
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
    /**
     * Hashes "timestamp=<t>&appid=<a>&appkey=<k>" with SHA-1. For t "123", appid "a" and appkey
     * "k" the input is "timestamp=123&appid=a&appkey=k", and the result is 40 lowercase hex
     * characters. Any change to key order or separators changes the digest.
     */
    public static String getSign(String timestamp,String appid, String appkey){
        String tmp = "timestamp=" + timestamp + "&appid=" + appid + "&appkey=" + appkey;
        return SHA1(tmp);
    }

    /**
     * Returns "" when the digest cannot be computed, because the exception is only printed.
     * getBytes uses the platform default charset, and the result is written to the debug log.
     */
    private static String SHA1(String decript) {
        String digestStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(decript.getBytes());
            byte messageDigest[] = digest.digest();
            digestStr = toHexString(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getSign", "SHA1: "+digestStr);
        return digestStr;
    }

    /**
     * Masks each byte with 0xff so that negative values map to 0–255 (-1 becomes "ff"), and
     * left-pads single digits (0x0a becomes "0a"), so the output is twice the input length; null
     * input returns null.
     */
    private static String toHexString(byte b[]) {
        if (b == null) {
            return null;
        }
        StringBuffer hexString = new StringBuffer(2 * b.length);
        for (int i = 0; i < b.length; i++) {
            String plainText = Integer.toString(0xff & b[i], 16);
            if (plainText.length() == 1) {
                plainText = "0" + plainText;
            }
            hexString.append(plainText);
        }

        return hexString.toString();
    }
    /**
     * XOR stream cipher over the UTF-8 bytes. Each byte is XORed with bits 8–15 of the running
     * seed, the seed then becomes (low byte of output + seed) * 52845 + 22719, and the bytes are
     * Base64-encoded without line breaks. E.g. seed 4660 and "a" (97): key 18, 18 ^ 97 = 115, next
     * seed (4775 & 0xff = 167) * 52845 + 22719 = 8847834. Any exception yields "".
     */
    public static String SimpleCrypto(String inStr, int SeedKey) {
        String outStr = "";
        try {
            int key;
            byte[] bs = inStr.getBytes("utf-8");
            int[] results = new int[bs.length];
            byte[] nBytes = new byte[bs.length];
            for (int i = 0; i < bs.length; i++) {
                key = (SeedKey >>> 8);
                results[i] = (byte) (key ^ bs[i]) & 0xff;
                SeedKey = (((byte) (results[i] + SeedKey)) & 0xff) * 52845 + 22719;
                nBytes[i] = (byte) results[i];
            }

            outStr = android.util.Base64.encodeToString(nBytes, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }
}
