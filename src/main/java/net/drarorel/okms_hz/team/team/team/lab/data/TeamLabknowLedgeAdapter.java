/*
 * Renders a lab knowledge list in a RecyclerView, with one data row per LabKnowLedge and, inside a
 * subfolder, an extra back row at the top. Layout resource ids are used as view types, which tells
 * onCreateViewHolder which holder to build. onBindViewHolder shifts adapter positions by one in a
 * subfolder so that data rows still index mLists correctly. It fills the title, user, date, icon,
 * size, revocation mark and labels. Clicks are passed to an OnItemClickListener, and setData or
 * addData replace or extend the list, set the subfolder flag and refresh every row.
 */
package net.drarorel.okms_hz.team.team.team.lab.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabKnowLedge;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabLabel;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class TeamLabknowLedgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LabKnowLedge> mLists;

    private final Context mContext;
    OnItemClickListener onItemClickListener;

    public TeamLabknowLedgeAdapter(Context context) {
        this.mContext = context;
        // mLists is still null while the constructor runs, so the adapter always starts with an
        // empty list that addData and clearData can use before any setData call.
        if (null == mLists) mLists = new ArrayList<>();
    }

    /**
     * True while a subfolder is shown: row 0 becomes the back row and each data row sits one
     * position after its list index.
     */
    private boolean isInChildFolder = false;

    @Override
    public int getItemViewType(int position) {
        // Returns layout resource ids as view types so onCreateViewHolder can compare against them
        // directly; only row 0 of a subfolder gets the back layout.
        if (isInChildFolder && position == 0) {
            return R.layout.item_team_data_back;
        } else {
            return R.layout.item_team_data;
        }
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == R.layout.item_team_data) {
            // The data view type inflates the item_team_data_label layout, not item_team_data
            // itself; any other type gets the back layout.
            viewHolder = new TeamDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_data_label, parent, false));
        } else {
            viewHolder = new TeamBackViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_data_back, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isInChildFolder) {
            // Turns the adapter position into a list index, for example with 3 items in a
            // subfolder, rows 1 to 3 read items 0 to 2.
            position = position - 1;
        }
        if (holder instanceof TeamBackViewHolder) {
            //如果是在子文件夹
            TeamBackViewHolder backViewHolder = (TeamBackViewHolder) holder;
            backViewHolder.tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onBackClick();
                }
            });
        } else if (holder instanceof TeamDataViewHolder) {

            TeamDataViewHolder viewHolder = (TeamDataViewHolder) holder;

            final LabKnowLedge bean = mLists.get(position);

            // String concatenation turns a null value into the text "null" instead of throwing.
            viewHolder.tvDate.setText("" + bean.getPostTime());
            viewHolder.tvUserName.setText("" + bean.getUserName());
            viewHolder.tvTitle.setText(bean.getTitle());

            // Category 32 is handled as a folder; the format is written onto the bean itself, so
            // it stays ".folder" in the list after this bind.
            if (bean.getCategory() == 32) {
                //是文件夹
                bean.setFormat(".folder");
            }
            // FileIconUtils picks the drawable resource from the format string, which is why the
            // folder format has to be set first.
            Drawable drawable = mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(bean.getFormat()));
            viewHolder.ivIcon.setImageDrawable(drawable);

            if (bean.getCategory() != 32) {
                //不是文件夹的时候显示文件大小
                viewHolder.tvSize.setVisibility(View.VISIBLE);
                viewHolder.tvSize.setText("" + formatKMGByBytes((long) bean.getFileSize()));
            } else {
                // INVISIBLE rather than GONE keeps the size slot's space on folder rows so the
                // layout does not shift.
                viewHolder.tvSize.setVisibility(View.INVISIBLE);
            }
            //判断是否是撤回
            if (bean.getIsRevocation() == 1) {
                viewHolder.tvRevocation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRevocation.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(bean);
                }
            });
            // Returning true consumes the long press, so a long press does nothing and is not also
            // taken as a click.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            handleLabel(viewHolder.mFlexboxLabel, bean.getLabelList());
            // Hides the divider when the index equals getItemCount() - 1 and shows it otherwise,
            // which recycled holders need.
            if (position == getItemCount() - 1) {
                //是最后一条
                viewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理标签
     *
     * @param mFlexboxLabel
     * @param labelList
     */
    private void handleLabel(FlexboxLayout mFlexboxLabel, List<LabLabel> labelList) {
        //标签数据
        mFlexboxLabel.removeAllViews();
        // Views were cleared just above because a recycled holder still carries the labels of the
        // item it showed before; a null or empty list then hides the whole container.
        if (labelList == null || labelList.size() == 0) {
            mFlexboxLabel.setVisibility(View.GONE);
            return;
        }
        mFlexboxLabel.setVisibility(View.VISIBLE);
        FlexboxLayout.LayoutParams flexboxParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all labels: 1dp margin left and top, 4dp right and
        // bottom.
        flexboxParams.setMargins((int) ScreenUtils.dip2px(1), (int) ScreenUtils.dip2px(1), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4));
        for (int i = 0; i < labelList.size(); i++) {
            CustomTextView view = (CustomTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_my_knowledge_label, null);
            view.setText(labelList.get(i).getName());
            // The tag stores the label's index within labelList.
            view.setTag(i);
            mFlexboxLabel.addView(view, flexboxParams);
        }
    }

    @Override
    public int getItemCount() {
        //子目录第0个是返回布局
        if (isInChildFolder) {
            // Adds one for the back row, so 3 items give 4 rows and an empty subfolder still shows
            // the back row.
            return (mLists != null ? mLists.size() + 1 : 1);
        } else {
            return mLists == null ? 0 : mLists.size();
        }
    }

    /**
     * @param listOnePage
     * @param isInChild   //是否进入子文件夹
     */
    public void setData(List<LabKnowLedge> listOnePage, boolean isInChild) {
        // Keeps the caller's list object itself, so later addData and clearData calls change that
        // same list.
        this.mLists = listOnePage;
        this.isInChildFolder = isInChild;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored entirely, including the folder flag.
     */
    public void addData(List<LabKnowLedge> list, boolean isInChildFolder) {
        if (list != null) {
            mLists.addAll(list);
            this.isInChildFolder = isInChildFolder;
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // Nothing is notified here; the RecyclerView only reflects the cleared list after a later
        // notify, such as the one in setData or addData.
        mLists.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onBackClick fires from the back row, and onItemClick fires from a data row with that row's
     * bean.
     */
    public interface OnItemClickListener {
        void onBackClick();

        void onItemClick(LabKnowLedge bean);
    }

    public class TeamDataViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvUserName;
        ImageView ivIcon;
        ImageView ivAvatar;
        TextView tvDate;
        TextView tvSize;
        FlexboxLayout mFlexboxLabel;
        View line;
        TextView tvRevocation;

        public TeamDataViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvTitle = view.findViewById(R.id.tv_title);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvSize = view.findViewById(R.id.tv_size);
            mFlexboxLabel = view.findViewById(R.id.flexbox_label);
            line = view.findViewById(R.id.line);
            tvRevocation = view.findViewById(R.id.tv_ReVocation);
        }
    }

    public class TeamBackViewHolder extends RecyclerView.ViewHolder {
        TextView tvBack;

        public TeamBackViewHolder(View view) {
            super(view);
            tvBack = view.findViewById(R.id.tv_back);
        }
    }

    //规范文件大小
    private String formatKMGByBytes(long bytes) {
        // Thresholds are 1024 cubed, squared and to the first power, and "###.00" always prints
        // two decimals, so 1536 gives 1.5 and then "1.50KB", and 5242880 gives "5.00MB"; below
        // 1024 the whole byte count is printed, and zero or negative prints "0B".
        StringBuffer sb = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        if (bytes >= 1073741824) {
            sb.append(df.format(bytes / (double) 1073741824));
            sb.append("GB");
        } else if (bytes >= 1048576) {
            sb.append(df.format(bytes / (double) 1048576));
            sb.append("MB");
        } else if (bytes >= 1024) {
            sb.append(df.format(bytes / (double) 1024));
            sb.append("KB");
        } else if (bytes < 1024) {
            if (bytes <= 0) {
                sb.append("0B");
            } else {
                sb.append((int) bytes);
                sb.append("B");
            }
        }
        return sb.toString();
    }
}
