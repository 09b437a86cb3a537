/*
 * Binds FileOpenInfo records from the library's db package to rows of the item_okcs_file_layout
 * layout. getView fills in the name, a readable size from formatKMGByBytes and the stored date
 * string. It also sets an icon chosen from the record's path through FileIcon and the check box
 * state. The class also carries a selectFileIcon with the same extension rules as
 * LocalDocumentAdapter.
 */
package com.study.fileselectlibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.fileselectlibrary.R;
import com.study.fileselectlibrary.db.FileOpenInfo;
import com.study.fileselectlibrary.utils.FileIcon;

import java.text.DecimalFormat;
import java.util.List;

public class OkCSFileAdapter extends BaseAdapter{
    private Context context;
    private List<FileOpenInfo> list;

    public OkCSFileAdapter(Context context, List<FileOpenInfo> list){

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled on each call, except that any field skipped below keeps what
        // the previous row put there.
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_okcs_file_layout,null);
        }
        FileOpenInfo fileInfo = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        ImageView typeImage = (ImageView) convertView.findViewById(R.id.iv);
        if (fileInfo != null) {
            tvSize.setText(formatKMGByBytes(fileInfo.getFileSize()));
            String name = fileInfo.getName();
            // An empty or null name leaves the TextView unchanged. Otherwise the text after the
            // first '=' is dropped, so a=b=c shows as a.
            if (!TextUtils.isEmpty(name)){
                if (name.contains("=")) {
                    tvName.setText(name.substring(0, name.indexOf("=")));
                } else {
                    tvName.setText(name);
                }
            }
            String dataDate = fileInfo.getDataDate();
            // The date string is shown as stored, with no parsing or formatting.
            if (!TextUtils.isEmpty(dataDate)){
                tvTime.setText(dataDate);
            }
        }

        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
        if (fileInfo != null) {
            // The icon is looked up by the record's path rather than by its display name.
            typeImage.setImageResource(FileIcon.selectFileIcon(fileInfo.getPath()));
            if (fileInfo.getIsChecked()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }

        return convertView;
    }

    /**
     * Uses the same substring rules as LocalDocumentAdapter: checks run top to bottom and the
     * first match wins, so notes.txt.doc gives type_doc. Zip and rar names return 0.
     */
    public int selectFileIcon(String fileName) {
        int img = 0;
        if (fileName.contains(".doc")) {
            img = R.drawable.type_doc;
        } else if (fileName.contains(".ppt")) {

            img = R.drawable.type_ppt;

        } else if (fileName.contains(".pdf")) {
            img = R.drawable.type_other;

        } else if (fileName.contains(".caj")) {
            img = R.drawable.type_other;
        } else if (fileName.contains(".txt")) {
            img = R.drawable.type_txt;
        } else if (fileName.contains(".xls")) {
            img = R.drawable.type_other;
        } else if (fileName.contains(".mp3")) {
            img = R.drawable.type_other;
        } else if (fileName.contains(".mp4")) {
            img = R.drawable.type_other;
        } else if (fileName.contains(".zip") || fileName.contains(".rar")) {
            img = 0;
        } else if (fileName.contains(".wps")) {
            img = R.drawable.type_doc;
        } else {
            img = R.drawable.type_other;
        }
        return img;
    }

    /**
     * 根据字节数，生成带单位的文本
     *
     * @param filesize 文件大小（字节）
     */
    private String formatKMGByBytes(long filesize) {
        StringBuffer bytesString = new StringBuffer();
        // The pattern always prints two decimals, so 1536 bytes gives 1.50KB and 3221225472 bytes
        // gives 3.00GB.
        DecimalFormat df = new DecimalFormat("###.00");
        // The thresholds are 2^30, 2^20 and 2^10 bytes, so the units are binary multiples even
        // though they are labelled GB, MB and KB.
        if (filesize >= 1073741824) {
            bytesString.append(df.format((double) filesize / 1073741824));
            bytesString.append("GB");
        } else if (filesize >= 1048576) {
            bytesString.append(df.format((double) filesize / 1048576));
            bytesString.append("MB");
        } else if (filesize >= 1024) {
            bytesString.append(df.format((double) filesize / 1024));
            bytesString.append("KB");
        } else if (filesize < 1024) {
            // Zero and negative sizes both print as 0B. Sizes from 1 to 1023 bytes print as a
            // whole number, for example 500B.
            if (filesize <= 0) {
                bytesString.append("0B");
            } else {
                bytesString.append((int) filesize);
                bytesString.append("B");
            }
        }
        return bytesString.toString();
    }

}
