/*
 * RecyclerView adapter that shows BottomDialogInstruments items as cards and offers single-choice
 * selection. Each item's selected flag drives how its card is drawn. selPosition remembers the
 * last card picked through a click. A click clears the previously picked item, flags the tapped
 * one, then redraws the whole list so both cards update.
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

public class InstrumentSelectAdapter extends RecyclerView.Adapter<InstrumentSelectAdapter.InstrumentViewHolder> {
    private final Context mContext;
    /**
     * -1 means no card is picked through this adapter. It starts at -1 regardless of the items'
     * initial flags, so an item the caller passed in already selected is not cleared by a later
     * click.
     */
    private int selPosition = -1;

    /**
     * Stored as passed in, so selection changes are made on the caller's own item objects.
     */
    private List<BottomDialogInstruments> mIntrumentBeanList;

    public InstrumentSelectAdapter(Context context, List<BottomDialogInstruments> intrumentBeanList) {
        mContext = context;
        mIntrumentBeanList = intrumentBeanList;
    }

    @Override
    public InstrumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_instrument_order_screen_view, parent, false);
        InstrumentViewHolder viewHolder = new InstrumentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InstrumentViewHolder holder, final int position) {
        // Binding is purely flag-driven. A selected item gets the light card, coloured text and a
        // visible tick. Otherwise the tick is INVISIBLE, which keeps its space so the row layout
        // does not shift.
        final BottomDialogInstruments instrument = mIntrumentBeanList.get(position);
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

        // The listener uses the position captured at bind time. Every click ends in
        // notifyDataSetChanged, which rebinds the visible rows with fresh positions.
        holder.mContainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with item 2 picked (selPosition 2), tapping item 5 unflags item 2, sets
                // selPosition to 5 and flags item 5. Tapping item 5 again unflags it and resets
                // selPosition to -1.
                if (mIntrumentBeanList.get(position).isSelected()) {
                    mIntrumentBeanList.get(position).setSelected(false);
                    selPosition = -1;
                } else {
                    if (selPosition != -1){
                        mIntrumentBeanList.get(selPosition).setSelected(false);
                    }
                    selPosition = position;
                    mIntrumentBeanList.get(position).setSelected(true);
                }
                // A full refresh is used because up to two rows change, the old pick and the new
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mIntrumentBeanList == null ? 0 : mIntrumentBeanList.size();
    }

    /**
     * Caches the name text, tick image and card container from item_instrument_order_screen_view,
     * so binding does no lookups.
     */
    class InstrumentViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        private ImageView selectImg;
        private CardView mContainView;
        public InstrumentViewHolder(View view) {
            super(view);
            nameTv = (TextView)view.findViewById(R.id.instrument_screen_name_tv);
            selectImg = (ImageView)view.findViewById(R.id.instrument_screen_select_img);
            mContainView = (CardView)view.findViewById(R.id.instrument_screen_item_view);
        }
    }

}
