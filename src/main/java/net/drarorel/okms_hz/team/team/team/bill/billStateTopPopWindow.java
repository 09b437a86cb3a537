/*
 * Drops down a three-row chooser, marks the row given by item, and reports a tapped row as 1, 2 or
 * 3 to a stateSelectListener before dismissing. Row labels and the header come from the optional
 * str1 to str3, with built-in default labels for any that are null. The three-argument
 * showAsDropDown sets the host window's alpha to 0.7 and dismiss sets it back to 1.0, so the
 * context passed in must be an Activity. A transparent area in the layout closes the popup without
 * reporting a choice.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class billStateTopPopWindow extends PopupWindow {

  private Context mContext;
  private View mView;
  private TextView mStateTv;
  private RelativeLayout mWaitDealRl;
  private TextView mWaitDealTv;
  private ImageView mWaitDealImg;
  private RelativeLayout mHaveDoneRl;
  private TextView mHaveDoneTv;
  private ImageView mHaveDoneImg;
  private RelativeLayout mLaunchRl;
  private TextView mLaunchTv;
  private ImageView mLaunchImg;
  private View mTransparent;

  /**
   * Values 1, 2 and 3 select the first, second and third rows. Any other value, including the
   * default 0, is shown as row 1.
   */
  private int item = 0;

  private String str1;
  private String str2;
  private String str3;

  /**
   * This constructor leaves str1 to str3 null, so every label falls back to its default.
   */
  public billStateTopPopWindow(Context context,int item) {
    super(context);
    this.mContext = context;
    this.item = item;
    LayoutInflater inflater =(LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent; the popup's size is set explicitly in initView instead of coming
    // from the layout's root params.
    mView = inflater.inflate(R.layout.popwindow_bill_state_choose,null);
    initView();
  }

  public billStateTopPopWindow(Context context,int item,String str1,String str2,String str3) {
    super(context);
    this.mContext = context;
    this.item = item;
    this.str1 = str1;
    this.str2 = str2;
    this.str3 = str3;
    LayoutInflater inflater =(LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mView = inflater.inflate(R.layout.popwindow_bill_state_choose,null);
    initView();
  }


  private void initView(){
    mWaitDealRl = (RelativeLayout) mView.findViewById(R.id.popwindow_waiting_deal_rl);
    mWaitDealTv = (TextView) mView.findViewById(R.id.popwindow_waiting_deal_tv);
    mWaitDealImg = (ImageView) mView.findViewById(R.id.popwindow_waiting_deal_img);
    mHaveDoneRl = (RelativeLayout) mView.findViewById(R.id.popwindow_have_done_rl);
    mHaveDoneTv = (TextView) mView.findViewById(R.id.popwindow_have_done_tv);
    mHaveDoneImg = (ImageView) mView.findViewById(R.id.popwindow_have_done_img);
    mLaunchRl = (RelativeLayout) mView.findViewById(R.id.popwindow_launch_rl);
    mLaunchTv = (TextView) mView.findViewById(R.id.popwindow_launch_tv);
    mLaunchImg = (ImageView) mView.findViewById(R.id.popwindow_launch_img);
    mStateTv = (TextView) mView.findViewById(R.id.popwindow_state_tv);
    mTransparent = mView.findViewById(R.id.popwindow_transparent_view);

    mWaitDealTv.setText(str1 == null ? "我的待办" : str1);
    mHaveDoneTv.setText(str2 == null ? "我的已办" : str2);
    mLaunchTv.setText(str3 == null ? "我的发起" : str3);

    // The header text and the single visible check icon follow item. INVISIBLE keeps each icon's
    // space, so the labels stay aligned.
    if (item == 1){
      mStateTv.setText(str1 == null ? "我的待办" : str1);
      mWaitDealImg.setVisibility(View.VISIBLE);
      mHaveDoneImg.setVisibility(View.INVISIBLE);
      mLaunchImg.setVisibility(View.INVISIBLE);
    } else if (item == 2){
      mStateTv.setText(str2 == null ? "我的已办" : str2);
      mWaitDealImg.setVisibility(View.INVISIBLE);
      mHaveDoneImg.setVisibility(View.VISIBLE);
      mLaunchImg.setVisibility(View.INVISIBLE);
    } else if (item == 3){
      mStateTv.setText(str3 == null ? "我的发起" : str3);
      mWaitDealImg.setVisibility(View.INVISIBLE);
      mHaveDoneImg.setVisibility(View.INVISIBLE);
      mLaunchImg.setVisibility(View.VISIBLE);
    } else {
      mStateTv.setText(str1 == null ? "我的待办" : str1);
      mWaitDealImg.setVisibility(View.VISIBLE);
      mHaveDoneImg.setVisibility(View.INVISIBLE);
      mLaunchImg.setVisibility(View.INVISIBLE);
    }

    // Without a listener, a row tap does nothing, not even dismiss. With one, item is updated
    // before the callback, so the popup's own state matches the reported choice.
    mWaitDealRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null){
          item = 1;
          listener.selectListener(item);
          dismiss();
        }
      }
    });

    mHaveDoneRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null){
          item = 2;
          listener.selectListener(item);
          dismiss();
        }
      }
    });

    mLaunchRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null){
          item = 3;
          listener.selectListener(item);
          dismiss();
        }
      }
    });

    // Taps on the transparent area only close the popup; the listener is not called.
    mTransparent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    setContentView(mView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Focusable plus outside-touchable lets a touch outside the popup, or the back key, close it.
    // Closing goes through the overridden dismiss, which restores the window alpha.
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    // Dimming happens only in this overload. The four-argument showAsDropDown and showAtLocation
    // show the popup at the current window alpha, and dismiss still sets the alpha to 1.0
    // afterwards.
    setBackgroundAlpha(0.7f,mContext);
    super.showAsDropDown(anchor, xoff, yoff);
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff,int gravity) {
    super.showAsDropDown(anchor, xoff, yoff,gravity);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
   super.showAtLocation(parent, gravity, x, y);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // The alpha is restored after the popup is gone, whichever way it was closed.
    setBackgroundAlpha(1.0f,mContext);
  }

  /**
   * Changes the alpha of the whole activity window (0.7 while shown, 1.0 after) and adds
   * FLAG_DIM_BEHIND. The cast requires context to be an Activity and throws ClassCastException
   * otherwise.
   */
  public static void setBackgroundAlpha(float bgAlpha, Context context) {
    Activity activity = (Activity) context;
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = bgAlpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(layoutParams);
  }

  private stateSelectListener listener;

  /**
   * Must be set before a row tap for the tap to report a choice and close the popup.
   */
  public void setStateSelectListener(stateSelectListener listener) {
    this.listener = listener;
  }

  public interface stateSelectListener{
    void selectListener(int item);
  }

}
