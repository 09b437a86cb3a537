/*
 * Supplies the tabs of an indicator widget as centered TextViews built from a list of labels, plus
 * a small drawable used as the bottom track. highLightIndicator and restoreIndicator switch a tab
 * between the base class's "change" and "origin" color and size, in bold or normal weight.
 * Highlighting also forwards the position to an optional OnItemChooseListener.
 */
package net.drarorel.okms_hz.home.discuss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.indicator.BaseIndicatorAdapter;

public class DiscussIndicatorAdapter extends BaseIndicatorAdapter {

    private Context mContext;
    private List<String> mList;
    OnItemChooseListener onItemChooseListener;

    public DiscussIndicatorAdapter(List<String> mList, Context mContext){
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position,ViewGroup parent) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
        textView.setTextColor(getOriginTextColor());
        textView.setGravity(Gravity.CENTER);
        textView.setText(mList.get(position));
        return textView;
    }

    @Override
    public void highLightIndicator(View view,int position) {
        if(view instanceof  TextView) {
            TextView textView = (TextView)view;
            textView.setTextColor(getChangeTextColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getChangeTextSize());
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // With no listener set, highlighting only restyles the tab.
        if(onItemChooseListener!=null){
            onItemChooseListener.onItemChoose(position);
        }
    }

    @Override
    public void restoreIndicator(View view,int position) {
        if(view instanceof TextView) {
            TextView textView = (TextView)view;
            textView.setTextColor(getOriginTextColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public View getBottomTrackView() {
        View view = new View(mContext);
        view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_bottome_indicator));
        // LinearLayout.LayoutParams takes pixels, so the track is 88 by 8 raw pixels regardless of
        // screen density.
        view.setLayoutParams(new LinearLayout.LayoutParams(88,8));
        return view;
    }

    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
    }

    public interface OnItemChooseListener{
        void onItemChoose(int position);
    }
}
