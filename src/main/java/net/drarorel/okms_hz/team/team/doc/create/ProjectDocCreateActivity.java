/*
 * Lets the user pick one local file and turns it into a shared cooperative document tied to the
 * sourceId given at launch. The file picker opens on creation and returns its choice through
 * EventBus, and the first chosen file is uploaded as multipart. The returned file code goes to
 * addCooperation, with a side path that first asks the server for a format conversion and polls
 * its status every 500 ms. OkHttp results arrive off the main thread, so each one reaches the UI
 * through postToUi and the shared mHandler, which onDestroy clears and nulls so late replies are
 * dropped. A progress dialog is shown before the upload and dismissed by whichever outcome ends
 * the chain; on success a refresh event is posted and the screen closes, and backing out of the
 * picker also closes it.
 */
package net.drarorel.okms_hz.team.team.doc.create;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.utils.OkhttpUtil;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.update.dialog.view.NumberProgressBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the create-document flow and also serves as the progress listener for the upload body it
 * builds, receiving onProgressUpdate, onError and onFinish.
 */
public class ProjectDocCreateActivity extends MyBaseActivity implements ProgressRequestBody.UploadCallbacks {


    /**
     * Id read once from the launch intent in onCreate and sent unchanged as "sourceId" when the
     * cooperation record is created; it is null if the caller left the extra out.
     */
    private String sourceId;

    /**
     * Preferred way to open this screen, because onCreate reads the id back from the same
     * "sourceId" extra key; a different key here would leave sourceId null.
     */
    public static void startActivity(Context context, String sourceId) {
        Intent intent = new Intent(context, ProjectDocCreateActivity.class);
        intent.putExtra("sourceId", sourceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHeader.setTitle("新建协同文档");
        setContentView(R.layout.layout_project_doc_create);
        sourceId = getIntent().getStringExtra("sourceId");
        // Registration must come before initView, because initView opens the file picker at once
        // and its result and back-press signals arrive as EventBus events. Staying registered
        // until onDestroy keeps this activity listening while the picker covers it.
        EventBus.getDefault().register(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping queued messages stops any pending 500 ms status poll, and nulling the field
        // makes postToUi discard replies from requests still in flight, so no toast or dialog call
        // runs after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Upload progress bar, looked up in initView.
     */
    NumberProgressBar progressBar;
    private void initView() {
        progressBar = (NumberProgressBar) findViewById(R.id.pb_post_file);


        // The picker opens straight away so the user lands in file selection; tapping the
        // rl_upload row opens it again if they come back here.
        jumpAllFileActivity();

        findViewById(R.id.rl_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAllFileActivity();
            }
        });
    }

    /**
     * Handed to the picker under the "file" extra each time it is opened.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();

    /**
     * Receives the picker's selection on the main thread. Only element 0 is uploaded, so any
     * further files are ignored, and a null or empty list does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> fileItemList) {
        if (fileItemList != null) {
            if (fileItemList != null && fileItemList.size() > 0) {
                postDocFile(fileItemList.get(0));//上传选中的第一个文件
            }
        }
    }

    /**
     * A plain string event. When it equals "AllFileActivityOnBackPressed", the user left the
     * picker without choosing, so this screen closes instead of staying empty; any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataDisssEvent(String dissData) {
        if (dissData.equals("AllFileActivityOnBackPressed")) {
            finish();//文件选择界面返回时关闭当前界面
        }
    }

    /**
     * Uploads the chosen file and starts the creation chain. The progress dialog is shown only
     * after the type check passes, so an unsupported file gets a toast with no dialog to dismiss.
     */
    private void postDocFile(FileItem fileItem) {
        String name = fileItem.getName();
        String filePath = fileItem.getPath();
        File file = new File(filePath);
        //创建带上传进度回调的RequestBody
        ProgressRequestBody fileRQB = new ProgressRequestBody(file, "multipart/form-data", this);
        // The display name is the text before the first "="; for "plan=xyz.docx" that gives
        // "plan", and a name with no "=" is kept whole, extension included.
        String docName = name.split("=")[0];
        String docType;
        int projectType = -1;
        // Matching uses contains, so an extension is found anywhere in the name. Each longer
        // extension is tested before its prefix: "report.docx" also contains ".doc", and testing
        // ".doc" first would record the wrong type. projectType groups the formats: 5 for word
        // files, 4 for spreadsheets, 3 for slides, and 2 for mind maps and markdown.
        if (name.contains(".docx")) {
            docType = ".docx";
            projectType = 5;
        } else if (name.contains(".doc")) {
            docType = ".doc";
            projectType = 5;
        } else if (name.contains(".xlsx")) {
            docType = ".xlsx";
            projectType = 4;
        } else if (name.contains(".xls")) {
            docType = ".xls";
            projectType = 4;
        } else if (name.contains(".pptx")) {
            docType = ".pptx";
            projectType = 3;
        } else if (name.contains(".ppt")) {
            docType = ".ppt";
            projectType = 3;
        } else if (name.contains(".xmind")) {
            docType = ".xmind";
            projectType = 2;
        } else if (name.contains(".km")){
            docType = ".km";
            projectType = 2;
        } else if(name.contains(".md")){
            docType = ".md";
            projectType = 2;
        } else if(name.contains(".mmap")){
            docType = ".mmap";
            projectType = 2;
        } else {
            docType = null;
        }
        // -1 remains only when no branch matched, which is also the case where docType is null;
        // returning here stops "filenull" from being sent as the part's file name.
        if(projectType == -1){
            Toast.makeText(this,"暂不支持该文档!",Toast.LENGTH_SHORT).show();
            return;
        }
        //创建MultipartBody.Part，用于添加到参数中
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", "file" + docType, fileRQB);
        // Copied into an effectively final local so the anonymous Observer can read it.
        int finalProjectType = projectType;

        HZconfig.ShowColleagueProgressDialog(this);//进度条开始

        // The upload result is observed with this activity as owner, so onChanged runs on the main
        // thread and needs no postToUi, unlike the OkHttp callbacks below.
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .addNewFileCreation(fileBody)
                .observe(this,new Observer<BaseBean<String>>() {

                    @Override
                    public void onChanged(BaseBean<String> baseBean) {
                        // The content is the server's file code for the upload and is passed on as
                        // fileCode. A projectType of 1 converts the file first; every other value
                        // creates the document directly. sourceType is fixed at 2 on both paths.
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getContent() != null) {
                            if(finalProjectType != 1){
                                //直接创建协同文档
                                addCooperation(baseBean.getContent(), docName, finalProjectType, 2);
                            } else {
                                //先转换文件格式，再创建协同文档
                                convertFileTask(baseBean.getContent(), docName, finalProjectType, 2);
                            }

                        } else {
                            HZconfig.MissProgressDialog();//进度条结束
                            Toast.makeText(ProjectDocCreateActivity.this, Util.getNetMsg(baseBean, "上传共享文档失败"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Created with the activity, so it posts to the main looper. postToUi and the status poll
     * share it, and onDestroy sets it to null.
     */
    private Handler mHandler = new Handler();

    /**
     * Moves OkHttp results, which arrive on a background thread, onto the main thread. mHandler is
     * checked twice, once when posting and again when the runnable runs, because the activity may
     * be destroyed in between; in either case the runnable is silently dropped.
     */
    private void postToUi(final Runnable runnable) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        runnable.run();
                    }
                }
            });
        }
    }
    /**
     * @param fileCode 待转换文件的fileCode
     * @param docName 文档名称
     * @param sourceType 来源类型，调用方固定传2
     */
    private void convertFileTask(String fileCode, final String docName, final int finalProjectType, final int sourceType){
        // Asks the server to convert the uploaded file to ".xml". The reply's content is a
        // conversion task id used only for status polling, while the original fileCode is kept for
        // addCooperation.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("desFileType",".xml");
        bodyMap.put("fileCode",fileCode);
        Gson gson = new Gson();
        String json = gson.toJson(bodyMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        OkhttpUtil.getInstance()
                .getPostCall(requestBody,"/creation/fileOperation/convertFile")
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body on the callback thread; parsing also
                        // happens here, so only the UI work is posted.
                        String responseBody = response.body().string();
                        BaseBean<String> baseBean = null;
                        if (responseBody != null) {
                            Log.e("TAG",responseBody);
                            Type type = new TypeToken<BaseBean<String>>(){}.getType();
                            baseBean = gson.fromJson(responseBody,type);
                            if (baseBean != null && baseBean.isSuccess() && baseBean.getContent() != null) {
                                BaseBean<String> finalBaseBean = baseBean;
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFileConvertStatus(finalBaseBean.getContent(), fileCode, docName, finalProjectType, sourceType);
                                    }
                                });
                                // Returning skips the failure runnable below, so exactly one
                                // runnable is posted per response.
                                return;
                            }
                        }
                        // baseBean can still be null here if the body did not parse; it is passed
                        // as it is to Util.getNetMsg together with the default failure text.
                        final BaseBean<String> finalBaseBean = baseBean;
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, Util.getNetMsg(finalBaseBean, "上传共享文档失败"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /***
     *
     * @param convertTaskId file转换任务ID
     * @param fileCode 文档的fileCode
     * @param docName 文档名称
     * @param sourceType 来源类型，调用方固定传2
     */
    private void getFileConvertStatus(final String convertTaskId, final String fileCode, final String docName, final int finalProjectType, final int sourceType){
        final Gson gson = new Gson();
        // Each poll is a fresh GET for the same task id, and the fileCode, name and type are
        // carried through unchanged so the final addCooperation call gets the values from the
        // upload.
        String url = "/creation/fileOperation/getConvertStatus?convertTaskId=" + convertTaskId;
        OkhttpUtil.getInstance()
                .getGetCall(url)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseBody = response.body().string();
                        if(responseBody != null){
                            Type type = new TypeToken<BaseBean<Integer>>(){}.getType();
                            Log.e("TAG",responseBody);
                            final BaseBean<Integer> baseBean = gson.fromJson(responseBody,type);
                            // A failed or unparsable reply falls through to the generic failure
                            // toast below, the same as a network error.
                            if(baseBean != null && baseBean.isSuccess() && baseBean.getContent() != null){
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        if((baseBean.getContent() == 4)){//4:继续创建协同文档 0、2:稍后再次查询 其他:失败
                                            addCooperation(fileCode, docName, finalProjectType, sourceType);
                                        } else if(baseBean.getContent() == 0 || baseBean.getContent() == 2){
                                            // Clearing the handler first keeps at most one delayed
                                            // poll queued, so overlapping responses cannot start
                                            // parallel polling loops. Polling goes on until the
                                            // status changes, a request fails, or onDestroy clears
                                            // the handler.
                                            mHandler.removeCallbacksAndMessages(null);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getFileConvertStatus(convertTaskId, fileCode, docName, finalProjectType, sourceType);
                                                }
                                            },500);
                                        } else {
                                            HZconfig.MissProgressDialog();//进度条结束
                                            Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                return;
                            }
                        }
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     *
     * @param fileCode 文档的fileCode
     * @param docName 文档名称
     * @param finalProjectType 文档类型
     * @param sourceType 来源类型，调用方固定传2
     */
    private void addCooperation(String fileCode, final String docName, final int finalProjectType, int sourceType) {

        // chargeManId and currentUserId both take the logged-in user's id from HZconfig, so the
        // creator is also recorded as the person in charge; folderId is sent empty and
        // creationType is fixed at 1.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("chargeManId", HZconfig.getInstance().user.getUserId());
        bodyMap.put("creationType", 1);
        bodyMap.put("currentUserId", HZconfig.getInstance().user.getUserId());
        bodyMap.put("fileCode", fileCode);
        bodyMap.put("name", docName);
        bodyMap.put("folderId", "");
        bodyMap.put("projectType", finalProjectType);
        // Links the new document to the id passed to startActivity.
        bodyMap.put("sourceId", sourceId);
        bodyMap.put("sourceType", sourceType);
        Gson gson = new Gson();
        String json = gson.toJson(bodyMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.e("okhttp",json);
        OkhttpUtil.getInstance()
                .getPostCall(requestBody,"/creation/project/addCooperation")
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseBody = response.body().string();
                        if(responseBody != null){
                            Type type = new TypeToken<BaseBean<String>>(){}.getType();
                            Log.e("TAG",responseBody);
                            final BaseBean<String> baseBean = gson.fromJson(responseBody,type);
                            // Success requires both the success flag and non-null content;
                            // otherwise the generic failure toast below is shown without the
                            // server's message.
                            if(baseBean != null && baseBean.isSuccess() && baseBean.getContent() != null) {
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        HZconfig.MissProgressDialog();//进度条结束
                                        if (baseBean != null && baseBean.getContent() != null) {//上传成功
                                            Toast.makeText(ProjectDocCreateActivity.this, Util.getNetMsg(baseBean, "上传共享文档成功"), Toast.LENGTH_SHORT).show();
                                            // Posted before finish() so subscribers waiting for
                                            // code 8001 learn that a document was added.
                                            EventBus.getDefault().post(new HZeventBusObject(8001, "PROJECT_DOC_EVENT_RESFRESH"));
                                            finish();
                                        } else {
                                            Toast.makeText(ProjectDocCreateActivity.this, Util.getNetMsg(baseBean, "上传共享文档失败"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                return;
                            }
                        }
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                HZconfig.MissProgressDialog();//进度条结束
                                Toast.makeText(ProjectDocCreateActivity.this, "上传共享文档失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Opens the file picker with "max" set to 1 and the current list under "file". The choice
     * comes back through onDataSynEvent rather than onActivityResult.
     */
    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        int max = 1;
        intent.putExtra("max", max);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    /**
     * Upload callbacks from the ProgressRequestBody built in postDocFile with this activity as
     * listener; progress is not shown here and only errors are logged.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {
        Log.e("progress","error");
    }

    @Override
    public void onFinish() {
    }

}
