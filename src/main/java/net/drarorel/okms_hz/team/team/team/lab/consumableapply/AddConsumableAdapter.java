/*
 * Shows one editable form card per ConsumablesApplicationDetail in a RecyclerView, inflating
 * item_add_team_consumable_apply for each row. Binding copies the detail's name, spec, amount,
 * unit and price into the row's fields. Each row's delete label and arrow views report through
 * OnItemClickListener rather than changing the list themselves. The owner edits or removes items
 * in the underlying list and then calls setData or addData, and both of these call
 * notifyDataSetChanged so every row is rebound.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;

public class AddConsumableAdapter extends RecyclerView.Adapter<AddConsumableAdapter.AddConsumableApplicationViewHolder> {

    private final Context mContext;
    /**
     * Starts as an empty ArrayList. setData replaces it with the caller's list reference, so the
     * adapter and the caller then share one list.
     */
    private List<ConsumablesApplicationDetail> mLists;
    /**
     * This listener is optional, and each click handler checks it for null, so clicks before
     * setOnItemClickListener do nothing.
     */
    OnItemClickListener onItemClickListener;
    public AddConsumableAdapter(Context mContext) {
        this.mContext = mContext;
        mLists = new ArrayList<>();
    }

    @Override
    public AddConsumableApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_team_consumable_apply, parent, false);
        AddConsumableApplicationViewHolder holder = new AddConsumableApplicationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddConsumableApplicationViewHolder holder, int position) {
        ConsumablesApplicationDetail bean = mLists.get(position);
        // The first row hides its delete label with INVISIBLE, which keeps the label's layout
        // space, so the first item offers no delete.
        if (holder.getLayoutPosition() == 0) {
            holder.tvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDel.setVisibility(View.VISIBLE);
        }
        // Rows are numbered from one: the row at position 2 is headed 耗材（3）.
        holder.tvHead.setText("耗材（"+(holder.getLayoutPosition()+1)+"）");
        holder.etName.setText(bean.getConsumablesName()!=null?bean.getConsumablesName():"");
        holder.etRequire.setText(bean.getConsumablesSpec()!=null?bean.getConsumablesSpec():"");
        // A null price shows as empty, and a price of 12.5 shows as "12.5".
        holder.etNum.setText(bean.getAmount()!=null?(bean.getAmount()+""):"");
        holder.etUnit.setText(bean.getUnit()!=null?bean.getUnit():"");
        holder.etPrice.setText(bean.getPrice()!=null?(bean.getPrice()+""):"");

        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time from getLayoutPosition instead of being
                // captured at bind time, so it stays correct if rows have shifted since binding.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemDelClick(holder.getLayoutPosition());
                }
            }
        });
        holder.ivNameArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // Edit types 1 to 5 stand for name, spec, amount, unit and price, the same
                    // codes AddConsumableEditActivity reads to pick its title and keyboard.
                    onItemClickListener.onItemEditClick(1, holder.getLayoutPosition());
                }
            }
        });
        holder.ivRequireArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemEditClick(2, holder.getLayoutPosition());
                }
            }
        });
        holder.ivNumArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemEditClick(3, holder.getLayoutPosition());
                }
            }
        });
        holder.ivUnitArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemEditClick(4, holder.getLayoutPosition());
                }
            }
        });
        holder.ivPriceArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemEditClick(5, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which setData can install. An empty list yields no rows.
        return mLists == null ? 0 : mLists.size();
    }

    public void setData(List<ConsumablesApplicationDetail> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which may be the caller's own list after setData. A null
     * argument is ignored and no refresh happens.
     */
    public void addData(List<ConsumablesApplicationDetail> lists){
        if(lists!=null){
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's text fields and tap targets once per inflated view, so binding does not
     * repeat findViewById.
     */
    public class AddConsumableApplicationViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHead;
        private TextView tvDel;
        private EditText etName;
        private View ivNameArrow;
        private EditText etRequire;
        private View ivRequireArrow;
        private EditText etNum;
        private View ivNumArrow;
        private EditText etUnit;
        private View ivUnitArrow;
        private EditText etPrice;
        private View ivPriceArrow;

        public AddConsumableApplicationViewHolder(View itemView) {
            super(itemView);
            tvHead = itemView.findViewById(R.id.tv_head);
            tvDel = itemView.findViewById(R.id.tv_del);
            etName = itemView.findViewById(R.id.et_name);
            ivNameArrow = itemView.findViewById(R.id.iv_name_arrow);
            etRequire = itemView.findViewById(R.id.et_require);
            ivRequireArrow = itemView.findViewById(R.id.iv_require_arrow);
            etNum = itemView.findViewById(R.id.et_num);
            ivNumArrow = itemView.findViewById(R.id.iv_num_arrow);
            etUnit = itemView.findViewById(R.id.et_unit);
            ivUnitArrow = itemView.findViewById(R.id.iv_unit_arrow);
            etPrice = itemView.findViewById(R.id.et_price);
            ivPriceArrow = itemView.findViewById(R.id.iv_price_arrow);
        }


    }

    /**
     * Callback for row actions. pos is the layout position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemDelClick(int pos);
        void onItemEditClick(int type, int pos);
    }

}
