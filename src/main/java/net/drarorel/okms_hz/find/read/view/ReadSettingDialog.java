/*
 * Bottom-sheet style reading-settings dialog: it inflates a layout with a font slider and three
 * background swatches, and forwards each slider change and swatch tap to one registered
 * fontSizeChangeListener. Views and handlers are wired in the constructor, so the listener can be
 * set afterwards, and events that arrive before it is set are dropped. The window is pinned to the
 * bottom of the screen at full width, with its height capped at 60% of the screen and rechecked
 * whenever window focus changes.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syrerex.view.FontResizeView;

import net.drarorel.okms_hz.R;

public class ReadSettingDialog extends Dialog {

    Context mContext;
    FontResizeView fontResizeView;
    RelativeLayout white,green,yellow;
    /**
     * Single receiver for both font and background events; it stays null until
     * setFontSizeChangeListener is called, and each handler checks for null first.
     */
    fontSizeChangeListener listener;
    public ReadSettingDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext =context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A tap outside the dialog area dismisses it.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_read_setting_dialog,null);
        fontResizeView = view.findViewById(R.id.font_resize_view);

        white = view.findViewById(R.id.background_color_white);
        green = view.findViewById(R.id.background_color_green);
        yellow = view.findViewById(R.id.background_color_yellow);

        fontResizeView.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChange(float size) {
                if (listener!=null)listener.FontSizeChange(size);
            }
        });
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the fixed color string for this swatch; the string is passed without a
                // leading '#'.
                if (listener!=null)listener.BackGroundChange("ffffff");
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)listener.BackGroundChange("b6d2b7");
            }
        });
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)listener.BackGroundChange("e6dbc6");
            }
        });


        setContentView(view);
        // Before the dialog is shown the decor view height is still 0, so only width and gravity
        // take effect here; the focus-change call rechecks the height cap once the content has
        // been measured.
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }
    private void setHeight() {
        Window window = this.getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // The cap applies only when the content is at least 60% of the screen height; shorter
        // content keeps its own height. Example: heightPixels 2000 gives a limit of 1200, so a
        // 1500 px decor view is set to 1200 while an 800 px one is left as is.
        if (window.getDecorView().getHeight()>=(int)(dm.heightPixels*0.6)){
            params.height = (int)(dm.heightPixels*0.6);
        }
        params.width = dm.widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Moves the slider to match a saved scale string: "1.0", "1.25", "1.5", "1.75" and "2.0"
     * become slider grades 1 to 5, e.g. "1.5" gives index 2 and then grade 3. Any other string
     * leaves the index at -1 and the slider untouched; a null grade makes the string switch throw,
     * which the catch prints and swallows.
     */
    public void setGrade(String grade){
        try{
            int gradeIndex=-1;
            switch (grade){
                case "1.0":
                    gradeIndex=0;
                    break;
                case "1.25":
                    gradeIndex=1;
                    break;
                case "1.5":
                    gradeIndex=2;
                    break;
                case "1.75":
                    gradeIndex=3;
                    break;
                case "2.0":
                    gradeIndex=4;
                    break;
            }
            switch (gradeIndex){
                case 0:
                    fontResizeView.setSliderGrade(1);
                    break;
                case 1:
                    fontResizeView.setSliderGrade(2);
                    break;
                case 2:
                    fontResizeView.setSliderGrade(3);
                    break;
                case 3:
                    fontResizeView.setSliderGrade(4);
                    break;
                case 4:
                    fontResizeView.setSliderGrade(5);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 设置字体大小改变事件
     * @param listener
     */
    public void setFontSizeChangeListener(fontSizeChangeListener listener){
        this.listener = listener;
    }

    public interface fontSizeChangeListener{
        void FontSizeChange(float size);
        void BackGroundChange(String color);
    }


}
