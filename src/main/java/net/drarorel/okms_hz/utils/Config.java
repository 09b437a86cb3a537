/*
 * Holds app-wide constants for update notifications, the APK download folder and HTTP headers,
 * plus mutable static URL templates. init() builds the templates by concatenating base values as
 * they stand when it runs, and each call overwrites the previous results. Callers fill the
 * templates with String.format; the %s and %d placeholders must receive arguments in order and of
 * the matching type. The static block fixes three Date bounds once, when the class loads.
 */
package net.drarorel.okms_hz.utils;

import android.os.Environment;

import java.io.File;
import java.util.Date;

import net.drarorel.okms_hz.base.HZconfig;

public class Config {
    /**
     * Not final, so other code can reassign it at runtime.
     */
    public static String CHANNELID="my_notify_okms";
    /**
     * 默认的通知渠道ID
     */
    public static final String DEFAULT_NOTIFICATION_CHANNEL_ID = "0x66";
    /**
     * 默认的通知渠道NAME
     */
    public static final String DEFAULT_NOTIFICATION_CHANNEL_NAME = "AppUpdater";
    /**
     * 版本更新保存更新信息的SharedPreferences
     */
    public static final String KEY_UPDATE_CONFIG = "app_update_config";
    /**
     * 版本更新通知id
     */
    public static final int DEFAULT_NOTIFICATION_ID = 102;

        /**
         * 重新下载APK tag
         */
        public static final String KEY_RE_DOWNLOAD = "app_update_re_download";

    /**
     * 退出静默下载服务 tag
     */
    public static final String KEY_STOP_DOWNLOAD_SERVICE = "stop_download_service";

    /**
     * Log tag; it shares its text with the default notification channel name.
     */
    public static final String TAG = "AppUpdater";

    public static final String RECOMMENT = "推荐";

    /**
     * HTTP Header Key
     */
    public static final String HEADER_KEY = "url_name:oa";
    /**
     * 默认APK下载路径
     */
    public static final String DEFAULT_DIR_PATH = Environment.getExternalStorageDirectory()
            + File.separator
            + ".AppUpdater";
    /**
     * 版本更新重新下载apk RequestCode
     */
    public static final int RE_CODE_STORAGE_PERMISSION = 102;


    public static final int NONE = -1;

    /**
     * Prefix for the group, label and knowledge-list templates; init reads its value at the moment
     * it is called.
     */
    public static String GROUP_BASE_URL;
    /**
     * Prefix for every schedule template; init reads it as it stands when called.
     */
    public static String GROUP_SCHEDULE_BASE;
    public static String GROUP_DATA_LABEL;
    public static String GROUP_DATA_LIST;
    //高职通打卡的接口head
    public static String GZT_MAP_SIGN;
    //高职通上传打卡图片的接口
    public static String GZT_MAP_UPLOAD_IMAGE;
    //高职通当前状态（已登陆，已注销，或者未登陆）
    public static String GZT_MAP_SIGN_STATUS;
    //高职通签到列表
    public static String GZT_MAP_SIGN_LIST;

    /**
     * 获取团队列表
     */
    public static String GROUP_LIST;

    /**
     * 获取团队详细信息
     */
    public static String GROUP_DETIAL_INFO;

    /**
     * 新建团队
     */
    public static String GROUP_CREATE;

    /**
     * 退出团队
     */
    public static String GROUP_QUIT;

    /**
     * 解散团队
     */
    public static String GROUP_DISSOLVE;

    /**
     * 编辑团队信息
     */
    public static String GROUP_EDIT_INFO;

    /**
     * 获取团队动态列表
     */
    public static String GROUP_DYNAMIC_LIST;

    /**
     * 团队日程月视图
     */
    public static String GROUP_SCHEDULE_MONTH;

    /**
     * 团队日程日视图
     */
    public static String GROUP_SCHEDULE_DAY;

    /**
     * 团队日程详情
     */
    public static String GROUP_SCHEDULE_DETAIL;

    /**
     * 团队日程编辑
     */
    public static String GROUP_SCHEDULE_EDIT;

    /**
     * 团队日程新建
     */
    public static String GROUP_SCHEDULE_NEW;

    /**
     * 团队日程删除
     */
    public static String GROUP_SCHEDULE_DELETE;

    /**
     * 团队日程新建日志
     */
    public static String GROUP_SCHEDULE_NEW_LOG;

    /**
     * 团队日程删除日志
     */
    public static String GROUP_SCHEDULE_DEL_LOG;

    /**
     * 团队日程标为完成
     */
    public static String GROUP_SCHEDULE_FINISH;

    /**
     * 团队日程标为未完成
     */
    public static String GROUP_SCHEDULE_UNFINISH;

    /**
     * 个人日程接口
     */
    public static String PERSON_SCHEDULE_DAY;

    /**
     * 个人月视图
     */
    public static String PERSON_SCHEDULE_MONTH;

    /**
     * 添加定时提醒
     */
    public static String SCHEDULE_QUARTZ;

    /**
     * 取消定时提醒
     */
    public static String SCHEDULE_CANCEL_QUARTZ;

    /**
     * 换肤活动开始时间
     */
    public static Date changeSkinStartDate;

    /**
     * 换肤活动结束时间
     */
    public static Date changeSkinEndDate;

    /**
     * 元旦活动结束时间
     */
    public static Date yuanDanEndDateDate;

    /**
     * Example: with GROUP_BASE_URL "/pmcwebapi/api/Group", String.format(GROUP_DYNAMIC_LIST, "g1")
     * gives "/pmcwebapi/api/Group/GetDynamicList?groupId=g1".
     */
    public static void init(){
        // pageSize is fixed at 100; pageIndex is %d, so it needs an integer argument, and any
        // other type makes String.format throw IllegalFormatConversionException.
        GROUP_LIST = GROUP_BASE_URL + "/GetGroupList?unitID=%s&userID=%s&pageIndex=%d&pageSize=100";
        GROUP_DETIAL_INFO = GROUP_BASE_URL + "/GetGroupInfo?groupID=%s&userID=%s";
        GROUP_CREATE = GROUP_BASE_URL + "/CreateGroup?name=%s&createUserID=%s&unitID=%s&summary=%s&memberIdList=%s";
        GROUP_QUIT = GROUP_BASE_URL + "/QuitGroup?groupID=%s&userID=%s";
        GROUP_DISSOLVE = GROUP_BASE_URL + "/DissolveGroup?groupID=%s";
        GROUP_EDIT_INFO = GROUP_BASE_URL + "/EditGroupInfo?groupID=%s&Name=%s&Summary=%s&addMemberIds=%s&removeMemberIds=%s";
        GROUP_DYNAMIC_LIST = GROUP_BASE_URL + "/GetDynamicList?groupId=%s";
        GROUP_SCHEDULE_MONTH = GROUP_SCHEDULE_BASE + "/GetGroupTimeSpanSchedule?groupid=%s&dt0=%s&dt1=%s";
        // The dt placeholder is %S, which upper-cases its argument under String.format; for
        // example, "t1" becomes "T1".
        GROUP_SCHEDULE_DAY = GROUP_SCHEDULE_BASE + "/GetGroupSchedule?groupid=%s&userId=%s&dt=%S&pageNo=%d&pageSize=10";
        GROUP_SCHEDULE_DETAIL = GROUP_SCHEDULE_BASE + "/GetScheduleDetail?scheduleid=%s";
        // This template and the ones up to SCHEDULE_CANCEL_QUARTZ carry no placeholders, so they
        // are used as plain endpoints without formatting.
        GROUP_SCHEDULE_EDIT = GROUP_SCHEDULE_BASE + "/EditSchedule";
        GROUP_SCHEDULE_NEW = GROUP_SCHEDULE_BASE + "/CreateSchedule";
        GROUP_SCHEDULE_DELETE = GROUP_SCHEDULE_BASE + "/DeleteSchedule";
        GROUP_SCHEDULE_NEW_LOG = GROUP_SCHEDULE_BASE + "/CreateScheduleLog";
        GROUP_SCHEDULE_DEL_LOG = GROUP_SCHEDULE_BASE + "/DeleteScheduleLog";
        GROUP_SCHEDULE_FINISH = GROUP_SCHEDULE_BASE + "/SetScheduleFinished";
        GROUP_SCHEDULE_UNFINISH = GROUP_SCHEDULE_BASE + "/SetScheduleUnFinished";
        PERSON_SCHEDULE_DAY = GROUP_SCHEDULE_BASE + "/GetPersonalSchedule?&userId=%s&dt=%S&pageNo=%d&pageSize=10";
        PERSON_SCHEDULE_MONTH = GROUP_SCHEDULE_BASE + "/GetPersonalTimeSpanSchedule?userId=%s&dt0=%s&dt1=%s";
        SCHEDULE_QUARTZ = GROUP_SCHEDULE_BASE + "/QuartzSchedule";
        SCHEDULE_CANCEL_QUARTZ = GROUP_SCHEDULE_BASE + "/CancelQuartzSchedule";
        GROUP_DATA_LABEL = GROUP_BASE_URL + "/GetLabelList?groupID=%s&KID=ALL";
        GROUP_DATA_LIST = GROUP_BASE_URL + "/GetKnowledgeList?source=app&groupId=%s&pageIndex=%d&pageSize=10&LabelId=%s";
        // Dereferences HZconfig.getInstance().user, so init must run after a user is set; the four
        // sign-in URLs use whatever oaip holds at that moment.
        GZT_MAP_SIGN = HZconfig.getInstance().user.oaip +"/hrmanage/UserSign/Create?userId=%s&userName=%s&accessUnitMsg=%s&address=%s&coordinate=%s&fileId=%s";
        GZT_MAP_UPLOAD_IMAGE = HZconfig.getInstance().user.oaip + "/file/File/UploadLockYear";
        GZT_MAP_SIGN_STATUS = HZconfig.getInstance().user.oaip + "/hrmanage/UserSign/GetStatusForApp?userId=%s&startTime=%s&endTime=%s";
        GZT_MAP_SIGN_LIST = HZconfig.getInstance().user.oaip + "/hrmanage/UserSign/GetListForApp?userId=%s&startTime=%s&endTime=%s";
        GROUP_BASE_URL = "/pmcwebapi/api/Group";

    }

    static {
        // The Date(int, int, int, int, int, int) constructor counts years from 1900 and months
        // from zero and uses the default time zone; each bound is the last second of its day.
        changeSkinStartDate = new Date(121,11,30,23,59,59);
        yuanDanEndDateDate = new Date(122,0,14,23,59,59);
        changeSkinEndDate = new Date(122,1,28,23,59,59);
    }
}
