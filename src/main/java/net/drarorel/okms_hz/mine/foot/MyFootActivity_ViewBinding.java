/*
 * Binds MyFootActivity's list and refresh-layout fields by view id, looking them up in the
 * window's decor view unless a source view is passed. unbind clears both fields and the target, so
 * the activity must not use them afterwards.
 */
package net.drarorel.okms_hz.mine.foot;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class MyFootActivity_ViewBinding implements Unbinder {
  private MyFootActivity target;

  public MyFootActivity_ViewBinding(MyFootActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFootActivity_ViewBinding(MyFootActivity target, View source) {
    this.target = target;

    target.exl_foot = Utils.findRequiredViewAsType(source, R.id.exl_myFoot, "field 'exl_foot'", ExpandableListView.class);
    target.smr_foot = Utils.findRequiredViewAsType(source, R.id.smr_myFoot, "field 'smr_foot'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyFootActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exl_foot = null;
    target.smr_foot = null;
  }
}
