/*
 * Static helpers that launch a document viewer activity with a Bundle of extras. Both openDocument
 * overloads first ask the server to make the locally chosen team the user's current team. They
 * then pick the viewer by file type: any type containing "xml" goes to FindDocumentWebActivity,
 * and every other type goes to PdfReaderActivity. openPdfActivity always opens PdfReaderActivity
 * and makes no team call.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.edit.PdfReaderActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

/**
 * Holds no state, and every method builds a fresh Intent. The caller's Context starts the activity
 * and, in the openDocument overloads, also observes the team request.
 */
public class OPenDocumentUtil {
    /**
     * 打开文档
     */
    public static void openDocument(Context context,String title,String detailurl,String fileType,
                                    String filename,String dbcode,String fileSourceType,boolean isShare,
                                    String shareTitle,String shareText,String noticeId,String groupId,String tablename){
        //设置当前团队
        setCurrentTeam(context);
        Intent intent = new Intent();
        // fileType must be non-null. contains() is a substring test, so "xml" or any type name
        // containing it routes to the web viewer, while for example "pdf" or "docx" routes to
        // PdfReaderActivity.
        if(fileType.contains("xml")){
            intent.setClass(context,FindDocumentWebActivity.class);
        }else{
            intent.setClass(context,PdfReaderActivity.class);
        }
        // These keys are the contract with the two viewer activities, so renaming one here breaks
        // the receiver's lookup. Note that detailurl is stored under "url".
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",detailurl);
        bundle.putString("fileType",fileType);
        bundle.putString("filename",filename);
        bundle.putString("dbcode",dbcode);
        bundle.putString("fileSourceType",fileSourceType);
        bundle.putBoolean("isShare",isShare);
        bundle.putString("shareTitle",shareTitle);
        bundle.putString("shareText",shareText);
        bundle.putString("noticeId",noticeId);
        bundle.putString("groupId",groupId);
        bundle.putString("tablename",tablename);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Uses the same routing and extras as the overload above, plus the int extra "isPack". The
     * first overload puts no "isPack" key at all, so the receiver falls back to its own default
     * for it.
     */
    public static void openDocument(Context context,String title,String detailurl,String fileType,
                                    String filename,String dbcode,String fileSourceType,boolean isShare,
                                    String shareTitle,String shareText,String noticeId,String groupId,String tablename,
                                    int isPack){
        setCurrentTeam(context);
        Intent intent = new Intent();
        if(fileType.contains("xml")){
            intent.setClass(context,FindDocumentWebActivity.class);
        }else{
            intent.setClass(context,PdfReaderActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",detailurl);
        bundle.putString("fileType",fileType);
        bundle.putString("filename",filename);
        bundle.putString("dbcode",dbcode);
        bundle.putString("fileSourceType",fileSourceType);
        bundle.putBoolean("isShare",isShare);
        bundle.putString("shareTitle",shareTitle);
        bundle.putString("shareText",shareText);
        bundle.putString("noticeId",noticeId);
        bundle.putString("groupId",groupId);
        bundle.putString("tablename",tablename);
        bundle.putInt("isPack",isPack);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens PdfReaderActivity directly, with no xml check and no setCurrentTeam call, and adds the
     * boolean extra "notNeedFileLoad".
     */
    public static void openPdfActivity(Context context,String title,String detailurl,String fileType,
                                       String filename,String dbcode,String fileSourceType,boolean isShare,
                                       String shareTitle,String shareText,String noticeId,String groupId,
                                       String tablename, boolean notNeedFileLoad){
        Intent intent = new Intent();
        intent.setClass(context,PdfReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",detailurl);
        bundle.putString("fileType",fileType);
        // Rewrites a Word file name to its PDF name, e.g. "plan.docx" becomes "plan.pdf"; other
        // names pass through unchanged. filename must be non-null.
        bundle.putString("filename",filename.replace(".docx",".pdf"));
        bundle.putString("dbcode",dbcode);
        bundle.putString("fileSourceType","3");
        bundle.putBoolean("isShare",isShare);
        bundle.putString("shareTitle",shareTitle);
        bundle.putString("shareText",shareText);
        bundle.putString("noticeId",noticeId);
        bundle.putString("groupId",groupId);
        bundle.putString("tablename",tablename);
        bundle.putBoolean("notNeedFileLoad",notNeedFileLoad);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 设置当前团队
    private static void setCurrentTeam(Context context) {
        // Returns early when no team has been chosen or the chosen team has no ID. The document
        // still opens in that case, just without the team request.
        MyGroupsBean teamGroupChoose = HZconfig.getInstance().getTeamGroupChoose();
        if (teamGroupChoose == null) {
            return;
        }
        String groupId = teamGroupChoose.getID();
        if (groupId == null) {
            return;
        }
        // The context is cast to LifecycleOwner to observe the response, so callers must pass a
        // context that implements it or the cast throws ClassCastException. The response is
        // ignored, and the caller's startActivity runs as soon as this returns, without waiting
        // for the request.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getCurrentTeam(HZconfig.getInstance().user.getUserId(), groupId)
                .observe((LifecycleOwner) context, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> baseBean) {

                    }
                });
    }
}
