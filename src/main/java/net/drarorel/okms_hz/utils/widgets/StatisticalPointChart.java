/*
 * Draws the same axes, row labels and bottom labels as StatisticalChart, with no horizontal grid
 * lines, and places the values in one of two ways. In line mode point i sits at (1 + i) *
 * bottomGap and the points are joined by a path. In point mode each value's x comes from the
 * matching days entry scaled by bottomValueGap. onLayout derives bottomGap, bottomValueGap and
 * leftGap from the size, the margins and the lengths of bottomStr and days, and onDraw reads them.
 * setdays neither lays out nor redraws, so a new days count changes bottomValueGap only at the
 * next layout, such as the one setBottomStr requests.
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

public class StatisticalPointChart extends View {
    //画边框
    private Paint mBorderPaint;
    private Paint mPathPaint;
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
     * X positions for point mode, in units of bottomValueGap; it needs at least as many entries as
     * values, because onDraw reads it at each value index.
     */
    public float[] days = {};
    public float leftMargin;
    public float leftGap;
    public float bottomGap;
    /**
     * Pixels per unit of days, set in onLayout from the width and the length of days.
     */
    public float bottomValueGap;
    /**
     * Computed from the field defaults, 100 / 10 = 10. The constructor recomputes it from the
     * attribute values, and setMaxValue recomputes it; it must stay above zero.
     */
    public int perValue = maxValue / dividerCount;
    public float bottomMargin;
    public boolean lineOrpoint;
    public String[] bottomStr;

    public StatisticalPointChart(Context context) {
        this(context, null);
    }

    public StatisticalPointChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticalPointChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatisticsView);
        maxValue = array.getInt(R.styleable.StatisticsView_sv_maxValue, 100); // 默认100
        dividerCount = array.getInt(R.styleable.StatisticsView_sv_dividerCount, 10); // 默认分10块
        // Integer division, so 95 over 10 dividers gives 9; dividerCount must not be zero, and
        // perValue must stay above zero because point heights divide by it.
        perValue = maxValue / dividerCount;
        title = array.getString(R.styleable.StatisticsView_sv_title);
        if (title == null) {
            title = "";
        }
        // True joins the values with a path at evenly spaced columns; false places dots at the
        // days positions.
        lineOrpoint = array.getBoolean(R.styleable.StatisticsView_sv_lineOrPoint, true); // 是否是折线，默认为真
        bottomStr = new String[]{};
        days = new float[]{};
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
        // Exact sizes on both axes are kept; one exact size makes a square; otherwise View's
        // default measurement stands.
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
        bottomGap = getWidth() / (bottomStr.length + 1);
        if (bottomStr.length == 0) {
            bottomGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / (bottomStr.length + 1);
        } else {
            // Width 1000, leftMargin 60, a 20 px perValue label and 4 labels give (1000 - 60 - 40)
            // / 4 = 225 px per label; with no labels the divisor is 1.
            bottomGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / bottomStr.length;
        }
        // (dividerCount + 2) * leftGap comes out equal to the y of the horizontal axis, which is
        // why value heights are measured from that product.
        leftGap = (getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2) / (dividerCount + 2);
        // Spreads the same width over days.length steps, with a divisor of 1 when days is empty;
        // 900 px of width and 30 days give 30 px per day.
        if (days.length == 0) {
            bottomValueGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / (days.length + 1);
        } else {
            bottomValueGap = (getWidth() - leftMargin - textPaint.measureText(perValue + "") * 2) / days.length;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomStr == null || bottomStr.length == 0) {
            return;
        }
        // The vertical axis sits three perValue-label widths right of leftMargin, leaving room for
        // the row labels on its left.
        canvas.drawLine(leftMargin + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, leftMargin + textPaint.measureText(perValue + "") * 3, bottomMargin + textPaint.measureText(perValue + "") * 2, mBorderPaint);
        float descent = textPaint.getFontMetrics().descent;
        float ascent = textPaint.getFontMetrics().ascent;
        canvas.drawLine(leftMargin + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, getWidth() - leftMargin - textPaint.measureText(perValue + ""), getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, mBorderPaint);
        for (int i = 0; i < bottomStr.length; i++) {
            canvas.drawText(bottomStr[i], leftMargin + i * bottomGap + textPaint.measureText(perValue + "") * 3, getHeight() - bottomMargin, textPaint);
        }
        //纵轴名字
        canvas.drawText(title, leftMargin, bottomMargin + textPaint.measureText(perValue + ""), textPaint);
        //横轴名字
        canvas.drawText(subtitle, getWidth() - leftMargin - textPaint.measureText(subtitle), getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2, textPaint);

        // Only the row labels are drawn here, from 0 up to perValue * dividerCount, one leftGap
        // apart.
        for (int i = 1; i <= dividerCount + 1; i++) {
            canvas.drawText((perValue * (i - 1)) + "", leftMargin, getHeight() - bottomMargin - textPaint.measureText(perValue + "") * 2 - leftGap * (i - 1), textPaint);
        }


        // Line mode starts at x = bottomGap and steps one bottomGap per point. Heights are
        // measured from the row at (dividerCount + 2) * leftGap.
        if (lineOrpoint) {
            mPath.reset();
            for (int i = 0; i < values.length; i++) {
                //对于第一个点用moveTo，其它用lineTo
                if (i == 0) {
                    // bottomGap equals (1 + 0) * bottomGap, so the first vertex lines up with the
                    // dot drawn for index 0.
                    mPath.moveTo(bottomGap, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue);
                } else {
                    mPath.lineTo((1 + i) * bottomGap, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue);
                }
                canvas.drawCircle((1 + i) * bottomGap, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue, 6, circlePaint);
            }
        } else {
            for (int i = 0; i < values.length; i++) {
                // A days value of 2 with bottomValueGap 30 and bottomGap 225 puts the dot at x = 2
                // * 30 + 225 = 285; y uses the same value-to-height mapping as line mode.
                canvas.drawCircle(days[i] * bottomValueGap + bottomGap, (dividerCount + 2) * leftGap - values[i] * leftGap / perValue, 6, circlePaint);
            }
        }
        // 绘制
        canvas.drawPath(mPath, mPathPaint);
    }

    /**
     * Recomputes perValue without layout or redraw; row labels and point heights change on the
     * next pass.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        perValue = maxValue / dividerCount;
    }


    /**
     * Stores the positions as given; bottomValueGap is recomputed only on the next onLayout.
     */
    public void setdays(float[] arrays) {
        this.days = arrays;
    }

    /**
     * Stores the array and asks for a redraw; line mode rebuilds the path from it in onDraw.
     */
    public void setValues(float[] arrays) {
        this.values = arrays;
        mPath.reset();
        invalidate();
    }

    /**
     * New labels change bottomGap, so a layout pass is requested, which also recomputes
     * bottomValueGap from the current days.
     */
    public void setBottomStr(String[] str) {
        this.bottomStr = str;
        requestLayout();
    }
}
