/*
 * Shows a small popup of text actions after a long press, and the constructor's int picks one of
 * two layouts. Each action view reports one of the CLICK_ constants to the TextClickListener and
 * then dismisses the popup. The listener is read at click time, so it can be set after
 * construction; with none set, a click only dismisses. The popup wraps its content and closes on
 * an outside touch.
 */
package net.drarorel.okms_hz.find.read.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class ReadLongClickPopWindow extends PopupWindow {

    //划线
    public static final int CLICK_DrawLine=0;
    //高亮
    public static final int CLICK_HighLight=1;
    //笔记
    public static final int CLICK_Note=2;
    //添加文献
    public static final int CLICK_Literature=3;
    //复制
    public static final int CLICK_Copy=4;
    
    /**
     * Inflated once in the constructor from one of two layouts; because it is final, the layout
     * cannot change after construction.
     */
    private final View popView;

    private Context mContext;

    private int mState;

    TextView line;

    TextView highlight;
    
    TextView note;
    
    TextView literature;
    
    TextView copy;

    /**
     * line2 and literature2 are looked up only for the second layout, so they stay null for the
     * first; the other five views stay null for the second.
     */
    TextView line2;

    TextView literature2;

    
    TextClickListener clickListener;
    
    
    /**
     * An i equal to 0 selects read_longclick_popwindow with five actions; any other value selects
     * read_longclick_popwindow2, which has only draw-line and add-literature.
     */
    public ReadLongClickPopWindow(Context context, final int i) {
        mContext=context;
        if (i == 0){
            popView=LayoutInflater.from(context).inflate(R.layout.read_longclick_popwindow,
                    null,false);
        }else {
            popView=LayoutInflater.from(context).inflate(R.layout.read_longclick_popwindow2,
                    null,false);
        }

        // The lookups are split the same way as the inflation because each layout uses its own
        // view ids; a view that is not looked up stays null.
        if (i == 0){
            line = popView.findViewById(R.id.read_window_draw_line);
            highlight = popView.findViewById(R.id.read_window_high_light);
            note = popView.findViewById(R.id.read_window_note);
            literature = popView.findViewById(R.id.read_window_literature);
            copy = popView.findViewById(R.id.read_window_copy);
        }else {
            line2 = popView.findViewById(R.id.read_window2_draw_line);
            literature2 = popView.findViewById(R.id.read_window2_literature);
        }



        
        // The null checks let one code path serve both layouts, since only the views assigned
        // above get a click handler.
        if (null!=line){

            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_DrawLine);
                    }

                    dismiss();
                }
            });
        }
        
        if (null!=highlight){

            highlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_HighLight);
                    }

                    dismiss();
                }
            });
        }


        if (null!=note){

            note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_Note);
                    }

                    dismiss();
                }
            });
        }


        if (null!=literature){

            literature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_Literature);
                    }

                    dismiss();
                }
            });
        }


        if (null!=copy){

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_Copy);
                    }

                    dismiss();
                }
            });
        }

        if (null!=line2){

            // Reports the same CLICK_DrawLine code as the first layout's line, so the listener
            // cannot tell which layout was used. Likewise, literature2 reports CLICK_Literature.
            line2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_DrawLine);
                    }

                    dismiss();
                }
            });
        }

        if (null!=literature2){

            literature2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null!=clickListener) {
                        clickListener.textClick(ReadLongClickPopWindow.CLICK_Literature);
                    }

                    dismiss();
                }
            });
        }
        
        setContentView(popView);
        
        setWidth( ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the transparent background set below,
        // lets a tap outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        
        
    }

    public void setTextClickListener(TextClickListener listener){
        clickListener=listener;
    }
    
    
    /**
     * Called with one of the CLICK_ constants (0 to 4), not with an adapter position.
     */
    public interface TextClickListener{
        void textClick(int position);
    }
    
}
