package net.drarorel.okms_hz.team.team.project.vertical;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback of the vertical project board: rows are dragged up and down after a
 * long press, never swiped, and each step is handed to the listener. The listener answers 0 when
 * it took the step and 1 when it did not move the row.
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    public interface OnItemDragListener {
        int onItemMove(int fromPosition, int toPosition);
    }

    private final OnItemDragListener listener;

    public ItemDragHelperCallBack(OnItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return listener != null && listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition()) == 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
