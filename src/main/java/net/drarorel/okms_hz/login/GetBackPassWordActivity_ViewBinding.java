/*
 * Connects GetBackPassWordActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each view by id in the source view, casts it to the field's
 * type and assigns it. It wraps five clickable views in debouncing listeners that all forward to
 * onViewClicked. Each clickable view is also kept in its own field so that unbind can detach its
 * listener and drop every reference, and unbind can run only once per instance.
 */
package net.drarorel.okms_hz.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class GetBackPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings that are already released.
   */
  private GetBackPassWordActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other view fields below do
   * the same for the remaining clickable views.
   */
  private View view2131298596;

  private View view2131296494;

  private View view2131297995;

  private View view2131297996;

  private View view2131297221;

  public GetBackPassWordActivity_ViewBinding(GetBackPassWordActivity target) {
    // Binding an activity uses its window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public GetBackPassWordActivity_ViewBinding(final GetBackPassWordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so the layout and the fields must stay in step.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_resetPswPhone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_reset_psw, "field 'et_psw'", EditText.class);
    target.et_pswAgin = Utils.findRequiredViewAsType(source, R.id.et_rset_pwd_agin, "field 'et_pswAgin'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_resetPswCode, "field 'et_code'", EditText.class);
    target.cb_pwVisible = Utils.findRequiredViewAsType(source, R.id.cb_reset_pw_visible, "field 'cb_pwVisible'", CheckBox.class);
    target.cb_pwVisibleAgin = Utils.findRequiredViewAsType(source, R.id.cb_reset_pwAgin_visible, "field 'cb_pwVisibleAgin'", CheckBox.class);
    // tv_sure and bt_getCode are both fields and click targets, so each is found once, cast for
    // its field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_resetPsw_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_resetPsw_sure, "field 'tv_sure'", TextView.class);
    view2131298596 = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_getResetPswCode, "field 'bt_getCode' and method 'onViewClicked'");
    target.bt_getCode = Utils.castView(view, R.id.bt_getResetPswCode, "field 'bt_getCode'", TextView.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two reveal-password containers and the close view have no field; only their listener is
    // set.
    view = Utils.findRequiredView(source, R.id.rl_reset_check, "method 'onViewClicked'");
    view2131297995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reset_check_agin, "method 'onViewClicked'");
    view2131297996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_getBackPsw, "method 'onViewClicked'");
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetBackPassWordActivity target = this.target;
    // A second call fails here instead of touching references that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_psw = null;
    target.et_pswAgin = null;
    target.et_code = null;
    target.cb_pwVisible = null;
    target.cb_pwVisibleAgin = null;
    target.tv_sure = null;
    target.bt_getCode = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // callbacks into the activity.
    view2131298596.setOnClickListener(null);
    view2131298596 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131297995.setOnClickListener(null);
    view2131297995 = null;
    view2131297996.setOnClickListener(null);
    view2131297996 = null;
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
  }
}
