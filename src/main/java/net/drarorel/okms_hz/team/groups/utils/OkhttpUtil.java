/*
 * Holds one shared OkHttp client, created lazily with double-checked locking, and builds POST and
 * GET calls on it. Each builder prefixes the given path with the user's configured server address,
 * or with a fixed default host when none is set. It then attaches the user's token as an
 * accesstoken header. Callers get back an unexecuted Call and must enqueue or execute it
 * themselves.
 */
package net.drarorel.okms_hz.team.groups.utils;

import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.base.HZconfig;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkhttpUtil {




    private final OkHttpClient client;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile OkhttpUtil instance;

    public static OkhttpUtil getInstance() {
        if(instance == null) {            //第一个if，避免没有必要的锁住操作

            synchronized (OkhttpUtil.class) {        //锁住的是对象

                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if(instance == null) {    //如果没有，则实例化
                    instance = new OkhttpUtil();

                }

            }

        }
        return instance;
    }

    private OkhttpUtil(){
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
        // 只记录请求行，避免把 accesstoken 请求头写入日志
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect and write timeouts are 1000 seconds each; the read timeout keeps the library
        // default.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1000, TimeUnit.SECONDS)
                .writeTimeout(1000, TimeUnit.SECONDS).build();
    }

    public Call getPostCall(RequestBody requestBody, String url){
        String  IP=HZconfig.getInstance().user.getServerIP();
        if (IP==null||IP.trim().length()==0){
            url= "https://server.example"+url;
        }else {
            // The configured address is used verbatim as the URL prefix, so it must carry an http
            // or https scheme for OkHttp to accept the URL.
            url=IP+url;
        }
        // A null token is sent as an empty header value, because OkHttp rejects a null header
        // value.
        Request request = new Request.Builder()
                .url(url)
                .header("accesstoken",HZconfig.getInstance().user.getToken()==null?"":HZconfig.getInstance().user.getToken())
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        return call;

    }


    public Call getGetCall(String url){
        String  IP=HZconfig.getInstance().user.getServerIP();
        if (IP==null||IP.trim().length()==0){
            url= "https://server.example"+url;
        }else {
            url=IP+url;
        }
        Request request = new Request.Builder()
                .url(url)
                .header("accesstoken",HZconfig.getInstance().user.getToken()==null?"":HZconfig.getInstance().user.getToken())
                .get()
                .build();
        Call call = client.newCall(request);
        return call;
    }
}
