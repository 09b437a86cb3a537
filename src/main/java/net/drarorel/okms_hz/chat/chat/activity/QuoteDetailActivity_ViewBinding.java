/*
 * Binds QuoteDetailActivity's quote TextView from its layout and clears it on unbind. The
 * one-argument constructor searches the window's decor view. unbind may run only once.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class QuoteDetailActivity_ViewBinding implements Unbinder {
  private QuoteDetailActivity target;

  public QuoteDetailActivity_ViewBinding(QuoteDetailActivity target) {
    // Uses the whole window's decor view as the root to search, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteDetailActivity_ViewBinding(QuoteDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so layout
    // and field must stay in step.
    target.tv_quetoContent_detail = Utils.findRequiredViewAsType(source, R.id.tv_quetoContent_detail, "field 'tv_quetoContent_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteDetailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_quetoContent_detail = null;
  }
}
