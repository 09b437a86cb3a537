/*
 * Fills the activity's refresh-layout and recycler-view fields by id, searching the window's decor
 * view when no root view is given. unbind sets both fields back to null.
 */
package net.drarorel.okms_hz.team.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class FindTeamEditMoreResultActivity_ViewBinding implements Unbinder {
  private FindTeamEditMoreResultActivity target;

  public FindTeamEditMoreResultActivity_ViewBinding(FindTeamEditMoreResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindTeamEditMoreResultActivity_ViewBinding(FindTeamEditMoreResultActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has the wrong type, naming the
    // field in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindTeamEditMoreResultActivity target = this.target;
    // The first unbind nulls target, so a second call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
