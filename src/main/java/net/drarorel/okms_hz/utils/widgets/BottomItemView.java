/*
 * Compound list item that inflates a fixed layout holding an icon, a title and a tip text, styles
 * them from XML attributes, and forwards taps on the inner row to an optional listener. The
 * attribute constructors run init, which first inflates and attaches the children, then reads the
 * styled attributes with their defaults, then applies them in setData. That order matters because
 * setData writes into the views found during inflation. setTip later changes the tip text and its
 * visibility at runtime.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class BottomItemView extends RelativeLayout {
    private View mView;
    private String strTitle;
    private Drawable drawLeft;
    private float textSize;
    private int textColor;
    private int viewbg;
    private boolean isTipShow;

    private float tipSize;
    private int tipColor;

    private RelativeLayout relativeLayout;
    private ImageView drawImg;
    private TextView tip;
    private TextView itemName;

    /**
     * Builds no child views; only the constructors that receive an AttributeSet call init, so the
     * view fields stay null here.
     */
    public BottomItemView(Context context) {
        super(context);
    }

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomItemView);
        strTitle = typedArray.getString(R.styleable.BottomItemView_biv_title);
        drawLeft = typedArray.getDrawable(R.styleable.BottomItemView_biv_drawLeft);
        // Sizes come back in pixels; the fallback converts 14sp using the display metrics, e.g. a
        // scaled density of 2 gives 28px, and setData passes them with COMPLEX_UNIT_PX so they are
        // not scaled a second time.
        textSize = typedArray.getDimensionPixelSize(R.styleable.BottomItemView_biv_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(R.styleable.BottomItemView_biv_textColor, context.getResources().getColor(R.color.d333333));
        tipSize = typedArray.getDimensionPixelSize(R.styleable.BottomItemView_biv_tipSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics()));
        tipColor = typedArray.getColor(R.styleable.BottomItemView_biv_tipColor, context.getResources().getColor(R.color.white));
        viewbg = typedArray.getColor(R.styleable.BottomItemView_biv_background, context.getResources().getColor(R.color.color_f4f6fd));
        isTipShow = typedArray.getBoolean(R.styleable.BottomItemView_biv_tipShow, true);
        // recycle returns the TypedArray to the pool, so it must not be read after this.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied;
        // addView then gives it default layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.bottomitemview_view, null);
        relativeLayout = mView.findViewById(R.id.read_bottomitemview_rl);
        drawImg = mView.findViewById(R.id.read_bottomitemview_img);
        itemName = mView.findViewById(R.id.read_bottomitemview_tv);
        tip = mView.findViewById(R.id.tip_tv);
        addView(mView);

        // The listener is on the inner row, not on this view, so only taps the row receives reach
        // itemOnClickListener.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick();
                }
            }
        });
    }

    // 设置数据
    private void setData() {
        itemName.setText(strTitle);
        itemName.setTextColor(textColor);
        itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (drawLeft != null) {
            drawImg.setImageDrawable(drawLeft);
        }

        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipSize);
        tip.setTextColor(tipColor);
        relativeLayout.setBackgroundColor(viewbg);

        if (isTipShow) {
            tip.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the tip's space reserved in the layout, unlike GONE.
            tip.setVisibility(INVISIBLE);
        }
    }

    ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Expects a decimal integer string: Integer.parseInt throws NumberFormatException otherwise,
     * including for null or empty input. Zero or below hides the tip, e.g. "0" hides it and "3"
     * shows it, and the text is set to the given string in both cases.
     */
    public void setTip(String tipsc) {
        if (Integer.parseInt(tipsc) <= 0) {
            isTipShow = false;
            tip.setVisibility(INVISIBLE);
        } else {
            isTipShow = true;
            tip.setVisibility(VISIBLE);
        }
        tip.setText(tipsc);
    }

    /**
     * Returns what setTip last set, or the layout's initial tip text if setTip was never called.
     */
    public String getTips() {
        return tip.getText().toString();
    }

    public interface ItemOnClickListener {
        void onClick();
    }
}
