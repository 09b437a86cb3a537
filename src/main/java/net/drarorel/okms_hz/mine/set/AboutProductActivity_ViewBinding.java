/*
 * Connects AboutProductActivity to its layout. The constructor looks up both TextViews by id into
 * the activity's fields and puts debounced click listeners on the agreement and privacy views;
 * each listener forwards the clicked view to the activity's onClick(View). unbind reverses each
 * step. The two View fields keep the clicked views only so that unbind can detach their listeners.
 */
package net.drarorel.okms_hz.mine.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class AboutProductActivity_ViewBinding implements Unbinder {
  private AboutProductActivity target;

  private View view7f0800e1;

  private View view7f0800df;

  @UiThread
  public AboutProductActivity_ViewBinding(AboutProductActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutProductActivity_ViewBinding(final AboutProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or is
    // not a TextView, so a layout change fails at bind time rather than as a later null.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_product_version, "field 'tv_version'", TextView.class);
    target.tv_debug = Utils.findRequiredViewAsType(source, R.id.tv_debug_or_release, "field 'tv_debug'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_useAgreement, "method 'onClick'");
    view7f0800e1 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap opens PrivacyActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_privacy, "method 'onClick'");
    view7f0800df = view;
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
    AboutProductActivity target = this.target;
    // A second unbind throws because the first one cleared target; callers guard against this with
    // their own null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.tv_debug = null;

    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
  }
}
