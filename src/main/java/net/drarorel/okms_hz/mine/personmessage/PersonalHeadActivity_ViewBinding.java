/*
 * Attaches the avatar image and the two action labels of the avatar screen to
 * PersonalHeadActivity, and detaches them on unbind. PersonalHeadActivity.onDestroy calls unbind
 * once and then nulls its Unbinder.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class PersonalHeadActivity_ViewBinding implements Unbinder {
  private PersonalHeadActivity target;

  @UiThread
  public PersonalHeadActivity_ViewBinding(PersonalHeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalHeadActivity_ViewBinding(PersonalHeadActivity target, View source) {
    this.target = target;

    // The root searched is the decor view when the binding is built from the activity alone. A
    // missing id or wrong view type raises an error naming the field.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.person_head_img, "field 'headImg'", ImageView.class);
    target.choosePhoto = Utils.findRequiredViewAsType(source, R.id.person_head_choose_photo, "field 'choosePhoto'", TextView.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.person_head_take_photo, "field 'takePhoto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHeadActivity target = this.target;
    // Once target is set to null, every later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.choosePhoto = null;
    target.takePhoto = null;
  }
}
