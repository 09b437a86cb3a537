/*
 * Connects SearchActivity to its layout. The constructor looks up the keyword field and nine
 * buttons, stores the field in the activity's et_search, and gives each view a debounced click
 * listener that forwards the clicked view to onViewClick, where its id picks the action. Each view
 * is kept in its own field so that unbind can detach those listeners later. unbind can run only
 * once: it clears the activity reference first, and a second call throws. Any of these ids missing
 * from the layout makes the constructor throw, so the layout must contain all ten views.
 */
package net.drarorel.okms_hz.home.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here is how unbind detects an earlier call.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View etSearchHomeView;
  private View tvSearchCancleView;
  private View tvSearchKownledgeView;
  private View tvSearchTeamView;
  private View tvSearchProjectView;
  private View tvSearchDiscussView;
  private View tvSearchDocumentView;
  private View tvSearchShareDataView;
  private View ivSearchCancleView;
  private View tvSearchNewImGroupView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error message findRequiredView throws when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.et_search_home, "field 'et_search' and method 'onViewClick'");
    // castView checks that the found view is an EditText before assigning it to the activity
    // field.
    target.et_search = Utils.castView(view, R.id.et_search_home, "field 'et_search'", EditText.class);
    etSearchHomeView = view;
    // The debounced listener drops taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Button views that only need a click handler are stored here for unbind, not on the activity.
    view = Utils.findRequiredView(source, R.id.tv_searchCancle, "method 'onViewClick'");
    tvSearchCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_kownledge, "method 'onViewClick'");
    tvSearchKownledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_team, "method 'onViewClick'");
    tvSearchTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_project, "method 'onViewClick'");
    tvSearchProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_discuss, "method 'onViewClick'");
    tvSearchDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_document, "method 'onViewClick'");
    tvSearchDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_shareData, "method 'onViewClick'");
    tvSearchShareDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancle, "method 'onViewClick'");
    ivSearchCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_new_im_group, "method 'onViewClick'");
    tvSearchNewImGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled at once while the local is still used to clear
    // the activity's field.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's field so it no longer holds a view after unbinding.
    target.et_search = null;

    // Removing each listener drops an anonymous class that holds the activity through the captured
    // target.
    etSearchHomeView.setOnClickListener(null);
    etSearchHomeView = null;
    tvSearchCancleView.setOnClickListener(null);
    tvSearchCancleView = null;
    tvSearchKownledgeView.setOnClickListener(null);
    tvSearchKownledgeView = null;
    tvSearchTeamView.setOnClickListener(null);
    tvSearchTeamView = null;
    tvSearchProjectView.setOnClickListener(null);
    tvSearchProjectView = null;
    tvSearchDiscussView.setOnClickListener(null);
    tvSearchDiscussView = null;
    tvSearchDocumentView.setOnClickListener(null);
    tvSearchDocumentView = null;
    tvSearchShareDataView.setOnClickListener(null);
    tvSearchShareDataView = null;
    ivSearchCancleView.setOnClickListener(null);
    ivSearchCancleView = null;
    tvSearchNewImGroupView.setOnClickListener(null);
    tvSearchNewImGroupView = null;
  }
}
