/*
 * Connects EditDiscussTitleActivity to its layout. The constructor looks up the edit text and the
 * confirm view in a root view, which defaults to the window decor view. It stores the edit text in
 * the activity and sends confirm clicks, debounced, to onViewOnClick. unbind clears both links and
 * throws on a second call.
 */
package net.drarorel.okms_hz.home.discuss.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class EditDiscussTitleActivity_ViewBinding implements Unbinder {
  private EditDiscussTitleActivity target;

  private View tvConfirm;

  @UiThread
  public EditDiscussTitleActivity_ViewBinding(EditDiscussTitleActivity target) {
    // Uses the whole window as the search root for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDiscussTitleActivity_ViewBinding(final EditDiscussTitleActivity target, View source) {
    this.target = target;

    View view;
    target.et_discuss = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'et_discuss'", EditText.class);
    // A layout missing either id makes construction fail, with the quoted text naming the field or
    // method.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewOnClick'");
    tvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiscussTitleActivity target = this.target;
    // Clearing target first makes any later unbind call hit this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_discuss = null;

    tvConfirm.setOnClickListener(null);
    tvConfirm = null;
  }
}
