/*
 * Connects ContactOurActivity to its layout. It stores the phone TextView into the activity's
 * field and puts a debounced click listener on the call row, which calls the activity's
 * no-argument onClick. unbind clears the field and the listener and drops the activity reference;
 * it throws if called twice.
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

public class ContactOurActivity_ViewBinding implements Unbinder {
  private ContactOurActivity target;

  private View view7f0800a0;

  @UiThread
  public ContactOurActivity_ViewBinding(ContactOurActivity target) {
    // The window's decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactOurActivity_ViewBinding(final ContactOurActivity target, View source) {
    this.target = target;

    View view;
    target.tv_telePhone = Utils.findRequiredViewAsType(source, R.id.tv_telePhone, "field 'tv_telePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_callTelePhone, "method 'onClick'");
    view7f0800a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactOurActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field after unbind means any later use of tv_telePhone in the activity gets a
    // NullPointerException.
    target.tv_telePhone = null;

    // Detaching the listener removes the row's reference to the anonymous listener, which captures
    // the activity.
    view7f0800a0.setOnClickListener(null);
    view7f0800a0 = null;
  }
}
