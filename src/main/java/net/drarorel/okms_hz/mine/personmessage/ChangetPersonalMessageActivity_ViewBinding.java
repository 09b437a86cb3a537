/*
 * Binds the seven input views of the personal-details edit screen to its activity's fields, and
 * clears them again on unbind. The one-argument constructor passes the window's decor view as the
 * root to search. unbind may run only once.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChangetPersonalMessageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as already cleared.
   */
  private ChangetPersonalMessageActivity target;

  @UiThread
  public ChangetPersonalMessageActivity_ViewBinding(ChangetPersonalMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangetPersonalMessageActivity_ViewBinding(ChangetPersonalMessageActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing from the layout or the
    // view has another type. et_major is taken as a TextView, not an EditText.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_change_myReallyName, "field 'et_name'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_change_myEmial, "field 'et_email'", EditText.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_change_myTelephone, "field 'et_tel'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_change_myMobinePhone, "field 'et_mobile'", EditText.class);
    target.et_major = Utils.findRequiredViewAsType(source, R.id.et_change_myMajor, "field 'et_major'", TextView.class);
    target.et_school = Utils.findRequiredViewAsType(source, R.id.et_change_mySchool, "field 'et_school'", EditText.class);
    target.et_direction = Utils.findRequiredViewAsType(source, R.id.et_change_myResarch_direction, "field 'et_direction'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangetPersonalMessageActivity target = this.target;
    // A second call throws here, so the owner must drop its Unbinder after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_email = null;
    target.et_tel = null;
    target.et_mobile = null;
    target.et_major = null;
    target.et_school = null;
    target.et_direction = null;
  }
}
