/*
 * Connects LoginActivity's annotated fields and click handler to the inflated views. The
 * constructor finds each required view by id and stores it in the activity's field. For the eight
 * clickable views it installs a DebouncingOnClickListener that forwards to onViewClicked, which
 * drops rapid repeated taps, and keeps a reference to each so unbind can remove the listeners.
 * unbind clears all fields and listeners and may run only once.
 */
package net.drarorel.okms_hz.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private LoginActivity target;

  private View rlLoginCheckView;

  private View tvLoginView;

  private View tvRegisteView;

  private View tvGetBackPassWordView;

  private View ivLoginQqView;

  private View ivLoginWechatView;

  private View ivLoginWeiboView;

  private View ivLoginNeteaseView;

  /**
   * Uses the window's decor view as the root to search, so any view inflated in the activity's
   * content can be found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_loginName, "field 'et_name'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_loginPwd, "field 'et_pwd'", EditText.class);
    target.cb_pwVisible = Utils.findRequiredViewAsType(source, R.id.cb_login_pw_visible, "field 'cb_pwVisible'", CheckBox.class);
    // This view serves as both a field and a click target, so it is found once, cast for the field
    // and kept in rlLoginCheckView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_login_check, "field 'rl_check' and method 'onViewClicked'");
    target.rl_check = Utils.castView(view, R.id.rl_login_check, "field 'rl_check'", RelativeLayout.class);
    rlLoginCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree_policy, "field 'cb_agree'", CheckBox.class);
    target.tv_see = Utils.findRequiredViewAsType(source, R.id.tv_see_use, "field 'tv_see'", TextView.class);
    // These clickable views have no field on the activity; they are kept only here so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.tv_registe, "method 'onViewClicked'");
    tvRegisteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getBackPassWord, "method 'onViewClicked'");
    tvGetBackPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "method 'onViewClicked'");
    ivLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "method 'onViewClicked'");
    ivLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weibo, "method 'onViewClicked'");
    ivLoginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_netease, "method 'onViewClicked'");
    ivLoginNeteaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be garbage collected once the activity
    // lets go of them.
    target.et_name = null;
    target.et_pwd = null;
    target.cb_pwVisible = null;
    target.rl_check = null;
    target.tv_login = null;
    target.cb_agree = null;
    target.tv_see = null;

    // Removing each listener breaks the link from the view back to the activity.
    rlLoginCheckView.setOnClickListener(null);
    rlLoginCheckView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisteView.setOnClickListener(null);
    tvRegisteView = null;
    tvGetBackPassWordView.setOnClickListener(null);
    tvGetBackPassWordView = null;
    ivLoginQqView.setOnClickListener(null);
    ivLoginQqView = null;
    ivLoginWechatView.setOnClickListener(null);
    ivLoginWechatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    ivLoginNeteaseView.setOnClickListener(null);
    ivLoginNeteaseView = null;
  }
}
