/*
 * Fills a RecyclerView with one row per shared chat file, showing the file name, readable size,
 * creation date, sender and an icon picked from the file name. setSearchStr stores a keyword that
 * changes how the name is drawn the next time rows are bound. Tapping a row first makes sure the
 * app can write to external storage, asking for that permission if needed. Once it has the
 * permission, it passes the file's details to OpenFileUtil.open.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.Util;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 聊天历史 文件列表
 **/

public class ChatHistoryFileAdapter extends RecyclerView.Adapter<ChatHistoryFileAdapter.ChatHistoryFileViewHold>{
    /**
     * Used to inflate rows, read resources, check permissions and, on tap, cast to Activity, so it
     * must be an Activity or the cast throws ClassCastException.
     */
    Context mContext;
    /**
     * The caller's list itself is kept rather than a copy, so the caller changes it and then
     * notifies the adapter.
     */
    List<PostAndGetFileModel.ContentBean> list;
    /**
     * Null until setSearchStr is called; null or blank means names are shown plainly.
     */
    private String keyword;

    public ChatHistoryFileAdapter(Context context, List<PostAndGetFileModel.ContentBean> list){
        this.mContext=context;
        this.list=list;
    }

    @Override
    public ChatHistoryFileViewHold onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        return new ChatHistoryFileViewHold(LayoutInflater.
                from(mContext).inflate(R.layout.item_chat_history_file_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ChatHistoryFileViewHold holder, int position) {

        final PostAndGetFileModel.ContentBean bean = list.get(position);
        // A null entry returns without touching the views, so the recycled holder keeps what it
        // last showed.
        if(bean==null)return;

        String filename = bean.getFilename();
        // Trimming means a keyword of only spaces counts as no keyword.
        if(keyword==null || keyword.trim().length()<=0){
            holder.tv_getFileName.setText(filename);
        }else{
            // Passes a colour resource, the name and the keyword to Util.matcherSearchTitle and
            // shows whatever text it returns.
            holder.tv_getFileName.setText(
                    Util.matcherSearchTitle(mContext.getResources().getColor(R.color.color_ea4e3d),
                            filename,keyword));
        }

        long filesize = bean.getFilesize();
        // A size of 0 shows nothing rather than a zero size; other sizes are turned into units by
        // the platform formatter.
        if(filesize==0) {
            holder.tv_getFileSize.setText("");
        }else{
            holder.tv_getFileSize.setText("" + Formatter.formatFileSize(mContext, filesize));
        }

        String createtime = bean.getCreatetime();
        if(!TextUtils.isEmpty(createtime)) {
            // Keeps the text before the first space, so "A B" shows "A", a value with no space
            // shows whole, and one starting with a space shows empty.
            String[] split1 = createtime.split(" ");
            holder.tv_getFileCreatTime.setText(split1[0]);
        }else{
            holder.tv_getFileCreatTime.setText("");
        }

        String fromrealname = bean.getFromrealname();
        if(!TextUtils.isEmpty(fromrealname))
            holder.tv_getFileUsrName.setText("来自"+fromrealname);
        else
            holder.tv_getFileUsrName.setText("");

        // FileIconUtils maps the file name to a drawable resource id.
        int selectFileIcon = FileIconUtils.selectFileIcon(filename);
        holder.iv_getFileUrl.setImageResource(selectFileIcon);

        //点击条目打开文件，未授权时先申请存储权限
        holder.rl_rootGetFile.setOnClickListener(v -> {
            // Checked on every tap; if not granted, it only requests with code 1, and the result
            // goes to the Activity, so the user taps again to open.
            if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            }else{
                // The file type string comes from the name and is sent with the url, id, name,
                // sender, time and size.
                String fileTypeString = OpenFileUtil.getFileTypeString(bean.getFilename());
                OpenFileUtil.open(mContext,0,
                        fileTypeString, bean.getFileurl(),bean.getId(),bean.getFilename(),
                        bean.getFromrealname(),bean.getCreatetime(),bean.getFilesize());
            }
        });
    }

    @Override

    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }



    /**
     * Looks up the row's six views once when the row is inflated, so binding does no findViewById
     * calls.
     */
    class ChatHistoryFileViewHold extends RecyclerView.ViewHolder{   //聊天历史 文件
        private ImageView iv_getFileUrl;
        private TextView tv_getFileName;
        private TextView tv_getFileSize;
        private TextView tv_getFileCreatTime;
        private TextView tv_getFileUsrName;
        private RelativeLayout rl_rootGetFile;
        public ChatHistoryFileViewHold(View itemView) {
            super(itemView);
            iv_getFileUrl= (ImageView) itemView.findViewById(R.id.iv_chatHistory_fileUrl);
            tv_getFileName=(TextView)itemView.findViewById(R.id.tv_getFileName);
            tv_getFileSize=(TextView)itemView.findViewById(R.id.tv_getFileSize);
            tv_getFileCreatTime=(TextView)itemView.findViewById(R.id.tv_getFileCreatTime);
            tv_getFileUsrName=(TextView)itemView.findViewById(R.id.tv_getFileUsrName);
            rl_rootGetFile=(RelativeLayout)itemView.findViewById(R.id.rl_chat_history_file);
        }
    }

    /**
     * Does not refresh anything; rows already on screen change only after the caller notifies the
     * adapter.
     */
    public void setSearchStr(String str) {
        this.keyword=str;
    }
}
