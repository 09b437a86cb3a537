/*
 * Feeds a mixed list of FileItem entries to a list view using two row layouts, one for directories
 * and one for files. getItemViewType splits entries by isFile, and getViewTypeCount tells the list
 * there are two kinds, so recycled rows are only handed back for the same kind. getView fills a
 * file row with its icon, formatted size, modification time and check state, then sets the shown
 * name on either kind.
 */
package com.study.fileselectlibrary.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.fileselectlibrary.R;
import com.study.fileselectlibrary.bean.FileItem;
import com.study.fileselectlibrary.emnu.Type;
import com.study.fileselectlibrary.utils.FileIcon;

import java.util.List;

public class LvAdapter extends BaseAdapter {

    private final Context context;
    private final List<FileItem> list;
    private Type adapterType = Type.DEFAULT;

    public LvAdapter(Context context, List<FileItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setAdapterType(Type type) {
        adapterType = type;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public FileItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this yields 2, matching the 0 and 1
        // returned by getItemViewType.
        return super.getViewTypeCount() + 1;
    }

    /**
     * 根据position判断Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Directories are type 0 and files are type 1; these values must stay below
        // getViewTypeCount.
        return list.get(position).isFile() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // A non-null convertView was created for the same view type, so it already has the
        // matching layout.
        if (convertView == null) {
            // convertView为空，按照type类型使用不同布局
            switch (type) {
                case 0:
                    convertView = View.inflate(context, R.layout.list_directory_item, null);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.list_file_item, null);
                    break;
                default:
                    break;
            }

        }

        FileItem item = list.get(position);
        String name = item.getName();

        // 设置文件Item
        if (type == 1) {
            // 文件列表的图标
            ImageView typeImage = (ImageView) convertView.findViewById(R.id.iv);
            //类型图标
            typeImage.setImageResource(FileIcon.selectFileIcon(name));

            // 文件list的文件size
            TextView tvSize = (TextView) convertView.findViewById(R.id.tv_size);

            long fileSize = item.getFileSize();
            // Formatter chooses the unit from the size and localises the text, so this output
            // differs from the fixed formats used by the other adapters.
            tvSize.setText(Formatter.formatFileSize(context, item.getFileSize()));
            Log.e("fileSize", fileSize + ",,," + Formatter.formatFileSize(context, item.getFileSize()));

            // 文件list的修改时间
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            // The modification time is rendered with a fixed pattern, for example 2-digit month
            // and day and a 24-hour clock with seconds.
            tvTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", item.getLastModifyTime()));

            // 是否选中的CheckBox
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            if (item.isChecked()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }

        // 设置文件Item和目录Item
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // Names may carry a suffix after '='. Only the part before the first '=' is shown, so
        // report=abc123 displays as report.
        if (name.contains("=")) {
            tvName.setText(name.substring(0, name.indexOf("=")));
        } else {
            tvName.setText(name);
        }

        return convertView;
    }

}
