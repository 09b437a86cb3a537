/*
 * Shows a full-width banner pinned to the top of the screen for the single UpComingBean passed in
 * the launch intent, plays the default notification sound, and closes itself. onCreate finishes at
 * once if the bean is missing. Otherwise it binds the title and content and installs a fling
 * detector. It then queues two handler messages: at 3 s handleMsg posts a home-screen refresh, and
 * at 5 s the activity finishes. A vertical fling closes the banner early, and a tap on the
 * rectangle view hands the bean to upComingMessageController.jumpToActivity. onDestroy drops any
 * messages still queued.
 */
package net.drarorel.okms_hz.chat.top;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TAdetail;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class WarnTopDialogActivity extends FragmentActivity {
    private TextView tvTitle;
    private TextView tvContent;
    private View ivRectangle;
    private Uri mNotificationUri_notify;
    private Ringtone mRingtone_notify;
    private UpComingBean upComingBean;
    private GestureDetector mDetector;

    /**
     * Dispatches on msg.what: 0 closes the activity and 1 runs handleMsg, while any other value is
     * ignored. A Handler built with no Looper binds to the thread that creates the activity, which
     * is the main thread here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                WarnTopDialogActivity.this.finish();
            } else if (msg.what == 1) {
                //关联首页消息/待办事项
                handleMsg();
            }
        }
    };

    /**
     * The bean travels as a Serializable extra under the key "UpComingBean", the same key onCreate
     * reads back. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
     */
    public static void startActivity(Context context, UpComingBean bean) {
        Intent intent = new Intent(context, WarnTopDialogActivity.class);
        intent.putExtra("UpComingBean", bean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_top_dialog);
        // Width fills the screen and height wraps the layout, so the dialog covers only a strip
        // rather than the whole display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //数据检测
        boolean isJsonEmpty = false;
        // A missing intent or a missing bean both end in finish before any view lookup, so every
        // later method can rely on upComingBean being non-null.
        if (getIntent() != null) {
            upComingBean = (UpComingBean) getIntent().getSerializableExtra("UpComingBean");
            if (upComingBean != null) {
                isJsonEmpty = false;
            } else {
                isJsonEmpty = true;
            }
        } else {
            isJsonEmpty = true;
        }
        if (isJsonEmpty) {
            finish();
            // Returning here keeps the handler messages, sound and gesture setup from running on
            // an activity that is already finishing.
            return;
        }
        //布局初始化
        initView();
        //数据绑定
        bind(upComingBean);
        //滑动检测
        mDetector = new GestureDetector(WarnTopDialogActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1,
                                   MotionEvent e2, float velocityX, float velocityY) {
                float x1 = e1.getX();
                float x2 = e2.getX();
                float y1 = e1.getY();
                float y2 = e2.getY();
                // Flings slower than 30 px/s vertically are ignored, whichever direction they go.
                if (Math.abs(velocityY) < 30) {//设定/移动速度
                    return false;
                }
                // Only a mostly vertical fling closes the banner. For example, dx=120 and dy=40 is
                // ignored, while dx=20 and dy=150 calls dismiss.
                if (Math.abs(y1 - y2) < Math.abs(x1 - x2)) { //只响应上下滑动
                    return false;
                } else {
                    WarnTopDialogActivity.this.dismiss();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        // Message 1 (3000 ms) is due before message 0 (5000 ms), so the home refresh normally runs
        // before the auto-close.
        mHandler.sendEmptyMessageDelayed(0, 5000);
        mHandler.sendEmptyMessageDelayed(1, 3000);
        getSystemRingtone();//播放系统声音
        initSystemBar();//状态栏沉浸式设置
    }

    //View初始化
    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        ivRectangle = findViewById(R.id.iv_rectangle);
        tvTitle = findViewById(R.id.tv_title);
        ivRectangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJumpClick();
            }
        });
    }

    private void onItemClick() {
        if (upComingBean == null) return;
    }

    //页面跳转初始化
    private void onJumpClick() {
        if (upComingBean == null) return;
        upComingMessageController.jumpToActivity(this, upComingBean);
    }


    /**
     * The concrete type of the content detail picks the refresh. A TAdetail posts the "待办事项" home
     * update plus EventBus code 1024, and any other detail posts the "消息" update.
     */
    private void handleMsg() {
        ArrayList<String> idlist = new ArrayList<>();
        idlist.add(upComingBean.getId());
        if (upComingBean.getmContentDetail() instanceof TAdetail) {
            HomeDataModel.postHomeDataModelToHomeFragment("0", "待办事项", "",
                    0, "", "", 0, 0, 102);
            EventBus.getDefault().post(new HZeventBusObject(
                    1024,
                    "FINISH_UPDATE_DEAL_UPCOMING"));
        }
        else {
            HomeDataModel.postHomeDataModelToHomeFragment("1", "消息", "",
                    1, "", "", 0, 0, 102);
        }
    }

    //播放系统默认通知声音
    private void getSystemRingtone() {
        try {
            // The Uri and Ringtone are looked up lazily and kept in fields. A ringtone that is
            // already playing is stopped instead of replayed. Any exception from the lookup or
            // playback is swallowed, so a failing sound never stops the banner from showing.
            if (mNotificationUri_notify == null) {
                mNotificationUri_notify = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            }
            if (mNotificationUri_notify != null && mRingtone_notify == null) {
                mRingtone_notify = RingtoneManager.getRingtone(getApplicationContext(), mNotificationUri_notify);
            }
            if (mRingtone_notify != null) {
                if (mRingtone_notify.isPlaying()) {
                    mRingtone_notify.stop();
                } else {
                    mRingtone_notify.setStreamType(AudioManager.STREAM_NOTIFICATION);
                    mRingtone_notify.play();
                }
            }
        } catch (Exception e) {
        }
    }

    //状态栏沉浸
    public void initSystemBar() {
        // From API 21 the window draws its own transparent status bar. The light-status-bar flag,
        // honoured from API 23, asks for dark icons so they stay visible over the light banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.transparent));
            View decorView = window.getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * 触屏监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is fed to the detector so onFling sees the full down-to-up sequence. Its
        // return value is ignored, so default touch handling still runs.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * 窗口附加时调用
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The decor view's layout params exist only once it is attached, so gravity is set here.
        // updateViewLayout is needed to reapply them and move the window to the top edge.
        Window win = getWindow();
        View decorView = win.getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.TOP;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    /**
     * 关闭窗口
     */
    private void dismiss() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both delayed messages so a pending finish or handleMsg does not run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * 数据绑定
     */
    public void bind(UpComingBean bean) {
        if (bean == null) return;
        //跳转
        if (upComingMessageController.isJump(bean)) {
            ivRectangle.setVisibility(View.VISIBLE);
        } else {
            ivRectangle.setVisibility(View.GONE);
        }
        //标题
        tvTitle.setText(bean.getPlatFormName());
        //内容
        tvContent.setText(upComingMessageController.getTaskTitle(bean));

    }


    /**
     * Wraps the ids into a body of the form {"idList":[...]} and sends it through
     * updateApplyStateII. The response is observed with this activity as lifecycle owner, and its
     * value is not used.
     */
    private void updateSatatusII(ArrayList<String> idlist) {
        Map<String, List<String>> params = new HashMap<>();
        params.put("idList", idlist);
        Gson gson = new Gson();
        String strRequest = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strRequest);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateApplyStateII(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {

                    }
                });
    }
}
