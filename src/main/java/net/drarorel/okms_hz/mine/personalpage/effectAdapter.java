/*
 * Shows seven fixed academic-impact cards in a RecyclerView, each with a label, a background
 * drawable and a number read from one effectModel. The position alone picks the metric, and the
 * item count is fixed at 7 whatever the model holds. With a null model the labels and backgrounds
 * still show, but the number text is not set. setModel swaps the model and rebinds every card.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.personalpage.model.effectModel;

/**
 * 学术影响指标Adapter
 */

public class effectAdapter extends RecyclerView.Adapter<effectAdapter.effectViewHolder>{

    private Context mContext;
    /**
     * May be null, either from the constructor or from setModel; onBindViewHolder checks it before
     * reading any value.
     */
    private effectModel model;


    public effectAdapter(Context mContext, effectModel model) {
        this.mContext = mContext;
        this.model = model;
    }

    @Override
    public effectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_personal_page_effect,parent,false);
        effectViewHolder holder = new effectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(effectViewHolder holder, int position) {
        // Positions 0 to 6 map to seven metrics; the four backgrounds repeat, so position 4 uses
        // the first one again, 5 the second and 6 the third.
        switch (position){
            case 0:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_1);
                if(model != null) {
                    // The H index is turned into text as returned, while every later metric is
                    // cast to int first, so any fraction is dropped, e.g. 3.8 shows as "3".
                    holder.number.setText(model.gethIndex() + "");
                }
                holder.name.setText("H指数");
                break;
            case 1:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_2);
                if(model != null) {
                    holder.number.setText((int) model.getTotalDownloadedTimes() + "");
                }
                holder.name.setText("总下载数");
                break;
            case 2:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_3);
                if(model != null) {
                    holder.number.setText((int)model.getAchievementCount() + "");
                }
                holder.name.setText("学术成果指数");
                break;
            case 3:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_4);
                if(model != null) {
                    holder.number.setText((int) model.getTotalCitedTimes() + "");
                }
                holder.name.setText("总被引频次");
                break;
            case 4:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_1);
                if(model != null) {
                    holder.number.setText((int) model.getAverageCitedTimes() + "");
                }
                holder.name.setText("篇均被引频次");
                break;
            case 5:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_2);
                if(model != null) {
                    holder.number.setText((int) model.getHighCitedAchievementCount() + "");
                }
                holder.name.setText("高被引成果数");
                break;
            case 6:
                holder.cardView.setBackgroundResource(R.drawable.bg_personal_page_effect_3);
                if(model != null) {
                    holder.number.setText((int) model.getHighDownloadAchievementCount() + "");
                }
                holder.name.setText("高下载成果数");
                break;
            // Not reached while getItemCount returns 7, because every position from 0 to 6 has a
            // case.
            default:
                break;

        }

    }

    /**
     * notifyDataSetChanged rebinds all seven cards, since any of them may show a value from the
     * new model.
     */
    public void setModel(effectModel model){
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of switch cases in onBindViewHolder, or the extra
        // positions fall to the default branch and stay blank.
        return 7;
    }

    class effectViewHolder extends RecyclerView.ViewHolder{
        private TextView number;
        private TextView name;
        private CardView cardView;

        public effectViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.effect_tv_1);
            name = (TextView) itemView.findViewById(R.id.effect_tv_2);
            cardView = (CardView) itemView.findViewById(R.id.personal_page_effect);
        }
    }


}
