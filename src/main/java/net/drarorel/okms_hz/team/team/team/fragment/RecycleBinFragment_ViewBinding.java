/*
 * Binds the views of a RecycleBinFragment layout into the fragment's fields and attaches click
 * handlers to two of those views that forward to the fragment's onClick. The constructor does all
 * lookups in one pass, and any required view that is missing or of the wrong type makes the lookup
 * fail at that point. unbind reverses the binding and is allowed once per instance.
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

public class RecycleBinFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private RecycleBinFragment target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View selectedView;

  private View recycleBinView;

  public RecycleBinFragment_ViewBinding(final RecycleBinFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_meetingNote, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_meetingNote, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The description names both the field and the click method, so a failed lookup reports both
    // uses of this view.
    view = Utils.findRequiredView(source, R.id.ll_selected_meetingNote, "field 'll_selected' and method 'onClick'");
    target.ll_selected = Utils.castView(view, R.id.ll_selected_meetingNote, "field 'll_selected'", LinearLayout.class);
    selectedView = view;
    // The debouncing listener collapses rapid repeated taps into a single doClick, so onClick is
    // not fired several times for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_selectText = Utils.findRequiredViewAsType(source, R.id.tv_selectText_meetingNote, "field 'tv_selectText'", TextView.class);
    target.ll_selectedBg = Utils.findRequiredViewAsType(source, R.id.ll_select_meetingNoteBg, "field 'll_selectedBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recycleBin_meetingNote, "field 'll_recycleBin' and method 'onClick'");
    target.ll_recycleBin = Utils.castView(view, R.id.ll_recycleBin_meetingNote, "field 'll_recycleBin'", LinearLayout.class);
    recycleBinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    RecycleBinFragment target = this.target;
    // A second unbind on the same instance throws instead of silently doing nothing.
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

    // Detaching the listeners matters because each anonymous listener captures the fragment, and
    // the views would otherwise keep it reachable.
    selectedView.setOnClickListener(null);
    selectedView = null;
    recycleBinView.setOnClickListener(null);
    recycleBinView = null;
  }
}
