/*
 * A GridView that measures itself tall enough for every row, so it can sit inside a scrolling
 * parent such as an expandable list.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NewGridView extends GridView{

    public NewGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public NewGridView(Context context) {

        super(context);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度不受限，展开显示全部条目
        int expandspec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // so the size must fit in the remaining bits.
        super.onMeasure(widthMeasureSpec, expandspec);
    }
}
