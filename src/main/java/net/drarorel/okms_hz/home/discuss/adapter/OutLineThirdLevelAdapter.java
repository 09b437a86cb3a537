/*
 * Lists one outline title per row as a plain TextView that is built in code and indented further
 * than the rows above it.
 */
package net.drarorel.okms_hz.home.discuss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.home.discuss.model.OutLineDiscussModel;

/**
 * Third level of the outline: one title a row, indented below the second level.
 */
public class OutLineThirdLevelAdapter extends BaseAdapter {

    private Context mContext;
    private List<OutLineDiscussModel.ChildrenBean> list;

    public OutLineThirdLevelAdapter(Context mContext, List<OutLineDiscussModel.ChildrenBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id; the rows have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Sizes are in dp, scaled by density: at a density of 2 the left padding is 100 px, right
        // 30 px, top and bottom 16 px. The wide left side makes the indent.
        textView.setPadding((int) (50 * density), (int) (8 * density), (int) (15 * density), (int) (8 * density));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText(list.get(position).getCataTitle());
        return textView;
    }
}
