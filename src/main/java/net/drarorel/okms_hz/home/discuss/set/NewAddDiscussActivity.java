/*
 * Creates a new discussion from a single picked file. On start it hides the header, registers on
 * the default EventBus, opens the file picker with a limit of one, and reads the group id from its
 * Intent. When the picker posts a list of FileItem on the bus, only the first item is uploaded as
 * a multipart request with the discussion fields as parameters. Upload progress returns through
 * the UploadCallbacks methods and drives the progress bar. A successful response shows a toast,
 * posts ChatEventBus(15) and finishes; the string event "dissNewDiscuss" also closes the screen.
 */
package net.drarorel.okms_hz.home.discuss.set;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.bean.AddNewDiscussBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.update.dialog.view.NumberProgressBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAddDiscussActivity extends MyBaseActivity implements ProgressRequestBody.UploadCallbacks{
    /**
     * Sent to the picker as its starting selection; nothing here ever adds to it, so it is always
     * empty.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_discuss);
        initView();

    }

    NumberProgressBar progressBar;
    private void initView() {
        baseHeader.setVisibility(View.GONE);
        progressBar=findViewById(R.id.pb_post_file);
        // Registration must happen before the picker opens, or its result event would arrive with
        // no subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The picker starts before groupId is read, but upload only begins once the bus event
        // comes back, by which time groupId is set.
        jumpActivity(AllFileActivity.class);
        groupId=getIntent().getStringExtra("groupId");

    }
    private String groupId;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> fileItems) {
        // Lists that are null or empty are ignored; only the first item is used, so extra items
        // are dropped.
        if (fileItems != null && fileItems != null && fileItems.size() > 0) {
            postDiscussFile(fileItems.get(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataDisssEvent(String event) {
        // The bus delivers every posted String here, and any value other than this one is ignored.
        if (event.equals("dissNewDiscuss")) {
            finish();
        }
    }

    private void postDiscussFile(FileItem item) {
        //显示进度框
        progressBar.setVisibility(View.VISIBLE);
        String currentBeginTime = TimeTools.getCurrentBeginTime();
        String currentEndTime = TimeTools.getCurrentEndTime();
        String name = item.getName();
        // The title is the file name up to the first "="; for example, "plan=v2.pdf" gives "plan",
        // and a name with no "=" is used whole.
        String title=name.split("=")[0];
        Map<String, Object> params = new HashMap<>();
        params.put("discussId","");
        params.put("title",title);
        params.put("beginTime",currentBeginTime);
        params.put("endTime",currentEndTime);
        params.put("sourceType",2);
        params.put("type",0);
        params.put("summay","");
        params.put("groupId",groupId);
        params.put("userId", HZconfig.getInstance().user.getUserId());
        String path = item.getPath();
        File mFile=new File(path);
        //构造上传请求体
        RequestBody req=new ProgressRequestBody(mFile,"multipart/form-data",this);
        File file = new File(path);
        RequestBody req_source = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String fileTypeString = OpenFileUtil.getFileTypeString(name);
        if (fileTypeString==null||TextUtils.isEmpty(fileTypeString)){
            // When no type string is found for the name, the part is labelled as a .doc file.
            fileTypeString=".doc";
        }
        Log.e("fileName",name+",,,,"+fileTypeString);
        // The uploaded part is always named "file" plus the extension, such as "file.pdf"; the
        // real name reaches the server only as the title.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file","file"+fileTypeString, req);
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .addNewDiscussData(params,multipartBody)
                .observe(this, new Observer<BaseBean<AddNewDiscussBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<AddNewDiscussBean> baseBean) {
                        if (baseBean.isSuccess()) {
                            Toast.makeText(context, "新建研讨成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ChatEventBus(15));
                            finish();
                        } else {
                            Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onProgressUpdate(int percentage) {
        progressBar.setProgress(percentage);
        progressBar.setMax(100);
        Log.e("progress",""+percentage);
    }

    @Override
    public void onError() {
        Log.e("progress","error");
    }

    @Override
    public void onFinish() {
        // Puts the bar at full when the upload body reports completion, whatever the last
        // percentage was.
        progressBar.setProgress(100);
    }

    private void jumpActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        intent.putExtra("isDiscussFile", true);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
