/*
 * Binds the five views of KnwnledgeCountryListFragment by id from the inflated layout into its
 * fields, and nulls them again on unbind.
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

public class KnwnledgeCountryListFragment_ViewBinding implements Unbinder {
  private KnwnledgeCountryListFragment target;

  public KnwnledgeCountryListFragment_ViewBinding(KnwnledgeCountryListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type,
    // naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kownledgePack_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smr_kownledgePack_list, "field 'mSartRefreshLayout'", SmartRefreshLayout.class);
    target.et_kownledge = Utils.findRequiredViewAsType(source, R.id.et_kownledgePack_list, "field 'et_kownledge'", EditText.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_kownledgePack_list, "field 'iv_clear'", ImageView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_kownledgeTips, "field 'll_tips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KnwnledgeCountryListFragment target = this.target;
    // Unbinding works once only; a second call throws, which is why the fragment sets mUnbinder to
    // null after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSartRefreshLayout = null;
    target.et_kownledge = null;
    target.iv_clear = null;
    target.ll_tips = null;
  }
}
