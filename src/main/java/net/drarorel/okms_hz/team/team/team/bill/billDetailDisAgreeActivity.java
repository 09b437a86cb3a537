/*
 * Shows a bill's details like the read-only screen, and when the current user created the bill it
 * adds two actions: resubmitting the bill to a chosen team member and attaching a new file.
 * Resubmitting opens BillSubmitBottomListDialog over the members whose role type is 1 or 2, then
 * sends the chosen id and name through commitBill. On success it posts an EventBus event and
 * closes. Attaching runs as a chain: AllFileActivity returns its selection over EventBus to
 * onDataSynEvent, upLoadFile sends the file as multipart on a worker thread, UploadBillsFiles
 * registers the resulting record, and getBillsFiles reloads the list. Deleting from the adapter
 * goes through DeleteBillsFiles and the same reload, and the EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class billDetailDisAgreeActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView mDealorTv;
    private TextView mDealTimeTv;
    private TextView mDealCommentTv;
    private TextView mTitleTv;
    private TextView mCreator;
    private TextView mCreatTime;
    private RecyclerView mFileRecycler;
    private TextView mSubmitTv;
    private billFileAdapter mFileAdapter;
    private boolean delete;//是否可删除文件
    /**
     * Passed to the file picker under the key file.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    /**
     * Rows shown by the file adapter; replaced by mBean.getFiles() in initView, and after that
     * changed only in place by getBillsFiles.
     */
    private List<billFileBean> billFileBeanList=new ArrayList<>();
    /**
     * Upload records waiting to be sent by UploadBillsFiles. They are added on the upload thread
     * and cleared only after the server accepts them, so records from a failed registration are
     * sent again together with the next upload.
     */
    private List<billUpLoadFileBean> fileList=new ArrayList<>();
    /**
     * Choices for the submit dialog, built once in initView from the cached team members.
     */
    private List<SubmitBottomModel> bottomList;
    private SubmitBottomModel selectedModel;
    private ImageView mFileUpLoad;
    private String instrumentInstructionsFileName;
    private String instrumentInstructionsFileCode;
    /**
     * The what code of the message the upload thread sends to handler so the file list is
     * refreshed on the main thread.
     */
    private static final int UPDATE_FILES=60004;
    private billBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_deal_disagree);
        // Registered before any file picker can be opened, so the selection posted back to
        // onDataSynEvent is received; the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(getIntent()!=null){
            mBean=(billBean) getIntent().getSerializableExtra("billBean");
            delete=getIntent().getBooleanExtra("candelete",false);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("详情");
        mDealorTv=findViewById(R.id.bill_detail_dealdisagree_dealor_name_tv);
        mDealTimeTv=findViewById(R.id.bill_detail_dealdisagree_deal_time_tv);
        mDealCommentTv=findViewById(R.id.bill_detail_dealdisagree_comment_tv);
        mTitleTv=findViewById(R.id.bill_detail_dealdisagree_title_tv);
        mCreator=findViewById(R.id.bill_detail_dealdisagree_creator_tv);
        mCreatTime=findViewById(R.id.bill_detail_dealdisagree_creattime_tv);
        mFileRecycler=findViewById(R.id.bill_detail_dealdisagree_recycler);
        mSubmitTv=findViewById(R.id.bill_detail_dealdisagree_submit_tv);
        mFileUpLoad=findViewById(R.id.bill_detail_dealdisagree_upload_img);
        if(mBean==null){
            mBean=new billBean();
        }
        billFileBeanList=mBean.getFiles();
        mFileAdapter=new billFileAdapter(this,billFileBeanList,delete);
        mFileRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mFileRecycler.setAdapter(mFileAdapter);

        if(mBean.getTitle()!=null){
            mTitleTv.setText(mBean.getTitle());
        }

        if(mBean.getCreateUserName()!=null){
            mCreator.setText(mBean.getCreateUserName());
        }
        if(mBean.getCreateTime()!=null){
            mCreatTime.setText(mBean.getCreateTime());
        }

        if(mBean.getDealUserName()!=null){
            mDealorTv.setText(mBean.getDealUserName());
        }
        if(mBean.getDealTime()!=null){
            mDealTimeTv.setText(mBean.getDealTime());
        }
        if(mBean.getDealContent()!=null){
            mDealCommentTv.setText(mBean.getDealContent());
        }

        // Only the user who created the bill sees the submit and upload actions; a null creator id
        // leaves both at their layout visibility.
        if(mBean.getCreateUserId()!=null){
            if(mBean.getCreateUserId().equals(HZconfig.getInstance().user.getUserId())){
                mSubmitTv.setVisibility(View.VISIBLE);
                mFileUpLoad.setVisibility(View.VISIBLE);
            }else {
                mSubmitTv.setVisibility(View.GONE);
                mFileUpLoad.setVisibility(View.GONE);
            }
        }

        bottomList=new ArrayList<>();
        // Only members with role type 1 or 2 become dialog choices, each starting unchosen; a null
        // member list leaves the dialog empty.
        List<GroupMemebrBean> mList = HZconfig.getInstance().getTeamGroupMembers();
        if(mList!=null){
            for(int i=0; i<mList.size();i++){
                if(mList.get(i).getRoleTypeID()==1||mList.get(i).getRoleTypeID()==2){
                    SubmitBottomModel bottomModel =new SubmitBottomModel();
                    bottomModel.setChoosen(false);
                    bottomModel.setId(mList.get(i).getUserID());
                    bottomModel.setName(mList.get(i).getRealName());
                    bottomList.add(bottomModel);
                }
            }
        }

        mFileAdapter.setDeleteListener(new billFileAdapter.deleteOnClickListener() {
            @Override
            public void onDeleteClick(billFileBean billFileBean) {
                // Collects the id of every listed file whose fileCode and title both match the
                // tapped one, so copies of the same file are deleted in one request; e.g. two rows
                // with the same code and title send both ids.
                if(billFileBean!=null){
                    List<String> list=new ArrayList<>();
                    for(billFileBean fileBean:billFileBeanList){
                        if(fileBean.getFileCode().equals(billFileBean.getFileCode())&&fileBean.getTitle().equals(billFileBean.getTitle())){
                            list.add(fileBean.getId());
                        }
                    }
                    DeleteBillsFiles(list);
                }
            }
        });


        mSubmitTv.setOnClickListener(this);
        mFileUpLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bill_detail_dealdisagree_submit_tv:
                BillSubmitBottomListDialog billSubmitBottomListDialog=new BillSubmitBottomListDialog(
                        this,
                        bottomList,
                        new BillSubmitBottomListDialog.onItemViewClickListener() {
                            @Override
                            public void onItemViewClick(SubmitBottomModel model) {
                                // A null model means confirm was tapped with nothing chosen, and
                                // it is ignored; the request is also skipped when the bill id, the
                                // chosen id or the chosen name is missing.
                                if(model!=null){
                                    selectedModel=model;
                                    if(mBean.getId()!=null&&model.getId()!=null&&model.getName()!=null){
                                        SubmitBill(mBean.getId(),model.getId(),model.getName());
                                    }
                                }
                            }
                        });
                billSubmitBottomListDialog.show();
                break;
            case R.id.bill_detail_dealdisagree_upload_img:
                jumpAllFileActivity();
                break;
        }
    }

    /**
     * Posts a JSON object with the keys id, dealUserId and dealUserName. The LiveData observer,
     * tied to this activity, dismisses the progress dialog, ignores a null result, and on success
     * shows a toast, posts an EventBus event and finishes.
     */
    private void SubmitBill(String id,String userId,String userName){
        HZconfig.ShowColleagueProgressDialog(this);
        Map<String,String> params=new HashMap<>();
        params.put("id",id);
        params.put("dealUserId",userId);
        params.put("dealUserName",userName);
        String body=new Gson().toJson(params);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                body);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                 .commitBill(requestBody)
                 .observe(this, new Observer<BaseBean<Boolean>>() {
                     @Override
                     public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if(booleanBaseBean==null){
                            return;
                        }
                        if(booleanBaseBean.isSuccess()){
                            Toast.makeText(billDetailDisAgreeActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            // Announces the change to any HZeventBusObject subscriber before this
                            // screen closes; the event carries 12993 and Update_bills.
                            EventBus.getDefault().post(new HZeventBusObject(12993,"Update_bills"));
                             finish();
                        }
                     }
                 });
    }

    /**
     * 选择文件之后的回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> arrayList) {
        // Delivered on the main thread; only the first selected file is uploaded, which matches
        // the picker limit of one.
        if (arrayList == null){return;}
        if (arrayList != null && arrayList.size() > 0) {
            upLoadFile(arrayList.get(0));
        }
    }

    /**
     * The picker is limited to one file through the max extra; its result arrives as an EventBus
     * post, not through onActivityResult.
     */
    private void jumpAllFileActivity() {
        Intent intent = new Intent(this,AllFileActivity.class);
        intent.putExtra("max",1);
        intent.putParcelableArrayListExtra("file",allFileItemList);
        startActivity(intent);
    }

    /**
     * The blocking OkHttp execute call runs on a new thread because Android forbids network calls
     * on the main thread; UI work from that thread is posted back through runOnUiThread or
     * handler.
     */
    private void upLoadFile(FileItem fileItem) {
        HZconfig.ShowColleagueProgressDialog(this);
        final String name = fileItem.getName();
        Log.d("upLoadFile", "upLoadFile: "+name);
        String path = fileItem.getPath();
        File file = new File(path);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The endpoint is built from the logged-in user's server address, and the request
                // carries that user's token in the accesstoken header.
                String url = HZconfig.getInstance().user.getServerIP()+"/lab/file/upload";
                try{
                    MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    Log.d("upLoadFile", "upLoadFile: "+encodeString(name));
                    // The file name is URL-encoded as UTF-8 for the form part, and the server's
                    // fileName is decoded the same way below, so the stored title matches the
                    // original name.
                    requestBody.addFormDataPart("file",encodeString(name),RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    RequestBody buildBody = requestBody.build();
                    Request requestPost = new Request.Builder()
                            .header("accesstoken",HZconfig.getInstance().user.getToken())
                            .url(url)
                            .post(buildBody)
                            .build();
                    Response response = new OkHttpClient().newCall(requestPost).execute();
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()){
                        try {
                            if (response.body() != null){
                                String string = response.body().string();
                                Log.e("解析前",string);
                                JSONObject jsonObject = new JSONObject(string);
                                // A record is produced only when the success flag is set and there
                                // is a content object; its type is derived from the fileCode, and
                                // reimburseId ties it to this bill.
                                if (jsonObject.optBoolean("success")){
                                    JSONObject content = jsonObject.getJSONObject("content");
                                    if (content != null){
                                        billUpLoadFileBean uploadBean=new billUpLoadFileBean();
                                        uploadBean.setFileCode(content.optString("fileCode"));
                                        uploadBean.setTitle( URLDecoder.decode(content.optString("fileName"),"utf-8"));
                                        uploadBean.setType(FileUtil.selectFileType(content.optString("fileCode")));
                                        uploadBean.setReimburseId(mBean.getId());
                                        fileList.add(uploadBean);
                                        // LiveData observers must be registered on the main thread
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UploadBillsFiles();
                                            }
                                        });
                                        // Refreshes the adapter on the main thread through
                                        // handler; the rows themselves change only later, when
                                        // getBillsFiles returns.
                                        Message message = new Message();
                                        message.what = UPDATE_FILES;
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(billDetailDisAgreeActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    // Reached whether or not the status was successful; a status outside the 2xx
                    // range shows no message.
                    response.close();
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HZconfig.MissProgressDialog();
                            Toast.makeText(billDetailDisAgreeActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Uses URLEncoder form encoding: spaces become plus signs, e.g. "a b.pdf" becomes "a+b.pdf",
     * and non-ASCII characters become percent-escaped UTF-8 bytes.
     */
    private String encodeString(String str) throws Exception {
        String name = URLEncoder.encode(str,"utf-8");
        return name;
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it binds to the main looper and its messages run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_FILES){
                mFileAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sends every pending record in fileList as one JSON array. On success the pending list is
     * cleared and the file list is reloaded from the server; otherwise an error toast is shown and
     * the records stay pending.
     */
    private void UploadBillsFiles() {
        HZconfig.ShowColleagueProgressDialog(this);
        String json=new Gson().toJson(fileList);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                                                   json);

        RetrofitUtils.getInstance().createClass(WHYapis.class)
                      .uploadBillFiles(requestBody)
                      .observe(this, new Observer<BaseBean<Boolean>>() {
                          @Override
                          public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                              HZconfig.MissProgressDialog();
                              if(booleanBaseBean==null){
                                  return;
                              }
                              if(booleanBaseBean.isSuccess()){
                                  fileList.clear();
                                  getBillsFiles(mBean.getId());
                              }else {
                                  Toast.makeText(billDetailDisAgreeActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
                              }
                          }
                      });
    }


    /**
     * Sends the ids as a JSON array of strings and reloads the list on success; a failure only
     * dismisses the progress dialog.
     */
    private void DeleteBillsFiles(List<String> ids) {
        HZconfig.ShowColleagueProgressDialog(this);
        String json=new Gson().toJson(ids);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                json);

        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .deleteBillFiles(requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        if(booleanBaseBean==null){
                            return;
                        }
                        if(booleanBaseBean.isSuccess()){
                            getBillsFiles(mBean.getId());
                        }
                    }
                });
    }

    /**
     * Fetches the bill's files with the fixed arguments 1 and 30, then replaces the contents of
     * billFileBeanList in place instead of assigning a new list, so the reference given to the
     * adapter in initView shows the result.
     */
    private void getBillsFiles(String id){
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                     .getBillFiles(id,1,30)
                     .observe(this, new Observer<BaseBean<List<billFileBean>>>() {
                         @Override
                         public void onChanged(BaseBean<List<billFileBean>> billFileBeanBaseBean) {
                             HZconfig.MissProgressDialog();
                                if(billFileBeanBaseBean==null){
                                    return;
                                }
                             // A non-empty result replaces the rows, an empty one clears them, and
                             // null content leaves the current rows unchanged.
                             if(billFileBeanBaseBean.getContent()!=null&&billFileBeanBaseBean.getContent().size()>0){
                                 billFileBeanList.clear();
                                 billFileBeanList.addAll(billFileBeanBaseBean.getContent());
                                 mFileAdapter.notifyDataSetChanged();
                             }else  if(billFileBeanBaseBean.getContent()!=null&&billFileBeanBaseBean.getContent().size()==0){
                                 billFileBeanList.clear();
                                 mFileAdapter.notifyDataSetChanged();
                             }
                         }
                     });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering file selections to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
