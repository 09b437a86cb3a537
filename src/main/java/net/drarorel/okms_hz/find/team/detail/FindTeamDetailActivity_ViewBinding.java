/*
 * Butter Knife view binding for the team detail screen. The constructor finds each view by id
 * under a source view and stores it in the activity's fields. unbind() later sets every one of
 * those fields back to null. With the one-argument constructor, the activity window's decor view
 * is the source, so the layout must already be set when binding happens. Each lookup is
 * "required": if an id is missing from the layout, binding fails at once and the description
 * string names the field.
 */
package net.drarorel.okms_hz.find.team.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhpan.bannerview.BannerViewPager;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.team.detail.view.NotificationView;

/**
 * Holds the activity only between construction and unbind(); a null target marks the binding as
 * spent.
 */
public class FindTeamDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind(), so a second unbind() is detected.
   */
  private FindTeamDetailActivity target;

  /**
   * Uses the whole window hierarchy as the search root, so any view in the activity's content can
   * be found.
   */
  public FindTeamDetailActivity_ViewBinding(FindTeamDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source must contain every id listed below, and each view must match the cast type where a
   * class is given. Fields that take a plain View (containers and click areas) are only checked
   * for presence, not type.
   */
  public FindTeamDetailActivity_ViewBinding(FindTeamDetailActivity target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
    target.tvIntroductionSimple = Utils.findRequiredViewAsType(source, R.id.tv_introduction_simple, "field 'tvIntroductionSimple'", TextView.class);
    target.tvIntroductionAll = Utils.findRequiredViewAsType(source, R.id.tv_introduction_all, "field 'tvIntroductionAll'", TextView.class);
    // Introduction expand and collapse areas, direction, notification, result and comment "more"
    // rows, follow buttons and empty-comment panels are bound as plain Views. The activity can
    // only toggle their visibility or take clicks on them without casting.
    target.llShowallIntroduction = Utils.findRequiredView(source, R.id.ll_showall_introduction, "field 'llShowallIntroduction'");
    target.llHideallIntroduction = Utils.findRequiredView(source, R.id.ll_hideall_introduction, "field 'llHideallIntroduction'");
    target.rlDirection = Utils.findRequiredView(source, R.id.rl_direction, "field 'rlDirection'");
    target.rvDirection = Utils.findRequiredViewAsType(source, R.id.rv_direction, "field 'rvDirection'", RecyclerView.class);
    target.notificationView = Utils.findRequiredViewAsType(source, R.id.direction_notification_view, "field 'notificationView'", NotificationView.class);
    target.notificationMore = Utils.findRequiredView(source, R.id.ll_direction_more, "field 'notificationMore'");
    target.rvExpertTeam = Utils.findRequiredViewAsType(source, R.id.rv_expert_team, "field 'rvExpertTeam'", RecyclerView.class);
    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerViewPager'", BannerViewPager.class);
    target.llResultMore = Utils.findRequiredView(source, R.id.ll_result_more, "field 'llResultMore'");
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.llCommentMore = Utils.findRequiredView(source, R.id.ll_comment_more, "field 'llCommentMore'");
    target.leaveMsg = Utils.findRequiredView(source, R.id.tv_leave_msg, "field 'leaveMsg'");
    target.tvDirectionMore = Utils.findRequiredViewAsType(source, R.id.tv_direction_more, "field 'tvDirectionMore'", TextView.class);
    target.ivDirectionMore = Utils.findRequiredViewAsType(source, R.id.iv_direction_more, "field 'ivDirectionMore'", ImageView.class);
    target.ivHeadbg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadbg'", ImageView.class);
    target.followView = Utils.findRequiredView(source, R.id.follow_view, "field 'followView'");
    target.unfollowView = Utils.findRequiredView(source, R.id.unfollow_view, "field 'unfollowView'");
    target.noCommentView = Utils.findRequiredView(source, R.id.fl_nocomment, "field 'noCommentView'");
    target.rlCommentView = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlCommentView'");
    target.rvFans = Utils.findRequiredViewAsType(source, R.id.rv_fans, "field 'rvFans'", RecyclerView.class);
    target.showMoreFansView = Utils.findRequiredView(source, R.id.ll_show_more_fans, "field 'showMoreFansView'");
  }

  /**
   * Must be called at most once; the owning activity calls it when its views go away.
   */
  @Override
  public void unbind() {
    FindTeamDetailActivity target = this.target;
    // A repeated unbind() fails fast here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // activity alive.
    this.target = null;

    // Clears the same fields the constructor set, so the activity holds no view references after
    // unbind.
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvWebsite = null;
    target.tvPhone = null;
    target.tvMail = null;
    target.tvIntroductionSimple = null;
    target.tvIntroductionAll = null;
    target.llShowallIntroduction = null;
    target.llHideallIntroduction = null;
    target.rlDirection = null;
    target.rvDirection = null;
    target.notificationView = null;
    target.notificationMore = null;
    target.rvExpertTeam = null;
    target.mBannerViewPager = null;
    target.llResultMore = null;
    target.rvResult = null;
    target.rvComment = null;
    target.llCommentMore = null;
    target.leaveMsg = null;
    target.tvDirectionMore = null;
    target.ivDirectionMore = null;
    target.ivHeadbg = null;
    target.followView = null;
    target.unfollowView = null;
    target.noCommentView = null;
    target.rlCommentView = null;
    target.rvFans = null;
    target.showMoreFansView = null;
  }
}
