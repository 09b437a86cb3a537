/*
 * Binds a list of achievement entries into selectable RecyclerView rows. Each row shows the title,
 * creator, contributor, summary, a file-type icon and a withdrawn label. searchType selects
 * between two behaviours: 2 takes the icon from the raw file type, and 1 sends row taps to
 * onPersonClickItem, while every other value goes to onTeamClickItem. Tapping the radio button
 * flips the bean's checked flag, rebinds all rows and then reports the position to the registered
 * onItemClickListener, so callers read the selection from the beans. Tapping the row body opens
 * the document in a reader, with devtype=android and, for some types, a token appended to the read
 * URL.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

/**
 * 获取成果列表
 */
public class GetAchievementAdapter extends RecyclerView.Adapter<GetAchievementAdapter.GetAchievementsViewHolder> {
    Context mContext;
    /**
     * Shared list of beans; selection state lives in each bean's checked flag, and setData
     * replaces this reference rather than filling it.
     */
    List<GetAchivementsListModel.ListBean> list;
    /**
     * 1 selects the personal path and 2 the team path; this changes the icon source, the
     * already-added check and which opener a row tap uses.
     */
    private int searchType;

    public GetAchievementAdapter(Context mContext, List<GetAchivementsListModel.ListBean> list, int searchType) {
        this.mContext = mContext;
        this.list = list;
        this.searchType = searchType;
    }

    /**
     * Replaces the list and redraws every row; the list must not be null because getItemCount
     * calls size on it.
     */
    public void setData(List<GetAchivementsListModel.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GetAchievementsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GetAchievementsViewHolder viewHolder = new GetAchievementsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_get_achivementslayout, parent, false));
        return viewHolder;
    }


    //当前选中的数据，当分页后，数据发生变化后，setChecked是切换了当前数据后又立刻回调给onBinderViewHolder()方法使之回复之前的状态
    @Override
    public void onBindViewHolder(GetAchievementsViewHolder holder, int position) {
        // Each text field falls back to an empty string, so a recycled holder never keeps text
        // from the row it showed before.
        GetAchivementsListModel.ListBean findDocumentBean = list.get(position);

        String title = findDocumentBean.getTitle();
        if (title != null && title.length() > 0) {
            holder.tv_title.setText(title);
        } else {
            holder.tv_title.setText("");
        }
        //作者
        String creator = findDocumentBean.getCreator();
        if (creator != null && creator.length() > 0) {
            holder.tv_author.setText(creator);
        } else {
            holder.tv_author.setText("");
        }
        //所属机构
        String institution = findDocumentBean.getContributor();
        if (institution != null && institution.length() > 0) {
            holder.tv_major.setText(institution);
        } else {
            holder.tv_major.setText("");
        }
        //摘要
        String summary = findDocumentBean.getSummary();
        if (summary != null && summary.length() > 0) {
            holder.tv_des.setText(summary);
        } else {
            holder.tv_des.setText("");
        }

        //类型
        String fileType = findDocumentBean.getConvertedType();
        // In team mode the raw file type is lowercased before the icon lookup, e.g. PDF becomes
        // pdf; a null type is passed on unchanged.
        if (searchType == 2) {
            fileType = findDocumentBean.getFileType();
            if (fileType != null) {
                fileType = fileType.toLowerCase();
            }
        }
        holder.iv_fileType.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(fileType)));

        //修改前的isChecked
        boolean checked = findDocumentBean.isChecked();
        holder.radioButton.setChecked(checked);
        if (findDocumentBean.getIsRevocation() == 1) {
            //已撤回
            holder.tvRevocation.setVisibility(View.VISIBLE);
        } else {
            holder.tvRevocation.setVisibility(View.GONE);
        }
        holder.radioButton.setOnClickListener(v -> {
            // A withdrawn entry cannot be selected; the click has already toggled the radio, so it
            // is put back to the bound state before the toast.
            if (findDocumentBean.getIsRevocation() == 1) {
                //已撤回
                holder.radioButton.setChecked(checked);
                Toast.makeText(mContext, "文章已被作者撤回，暂不能添加", Toast.LENGTH_SHORT).show();
                return;
            }
            // Entries that are not enabled count as already added: the radio is forced off and the
            // click ends without changing the bean or calling the listener. A searchType other
            // than 1 or 2 skips this check.
            if (searchType == 2) {//团队
                if (!findDocumentBean.isEnable()) {
                    holder.radioButton.setChecked(false);
                    Toast.makeText(mContext, "该成果已添加！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (searchType == 1) {//个人
                if (!findDocumentBean.isEnable()) {
                    holder.radioButton.setChecked(false);
                    Toast.makeText(mContext, "该成果已添加！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Log.e("checked", checked + ",,,," + findDocumentBean.isChecked());
            // Flips the bean's flag, e.g. bound false becomes true; several rows can be checked at
            // once because nothing here clears the others.
            if (!checked) {
                findDocumentBean.setChecked(true);
                holder.radioButton.setChecked(true);
            } else {
                findDocumentBean.setChecked(false);
                holder.radioButton.setChecked(false);
            }

            // Redraws all rows so every radio matches its bean, then tells the listener which
            // position was toggled.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });

        // Only the last row hides its divider, and the divider keeps its space.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 1) {//1 代表的是 个人
                    onPersonClickItem(findDocumentBean);
                } else {
                    onTeamClickItem(findDocumentBean);
                }
            }
        });
    }


    /**
     * item 的点击事件
     *
     * @param bean
     */
    private void onTeamClickItem(GetAchivementsListModel.ListBean bean) {
        // Needs a file type, because every branch below lowercases it or passes it on; withdrawn
        // entries show a toast instead of opening.
        if (bean == null || bean.getFileType() == null) {
            return;
        }
        if (bean.getIsRevocation() == 1) {
            //已撤回
            Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bean.getReadUrl() != null) {
            // Case fileSourceType=1 with a pdf or xml type: the URL becomes
            // <readUrl>&<webViewPara>=<OAuth token>&devtype=android and opens through
            // OPenDocumentUtil with source 1. Case fileSourceType=3 also needs dbCode and
            // tableName, and passes the read URL unchanged with source 3.
            if (bean.getReadUrl().contains("fileSourceType=1") && isPdfOrXml(bean.getFileType())) {
                //内部OA带权限的阅读链接
                String url = bean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                OPenDocumentUtil.openDocument(mContext, bean.getTitle(), url, bean.getFileType().toLowerCase(), bean.getFileName(), bean.getDbCode(), "1", false, bean.getTitle(), "", "", "", bean.getTableName());
            } else if (bean.getReadUrl().contains("fileSourceType=3") && isPdfOrXml(bean.getFileType())
                    && bean.getDbCode() != null && bean.getTableName() != null) {
                //外部在线文库带权限链接
                OPenDocumentUtil.openDocument(mContext, bean.getTitle(), bean.getReadUrl(), bean.getFileType().toLowerCase(), bean.getFileName(), bean.getDbCode(), "3", false, bean.getTitle(), "", "", "", bean.getTableName(), 1);

            } else {
                // All remaining cases open OpenXmlActivity. xml and epub types get the user token,
                // not the OAuth token, appended and a lowercased type. Other types keep the read
                // URL plus only devtype=android, with the type left as it is.
                if (bean.getFileType().toLowerCase().contains("xml") || bean.getFileType().toLowerCase().contains("epub")) {
                    //fileSourceType=1 普通阅读链接/3 对应体验版链接/None 会判断 xml/epub 会有特殊处理
                    String url = bean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() +
                            "&devtype=android";
                    Intent intent = new Intent(mContext, OpenXmlActivity.class);
                    PostAndGetFileModel.ContentBean fileContentBean = new PostAndGetFileModel.ContentBean(bean.getId(),
                            bean.getTitle(), url, 0, "", "", bean.getFileType().toLowerCase(), "", "", bean.getPostTime(), 0, "");
                    Bundle bundle = new Bundle();
                    // The bean travels as a Serializable extra under the key fileContenBean, which
                    // every branch of this file uses.
                    bundle.putSerializable("fileContenBean", fileContentBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    //读取指定con,cn,pdf等等
                    //fileSourceType=1 普通阅读链接/3 对应体验版链接/None 会判断 xml/epub 会有特殊处理
                    Intent intent = new Intent(mContext, OpenXmlActivity.class);
                    PostAndGetFileModel.ContentBean fileContentBean = new PostAndGetFileModel.ContentBean(bean.getId(),
                            bean.getTitle(), bean.getReadUrl() + "&devtype=android", 0, "", "", bean.getFileType(), "", "",
                            bean.getPostTime(), 0, "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileContenBean", fileContentBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        } else {
            // Without a read URL there is no document to open.
            if (bean.getReadUrl() == null) {
                return;
            }
            if (bean.getFileType().toLowerCase().contains("xml") || bean.getFileType().toLowerCase().contains("epub")) {
                //fileSourceType=1 普通阅读链接/3 对应体验版链接/None 会判断 xml/epub 会有特殊处理
                String url = bean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() +
                        "&devtype=android";
                Intent intent = new Intent(mContext, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean fileContentBean = new PostAndGetFileModel.ContentBean(bean.getId(),
                        bean.getTitle(), url, 0, "", "", bean.getFileType().toLowerCase(), "", "", bean.getPostTime(), 0, "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("fileContenBean", fileContentBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                //读取指定con,cn,pdf等等
                //fileSourceType=1 普通阅读链接/3 对应体验版链接/None 会判断 xml/epub 会有特殊处理
                Intent intent = new Intent(mContext, OpenXmlActivity.class);
                PostAndGetFileModel.ContentBean fileContentBean = new PostAndGetFileModel.ContentBean(bean.getId(),
                        bean.getTitle(), bean.getReadUrl() + "&devtype=android", 0, "", "", bean.getFileType(), "", "",
                        bean.getPostTime(), 0, "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("fileContenBean", fileContentBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Personal-mode opener; it picks a branch by the bean's fileSourceType and convertedType
     * instead of the URL text, and shows a toast for withdrawn entries.
     */
    private void onPersonClickItem(GetAchivementsListModel.ListBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getIsRevocation() == 1) {
            //已撤回
            Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
            return;
        }
        // Source "1" opens through OPenDocumentUtil with the OAuth token appended. fileSourceType,
        // and convertedType on the later branches, are dereferenced, so both must be present.
        if (bean.getFileSourceType().equals("1")) {
            String url = bean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
            OPenDocumentUtil.openDocument(mContext, bean.getTitle(), url, bean.getConvertedType(), bean.getFileName(), bean.getDbCode(), "1", false, bean.getTitle(), "", "", "", bean.getTableName());
        } else if (bean.getConvertedType().contains("xml") || bean.getConvertedType().contains("epub")) {
            // xml or epub converted types go to OpenXmlActivity with the user token appended; the
            // type is passed empty, and publish time is used in place of post time.
            String url = bean.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken()
                    + "&devtype=android";
            Intent intent = new Intent(mContext, OpenXmlActivity.class);
            PostAndGetFileModel.ContentBean fileContentBean = new PostAndGetFileModel.ContentBean(bean.getId(),
                    bean.getTitle(), url, 0, "", "", "", "", "", bean.getPublishTime(), 0, "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileContenBean", fileContentBean);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            // Any other type goes to OpenFileUtil with a dot prefixed to the type, e.g. pdf
            // becomes .pdf.
            OpenFileUtil.open(mContext, 0, "." + bean.getConvertedType(), bean.getReadUrl(), bean.getId(), bean.getTitle(), bean.getCreator(), "", 1000);
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return list.size();
    }

    /**
     * True when the type contains xml or pdf, ignoring case, e.g. PDF or text/xml; null gives
     * false.
     */
    private boolean isPdfOrXml(String fileType) {
        if (fileType != null && (fileType.toLowerCase().contains("xml") || fileType.toLowerCase().contains("pdf"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the views of one row, looked up once per inflated layout so that binding does no
     * lookups.
     */
    class GetAchievementsViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fileType;
        TextView tv_title;
        TextView tv_author;
        TextView tv_major;
        TextView tv_des;
        RadioButton radioButton;
        LinearLayout ll_item;
        View line;
        TextView tvRevocation;

        public GetAchievementsViewHolder(View itemView) {
            super(itemView);
            iv_fileType = itemView.findViewById(R.id.iv_get_achievement);
            tv_title = itemView.findViewById(R.id.tv_mutileSearch_title);
            tv_author = itemView.findViewById(R.id.tv_mutileSearch_author);
            tv_major = itemView.findViewById(R.id.tv_mutileSearch_major);
            tv_des = itemView.findViewById(R.id.tv_mutileSearch_description);
            radioButton = itemView.findViewById(R.id.rb_get_achievement);
            ll_item = itemView.findViewById(R.id.ll_getAchievement_checked);
            line = itemView.findViewById(R.id.line_getAchievedment);
            tvRevocation = itemView.findViewById(R.id.tv_reVocation);
        }
    }

    /**
     * Optional; it is called with the row position after a radio toggle, but not for withdrawn or
     * already-added entries.
     */
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
