/*
 * Lets the user pick one file and uploads it as a document under the group id and parent id passed
 * in the intent. onCreate registers with EventBus and immediately opens the file picker with a
 * limit of one file. The picker's result arrives as an ArrayList<FileItem> event, and its first
 * item is sent as a multipart upload. A String event "AllFileActivityOnBackPressed" closes this
 * screen when the user backs out of the picker. On success it shows a toast, posts an event with
 * the parent id and finishes. On failure it stays open, and the upload area can reopen the picker.
 */
package net.drarorel.okms_hz.team.team.data;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.HMapis;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.update.dialog.view.NumberProgressBar;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectDataCreateActivity extends MyBaseActivity implements ProgressRequestBody.UploadCallbacks {
    public static final String PROJECT_DATA_EVENT_RESFRESH = "PROJECT_DATA_EVENT_RESFRESH";
    /**
     * Never filled in this class, so the picker opens with no preselected file.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    /**
     * Both ids become form fields of the upload: groupId is sent as resourceId, and parentId as
     * parentId.
     */
    public static void startActivity(Context context, String groupID, String parentId) {
        Intent intent = new Intent(context, ProjectDataCreateActivity.class);
        intent.putExtra("groupId", groupID);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHeader.setTitle("上传资料");
        setContentView(R.layout.layout_project_doc_create);

        // Read before EventBus registration, so an upload event cannot run before the ids are set.
        groupId = getIntent().getStringExtra("groupId");
        parentId = getIntent().getStringExtra("parentId");
        // Registration lasts until onDestroy, so picker results that arrive while this activity is
        // in the background are still delivered to the main thread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private String groupId;

    private Handler mHandler = new Handler();
    private String parentId;
    private void initView() {

        progressBar = findViewById(R.id.pb_post_file);

        // The picker opens as soon as the screen is created. The rl_upload area reopens it, for
        // example after a failed upload.
        jumpAllFileActivity();
        findViewById(R.id.rl_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAllFileActivity();
            }
        });

    }

    NumberProgressBar progressBar;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> fileItems) {
        // Only the first file is uploaded, which matches the limit of one set in
        // jumpAllFileActivity. An empty list is ignored.
        if (fileItems != null) {
            if (fileItems != null && fileItems.size() > 0) {
                postDocFile(fileItems.get(0));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataDisssEvent(String fileItems) {
        // Receives every String posted on the default EventBus, but only the picker's back-press
        // marker closes this screen.
        if (fileItems.equals("AllFileActivityOnBackPressed")) {
            finish();
        }
    }

    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        // max limits the picker to a single selection.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError() {
        Log.e("progress", "error");
    }

    @Override
    public void onProgressUpdate(int percentage) {
    }


    private void postDocFile(FileItem fileItems) {
        String fileName = fileItems.getName();
        // Keeps the part before the first "=" without its extension. For example, "report=1.pdf"
        // gives "report", and "a.pdf" gives "a"; the type is appended below.
        String docName = fileName.split("=")[0].replaceFirst("\\.[^.]*$", "");
        String filePath = fileItems.getPath();
        File file = new File(filePath);
        String type = OpenFileUtil.getFileTypeString(fileName);
        // If the type lookup gives null or an empty string, ".doc" is used. The fallback carries
        // its own dot because it is appended straight onto docName, so "report" plus ".doc" gives
        // "report.doc".
        if (type == null || TextUtils.isEmpty(type)) {
            type = ".doc";
        }

        // The observer dismisses this progress dialog for success and failure alike.
        HZconfig.ShowColleagueProgressDialog(this);
        // Wraps the file so that upload progress is reported to this activity's UploadCallbacks
        // methods.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "multipart/form-data", this);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        multipartBuilder.addFormDataPart("userId", HZconfig.getInstance().user.getUserId());
        multipartBuilder.addFormDataPart("resourceId", groupId);
        multipartBuilder.addFormDataPart("parentId", parentId);
        multipartBuilder.addFormDataPart("type", type);
        multipartBuilder.addFormDataPart("fileName", docName+type);
        try {
            // The part's filename is URL-encoded as UTF-8, while the fileName field above sends
            // the same name unencoded. In the encoded form a space becomes "+" and non-ASCII
            // characters become percent escapes.
            multipartBuilder.addFormDataPart("file", URLEncoder.encode(docName+type, "UTF-8"), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody body = multipartBuilder.build();
        // Observed with this activity as lifecycle owner, so the result is delivered only while
        // the activity is started.
        RetrofitUtils.getInstance().createClass(HMapis.class).fileUpload(body).observe(this, new Observer<BaseBean<Object>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Object> objectBaseBean) {
                HZconfig.MissProgressDialog();
                if (objectBaseBean.isSuccess()) {
                    Toast.makeText(context, Util.getNetMsg(objectBaseBean, "上传资料成功"), Toast.LENGTH_SHORT).show();
                    // Code 8002 carries parentId, so a listener for PROJECT_DATA_EVENT_RESFRESH
                    // can tell which parent received the file. The event is posted before this
                    // screen closes.
                    EventBus.getDefault().post(new HZeventBusObject(8002, PROJECT_DATA_EVENT_RESFRESH, parentId));
                    finish();
                } else {
                    Toast.makeText(context, Util.getNetMsg(objectBaseBean, "上传资料失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
