/*
 * Declares the Retrofit endpoints used by chat history, topics, favorites, file upload and map
 * sign-in. Each path is kept as a constant next to the method that uses it. Every method returns
 * LiveData wrapping a BaseBean, so the Retrofit instance behind this interface needs a call
 * adapter that produces LiveData. Results arrive through observers rather than return values.
 * Paths begin with "/", which Retrofit resolves against the host of the base URL and drops any
 * path part of that URL. Requests are sent in four shapes: raw RequestBody, form fields, query
 * parameters or multipart parts.
 */
package net.drarorel.okms_hz.chat.chat;

import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.chat.chat.activity.vm.SignRecordItemBean;
import net.drarorel.okms_hz.chat.chat.bean.BackMessageReadBean;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.GroupNoticeBean;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.bean.RabbitChatDiscussModel;
import net.drarorel.okms_hz.chat.chat.bean.WorkGroupInfoBean;
import net.drarorel.okms_hz.net.BaseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Path constants are compile-time strings so they can appear in the annotations. The group and
 * friend history paths are the same string, so those two requests differ only in the body the
 * caller builds.
 */
public interface ChatApis {
    //历史消息
    String getGroupImHistory = "/hzimapi/history/getHistory";
    //历史消息
    String getFriendImHistory = "/hzimapi/history/getHistory";
    //设置gtid到im服务器
    String getGTidToServer = "/imwebapi/api/MainApi/SetAndroidUserDeviceToken";
    //清除未读消息
    String getCleanUnreadNum = "/hzimapi/history/clearUnreadMsg";
    //查询圈组详细信息
    String GetWorkGroupInfo = "/jpmc/api/group/getGroupInfo";
    //搜索话题
    String searchTopic = "/imwebapi/api/MainApi/GetGroupSubject";
    //创建话题
    String createTopic = "/imwebapi/api/MainApi/AddGroupSubject";
    //年报增加反馈
    String getBackMessageReadPath = "/imwebapi/api/MainApi/GetNoticeFeedback";
    //年报增加反馈
    String postReadBackMessagePath = "/imwebapi/api/MainApi/ReadNotice";
    //添加收藏内容
    String addUserFavorites = "/imwebapi/api/MainApi/AddUserFavorites";
    //判断收藏是否重复
    String checkIsUserFavorite = "/imwebapi/api/MainApi/CheckIsUserFavorite";
    //取消收藏
    String deleteUserFavorite = "/imwebapi/api/MainApi/DeleteUserFavorites";
    //获取数据秘卷
    String addRabbitChatDiscussPath = "/discuss/disc/v1/getAppNewestNoteDisByGroup";
    //群公告
    String getGroupNotice = "/imwebapi/api/MainApi/GetGroupNotice";

    /**
     * 获取圈组的历史消息
     */
    @POST(getGroupImHistory)
    LiveData<BaseBean<List<ImMsgModel>>> getGroupImHistory(@Body RequestBody requestBody);

    /**
     * 获取好友的历史消息
     */
    @POST(getFriendImHistory)
    LiveData<BaseBean<List<ImMsgModel>>> getFriendImHistory(@Body RequestBody requestBody);

    /**
     * 清除未读消息数
     */
    @FormUrlEncoded
    @POST(getCleanUnreadNum)
    LiveData<BaseBean<String>> getCleanUnreadNum(@Field("userId") String userId, @Field("toId") String toId, @Field("isGroup") int isGroup);


    /**
     * 获取圈组信息
     */
    @GET(GetWorkGroupInfo)
    LiveData<BaseBean<WorkGroupInfoBean>> getWorkGroupInfo(@Query("groupId") String groupId, @Query("userId") String userId
    );

    /**
     * 上传设备 token 到 im 服务器
     */

    @FormUrlEncoded
    @POST(getGTidToServer)
    LiveData<BaseBean<String>> getGTidToServer(@Field("deviceid") String deviceid, @Field("devicetoken") String gid, @Field("userId") String userId);

    /**
     * 获取群公告
     */
    @GET(getGroupNotice)
    LiveData<BaseBean<List<GroupNoticeBean>>> getGroupNotice(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * 搜索话题
     */
    @GET(searchTopic)
    LiveData<BaseBean<List<ChatTopicModel>>> searchTopic(@Query("goupId") String groupId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 创建话题
     */
    @POST(createTopic)
    LiveData<BaseBean<ChatTopicModel>> createTopic(@Body RequestBody requestBody);

    /**
     * 获取话题信息
     */
    String getTopicMessage = "/imwebapi/api/MainApi/GetGroupSubjectMessage";

    /**
     * Each map entry becomes one query parameter, with its value turned into a string. Retrofit
     * rejects a map holding a null key or value with an exception.
     */
    @GET(getTopicMessage)
    LiveData<BaseBean<List<ImMsgModel>>> getTopicMassage(@QueryMap Map<String, Object> requestBody);

    /**
     * 消息撤回
     */
    String withDrawMsg = "/hzimapi/history/withDrawMsg";

    /**
     * Sends the message id as a single form field named "id". The data part of the reply is left
     * untyped as Object.
     */
    @FormUrlEncoded
    @POST(withDrawMsg)
    LiveData<BaseBean<Object>> withDrawMsg(@Field("id") String ID);


    /**
     * 获取年报消息已读未读人员
     */
    @GET(getBackMessageReadPath)
    LiveData<BaseBean<BackMessageReadBean>> getBackMessageReadPerson(@QueryMap Map<String, Object> requestBody);

    /**
     * 提交年报消息已读
     */
    @FormUrlEncoded
    @POST(postReadBackMessagePath)
    LiveData<BaseBean<String>> postReadBackMessageData(@FieldMap Map<String, Object> map);

    /**
     * 添加收藏内容
     */
    @FormUrlEncoded
    @POST(addUserFavorites)
    LiveData<BaseBean<Map>> addUserFavorites(@Field("userId") String uid, @Field("type") int type, @Field("content") String content, @Field("cid") String cid);

    /**
     * 判断是否有重复收藏
     */
    @GET(checkIsUserFavorite)
    LiveData<BaseBean<String>> checkIsUserFavorite(@Query("uid") String uid, @Query("type") int type, @Query("cid") String cid);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST(deleteUserFavorite)
    LiveData<BaseBean<String>> deleteUserFavorite(@Field("userId") String uid, @Field("id") String id);

    /**
     * 获取数据秘卷
     */
    @POST(addRabbitChatDiscussPath)
    LiveData<BaseBean<List<RabbitChatDiscussModel>>> getAddRabbitChatDiscussData(@Body RequestBody requestBody);

    /**
     * OA 文件上传服务接口
     */
    String oaFileUpload = "/api/file/File/Upload";

    @Multipart
    @POST(oaFileUpload)
    LiveData<BaseBean<Map>> oaFileUpload(@Part MultipartBody.Part fileData);

    /**
     * 查询文件是否存在
     */
    String checkMD5File = "/imwebapi/api/MainApi/CheckFileExistByMd5";

    /**
     * Both the hash and the file name travel in the query string, URL-encoded by Retrofit.
     */
    @GET(checkMD5File)
    LiveData<BaseBean<String>> checkMD5File(@Query("md5") String md5,@Query("filename") String filename);

    /**
     * 删除一条消息
     */
    String deleteImOneHistory = "/hzimapi/history/delMsg";

    /**
     * The ids are sent as one form field; how several ids are joined into that string is up to the
     * caller.
     */
    @FormUrlEncoded
    @POST(deleteImOneHistory)
    LiveData<BaseBean<String>> deleteImOneHistory(@Field("userId") String userId, @Field("ids") String ids);

    /**
     * 移动端上传图片接口
     */
    String mapUploadImage = "/api/file/File/UploadLockYear";

    /**
     * Built the same way as oaFileUpload, but posts to the sign-in image path; the Part must carry
     * its own name and filename.
     */
    @Multipart
    @POST(mapUploadImage)
    LiveData<BaseBean<Map>> mapUploadImage(@Part MultipartBody.Part file);

    /**
     * 移动端创建打卡接口
     */
    String mapSign = "/api/hrmanage/UserSign/Create";

    /**
     * A GET request, so the address, coordinate and other sign-in text travel URL-encoded in the
     * query string.
     */
    @GET(mapSign)
    LiveData<BaseBean<String>> mapSign(@Query("userId") String userId, @Query("userName") String userName, @Query("accessUnitMsg") String accessUnitMsg, @Query("address") String address, @Query("coordinate") String coordinate, @Query("fileId") String fileId);
    /**
     * 签到列表
     */
    String mapSignList = "/api/hrmanage/UserSign/GetListForApp";

    /**
     * The time bounds are passed through exactly as given, with no formatting here, so callers
     * must supply them in the form the server expects.
     */
    @GET(mapSignList)
    LiveData<BaseBean<List<SignRecordItemBean>>> mapSignList(@Query("userId") String userId, @Query("startTime") String startTime, @Query("endTime") String endTime);
}
