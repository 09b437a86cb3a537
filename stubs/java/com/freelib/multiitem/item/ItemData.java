// Stand-in for MultiItem (com.freelib.multiitem): an item whose row visibility the adapter applies,
// so a dragged item's row can stay hidden while its floating copy moves.
package com.freelib.multiitem.item;

public interface ItemData {
    void setVisibility(int visibility);

    int getVisibility();
}
