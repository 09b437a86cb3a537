/*
 * Finds UseIntegralFragment's list and refresh layout by id in the inflated view and writes them
 * into its fields; unbind sets those fields back to null.
 */
package net.drarorel.okms_hz.mine.integral.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class UseIntegralFragment_ViewBinding implements Unbinder {
  private UseIntegralFragment target;

  public UseIntegralFragment_ViewBinding(UseIntegralFragment target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of a different type makes
    // findRequiredViewAsType fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_useIntegral, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_useIntegral, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UseIntegralFragment target = this.target;
    // Unbinding twice throws, so the fragment nulls its Unbinder after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
  }
}
