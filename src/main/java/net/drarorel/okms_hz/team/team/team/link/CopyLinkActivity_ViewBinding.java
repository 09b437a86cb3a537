/*
 * Fills the activity's web view field by finding its view id in a source view, the window's decor
 * view by default, and clears the field on unbind.
 */
package net.drarorel.okms_hz.team.team.team.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class CopyLinkActivity_ViewBinding implements Unbinder {
  private CopyLinkActivity target;

  @UiThread
  public CopyLinkActivity_ViewBinding(CopyLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopyLinkActivity_ViewBinding(CopyLinkActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_copyLink, "field 'webView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyLinkActivity target = this.target;
    // Because target is nulled below, a second unbind call fails here rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
