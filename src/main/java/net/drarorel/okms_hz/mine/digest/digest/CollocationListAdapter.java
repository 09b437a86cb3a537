/*
 * Binds a two-level expandable list of saved notes or digests: each group is one source document
 * from the NoteHeadBean list, and each child is one NoteListEntity from that group's child list.
 * setData or setIsNote sets the mode through isNote, which decides which title, quote, content and
 * time fields are shown, and then refreshes the list. Tapping a group name opens its document, and
 * long-pressing a shown text opens the one shared copy popup. The delete icons confirm through a
 * dialog before passing the entry id to the registered OnItemClickListener. Rows are recycled, so
 * each bind sets text, visibility and listeners again.
 */
package net.drarorel.okms_hz.mine.digest.digest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteChildBean;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteHeadBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

/**
 * 结集 笔记列表适配器
 */

public class CollocationListAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating labels, reading colours, and showing toasts, dialogs and the clipboard.
     */
    private Context context;
    /**
     * Null until setData is called; the group and child counts report 0 in that state.
     */
    private List<NoteHeadBean> data;
    private LayoutInflater inflater;
    private boolean isNote; // true 笔记   false文摘
    /**
     * One popup serves every row. Each long press replaces its copy and dismiss listeners, so
     * callbacks go to the view pressed most recently.
     */
    private MyCopyPopWindow copyPopWindow;
    /**
     * Receives confirmed deletions; while it is null, confirming a deletion does nothing further.
     */
    OnItemClickListener onItemClickListener;
    private boolean isTitleDate;

    /**
     * The context must supply a layout inflater service; the copy popup is built once here and
     * reused for every row.
     */
    public CollocationListAdapter(Context context) {

        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        copyPopWindow = new MyCopyPopWindow(context);
    }

    /**
     * Replaces the list and both mode flags together, then redraws. The list is held by reference,
     * so later changes to it show only after another notify.
     */
    public void setData(List<NoteHeadBean> data, boolean isNote, boolean isTitleDate) {

        this.data = data;
        this.isNote = isNote;
        this.isTitleDate = isTitleDate;

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns 0 for a missing list, an empty list, a null group or a null child list, so such
        // a group expands to nothing.
        if (data == null || data.size() <= 0 || data.get(groupPosition) == null || data.get(groupPosition).getChildList() == null)
            return 0;
        return data.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Unlike the counts, these accessors have no null checks; they rely on positions that come
        // from the counts above.
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return data.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder holder;
        // A recycled row carries its holder in its tag, so the view lookups run only once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mynote_list_item_parent,
                    parent, false);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        final NoteHeadBean bean = data.get(groupPosition);
        // The arrow and name colour follow the expanded state: a blue arrow and blue name when
        // open, a grey arrow and dark name when closed.
        holder.ivStatus.setImageResource(isExpanded ? R.drawable.icon_arrow_blue : R.drawable.icon_arrow_gray);
        holder.tvName.setTextColor(context.getResources().getColor(isExpanded ? R.color.color_5f86f1 : R.color.d333333));
        if (isNote) {
            // Concatenating with an empty string shows a null title as the text "null" rather than
            // passing null to setText.
            holder.tvName.setText("" + bean.getTitle());
        } else {
            holder.tvName.setText(bean.getLiteratureName());

        }
        // An isRevocation of 1 marks a withdrawn article. The label is shown here, and the click
        // handler below answers with a toast instead of opening the article.
        if (bean.getIsRevocation() == 1) {
            holder.tvRevocation.setVisibility(View.VISIBLE);
        } else {
            holder.tvRevocation.setVisibility(View.GONE);
        }
        //跳转

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsRevocation() == 1) {
                    Toast.makeText(context, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                    return;
                }
                // In note mode the fileSourceType in the URL chooses the opener, so the URL must
                // be non-null. Type 1 gets the access token appended. Type 3 is opened as given,
                // with a trailing extra argument 1. Any other URL goes to OpenFileUtil with the
                // type as an extension; for example, type "pdf" becomes ".pdf".
                if (isNote) {
                    if (bean.getUrl().contains("fileSourceType=1")) {

                        // Appends the token as another query parameter, so the URL must already
                        // hold a query. For example, "...?fileSourceType=1" becomes
                        // "...?fileSourceType=1&P=T&devtype=android", where P is the user's web
                        // view parameter name and T the OAuth token.
                        String url = bean.getUrl() + "&" +
                                HZconfig.getInstance().user.getWebViewPara() + "="
                                + Util.getOAuthAccessToken() + "&devtype=android";

                        OPenDocumentUtil.openDocument(context, bean.getTitle(), url, bean.getType(), bean.getFileCode(),
                                bean.getDbCode(), "1", false, bean.getTitle(), "", "", "", bean.getTableName());


                    } else if (bean.getUrl().contains("fileSourceType=3")) {
                        OPenDocumentUtil.openDocument(context, bean.getTitle(), bean.getUrl(), bean.getType(),
                                bean.getFileCode(), bean.getDbCode(), "3", false, bean.getTitle(), "",
                                "", "", bean.getTableName(), 1);


                    } else {
                        OpenFileUtil.open(context, 3, "." + bean.getType(), bean.getUrl(), bean.getId(), bean.getTitle(), bean.getAuthor(), "", 1000);

                    }
                } else {
                    // Digest mode always appends the token and opens the URL with source type "1",
                    // using the literature name as the title.
                    String fileCode = bean.getFileCode();
                    String url = bean.getUrl() + "&" +
                            HZconfig.getInstance().user.getWebViewPara() + "="
                            + Util.getOAuthAccessToken() + "&devtype=android";
                    OPenDocumentUtil.openDocument(context, bean.getLiteratureName(), url, bean.getType(), fileCode, bean.getDbCode(),
                            "1", false, bean.getLiteratureName(), "", "", "",
                            bean.getTableName());
                }
            }
        });

        //长按
        final ParentViewHolder parentViewHolder = holder;
        // Darkens the name while the popup is open, and the dismiss listener restores white.
        // Returning true consumes the press, so the click handler above does not also fire.
        holder.tvName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                parentViewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.d333333));
                copyPopWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                copyPopWindow.setOnCopyListener(new MyCopyPopWindow.onCopyListener() {
                    @Override
                    public void onCopy(boolean isCopy) {
                        if (isCopy) {
                            // Copies the text as it is displayed when the copy is chosen, not a
                            // bean field.
                            copyStr(parentViewHolder.tvName.getText().toString());
                        }
                    }
                });
                copyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentViewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                });
                return true;
            }
        });

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mynote, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // With no child list, the row is returned without rebinding any of its views.
        if (data.get(groupPosition).getChildList() == null) return convertView;

        // Every child list element must be a NoteListEntity, or this line throws
        // ClassCastException.
        final NoteChildBean.NoteListEntity bean = data.get(groupPosition).getChildList().get(childPosition);
        // Marks each bound child as expanded, so the isExpand branch further down runs on every
        // bind and shows the full content block instead of the simple one.
        bean.setExpand(true);

        final ChildViewHolder childViewHolder = holder;
        //4划线5高亮
        if (isNote) {
            holder.lltittle.setVisibility(View.VISIBLE);

            // getType must be a numeric string, or parseInt throws NumberFormatException. Type 4
            // shows a red 划线 label, type 5 a yellow 高亮 label, and any other number shows the
            // decoded content in grey.
            if (Integer.parseInt(bean.getType()) == 4) {
                holder.tvTitle.setText("划线");
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_eb3d2d));
            } else if (Integer.parseInt(bean.getType()) == 5) {
                holder.tvTitle.setText("高亮");
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_f8c12e));
            } else {
                holder.tvTitle.setText(HtmlUtil.htmlDecode(bean.getContent()));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.d999999));
            }
            holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    childViewHolder.tvTitle.setBackgroundColor(context.getResources().getColor(R.color.d333333));
                    copyPopWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                    copyPopWindow.setOnCopyListener(new MyCopyPopWindow.onCopyListener() {
                        @Override
                        public void onCopy(boolean isCopy) {
                            if (isCopy) {
                                copyStr(childViewHolder.tvTitle.getText().toString());
                            }
                        }
                    });
                    copyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            childViewHolder.tvTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    });
                    return true;
                }
            });

        } else {
            // In digest mode the title bar is hidden, so its long-press copy is only reachable for
            // notes.
            holder.lltittle.setVisibility(View.GONE);
        }
        // tvNote shows the quote for notes but the content for digests. tvSimple always shows the
        // content, and both time views get the same value: creation time for notes, post time for
        // digests.
        if (isNote) {
            holder.tvNote.setText(HtmlUtil.htmlDecode(bean.getQuote()));
            holder.tvSimple.setText(HtmlUtil.htmlDecode(bean.getContent()));
            holder.tvSimpleTime.setText(bean.getCreateTime());
            holder.tvTime.setText(bean.getCreateTime());
        } else {
            holder.tvNote.setText(HtmlUtil.htmlDecode(bean.getContent()));
            holder.tvSimple.setText(HtmlUtil.htmlDecode(bean.getContent()));
            holder.tvSimpleTime.setText(bean.getPostTime());
            holder.tvTime.setText(bean.getPostTime());
        }

        //长按
        holder.tvNote.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                childViewHolder.tvNote.setBackgroundColor(context.getResources().getColor(R.color.d333333));
                copyPopWindow.showAsDropDown(v, 0, 0, Gravity.CENTER);
                copyPopWindow.setOnCopyListener(new MyCopyPopWindow.onCopyListener() {
                    @Override
                    public void onCopy(boolean isCopy) {
                        if (isCopy) {
                            copyStr(childViewHolder.tvNote.getText().toString());
                        }
                    }
                });
                copyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        childViewHolder.tvNote.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                });
                return true;
            }
        });

        // The labels are rebuilt on each bind, because a recycled row may still hold the previous
        // entry's tags.
        handleLabel(holder.mFlexboxLabel, bean.getTags());
        //删除
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog's right button is the only path to onItemClickDel. The id passed is
                // that of the entity captured when this row was bound.
                new MyNoteDelDialog(context, null,
                        isNote ? "确定删除当前笔记？" : "确定删除当前文摘？", "取消", "确定") {
                    @Override
                    public void buttonRight() {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickDel(bean.getId());
                        }
                    }
                };
            }
        });
        // After the setExpand above this condition holds on each bind. Calling handleLabel a
        // second time gives the same labels, because handleLabel clears the box before filling it.
        if (bean.isExpand()) {
            holder.llContent.setVisibility(View.VISIBLE);
            holder.llSimple.setVisibility(View.GONE);
            handleLabel(holder.mFlexboxLabel, bean.getTags());
        }

        // The second delete icon uses the same confirmation text and callback as the first.
        holder.ivDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new MyNoteDelDialog(context, null,
                        isNote ? "确定删除当前笔记？" : "确定删除当前文摘？", "取消", "确定") {
                    @Override
                    public void buttonRight() {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickDel(bean.getId());
                        }
                    }
                };
            }
        });


        return convertView;
    }


    /**
     * Clears the box first so that tags never accumulate across binds. A null or empty tag list
     * leaves the box empty.
     */
    private void handleLabel(FlexboxLayout mFlexboxLabel, List<NoteChildBean.NoteListEntity.TagsEntity> mList) {
        mFlexboxLabel.removeAllViews();
        if (mList == null || mList.size() == 0) {

            return;
        }

        // One LayoutParams object with a 4dp margin on each side is shared by every label in the
        // box.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4),
                (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4));

        for (int i = 0; i < mList.size(); i++) {
            // The inflated layout's root must be a CustomTextView, or this cast fails.
            CustomTextView label = (CustomTextView)
                    LayoutInflater.from(context).inflate(R.layout.layout_my_note_label_textview, null);
            label.setText(mList.get(i).getName());
            // The tag holds the label's index in the tag list, from 0 to size minus 1.
            label.setTag(i);
            mFlexboxLabel.addView(label, params);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /// 设置是否是笔记 true笔记  false文摘
    public void setIsNote(boolean isNote, boolean isTitleDate) {

        this.isNote = isNote;
        this.isTitleDate = isTitleDate;

        notifyDataSetChanged();
    }

    //回调点击
    public interface OnItemClickListener {
        /**
         * Receives the id of the entry whose deletion was confirmed; the adapter does not remove
         * it from its own list.
         */
        void onItemClickDel(String id);
    }

    public void setOnItemClickListener(OnItemClickListener listenter) {
        this.onItemClickListener = listenter;

    }

    // 复制文本内容
    protected void copyStr(String string) {
        // Puts the text on the clipboard as plain text labelled "readCopy", replacing the current
        // primary clip, then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("readCopy", string);
        cm.setPrimaryClip(clipData);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    class ParentViewHolder {
        private ImageView ivStatus;
        private TextView tvName;
        private View line;
        private TextView tvRevocation;

        /**
         * Resolves the group row's views from mynote_list_item_parent; the arrow, name and
         * withdrawn label are bound in getGroupView.
         */
        private ParentViewHolder(View view) {
            ivStatus = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            line = view.findViewById(R.id.line);
            tvRevocation = (TextView) view.findViewById(R.id.tv_reVocation);
        }
    }

    private class ChildViewHolder {
        private TextView tvTitle;
        private TextView tvNote;
        private TextView tvFrom;
        private ImageView ivTitle;
        private TextView tvSimple;
        private TextView tvSimpleTime;
        private TextView tvTime;
        private ImageView ivDelete;
        private ImageView ivDelete1;
        private LinearLayout lltittle;
        private View line;
        FlexboxLayout mFlexboxLabel;
        private View ivUp;
        private View ivDown;
        private View llContent;
        private View llSimple;

        /**
         * Resolves the child row's views from item_mynote once per inflated row; getChildView
         * binds them on every reuse.
         */
        private ChildViewHolder(View view) {

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNote = (TextView) view.findViewById(R.id.tv_note);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            tvSimple = (TextView) view.findViewById(R.id.tv_simple);
            tvSimpleTime = (TextView) view.findViewById(R.id.tv_simple_time);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            ivDelete1 = (ImageView) view.findViewById(R.id.iv_delete_1);
            lltittle = (LinearLayout) view.findViewById(R.id.ll_tittle);
            line = view.findViewById(R.id.line);
            mFlexboxLabel = (FlexboxLayout) view.findViewById(R.id.flexbox_label);
            ivUp = view.findViewById(R.id.iv_note_up); // 展开
            ivDown = view.findViewById(R.id.iv_note_down); // 收起
            llContent = view.findViewById(R.id.ll_content);
            llSimple = view.findViewById(R.id.ll_simple);

        }
    }
}
