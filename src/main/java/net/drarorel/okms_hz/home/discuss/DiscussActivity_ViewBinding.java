/*
 * Serves as ButterKnife's Unbinder for DiscussActivity. It sets webView and pnl_loading from views
 * looked up by id under the window's decor view, and sets them back to null on unbind.
 */
package net.drarorel.okms_hz.home.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.home.discuss.view.SelectWebView;

public class DiscussActivity_ViewBinding implements Unbinder {
  private DiscussActivity target;

  @UiThread
  public DiscussActivity_ViewBinding(DiscussActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussActivity_ViewBinding(DiscussActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type. The quoted field name appears in the
    // error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_discuss, "field 'webView'", SelectWebView.class);
    target.pnl_loading = Utils.findRequiredViewAsType(source, R.id.pnl_loading, "field 'pnl_loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pnl_loading = null;
  }
}
