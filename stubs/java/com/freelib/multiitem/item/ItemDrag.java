// Stand-in for MultiItem (com.freelib.multiitem): what a dragged item may do.
package com.freelib.multiitem.item;

public interface ItemDrag {
    /** Whether a long press may pick the item up. */
    boolean isCanDrag();

    /** Whether the item may change places within its list. */
    boolean isCanMove();

    /** Whether the item may be moved into another list. */
    boolean isCanChangeRecycler();
}
