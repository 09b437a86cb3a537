/*
 * Shows majors from a List<MajorModel> in a RecyclerView, one row per entry with its major name,
 * and marks one row as selected. mPosition (0 by default) is the selected index. The matching row
 * gets a visible marker, a white background and color_5F86F1 text, while other rows get a hidden
 * marker, a grey background and black text. A click calls the OnItemClickLitener and then
 * notifyDataSetChanged, so for the marker to move, setmPosition must be called before that rebind,
 * for example inside onItemClick.
 */
package net.drarorel.okms_hz.mine.personmessage.major;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;

public class MajorOneGradeAdapter extends
    RecyclerView.Adapter {

  private Context mContext;
  /**
   * Held by reference; getItemCount reads its size, so it must be non-null, and edits to it show
   * only after a notify call.
   */
  private List<MajorModel> navigationList;
  private OnItemClickLitener mOnItemClickLitener;
  private int mPosition;
  public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
    this.mOnItemClickLitener = mOnItemClickLitener;
  }

  @Override public int getItemCount() {
    return navigationList.size();
  }

  /**
   * Defers to the RecyclerView default, which reports no stable id.
   */
  @Override public long getItemId(int position) {
    return super.getItemId(position);
  }

  public MajorOneGradeAdapter(Context mContext, List<MajorModel> navigationList) {
    this.mContext = mContext;
    this.navigationList = navigationList;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflater = LayoutInflater.from(mContext).
        inflate(R.layout.item_major_adapter, parent, false);
    return new NavigationViewHolder(inflater);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    MajorModel major = navigationList.get(position);
    NavigationViewHolder navigationHolder = (NavigationViewHolder) holder;
    navigationHolder.navigation.setText(major.getMajorName());

    // If no listener is set before binding, rows get no click handler and none of the selection
    // styling, keeping whatever the inflated or recycled view already had.
    if (mOnItemClickLitener != null) {

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // position is captured at bind time; notifyDataSetChanged rebinds every row, so each
          // handler is refreshed with current positions.
          mOnItemClickLitener.onItemClick(holder.itemView, position);
          notifyDataSetChanged();
        }
      });
      // With five majors and mPosition 2, only row 2 shows the marker and white background, and
      // rows 0, 1, 3 and 4 turn grey with black text.
      if (position == getmPosition()) {
        navigationHolder.selectedImg.setVisibility(View.VISIBLE);
        navigationHolder.navigation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        navigationHolder.navigation.setTextColor(mContext.getResources().getColor(R.color.color_5F86F1));
      } else {
        navigationHolder.selectedImg.setVisibility(View.INVISIBLE);
        navigationHolder.navigation.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
        navigationHolder.navigation.setTextColor(mContext.getResources().getColor(R.color.black));
      }
    }
  }

  public int getmPosition() {
    return mPosition;
  }

  public void setmPosition(int mPosition) {
    this.mPosition = mPosition;
  }

  /**
   * Caches the name text and marker image once per inflated row, so binding does not search the
   * row's views again.
   */
  private class NavigationViewHolder extends RecyclerView.ViewHolder {
    private TextView navigation;
    private ImageView selectedImg;
    public NavigationViewHolder(View itemView) {
      super(itemView);
      navigation = (TextView) itemView.findViewById(R.id.item_major_name_tv);
      selectedImg = (ImageView) itemView.findViewById(R.id.item_major_selected_img);
    }
  }
  public interface OnItemClickLitener {
    void onItemClick(View view, int position);
  }
}
