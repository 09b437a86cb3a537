/*
 * Finds every view that the activity's @BindView fields name, casts it to the field's type,
 * assigns it, and clears all of them on unbind. The one-argument constructor searches the window's
 * decor view, so it must run after setContentView has set the layout. The quoted field
 * descriptions identify which binding a failed lookup belongs to.
 */
package net.drarorel.okms_hz.team.team.team.meetingnote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class MeetingNoteActivity_ViewBinding implements Unbinder {
  private MeetingNoteActivity target;

  public MeetingNoteActivity_ViewBinding(MeetingNoteActivity target) {
    // The decor view holds the content set by setContentView, so all seven ids are searched inside
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public MeetingNoteActivity_ViewBinding(MeetingNoteActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_meetingNote, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_meetingNote, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ll_selectedBg = Utils.findRequiredViewAsType(source, R.id.ll_select_meetingNoteBg, "field 'll_selectedBg'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search_meetingNote, "field 'll_search'", LinearLayout.class);
    target.errorview_image = Utils.findRequiredViewAsType(source, R.id.errorview_image, "field 'errorview_image'", ImageView.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear_meetingNote, "field 'iv_clear'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_meetingNote_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    MeetingNoteActivity target = this.target;
    // A second unbind throws here, which is why the activity nulls its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are cleared, so this binding no longer
    // holds the activity.
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.ll_selectedBg = null;
    target.ll_search = null;
    target.errorview_image = null;
    target.iv_clear = null;
    target.et_search = null;
  }
}
