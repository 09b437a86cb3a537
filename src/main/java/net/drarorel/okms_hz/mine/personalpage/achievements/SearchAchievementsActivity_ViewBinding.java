/*
 * Connects a SearchAchievementsActivity to the views of its layout. The constructor looks up each
 * required view by id inside a root view, stores it in the activity's fields, and sends clicks on
 * the date, expand and search views to the activity's single onClick method. unbind reverses this
 * by nulling those fields and detaching every listener it set. The binding keeps the target and
 * six clicked views between the two calls, so unbind must follow construction, and only once.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class SearchAchievementsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the bindings as already
   * released.
   */
  private SearchAchievementsActivity target;

  /**
   * Keeps the start-date image so unbind can remove its click listener. The other five view fields
   * below do the same for the end-date image, the two date texts, the expand image and the search
   * text.
   */
  private View view7f090451;

  private View view7f090450;

  private View view7f090946;

  private View view7f090945;

  private View view7f090449;

  private View view7f09092e;

  @UiThread
  public SearchAchievementsActivity_ViewBinding(SearchAchievementsActivity target) {
    // Binds against the window's decor view, so every id is searched across the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAchievementsActivity_ViewBinding(final SearchAchievementsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if the id is missing from source, so a layout lacking one
    // of these views fails here rather than leaving a null field. The quoted string only names the
    // field or method in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_get_achivements, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_setDate_start_search, "field 'iv_startDate' and method 'onClick'");
    target.iv_startDate = Utils.castView(view, R.id.iv_setDate_start_search, "field 'iv_startDate'", ImageView.class);
    view7f090451 = view;
    // Every clickable view routes to the same target.onClick, which must tell them apart by the
    // view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setDate_end_seach, "field 'iv_endDate' and method 'onClick'");
    target.iv_endDate = Utils.castView(view, R.id.iv_setDate_end_seach, "field 'iv_endDate'", ImageView.class);
    view7f090450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setDate_start_search, "field 'tv_startDate' and method 'onClick'");
    target.tv_startDate = Utils.castView(view, R.id.tv_setDate_start_search, "field 'tv_startDate'", TextView.class);
    view7f090946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setDate_end_search, "field 'tv_endDate' and method 'onClick'");
    target.tv_endDate = Utils.castView(view, R.id.tv_setDate_end_search, "field 'tv_endDate'", TextView.class);
    view7f090945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three inputs, the refresh layout, the two containers and the count text get no listener,
    // so unbind only nulls them.
    target.et_them = Utils.findRequiredViewAsType(source, R.id.et_them_search, "field 'et_them'", EditText.class);
    target.et_author = Utils.findRequiredViewAsType(source, R.id.et_author_search, "field 'et_author'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company_search, "field 'et_company'", EditText.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_multiSearch, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date_searchAchievement, "field 'll_date'", LinearLayout.class);
    target.ll_expande = Utils.findRequiredViewAsType(source, R.id.ll_expande_searchAchievement, "field 'll_expande'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_searchAchievement_expand, "field 'iv_expand' and method 'onClick'");
    target.iv_expand = Utils.castView(view, R.id.iv_searchAchievement_expand, "field 'iv_expand'", ImageView.class);
    view7f090449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_selectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selectedNum_achievement, "field 'tv_selectedNum'", TextView.class);
    // The search text is bound only for its click. The activity has no field for it, so unbind
    // clears just its listener.
    view = Utils.findRequiredView(source, R.id.tv_search_achievements, "method 'onClick'");
    view7f09092e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the method clear this.target before nulling the fields. A
    // second call then finds null and throws instead of touching released views.
    SearchAchievementsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, including those that carry no listener.
    target.mRecyclerView = null;
    target.iv_startDate = null;
    target.iv_endDate = null;
    target.tv_startDate = null;
    target.tv_endDate = null;
    target.et_them = null;
    target.et_author = null;
    target.et_company = null;
    target.smartRefreshLayout = null;
    target.ll_date = null;
    target.ll_expande = null;
    target.iv_expand = null;
    target.tv_selectedNum = null;

    // Removing each listener releases the anonymous class that captured target. Nulling the field
    // then releases the view itself.
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f090450.setOnClickListener(null);
    view7f090450 = null;
    view7f090946.setOnClickListener(null);
    view7f090946 = null;
    view7f090945.setOnClickListener(null);
    view7f090945 = null;
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
    view7f09092e.setOnClickListener(null);
    view7f09092e = null;
  }
}
