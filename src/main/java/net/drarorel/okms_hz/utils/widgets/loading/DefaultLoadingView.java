/*
 * Inflates a fixed layout into itself and switches between a loading indicator and an
 * image-plus-text panel according to the current LoadingType. init caches the child views and the
 * default images, text and text size. The setDefault methods replace those defaults, and
 * setLoadingType applies them through updateViews, which sets visibility, image, text and size for
 * each state. In the error states, taps on the content container go through refreshListener to the
 * registered ErrorListener. Changed defaults appear only on the next setLoadingType call, because
 * updateViews reads them there.
 */
package net.drarorel.okms_hz.utils.widgets.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class DefaultLoadingView extends BaseLoadingView {
    private View mContentContainer;
    private View mErrorContainer;
    private Drawable mErrorImage;
    private Drawable mNoDataImage;
    private String mNoDataStr;
    /**
     * Text size in pixels as set by the layout, captured in init so the image states can undo the
     * 16sp size that a text state applies.
     */
    private float mDefaultTextSize;

    private TextView text;
    private ImageView errorImage;

    private View mLoadingView;

    public DefaultLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which runs init, so init runs exactly once
        // on this path.
        this(context,attrs,0);

    }

    public DefaultLoadingView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // Attaches the inflated layout directly as children of this FrameLayout; the findViewById
        // calls below depend on it having run first.
        LayoutInflater.from(context).inflate(R.layout.layout_default_loading_view, this, true);
        mContentContainer = findViewById(R.id.errorview_content_container);
        mErrorContainer = findViewById(R.id.errorview_error_container);

        errorImage = findViewById(R.id.errorview_image);
        mErrorImage = context.getResources().getDrawable(R.drawable.not_open);
        mNoDataImage = context.getResources().getDrawable(R.drawable.no_data);
        // Empty by default, so the no-data states show no text until setDefaultNoDataText supplies
        // some.
        mNoDataStr = "";

        text = findViewById(R.id.errorview_text);
        mDefaultTextSize = text.getTextSize();
        mLoadingView = findViewById(R.id.errorview_loading_container);
    }

    /**
     * Makes this view and its content container visible again, so it reappears even if it was
     * hidden with setVisibility(GONE) or dissmissLoadingView.
     */
    @Override
    public BaseLoadingView setLoadingType(LoadingType type) {
        loadingType = type;
        setVisibility(VISIBLE);
        mContentContainer.setVisibility(VISIBLE);
        // updateViews switches on loadingType, so type must not be null: switching on a null enum
        // throws NullPointerException.
        updateViews();
        invalidate();
        return this;
    }

    private void updateViews() {
        switch (loadingType) {
            case Loading:
                mErrorContainer.setVisibility(GONE);
                mLoadingView.setVisibility(VISIBLE);
                // Clears any refresh click handler left from an error state, so taps during
                // loading do nothing.
                mContentContainer.setOnClickListener(null);
                break;
            // Leaves the click listener as the previous state left it.
            case NoDataView:
                mLoadingView.setVisibility(GONE);
                mErrorContainer.setVisibility(VISIBLE);
                text.setText(mNoDataStr);
                // COMPLEX_UNIT_PX is needed because getTextSize returned pixels; passing the value
                // as sp would scale it a second time.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
                errorImage.setImageDrawable(mNoDataImage);
                errorImage.setVisibility(VISIBLE);
                break;
            case ErrorView:
                mLoadingView.setVisibility(GONE);
                mErrorContainer.setVisibility(VISIBLE);
                text.setText("");
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
                errorImage.setImageDrawable(mErrorImage);
                errorImage.setVisibility(VISIBLE);
                mContentContainer.setOnClickListener(refreshListener);
                break;
            // The text states hide the image and set the text to 16sp. The image states restore
            // both when switching back.
            case ErrorText:
                mLoadingView.setVisibility(GONE);
                mErrorContainer.setVisibility(VISIBLE);
                text.setText("");
                // The one-argument setTextSize uses sp units.
                text.setTextSize(16);
                errorImage.setVisibility(GONE);
                mContentContainer.setOnClickListener(refreshListener);
                break;
            case NoDataText:
                mLoadingView.setVisibility(GONE);
                mErrorContainer.setVisibility(VISIBLE);
                text.setText(mNoDataStr);
                text.setTextSize(16);
                errorImage.setVisibility(GONE);
                break;
        }
    }

    /**
     * Hides only the inner content container while this view itself stays visible. setLoadingType
     * shows the container again.
     */
    public void dissmissLoadingView() {
        mContentContainer.setVisibility(GONE);
    }

    @Override
    public BaseLoadingView setDefaultErrorImage(Drawable drawable) {
        // Null is ignored and the previous image is kept; the setters below follow the same rule
        // for resId 0 and empty strings.
        if (drawable != null) {
            this.mErrorImage = drawable;
        }
        return this;
    }

    @Override
    public BaseLoadingView setDefaultErrorImage(int resId) {
        if (resId != 0) {
            this.mErrorImage = getResources().getDrawable(resId);
        }
        return this;
    }

    @Override
    public BaseLoadingView setDefaultNoDataImage(Drawable drawable) {
        if (drawable != null) {
            this.mNoDataImage = drawable;
        }
        return this;
    }

    @Override
    public BaseLoadingView setDefaultNoDataImage(int resId) {
        if (resId != 0) {
            this.mNoDataImage = getResources().getDrawable(resId);
        }
        return this;
    }

    @Override
    public BaseLoadingView setDefaultNoDataText(int resId) {
        if (resId != 0) {
            this.mNoDataStr = getResources().getString(resId);
        }
        return this;
    }

    @Override
    public BaseLoadingView setDefaultNoDataText(String tvStr) {
        // TextUtils.isEmpty rejects both null and "", so once no-data text is set these setters
        // cannot clear it.
        if (!TextUtils.isEmpty(tvStr)) {
            this.mNoDataStr = tvStr;
        }
        return this;
    }

    @Override
    public void setDefaultBackGroud(int id) {
        super.setDefaultBackGroud(id);
        // The value goes to setBackgroundColor, so it is treated as a color int and not as a
        // resource id.
        if(mContentContainer!=null){
            mContentContainer.setBackgroundColor(id);
        }
    }

    /**
     * Reads errorlistener when the tap happens, so a listener set after the error state was shown
     * is still used; with none set, the tap does nothing.
     */
    View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (errorlistener != null) {
                errorlistener.OnErrorRefresh();
            }
        }
    };


}
