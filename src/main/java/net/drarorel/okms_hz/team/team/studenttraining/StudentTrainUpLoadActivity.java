/*
 * Lets a student pick one local file, upload it, rename it, and attach it to a training task.
 * Tapping the upload image opens the picker. onDataSynEvent receives any ArrayList<FileItem>
 * posted on the default EventBus and uploads its first item as a multipart form. A successful
 * response is stored in uploadedFileBean and shown through mHandler. Confirm checks the title and
 * the stored upload, then posts a one-element JSON list built from the upload's fields, the task
 * id and the title. On success it posts a refresh event and closes the screen.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.task.LabFileBean;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentTrainUpLoadActivity extends MyBaseActivity implements ProgressRequestBody.UploadCallbacks {

    private ImageView uploadImg;
    private RelativeLayout uploadedRl;
    private TextView tipTv;
    /**
     * Sent to the picker as its "file" extra; nothing in this class adds to it, so the picker
     * always receives an empty list.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    private ImageView fileTypeImg, fileDeleteImg;
    private TextView fileTitleTv, nameTv, sureTv;
    private ImageView nameEditImg;
    /**
     * Server record of the last successful upload; null until one succeeds and again after the
     * delete icon is tapped, and confirm stops while it is null.
     */
    private LabFileBean uploadedFileBean;
    /**
     * While true the upload image ignores taps, so at most one file is shown at a time.
     */
    private boolean isUploaded;
    /**
     * Read from the "trainTaskId" extra; uploadTrainFile does nothing at all while it is null.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_train_upload);
        // Must run before the picker can return, since onDataSynEvent only receives events posted
        // while registered; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        baseHeader.setTitle("本地上传");
        uploadedRl = findViewById(R.id.student_study_uploaded_Rl);
        tipTv = findViewById(R.id.student_study_tip_tv);
        uploadImg = findViewById(R.id.train_upload_img);
        fileTypeImg = findViewById(R.id.student_study_upload_img);
        fileDeleteImg = findViewById(R.id.student_study_upload_delete);
        fileTitleTv = findViewById(R.id.student_study_upload_title);
        nameTv = findViewById(R.id.student_study_upload_name_tv);
        sureTv = findViewById(R.id.student_study_upload_sure);
        nameEditImg = findViewById(R.id.train_upload_name_arrow);
        taskId = getIntent().getStringExtra("trainTaskId");

        uploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUploaded) {
                    jumpAllFileActivity();
                }
            }
        });

        fileDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local state and views are reset; no request tells the server to drop
                // the uploaded file.
                uploadedRl.setVisibility(View.GONE);
                tipTv.setVisibility(View.VISIBLE);
                uploadedFileBean = null;
                isUploaded = false;
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        nameEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentTrainUpLoadActivity.this, StudentStudyEditCommonActivity.class);
                intent.putExtra("editType", 0);
                intent.putExtra("content", nameTv.getText().toString());
                // 10100 is the code onActivityResult matches; editType 0 with the current name
                // opens the editor prefilled.
                startActivityForResult(intent, 10100);
            }
        });
        isUploaded = false;
    }

    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        // Limits the picker to a single file, matching the single-file handling below.
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    /**
     * MAIN delivery keeps the dialog and upload setup on the UI thread. A null or empty list is
     * ignored, and any items after the first are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> fileItems) {
        if (fileItems != null) {
            if (fileItems != null && fileItems.size() > 0) {
                postDocFile(fileItems.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void postDocFile(FileItem fileItemBean) {
        String fileName = fileItemBean.getName();
        // Keeps the text before the first '=' without its extension, so "report=abc.pdf" and
        // "report.pdf" give "report".
        String realFileName = fileName.split("=")[0].replaceFirst("\\.[^.]*$", "");
        String path = fileItemBean.getPath();
        File file = new File(path);
        // The "filename" part joins the stripped name with this type string, so the extension sent
        // comes from OpenFileUtil rather than from the picked name.
        String fileType = OpenFileUtil.getFileTypeString(fileName);

        // Dismissed in the observer below on both success and failure.
        HZconfig.ShowColleagueProgressDialog(this);
        ProgressRequestBody fileRQ = new ProgressRequestBody(file, "multipart/form-data", this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
        builder.addFormDataPart("type", fileType);
        builder.addFormDataPart("filename", realFileName + fileType);

        try {
            // If adding this part throws, the exception is only printed and the form is still
            // built and sent without the file part.
            builder.addFormDataPart("file", "file" + fileType, fileRQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody multipartBody = builder.build();
        // The observer is bound to this activity as lifecycle owner, so a response arriving after
        // the screen is destroyed is not delivered.
        RetrofitUtils.getInstance().createClass(LYDapis.class).fileUploadLab(multipartBody).observe(this, new Observer<BaseBean<LabFileBean>>() {
            @Override
            public void onChanged(BaseBean<LabFileBean> labFileBeanBaseBean) {
                HZconfig.MissProgressDialog();
                if (labFileBeanBaseBean != null && labFileBeanBaseBean.isSuccess() && labFileBeanBaseBean.getContent() != null) {
                    // The server's name is replaced by the locally stripped name, which later
                    // fills both the title line and the editable name.
                    labFileBeanBaseBean.getContent().setFileName(realFileName);
                    isUploaded = true;
                    uploadedFileBean = labFileBeanBaseBean.getContent();
                    // The field must be set before this message, because handleMessage reads
                    // uploadedFileBean rather than a value carried in the message.
                    mHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(context, Util.getNetMsg(labFileBeanBaseBean, "上传资料失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Created without a Looper on the thread that builds the activity, so handleMessage runs on
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initUploadedFile(uploadedFileBean);
            }
        }
    };

    private void initUploadedFile(LabFileBean uploadedFileBean) {
        uploadedRl.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.GONE);
        fileTypeImg.setImageDrawable(getResources().getDrawable(FileIconUtils.selectSmallFileIcon(uploadedFileBean.getFormat())));
        // Name and format are joined with no separator added here.
        fileTitleTv.setText(uploadedFileBean.getFileName() + uploadedFileBean.getFormat());
        nameTv.setText(uploadedFileBean.getFileName());
        isUploaded = true;
    }

    private void confirm() {
        // Whitespace-only names count as empty, and this check runs before the upload check.
        if (nameTv.getText() == null || nameTv.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "文件名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uploadedFileBean == null) {
            Toast.makeText(this, "文件上传错误，请重新上传", Toast.LENGTH_SHORT).show();
            return;
        }
        uploadTrainFile();
    }

    private void uploadTrainFile() {
        // Returns before the dialog is shown, so a missing task id gives the user no feedback.
        if (taskId == null) {
            return;
        }
        HZconfig.ShowColleagueProgressDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("convertTaskId", uploadedFileBean.getConvertTaskId());
        map.put("fileCode", uploadedFileBean.getFileCode());
        map.put("format", uploadedFileBean.getFormat());
        // Always sends "1"; every other value comes from the stored upload or the name field.
        map.put("operationType", "1");
        map.put("taskId", taskId);
        map.put("title", nameTv.getText().toString().trim());
        map.put("fileSize", uploadedFileBean.getFileSize().toString());
        List<Map<String, Object>> postList = new ArrayList<>();
        // The body is a JSON array holding this one map, e.g. [{"convertTaskId":…,"taskId":…}].
        postList.add(map);
        String json = new Gson().toJson(postList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).createTrainingKnowledge(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                // On a null or unsuccessful response the dialog is dismissed and the screen stays
                // open without a message.
                if (stringBaseBean == null) return;
                if (stringBaseBean.isSuccess()) {
                    // Posted before finish() so the detail screen listening for
                    // REFRESH_STUDY_KNOWLEDGE reloads with the new item.
                    EventBus.getDefault().post(new HZeventBusObject(101011, StudentTrainingItemDetailActivity.REFRESH_STUDY_KNOWLEDGE));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the 10100 request with resultType 0 (also the default when the
        // extra is missing) updates the name.
        if (requestCode == 10100 && resultCode == RESULT_OK && data.getIntExtra("resultType", 0) == 0) {
            String resultName = data.getStringExtra("result");
            nameTv.setText(resultName);
        }
    }
}
