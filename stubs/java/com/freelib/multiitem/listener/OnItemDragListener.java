// Stand-in for MultiItem (com.freelib.multiitem): told when a drag starts, crosses lists and ends.
package com.freelib.multiitem.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.freelib.multiitem.helper.DragScrollCalculator;

public abstract class OnItemDragListener extends DragScrollCalculator {

    public void onDragStart() {
    }

    /**
     * The item was dropped.
     *
     * @param recyclerView         the list that holds it now
     * @param itemRecyclerPosition that list's position in the list of lists
     * @param itemPosition         its position in that list
     */
    public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPosition, int itemPosition) {
    }

    /**
     * The held item goes from one list into another; answers where in the new list it goes.
     *
     * @param itemFromPosition     its position in the old list
     * @param itemToPosition       the position under the finger in the new list
     * @param recyclerFromPosition the old list's position in the list of lists
     * @param recyclerToPosition   the new list's position in the list of lists
     */
    public int onRecyclerChangedRecyclerPosition(RecyclerView oldRecycler, RecyclerView newRecycler, int itemFromPosition,
                                                 int itemToPosition, int recyclerFromPosition, int recyclerToPosition) {
        return itemToPosition;
    }

    /**
     * How far the list of lists scrolls, when the item is dropped, to line up the list it is in.
     *
     * @param view             that list's row in the list of lists
     * @param viewLocation     the row's left edge
     * @param recyclerLocation where the rows start (the list's left padding)
     */
    public int calcHorizontalScrollDistance(View view, int viewLocation, int recyclerLocation) {
        return viewLocation - recyclerLocation;
    }
}
