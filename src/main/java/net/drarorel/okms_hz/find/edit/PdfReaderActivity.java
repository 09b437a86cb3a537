/*
 * Shows a paged document as a vertical list of page images, fetching each page's image on demand
 * and adding notes, digests, a catalog, collecting and sharing on top. Loading starts in onCreate:
 * unless the source type is "3", getPdfFileLoad polls the server once a second until the file is
 * ready, and then getPdfBasiInfo picks either the full reader or a trial of a few pages through
 * getPdfTryBasiInfo. Both paths fill turnPageModelList with one placeholder per page.
 * getPdfTurnPage swaps in each page's image as it arrives and pushes the list to PdfReaderAdapter.
 * havePay and havePayPageMax carry the trial or full state between these callbacks, and EventBus
 * events add notes and digests while the activity is registered.
 */
package net.drarorel.okms_hz.find.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.find.edit.adapter.PdfReaderAdapter;
import net.drarorel.okms_hz.find.edit.dialog.ContinueReadDilog;
import net.drarorel.okms_hz.find.edit.dialog.GetDialogDataUtil;
import net.drarorel.okms_hz.find.edit.model.ContinueReadModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicTryInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfHfsFileLoadModel;
import net.drarorel.okms_hz.find.edit.model.PdfTurnPageModel;
import net.drarorel.okms_hz.find.edit.view.ReadTag;
import net.drarorel.okms_hz.find.edit.view.ZoomLayout;
import net.drarorel.okms_hz.find.floatview.FloatingWindowUtil;
import net.drarorel.okms_hz.find.read.adapter.ReadCatalogAdapter;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfoDetail;
import net.drarorel.okms_hz.find.read.model.ReadPdfPagerInfo;
import net.drarorel.okms_hz.find.read.view.ReadAbstractDialog;
import net.drarorel.okms_hz.find.read.view.ReadBottomListDialog;
import net.drarorel.okms_hz.find.read.view.ReadCatalogWindow;
import net.drarorel.okms_hz.find.read.view.ReadNoteDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.ShareUtils;
import net.drarorel.okms_hz.utils.widgets.BottomItemView;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;
import net.drarorel.okms_hz.utils.widgets.ReadMorePopWindow;
import net.drarorel.okms_hz.utils.widgets.evaluator.BizierEvaluator2;
import net.drarorel.okms_hz.utils.widgets.evaluator.Point;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of MyBaseActivity, which supplies baseHeader and the showMyLoading, dismissMyLoading
 * and showMyLoadingError overlay calls used throughout.
 */
public class PdfReaderActivity extends MyBaseActivity {

    @BindView(R.id.rv_pdfReader)
    RecyclerView mRecyclerView;
    @BindView(R.id.pdf_read_bottom_note)
    BottomItemView noteIV;
    @BindView(R.id.pdf_read_note_ly)
    LinearLayout noteLinear;
    @BindView(R.id.pdf_read_bottom_abstract)
    BottomItemView abstractIV;
    /**
     * Wraps the list; its scale and scroll offsets are forwarded to the adapter in initView.
     */
    @BindView(R.id.zoomlayout)
    ZoomLayout zoomLayout;
    @BindView(R.id.root_view_readPdf)
    RelativeLayout rootRl;

    private LinearLayoutManager mLinearLayoutManager;
    private PdfReaderAdapter pdfReaderAdapter;
    private String filename;
    private String title;
    private String dbcode;
    private String fileSourceType;
    private boolean isCollected;
    /**
     * One entry per page, where index i holds page i + 1. Placeholders keep a null image name
     * until getPdfTurnPage replaces them. The scroll, catalog and fetch code all rely on this
     * index-to-page mapping.
     */
    private List<PdfTurnPageModel> turnPageModelList = new ArrayList<>();


    private ReadCatalogWindow catalogWindow;
    Unbinder mUnbinder;
    /**
     * catalogAction and moreAction reach the header only through initCatalog; shareAction is
     * created and stored by shareAction().
     */
    private BaseTitleBar.ImageAction catalogAction, shareAction, moreAction;
    private RelativeLayout loadingView;
    private View llpdfContinueReadView;

    /**
     * Prefix joined to the image name each page response returns, so the adapter receives a full
     * address.
     */
    private String imgBaseUrl = "https://reader.example/read/app/article/media/image/";
    private String fileType = "";
    Handler handler = new Handler();
    /**
     * Counts non-zero polling responses in getPdfFileLoad. OnMyLoadingErrorRefresh resets it, so
     * the limit of ten applies to each fresh attempt.
     */
    int fileLoadNume = 0;
    /**
     * Number of pages the trial path already placed in turnPageModelList, so getPdfBasiInfo
     * appends only the pages after it. Afterwards it holds at least pageMax, which keeps a repeat
     * call from adding pages again.
     */
    private int havePayPageMax = 0;
    private ContinueReadDilog continueReadDilog;
    private List<ContinueReadModel> dialogModelList = new ArrayList<>();
    /**
     * Default table name; initView replaces it only with a non-blank extra.
     */
    private String tablename = "CJFDTOTAL";
    private PdfBasicInfoModel pdfBasicInfoModel;

    /**
     * Message values that other senders post with this file's name as obj; onMessageEvent then
     * reloads notes or digests.
     */
    public static final String READ_PDF_GET_NOTE = "READ_PDF_GET_NOTE";
    public static final String READ_PDF_GET_DIGEST = "READ_PDF_GET_DIGEST";
    private ReadTag readTag;
    private ReadNoteDialog noteDialog;
    private ReadAbstractDialog abstractDialog;

    private String shareTitle = "知识分享";
    private String shareText = "";
    private String shareUrl = "";
    private String shareImgUrl = "https://reader.example/appserver/static/appImage/shareImage/join_team.png";
    /**
     * Set only when getPdfBasiInfo takes the full path. It gates the scroll-driven page fetches
     * and the visibility of the continue-reading bar.
     */
    private boolean havePay;
    /**
     * When set, getPdfBasiInfo sends source type 3 regardless of the intent value.
     */
    private boolean notNeedFileLoad;
    private ReadBottomListDialog LiteratureDialog;
    /**
     * Zero makes initNote show the note bar; any other value leaves the bar as the layout defines
     * it.
     */
    private int isPack = 0;
    /**
     * Reused and refilled each time the continue-reading dialog opens.
     */
    private PdfBasicTryInfoModel pdfBasicTryInfoModel = new PdfBasicTryInfoModel();

    /**
     * The single retry task for polling; removeCallbacks on it cancels a pending retry.
     */
    Runnable runnable = () -> {
        getPdfFileLoad();
    };


    /**
     * Page count from trial info; it stays 0 when no trial info was applied.
     */
    private int pageMaxTry;
    private int pageMax;
    private String filePrimaryKey;
    /**
     * Stays 1 here; it is passed to getReadAbstracts, which does not send it.
     */
    private int pageIndex = 1;
    /**
     * Set only from the full info response. The scroll listener and catalog clicks read it.
     */
    private String hfsFileCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        // initView must run first, because it reads the intent extras that initUrlLink and both
        // loaders use.
        initView();
        initUrlLink();
        // Source type "3" skips polling for file readiness and asks for page info directly.
        if (fileSourceType.equals("3")) {
            getPdfBasiInfo();
        } else {
            getPdfFileLoad();
        }
        // Prefetches the continue-reading dialog entries so a later tap can open the dialog at
        // once. initContinueReadDialog retries this fetch if the list is still empty.
        dialogModelList = GetDialogDataUtil.getDialogData(PdfReaderActivity.this,filename,tablename,dbcode,fileSourceType,title);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(PdfReaderActivity.this);
    }

    private void initView() {
        // Binding comes first because everything below touches the bound views.
        mUnbinder = ButterKnife.bind(this);
        // The overlay stays until any page response calls dismissMyLoading, or until an error
        // screen replaces it.
        showMyLoading();
        filename = getIntent().getStringExtra("filename");
        dbcode = getIntent().getStringExtra("dbcode");
        fileSourceType = getIntent().getStringExtra("fileSourceType");
        title = getIntent().getStringExtra("title");
        String tabname = getIntent().getStringExtra("tablename");
        // Defaults to an empty string so that initUrlLink can call contains without a null check.
        fileType = getIntent().getStringExtra("fileType") != null ? getIntent().getStringExtra("fileType") : "";
        notNeedFileLoad = getIntent().getBooleanExtra("notNeedFileLoad", false);
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        isPack = getIntent().getIntExtra("isPack", 0);
        // A non-empty shareTitle extra replaces the default share title and the share text
        // together. Otherwise the text stays empty.
        if (getIntent().getStringExtra("shareTitle").length() > 0) {
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareText = getIntent().getStringExtra("shareText");
        }
        // The share icon appears first. initCatalog replaces it with the catalog and more icons
        // when the document has a catalog list.
        baseHeader.addAction(shareAction());
        if (tabname != null && tabname.trim().length() > 0) {
            tablename = tabname;
        }
        baseHeader.setTitle("原文");
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is built with the same list object that the loaders fill later.
        pdfReaderAdapter = new PdfReaderAdapter(this, turnPageModelList, dbcode, filename,tablename);
        mRecyclerView.setAdapter(pdfReaderAdapter);

        // When scrolling stops, this requests images for pages near the viewport that still lack
        // one, but only after havePay is set. Trial pages are all requested up front instead.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int childCount = recyclerView.getChildCount();
                // findFirstVisibleItemPosition is zero-based, so fistPosition + 1 is the one-based
                // page number of the first visible item, and that page sits at list index
                // fistPosition.
                int fistPosition = layoutManager.findFirstVisibleItemPosition();
                int fist2Position = fistPosition + 1;
                int fist3Position = fistPosition + 2;
                // Example: first visible position 4 with 20 items checks list indexes 4, 5 and 3,
                // which are pages 5, 6 and 4. Each page whose image name is still null is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && fist2Position <= itemCount && childCount > 0) {
                    Log.e("pageMaxScroll", fistPosition + ",,,," + fist2Position + ",,," + fist3Position + ",,," + fistPosition);
                    if (havePay) {
                        if (fist2Position <= itemCount) {
                            String key = turnPageModelList.get(fist2Position - 1).getImageName();
                            if (key == null || key.length() < 0) {
                                getPdfTurnPage(fist2Position, hfsFileCode);
                            }
                        }
                        if (fist3Position <= itemCount) {
                            String key = turnPageModelList.get(fist3Position - 1).getImageName();
                            if (key == null || key.length() < 0) {
                                getPdfTurnPage(fist3Position, hfsFileCode);
                            }
                        }
                        // The item just above the first visible one is checked only when
                        // fistPosition is at least 2, so index 0 is never requested from here.
                        if (fistPosition >= 2 && fistPosition <= itemCount) {
                            String key = turnPageModelList.get(fistPosition - 1).getImageName();
                            if (key == null || key.length() < 0) {
                                getPdfTurnPage(fistPosition, hfsFileCode);
                            }
                        }
                    }
                }
            }
        });

        // The adapter's read prompt and the continue-reading button below both open the dialog,
        // but neither opens a second one while it is showing.
        pdfReaderAdapter.setOnReadClickListenner(() -> {
            if (continueReadDilog == null || !continueReadDilog.isShowing()) {
                initContinueReadDialog();
            }
        });
        catalogAction = new BaseTitleBar.ImageAction(R.drawable.icon_read_catalog) {
            @Override
            public void performAction(View view) {
                // catalogWindow stays null until initCatalog builds it.
                if (catalogWindow != null) {
                    catalogWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_pdf_reader, null),
                            Gravity.END, 0, 0);
                }
            }
        };
        moreAction = new BaseTitleBar.ImageAction(R.drawable.icon_read_more) {
            @Override
            public void performAction(View view) {
                // The popup receives the current isCollected flag, which getCollectionState and
                // collectRead keep up to date.
                ReadMorePopWindow readMorePopWindow = new ReadMorePopWindow(PdfReaderActivity.this, 2, true, isCollected);
                readMorePopWindow.showAsDropDown(view);
                readMorePopWindow.setClickListener(new ReadMorePopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {

                        } else if (position == 1) {
                        } else if (position == 2) {
                            // Position 2 adds this document to the floating window list using the
                            // share title and share link. Position 3 opens the share sheet, and
                            // position 4 toggles collecting.
                            FloatingWindowUtil.addArticle(shareTitle, shareUrl);
                            showFloatingView();
                        } else if (position == 3) {
                            showBottomShareDilog();
                        } else if (position == 4) {
                            collectRead();
                        }
                    }
                });
            }
        };
        llpdfContinueReadView = findViewById(R.id.ll_pdfContinueReadView);
        findViewById(R.id.tv_continueRead).setOnClickListener(view -> {
            if (continueReadDilog == null || !continueReadDilog.isShowing()) {
                initContinueReadDialog();
            }
        });

        /* ZoomLayout 添加监听事件, 用来监听图片缩放比例 */
        zoomLayout.setZoomLayoutDataListener(new ZoomLayout.ZoomLayoutDataListener() {
            @Override
            public void onScrollDataChanged(int scrollX, int scrollY, float scale) {
                // Scroll offsets are negated before the adapter receives them along with the
                // scale.
                pdfReaderAdapter.setScale(scale, -scrollX, -scrollY);
            }

            @Override
            public void onParentScroll() {
                pdfReaderAdapter.onParentScroll();
            }

            @Override
            public void onParentScorllEnd() {
                pdfReaderAdapter.onParentScrollEnd();
            }
        });

        // This second listener reports every scroll step to the adapter, while the first listener
        // reacts only when scrolling stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                pdfReaderAdapter.onParentScroll();
            }
        });
    }

    /**
     * Builds shareUrl for the web reader from the intent identifiers. The route sits after a '#',
     * which Uri parses as part of the fragment.
     */
    private void initUrlLink() {
        Uri.Builder builder;
        // A fileType containing xml picks the xml route, but the fileType parameter is still fixed
        // to pdf.
        if (fileType.contains("xml")) {
            builder =  Uri.parse("https://reader.example/appserver/#/xmlTryReader?").buildUpon();
        } else {
            builder =  Uri.parse("https://reader.example/appserver/#/pdfTryReader?").buildUpon();
        }
        builder.appendQueryParameter("filename", filename);
        builder.appendQueryParameter("dbcode", dbcode);
        builder.appendQueryParameter("fileSourceType", fileSourceType);
        builder.appendQueryParameter("tablename", tablename);
        builder.appendQueryParameter("fileType", "pdf");
        Uri built = builder.build();
        // Appended parameters would print before the fragment. This line clears the query, which
        // leaves the base with its route and trailing '?', and then concatenates the encoded query
        // after it, giving route?filename=...&dbcode=... .
        shareUrl = built.buildUpon().encodedQuery(null).toString() + built.getEncodedQuery();
        Log.e("shareUrl", shareUrl + ",,,");
    }

    private void initContinueReadDialog() {
        Log.e("dialogList",""+dialogModelList.size());
        // An empty list means the prefetch has produced no entries yet. The method starts another
        // fetch, asks the user to try again shortly, and returns without a dialog.
        if (dialogModelList == null || dialogModelList.size() == 0) {
            dialogModelList = GetDialogDataUtil.getDialogData(PdfReaderActivity.this,filename,tablename,dbcode,fileSourceType,title);
            Toast.makeText(PdfReaderActivity.this, "请求中请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Refills the shared try model on each opening, so the dialog gets the title that trial
        // info may have replaced.
        pdfBasicTryInfoModel.setDbCode(dbcode);
        pdfBasicTryInfoModel.setFileName(filename);
        pdfBasicTryInfoModel.setTitle(title);
        // An empty fileSourceType (a share link without one) leaves the model's value as it is.
        if (!TextUtils.isEmpty(fileSourceType)) pdfBasicTryInfoModel.setFileSourceType(Integer.valueOf(fileSourceType));
        pdfBasicTryInfoModel.setTableName(tablename);
        // An item click reruns getPdfBasiInfo. If that call now returns without a message, the
        // full path appends the remaining pages after the trial ones.
        continueReadDilog = new ContinueReadDilog(this, pdfBasicTryInfoModel, dialogModelList, new ContinueReadDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick() {
                getPdfBasiInfo();
            }
        });
        continueReadDilog.show();
    }

    /**
     * Polls until the file is ready. Code 0 cancels any pending retry and moves on to
     * getPdfBasiInfo. Any other code schedules another call one second later and counts it. Only
     * code -103121020 has a limit: on its second count a trial info request is sent, and on its
     * tenth count polling stops with the error screen. Other non-zero codes keep polling until
     * code 0 arrives or onDestroy runs. A failed response shows the error screen without
     * scheduling a retry.
     */
    private void getPdfFileLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("filename", filename);
        params.put("dbCode", dbcode);
        params.put("tasktype", 0);
        params.put("blag", 1);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getPdfHfsFileLoad(params).observe(this, (bean) -> {
            if (bean.isSuccess() && bean.getContent() != null) {
                PdfHfsFileLoadModel pdfHfsFileLoadModel = bean.getContent();
                int fileLoadCode = pdfHfsFileLoadModel.getGetCode();
                if (fileLoadCode == 0) {
                    handler.removeCallbacks(runnable);
                    getPdfBasiInfo();
                } else {
                    handler.postDelayed(runnable, 1000);//每隔一秒重新加载一次
                    fileLoadNume++;
                    Log.e("pageMax", fileLoadNume + ",,,getPdfFileLoad");
                    if (fileLoadCode == -103121020) {
                        if (fileLoadNume == 2) {
                            getPdfTryBasiInfo(true);
                        }
                        // fileLoadNume counts every non-zero response, so mixed codes also advance
                        // it. Polling stops here only when the tenth response carries this same
                        // code.
                        if (fileLoadNume == 10) {
                            handler.removeCallbacks(runnable);
                            dismissMyLoading();
                            showMyLoadingError();
                        }
                    }
                }
            } else {
                dismissMyLoading();
                showMyLoadingError();
            }

        });
    }

    /**
     * Loads full page info and picks the reading mode. A successful response with a non-blank
     * message means only a trial is available, and control passes to getPdfTryBasiInfo(false). A
     * message-free response with content sets up the catalog, notes, digests, collect state and
     * tags, and sets havePay. It then appends placeholders for the unlisted pages and requests the
     * first two of them.
     */
    private void getPdfBasiInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("filename", filename);
        params.put("dbcode", dbcode);
        params.put("tablename", tablename);
        params.put("fileSourceType", fileSourceType);
        params.put("topic", "");
        params.put("taskId", "");
        params.put("from", "");
        // Sends the selected team group's id when one is chosen, and an empty string otherwise.
        if (HZconfig.getInstance().getTeamGroupChoose() != null) {
            params.put("groupid", HZconfig.getInstance().getTeamGroupChoose().getID());
        } else {
            params.put("groupid", "");
        }
        params.put("appid", "OKCS_PMC");
        params.put("filePrimaryKey", filename);
        // Overrides the fileSourceType put above, replacing the string with the number 3.
        if (notNeedFileLoad) {
            params.put("fileSourceType", 3);
        }

        RetrofitUtils.getInstance().createClass(ZWJapis.class).getPdfBasicInfo(params).observe(this, (bean) -> {
            boolean success = bean.isSuccess();
            // The content is stored before the success check, so pdfBasicInfoModel holds the
            // latest response in every case.
            pdfBasicInfoModel = bean.getContent();
            if (!success) return;
            boolean haveMessage = bean.getMessage() != null && bean.getMessage().trim().length() > 0;
            if (haveMessage) {
                getPdfTryBasiInfo(false);
                return;
            }
            if (pdfBasicInfoModel != null) {
                initCatalog(pdfBasicInfoModel);
                initNote();
                getReadAbstracts(pageIndex);
                getCollectionState(dbcode, filename);
                pdfReaderAdapter.setBasicInfo(pdfBasicInfoModel);
                getReadTag();
                havePay = true;
                llpdfContinueReadView.setVisibility(View.GONE);
                pageMax = pdfBasicInfoModel.getPageMax();
                // With a three-page trial and pageMax 10, havePayPageMax goes from 3 to 4, pages 4
                // to 10 are appended, and pages 4 and 5 are requested. With no trial it goes from
                // 0 to 1, pages 1 to 10 are appended, and pages 1 and 2 are requested.
                havePayPageMax = havePayPageMax + 1;
                for (int i = havePayPageMax; i <= pageMax; i++) {
                    PdfTurnPageModel turnPageModel = new PdfTurnPageModel();
                    turnPageModel.setPageIndex(i);
                    turnPageModelList.add(turnPageModel);
                }
                pdfReaderAdapter.notifyDataSetChanged();
                Log.e("pageMax", pageMax + ",,,BsicInfo,,," + pdfBasicInfoModel.isPdfHasCatalog() + ",,," + havePayPageMax);
                hfsFileCode = pdfBasicInfoModel.getHfsFileCode();
                // If the trial already covered every page, nothing new is requested and the
                // adapter receives the list directly with the paid flag.
                if (havePayPageMax <= pageMax) {
                    getPdfTurnPage(havePayPageMax, hfsFileCode);
                    if (havePayPageMax + 1 <= pageMax)
                        getPdfTurnPage(havePayPageMax + 1, hfsFileCode);
                } else {
                    pdfReaderAdapter.setData(turnPageModelList,havePay,pageMaxTry,pageMax);
                }
                // Leaves havePayPageMax at least pageMax, so another call starts its loop past the
                // last page and appends nothing. In the example above it becomes max(10, 3) = 10.
                havePayPageMax = Math.max(pageMax, havePayPageMax - 1);
            } else {
                // A success without a message and without content shows the error screen.
                showMyLoadingError();
            }
        });
    }

    /**
     * Loads trial info and, when b is false, lists and requests every trial page. A true b, a
     * failure or null content returns before any state changes.
     */
    private void getPdfTryBasiInfo(boolean b) {
        Map<String, Object> params = new HashMap<>();
        params.put("filename", filename);
        params.put("dbcode", dbcode);
        params.put("tablename", tablename);
        params.put("fileSourceType", fileSourceType);
        params.put("topic", "");
        params.put("taskId", "");
        params.put("from", "");
        params.put("groupid", "");
        params.put("appid", "OKCS_PMC");
        params.put("filePrimaryKey", "");
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getPdfTrialBasicInfo(params).observe(this, (bean) -> {
            boolean success = bean.isSuccess();
            PdfBasicTryInfoModel basicTryInfoModel = bean.getContent();
            if (!success || basicTryInfoModel == null || b) return;
            // Records the trial page count in both fields. getPdfBasiInfo later uses
            // havePayPageMax to append only the pages after it.
            havePayPageMax = pageMaxTry = basicTryInfoModel.getPageMax();
            String title = basicTryInfoModel.getTitle();
            // A non-empty trial title replaces the intent title, which the continue-reading dialog
            // and collecting use afterwards.
            if (title != null && title.length() > 0) {
                this.title = title;
            }
            Log.e("title", title + ",,,," + this.title);
            Log.e("pageMax", pageMaxTry + ",tyrBasic,," + basicTryInfoModel.isPdfHasCatalog());
            // This code stays local and is not written to the hfsFileCode field that the scroll
            // and catalog fetches read.
            String hfsFileCode = basicTryInfoModel.getHfsFileCode();
            // Every trial page is requested at once, because the scroll listener fetches pages
            // only after havePay is set.
            for (int i = 1; i <= pageMaxTry; i++) {
                PdfTurnPageModel turnPageModel = new PdfTurnPageModel();
                turnPageModel.setPageIndex(i);
                turnPageModelList.add(turnPageModel);
                getPdfTurnPage(i, hfsFileCode);
            }
        });
    }

    /**
     * Requests one page's image name by one-based page index and merges it into turnPageModelList.
     * The page index in the response, not the argument, picks the list entry to replace, and every
     * entry with that index is replaced. The whole list then goes to the adapter with havePay,
     * pageMaxTry and the requested index.
     */
    private void getPdfTurnPage(int pageIndex, String hfsFileCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("filename", filename);
        params.put("dbcode", dbcode);
        params.put("pageIndex", pageIndex);
        params.put("hfsFileCode", hfsFileCode);
        params.put("tasktype", 0);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getPdfTurnPageData(body).observe(this, (bean) -> {
            // Runs on every response, failed or not, so the first response of any kind removes the
            // initial loading overlay.
            dismissMyLoading();
            boolean success = bean.isSuccess();
            PdfTurnPageModel turnPageModel = bean.getContent();
            if (!success || turnPageModel == null) return;
            String turmPageKey = turnPageModel.getImageName();
            // The response object itself becomes the list entry, with its name prefixed so the
            // adapter can load it directly.
            String newKey = imgBaseUrl + turmPageKey;
            turnPageModel.setImageName(newKey);
            for (int i = 0; i < turnPageModelList.size(); i++) {
                PdfTurnPageModel turnPageModel1 = turnPageModelList.get(i);
                int imgIndex = turnPageModel.getPageIndex();
                int getIndex = turnPageModel1.getPageIndex();
                if (imgIndex == getIndex) {
                    turnPageModelList.set(i, turnPageModel);
                }
            }
            Log.e("pageMax", turnPageModelList.size() + ",,,pdfTurnInfo,,," + pageIndex);
            pdfReaderAdapter.setData(turnPageModelList, havePay,pageMaxTry,pageIndex);
            // The continue-reading bar follows havePay each time a page arrives, so trial readers
            // see it once pages load.
            if (!havePay) {
                llpdfContinueReadView.setVisibility(View.VISIBLE);
            } else {
                llpdfContinueReadView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches this document's notes and rebuilds the note dialog from them. It reads getLid from
     * pdfBasicInfoModel, which is non-null when initNote calls it; the READ_PDF_GET_NOTE event
     * also calls it.
     */
    private void getPdfNote() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", "OKCS_PMC");
        params.put("filePrimaryKey", filename);
        params.put("groupId", "");
        params.put("literatureId", pdfBasicInfoModel.getLid());

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPdfPagerNote(body)
                .observe(this, new Observer<BaseBean<List<PagerNote>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<PagerNote>> bean) {
                        if (bean == null) return;
                        if (bean.getContent() == null) return;
                        // Each response replaces noteDialog with a new one, so onMessageEvent and
                        // deleteNote act on the latest list.
                        noteDialog = new ReadNoteDialog(PdfReaderActivity.this, bean.getContent());
                        pdfReaderAdapter.setNoteData(bean.getContent());
                        // An empty list leaves the badge untouched, so any count shown earlier
                        // remains.
                        if (bean.getContent().size() > 0) {
                            noteIV.setTip("" + bean.getContent().size());
                        }
                        noteDialog.setOnDeleteListener(new ReadNoteDialog.onNoteDeleteListener() {
                            @Override
                            public void onDelete(PagerNote pagerNote) {
                                if (pagerNote != null) {
                                    DefaultDeleteDialog defaultDeleteDialog = new DefaultDeleteDialog(PdfReaderActivity.this);
                                    defaultDeleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            getNoteDelete(pagerNote.getId(), pagerNote.getSectionId());
                                            defaultDeleteDialog.dismiss();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            defaultDeleteDialog.dismiss();
                                        }
                                    });
                                    defaultDeleteDialog.show();
                                }
                            }

                            @Override
                            public void onItemScrollTo(String sectionId) {
                                // getPagePos turns the note's section id into a zero-based list
                                // position. Ids it cannot read give position 0.
                                int pos = getPagePos(sectionId);
                                mRecyclerView.scrollToPosition(pos);
                                noteDialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Shows the note bar for isPack 0, starts the note fetch and wires both bottom buttons. Each
     * button opens its dialog only after the matching fetch has built it.
     */
    private void initNote() {
        if (isPack == 0) {
            noteLinear.setVisibility(View.VISIBLE);
        }
        getPdfNote();
        noteIV.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (noteDialog != null) noteDialog.show();
            }
        });
        abstractIV.setItemOnClickListener(new BottomItemView.ItemOnClickListener() {
            @Override
            public void onClick() {
                if (abstractDialog != null) abstractDialog.show();
            }
        });
    }

    /**
     * Fetches digests and rebuilds abstractDialog. The index argument is not sent; the body always
     * asks for page 1 with up to 99 entries. As with notes, an empty list does not clear the
     * badge.
     */
    private void getReadAbstracts(int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 99);


        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getCentos(body)
                .observe(this, new Observer<BaseBean<List<ReadAbstractModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<ReadAbstractModel>> bean) {
                        if (bean == null) return;
                        if (bean.getContent() == null) return;
                        List<ReadAbstractModel> list = bean.getContent();
                        abstractDialog = new ReadAbstractDialog(PdfReaderActivity.this, list);
                        if (list.size() > 0) {
                            abstractIV.setTip("" + list.size());
                        }
                    }
                });
    }

    /**
     * Stores the action in the shareAction field as well as returning it, because initCatalog
     * needs the same instance to remove it from the header.
     */
    private BaseTitleBar.ImageAction shareAction() {
        shareAction = new BaseTitleBar.ImageAction(R.drawable.share_icons) {
            @Override
            public void performAction(View view) {
                showBottomShareDilog();
            }
        };
        shareAction.setPadding(10);
        return shareAction;
    }

    @Override
    protected ViewGroup getMyLoadingView() {
        // The loading overlay uses the root layout, which is looked up once and cached.
        if (loadingView == null) {
            loadingView = (RelativeLayout) findViewById(R.id.root_view_readPdf);
        }
        return loadingView;
    }

    /**
     * A retry from the error screen resets the response counter and restarts polling. This happens
     * even for source type 3, which skipped polling in onCreate.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        showMyLoading();
        fileLoadNume = 0;
        getPdfFileLoad();
    }

    /**
     * Turns the document's catalog entries into leveled titles for ReadCatalogWindow. When the
     * list exists, it also replaces the share icon with the catalog and more icons. Any exception
     * is caught and printed, which leaves the window unset and the header unchanged if the
     * exception comes before those steps.
     */
    private void initCatalog(PdfBasicInfoModel pdfBasicInfoModel) {
        JsonParser jsonParser = new JsonParser();
        List<ReadPdfPagerInfo.PDFCatalog> catalogValueList;
        try {
            catalogValueList = pdfBasicInfoModel.getPdfCatalogList();
            List<ReadPagerInfoDetail.CatalogTitle> mCatalogTitles = new ArrayList<>();
            if (catalogValueList != null) {
                for (int i = 0; i < catalogValueList.size(); i++) {
                    ReadPagerInfoDetail.CatalogTitle catalogTitle = new ReadPagerInfoDetail.CatalogTitle();
                    catalogTitle.setCataTitle(catalogValueList.get(i).getName());
                    catalogTitle.setId(catalogValueList.get(i).getId());
                    catalogTitle.setParentId(catalogValueList.get(i).getPid());
                    // An entry is top level when its parent id is null, empty or equal to its own
                    // id. Other entries get a level in the next pass.
                    if (catalogValueList.get(i).getPid() != null) {
                        if (catalogValueList.get(i).getPid().length() == 0 || catalogValueList.get(i).getPid().equals(catalogValueList.get(i).getId())) {
                            catalogTitle.setLevel(1);
                        }
                    } else {
                        catalogTitle.setLevel(1);
                    }
                    catalogTitle.setPdfPage(catalogValueList.get(i).getPage());
                    // Entries titled 前辅 are left out of the catalog.
                    if (!catalogTitle.getCataTitle().equals("前辅")) {
                        mCatalogTitles.add(catalogTitle);
                    }
                }


                // One forward pass sets each child's level to its parent's level plus one, so it
                // depends on parents coming before children. For A at the top, B under A and C
                // under B, i = 0 gives B level 2, and i = 1 then gives C level 3. A child listed
                // before its parent keeps whatever level it had.
                for (int i = 0; i < mCatalogTitles.size(); i++) {
                    for (int j = i + 1; j < mCatalogTitles.size(); j++) {
                        if (mCatalogTitles.get(j).getParentId() != null && mCatalogTitles.get(j).getParentId().equals(mCatalogTitles.get(i).getId())) {
                            mCatalogTitles.get(j).setLevel(mCatalogTitles.get(i).getLevel() + 1);
                        }
                    }
                }

                Log.d("TAG", "initCatalog: ");
                catalogWindow = new ReadCatalogWindow(PdfReaderActivity.this, mCatalogTitles);
                catalogWindow.setCatalogClick(new ReadCatalogAdapter.itemClickListener() {
                    @Override
                    public void onItemScrollTo(String pagerPosition) {
                        // The catalog passes a one-based page number as text. Values outside 1 to
                        // the list size are ignored. A page with no image yet is requested after
                        // the list scrolls to it.
                        if (pagerPosition == null) return;
                        int pagePos = Integer.parseInt(pagerPosition);
                        if (pagePos < 1 || pagePos > turnPageModelList.size()) return;
                        mRecyclerView.scrollToPosition(pagePos - 1);
                        if (turnPageModelList.get(pagePos - 1).getImageName() == null)
                            getPdfTurnPage(pagePos, hfsFileCode);

                    }

                    @Override
                    public void onCheck(String pageId) {
                        catalogWindow.setCheckPos(pageId);
                    }
                });

                baseHeader.addAction(catalogAction);
                baseHeader.addAction(moreAction);
                baseHeader.removeAction(shareAction);
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    /**
     * Offers five targets in a fixed order, and the click position maps to them in that same
     * order: WeChat, Moments, QQ, Weibo and in-app chat.
     */
    private void showBottomShareDilog() {
        List<ShareDialogModel> shareDialogModels = new ArrayList<>();
        ShareDialogModel model1 = new ShareDialogModel();
        model1.setItemName("微信");
        model1.setItemImg(R.drawable.share_wechat);
        ShareDialogModel model2 = new ShareDialogModel();
        model2.setItemName("朋友圈");
        model2.setItemImg(R.drawable.share_friend);
        ShareDialogModel model3 = new ShareDialogModel();
        model3.setItemName("QQ");
        model3.setItemImg(R.drawable.share_qq);
        ShareDialogModel model4 = new ShareDialogModel();
        model4.setItemName("微博");
        model4.setItemImg(R.drawable.share_weibo);
        ShareDialogModel model5 = new ShareDialogModel();
        model5.setItemName("OKMS汇智");
        model5.setItemImg(R.mipmap.ic_launcher);
        shareDialogModels.add(model1);
        shareDialogModels.add(model2);
        shareDialogModels.add(model3);
        shareDialogModels.add(model4);
        shareDialogModels.add(model5);
        ShareDialog dialog = new ShareDialog(this, shareDialogModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (position == 0) {
                    initShareWechat();
                } else if (position == 1) {
                    initShareFrind();
                } else if (position == 2) {
                    initShareQQ();
                } else if (position == 3) {
                    initShareWeibo();
                } else if (position == 4) {
                    // The chat share builds its own link by plain concatenation, always with the
                    // pdf route and without URL encoding, instead of using shareUrl.
                    String shareUrl = "https://reader.example/appserver/#/pdfTryReader?filename="+filename;
                    shareUrl += "&dbcode=" + dbcode;
                    shareUrl += "&fileSourceType=" +fileSourceType;
                    shareUrl += "&tablename=" + tablename;
                    shareUrl += "&fileType=pdf";
                    String shareStr = ShareChatUtil.generateShareChatReadStr(dbcode,shareTitle,shareText,"来自文献",shareUrl);
                    SelectSendObjectActivity.startActivity(PdfReaderActivity.this, shareStr);
                }
            }
        });
        dialog.show();
    }

    /**
     * QQ receives the share link as both the title and the text, with an empty image address.
     */
    private void initShareQQ() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareUrl);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl("");
        shareUtils.QQShare(shareParams);
    }

    /**
     * Moments and WeChat both send a web-page share with the title, text, link and fixed image;
     * they differ only in the ShareUtils method called.
     */
    private void initShareFrind() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareUtils.WeChatMomentsShare(shareParams);
    }

    private void initShareWechat() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareUtils.WeChatShare(shareParams);
    }

    /**
     * Weibo receives the link in the text body, with no separate URL field.
     */
    private void initShareWeibo() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareUtils.WeiboShare(shareParams);
    }

    /**
     * Sends a collect request built with org.json. isCollection carries the current state, 1 when
     * collected and 0 when not. The nested tag object carries a fixed category and tag. A
     * JSONException is printed, and the request is still sent with whatever fields were already
     * added.
     */
    private void collectRead() {
        JSONObject httpParams = new JSONObject();
        try {
            httpParams.put("dbCode", dbcode);
            httpParams.put("sourceId", filename);
            httpParams.put("title", title);
            if (isCollected) {
                httpParams.put("isCollection", 1);
            } else {
                httpParams.put("isCollection", 0);
            }
            httpParams.put("filesourceType", fileSourceType);
            JSONObject httParamObject = new JSONObject();
            JSONObject categoryObject = new JSONObject();
            JSONObject tagsObject = new JSONObject();


            httParamObject.put("title", title);
            httParamObject.put("filePrimaryKey", filename);

            categoryObject.put("categoryId", "aa3e4fdb-c43d-4ad5-9e3e-4604d5396fb1");
            categoryObject.put("name", "其他");
            categoryObject.put("selected", true);

            httParamObject.put("category", categoryObject);

            tagsObject.put("name", "其他");
            tagsObject.put("tagId", "a3f9b2c0-e459-41d0-9123-afded85fe8cf");
            tagsObject.put("selected", true);
            JSONArray tagArray = new JSONArray();
            tagArray.put(tagsObject);

            httParamObject.put("tags", tagArray);

            httpParams.put("tag", httParamObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = httpParams.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class).collectRead(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> bean) {
                        if (bean == null) return;
                        if (bean.getContent() == null) return;
                        // Only a true content value counts as success: it flips isCollected and
                        // broadcasts a refresh. False shows a failure toast, and null is ignored,
                        // leaving isCollected as it was.
                        if (bean.getContent()) {
                            Toast.makeText(PdfReaderActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            isCollected = !isCollected;
                            EventBus.getDefault().post(new HZeventBusObject(129931, "REFRESH_COLLECTION"));
                        } else {
                            Toast.makeText(PdfReaderActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sets isCollected from the server. A null response or null content keeps the previous value,
     * which is false at start.
     */
    private void getCollectionState(String dbcode, String filename) {
        RetrofitUtils.getInstance().createClass(WHYapis.class).getCollectionStatus(dbcode, filename)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> bean) {
                        if (bean == null) return;
                        if (bean.getContent() == null) return;
                        if (bean.getContent()) {
                            isCollected = true;
                        } else {
                            isCollected = false;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending polling retry so it cannot fire after the activity is gone. It then
        // closes the continue-reading dialog and unregisters from EventBus, matching the register
        // in onCreate.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        handler.removeCallbacks(runnable);
        if (continueReadDilog != null) continueReadDilog.dismiss();
        EventBus.getDefault().unregister(PdfReaderActivity.this);
    }

    /**
     * Returns true when the list is within 60dp of its end. Example: range 5000, extent 1800 and
     * offset 3100, with 60dp equal to 180px, sum to 5080, which reaches 5000.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        /* 手指不能向上滑动了 */
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() + ScreenUtils.dp2PxInt(this,60) >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Runs on the main thread. Refresh events match when obj equals filename. Other events match
     * when msg equals filename and are dispatched on type: 100 and 200 show and hide the header
     * progress bar, 500 with a PagerNote adds a note, and 600 with a ReadAbstractModel adds a
     * digest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject resultEvent) {
        if (resultEvent == null || resultEvent.msg == null) return;
        if (resultEvent.msg.equals(READ_PDF_GET_NOTE) && resultEvent.obj != null
                && (resultEvent.obj instanceof String)
                && TextUtils.equals((String) resultEvent.obj, filename)) {
            getPdfNote();
        }
        if (resultEvent.msg.equals(READ_PDF_GET_DIGEST) && resultEvent.obj != null
                && (resultEvent.obj instanceof String)
                && TextUtils.equals((String) resultEvent.obj, filename)) {
            getReadAbstracts(pageIndex);
        }
        if (resultEvent.msg.equals(filename)) {
            if (resultEvent.type == 100) {
                if (baseHeader != null) baseHeader.setProgressBarVisible(true);
            } else if (resultEvent.type == 200) {
                if (baseHeader != null) baseHeader.setProgressBarVisible(false);
            }
            if (resultEvent.obj != null && resultEvent.obj instanceof PagerNote) {
                PagerNote pagerNote = (PagerNote) resultEvent.obj;
                if (resultEvent.type == 500) {
                    if (noteDialog != null) {
                        Log.e("noteDialog", pagerNote.getLongPressLocationX() + "," + pagerNote.getLongPressLocationY());
                        // The note goes to the top of the dialog list and flies from the
                        // long-press point to the note button. The badge rises by one after 1000
                        // ms, the same length as the animation.
                        noteDialog.AddListItem(pagerNote, 0);
                        longPressLocation[0] = pagerNote.getLongPressLocationX();
                        longPressLocation[1] = pagerNote.getLongPressLocationY();
                        playAnimation(longPressLocation, noteIV);
                        rootRl.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String tips = noteIV.getTips();
                                int tipsInt = 0;
                                // An empty badge counts as zero, so the first added note shows 1.
                                if (!tips.isEmpty()) {
                                    tipsInt = Integer.parseInt(tips);
                                }
                                noteIV.setTip("" + (tipsInt + 1));
                            }
                        }, 1000);
                    }
                    // The adapter receives the note even when no note dialog exists yet.
                    if (pdfReaderAdapter != null)
                        pdfReaderAdapter.addNoteData(pagerNote);
                }
            }

            if (resultEvent.obj != null && resultEvent.obj instanceof ReadAbstractModel) {
                ReadAbstractModel readAbstractModel = (ReadAbstractModel) resultEvent.obj;
                // A digest is added only when abstractDialog exists; otherwise the event has no
                // effect.
                if (abstractDialog != null && resultEvent.type == 600) {
                    Log.e("noteDialog", readAbstractModel.getLongPressLocationX() + "," + readAbstractModel.getLongPressLocationY());
                    abstractDialog.AddListItem(readAbstractModel);
                    longPressLocation[0] = readAbstractModel.getLongPressLocationX();
                    longPressLocation[1] = readAbstractModel.getLongPressLocationY();
                    playAnimation(longPressLocation, abstractIV);
                    rootRl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String tips = abstractIV.getTips();
                            int tipsInt = 0;
                            if (!tips.isEmpty()) {
                                tipsInt = Integer.parseInt(tips);
                            }
                            abstractIV.setTip("" + (tipsInt + 1));
                        }
                    }, 1000);
                }
            }
        }

    }

    /**
     * Loads all tags and categories and hands them to the adapter. A null response or null content
     * changes nothing.
     */
    private void getReadTag() {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getAllTagsAndCategorys()
                .observe(this, new Observer<BaseBean<ReadTag>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<ReadTag> bean) {
                        if (bean == null) return;
                        if (bean.getContent() == null) return;
                        readTag = bean.getContent();
                        pdfReaderAdapter.setReadTag(readTag);
                    }
                });
    }

    /**
     * Deletes a note on the server. The local copies are removed only when the content is exactly
     * 删除成功. A null response or null content shows the server message or a default failure text.
     * Any other content leaves the note in place without a message. sectionId is not used here.
     */
    private void getNoteDelete(String id, String sectionId) {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getNoteDelete(id)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean == null || stringBaseBean.getContent() == null) {
                            Toast.makeText(PdfReaderActivity.this, stringBaseBean != null && stringBaseBean.getMessage() != null ? stringBaseBean.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
                        } else {
                            if (stringBaseBean.getContent().equals("删除成功")) {
                                deleteNote(id);
                            }
                        }
                    }
                });
    }

    /**
     * Removes the note by id from both the dialog and the adapter, so both views drop it.
     */
    private void deleteNote(String id) {
        if (noteDialog != null) noteDialog.removeListItem(id);
        if (pdfReaderAdapter != null) {
            pdfReaderAdapter.removeItem(id);
        }
    }

    /**
     * Reads the page number from the characters after the first eight and returns it minus one as
     * a zero-based position. Example: a ten-character id ending in 12 gives 11. A null id, eight
     * or fewer characters after trimming, or a tail that is not a number all return 0.
     */
    public static int getPagePos(String pageIndexStr) {
        try {
            if (pageIndexStr != null && pageIndexStr.trim().length() > 8) {
                return Integer.valueOf(pageIndexStr.substring(8)) - 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Shared buffer that onMessageEvent fills with the long-press point before each animation.
     */
    private int[] longPressLocation = new int[2];

    /**
     * Flies a small circle from the long-press point to a bottom button along a curve. It adds a
     * temporary ImageView to the root layout and removes it when the 1000 ms animation ends.
     */
    public void playAnimation(int[] longPressLocation, BottomItemView bottomItemView) {
        final ImageView mImg = new ImageView(this);
        mImg.setImageResource(R.drawable.evaluator_circle);
        mImg.setScaleType(ImageView.ScaleType.MATRIX);
        rootRl.addView(mImg);
//按钮对应的坐标
        int[] location = new int[2];
        bottomItemView.getLocationOnScreen(location);
        Point startPoint = new Point(longPressLocation[0], longPressLocation[1]);//设置贝塞尔曲线的初始值
        // The end point is the button's horizontal center, placed half the button's height above
        // its top edge.
        Point endPoint = new Point(location[0] + bottomItemView.getWidth() / 2, location[1] - bottomItemView.getHeight() / 2);//按钮的坐标为贝塞尔曲线的结束值

        // Worked example: start (300, 1500) and a button at (800, 2000) with width 100 and height
        // 120 give end (850, 1940). The control point is ((300 + 850) / 2 - 100, 1500 - 200) =
        // (475, 1300), which lifts the path above the start.
        int centerX = (startPoint.x + endPoint.x) / 2 - 100;
        int centerY = startPoint.y - 200; //为了确保点取的好，我给y轴添加了一个200的偏移值

//这是至关重要的点，想要抛物线，ctrl值至关重要
        Point controlPoint = new Point(centerX, centerY);

        ValueAnimator anim = ValueAnimator.ofObject(new BizierEvaluator2(controlPoint), startPoint, endPoint);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                mImg.setX(point.x);
                mImg.setY(point.y);
            }
        });
//每次动画结束都要移除刚开始添加的imageView，否则一直添加view，会造成卡顿
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootRl.removeView(mImg);
            }
        });
        anim.start();
    }
}
