/*
 * Shows a small popup with a delete button next to an anchor view and reports taps through a
 * listener. The constructor inflates the layout into an inner PopupWindow and wires up the button.
 * show() measures that content and places it just below the anchor, or just above it when the
 * space under the anchor is shorter than the popup. A delete tap sends CLICK_DELETE to the
 * listener, if one is set, and always dismisses the popup.
 */
package net.drarorel.okms_hz.team.info;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

public class LongPressDelPopupwindow extends PopupWindow {

    /**
     * Code passed to OnButtonClickListener.onClick when the delete button is tapped.
     */
    public static final int CLICK_DELETE = 3;

    /**
     * The popup that is actually shown; show() and the delete handler both act on this instance,
     * whose content is popView.
     */
    private final PopupWindow popupWindow;
    private final View popView;
    private OnButtonClickListener buttonClickListener;

    /**
     * Gets screen coordinates from calculatePopWindowPos and uses TOP|START gravity, so they are
     * read as the popup's top-left corner.
     */
    public void show(View editText) {
        int[] popWindowPos = calculatePopWindowPos(editText, popupWindow.getContentView());
        popupWindow.showAtLocation(editText, Gravity.TOP | Gravity.START, popWindowPos[ 0 ], popWindowPos[ 1 ]);
    }

    public void setOnMessageBackListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public LongPressDelPopupwindow(Context context) {
        popView = LayoutInflater.from(context).inflate(R.layout.item_long_press_del, null, false);
        // Focusable (the last argument is true) and sized to its content, so calculatePopWindowPos
        // has to measure the content to know the popup size.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //点击删除
        popView.findViewById(R.id.im_chat_pop_deleteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the popup still closes.
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(CLICK_DELETE);
                }
                popupWindow.dismiss();
            }
        });
    }

    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {

        final int[] windowPos = new int[ 2 ];
        final int[] anchorLoc = new int[ 2 ];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size even
        // before it has been laid out.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断是否需要向上弹出
        final boolean isNeedShowUp = (screenHeight - anchorLoc[ 1 ] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[ 0 ] = anchorLoc[ 0 ];
            windowPos[ 1 ] = anchorLoc[ 1 ] - windowHeight;
        } else {
            windowPos[ 0 ] = anchorLoc[ 0 ];
            windowPos[ 1 ] = anchorLoc[ 1 ] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //接口回调
    public interface OnButtonClickListener {
        /**
         * @param code 3 删除
         */
        void onClick(int code);
    }

}
