/*
 * Shows a popup with an image and two image buttons over an Activity. The confirm button calls the
 * registered addToActivityListener's JoinActivity() without closing the popup, and the cancel
 * button closes it. Showing the popup dims the host window to 0.7 alpha. Every dismiss() call
 * restores the alpha to 1.0 and posts an HZeventBusObject with code 12993 on the default EventBus.
 * The Context must be an Activity because setBackgroundAlpha casts it.
 */
package net.drarorel.okms_hz.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;

import org.greenrobot.eventbus.EventBus;

public  class  integralPopupWindow extends PopupWindow {
    private  View mView;
    private  Context mContext;
    private ImageButton mSure;
    private ImageButton mCancle;
    private ImageView mImage;
    /**
     * Null until setAddToActivityListener is called, so a confirm click before that does nothing.
     */
    private addToActivityListener listener;

    public integralPopupWindow(Context context) {
        super(context);
        mContext=context;
        // The layout is inflated with no parent, so the root's layout_ parameters from XML are not
        // applied; initview sets the popup size explicitly instead.
        mView= ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_integral_activity,null);
        initview();
    }

    private void initview() {
    mImage=mView.findViewById(R.id.integral_popwindow_img);
    mSure=mView.findViewById(R.id.integral_popwindow_sure);
    mSure.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         if (listener!=null){
             listener.JoinActivity();
         }
        }

    });
    mCancle=mView.findViewById(R.id.integral_popwindow_cancle);
    mCancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("JoinActivity", "onClick: mCancle");
            dismiss();
        }
    });
        this.setContentView(mView);
        //设置宽高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置按钮可以响应
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed before the popup is shown, so the host fades as the popup appears.
        setBackgroundAlpha(0.7f,mContext);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so the alpha reset and the event happen on every dismiss
        // path, including the cancel button.
        setBackgroundAlpha(1.0f,mContext);
        EventBus.getDefault().post(new HZeventBusObject(12993,"show_minePage_personPage"));
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */

    public static void setBackgroundAlpha(float bgAlpha, Context context) {
        // A Context that is not an Activity makes this cast throw ClassCastException. The alpha,
        // from 0.0 to 1.0, applies to the whole host window; 0.7, for example, leaves it 70%
        // opaque.
        Activity mActivity = (Activity) context;
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }
    public  interface addToActivityListener{
        public  void  JoinActivity();
    }
    public  void  setAddToActivityListener(addToActivityListener listener){
        this.listener=listener;

    }
}
