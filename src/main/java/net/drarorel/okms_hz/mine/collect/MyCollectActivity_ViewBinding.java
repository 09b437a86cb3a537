/*
 * Binds MyCollectActivity's three view fields by id from a root view, which defaults to the
 * window's decor view, and clears those fields again on unbind.
 */
package net.drarorel.okms_hz.mine.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class MyCollectActivity_ViewBinding implements Unbinder {
    private MyCollectActivity target;

    public MyCollectActivity_ViewBinding(MyCollectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type.
        target.rv_tag = Utils.findRequiredViewAsType(source, R.id.rv_tag_collect, "field 'rv_tag'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_collect, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_myCollect, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyCollectActivity target = this.target;
        // target is nulled on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_tag = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
