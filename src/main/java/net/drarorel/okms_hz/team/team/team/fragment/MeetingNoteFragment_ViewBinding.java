/*
 * Binds MeetingNoteFragment's view fields to views found in a given root and sends clicks on the
 * filter bar and the recycle-bin row to the fragment's onClick. The constructor does every lookup
 * at once, so each id must exist in the layout with the expected type or the Utils lookups fail.
 * unbind reverses this: it nulls the fragment's fields and detaches both click listeners.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class MeetingNoteFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null target is how a second unbind is detected.
   */
  private MeetingNoteFragment target;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View llSelectedView;
  private View llRecycleBinView;

  public MeetingNoteFragment_ViewBinding(final MeetingNoteFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_meetingNote, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_meetingNote, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_selected_meetingNote, "field 'll_selected' and method 'onClick'");
    target.ll_selected = Utils.castView(view, R.id.ll_selected_meetingNote, "field 'll_selected'", LinearLayout.class);
    llSelectedView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_selectText = Utils.findRequiredViewAsType(source, R.id.tv_selectText_meetingNote, "field 'tv_selectText'", TextView.class);
    target.ll_selectedBg = Utils.findRequiredViewAsType(source, R.id.ll_select_meetingNoteBg, "field 'll_selectedBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recycleBin_meetingNote, "field 'll_recycleBin' and method 'onClick'");
    target.ll_recycleBin = Utils.castView(view, R.id.ll_recycleBin_meetingNote, "field 'll_recycleBin'", LinearLayout.class);
    llRecycleBinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_selectText_meetingNote, "field 'iv_select'", ImageView.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear_meetingNote, "field 'iv_clear'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_meetingNote_search, "field 'et_search'", EditText.class);
    target.errorview_image = Utils.findRequiredViewAsType(source, R.id.errorview_image, "field 'errorview_image'", ImageView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search_meetingNote, "field 'll_search'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeetingNoteFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.ll_selected = null;
    target.tv_selectText = null;
    target.ll_selectedBg = null;
    target.ll_recycleBin = null;
    target.iv_select = null;
    target.iv_clear = null;
    target.et_search = null;
    target.errorview_image = null;
    target.ll_search = null;

    // Until this point the two views still hold listeners that reference the fragment.
    llSelectedView.setOnClickListener(null);
    llSelectedView = null;
    llRecycleBinView.setOnClickListener(null);
    llRecycleBinView = null;
  }
}
