/*
 * Holds the tag list by reference and does not copy it, and a null list counts as zero tags. Only
 * one change listener is held. TagFlowLayout installs itself as that listener in setAdapter, so
 * notifyDataChanged does nothing before that call.
 */
package net.drarorel.okms_hz.find.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout. After setData, notifyDataChanged rebuilds the tags.
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    /**
     * The single listener; each new call to setOnDataChangedListener replaces the previous one.
     */
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Only stores the new list. The views are rebuilt when notifyDataChanged is called.
     */
    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // Reads the list directly, so position must be below getCount and the list must not be
        // null.
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
