/*
 * Binds a list of found documents to RecyclerView rows and opens the one the user taps. Each bind
 * fills the row from one FindDocumentBean: it keeps only the date part, strips marker characters
 * from the author and hides optional fields that are empty. In search mode, matches of the search
 * key in the title are shown in red. Tapping a row appends the user's token and a device tag to
 * the document's read URL and hands it to OPenDocumentUtil; a revoked document shows a toast
 * instead.
 */
package net.drarorel.okms_hz.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.find.model.FindDocumentBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.TextHighLightUtil;
import net.drarorel.okms_hz.utils.Util;

public class FindPageDocumentAdapter extends RecyclerView.Adapter<FindPageDocumentAdapter.FindPageDocumentViewHold> {

    Context mContext;
    private List<FindDocumentBean> list;
    /**
     * Shows or hides the cover image for every row; it is fixed at construction.
     */
    private boolean imgIsVisible;
    /**
     * When false, the cited-count view is hidden in all rows.
     */
    private boolean isNeedQuote;
    private boolean isSearch;//是不是搜索 如果是搜索的就需要关键字高亮
    /**
     * The key to highlight in titles; it is only used while isSearch is true.
     */
    private String searchKey;

    /**
     * isSearch is not set here, so highlighting stays off until setData passes true.
     */
    public FindPageDocumentAdapter(List<FindDocumentBean> list, Context mContext, boolean imgIsVisible, String searchKey, boolean isNeedQuote) {
        this.list = list;
        this.mContext = mContext;
        this.imgIsVisible = imgIsVisible;
        this.searchKey = searchKey;
        this.isNeedQuote = isNeedQuote;
    }

    /**
     * Replaces the list reference and redraws every row; the list passed in is what the adapter
     * reads from afterwards.
     */
    public void setData(List<FindDocumentBean> list, String searchKey, boolean isSearch) {
        this.list = list;
        this.searchKey = searchKey;
        this.isSearch = isSearch;
        notifyDataSetChanged();
    }

    @Override
    public FindPageDocumentViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindPageDocumentViewHold(LayoutInflater.from(mContext).
                inflate(R.layout.item_find_document_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FindPageDocumentViewHold hold, int position) {
        // Every field below is set on both branches because view holders are recycled; a field
        // left unset would keep the previous item's value.
        if (imgIsVisible) {
            hold.iv_Img.setVisibility(View.VISIBLE);
        } else {
            hold.iv_Img.setVisibility(View.GONE);
        }
        FindDocumentBean findDocumentBean = list.get(position);
        //图片路径
        String readUrl = findDocumentBean.getReadUrl();
        Glide.with(mContext).load(readUrl).into(hold.iv_Img);
        //名称
        String title = findDocumentBean.getTitle();
        String fileType = findDocumentBean.getFileType();
        hold.iv_fileType.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectSmallFileIcon(fileType)));
        if (title != null && !TextUtils.isEmpty(title)) {
            // TextHighLightUtil.findSearch colours occurrences of searchKey with 0xffff0000, which
            // is opaque red in ARGB.
            if (isSearch) {
                //红色高亮
                hold.tv_documentName.setText(TextHighLightUtil.findSearch(0xffff0000, title, searchKey));
            } else {
                hold.tv_documentName.setText("" + title);
            }
        } else {
            hold.tv_documentName.setText("");
        }
        //时间
        String time = findDocumentBean.getTime();
        if (time != null && !TextUtils.isEmpty(time)) {
            // Keeps only the part before the first space and swaps dashes for slashes, e.g.
            // "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd". A value starting with "-" is shown
            // blank.
            String[] split = time.split(" ");
            if (time.startsWith("-")) {
                hold.tv_documentTime.setText("");
            } else if (split[0] != null) {
                hold.tv_documentTime.setText(split[0].replaceAll("-", "/"));
            }
        } else {
            hold.tv_documentTime.setText("");
        }

        //作者
        String author = findDocumentBean.getAuthor();
        if (author != null && !TextUtils.isEmpty(author)) {
            // Drops one trailing ';' and then removes every '#' and '$', e.g. "#Li$;" becomes
            // "Li". An empty or null author shows the fixed import label instead.
            char c = author.charAt(author.length() - 1);
            if (c == ';') {
                String substring = author.substring(0, author.length() - 1);
                String replace = substring.replace("#", "").replace("$", "");
                hold.tv_documentCreate.setText(replace);
            } else {
                String replace = author.replace("#", "").replace("$", "");
                hold.tv_documentCreate.setText(replace);
            }
        } else {
            hold.tv_documentCreate.setText("作者:用户导入");
        }
        //内容
        String keyWord = findDocumentBean.getKeyWord();
        if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
            hold.tv_content.setVisibility(View.VISIBLE);
            hold.tv_content.setText(keyWord);
        } else {
            hold.tv_content.setVisibility(View.GONE);
        }
        //来源
        String source = findDocumentBean.getSource();
        if (source != null && !TextUtils.isEmpty(source)) {
            hold.tv_department.setVisibility(View.VISIBLE);
            hold.tv_department.setText(source);
        } else {
            // INVISIBLE rather than GONE keeps the source view's space, so the row layout does not
            // shift when there is no source.
            hold.tv_department.setVisibility(View.INVISIBLE);
        }
        //下载数量
        int downloadNum = findDocumentBean.getDownloadNum();
        // The download count is always shown, including 0.
        hold.tv_documentDownloadCount.setText("下载：" + downloadNum);
        //被引数量
        if (isNeedQuote) {
            hold.tv_documentQuoteCount.setVisibility(View.VISIBLE);
            int quoteNum = findDocumentBean.getQuoteNum();
            hold.tv_documentQuoteCount.setText("被引：" + quoteNum);
        } else {
            hold.tv_documentQuoteCount.setVisibility(View.GONE);
        }
        //撤回
        if (findDocumentBean.getIsRevocation() == 1) {
            hold.tv_revocation.setVisibility(View.VISIBLE);
        } else {
            hold.tv_revocation.setVisibility(View.GONE);
        }

        // The listener captures this row's bean, so a click opens the item that was bound here.
        hold.ll_find_document.setOnClickListener(v -> {
            String token = HZconfig.getInstance().user.getWebViewPara();
            String userToken = Util.getOAuthAccessToken();
            // getWebViewPara gives the query parameter name and getOAuthAccessToken its value. For
            // example, read URL "…?id=7", name "tk" and token "abc" give
            // "…?id=7&tk=abc&devtype=android". Only '&' is added, so the read URL must already
            // contain a query.
            String detailUrl = findDocumentBean.getReadUrl() + "&" + token + "=" + userToken + "&devtype=android";
            Log.e("detailUrl", findDocumentBean.getReadUrl());
            if (findDocumentBean.getIsRevocation() == 1) {
                Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
            } else {
                // Arguments map by position: the bean id fills the filename slot, the source type
                // fills dbcode and fileSourceType is "1". Sharing is off, the keyword serves as
                // the share text, and the notice and group ids are empty.
                OPenDocumentUtil.openDocument(mContext, findDocumentBean.getTitle(), detailUrl,
                        findDocumentBean.getFileType(), findDocumentBean.getId(), findDocumentBean.getSourceType(), "1",
                        false, findDocumentBean.getTitle(), findDocumentBean.getKeyWord(), "", "", findDocumentBean.getTablename());
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must be non-null, or this throws.
        return list.size();
    }

    /**
     * Caches the row's child views once, so each bind avoids repeated findViewById calls.
     */
    class FindPageDocumentViewHold extends RecyclerView.ViewHolder {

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
        private TextView tv_revocation;

        public FindPageDocumentViewHold(View view) {
            super(view);
            iv_Img = view.findViewById(R.id.iv_findDocumentImg);
            tv_documentName = view.findViewById(R.id.tv_findDocumentName);
            tv_documentCreate = view.findViewById(R.id.tv_findDocumentUser);
            tv_documentTime = view.findViewById(R.id.tv_findDocumentDate);
            tv_documentDownloadCount = view.findViewById(R.id.tv_findDocumentDownloadNum);
            tv_documentQuoteCount = view.findViewById(R.id.tv_findDocumentQuoteNum);
            tv_department = view.findViewById(R.id.tv_findDocumentDepartment);
            tv_content = view.findViewById(R.id.tv_findDocumentContent);
            ll_find_document = view.findViewById(R.id.ll_find_document);
            iv_fileType = view.findViewById(R.id.iv_find_document_type);
            tv_revocation = view.findViewById(R.id.tv_findDocReVocation);
        }
    }

}
