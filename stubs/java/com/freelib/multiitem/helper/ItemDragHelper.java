// Stand-in for MultiItem (com.freelib.multiitem.helper.ItemDragHelper), written from what the app calls:
// drags an item of one list (a BaseItemAdapter list inside a row of a horizontal list of lists) over
// the lists. startDrag picks the item up: a copy of its row follows the finger (fed by onTouch with
// the screen's touch events) while the row itself is hidden; over its own list the item changes
// places, over another list it moves there; near the ends the lists scroll. On release the row shows
// again and the listener hears where the item ended.
package com.freelib.multiitem.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.item.ItemData;
import com.freelib.multiitem.item.ItemDrag;
import com.freelib.multiitem.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

public class ItemDragHelper {
    private static final int MAX_SCROLL_SPEED = 1500;

    private final RecyclerView horizontalRecycler;
    private final OnItemDragListener defaultListener = new OnItemDragListener() {
    };
    private OnItemDragListener listener = defaultListener;
    /** While dragging, the lists' own scrolling is held off. */
    private final RecyclerView.OnItemTouchListener holdOff = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    };
    private final List<RecyclerView> heldOff = new ArrayList<>();

    private boolean dragging;
    private Object itemData;
    private RecyclerView itemRecycler;
    private int recyclerPosition;
    private int itemPosition;
    private BitmapDrawable floating;
    private View overlayHost;
    private float lastX;
    private float lastY;

    public ItemDragHelper(RecyclerView horizontalRecycler) {
        this.horizontalRecycler = horizontalRecycler;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.listener = listener != null ? listener : defaultListener;
    }

    public void startDrag(BaseViewHolder holder) {
        View itemView = holder.itemView;
        ViewParent parent = itemView.getParent();
        Object data = holder.getItemData();
        if (dragging || !(parent instanceof RecyclerView) || !(((RecyclerView) parent).getAdapter() instanceof BaseItemAdapter)
                || (data instanceof ItemDrag && !((ItemDrag) data).isCanDrag())) {
            return;
        }
        RecyclerView recycler = (RecyclerView) parent;
        View row = horizontalRecycler.findContainingItemView(recycler);
        if (row == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        itemData = data;
        itemRecycler = recycler;
        recyclerPosition = horizontalRecycler.getChildAdapterPosition(row);
        itemPosition = holder.getAdapterPosition();

        // The floating copy of the row, drawn over the window.
        if (itemView.getWidth() > 0 && itemView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
            itemView.draw(new Canvas(bitmap));
            floating = new BitmapDrawable(itemView.getResources(), bitmap);
            floating.setAlpha(220);
            int[] at = screenRect(itemView);
            overlayHost = horizontalRecycler.getRootView();
            int[] host = screenRect(overlayHost);
            floating.setBounds(at[0] - host[0], at[1] - host[1], at[2] - host[0], at[3] - host[1]);
            overlayHost.getOverlay().add(floating);
        }
        setShown(false);
        holdOff(horizontalRecycler);
        holdOff(recycler);
        dragging = true;
        listener.onDragStart();
    }

    /** Takes every touch event of the screen; answers whether a drag used it. */
    public boolean onTouch(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (!dragging) {
            lastX = x;
            lastY = y;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (floating != null) {
                    Rect bounds = new Rect(floating.getBounds());
                    bounds.offset((int) (x - lastX), (int) (y - lastY));
                    floating.setBounds(bounds);
                    overlayHost.invalidate();
                }
                lastX = x;
                lastY = y;
                scrollNearEnds(x, y);
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                return true;
            default:
                return true;
        }
    }

    private void scrollNearEnds(float x, float y) {
        int[] list = screenRect(horizontalRecycler);
        int direction = listener.calcScrollHorizontalDirect((int) (x - list[0]), list[2] - list[0]);
        if (direction != 0) {
            horizontalRecycler.scrollBy((int) Math.signum(direction) * dp(8), 0);
        }
        int[] rect = screenRect(itemRecycler);
        float edge = (rect[3] - rect[1]) * listener.getMoveLimit();
        float depth = 0;
        if (edge > 0 && y < rect[1] + edge) {
            depth = -Math.min(1f, (rect[1] + edge - y) / edge);
        } else if (edge > 0 && y > rect[3] - edge) {
            depth = Math.min(1f, (y - (rect[3] - edge)) / edge);
        }
        if (depth != 0) {
            itemRecycler.scrollBy(0, listener.calcScrollDistance(depth, MAX_SCROLL_SPEED));
        }
    }

    /** Moves the item to the place under the finger. */
    private void moveTo(float x, float y) {
        View row = null;
        for (int i = 0; i < horizontalRecycler.getChildCount(); i++) {
            View child = horizontalRecycler.getChildAt(i);
            int[] r = screenRect(child);
            if (x >= r[0] && x < r[2]) {
                row = child;
                break;
            }
        }
        RecyclerView target = row == null ? null : findList(row);
        if (target == null || !(target.getAdapter() instanceof BaseItemAdapter)) {
            return;
        }
        BaseItemAdapter to = (BaseItemAdapter) target.getAdapter();
        int position = to.getItemCount();
        for (int i = 0; i < target.getChildCount(); i++) {
            View child = target.getChildAt(i);
            int[] r = screenRect(child);
            if (y < r[3]) {
                position = target.getChildAdapterPosition(child);
                break;
            }
        }
        ItemDrag rules = itemData instanceof ItemDrag ? (ItemDrag) itemData : null;
        BaseItemAdapter from = (BaseItemAdapter) itemRecycler.getAdapter();
        if (target == itemRecycler) {
            position = Math.min(position, to.getItemCount() - 1);
            if ((rules == null || rules.isCanMove()) && position >= 0 && position != itemPosition) {
                from.getDataList().add(position, from.getDataList().remove(itemPosition));
                from.notifyItemMoved(itemPosition, position);
                itemPosition = position;
            }
        } else if (rules == null || rules.isCanChangeRecycler()) {
            int toRecycler = horizontalRecycler.getChildAdapterPosition(row);
            position = listener.onRecyclerChangedRecyclerPosition(itemRecycler, target, itemPosition, position,
                    recyclerPosition, toRecycler);
            position = Math.max(0, Math.min(position, to.getItemCount()));
            from.getDataList().remove(itemPosition);
            from.notifyItemRemoved(itemPosition);
            to.getDataList().add(position, itemData);
            to.notifyItemInserted(position);
            itemRecycler = target;
            itemPosition = position;
            recyclerPosition = toRecycler;
        }
    }

    private void finish() {
        dragging = false;
        if (floating != null) {
            overlayHost.getOverlay().remove(floating);
            floating = null;
            overlayHost = null;
        }
        setShown(true);
        for (RecyclerView r : heldOff) {
            r.removeOnItemTouchListener(holdOff);
        }
        heldOff.clear();
        View row = horizontalRecycler.findContainingItemView(itemRecycler);
        if (row != null) {
            int distance = listener.calcHorizontalScrollDistance(row, row.getLeft(), horizontalRecycler.getPaddingLeft());
            horizontalRecycler.smoothScrollBy(distance, 0);
        }
        listener.onDragFinish(itemRecycler, recyclerPosition, itemPosition);
    }

    private void setShown(boolean shown) {
        if (itemData instanceof ItemData) {
            ((ItemData) itemData).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            itemRecycler.getAdapter().notifyItemChanged(itemPosition);
        }
    }

    private void holdOff(RecyclerView recycler) {
        recycler.addOnItemTouchListener(holdOff);
        heldOff.add(recycler);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** left, top, right, bottom on the screen. */
    private static int[] screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    private int dp(int value) {
        return (int) (value * horizontalRecycler.getResources().getDisplayMetrics().density);
    }
}
