/*
 * An abstract base fragment whose onCreateView inflates initLayout and then calls initView and
 * initData in that order. The two onAttach overloads store the context and the activity, and
 * showMyLoading hands mActivity to the progress dialog. It has the same optional loading-view
 * helpers as the activity base, but the view is looked up inside rootView and released in
 * onDestroyView, so it is set up again when the view is recreated. It also provides one shared
 * Toast and two click-listener bases.
 */
package net.drarorel.okms_hz.base.okmsBase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.utils.widgets.loading.BaseLoadingView;
import net.drarorel.okms_hz.utils.widgets.loading.LoadingStateManager;

/**
 * Description ：BaseFragment
 */
public abstract class MyBaseFragment extends BaseFragment {

    protected final String TAG = getClass().getSimpleName();
    protected View rootView;

    public Context context;
    /**
     * Static, so all fragments share one Toast and a new message replaces the text of the one on
     * screen.
     */
    private static Toast toast = null;
    public Activity mActivity;
    private ViewGroup myLoadingView;
    private boolean isInitLoading;
    private Handler mHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(initLayout(), container, false);
        initView(rootView);
        // Receives the context stored in onAttach(Context).
        initData(context);
        return rootView;
    }

    /**
     * Reuses the shared Toast when there is one. If creating or showing it throws, the error is
     * printed and a fresh Toast is posted to the main looper, which is skipped when context is
     * null.
     */
    public void showToast(String msg) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            final Context appContext = context == null ? null : context.getApplicationContext();
            final String text = msg;
            if (appContext != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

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
     * Returns null before onCreateView sets rootView, and also when the id is 0.
     */
    protected ViewGroup getMyLoadingView() {
        if (getMyLoadingViewId() == 0) {
            return null;
        }
        if (rootView == null) {
            return null;
        }
        if (myLoadingView == null) {
            myLoadingView = rootView.findViewById(getMyLoadingViewId());
        }
        return myLoadingView;
    }

    /**
     * Relies on mActivity, which the onAttach(Activity) overload sets.
     */
    protected void showMyLoading() {
        getMyHandler().post(new Runnable() {
            @Override
            public void run() {
                // 默认弹出菊花
                HZconfig.ShowColleagueProgressDialog(mActivity);
            }
        });
    }

    protected void showMyLoadingNoData() {
        getMyHandler().post(new Runnable() {
            @Override
            public void run() {
                // 显示无结果
                HZconfig.MissProgressDialog();
                if (getMyLoadingView() == null) {
                    return;
                }
                if (!isInitLoading) {
                    initMyLoading();
                }
                LoadingStateManager.getInstance().setLoadingType(getMyLoadingView(),
                        BaseLoadingView.LoadingType.NoDataView);
            }
        });
    }

    protected void showMyLoadingError() {
        getMyHandler().post(new Runnable() {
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
        getMyHandler().post(new Runnable() {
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

    protected void removeLoadingView() {
        LoadingStateManager.getInstance().romoveLoadingView(getMyLoadingView());
        myLoadingView = null;
        isInitLoading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the loading view and queued posts along with the fragment's view, because
        // rootView lookups become stale after this point.
        removeLoadingView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected Handler getMyHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    protected void OnMyLoadingErrorRefresh() {

    }

    protected int getMyLoadingViewId() {
        return 0;
    }

    /**
     * 初始化布局
     *
     * @return 布局
     */
    protected abstract int initLayout();

    /**
     * 初始化View
     *
     * @param rootView BaseView
     */
    protected abstract void initView(View rootView);

    /**
     * 初始化数据
     *
     * @param context 上下文对象
     */
    protected abstract void initData(Context context);

    /**
     * Accepts a click only when at least 1000 ms have passed since the last accepted one. Example:
     * clicks at 5000, 5600 and 6000 ms fire, are dropped and fire in turn. The first click always
     * passes because lastClickTime starts at 0. Dropped clicks do not move the window, and each
     * listener instance keeps its own time.
     */
    public abstract class OnSingleClickListener implements View.OnClickListener {
        // 最小点击间隔
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(view);
            }
        }

        public abstract void onSingleClick(View v);
    }

    /**
     * Forwards every click to onMultiClick with no filtering.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onMultiClick(view);
        }

        public abstract void onMultiClick(View v);
    }
}
