/*
 * Feeds a RecyclerView with download entries in two stacked sections. Items still downloading come
 * first, then completed items, and adapter positions are mapped onto the two lists by offset. The
 * first row of each section shows a header with that section's item count. A selection mode,
 * switched by setChoose, swaps the row icons for checkboxes that write each item's choose flag in
 * place. Every tick recomputes isAllChoose and reports it through OnDownloadListener, while
 * setAllChoose and setAllNotChoose flip every flag and rebind all rows.
 */
package net.drarorel.okms_hz.mine.download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.download.ui.CircularProgressView;
import net.drarorel.okms_hz.mine.download.utils.FileDownloadListener;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

/**
 * Holds both lists by reference, so the choose flags it writes are seen by whoever owns those
 * lists.
 */
public class MyDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MyDownLoadItem> mListDownLoading;
    private List<MyDownLoadItem> mListComplete;
    /**
     * Read by both holders' bindData to choose between the checkbox layout and the normal layout;
     * setChoose changes it and rebinds every row.
     */
    private boolean isChoose; // true 批量管理

    /**
     * View type codes; getItemViewType only returns these two values, so onCreateViewHolder's null
     * return is not reached through its own types.
     */
    private int DOWNLOADING = 0;
    private int COMPLETE = 1;
    /**
     * Optional; the checkbox handlers skip the callback while it is null.
     */
    OnDownloadListener onDownloadListener;

    public MyDownloadAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DOWNLOADING) {
            return new DownLoadViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_my_downloading, parent, false));
        } else if (viewType == COMPLETE) {
            return new CompleteViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_my_download_complete, parent, false));
        }
        return null;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Downloading rows use the adapter position directly as the index into mListDownLoading.
        if (holder instanceof DownLoadViewHold) {
            if (mListDownLoading != null && position < mListDownLoading.size()) {
                final MyDownLoadItem item = mListDownLoading.get(position);
                ((DownLoadViewHold) holder).bindData(item, position, mListDownLoading.size());
            }
        } else if (holder instanceof CompleteViewHold) {
            // Completed rows sit after all downloading rows, so the index is shifted back by the
            // downloading count. With 3 downloading and 2 complete items, position 4 maps to index
            // 1. An out-of-range index returns without binding.
            int beginIndex = 0;
            if (mListDownLoading != null && mListDownLoading.size() > 0) {
                beginIndex = mListDownLoading.size();
            }
            int index = position - beginIndex;
            Log.e("TAG____", index + "_" + position);
            if (mListComplete == null || index >= mListComplete.size() || index < 0)
                return;
            final MyDownLoadItem item = mListComplete.get(index);
            ((CompleteViewHold) holder).bindData(item, index, mListComplete.size());
        }
    }

    @Override
    public int getItemCount() {
        // Sum of both list sizes, with a null list counting as zero.
        int count = 0;
        if (mListDownLoading != null && mListDownLoading.size() > 0) {
            count += mListDownLoading.size();
        }
        if (mListComplete != null && mListComplete.size() > 0) {
            count += mListComplete.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the downloading count are downloading rows. Every other position is a
        // completed row, which covers all positions when the downloading list is null or empty.
        if (mListDownLoading != null && mListDownLoading.size() > 0) {
            if (position < mListDownLoading.size()) {
                return DOWNLOADING;
            }
        }
        return COMPLETE;
    }

    /**
     * Stores the reference only and does not notify, so the list shows the change once a notify
     * call, such as the one in setChoose, runs.
     */
    public void setListDownLoading(List<MyDownLoadItem> mListDownLoading) {
        this.mListDownLoading = mListDownLoading;
    }

    /**
     * Like setListDownLoading, this only stores the reference without notifying.
     */
    public void setListComplete(List<MyDownLoadItem> mListComplete) {
        this.mListComplete = mListComplete;
    }

    /**
     * Rebinds every row so each holder re-reads isChoose and switches its layout.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
        notifyDataSetChanged();
    }

    /**
     * Marks every item in both lists, then rebinds so the checkboxes show the new flags.
     */
    public void setAllChoose() {
        if (mListDownLoading != null && mListDownLoading.size() > 0) {
            for (MyDownLoadItem item : mListDownLoading) {
                item.setChoose(true);
            }
        }
        if (mListComplete != null && mListComplete.size() > 0) {
            for (MyDownLoadItem item : mListComplete) {
                item.setChoose(true);
            }
        }
        notifyDataSetChanged();
    }

    public void setAllNotChoose() {
        if (mListDownLoading != null && mListDownLoading.size() > 0) {
            for (MyDownLoadItem item : mListDownLoading) {
                item.setChoose(false);
            }
        }
        if (mListComplete != null && mListComplete.size() > 0) {
            for (MyDownLoadItem item : mListComplete) {
                item.setChoose(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false at the first unticked item, checking the downloading list first. When both
     * lists are null or empty, it returns true.
     */
    public boolean isAllChoose() {
        if (mListDownLoading != null && mListDownLoading.size() > 0) {
            int i = 0;
            for (MyDownLoadItem item : mListDownLoading) {
                i++;
                Log.e("isAllChoose_Loading", i + "_" + item.getChoose());
                if (!item.getChoose()) {
                    return false;
                }
            }
        }
        if (mListComplete != null && mListComplete.size() > 0) {
            int i = 0;
            for (MyDownLoadItem item : mListComplete) {
                i++;
                Log.e("isAllChoose_Complete", i + "_" + item.getChoose());
                if (!item.getChoose()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Row for a finished download, showing its name, time, formatted size and type icon.
     */
    private class CompleteViewHold extends RecyclerView.ViewHolder {
        private ImageView titleView;
        private TextView nameText;
        private TextView timeText;
        private TextView sizeText;
        private ImageView ivLogo;
        private CheckBox checkBox;
        private LinearLayout llTittle;
        private TextView tvDownLoadingSize;

        public CompleteViewHold(View view) {
            super(view);
            // Both holders read their icon, name, time, header and count views with the same ids;
            // only the checkbox id differs.
            titleView = (ImageView) itemView.findViewById(R.id.item_clouddisk_img);
            nameText = (TextView) itemView.findViewById(R.id.item_clouddisk_name);
            timeText = (TextView) itemView.findViewById(R.id.item_clouddisk_time);
            sizeText = (TextView) itemView.findViewById(R.id.item_clouddisk_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_mydownload_check1);
            llTittle = (LinearLayout) itemView.findViewById(R.id.ll_tittle);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvDownLoadingSize = (TextView) itemView.findViewById(R.id.tv_downloading_size);
        }

        /**
         * pos is the index within mListComplete, not the adapter position, and pos 0 gets the
         * section header with allSize as its count. Name and time are only written when non-empty;
         * otherwise the row keeps whatever text it had before.
         */
        public void bindData(final MyDownLoadItem item, final int pos, int allSize) {
            String name = item.getName();
            if (name != null && !TextUtils.isEmpty(name)) {
                nameText.setText(name);
            }
            String time = item.getTime();
            if (time != null && !TextUtils.isEmpty(time)) {
                timeText.setText(time);
            }
            String size = formatKMGByBytes(item.getSize());
            if (!TextUtils.isEmpty(size)) {
                sizeText.setText(size);
            }
            String fileType = item.getType();
            titleView.setImageResource(FileIconUtils.selectFileIcon(fileType));
            if (pos == 0) {
                llTittle.setVisibility(View.VISIBLE);
            } else {
                llTittle.setVisibility(View.GONE);
            }
            tvDownLoadingSize.setText("下载成功 (" + allSize + ")");
            if (isChoose) {
                showChoose(item, pos);
            } else {
                showCommon();
            }
        }

        /**
         * Shows the checkbox in place of the logo and ticks it from the item's flag.
         */
        private void showChoose(final MyDownLoadItem item, final int pos) {
            checkBox.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            // drop the listener of a recycled holder so it doesn't fire for its old position
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.getChoose());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Looks up the item by the section index captured at bind time and writes the
                    // new flag. It then reports whether every item in both lists is now ticked.
                    MyDownLoadItem myDownLoadItem = mListComplete.get(pos);
                    myDownLoadItem.setChoose(isChecked);
                    if (onDownloadListener != null) {
                        onDownloadListener.onAllCheckChange(isAllChoose());
                    }
                }
            });
        }

        /**
         * Normal mode shows the logo and hides the checkbox.
         */
        private void showCommon() {
            checkBox.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row for an unfinished download. It shows a start icon or a circular progress view, or a
     * checkbox in selection mode.
     */
    public class DownLoadViewHold extends RecyclerView.ViewHolder {

        private ImageView titleView;
        private TextView nameText;
        private TextView timeText;
        private CheckBox checkBox;
        private ImageView ivStart;
        private CircularProgressView cirProgress;
        private LinearLayout llTittle;
        private TextView tvDownLoadingSize;

        public DownLoadViewHold(View view) {
            super(view);
            titleView = (ImageView) itemView.findViewById(R.id.item_clouddisk_img);
            nameText = (TextView) itemView.findViewById(R.id.item_clouddisk_name);
            timeText = (TextView) itemView.findViewById(R.id.item_clouddisk_time);
            tvDownLoadingSize = (TextView) itemView.findViewById(R.id.tv_downloading_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_mydownload_check2);
            llTittle = (LinearLayout) itemView.findViewById(R.id.ll_tittle);
            ivStart = (ImageView) itemView.findViewById(R.id.iv_start);
            cirProgress = (CircularProgressView) itemView.findViewById(R.id.cir_progress);
        }

        /**
         * pos is the index within mListDownLoading, and pos 0 shows the header with allSize.
         * Outside selection mode, a downloadType of 0 shows the start icon and any other value
         * shows the progress view.
         */
        public void bindData(final MyDownLoadItem item, final int pos, int allSize) {
            String name = item.getName();
            if (name != null && !TextUtils.isEmpty(name)) {
                nameText.setText(name);
            }
            String fileType = item.getType();
            titleView.setImageResource(FileIconUtils.selectFileIcon(fileType));
            if (pos == 0) {
                llTittle.setVisibility(View.VISIBLE);
            } else {
                llTittle.setVisibility(View.GONE);
            }
            tvDownLoadingSize.setText("正在下载 (" + allSize + ")");
            // The two click handlers only swap which view is visible. The item's downloadType is
            // left unchanged, so the next bind restores the state the item holds.
            ivStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(item);
                }
            });
            cirProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStart(item);
                }
            });
            if (isChoose) {
                showChoose(item, pos);
            } else {
                // Requires downloadType to be non-null, since intValue is called on the boxed
                // value.
                if (item.getDownloadType().intValue() == 0) {
                    showStart(item);
                } else {
                    showProgress(item);
                }
            }
        }

        /**
         * Hides the time text with INVISIBLE rather than GONE, so the row keeps its layout space.
         */
        private void showStart(final MyDownLoadItem item) {
            timeText.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.VISIBLE);
            cirProgress.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }

        /**
         * Shows the progress view and puts the formatted total size after a slash in the time
         * line; for 2048 bytes, that size part reads 2.00KB.
         */
        private void showProgress(final MyDownLoadItem item) {
            timeText.setVisibility(View.VISIBLE);
            ivStart.setVisibility(View.GONE);
            cirProgress.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            String size = formatKMGByBytes(item.getSize());
            if (size != null && !TextUtils.isEmpty(size)) {
                timeText.setText("5KB" + "/" + size);
            }
        }

        /**
         * In the selection layout only the checkbox is visible, ticked from the item's flag; the
         * time text stays INVISIBLE to hold its space.
         */
        private void showChoose(final MyDownLoadItem item, final int pos) {
            timeText.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.GONE);
            cirProgress.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // drop the listener of a recycled holder so it doesn't fire for its old position
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.getChoose());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The index captured at bind time picks the item. The flag change is then
                    // reported as an all-selected check over both lists.
                    MyDownLoadItem myDownLoadItem = mListDownLoading.get(pos);
                    myDownLoadItem.setChoose(isChecked);
                    if (onDownloadListener != null) {
                        onDownloadListener.onAllCheckChange(isAllChoose());
                    }
                }
            });
        }
    }

    /**
     * Picks the largest power-of-1024 unit the size reaches and prints it with the pattern ###.00,
     * so 1536 gives 1.50KB and 5242880 gives 5.00MB. Sizes under 1024 print as whole bytes, such
     * as 512B, and zero or negative sizes print 0B.
     */
    private String formatKMGByBytes(long size) {
        StringBuffer formatSize = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.00");
        if (size >= 1024l * 1024 * 1024) {
            formatSize.append(format.format(size / (1024.0 * 1024 * 1024)));
            formatSize.append("GB");
        } else if (size >= 1024l * 1024) {
            formatSize.append(format.format(size / (1024.0 * 1024)));
            formatSize.append("MB");
        } else if (size >= 1024) {
            formatSize.append(format.format(size / 1024.0));
            formatSize.append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                formatSize.append("0B");
            } else {
                formatSize.append((int) size);
                formatSize.append("B");
            }
        }

        return formatSize.toString();
    }

    /**
     * Receives whether every item in both lists is ticked, after each checkbox change.
     */
    public interface OnDownloadListener {
        void onAllCheckChange(boolean isAllCheck);
    }

    /**
     * A single shared instance held on the class, not one per adapter.
     */
    public static FileDownloadListener taskDownloadListener = new FileDownloadListener();
}
