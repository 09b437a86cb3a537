/*
 * Draws a ring-shaped progress indicator: a background ring, a progress arc over it, and two
 * vertical bars like a pause symbol, all placed inside one square worked out in onMeasure. The
 * constructor reads stroke widths, colors, an optional two-color gradient and a starting progress
 * from layout attributes. onMeasure fixes the square and applies the gradient, and onDraw paints
 * only from those fields. Setters change a paint or field and call invalidate, while setProgress
 * with a duration animates the value through a ValueAnimator.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import net.drarorel.okms_hz.R;

public class CircularProgressView extends View {

    private RectF mRectF;
    /**
     * Left, top and side length of the square drawing area in pixels; onMeasure sets them and
     * onDraw reuses them for the ring and the pause bars.
     */
    private int mRectL, mRectT, mRectLength;
    private Paint mBackPaint, mProgPaint;
    /**
     * A value of 100 maps to a full 360-degree sweep; nothing in this class clamps the value.
     */
    private int mProgress;
    /**
     * Colors of the progress gradient, or null when the progress ring uses one solid color.
     */
    private int[] mColorArray;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes below are read by their index into the CircularProgressViewStyle array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressViewStyle);
        // 设置背景圆环属性
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        mBackPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressViewStyle_cpv_backWidth, 5));
        mBackPaint.setColor(array.getColor(R.styleable.CircularProgressViewStyle_cpv_backColor, Color.LTGRAY));

        // 设置进度圆环属性
        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressViewStyle_cpv_progWidth, 10));
        mProgPaint.setColor(array.getColor(R.styleable.CircularProgressViewStyle_cpv_progColor, Color.BLUE));

        // -1 marks a color as not set, so the gradient is used only when both a start and an end
        // color were supplied.
        int startColor = array.getColor(R.styleable.CircularProgressViewStyle_cpv_progStartColor, -1);
        int endColor = array.getColor(R.styleable.CircularProgressViewStyle_cpv_progEndColor, -1);

        if (startColor != -1 && endColor != -1) {
            mColorArray = new int[]{startColor, endColor};
        } else {
            mColorArray = null;
        }

        // 设置当前进度
        mProgress = array.getInteger(R.styleable.CircularProgressViewStyle_cpv_progress, 0);
        // The TypedArray goes back to its pool here, so this must come after every attribute read
        // above.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call records the measured size first, so the getMeasured calls below return
        // the current values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side is the smaller padded dimension minus the wider stroke, because half of a
        // stroke lies on each side of the arc path: 200x150 content with strokes 5 and 10 gives
        // 150 - 10 = 140.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();// 控件宽度
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();// 控件高度
        // 得出矩形边长
        mRectLength = (int) ((width > height ? height : width) - (mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ?
                mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth()));
        // 得出矩形左上坐标
        mRectL = getPaddingLeft() + (width - mRectLength) / 2;
        // Together with the line above, this centers the square in the content area: width 200,
        // side 140 and no left padding give mRectL = 30.
        mRectT = getPaddingTop() + (height - mRectLength) / 2;
        // Rebuilt on every measure pass; the gradient below runs straight down from y 0 to a y
        // equal to the measured width and mirrors beyond that point.
        mRectF = new RectF(mRectL, mRectT, mRectL + mRectLength, mRectT + mRectLength);

        //设置圆环渐变色
        if (mColorArray != null && mColorArray.length > 1) {
            //渐变色
            mProgPaint.setShader(new LinearGradient(
                    0f,//x0
                    0f,//y0
                    0f,//x1
                    getMeasuredWidth(),//y1
                    mColorArray,//颜色数组
                    null,//颜色渐变的相对位置
                    Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything drawn below depends on mRectF and the square fields, so onMeasure must have
        // run first; the pause bars use the background paint at 40% and 65% of the side and span
        // 30% to 70% of it vertically.
        super.onDraw(canvas);
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint); // 画背景圆环
        // The arc starts at 275 degrees, measured clockwise from three o'clock, which is just past
        // twelve o'clock; the sweep uses integer math, so a progress of 37 gives 13320 / 100 = 133
        // degrees.
        canvas.drawArc(mRectF, 275, mProgress * 360 / 100, false, mProgPaint); // 画进度圆环

        //绘制暂停按钮左腿
        canvas.drawLine(mRectL + (int) (mRectLength * 0.40),
                mRectT + (int) (mRectLength * 0.30),
                mRectL + (int) (mRectLength * 0.40),
                mRectT + (int) (mRectLength * 0.70),
                mBackPaint);

        //绘制暂停按钮右腿
        canvas.drawLine(mRectL + (int) (mRectLength * 0.65),
                mRectT + (int) (mRectLength * 0.30),
                mRectL + (int) (mRectLength * 0.65),
                mRectT + (int) (mRectLength * 0.70),
                mBackPaint);


    }

    // 获取进度
    public int getProgress() {
        return mProgress;
    }

    // 设置进度
    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    /**
     * 设置进度，是否开启动画
     *
     * @param progress 进度
     * @param duration 动画时长，0 表示不开启动画
     */
    public void setProgress(int progress, long duration) {
        // A zero or negative duration falls back to an immediate set with no animation.
        if (duration <= 0) {
            setProgress(progress);
        } else {
            // The animation starts from the current value, so a second call continues from
            // wherever the earlier animation has reached.
            ValueAnimator animator = ValueAnimator.ofInt(mProgress, progress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the field directly and redraws, without going through
                    // setProgress.
                    mProgress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // The overshoot interpolator runs past the target before settling, so for a few frames
            // mProgress can exceed it, for example go above 100 near completion.
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }

    // 设置背景圆环宽度
    public void setBackWidth(int width) {
        // Only a redraw is requested, so the square keeps the size computed for the old width
        // until the next measure pass.
        mBackPaint.setStrokeWidth(width);
        invalidate();
    }

    // 设置背景圆环颜色
    public void setBackColor(@ColorRes int color) {
        // The argument is a color resource id, which is resolved to a color value here.
        mBackPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    // 设置进度圆环宽度
    public void setProgWidth(int width) {
        mProgPaint.setStrokeWidth(width);
        invalidate();
    }

    // 设置进度圆环颜色
    public void setProgColor(@ColorRes int color) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), color));
        //清除渐变色
        mColorArray = null;
        // The shader has to be removed because a shader overrides the paint's solid color.
        mProgPaint.setShader(null);
        invalidate();
    }

    //设置圆环渐变色
    public void setProgColor(@ColorRes int start, @ColorRes int end) {
        // If this runs before layout, the measured width is 0, but because mColorArray is now set,
        // onMeasure later rebuilds the shader at the real size.
        mColorArray = new int[]{ContextCompat.getColor(getContext(), start),
                ContextCompat.getColor(getContext(), end)};
        mProgPaint.setShader(new LinearGradient(
                0f,//x0
                0f,//y0
                0f,//x1
                getMeasuredWidth(),//y1
                mColorArray,//颜色数组
                null,//颜色渐变的相对位置
                Shader.TileMode.MIRROR));
        invalidate();
    }

    //设置圆环渐变色
    public void setProgColor(@ColorRes int[] args) {
        // Fewer than two colors are ignored, because a gradient needs at least two.
        if (args == null || args.length < 2)
            return;
        // Any number of colors is accepted; with null positions they are spread evenly along the
        // gradient.
        mColorArray = new int[args.length];
        for (int i = 0; i < args.length; i++) {
            mColorArray[i] = ContextCompat.getColor(getContext(), args[i]);
        }
        mProgPaint.setShader(new LinearGradient(
                0f,//x0
                0f,//y0
                0f,//x1
                getMeasuredWidth(),//y1
                mColorArray,//颜色数组
                null,//颜色渐变的相对位置
                Shader.TileMode.MIRROR));
        invalidate();
    }
}
