/*
 * Wraps the chat endpoints of ChatApis for a screen: each method builds a request from its
 * arguments and the logged-in user's id in HZconfig, then returns the LiveData produced by the
 * Retrofit service from RetrofitUtils. History calls send a JSON body built with Gson, the
 * discussion call uses org.json, and the rest pass plain arguments. Every method reads
 * HZconfig.getInstance().user, so a user must be set before any call or a NullPointerException
 * follows. Each call gives a new LiveData; the public MutableLiveData fields are holders for
 * callers and are not written by these methods.
 */
package net.drarorel.okms_hz.chat.chat.contant.fakeVM;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.chat.chat.bean.BackMessageDetailBean;
import net.drarorel.okms_hz.chat.chat.bean.GroupNoticeBean;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.bean.RabbitChatDiscussModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RabbitChatVM extends ViewModel {

    /**
     * Public holders a screen can keep results in; nothing in this class posts to them.
     */
    public MutableLiveData<BaseBean> getPersonalHistoryVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> getGroupHistoryVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> getMissHistoryVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> clearUnreadFlagVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> deleteSomeOneHistoryVM = new MutableLiveData<>();
    /**
     * 检测 文件是否存在
     */
    public MutableLiveData<BaseBean> checkMD5fileVM = new MutableLiveData<>();
    /**
     * 获得群公告
     */
    public MutableLiveData<BaseBean<List<GroupNoticeBean>>> getGroupNoticeVM = new MutableLiveData<>();
    /**
     * 标记已读
     */
    public MutableLiveData<BaseBean> readGroupNoticeVM = new MutableLiveData<>();
    /**
     * 标记 未读
     */
    public MutableLiveData<BaseBean<List<BackMessageDetailBean>>> backMsgUnReadMutableLiveData = new MutableLiveData<>();
    /**
     * 收藏 Vm
     */
    public MutableLiveData<BaseBean> collectVM = new MutableLiveData<>();
    /**
     * 检测 是否被收藏 vm
     */
    public MutableLiveData<BaseBean> checkIsCollectVM = new MutableLiveData<>();
    /**
     * 删除 收藏
     */
    public MutableLiveData<BaseBean> deteleCollectVM = new MutableLiveData<>();

    /**
     * 讨论组数据
     */
    public MutableLiveData<BaseBean<List<RabbitChatDiscussModel>>> getDiscussDataLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseBean> getGroupHistoryVMNew = new MutableLiveData<>();


    /**
     * 获得聊天历史记录
     * toId 当前聊天用户的id
     * date 未使用
     * pageSize 每页条数
     * fileType 文件类型
     * mFfirstMessageUid 起始消息ID，为空时传 null
     */
    public LiveData<BaseBean<List<ImMsgModel>>> getPersonalHistory(String toId, String date, int pageSize, int fileType, String mFfirstMessageUid) {
        // Raw HashMap, so mixed String and int values go into one body; Gson writes ints as JSON
        // numbers.
        Map map = new HashMap();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("toId", toId);
        map.put("keyword", "");
        map.put("fileType", fileType);
        // A null, empty or blank id such as "  " becomes null, which asks for the newest page; any
        // other id is sent as is to page back from that message.
        map.put("fromMsgId", (mFfirstMessageUid == null || mFfirstMessageUid.trim().length() == 0) ? null : mFfirstMessageUid);
        map.put("pageSize", pageSize);
        map.put("date", "");
        map.put("isGroup", 0);
        // serializeNulls keeps "fromMsgId":null in the JSON instead of dropping the key, so the
        // server always sees the field.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String gsonString = gson.toJson(map);

        RequestBody route =
                RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        gsonString);
        // Returns at once; the request result arrives later through the returned LiveData.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getFriendImHistory(route);
    }

    /**
     * 根据 关键字 查询 消息
     *
     * @param toId              查询人ID
     * @param date              未使用
     * @param pageSize          每页条数
     * @param fileType          文件类型
     * @param mFfirstMessageUid 起始消息ID
     * @param title             查询的关键字
     */
    public LiveData<BaseBean<List<ImMsgModel>>> getPersonalHistoryWithKeyWord(String toId, String date, int pageSize, int fileType, String mFfirstMessageUid, String title) {
        Map map = new HashMap();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("toId", toId);
        // A null or blank title sends an empty keyword, which makes the body match the one from
        // getPersonalHistory.
        map.put("keyword", (title == null || title.trim().length() <= 0) ? "" : title);
        map.put("fileType", fileType);
        map.put("fromMsgId", (mFfirstMessageUid == null || mFfirstMessageUid.trim().length() == 0) ? null : mFfirstMessageUid);
        map.put("pageSize", pageSize);
        map.put("date", "");
        map.put("isGroup", 0);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String gsonString = gson.toJson(map);

        RequestBody route =
                RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        gsonString);
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getFriendImHistory(route);
    }

    /**
     * 获得群聊天信息
     *
     * @param toId              当前聊天id
     * @param date              时间
     * @param pageSize          每页条数
     * @param fileType          文件类型
     * @param mFfirstMessageUid 起始消息ID
     */
    public LiveData<BaseBean<List<ImMsgModel>>> setGetGroupHistory(String toId, String date, int pageSize, int fileType, String mFfirstMessageUid) {
        // Same body as the personal history calls, except that date is passed through and isGroup
        // is 1, and it goes to the group history endpoint.
        Map map = new HashMap();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("toId", toId);
        map.put("keyword", "");
        map.put("fileType", fileType);
        map.put("fromMsgId", (mFfirstMessageUid == null || mFfirstMessageUid.trim().length() == 0) ? null : mFfirstMessageUid);
        map.put("pageSize", pageSize);
        map.put("date", date);
        map.put("isGroup", 1);
        Gson gson = new GsonBuilder().serializeNulls().create();
        String gsonString = gson.toJson(map);

        RequestBody route =
                RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        gsonString);
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getGroupImHistory(route);
    }

    /**
     * 消除未读标记
     */
    public LiveData<BaseBean<String>> clearUnreadFlag(String mToId, int type) {
        // Sends the user id, the chat partner id and type as separate arguments, with no JSON
        // body.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getCleanUnreadNum(HZconfig.getInstance().user.getUserId(), mToId, type);
    }

    /**
     * 删除某人聊天记录
     */
    public LiveData<BaseBean<String>> deleteSomeOneHistory(String userId, String toId, int relation) {
        // The request carries the logged-in user's id and toId.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .deleteImOneHistory(HZconfig.getInstance().user.getUserId(), toId);
    }

    /**
     * 检测 文件是否存在
     *
     * @param fileMd5
     * @param fileName
     */
    public LiveData<BaseBean<String>> checkMD5file(String fileMd5, String fileName) {
        // Asks the server by MD5 and name whether the file is already stored.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .checkMD5File(fileMd5, fileName);
    }

    /**
     * 加入收藏
     *
     * @param fileType
     * @param url
     * @param title
     */
    public LiveData<BaseBean<Map>> addUserFavorites(int fileType, String url, String title) {
        // Favorites calls pass the logged-in user's id first, then the item fields.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .addUserFavorites(HZconfig.getInstance().user.getUserId(), fileType, url, title);
    }

    /**
     * 检测是否收藏
     *
     * @param fileType
     * @param url
     */
    public LiveData<BaseBean<String>> checkIsUserFavorite(int fileType, String url) {
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .checkIsUserFavorite(HZconfig.getInstance().user.getUserId(), fileType, url);
    }

    /**
     * 删除 收藏
     *
     * @param id
     */
    public LiveData<BaseBean<String>> deteleUserFavorite(String id) {
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .deleteUserFavorite(HZconfig.getInstance().user.getUserId(), id);
    }

    /**
     * 获得讨论主体
     */
    public LiveData<BaseBean<List<RabbitChatDiscussModel>>> getDiscussData(String groupId) {
        // org.json here, unlike the Gson maps above, with fixed paging of page 1 and 20 items and
        // status 0.
        JSONObject obj = new JSONObject();
        {
            try {
                obj.put("groupId", groupId);
                obj.put("userId", HZconfig.getInstance().user.getUserId());
                obj.put("pageIndex", 1);
                obj.put("pageSize", 20);
                obj.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody route = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getAddRabbitChatDiscussData(route);
    }
}
