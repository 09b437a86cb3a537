/*
 * Builds its content once in the constructor by inflating popwindow_my_copy and wiring the
 * tv_pop_copy view; placing and showing the window is left to the caller.
 */
package net.drarorel.okms_hz.mine.digest.digest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

/**
 * A small "copy" bubble shown under a long-pressed text. Tapping it reports onCopy(true) to the
 * listener set last and closes the bubble.
 */
public class MyCopyPopWindow extends PopupWindow {

    public interface onCopyListener {
        void onCopy(boolean isCopy);
    }

    private onCopyListener copyListener;

    public MyCopyPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_my_copy, null);
        view.findViewById(R.id.tv_pop_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the bubble still closes when no listener is set, and
                // setOnCopyListener can be called before or after the window is shown.
                if (copyListener != null) {
                    copyListener.onCopy(true);
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets touches outside dismiss a PopupWindow on older platform
        // versions; transparent keeps only the inflated bubble visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCopyListener(onCopyListener listener) {
        this.copyListener = listener;
    }
}
