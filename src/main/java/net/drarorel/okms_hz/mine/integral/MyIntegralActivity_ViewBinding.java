/*
 * Wires MyIntegralActivity's annotated fields and its detail-row click to the views in its layout,
 * and undoes that wiring. ButterKnife.bind(activity) resolves to this binding.
 */
package net.drarorel.okms_hz.mine.integral;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

    public class MyIntegralActivity_ViewBinding implements Unbinder {
        private MyIntegralActivity target;

        private View llMyIntegralDetailView;

        public MyIntegralActivity_ViewBinding(MyIntegralActivity target) {
            // Uses the window's decor view as the root, so the lookups search the whole activity
            // layout.
            this(target, target.getWindow().getDecorView());
        }

        public MyIntegralActivity_ViewBinding(final MyIntegralActivity target, View source) {
            this.target = target;


            // A required lookup fails with an exception naming the field if the id is missing or
            // the view has the wrong type.
            target.rv_myIntegral = Utils.findRequiredViewAsType(source, R.id.rv_my_integral, "field 'rv_myIntegral'", RecyclerView.class);
            target.tv_totalIntegral = Utils.findRequiredViewAsType(source, R.id.tv_totalIntegral, "field 'tv_totalIntegral'", TextView.class);
            target.tv_dailyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_daily_addIntegral, "field 'tv_dailyIntegral'", TextView.class);

            llMyIntegralDetailView = Utils.findRequiredView(source, R.id.ll_myIntegral_detail, "method 'onViewOnclick'");
            // Repeated taps in quick succession count as one click.
            llMyIntegralDetailView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewOnclick(p0);
                }
            });

        }

        @Override
        public void unbind() {
            MyIntegralActivity target = this.target;
            // A second unbind throws, because the target is cleared on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.rv_myIntegral  = null;
            target.tv_totalIntegral  = null;
            target.tv_dailyIntegral  = null;

            // Removing the listener lets the view stop holding the activity.
            llMyIntegralDetailView.setOnClickListener(null);
            llMyIntegralDetailView  = null;

        }
    }
