/*
 * Binds a list of consumable detail rows into a RecyclerView, inflating one
 * item_team_consumable_detail row per entry and filling its heading, name, spec, amount, unit and
 * price fields. The owning screen supplies the rows: setData replaces the list, and addData
 * appends to it. Both then redraw every row.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumabledetail;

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
import net.drarorel.okms_hz.team.team.team.lab.consumableapply.ConsumablesApplicationDetail;

public class ConsumableDetailAdapter extends RecyclerView.Adapter<ConsumableDetailAdapter.ConsumableApplicationDetailViewHolder>  {
    private final Context mContext;
    /**
     * Starts as an empty ArrayList from the constructor. setData can replace it with any list,
     * including null, which getItemCount reports as zero rows.
     */
    private List<ConsumablesApplicationDetail> mLists;
    OnItemClickListener onItemClickListener;

    public ConsumableDetailAdapter(Context context){
        mContext=context;
        mLists=new ArrayList<>();

    }

    @Override
    public ConsumableApplicationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root= LayoutInflater.from(mContext).inflate(R.layout.item_team_consumable_detail,parent,false);
        return new ConsumableApplicationDetailViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ConsumableApplicationDetailViewHolder holder, int position) {
        final ConsumablesApplicationDetail bean=mLists.get(position);
        // The heading number is the holder's layout position plus one, so the first row shows 1
        // inside the brackets.
        holder. tvHead.setText("耗材（" + (holder.getLayoutPosition() + 1) + "）");
        // Null fields show as empty text rather than the word null. Amount and price become text
        // by appending an empty string, so a price of 12.5 shows as 12.5.
        holder.etName.setText(bean.getConsumablesName()!=null? bean.getConsumablesName():"");
        holder.etRequire.setText(bean.getConsumablesSpec()!=null? bean.getConsumablesSpec():"");
        holder.etNum.setText(bean.getAmount()!=null? bean.getAmount()+"":"");
        holder.etUnit.setText(bean.getUnit()!=null? bean.getUnit():"");
        holder.etPrice.setText(bean.getPrice()!=null? bean.getPrice()+"":"");
    }

    @Override
    public int getItemCount() {
        return mLists==null?0:mLists.size();
    }

    public void setData(List<ConsumablesApplicationDetail> detail){
        // Keeps the caller's list reference, so a later addData appends into that same list
        // object.
        mLists=detail;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws all rows. A null argument is ignored and triggers no
     * refresh.
     */
    public void addData(List<ConsumablesApplicationDetail> detail){
        if(detail!=null){
            mLists.addAll(detail);
            notifyDataSetChanged();
        }
    }

    public class ConsumableApplicationDetailViewHolder extends RecyclerView.ViewHolder{
        private TextView tvHead;
        private EditText etName;
        private EditText etRequire;
        private EditText etNum;
        private EditText etUnit;
        private EditText etPrice;

        public ConsumableApplicationDetailViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so onBindViewHolder only has to set text.
            tvHead= itemView.findViewById(R.id.tv_head);
            etName=itemView.findViewById(R.id.et_name);
            etRequire=itemView.findViewById(R.id.et_require);
            etNum=itemView.findViewById(R.id.et_num);
            etUnit=itemView.findViewById(R.id.et_unit);
            etPrice=itemView.findViewById(R.id.et_price);

        }
    }

    public interface OnItemClickListener {
        public void onItemEditClick(int position,int pos);

        public void onItemDelClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
