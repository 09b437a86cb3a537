/*
 * Lists form templates by title and hands a long-pressed template to a formItemClickListener; no
 * tap handler is set on the rows. The list is kept by reference and swapped with setData, which
 * refreshes every row.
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

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bill.model.FormWorkModel;

public class billManagerFormListAdapter extends RecyclerView.Adapter<billManagerFormListAdapter.FormListViewHolder> {

  private Context mContext;
  private List<FormWorkModel> mFormList;

  public billManagerFormListAdapter(Context context, List<FormWorkModel> FormList) {
    this.mContext = context;
    this.mFormList = FormList;
  }

  public void setData(List<FormWorkModel> formList){
    mFormList = formList;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public FormListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_bill_form_list,parent,false);
    return new FormListViewHolder(itemView);
  }
  @Override
  public void onBindViewHolder(@NonNull FormListViewHolder holder, int position) {
    final FormWorkModel model = mFormList.get(position);
    // A null title leaves the text this recycled row held for its previous template.
    if (model.getTempleTitle() != null){
      holder.mTitleTv.setText(model.getTempleTitle());
    }

    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (listener != null){
          listener.itemDeal(model);
        }
        // Returning false leaves the long press unconsumed, so the view's own click handling may
        // still run when the finger lifts after the callback.
        return false;
      }
    });
  }

  @Override
  public int getItemCount() {
    // The null check lets a null list show zero rows, and binding is only requested below this
    // count.
    return mFormList == null ? 0 : mFormList.size();
  }

  public class FormListViewHolder extends RecyclerView.ViewHolder{

    private ImageView mPicImg;
    private TextView mTitleTv;

    public FormListViewHolder(View itemView) {
      super(itemView);
      mPicImg = (ImageView) itemView.findViewById(R.id.item_bill_form_list_img);
      mTitleTv = (TextView) itemView.findViewById(R.id.item_bill_form_list_name);
    }
  }

  private formItemClickListener listener;

  /**
   * Read at press time, so the listener may be set after rows are bound.
   */
  public void setformItemClickListener(formItemClickListener listener) {
    this.listener = listener;
  }

  public interface formItemClickListener{
    void itemDeal(FormWorkModel model);
  }

}
