/*
 * Binds a PersonalMainPageActivity's view fields to the views in its layout, and sends taps on
 * five views to the activity's onClick, following ButterKnife's Unbinder contract. The constructor
 * looks up each view by resource id under a root view, casts it to the field's type and stores it
 * on the activity. The five click targets are also kept in private fields so that unbind can
 * detach their listeners later. unbind nulls every bound field on the activity, removes the
 * listeners and clears the target, so a second call throws IllegalStateException.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.ColumnarChatView;
import net.drarorel.okms_hz.utils.widgets.StatisticalChart;
import net.drarorel.okms_hz.utils.widgets.StatisticalPointChart;

public class PersonalMainPageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private PersonalMainPageActivity target;

  /**
   * The clickable views are held here as plain Views only so unbind can remove their click
   * listeners; they are written once in the constructor and nulled once in unbind.
   */
  private View viewDirectionAddImg;

  private View viewAchievementsAddImg;

  private View viewShareImg;

  private View viewAttentionLl;

  /**
   * Unlike the other four, the fans layout has no matching field on the activity, so this
   * reference is the only place the binding keeps it.
   */
  private View viewFansLl;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view or the required lookups find nothing and throw.
   */
  public PersonalMainPageActivity_ViewBinding(PersonalMainPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns all fields in one pass; if any required view is missing, the library call throws and
   * binding stops partway, leaving the later fields unset.
   */
  public PersonalMainPageActivity_ViewBinding(final PersonalMainPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not the
    // requested class; the quoted field name appears in that error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.headPhoto = Utils.findRequiredViewAsType(source, R.id.fab, "field 'headPhoto'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.personal_page_title_ly, "field 'toolbarLayout'", RelativeLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.personal_page_back, "field 'backImg'", ImageView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.personNameTv = Utils.findRequiredViewAsType(source, R.id.personal_page_person_nameTv, "field 'personNameTv'", TextView.class);
    target.personMajorTv = Utils.findRequiredViewAsType(source, R.id.personal_page_person_majorTv, "field 'personMajorTv'", TextView.class);
    target.attentionNumberTv = Utils.findRequiredViewAsType(source, R.id.personal_attention_number_tv, "field 'attentionNumberTv'", TextView.class);
    target.fansNumberTv = Utils.findRequiredViewAsType(source, R.id.personal_fans_number_tv, "field 'fansNumberTv'", TextView.class);
    target.attentionTeamNumberTv = Utils.findRequiredViewAsType(source, R.id.personal_attention_team_number_tv, "field 'attentionTeamNumberTv'", TextView.class);
    target.directionTv = Utils.findRequiredViewAsType(source, R.id.personal_direction_tv, "field 'directionTv'", TextView.class);
    target.directionFlex = Utils.findRequiredViewAsType(source, R.id.personal_direction_flexlayout, "field 'directionFlex'", FlexboxLayout.class);
    // Views that also get a click handler are found and cast in two steps, so the same View object
    // can go into the activity's field and into the private field used by unbind.
    view = Utils.findRequiredView(source, R.id.iv_personal_page_researchDirection, "field 'directionAddImg' and method 'onClick'");
    target.directionAddImg = Utils.castView(view, R.id.iv_personal_page_researchDirection, "field 'directionAddImg'", ImageView.class);
    viewDirectionAddImg = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has
    // finished dispatching, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same target.onClick, so that method must tell the sources
        // apart by the clicked view's id.
        target.onClick(p0);
      }
    });
    target.briefTv = Utils.findRequiredViewAsType(source, R.id.personal_page_brief_tv, "field 'briefTv'", TextView.class);
    target.goEditBriefImg = Utils.findRequiredViewAsType(source, R.id.personal_bried_goedit_img, "field 'goEditBriefImg'", ImageView.class);
    target.briefExpendImg = Utils.findRequiredViewAsType(source, R.id.personal_brief_expend, "field 'briefExpendImg'", ImageView.class);
    target.experienceAddImg = Utils.findRequiredViewAsType(source, R.id.personal_experience_add_img, "field 'experienceAddImg'", ImageView.class);
    target.experienceRecycler = Utils.findRequiredViewAsType(source, R.id.personal_experience_recycler, "field 'experienceRecycler'", RecyclerView.class);
    target.experienceRl = Utils.findRequiredViewAsType(source, R.id.personal_page_experience_rl, "field 'experienceRl'", RelativeLayout.class);
    target.ecperienceRemindTv = Utils.findRequiredViewAsType(source, R.id.personal_experience_remind_tv, "field 'ecperienceRemindTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_academic_achievements_add_img, "field 'achievementsAddImg' and method 'onClick'");
    target.achievementsAddImg = Utils.castView(view, R.id.personal_academic_achievements_add_img, "field 'achievementsAddImg'", ImageView.class);
    viewAchievementsAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.achievementsRecycler = Utils.findRequiredViewAsType(source, R.id.personal_academic_achievements_recycler, "field 'achievementsRecycler'", RecyclerView.class);
    target.academicRemindTv = Utils.findRequiredViewAsType(source, R.id.personal_academic_remind_tv, "field 'academicRemindTv'", TextView.class);
    target.academicRl = Utils.findRequiredViewAsType(source, R.id.personal_page_academic_rl, "field 'academicRl'", RelativeLayout.class);
    target.moreAchievementsLy = Utils.findRequiredViewAsType(source, R.id.personal_academic_achievements_more_ly, "field 'moreAchievementsLy'", LinearLayout.class);
    target.effectRecycler = Utils.findRequiredViewAsType(source, R.id.personal_academic_effect_recycler, "field 'effectRecycler'", RecyclerView.class);
    target.articleGroup = Utils.findRequiredViewAsType(source, R.id.personal_article_group, "field 'articleGroup'", RadioGroup.class);
    target.totalRadioBtn = Utils.findRequiredViewAsType(source, R.id.personal_article_total, "field 'totalRadioBtn'", RadioButton.class);
    target.outRadioBtn = Utils.findRequiredViewAsType(source, R.id.personal_article_out, "field 'outRadioBtn'", RadioButton.class);
    target.lineChat = Utils.findRequiredViewAsType(source, R.id.personal_page_line_statistical, "field 'lineChat'", StatisticalChart.class);
    target.lineChatNoDate = Utils.findRequiredViewAsType(source, R.id.personal_page_line_statistical_no_date, "field 'lineChatNoDate'", TextView.class);
    target.pointChat = Utils.findRequiredViewAsType(source, R.id.personal_page_point_statistical, "field 'pointChat'", StatisticalPointChart.class);
    target.pointChatNoDate = Utils.findRequiredViewAsType(source, R.id.personal_page_point_statistical_no_date, "field 'pointChatNoDate'", TextView.class);
    target.columnarChatView = Utils.findRequiredViewAsType(source, R.id.personal_page_columnar, "field 'columnarChatView'", ColumnarChatView.class);
    target.columnarChatNoDate = Utils.findRequiredViewAsType(source, R.id.personal_page_columnar_no_date, "field 'columnarChatNoDate'", TextView.class);
    target.chatRl = Utils.findRequiredViewAsType(source, R.id.personal_page_talk_rl, "field 'chatRl'", RelativeLayout.class);
    target.friendRl = Utils.findRequiredViewAsType(source, R.id.personal_page_friend_rl, "field 'friendRl'", RelativeLayout.class);
    target.friendImg = Utils.findRequiredViewAsType(source, R.id.personal_page_friend_img, "field 'friendImg'", ImageView.class);
    target.friendTv = Utils.findRequiredViewAsType(source, R.id.personal_page_friend_tv, "field 'friendTv'", TextView.class);
    target.foucsRl = Utils.findRequiredViewAsType(source, R.id.personal_page_focus_rl, "field 'foucsRl'", RelativeLayout.class);
    target.foucsImg = Utils.findRequiredViewAsType(source, R.id.personal_page_focus_img, "field 'foucsImg'", ImageView.class);
    target.foucsTv = Utils.findRequiredViewAsType(source, R.id.personal_page_focus_tv, "field 'foucsTv'", TextView.class);
    target.columnarRl = Utils.findRequiredViewAsType(source, R.id.personal_page_columnar_rl, "field 'columnarRl'", RelativeLayout.class);
    target.majorLl = Utils.findRequiredViewAsType(source, R.id.personal_page_main_major_ly, "field 'majorLl'", LinearLayout.class);
    target.unitLl = Utils.findRequiredViewAsType(source, R.id.personal_page_main_unit_ly, "field 'unitLl'", LinearLayout.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.personal_page_person_unitTv, "field 'unitTv'", TextView.class);
    target.notMineBottomLl = Utils.findRequiredViewAsType(source, R.id.personal_page_not_mine_bottom_ll, "field 'notMineBottomLl'", LinearLayout.class);
    target.mineBottomLl = Utils.findRequiredViewAsType(source, R.id.personal_page_mine_bottom_ll, "field 'mineBottomLl'", LinearLayout.class);
    target.commitTv = Utils.findRequiredViewAsType(source, R.id.personal_page_commitTv, "field 'commitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_personPageShare, "field 'mShareImg' and method 'onClick'");
    target.mShareImg = Utils.castView(view, R.id.iv_personPageShare, "field 'mShareImg'", ImageView.class);
    viewShareImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_attention_ll, "field 'attentionLl' and method 'onClick'");
    target.attentionLl = Utils.castView(view, R.id.personal_attention_ll, "field 'attentionLl'", LinearLayout.class);
    viewAttentionLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here; the activity never receives this view as a field.
    view = Utils.findRequiredView(source, R.id.personal_fans_ll, "method 'onClick'");
    viewFansLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local first so the field can be cleared before the views are
    // released.
    PersonalMainPageActivity target = this.target;
    // A second unbind, or an unbind after a failed clear, ends here because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer holds any bound view
    // after unbind.
    target.appBarLayout = null;
    target.headPhoto = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.backImg = null;
    target.collapsingToolbarLayout = null;
    target.personNameTv = null;
    target.personMajorTv = null;
    target.attentionNumberTv = null;
    target.fansNumberTv = null;
    target.attentionTeamNumberTv = null;
    target.directionTv = null;
    target.directionFlex = null;
    target.directionAddImg = null;
    target.briefTv = null;
    target.goEditBriefImg = null;
    target.briefExpendImg = null;
    target.experienceAddImg = null;
    target.experienceRecycler = null;
    target.experienceRl = null;
    target.ecperienceRemindTv = null;
    target.achievementsAddImg = null;
    target.achievementsRecycler = null;
    target.academicRemindTv = null;
    target.academicRl = null;
    target.moreAchievementsLy = null;
    target.effectRecycler = null;
    target.articleGroup = null;
    target.totalRadioBtn = null;
    target.outRadioBtn = null;
    target.lineChat = null;
    target.lineChatNoDate = null;
    target.pointChat = null;
    target.pointChatNoDate = null;
    target.columnarChatView = null;
    target.columnarChatNoDate = null;
    target.chatRl = null;
    target.friendRl = null;
    target.friendImg = null;
    target.friendTv = null;
    target.foucsRl = null;
    target.foucsImg = null;
    target.foucsTv = null;
    target.columnarRl = null;
    target.majorLl = null;
    target.unitLl = null;
    target.unitTv = null;
    target.notMineBottomLl = null;
    target.mineBottomLl = null;
    target.commitTv = null;
    target.mShareImg = null;
    // The fans layout is missing from this list because the activity has no field for it; its
    // listener is removed below.
    target.attentionLl = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity through its captured target.
    viewDirectionAddImg.setOnClickListener(null);
    viewDirectionAddImg = null;
    viewAchievementsAddImg.setOnClickListener(null);
    viewAchievementsAddImg = null;
    viewShareImg.setOnClickListener(null);
    viewShareImg = null;
    viewAttentionLl.setOnClickListener(null);
    viewAttentionLl = null;
    viewFansLl.setOnClickListener(null);
    viewFansLl = null;
  }
}
