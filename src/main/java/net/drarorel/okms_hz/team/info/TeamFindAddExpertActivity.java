/*
 * Lets the user enter a team expert's name, introduction, avatar and research directions, then
 * saves the expert to the server. The save is either a new entry or an edit of a FindTeamProfessor
 * passed in the launch Intent. Directions live in the dirs list: they are split from the existing
 * record, appended from EventBus messages, removed by long press, and redrawn as chips by
 * handleDirectionLabel. On confirm the fields are validated, and a picked avatar file is uploaded
 * first to get a file code. Then addExpert or modifyExpert posts JSON to the same endpoint, while
 * one progress dialog stays up across both requests.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.quarorel.photoselector.PhotoSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.info.bean.AddExpertBean;
import net.drarorel.okms_hz.team.info.bean.BottomListCenterDilog;
import net.drarorel.okms_hz.team.info.bean.FindTeamProfessor;
import net.drarorel.okms_hz.team.info.bean.UploadAvatarResultBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamFindAddExpertActivity extends MyBaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.flexbox_direction_label)
    FlexboxLayout flexboxDirection;
    /**
     * Team id from the launch Intent, sent as GroupID.
     */
    private String mTeamId;
    private Unbinder mUnbinder;
    /**
     * Research directions in display order, joined with ";" when sent.
     */
    private List<String> dirs;
    private PhotoSelector selector;
    /**
     * Image chosen through selector; when it is non-null, showConfirm uploads it before saving.
     */
    private File avatarFile;
    /**
     * Server file code set by uploadAvatar; it stays null until an upload succeeds, and once set
     * it is preferred over the professor's existing avatar code.
     */
    private String avatarCode;
    /**
     * Record being edited; null means add mode. It decides the title, the prefill, and whether
     * modifyExpert or addExpert runs.
     */
    FindTeamProfessor professor;

    /**
     * Opens the screen in add mode, with no professor extra.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, TeamFindAddExpertActivity.class);
        intent.putExtra("mTeamId", id);
        context.startActivity(intent);
    }

    /**
     * Opens in edit mode; onCreate reads professor back with getSerializableExtra.
     */
    public static void startActivity(Context context, String id, FindTeamProfessor professor) {
        Intent intent = new Intent(context, TeamFindAddExpertActivity.class);
        intent.putExtra("mTeamId", id);
        intent.putExtra("professor", professor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_add_expert_activity);
        mTeamId = getIntent().getStringExtra("mTeamId");
        professor = (FindTeamProfessor) getIntent().getSerializableExtra("professor");
        baseHeader.setTitle("添加团队专家");
        // Binding runs after setContentView so the views exist, and before the prefill below,
        // which writes into etName and etIntroduce.
        mUnbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so direction events reach only a screen
        // that has not been destroyed.
        EventBus.getDefault().register(this);
        dirs = new ArrayList<>();
        // Gallery or camera picks are cropped to a 1:1 square and compressed to JPEG. The result
        // callback only stores the file and previews it; nothing is uploaded until confirm.
        selector = new PhotoSelector//
                .Builder(this)
                .setRequestCode(81, 82, 80)
                .setPermissionCallback(null)
                .setRecycle(true, true, true)
                .setCompress(true)
                .setCompressCallback(null)
                .setCompressImageSize(1080)
                .setCompressFileSize(200 * 1024)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setCrop(true)
                .setCropAspect(1, 1)
                .setCropOutput(0, 0)
                .setFileNameFormat("yyyymmddhhmmssSSS")
                .setDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                .create(new PhotoSelector.ResultCallback<File>() {
                    @Override
                    public void onImageResult(File result) {
                        avatarFile = result;
                        GlideUtil.loadRoundImgWithError(TeamFindAddExpertActivity.this, result, ivAvatar, R.drawable.home_mine);
                    }
                });
        if (professor != null) {
            baseHeader.setTitle("编辑专家");
            etName.setText(professor.getName() != null ? professor.getName() : "");
            if (!TextUtils.isEmpty(professor.getResearchFields())) {
                // Stored as values each followed by ";", for example "a;b;". split drops the
                // trailing empty piece, giving ["a", "b"].
                String[] arrayDir = professor.getResearchFields().split(";");
                for (String s : arrayDir) {
                    dirs.add(s);
                }
                handleDirectionLabel();
            }
            etIntroduce.setText(professor.getDescription() != null ? professor.getDescription() : "");
            if (professor.getAvatarUrl() != null) {
                String avatarUrl = professor.getAvatarUrl();
                // The existing avatar URL is loaded with the user token sent in both the LID and
                // accesstoken headers.
                GlideUtil.loadRoundImgWithError(this, new GlideUrl(avatarUrl, new LazyHeaders.Builder()
                                .addHeader("LID", HZconfig.getInstance().user.getToken())
                                .addHeader("accesstoken", HZconfig.getInstance().user.getToken())
                                .build()),
                        ivAvatar, R.drawable.home_mine);
            }
        }
    }

    @OnClick({R.id.iv_avatar, R.id.ll_direction_add, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                showChooseUploadDialog();
                break;

            case R.id.ll_direction_add:
                // Opens TeamFindInfoAdminEditActivity with a null id and 11; apart from the
                // prefill, this screen adds to dirs only in onMessageEvent.
                TeamFindInfoAdminEditActivity.startActivity(this, null, 11);
                break;
            case R.id.tv_confirm:
                showConfirm();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject busObject) {
        if (busObject == null || busObject.msg == null) {
            return;
        }
        String type = busObject.msg;
        if (!TextUtils.equals(type, TEAM_ADD_EXPERT_DIR_EVENT)) {
            return;
        }
        if (busObject.obj == null || !(busObject.obj instanceof String)) {
            return;
        }
        String editDirect = (String) busObject.obj;
        dirs.add(editDirect);
        handleDirectionLabel();
    }

    public static final String TEAM_ADD_EXPERT_DIR_EVENT = "TEAM_ADD_EXPERT_DIR_EVENT";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds every chip from dirs on each call, so labels and indexes always match the current
     * list order. An empty list just hides the container.
     */
    private void handleDirectionLabel() {
        if (dirs == null || dirs.size() == 0) {
            flexboxDirection.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps chips from an earlier call from being duplicated.
        flexboxDirection.removeAllViews();
        flexboxDirection.setVisibility(View.VISIBLE);
        LayoutInflater inflater = getLayoutInflater();
        FlexboxLayout.LayoutParams clp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Each chip gets 3 dp on every side, converted to pixels.
        clp.setMargins((int) ScreenUtils.dip2px(3), (int) ScreenUtils.dip2px(3),
                (int) ScreenUtils.dip2px(3), (int) ScreenUtils.dip2px(3));
        for (int i = 0; i < dirs.size(); i++) {
            CustomTextView textView = (CustomTextView) inflater.inflate(R.layout.layout_team_direction_label, null);
            textView.setText(dirs.get(i));
            // The tag and finalI hold the index at build time. They stay valid because every
            // change to dirs is followed by a full rebuild.
            textView.setTag(i);
            int finalI = i;
            flexboxDirection.addView(textView, clp);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按删除
                    showDelDirectionPopwindow(v, dirs.get(finalI));
                    return false;
                }
            });
        }

    }

    /**
     * Asks for confirmation; on the positive button it removes the direction by value and redraws.
     * remove(Object) deletes only the first equal string, so ["a", "a"] becomes ["a"].
     */
    private void showDelDirectionPopwindow(View view, String tag) {
        DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(this);
        deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                deleteDialog.dismiss();
                dirs.remove(tag);
                handleDirectionLabel();
            }

            @Override
            public void onNegtiveClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();

    }

    /**
     * Validates in order and stops at the first failure with a toast. The name must be non-empty,
     * at most 20 characters and free of special characters; the introduction must be at most 200
     * characters with no special characters. Only then is the progress dialog shown and the save
     * chain started.
     */
    private void showConfirm() {
        if (etName.getText() == null || etName.getText().length() == 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etName.getText().length() > 20) {
            Toast.makeText(this, "姓名最多输入20字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EditTextModifyUtil.hasSpecialWord(etName.getText().toString())) {
            Toast.makeText(this, "姓名请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty introduction passes both checks.
        if (etIntroduce.getText() != null) {
            if (etIntroduce.getText().length() > 200) {
                Toast.makeText(this, "简介最多输入200字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (EditTextModifyUtil.hasSpecialWord(etIntroduce.getText().toString())) {
                Toast.makeText(this, "简介请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // With a new avatar, uploadAvatar runs first and calls modifyExpert or addExpert itself
        // once it has a file code. Otherwise the save request goes out directly.
        if (avatarFile != null) {
            HZconfig.ShowColleagueProgressDialog(this);
            uploadAvatar();
        } else {
            HZconfig.ShowColleagueProgressDialog(this);
            if (professor != null) {
                modifyExpert();
            } else {
                addExpert();
            }
        }
    }

    private void uploadAvatar() {
        // Sent as a multipart form with the part name "file" and the filename avatar_image.png.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), avatarFile);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "avatar_image.png", image)
                .build();
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        // observe(this, ...) ties the callback to this activity's lifecycle.
        api.uploadFilePMC(multipartBody).observe(this, new Observer<BaseBean<UploadAvatarResultBean>>() {
            @Override
            public void onChanged(BaseBean<UploadAvatarResultBean> bean) {
                // Any missing piece counts as failure. The dialog is closed here because no save
                // request follows, and the toast shows Util.getNetMsg's result with "上传头像失败" as
                // the fallback.
                if (bean == null || bean.getContent() == null || bean.getContent().getFileCode() == null) {
                    HZconfig.MissProgressDialog();
                    Toast.makeText(context, Util.getNetMsg(bean, "上传头像失败"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays up; the save callback closes it.
                avatarCode = bean.getContent().getFileCode();
                if (professor != null) {
                    modifyExpert();
                } else {
                    addExpert();
                }
            }
        });
    }


    /**
     * Items are handled by position, so the list order (gallery first, camera second) must match
     * the switch below. The type values are not read here.
     */
    private void showChooseUploadDialog() {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemName("从相册选一张");
        model1.setType(0);

        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemName("拍一张照片");
        model2.setType(1);
        list.add(model1);
        list.add(model2);
        BottomListCenterDilog dialog = new BottomListCenterDilog(this, list, new BottomListCenterDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        selector.toGallery();
                        break;
                    case 1:
                        selector.toCamera();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so PhotoSelector can handle the gallery, camera and crop requests it
        // started.
        selector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to PhotoSelector in the same way.
        selector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds an AddExpertBean holding one TeamProfessorsBean, serialises it with Gson and posts it
     * as UTF-8 JSON. Name and introduction are trimmed. A blank introduction, a null avatarCode or
     * an empty dirs list leaves that field unset.
     */
    private void addExpert() {
        AddExpertBean bean = new AddExpertBean();
        bean.setGroupID(mTeamId);
        bean.setUserID(HZconfig.getInstance().user.getUserId());
        AddExpertBean.TeamProfessorsBean professorsBean = new AddExpertBean.TeamProfessorsBean();
        professorsBean.setName(etName.getText().toString().trim());
        if (etIntroduce.getText() != null && etIntroduce.getText().toString().trim().length() > 0) {
            professorsBean.setDescription(etIntroduce.getText().toString().trim());
        }
        if (avatarCode != null) {
            professorsBean.setAvatarCode(avatarCode);
        }
        if (dirs != null && dirs.size() > 0) {
            String dirStr = "";
            for (String str : dirs) {
                // Every value gets a trailing ";", so ["a", "b"] becomes "a;b;", the form that
                // split(";") in onCreate reads back.
                dirStr += str + ";";
            }
            professorsBean.setResearchFields(dirStr);
        }
        List<AddExpertBean.TeamProfessorsBean> professors = new ArrayList<>();
        professors.add(professorsBean);
        bean.setTeamProfessors(professors);
        String json = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        // The dialog is dismissed either way. On success this posts a HZeventBusObject to EventBus
        // subscribers and closes the screen; on failure the user stays on the form.
        api.addTeamOuterProfessor(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> bean) {
                HZconfig.MissProgressDialog();
                if (bean != null && bean.isSuccess()) {
                    Toast.makeText(TeamFindAddExpertActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(7894, "PROJECT_GROUPS_PROFESSOR_EVENT"));
                    finish();
                } else {
                    Toast.makeText(TeamFindAddExpertActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the same request as addExpert plus the edited record's ID. It needs professor to be
     * non-null, which holds because it is only called when professor is set.
     */
    private void modifyExpert() {
        AddExpertBean bean = new AddExpertBean();
        bean.setGroupID(mTeamId);
        bean.setUserID(HZconfig.getInstance().user.getUserId());
        AddExpertBean.TeamProfessorsBean professorsBean = new AddExpertBean.TeamProfessorsBean();
        professorsBean.setName(etName.getText().toString().trim());
        if (etIntroduce.getText() != null && etIntroduce.getText().toString().trim().length() > 0) {
            professorsBean.setDescription(etIntroduce.getText().toString().trim());
        }
        // A newly uploaded avatar takes precedence; otherwise the professor's existing avatar
        // code, if any, is sent again.
        if (avatarCode != null) {
            professorsBean.setAvatarCode(avatarCode);
        } else {
            if (professor.getAvatarCode() != null) {
                professorsBean.setAvatarCode(professor.getAvatarCode());
            }
        }
        professorsBean.setID(professor.getID());
        // If all directions were removed, ResearchFields is left unset in the request.
        if (dirs != null && dirs.size() > 0) {
            String dirStr = "";
            for (String str : dirs) {
                dirStr += str + ";";
            }
            professorsBean.setResearchFields(dirStr);
        }
        List<AddExpertBean.TeamProfessorsBean> professors = new ArrayList<>();
        professors.add(professorsBean);
        bean.setTeamProfessors(professors);
        String json = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        LYDapis api = RetrofitUtils.getInstance().createClass(LYDapis.class);
        api.addTeamOuterProfessor(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> bean) {
                HZconfig.MissProgressDialog();
                if (bean != null && bean.isSuccess()) {
                    Toast.makeText(TeamFindAddExpertActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(7894, "PROJECT_GROUPS_PROFESSOR_EVENT"));
                    finish();
                } else {
                    Toast.makeText(TeamFindAddExpertActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
