/*
 * Fills the four view fields of DownloadManagerFragment from its root view and clears them on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * missing or of a different type. unbind sets the same fields to null and can succeed only once,
 * because a second call finds the target already cleared and throws IllegalStateException.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class DownloadManagerFragment_ViewBinding implements Unbinder {
    private DownloadManagerFragment target;

    @UiThread
    public DownloadManagerFragment_ViewBinding(DownloadManagerFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        target.llTittleChoose = Utils.findRequiredViewAsType(source, R.id.ll_tittle_choose, "field 'llTittleChoose'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadManagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails the check above.
        this.target = null;

        target.recyclerView = null;
        target.tvDelete = null;
        target.tvChoose = null;
        target.llTittleChoose = null;
    }
}
