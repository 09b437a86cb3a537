/*
 * Butter Knife binding for the more-comments screen. It finds the refresh layout and the list by
 * id under the source view, or under the window decor view by default, and stores them in the
 * activity. unbind() clears them and fails if called a second time.
 */
package net.drarorel.okms_hz.find.team.detail.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class FindTeamMoreCommentActivity_ViewBinding implements Unbinder {
  private FindTeamMoreCommentActivity target;

  public FindTeamMoreCommentActivity_ViewBinding(FindTeamMoreCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindTeamMoreCommentActivity_ViewBinding(FindTeamMoreCommentActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindTeamMoreCommentActivity target = this.target;
    // A second unbind() throws, so the activity must release the binding only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
