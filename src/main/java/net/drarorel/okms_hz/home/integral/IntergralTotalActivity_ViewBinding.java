/*
 * Binds the refresh layout and recycler view of IntergralTotalActivity by id from a given root
 * view, or from the activity's decor view in the one-argument constructor, failing if either view
 * is missing or of another type. unbind clears both fields and may run only once.
 */
package net.drarorel.okms_hz.home.integral;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class IntergralTotalActivity_ViewBinding implements Unbinder {
    private IntergralTotalActivity target;

    public IntergralTotalActivity_ViewBinding(IntergralTotalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IntergralTotalActivity_ViewBinding(IntergralTotalActivity target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_totalIntegral, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_total_integral, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IntergralTotalActivity target = this.target;
        // A second unbind throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
