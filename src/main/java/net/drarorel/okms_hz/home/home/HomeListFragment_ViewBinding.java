/*
 * Binds four views from a layout to fields of a HomeListFragment in Butter Knife style. unbind
 * clears them so the fragment keeps no views afterward.
 */
package net.drarorel.okms_hz.home.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class HomeListFragment_ViewBinding implements Unbinder {
    private HomeListFragment target;

    public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type, and the quoted text names the
        // field in that error.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.home_fragment_recyclerView, "field 'mRv'", RecyclerView.class);
        target.rl_integralFloating = Utils.findRequiredViewAsType(source, R.id.rl_floating_integral, "field 'rl_integralFloating'", RelativeLayout.class);
        target.iv_cancelFloating = Utils.findRequiredViewAsType(source, R.id.integral_floating_cancle, "field 'iv_cancelFloating'", ImageView.class);
        target.iv_sureFloating = Utils.findRequiredViewAsType(source, R.id.integral_floating_sure, "field 'iv_sureFloating'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeListFragment target = this.target;
        // A second unbind call throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.rl_integralFloating = null;
        target.iv_cancelFloating = null;
        target.iv_sureFloating = null;
    }
}
