/*
 * Finds the five views of LearnedFragment's layout under the given root and assigns them to its
 * fields. It throws if any id is missing or has the wrong type. unbind clears those fields once,
 * and a second call throws. That is why LearnedFragment sets its unbinder to null after calling
 * it.
 */
package net.drarorel.okms_hz.find.learned;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class LearnedFragment_ViewBinding implements Unbinder {
  private LearnedFragment target;

  public LearnedFragment_ViewBinding(LearnedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_learned_find, "field 'mRecyclerView'", RecyclerView.class);
    target.errorview_image = Utils.findRequiredViewAsType(source, R.id.errorview_image, "field 'errorview_image'", ImageView.class);
    target.smr_find_document = Utils.findRequiredViewAsType(source, R.id.smr_find_learned, "field 'smr_find_document'", SmartRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_find_search_learned, "field 'et_search'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'iv_clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    LearnedFragment target = this.target;
    // Clearing target before the fields makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.errorview_image = null;
    target.smr_find_document = null;
    target.et_search = null;
    target.iv_clear = null;
  }
}
