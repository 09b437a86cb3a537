/*
 * Shows a scholar's personal page: a profile header, research-direction tags, work experience,
 * academic achievements and three statistics charts. The owner can edit the page, while a visitor
 * can follow, add or remove a friend, and chat. onCreate sets isAdmin by comparing the signed-in
 * user id with the userId extra. That flag picks which family of endpoints is called and which
 * controls are shown. Each section loads through its own observed network call, which fills a
 * shared list or array field and then refreshes an adapter or chart. The profile response goes
 * through a Handler to initDate, which fills the header and wires the listeners that read
 * personalInfo; edit screens return through onActivityResult, which reloads the affected section.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.AddFriendVerificationActivity;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.find.floatview.FloatBaseActivity;
import net.drarorel.okms_hz.mine.personalpage.achievements.PersonalAchievementsActivity;
import net.drarorel.okms_hz.mine.personalpage.achievements.SearchAchievementsActivity;
import net.drarorel.okms_hz.mine.personalpage.foucs.PersonalFansActivity;
import net.drarorel.okms_hz.mine.personalpage.foucs.PersonalFoucsActivity;
import net.drarorel.okms_hz.mine.personalpage.model.AcademicDistributionModel;
import net.drarorel.okms_hz.mine.personalpage.model.AcademicModel;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementHttpModel;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementModel;
import net.drarorel.okms_hz.mine.personalpage.model.AttentionTeamModel;
import net.drarorel.okms_hz.mine.personalpage.model.ExperienceModel;
import net.drarorel.okms_hz.mine.personalpage.model.achievementPostIndex;
import net.drarorel.okms_hz.mine.personalpage.model.effectModel;
import net.drarorel.okms_hz.mine.personalpage.model.personalPageInfo;
import net.drarorel.okms_hz.mine.personmessage.PersonalMessageActivity;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.ShareUtils;
import net.drarorel.okms_hz.utils.StatusBarUtil;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.ColumnarChatView;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;
import net.drarorel.okms_hz.utils.widgets.StatisticalChart;
import net.drarorel.okms_hz.utils.widgets.StatisticalPointChart;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fields are shared between the network callbacks, the click listeners and onActivityResult. All
 * UI updates happen in observer callbacks that the activity lifecycle owns, so the same fields are
 * read and written from the main thread.
 */
public class PersonalMainPageActivity extends FloatBaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tests each one separately, so
     * they must stay distinct. experienceEditRequest serves both adding and editing an experience.
     * achievementEditRequest serves both uploading and editing an achievement.
     */
    private static int briefEditRequest = 11001;
    private static int experienceEditRequest = 11002;
    private static int achievementEditRequest = 11003;
    private static int achievementAdoptRequest = 11004;
    private static int personalEditResearchArea = 11005;
    private static int personalFoucsRequest = 11006;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.personal_page_person_nameTv)
    TextView personNameTv;
    @BindView(R.id.personal_page_person_majorTv)
    TextView personMajorTv;
    @BindView(R.id.personal_page_person_unitTv)
    TextView unitTv;
    @BindView(R.id.personal_page_brief_tv)
    TextView briefTv;
    @BindView(R.id.personal_direction_flexlayout)
    FlexboxLayout directionFlex;
    @BindView(R.id.personal_article_group)
    RadioGroup articleGroup;
    @BindView(R.id.personal_article_out)
    RadioButton outRadioBtn;
    @BindView(R.id.personal_article_total)
    RadioButton totalRadioBtn;
    @BindView(R.id.personal_experience_recycler)
    RecyclerView experienceRecycler;
    @BindView(R.id.personal_academic_achievements_recycler)
    RecyclerView achievementsRecycler;
    @BindView(R.id.personal_academic_achievements_more_ly)
    LinearLayout moreAchievementsLy;
    @BindView(R.id.personal_academic_achievements_add_img)
    ImageView achievementsAddImg;
    @BindView(R.id.personal_academic_effect_recycler)
    RecyclerView effectRecycler;
    @BindView(R.id.personal_page_line_statistical)
    StatisticalChart lineChat;
    @BindView(R.id.personal_page_point_statistical)
    StatisticalPointChart pointChat;
    @BindView(R.id.personal_page_columnar)
    ColumnarChatView columnarChatView;
    @BindView(R.id.personal_page_back)
    ImageView backImg;
    @BindView(R.id.fab)
    ImageView headPhoto;
    @BindView(R.id.personal_page_commitTv)
    TextView commitTv;
    @BindView(R.id.personal_page_mine_bottom_ll)
    LinearLayout mineBottomLl;
    @BindView(R.id.personal_page_not_mine_bottom_ll)
    LinearLayout notMineBottomLl;
    @BindView(R.id.personal_experience_add_img)
    ImageView experienceAddImg;
    @BindView(R.id.personal_attention_number_tv)
    TextView attentionNumberTv;
    @BindView(R.id.personal_fans_number_tv)
    TextView fansNumberTv;
    @BindView(R.id.personal_page_main_unit_ly)
    LinearLayout unitLl;
    @BindView(R.id.personal_page_main_major_ly)
    LinearLayout majorLl;
    @BindView(R.id.personal_page_friend_rl)
    RelativeLayout friendRl;
    @BindView(R.id.personal_page_talk_rl)
    RelativeLayout chatRl;
    @BindView(R.id.personal_page_friend_img)
    ImageView friendImg;
    @BindView(R.id.personal_page_friend_tv)
    TextView friendTv;
    /**
     * Labels and values for the line chart's per-period series (postbottomString, postIndexes) and
     * cumulative series (postTotal...), plus the point chart's labels and citation counts. All
     * stay null until getAcademic fills them, which is why the radio listener substitutes empty
     * arrays.
     */
    private String[] postbottomString;
    private String[] postTotalbottomString;
    private String[] distributionBottomString;
    private float[] postIndexes;
    private float[] postTotalIndexes;
    private float[] distributionIndexes;
    @BindView(R.id.personal_page_columnar_rl)
    RelativeLayout columnarRl;
    @BindView(R.id.personal_experience_remind_tv)
    TextView ecperienceRemindTv;
    @BindView(R.id.personal_academic_remind_tv)
    TextView academicRemindTv;
    @BindView(R.id.personal_brief_expend)
    ImageView briefExpendImg;
    @BindView(R.id.personal_bried_goedit_img)
    ImageView goEditBriefImg;
    @BindView(R.id.personal_page_title_ly)
    RelativeLayout toolbarLayout;
    @BindView(R.id.personal_page_focus_rl)
    RelativeLayout foucsRl;
    @BindView(R.id.personal_page_focus_img)
    ImageView foucsImg;
    @BindView(R.id.personal_page_focus_tv)
    TextView foucsTv;
    @BindView(R.id.personal_page_columnar_no_date)
    TextView columnarChatNoDate;
    @BindView(R.id.personal_page_line_statistical_no_date)
    TextView lineChatNoDate;
    @BindView(R.id.personal_page_point_statistical_no_date)
    TextView pointChatNoDate;
    @BindView(R.id.personal_direction_tv)
    TextView directionTv;
    @BindView(R.id.iv_personPageShare)
    ImageView mShareImg;
    @BindView(R.id.iv_personal_page_researchDirection)
    ImageView directionAddImg;
    @BindView(R.id.personal_attention_team_number_tv)
    TextView attentionTeamNumberTv;
    @BindView(R.id.personal_attention_ll)
    LinearLayout attentionLl;
    @BindView(R.id.personal_page_experience_rl)
    RelativeLayout experienceRl;
    @BindView(R.id.personal_page_academic_rl)
    RelativeLayout academicRl;
    /**
     * Message what 1 means that personalInfo has just been replaced. initDate then runs on a later
     * pass of the main loop rather than inside the observer callback. Other what values are
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initDate();
            }
        }
    };
    /**
     * The last profile received from either info endpoint. It stays null until the first response
     * arrives, and initDate, the commit, friend and chat listeners and updateResearchArea all
     * dereference it.
     */
    private personalPageInfo personalInfo;
    private achievementsAdapter mAchievementAdapter;
    private experienceAdapter mExperienceAdapter;
    private effectAdapter mEffectAdapter;
    /**
     * The id of the user whose page is shown, read from the intent extra "userId". Every request
     * and the share link are keyed on it.
     */
    private String userId;
    Unbinder mUnbinder;
    private effectModel mEffectModel;
    private List<ExperienceModel> experienceModelList;
    private List<AchievementModel> achievementModelList;
    private List<AcademicDistributionModel> distributionModelList;
    /**
     * Follow and fan lists from the latest response, handed to the follow and fan screens as
     * Serializable extras. They are null until the matching request returns.
     */
    private List<personalPageInfo> personalPageInfoList;
    private List<personalPageInfo> fansList;
    private BottomListDilog bottomListDilog;
    /**
     * True when the page belongs to the signed-in user. It selects the endpoints, the visible edit
     * buttons and the adapters' edit mode, so it must be set before initView builds those
     * adapters.
     */
    private boolean isAdmin;
    /**
     * The editable copy of the research areas. initDate fills it by splitting on '|', the tag
     * delete dialog and onActivityResult change it, and updateResearchArea sends it as a whole.
     */
    private List<String> researchDirections;
    /**
     * X positions for the point chart, one per distribution entry, computed by setPointChatDate.
     */
    private float[] days;
    private PersonalExperienceDealDialog experienceDealDialog;
    private AcademicModel academicModel;

    /**
     * The only extra this activity reads is "userId". Pass the target user's id; passing the
     * signed-in user's own id opens the editable owner view.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, PersonalMainPageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Layout and ButterKnife binding come first because initView touches the bound views. The
     * owner branch loads the restricted profile and publish state; the visitor branch loads the
     * unrestricted profile, follow state and friend state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_main_page);
        mUnbinder = ButterKnife.bind(this);
        // The guard prevents a second registration if the subscriber is already known, which would
        // make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        userId = getIntent().getStringExtra("userId");
        // finish() only schedules closing; the rest of onCreate still runs with a null userId. The
        // loaders return early on null, and the owner comparison simply yields false.
        if (userId == null) finish();
        isAdmin=TextUtils.equals(HZconfig.getInstance().user.getUserId(),userId);
        initView();
        // The owner sees the publish bar, the brief edit icon and the add icons for experience,
        // achievement and research direction. A visitor instead gets the follow, friend and chat
        // bar.
        if (isAdmin) {
            getPersonalInfo(false);
            notMineBottomLl.setVisibility(View.GONE);
            mineBottomLl.setVisibility(View.VISIBLE);
            goEditBriefImg.setVisibility(View.VISIBLE);
            experienceAddImg.setVisibility(View.VISIBLE);
            achievementsAddImg.setVisibility(View.VISIBLE);
            directionAddImg.setVisibility(View.VISIBLE);
            getIsPublish();
        } else {
            getPersonalInfoUnrestricted();
            notMineBottomLl.setVisibility(View.VISIBLE);
            mineBottomLl.setVisibility(View.GONE);
            getIsAttention();
            setFriendLayout();
        }
        initBar();
        initBottomDialog();
        initShareUrlLink();
    }

    /**
     * Share payload fields. shareText starts empty and is built in initDate from the real name
     * plus the summary. shareUrl is built once in initShareUrlLink.
     */
    private String shareTitle="学者";
    private String shareText="";
    private String shareUrl="";
    private String shareImgUrl="https://portal.example/appserver/static/appImage/shareImage/join_team.png";
    /**
     * Set from the global friend list in setFriendLayout, raised by an accepted-apply socket
     * event, and cleared after a successful delete. It decides whether the friend button adds or
     * removes.
     */
    private boolean isFriend=false;


    /**
     * Appends userId as a query parameter to the fixed page address through Uri.Builder, which
     * encodes the value. The result is stored for every share target.
     */
    private void initShareUrlLink(){
        Uri.Builder builder= Uri.parse("https://portal.example/appserver/#/personPage?").buildUpon();
        builder.appendQueryParameter("userId",userId);
        shareUrl=builder.toString();
        Log.e("shareUrl",shareUrl+",,,");
    }

    /**
     * Handles the share icon, the follow and fan counters, the research-direction add icon and the
     * achievement add icon. Other clickable views get their listeners in initView and initDate.
     */
    @OnClick({R.id.iv_personPageShare
            ,R.id.personal_attention_ll
            ,R.id.personal_fans_ll
            ,R.id.iv_personal_page_researchDirection
            ,R.id.personal_academic_achievements_add_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personPageShare://分享
                showBottomShareDilog();
                break;
            case R.id.personal_attention_ll: //关注圈
                Intent intent = new Intent(this, PersonalFoucsActivity.class);
                intent.putExtra("userid", userId);
                // Either list may still be null if its request has not answered yet. The receiving
                // screen then gets a null extra.
                intent.putExtra("person", (Serializable) personalPageInfoList);
                // The follow screen is opened for a result so that, on return, the owner's counts
                // and team list are reloaded in onActivityResult.
                intent.putExtra("attention", (Serializable) AttentionTeamList);
                startActivityForResult(intent,personalFoucsRequest);
                break;
            case R.id.personal_fans_ll://粉丝圈
                intent = new Intent(this, PersonalFansActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("person", (Serializable) fansList);
                startActivity(intent);
                break;
            case R.id.iv_personal_page_researchDirection://研究方向 编辑

                // The brief edit screen is reused with a title extra only. Its "edittedBrief"
                // result is read as one new direction, appended to researchDirections and saved.
                intent = new Intent(this, PersonalBriefEditActivity.class);
                intent.putExtra("title", "研究方向");
                startActivityForResult(intent, personalEditResearchArea);
                break;
            case R.id.personal_academic_achievements_add_img:
                // Offers claiming an existing achievement or uploading a local file; see
                // initBottomDialog.
                bottomListDilog.show();
                break;
        }
    }

    /**
     * Builds the three recyclers over lists that the loaders later clear and refill in place. The
     * adapters must keep these same list instances for notifyDataSetChanged to show new data. It
     * also wires listeners that do not depend on personalInfo.
     */
    private void initView() {
        researchDirections = new ArrayList<>();
        experienceModelList = new ArrayList<>();
        mExperienceAdapter = new experienceAdapter(this, experienceModelList,isAdmin);
        experienceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        experienceRecycler.setAdapter(mExperienceAdapter);
        experienceDealDialog = new PersonalExperienceDealDialog(this);
        achievementModelList = new ArrayList<>();
        mAchievementAdapter = new achievementsAdapter(this, achievementModelList,isAdmin);
        achievementsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Achievement rows report a plain tap, which opens the document, and a tap on the more
        // icon, which opens the edit and delete sheet.
        mAchievementAdapter.setListener(new achievementsAdapter.onAchievementItemClickListener() {
            @Override
            public void onClickItem(AchievementModel model) {
                if(model==null)return;
                // Source type 1 opens through the document helper. Its read URL gets an extra
                // query parameter whose name comes from the user config and whose value is the
                // OAuth access token, plus devtype=android.
                if (model.getFileSourceType()==1) {
                    String url = model.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                    OPenDocumentUtil.openDocument(PersonalMainPageActivity.this, model.getTitle(), url, model.getConvertedType(), model.getFileCode(), model.getDbCode(), "1", false, model.getTitle(),"","","",model.getTableName());
                } else {
                    // For other sources, xml and epub conversions open in OpenXmlActivity. They
                    // get a ContentBean carrying id, title, the token-extended URL and publish
                    // time, under the bundle key "fileContenBean".
                    if (model.getConvertedType().contains("xml") || model.getConvertedType().contains("epub")) {
                        String url = model.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                        Intent intent = new Intent(PersonalMainPageActivity.this, OpenXmlActivity.class);
                        PostAndGetFileModel.ContentBean obj = new PostAndGetFileModel.ContentBean(model.getId(), model.getTitle(), url, 0, "", "", "", "", "", model.getPublishTime(), 0, "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fileContenBean", obj);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Any other converted type goes to the generic file opener, with the type
                        // prefixed by a dot as a file extension and the unmodified read URL.
                        OpenFileUtil.open(PersonalMainPageActivity.this, 0, "." + model.getConvertedType(), model.getReadUrl(), model.getId(), model.getTitle(), model.getCreator(), "", 1000);
                    }
                }
            }

            @Override
            public void onClickMore(AchievementModel model) {
                if(model==null)return;
                initAchievementBottomDialog(model);
            }
        });
        achievementsRecycler.setAdapter(mAchievementAdapter);
        mEffectModel = new effectModel();
        mEffectAdapter = new effectAdapter(this, mEffectModel);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setAdapter(mEffectAdapter);
        //添加滚动监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });
        //返回事件
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //加载头像
        GlideUtil.loadRoundImgWithError(this, HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + userId, headPhoto, R.drawable.home_mine, 80);

        // Switches the line chart between the per-period and cumulative series. Each branch
        // recomputes the axis maximum before setting labels and values.
        articleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.personal_article_out:
                        // Null means getAcademic has not filled the series yet. Empty arrays keep
                        // the chart from receiving null, and setLineChatMaxValue skips empty
                        // input, so the previous maximum stays.
                        if (postbottomString == null) postbottomString = new String[]{};
                        if (postIndexes == null) postIndexes = new float[]{};
                        setLineChatMaxValue(postIndexes);
                        lineChat.setTitle("发布指数");
                        lineChat.setBottomStr(postbottomString);
                        lineChat.setValues(postIndexes);
                        break;

                    case R.id.personal_article_total:
                        if (postTotalbottomString == null) postTotalbottomString = new String[]{};
                        if (postTotalIndexes == null) postTotalIndexes = new float[]{};
                        setLineChatMaxValue(postTotalIndexes);
                        lineChat.setTitle("累计指数");
                        lineChat.setBottomStr(postTotalbottomString);
                        lineChat.setValues(postTotalIndexes);

                        break;
                }
            }
        });
        // The owner's avatar opens the personal message editor. A visitor's avatar and name both
        // open the read-only info screen, and the remind texts switch to third-person wording.
        if (isAdmin) {
            headPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainPageActivity.this, PersonalMessageActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            goEditBriefImg.setVisibility(View.INVISIBLE);
            headPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPersonalActivity();
                }
            });
            personNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toPersonalActivity();
                }
            });
            academicRemindTv.setText("该学者未添加学术成果");
        }
        //编辑工作经历
        mExperienceAdapter.setOnExperienceClickListener(new experienceAdapter.onExperienceClickListener() {
            @Override
            public void more(int position) {
                experienceDealDialog.setOnExperienceListener(new PersonalExperienceDealDialog.onExperienceListener() {
                    @Override
                    public void onEdit() {
                        Intent intent = new Intent(PersonalMainPageActivity.this, PersonalAddWorkExperienceActivity.class);
                        // The model is passed as Serializable; the edit screen returns RESULT_OK
                        // and onActivityResult reloads the whole experience list.
                        intent.putExtra("experience", (Serializable) experienceModelList.get(position));
                        startActivityForResult(intent, experienceEditRequest);
                    }

                    @Override
                    public void onDelete() {
                        deleteExperience(experienceModelList.get(position).getId());
                    }
                });
                experienceDealDialog.show();
            }
        });
    }

    /**
     * Must run only after personalInfo is set; it is reached through the handler. It fills the
     * header and rewires listeners on every call, so a profile refresh replaces rather than stacks
     * them.
     */
    private void initDate() {//初始化信息，及数据

        // A null summary leaves the text view untouched. An empty summary shows a grey prompt,
        // with wording that depends on whether the viewer is the owner.
        if (personalInfo.getSummary() != null) {
            briefTv.setText(personalInfo.getSummary());
            if (TextUtils.isEmpty(personalInfo.getSummary())) {
                if(isAdmin) {
                    briefTv.setText("请添加个人简介");
                }else{
                    briefTv.setText("该学着未添加个人简介");
                }
                briefTv.setTextColor(getResources().getColor(R.color.d999999));
            }
        }
        GlideUtil.loadRoundImgWithError(this, personalInfo.getLogo(), headPhoto, R.drawable.home_mine, 80);
        // The delay lets the text view lay out first; before layout getLayout() returns null. The
        // expand arrow then shows only if the last visible line is ellipsized.
        briefTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (briefTv != null && briefTv.getLayout() != null) {
                    int ellipsisCount = briefTv.getLayout().getEllipsisCount(briefTv.getLineCount() - 1);
                    if (ellipsisCount > 0) {
                        briefExpendImg.setVisibility(View.VISIBLE);
                    } else {
                        briefExpendImg.setVisibility(View.GONE);
                    }

                }
            }
        }, 200);

        // Only the segment after the last comma is shown. For example, "A,B,C" displays "C", while
        // "A" displays as is. An empty major hides the whole major row.
        if (!TextUtils.isEmpty(personalInfo.getExMajor())) {
            if(personalInfo.getExMajor().contains(",")){
                String subExmajor=personalInfo.getExMajor().substring(personalInfo.getExMajor().lastIndexOf(",") + 1);
                personMajorTv.setText(subExmajor);
            }else{
                personMajorTv.setText(personalInfo.getExMajor());
            }
        } else {
            majorLl.setVisibility(View.GONE);
        }
        if (personalInfo.getRealName() != null){
            personNameTv.setText(personalInfo.getRealName());
            shareText=personalInfo.getRealName();
        }
        // A null research area leaves the tags and hint as they were. An empty one shows the
        // placeholder hint. A non-empty one hides the hint and rebuilds the tag list.
        if (personalInfo.getResearchArea() != null) {
            if (personalInfo.getResearchArea().length() > 0) {
                directionTv.setVisibility(View.GONE);
                // String.split drops trailing empty strings, so the "a|b|" form written by
                // updateResearchArea parses back to two entries, not three.
                String[] researchDirectionss = personalInfo.getResearchArea().split("\\|");
                StringBuilder researchDirectionss1 = new StringBuilder();
                // the info may be reloaded, so the list is rebuilt instead of appended to
                researchDirections.clear();
                for (int i=0;i<researchDirectionss.length;i++) {
                    researchDirectionss1.append(researchDirectionss[i]);
                    researchDirectionss1.append("，");
                    researchDirections.add(researchDirectionss[i]);
                }
                researchDirectionss1.deleteCharAt(researchDirectionss1.lastIndexOf("，"));
                handleLabel();
            } else {
                directionTv.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(personalInfo.getUnitName())) {
            unitTv.setText(personalInfo.getUnitName());
        } else {
            unitLl.setVisibility(View.GONE);
        }
        // shareText becomes "name; summary" when both are present, and stays the bare name when
        // the summary is empty.
        if(!TextUtils.isEmpty(personalInfo.getSummary())){//个人简介
            shareText+="; "+personalInfo.getSummary();
        }
        // Reads the ellipsis state at click time. If the last line is cut, the brief expands to
        // unlimited lines with the up arrow; otherwise it collapses to three lines with an end
        // ellipsis and the down arrow.
        briefExpendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ellipsisCount = briefTv.getLayout().getEllipsisCount(briefTv.getLineCount() - 1);
                if (ellipsisCount > 0) {
                    briefTv.setEllipsize(null);
                    briefTv.setMaxLines(Integer.MAX_VALUE);
                    briefExpendImg.setImageResource(R.drawable.icon_personal_page_up);
                } else {
                    briefTv.setMaxLines(3);
                    briefTv.setEllipsize(TextUtils.TruncateAt.END);
                    briefExpendImg.setImageResource(R.drawable.icon_personal_page_down);
                }

            }
        });
        goEditBriefImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalMainPageActivity.this, PersonalBriefEditActivity.class);
                // The current summary is passed in to prefill the editor. The result comes back as
                // "edittedBrief" and is saved by updateSummary.
                intent.putExtra("brief", personalInfo.getSummary());
                startActivityForResult(intent, briefEditRequest);
            }
        });
        experienceAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalMainPageActivity.this, PersonalAddWorkExperienceActivity.class);
                startActivityForResult(intent, experienceEditRequest);
            }
        });
        moreAchievementsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full achievement list; the page itself shows at most five.
                Intent intent = new Intent(PersonalMainPageActivity.this, PersonalAchievementsActivity.class);
                intent.putExtra("userid", userId);
                startActivity(intent);
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When already published, a tap sends status 0 to unpublish. Publishing sends
                // status 1 and first requires both a research area and a unit name, with a toast
                // and no request if either is empty.
                if(hasPublished){
                    publishPager(0);
                }else{
                    if(TextUtils.isEmpty(personalInfo.getResearchArea())) {
                        Toast.makeText(PersonalMainPageActivity.this,"请添加研究方向",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(personalInfo.getUnitName())) {
                        Toast.makeText(PersonalMainPageActivity.this,"请到个人信息界面添加单位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    publishPager(1);
                }

            }
        });
        friendRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A friend is removed at once through deleteFriend. A non-friend leads to the
                // verification screen with the target's name, id and avatar URL.
                if(isFriend){
                    deleteFriend(userId);
                }else{
                    Intent intent =new Intent(PersonalMainPageActivity.this, AddFriendVerificationActivity.class);
                    intent.putExtra("name",personalInfo.getUserName());
                    intent.putExtra("id",personalInfo.getUserId());
                    intent.putExtra("head",HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + personalInfo.getUserId());
                    startActivity(intent);
                }
            }
        });
        foucsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current follow state: 0 to unfollow when following, 1
                // to follow otherwise.
                if(isAttention) {
                    updateAttention(0);
                }else {
                    updateAttention(1);
                }
            }
        });
        chatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalMainPageActivity.this, ChatActivity.class);
                intent.putExtra("friendId",userId);
                intent.putExtra("friendName",personalInfo.getRealName());
                intent.putExtra("isGroup",false);
                startActivity(intent);
            }
        });
    }

    /**
     * Type 50001 with message "Update_PersonalPageInfo" refreshes the profile. The owner refreshes
     * only the header, through getPersonalInfo(true); a visitor reloads every section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        if (eventBusObject == null) return;
        if (eventBusObject.type == 50001) {
            if(eventBusObject.msg==null)return;
            if (eventBusObject.msg.equals("Update_PersonalPageInfo")) {
                if(isAdmin){
                    getPersonalInfo(true);
                }else{
                    getPersonalInfoUnrestricted();
                }
            }
        }
    }

    /**
     * Owner-side profile load, shown with a progress dialog that every non-null or null response
     * dismisses. The isUpdateInfo flag decides whether the dependent sections are fetched too.
     */
    private void getPersonalInfo(boolean isUpdateInfo) {//获取个人信息
        if (userId == null) return;
        HZconfig.ShowColleagueProgressDialog(PersonalMainPageActivity.this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPersonalInfo(userId).observe(this, new Observer<BaseBean<personalPageInfo>>() {
            @Override
            public void onChanged(@Nullable BaseBean<personalPageInfo> infoBaseBean) {
                HZconfig.MissProgressDialog();
                if (infoBaseBean == null) return;
                if (infoBaseBean.getContent() != null) {
                    personalInfo = infoBaseBean.getContent();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                    // The first load fans out to every section; an event-driven refresh reuses the
                    // sections already shown and only re-runs initDate.
                    if (!isUpdateInfo) {
                        getAttentions();
                        getFans();
                        getAttentionTeamUnrestricted();
                        getExperiences();
                        getAchievements();
                        getAcademic();
                    }
                }
            }
        });
    }

    /**
     * Loads the first 20 followed users (attentionType 0). The counter shows the server total,
     * which can exceed the 20 kept in personalPageInfoList.
     */
    private void getAttentions() {//获取关注人的信息
        if (userId == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionType", 0);
        map.put("page", 1);
        map.put("pageSize", 20);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentions(map).observe(this, new Observer<BaseBean<List<personalPageInfo>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<personalPageInfo>> personalInfoList) {
                if (personalInfoList == null) return;
                attentionNumberTv.setText(personalInfoList.getTotal() + "");
                personalPageInfoList = personalInfoList.getContent();
            }
        });
    }

    /**
     * Same request as getAttentions with attentionType 1, giving the fans. The count comes from
     * the total and at most 20 entries are kept.
     */
    private void getFans() {
        if (userId == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionType", 1);
        map.put("page", 1);
        map.put("pageSize", 20);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentions(map).observe(this, new Observer<BaseBean<List<personalPageInfo>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<personalPageInfo>> personalInfoList) {
                if (personalInfoList == null) return;
                fansNumberTv.setText(personalInfoList.getTotal() + "");
                fansList = personalInfoList.getContent();
            }
        });
    }

    /**
     * Replaces experienceModelList in place so the adapter sees the change. The empty-state hint
     * shows only when the returned list is empty. A null content leaves the current list
     * untouched.
     */
    private void getExperiences() {
        if (userId == null) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).getExperiences(userId).observe(this, new Observer<BaseBean<List<ExperienceModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ExperienceModel>> listBaseBean) {
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() != null) {
                    experienceModelList.clear();
                    experienceModelList.addAll(listBaseBean.getContent());
                    if (experienceModelList.size() == 0) {
                        ecperienceRemindTv.setVisibility(View.VISIBLE);
                    } else {
                        ecperienceRemindTv.setVisibility(View.GONE);
                    }
                    mExperienceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests page 1 with five items, newest first by publish_time, for source type 1 and this
     * user. The body is sent as JSON.
     */
    private void getAchievements() {
        if (userId == null) return;
        HashMap map = new HashMap();
        map.put("isDesc", true);
        map.put("orderBy", "publish_time");
        map.put("pageIndex", 1);
        map.put("pageSize", 5);
        map.put("sourceId", userId);
        map.put("sourceType", 1);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAchievements(requestBody).observe(this, new Observer<BaseBean<AchievementHttpModel>>() {
            @Override
            public void onChanged(@Nullable BaseBean<AchievementHttpModel> achievementModelBaseBean) {
                if (achievementModelBaseBean == null) return;
                if (achievementModelBaseBean.getContent() != null && achievementModelBaseBean.getContent().getList() != null) {
                    achievementModelList.clear();
                    achievementModelList.addAll(achievementModelBaseBean.getContent().getList());
                    // With more than five total results, the "more" link is shown. For example,
                    // total 5 hides it, and total 6 shows it while only five rows are listed.
                    if (achievementModelBaseBean.getContent().getTotal() > 5) {
                        moreAchievementsLy.setVisibility(View.VISIBLE);
                    } else {
                        moreAchievementsLy.setVisibility(View.GONE);
                    }
                    if (achievementModelList.size() == 0) {
                        academicRemindTv.setVisibility(View.VISIBLE);
                    } else {
                        academicRemindTv.setVisibility(View.GONE);
                    }
                    mAchievementAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds all three charts from one response. The per-period and cumulative line series, the
     * citation point chart and the periodical bar chart each run only when their part of the
     * response is present.
     */
    private void getAcademic() {//获取学术成果的图表及数据
        if (userId == null) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAcademicTotal(userId).observe(this, new Observer<BaseBean<AcademicModel>>() {
            @Override
            public void onChanged(@Nullable BaseBean<AcademicModel> academicModelBaseBean) {
                if (academicModelBaseBean == null)return;
                if (academicModelBaseBean.getContent() == null) return;
                academicModel=academicModelBaseBean.getContent();
                achievementPostIndex netMsg = academicModelBaseBean.getContent().getAchievementPostIndex();
                if (netMsg != null) {
                    if (academicModelBaseBean.getContent().getAchievementPostIndex().getPostIndex() != null) {
                        List<achievementPostIndex.PostIndex> postIndex = academicModelBaseBean.getContent().getAchievementPostIndex().getPostIndex();
                        // Values and year labels are copied index for index, so postIndexes[i] and
                        // postbottomString[i] describe the same period.
                        postIndexes = new float[postIndex.size()];
                        for (int i = 0; i < postIndexes.length; i++) {
                            postIndexes[i] = postIndex.get(i).getExponent();
                        }
                        postbottomString = new String[postIndex.size()];
                        for (int i = 0; i < postbottomString.length; i++) {
                            postbottomString[i] = postIndex.get(i).getYear();
                        }
                    }
                    if (academicModelBaseBean.getContent().getAchievementPostIndex().getPostIndexTotal() != null) {
                        List<achievementPostIndex.PostIndex> postIndexTotal = academicModelBaseBean.getContent().getAchievementPostIndex().getPostIndexTotal();
                        postTotalIndexes = new float[postIndexTotal.size()];
                        for (int i = 0; i < postTotalIndexes.length; i++) {
                            postTotalIndexes[i] = postIndexTotal.get(i).getExponent();
                        }
                        postTotalbottomString = new String[postIndexTotal.size()];
                        for (int i = 0; i < postTotalbottomString.length; i++) {
                            postTotalbottomString[i] = postIndexTotal.get(i).getYear();
                        }
                        // Checking the total button fires the group listener if the state changes.
                        // The explicit drawing below covers the case where it was already checked
                        // and no event fires.
                        totalRadioBtn.setChecked(true);
                        setLineChatMaxValue(postTotalIndexes);
                        lineChat.setBottomStr(postTotalbottomString);
                        lineChat.setValues(postTotalIndexes);
                        lineChatNoDate.setVisibility(View.INVISIBLE);
                    }
                }
                if (academicModelBaseBean.getContent().getOverallInfluence() != null) {
                    mEffectModel = academicModelBaseBean.getContent().getOverallInfluence();
                    mEffectAdapter.setModel(mEffectModel);
                }
                // Papers and periodicals are merged into one list, skipping entries with an empty
                // publish time. setPointChatDate later parses each kept time, so it needs this
                // filtering.
                distributionModelList = new ArrayList<>();
                if (academicModelBaseBean.getContent().getDistribution() != null) {
                    if (academicModelBaseBean.getContent().getDistribution().getPaperList() != null)
                        for (int k = 0; k < academicModelBaseBean.getContent().getDistribution().getPaperList().size(); k++) {
                            if (!TextUtils.isEmpty(academicModelBaseBean.getContent().getDistribution().getPaperList().get(k).getPublishTime()))
                                distributionModelList.add(academicModelBaseBean.getContent().getDistribution().getPaperList().get(k));
                        }
                    if (academicModelBaseBean.getContent().getDistribution().getPeriodicalList() != null)
                        for (int p = 0; p < academicModelBaseBean.getContent().getDistribution().getPeriodicalList().size(); p++) {
                            if (!TextUtils.isEmpty(academicModelBaseBean.getContent().getDistribution().getPeriodicalList().get(p).getPublishTime()))
                                distributionModelList.add(academicModelBaseBean.getContent().getDistribution().getPeriodicalList().get(p));
                        }
                    distributionBottomString = new String[distributionModelList.size()];
                    for (int i = 0; i < distributionBottomString.length; i++) {
                        distributionBottomString[i] = distributionModelList.get(i).getPublishTime();
                    }
                    distributionIndexes = new float[distributionModelList.size()];
                    for (int i = 0; i < distributionIndexes.length; i++) {
                        distributionIndexes[i] = distributionModelList.get(i).getCitedTimes();
                    }

                    // setPointChatDate reads the first and last sorted year, so it runs only on a
                    // non-empty list. It also overwrites distributionBottomString with five axis
                    // labels before they are set on the chart.
                    if (distributionModelList.size() > 0) {
                        setPointChatDate();//设置横坐标
                        setPointChatMaxValue(distributionIndexes);//设置最大值
                        pointChat.setdays(days);
                        pointChat.setBottomStr(distributionBottomString);
                        pointChat.setValues(distributionIndexes);
                        pointChatNoDate.setVisibility(View.INVISIBLE);
                    }
                }
                // The bar chart needs two forms of the counts: boxed Float values for setRatio and
                // primitive floats for getBiggest.
                if (academicModelBaseBean.getContent().getAchievementPeriodicalSourceList() != null
                        && academicModelBaseBean.getContent().getAchievementPeriodicalSourceList().size() > 0) {
                    List<AcademicModel.achievementPeriodicalSource> rawList = academicModelBaseBean.getContent().getAchievementPeriodicalSourceList();
                    List<String> periodicalNameList = new ArrayList<>();
                    for (int i = 0; i < rawList.size(); i++) {
                        periodicalNameList.add(rawList.get(i).getPeriodicalName());
                    }
                    Float[] arrayP = new Float[rawList.size()];
                    for (int i = 0; i < rawList.size(); i++) {
                        arrayP[i] = rawList.get(i).getPeriodicalCount();
                    }
                    // One or two bars get a 100dp top margin. With more bars the margin is 100
                    // divided by the count in integer dp, for example 4 bars give 25dp and 3 give
                    // 33dp.
                    if (rawList.size() <= 2) {
                        columnarChatView.setTopMargin(ScreenUtils.dp2px(PersonalMainPageActivity.this, 100));
                    } else {
                        columnarChatView.setTopMargin(ScreenUtils.dp2px(PersonalMainPageActivity.this, 100 / rawList.size()));
                    }
                    float[] array = new float[rawList.size()];
                    for (int j = 0; j < rawList.size(); j++) {
                        array[j] = rawList.get(j).getPeriodicalCount();
                    }
                    int max = getBiggest(array);
                    // The chart's scale is twice the largest count truncated to an int. For
                    // example, counts of 3, 7 and 5 give a proportion of 14.
                    columnarChatView.setProportion(max * 2);
                    columnarChatView.setRatio(arrayP, periodicalNameList);
                    columnarChatNoDate.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Expects each publish time to start with "year-month". It takes the year before the first '-'
     * and the number between the first and second '-' as the month.
     */
    private void setPointChatDate() {
        int[] publishDate = new int[distributionModelList.size()];
        for (int i = 0; i < distributionModelList.size(); i++) {
            publishDate[i] = Integer.parseInt(distributionModelList.get(i).getPublishTime().substring(0, distributionModelList.get(i).getPublishTime().indexOf("-")));
        }
        Arrays.sort(publishDate);
        int ceil = 0;
        // ceil is the year span divided by five, rounded up, giving the step between the five axis
        // labels. For example, a span of 13 gives 13/5+1 = 3, so the labels are first, first+3,
        // ..., first+12.
        if ((publishDate[publishDate.length - 1] - publishDate[0]) % 5 == 0) {
            ceil = (publishDate[publishDate.length - 1] - publishDate[0]) / 5;
        } else {
            ceil = (publishDate[publishDate.length - 1] - publishDate[0]) / 5 + 1;
        }
        distributionBottomString = new String[5];
        for (int i = 0; i < 5; i++) {
            distributionBottomString[i] = String.valueOf(publishDate[0] + ceil * i);
        }
        // Each x position is the entry's year offset from the first year, divided by five and
        // rounded up, plus month/12. For example, 7 years after the first with month 06 gives
        // 7/5+1 = 2, plus 0.5, so 2.5.
        days = new float[distributionModelList.size()];
        for (int i = 0; i < distributionModelList.size(); i++) {
            int year = Integer.parseInt(distributionModelList.get(i).getPublishTime().substring(0, distributionModelList.get(i).getPublishTime().indexOf("-")));
            int realDay = 0;
            if ((year - publishDate[0]) % 5 == 0) {
                realDay = (year - publishDate[0]) / 5;
            } else {
                realDay = (year - publishDate[0]) / 5 + 1;
            }
            days[i] = realDay + Float.parseFloat(distributionModelList.get(i).getPublishTime().split("-")[1]) / 12;
        }
    }

    //设置线表最大值
    public void setLineChatMaxValue(float[] arrays) {
        // Truncates each value to an int, takes the maximum and sets the chart top to the next
        // multiple of ten above it, or 10 for a maximum up to 10. For example, 37 gives 40 and 40
        // gives 50. Null or empty input leaves the current maximum.
        if (arrays != null && arrays.length > 0) {
            int[] ints = new int[arrays.length];
            for (int j = 0; j < arrays.length; j++) {
                ints[j] = (int) arrays[j];
            }
            Arrays.sort(ints);
            int max = ints[ints.length - 1];
            if (max > 10) {
                int i = max / 10;
                lineChat.setMaxValue(10 * (i + 1));
            } else {
                lineChat.setMaxValue(10);
            }
        }
    }

    //设置点表最大值
    public void setPointChatMaxValue(float[] arrays) {
        // Same rounding as the line chart, applied to the point chart. For example, a top citation
        // count of 12.8 truncates to 12 and yields 20.
        if (arrays != null && arrays.length > 0) {
            int[] ints = new int[arrays.length];
            for (int j = 0; j < arrays.length; j++) {
                ints[j] = (int) arrays[j];
            }
            Arrays.sort(ints);
            int max = ints[ints.length - 1];
            if (max > 10) {
                int i = max / 10;
                pointChat.setMaxValue(10 * (i + 1));
            } else {
                pointChat.setMaxValue(10);
            }
        }
    }

    /**
     * 返回正整型数据中较大值
     */
    public int getBiggest(float[] arrays) {
        // Returns the largest value truncated to an int, for example 3.9 becomes 3. Null or empty
        // input returns 100.
        if (arrays != null && arrays.length > 0) {
            int[] ints = new int[arrays.length];
            for (int j = 0; j < arrays.length; j++) {
                ints[j] = (int) arrays[j];
            }
            Arrays.sort(ints);
            int max = ints[ints.length - 1];
            return max;
        } else return 100;
    }

    /**
     * Matches userId against the global friend list by user id, without requiring list order. It
     * only ever raises isFriend. The chat entry shows for friends, and the button label and icon
     * switch between remove and add.
     */
    private void setFriendLayout(){
        List<Contact> friends= HZconfig.getInstance().friendsArray;
        if(friends!=null){
            for(Contact contact:friends){
                if(TextUtils.equals(contact.getUserId(),userId)){
                    isFriend=true;
                    break;
                }
            }
        }
        if(isFriend) {
            chatRl.setVisibility(View.VISIBLE);
            friendImg.setBackgroundResource(R.drawable.icon_personal_page_remove_buddy);
            friendTv.setText("删除好友");
        }else{
            chatRl.setVisibility(View.GONE);
            friendImg.setBackgroundResource(R.drawable.icon_personal_page_add_buddy);
            friendTv.setText("添加好友");
        }
    }

    /**
     * Reflects isAttention in the follow button's icon and label. Callers set the flag first.
     */
    private void setFoucsLayout(){
        if(isAttention) {
            foucsImg.setBackgroundResource(R.drawable.icon_personal_page_unfollow);
            foucsTv.setText("取消关注");
        }else{
            foucsImg.setBackgroundResource(R.drawable.icon_personal_page_focus_on);
            foucsTv.setText("关注");
        }
    }

    /**
     * The message's "edit" field is parsed as a newApplyBean. A result of 1 for this page's user
     * marks the pair as friends. Parse failures are caught and printed, and the layout is left
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent applyEvent) {
        if (applyEvent == null || applyEvent.getMsg() == null || applyEvent.getMsg().isEmpty()) return;
        try {
            String msg = new JSONObject(applyEvent.getMsg()).optString("edit");
            newApplyBean newsbeans = new Gson().fromJson(msg, newApplyBean.class);
            if(newsbeans==null)return;
            if (newsbeans.getResult() == 1) {
                if(newsbeans.getToUserId().equals(userId)){
                    isFriend=true;
                }
            }
            if(isFriend) {
                chatRl.setVisibility(View.VISIBLE);
                friendImg.setBackgroundResource(R.drawable.icon_personal_page_remove_buddy);
                friendTv.setText("删除好友");
            }else{
                chatRl.setVisibility(View.GONE);
                friendImg.setBackgroundResource(R.drawable.icon_personal_page_add_buddy);
                friendTv.setText("添加好友");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each result code is checked on its own rather than with else-if; only the follow branch
     * ignores resultCode. Most branches reload their section from the server instead of trusting
     * returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == briefEditRequest && resultCode == RESULT_OK) {
            if (data != null) {
                String brief = data.getStringExtra("edittedBrief");
                updateSummary(brief);
            }
        }
        if (requestCode == experienceEditRequest && resultCode == RESULT_OK) {
            getExperiences();
        }
        if (requestCode == achievementEditRequest && resultCode == RESULT_OK) {
            getAchievements();
        }
        if (requestCode == achievementAdoptRequest && resultCode == RESULT_OK) {
            getAchievements();
        }
        if (requestCode == personalEditResearchArea && resultCode == RESULT_OK) {
            if (data != null) {
                String direction = data.getStringExtra("edittedBrief");
                // The returned text is appended as one new direction, and the whole list is then
                // saved. Labels are redrawn only after the server confirms.
                researchDirections.add(direction);
                updateResearchArea(researchDirections);
            }
        }
        // The follow screen may change follows or teams. The owner's counts are refetched whenever
        // it returns, whatever the result code.
        if (requestCode==personalFoucsRequest){
            if(isAdmin){
                getFans();
                getAttentions();
                getAttentionTeamUnrestricted();
            }
        }
    }

    /**
     * Unregisters the two subscriber methods and releases the ButterKnife bindings so later
     * callbacks do not reach destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Makes the status bar translucent and stops the root view from fitting system windows, so the
     * collapsing header draws under the bar.
     */
    private void initBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
    }

    /**
     * The owner's add-achievement sheet has two entries: claim an existing achievement, through a
     * search screen with achievementType 1, or upload a local file. Both return codes reload the
     * achievement list.
     */
    private void initBottomDialog() {
        List<BottomDialogListModel> lists = new ArrayList<>();
        BottomDialogListModel model = new BottomDialogListModel();
        model.setItemImg(R.drawable.icon_personal_results);
        model.setItemName("成果认领");
        model.setType(0);
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemImg(R.drawable.icon_personal_upload1);
        model1.setItemName("本地上传");
        model1.setType(1);
        lists.add(model);
        lists.add(model1);
        bottomListDilog = new BottomListDilog(this, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0://成果认领
                        Intent intent = new Intent(PersonalMainPageActivity.this, SearchAchievementsActivity.class);
                        intent.putExtra("achievementType", 1);
                        startActivityForResult(intent, achievementAdoptRequest);
                        break;
                    case 1://本地上传
                        intent = new Intent(PersonalMainPageActivity.this, AchievementUpLoadActivity.class);
                        intent.putExtra("title", "本地上传");
                        startActivityForResult(intent, achievementEditRequest);
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh sheet for the tapped achievement, capturing the model for both actions. The
     * edit entry is included only when operateType is 1; the delete entry is always present.
     */
    private void initAchievementBottomDialog(AchievementModel model) {
        List<BottomDialogListModel> lists = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemImg(R.drawable.icon_experience_modification);
        model1.setItemName("编辑学术成果");
        model1.setType(0);
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.icon_experience_delete);
        model2.setItemName("删除学术成果");
        model2.setType(1);
        if(model.getOperateType()==1)
        lists.add(model1);
        lists.add(model2);
        BottomListDilog bottomListDilog = new BottomListDilog(this, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0://编辑学术成果
                        // The edit screen gets the model and an edit title. It returns under
                        // achievementEditRequest, so the list reloads afterwards.
                        Intent intent = new Intent(PersonalMainPageActivity.this, AchievementUpLoadActivity.class);
                        if(model!=null)
                        intent.putExtra("model", model);
                        intent.putExtra("title", "编辑学术成果");
                        startActivityForResult(intent, achievementEditRequest);
                        break;
                    case 1://删除学术成果
                        deleteAchievement(model.getId());
                        break;
                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * Visitor-side profile load. Unlike the owner path, every call, including event-driven
     * refreshes, refetches all sections through the unrestricted endpoints, except achievements
     * and charts, which share one endpoint.
     */
    private void getPersonalInfoUnrestricted() {//获取个人信息
        if (userId == null) return;
        HZconfig.ShowColleagueProgressDialog(PersonalMainPageActivity.this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPersonalInfoUnrestricted(userId).observe(this, new Observer<BaseBean<personalPageInfo>>() {
            @Override
            public void onChanged(@Nullable BaseBean<personalPageInfo> infoBaseBean) {
                HZconfig.MissProgressDialog();
                if (infoBaseBean == null) return;
                if (infoBaseBean.getContent() != null) {
                    personalInfo = infoBaseBean.getContent();
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                    getAttentionsUnrestricted();
                    getFansUnrestricted();
                    getAttentionTeamUnrestricted();
                    getExperiencesUnrestricted();
                    getAchievements();
                    getAcademic();
                }
            }
        });
    }

    /**
     * Same parameters as getAttentions but through the unrestricted endpoint, with a page size of
     * 9999 so that the list normally holds every followed user.
     */
    private void getAttentionsUnrestricted() {//获取关注人的信息
        if (userId == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionType", 0);
        map.put("page", 1);
        map.put("pageSize", 9999);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentionsUnrestricted(map).observe(this, new Observer<BaseBean<List<personalPageInfo>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<personalPageInfo>> personalInfoList) {
                if (personalInfoList == null) return;
                attentionNumberTv.setText(personalInfoList.getTotal() + "");
                personalPageInfoList = personalInfoList.getContent();
            }
        });
    }

    /**
     * Unrestricted fan list with the same large page size. updateAttention also calls it so that
     * the fan count reflects a follow or unfollow.
     */
    private void getFansUnrestricted() {
        if (userId == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionType", 1);
        map.put("page", 1);
        map.put("pageSize", 9999);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentionsUnrestricted(map).observe(this, new Observer<BaseBean<List<personalPageInfo>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<personalPageInfo>> personalInfoList) {
                if (personalInfoList == null) return;
                fansNumberTv.setText(personalInfoList.getTotal() + "");
                fansList = personalInfoList.getContent();
            }
        });
    }

    /**
     * Like getExperiences but unrestricted. The empty-state hint is reworded for a visitor.
     */
    private void getExperiencesUnrestricted() {
        if (userId == null) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).getExperiencesUnrestricted(userId).observe(this, new Observer<BaseBean<List<ExperienceModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<ExperienceModel>> listBaseBean) {
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() != null) {
                    experienceModelList.clear();
                    experienceModelList.addAll(listBaseBean.getContent());
                    if (experienceModelList.size() == 0) {
                        ecperienceRemindTv.setVisibility(View.VISIBLE);
                        ecperienceRemindTv.setText("该学者未添加工作经验");
                    } else {
                        ecperienceRemindTv.setVisibility(View.GONE);
                    }
                    mExperienceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Followed teams of the viewed user, passed to the follow screen. It stays null until
     * getAttentionTeamUnrestricted answers.
     */
    private List<AttentionTeamModel> AttentionTeamList;

    /**
     * Requests page 1 with 20 teams. The counter shows the server total, so it can exceed the list
     * size.
     */
    private void getAttentionTeamUnrestricted(){
        if (userId == null) return;
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentionTeamUnrestricted(userId, 1, 20).observe(this, new Observer<BaseBean<List<AttentionTeamModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<AttentionTeamModel>> personalInfoList) {
                if (personalInfoList == null) return;
                attentionTeamNumberTv.setText(personalInfoList.getTotal() + "");
                AttentionTeamList = personalInfoList.getContent();
            }
        });
    }

    private void toPersonalActivity(){
        // Opens the read-only personal info screen with the edit flag false.
        PersonalInfoActivity.startActivity(this, userId,false);
    }

    /**显示分享*/
    private void showBottomShareDilog(){
        // Five share targets in fixed order, matched by position in the click switch. The first
        // four pass the prepared title, text, link and image to ShareUtils; the last shares into
        // the in-app chat.
        ShareUtils shareUtils=new ShareUtils();
        List<ShareDialogModel> lists = new ArrayList<>();
        ShareDialogModel model1 = new ShareDialogModel();
        model1.setItemName("微信");
        model1.setItemImg(R.drawable.share_wechat);
        ShareDialogModel model2 = new ShareDialogModel();
        model2.setItemName("朋友圈");
        model2.setItemImg(R.drawable.share_friend);
        ShareDialogModel model3 = new ShareDialogModel();
        model3.setItemName("QQ");
        model3.setItemImg(R.drawable.share_qq);
        ShareDialogModel model5 = new ShareDialogModel();
        model5.setItemName("微博");
        model5.setItemImg(R.drawable.share_weibo);
        ShareDialogModel model6 = new ShareDialogModel();
        model6.setItemName("OKMS汇智");
        model6.setItemImg(R.mipmap.ic_launcher);
        lists.add(model1);
        lists.add(model2);
        lists.add(model3);
        lists.add(model5);
        lists.add(model6);

        ShareDialog shareDilog = new ShareDialog(this, lists, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0://微信
                        shareUtils.WeChatShare(shareTitle,shareText,shareUrl,shareImgUrl);
                        break;
                    case 1://朋友
                        shareUtils.WeChatMomentsShare(shareTitle,shareText,shareUrl,shareImgUrl);
                        break;

                    case 2://qq
                        shareUtils.QQShare(shareUrl,shareUrl,"");
                        break;
                    case 3://微博
                        shareUtils.WeiboShare(shareTitle,shareUrl,shareImgUrl);
                        break;

                    case 4://OKMS汇智
                        // In-app sharing needs the loaded profile and does nothing before it
                        // arrives. The descriptive line falls back from research area to summary
                        // to major, taking the first that is not null.
                        if(personalInfo==null)return;
                        String realname=personalInfo.getRealName();
                        String info=personalInfo.getResearchArea();
                        if(info==null) info=personalInfo.getSummary();
                        if(info==null) info=personalInfo.getExMajor();
                        String shareChatPageStr= ShareChatUtil.generateShareChatPageStr
                                (1, userId,realname
                                        , personalInfo.getLogo(),personalInfo.getResearchArea()
                                        , info);
                        SelectSendObjectActivity.startActivity(PersonalMainPageActivity.this,shareChatPageStr);
                        break;
                }
            }
        });
        shareDilog.show();
    }

    /**
     * Rebuilds every tag from researchDirections, so it must run after each change to that list.
     * Each tag stores its index as the view tag, and only the owner's tags are clickable.
     */
    private void handleLabel() {
        directionFlex.removeAllViews();
        if (researchDirections == null || researchDirections.size() == 0)
            return;
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) ScreenUtils.dip2px(5), (int) ScreenUtils.dip2px(5), (int) ScreenUtils.dip2px(5), (int) ScreenUtils.dip2px(5));
        for (int i = 0; i < researchDirections.size(); i++) {
            CustomTextView tv = (CustomTextView) LayoutInflater.from(this).inflate(R.layout.layout_my_note_label_textview, null);
            tv.setText(researchDirections.get(i));
            tv.setTag(i);
            directionFlex.addView(tv, lp);
            if (isAdmin) {
                // The index is captured per tag. It stays valid because a successful
                // updateResearchArea rebuilds all tags from the updated list.
                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(PersonalMainPageActivity.this);
                        deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The entry leaves the local list before the request is sent; the
                                // tags are redrawn when the server replies with the success text.
                                researchDirections.remove(index);
                                updateResearchArea(researchDirections);
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                });

            }

        }
    }

    /**
     * hasPublished drives the commit button's meaning and is set only from server answers.
     * isAttention does the same for the follow button.
     */
    private boolean hasPublished=false;
    private boolean isAttention=false;
    /**
     * The owner's publish state decides the commit button's style and label. The share icon is
     * visible only while the page is published.
     */
    private void getIsPublish() {//获取个人信息发布情况
        RetrofitUtils.getInstance().createClass(WHYapis.class).isPublish(userId).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    hasPublished = true;
                    commitTv.setBackground(getResources().getDrawable(R.drawable.bg_personal_page_stop_publish));
                    commitTv.setTextColor(getResources().getColor(R.color.color_5F86F1));
                    commitTv.setText("取消发布");
                    mShareImg.setVisibility(View.VISIBLE);
                }else{
                    hasPublished = false;
                    commitTv.setBackground(getResources().getDrawable(R.drawable.bg_pdf_read_blue));
                    commitTv.setTextColor(getResources().getColor(R.color.white));
                    commitTv.setText("发布");
                    mShareImg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks whether the signed-in user follows this user, with attentionType 0. A null response or
     * content leaves the button in its default unfollowed look.
     */
    private void getIsAttention() {//获得是否关注
        RetrofitUtils.getInstance().createClass(WHYapis.class).getIsAttention(userId,0).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    isAttention = true;
                }else{
                    isAttention = false;
                }
                setFoucsLayout();
            }
        });
    }

    /**
     * Status 1 publishes and 0 withdraws. The button and share icon change only on a true result;
     * a false result shows the server message when there is one.
     */
    private void publishPager(int status) {//发布
        HashMap map = new HashMap();
        map.put("status", status);
        map.put("userId", userId);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).PublishPersonalPage(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    if(status==1) {
                        hasPublished = true;
                        commitTv.setBackground(getResources().getDrawable(R.drawable.bg_personal_page_stop_publish));
                        commitTv.setTextColor(getResources().getColor(R.color.color_5F86F1));
                        commitTv.setText("取消发布");
                        mShareImg.setVisibility(View.VISIBLE);
                    }else {
                        hasPublished = false;
                        commitTv.setBackground(getResources().getDrawable(R.drawable.bg_pdf_read_blue));
                        commitTv.setTextColor(getResources().getColor(R.color.white));
                        commitTv.setText("发布");
                        mShareImg.setVisibility(View.GONE);
                    }
                } else if (result.getMessage() != null) {
                    Toast.makeText(PersonalMainPageActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the current user and the target as multipart form fields. On success it removes the
     * first matching contact from the global list and broadcasts the returned record. It then
     * resets the layout to the add-friend state.
     */
    private void deleteFriend(String touid) {
        if (touid != null) {
            MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            multipartBody.addFormDataPart("userId", HZconfig.getInstance().user.getUserId());
            multipartBody.addFormDataPart("touid", touid);
            RetrofitUtils.getInstance().createClass(WHYapis.class).deleteFriend(multipartBody.build()).observe(this, new Observer<BaseBean<newApplyBean>>() {
                @Override
                public void onChanged(@Nullable BaseBean<newApplyBean> newsbeans) {
                    if (newsbeans == null) return;
                    if (newsbeans.isSuccess()) {
                        Log.d("deleteFriend", "onChanged: 删除成功");
                        // The loop stops right after removing the contact, so the list is not
                        // iterated after it has been modified.
                        for (Contact contact : HZconfig.getInstance().friendsArray) {
                            if (contact.getUserId().equals(touid)) {
                                HZconfig.getInstance().friendsArray.remove(contact);
                                break;
                            }
                        }
                        // The record is wrapped in a one-element JSON array before being sent over
                        // the socket.
                        if(newsbeans.getContent()!=null){
                            List<newApplyBean> beans=new ArrayList<>();
                            beans.add(newsbeans.getContent());
                            send(new Gson().toJson(beans));
                        }
                        // The contact is already gone from the global list, so setFriendLayout
                        // finds no match and shows the add state.
                        isFriend=false;
                        setFriendLayout();
                    } else {
                        Toast.makeText(PersonalMainPageActivity.this,newsbeans.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Pushes the JSON through the socket manager's group-edit channel and confirms with a toast;
     * the toast does not depend on delivery.
     */
    private void send(String msg) {
        SocketChatMannager.getInstance().sendGroupEdit(msg);
        Toast.makeText(this,"已发送通知",Toast.LENGTH_SHORT).show();
    }

    /**
     * The body names this page's user as the followed resource, with attentionType 0, and the
     * signed-in user as follower. The local flag changes only on a true result, followed by a
     * fan-count refresh.
     */
    private void updateAttention(int status) {//修改关注状态
        HashMap map = new HashMap();
        map.put("attentionResourceId", userId);
        map.put("attentionType", 0);
        map.put("status", status);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        HZconfig.ShowColleagueProgressDialog(PersonalMainPageActivity.this);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateAttention(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                HZconfig.MissProgressDialog();
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    if(status==1) {
                        isAttention = true;
                    }else{
                        isAttention = false;
                    }
                    setFoucsLayout();
                    getFansUnrestricted();
                }
            }
        });
    }

    /**
     * Always saves for the signed-in user. On success it updates both the text view and
     * personalInfo, so the brief editor and share text read the new value.
     */
    private void updateSummary(String updatedSummary) {//修改简介
        HashMap map = new HashMap();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("summary", updatedSummary);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateSummary(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    // An emptied summary reverts to the grey prompt and stores an empty string,
                    // matching how initDate treats an empty summary.
                    if (TextUtils.isEmpty(updatedSummary)) {
                        briefTv.setText("请添加个人简介");
                        briefTv.setTextColor(getResources().getColor(R.color.d999999));
                        personalInfo.setSummary("");
                    } else {
                        briefTv.setText(updatedSummary);
                        briefTv.setTextColor(getResources().getColor(R.color.d333333));
                        personalInfo.setSummary(updatedSummary);
                    }
                } else {
                    Toast.makeText(PersonalMainPageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes by id and, on a true result, reloads the list through the owner endpoint.
     */
    private void deleteExperience(String id) {//删除工作经历
        HashMap map = new HashMap();
        map.put("id", id);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteWorkExperience(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                if (result.getContent().booleanValue()) {
                    getExperiences();
                }
            }
        });
    }

    /**
     * Success here is judged by isSuccess on the response rather than by its content, and then the
     * achievement list is reloaded.
     */
    private void deleteAchievement(String id) {//删除成果
        HashMap map = new HashMap();
        map.put("id", id);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteAchievement(requestBody).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> result) {
                if (result == null) return;
                if (result.isSuccess()) {
                    getAchievements();
                }
            }
        });
    }

    /**
     * Sends the whole list as researchFields, together with the profile's unit name and user id.
     * An empty list clears all directions.
     */
    private void updateResearchArea(List<String> fields) {//修改研究方向
        HashMap map = new HashMap();
        map.put("unitName", personalInfo.getUnitName());
        map.put("userId", personalInfo.getUserId());
        map.put("researchFields", fields);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateReSearchArea(requestBody).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> result) {
                if (result == null) return;
                if (result.getContent() == null) return;
                // Only an exact match with the expected success text counts. Any other content
                // shows the failure toast and leaves personalInfo unchanged.
                if (result.getContent().equals("操作成功")) {
                    if(fields.size()>0){
                        directionTv.setVisibility(View.GONE);
                    }else {
                        directionTv.setVisibility(View.VISIBLE);
                    }
                    // Rebuilds the stored string with a '|' after every entry; for example,
                    // ["a","b"] becomes "a|b|", which initDate splits back into the same two
                    // entries.
                    StringBuilder full= new StringBuilder();
                    for(int i=0;i<fields.size();i++){
                        full.append(fields.get(i)).append("|");
                    }
                    personalInfo.setResearchArea(full.toString());
                    handleLabel();
                    Toast.makeText(PersonalMainPageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PersonalMainPageActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
