/*
 * Defines the contract for an overlay that a container shows while content loads, when there is no
 * data, or after an error. Subclasses render the five LoadingType states through setLoadingType
 * and supply the images and text for them. The base class holds the current type, the refresh
 * listener and two resource ids that subclasses can read. Setters that return BaseLoadingView
 * allow chained calls.
 */
package net.drarorel.okms_hz.utils.widgets.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseLoadingView extends FrameLayout {

    public enum LoadingType {
        NoDataView,
        NoDataText,
        Loading,
        ErrorView,
        ErrorText;
    }

    /**
     * Null until the first setLoadingType call, so getLoadingType returns null before any state
     * has been shown.
     */
    protected LoadingType loadingType;
    protected ErrorListener errorlistener;

    protected int emptyDataResId;

    protected int emptyDataImageResId;

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public BaseLoadingView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BaseLoadingView(Context context) {
        super(context);
    }

    public abstract BaseLoadingView setLoadingType(LoadingType type);
    public LoadingType getLoadingType() {
        return loadingType;
    }
    public BaseLoadingView setErrorListener(ErrorListener errorlistener) {
        this.errorlistener = errorlistener;
        return this;
    }

    public void setEmptyDataResId(int id) {
        this.emptyDataResId = id;
    }

    public void setEmptyDataImageResId(int id) {
        this.emptyDataImageResId = id;
    }

    /**
     * A no-op here; subclasses override it to apply the value.
     */
    public void setDefaultBackGroud(int id) {
    }

    public abstract BaseLoadingView setDefaultErrorImage(Drawable drawable);

    public abstract BaseLoadingView setDefaultErrorImage(int resId);

    public abstract BaseLoadingView setDefaultNoDataImage(Drawable drawable);

    public abstract BaseLoadingView setDefaultNoDataImage(int resId);

    public abstract BaseLoadingView setDefaultNoDataText(int resId);

    public abstract BaseLoadingView setDefaultNoDataText(String tvStr);

    public interface ErrorListener {
        /**
         * Invoked when the user taps the content area in an error state, so the caller can reload.
         */
        void OnErrorRefresh();
    }
}
