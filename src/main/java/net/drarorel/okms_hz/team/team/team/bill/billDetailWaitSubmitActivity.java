/*
 * Shows a bill that is waiting to be submitted, lets the user attach files, and then submits the
 * bill to a chosen handler. Files are picked in AllFileActivity and come back over EventBus to
 * onDataSynEvent. upLoadFile then posts the first file to the server's upload endpoint on a worker
 * thread and appends the result to both fileList, which is registered later, and billFileBeanList,
 * which the adapter shows. The submit button opens a dialog of team members with role 1 or 2.
 * Picking one first sends fileList through UploadBillsFiles if it is non-empty and chains
 * SubmitBill after that succeeds; otherwise it calls SubmitBill directly. The EventBus
 * registration made in onCreate is released in onDestroy.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.team.team.bill.adapter.billFileAdapter;
import net.drarorel.okms_hz.team.team.team.bill.model.SubmitBottomModel;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;
import net.drarorel.okms_hz.team.team.team.bill.model.billFileBean;
import net.drarorel.okms_hz.team.team.team.bill.model.billUpLoadFileBean;
import net.drarorel.okms_hz.utils.FileUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class billDetailWaitSubmitActivity extends MyBaseActivity {
    private TextView mTitleTv, mCreator, mCreatTime;
    private RecyclerView mFileRecycler;
    private TextView mSubmitTv;
    private billBean mBean;
    private billFileAdapter mFileAdapter;
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    private String instrumentInstructionsFileCode;
    private String instrumentInstructionsFileName;
    private List<billFileBean> billFileBeanList = new ArrayList<>();
    private ImageView mUpLoadFileImg;
    /**
     * Message code the upload thread sends to handler so that the list refresh runs on the main
     * thread.
     */
    private static final int UPDATE_FILES = 60004;
    /**
     * Candidates for the submit dialog, built once in initView from the cached team members.
     */
    private List<SubmitBottomModel> bottomList;
    /**
     * Kept in a field so that the UploadBillsFiles callback, which arrives later, submits to the
     * same person that was picked.
     */
    private SubmitBottomModel selectedModel;
    private boolean delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_waitsubmit);
        // Registering the same subscriber twice makes EventBus throw, hence the isRegistered
        // check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mBean = (billBean) getIntent().getSerializableExtra("billBean");
            delete = getIntent().getBooleanExtra("candelete",false);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("详情");
        mTitleTv = findViewById(R.id.bill_detail_waitsubmit_title_tv);
        mCreator = findViewById(R.id.bill_detail_waitsubmit_creator_tv);
        mCreatTime = findViewById(R.id.bill_detail_waitsubmit_creattime_tv);
        mFileRecycler = findViewById(R.id.bill_detail_waitsubmit_recycler);
        mUpLoadFileImg = findViewById(R.id.bill_detail_waitsubmit_upload_img);
        mSubmitTv = findViewById(R.id.bill_detail_waitsubmit_submit_tv);

        if (mBean == null) {
            mBean = new billBean();
        }
        // The adapter is built over this list, which upLoadFile and the delete listener later
        // change before calling notifyDataSetChanged.
        billFileBeanList = mBean.getFiles();
        mFileAdapter = new billFileAdapter(this, billFileBeanList,delete);
        mFileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mFileRecycler.setAdapter(mFileAdapter);

        if (mBean.getTitle() != null) {
            mTitleTv.setText(mBean.getTitle());
        }
        if (mBean.getCreateUserName() != null) {
            mCreator.setText(mBean.getCreateUserName());
        }
        if (mBean.getCreateTime() != null) {
            mCreatTime.setText(mBean.getCreateTime());
        }

        bottomList = new ArrayList<>();
        List<GroupMemebrBean> beans = HZconfig.getInstance().getTeamGroupMembers();
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                // Only members with role ID 1 or 2 are offered as handlers; each becomes an
                // unselected model holding the user ID and real name. A null member list leaves
                // the dialog empty.
                if (beans.get(i).getRoleTypeID() == 1 || beans.get(i).getRoleTypeID() == 2) {
                    SubmitBottomModel model = new SubmitBottomModel();
                    model.setChoosen(false);
                    model.setId(beans.get(i).getUserID());
                    model.setName(beans.get(i).getRealName());
                    bottomList.add(model);
                }
            }
        }


        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillSubmitBottomListDialog dialog = new BillSubmitBottomListDialog(billDetailWaitSubmitActivity.this, bottomList, new BillSubmitBottomListDialog.onItemViewClickListener() {
                    @Override
                    public void onItemViewClick(SubmitBottomModel model) {
                        if (model != null) {
                            selectedModel = model;
                            // Pending uploads are registered first, and SubmitBill is chained in
                            // UploadBillsFiles. With no uploads the bill is submitted at once, and
                            // a null bill id, user id or name silently skips the submit.
                            if (fileList.size() > 0) {
                                UploadBillsFiles();
                            } else {
                                if (mBean.getId() != null && model.getId() != null && model.getName() != null) {
                                    SubmitBill(mBean.getId(), model.getId(), model.getName());
                                }
                            }
                        }
                    }
                });
                dialog.show();
            }
        });
        mUpLoadFileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAllFileActivity();
            }
        });
        mFileAdapter.setDeleteListener(new billFileAdapter.deleteOnClickListener() {
            @Override
            public void onDeleteClick(billFileBean bean) {
                if (bean != null) {
                    // Removes every pending upload whose code and title both match the deleted
                    // file, then does the same on the displayed list. Iterator.remove avoids a
                    // ConcurrentModificationException while traversing.
                    Iterator it = fileList.iterator();
                    while (it.hasNext()) {
                        billUpLoadFileBean bill = (billUpLoadFileBean) it.next();
                        if (bill.getFileCode().equals(bean.getFileCode()) && bill.getTitle().equals(bean.getTitle())) {
                            it.remove();
                        }
                    }
                    Iterator itbill = billFileBeanList.iterator();
                    while (itbill.hasNext()) {
                        billFileBean bill = (billFileBean) itbill.next();
                        if (bill.getFileCode().equals(bean.getFileCode()) && bill.getTitle().equals(bean.getTitle())) {
                            itbill.remove();
                        }
                    }
                    mFileAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sends a JSON object with "id", "dealUserId" and "dealUserName" to commitBill. On success it
     * shows a toast, posts the "CREATE_BILL" event and closes; on failure the screen stays open.
     */
    private void SubmitBill(String id, String dealUserId, String dealUserName) {
        HZconfig.ShowColleagueProgressDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("dealUserId", dealUserId);
        map.put("dealUserName", dealUserName);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).commitBill(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.isSuccess()) {
                    Toast.makeText(billDetailWaitSubmitActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(12993, "CREATE_BILL"));
                    finish();
                }
            }
        });
    }

    /**
     * Receives the picker's selection; only the first item is uploaded, which matches the picker's
     * limit of one file, and a null or empty list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> event) {
        if (event != null) {
            if (event != null && event.size() > 0) {
                upLoadFile(event.get(0));
            }
        }
    }

    /**
     * 上传文件成功回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_FILES) {
                mFileAdapter.notifyDataSetChanged();
            }
        }
    };

    private void jumpAllFileActivity() {
        Intent intent = new Intent(this, AllFileActivity.class);
        // Limits the picker to one file, which matches onDataSynEvent reading only event.get(0).
        intent.putExtra("max", 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        // Started without a request code; the chosen files arrive through EventBus instead of
        // onActivityResult.
        startActivity(intent);
    }

    private void upLoadFile(FileItem file) {
        HZconfig.ShowColleagueProgressDialog(this);
        String name = file.getName();
        Log.d("upLoadFile", "upLoadFile: " + name);
        String FilePath = file.getPath();
        File file1 = new File(FilePath);
        // OkHttp's execute() blocks, and Android rejects network calls on the main thread, so the
        // upload runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The endpoint is built from the logged-in user's server address, and the user's
                // token goes in the "accesstoken" header.
                String addrUrl = HZconfig.getInstance().user.getServerIP() + "/lab/file/upload";
                try {
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    Log.d("upLoadFile", "upLoadFile: " + encodeString(name));
                    // The file name is URL-encoded so that non-ASCII names survive the multipart
                    // header; for example "a b.pdf" is sent as "a+b.pdf", and the returned
                    // fileName is decoded back below.
                    multipartBodyBuilder.addFormDataPart("file", encodeString(name), RequestBody.create(MediaType.parse("multipart/form-data"), file1));
                    MultipartBody multipartBody = multipartBodyBuilder.build();
                    Request request = new Request.Builder()
                            .header("accesstoken", HZconfig.getInstance().user.getToken())
                            .url(addrUrl)
                            .post(multipartBody)
                            .build();
                    Call call = new OkHttpClient().newCall(request);
                    // A failed status, an empty body or "success" false leaves both lists
                    // unchanged. Exceptions also show an error toast.
                    Response response = call.execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (null == response.body()) {
                                return;
                            }
                            String responseBodyString = response.body().string();
                            Log.e("解析前", responseBodyString);
                            JSONObject jsonObject = new JSONObject(responseBodyString);
                            // optBoolean yields false when "success" is missing, which counts as a
                            // failed upload.
                            if (jsonObject.optBoolean("success")) {
                                // getJSONObject throws when "content" is missing; the inner catch
                                // turns that into the error toast.
                                JSONObject file_object = jsonObject.getJSONObject("content");
                                if (file_object != null) {
                                    billUpLoadFileBean bill = new billUpLoadFileBean();
                                    bill.setFileCode(file_object.optString("fileCode"));
                                    bill.setTitle(URLDecoder.decode(file_object.optString("fileName"), "utf-8"));
                                    // The type is derived from the code the server returns, not
                                    // from the local file name.
                                    bill.setType(FileUtil.selectFileType(file_object.optString("fileCode")));
                                    // Links the uploaded file to this bill so that
                                    // UploadBillsFiles can register it.
                                    bill.setReimburseId(mBean.getId());
                                    fileList.add(bill);

                                    billFileBean billfileBean = new billFileBean();
                                    billfileBean.setFileCode(file_object.optString("fileCode"));
                                    billfileBean.setTitle(URLDecoder.decode(file_object.optString("fileName"), "utf-8"));
                                    billfileBean.setType(FileUtil.selectFileType(file_object.optString("fileCode")));
                                    billFileBeanList.add(billfileBean);

                                    instrumentInstructionsFileCode = file_object.optString("fileCode");
                                    instrumentInstructionsFileName = URLDecoder.decode(file_object.optString("fileName"), "utf-8");
                                    Log.d("upLoadFile", "instrumentInstructionsFileCode: " + instrumentInstructionsFileCode);
                                    Log.d("upLoadFile", "instrumentInstructionsFileName: " + instrumentInstructionsFileName);
                                    // This code runs on the worker thread, so the list refresh is
                                    // handed to handler rather than done here.
                                    Message message = new Message();
                                    message.what = UPDATE_FILES;
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(billDetailWaitSubmitActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is also dismissed here because an exception thrown before
                            // or during execute() skips the dismissal above.
                            HZconfig.MissProgressDialog();
                            Toast.makeText(billDetailWaitSubmitActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * URLEncoder.encode declares a checked exception, so callers must use it inside a try block,
     * as upLoadFile does.
     */
    private String encodeString(String content) throws Exception {
        String utf8Code = URLEncoder.encode(content, "utf-8");
        return utf8Code;
    }

    /**
     * Files uploaded in this session but not yet registered with the bill; UploadBillsFiles sends
     * them as a JSON array.
     */
    private List<billUpLoadFileBean> fileList = new ArrayList<>();

    /**
     * Sends the whole fileList to uploadBillFiles and, on success, chains SubmitBill with
     * selectedModel. On failure it stops and keeps fileList, so a later submit sends the same
     * files again.
     */
    private void UploadBillsFiles() {
        HZconfig.ShowColleagueProgressDialog(this);
        String json = new Gson().toJson(fileList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).uploadBillFiles(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.isSuccess()) {
                    if (selectedModel != null && mBean.getId() != null && selectedModel.getId() != null && selectedModel.getName() != null) {
                        SubmitBill(mBean.getId(), selectedModel.getId(), selectedModel.getName());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops file-selection events from reaching this activity after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
