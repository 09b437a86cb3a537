// Stand-in for MultiItem (com.freelib.multiitem): a tap on a row.
package com.freelib.multiitem.listener;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;

public interface OnItemClickListener {
    void onItemClick(BaseViewHolder viewHolder);
}
