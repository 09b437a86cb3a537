/*
 * Connects MyDownloadActivity's four view fields to views found by id, and sets them back to null
 * on unbind.
 */
package net.drarorel.okms_hz.mine.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class MyDownloadActivity_ViewBinding implements Unbinder {
  private MyDownloadActivity target;

  public MyDownloadActivity_ViewBinding(MyDownloadActivity target) {
    // With no explicit root, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyDownloadActivity_ViewBinding(MyDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.llTittleChoose = Utils.findRequiredViewAsType(source, R.id.ll_tittle_choose, "field 'llTittleChoose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyDownloadActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvDelete = null;
    target.tvChoose = null;
    target.llTittleChoose = null;
  }
}
