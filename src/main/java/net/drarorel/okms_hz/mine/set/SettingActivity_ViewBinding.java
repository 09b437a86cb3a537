/*
 * The constructor looks up each settings row in the activity's view tree, keeps it in its own
 * field and gives it a debounced listener that passes the tapped view to target.onViewCLick.
 * unbind must run once, after binding: it drops the target and clears every listener and field.
 */
package net.drarorel.okms_hz.mine.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

/**
 * Written by hand in the form ButterKnife generates (no annotation processor runs): wires the seven
 * rows of the settings screen to onViewCLick; unbind detaches them.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each row is kept in a field only so that unbind can remove its listener later.
   */
  private View viewCancelAccount;

  private View viewAboutProduct;

  private View viewProductLog;

  private View viewCheckUpdate;

  private View viewClearCache;

  private View viewHelp;

  private View viewExitLogin;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity's layout are found;
    // setContentView must already have run, or none of the rows exist yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the method in its message, so a
    // layout without one of these rows fails at bind time instead of on the first tap.
    view = Utils.findRequiredView(source, R.id.cancel_account, "method 'onViewCLick'");
    viewCancelAccount = view;
    // The debouncing listener ignores clicks that arrive before its re-enable step has been posted
    // back to the main thread, so a fast double tap runs onViewCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_product, "method 'onViewCLick'");
    viewAboutProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_product_log, "method 'onViewCLick'");
    viewProductLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onViewCLick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewCLick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewCLick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exitLogin, "method 'onViewCLick'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the flag that bindings are live, so a second unbind fails here before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures the activity, so clearing it stops a view that outlives the
    // activity from keeping it reachable.
    viewCancelAccount.setOnClickListener(null);
    viewCancelAccount = null;
    viewAboutProduct.setOnClickListener(null);
    viewAboutProduct = null;
    viewProductLog.setOnClickListener(null);
    viewProductLog = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
  }
}
