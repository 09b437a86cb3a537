/*
 * RecyclerView adapter that uses the same card layout and colours as the single-choice instrument
 * list, but allows multiple selection. Each tap flips only the tapped item's selected flag, with
 * no record of other picks, so any number of items can be selected at once. Only the tapped row is
 * refreshed. The caller reads the result from the flags on the list it passed in.
 */
package net.drarorel.okms_hz.team.instrument.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.instrument.model.BottomDialogInstruments;

public class InstrumentUserSelectAdapter extends RecyclerView.Adapter<InstrumentUserSelectAdapter.UserViewHolder> {
    private final Context mContext;

    /**
     * Held by reference, so toggled flags are visible to the caller through its own list.
     */
    private List<BottomDialogInstruments> mUserList;

    public InstrumentUserSelectAdapter(Context context, List<BottomDialogInstruments> intrumentBeanList) {
        mContext = context;
        mUserList = intrumentBeanList;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_instrument_order_screen_view, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        // Shares its drawing rules with the single-choice adapter: a selected item gets the blue
        // card, coloured text and visible tick. An unselected item gets the grey card and black
        // text, and its tick is made INVISIBLE, not GONE, so the layout keeps its size.
        final BottomDialogInstruments instrument = mUserList.get(position);
        holder.nameTv.setText(instrument.getName());
        if (instrument.isSelected()) {
            holder.mContainView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_EBF5FF));
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_057FF8));
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.mContainView.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_F6F7G8));
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.selectImg.setVisibility(View.INVISIBLE);
        }

        // Uses the bind-time position, and nothing here changes the list's structure.
        holder.mContainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping an unflagged item flags it, and tapping it again unflags it; no
                // other item is touched.
                if (mUserList.get(position).isSelected()) {
                    mUserList.get(position).setSelected(false);
                } else {
                    mUserList.get(position).setSelected(true);
                }
                // Only this item's flag changed, so rebinding a single row is enough and leaves
                // the other rows untouched.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mUserList == null ? 0 : mUserList.size();
    }

    /**
     * Caches the three views looked up by id once per inflated row.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView selectImg;
        private CardView mContainView;

        public UserViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.instrument_screen_name_tv);
            selectImg = (ImageView) view.findViewById(R.id.instrument_screen_select_img);
            mContainView = (CardView) view.findViewById(R.id.instrument_screen_item_view);
        }
    }
}
