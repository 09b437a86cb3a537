/*
 * A dialog fragment that shows two tabbed pages, an outline and a discussion list, in a ViewPager
 * with a tracking indicator. onAttach stores the context that initViewPager and onStart use later.
 * onCreateView inflates the layout, builds the pages and wires the close button. onStart then pins
 * the window to the bottom at full width and 90% of the screen height.
 */
package net.drarorel.okms_hz.home.discuss;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussIndicatorAdapter;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussViewPagerAdapter;
import net.drarorel.okms_hz.home.discuss.fragment.DiscussFragment;
import net.drarorel.okms_hz.home.discuss.fragment.OutLineFragment;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

public class DiscussAndOutLineDialog extends DialogFragment {

    /**
     * Set in onAttach. It is read only in initViewPager and onStart, both of which run after
     * attach.
     */
    Context mContext;

    /**
     * fragmentList and titles line up by index: 0 is the outline with "大纲" and 1 is the discussion
     * with "意见". Both the pager adapter and the indicator depend on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private TrackIndicatorView mIndicatorView;
    private DiscussViewPagerAdapter fragmentPageAdapter;




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetEdit);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before any content is inflated into the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.layout_dialog_discuss_outline, container);
        View iv_close_dialog = view.findViewById(R.id.iv_close_discuss_dialog);
        mIndicatorView = (TrackIndicatorView) view.findViewById(R.id.tiv_discuss_outline);
        viewPager = (ViewPager) view.findViewById(R.id.vp_discuss_outline);
        initViewPager();
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussAndOutLineDialog.this.dismiss();
            }
        });
        return view;
    }


    private void initViewPager() {

        Fragment outLineFragment = new OutLineFragment();
        Fragment discussFragment = new DiscussFragment();

        fragmentList.add(outLineFragment);
        fragmentList.add(discussFragment);

        titles.add("大纲");
        titles.add("意见");

        // The child fragment manager makes the two pages belong to this dialog rather than to the
        // activity.
        fragmentPageAdapter = new DiscussViewPagerAdapter(getChildFragmentManager(), fragmentList, titles);

        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is destroyed when swiping between them.
        viewPager.setOffscreenPageLimit(2);
        DiscussIndicatorAdapter mAdapter = new DiscussIndicatorAdapter(titles, mContext);
        mIndicatorView.setAdapter(viewPager, mAdapter);
        mIndicatorView.setBottomTrackWidth(88);    //指示器底部长度
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a 2000-pixel-high display gives a dialog 1800 pixels high, anchored at the
        // bottom.
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.9);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);


    }


}
