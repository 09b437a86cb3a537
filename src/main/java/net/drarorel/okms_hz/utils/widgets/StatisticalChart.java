/*
 * Draws a simple chart on a custom view: a vertical and a horizontal axis, evenly spaced grid rows
 * labelled from 0 up to perValue times dividerCount, one text label per bottomStr entry, and the
 * values either joined as a path with a dot at each point or drawn as dots alone. The constructor
 * reads the style attributes and builds the paints. onLayout turns the current size, margins and
 * label count into the spacings bottomGap and leftGap, and onDraw uses them. setBottomStr requests
 * a new layout so the spacings follow the label count, while setValues only asks for a redraw.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.ScreenUtils;

public class StatisticalChart extends View {
    //画边框
    private Paint mBorderPaint;
    /**
     * Paint for the stroked path that joins the values in line mode, 3 px wide.
     */
    private Paint mPathPaint;
    /**
     * Filled paint for the 6 px radius dot drawn at each value.
     */
    private Paint circlePaint;
    //文字
    private TextPaint textPaint;
    //路径
    private Path mPath;
    public int maxValue = 100;
    public int dividerCount = 10;
    public String title = "";
    public String subtitle = "";
    public float[] values = {};
    /**
     * Horizontal inset in pixels, converted from the sv_leftMargin attribute, which is given in dp
     * and is 20 by default; bottomMargin is built the same way from sv_bottomMargin.
     */
    public float leftMargin;
    /**
     * Vertical distance between grid rows, set in onLayout; one unit of value maps to leftGap /
     * perValue pixels.
     */
    public float leftGap;
    /**
     * Horizontal distance between bottom labels and between data points, set in onLayout.
     */
    public float bottomGap;
    /**
     * Computed from the field defaults, 100 / 10 = 10. The constructor recomputes it from the
     * attribute values, and setMaxValue recomputes it. It must stay above zero, since point heights
     * divide by it.
     */
    public int perValue = maxValue / dividerCount;
    public float bottomMargin;
    /**
     * True draws the values as a connected path with dots, false draws dots only; the
     * sv_lineOrPoint attribute defaults to true.
     */
    public boolean lineOrpoint;
    /**
     * Bottom labels; an empty array makes onDraw return before drawing anything, and onLayout
     * reads the length, so the array must not be null.
     */
    public String[] bottomStr;

    public StatisticalChart(Context context) {
        this(context, null);
    }

    public StatisticalChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticalChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatisticsView);
        maxValue = array.getInt(R.styleable.StatisticsView_sv_maxValue, 100); // 默认100
        dividerCount = array.getInt(R.styleable.StatisticsView_sv_dividerCount, 10); // 默认分10块
        // Integer division: maxValue 95 with 10 dividers gives 9, so the top grid label reads 90
        // rather than 95; dividerCount must not be zero.
        perValue = maxValue / dividerCount;
        title = array.getString(R.styleable.StatisticsView_sv_title);
        if (title == null) {
            title = "";
        }
        lineOrpoint = array.getBoolean(R.styleable.StatisticsView_sv_lineOrPoint, true); // 是否是折线，默认为真
        bottomStr = new String[]{};
        subtitle = "年份";
        int borderColor = array.getColor(R.styleable.StatisticsView_sv_borderColor, Color.BLACK);
        int textColor = array.getColor(R.styleable.StatisticsView_sv_textColor, Color.BLACK);
        int pathColor = array.getColor(R.styleable.StatisticsView_sv_pathColor, Color.BLACK);
        int circleColor = array.getColor(R.styleable.StatisticsView_sv_circleColor, context.getResources().getColor(R.color.color_efd733));
        leftMargin = ScreenUtils.dp2px(context, array.getInt(R.styleable.StatisticsView_sv_leftMargin, 20));
        bottomMargin = ScreenUtils.dp2px(context, array.getInt(R.styleable.StatisticsView_sv_bottomMargin, 20));
        // 建个画笔
        mBorderPaint = new Paint();
        circlePaint = new Paint();
        mPathPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(1);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mPathPaint.setAntiAlias(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(pathColor);
        mPathPaint.setStrokeWidth(3);
        // 建个文字画笔
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtils.dp2px(getContext(), 12));

        mPath = new Path();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        // 注意这个要回收
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightSize, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no labels the divisor is 1, which keeps the division defined; with labels, a width
        // of 1000, leftMargin 60, a 20 px wide perValue label and 4 labels give (1000 - 60 - 40) /
        // 4 = 225 px per step.
        if (bottomStr.length == 0) {
            bottomGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / (bottomStr.length + 1);
        } else {
            bottomGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / bottomStr.length;
        }
        // The space above the bottom margin and two label widths is cut into dividerCount + 2
        // rows, so (dividerCount + 2) * leftGap is exactly the y of the horizontal axis; height
        // 600, bottomMargin 60, label width 20 and 10 dividers give 500 / 12 ≈ 41.7 px.
        leftGap = (getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2) / (dividerCount + 2);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomStr == null || bottomStr.length == 0) {
            return;
        }
        // The vertical axis sits three perValue-label widths right of leftMargin, leaving room for
        // the row labels, and runs from the horizontal axis up to bottomMargin plus two label
        // widths.
        canvas.drawLine(leftMargin + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, leftMargin + textPaint.measureText(perValue + "") * 3, bottomMargin + textPaint.measureText(perValue + "") * 2, mBorderPaint);
        float descent = textPaint.getFontMetrics().descent;
        float ascent = textPaint.getFontMetrics().ascent;
        canvas.drawLine(leftMargin + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, getWidth() - leftMargin - textPaint.measureText(perValue + ""), getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, mBorderPaint);

        for (int i = 0; i < bottomStr.length; i++) {
            // Each label starts at the same x that line mode uses for the value of the same index,
            // so label i and value i share a column.
            canvas.drawText(bottomStr[i], leftMargin + i * bottomGap + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin, textPaint);
        }
        //纵轴名字
        canvas.drawText(title, leftMargin, bottomMargin + textPaint.measureText(perValue + ""), textPaint);
        //横轴名字
        canvas.drawText(subtitle, getWidth() - leftMargin - textPaint.measureText(subtitle), getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, textPaint);

        // Draws dividerCount + 1 rows labelled 0, perValue, … perValue * dividerCount, each one
        // leftGap above the previous, starting on the horizontal axis.
        for (int i = 1; i <= dividerCount + 1; i++) {
            canvas.drawText((perValue * (i - 1)) + "", leftMargin, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2 - leftGap * (i - 1), textPaint);
            canvas.drawLine(leftMargin + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2 - leftGap * (i - 1), getWidth() - leftMargin - textPaint.measureText(perValue + ""), getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2 - leftGap * (i - 1), mBorderPaint);
        }


        if (!lineOrpoint) {
            for (int i = 0; i < values.length; i++) {
                // y is the axis level minus value * leftGap / perValue, so a value of 0 sits on
                // the axis and a value equal to perValue sits one row higher; x here is (1 + i) *
                // bottomGap.
                canvas.drawCircle((1 + i) * bottomGap, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue, 6, circlePaint);
            }
        } else {
            // The path is rebuilt from the values on each draw.
            mPath.reset();
            for (int i = 0; i < values.length; i++) {
                //对于第一个点用moveTo，其它用lineTo
                if (i == 0) {
                    mPath.moveTo(leftMargin + i * bottomGap + textPaint.measureText(perValue + "") * 3, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue);
                } else {
                    mPath.lineTo(leftMargin + i * bottomGap + textPaint.measureText(perValue + "") * 3, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue);
                }
                // The dot is drawn at the same coordinates as the path vertex; the path itself is
                // stroked once, after the loop.
                canvas.drawCircle(leftMargin + i * bottomGap + textPaint.measureText(perValue + "") * 3, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue, 6, circlePaint);
            }
        }
        // 绘制
        canvas.drawPath(mPath, mPathPaint);
    }

    /**
     * Recomputes perValue with the same integer division as the constructor; it neither requests
     * layout nor redraws, so spacings and labels change on the next pass.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        perValue = maxValue / dividerCount;
    }

    /**
     * Stores the array as given and asks for a redraw; the path is rebuilt from it in onDraw.
     */
    public void setValues(float[] arrays) {
        this.values = arrays;
        mPath.reset();
        invalidate();
    }

    /**
     * New labels change bottomGap, so a layout pass is requested, and it recomputes the spacing
     * before the next draw.
     */
    public void setBottomStr(String[] str) {
        this.bottomStr = str;
        requestLayout();
    }

    /**
     * Only stores the vertical axis name, which appears at the next redraw.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
