/*
 * Connects SearchHistoryActivity's layout views to its fields and sends clicks on the two date
 * rows, the expand icon and the search text to the activity's single onClick. The constructor
 * finds each view in the source tree, casts it, and stores it on the target. It also keeps the
 * clickable views in its own fields. unbind clears every bound field and detaches each listener,
 * and a second call throws.
 */
package net.drarorel.okms_hz.find.history;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class SearchHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call is detected and rejected.
   */
  private SearchHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View viewStartDate;

  private View viewEndDate;

  private View viewExpand;

  private View viewSearch;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity layout; the content view must already be set.
   */
  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchHistoryActivity_ViewBinding(final SearchHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message;
    // castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_setDate_start_search, "field 'll_startDate' and method 'onClick'");
    target.ll_startDate = Utils.castView(view, R.id.ll_setDate_start_search, "field 'll_startDate'", LinearLayout.class);
    viewStartDate = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick, which
    // must tell the rows apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setDate_end_search, "field 'll_endDate' and method 'onClick'");
    target.ll_endDate = Utils.castView(view, R.id.ll_setDate_end_search, "field 'll_endDate'", LinearLayout.class);
    viewEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_startDate = Utils.findRequiredViewAsType(source, R.id.tv_setDate_start_search, "field 'tv_startDate'", TextView.class);
    target.tv_endDate = Utils.findRequiredViewAsType(source, R.id.tv_setDate_end_search, "field 'tv_endDate'", TextView.class);
    target.et_them = Utils.findRequiredViewAsType(source, R.id.et_them_search, "field 'et_them'", EditText.class);
    target.et_author = Utils.findRequiredViewAsType(source, R.id.et_author_search, "field 'et_author'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company_search, "field 'et_company'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_mutilSearch_expand, "field 'iv_expand' and method 'onClick'");
    target.iv_expand = Utils.castView(view, R.id.iv_mutilSearch_expand, "field 'iv_expand'", ImageView.class);
    viewExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_expande = Utils.findRequiredViewAsType(source, R.id.ll_expande_mutilSearch, "field 'll_expande'", LinearLayout.class);
    // This view is bound only for its click, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_search_achievements, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryActivity target = this.target;
    // Reading and then clearing target first means the body below runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_startDate = null;
    target.ll_endDate = null;
    target.tv_startDate = null;
    target.tv_endDate = null;
    target.et_them = null;
    target.et_author = null;
    target.et_company = null;
    target.iv_expand = null;
    target.ll_expande = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewEndDate.setOnClickListener(null);
    viewEndDate = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
