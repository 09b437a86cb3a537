/*
 * Lists form templates as tappable rows showing each template's title, and reports the tapped
 * template to an OnChooseFormListener. The list is held by reference and replaced as a whole
 * through setData, which redraws every row.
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

public class billFormWorkAdapter extends RecyclerView.Adapter<billFormWorkAdapter.FormViewHolder> {

  private Context mContext;
  private List<FormWorkModel> mFormList;

  public billFormWorkAdapter(Context context, List<FormWorkModel> formList) {
    this.mContext = context;
    this.mFormList = formList;
  }

  /**
   * Stores the caller's list itself, not a copy. A null list yields zero rows.
   */
  public void setData(List<FormWorkModel> formList){
    mFormList = formList;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public FormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_bill_formwork,parent,false);
    return new FormViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull FormViewHolder holder, int position) {
    final FormWorkModel model = mFormList.get(position);
    // A null title leaves whatever text this recycled row showed for its previous template.
    if (model.getTempleTitle() != null){
      holder.mTitleTv.setText(model.getTempleTitle());
    }

    // The model captured at bind time is the one reported, so a recycled row always reports the
    // template currently bound to it.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null){
          mListener.choose(model);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    return mFormList == null ? 0 : mFormList.size();
  }

  public class FormViewHolder extends RecyclerView.ViewHolder{
    private ImageView mPicImg;
    private TextView mTitleTv;

    public FormViewHolder(View itemView) {
      super(itemView);
      mPicImg = (ImageView) itemView.findViewById(R.id.bill_formwork_img);
      mTitleTv = (TextView) itemView.findViewById(R.id.bill_formwork_name_tv);
    }
  }

  /**
   * Read at click time, so the listener may be set after rows are bound.
   */
  private OnChooseFormListener mListener;

  public void setOnChooseFormListener(OnChooseFormListener onChooseFormListener){
    this.mListener = onChooseFormListener;
  }

  public interface OnChooseFormListener{
    void choose(FormWorkModel model);
  }

}
