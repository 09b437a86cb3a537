/*
 * Connects RegisterActivity's annotated fields to views in its layout and routes clicks on five
 * views to onViewClicked. The constructor looks up each required view by id, casts it to the
 * field's type and fails if the view is missing. Three views are both a field and a click target,
 * while tv_goLogin and iv_close_register are click targets only. Each click view is kept so that
 * unbind can detach its listener. unbind works only once: it clears the target, nulls every field
 * and removes the listeners, and a second call throws.
 */
package net.drarorel.okms_hz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View rlCheckClickView;
  private View tvRegisterSureClickView;
  private View btGetCodeClickView;
  private View tvGoLoginClickView;
  private View ivCloseRegisterClickView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the activity's whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Reused as a scratch variable for each view that also needs a click listener.
    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_registerCode, "field 'et_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'et_pwd'", EditText.class);
    target.cb_pwVisible = Utils.findRequiredViewAsType(source, R.id.check_register_pw_visible, "field 'cb_pwVisible'", CheckBox.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.rl_register_check, "field 'rl_check' and method 'onViewClicked'");
    target.rl_check = Utils.castView(view, R.id.rl_register_check, "field 'rl_check'", RelativeLayout.class);
    rlCheckClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_sure, "field 'tv_register' and method 'onViewClicked'");
    target.tv_register = Utils.castView(view, R.id.tv_register_sure, "field 'tv_register'", TextView.class);
    tvRegisterSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_getRegisterCode, "field 'bt_getCode' and method 'onViewClicked'");
    target.bt_getCode = Utils.castView(view, R.id.bt_getRegisterCode, "field 'bt_getCode'", TextView.class);
    btGetCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree_policy, "field 'cb_agree'", CheckBox.class);
    target.tv_see = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'tv_see'", TextView.class);
    target.tv_esisted = Utils.findRequiredViewAsType(source, R.id.tv_registerPhone_existed, "field 'tv_esisted'", TextView.class);
    // Looked up only to attach a listener; no field holds this view.
    view = Utils.findRequiredView(source, R.id.tv_goLogin, "method 'onViewClicked'");
    tvGoLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_register, "method 'onViewClicked'");
    ivCloseRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.et_pwd = null;
    target.cb_pwVisible = null;
    target.rl_check = null;
    target.tv_register = null;
    target.bt_getCode = null;
    target.cb_agree = null;
    target.tv_see = null;
    target.tv_esisted = null;

    // Removing each listener drops the views' references to the activity held through the
    // anonymous listeners.
    rlCheckClickView.setOnClickListener(null);
    rlCheckClickView = null;
    tvRegisterSureClickView.setOnClickListener(null);
    tvRegisterSureClickView = null;
    btGetCodeClickView.setOnClickListener(null);
    btGetCodeClickView = null;
    tvGoLoginClickView.setOnClickListener(null);
    tvGoLoginClickView = null;
    ivCloseRegisterClickView.setOnClickListener(null);
    ivCloseRegisterClickView = null;
  }
}
