/*
 * Holds the settings for one dialog. Each setter returns the same object so calls can be chained,
 * and AppDialog reads the getters when it fills in the view.
 */
package net.drarorel.okms_hz.utils.update.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Content of the update dialog: its layout, title, text, and the OK and cancel actions.
 */
public class AppDialogConfig {
    /**
     * Must be set before the first getView, since 0 names no layout; changes made after that do
     * not affect a view already inflated.
     */
    private int layoutId;
    private CharSequence title;
    private CharSequence content;
    /**
     * False by default, so the cancel button shows unless this is set.
     */
    private boolean hideCancel;
    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;
    private View view;

    public AppDialogConfig setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public AppDialogConfig setOnClickCancel(View.OnClickListener onClickCancel) {
        this.onClickCancel = onClickCancel;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public boolean isHideCancel() {
        return hideCancel;
    }

    public View.OnClickListener getOnClickOk() {
        return onClickOk;
    }

    public View.OnClickListener getOnClickCancel() {
        return onClickCancel;
    }

    /** The dialog's view, inflated from the layout once and then reused. */
    public View getView(Context context) {
        if (view == null) {
            // Inflated without a parent, so the root's layout parameters are not applied; the
            // result stays cached, so one config gives one view.
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }
        return view;
    }
}
