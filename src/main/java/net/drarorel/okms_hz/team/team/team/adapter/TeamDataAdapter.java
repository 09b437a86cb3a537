/*
 * Shows a group's cloud-disk entries in a RecyclerView, with an extra back row at position 0 when
 * the list is a child folder. setData and addData set the isInChildFolder flag. getItemViewType,
 * getItemCount, onBindViewHolder and the delete callback all read that flag to convert between
 * adapter positions and list indices. Taps go to an OnItemClickListener. A long press on an entry
 * opens a confirmation dialog that deletes the entry on the server and then removes it locally.
 * The group id for that request must be supplied through setCurrentGroupId first.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.HMapis;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.bean.CloudDiskBean;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;

public class TeamDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the entries shown. setData stores the caller's list itself, so addData and deletions
     * change that same list object.
     */
    private List<CloudDiskBean> mLists;
    private final Context mContext;

    /**
     * When true, one back row comes before the entries, so entry i sits at adapter position i + 1.
     */
    private boolean isInChildFolder = false;
    /**
     * Group id sent with the delete request; it stays null until setCurrentGroupId is called.
     */
    private String groupId;

    public TeamDataAdapter(Context context) {
        this.mContext = context;
        mLists = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (isInChildFolder) {
            if (position == 0) {
                return R.layout.item_team_data_back;
            } else {
                return R.layout.item_team_data;
            }
        } else {
            return R.layout.item_team_data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the entry layout is treated as the back row.
        if (viewType == R.layout.item_team_data) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_data, parent, false);
            return new TeamDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_data_back, parent, false);
            return new TeamBackViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        int position = pos;
        // the back row occupies position 0 inside a child folder
        if (isInChildFolder) {
            position -= 1;
        }
        // For the back row, position becomes -1, but that branch never reads it.
        if (holder instanceof TeamBackViewHolder) {
            ((TeamBackViewHolder) holder).tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBackClick();
                    }
                }
            });
        } else if (holder instanceof TeamDataViewHolder) {
            // Example: in a child folder, adapter position 3 reads mLists index 2.
            final CloudDiskBean bean = mLists.get(position);
            TeamDataViewHolder mHolder = (TeamDataViewHolder) holder;
            mHolder.tvDate.setText("" + bean.getPostTime());
            mHolder.tvUserName.setText("" + bean.getAuthorName());
            mHolder.tvTitle.setText(bean.getTitle());

            mHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(bean.getType())));
            // An isRevocation value of 1 shows the revocation label; any other value hides it with
            // GONE, so it takes no space.
            if (bean.getIsRevocation() == 1) {
                mHolder.tvRevocation.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvRevocation.setVisibility(View.GONE);
            }
            // Entries whose category is 32 get no size text; INVISIBLE rather than GONE keeps the
            // size view's space reserved.
            if (bean.getCategory() != 32) {
                mHolder.tvSize.setVisibility(View.VISIBLE);
                mHolder.tvSize.setText("" + formatKMGByBytes(bean.getFileSize()));
            } else {
                mHolder.tvSize.setVisibility(View.INVISIBLE);
            }
            // Listeners are rebound on every bind so a recycled holder reports its current bean.
            // The null check runs at click time, so a listener set later still takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    showDelDataDialog(bean, holder.getLayoutPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (isInChildFolder) {
            // A null list counts as empty, so a child folder with no entries still shows the back
            // row.
            return 1 + (mLists == null ? 0 : mLists.size());
        } else {
            return mLists == null ? 0 : mLists.size();
        }
    }

    public class TeamDataViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvDate;
        TextView tvSize;
        public ImageView ivIcon;
        TextView tvRevocation;

        public TeamDataViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvRevocation = itemView.findViewById(R.id.tv_ReVocation);
        }
    }

    public class TeamBackViewHolder extends RecyclerView.ViewHolder {

        TextView tvBack;

        public TeamBackViewHolder(View itemView) {
            super(itemView);
            tvBack = itemView.findViewById(R.id.tv_back);
        }
    }

    /**
     * Replaces the list by reference; isGoBack says whether a back row leads out of a child folder.
     */
    public void setData(List<CloudDiskBean> lists, boolean isGoBack) {
        mLists = lists;
        isInChildFolder = isGoBack;
        // A full refresh is needed because the back row may appear or vanish, which shifts every
        // position.
        notifyDataSetChanged();
    }

    public void addData(List<CloudDiskBean> list, boolean isGoBack) {
        if (list != null) {
            // Appends to the current list. A null argument changes neither the list nor the
            // back-row flag.
            mLists.addAll(list);
            isInChildFolder = isGoBack;
            notifyDataSetChanged();
        }
    }

  
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CloudDiskBean bean);

        void onBackClick();
    }

    public void setCurrentGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Picks the largest binary unit the value reaches and formats it with two decimals. For
     * example, 1536 bytes gives 1536 / 1024 = 1.5, printed as 1.50KB, while 5 bytes prints as 5B.
     */
    private String formatKMGByBytes(long bytes) {

        StringBuffer result = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        if (bytes >= 1073741824) {
            // Multiplying by 1.00 makes the division floating point, so the fraction is kept.
            result.append(df.format(bytes / (1073741824 * 1.00)));
            result.append("GB");
        } else if (bytes >= 1048576) {
            result.append(df.format(bytes / (1048576 * 1.00)));
            result.append("MB");
        } else if (bytes >= 1024) {
            result.append(df.format(bytes / (1024 * 1.00)));
            result.append("KB");
        } else if (bytes < 1024) {
            // Zero and negative sizes both print as 0B.
            if (bytes <= 0) {
                result.append("0B");
            } else {
                result.append((int) bytes);
                result.append("B");
            }
        }

        return result.toString();
    }

    private void showDelDataDialog(final CloudDiskBean bean, final int position) {
        // Entries without delete permission ignore the long press, and no dialog appears.
        if (!bean.isDeleteAuth()) {
            return;
        }
        new TeamDialog(mContext, "确定删除?", bean.getTitle(), "取消", "确定") {
            @Override
            public void buttonRight() {
                HZconfig.ShowColleagueProgressDialog(mContext);
                // The result is observed with the context cast to LifecycleOwner, so the context
                // must implement that interface.
                RetrofitUtils.getInstance()
                        .createClass(HMapis.class)
                        .groupNoteDelete1(bean.getId(), groupId, HZconfig.getInstance().user.getUserId())
                        .observe((LifecycleOwner) mContext, new Observer<BaseBean<String>>() {
                            @Override
                            public void onChanged(BaseBean<String> stringBaseBean) {
                                // The progress dialog is dismissed on success and on failure,
                                // including a null response.
                                HZconfig.MissProgressDialog();
                                // A blank or missing server message becomes null, so the toast
                                // falls back to the fixed success or failure text.
                                String et = (stringBaseBean == null || stringBaseBean.getMessage() == null || stringBaseBean.getMessage().trim().length() <= 0) ? null : stringBaseBean.getMessage();
                                if (stringBaseBean != null && stringBaseBean.isSuccess()) {
                                    Toast.makeText(mContext, et == null ? "删除成功" : et, Toast.LENGTH_SHORT).show();
                                    // Removes the entry by the position captured at long-click
                                    // time, one less in a child folder for the back row.
                                    // notifyItemRemoved updates only that row instead of
                                    // rebinding the whole list.
                                    mLists.remove(isInChildFolder ? position - 1 : position);
                                    // notifyItemRemoved takes an adapter position, so it gets the
                                    // unshifted value that still counts the back row.
                                    notifyItemRemoved(position);
                                } else {
                                    Toast.makeText(mContext, et == null ? "删除失败" : et, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

        };

    }
}
