/*
 * Connects TeamFindAddExpertActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's field, and routes clicks on the avatar, add-direction and
 * confirm views to onViewClicked through debouncing listeners. unbind reverses this by nulling the
 * fields and removing the listeners; a second call throws.
 */
package net.drarorel.okms_hz.team.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import net.drarorel.okms_hz.R;

public class TeamFindAddExpertActivity_ViewBinding implements Unbinder {
  private TeamFindAddExpertActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View avatarView;
  private View addDirectionView;
  private View confirmView;

  public TeamFindAddExpertActivity_ViewBinding(TeamFindAddExpertActivity target) {
    // Uses the window's decor view as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TeamFindAddExpertActivity_ViewBinding(final TeamFindAddExpertActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail when the id is missing or the view has another type; the
    // string names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    // Several taps in quick succession reach onViewClicked only once, because the listener
    // debounces them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flexboxDirection = Utils.findRequiredViewAsType(source, R.id.flexbox_direction_label, "field 'flexboxDirection'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_direction_add, "method 'onViewClicked'");
    addDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TeamFindAddExpertActivity target = this.target;
    // target is cleared by the first unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIntroduce = null;
    target.ivAvatar = null;
    target.flexboxDirection = null;

    // Listeners are removed so the views no longer reference the activity through them.
    avatarView.setOnClickListener(null);
    avatarView = null;
    addDirectionView.setOnClickListener(null);
    addDirectionView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
