/*
 * Renders the rows of a search result list and turns taps on them into navigation. Header rows
 * link to a per-category result screen, and result rows open the matching discussion, project,
 * document, shared file, team, knowledge item or chat group screen. setDate supplies the list and
 * the search key. getItemViewType picks one of six row kinds for each element, onCreateViewHolder
 * inflates that kind's layout, and onBindViewHolder fills it and attaches click listeners. The
 * search key is shared by every bind, which hands it to the highlighting helper, and by header
 * clicks, which forward it to the next screen. The type and level given at construction decide
 * whether headers show their more link.
 */
package net.drarorel.okms_hz.home.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.contact.NewIMGroupJoinActivity;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.home.discuss.JumpDiscussActivity;
import net.drarorel.okms_hz.home.search.SearchTypeActivity;
import net.drarorel.okms_hz.home.search.model.SearchListModel;
import net.drarorel.okms_hz.team.groups.info.GroupsInfoTeamInfoActivity;
import net.drarorel.okms_hz.team.groups.join.GroupJoinEditActivity;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.QRcode.ScanResultGroupInfoActivity;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TextHighLightUtil;
import net.drarorel.okms_hz.utils.Util;

/**
 * The list mixes two element kinds. String entries are section headers, or blank spacers when
 * empty. ContentBean entries are results. Both the element class and the bean's type string choose
 * the row layout.
 */
public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every colour and drawable lookup during binding uses this context, and every click listener
     * starts its activity from it.
     */
    Context mContext;
    /**
     * Null until setDate is called. Elements are Strings or SearchListModel.DataBean.ContentBean
     * objects, read by position in both getItemViewType and onBindViewHolder.
     */
    private List<Object> objects;

    /**
     * These are the row kinds returned by getItemViewType and matched in onCreateViewHolder. The
     * six values must stay distinct, because a clash would make one holder branch unreachable.
     */
    private int NOTITLE_TYPE = 0;
    private int TITLE_TYPE = 1;
    private int CONTENT_TYPE = 2;
    private int TEAM_TYPE = 3;
    private int KOWNLEDGE_TYPE = 4;
    private int IM_GROUP_TYPE = 5;
    /**
     * Search scope of this screen. Only the value "All" lets section headers show their more link.
     */
    String type;
    /**
     * Depth of this screen. Headers show the more link only at level 1, and the screens that link
     * opens are given level 2.
     */
    private int level;
    /**
     * Current search text, set by setDate. Titles are bound through the highlighting helper with
     * it, and header clicks forward it.
     */
    String searchKey;


    /**
     * The list stays empty until setDate is called. Type and level are fixed for the adapter's
     * lifetime, since nothing else assigns them.
     */
    public SearchListAdapter(Context context, String type, int level) {
        mContext = context;
        this.type = type;
        this.level = level;
    }


    /**
     * set Date
     */
    public void setDate(List<Object> objects, String searchKey) {
        // Keeps the caller's list reference, not a copy. notifyDataSetChanged then rebinds every
        // row, so all titles are highlighted against the new key.
        this.objects = objects;
        this.searchKey=searchKey;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType outside the six constants. getItemViewType only returns those
        // six, so rows of this adapter always get a holder.
        RecyclerView.ViewHolder holder = null;

        View view;
        // Each viewType inflates one layout and wraps it in its own holder class. That holder
        // class is what onBindViewHolder later tests with instanceof.
        if (viewType == TITLE_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_list_title_layout, parent, false);
            holder = new ViewHolderTitle(view);

        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_list_content_layout, parent, false);
            holder = new ViewHolderContent(view);
        } else if (viewType == TEAM_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list_content_team_layout, parent, false);
            holder = new ViewHolderTeam(view);
        } else if (viewType == NOTITLE_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_no_title_layout, parent, false);
            holder = new ViewHolderNoTitle(view);
        }else if (viewType == KOWNLEDGE_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_document_layout, parent, false);
            holder = new FindPageDocumentViewHold(view);
        }else if (viewType == IM_GROUP_TYPE) {
            // Chat group rows reuse the team row layout, so ViewHolderIMGroup looks up the same
            // view IDs as ViewHolderTeam.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list_content_team_layout, parent, false);
            holder = new ViewHolderIMGroup(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts objects.get(position) to the class getItemViewType matched for this
        // position. The two methods must agree on which element classes map to which holder.
        if (holder instanceof ViewHolderTitle) {
            final String title = (String) objects.get(position);
            // A null element lands here, because getItemViewType falls back to TITLE_TYPE for
            // anything that is neither a String nor a ContentBean. Its header is hidden and no
            // listener is set. Empty strings never reach this branch; they get the blank NOTITLE
            // row.
            if (title == null || TextUtils.isEmpty(title)) {
                ((ViewHolderTitle) holder).rl_title.setVisibility(View.GONE);
                return;
            } else {
                ((ViewHolderTitle) holder).rl_title.setVisibility(View.VISIBLE);
            }
            // The more link shows only when type is "All", the title lacks the no-data marker
            // 暂无数据, and level is 1. Every other case leaves it INVISIBLE, so it keeps its space in
            // the layout.
            if (!type.equals("All")) {
                ((ViewHolderTitle) holder).ll_lookMore.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolderTitle) holder).ll_lookMore.setVisibility(View.VISIBLE);
                if (title.contains("暂无数据")) {
                    ((ViewHolderTitle) holder).ll_lookMore.setVisibility(View.INVISIBLE);
                } else if (level == 1) {
                    ((ViewHolderTitle) holder).ll_lookMore.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderTitle) holder).ll_lookMore.setVisibility(View.INVISIBLE);
                }
            }
            // Only the text before the first comma is displayed. A title "Team,3" reads "Team",
            // while the click handler below still tests the whole string.
            String[] strType = title.split(",");
            ((ViewHolderTitle) holder).mOpenRecordDateTv.setText(strType[0]);
            ((ViewHolderTitle) holder).ll_lookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These are independent ifs, not else-if, so a title holding several category
                    // words starts one SearchTypeActivity per match. Each passes the key, a scope
                    // word and level 2; in this adapter, level 2 keeps more links hidden.
                    if (title.contains("团队")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "team");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    if (title.contains("项目")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "project");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    // Category words map to scopes: 团队 team, 项目 project, 研讨讨论 discuss, 协同文档
                    // document, 共享资料 shareData, 知识 knowledge, 讨论组 imGroup.
                    if (title.contains("研讨讨论")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "discuss");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    if (title.contains("协同文档")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "document");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    if (title.contains("共享资料")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "shareData");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    if (title.contains("知识")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "knowledge");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                    if (title.contains("讨论组")) {
                        Intent intent = new Intent(mContext, SearchTypeActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        intent.putExtra("type", "imGroup");
                        intent.putExtra("level", 2);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ViewHolderContent) {

            final SearchListModel.DataBean.ContentBean bean = (SearchListModel.DataBean.ContentBean) objects.get(position);
            if (bean == null) {
                return;
            }
            // A result whose name contains the no-data marker is a placeholder row: the icon and
            // team line are hidden and the text is centred in grey. Real results restore the icon,
            // black text and vertical centring, because a recycled holder may still carry the
            // placeholder styling.
            if (bean.getFullName() != null && !TextUtils.isEmpty(bean.getFullName())) {
                if (bean.getFullName().contains("暂无数据")) {
                    ((ViewHolderContent) holder).iv_userPhoto.setVisibility(View.GONE);
                    ((ViewHolderContent) holder).tv_titel.setGravity(Gravity.CENTER);
                    ((ViewHolderContent) holder).tv_titel.setTextColor(mContext.getResources().getColor(R.color.d999999));
                    ((ViewHolderContent) holder).tv_team.setVisibility(View.GONE);

                } else {
                    ((ViewHolderContent) holder).iv_userPhoto.setVisibility(View.VISIBLE);
                    ((ViewHolderContent) holder).tv_titel.setTextColor(mContext.getResources().getColor(R.color.black));
                    ((ViewHolderContent) holder).tv_titel.setGravity(Gravity.CENTER_VERTICAL);
                    ((ViewHolderContent) holder).tv_team.setVisibility(View.VISIBLE);
                    // The team line appears only when the bean has a team name, shown after the
                    // 团队: prefix. A null name hides the line.
                    if (bean.getTeamName() != null) {
                        ((ViewHolderContent) holder).tv_team.setVisibility(View.VISIBLE);
                        ((ViewHolderContent) holder).tv_team.setText("团队: " + bean.getTeamName());
                    } else {
                        ((ViewHolderContent) holder).tv_team.setVisibility(View.GONE);
                    }

                }
                ((ViewHolderContent) holder).tv_titel.setText(TextHighLightUtil.findSearch(Color.RED,bean.getFullName(),searchKey));
            }
            // Only rows with a non-empty ID get an icon and a click listener. The else branch
            // clears the listener so a recycled holder does not open the item it showed before.
            if (!TextUtils.isEmpty(bean.getID())) {
                ScreenUtils.dip2px(50);
                // This local shadows the adapter's type field. It holds the bean's own kind and is
                // captured by the click listener below, so navigation follows the row, not the
                // screen scope.
                String type = bean.getType();
                if (type != null && !TextUtils.isEmpty(type)) {

                    // Kinds other than these four set no image, so the icon keeps whatever
                    // drawable the view already holds.
                    if (type.equals("discuss")) {
                        ((ViewHolderContent) holder).iv_userPhoto.setImageResource(R.drawable.search_discuss);
                    } else if (type.equals("project")) {
                        ((ViewHolderContent) holder).iv_userPhoto.setImageResource(R.drawable.search_project);
                    } else if (type.equals("document")) {
                        ((ViewHolderContent) holder).iv_userPhoto.setImageResource(R.drawable.search_document);
                    } else if (type.equals("shareData")) {
                        ((ViewHolderContent) holder).iv_userPhoto.setImageResource(R.drawable.search_share_data);
                    }
                }

                ((ViewHolderContent) holder).rl_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checks compare against distinct strings, so at most one branch runs
                        // per tap. Any other kind, including the text "null", does nothing.
                        if (type.equals("discuss")) {
                            // 讨论类型
                            String teamId = bean.getSourceId();
                            JumpDiscussActivity.open(mContext, teamId, bean.getID(), bean.getCreateUserId(), "" + bean.getStatus(), bean.getFullName(), bean.getTitle(), bean.getUrl());
                        }
                        if (type.equals("project")) {
                            // Only the ID and name come from the result. The rest of the project
                            // bean gets fixed values: no manage rights, an empty description, a
                            // member count of 1 and an empty leader list.
                            TeamPageProjectBean data = new TeamPageProjectBean();
                            data.setId(bean.getID());
                            data.setCanManage(false);
                            data.setDescription("");
                            data.setMemberCount(1);
                            data.setName(bean.getFullName());
                            data.setProjectLeaders(new ArrayList<>());
                            ProductProjectActivity.startActivity(mContext, data);
                        }
                        if (type.equals("document")) {
                            // projectType picks the extension: 1 gives .xml, 2 .xmind, 3 .ppt, 4
                            // .xls and 5 .doc. Any other value keeps an empty postfix and falls to
                            // the OpenFileUtil branch.
                            String postfix = "";
                            switch (bean.getProjectType()) {
                                case 1:
                                    postfix = ".xml";
                                    break;
                                case 2:
                                    postfix = ".xmind";
                                    break;
                                case 3:
                                    postfix = ".ppt";
                                    break;
                                case 4:
                                    postfix = ".xls";
                                    break;
                                case 5:
                                    postfix = ".doc";
                                    break;
                            }
                            // Type 1 opens OpenXmlActivity with a serialised
                            // PostAndGetFileModel.ContentBean holding ID, name, page URL, update
                            // time and postfix, with zeros and empty strings in the other slots.
                            // Every other type, for example 4 giving .xls, goes to OpenFileUtil
                            // with the download URL instead.
                            if (bean.getProjectType() == 1) {
                                bean.getUrl();
                                HZconfig.getInstance().user.getWebViewPara();
                                HZconfig.getInstance().user.getToken();

                                Intent intent = new Intent(mContext, OpenXmlActivity.class);
                                PostAndGetFileModel.ContentBean contentBean = new PostAndGetFileModel.ContentBean(
                                        bean.getID(),
                                        bean.getFullName(),
                                        bean.getUrl(),
                                        0L,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        bean.getUpdateTime(),
                                        0,
                                        postfix
                                );
                                Bundle mBundle = new Bundle();
                                // The extra is stored under the key fileContenBean, spelled
                                // exactly as written. Whatever reads it from the intent has to use
                                // the same key.
                                mBundle.putSerializable("fileContenBean", contentBean);
                                intent.putExtras(mBundle);
                                mContext.startActivity(intent);
                            } else {
                                // Document results pass 1 as the second argument, while shared
                                // files below pass 0. Name, author and update time come from the
                                // bean.
                                OpenFileUtil.open(mContext,
                                        1,
                                        postfix,
                                        bean.getDownLoadUrl(),
                                        bean.getID(),
                                        bean.getFullName(),
                                        bean.getAuthor(),
                                        bean.getUpdateTime(),
                                        0L);
                            }
                        }

                        if (type.equals("shareData")) {
                            // Shared files use the bean's fileType as the extension, its URL, its
                            // title rather than its full name, and an empty author.
                            OpenFileUtil.open(mContext, 0, bean.getFileType(), bean.getUrl(), bean.getID(), bean.getTitle(), "", bean.getUpdateTime(), 0L);
                        }

                        if (type.equals("null")) {
                        }

                    }
                });

            } else {
                ((ViewHolderContent) holder).rl_photo.setOnClickListener(null);
            }

        } else if (holder instanceof ViewHolderTeam) {
            // Team rows get the same placeholder styling as content rows, but have no team line.
            final SearchListModel.DataBean.ContentBean bean1 = (SearchListModel.DataBean.ContentBean) objects.get(position);
            if (bean1 == null) {
                return;
            }
            if (bean1.getFullName() != null && !TextUtils.isEmpty(bean1.getFullName())) {
                if (bean1.getFullName().contains("暂无数据")) {
                    ((ViewHolderTeam) holder).iv_team.setVisibility(View.GONE);
                    ((ViewHolderTeam) holder).tv_title.setGravity(Gravity.CENTER);
                    ((ViewHolderTeam) holder).tv_title.setTextColor(mContext.getResources().getColor(R.color.d999999));
                } else {
                    ((ViewHolderTeam) holder).iv_team.setVisibility(View.VISIBLE);
                    ((ViewHolderTeam) holder).tv_title.setGravity(Gravity.CENTER_VERTICAL);
                    ((ViewHolderTeam) holder).tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                ((ViewHolderTeam) holder).tv_title.setText(TextHighLightUtil.findSearch(Color.RED,bean1.getFullName(),searchKey));
            }
            // isRelation decides which label shows: the joined label when true, the join button
            // otherwise. Both visibilities are set every time because holders are recycled.
            if (bean1.isRelation()) {
                ((ViewHolderTeam) holder).tv_haveJoin.setVisibility(View.VISIBLE);
                ((ViewHolderTeam) holder).tv_noJoin.setVisibility(View.GONE);
            } else {
                ((ViewHolderTeam) holder).tv_haveJoin.setVisibility(View.GONE);
                ((ViewHolderTeam) holder).tv_noJoin.setVisibility(View.VISIBLE);
            }
            ((ViewHolderTeam) holder).tv_noJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens GroupJoinEditActivity for this team ID. The listener is set even when
                    // the button is hidden, but a GONE view receives no taps.
                    GroupJoinEditActivity.startActivity(mContext, bean1.getID());
                }
            });


            ScreenUtils.dip2px(50);
            Log.e("courseImg",bean1.getPhoto()+"");
            ((ViewHolderTeam) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens the team info screen with the ID and full
                    // name.
                    GroupsInfoTeamInfoActivity.startActivity(mContext,bean1.getID(),bean1.getFullName());


                }
            });
        }
        else if (holder instanceof FindPageDocumentViewHold) {
            // Knowledge rows handle the placeholder by swapping containers. The no-data marker
            // hides the data layout and shows the no-data text, instead of restyling the title.
            final SearchListModel.DataBean.ContentBean bean2 = (SearchListModel.DataBean.ContentBean) objects.get(position);
            if (bean2 == null) {
                return;
            }
            if (bean2.getFullName() != null && !TextUtils.isEmpty(bean2.getFullName())) {
                if (bean2.getFullName().contains("暂无数据")) {
                    ((FindPageDocumentViewHold) holder).ll_havedata_item.setVisibility(View.GONE);
                    ((FindPageDocumentViewHold) holder).tv_noData.setVisibility(View.VISIBLE);
                } else {
                    ((FindPageDocumentViewHold) holder).ll_havedata_item.setVisibility(View.VISIBLE);
                    ((FindPageDocumentViewHold) holder).tv_noData.setVisibility(View.GONE);
                }
                ((FindPageDocumentViewHold) holder).tv_documentName.setText(TextHighLightUtil.findSearch(Color.RED,bean2.getFullName(),searchKey));
            }
            /*
            显示的内容
             */
            String title = bean2.getTitle();
            // The bean's title serves as the content snippet here. It is hidden when empty so no
            // blank line is left.
            if (title != null && !TextUtils.isEmpty(title)) {
                ((FindPageDocumentViewHold) holder).tv_content.setVisibility(View.VISIBLE);
                ((FindPageDocumentViewHold) holder).tv_content.setText(title);
            } else {
                ((FindPageDocumentViewHold) holder).tv_content.setVisibility(View.GONE);
            }
            /*
            文件的类型
             */
            String fileType = bean2.getFileType();
            ((FindPageDocumentViewHold) holder).iv_fileType.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectSmallFileIcon(fileType)));
            /*
            更新的时间
             */
            String documentTime = bean2.getUpdateTime();
            // Only the date part is kept. Any T becomes a space and the text before the first
            // space is shown, so yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd. Both branches end in the
            // same split.
            if (documentTime != null && !TextUtils.isEmpty(documentTime)) {
                if (documentTime.contains("T")) {
                    documentTime = documentTime.replace("T", " ");
                    String[] split = documentTime.split(" ");
                    ((FindPageDocumentViewHold) holder).tv_documentTime.setText(split[0]);
                } else {
                    String[] split = documentTime.split(" ");
                    ((FindPageDocumentViewHold) holder).tv_documentTime.setText(split[0]);
                }
            } else {
                ((FindPageDocumentViewHold) holder).tv_documentTime.setText("");
            }
            String author = bean2.getAuthor();
            // One trailing semicolon is dropped from the author list, so A;B; shows as A;B. A
            // value without a trailing semicolon is shown unchanged; the empty check before charAt
            // keeps the index in range.
            if (author != null && !TextUtils.isEmpty(author)) {
                char lastChar = author.charAt(author.length() - 1);
                if (lastChar == ';') {
                    ((FindPageDocumentViewHold) holder).tv_documentCreate.setText(author.substring(0, author.length() - 1));
                } else {
                    ((FindPageDocumentViewHold) holder).tv_documentCreate.setText(author);
                }

            } else {
                ((FindPageDocumentViewHold) holder).tv_documentCreate.setText("");
            }
            // The bean's source text fills the department field, which is left blank when the
            // source is missing.
            String sourceType = bean2.getSource();
            if (sourceType != null && !TextUtils.isEmpty(sourceType)) {
                ((FindPageDocumentViewHold) holder).tv_department.setText(sourceType);
            } else {
                ((FindPageDocumentViewHold) holder).tv_department.setText("");
            }
            // Counts are shown after their labels, so a download number of 5 reads 下载：5. The quote
            // count view is made visible on every bind.
            int download = bean2.getDownloadNum();
            ((FindPageDocumentViewHold) holder).tv_documentDownloadCount.setText("下载：" + download + "");

            ((FindPageDocumentViewHold) holder).tv_documentQuoteCount.setVisibility(View.VISIBLE);
            int quoateNum = bean2.getQuoteNum();
            ((FindPageDocumentViewHold) holder).tv_documentQuoteCount.setText("被引：" + quoateNum);
            // isRevocation equal to 1 marks a withdrawn item. The revoked label shows, and the
            // click handler below shows a toast instead of opening the item. Any other value is
            // treated as readable.
            if (bean2.getIsRevocation()==1){
                ((FindPageDocumentViewHold) holder).tv_revocation.setVisibility(View.VISIBLE);
            }else{
                ((FindPageDocumentViewHold) holder).tv_revocation.setVisibility(View.GONE);
            }

            ((FindPageDocumentViewHold) holder).ll_find_document.setOnClickListener(view -> {
                if (bean2.getIsRevocation()==1){
                    Toast.makeText(mContext,"文章已被作者撤回，暂不支持阅读",Toast.LENGTH_SHORT).show();
                }else {
                    // Appends the web view parameter name and the OAuth token as a query pair,
                    // then devtype=android, all joined with &. A base ending ?id=7 with parameter
                    // p and token t becomes ?id=7&p=t&devtype=android. Only the base URL is
                    // logged.
                    String detailUrl = bean2.getUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android";
                    Log.e("detailUrl",bean2.getUrl());
                    // fileType is the local read during binding and captured by this lambda. The
                    // full name is passed twice, once as the display name and once beside the
                    // title.
                    OPenDocumentUtil.openDocument(mContext, bean2.getFullName(), detailUrl, fileType, bean2.getID(), bean2.getSourceType(), bean2.getFileSourceType(), false,  bean2.getFullName(), bean2.getTitle(), "", "", "");
                }
            });
        }   else if (holder instanceof ViewHolderIMGroup) {
            // Chat group rows mirror team rows, with three differences. They also set the joined
            // label text, send the join button to NewIMGroupJoinActivity, and open
            // ScanResultGroupInfoActivity with gid and gname extras on a row tap.
            final SearchListModel.DataBean.ContentBean bean = (SearchListModel.DataBean.ContentBean) objects.get(position);
            if (bean == null) {
                return;
            }
            if (bean.getFullName() != null && !TextUtils.isEmpty(bean.getFullName())) {
                if (bean.getFullName().contains("暂无数据")) {
                    ((ViewHolderIMGroup) holder).iv_team.setVisibility(View.GONE);
                    ((ViewHolderIMGroup) holder).tv_title.setGravity(Gravity.CENTER);
                    ((ViewHolderIMGroup) holder).tv_title.setTextColor(mContext.getResources().getColor(R.color.d999999));
                } else {
                    ((ViewHolderIMGroup) holder).iv_team.setVisibility(View.VISIBLE);
                    ((ViewHolderIMGroup) holder).tv_title.setGravity(Gravity.CENTER_VERTICAL);
                    ((ViewHolderIMGroup) holder).tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                ((ViewHolderIMGroup) holder).tv_title.setText(TextHighLightUtil.findSearch(Color.RED,bean.getFullName(),searchKey));
            }
            if (bean.isRelation()) {
                ((ViewHolderIMGroup) holder).tv_haveJoin.setVisibility(View.VISIBLE);
                ((ViewHolderIMGroup) holder).tv_haveJoin.setText("已加入");
                ((ViewHolderIMGroup) holder).tv_noJoin.setVisibility(View.GONE);
            } else {
                ((ViewHolderIMGroup) holder).tv_haveJoin.setVisibility(View.GONE);
                ((ViewHolderIMGroup) holder).tv_noJoin.setVisibility(View.VISIBLE);
            }
            ((ViewHolderIMGroup) holder).tv_noJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewIMGroupJoinActivity.startActivity(mContext, bean.getID());
                }
            });


            ScreenUtils.dip2px(50);
                Log.e("courseImg",bean.getPhoto()+"");
            ((ViewHolderIMGroup) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ScanResultGroupInfoActivity.class);
                    intent.putExtra("gid",bean.getID());
                    intent.putExtra("gname",bean.getFullName());
                    mContext.startActivity(intent);
                }
            });
        }else if (holder instanceof ViewHolderNoTitle) {

        }

    }

    @Override
    public int getItemViewType(int position) {
       // Strings choose between header and blank spacer by whether they are empty. Beans choose by
       // their type string. Anything else, null included, falls back to a header.
       if (objects.get(position) instanceof String) {
            if (((String) objects.get(position)).isEmpty()) {
                return NOTITLE_TYPE;
            } else {
                return TITLE_TYPE;
            }
        } else if (objects.get(position) instanceof SearchListModel.DataBean.ContentBean) {
            // getType is called on every bean before any comparison, so each bean in the list
            // needs a non-null type. team, knowledge and imGroup get their own rows; every other
            // value, such as discuss or project, uses the generic content row.
            String type = ((SearchListModel.DataBean.ContentBean) objects.get(position)).getType();
            if (type.equals("team")) {
                return TEAM_TYPE;
            }else   if (type.equals("knowledge")) {
                return KOWNLEDGE_TYPE;
            }
            else   if (type.equals("imGroup")) {
                return IM_GROUP_TYPE;
            }else {

                return CONTENT_TYPE;
            }
        } else {
           return TITLE_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing binds before setDate supplies data.
        return objects == null ? 0 : objects.size();
    }

    /**
     * content holder
     */
    public class ViewHolderContent extends RecyclerView.ViewHolder {
        /**
         * Views of the generic content row. rl_photo is the tap target that opens the result.
         */
        ImageView iv_userPhoto;
        TextView tv_titel;
        TextView tv_team;
        RelativeLayout rl_photo;

        public ViewHolderContent(View itemView) {
            super(itemView);
            iv_userPhoto = (ImageView) itemView.findViewById(R.id.iv_search_uesr_photo);
            tv_titel = (TextView) itemView.findViewById(R.id.tv_search_titel);
            tv_team = (TextView) itemView.findViewById(R.id.tv_search_content_team);
            rl_photo = (RelativeLayout) itemView.findViewById(R.id.rl_search_photo);
        }
    }


    /**
     * Views of a team row, found by IDs in item_search_list_content_team_layout. ll_item is the
     * whole-row tap target and tv_noJoin is the join button.
     */
    public class ViewHolderTeam extends RecyclerView.ViewHolder {
        ImageView iv_team;
        TextView tv_title;
        TextView tv_haveJoin;
        TextView tv_noJoin;
        LinearLayout ll_item;

        public ViewHolderTeam(View itemView) {
            super(itemView);
            iv_team = (ImageView) itemView.findViewById(R.id.iv_search_uesr_photo_team);
            tv_title = (TextView) itemView.findViewById(R.id.tv_search_title_team);
            tv_haveJoin = (TextView) itemView.findViewById(R.id.tv_search_have_joinTeam);
            tv_noJoin = (TextView) itemView.findViewById(R.id.tv_search_no_joinTeam);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_search_team);
        }
    }

    /**
     * Same lookups as ViewHolderTeam over the same layout. The separate class lets
     * onBindViewHolder tell chat group rows from team rows with instanceof.
     */
    public class ViewHolderIMGroup extends RecyclerView.ViewHolder {
        ImageView iv_team;
        TextView tv_title;
        TextView tv_haveJoin;
        TextView tv_noJoin;
        LinearLayout ll_item;

        public ViewHolderIMGroup(View itemView) {
            super(itemView);
            iv_team = (ImageView) itemView.findViewById(R.id.iv_search_uesr_photo_team);
            tv_title = (TextView) itemView.findViewById(R.id.tv_search_title_team);
            tv_haveJoin = (TextView) itemView.findViewById(R.id.tv_search_have_joinTeam);
            tv_noJoin = (TextView) itemView.findViewById(R.id.tv_search_no_joinTeam);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_search_team);
        }
    }

    /**
     * Header row views. rl_title is hidden for null entries and ll_lookMore is the link to the
     * per-category screen.
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView mOpenRecordDateTv;
        LinearLayout ll_lookMore;
        RelativeLayout rl_title;


        public ViewHolderTitle(View itemView) {
            super(itemView);
            mOpenRecordDateTv = (TextView) itemView.findViewById(R.id.tv_search_type_name);
            ll_lookMore = (LinearLayout) itemView.findViewById(R.id.ll_search_lookMore);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_search_title);
        }
    }

    /**
     * Holds no views; the blank spacer layout is shown exactly as inflated.
     */
    public class ViewHolderNoTitle extends RecyclerView.ViewHolder {


        public ViewHolderNoTitle(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of the knowledge result row. ll_havedata_item and tv_noData are toggled for
     * placeholders, and ll_find_document takes the tap.
     */
    class FindPageDocumentViewHold extends RecyclerView.ViewHolder{
        private ImageView iv_Img;
        private TextView tv_documentName;
        private TextView tv_documentCreate;
        private TextView tv_documentTime;
        private TextView tv_documentDownloadCount;
        private TextView tv_documentQuoteCount;
        private TextView tv_department;
        private TextView tv_content;
        private LinearLayout ll_find_document;
        private ImageView iv_fileType;
        private LinearLayout ll_havedata_item;
        private TextView tv_noData;
        private TextView tv_revocation;
        public FindPageDocumentViewHold(View itemView) {
            super(itemView);
            iv_Img = (ImageView) itemView.findViewById(R.id.iv_findDocumentImg);
            tv_documentName = (TextView) itemView.findViewById(R.id.tv_findDocumentName);
            tv_documentCreate = (TextView) itemView.findViewById(R.id.tv_findDocumentUser);
            tv_documentTime = (TextView) itemView.findViewById(R.id.tv_findDocumentDate);
            tv_documentDownloadCount = (TextView) itemView.findViewById(R.id.tv_findDocumentDownloadNum);
            tv_documentQuoteCount = (TextView) itemView.findViewById(R.id.tv_findDocumentQuoteNum);
            tv_department = (TextView) itemView.findViewById(R.id.tv_findDocumentDepartment);
            tv_content = (TextView) itemView.findViewById(R.id.tv_findDocumentContent);
            ll_find_document= (LinearLayout) itemView.findViewById(R.id.ll_find_document);
            iv_fileType= (ImageView) itemView.findViewById(R.id.iv_find_document_type);
            ll_havedata_item= (LinearLayout) itemView.findViewById(R.id.ll_search_kownledge_item);
            tv_noData= (TextView) itemView.findViewById(R.id.tv_searchKownledage_nodata);
            tv_revocation= (TextView) itemView.findViewById(R.id.tv_findDocReVocation);
        }
    }
}
