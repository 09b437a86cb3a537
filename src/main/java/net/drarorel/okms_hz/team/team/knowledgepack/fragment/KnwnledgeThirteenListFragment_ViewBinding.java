/*
 * Connects the five views of KnwnledgeThirteenListFragment. Construction finds each view by id in
 * the inflated layout and assigns it to the matching package-visible field, and unbind nulls those
 * fields again.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.drarorel.okms_hz.R;

public class KnwnledgeThirteenListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while the views are bound.
   */
  private KnwnledgeThirteenListFragment target;

  public KnwnledgeThirteenListFragment_ViewBinding(KnwnledgeThirteenListFragment target,
      View source) {
    this.target = target;

    // A lookup throws with the field name in its message if the id is absent or the view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kownledgePack_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_kownledgePack_list, "field 'mSartRefreshLayout'", SmartRefreshLayout.class);
    target.et_kownledge = Utils.findRequiredViewAsType(source, R.id.et_kownledgePack_list, "field 'et_kownledge'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_kownledgePack_list, "field 'iv_clear'", ImageView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_kownledgeTips, "field 'll_tips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KnwnledgeThirteenListFragment target = this.target;
    // A repeated unbind throws here, which is why the fragment nulls mUnbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSartRefreshLayout = null;
    target.et_kownledge = null;
    target.iv_clear = null;
    target.ll_tips = null;
  }
}
