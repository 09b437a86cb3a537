// Stand-in for MultiItem (com.freelib.multiitem): a long press on a row.
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public abstract class OnItemLongClickListener {

    /** Called by the adapter; the press is taken. */
    public boolean onLongClick(BaseViewHolder viewHolder) {
        onItemLongClick(viewHolder);
        return true;
    }

    protected abstract void onItemLongClick(BaseViewHolder viewHolder);
}
