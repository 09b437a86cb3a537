/*
 * Connects PersonalMessageActivity to its layout. Each constructor looks up ten views by id and
 * stores them in the activity's fields. It also attaches click listeners to eleven views, and
 * every listener forwards to target.onViewClick. The clickable views are kept in the view to
 * view10 fields so that unbind can detach them later. unbind is meant to run once after
 * construction: it clears the activity's view fields, removes each listener and drops every stored
 * reference, and a second call throws IllegalStateException.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.kyleduo.switchbutton.SwitchButton;

import net.drarorel.okms_hz.R;

public class PersonalMessageActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it is non-null from construction until unbind, which uses
   * null to mark the bindings as already cleared.
   */
  private PersonalMessageActivity target;
  /**
   * Views carrying click listeners, kept only so unbind can clear them: view holds the phone
   * switch, view1 the login-account row, and view2 to view10 one each of the other clickable rows.
   */
  private View view;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;

  /**
   * Searches the activity's whole window through its decor view, so the layout must already be set
   * (after setContentView) when this runs.
   */
  public PersonalMessageActivity_ViewBinding(PersonalMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the quoted field or method if its id is missing under
   * source, or if a typed lookup finds a view of another class. A layout that drops an id
   * therefore fails here rather than leaving a null field.
   */
  public PersonalMessageActivity_ViewBinding(final PersonalMessageActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view; it shadows the field of the same name, which
    // is why the switch is saved through this.view.
    View view;
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_myPhoto, "field 'iv_photo'",
        ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_myReallyName, "field 'tv_name'",
        TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_loginAccount,
        "field 'tv_account'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_myEmial, "field 'tv_email'",
        TextView.class);
    target.tv_telephone = Utils.findRequiredViewAsType(source, R.id.tv_myTelephone,
        "field 'tv_telephone'", TextView.class);
    target.tv_mobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_myMobinePhone,
        "field 'tv_mobilePhone'", TextView.class);
    target.tv_major = Utils.findRequiredViewAsType(source, R.id.tv_myMajor, "field 'tv_major'",
        TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_mySchool, "field 'tv_school'",
        TextView.class);
    // The switch is both a bound field and a click source, so it is fetched untyped first and then
    // cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.swb_check_phone_allow, "field 'swb_phoneAllow' and method 'onViewClick'");
    target.swb_phoneAllow = Utils.castView(view, R.id.swb_check_phone_allow, "field 'swb_phoneAllow'", SwitchButton.class);
    this.view = view;
    // The debouncing listener ignores a rapid repeat click; all listeners here call the same
    // onViewClick, so that method must tell the rows apart by clickedView, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.directionFlex = Utils.findRequiredViewAsType(source, R.id.info_resarch_direction_flex, "field 'directionFlex'", FlexboxLayout.class);
    // From here on the views are click-only: none is stored on the activity, only in this binding
    // so unbind can reach them.
    view = Utils.findRequiredView(source, R.id.rl_personPhoto, "method 'onViewClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reallyName, "method 'onViewClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loginAccount, "method 'onViewClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_QRCode, "method 'onViewClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email, "method 'onViewClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_telePhone, "method 'onViewClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobinePhone, "method 'onViewClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_major, "method 'onViewClick'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClick'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_researchDirection, "method 'onViewClick'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second call fail at once with
    // IllegalStateException instead of touching the views again.
    PersonalMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo = null;
    target.tv_name = null;
    target.tv_account = null;
    target.tv_email = null;
    target.tv_telephone = null;
    target.tv_mobilePhone = null;
    target.tv_major = null;
    target.tv_school = null;
    target.swb_phoneAllow = null;
    target.directionFlex = null;

    // Each anonymous listener holds the activity, so removing them keeps a view that outlives the
    // activity from keeping it reachable.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
  }
}
