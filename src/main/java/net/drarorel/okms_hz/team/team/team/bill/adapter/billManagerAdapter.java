/*
 * Shows bills in a RecyclerView, each row with title, creator, creation time and a coloured status
 * label chosen from a numeric status code. The adapter starts with its own empty list, which
 * setDate replaces and addDate appends to, each followed by a full refresh. Taps and long presses
 * on a row go to one billOnClickListener that holds both callbacks. The long press is consumed
 * even when no listener is set.
 */
package net.drarorel.okms_hz.team.team.team.bill.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class billManagerAdapter extends RecyclerView.Adapter<billManagerAdapter.billViewHolder> {

    private Context mContext;
    private List<billBean> mBillBeanList;

    public billManagerAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list lets addDate append before any setDate call.
        mBillBeanList = new ArrayList<>();
    }

    @NonNull
    @Override
    public billViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_bill_manager_main,parent,false);
        return new billViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull billViewHolder holder, int position) {
        final billBean bean = mBillBeanList.get(position);
        holder.bind(bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBillClick(bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    listener.onLongClick(bean);
                }
                // Returning true consumes the long press, so no ordinary click is delivered when
                // the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBillBeanList == null ? 0 : mBillBeanList.size();
    }

    /**
     * Keeps the caller's list object itself, so a later addDate appends into that same list.
     * Passing null makes the count zero.
     */
    public void setDate(List<billBean> lists) {
        mBillBeanList = lists;
        notifyDataSetChanged();
    }

    public void addDate(List<billBean> lists){
        // A null page is ignored. Any non-null list, even an empty one, triggers a full refresh
        // rather than an insert notification for the new range.
        if (lists != null){
            mBillBeanList.addAll(lists);
            notifyDataSetChanged();
        }
    }

    public class billViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImg;
        private TextView mTitle;
        private TextView mCreator;
        private TextView mTime;
        private TextView mAppendix;
        private TextView mStatus;
        private CustomTextView mCheckTv;

        public billViewHolder(View itemView) {
            super(itemView);
            mCheckTv = (CustomTextView) itemView.findViewById(R.id.item_bill_manager_due_check);
            mImg = (ImageView) itemView.findViewById(R.id.item_bill_manager_img);
            mTitle = (TextView) itemView.findViewById(R.id.item_bill_manager_name_tv);
            mCreator = (TextView) itemView.findViewById(R.id.item_bill_manager_creator_tv);
            mTime = (TextView) itemView.findViewById(R.id.item_bill_manager_time_tv);
            mAppendix = (TextView) itemView.findViewById(R.id.item_bill_manager_appendix_tv);
            mStatus = (TextView) itemView.findViewById(R.id.item_bill_manager_due_tv);
        }

        public void bind(billBean bean) {
            // The check view is hidden for every bill this adapter binds.
            mCheckTv.setVisibility(View.GONE);
            // Null fields are skipped, so a recycled holder keeps its old text in that view.
            if (bean.getTitle() != null){
                mTitle.setText(bean.getTitle());
            }

            if (bean.getCreateUserName() != null) {
                mCreator.setText(bean.getCreateUserName());
            }

            if (bean.getCreateTime() != null) {
                mTime.setText(bean.getCreateTime());
            }

            // The status code picks both label text and colour. Codes 0 and 4 share one label and
            // colour, while 1, 2 and 3 each have their own. Any other value leaves the label's
            // visibility, colour and text as the holder last had them.
            if (bean.getStatus() == 0){
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setTextColor(mContext.getResources().getColor(R.color.color_f4a105));
                mStatus.setText("待处理");
            }else if (bean.getStatus() == 1){
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setTextColor(mContext.getResources().getColor(R.color.color_53C575));
                mStatus.setText("同意");
            }else if (bean.getStatus() == 2){
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setTextColor(mContext.getResources().getColor(R.color.color_E15E5E));
                mStatus.setText("驳回");
            }else if (bean.getStatus() == 3) {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setTextColor(mContext.getResources().getColor(R.color.d666666));
                mStatus.setText("待提交");
            }else if (bean.getStatus() == 4){
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setTextColor(mContext.getResources().getColor(R.color.color_f4a105));
                mStatus.setText("待处理");
            }
        }
    }

    private billOnClickListener listener;

    public void setListener(billOnClickListener listener) {
        this.listener = listener;
    }

    public interface billOnClickListener{
        void onBillClick(billBean bill);
        void onLongClick(billBean bill);
    }

}
