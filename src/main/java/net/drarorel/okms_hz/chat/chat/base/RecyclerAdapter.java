/*
 * Generic RecyclerView adapter where the subclass picks a layout resource id for each item and
 * that id doubles as the viewType, so onCreateViewHolder inflates it directly and then asks the
 * subclass for a matching ViewHolder. The base class binds the holder's views with ButterKnife,
 * routes item clicks and long clicks to an optional AdapterListener, and owns the list the rows
 * come from. add, clear and replace edit that list and send the matching change notifications.
 * ViewHolder stores the bound item in mData before it calls the subclass's onBind.
 */
package net.drarorel.okms_hz.chat.chat.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 通用 RecyclerView 适配器：子类按数据返回布局 id 作为 viewType，
 * 再按布局 id 创建 ViewHolder；ViewHolder 用 ButterKnife 绑定控件。
 */
public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>> {
    /**
     * The three-argument constructor stores the caller's list by reference, so changes made to it
     * from outside send no notifications.
     */
    private final List<Data> mDataList;
    private AdapterListener<Data> mListener;

    public RecyclerAdapter() {
        // With no listener, clicks and long clicks reach no one.
        this(null);
    }

    public RecyclerAdapter(AdapterListener<Data> listener) {
        this(new ArrayList<Data>(), listener);
    }

    public RecyclerAdapter(List<Data> dataList, AdapterListener<Data> listener) {
        this.mDataList = dataList;
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The subclass must return a layout resource id here, because onCreateViewHolder passes
        // viewType straight to inflate.
        return getItemViewType(position, mDataList.get(position));
    }

    /**
     * @return 布局 id
     */
    protected abstract int getItemViewType(int position, Data data);

    @NonNull
    @Override
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the view itself while the parent's
        // layout params are still applied.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder<Data> holder = onCreateViewHolder(root, viewType);
        holder.unbinder = ButterKnife.bind(holder, root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because the holder
                // gets reused for other rows. It is negative once the holder is unbound, and the
                // range check filters that out.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos >= 0 && pos < mDataList.size()) {
                    mListener.onItemClick(holder, mDataList.get(pos));
                }
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos >= 0 && pos < mDataList.size()) {
                    mListener.onItemLongClick(holder, mDataList.get(pos));
                    return true;
                }
                // Returning false leaves the long press unconsumed when no listener handled it.
                return false;
            }
        });
        return holder;
    }

    protected abstract ViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Data> holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<Data> getItems() {
        return mDataList;
    }

    public void add(Data data) {
        mDataList.add(data);
        // The new item sits at the end, so its index is the size minus one after the add.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void add(Collection<Data> dataList) {
        // A null or empty collection does nothing and sends no notification. Example: 3 items plus
        // 2 new ones gives notifyItemRangeInserted(3, 2).
        if (dataList != null && dataList.size() > 0) {
            int startPos = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(startPos, dataList.size());
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 用新集合替换全部数据（复制元素，不持有传入的集合）
     */
    public void replace(Collection<Data> dataList) {
        // The list is cleared first, so replacing with a null or empty collection leaves the
        // adapter empty; notifyDataSetChanged is sent in every case.
        mDataList.clear();
        if (dataList != null && dataList.size() > 0) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setListener(AdapterListener<Data> adapterListener) {
        this.mListener = adapterListener;
    }

    public interface AdapterListener<Data> {
        void onItemClick(RecyclerAdapter.ViewHolder holder, Data data);

        void onItemLongClick(RecyclerAdapter.ViewHolder holder, Data data);
    }

    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        protected Data mData;
        private Unbinder unbinder;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This is package-private so only the adapter sets mData, and it does so before the
         * subclass's onBind runs.
         */
        void bind(Data data, int position) {
            this.mData = data;
            onBind(data, position);
        }

        protected abstract void onBind(Data data, int position);
    }
}
