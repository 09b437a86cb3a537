/*
 * Shows a team's profile page and lets team admins edit its fields, pictures, experts and publish
 * state. onCreate binds the views, hides the admin-only controls and then calls getNet. getNet
 * starts five requests: team details, the first page of professors, achievements, the caller's
 * role and the pictures. Each observer fills its own part of the page when its result arrives. The
 * role response sets isAdmin and reruns handleAmdinView, so editing controls appear only after it
 * returns. Edits either open other screens, whose EventBus messages trigger targeted reloads here,
 * or post the mutated teamInfo back and refetch it.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorel.photoselector.PhotoSelector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.find.floatview.FloatBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.bean.ProvinceBean;
import net.drarorel.okms_hz.team.groups.member.ProJectGroupsMemberActivity;
import net.drarorel.okms_hz.team.info.adapter.FindDetailTeamProfessorAdapter;
import net.drarorel.okms_hz.team.info.adapter.FindEditCurrentTeam;
import net.drarorel.okms_hz.team.info.adapter.FindEditPhotoAdapter;
import net.drarorel.okms_hz.team.info.adapter.FindTeamEditResultAdapter;
import net.drarorel.okms_hz.team.info.bean.BottomListCenterDilog;
import net.drarorel.okms_hz.team.info.bean.FindDetailTeamInfo;
import net.drarorel.okms_hz.team.info.bean.FindTeamEditPic;
import net.drarorel.okms_hz.team.info.bean.FindTeamProfessor;
import net.drarorel.okms_hz.team.info.bean.FindTeamProfessorList;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;
import net.drarorel.okms_hz.team.info.bean.TeamInfoSubject;
import net.drarorel.okms_hz.team.info.bean.UploadAvatarResultBean;
import net.drarorel.okms_hz.team.team.invite.TeamLinkInviteActivity;
import net.drarorel.okms_hz.team.team.task.TaskMemberMannageActivity;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.StatusBarUtil;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamFindEditDetailActivity extends FloatBaseActivity {
    /**
     * Message text that onMessageEvent matches to restart the professor list at page 1 and reload
     * it.
     */
    public static final String PROJECT_GROUPS_PROFESSOR_EVENT = "PROJECT_GROUPS_PROFESSOR_EVENT";
    /**
     * Message text that onMessageEvent matches to refetch the first page of academic achievements.
     */
    public static final String PROJECT_GROUPS_RESULT_EVENT = "PROJECT_GROUPS_RESULT_EVENT";
    private int getGroups = 0;
    private int getTeam = 0;
    private int getJoinGroups = 0;
    /**
     * Team id read from the "tid" extra in initView. It is sent as the group id in the team
     * requests and passed to every screen opened from here.
     */
    private String mTeamId;
    /**
     * Latest team details from getFindTeamInfo, null until the first response arrives. Location
     * and research-direction edits change fields on this object and post the whole object back.
     * onPublish and the edit screens also read it, so they depend on that response having arrived.
     */
    private FindDetailTeamInfo teamInfo;
    private FindDetailTeamProfessorAdapter teamProfessorAdapter;

    private FindTeamEditResultAdapter resultAdapter;
    private FindEditPhotoAdapter editPhotoAdapter;

    /**
     * One-based page index for getProfessor, which asks for five professors per page. Page 1
     * replaces the adapter contents and higher pages append to them.
     */
    private int pageProfessor = 1;
    /**
     * Becomes true when getCurrentTeam reports an admin value of 1 or 2. It gates logo upload, tag
     * deletion, publishing, the subject placeholder text and which adapters show edit actions.
     */
    private boolean isAdmin = false;
    /**
     * Published state last applied by handlePublishBtn. onPublish uses it to choose the status it
     * sends and to decide whether the agreement checkbox must be ticked.
     */
    private boolean isPublish;

    /**
     * Discipline tree shared by every instance through a static field. getSubject fills it only
     * when it is null, and onDestroy resets it to null, so the next screen opened fetches it
     * again.
     */
    public static List<TeamInfoSubject> infoSubjects;
    /**
     * Set by onPhotoClicked before the chooser opens: 0 from the logo image, 1 from the head
     * upload row, 2 from the carousel upload row. uploadPic branches on it, and addTeamLogo sends
     * it as the picture type.
     */
    private int picType;
    private PhotoSelector selector;
    /**
     * Image handed over by the selector callback. uploadPic sends it and clears it once the server
     * returns a file code.
     */
    private File picFile;
    /**
     * File code returned by the upload and passed on to addTeamLogo or to a carousel add. It is
     * cleared after either of those requests succeeds.
     */
    private String picCode;

    /**
     * Opens the screen for team tid and also puts the team name under the "tName" extra.
     */
    public static void startActivity(Context context, String tid, String tName) {
        Intent intent = new Intent(context, TeamFindEditDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tName", tName);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument variant, and also sets the "isFromChat" boolean extra.
     */
    public static void startActivity(Context context, String tid, String tName, boolean isFromChat) {
        Intent intent = new Intent(context, TeamFindEditDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tName", tName);
        intent.putExtra("isFromChat", isFromChat);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only the team id extra.
     */
    public static void startActivity(Context context, String tid) {
        Intent intent = new Intent(context, TeamFindEditDetailActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread for each HZeventBusObject posted while this activity is registered.
     * The message text picks the reaction. An info change refetches the details, a member-exit
     * event closes the screen, the professor event reloads experts from page 1, and the result
     * event refetches achievements. Null messages, null texts and any other text are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject message) {
        if (message != null && message.msg != null && TextUtils.equals(message.msg, "PROJECT_GROUPS_INFO_CHANGE_EVENT")) {
            getFindTeamInfo();
        } else if (message != null && message.msg != null && TextUtils.equals(message.msg, "GROUPS_MEMBERS_EXIT_EVENT")) {
            finish();
        } else if (message != null && message.msg != null && TextUtils.equals(message.msg, PROJECT_GROUPS_PROFESSOR_EVENT)) {
            pageProfessor = 1;
            getProfessor();
        } else if (message != null && message.msg != null && TextUtils.equals(message.msg, PROJECT_GROUPS_RESULT_EVENT)) {
            getGroupAchevement();
        }
    }


    /*---------------------------------------------------------------
     * INIT
     *--------------------------------------------------------------*/
    @BindView(R.id.team_info_owner_text)
    TextView tvOwner;
    @BindView(R.id.team_info_owner_img)
    ImageView ivOwner;
    @BindView(R.id.team_info_member_text)
    TextView tvMemberNum;

    @BindView(R.id.tv_add_photo_tip)
    View tvAddPhotoTip;
    @BindView(R.id.rl_photo)
    View rlPhoto;
    @BindView(R.id.gr_photo)
    RecyclerView grPhoto;
    @BindView(R.id.tv_add_forground_tip)
    View tvForgroundTip;
    @BindView(R.id.rl_forground)
    View rlForground;
    @BindView(R.id.iv_forground)
    ImageView ivForground;
    @BindView(R.id.check_argee)
    CheckBox mCheckBox;

    /*---------------------------------------------------------------
    photo
    *--------------------------------------------------------------*/
    @BindView(R.id.tv_logo_tip)
    View tvLogoTip;
    @BindView(R.id.bg_logo_tip)
    View bgLogoTip;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.ll_publish)
    View publishView;

    @BindView(R.id.tv_pic_tip)
    View tvPicTip;
    @BindView(R.id.ll_ivphoto_upload)
    View photoUploadView;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_info_name_edit)
    View ivInfoNameEdit;

    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_createtime)
    TextView tvCreatetime;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.iv_organization_arrow)
    View organizationArrow;
    @BindView(R.id.team_info_owner_arrow)
    View ownerArrow;

    @BindView(R.id.tv_subject_classification)
    TextView tvSubjectClassification;
    @BindView(R.id.iv_classification_arrow)
    View classificationArrow;

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_location_arrow)
    View locationArrow;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_address_arrow)
    View addressArrow;

    @BindView(R.id.tv_website)
    TextView tvWebsite;
    @BindView(R.id.iv_website_arrow)
    View websiteArrow;

    @BindView(R.id.tv_mail)
    TextView tvMail;
    @BindView(R.id.iv_mail_arrow)
    View mailArrow;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_phone_arrow)
    View phoneArrow;
    @BindView(R.id.tv_fax)
    TextView tvFax;
    @BindView(R.id.iv_fax_arrow)
    View faxArrow;

    @BindView(R.id.flexbox_direction_label)
    FlexboxLayout flexboxDirection;
    @BindView(R.id.ll_direction_add)
    View directionAddArrow;

    @BindView(R.id.ll_showall_introduction)
    View llShowallIntroduction;
    @BindView(R.id.iv_introduction_arrow)
    View introductionArrow;

    @BindView(R.id.ll_hideall_introduction)
    View llHideallIntroduction;

    @BindView(R.id.tv_introduction_all)
    TextView tvIntroductionAll;
    @BindView(R.id.tv_introduction_simple)
    TextView tvIntroductionSimple;

    @BindView(R.id.ll_expert_add)
    View expertAdd;
    @BindView(R.id.ll_expert_more)
    View expertMore;
    @BindView(R.id.rv_expert)
    ListView rvExpert;
    @BindView(R.id.rl_expert)
    View rlExpert;
    @BindView(R.id.tv_add_expert_tip)
    TextView tvAddExpertTip;

    @BindView(R.id.ll_result_add)
    View resultAddView;
    @BindView(R.id.ll_result_more)
    View resultMore;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.rl_result)
    View rlResult;
    @BindView(R.id.tv_add_result_tip)
    TextView tvAddResultTip;

    @BindView(R.id.tv_release)
    CustomTextView tvRelease;
    @BindView(R.id.tv_release_tip)
    TextView tvReleaseTip;

    @BindView(R.id.tv_head_tip)
    View tvHeadTip;
    @BindView(R.id.ll_ivhead_upload)
    View headUploadView;

    /*---------------------------------------------------------------
    LIFE-CYCLE FUNCTIONS
    *--------------------------------------------------------------*/
    private Unbinder mUnbinder;
    /**
     * Recomputed on every getPics response. It is true only when a type 0 and a type 1 picture
     * both came back with URLs, and onPublish refuses to continue while it is false.
     */
    private boolean isAddLogo;//判断是否上传了logo和前景图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_team_find_edit_detail);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before initView and handleAmdinView run, because both touch the
        // bound fields.
        mUnbinder = ButterKnife.bind(this);
        initView();
        // Starts in non-admin mode so that editing controls stay hidden until getCurrentTeam
        // confirms the caller's role.
        handleAmdinView(false);
        getNet();
    }

    /**
     * Starts every load for the page, each with its own observer. The subject placeholder depends
     * on the value isAdmin has at the moment handleSubjectName runs.
     */
    private void getNet() {
        getFindTeamInfo();
        // Page reset so that the professor response replaces the adapter contents instead of
        // appending to them.
        pageProfessor = 1;
        getProfessor();
        getGroupAchevement();
        getCurrentTeam();
        getPics();
    }

    private void initView() {
        // Only the team id is read from the intent; without the extra, mTeamId stays null.
        if (getIntent() != null) {
            mTeamId = getIntent().getStringExtra("tid");
        }
        //协议名称高亮
        SpannableStringBuilder builder1 = new SpannableStringBuilder("点击发布按钮默认您已阅读并同意《汇智信息发布用户协议》");
        ForegroundColorSpan colorPersonInfo1 = new ForegroundColorSpan(getResources().getColor(R.color.color_5f86f1));
        // The span starts at the length of the lead-in sentence and ends at the length of the full
        // sentence, so only the bracketed agreement title is colored. Both strings must change
        // together if the wording changes, or the colored range will shift.
        builder1.setSpan(colorPersonInfo1, "点击发布按钮默认您已阅读并同意".length(), "点击发布按钮默认您已阅读并同意《汇智信息发布用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReleaseTip.setText(builder1);

        // Experts show in a ListView; tapping an item's more action opens the edit/delete choice
        // for that professor.
        teamProfessorAdapter = new FindDetailTeamProfessorAdapter(this);
        teamProfessorAdapter.setOnItemClickListener(new FindDetailTeamProfessorAdapter.OnItemClickListener() {
            @Override
            public void onItemMoreClick(FindTeamProfessor teamProfessor) {
                showEditProfessorDialog(teamProfessor);
            }
        });
        rvExpert.setAdapter(teamProfessorAdapter);
        //加载更多专家
        expertMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With an empty list the next request is page 1 again; otherwise the click asks
                // for the following page. For example, after pages 1 and 2 have shown ten
                // professors, the click loads page 3 and appends it.
                if (teamProfessorAdapter.getCount() == 0) {
                    pageProfessor = 1;
                } else {
                    pageProfessor++;
                }
                getProfessor();
            }
        });


        // Achievement rows show in a vertical list; only the first five are loaded here.
        resultAdapter = new FindTeamEditResultAdapter(this);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);

        editPhotoAdapter = new FindEditPhotoAdapter(this);
        // Delete sends the picture id straight to the server. Edit resends the existing file code
        // with the new description through batchAddTeamCarouselMap with isFromUpload false.
        editPhotoAdapter.setOnItemClickListener(new FindEditPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClickDel(String id) {
                deletedTeamCarouselMap(id);//删除
            }

            @Override
            public void onItemClickEdit(FindTeamEditPic findTeamEditPic, String carouselText) {
                batchAddTeamCarouselMap(false, findTeamEditPic, carouselText);//编辑
            }
        });
        // Carousel pictures are laid out in a two-column vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        grPhoto.setLayoutManager(layoutManager);
        grPhoto.setAdapter(editPhotoAdapter);

        // The selector is configured to compress to JPEG with an image size setting of 1080 and a
        // file size setting of 200 * 1024 bytes, with cropping off, and to use the DCIM public
        // directory. It passes the resulting File to the callback, which stores it and starts
        // uploadPic. The request codes set here are the ones forwarded to it by onActivityResult
        // and onRequestPermissionsResult.
        selector = new PhotoSelector.Builder(TeamFindEditDetailActivity.this)
                .setRequestCode(0x51, 0x52, 0x50)
                .setPermissionCallback(null)
                .setRecycle(true, true, true)
                .setCompress(true)
                .setCompressCallback(null)
                .setCompressImageSize(1080)
                .setCompressFileSize(200 * 1024)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setCrop(false)
                .setCropAspect(1, 1)
                .setCropOutput(0, 0)
                .setFileNameFormat("yyyymmddhhmmssSSS")
                .setDirectory(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM))
                .create(new PhotoSelector.ResultCallback<File>() {
                    @Override
                    public void onImageResult(final File result) {
                        picFile = result;
                        uploadPic();
                    }
                });


        // The status bar is set to translucent after the views are prepared.
        initBar();
    }

    /**
     * 添加专家：从团队成员添加或手动添加
     */
    private void showAddExpertDialog() {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel dialogListModel1 = new BottomDialogListModel();
        dialogListModel1.setItemImg(R.drawable.icon_team_find_detail_member_add_team_members);
        dialogListModel1.setItemName("从团队成员添加");
        dialogListModel1.setType(0);
        BottomDialogListModel dialogListModel2 = new BottomDialogListModel();
        dialogListModel2.setItemImg(R.drawable.icon_team_find_detail_member_add_manual);
        dialogListModel2.setItemName("手动添加");
        dialogListModel2.setType(1);
        list.add(dialogListModel1);
        list.add(dialogListModel2);
        BottomListDilog bottomListDilog = new BottomListDilog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        TaskMemberMannageActivity.startActivity(TeamFindEditDetailActivity.this, TaskMemberMannageActivity.TYPE_INFO_MEMBER, mTeamId);
                        break;
                    case 1:
                        TeamFindAddExpertActivity.startActivity(TeamFindEditDetailActivity.this, mTeamId);
                        break;
                    default:
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * 上传logo,前景图,队伍风采；二维码；返回
     */
    @OnClick({R.id.iv_logo, R.id.iv_qrcode, R.id.ll_ivhead_upload, R.id.ll_ivphoto_upload, R.id.personal_page_back})
    public void onPhotoClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                if (!isAdmin) {
                    return;
                }
                picType = 0;
                showChooseUploadDialog();
                break;
            case R.id.iv_qrcode:
                // The invite screen gets the name currently displayed, so it shows an empty name
                // if the details have not loaded yet.
                TeamLinkInviteActivity.startActivity(TeamFindEditDetailActivity.this, tvName.getText().toString(), mTeamId);
                break;
            case R.id.ll_ivhead_upload:
                picType = 1;
                showChooseUploadDialog();
                break;
            case R.id.ll_ivphoto_upload:
                picType = 2;
                showChooseUploadDialog();
                break;
            case R.id.personal_page_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Most rows open TeamFindInfoAdminEditActivity with teamInfo and a field selector taken from
     * the clicked view: 0 name, 1 organization, 2 address, 3 website, 4 mail, 5 phone, 6 fax, 10
     * research directions and 8 introduction. Classification and location use their own flows.
     * handleAmdinView hides these arrows from non-admins, but the member arrow is not among them,
     * so any viewer can open the member list.
     */
    @OnClick({R.id.iv_info_name_edit, R.id.iv_organization_arrow, R.id.iv_classification_arrow, R.id.iv_location_arrow, R.id.iv_address_arrow, R.id.iv_website_arrow, R.id.iv_mail_arrow, R.id.iv_phone_arrow, R.id.iv_fax_arrow, R.id.ll_direction_add, R.id.iv_introduction_arrow, R.id.team_info_member_arrow})
    public void onInfo1Clicked(View v) {
        switch (v.getId()) {
            case R.id.team_info_member_arrow:
                // The member list gets the name and code as currently displayed on this page.
                ProJectGroupsMemberActivity.startActivity(this, mTeamId, tvName.getText().toString(),
                        tvCode.getText().toString());
                break;
            case R.id.iv_info_name_edit:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 0);
                break;
            case R.id.iv_organization_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 1);
                break;
            case R.id.iv_classification_arrow:
                TeamInfoSubjectClassificationActivity.startActivity(this, teamInfo);
                break;
            case R.id.iv_location_arrow:
                // The location picker edits teamInfo directly and saves it, without opening
                // another screen.
                showLocationPicker();
                break;
            case R.id.iv_address_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 2);
                break;
            case R.id.iv_website_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 3);
                break;
            case R.id.iv_mail_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 4);
                break;
            case R.id.iv_phone_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 5);
                break;
            case R.id.iv_fax_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 6);
                break;
            case R.id.ll_direction_add:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 10);
                break;
            case R.id.iv_introduction_arrow:
                TeamFindInfoAdminEditActivity.startActivity(this, teamInfo, 8);
                break;
            default:
                break;
        }
    }

    /**
     * The publish button toggles the published state through onPublish, and the tip text opens the
     * agreement screen.
     */
    @OnClick({R.id.ll_expert_add, R.id.ll_result_add, R.id.ll_result_more, R.id.tv_release, R.id.tv_release_tip})
    public void onInfo2Clicked(View v) {
        switch (v.getId()) {
            case R.id.ll_expert_add:
                showAddExpertDialog();
                break;
            case R.id.ll_result_add:
                TeamFindAddResultActivity.startActivity(TeamFindEditDetailActivity.this, mTeamId);
                break;
            case R.id.ll_result_more:
                // Passes the current isAdmin to the full achievement list screen.
                FindTeamEditMoreResultActivity.startActivity(TeamFindEditDetailActivity.this, mTeamId, isAdmin);
                break;
            case R.id.tv_release:
                onPublish();
                break;
            case R.id.tv_release_tip:
                FindTeamDetailAgreementActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    private void initBar() {
        // The root view is set not to fit system windows and the status bar is made translucent.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * 获取团队详情
     */
    private void getFindTeamInfo() {
        // Fetches the team details for mTeamId as seen by the current user. A null response or
        // null content leaves the page as it was. The location and direction edits call this again
        // after a successful save.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getFindGroupInfo(mTeamId, HZconfig.getInstance().user.getUserId()).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<FindDetailTeamInfo>>() {
            @Override
            public void onChanged(BaseBean<FindDetailTeamInfo> stringBaseBean) {
                if (null != stringBaseBean && null != stringBaseBean.getContent()) {
                    FindDetailTeamInfo info = stringBaseBean.getContent();
                    initTeamInfo(info);
                }
            }
        });
    }

    /**
     * 数据处理
     */
    private void initTeamInfo(FindDetailTeamInfo info) {
        // Replaces teamInfo and redraws every text field, with blank values shown as empty grey
        // text by setTextViewStr. The leader object is read without a null check, so the response
        // must include a leader.
        teamInfo = info;
        tvName.setText(info.getName() != null ? info.getName() : "");
        // Slashes in the post time become dots, so a value a/b/c displays as a.b.c after the
        // created-at prefix.
        tvCreatetime.setText(info.getPostTime() != null ? "创建于" + info.getPostTime().replace("/", ".") : "");
        setTextViewStr(tvCode, info.getCode(), "");
        setTextViewStr(tvOrganization, info.getOrgName(), "");
        setTextViewStr(tvOwner, info.getLeader().getRealName(), "");
        GlideUtil.loadRoundImgWithError(this, info.getLeader().getLogo(), ivOwner, R.drawable.home_mine, 30);

        // The member count comes from the size of the members list, and a null list counts as 0.
        int memberNum = info.getMembers() != null ? info.getMembers().size() : 0;
        setTextViewStr(tvMemberNum, "共" + memberNum + "名团队成员", "");
        // District is printed before city with no separator. A city with no district shows
        // nothing, because the last branch passes null.
        if (info.getDistrict() != null && info.getCity() != null) {
            setTextViewStr(tvLocation, info.getDistrict() + info.getCity(), "");
        } else if (info.getDistrict() != null) {
            setTextViewStr(tvLocation, info.getDistrict(), "");
        } else {
            setTextViewStr(tvLocation, null, "");
        }
        setTextViewStr(tvAddress, info.getAddress(), "");
        setTextViewStr(tvWebsite, info.getWebsite(), "");
        setTextViewStr(tvMail, info.getEmail(), "");
        setTextViewStr(tvPhone, info.getTel(), "");
        setTextViewStr(tvFax, info.getFax(), "");


        // The same text fills both the collapsed and the full introduction views;
        // handleIntroduction decides which one is visible.
        String groupIntroduction = "";
        if (info.getSummary() != null && info.getSummary().length() > 0) {
            groupIntroduction = info.getSummary();
        }

        tvIntroductionSimple.setText(groupIntroduction);
        tvIntroductionAll.setText(groupIntroduction);
        llShowallIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleIntroduction(0);
            }
        });
        llHideallIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleIntroduction(1);
            }
        });
        // Posted so it runs after layout, when getLayout() is available. getEllipsisCount on the
        // last line is above 0 only when the collapsed text was cut off. handleIntroduction(2)
        // first settles a collapsed or expanded state, then both toggles are hidden when nothing
        // was truncated.
        tvIntroductionSimple.post(new Runnable() {
            @Override
            public void run() {
                int ellipsisCount = tvIntroductionSimple.getLayout().getEllipsisCount(tvIntroductionSimple.getLineCount() - 1);
                handleIntroduction(2);
                if (ellipsisCount == 0) {
                    llShowallIntroduction.setVisibility(View.GONE);
                    llHideallIntroduction.setVisibility(View.GONE);
                }
            }
        });

        // The subject tree is loaded once and reused. If it is already present the name is
        // resolved at once; otherwise getSubject resolves it when the tree arrives.
        if (infoSubjects == null) {
            getSubject();
        } else {
            handleSubjectName();
        }

        // Research directions arrive as one "|"-separated string and are drawn as tags.
        handleDirectionLabel(info.getResearchFields());//研究方向标签

    }

    /**
     * 获取团队专家
     */
    private void getProfessor() {
        // Requests page pageProfessor with five items per page; the -1 argument is passed as it
        // stands. A total above zero shows the list and hides the add tip. A total of zero shows
        // the tip and leaves the adapter contents unchanged.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamProfessors(mTeamId, -1, pageProfessor, 5).observe(this, new Observer<BaseBean<FindTeamProfessorList>>() {
            @Override
            public void onChanged(BaseBean<FindTeamProfessorList> findTeamProfessorListBaseBean) {
                if (findTeamProfessorListBaseBean != null && findTeamProfessorListBaseBean.getContent() != null && findTeamProfessorListBaseBean.getContent().getList() != null && findTeamProfessorListBaseBean.getContent().getList().size() >= 0) {
                    if (findTeamProfessorListBaseBean.getTotal() > 0) {
                        rlExpert.setVisibility(View.VISIBLE);
                        tvAddExpertTip.setVisibility(View.GONE);
                        if (pageProfessor == 1) {
                            teamProfessorAdapter.setData(findTeamProfessorListBaseBean.getContent().getList());
                        } else {
                            teamProfessorAdapter.addData(findTeamProfessorListBaseBean.getContent().getList());
                        }
                    } else {
                        rlExpert.setVisibility(View.GONE);
                        tvAddExpertTip.setVisibility(View.VISIBLE);
                    }
                }
                if (findTeamProfessorListBaseBean != null) {
                    // The more link is hidden when the adapter is empty or already holds at least
                    // the total. For example, with a total of 12 and 10 shown it stays visible,
                    // and after page 3 adds the last 2 it hides.
                    if (teamProfessorAdapter.getCount() == 0 || teamProfessorAdapter.getCount() >= findTeamProfessorListBaseBean.getTotal()) {
                        expertMore.setVisibility(View.GONE);
                    } else {
                        expertMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取队伍学术成果
     */
    private void getGroupAchevement() {
        // Always requests page 1 with five items; the empty-string arguments are passed as they
        // stand.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getGroupAchevement(mTeamId, "", 1, 5, "").observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<List<GroupAchevement>>>() {
            @Override
            public void onChanged(BaseBean<List<GroupAchevement>> achevementBaseBean) {
                if (null != achevementBaseBean && null != achevementBaseBean.getContent()) {
                    if (achevementBaseBean.getTotal() > 0) {
                        rlResult.setVisibility(View.VISIBLE);
                        tvAddResultTip.setVisibility(View.GONE);
                        resultAdapter.setData(achevementBaseBean.getContent());
                        // The more link shows only when the server total exceeds what the adapter
                        // holds. For example, a total of 8 against 5 rows shows it, and a total of
                        // 5 hides it.
                        if (resultAdapter.getItemCount() >= achevementBaseBean.getTotal()) {
                            resultMore.setVisibility(View.GONE);
                        } else {
                            resultMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rlResult.setVisibility(View.GONE);
                        tvAddResultTip.setVisibility(View.VISIBLE);
                    }
                    resultAdapter.setData(achevementBaseBean.getContent());
                }
            }
        });
    }

    /**
     * 查询团队状态
     */
    private void getCurrentTeam() {
        // Asks the server for the current user's role and the team's publish state.
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getEditCurrentTeam(mTeamId, userId).observe(this, new Observer<BaseBean<FindEditCurrentTeam>>() {
            @Override
            public void onChanged(BaseBean<FindEditCurrentTeam> editCurrentTeamBaseBean) {
                if (null != editCurrentTeamBaseBean && null != editCurrentTeamBaseBean.getContent()) {
                    FindEditCurrentTeam editCurrentTeam = editCurrentTeamBaseBean.getContent();
                    // An isAdmin value of 1 or 2 counts as admin, and any other value, such as 0,
                    // does not. handleAmdinView then shows or hides every edit control to match.
                    isAdmin = editCurrentTeam.getIsAdmin() == 1 || editCurrentTeam.getIsAdmin() == 2;
                    //发布
                    handlePublishBtn(editCurrentTeam.getIsPublish() == 1);
                    handleAmdinView(isAdmin);
                }
            }
        });
    }

    /**
     * Records the state and restyles the button. Published shows the cancel label in blue text on
     * a light fill; unpublished shows the publish label in white on a blue fill.
     */
    private void handlePublishBtn(boolean status) {
        isPublish = status;
        if (status) {
            //取消发布
            tvRelease.setText("取消发布");
            tvRelease.setTextColor(getResources().getColor(R.color.color_5f86f1));
            tvRelease.setSolidColor(getResources().getColor(R.color.color_eaf0ff));
        } else {
            //发布
            tvRelease.setText("发布");
            tvRelease.setTextColor(getResources().getColor(R.color.white));
            tvRelease.setSolidColor(getResources().getColor(R.color.color_5f86f1));
        }
    }

    /**
     * Null, empty or whitespace-only values show preTip in grey; anything else shows the value in
     * dark text. The only caller here that passes a non-empty preTip is handleSubjectName, and
     * only for admins.
     */
    private void setTextViewStr(TextView textview, String value, String preTip) {
        if (null == value || value.trim().length() == 0) {
            textview.setText(preTip);
            textview.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            textview.setText(value);
            textview.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * 获取团队相关图片
     */
    private void getPics() {
        // Sorts the pictures by type: 0 goes to the logo, 1 to the foreground and 2 into the
        // carousel grid, and other types are skipped. If several entries share a type, the last
        // one decides its flag.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTeamPics(mTeamId, -1).observe(this, new Observer<BaseBean<List<FindTeamEditPic>>>() {
            @Override
            public void onChanged(BaseBean<List<FindTeamEditPic>> picsBaseBean) {
                // The flags start false on every response and turn true only for entries with a
                // URL. So a slot with no picture falls back to its placeholder or tip. For
                // example, a response holding only type 2 items shows the default logo and the
                // foreground tip, and leaves isAddLogo false.
                boolean isHasHead = false, isHasForground = false, isHasCarousel = false;
                if (null != picsBaseBean && null != picsBaseBean.getContent()) {
                    List<FindTeamEditPic> editPicArrayList = new ArrayList<>();
                    for (FindTeamEditPic editPic : picsBaseBean.getContent()) {
                        if (editPic.getType() == 0) {
                            isHasHead = handleHeadPhoto(editPic);
                        }
                        if (editPic.getType() == 1) {
                            isHasForground = handleForgroundPhoto(editPic);
                        }
                        if (editPic.getType() == 2) {
                            editPicArrayList.add(editPic);
                        }
                    }
                    // Called even with an empty list, so carousel pictures deleted on the server
                    // also disappear from the grid.
                    editPhotoAdapter.setDataList(editPicArrayList);
                    if (editPicArrayList.size() > 0) {
                        isHasCarousel = true;
                        tvAddPhotoTip.setVisibility(View.GONE);
                        rlPhoto.setVisibility(View.VISIBLE);
                    }
                }
                if (!isHasHead) {
                    GlideUtil.loadRoundImgWithError(TeamFindEditDetailActivity.this, R.drawable.icon_default_team_head, ivLogo, R.drawable.icon_default_team_head);
                    tvLogoTip.setVisibility(View.VISIBLE);
                    bgLogoTip.setVisibility(View.VISIBLE);
                }
                if (!isHasForground) {
                    rlForground.setVisibility(View.GONE);
                    tvForgroundTip.setVisibility(View.VISIBLE);
                }
                if (!isHasCarousel) {
                    tvAddPhotoTip.setVisibility(View.VISIBLE);
                    rlPhoto.setVisibility(View.GONE);
                }

                // Publishing requires both a logo and a foreground picture, so this is true only
                // when both flags were set in this response.
                isAddLogo = isHasHead && isHasForground ? true : false;
            }
        });

    }

    //处理头像
    private boolean handleHeadPhoto(FindTeamEditPic editPic) {
        // A null URL returns false, and getPics then shows the default logo and its tip. The logo
        // tip is made invisible rather than gone, so the layout keeps its space.
        if (editPic.getPicUrl() != null) {
            tvLogoTip.setVisibility(View.INVISIBLE);
            bgLogoTip.setVisibility(View.INVISIBLE);

            String url = editPic.getPicUrl();
            // URLs without "http" are treated as server-relative and prefixed with the portal
            // host. The image request carries the user's token in the LID header.
            if (!url.contains("http")){
                url = "https://portal.example" + editPic.getPicUrl();
            }
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("LID", HZconfig.getInstance().user.getToken())
                    .build());
            GlideUtil.loadRoundImgWithError(TeamFindEditDetailActivity.this, glideUrl, ivLogo, R.drawable.icon_default_team_head);
            return true;
        }
        return false;
    }

    //处理前景
    private boolean handleForgroundPhoto(FindTeamEditPic editPic) {
        // Loads the picture the same way as the logo, but through Glide with the application
        // context and a corner transform of 10 dp. A null URL returns false, and getPics then
        // hides the foreground area and shows its tip.
        if (editPic.getPicUrl() != null) {
            rlForground.setVisibility(View.VISIBLE);
            tvForgroundTip.setVisibility(View.GONE);

            // The absolute URL is kept final so the click listener can open the same address in
            // the full-screen viewer.
            final String clickUrl;
            if (!editPic.getPicUrl().contains("http")) {
                clickUrl = "https://portal.example" + editPic.getPicUrl();
            } else {
                clickUrl = editPic.getPicUrl();
            }
            GlideUrl glideUrl = new GlideUrl(clickUrl, new LazyHeaders.Builder()
                    .addHeader("LID", HZconfig.getInstance().user.getToken())
                    .build());
            CornerTransform transform = new CornerTransform(OKMSApp.getInstance(), ScreenUtils.dp2px(OKMSApp.getInstance(), 10));
            transform.setExceptCorner(false, false, false, false);
            Glide.with(OKMSApp.getInstance())
                    .load(glideUrl)
                    .asBitmap()
                    .placeholder(R.drawable.position_cross)
                    .error(R.drawable.position_cross)
                    .transform(transform)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(ivForground);

            ivForground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShowShowChatImgActivity(clickUrl);
                }
            });

            return true;

        }
        return false;
    }


    /**
     * 弹窗选择地区
     */
    private void showLocationPicker() {
        //选项选择器
        String addressJson = getAssetsJson("pc-code.json");
        // Reads the province and district tree from the pc-code.json asset.
        Gson gson = new Gson();
        List<ProvinceBean> jsonBeans;
        jsonBeans = gson.fromJson(addressJson, new TypeToken<List<ProvinceBean>>() {
        }.getType());
        // Builds two parallel lists, where index i of options2Items holds the district names of
        // province i. The picker reports its selection as indices into these lists.
        final List<String> options1Items = new ArrayList<>();//省
        final List<List<String>> options2Items = new ArrayList<>();//市区
        for (ProvinceBean provinceBean : jsonBeans) {
            options1Items.add(provinceBean.getName());

            List<String> districts = new ArrayList<>();
            for (ProvinceBean.District district : provinceBean.getChildren()) {
                districts.add(district.getName());
            }
            options2Items.add(districts);
        }


        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(TeamFindEditDetailActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options11, int option2, int options3, View v) {
                // Maps picker indices back to names. For example, options11 = 2 and option2 = 0
                // select the first district of the third province; the third column is unused.
                String province = options1Items.get(options11);
                String city = options2Items.get(options11).get(option2);
                setLocation(province, city);
            }
        }).build();
        pvNoLinkOptions.setPicker(options1Items, options2Items);
        pvNoLinkOptions.show();
    }

    /**
     * Writes the choice into teamInfo before sending, so the local object keeps the new values
     * even when the request fails. The whole object is posted as JSON together with the user id,
     * and the page is refetched on success.
     */
    private void setLocation(String province, String city) {
        Gson gson = new Gson();
        teamInfo.setDistrict(province);
        teamInfo.setCity(city);

        String editStr = gson.toJson(teamInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);
        String userId = HZconfig.getInstance().user.getUserId();
        String token = HZconfig.getInstance().user.getToken();
        // The progress dialog shown here is dismissed in the callback, on both success and
        // failure.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfoNew( body,userId).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                HZconfig.MissProgressDialog();
                if (null != stringBaseBean && stringBaseBean.isSuccess()) {
                    getFindTeamInfo();
                    Toast.makeText(TeamFindEditDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 读取本地json文件
     */
    public String getAssetsJson(String fileName) {
        // Lines are joined without their line breaks, which leaves the JSON content intact. A read
        // error is printed and whatever was read before it is returned.
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bf = new BufferedReader(inputReader)) {
            String jsonShow = "";
            while ((jsonShow = bf.readLine()) != null) {
                stringBuilder.append(jsonShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取全部学科分类
     */
    private void getSubject() {
        // Loads the discipline tree with the argument 2, caches it in the shared static list and
        // then resolves the subject name for the current team.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getAllTeamDisciplineTree(2).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<List<TeamInfoSubject>>>() {
            @Override
            public void onChanged(BaseBean<List<TeamInfoSubject>> listBaseBean) {
                if (null != listBaseBean && null != listBaseBean.getContent()) {
                    infoSubjects = listBaseBean.getContent();
                    handleSubjectName();
                }
            }
        });
    }

    private void handleSubjectName() {
        // Looks for teamInfo's major id first among the top-level subjects, then among each
        // subject's majors. A top-level match gives that subject's name. A second-level match
        // gives "parent/child"; for example, parent Engineering with child Materials gives
        // Engineering/Materials. With no id or no match, major stays null and the placeholder is
        // shown.
        String major = null;
        if (teamInfo != null && teamInfo.getMajorID() != null && teamInfo.getMajorID().trim().length() != 0) {

            if (infoSubjects != null) {
                if (teamInfo != null) {
                    for (int i = 0; i < infoSubjects.size(); i++) {
                        if (TextUtils.equals(infoSubjects.get(i).getID(), teamInfo.getMajorID())) {
                            major = infoSubjects.get(i).getMajorName();
                            break;
                        }
                        if (infoSubjects.get(i).getMajors() != null) {
                            for (int j = 0; j < infoSubjects.get(i).getMajors().size(); j++) {
                                if (TextUtils.equals(infoSubjects.get(i).getMajors().get(j).getID(), teamInfo.getMajorID())) {
                                    major = infoSubjects.get(i).getMajorName() + "/" + infoSubjects.get(i).getMajors().get(j).getMajorName();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Admins see a prompt to choose a first- or second-level subject when none is set; other
        // users see an empty grey field.
        setTextViewStr(tvSubjectClassification, major, isAdmin ? "请选择一级或者二级学科" : "");
    }

    /**
     * 处理研究方向标签
     */
    private void handleDirectionLabel(String labels) {
        // Splits on "|", which must be escaped because split takes a regex, and rebuilds one tag
        // per entry. For example, "A|B|C" gives three tags tagged 0, 1 and 2. A blank string hides
        // the flexbox.
        if (labels != null && labels.trim().length() != 0) {
            String[] labelArray = labels.split("\\|");
            if (labelArray != null && labelArray.length != 0) {
                flexboxDirection.removeAllViews();
                flexboxDirection.setVisibility(View.VISIBLE);
                LayoutInflater labelInflater = getLayoutInflater();
                // One margin-bearing params object is reused for every tag added in this loop.
                final FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) ScreenUtils.dip2px(3), (int) ScreenUtils.dip2px(3), (int) ScreenUtils.dip2px(3), (int) ScreenUtils.dip2px(3));

                for (int i = 0; i < labelArray.length; i++) {
                    final CustomTextView eachTag = (CustomTextView) labelInflater.inflate(R.layout.layout_team_direction_label, null);
                    eachTag.setText(labelArray[i]);
                    eachTag.setTag(i);
                    flexboxDirection.addView(eachTag, params);
                    final View finalView = eachTag;
                    // Only admins get the delete confirmation on a long press. Returning false
                    // leaves the long press unconsumed.
                    eachTag.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (isAdmin) {
                                showDelDirectionPopwindow(finalView, eachTag.getText().toString());
                            }
                            return false;
                        }
                    });
                }
            } else {
                flexboxDirection.setVisibility(View.GONE);
            }
        } else {
            flexboxDirection.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation, then calls delDirection with the tapped tag view and its text. Cancel
     * only dismisses the dialog.
     */
    private void showDelDirectionPopwindow(View view, String tag) {
        DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(this);
        deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                deleteDialog.dismiss();
                delDirection(view, tag);
            }

            @Override
            public void onNegtiveClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Lets the user choose between the gallery (position 0) and the camera (position 1). The
     * selector's callback then receives the image and starts the upload for the current picType.
     */
    private void showChooseUploadDialog() {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel dialogListModel1 = new BottomDialogListModel();
        dialogListModel1.setItemName("从相册选一张");
        dialogListModel1.setType(0);
        BottomDialogListModel dialogListModel2 = new BottomDialogListModel();
        dialogListModel2.setItemName("拍一张照片");
        dialogListModel2.setType(1);
        list.add(dialogListModel1);
        list.add(dialogListModel2);
        BottomListCenterDilog bottomListDilog = new BottomListCenterDilog(this, list, new BottomListCenterDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        selector.toGallery();
                        break;
                    case 1:
                        selector.toCamera();
                        break;
                    default:
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result must be forwarded so the selector can deliver the gallery or camera image to
        // its callback.
        super.onActivityResult(requestCode, resultCode, data);
        selector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Forwarded so the selector can continue after the user answers its permission request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        selector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadPic() {
        // Sends picFile as a multipart form field named "file", with the file name
        // avatar_image.png and the image/png type.
        MediaType fileType = MediaType.parse("image/png");
        RequestBody bodyFile = RequestBody.create(fileType, picFile);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "avatar_image.png", bodyFile)
                .build();
        RetrofitUtils.getInstance().createClass(LYDapis.class).uploadFilePMC(multipartBody).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<UploadAvatarResultBean>>() {
            @Override
            public void onChanged(BaseBean<UploadAvatarResultBean> resultBeanBaseBean) {
                // A response without a file code counts as failure. Failure dismisses any progress
                // dialog and toasts the server message, or a default upload-failed text.
                if (null != resultBeanBaseBean && null != resultBeanBaseBean.getContent() && resultBeanBaseBean.getContent().getFileCode() != null) {
                    picCode = resultBeanBaseBean.getContent().getFileCode();
                    picFile = null;
                    // picType 0 and 1 go through addTeamLogo; picType 2 adds a new carousel entry
                    // carrying only the new file code.
                    if (picType == 0 || picType == 1) {
                        addTeamLogo();
                    } else if (picType == 2) {
                        batchAddTeamCarouselMap(true, null, "");
                    }

                } else {
                    HZconfig.MissProgressDialog();
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(resultBeanBaseBean, "上传图片失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Links the uploaded file code to the team and sends picType as the type. Those are the same
     * numbers getPics uses to place the logo (0) and the foreground (1). On success the code is
     * cleared and the pictures are reloaded.
     */
    private void addTeamLogo() {
        String userId = HZconfig.getInstance().user.getUserId();
        Gson gson = new Gson();
        Map<String, Object> upData = new HashMap<>();
        upData.put("groupId", mTeamId);
        upData.put("userId", userId);
        upData.put("fileCode", picCode);
        upData.put("type", picType);

        String editStr = gson.toJson(upData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).addTeamLogoOrCover(body).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    picCode = null;
                    Toast.makeText(TeamFindEditDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    getPics();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //团队风采表，添加、多个图片上传接口、修改
    private void batchAddTeamCarouselMap(boolean isFromUpload, FindTeamEditPic findTeamEditPic, String carouselText) {
        // Sends a single entry in teamPics. After an upload the entry holds only the new file
        // code. For an edit it holds the existing file code, the new description and the picture
        // id.
        String userId = HZconfig.getInstance().user.getUserId();
        Gson gson = new Gson();
        Map<String, Object> upData = new HashMap<>();
        upData.put("groupId", mTeamId);
        upData.put("userId", userId);

        ArrayList<HashMap<String, String>> datas = new ArrayList<>();
        HashMap<String, String> valueMap = new HashMap<>();
        if (isFromUpload) {
            valueMap.put("fileCode", picCode);
        } else if (findTeamEditPic != null) {
            valueMap.put("fileCode", findTeamEditPic.getFileCode());
            valueMap.put("description", carouselText);
            valueMap.put("id", findTeamEditPic.getID());
        } else {
            // With isFromUpload false and no picture, the method returns without sending a
            // request.
            return;
        }
        datas.add(valueMap);
        upData.put("teamPics", datas);
        String editStr = gson.toJson(upData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).batchAddTeamCarouselMap(body).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    picCode = null;
                    // Success clears the file code and reloads the pictures; both toasts prefer
                    // the server's message over the default text.
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作成功"), Toast.LENGTH_SHORT).show();
                    getPics();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //删除
    private void deletedTeamCarouselMap(String id) {
        // Deletes one carousel picture by sending a teamPics list that holds only its id. On
        // success the pictures are reloaded.
        String userId = HZconfig.getInstance().user.getUserId();
        Gson gson = new Gson();
        Map<String, Object> upData = new HashMap<>();
        upData.put("groupId", mTeamId);
        upData.put("userId", userId);

        ArrayList<HashMap<String, String>> datas = new ArrayList<>();
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("id", id);
        datas.add(valueMap);
        upData.put("teamPics", datas);

        String editStr = gson.toJson(upData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);

        RetrofitUtils.getInstance().createClass(LYDapis.class).deletedTeamCarouselMap(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作成功"), Toast.LENGTH_SHORT).show();
                    getPics();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void onPublish() {
        // Non-admins get no feedback at all. After that, the checks stop at the first missing item
        // with its own toast, in this order: location, organization, subject, research directions,
        // logo plus foreground, professors, carousel and achievements. The checks also run when
        // the team is being unpublished.
        if (!isAdmin) {
            return;
        }
        if (teamInfo.getDistrict() == null || teamInfo.getCity() == null) {
            Toast.makeText(TeamFindEditDetailActivity.this, "请先添加所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (teamInfo.getOrgName() == null || teamInfo.getOrgName().trim().length() == 0) {
            Toast.makeText(TeamFindEditDetailActivity.this, "请先添加所属机构", Toast.LENGTH_SHORT).show();
            return;
        }
        if (teamInfo.getMajorID() == null || teamInfo.getMajorID().trim().length() == 0) {
            Toast.makeText(TeamFindEditDetailActivity.this, "请先添加学科分类", Toast.LENGTH_SHORT).show();
            return;
        }

        if (teamInfo.getResearchFields() == null || teamInfo.getResearchFields().trim().length() == 0) {
            Toast.makeText(TeamFindEditDetailActivity.this, "请先添加研究方向", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isAddLogo) {
            Toast.makeText(TeamFindEditDetailActivity.this, "请先上传团队logo和团队图片", Toast.LENGTH_SHORT).show();
            return;
        }

        if (teamProfessorAdapter.getCount() == 0) {
            Toast.makeText(this, "请先添加专家", Toast.LENGTH_SHORT).show();
            return;
        }

        if (editPhotoAdapter.getCount() == 0) {
            Toast.makeText(this, "请先上传团队风采", Toast.LENGTH_SHORT).show();
            return;
        }

        if (resultAdapter.getItemCount() == 0) {
            Toast.makeText(this, "请先添加学术成果", Toast.LENGTH_SHORT).show();
            return;
        }

        // The agreement box must be ticked only when publishing, not when cancelling a published
        // team.
        if (isPublish == false && !mCheckBox.isChecked()) {
            Toast.makeText(this, "请勾选《汇智信息发布用户协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // The status sent is the toggled state: 1 when the team is currently unpublished and 0
        // when it is published.
        int tempStatus = 1; //未发布
        if (isPublish == true) {
            tempStatus = 0;
        }
        final int finalStatus = tempStatus;

        Gson gson = new Gson();
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("groupId", mTeamId);
        String userId = HZconfig.getInstance().user.getUserId();
        updateMap.put("userId", userId);
        updateMap.put("status", finalStatus);
        String editStr = gson.toJson(updateMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);
        RetrofitUtils.getInstance().createClass(LYDapis.class).updateTeamPublish(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (null != stringBaseBean && stringBaseBean.isSuccess()) {
                    // Only a successful response flips the button; it also broadcasts a refresh
                    // message carrying the 800055 code.
                    handlePublishBtn(finalStatus == 1 ? true : false);
                    EventBus.getDefault().post(new HZeventBusObject(800055, "PROJECT_PUBLISH_RESFRESH"));
                }
            }
        });
    }

    private void showEditProfessorDialog(final FindTeamProfessor findTeamProfessor) {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel dialogListModel1 = new BottomDialogListModel();
        dialogListModel1.setItemName("编辑专家");
        dialogListModel1.setType(0);
        BottomDialogListModel dialogListModel2 = new BottomDialogListModel();
        dialogListModel2.setItemName("删除");
        dialogListModel2.setType(1);

        // Professors of type 0 get a one-entry list with delete only; others get edit followed by
        // delete. In the two-entry list, position 0 opens the edit screen and position 1 deletes.
        if (findTeamProfessor.getType() == 0) {
            list.add(dialogListModel2);
        } else {
            list.add(dialogListModel1);
            list.add(dialogListModel2);
        }


        BottomListCenterDilog bottomListDilog = new BottomListCenterDilog(this, list, new BottomListCenterDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        TeamFindAddExpertActivity.startActivity(TeamFindEditDetailActivity.this, mTeamId, findTeamProfessor);
                        break;
                    case 1:
                        delProfessor(findTeamProfessor);
                        break;
                    default:
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    private void delProfessor(final FindTeamProfessor findTeamProfessor) {
        // Deletes one professor by sending its id in a one-element teamProfessors list.
        HashMap<String, Object> map = new HashMap<>();

        map.put("groupId", mTeamId);
        map.put("userId", HZconfig.getInstance().user.getUserId());

        List<HashMap<String, String>> teamProfessors = new ArrayList<>();
        HashMap<String, String> professorMap = new HashMap<>();
        professorMap.put("id", findTeamProfessor.getID());
        teamProfessors.add(professorMap);
        map.put("teamProfessors", teamProfessors);

        String editStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);

        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTeamProfessor(body).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (null != stringBaseBean && stringBaseBean.isSuccess()) {
                    // Removes the row locally at once, then reloads page 1 so that paging and the
                    // more link reflect the new total.
                    teamProfessorAdapter.removeData(findTeamProfessor);
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作成功"), Toast.LENGTH_SHORT).show();

                    pageProfessor = 1;
                    getProfessor();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, Util.getNetMsg(stringBaseBean, "操作失败"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views, releases the photo adapter's handle and clears the shared subject
        // cache. The EventBus unregister pairs with the register in onCreate.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (editPhotoAdapter != null) {
            editPhotoAdapter.setHandleNull();
        }
        infoSubjects = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter shadows the field, so each caller passes the state to apply. The owner arrow
     * is hidden in both modes. The head tip is INVISIBLE for admins, keeping its space, and GONE
     * otherwise. Every other control listed here is visible only for admins.
     */
    private void handleAmdinView(boolean isAdmin) {
        teamProfessorAdapter.setAdmin(isAdmin);
        editPhotoAdapter.setAdmin(isAdmin);
        resultAdapter.setAdmin(isAdmin);
        ownerArrow.setVisibility(View.GONE);
        organizationArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        classificationArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        locationArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        addressArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        websiteArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        mailArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        phoneArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        faxArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        directionAddArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        introductionArrow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        expertAdd.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

        tvHeadTip.setVisibility(isAdmin ? View.INVISIBLE : View.GONE);
        headUploadView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        tvPicTip.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        photoUploadView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);


        resultAddView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        publishView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        ivInfoNameEdit.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

    }

    /**
     * Status 0 expands the introduction (full text plus the hide link), and 1 collapses it (short
     * text plus the show link). Any other value reapplies the state implied by the show link: if
     * it is visible the view collapses, otherwise it expands. Empty text hides all four views
     * whatever the status.
     */
    private void handleIntroduction(int status) {
        //这个必须是第一，影响下边的 是否有省略号判断
        if (tvIntroductionSimple.getText() == null || tvIntroductionSimple.getText().toString().trim().length() == 0) {
            llShowallIntroduction.setVisibility(View.GONE);
            llHideallIntroduction.setVisibility(View.GONE);
            tvIntroductionSimple.setVisibility(View.GONE);
            tvIntroductionAll.setVisibility(View.GONE);
            return;
        }
        if (status == 0) {
            llShowallIntroduction.setVisibility(View.GONE);
            tvIntroductionSimple.setVisibility(View.GONE);
            tvIntroductionAll.setVisibility(View.VISIBLE);
            llHideallIntroduction.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            llShowallIntroduction.setVisibility(View.VISIBLE);
            tvIntroductionSimple.setVisibility(View.VISIBLE);
            tvIntroductionAll.setVisibility(View.GONE);
            llHideallIntroduction.setVisibility(View.GONE);
        } else {
            if (llShowallIntroduction.getVisibility() == View.VISIBLE) {
                handleIntroduction(1);
            } else {
                handleIntroduction(0);
            }
        }
    }

    private void toShowShowChatImgActivity(String imageUrl) {

        // The viewer takes a one-element image array with index 0 selected.
        List<String> files = new ArrayList<>();
        files.add(imageUrl);

        String[] file = files.toArray(new String[files.size()]);
        Intent intent = new Intent(this, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("chatImgArray", file);
        bundle.putInt("setSelectIndex", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if an EditText has focus and the touch lands outside it, focus is
        // cleared and the keyboard hidden. The event is always passed to super afterwards, so the
        // touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                ((EditText) v).clearFocus();
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch coordinates with the focused EditText's rectangle in the window.
        // Points exactly on an edge count as outside. A null or non-EditText focus returns false,
        // so nothing is hidden.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            //保留点击EditText的事件
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Skips the call when the view has no window token, since there is no window whose
        // keyboard can be hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void delDirection(final View view, String deltag) {
        Gson gson = new Gson();

        // Rebuilds the "|" list without any entry equal to deltag. For example, "A|B|C" minus B
        // gives the list [A, C] and the string "A|C". With a single entry the field becomes an
        // empty string and the list holds one empty string, whatever the tag.
        String[] directions = teamInfo.getResearchFields().split("\\|");
        ArrayList<String> directionList = new ArrayList<>();
        StringBuilder researchFields = new StringBuilder("");

        if (directions.length == 1) {
            directionList.add("");
        } else {
            for (int i = 0; i < directions.length; i++) {
                if (!TextUtils.equals(directions[i], deltag)) {
                    directionList.add(directions[i]);
                    researchFields.append(directions[i]);
                    researchFields.append("|");
                }
            }
        }
        //去掉末尾的分隔符
        String result;
        // For example, the builder holds "A|C|" here and keeps its first three characters; when
        // nothing was appended, the empty builder is used as it is.
        if ((directionList.size() > 0) && (researchFields.toString().length() > 0)) {
            result = researchFields.toString().substring(0, researchFields.toString().length() - 1);
        } else {
            result = researchFields.toString();
        }

        // teamInfo is changed before the request, so it keeps the new fields even when the save
        // fails.
        teamInfo.setResearchFields(result);
        teamInfo.setResearchFieldList(directionList);
        String editStr = gson.toJson(teamInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), editStr);
        String userId = HZconfig.getInstance().user.getUserId();
        String token = HZconfig.getInstance().user.getToken();

        RetrofitUtils.getInstance().createClass(LYDapis.class).editGroupInfoNew( body,userId).observe(TeamFindEditDetailActivity.this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (null != stringBaseBean && stringBaseBean.isSuccess()) {
                    getFindTeamInfo();
                    // On success the tapped tag is hidden at once, and the refetched details then
                    // rebuild all tags.
                    view.setVisibility(View.GONE);
                    Toast.makeText(TeamFindEditDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeamFindEditDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
}
