/*
 * Builds the profile page: it shows the user's avatar and name, shrinks the header into a compact
 * title bar as the page scrolls, opens a screen for each tapped entry, and runs an
 * integral-activity flow. initView binds views and registers for EventBus, and initData relies on
 * that binding because it writes to those views at once. initData calls isJoinActivty; a "not
 * joined" answer leads to getIntegralData, which caches the activity list in preferences under a
 * key made from the user id. showPersonIntergralWindow later reads that cache. It runs when a
 * 12993 "show_minePage_personPage" event arrives while the fragment is visible, or on the next
 * visibility change if it arrived while hidden. onDestroy undoes the EventBus registration and the
 * view binding, and closes any open dialog.
 */
package net.drarorel.okms_hz.mine;

import android.animation.ValueAnimator;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.home.integral.IntegralTotalModel;
import net.drarorel.okms_hz.home.integral.IntergralDialog;
import net.drarorel.okms_hz.home.integral.IntergralTotalActivity;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.mine.activity.integralPopupWindow;
import net.drarorel.okms_hz.mine.clouddisk.MyCloudDiskActivity;
import net.drarorel.okms_hz.mine.collect.MyCollectActivity;
import net.drarorel.okms_hz.mine.digest.digest.MyNoteActivity;
import net.drarorel.okms_hz.mine.download.ui.DownLoadActivity;
import net.drarorel.okms_hz.mine.foot.MyFootActivity;
import net.drarorel.okms_hz.mine.handnote.HandNoteActivity;
import net.drarorel.okms_hz.mine.integral.MyIntegralActivity;
import net.drarorel.okms_hz.mine.myproject.MyProjectActivity;
import net.drarorel.okms_hz.mine.mytask.MyTaskActivity;
import net.drarorel.okms_hz.mine.notice.NoticeActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.mine.personmessage.PersonalHeadActivity;
import net.drarorel.okms_hz.mine.personmessage.PersonalMessageActivity;
import net.drarorel.okms_hz.mine.set.RecomendQRCodeActivity;
import net.drarorel.okms_hz.mine.set.SettingActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.CreateQRBitmapActivity;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.StatusBarUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.widgets.ObservableScrollView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the profile tab; the pending-dialog flag links its EventBus handler to its
 * visibility callback.
 */
public class MineFragment extends MyBaseFragment {


    /**
     * Set by ButterKnife in initView; onDestroy unbinds it and clears it to null so the views are
     * released only once.
     */
    Unbinder mUnBinder;
    @BindView(R.id.iv_personQRcode)
    ImageView iv_QR;
    @BindView(R.id.iv_minePhoto)
    ImageView iv_photo;
    @BindView(R.id.tv_mimeName)
    TextView tv_name;
    @BindView(R.id.rl_my_topBg)
    RelativeLayout rl_my_topBg;
    @BindView(R.id.mine_fragment_scroll)
    ObservableScrollView mScroll;
    @BindView(R.id.mine_fragment_title_tv)
    TextView mTitleTv;
    @BindView(R.id.mine_fragment_title_image)
    ImageView mTitleHeadImg;
    @BindView(R.id.mine_fragment_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.iv_peronMessage_more)
    ImageView mQRMoreImg;
    @BindView(R.id.iv_title_personQRcode)
    ImageView mTitleQRImg;

    @BindView(R.id.integral_activity_img)
    ImageView iv_integral;

    private ScaleAnimation scaleAnimation;
    private TranslateAnimation translateAnimationX;
    private TranslateAnimation translateAnimationY;
    private AnimationSet animationSet = new AnimationSet(true);
    /**
     * Popup for the integral activity; addToActivity closes it after a successful join if it is
     * showing.
     */
    public integralPopupWindow integralWindow;
    /**
     * True once the user has joined, from either the server check, a successful join or an
     * "ADD_TO_INTEGRAL_ACTIVITY" event; false after a "not joined" answer.
     */
    private boolean isJoinedIntegral;
    ValueAnimator valueAnimator = new ValueAnimator();
    /**
     * Set when a request to show the integral dialog arrives while the fragment is hidden;
     * whichever callback shows the dialog clears it first, so one request opens at most one
     * dialog.
     */
    private boolean showPersonDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles the deferred case from onMessageEvent: when the fragment becomes visible, a pending
     * request is cleared and the dialog is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (showPersonDialog){
                showPersonDialog = false;
                showPersonIntergralWindow();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * EventBus rejects a second register call for the same subscriber, so the isRegistered check
     * keeps a repeat call to initView from throwing.
     */
    @Override
    protected void initView(View v) {
        mUnBinder = ButterKnife.bind(this, v);
        initStatusBarBg();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also called again from onMessageEvent after the user's info changes, so it must cope with
     * views that already hold data.
     */
    @Override
    protected void initData(Context context) {
        UserManager user = HZconfig.getInstance().user;
        String userId = user.getUserId() ;
        initHeadImg();
        String realName = user.getRealName();
        // An empty name keeps whatever text the two name views already show.
        if (realName != null && !TextUtils.isEmpty(realName)) {
            tv_name.setText(realName);
            mTitleTv.setText(realName);
        }
        // The compact title bar starts fully transparent and hidden; the scroll listener reveals
        // it only after the page has been scrolled far enough.
        mTitleLayout.getBackground().mutate().setAlpha(0);
        mTitleHeadImg.setImageAlpha(0);
        mTitleLayout.setVisibility(View.GONE);
        mTitleQRImg.setVisibility(View.GONE);

        isJoinActivty(userId);

        // Converts each limit once to pixels. At a density of 3, the photo is 180 px at most and
        // 90 px at least, and the title margin is 136.5 px.
        final float image_min_margin = ScreenUtils.dp2px(this.context,25);
        final float image_max_margin = ScreenUtils.dp2px(this.context,35);
        final float image_layout_max_width = ScreenUtils.dp2px(this.context,60);
        final float image_layout_min_width = ScreenUtils.dp2px(this.context,30);
        final float header_title_max_margin = ScreenUtils.dp2px(this.context,45.5f);
        final float text_max_size = ScreenUtils.sp2px(this.context, 18);
        final float text_min_size = ScreenUtils.sp2px(this.context, 15);


        // These layout-param objects are captured once and changed in place on every scroll event,
        // then handed back through setLayoutParams.
        final ViewGroup.MarginLayoutParams ImageViewParams = (ViewGroup.MarginLayoutParams) iv_photo.getLayoutParams();
        final ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) tv_name.getLayoutParams();

        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The raw scroll offset is damped to 65%. For example, scrollY 100 gives dy 65,
                // which falls in the shrinking range; scrollY 125 gives 81.25, which switches to
                // the title bar.
                float dy = mScroll.getScrollY()*0.65f;
                if (mScroll.getScrollY() == 0) {
                    isScrolledToTop = true;
                    isScrolledToBottom = false;
                }else if(mScroll.getScrollY() + mScroll.getHeight() - mScroll.getPaddingTop()
                        - mScroll.getPaddingBottom() == mScroll.getChildAt(0).getHeight()) {
                    isScrolledToBottom = true;
                    isScrolledToTop = false;
                }else {
                    isScrolledToTop = false;
                    isScrolledToBottom = false;
                }
                if (!isScrolledToTop) {
                    // In the shrinking range the big header stays visible and the title bar stays
                    // hidden. Photo size, name size and the alpha of the more-icon are all derived
                    // from dy.
                    if (dy > 0 && dy <= 81) {
                        mTitleLayout.setVisibility(View.GONE);
                        mTitleQRImg.setVisibility(View.GONE);

                        float newImageMargin = image_max_margin - dy;
                        // The photo shrinks a little faster than the offset. At density 3 with dy
                        // 40, the width is 180 − 44.4 = 135.6 px, which stays above the 90 px
                        // floor.
                        float newWidth = (float) (image_layout_max_width - dy * 1.11);
                        float newTitleMargin = header_title_max_margin - dy;
                        double newSize = text_min_size;
                        // The text grows by a tenth of the width left above the minimum. With
                        // 135.6 px and a 90 px minimum, that adds 4.56 px to a 45 px base (15 sp
                        // at scale 3). The result is then capped at the 18 sp maximum.
                        newSize += (newWidth - image_layout_min_width)*0.1;
                        newWidth = Math.max(newWidth, image_layout_min_width);
                        float newTextSize = Math.min((float) newSize, text_max_size);
                        Log.d("newWidth", "dy: " + dy);
                        boolean isUp = newImageMargin < image_min_margin;
                        if (newImageMargin == image_min_margin) {
                            isUp = false;
                        }
                        if (newWidth < image_layout_min_width) {
                            newWidth = image_layout_min_width;
                        }
                        Log.d("newWidth", "! isUp:text_max_size: " + text_max_size);
                        Log.d("newWidth", "! isUp:newWidth: " + newWidth);
                        Log.d("newWidth", "! isUp:newTextSize: " + newTextSize);

                        // The more-icon fades with the shrinking title margin. At density 3 with
                        // dy 40, the margin is 96.5 of 136.5 px, so the alpha is 255 × 96.5 /
                        // 136.5 ≈ 180. Negative values are clamped to 0.
                        float imageViewLayout = 255 * (newTitleMargin) / header_title_max_margin;
                        imageViewLayout = imageViewLayout < 0 ? 0 : imageViewLayout;
                        mQRMoreImg.setImageAlpha((int) imageViewLayout);
                        // setTextSize takes sp by default, so the pixel size computed above is
                        // converted back before use.
                        tv_name.setTextSize(ScreenUtils.px2sp(MineFragment.this.context, newTextSize));
                        ImageViewParams.width = (int) newWidth;
                        ImageViewParams.height = (int) newWidth;
                        iv_photo.setLayoutParams(ImageViewParams);
                    } else if (dy > 81) {
                        mTitleLayout.getBackground().mutate().setAlpha(255); //0~255透明度值
                        mTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
                        mTitleHeadImg.setImageAlpha(255);

                        mTitleLayout.setVisibility(View.VISIBLE);
                        mTitleQRImg.setVisibility(View.VISIBLE);
                    }
                }else {
                    Log.d("newWidth", "! isUp:newWidth: " + isScrolledToTop);
                    if (mTitleLayout.getVisibility() == View.VISIBLE){
                        //如果正在执行从minesCrollVIew变换到titleScrollView的动画，
                        // 到达去顶边界时，TitleScrollView很快的显示又消失了，所以设置到达边界时马上变成状态栏那一排应该是GONE
                        mTitleLayout.setVisibility(View.GONE);
                        mTitleQRImg.setVisibility(View.GONE);
                    }
                    tv_name.setTextSize(18);
                    mQRMoreImg.setImageAlpha(255);
                    ImageViewParams.width = (int) image_layout_max_width;
                    ImageViewParams.height = (int) image_layout_max_width;
                    iv_photo.setLayoutParams(ImageViewParams);
                }
            }
        });

    }

    /**
     * Picks the header background and, on Lollipop and later, draws the page under a transparent
     * status bar.
     */
    private void initStatusBarBg() {
        //判断是否新年
        TimeTools.isNewYearWelcome();
        //如果新年，则切换背景
        if (HZconfig.getPre("cacheSplashImg", "") != null) {
            String cachePre = HZconfig.getPre("cacheSplashImg", "");
            // Any non-empty cached splash value switches the header to the new-year background.
            if (cachePre.length() > 0) {
                rl_my_topBg.setBackground(context.getResources().getDrawable(R.drawable.base_title_head_new_year));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏透明
            Window window = mActivity.getWindow();

            //清除透明状态栏,使内容不拓展到
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The layout-fullscreen and stable flags let the content extend behind the status bar,
            // which the transparent colour below then reveals.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(
                    option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The top padding equals the status bar height, which pushes the header content below
            // the status bar while its background still fills the area behind it.
            rl_my_topBg.setPadding(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
        }
    }

    /**
     * Runs on the main thread because every branch touches views or shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event == null) {
            return;
        }
        // A type-4 "UPDATED_USER_INFO" event reloads the name, avatar and join state by running
        // initData again.
        if (event.type == 4 && event.msg != null && TextUtils.equals(event.msg, "UPDATED_USER_INFO")) {
            initData(context);
        }
        // Type 12993 carries several integral-activity messages; only the two checked below change
        // this fragment.
        if (event.type == 12993 ){
            if (event.msg != null && TextUtils.equals(event.msg, "ADD_TO_INTEGRAL_ACTIVITY")) {
                iv_integral.setBackgroundResource(R.drawable.total_integral_activity2);
                isJoinedIntegral = true;
            }
            if (event.msg != null && event.msg.equals("show_minePage_personPage")){
                //事件传递过来，可见时再显示弹窗
                showPersonDialog = true;
                // If the fragment is visible, the dialog is shown now and the pending flag is
                // cleared. Otherwise the flag waits for setUserVisibleHint(true).
                if (getUserVisibleHint()) {
                    showPersonDialog = false;
                    showPersonIntergralWindow();
                }
            }
        }
        // A new avatar only needs the images reloaded, not a full initData.
        if (event.type == PersonalHeadActivity.REFRESH_NEW_HEAD){
            if (event.msg != null && event.msg.equals("REFRESH_HEAD_IMG")){
                initHeadImg();
            }
        }
    }

    /**
     * Each bound view opens one screen. The photo, the name and both title-bar items all lead to
     * the personal-message screen.
     */
    @OnClick({ R.id.ll_my_cloud_disk,R.id.ll_myCollect, R.id.ll_myNote,R.id.iv_title_personQRcode,R.id.iv_personQRcode, R.id.rl_my_download, R.id.rl_my_setting,
            R.id.rl_my_notice, R.id.ll_my_task, R.id.ll_my_project, R.id.ll_my_hand_note, R.id.iv_minePhoto, R.id.rl_my_page, R.id.rl_integral, R.id.rl_recommend_QR_code,R.id.tv_mimeName,R.id.mine_fragment_title_tv,
            R.id.mine_fragment_title_image,R.id.ll_my_digest,R.id.ll_myFoot,R.id.integral_activity_img, R.id.rl_my_message_top})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_minePhoto:
            case R.id.tv_mimeName:
            case R.id.mine_fragment_title_image:
            case R.id.mine_fragment_title_tv:
                startActivity(new Intent(mActivity, PersonalMessageActivity.class));
                break;
            case R.id.ll_myCollect:
                startActivity(new Intent(mActivity, MyCollectActivity.class));
                break;
            case R.id.ll_myFoot:
                startActivity(new Intent(mActivity, MyFootActivity.class));
                break;
            case R.id.ll_myNote:
                // Notes and digests share one activity; the boolean "isNote" extra selects which
                // list it shows.
                Intent intent = new Intent(mActivity, MyNoteActivity.class);
                intent.putExtra("isNote",true);
                mActivity.startActivity(intent);
                break;
            case R.id.ll_my_cloud_disk:
                startActivity(new Intent(mActivity, MyCloudDiskActivity.class));
                break;
            case R.id.ll_my_digest:
                Intent digest = new Intent(mActivity, MyNoteActivity.class);
                digest.putExtra("isNote",false);
                mActivity.startActivity(digest);
                break;
            case R.id.rl_my_download:
                startActivity(new Intent(mActivity, DownLoadActivity.class));
                break;
            case R.id.rl_my_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.rl_my_notice:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case R.id.ll_my_task:
                MyTaskActivity.startActivity(mActivity);
                break;
            case R.id.ll_my_project:
                MyProjectActivity.startActivity(mActivity);
                break;
            case R.id.ll_my_hand_note:
                startActivity(new Intent(mActivity, HandNoteActivity.class));
                break;
            case R.id.rl_my_page:
                PersonalMainPageActivity.startActivity(mActivity,HZconfig.getInstance().user.getUserId());
                break;
            case R.id.iv_title_personQRcode:
            case R.id.iv_personQRcode:
                // The QR screen receives a QRPalams under the "QRDate" extra. The encoded string
                // is the user id, and the avatar URL is built the same way as in initHeadImg.
                Intent createQRIntent = new Intent(mActivity, CreateQRBitmapActivity.class);
                QRPalams QRdata = new QRPalams();
                QRdata.setQRTitle("二维码信息");
                String head = HZconfig.getPre("loginIP", "")+"/api/api/image/avatar/"+HZconfig.getInstance().user.getUserId();
                QRdata.setQRHead(head);
                QRdata.setQRDesc("扫一扫添加好友");
                String qr_name = HZconfig.getInstance().user.getRealName();
                QRdata.setQRName(qr_name);
                String code = HZconfig.getInstance().user.getUserId();
                QRdata.setQRImageString(code);
                QRdata.setQRType("0");
                createQRIntent.putExtra("QRDate", QRdata);
                startActivity(createQRIntent);
                break;
            case R.id.rl_integral:
                MyIntegralActivity.startActivity(getActivity(),"person","");
                break;
            case R.id.rl_recommend_QR_code:
                startActivity(new Intent(getActivity(), RecomendQRCodeActivity.class));
                break;
            case R.id.integral_activity_img:
                startActivity(new Intent(getActivity(), IntergralTotalActivity.class));
                break;
            default:
        }
    }

    /**
     * The avatar URL joins the stored "loginIP" preference, a fixed path and the user id. The same
     * image goes to both the large header photo and the small title-bar image, and the home_mine
     * drawable is shown if loading fails.
     */
    private void initHeadImg() {
        String url = HZconfig.getPre("loginIP", "")+"/api/api/image/avatar/"+HZconfig.getInstance().user.getUserId();
        Log.e("imgUrl", url);
        GlideUtil.loadRoundImgWithError(mActivity, url, iv_photo, R.drawable.home_mine,60);
        GlideUtil.loadRoundImgWithError(mActivity, url, mTitleHeadImg, R.drawable.home_mine,30);

    }

    /**
     * Returns quietly when there is no user or user id, so no progress dialog is left open.
     */
    public void addToActivity(){
        if (HZconfig.getInstance().user == null)
            return;
        if (HZconfig.getInstance().user.getUserId() == null)
            return;
        HZconfig.ShowColleagueProgressDialog(context);

        // The request body is the JSON object {"UserId": <id>, "sourceId": "2010"}, sent as UTF-8
        // JSON.
        Map map = new HashMap();
        map.put("UserId",HZconfig.getInstance().user.getUserId());
        map.put("sourceId", "2010");
        Gson gson = new Gson();
        String param = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param);
        RetrofitUtils.getInstance().createClass(WHYapis.class).joinActivity(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> baseBean) {
                        // The progress dialog is dismissed before any checks, so it closes
                        // whenever a non-null result arrives.
                        HZconfig.MissProgressDialog();
                        if (baseBean != null){
                            if (baseBean.getContent() != null){
                                // True means the join succeeded. False shows the server's message
                                // if there is one, and a null content changes nothing.
                                if (baseBean.getContent()) {
                                    iv_integral.setBackgroundResource(R.drawable.total_integral_activity2);
                                    Toast.makeText(context,"领取成功",Toast.LENGTH_SHORT).show();
                                    isJoinedIntegral = true;
                                    if (integralWindow != null && integralWindow.isShowing()){
                                        integralWindow.dismiss();
                                    }
                                }else {
                                    if (baseBean.getMessage() != null){
                                        Toast.makeText(context,baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Static, so it is shared by all instances and replaced by each successful getIntegralData
     * response.
     */
    private static List<IntegralTotalModel> content= new ArrayList<>();

    /**
     * Static record of whether the first-entry dialog applies; it is also written to the
     * "showFirstDialog" preference.
     */
    private static boolean showFistDialog = false;

    /**
     * The context is cast to LifecycleOwner so it can observe the LiveData result, so callers must
     * pass one, or the cast throws. It requests the first page of up to 100 entries for the
     * current user.
     */
    public static void getIntegralData(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("page", 1);
        map.put("size", 100);
        map.put("userName", HZconfig.getInstance().user.getUserName());
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getIntegralTotalData(map)
                .observe((LifecycleOwner) context, new Observer<BaseBean<List<IntegralTotalModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<IntegralTotalModel>> baseBean) {
                        if (baseBean != null && baseBean.isSuccess()){
                            //是否进行过积分请求
                            HZconfig.setPre("haveRequst" + HZconfig.getInstance().user.getUserId(), "true");
                            content = baseBean.getContent();
                            if (content != null && content.size()>0){
                                Gson gson = new Gson();
                                //保存好积分数据
                                String integradata = gson.toJson(content);
                                // Saved under "integral" plus the user id, the same key
                                // showPersonIntergralWindow reads, so that dialog depends on this
                                // request having succeeded first.
                                HZconfig.setPre("integral" + HZconfig.getInstance().user.getUserId(), integradata);
                                IntegralTotalModel totalModel = content.get(0);
                                String jumpUrl = totalModel.getJumpUrl();
                                //如果是https的网页，就显示首次弹窗，如果不是则直接显示积分接口弹窗
                                if (jumpUrl != null && jumpUrl.contains("https")) {
                                    showFistDialog = true;
                                    HZconfig.setPre("showFirstDialog", "true");
                                } else {
                                    showFistDialog = false;
                                    HZconfig.setPre("showFirstDialog", "false");
                                    EventBus.getDefault().post(new HZeventBusObject(12993, "show_integral_activity"));
                                }
                                Log.e("integerl1111",HZconfig.getInstance().user.getUserName() + ",,,,," + jumpUrl+",,,"+showFistDialog);
                            }
                        }
                    }
                });
    }


    /**
     * A null user id skips the check, so the join state and the integral cache stay as they were.
     */
    public void isJoinActivty(String userId) {
       if (userId == null){
           return;
       }
        RetrofitUtils.getInstance().createClass(WHYapis.class).isJoinActivity(userId,"")
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> baseBean) {
                        if (baseBean == null){
                            return;
                        }
                        if (baseBean.getContent() == null){
                            return;
                        }
                        // Both outcomes set the same background. Joined users trigger a
                        // "show_person_activity" event, while users who have not joined cause the
                        // integral list to be fetched.
                        if (baseBean.getContent()) {
                            iv_integral.setBackgroundResource(R.drawable.total_integral_activity2);
                            isJoinedIntegral = true;
                            EventBus.getDefault().post(new HZeventBusObject(12993, "show_person_activity"));
                        } else {
                            iv_integral.setBackgroundResource(R.drawable.total_integral_activity2);
                            isJoinedIntegral = false;
                            //未参加活动时请求积分接口，获取积分弹窗
                            getIntegralData(context);
                        }
                    }
                });
    }



    /**
     * Shows the integral dialog only when the cached list has entries, no dialog is open, the
     * "isPublish" preference for this user is exactly "false", and the stored time is not the same
     * as now by TimeTools.
     */
    private void showPersonIntergralWindow() {
        String datacontent = HZconfig.getPre("integral" + HZconfig.getInstance().user.getUserId(), "");
        Gson gson = new Gson();
        // If no usable list was cached, contents ends up null or empty and the check below shows
        // nothing.
        List<IntegralTotalModel> contents = gson.fromJson(datacontent,new TypeToken<List<IntegralTotalModel>>() {
        }.getType());
        // The fixed default marks "never stored"; the check below forces isSame to false in that
        // case, so a first visit can still show the dialog.
        String syear = HZconfig.getPre("integralTime" + HZconfig.getInstance().user.getUserId(),"1040007267000");
        boolean isSame = TimeTools.isSameData(System.currentTimeMillis() + "", syear);
        if (syear.equals("1040007267000")) {
            isSame = false;
        }
        Log.e("integralList", isSame+"");
        boolean isPublish = HZconfig.getPre("isPublish" + HZconfig.getInstance().user.getUserId(),"").equals("false");
        if (isPublish && !isSame && (intergralDialog == null || !intergralDialog.isShowing()) && contents != null && contents.size() > 0){
            // A dialog is created for the first entry of activityType 2. It is kept in
            // intergralDialog, and that is the one onDestroy dismisses.
            for (int i = 0; i < contents.size(); i++) {
                IntegralTotalModel integralTotalModel = contents.get(i);
                if (integralTotalModel.getActivityType() == 2){
                    intergralDialog = new IntergralDialog(mActivity,2,integralTotalModel,false,false);
                    intergralDialog.show();
                    //返回键直接关闭页面
                    intergralDialog.setOnKeyListener((dialog,keyCode,keyEvent)->{
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            mActivity.finish();
                            return true;
                        }else{
                            return false;
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * The only dialog reference kept, so only the most recently created dialog is checked before
     * showing another and closed in onDestroy.
     */
    private IntergralDialog intergralDialog;
    /**
     * Starts true because the page opens at scroll offset 0; the scroll listener updates both
     * flags on every change.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    /**
     * Unregisters from EventBus so no event reaches a destroyed fragment. It then releases the
     * bound views, and closes a showing dialog before its activity goes away so no window leaks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        if (intergralDialog != null && intergralDialog.isShowing()){
            intergralDialog.dismiss();
        }
    }
}
