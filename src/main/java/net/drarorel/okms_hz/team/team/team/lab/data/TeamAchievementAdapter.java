/*
 * Binds lab achievement records to list rows, each showing a date prefix, the user name, the
 * title, a format icon, a revoked badge and an info line built from creator, company and
 * periodical. Taps on a row go to the listener set through setOnItemClickListener. When
 * isInChildFolder is true, position 0 becomes a back row and every data row shifts down by one.
 * setData replaces the list and addData appends to it, and both clear that flag and redraw
 * everything through notifyDataSetChanged.
 */
package net.drarorel.okms_hz.team.team.team.lab.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabAchievement;

public class TeamAchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, position 0 is a back row, getItemCount counts it and onBindViewHolder shifts data
     * indexes down by one; setData and addData set it back to false.
     */
    private boolean isInChildFolder = false;
    private final Context mContext;
    /**
     * setData stores the caller's list object itself, so later addData calls append into that same
     * list.
     */
    private List<LabAchievement> mLists;

    public TeamAchievementAdapter(Context context) {
        mContext = context;
        mLists = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view type values so onCreateViewHolder can branch on them: with the
        // flag set, position 0 maps to item_team_data_back and position 1 maps to item_team_data.
        if (isInChildFolder && position == 0)
            return R.layout.item_team_data_back;
        return R.layout.item_team_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_team_data) {
            // The item_team_data type only acts as a key here; the row is inflated from the
            // achievement variant of the layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_data_achievement, parent, false);
            return new TeamDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_data_back, parent, false);
            return new TeamBackViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // pos indexes mLists: with a back row present, adapter position 3 reads mLists index 2.
        int pos = position;
        if (isInChildFolder)
            pos--;


        if (holder instanceof TeamBackViewHolder) {
            TeamBackViewHolder backViewHolder = (TeamBackViewHolder) holder;
            backViewHolder.tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onBackClick();
                }
            });
        } else if (holder instanceof TeamDataViewHolder) {
            final TeamDataViewHolder dataViewHolder = (TeamDataViewHolder) holder;
            final LabAchievement bean = mLists.get(pos);
            String postTime = bean.getPostTime();
            // Keeps the first 11 characters, so a 19-character "yyyy-MM-dd HH:mm:ss" string shows
            // "yyyy-MM-dd " with its trailing space; a null string or one of 10 characters or
            // fewer shows nothing.
            if (postTime != null && postTime.length() > 10) {
                postTime = postTime.substring(0, 11);
            } else {
                postTime = "";
            }
            dataViewHolder.tvDate.setText(postTime);
            dataViewHolder.tvUserName.setText(bean.getUserName() + "");

            dataViewHolder.tvTitle.setText(bean.getTitle());

            // FileIconUtils chooses the icon from the record's format; the size text is set
            // INVISIBLE, which keeps its space in the row layout.
            dataViewHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(bean.getFormat())));
            dataViewHolder.tvSize.setVisibility(View.INVISIBLE);

            if (bean.getIsRevocation() == 1) {
                dataViewHolder.tvRevocation.setVisibility(View.VISIBLE);
            } else {
                dataViewHolder.tvRevocation.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no further long-click handling
                    // runs for the row.
                    return true;
                }
            });

            // Joins creator, company and periodical with single spaces, skipping nulls, and adds a
            // separator only once some non-blank text exists: creator null, company "X" and
            // periodical "Y" give "X Y".
            String str = "";
            if (bean.getCreator() != null) {
                str += bean.getCreator();
            }
            if (bean.getCreatorCompany() != null) {
                if (str.trim().length() > 0) {
                    str = str + " ";
                }
                str = str + bean.getCreatorCompany();
            }
            if (bean.getPeriodicalName() != null) {
                if (str.trim().length() > 0) {
                    str = str + " ";
                }
                str = str + bean.getPeriodicalName();
            }

            dataViewHolder.tvInfo.setText(str.trim() + "");


            if (pos == getItemCount() - 1) {
                dataViewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                dataViewHolder.line.setVisibility(View.INVISIBLE);

            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty: 0 rows, or only the back row when it is shown.
        if (isInChildFolder) {
            if (mLists != null) {
                return 1 + mLists.size();
            } else {
                return 1;
            }
        } else {
            if (mLists == null)
                return 0;
            return mLists.size();
        }
    }


    public class TeamDataViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvDate;
        TextView tvSize;
        TextView tvInfo;
        TextView tvRevocation;
        View line;


        public TeamDataViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvInfo = itemView.findViewById(R.id.tv_info);
            line = itemView.findViewById(R.id.line);
            tvRevocation = itemView.findViewById(R.id.tv_reVocation);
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
     * Replaces the whole list and drops the back row, then redraws every row.
     */
    public void setData(List<LabAchievement> list, boolean isSort) {
        this.mLists = list;
        isInChildFolder = false;
        notifyDataSetChanged();
    }

    public void addData(List<LabAchievement> list, boolean isSort) {
        // A null page is ignored; otherwise rows are appended to the current list and all rows are
        // redrawn.
        if (list != null) {
            mLists.addAll(list);
            isInChildFolder = false;
            notifyDataSetChanged();
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a tap on a data row, which receives its record, and for a tap on the back row.
     */
    public interface OnItemClickListener {

        void onItemClick(LabAchievement bean);

        void onBackClick();

    }
    /**
     * 把字节转化为KB、MB、GB
     */
    private String formatKMGByBytes(long bytes) {
        // Tests the thresholds from 1024³ down so each value gets the largest unit in which it is
        // at least 1, and "###.00" always prints two decimals: 1536 gives "1.50KB", 3221225472
        // gives "3.00GB", 5 gives "5B", and 0 or a negative value gives "0B".
        StringBuffer buffer = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        if (bytes >= 1024 * 1024 * 1024) {
            double i = bytes / (1024.0 * 1024.0 * 1024.0);
            buffer.append(df.format(i)).append("GB");
        } else if (bytes >= 1024 * 1024) {
            double i = bytes / (1024.0 * 1024.0);
            buffer.append(df.format(i)).append("MB");
        } else if (bytes >= 1024) {
            double i = bytes / 1024.0;
            buffer.append(df.format(i)).append("KB");
        } else if (bytes < 1024) {
            if (bytes <= 0) {
                buffer.append("0B");
            } else {
                buffer.append((int) bytes).append("B");
            }
        }
        return buffer.toString();
    }
}
