/*
 * Shows a long-press menu of message actions. The constructor inflates a button layout into a
 * PopupWindow held in the popupWindow field, and all display and dismissal go through that field
 * rather than through this object's own PopupWindow state. Each button reports its CLICK_* code to
 * the OnButtonClickListener if one is set, then closes the popup. The hide and grey methods change
 * buttons in the inflated view and should be called before show(). show(anchor) measures the
 * content and places it at the anchor's left edge, below the anchor when the content fits in the
 * space underneath and above it otherwise.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

/**
 * 长按数据弹框
 */

public class ChatLongPressPopupwindow extends PopupWindow {
    /**
     * Each of the nine codes, 0 to 8, belongs to exactly one button and is the value passed to
     * OnButtonClickListener.onClick.
     */
    public static final int CLICK_RESEND = 0;
    public static final int CLICK_COPY = 1;
    public static final int CLICK_FRIEND = 2;
    public static final int CLICK_DELETE = 3;
    public static final int CLICK_TOTAL = 4;
    public static final int CLICK_REMIND = 5;
    public static final int CLICK_COLLECT = 6;
    public static final int CLICK_QUOTE = 7;
    public static final int CLICK_RECALL = 8;

    private final View popView;
    private final PopupWindow popupWindow;
    private OnButtonClickListener buttonClickListener;

    public ChatLongPressPopupwindow(Context context) {
        popView = LayoutInflater.from(context).inflate(R.layout.item_im_chat_pop, null, false);
        // The content wraps its buttons, and the last argument makes the popup focusable.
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
        final Button copyBtn = popView.findViewById(R.id.im_chat_pop_copyBtn);
        final Button sendToFriendBtn = popView.findViewById(R.id.im_chat_pop_sendToFriendBtn);
        final Button deleteBtn = popView.findViewById(R.id.im_chat_pop_deleteBtn);
        final Button totalSendBtn = popView.findViewById(R.id.im_chat_pop_totalSendBtn);
        final Button resendBtn = popView.findViewById(R.id.im_chat_pop_resendBtn);
        final Button remindBtn = popView.findViewById(R.id.im_chat_pop_remindBtn);
        final Button collectBtn = popView.findViewById(R.id.im_chat_pop_collectBtn);
        final Button quoteBtn = popView.findViewById(R.id.im_chat_pop_quoteBtn);
        final Button recallBtn = popView.findViewById(R.id.im_chat_pop_recallBtn);

        // Every button handler follows this pattern: with no listener set, the tap still dismisses
        // the popup.
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_RESEND);
                popupWindow.dismiss();
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_COPY);
                popupWindow.dismiss();
            }
        });

        sendToFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_FRIEND);
                popupWindow.dismiss();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_DELETE);
                popupWindow.dismiss();
            }
        });

        totalSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_TOTAL);
                popupWindow.dismiss();
            }
        });
        remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_REMIND);
                popupWindow.dismiss();
            }
        });
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(CLICK_COLLECT);
                popupWindow.dismiss();
            }
        });
        quoteBtn.setOnClickListener(v -> {
            if (buttonClickListener != null) buttonClickListener.onClick(CLICK_QUOTE);
            popupWindow.dismiss();
        });
        recallBtn.setOnClickListener(v -> {
            if (buttonClickListener != null) buttonClickListener.onClick(CLICK_RECALL);
            popupWindow.dismiss();
        });
    }

    //是否隐藏重发btn
    public void hideRsendBtn(boolean isHide) {
        // GONE removes the button from the layout, so the size measured later in show() shrinks
        // and the popup is placed to match.
        popView.findViewById(R.id.im_chat_pop_resendBtn).setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    //是否隐藏复制btn
    public void hideCopyBtn(boolean isHide) {
        popView.findViewById(R.id.im_chat_pop_copyBtn).setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void hideQuoteBtn(boolean isHide) {
    }

    //是否隐藏撤回btn
    public void hideReCallBtn(boolean isHide) {
        popView.findViewById(R.id.im_chat_pop_recallBtn).setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the text colour changes, between greys 999999 and 333333; the button stays visible and
     * clickable.
     */
    public void showReCallBtnGray(boolean isGray) {
        Button recallBtn = popView.findViewById(R.id.im_chat_pop_recallBtn);
        if (isGray) {
            recallBtn.setTextColor(recallBtn.getContext().getResources().getColor(R.color.color_999999));
        } else {
            recallBtn.setTextColor(recallBtn.getContext().getResources().getColor(R.color.color_333333));
        }
    }

    public void show(View anchor) {
        // The position is computed at call time from the content's current visible buttons and the
        // anchor's place on screen, in screen pixels measured from the top-left.
        int[] position = calculatePopWindowPos(anchor, popupWindow.getContentView());
        // 显示弹窗
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, position[0], position[1]);
    }

    public void setOnMessageBackListener(OnButtonClickListener onButtonClickListener) {
        buttonClickListener = onButtonClickListener;
    }

    /**
     * For example, with a screen 1920 px tall, an anchor top at 1500 and an anchor height of 200,
     * the space below is 220; a 300 px popup does not fit, so it opens above at y = 1200. A 200 px
     * popup would open below at y = 1700.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measuring with 0, 0 means UNSPECIFIED in both directions, which gives the wrap-content
        // size before the popup is attached to a window.
        contentView.measure(0,0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // The x position is the anchor's left edge in both cases; only the vertical side
            // changes.
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        // This reads the display metrics from the context's resources, in pixels.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Implemented by the caller to act on a menu choice, given as one of the CLICK_* codes.
     */
    public interface OnButtonClickListener {
        void onClick(int clickPosition);
    }
}
