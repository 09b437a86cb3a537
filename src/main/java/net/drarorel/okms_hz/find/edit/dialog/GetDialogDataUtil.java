/*
 * Requests the keep-reading options for a document and keeps them in one static list shared across
 * calls. The request is asynchronous, so getDialogData returns that list at once, still holding
 * whatever the last successful reply left. The observer later refills the same list in place.
 */
package net.drarorel.okms_hz.find.edit.dialog;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.edit.model.ContinueReadModel;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.RequestBody;

public class GetDialogDataUtil {

    /**
     * Shared by every call and every caller; it is cleared only when a reply succeeds.
     */
    private static List<ContinueReadModel> dialogModelList = new ArrayList<>();

    public static List<ContinueReadModel> getDialogData(Context mContext, String filename, String tablename, String dbcode,String fileSourceType,String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("filename", filename);
        map.put("tablename", tablename);
        map.put("dbcode", dbcode);
        map.put("fileSourceType",fileSourceType);
        map.put("taskId", "");
        map.put("from", "");
        map.put("appId","OKCS_PMC");
        map.put("filePrimaryKey",filename);
        map.put("thirdId","");
        map.put("sign","");
        map.put("title",title);
        // Needs a logged-in user in HZconfig, because the token is read here.
        map.put("accessToken", HZconfig.getInstance().user.getToken());

        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), json);
        // mContext must be a LifecycleOwner, or the cast throws; the observer follows that owner's
        // lifecycle.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getContinueReadData(body).observe((LifecycleOwner) mContext, baseBean -> {
            List<ContinueReadModel> list = baseBean.getContent();
            if (baseBean.isSuccess()&& list != null) {

                Iterator<ContinueReadModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ContinueReadModel model = iterator.next();
                    // Drops entries that lack a title or content, both of which the dialog rows
                    // display.
                    if (model.getTitle() ==null || model.getContent() ==null) {
                        iterator.remove();
                    }
                }



                // A failed reply or null content leaves the previous list untouched.
                dialogModelList.clear();
                dialogModelList.addAll(list);
            }
        });

        return dialogModelList;
    }
}
