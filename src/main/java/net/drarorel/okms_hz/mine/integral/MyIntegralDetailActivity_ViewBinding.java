/*
 * Assigns the activity's tabLayout and viewPager from a root view by their resource ids, and
 * clears both fields again on unbind. The one-argument constructor uses the window's decor view as
 * that root. findRequiredViewAsType throws when a view is missing or has a different type, so the
 * layout must contain both ids.
 */
package net.drarorel.okms_hz.mine.integral;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

public class MyIntegralDetailActivity_ViewBinding implements Unbinder {
    private MyIntegralDetailActivity target;

    public MyIntegralDetailActivity_ViewBinding(MyIntegralDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyIntegralDetailActivity_ViewBinding(MyIntegralDetailActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_integral, "field 'tabLayout'", TrackIndicatorView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_integral, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyIntegralDetailActivity target = this.target;
        // unbind can run only once per binding; a second call throws because target has already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
