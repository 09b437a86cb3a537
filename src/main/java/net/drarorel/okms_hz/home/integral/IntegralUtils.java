package net.drarorel.okms_hz.home.integral;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.ZWJapis;

/**
 * Points activity helpers of the index screen. The activity list is cached per user under
 * "integral"+userId (read by the Mine and team tabs), "haveRequst"+userId and "showFirstDialog"
 * tell the index screen whether its join popup may show, and "isPublish"+userId holds whether the
 * user's personal home page is published.
 */
public class IntegralUtils {

    private static IntergralDialog firstDialog;

    /**
     * Loads the user's points activities. When the first one links to an https page, the first
     * dialog is shown, unless the user already takes part in the activity.
     *
     * @param context an Activity that is a LifecycleOwner
     * @param isJoined whether the user already takes part in the points activity
     */
    public static void getIntegralData(Context context, boolean isJoined) {
        String userId = HZconfig.getInstance().user.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page", 1);
        map.put("size", 100);
        map.put("userName", HZconfig.getInstance().user.getUserName());
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getIntegralTotalData(map)
                .observe((LifecycleOwner) context, baseBean -> {
                    if (baseBean == null || !baseBean.isSuccess()) return;
                    HZconfig.setPre("haveRequst" + userId, "true");
                    List<IntegralTotalModel> content = baseBean.getContent();
                    if (content == null || content.size() == 0) return;
                    HZconfig.setPre("integral" + userId, new Gson().toJson(content));
                    String jumpUrl = content.get(0).getJumpUrl();
                    if (jumpUrl != null && jumpUrl.contains("https")) {
                        HZconfig.setPre("showFirstDialog", "true");
                        if (!isJoined) {
                            showFistDialog((Activity) context);
                        }
                    } else {
                        HZconfig.setPre("showFirstDialog", "false");
                    }
                });
    }

    /**
     * Stores under "isPublish"+userId whether the current user's personal home page is published
     * ("true"/"false").
     */
    public static void getPersonIsPublish(Context context) {
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getIsUserPublish(userId)
                .observe((LifecycleOwner) context, baseBean -> {
                    if (baseBean == null || baseBean.getContent() == null) return;
                    HZconfig.setPre("isPublish" + userId, baseBean.getContent() + "");
                });
    }

    /**
     * Shows the first dialog (the cached first activity, with an https page) unless one is showing.
     */
    public static void showFistDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (firstDialog != null && firstDialog.isShowing()) return;
        String json = HZconfig.getPre("integral" + HZconfig.getInstance().user.getUserId(), "");
        List<IntegralTotalModel> list = new Gson().fromJson(json, new TypeToken<List<IntegralTotalModel>>() {
        }.getType());
        if (list == null || list.size() == 0) return;
        IntegralTotalModel first = list.get(0);
        if (first.getJumpUrl() == null || !first.getJumpUrl().contains("https")) return;
        firstDialog = new IntergralDialog(activity, first.getActivityType(), first, true, false);
        firstDialog.show();
    }
}
