/*
 * Retrofit service for login and home-screen requests. Most auth-center calls carry a Domain-Name
 * header built from LOGIN_HOST_NAME, plus timestamp, appid and sign query values, while the chat,
 * message and discussion counters use plain paths. Every method except getjwtToken returns
 * LiveData of BaseBean, so the Retrofit instance needs a LiveData call adapter. getjwtToken
 * returns a raw Call, which sends nothing until the caller runs execute() or enqueue().
 */
package net.drarorel.okms_hz.net.api;

import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.chat.chat.bean.HomeDiscussListModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadChatModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadGroupChatModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadMessageModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadSeminarModel;
import net.drarorel.okms_hz.login.model.JwtTokenBean;
import net.drarorel.okms_hz.login.model.LoginToken;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.net.BaseBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface JYFapis {
    String LOGIN_HOST_NAME = "login_name";

    /**认证中心**/
    @GET("")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<String>> getEmpty();

    @FormUrlEncoded//重置密码
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    @PUT("/api/api/account/reset/password")
    LiveData<BaseBean<String>> postResetPassWord(@Query("timestamp") String timestamp, @Query("appid") String appid,
                                                 @Query("sign") String sign,
                                                 @FieldMap Map<String, Object> params);

    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    @POST("/api/api/account")//注册账户
    LiveData<BaseBean<String>> postRegister(@Query("timestamp") String timestamp, @Query("appid") String appid, @Query("sign") String sign, @QueryMap Map<String, Object> params);

    @POST("/foundation/api/loginLog/InsertLoginLogAsync")
    LiveData<BaseBean<String>> getInsertLoginLogAsync(@Body RequestBody requestBody);

    @GET("/api/api/Tools/ClientIp")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<String>> getClientIp(@Query("appid") String appid, @Query("sign") String sign, @Query("timestamp") String timestamp);


    /**
     * The user name becomes a percent-encoded path segment, with any slash escaped, and a null
     * name throws. A null timestamp, appid or sign is simply left out of the query.
     */
    @GET("/api/api/user/username/{userName}")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<UserManager>> getUserInfo(@Path("userName")String userName, @Query("timestamp") String timestamp,@Query("appid") String appid,
                                                    @Query("sign") String sign);

    @GET("/api/api/user/accesstoken/{accesstoken}")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<UserManager>> getUserInfoByToken(@Path("accesstoken")String accessToken, @Query("timestamp") String timestamp,@Query("appid") String appid,
                                               @Query("sign") String sign);

    @GET("/api/api/checkcode/sms")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<String>> getCheckCode(@Query("mobile") String mobile,@Query("timestamp") String timestamp,@Query("appid") String appid,
                                             @Query("sign") String sign);
    /**
     * The access token is sent as a query parameter, not as a path segment or header.
     * BaseBean<Object> leaves the payload untyped, so the caller must inspect it.
     */
    @GET("/api/api/credential")
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    LiveData<BaseBean<Object>> checkToken(@Query("timestamp") String timestamp,@Query("appid") String appid,
                                          @Query("sign") String sign,
                                             @Query("access_token") String access_token);

    /**
     * Credentials travel as form fields taken from params, while api-version and the signing
     * values sit in the query. The reply is parsed into BaseBean<LoginToken>.
     */
    @FormUrlEncoded//登录认证
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    @POST("/api/credential/namepass/personalaccount")
    LiveData<BaseBean<LoginToken>> requestLogin(@Query("api-version") String apiVersion, @Query("timestamp")String timestamp,@Query("appid") String appid,
                                             @Query("sign") String sign,
                                                @FieldMap Map<String, Object> params);
    /*=============getjwtToken==========*/
    @FormUrlEncoded
    @Headers({"Domain-Name: " + LOGIN_HOST_NAME})
    @POST("/api/api/jwttoken/sign")
    Call<BaseBean<JwtTokenBean>> getjwtToken(@Query("api-version") String apiVersion,
                                             @FieldMap Map<String, String> params);

    /**
     * The group and user recent-chat queries take the same uId and dateTime pair and differ only
     * in path and element model.
     */
    @GET("/hzimapi/group/getRecentlyChatGroups")
    LiveData<BaseBean<List<HomeUnreadGroupChatModel>>> getHomeUnreadGroupChat(@Query("uId") String uId, @Query("dateTime") String dateTime);

    @GET("/hzimapi/recentcontacts/getRecentlyChatUsers")
    LiveData<BaseBean<List<HomeUnreadChatModel>>> getHomeUnreadUserChat(@Query("uId") String uId, @Query("dateTime") String dateTime);


    @GET("/messageservice/v1/mobile/getUserMessageStatics")
    LiveData<BaseBean<HomeUnreadMessageModel>> gethomeUnreadMessage(@Query("userId") String userId, @Query("type") int type);

    /**
     * This request is tagged with the header value HZ_TEST_DISCUSS; the count request below sends
     * no Domain-Name header.
     */
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST("/discuss/disc/v1/getAppNewestNoteDis")
    LiveData<BaseBean<List<HomeDiscussListModel>>> getHomeUnreadSeminarList(@Body RequestBody requestBody);

    @GET("/discuss/disc/v1/getAppNewestNoteCount")
    LiveData<BaseBean<HomeUnreadSeminarModel>> getHomeUnreadSeminar(@QueryMap Map<String, Object> params);

    /**
     * Any of these eleven String values passed as null is dropped from the query string rather
     * than sent as an empty value.
     */
    @GET("/read/article/getXmlBasicInfo?")//读取文件
    LiveData<BaseBean<Object>> getXmlBasicInfo(@Query("filename") String filename, @Query("tablename") String tablename, @Query("dbcode") String dbcode,
                                               @Query("fileSourceType") String fileSourceType, @Query("appid") String appid,
                                               @Query("filePrimaryKey") String filePrimaryKey, @Query("topic") String topic,
                                               @Query("taskId") String taskId, @Query("from") String from,
                                               @Query("groupid") String groupid, @Query("ts") String ts);

}
