// Stand-in for MultiItem (com.freelib.multiitem): makes and binds the rows of one item type.
package com.freelib.multiitem.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderManager<T> {

    public abstract void onBindViewHolder(BaseViewHolder holder, T data);

    protected abstract int getItemLayoutId();

    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    protected <V extends View> V getView(BaseViewHolder holder, int id) {
        return holder.getView(id);
    }
}
