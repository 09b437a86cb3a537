/*
 * Draws a horizontal bar chart with one row per label in left_items: the label is right-aligned in
 * the left fifth of the width, a bar is scaled into the remaining four fifths, and the value is
 * printed after the bar. Callers supply labels and values together through setRatio, which
 * triggers a relayout and redraw. setProportion sets the value that maps to a full-width bar, and
 * setTopMargin adds extra spacing per row; neither invalidates, so they take effect on the next
 * draw. Colors come from XML attributes, read once in the constructor into the paints.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.ScreenUtils;

public class ColumnarChatView extends View {

    private Context mContext;

    /**
     * 绘制的线条颜色
     */
    public int color_line = Color.rgb(230, 230, 230);

    /**
     * 文字颜色
     */
    public int color_font = Color.rgb(51, 51, 51);

    public int color_plan = Color.rgb(22, 85, 164);

    /**
     * 比例和item对照
     */
    public Float[] ratio = new Float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    public int line_num = 1;
    /**
     * 左侧字体
     */
    public List<String> left_items;
    /**
     * 概况，占比
     */
    public String ratio_num = "0";

    /**
     * Value drawn as a full-width bar: bar length is ratio / proportion * greyWidth.
     */
    public int proportion = 100;

    public String left_item = "1月";

    private Paint paint;
    private Paint paint_plan;
    private Paint paint_font;
    private Paint paint_font2;

    public float topMargin;

    public int plan_height;

    public ColumnarChatView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ColumnarChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public ColumnarChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnarChatView);
        // getInt reads the raw color ints; the fallbacks match the field defaults above.
        color_line = typedArray.getInt(R.styleable.ColumnarChatView_ccv_lineColor, Color.rgb(230, 230, 230));
        color_font = typedArray.getInt(R.styleable.ColumnarChatView_ccv_fontColor, Color.rgb(51, 51, 51));
        color_plan = typedArray.getInt(R.styleable.ColumnarChatView_ccv_planColor, Color.rgb(22, 85, 164));
        typedArray.recycle();

        left_items = new ArrayList<>();
        paint = new Paint();
        paint.setColor(color_line);

        paint_plan = new Paint();
        paint_plan.setColor(color_plan);

        paint_font = new Paint();
        paint_font.setColor(color_font);
        paint_font.setTextSize(ScreenUtils.dp2px(context, 10));
        paint_font.setAntiAlias(true);
        paint_font.setTextAlign(Paint.Align.CENTER);

        paint_font2 = new Paint();
        paint_font2.setColor(color_font);
        paint_font2.setTextSize(ScreenUtils.dp2px(context, 10));
        paint_font2.setAntiAlias(true);
        paint_font2.setTextAlign(Paint.Align.RIGHT);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        getHeight();

        //左边距
        int startLeft = (int) (width * 0.2);

        // Labels take the left 20% and bars the other 80%; e.g. width 500 gives startLeft 100 and
        // greyWidth 400.
        int greyWidth = (int) (width * 0.8);

        float sqliteTop = ScreenUtils.dp2px(mContext, 10);

        // sliteTop, 10dp in pixels, is the row unit: each row moves down by 2 * sliteTop plus
        // topMargin.
        int sliteTop = (int) sqliteTop;

        sqliteTop = ScreenUtils.dp2px(mContext, 5);
        // plan_height, 5dp in pixels, extends each bar's bottom edge.
        plan_height = (int) sqliteTop;

        paint_font2.getFontMetrics();

        // 左侧字体 纵坐标定位

        for (int i = left_items.size() - 1; i >= 0; i--) {
            canvas.save();
            // Rows run from the last label to the first, with row number size - i, so the last
            // label lands in the top row and the first label in the bottom row.
            left_item = left_items.get(i);
            if (left_item.length() > 6) {
                // Labels longer than six characters are cut to five plus "..", e.g. "ABCDEFG"
                // becomes "ABCDE..".
                left_item = left_item.substring(0, 5) + "..";
            }
            ratio_num = ratio[i].toString();
            // Baseline y = row * (2 * sliteTop + topMargin) - sliteTop, e.g. sliteTop 20,
            // topMargin 0, row 1 gives 20; x uses integer division first, so startLeft 100 gives
            // 100 / 8 * 7 = 84, and right alignment ends the label just left of the bars.
            canvas.drawText(left_item, startLeft / 8 * 7, (left_items.size() - i) * sliteTop * 2 + topMargin * (left_items.size() - i) - sliteTop, paint_font2);

            // With sliteTop 20, plan_height 10, topMargin 0 and row 1, the top is 40 - 20 - 20 = 0
            // and the bottom is 40 + 10 - 16 = 34; ratio 50 with proportion 100 and greyWidth 400
            // gives a bar 200 wide.
            canvas.drawRect(startLeft, (left_items.size() - i) * sliteTop * 2 - sliteTop + topMargin * (left_items.size() - i) - sliteTop, startLeft + (ratio[i] / proportion * greyWidth), (left_items.size() - i) * sliteTop * 2 + plan_height - sliteTop / 5 * 4 + topMargin * (left_items.size() - i), paint_plan);
            // The value is right-aligned 2 * sliteTop past the bar's end, on the label's baseline.
            canvas.drawText(ratio_num, startLeft + (ratio[i] / proportion * greyWidth) + sliteTop * 2, (left_items.size() - i) * sliteTop * 2 + topMargin * (left_items.size() - i) - sliteTop, paint_font2);
            canvas.restore();
        }

    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public void setRatio(Float[] ratio, List<String> left_items) {
        this.ratio = ratio;
        this.left_items = left_items;
        line_num = left_items.size();
        // requestLayout together with invalidate schedules a redraw that uses the new rows.
        requestLayout();
        invalidate();
    }
}
