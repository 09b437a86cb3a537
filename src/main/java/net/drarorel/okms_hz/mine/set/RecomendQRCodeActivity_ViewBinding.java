/*
 * Connects RecomendQRCodeActivity to its layout. It stores the link label into tv_qrLinkText and
 * gives the share view and the copy row debounced click listeners, both of which forward the
 * clicked view to the activity's onClick(View), which switches on its id. unbind nulls the field,
 * detaches both listeners and drops the activity; a second call throws IllegalStateException.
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

public class RecomendQRCodeActivity_ViewBinding implements Unbinder {
  private RecomendQRCodeActivity target;

  private View view7f080235;

  private View view7f0801c0;

  @UiThread
  public RecomendQRCodeActivity_ViewBinding(RecomendQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecomendQRCodeActivity_ViewBinding(final RecomendQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or is
    // not a TextView.
    target.tv_qrLinkText = Utils.findRequiredViewAsType(source, R.id.tv_copy_recomendQRText, "field 'tv_qrLinkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend_qrCode_share, "method 'onClick'");
    view7f080235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets the activity tell the two views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copyDownload_link, "method 'onClick'");
    view7f0801c0 = view;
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
    RecomendQRCodeActivity target = this.target;
    // The null target shows that bindings were already cleared, so a repeat call fails here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_qrLinkText = null;

    // Clearing the listeners releases the anonymous classes, which capture target.
    view7f080235.setOnClickListener(null);
    view7f080235 = null;
    view7f0801c0.setOnClickListener(null);
    view7f0801c0 = null;
  }
}
