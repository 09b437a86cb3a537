/*
 * Binds a list of FileInfo records to rows of the item_okcs_file_layout layout for a list view.
 * getView fills a recycled or newly inflated row with the record's name, its size in whole
 * kilobytes and its time. It then picks an icon through selectFileIcon and sets the check box from
 * the record's checked flag.
 */
package com.study.fileselectlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.fileselectlibrary.R;
import com.study.fileselectlibrary.bean.FileInfo;

import java.util.List;

public class LocalDocumentAdapter extends BaseAdapter {
    private Context context;
    private List<FileInfo> list;

    public LocalDocumentAdapter(Context context, List<FileInfo> list){

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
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
        // Rows are recycled, so every field below is set on each call rather than only when a row
        // is first inflated.
        if (convertView == null){
            convertView = View.inflate(context,R.layout.item_okcs_file_layout,null);
        }

        FileInfo fileInfo = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        ImageView typeImage = (ImageView) convertView.findViewById(R.id.iv);
        if (fileInfo != null) {
            // Integer division truncates: 1536 bytes shows as 1kb, and anything under 1024 bytes
            // shows as 0kb.
            tvSize.setText(fileInfo.getFileSize() / 1024 + "kb");

            tvName.setText(fileInfo.getFileName() + "");
            tvTime.setText(fileInfo.getTime() + "");
        }

        typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.type_other));


        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
        typeImage.setImageResource(selectFileIcon(fileInfo.getFileName()));
        // The check state comes from the model on every call, so a recycled row does not keep the
        // tick of the row it last showed.
        if (fileInfo.isChecked()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        return convertView;
    }

    /**
     * Matches by substring, not by suffix, in the order below, and the first hit wins. For
     * example, report.docx gives type_doc, and a.pdf.txt gives type_other because .pdf is tested
     * before .txt. Zip and rar names give 0 rather than a drawable id.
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


}
