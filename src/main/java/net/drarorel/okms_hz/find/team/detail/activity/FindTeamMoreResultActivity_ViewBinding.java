/*
 * Binds the activity's refresh layout and recycler view fields to views found under a root view,
 * and sets them back to null on unbind. The one-argument constructor uses the window's decor view
 * as that root, so the content view must already be set when it runs.
 */
package net.drarorel.okms_hz.find.team.detail.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class FindTeamMoreResultActivity_ViewBinding implements Unbinder {
  private FindTeamMoreResultActivity target;

  public FindTeamMoreResultActivity_ViewBinding(FindTeamMoreResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindTeamMoreResultActivity_ViewBinding(FindTeamMoreResultActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindTeamMoreResultActivity target = this.target;
    // A second unbind call fails here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
