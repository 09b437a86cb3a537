/*
 * Adapts the grouped reading history to an ExpandableListView, with each MyFootModel as a group
 * header and its records as child rows. The adapter holds the activity's totalList by reference,
 * so the activity changes that list and then calls notifyDataSetChanged. Child rows show a
 * file-type icon, a title, a date and a revoked label. Each row's click listener decides how to
 * open its record from the revocation flag, the readOnlineUrl and the download flag.
 */
package net.drarorel.okms_hz.mine.foot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.Util;

public class MyFootAdapter extends BaseExpandableListAdapter {
    List<MyFootModel> list;
    Context mContext;
    LayoutInflater mInflater;

    public MyFootAdapter(List<MyFootModel> totalList, Context mContext) {
        this.list = totalList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves taps on child rows to the click listener that each row sets in
        // getChildView.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a new header on every call and ignores convertView, so nothing from a recycled
        // header needs resetting.
        convertView = mInflater.inflate(R.layout.item_myfoot_group_layout, parent, false);
        TextView tv_title = convertView.findViewById(R.id.tv_group_myFoot_title);
        ImageView imageView = convertView.findViewById(R.id.iv_group_myFoot_img);
        // The arrow points down for an expanded group and right for a collapsed one.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.chat_history_expanded_down);
        } else {
            imageView.setImageResource(R.drawable.chat_history_expanded_right);
        }
        String title = list.get(groupPosition).getTitle();
        if (title != null && !TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChidViewHolder viewHolder = null;
        // Rows are recycled: the holder caches the view lookups when the row is first inflated and
        // is read back from the tag after that.
        if (convertView == null) {
            viewHolder = new ChidViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myfoot_chiditem_layout, parent, false);
            viewHolder.iv_icon = convertView.findViewById(R.id.iv_myFoot_icon);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_myFoot_title);
            viewHolder.tv_describle = convertView.findViewById(R.id.tv_myFoot_describle);
            viewHolder.tv_date = convertView.findViewById(R.id.tv_myFootDate);
            viewHolder.tv_revocation = convertView.findViewById(R.id.tv_myFoot_ReVocation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChidViewHolder) convertView.getTag();
        }
        // Expects the group to have a record list; groups built by the activity always get a
        // non-empty one.
        final MyFootRequestModel historyModel = list.get(groupPosition).getMyFootRequestModels().get(childPosition);
        if (historyModel != null) {
            // The icon is chosen from the file suffix.
            Drawable drawable = mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(historyModel.getSuffix()));
            viewHolder.iv_icon.setImageDrawable(drawable);
            String author = historyModel.getAuthor();
            if (author != null && !TextUtils.isEmpty(author)) {
                viewHolder.tv_describle.setText(author);
            } else {
                viewHolder.tv_describle.setText("");
            }
            String title = historyModel.getTitle();
            if (title != null && !TextUtils.isEmpty(title)) {
                viewHolder.tv_name.setText(title);
            } else {
                viewHolder.tv_name.setText("");
            }
            String createTime = historyModel.getCreateTime();
            if (createTime != null && !TextUtils.isEmpty(createTime)) {
                // Shows only the text before the first space, which is the date part of a time in
                // yyyy/MM/dd HH:mm:ss form.
                String[] split = createTime.split(" ");
                viewHolder.tv_date.setText(split[0]);
            } else {
                viewHolder.tv_date.setText("");
            }
            // A revocation flag of 1 shows the revoked label, and the click handler then blocks
            // opening the record.
            if (historyModel.getIsRevocation() == 1) {
                viewHolder.tv_revocation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_revocation.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row opens the record it currently
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyModel.getIsRevocation() == 1){
                        Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                    } else {
                        // A missing URL, or one without http, is handed to OpenFileUtil with the
                        // URL unchanged.
                        if (historyModel.getReadOnlineUrl() == null || !historyModel.getReadOnlineUrl().contains("http")) {
                            OpenFileUtil.open(mContext, 0, historyModel.getSuffix(), historyModel.getReadOnlineUrl(), historyModel.getId(), historyModel.getTitle(), historyModel.getAuthor(), historyModel.getCreateTime(), 1000);
                        } else {
                            /*根据文件类型跳转阅读*/
                            if (historyModel.getReadOnlineUrl().contains("fileSourceType=1")) {
                                // Source type 1: epub files are opened as xml and identified by
                                // sourceId, and other files by their own suffix and fileName. Both
                                // get the web view parameter set to the OAuth access token, plus a
                                // device type.
                                if (historyModel.getSuffix().contains("epub")) {
                                    String detailUrl = historyModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                                    OPenDocumentUtil.openDocument(mContext, historyModel.getTitle(), detailUrl, "xml", historyModel.getSourceId(),
                                            historyModel.getSourceType(), "1", false, historyModel.getTitle(), "", "", "", historyModel.getTableName());
                                } else {
                                    String detailUrl = historyModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                                    OPenDocumentUtil.openDocument(mContext, historyModel.getTitle(), detailUrl, historyModel.getSuffix(), historyModel.getFileName(),
                                            historyModel.getSourceType(), "1", false, historyModel.getTitle(), "", "", "", historyModel.getTableName());
                                }
                            } else if (historyModel.getReadOnlineUrl().contains("fileSourceType=3")) {
                                // Source type 3 builds the same URL but passes 3 as the source.
                                String detailUrl = historyModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                                OPenDocumentUtil.openDocument(mContext, historyModel.getTitle(), detailUrl, historyModel.getSuffix(), historyModel.getFileName(),
                                        historyModel.getSourceType(), "3", false, historyModel.getTitle(), "", "", "", historyModel.getTableName());
                            } else {
                                // For other URLs without the download flag, the record opens in
                                // OpenXmlActivity. It receives a ContentBean under the key
                                // fileContenBean, and the URL carries the user token instead of
                                // the OAuth token. With the flag set, the record goes to
                                // OpenFileUtil with the raw URL.
                                if (!historyModel.isDownLoadFlag()){
                                    String detailUrl = historyModel.getReadOnlineUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                                    Intent intent = new Intent(mContext, OpenXmlActivity.class);
                                    PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(historyModel.getId(), historyModel.getTitle(), detailUrl,
                                            0, "", "", historyModel.getSuffix(), "", "",
                                            historyModel.getCreateTime(), 0, "");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("fileContenBean", contentBean);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else {
                                    OpenFileUtil.open(mContext, 0, historyModel.getSuffix(), historyModel.getReadOnlineUrl(), historyModel.getId(), historyModel.getTitle(), historyModel.getAuthor(), historyModel.getCreateTime(), 1000);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Runs on every bind, so the author text set above stays in the layout but is never shown;
        // INVISIBLE still reserves its space.
        viewHolder.tv_describle.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getMyFootRequestModels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMyFootRequestModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Holds one child row's views so that recycled rows skip findViewById.
     */
    static
    class ChidViewHolder {
        ImageView iv_icon;
        TextView tv_name,tv_describle,tv_date,tv_revocation;
    }
}
