/*
 * Shows bill attachments in a RecyclerView, each row with a type icon, a title and a delete icon
 * whose visibility is fixed for the whole adapter by the constructor flag. Rows are bound from the
 * caller's list, which the adapter keeps by reference and never replaces. Delete taps go to the
 * listener set with setDeleteListener, which is read at tap time, so it may be set after rows are
 * bound.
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
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.bill.model.billFileBean;

public class billFileAdapter extends RecyclerView.Adapter<billFileAdapter.FileViewHolder> {

  private Context mContext;
  private List<billFileBean> mList;
  private boolean canDelete;

  public billFileAdapter(Context context, List<billFileBean> list ,boolean canDelete) {
    this.mContext = context;
    this.mList = list;
    this.canDelete = canDelete;
  }

  @NonNull
  @Override
  public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_bill_detail_file,parent,false);
    return new FileViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
    final billFileBean bean = mList.get(position);
    // A null type or title skips that update, so a recycled row keeps the icon or text of the item
    // it showed before.
    if (bean.getType() != null){
      // The type is mapped by FileIconUtils to a drawable resource id, which is then loaded from
      // the context's resources.
      holder.mTypeImg.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectSmallFileIcon(bean.getType())));
    }
    if (bean.getTitle() != null){
      holder.mNameTv.setText(bean.getTitle());
    }
    if (canDelete){
      holder.mDeleteImg.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the icon's space, so row layout is the same either way.
      // An invisible view also gets no taps, so the click listener below cannot fire.
      holder.mDeleteImg.setVisibility(View.INVISIBLE);
    }
    holder.mDeleteImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (deleteListener != null){
          deleteListener.onDeleteClick(bean);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    // The null check lets a null list show zero rows. onBindViewHolder is only called for
    // positions below this count, so it never reads a null list.
    return mList == null ? 0 : mList.size();
  }

  public class FileViewHolder extends RecyclerView.ViewHolder{
    private ImageView mTypeImg;
    private TextView mNameTv;
    private ImageView mDeleteImg;

    public FileViewHolder(View itemView) {
      super(itemView);
      mTypeImg = (ImageView) itemView.findViewById(R.id.item_bill_detail_file_type_img);
      mNameTv = (TextView) itemView.findViewById(R.id.item_bill_detail_file_name_tv);
      mDeleteImg = (ImageView) itemView.findViewById(R.id.item_bill_detail_file_delete);
    }
  }

  private deleteOnClickListener deleteListener;

  public void setDeleteListener(deleteOnClickListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public interface deleteOnClickListener{
    void onDeleteClick(billFileBean bean);
  }

}
