/*
 * An abstract base activity that locks the screen to portrait, styles the inherited title bar,
 * colours the status bar, and blocks quick repeat launches of the same target. Subclasses turn on
 * an in-layout loading view by returning a non-zero id from getMyLoadingViewId. The show and
 * dismiss helpers post their work to a lazily created main-looper Handler, so they can be called
 * from any thread. The first helper that needs the loading view also registers it with
 * LoadingStateManager. onDestroy unregisters the view and drops any pending posts.
 */
package net.drarorel.okms_hz.base.okmsBase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseActivity;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.utils.widgets.loading.BaseLoadingView;
import net.drarorel.okms_hz.utils.widgets.loading.LoadingStateManager;

public abstract class MyBaseActivity extends BaseActivity {

    public BaseTitleBar baseHeader;
    protected OKMSApp app;
    public Context context;
    protected boolean isInitLoading;
    private ViewGroup myLoadingView;
    private Handler mHandler;
    LinearLayout parentLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        baseHeader = getBaseHeader();
        baseHeader.setTitleColor(getResources().getColor(R.color.d333333));
        baseHeader.setLeftImageResource(R.drawable.back);
        baseHeader.setTitleSize(22);
        baseHeader.setDividerVisible(false);
        baseHeader.setDividerColor(getResources().getColor(R.color.schedule_progress_bg));
        baseHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity unless a subclass's onLeftClick returns
                // true to say it handled the tap.
                if (!onLeftClick()) {
                    finish();
                }
            }
        });


        app = OKMSApp.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeLoadingView();
        if (mHandler != null) {
            // Drops queued loading runnables so none of them touch views after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void setStatusBar(int statusBarColor) {
        // Only API 23 and up get a coloured status bar, because the light-status-bar flag needs
        // that level. Older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(statusBarColor);
            if (isLightColor(statusBarColor)) {
                // setSystemUiVisibility replaces all flags at once. Light backgrounds get dark
                // icons, and any other colour resets to the visible default.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 判断颜色是不是亮色
     *
     * @param color 颜色值
     * @return 是否为亮色
     */
    private boolean isLightColor(int color) {
        // Luminance runs from 0 to 1. White (1.0) counts as light and black (0.0) as dark, with
        // the split at 0.5.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    // 记录上次跳转Activity的类名和时间
    private String mActivityJumpTag;
    /**
     * Uptime in ms of the last launch attempt, paired with mActivityJumpTag.
     */
    private long mClickTime;

    /**
     * 重写实现打开Activity的方法
     * 统一实现双击判断操作
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity routes through this method, so every launch is filtered. A
        // blocked launch is dropped silently.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The tag is the target class name, or else the action. An intent with neither is always
     * allowed and leaves the stored state untouched.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String tag;
        if (intent.getComponent() != null) {
            // 显式跳转，获取类名进行判断
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            // 隐式跳转，获取动作进行判断
            tag = intent.getAction();
        } else {
            // 特殊情况，未知跳转
            return true;
        }
        boolean result = true;
        // Example: a launch at uptime 10000 ms, then the same target at 10400 ms, gives 10000 >=
        // 9900, so it is blocked. A retry at 10600 ms gives 10000 >= 10100, which is false, so it
        // is allowed.
        if (tag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 500)) {
            // 语义1：假设当前要跳转的Activity与上一次跳转的Acitivity一致
            // 语义2：假设当前需要跳转的时间与上一次跳转的时间不能小于500毫秒
            // 满足语义1和语义2就判定这次跳转是一次快速重复的操作，就不进行跳转
            result = false;
        }
        // The tag and time are updated even when a launch is blocked, so taps repeated every 400
        // ms keep moving the window forward.
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return result;
    }

    /**
     * 点击了返回按钮
     *
     * @return 是否处理事件
     */
    protected boolean onLeftClick() {
        return false;
    }

    /**
     * Default status-bar colour for subclasses: white.
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }


    /**
     * Registers the loading view with LoadingStateManager, routes its retry action to
     * OnMyLoadingErrorRefresh, and then hides it so the content shows. The flag keeps this setup
     * to a single run per view.
     */
    private void initMyLoading() {
        if (getMyLoadingView() == null) {
            return;
        }
        LoadingStateManager.getInstance().setupSingleLoadingView(getMyLoadingView(),
                null).setErrorListener(new BaseLoadingView.ErrorListener() {
            @Override
            public void OnErrorRefresh() {
                OnMyLoadingErrorRefresh();

            }
        });
        LoadingStateManager.getInstance().dismissLoadingView(getMyLoadingView());
        isInitLoading = true;
    }

    /**
     * Shows the HZconfig progress dialog, not the in-layout loading view.
     */
    protected void showMyLoading() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 默认弹出菊花
                HZconfig.ShowColleagueProgressDialog(MyBaseActivity.this);
            }
        });
    }

    /**
     * Always hides the progress dialog first. The no-data state is shown only when a loading view
     * id is set.
     */
    protected void showMyLoadingNoData() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                HZconfig.MissProgressDialog();
                if (getMyLoadingView() == null) {
                    return;
                }
                //显示无结果
                if (!isInitLoading) {
                    initMyLoading();
                }
                LoadingStateManager.getInstance().setLoadingType(getMyLoadingView(), BaseLoadingView.LoadingType.NoDataView);
            }
        });
    }

    protected void showMyLoadingError() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
               HZconfig.MissProgressDialog();
                if (getMyLoadingView() == null) {
                    return;
                }
                if (!isInitLoading) {
                    initMyLoading();
                }
                LoadingStateManager.getInstance().setLoadingType(getMyLoadingView(),
                        BaseLoadingView.LoadingType.ErrorView);
            }
        });
    }

    protected void dismissMyLoading() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                HZconfig.MissProgressDialog();
                if (getMyLoadingView() == null) {
                    return;
                }
                // 弹出主体
                if (!isInitLoading) {
                    initMyLoading();
                }
                LoadingStateManager.getInstance().dismissLoadingView(getMyLoadingView());
            }
        });
    }


    /**
     * Clears the cache and the setup flag, so the next use looks the view up and registers it
     * again.
     */
    private void removeLoadingView() {
        LoadingStateManager.getInstance().romoveLoadingView(getMyLoadingView());
        myLoadingView = null;
        isInitLoading = false;
    }

    protected void OnMyLoadingErrorRefresh() {

    }

    /**
     * Zero means the subclass has no loading view, and every loading helper then only manages the
     * dialog.
     */
    protected int getMyLoadingViewId() {
        return 0;
    }

    /**
     * The view found by id is cached after the first lookup, and the result is null when the id is
     * 0.
     */
    protected ViewGroup getMyLoadingView() {
        if (getMyLoadingViewId() == 0) {
            return null;
        }
        if (myLoadingView == null) {
            myLoadingView = findViewById(getMyLoadingViewId());
        }
        return myLoadingView;
    }

    /**
     * Bound to the main looper so posted runnables run on the UI thread. It is rebuilt if it is
     * used after onDestroy has cleared it.
     */
    protected Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

}
