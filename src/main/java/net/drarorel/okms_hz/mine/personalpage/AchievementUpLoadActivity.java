/*
 * Collects journal-achievement details in a form, uploads one attached file, then submits the
 * details with that file's server code. Launching extras set the title, the upload type, the team
 * id and, for editing, an AchievementModel whose values prefill the form and stand in for the
 * file. A file chosen in the file chooser arrives as an EventBus list. upLoadFile posts it on a
 * worker thread and reports through the Handler: 0 shows the file row, 1 advances progress, 2
 * finishes and sets the title. The server's fileCode, format and convertTaskId are kept in fields,
 * and UploadCheck requires fileCode and format. UploadCheck then validates the visible text and
 * sends either the personal JSON array or, when uploadType is 2, the lab bean list.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;
import com.study.fileselectlibrary.utils.PermissionCheckUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.personalpage.achievements.AddTeamLabAcievementBean;
import net.drarorel.okms_hz.mine.personalpage.achievements.ProgressRequestBody;
import net.drarorel.okms_hz.mine.personalpage.achievements.UploadBottomDialog;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementModel;
import net.drarorel.okms_hz.mine.personalpage.model.UploadBottomDialogItem;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.widgets.CircularProgressView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaaksi.pickerview.picker.TimePicker;
import org.json.JSONObject;

/**
 * 上传个人成果界面
 */

public class AchievementUpLoadActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * The form's values live only in these TextViews' text: initDate and onActivityResult write
     * them, and UploadCheck reads them back when submitting.
     */
    private TextView typeTv, literatureTypeTv, literatureNameTv, timeTv, creatorTv, creatorCompanyTv, titleTv, pageTv, stageTv, languageTv, keywordTv, abstractTv, sureTv, fileNameTv;
    /**
     * These images act as the buttons for the file chooser and the picker dialogs; the type,
     * literature type, time and language TextViews themselves get no click listener.
     */
    private ImageView uploadImg, typeImg, literatureTypeImg, timeImg, languageImg, fileTypeImg;
    /**
     * Row showing the attached file's icon, name and progress; it is hidden until a file is picked
     * or an existing model is being edited.
     */
    private RelativeLayout uploadRl;
    private CircularProgressView progressBar;
    /**
     * Option lists for the bottom dialogs; their selected flags are changed in place and later
     * read back, so they carry selection state between dialog openings.
     */
    private List<UploadBottomDialogItem> typeList;
    /**
     * Item ids here, not names or positions, are what UploadCheck joins into periodicalType;
     * initDate, though, selects entries by position 0 to 3.
     */
    private List<UploadBottomDialogItem> literatureTypeList;
    private List<UploadBottomDialogItem> languageList;
    /**
     * Replaced with a new dialog each time initBottomListDialog runs.
     */
    private UploadBottomDialog bottomDialog;
    private String title;
    private String mFileName;
    /**
     * Server file code and format; both must be non-empty before UploadCheck submits. They are
     * written on the upload worker thread and read on the main thread.
     */
    private String mFileCode;
    private String mFormat;
    /**
     * Set only from the upload response and sent only on the team path.
     */
    private String mConvertTaskId;
    /**
     * One request code shared by every text-edit screen; the returned "extitle" label, not the
     * code, decides which field is updated.
     */
    private static int EditRequest = 13001;
    /**
     * Handed to the file chooser as the "file" extra.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    /**
     * Id of the current achievement type; starts at 0 to match the only typeList entry, which is
     * created already selected.
     */
    private int nowType = 0;

    /**
     * 2 selects the lab upload endpoint and uploadTeamContinue; any other value, including the
     * default 0 when the extra is absent, uses the jpmc endpoint and uploadContinue.
     */
    private int uploadType;
    public static final String UPLOAD_TYPE = "UPLOAD_TYPE";
    private String mTeamId;

    /**
     * Starts the screen without a "model" extra, so it always opens in new-upload mode, with the
     * fixed title "本地上传".
     */
    public static void startActivity(Context mContext, int uploadType, String teamId) {
        Intent intent = new Intent(mContext, AchievementUpLoadActivity.class);
        intent.putExtra(UPLOAD_TYPE, uploadType);
        intent.putExtra("mTeamId", teamId);
        intent.putExtra("title", "本地上传");
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_upload);
        // Registration is guarded so the same subscriber is not registered twice; onDestroy undoes
        // it under the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A "model" extra switches the screen into edit mode, and initDate checks it; missing
        // extras leave title, mTeamId and the model null and uploadType 0.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            achievementModel = (AchievementModel) getIntent().getSerializableExtra("model");
            uploadType = getIntent().getIntExtra(UPLOAD_TYPE, 0);
            mTeamId = getIntent().getStringExtra("mTeamId");
        }
        // initView must run before anything touches the views, and it ends by calling initDate,
        // which depends on the lists built here.
        initView();
    }

    private void initView() {
        baseHeader.setTitle(title);

        uploadImg = findViewById(R.id.achi_upload_file_img);
        typeImg = findViewById(R.id.achi_upload_type_img);
        literatureTypeImg = findViewById(R.id.achi_literature_type_img);
        timeImg = findViewById(R.id.achi_time_img);
        languageImg = findViewById(R.id.achi_language_type_img);

        typeTv = findViewById(R.id.achi_upload_typeTv);
        literatureTypeTv = findViewById(R.id.achi_literature_typeTv);
        titleTv = findViewById(R.id.achi_titleTv);
        creatorTv = findViewById(R.id.achi_creatorTv);
        creatorCompanyTv = findViewById(R.id.achi_creator_companyTv);
        literatureNameTv = findViewById(R.id.achi_literature_nameTv);
        timeTv = findViewById(R.id.achi_timeTv);
        stageTv = findViewById(R.id.achi_stageTv);
        pageTv = findViewById(R.id.achi_pageTv);
        languageTv = findViewById(R.id.achi_language_typeTv);
        keywordTv = findViewById(R.id.achi_keywordTv);
        abstractTv = findViewById(R.id.achi_abstractTv);

        uploadRl = findViewById(R.id.achi_upload_file_Rl);
        fileTypeImg = findViewById(R.id.achi_upload_file_type_img);
        fileNameTv = findViewById(R.id.achi_upload_file_name);
        progressBar = findViewById(R.id.achi_upload_file_progress);
        sureTv = findViewById(R.id.personal_upload_achievement_sureTv);
        // Only one achievement type exists here, id 0, preselected; initDate writes the same name
        // into typeTv so the type check in UploadCheck passes.
        typeList = new ArrayList<>();
        typeList.add(new UploadBottomDialogItem(0, "期刊", true));
        // Ids 1, 2, 3 and 0 in that order; initDate relies on this order when it selects entries
        // by index for the digits in the model's periodicalType.
        literatureTypeList = new ArrayList<>();
        literatureTypeList.add(new UploadBottomDialogItem(1, "SCI收录刊", false));
        literatureTypeList.add(new UploadBottomDialogItem(2, "EI收录刊", false));
        literatureTypeList.add(new UploadBottomDialogItem(3, "核心期刊", false));
        literatureTypeList.add(new UploadBottomDialogItem(0, "其他", false));
        // UploadCheck derives the language number from the displayed text rather than these ids,
        // so the names must stay "中文" and "英文".
        languageList = new ArrayList<>();
        languageList.add(new UploadBottomDialogItem(0, "中文", false));
        languageList.add(new UploadBottomDialogItem(1, "英文", false));
        // Registering a click listener makes a view clickable, so initDate's setClickable(false)
        // on uploadImg must come after this call to take effect.
        uploadImg.setOnClickListener(this);
        typeImg.setOnClickListener(this);
        literatureTypeImg.setOnClickListener(this);
        languageImg.setOnClickListener(this);
        timeImg.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        creatorTv.setOnClickListener(this);
        creatorCompanyTv.setOnClickListener(this);
        literatureNameTv.setOnClickListener(this);
        stageTv.setOnClickListener(this);
        pageTv.setOnClickListener(this);
        keywordTv.setOnClickListener(this);
        abstractTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        initDate();
    }

    /**
     * Prefills the form from achievementModel in edit mode; otherwise it only installs the
     * long-press removal on the file row.
     */
    private void initDate() {
        // The type text is always set, because the type list has a single entry.
        typeTv.setText("期刊");
        if (achievementModel != null) {
            if (!TextUtils.isEmpty(achievementModel.getTitle())) {
                titleTv.setText(achievementModel.getTitle());
            }
            if (!TextUtils.isEmpty(achievementModel.getCreator())) {
                creatorTv.setText(achievementModel.getCreator());
            }if (!TextUtils.isEmpty(achievementModel.getCreatorCompany())) {
                creatorCompanyTv.setText(achievementModel.getCreatorCompany());
            }
            if (!TextUtils.isEmpty(achievementModel.getPublishTime())) {
                timeTv.setText(achievementModel.getPublishTime());
            }
            if (!TextUtils.isEmpty(achievementModel.getPeriodicalName())) {
                literatureNameTv.setText(achievementModel.getPeriodicalName());
            }
            if (!TextUtils.isEmpty(achievementModel.getPeriodicalStage())) {
                stageTv.setText(achievementModel.getPeriodicalStage());
            }
            if (!TextUtils.isEmpty(achievementModel.getPeriodicalPage())) {
                pageTv.setText(achievementModel.getPeriodicalPage());
            }
            // Only language values 0 and 1 are shown and preselected; any other value leaves the
            // text empty, so UploadCheck asks for a language.
            if (achievementModel.getLanguage() == 0) {
                languageList.get(0).setSelected(true);
                languageTv.setText("中文");
            } else if (achievementModel.getLanguage() == 1) {
                languageList.get(1).setSelected(true);
                languageTv.setText("英文");
            }
            if (!TextUtils.isEmpty(achievementModel.getKeyWord())) {
                keywordTv.setText(achievementModel.getKeyWord());
            }
            if (!TextUtils.isEmpty(achievementModel.getSummary())) {
                abstractTv.setText(achievementModel.getSummary());
            }
            // Each digit is matched with contains, and the matching entries are marked selected so
            // resubmitting keeps them; for "1,3," SCI收录刊 and 核心期刊 are selected and the text
            // becomes "SCI收录刊 核心期刊 ".
            if (!TextUtils.isEmpty(achievementModel.getPeriodicalType())) {
                StringBuilder stringBuilder = new StringBuilder();
                if (achievementModel.getPeriodicalType().contains("1")){
                    literatureTypeList.get(0).setSelected(true);
                    stringBuilder.append("SCI收录刊 ");
                }
                if (achievementModel.getPeriodicalType().contains("2")){
                    literatureTypeList.get(1).setSelected(true);
                    stringBuilder.append("EI收录刊 ");
                }
                if (achievementModel.getPeriodicalType().contains("3")){
                    literatureTypeList.get(2).setSelected(true);
                    stringBuilder.append("核心期刊 ");
                }
                if (achievementModel.getPeriodicalType().contains("0")){
                    literatureTypeList.get(3).setSelected(true);
                    stringBuilder.append("其他 ");
                }
                literatureTypeTv.setText(stringBuilder.toString());
            }
            // In edit mode the existing file counts as already uploaded: code and format come from
            // the model, progress shows 100, and the chooser button is disabled.
            mFileCode = achievementModel.getFileCode();
            mFormat = achievementModel.getFormat();
            uploadRl.setVisibility(View.VISIBLE);
            progressBar.setProgress(100);
            fileTypeImg.setImageResource(FileIconUtils.selectFileIcon(achievementModel.getFormat()));
            // The row shows the achievement title in place of a file name, since the model
            // supplies no file name here.
            fileNameTv.setText(achievementModel.getTitle());
            uploadImg.setClickable(false);
        } else {
            // New uploads only: a long press on the file row offers removal.
            uploadRl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DefaultDeleteDialog dialog = new DefaultDeleteDialog(AchievementUpLoadActivity.this);
                    dialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // Clearing both values makes UploadCheck reject the form with "请上传文件"
                            // until another file is uploaded.
                            mFileCode = "";
                            mFormat = "";
                            uploadRl.setVisibility(View.GONE);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.achi_upload_file_img:
                // The chooser opens only when the permission check returns 0; request code 100 is
                // passed to the check.
                if (PermissionCheckUtils.checkActivityPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, null) == 0) {
                    Intent intent = new Intent(this, AllFileActivity.class);
                    // Limits the chooser with "max" 1; onDataSynEvent also uses only the first
                    // returned item.
                    intent.putExtra("max", 1);
                    intent.putParcelableArrayListExtra("file", allFileItemList);
                    startActivity(intent);
                }
                break;
            case R.id.achi_upload_type_img:
                // The second argument tells the dialog callback which TextView to update: 0 type,
                // 1 literature type, 2 language.
                initBottomListDialog(typeList, 0);
                break;
            case R.id.achi_literature_type_img:
                initBottomListDialog(literatureTypeList, 1);
                break;
            case R.id.achi_language_type_img:
                initBottomListDialog(languageList, 2);
                break;
            case R.id.achi_time_img:
                TimePicker picker = new TimePicker.Builder(AchievementUpLoadActivity.this, 7,
                    new TimePicker.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(TimePicker picker, Date date) {
                            Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());
                            // The picker gives milliseconds while the division shows TimeTools
                            // takes seconds, so the value is divided by 1000 before formatting as
                            // yyyy/MM/dd, which is the text later sent as publishTime.
                            String time = TimeTools.TimeStamp2Date(date.getTime()/1000,"yyyy/MM/dd");
                            timeTv.setText(time);
                        }
                    }).create();
                picker.show();
                break;
            case R.id.achi_titleTv:
                // Each text field opens the same edit screen with its current text and a label;
                // the label comes back as "extitle" and must match a case in onActivityResult or
                // the edit is dropped.
                Intent intent = new Intent(this, PersonalBriefEditActivity.class);
                intent.putExtra("brief", titleTv.getText().toString());
                intent.putExtra("title", "题名");
                startActivityForResult(intent, EditRequest);
                break;
            case R.id.achi_creatorTv:
                Intent intent1 = new Intent(this, PersonalBriefEditActivity.class);
                intent1.putExtra("brief", creatorTv.getText().toString());
                intent1.putExtra("title", "作者");
                startActivityForResult(intent1, EditRequest);
                break;
            case R.id.achi_creator_companyTv:
                Intent intent2 = new Intent(this, PersonalBriefEditActivity.class);
                intent2.putExtra("brief", creatorCompanyTv.getText().toString());
                intent2.putExtra("title", "作者单位");
                startActivityForResult(intent2, EditRequest);
                break;
            case R.id.achi_literature_nameTv:
                Intent intent3 = new Intent(this, PersonalBriefEditActivity.class);
                intent3.putExtra("brief", literatureNameTv.getText().toString());
                intent3.putExtra("title", "刊名");
                startActivityForResult(intent3, EditRequest);
                break;
            case R.id.achi_pageTv:
                Intent intent4 = new Intent(this, PersonalBriefEditActivity.class);
                intent4.putExtra("brief", pageTv.getText().toString());
                intent4.putExtra("title", "页码");
                startActivityForResult(intent4, EditRequest);
                break;
            case R.id.achi_stageTv:
                Intent intent5 = new Intent(this, PersonalBriefEditActivity.class);
                intent5.putExtra("brief", stageTv.getText().toString());
                intent5.putExtra("title", "期");
                startActivityForResult(intent5, EditRequest);
                break;
            case R.id.achi_keywordTv:
                Intent intent6 = new Intent(this, PersonalBriefEditActivity.class);
                intent6.putExtra("brief", keywordTv.getText().toString());
                intent6.putExtra("title", "关键词");
                startActivityForResult(intent6, EditRequest);
                break;
            case R.id.achi_abstractTv:
                Intent intent7 = new Intent(this, PersonalBriefEditActivity.class);
                intent7.putExtra("brief", abstractTv.getText().toString());
                intent7.putExtra("title", "摘要");
                startActivityForResult(intent7, EditRequest);
                break;
            case R.id.personal_upload_achievement_sureTv:
                // Submission runs only through UploadCheck, which validates before any request is
                // sent.
                UploadCheck();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread; an empty or null list is ignored, otherwise the row is shown via
     * message 0 before the upload thread starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> allFileItemList) {
        if (allFileItemList != null) {
            if (allFileItemList != null && allFileItemList.size() > 0) {
                FileItem fileItem = allFileItemList.get(0);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = fileItem.getName();
                handler.sendMessage(msg);
                // upLoadFile starts its own thread, so this handler returns at once.
                upLoadFile(fileItem);
            }
        }
    }

    /**
     * Posts the file as a multipart form on a new thread using a blocking OkHttp call, sends
     * progress as message 1 and, on a successful JSON reply, stores the file fields and sends
     * message 2.
     */
    private void upLoadFile(FileItem fileItem) {
        String name = fileItem.getName();
        Log.d("upLoadFile", "upLoadFile: " + name);
        String url_upLoad = fileItem.getPath();
        File file = new File(url_upLoad);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The endpoint depends on uploadType: "/lab/file/upload" for 2,
                // "/jpmc/file/upload" otherwise, both under the user's server address.
                String url = HZconfig.getInstance().user.getServerIP() + "/jpmc/file/upload";
                if (uploadType == 2) {
                    url = HZconfig.getInstance().user.getServerIP() + "/lab/file/upload";
                    Log.e("uploadTypeurl", url);
                }
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    // The file name is URL-encoded in UTF-8 before it becomes the form part's file
                    // name; the name in the reply is decoded back with decodeString.
                    builder.addFormDataPart("file", encodeString(name)
                            ,new ProgressRequestBody(RequestBody.create(MediaType.parse("multipart/form-data"), file), new ProgressRequestBody.ProgressRequestListener() {
                        @Override
                        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                            Message msg = new Message();
                            msg.what = 1;
                            // Percent of bytes written, truncated to int: 512 of 2048 bytes gives
                            // 100*512/2048 = 25.
                            msg.arg1 = (int) ((double) (100 * bytesWritten) / contentLength);
                            handler.sendMessage(msg);
                            Log.e("upLoadFile", "bytesWritten: " + bytesWritten);
                            Log.e("upLoadFile", "contentLength: " + contentLength);
                            Log.e("upLoadFile", "arg1: " + msg.arg1);
                        }
                    }));
                    MultipartBody multipartBody = builder.build();
                    // The user's token goes in the "accesstoken" header on every upload.
                    Request request = new Request.Builder()
                            .header("accesstoken", HZconfig.getInstance().user.getToken())
                            .url(url)
                            .post(multipartBody)
                            .build();
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // execute blocks until the reply arrives, which is why the whole upload runs
                    // off the main thread.
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        try {
                            String res = response.body().string();
                            Log.e("upLoadFile", res);
                            JSONObject jsonObject = new JSONObject(res);
                            // HTTP success alone is not enough; the JSON "success" flag must be
                            // true before any file field is replaced.
                            if (jsonObject.optBoolean("success")) {
                                Message msg1 = new Message();
                                msg1.what = 2;
                                msg1.arg1 = 100;
                                // getJSONObject throws when "content" is missing; the inner catch
                                // then only prints it, so no message 2 is sent and the fields keep
                                // their old values.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                                if (jsonObject1 != null) {
                                    // The fields are assigned before message 2 is queued, so the
                                    // handler's titleTv.setText(mFileName) on the main thread sees
                                    // the new name.
                                    mFileCode = jsonObject1.optString("fileCode");
                                    mFileName = decodeString(jsonObject1.optString("fileName"));
                                    mFormat = jsonObject1.optString("format");
                                    mConvertTaskId = jsonObject1.optString("convertTaskId");
                                }
                                handler.sendMessage(msg1);
                            } else {
                                HZconfig.showToast("上传失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx reply is closed with no message or toast, so the progress ring
                        // stays at its last value.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in building or sending the request ends with the failure
                    // toast, and the file fields stay unchanged.
                    HZconfig.showToast("上传失败！");
                }
            }
        }.start();
    }

    /**
     * Every dialog acts as single choice: all flags are cleared and only the clicked item is
     * marked, so a multi-selection prefilled by initDate is replaced by one choice.
     */
    private void initBottomListDialog(List<UploadBottomDialogItem> list, int type) {
        bottomDialog = new UploadBottomDialog(this, list, new UploadBottomDialog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                // The change check compares against nowType before the switch below updates it;
                // moving the update earlier would hide every type change.
                if (type == 0 && nowType != list.get(position).getId()) {
                    typeChanged(list.get(position).getId());
                }
                switch (type) {
                    case 0:
                        nowType = list.get(position).getId();
                        typeTv.setText(list.get(position).getName());
                        break;
                    case 1:
                        literatureTypeTv.setText(list.get(position).getName());
                        break;
                    case 2:
                        languageTv.setText(list.get(position).getName());
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * Clears the literature-type text so it must be chosen again, and rebuilds the list with fresh
     * unselected items: journal levels for id 0, degree levels for id 1; other ids keep the list
     * as is.
     */
    private void typeChanged(int nowType) {
        literatureTypeTv.setText("");
        if (nowType==0){
            literatureTypeList.clear();
            literatureTypeList.add(new UploadBottomDialogItem(1, "SCI收录刊", false));
            literatureTypeList.add(new UploadBottomDialogItem(2, "EI收录刊", false));
            literatureTypeList.add(new UploadBottomDialogItem(3, "核心期刊", false));
            literatureTypeList.add(new UploadBottomDialogItem(0, "其他", false));
        } else if (nowType==1){
            literatureTypeList.clear();
            literatureTypeList.add(new UploadBottomDialogItem(0, "本科", false));
            literatureTypeList.add(new UploadBottomDialogItem(1, "硕士", false));
            literatureTypeList.add(new UploadBottomDialogItem(2, "博士", false));
        }

    }

    //继续上传
    private void uploadContinue(String creator, String creatorCompany, String keyWord, int language, String periodicalName,String periodicalStage,String periodicalPage, String publishTime, String periodicalType, String summary, String title) {
        // Builds the personal-achievement payload as a raw map: operateType 1 and type 1 are
        // fixed, the thesis-related fields are sent empty, and the file code and format come from
        // the last upload or the model.
        HashMap map = new HashMap();
        map.put("creator", creator);
        map.put("creatorCompany", creatorCompany);
        map.put("degreeAuthorizationDepartment", "");
        map.put("fileCode", mFileCode);
        map.put("format", mFormat);
        map.put("keyWord", keyWord);
        map.put("language", language);
        map.put("operateType", 1);
        map.put("periodicalName", periodicalName);
        map.put("periodicalStage", periodicalStage);
        map.put("periodicalPage", periodicalPage);
        map.put("publishTime", publishTime);
        map.put("periodicalType", periodicalType);
        map.put("summary", summary);
        map.put("teacher", "");
        map.put("thesisLevel", "");
        map.put("title", title);
        map.put("type", 1);
        map.put("year", "");
        // Only in edit mode does the payload carry the model's id.
        if (achievementModel != null) map.put("id", achievementModel.getId());
        // Gson turns the map into a single JSON object, and the added brackets make it a
        // one-element array, e.g. {"title":"A"} becomes [{"title":"A"}].
        Gson gson = new Gson();
        String stringBuilder = gson.toJson(map);
        StringBuffer stringBuilder1 = new StringBuffer(stringBuilder);
        stringBuilder1.insert(0,"[");
        stringBuilder1.append("]");
        Log.d("stringBuilder1", "uploadContinue: "+stringBuilder1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), stringBuilder1.toString());
        // The progress dialog is shown before the request and dismissed first thing in onChanged,
        // whatever the reply is.
        HZconfig.ShowColleagueProgressDialog(this);
        // The reply is observed with this activity as lifecycle owner, so onChanged runs on the
        // main thread.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .uploadAchievement(body)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        if (stringBaseBean == null) return;
                        // On success the screen returns RESULT_OK with an empty intent and closes;
                        // on failure or a null reply the form simply stays open.
                        if (stringBaseBean.isSuccess()) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first empty field with a toast; keyword and
     * abstract are optional, and the file check comes last.
     */
    private void UploadCheck() {
        if (TextUtils.isEmpty(typeTv.getText().toString())) {
            Toast.makeText(this, "请选择成果类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(literatureTypeTv.getText().toString())) {
            Toast.makeText(this, "请选择期刊类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(titleTv.getText().toString())) {
            Toast.makeText(this, "请输入题名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(creatorTv.getText().toString())) {
            Toast.makeText(this, "请输入作者", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(creatorCompanyTv.getText().toString())) {
            Toast.makeText(this, "请输入作者单位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(literatureNameTv.getText().toString())) {
            Toast.makeText(this, "请输入刊名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(timeTv.getText().toString())) {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(stageTv.getText().toString())) {
            Toast.makeText(this, "请输入期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pageTv.getText().toString())) {
            Toast.makeText(this, "请输入页码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(languageTv.getText().toString())) {
            Toast.makeText(this, "请选择语种", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the file code and the format must be present, whether from an upload or from the
        // edited model.
        if (!TextUtils.isEmpty(mFileCode) && !TextUtils.isEmpty(mFormat)) {
            int language;
            // The language number comes from the displayed text: "中文" gives 0 and any other
            // non-empty text gives 1.
            if (languageTv.getText().toString().equals("中文")) {
                language = 0;
            } else {
                language = 1;
            }
            // Selected literature-type ids are joined with a trailing comma, e.g. SCI and 核心期刊
            // give "1,3,", the format initDate parses back with contains.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < literatureTypeList.size(); i++) {
                if (literatureTypeList.get(i).isSelected()) {
                    stringBuilder.append(literatureTypeList.get(i).getId()).append(",");
                }
            }

            // uploadType 2 sends the same fields through the lab endpoint; everything else goes to
            // the personal endpoint.
            if (uploadType == 2) {
                uploadTeamContinue(creatorTv.getText().toString(), creatorCompanyTv.getText().toString(), keywordTv.getText().toString(), language, literatureNameTv.getText().toString(),
                        stageTv.getText().toString(), pageTv.getText().toString(), timeTv.getText().toString(), stringBuilder.toString(), abstractTv.getText().toString(), titleTv.getText().toString());
            } else {
                uploadContinue(creatorTv.getText().toString(), creatorCompanyTv.getText().toString(), keywordTv.getText().toString(), language, literatureNameTv.getText().toString(),
                        stageTv.getText().toString(), pageTv.getText().toString(), timeTv.getText().toString(), stringBuilder.toString(), abstractTv.getText().toString(), titleTv.getText().toString());
            }
        } else {
            // Reached when no file was uploaded or the attached one was removed by long press.
            Toast.makeText(this, "请上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Created during construction on the main thread, so upload progress from the worker thread is
     * applied to the views there: 0 shows the file, 1 sets progress, 2 sets final progress and the
     * title.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    uploadRl.setVisibility(View.VISIBLE);
                    String name = msg.obj.toString();
                    // A new file's icon is chosen from its name, while edit mode chooses it from
                    // the model's format.
                    fileTypeImg.setImageResource(FileIconUtils.selectFileIcon(name));
                    fileNameTv.setText(name);
                    break;
                case 1:
                    progressBar.setProgress(msg.arg1);
                    break;
                case 2:
                    progressBar.setProgress(msg.arg1);
                    // The server's decoded file name replaces whatever title was entered before
                    // the upload finished.
                    titleTv.setText(mFileName);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Non-null only when opened with a "model" extra; initDate and uploadContinue use it to tell
     * edit mode from a new upload.
     */
    private AchievementModel achievementModel;

    /**
     * Applies a finished text edit: only results with EditRequest and RESULT_OK are used, and the
     * returned "extitle" label picks the field that receives "edittedBrief".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EditRequest && resultCode == RESULT_OK) {
            if (data != null) {
                String title = data.getStringExtra("extitle");
                String brief = data.getStringExtra("edittedBrief");
                switch (title) {
                    case "题名":
                        titleTv.setText(brief);
                        break;
                    case "作者":
                        creatorTv.setText(brief);
                        break;
                    case "作者单位":
                        creatorCompanyTv.setText(brief);
                        break;
                    case "刊名":
                        literatureNameTv.setText(brief);
                        break;
                    case "期":
                        stageTv.setText(brief);
                        break;
                    case "页码":
                        pageTv.setText(brief);
                        break;
                    case "关键词":
                        keywordTv.setText(brief);
                        break;
                    case "摘要":
                        abstractTv.setText(brief);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Form-style URL encoding in UTF-8, so "my file.pdf" becomes "my+file.pdf"; decodeString
     * reverses it for the name returned by the server.
     */
    private String encodeString(String str) throws Exception {
        return URLEncoder.encode(str, "utf-8");
    }

    private String decodeString(String str) throws Exception {
        return URLDecoder.decode(str, "utf-8");
    }

    /**
     * Unregisters from EventBus so file lists posted after the screen closes are no longer
     * delivered to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //继续上传
    private void uploadTeamContinue(String creator, String creatorCompany, String keyWord, int language, String periodicalName,String periodicalStage,String periodicalPage, String publishTime, String periodicalType, String summary, String title) {
        // Builds the lab payload as a one-item bean list, so Gson already emits a JSON array;
        // unlike the personal path it adds convertTaskId and uses the team id as sourceId.
        List<AddTeamLabAcievementBean>acievementBeanList = new ArrayList<>();
        AddTeamLabAcievementBean achievementBean = new AddTeamLabAcievementBean();
        achievementBean.setOperateType(1);
        achievementBean.setType(1);
        achievementBean.setTitle(title);
        achievementBean.setCreator(creator);
        achievementBean.setLanguage(language);
        achievementBean.setKeyWord(keyWord);
        achievementBean.setSummary(summary);
        achievementBean.setCreatorCompany(creatorCompany);
        achievementBean.setPeriodicalName(periodicalName);
        achievementBean.setPeriodicalType(periodicalType);
        achievementBean.setPublishTime(publishTime);
        achievementBean.setPeriodicalStage(periodicalStage);
        achievementBean.setPeriodicalPage(periodicalPage);
        achievementBean.setThesisLevel("");
        achievementBean.setDegreeAuthorizationDepartment("");
        achievementBean.setTeacher("");
        achievementBean.setYear("");
        achievementBean.setConvertTaskId(mConvertTaskId);
        achievementBean.setSourceId(mTeamId);
        achievementBean.setFileCode(mFileCode);
        achievementBean.setFormat(mFormat);
        acievementBeanList.add(achievementBean);
        Gson gson=new Gson();
        String toJson = gson.toJson(acievementBeanList);
        // The progress dialog is shown before the request and dismissed in onChanged whatever the
        // reply is.
        HZconfig.ShowColleagueProgressDialog(this);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),toJson);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .uploadLabAcievement(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> stringBaseBean) {
                        HZconfig.MissProgressDialog();
                        // Success here means the reply's content is Boolean true; a null reply,
                        // null content or false all show "添加失败" and keep the form open.
                        if (stringBaseBean != null && stringBaseBean.getContent() != null && stringBaseBean.getContent()){
                            // Posts an HZeventBusObject carrying a numeric code and a string key
                            // on the default bus before the screen closes.
                            EventBus.getDefault().post(new HZeventBusObject(825514,
                                " REFRSH_PRODUCT_CHOOSE_CHILD_ACHIEVIEMENT"));
                            Toast.makeText(AchievementUpLoadActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                            // This path finishes without setResult, unlike the personal path,
                            // which returns RESULT_OK.
                            finish();
                        }else {
                            Toast.makeText(AchievementUpLoadActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
