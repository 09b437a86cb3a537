// Stand-in for FontResizeView (com.syrerex.view.FontResizeView), written from what the app calls: a
// line of grade marks between a small and a large "A" with a round slider on the chosen grade. Tapping
// or dragging moves the slider to the nearest grade and reports that grade's font size, spread evenly
// from minSize (first grade) to maxSize (last grade). Its attributes come from this library's R.
package com.syrerex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class FontResizeView extends View {

    public interface OnFontChangeListener {
        void onFontChange(float size);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minSize = 10;
    private float maxSize = 20;
    private int totalGrade = 5;
    private int standardGrade = 2;
    private String leftText = "A";
    private String rightText = "A";
    private String middleText;
    private int leftTextColor = Color.BLACK;
    private int middleTextColor = Color.BLACK;
    private int rightTextColor = Color.BLACK;
    private float verticalLineLength;
    private float sliderRadius;
    private int grade = 1;
    private OnFontChangeListener onFontChangeListener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int lineColor = Color.GRAY;
        float lineWidth = density;
        int sliderColor = Color.WHITE;
        int sliderShadowColor = Color.GRAY;
        verticalLineLength = 8 * density;
        sliderRadius = 12 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontResizeView, defStyleAttr, 0);
        minSize = number(a, R.styleable.FontResizeView_minSize, minSize);
        maxSize = number(a, R.styleable.FontResizeView_maxSize, maxSize);
        totalGrade = Math.max(2, a.getInt(R.styleable.FontResizeView_totalGrade, totalGrade));
        standardGrade = a.getInt(R.styleable.FontResizeView_standardGrade, standardGrade);
        if (a.hasValue(R.styleable.FontResizeView_leftText)) {
            leftText = a.getString(R.styleable.FontResizeView_leftText);
        }
        if (a.hasValue(R.styleable.FontResizeView_rightText)) {
            rightText = a.getString(R.styleable.FontResizeView_rightText);
        }
        middleText = a.getString(R.styleable.FontResizeView_middleText);
        leftTextColor = a.getColor(R.styleable.FontResizeView_leftTextColor, leftTextColor);
        middleTextColor = a.getColor(R.styleable.FontResizeView_middleTextColor, middleTextColor);
        rightTextColor = a.getColor(R.styleable.FontResizeView_rightTextColor, rightTextColor);
        lineColor = a.getColor(R.styleable.FontResizeView_lineColor, lineColor);
        lineWidth = a.getDimension(R.styleable.FontResizeView_lineStrokeWidth, lineWidth);
        verticalLineLength = a.getDimension(R.styleable.FontResizeView_verticalLineLength, verticalLineLength);
        sliderColor = a.getColor(R.styleable.FontResizeView_sliderColor, sliderColor);
        sliderRadius = a.getDimension(R.styleable.FontResizeView_sliderRadius, sliderRadius);
        sliderShadowColor = a.getColor(R.styleable.FontResizeView_sliderShadowColor, sliderShadowColor);
        a.recycle();
        grade = Math.max(1, Math.min(standardGrade, totalGrade));
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        sliderPaint.setColor(sliderColor);
        sliderPaint.setShadowLayer(2 * density, 0, density, sliderShadowColor);
    }

    /** A size attribute as its number, whether written plainly or with a unit (e.g. 15sp gives 15). */
    private static float number(TypedArray a, int index, float fallback) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return fallback;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return TypedValue.complexToFloat(value.data);
        }
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return fallback;
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        onFontChangeListener = listener;
    }

    /** Puts the slider on a grade, 1 for the first; the listener is not told. */
    public void setSliderGrade(int grade) {
        this.grade = Math.max(1, Math.min(grade, totalGrade));
        invalidate();
    }

    private float sizeOf(int grade) {
        return minSize + (maxSize - minSize) * (grade - 1) / (totalGrade - 1);
    }

    private float lineLeft() {
        return getPaddingLeft() + sliderRadius * 2;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - sliderRadius * 2;
    }

    private float xOf(int grade) {
        return lineLeft() + (lineRight() - lineLeft()) * (grade - 1) / (totalGrade - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wanted = (int) (sliderRadius * 2 + 40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float lineY = getHeight() - getPaddingBottom() - sliderRadius - 4 * density;
        float textY = lineY - sliderRadius - 6 * density;
        canvas.drawLine(lineLeft(), lineY, lineRight(), lineY, linePaint);
        for (int g = 1; g <= totalGrade; g++) {
            float x = xOf(g);
            canvas.drawLine(x, lineY - verticalLineLength / 2, x, lineY + verticalLineLength / 2, linePaint);
        }
        drawText(canvas, leftText, leftTextColor, 14, xOf(1), textY);
        drawText(canvas, rightText, rightTextColor, 22, xOf(totalGrade), textY);
        if (standardGrade >= 1 && standardGrade <= totalGrade) {
            drawText(canvas, middleText, middleTextColor, 16, xOf(standardGrade), textY);
        }
        canvas.drawCircle(xOf(grade), lineY, sliderRadius, sliderPaint);
    }

    private void drawText(Canvas canvas, String text, int color, float sp, float x, float y) {
        if (text == null) {
            return;
        }
        textPaint.setColor(color);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float step = (lineRight() - lineLeft()) / (totalGrade - 1);
            int nearest = step <= 0 ? 1 : Math.round((event.getX() - lineLeft()) / step) + 1;
            nearest = Math.max(1, Math.min(nearest, totalGrade));
            if (nearest != grade) {
                grade = nearest;
                invalidate();
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
                if (onFontChangeListener != null) {
                    onFontChangeListener.onFontChange(sizeOf(grade));
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
