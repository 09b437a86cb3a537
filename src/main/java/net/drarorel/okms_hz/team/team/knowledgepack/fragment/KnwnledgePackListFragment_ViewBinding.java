/*
 * Connects KnwnledgePackListFragment's five view fields to the views in its layout and releases
 * them again. The constructor finds each view by id in source with ButterKnife's required lookup,
 * which throws if a view is absent or of another type, so the layout must hold all five ids.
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

public class KnwnledgePackListFragment_ViewBinding implements Unbinder {
  private KnwnledgePackListFragment target;

  public KnwnledgePackListFragment_ViewBinding(KnwnledgePackListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kownledgePack_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_kownledgePack_list, "field 'mSartRefreshLayout'", SmartRefreshLayout.class);
    target.et_kownledge = Utils.findRequiredViewAsType(source, R.id.et_kownledgePack_list, "field 'et_kownledge'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_kownledgePack_list, "field 'iv_clear'", ImageView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_kownledgeTips, "field 'll_tips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KnwnledgePackListFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSartRefreshLayout = null;
    target.et_kownledge = null;
    target.iv_clear = null;
    target.ll_tips = null;
  }
}
