/*
 * Shows a library document as a vertical list of page images fetched from the server, with a
 * title-bar menu that can build a share link or queue a download. initView reads the document
 * fields from the launching Intent, then sends one detail request per page group. Each successful
 * response yields an image URL that ends up in imgUrlList, which the RecyclerView adapter renders.
 * For documents of four or more pages the responses can arrive in any order, so they are gathered
 * in pageMap by page index and copied to imgUrlList in page order only after every group has
 * answered.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.find.model.FindlibraryBean;
import net.drarorel.okms_hz.find.model.FindlibraryDetailBean;
import net.drarorel.okms_hz.mine.clouddisk.model.MyCloudDiskItem;
import net.drarorel.okms_hz.mine.download.ui.DownLoadActivity;
import net.drarorel.okms_hz.mine.download.utils.DownLoadUtil;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.ShareUtils;
import net.drarorel.okms_hz.utils.widgets.ReadMorePopWindow;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FindLiberaryDetailActivity extends MyBaseActivity {


    /**
     * Document metadata copied from the Intent; when the activity is opened with plain extras
     * instead of a serialized document, Id, score, price, format and fileSize stay null.
     */
    private String title, fileCode, Id, creator, score, price, format, fileSize;
    private int pagecount;
    /**
     * Image URLs in display order; the adapter reads it by position and the image viewer receives
     * the whole list.
     */
    private List<String> imgUrlList;
    private DetailAdapter adapter;
    private RecyclerView mRecyclerView;
    private BaseTitleBar.TextAction download;
    private BaseTitleBar.ImageAction moreAction;
    /**
     * Set only when the launching Intent carries a serialized document under "Find"; it stays null
     * when the plain-extras form is used.
     */
    private FindlibraryBean bean;
    private int pageNo = 1;
    /**
     * Created only when fileCode is known; holds the results of grouped requests, keyed by page
     * index as a decimal string, until all groups have arrived.
     */
    private Map<String, String> pageMap;
    /**
     * Filled by the fourth more-menu item and read by the share dialog handlers; it keeps its
     * initial value until that item has been chosen.
     */
    private String shareUrl = "";
    private String shareImgUrl = "";  //分享图片的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_liberary_detail);
        // setContentView must run first, because initView looks up the RecyclerView from the
        // inflated layout.
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // Two launch forms are accepted: a whole serialized document, or separate title,
            // fileCode, creator and pageCount extras.
            bean = (FindlibraryBean) getIntent().getSerializableExtra("Find");
            if (bean != null) {
                title = bean.getTitle();
                fileCode = bean.getFileCode();
                creator = bean.getCreator();
                pagecount = bean.getPageCount();
                Id = bean.getId();
                // Numeric fields are turned into strings by concatenation so they can be passed
                // straight in as query parameter values.
                score = bean.getScore() + "";
                price = bean.getPrice() + "";
                format = bean.getFormat();
                fileSize = bean.getFileSize() + "";
            } else {
                title = getIntent().getStringExtra("title");
                fileCode = getIntent().getStringExtra("fileCode");
                creator = getIntent().getStringExtra("creator");
                // pageCount defaults to 0, and with that value the loading branch further down
                // sends no request.
                pagecount = getIntent().getIntExtra("pageCount", 0);
            }
            if (fileCode != null) {
                Log.d("TAfileCodeG", "initView: " + fileCode);
            }
        }
        // The popup's item index decides the behaviour; indices 0, 1, 2 and 4 do nothing in this
        // handler.
        moreAction = new BaseTitleBar.ImageAction(R.drawable.icon_read_more) {
            @Override
            public void performAction(View view) {
                ReadMorePopWindow readMorePopWindow = new ReadMorePopWindow(FindLiberaryDetailActivity.this, 5, true, false);
                readMorePopWindow.showAsDropDown(view);
                readMorePopWindow.setClickListener(new ReadMorePopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:

                                break;
                            case 1:

                                break;
                            case 2:

                                break;
                            case 3:
                                // The base ends in a hash route, so Uri.parse puts the trailing
                                // question mark inside the fragment, and the parameters appended
                                // here form a separate query placed before the hash.
                                Uri.Builder builder = Uri.parse("https://km.docs.example/appserver/#/pdfTryReaderLiberary?").buildUpon();
                                builder.appendQueryParameter("Id", Id);
                                builder.appendQueryParameter("fileCode", fileCode);
                                builder.appendQueryParameter("creator", creator);
                                // The title goes through URLEncoder first, and
                                // appendQueryParameter then percent-encodes that result once more.
                                builder.appendQueryParameter("title", URLEncoder.encode(title));
                                builder.appendQueryParameter("score", score);
                                builder.appendQueryParameter("price", price);
                                builder.appendQueryParameter("format", format);
                                builder.appendQueryParameter("fileSize", fileSize);
                                builder.appendQueryParameter("pageCount", pagecount + "");

                                Uri built = builder.build();
                                // Drops the query from the built Uri and appends its encoded form
                                // to the end, which moves the parameters after the hash route; a
                                // fragment ending in "route?" with query Id=7 becomes
                                // "...#/route?Id=7".
                                shareUrl = built.buildUpon().encodedQuery(null).toString() + built.getEncodedQuery();
                                Log.d("shareUrl", "onItemClick: " + shareUrl);
                                break;
                            case 4:

                                break;
                            case 5:
                                // Every field of the download record comes from bean, so a launch
                                // through plain extras leaves this item without effect.
                                if (bean == null) {
                                    break;
                                }
                                MyCloudDiskItem item = new MyCloudDiskItem();
                                // Only the title is escaped, with Uri.encode; the other values are
                                // inserted as they are, and the user's token is appended under a
                                // parameter name taken from the user config.
                                String durl = "https://wenku.docs.example/wenku/file/download?" + "documentId=" + bean.getId()
                                        + "&fileCode=" + bean.getFileCode()
                                        + "&score=" + bean.getScore()
                                        + "&title=" + Uri.encode(title)
                                        + "&price=" + bean.getPrice()
                                        + "&creator=" + bean.getCreator()
                                        + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken();
                                item.setId(bean.getId());
                                item.setType(bean.getFormat());
                                item.setName(title);
                                item.setDownloadUrl(durl);
                                item.setTime(bean.getCreateTime());
                                item.setSize(bean.getFileSize());
                                // Queues the record with the download utility, then opens the
                                // download list so the transfer can be followed.
                                DownLoadUtil.downloadFile(item);
                                Intent intent = new Intent(FindLiberaryDetailActivity.this, DownLoadActivity.class);
                                startActivity(intent);

                                Log.d("downloadperformAction", "performAction: " + bean.getId());

                                break;
                            default:
                                break;
                        }
                    }
                });
            }

        };
        // The list is created before any request is sent, because every response callback appends
        // to it.
        imgUrlList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.find_liberary_detail_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new DetailAdapter(this);
            mRecyclerView.setAdapter(adapter);
        }
        if (title != null) {
            baseHeader.setTitle(title);
        }
        if (fileCode != null) {
            pageMap = new TreeMap<String, String>(new Comparator<String>() {

                public int compare(String obj1, String obj2) {
                    // 按页码升序排序（位数少的页码在前）
                    if (obj1.length() != obj2.length()) {
                        // Plain string order would put "10" before "2"; comparing length first
                        // orders the keys "1", "10", "2" as 1, 2, 10.
                        return obj1.length() - obj2.length();
                    }
                    return obj1.compareTo(obj2);
                }
            });
            // One to three pages are fetched with a single request for group 1; a count of zero or
            // less requests nothing.
            if (pagecount > 0 && pagecount < 4) {
                imgUrlList.clear();
                getDate(fileCode, 1);
            } else if (pagecount >= 4) {
                // 每次请求返回4页，按组数分批请求
                int pages = (int) Math.ceil(new BigDecimal((float) pagecount / 4).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                imgUrlList.clear();
                Log.d("pages", "initView: " + pages);
                // All groups are requested at once without waiting for each other; page order is
                // restored later through pageMap.
                for (int i = 1; i <= pages; i++) {
                    getDateMore4(fileCode, i, pages);
                }
            }

        }
        // This action reads bean without a null check, so it relies on the "Find" extra; the title
        // is inserted into the URL without encoding, unlike in the menu handler.
        download = new BaseTitleBar.TextAction("下载") {
            @Override
            public void performAction(View view) {
                MyCloudDiskItem item = new MyCloudDiskItem();
                String durl = "https://wenku.docs.example/wenku/file/download?" + "documentId=" + bean.getId()
                        + "&fileCode=" + bean.getFileCode()
                        + "&score=" + bean.getScore()
                        + "&title=" + title
                        + "&price=" + bean.getPrice()
                        + "&creator=" + bean.getCreator()
                        + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken();
                item.setId(bean.getId());
                item.setType(bean.getFormat());
                item.setName(title);
                item.setDownloadUrl(durl);
                item.setTime(bean.getCreateTime());
                item.setSize(bean.getFileSize());
                DownLoadUtil.downloadFile(item);
                Intent intent = new Intent(FindLiberaryDetailActivity.this, DownLoadActivity.class);
                startActivity(intent);

                Log.d("downloadperformAction", "performAction: " + bean.getId());
            }


        };

        // Only the more-menu action is attached to the title bar here.
        baseHeader.addAction(moreAction);

    }

    private void downloadFile() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Posts the file code and group index as a JSON body and observes the LiveData result with
     * this activity as lifecycle owner, so callbacks stop once it is destroyed. A successful
     * response appends one image URL built from the returned image name and refreshes the whole
     * list; a null or unsuccessful result changes nothing.
     */
    private void getDate(String fullUrl, int pageIndex) {
        Map<String, Object> object = new HashMap();
        object.put("fileCode", fullUrl);
        object.put("pageIndex", pageIndex);
        Gson g = new Gson();
        String json = g.toJson(object);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getLibraryDetail(body).observe(this, new Observer<BaseBean<FindlibraryDetailBean>>() {
            @Override
            public void onChanged(BaseBean<FindlibraryDetailBean> bean) {
                if (bean == null) return;
                if (bean.isSuccess()) {
                    FindlibraryDetailBean b = bean.getContent();
                    String img = "https://wenku.docs.example/wenku/read/media/" + b.getImageName();
                    imgUrlList.add(img);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sends the same request as getDate, but holds results back in pageMap until it has one entry
     * per requested group, then appends them all in page order and refreshes once.
     */
    private void getDateMore4(String fullUrl, int pageIndex, int pages) {
        Map<String, Object> object = new HashMap();
        object.put("fileCode", fullUrl);
        object.put("pageIndex", pageIndex);
        Gson g = new Gson();
        String json = g.toJson(object);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getLibraryDetail(body).observe(this, new Observer<BaseBean<FindlibraryDetailBean>>() {
            @Override
            public void onChanged(BaseBean<FindlibraryDetailBean> bean) {
                if (bean == null) return;
                if (bean.isSuccess()) {
                    FindlibraryDetailBean b = bean.getContent();
                    String img = "https://wenku.docs.example/wenku/read/media/" + b.getImageName();
                    // The key is the page index reported in the response, not the one requested; a
                    // repeated index replaces the earlier entry instead of adding one, so the size
                    // check below passes only when the distinct indices reach pages.
                    pageMap.put(b.getPageIndex() + "", img);
                    // 所有分组都返回后，按页码顺序加入列表
                    if (pageMap.size() == pages) {
                        // The map iterates in the comparator's numeric order, so imgUrlList ends
                        // up in page order whatever order the responses arrived in.
                        Iterator iterator = pageMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            Object key = iterator.next();
                            Log.d("Iterator", "getPageIndex: " + key);
                            String KEY = key != null ? key.toString() : null;
                            imgUrlList.add(pageMap.get(KEY));
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });


    }

    /**
     * Binds one row per entry of imgUrlList; the item count follows that list, so every change to
     * it is followed by a notify call.
     */
    class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;

        public DetailAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = mInflater.inflate(R.layout.adapter_item_find_liberary_detail, parent, false);
            return new HomeMessageHolder(view);
        }

        @Override

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            HomeMessageHolder holder = (HomeMessageHolder) viewHolder;
            // The spinner is shown on every bind because holders are recycled from rows whose
            // spinner may already be hidden.
            holder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(FindLiberaryDetailActivity.this).load(imgUrlList.get(i))
                    .placeholder(R.drawable.position_vertical)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            ((HomeMessageHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            Log.d("glide", "onException: " + e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                            ((HomeMessageHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            Log.d("glide", "onResourceReady: ");
                            return false;
                        }

                    })
                    .into(holder.imageView);
            // Position i is captured at bind time, and the click opens the viewer on the URL at
            // that position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callImageShowFragment(FindLiberaryDetailActivity.this, imgUrlList.get(i));
                }
            });

        }

        @Override
        public int getItemCount() {

            return imgUrlList.size();
        }

        public class HomeMessageHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private ProgressBar progressBar;

            public HomeMessageHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.item_find_liberary_detail_img);
                progressBar = itemView.findViewById(R.id.item_find_liberary_detail_progress);
            }
        }
    }

    //启动图片浏览页面
    public void callImageShowFragment(Context context, String
            file_id) {
        // Starts the image viewer with every URL and the index of the tapped one; indexOf returns
        // the first match, so if URLs repeat, the viewer opens at the earliest copy.
        if (file_id == null)
            return;
        int setSelectIndex = imgUrlList.indexOf(file_id);
        String[] allPathsMedia = imgUrlList.toArray(new String[imgUrlList.size()]);

        Intent intent = new Intent(context, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("chatImgArray", allPathsMedia);
        bundle.putInt("setSelectIndex", setSelectIndex);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //弹出底部分享列表选择对话框
    private void showBottomShareDilog() {
        // Builds five share entries; their order in the list fixes the positions handled in the
        // switch below.
        ShareUtils shareUtils = new ShareUtils();
        List<ShareDialogModel> list = new ArrayList<>();
        ShareDialogModel shareDialogModel = new ShareDialogModel();
        shareDialogModel.setItemName("微信");
        shareDialogModel.setItemImg(R.drawable.share_wechat);
        ShareDialogModel shareDialogModel1 = new ShareDialogModel();
        shareDialogModel1.setItemName("朋友圈");
        shareDialogModel1.setItemImg(R.drawable.share_friend);
        ShareDialogModel shareDialogModel2 = new ShareDialogModel();
        shareDialogModel2.setItemName("QQ");
        shareDialogModel2.setItemImg(R.drawable.share_qq);
        ShareDialogModel shareDialogModel3 = new ShareDialogModel();
        shareDialogModel3.setItemName("微博");
        shareDialogModel3.setItemImg(R.drawable.share_weibo);
        ShareDialogModel shareDialogModel4 = new ShareDialogModel();
        shareDialogModel4.setItemName("OKMS汇智");
        shareDialogModel4.setItemImg(R.mipmap.ic_launcher);
        list.add(shareDialogModel);
        list.add(shareDialogModel1);
        list.add(shareDialogModel2);
        list.add(shareDialogModel3);
        list.add(shareDialogModel4);

        ShareDialog dialog = new ShareDialog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Position 2 passes only shareUrl, and position 4 does nothing; the other targets
                // also receive the title and shareImgUrl.
                switch (position) {
                    case 0:

                        // shareUrl holds whatever the fourth more-menu item last built, or its
                        // initial value if that item has not been chosen.
                        shareUtils.WeChatShare(title, "", shareUrl, shareImgUrl);

                        break;
                    case 1:

                        shareUtils.WeChatMomentsShare(title, "", shareUrl, shareImgUrl);

                        break;
                    case 2:
                        shareUtils.QQShare(shareUrl, "", "");
                        break;

                    case 3:
                        shareUtils.WeiboShare(title, shareUrl, shareImgUrl);
                        break;

                    case 4:

                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

}
