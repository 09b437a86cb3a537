/*
 * Binds OutLineFragment's expandLv to the ExpandableListView with id eplv_outline_discuss, failing
 * if it is missing, and clears it on unbind. unbind works only once; a second call throws
 * IllegalStateException.
 */
package net.drarorel.okms_hz.home.discuss.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class OutLineFragment_ViewBinding implements Unbinder {
    private OutLineFragment target;

    public OutLineFragment_ViewBinding(OutLineFragment target, View source) {
        this.target = target;

        target.expandLv = Utils.findRequiredViewAsType(source, R.id.eplv_outline_discuss, "field 'expandLv'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        OutLineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandLv = null;
    }
}
