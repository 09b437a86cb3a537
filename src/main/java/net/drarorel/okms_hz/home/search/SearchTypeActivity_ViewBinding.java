/*
 * Connects SearchTypeActivity to its layout. Four views are looked up with type checks and written
 * into the activity's fields, and the cancel text gets a debounced listener that calls the
 * activity's no-argument OnClick. unbind may run only once: it nulls the target and the four
 * fields, then detaches the listener, and a second call throws IllegalStateException.
 */
package net.drarorel.okms_hz.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class SearchTypeActivity_ViewBinding implements Unbinder {
  private SearchTypeActivity target;

  private View tvHomeSearchListCancleView;

  @UiThread
  public SearchTypeActivity_ViewBinding(SearchTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTypeActivity_ViewBinding(final SearchTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class, so layout
    // changes must keep these ids and types.
    target.rv_home_search_list = Utils.findRequiredViewAsType(source, R.id.rv_home_search_list, "field 'rv_home_search_list'", RecyclerView.class);
    target.et_search_list = Utils.findRequiredViewAsType(source, R.id.et_home_search_list, "field 'et_search_list'", EditText.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_search_type_list, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.iv_cancle = Utils.findRequiredViewAsType(source, R.id.iv_search_cancle, "field 'iv_cancle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_home_search_list_cancle, "method 'OnClick'");
    tvHomeSearchListCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because OnClick takes no argument.
        target.OnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home_search_list = null;
    target.et_search_list = null;
    target.smartRefreshLayout = null;
    target.iv_cancle = null;

    tvHomeSearchListCancleView.setOnClickListener(null);
    tvHomeSearchListCancleView = null;
  }
}
