/*
 * Draws one rendered PDF page image and lays text selection and saved-note marks over it, and
 * turns a long press into a selection that can be underlined, highlighted, annotated, excerpted or
 * copied. setRectData supplies the page's text-line boxes, which are normalized once, and
 * onMeasure derives the page-to-view ratio that every later hit test and drawing step multiplies
 * page units by. A long press picks the nearest line, fills the leftCursor and rightCursor arrays,
 * and shows two draggable CursorHandle popups plus an OperateWindow toolbar. Each redraw
 * recomputes the selected boxes and, through pdfCopy, asks the server for the selected text.
 * Toolbar actions read copyResultStr and copyList, which are set only when that reply arrives, and
 * report their results to other screens over EventBus.
 */
package net.drarorel.okms_hz.find.edit.view;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.find.edit.model.PdfBasicInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfTurnPageModel;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.PagerNoteTagModel;
import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;
import net.drarorel.okms_hz.find.read.view.ReadAddNoteDialog;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is its own click and long-click listener: a plain tap clears any selection and a long
 * press starts one.
 */
public class RectangleView extends AppCompatImageView implements View.OnLongClickListener, View.OnClickListener {

    /**
     * One paint is shared by the selection fill, the underlines and the highlights. Each path sets
     * its own color, so onDraw has to reset style, color and alpha at the start of every frame.
     */
    private Paint mPaint = null;
    private List<PagerNote> mNoteBeans;
    private int StrokeWidth = 5;

    private static final int DEFAULT_SELECTION_LENGTH = 50;
    private static final int DEFAULT_SHOW_DURATION = 100;

    //光标图片宽度
    private int mCursorHandleSize;
    //光标颜色
    private int mCursorHandleColor = 0xFF1379D6;
    //选中区域的背景色
    private int mSelectedColor = 0xFFAFE1F4;
    //光标的宽度，单位是dp
    private float mCursorHandleSizeInDp = 20.0f;

    /**
     * The start handle is built facing left and the end handle facing right. Both are created on
     * the first long press, set to null by destroy, and recreated on the next selection.
     */
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;

    /**
     * Built in the constructor and dropped by destroy; showSelectView rebuilds it when it is null.
     * Its buttons act on the copied text and boxes held by this view.
     */
    private OperateWindow mOperateWindow;

    /**
     * Held in view pixels. findCurrentLine sets it on a long press, and dragging rewrites it from
     * the handle popup positions. It is null when nothing is selected, and drawChooseRect and both
     * popups do nothing while it is null.
     */
    private Rect currentRect = null;//当前选中框

    /**
     * Written by onMeasure only when page data is present. pageRate is the view width divided by
     * the page width and is what getCurrentScale returns, so every scaled coordinate is 0 until
     * such a measure has run.
     */
    private int heightPixels;
    private int widthPixels;
    private double pageRate;


    //是否隐藏操作条
    private boolean isHide = true;
    /**
     * Gates long-press selection; null counts as not allowed.
     */
    private Boolean isPay;
    private PdfTurnPageModel pageContent;
    private String dbcode, tablename, filename;
    private PdfBasicInfoModel mBasicInfoModel;
    /**
     * Only the last category and the last tag of this object are attached to each uploaded note
     * and excerpt.
     */
    private ReadTag readTag;
    private int index;//页标

    public RectangleView(Context context) {
        this(context, null);
    }

    public RectangleView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        // The handle size must be in pixels before any CursorHandle exists, because its radius and
        // window size are field initializers that read this value.
        mCursorHandleSize = dp2px(context, mCursorHandleSizeInDp);
        mOperateWindow = new OperateWindow(context);

        // Works with the scroll listener below. After a scroll has hidden the popups, the next
        // frame schedules them to reappear DEFAULT_SHOW_DURATION milliseconds later. Returning
        // true lets the frame draw.
        mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isHideWhenScroll) {
                    isHideWhenScroll = false;
                    postShowSelectView(DEFAULT_SHOW_DURATION);
                }
                return true;
            }
        };

        // Hides the toolbar and both handles once per run of scroll events, and only while a
        // selection is visible. The isHideWhenScroll flag stops repeated dismiss calls and tells
        // the pre-draw listener that a re-show is owed.
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isHideWhenScroll && !isHide ) {
                    isHideWhenScroll = true;
                    if(mOperateWindow!=null)
                        mOperateWindow.dismiss();
                    if(mStartHandle!=null)
                        mStartHandle.dismiss();
                    if(mEndHandle!=null)
                        mEndHandle.dismiss();
                }
            }
        };

        // Both listeners are registered once, here, and destroy removes them.
        getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        setOnClickListener(this);
        setOnLongClickListener(this);

        // Detaching calls destroy, so the tree-observer listeners and the popup windows do not
        // outlive the view.
        RectangleView.this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroy();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With page data, the width comes from the parent and the height keeps the page's aspect
        // ratio. For example, a 600 x 800 page measured at 1080 wide gives pageRate 1.8 and a
        // height of 1440. Without page data the image view measures normally and pageRate keeps
        // its earlier value.
        if (pageContent != null ) {
            widthPixels = MeasureSpec.getSize(widthMeasureSpec);
            int olWidth = pageContent.getPageWidth();
            pageRate = (double) widthPixels / (double) olWidth;
            heightPixels = (int) (pageContent.getPageHeight() * pageRate);
            setMeasuredDimension(widthPixels, heightPixels);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /***
     * 摧毁资源
     */
    public void destroy() {
        // The listeners are removed first so that no scroll callback runs against handles being
        // released. The popups are dismissed before their references are dropped, and
        // showSelectView recreates them if a new selection starts.
        getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        resetSelectionInfo();
        // 隐藏弹出窗口
        hideSelectView();
        // 释放对象
        mStartHandle = null;
        mEndHandle = null;
        mOperateWindow = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The selection fill is drawn before the saved notes, and the note drawers change the
        // paint color. That is why the green, alpha-100 fill settings are reapplied here on every
        // frame.
        super.onDraw(canvas);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GREEN);
        mPaint.setAlpha(100);

        drawChooseRect(canvas);
        drawNoteData(canvas);
    }


    /**
     * 画选中区域
     *
     * @param canvas
     */
    private void drawChooseRect(Canvas canvas) {
        // Runs on every frame. Both result lists are emptied first so they only hold this frame's
        // selection. copyResultList receives page-unit boxes whose horizontal ends are the
        // cursors' character positions. modifyResultList receives the drawn boxes converted back
        // to page units. Both lists then go to pdfCopy.
        Rect currentRect = this.currentRect;//框选本文选择框
        if (copyResultList == null)
            copyResultList = new ArrayList<>();
        else
            copyResultList.clear();
        if (modifyResultList == null)
            modifyResultList = new ArrayList<>();
        else
            modifyResultList.clear();
        // This early return for a hidden or missing selection leaves copyResultStr untouched.
        // Toolbar actions hide the selection before they run, so they still see the last copied
        // text.
        if (isHide || currentRect == null || pageContent == null || pageContent.getLines() == null || leftCursor[2] == -1 || rightCursor[2] == -1) {
            return;
        }
        // Cursors in reverse order, either by line or by x on the same line, give no selection and
        // drop the copied text.
        if (leftCursor[2] > rightCursor[2]) {
            copyResultStr = null;
            return;
        }
        if (leftCursor[2] == rightCursor[2] && rightCursor[0] < leftCursor[0]) {
            copyResultStr = null;
            return;
        }
        int left;
        int top;
        int right;
        int bottom;
        int lineIndex;
        int leftCursorX = leftCursor[0];
        int rightCursorX = rightCursor[0];
        int leftCursorLineIndex = leftCursor[2];
        int rightCursorLineIndex = rightCursor[2];
        // Each text box is classified by its line index against the two cursor lines. A one-line
        // selection is clipped on both sides. The start line runs from the left cursor to the
        // line's end, and the end line from the line's start to the right cursor. Lines strictly
        // between are taken whole, and lines outside the range add nothing. Boxes that share one
        // line index are each handled.
        for (int i = 0; i < pageContent.getLines().size(); i++) {
            left = (int) (getCurrentScale() * (pageContent.getLines().get(i).new_left));
            top = (int) (getCurrentScale() * (pageContent.getLines().get(i).new_top));
            right = (int) (getCurrentScale() * (pageContent.getLines().get(i).new_right));
            bottom = (int) (getCurrentScale() * (pageContent.getLines().get(i).new_bottom));
            lineIndex = pageContent.getLines().get(i).getLine();
            PdfTurnPageModel.LinesBean linesBean = pageContent.getLines().get(i);
            if (lineIndex == leftCursorLineIndex && rightCursorLineIndex == leftCursorLineIndex) {
                left = leftCursorX > left ? leftCursorX : left;
                right = rightCursorX > right ? right : rightCursorX;
                Rect insideRect = new Rect(left, top, right, bottom);
                canvas.drawRect(insideRect, mPaint);
                // This copy box mixes sources. Its x values are cursor slot 3, a character
                // position in page units, while its top and bottom are the line's original page
                // coordinates, not the normalized new_* ones.
                copyResultList.add(new Rect(this.leftCursor[3], (int) linesBean.getTop(), this.rightCursor[3], (int) linesBean.getBottom()));
                // The drawn box is converted back to page units with its bottom pushed down by a
                // sixth of its height. For example, a drawn top 180 and bottom 216 at scale 1.8
                // give 36/6 = 6, so the page bottom is (216+6)/1.8 = 123 and the page top is 100.
                // These boxes later become a saved note's location.
                modifyResultList.add(new Rect((int) (insideRect.left / getCurrentScale()), (int) (insideRect.top / getCurrentScale()),
                        (int) (insideRect.right / getCurrentScale()), (int) ((insideRect.bottom + Math.abs(insideRect.bottom - insideRect.top) / 6) / getCurrentScale())));
            } else if (lineIndex == leftCursorLineIndex) {
                left = leftCursorX > left ? leftCursorX : left;
                Rect insideRect = new Rect(left, top, right, bottom);
                canvas.drawRect(insideRect, mPaint);
                copyResultList.add(new Rect(this.leftCursor[3], (int) linesBean.getTop(), (int) linesBean.getRight(), (int) linesBean.getBottom()));
                modifyResultList.add(new Rect((int) (insideRect.left / getCurrentScale()), (int) (insideRect.top / getCurrentScale()),
                        (int) (insideRect.right / getCurrentScale()), (int) ((insideRect.bottom + Math.abs(insideRect.bottom - insideRect.top) / 6) / getCurrentScale())));
            } else if (lineIndex == rightCursorLineIndex) {
                right = rightCursorX > right ? right : rightCursorX;
                Rect insideRect = new Rect(left, top, right, bottom);
                canvas.drawRect(insideRect, mPaint);
                copyResultList.add(new Rect((int) linesBean.getLeft(), (int) linesBean.getTop(), this.rightCursor[3], (int) linesBean.getBottom()));
                modifyResultList.add(new Rect((int) (insideRect.left / getCurrentScale()), (int) (insideRect.top / getCurrentScale()),
                        (int) (insideRect.right / getCurrentScale()), (int) ((insideRect.bottom + Math.abs(insideRect.bottom - insideRect.top) / 6) / getCurrentScale())));
            } else if (lineIndex > leftCursorLineIndex && lineIndex < rightCursorLineIndex) {
                Rect insideRect = new Rect(left, top, right, bottom);
                canvas.drawRect(insideRect, mPaint);
                copyResultList.add(new Rect((int) linesBean.getLeft(), (int) linesBean.getTop(), (int) linesBean.getRight(), (int) linesBean.getBottom()));
                modifyResultList.add(new Rect((int) (insideRect.left / getCurrentScale()), (int) (insideRect.top / getCurrentScale()),
                        (int) (insideRect.right / getCurrentScale()), (int) ((insideRect.bottom + Math.abs(insideRect.bottom - insideRect.top) / 6) / getCurrentScale())));
            }
        }
        // pdfCopy is reached from every redraw; it sends nothing when the boxes match the last
        // ones sent.
        if (copyResultList != null && copyResultList.size() > 0) {
            pdfCopy(copyResultList, modifyResultList);
        }
    }

    private void drawNoteData(Canvas canvas) {
        if (pageContent == null || mNoteBeans == null || mNoteBeans.size() <= 0)
            return;
        for (int i = 0; i < mNoteBeans.size(); i++) {
            PagerNote pagerNote = mNoteBeans.get(i);
            // Only types 4 and 5 leave a mark on the page. Other types, such as the text notes
            // saved as type 3, are not drawn here.
            if (pagerNote.getType() == 4)//画线
                drawNoteLine(canvas, pagerNote);
            else if (pagerNote.getType() == 5)//高亮
                drawNoteHighLight(canvas, pagerNote);
        }
    }

    /**
     * 通过从局容器摘要获取的坐标重新计算坐标
     *
     * @param note
     * @return
     */
    private ArrayList<Rect> getNoteLocation(PagerNote note) {
        // Parses the location string that underLineNote writes: entries of the form
        // "load-box<page>#left: …px;right: …px;top: …px;height: …px;width: …px;" joined by "_".
        // Splitting on "_load-box" separates the entries, and each entry becomes a view-pixel
        // rect. The set is then overlap-adjusted in place. Any parse error, or no usable entry,
        // yields null, and the note is simply not drawn.
        try {
            if (note.getLocation() == null || note.getLocation().trim().length() <= 0)
                return null;
            ArrayList<Rect> allRect = new ArrayList<>();
            String[] allRectString = note.getLocation().split("_load-box");//应该以load-box开头
            if (allRectString != null && allRectString.length > 0) {
                for (String rectString : allRectString) {
                    Rect rect = getSingleRect(rectString);
                    if (rect != null)
                        allRect.add(rect);
                }
                if (allRect.size() > 0) {
                    getArrayListHandle(allRect);
                    return allRect;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取单个位置框
     *
     * @param rectString
     * @return
     */
    private Rect getSingleRect(String rectString) {
        try {
            if (rectString == null || rectString.length() <= 0)
                return null;
            // Each ";"-separated segment contributes the number between its first ":" and "px".
            // Segments lacking either are skipped, so the "load-box…#" prefix does no harm because
            // the colon comes after it.
            String[] rectTipInfo = rectString.split(";");//left: 133.2px;right: 272.8px;top: 224.88px;height: 10.44px;width: 139.60000000000002px;
            ArrayList<Float> numList = new ArrayList<>();
            if (rectTipInfo != null && rectTipInfo.length > 0) {
                for (int i = 0; i < rectTipInfo.length; i++) {
                    int indexStart = rectTipInfo[i].indexOf(":");
                    int indexEnd = rectTipInfo[i].indexOf("px");
                    if (indexStart != -1 && indexEnd != -1) {
                        float num = Float.valueOf(rectTipInfo[i].substring(indexStart + 1, indexEnd).trim());
                        numList.add(num);
                    }
                }
            }
            // Exactly five numbers are required, in the order left, right, top, height, width; the
            // fifth only has to be present. For example, at scale 1.8, left 133.2, right 272.8,
            // top 224.88 and height 10.44 give the rect left 239, top 404, right 491, bottom 423.
            if (numList.size() == 5) {//取这个值left: 133.2px;right: 272.8px;top: 224.88px;height: 10.44px;
                Rect rect = new Rect();
                rect.left = (int) (numList.get(0) * getCurrentScale());
                rect.right = (int) (numList.get(1) * getCurrentScale());
                rect.top = (int) (numList.get(2) * getCurrentScale());
                rect.bottom = (int) ((numList.get(2) + numList.get(3)) * getCurrentScale());
                return rect;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 画线
     *
     * @param canvas
     * @param pagerNote
     */
    private void drawNoteLine(Canvas canvas, PagerNote pagerNote) {
        // Underline notes draw a red stroke along the bottom edge of each location box. setColor
        // also makes the paint opaque, which replaces the alpha of 100 set in onDraw.
        ArrayList<Rect> allRects = getNoteLocation(pagerNote);
        if (allRects == null || allRects.size() <= 0)
            return;
        for (int i = 0; i < allRects.size(); i++) {
            Rect rect = allRects.get(i);
            if (rect == null)
                continue;
            mPaint.setColor(Color.RED);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, mPaint);
        }
    }

    /**
     * 画高亮
     *
     * @param canvas
     * @param pagerNote
     */
    private void drawNoteHighLight(Canvas canvas, PagerNote pagerNote) {
        // Highlight notes fill each box with yellow at alpha 80. The alpha is set after setColor
        // because setColor replaces it.
        ArrayList<Rect> allRects = getNoteLocation(pagerNote);
        if (allRects == null || allRects.size() <= 0)
            return;
        for (int i = 0; i < allRects.size(); i++) {
            Rect rect = allRects.get(i);
            if (rect == null)
                continue;
            mPaint.setColor(Color.YELLOW);
            mPaint.setAlpha(80);
            canvas.drawRect(rect, mPaint);
        }
    }

    /**
     * Called by the container while it drags. Unlike the scroll listener, this clears the
     * selection rather than only hiding the popups, so nothing reappears afterwards.
     */
    public void onParentViewScroll() {
        //父容器拖动的时候影藏选择的圈圈
        hideSelectView();
        resetSelectionInfo();
    }

    public void onParentViewScrollEnd() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only records the last touch point, which onLongClick and showCursorHandle read, and
        // redraws while a selection is shown. Returning the superclass result keeps click and
        // long-click detection working.
        mTouchX = (int) event.getX();
        mTouchY = (int) event.getY();

        if (!isHide)
            postInvalidate();
        return super.onTouchEvent(event);
    }

    private int leftPopX, leftPopY;
    private int rightPopX, rightPopY;
    private int mTouchX, mTouchY;//长按的坐标

    //可操作单页的相关数据
    public void setRectData(PdfTurnPageModel pageContent, String dbcode, String tablename, String filename, PdfBasicInfoModel pdfBasicInfoModel, ReadTag readTag, int index) {
        // Stores the data for this page, then normalizes the line boxes in place by writing the
        // new_* fields of the caller's own line objects.
        this.pageContent = pageContent;
        this.dbcode = dbcode;
        this.tablename = tablename;
        this.filename = filename;
        this.mBasicInfoModel = pdfBasicInfoModel;
        this.readTag = readTag;
        this.index = index;
        //处理平移高度
        handlePageContentLine();
        // requestLayout is needed so that onMeasure recomputes the height and pageRate for this
        // page size before the line boxes are scaled.
        this.requestLayout();
        postInvalidate();
    }

    /**
     * 处理页面内容高度
     */
    private void handlePageContentLine() {
        // After normalization, each line's bottom is raised by a seventh of its height, using
        // integer division. For example, new_top 100 and new_bottom 128 give 28/7 = 4, so
        // new_bottom becomes 124. Hit tests and selection fills all use these trimmed bottoms.
        if (pageContent == null || pageContent.getLines() == null || pageContent.getLines().size() == 0)
            return;
        getLinesBeanHandle(pageContent.getLines());
        for (PdfTurnPageModel.LinesBean linesBean : pageContent.getLines()) {
            linesBean.new_bottom = linesBean.new_bottom - Math.abs(linesBean.new_bottom - linesBean.new_top) / 7;
        }
    }

    @Override
    public void onClick(View v) {
        resetSelectionInfo();
        hideSelectView();

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false when selection is not allowed leaves the long press unconsumed.
        if (isPay == null || !isPay)
            return false;
        showSelectView(mTouchX, mTouchY);
        return true;
    }

    /**
     * 获取当前行坐标,[0],[1]为坐标,[2]为所在行，[3]为所在字的坐标
     */
    private int leftCursor[] = new int[4], rightCursor[] = new int[4];

    /**
     * 显示光标选择图
     */
    private void showSelectView(int touchX, int touchY) {
        // Clears any earlier selection first. findCurrentLine then picks the line and fills both
        // cursors. The handles are placed from currentRect, not from the touch point passed to
        // showCursorHandle. If no line lies under the touch, nothing further is shown.
        hideSelectView();
        resetSelectionInfo();
        isHide = false;
        currentRect = findCurrentLine(touchX, touchY);
        if (currentRect == null) return;
        if (mStartHandle == null) mStartHandle = new CursorHandle(true);
        if (mEndHandle == null) mEndHandle = new CursorHandle(false);
        selectText();
        showCursorHandle(mStartHandle);
        showCursorHandle(mEndHandle);

        if (mOperateWindow == null) {
            mOperateWindow = new OperateWindow(mContext);
        }
        mOperateWindow.show();
    }

    /**
     * 设置笔记数据
     *
     * @param noteBeans
     */
    public void setNoteData(List<PagerNote> noteBeans) {
        // Replaces the notes drawn over the page. The list is kept by reference and read on every
        // frame.
        mNoteBeans = noteBeans;
        postInvalidate();
    }

    /**
     * 获取所选取的行
     * 根据当前光标的据顶位置
     *
     * @return
     */
    private int[] getOperateCurrentLine() {
        // Finds the line at the top edge of the selection. It returns the first line that spans
        // that y, or whose top is above it while the next line starts below it, or the last line
        // if its top is above it. The result is that line's left, raised to the selection's left,
        // and its top, in view pixels. OperateWindow.show only checks it for null, so a selection
        // above every line keeps the toolbar hidden.
        if (currentRect == null || pageContent == null || pageContent.getLines() == null)
            return null;
        int left;
        int top;
        int bottom;
        List<PdfTurnPageModel.LinesBean> lines = pageContent.getLines();
        int fromTag = Math.min(currentRect.top, currentRect.bottom);
        int size = lines.size();
        int[] rst = new int[2];
        for (int i = 0; i < size; i++) {
            left = (int) (getCurrentScale() * lines.get(i).new_left);
            top = (int) (getCurrentScale() * lines.get(i).new_top);
            bottom = (int) (getCurrentScale() * lines.get(i).new_bottom);
            if (top <= fromTag && bottom >= fromTag) {
                rst[0] = Math.max(left, currentRect.left);
                rst[1] = top;
                return rst;
            }
            if (top < fromTag && (i + 1 < size && fromTag < (int) (getCurrentScale() * lines.get(i + 1).new_top))) {
                rst[0] = Math.max(left, currentRect.left);
                rst[1] = top;
                return rst;
            }
            if (top < fromTag && (i + 1 >= size)) {
                rst[0] = Math.max(left, currentRect.left);
                rst[1] = top;
                return rst;
            }
        }
        return null;
    }

    private void selectText() {
    }

    private void refresh() {
        postInvalidate();
    }

    /***
     * 显示游标句柄
     */
    private void showCursorHandle(CursorHandle cursorHandle) {
        cursorHandle.show(mTouchX, mTouchY);
    }


    /**
     * 隐藏游标选择视图
     */
    private void hideSelectView() {
        isHide = true;
        if (mStartHandle != null) mStartHandle.dismiss();
        if (mEndHandle != null) mEndHandle.dismiss();
        if (mOperateWindow != null) mOperateWindow.dismiss();
    }

    /**
     * 重置选择
     */
    private void resetSelectionInfo() {
        // Only the selection box is cleared. The cursors, the copied text and copyList stay until
        // the next selection or server reply replaces them.
        currentRect = null;
        postInvalidate();
    }

    /**
     * 获取游标句柄根据给定标志
     *
     * @param isLeft
     * @return
     */
    private CursorHandle getCursorHandle(boolean isLeft) {
        // Chooses the handle by its current isLeft flag rather than by field, so it still returns
        // the correct one after the flags are swapped. mStartHandle must already exist.
        if (mStartHandle.isLeft == isLeft) {
            return mStartHandle;
        } else {
            return mEndHandle;
        }
    }

    private boolean isHideWhenScroll;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    private final Context mContext;

    public static int dp2px(Context context, float dp) {
        // The result is rounded to the nearest pixel: 20 dp at density 2.625 is 52.5, and adding
        // 0.5 before truncating gives 53.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private final Runnable mShowSelectViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs after a scroll settles. It does nothing if the selection was hidden in the
            // meantime; otherwise it re-shows the toolbar and both handles at positions recomputed
            // from currentRect.
            if (isHide) return;
            if (mOperateWindow != null) {
                mOperateWindow.show();
            }
            if (mStartHandle != null) {
                showCursorHandle(mStartHandle);
            }
            if (mEndHandle != null) {
                showCursorHandle(mEndHandle);
            }
        }
    };

    /**
     * 查找当前文字行
     */
    private Rect findCurrentLine(int touchX, int touchY) {
        // Turns a long-press point into a short initial selection on the nearest text line, writes
        // both cursors, and returns the selection box in view pixels. It returns null when no line
        // spans the touch x.
        if (pageContent == null || pageContent.getLines() == null)
            return null;
        List<PdfTurnPageModel.LinesBean> lines = pageContent.getLines();
        int size = lines.size();
        PdfTurnPageModel.LinesBean rstLineBean = null;
        int lineLeft;
        int lineTop;
        int lineRight;
        int lineBottom;
        Rect rstRect = null;
        int rstLine = -1;
        int diffValue = Integer.MAX_VALUE;
        int tempDiffValue;
        for (int i = 0; i < size; i++) {
            lineLeft = (int) (getCurrentScale() * lines.get(i).new_left);
            lineRight = (int) (getCurrentScale() * lines.get(i).new_right);
            lineBottom = (int) (getCurrentScale() * lines.get(i).new_bottom);
            // Only lines whose horizontal span covers the touch are candidates. The one whose
            // bottom is nearest the touch y wins, so a tap between two lines is resolved by
            // distance to their bottoms.
            if (lineLeft <= touchX && touchX <= lineRight) {
                tempDiffValue = Math.abs(touchY - lineBottom);
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                }
            }
        }
        //判断点击的是否是行头或行尾
        if (rstLineBean != null) {
            lineLeft = (int) (getCurrentScale() * rstLineBean.new_left);
            lineTop = (int) (getCurrentScale() * rstLineBean.new_top);
            lineRight = (int) (getCurrentScale() * rstLineBean.new_right);
            lineBottom = (int) (getCurrentScale() * rstLineBean.new_bottom);
            // A 60-pixel window is centred on the touch. It is shifted to start at the line's left
            // edge when the touch is within 30 px of that edge, or to end at the right edge when
            // the touch is within 30 px of that one, and later checks override earlier ones. For
            // example, on a line from 100 to 700, a touch at 400 gives 370..430 and a touch at 120
            // gives 100..160. Both ends then snap to character positions.
            int lineCenterLeft = touchX - 30;
            int lineCenterRight = touchX + 30;
            if (lineCenterLeft <= lineLeft) {
                rstLine = rstLineBean.getLine();
                rstRect = new Rect(getCurrentX(lineLeft, rstLineBean.getLinePos(), true), lineTop,
                        getCurrentX((lineLeft + 60), rstLineBean.getLinePos(), false), lineBottom);
            }

            if (lineCenterRight >= lineRight) {
                rstLine = rstLineBean.getLine();
                rstRect = new Rect(getCurrentX((lineRight - 60), rstLineBean.getLinePos(), true), lineTop,
                        getCurrentX(lineRight, rstLineBean.getLinePos(), false), lineBottom);
            }
            if (lineCenterLeft >= lineLeft && lineCenterRight <= lineRight) {
                rstLine = rstLineBean.getLine();
                rstRect = new Rect(getCurrentX(lineCenterLeft, rstLineBean.getLinePos(), true), lineTop,
                        getCurrentX(lineCenterRight, rstLineBean.getLinePos(), false), lineBottom);
            }
        }
        // Both cursors go on the hit line at its bottom, at the snapped ends.
        if (rstRect != null) {
            setCursorIndex(rstRect.left, rstRect.bottom, rstLine, true);
            setCursorIndex(rstRect.right, rstRect.bottom, rstLine, false);
        }
        return rstRect;
    }

    /**
     * Moves a dragged start handle to the nearest text. Lines that cover x are scored by the
     * squared vertical distance to their bottom. Lines wholly to the right or left of x are scored
     * by the squared distance to their nearer top or bottom corner on that side, with x snapped to
     * that edge. y always snaps to the chosen line's bottom.
     */
    private int[] getShowLeftPos(int touchX, int touchY) {
        if (pageContent == null || pageContent.getLines() == null)
            return null;
        List<PdfTurnPageModel.LinesBean> lines = pageContent.getLines();
        int size = lines.size();
        PdfTurnPageModel.LinesBean rstLineBean = null;
        int lineLeft;
        int lineTop;
        int lineRight;
        int lineBottom;
        int tempDiffValue;
        int pos[] = new int[]{touchX, touchY};
        int minLeft = Integer.MAX_VALUE;
        int minBottom = Integer.MAX_VALUE;
        int diffValue = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            lineLeft = (int) (getCurrentScale() * lines.get(i).new_left);
            lineTop = (int) (getCurrentScale() * lines.get(i).new_top);
            lineRight = (int) (getCurrentScale() * lines.get(i).new_right);
            lineBottom = (int) (getCurrentScale() * lines.get(i).new_bottom);
            minLeft = Math.min(minLeft, lineLeft);
            minBottom = Math.min(minBottom, lineBottom);
            //判断光标是否在行范围内
            if (touchX >= lineLeft && touchX <= lineRight) {
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2));
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                    pos[1] = lineBottom;
                    pos[0] = touchX;
                }
            }
            //判断光标左侧
            if (touchX < lineLeft) {
                // For example, a touch at (50, 205) against a line with left 100, top 180 and
                // bottom 200 scores 25+2500 = 2525 at the bottom corner and 625+2500 = 3125 at the
                // top corner. The bottom corner wins and gives (100, 200).
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2) + Math.pow(Math.abs(touchX - lineLeft), 2));
                int tempDiffValue2 = (int) (Math.pow(Math.abs(touchY - lineTop), 2) + Math.pow(Math.abs(touchX - lineLeft), 2));
                tempDiffValue = Math.min(tempDiffValue, tempDiffValue2);
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                    pos[1] = lineBottom;
                    pos[0] = lineLeft;
                }
            }
            if (touchX > lineRight) {
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2) + Math.pow(Math.abs(touchX - lineRight), 2));
                int tempDiffValue2 = (int) (Math.pow(Math.abs(touchY - lineTop), 2) + Math.pow(Math.abs(touchX - lineRight), 2));
                tempDiffValue = Math.min(tempDiffValue, tempDiffValue2);
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                    pos[1] = lineBottom;
                    pos[0] = lineRight;
                }
            }
        }
        //限制不能越过左上角
        if (pos[0] < minLeft) pos[0] = minLeft;
        if (pos[1] < minBottom) pos[1] = minBottom;
        //插入linePos
        if (rstLineBean != null) {
            pos[0] = getCurrentX(pos[0], rstLineBean.getLinePos(), true);
        }
        setCursorIndex(pos[0], pos[1], rstLineBean.getLine(), true);
        return pos;
    }

    /**
     * Mirrors getShowLeftPos for the end handle. It clamps to the rightmost line edge and the
     * lowest line bottom, and snaps x with the end rule of getCurrentX.
     */
    private int[] getShowRightPos(int touchX, int touchY) {
        if (pageContent == null || pageContent.getLines() == null)
            return null;
        List<PdfTurnPageModel.LinesBean> lines = pageContent.getLines();
        int size = lines.size();
        PdfTurnPageModel.LinesBean rstLineBean = null;
        int lineLeft;
        int lineTop;
        int lineRight;
        int lineBottom;
        int tempDiffValue;
        int pos[] = new int[2];
        int diffValue = Integer.MAX_VALUE;
        pos[0] = touchX;
        pos[1] = touchY;
        int maxRight = Integer.MIN_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            lineTop = (int) (getCurrentScale() * lines.get(i).new_top);
            lineRight = (int) (getCurrentScale() * lines.get(i).new_right);
            lineLeft = (int) (getCurrentScale() * lines.get(i).new_left);
            lineBottom = (int) (getCurrentScale() * lines.get(i).new_bottom);
            maxRight = Math.max(maxRight, lineRight);
            maxBottom = Math.max(maxBottom, lineBottom);
            //判断光标是否在行范围内
            if (touchX >= lineLeft && touchX <= lineRight) {
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2));
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                    pos[1] = lineBottom;
                    pos[0] = touchX;
                }
            }
            //判断光标左侧
            if (touchX < lineLeft) {
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2) + Math.pow(Math.abs(touchX - lineLeft), 2));
                int tempDiffValue2 = (int) (Math.pow(Math.abs(touchY - lineTop), 2) + Math.pow(Math.abs(touchX - lineLeft), 2));
                tempDiffValue = Math.min(tempDiffValue, tempDiffValue2);
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;

                    pos[1] = lineBottom;
                    pos[0] = lineLeft;
                }
            }
            if (touchX > lineRight) {
                tempDiffValue = (int) (Math.pow(Math.abs(touchY - lineBottom), 2) + Math.pow(Math.abs(touchX - lineRight), 2));
                int tempDiffValue2 = (int) (Math.pow(Math.abs(touchY - lineTop), 2) + Math.pow(Math.abs(touchX - lineRight), 2));
                tempDiffValue = Math.min(tempDiffValue, tempDiffValue2);
                if (tempDiffValue < diffValue) {
                    rstLineBean = lines.get(i);
                    diffValue = tempDiffValue;
                    pos[1] = lineBottom;
                    pos[0] = lineRight;
                }
            }
        }
        //限制不能越过右下角
        if (pos[0] > maxRight) pos[0] = maxRight;
        if (pos[1] > maxBottom) pos[1] = maxBottom;
        //插入linePos
        if (rstLineBean != null) {
            pos[0] = getCurrentX(pos[0], rstLineBean.getLinePos(), false);
        }
        setCursorIndex(pos[0], pos[1], rstLineBean.getLine(), false);
        return pos;
    }

    /**
     * 获取文字行具体光标位置
     *
     * @param x
     * @param linePos
     * @param isLeft
     * @return
     */
    private int getCurrentX(int x, String linePos, boolean isLeft) {
        // Without per-character positions, x is returned unchanged and the character slot records
        // x converted to page units.
        if (linePos == null || linePos.trim().length() <= 0) {
            //获取不到行间坐标时提供的计算方式
            if (isLeft)
                leftCursor[3] = (int) (x / getCurrentScale());
            else
                rightCursor[3] = (int) (x / getCurrentScale());
            return x;
        }
        // linePos is a comma-separated list of page-unit x values. The entry whose scaled value is
        // nearest to x wins, with ties going to the earlier entry, and that scaled value is
        // returned.
        String[] linePosItem = linePos.trim().split(",");
        int minDiff = Integer.MAX_VALUE;
        int temp;
        int size = linePosItem.length;
        int rst = x;
        int preRst = -1;
        int rstValue = -1;
        for (int i = 0; i < size; i++) {
            if (linePosItem[i] != null) {
                temp = (int) (Float.valueOf(linePosItem[i]) * getCurrentScale());
                if (Math.abs(x - temp) < minDiff) {
                    rst = temp;
                    preRst = i;
                    rstValue = Integer.valueOf(linePosItem[i]);
                    minDiff = Math.abs(x - rst);
                }
            }
        }
        if (isLeft) {
            leftCursor[3] = rstValue;
        } else {
            // The end cursor stores the entry before the nearest one, or the nearest entry itself
            // when that is the first. For example, linePos "100,110,120" at scale 2 with x 225
            // compares against 200, 220 and 240 and returns 220. A start cursor then stores 110,
            // and an end cursor stores 100.
            preRst--;
            if (preRst >= 0 && preRst < linePosItem.length)
                rightCursor[3] = Integer.valueOf(linePosItem[preRst]);
            else
                rightCursor[3] = rstValue;
        }
        return rst;
    }

    private void postShowSelectView(int duration) {
        // Any pending re-show is cancelled first, so a run of scroll frames produces a single
        // re-show. A delay of zero or less runs it at once.
        removeCallbacks(mShowSelectViewRunnable);
        if (duration <= 0) {
            mShowSelectViewRunnable.run();
        } else {
            postDelayed(mShowSelectViewRunnable, duration);
        }
    }

    /**
     * These are static, so one setScale call applies to every RectangleView. mScaleFactor converts
     * between selection coordinates and handle popup positions; the two deltas are stored
     * alongside it.
     */
    private static float mScaleFactor = 1.0f;
    private static float mDeltaX;
    private static float mDeltaY;

    public static void setScale(float scaleFactor, int deltaX, int deltaY) {
        mScaleFactor = scaleFactor;
        mDeltaX = deltaX;
        mDeltaY = deltaY;
    }

    /**
     * 获取当前倍率
     *
     * @return
     */
    private double getCurrentScale() {
        // Returns pageRate, the page-unit to view-pixel factor from onMeasure, not mScaleFactor.
        return pageRate;
    }

    /**
     * 合并坐标范围
     *
     * @param allRect
     */
    private void getArrayListHandle(ArrayList<Rect> allRect) {
        // Adjusts note location rects in place so that neighbouring boxes do not overlap, and then
        // gives boxes on one visual row a common top and bottom. The pairwise pass below visits
        // every ordered pair, so each box is adjusted against every other box.
        for (Rect infoBean : allRect) {
            for (Rect otherInfoBean : allRect) {
                if (infoBean == otherInfoBean)
                    continue;
                int newTop = Math.max(infoBean.top, otherInfoBean.top);
                int newBottom = Math.min(infoBean.bottom, otherInfoBean.bottom);

                int newLeft = Math.max(infoBean.left, otherInfoBean.left);
                int newRight = Math.min(infoBean.right, otherInfoBean.right);
                if (newTop > newBottom || newLeft > newRight)
                    continue;
                //具有包含关系
                if (newTop == infoBean.top && newBottom == infoBean.bottom || newTop == otherInfoBean.top && newBottom == otherInfoBean.bottom) {
                    // When the overlap covers one box's whole height, both boxes get the union of
                    // their tops and bottoms.
                    infoBean.top = Math.min(infoBean.top, otherInfoBean.top);
                    otherInfoBean.top = infoBean.top;
                    infoBean.bottom = Math.max(infoBean.bottom, otherInfoBean.bottom);
                    otherInfoBean.bottom = infoBean.bottom;
                    continue;
                }
                // isY is false only when the overlap is at least as tall as it is wide and covers
                // at least half of this box's height. Stacked boxes with a shallow overlap are
                // then split: this box's bottom rises by three quarters of the overlap, divided by
                // 4 first, and the other box starts one pixel lower. For example, boxes 0..20 and
                // 12..40 with a wide 8 px overlap give 8/4*3 = 6, so they become 0..14 and 15..40.
                boolean isY = (Math.abs(newBottom - newTop) >= Math.abs(newRight - newLeft)) && !((float) Math.abs(newBottom - newTop) / Math.abs(infoBean.top - infoBean.bottom) < 0.5) ? false : true;
                if (isY && (float) Math.abs(newBottom - newTop) / Math.abs(infoBean.top - infoBean.bottom) < 0.5) {
                    if (infoBean.top <= otherInfoBean.top && infoBean.bottom >= otherInfoBean.top) {
                        int heightPerfect = (infoBean.bottom - otherInfoBean.top) / 4 * 3;
                        infoBean.bottom -= heightPerfect;
                        otherInfoBean.top = infoBean.bottom + 1;
                    }
                } else if (!isY && (float) Math.abs(newRight - newLeft) / Math.abs(infoBean.right - infoBean.left) < 0.5) {
                    // Side-by-side boxes that overlap by less than half this box's width meet at
                    // the middle of the overlap. For example, x 0..50 and x 44..90, at y 0..20 and
                    // 5..25, give (50-44)/2 = 3, so both boxes meet at 47.
                    if (infoBean.right >= otherInfoBean.left && infoBean.left <= otherInfoBean.left) {
                        int widthPerfect = (infoBean.right - otherInfoBean.left) / 2;
                        infoBean.right -= widthPerfect;
                        otherInfoBean.left = infoBean.right;
                    }
                }
            }
        }

        //同一行的框统一上下边界
        for (Rect infoBean : allRect) {
            // Boxes that overlap this one by more than 30% of its height count as the same row.
            // The row is merged with getMergeRect, and this box takes the top and bottom of the
            // merged span that contains it. For example, 100..120 at x 0..200 and 102..124 at x
            // 205..400 overlap 18/20 and merge across a 5 px gap, so the first box becomes
            // 100..124.
            ArrayList<Rect> temp = new ArrayList<>();
            for (Rect otherInfoBean : allRect) {
                if (infoBean == otherInfoBean)
                    continue;
                int newTop = Math.max(infoBean.top, otherInfoBean.top);
                int newBottom = Math.min(infoBean.bottom, otherInfoBean.bottom);
                if (newTop <= newBottom) {
                    if ((((float) Math.abs(newBottom - newTop)) / Math.abs(infoBean.top - infoBean.bottom)) > 0.3) {
                        temp.add(otherInfoBean);
                    }
                }
            }
            if (temp.size() > 0) {
                temp.add(infoBean);
                ArrayList<Rect> preMergeInfo = getMergeRect(temp);
                if (preMergeInfo != null && preMergeInfo.size() > 0) {
                    for (Rect bean : preMergeInfo) {
                        if (infoBean.left >= bean.left && infoBean.right <= bean.right && infoBean.top >= bean.top && infoBean.bottom <= bean.bottom) {
                            infoBean.top = bean.top;
                            infoBean.bottom = bean.bottom;
                        }
                    }
                }
            }
        }
    }

    public static class RangeComparator implements Comparator<Rect> {
        @Override
        public int compare(Rect o1, Rect o2) {
            // Orders boxes by ascending left edge, which the sweep in getMergeRect relies on.
            return o1.left - o2.left;
        }
    }

    /**
     * Sorts the given list in place, then sweeps from left to right. The current span grows while
     * the next box starts no more than 10 px past its right edge; otherwise a new span starts.
     * Each span's top and bottom are the minimum and maximum of its members. Empty input gives an
     * empty list.
     */
    private ArrayList<Rect> getMergeRect(ArrayList<Rect> a) {
        ArrayList<Rect> rst = new ArrayList<>();
        if (a.size() == 0) return rst;
        Collections.sort(a, new RangeComparator());
        int mergeLeft = a.get(0).left;
        int mergeRight = a.get(0).right;
        int mergeTop = a.get(0).top;
        int mergeBottom = a.get(0).bottom;
        for (int i = 1; i < a.size(); i++) {
            //间距大于10则不合并
            if ((a.get(i).left - mergeRight) > 10) {
                rst.add(new Rect(mergeLeft, mergeTop, mergeRight, mergeBottom));
                mergeLeft = a.get(i).left;
                mergeRight = a.get(i).right;
                mergeTop = a.get(i).top;
                mergeBottom = a.get(i).bottom;
            } else {
                mergeRight = Math.max(mergeRight, a.get(i).right);
                mergeTop = Math.min(mergeTop, a.get(i).top);
                mergeBottom = Math.max(mergeBottom, a.get(i).bottom);
            }
        }
        rst.add(new Rect(mergeLeft, mergeTop, mergeRight, mergeBottom));
        return rst;
    }

    private void getLinesBeanHandle(List<PdfTurnPageModel.LinesBean> lines) {
        // Copies the float line bounds into the integer new_* fields, truncating them, and then
        // runs the same two passes as getArrayListHandle. getTop and the other getters keep the
        // original values, which drawChooseRect still uses for the copy boxes.
        for (PdfTurnPageModel.LinesBean temp : lines) {
            temp.new_top = (int) temp.getTop();
            temp.new_bottom = (int) temp.getBottom();
            temp.new_left = (int) temp.getLeft();
            temp.new_right = (int) temp.getRight();
        }
        for (PdfTurnPageModel.LinesBean infoBean : lines) {
            for (PdfTurnPageModel.LinesBean otherInfoBean : lines) {
                if (infoBean == otherInfoBean)
                    continue;
                int newTop = Math.max(infoBean.new_top, otherInfoBean.new_top);
                int newBottom = Math.min(infoBean.new_bottom, otherInfoBean.new_bottom);

                int newLeft = Math.max(infoBean.new_left, otherInfoBean.new_left);
                int newRight = Math.min(infoBean.new_right, otherInfoBean.new_right);
                if (newTop > newBottom || newLeft > newRight)
                    continue;
                //具有包含关系
                if (newTop == infoBean.new_top && newBottom == infoBean.new_bottom || newTop == otherInfoBean.new_top && newBottom == otherInfoBean.new_bottom) {
                    infoBean.new_top = Math.min(infoBean.new_top, otherInfoBean.new_top);
                    otherInfoBean.new_top = infoBean.new_top;
                    infoBean.new_bottom = Math.max(infoBean.new_bottom, otherInfoBean.new_bottom);
                    otherInfoBean.new_bottom = infoBean.new_bottom;
                    continue;
                }
                // Same stacked-box rule as in getArrayListHandle, applied to the new_* fields.
                boolean isY = (Math.abs(newBottom - newTop) >= Math.abs(newRight - newLeft)) && !((float) Math.abs(newBottom - newTop) / Math.abs(infoBean.new_top - infoBean.new_bottom) < 0.5) ? false : true;
                if (isY && (float) Math.abs(newBottom - newTop) / Math.abs(infoBean.new_top - infoBean.new_bottom) < 0.5) {
                    if (infoBean.new_top <= otherInfoBean.new_top && infoBean.new_bottom >= otherInfoBean.new_top) {
                        int heightPerfect = (infoBean.new_bottom - otherInfoBean.new_top) / 4 * 3;
                        infoBean.new_bottom -= heightPerfect;
                        otherInfoBean.new_top = infoBean.new_bottom + 1;
                    }
                } else if (!isY && (float) Math.abs(newRight - newLeft) / Math.abs(infoBean.new_right - infoBean.new_left) < 0.5) {
                    // Same side-by-side split as in getArrayListHandle; the right edge of this
                    // line and the left edge of the other meet at the middle of their overlap.
                    if (infoBean.new_right >= otherInfoBean.new_left && infoBean.new_left <= otherInfoBean.new_left) {
                        int widthPerfect = (infoBean.new_right - otherInfoBean.new_left) / 2;
                        infoBean.new_right -= widthPerfect;
                        otherInfoBean.new_left = infoBean.new_right;
                    }
                }
            }
        }

        //同一行的框统一上下边界
        for (PdfTurnPageModel.LinesBean infoBean : lines) {
            // Same row unification as in getArrayListHandle, so every box on one visual row shares
            // a top and bottom before handlePageContentLine trims the bottoms.
            ArrayList<PdfTurnPageModel.LinesBean> temp = new ArrayList<>();
            for (PdfTurnPageModel.LinesBean otherInfoBean : lines) {
                if (infoBean == otherInfoBean)
                    continue;
                int newTop = Math.max(infoBean.new_top, otherInfoBean.new_top);
                int newBottom = Math.min(infoBean.new_bottom, otherInfoBean.new_bottom);
                if (newTop <= newBottom) {
                    if ((((float) Math.abs(newBottom - newTop)) / Math.abs(infoBean.new_top - infoBean.new_bottom)) > 0.3) {
                        temp.add(otherInfoBean);
                    }
                }
            }
            if (temp.size() > 0) {
                temp.add(infoBean);
                ArrayList<PdfTurnPageModel.LinesBean> preMergeInfo = getMergeLinesBeanRect(temp);
                if (preMergeInfo != null && preMergeInfo.size() > 0) {
                    for (PdfTurnPageModel.LinesBean bean : preMergeInfo) {
                        if (infoBean.new_left >= bean.new_left && infoBean.new_right <= bean.new_right && infoBean.new_top >= bean.new_top && infoBean.new_bottom <= bean.new_bottom) {
                            infoBean.new_top = bean.new_top;
                            infoBean.new_bottom = bean.new_bottom;
                        }
                    }
                }
            }
        }
    }

    public static class RangeLinesBeanComparator implements Comparator<PdfTurnPageModel.LinesBean> {
        @Override
        public int compare(PdfTurnPageModel.LinesBean o1, PdfTurnPageModel.LinesBean o2) {
            return o1.new_left - o2.new_left;
        }
    }

    /**
     * Uses the same span merge as getMergeRect. The results are new LinesBean objects that only
     * carry bounds, and the sort reorders the caller's temporary list, not the page's lines.
     */
    private ArrayList<PdfTurnPageModel.LinesBean> getMergeLinesBeanRect(ArrayList<PdfTurnPageModel.LinesBean> a) {
        ArrayList<PdfTurnPageModel.LinesBean> rst = new ArrayList<>();
        if (a.size() == 0) return rst;
        Collections.sort(a, new RangeLinesBeanComparator());
        int mergeLeft = a.get(0).new_left;
        int mergeRight = a.get(0).new_right;
        int mergeTop = a.get(0).new_top;
        int mergeBottom = a.get(0).new_bottom;
        for (int i = 1; i < a.size(); i++) {
            //间距大于10则不合并
            if ((a.get(i).new_left - mergeRight) > 10) {
                rst.add(new PdfTurnPageModel.LinesBean(mergeLeft, mergeTop, mergeRight, mergeBottom));
                mergeLeft = a.get(i).new_left;
                mergeRight = a.get(i).new_right;
                mergeTop = a.get(i).new_top;
                mergeBottom = a.get(i).new_bottom;
            } else {
                mergeRight = Math.max(mergeRight, a.get(i).new_right);
                mergeTop = Math.min(mergeTop, a.get(i).new_top);
                mergeBottom = Math.max(mergeBottom, a.get(i).new_bottom);
            }
        }
        rst.add(new PdfTurnPageModel.LinesBean(mergeLeft, mergeTop, mergeRight, mergeBottom));
        return rst;
    }

    /**
     * Writes slots 0 to 2 only. Slot 3 is written by getCurrentX, so callers snap x before calling
     * this.
     */
    private void setCursorIndex(int x, int y, int line, boolean isLeft) {
        if (isLeft) {
            leftCursor[0] = x;
            leftCursor[1] = y;
            leftCursor[2] = line;
        } else {
            rightCursor[0] = x;
            rightCursor[1] = y;
            rightCursor[2] = line;
        }
    }

    //保存预览数据，后续划线使用
    ArrayList<Rect> copyResultList, modifyResultList;
    /**
     * Selected text from the last pdfCopy reply. It is set together with copyList and cleared
     * together with it, so whenever it is non-empty, copyList holds the matching page-unit boxes
     * for a note location.
     */
    private String copyResultStr = null;
    private ArrayList<Rect> copyList = null;
    /**
     * The last divPos string sent; it lets repeated redraws skip duplicate copy requests.
     */
    private String beforeCopyStr = null;

    /**
     * Toolbar popup. Each button first clears and hides the selection and then acts on the copied
     * text, which hiding leaves in place.
     */
    private class OperateWindow {
        private PopupWindow mWindow;
        private int mWidth;
        private int mHeight;

        private int mTempCoors[] = new int[2];

        public OperateWindow(final Context context) {
            // Measured once without constraints so that show can centre the toolbar and place it
            // above the selection using its known width and height.
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_operate_windows_pdf, null);
            contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mWidth = contentView.getMeasuredWidth();
            mHeight = contentView.getMeasuredHeight();
            mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mWindow.setClippingEnabled(false);
            contentView.findViewById(R.id.tv_1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下划线
                    resetSelectionInfo();
                    // 隐藏弹出窗口
                    hideSelectView();
                    // Type 4 is the underline type that drawNoteData draws as a red stroke; type
                    // 5, the button below, is the yellow highlight.
                    underLineNote(4, "");
                }
            });
            contentView.findViewById(R.id.tv_2).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //高亮
                    resetSelectionInfo();
                    // 隐藏弹出窗口
                    hideSelectView();
                    underLineNote(5, "");
                }
            });
            contentView.findViewById(R.id.tv_3).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //笔记
                    resetSelectionInfo();
                    // 隐藏弹出窗口
                    hideSelectView();
                    ReadAddNoteDialog readAddNoteDialog = new ReadAddNoteDialog(getContext());
                    readAddNoteDialog.show();
                    readAddNoteDialog.setOnSaveListener(new ReadAddNoteDialog.onSaveListener() {
                        @Override
                        public void onSave(String noteStr) {
                            // The typed note is wrapped in a paragraph tag and sent as a type 3
                            // note. It uses the copied text captured before the dialog opened.
                            underLineNote( 3,"<p>" + noteStr + "</p>");
                        }
                    });

                }
            });
            contentView.findViewById(R.id.tv_4).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //摘录
                    resetSelectionInfo();
                    // 隐藏弹出窗口
                    hideSelectView();
                    addReadDigest();
                }
            });
            contentView.findViewById(R.id.tv_5).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制
                    resetSelectionInfo();
                    // 隐藏弹出窗口
                    hideSelectView();
                    if (copyResultStr == null || copyResultStr.trim().length() <= 0) {
                        Toast.makeText(context, "复制失败请重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Copies the trimmed text under the clip label "okmsCopy"; empty text only
                    // shows a toast.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("okmsCopy", copyResultStr.trim()));
                    Toast.makeText(context, "已复制！", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void show() {
            if (currentRect == null)
                return;
            RectangleView.this.getLocationInWindow(mTempCoors);
            int[] currentLineInfo = getOperateCurrentLine();
            if (currentLineInfo == null)
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mWindow.setElevation(8);
            // The toolbar is centred horizontally on the display, so mContext must be an Activity.
            int popupWindowX = (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - mWidth) / 2;
            // The toolbar sits one and a half toolbar heights above the higher handle, but never
            // less than one toolbar height from the top. For example, handles at y 500 and 560
            // with a toolbar height of 120 give 500 - 180 = 320.
            int popupWindowY = Math.min(leftPopY, rightPopY) - (mHeight * 3 / 2);
            if (popupWindowY < mHeight)
                popupWindowY = mHeight;
            mWindow.showAtLocation(RectangleView.this, Gravity.NO_GRAVITY
                    , popupWindowX, popupWindowY);
        }

        public void dismiss() {
            mWindow.dismiss();
        }

        public boolean isShowing() {
            return mWindow.isShowing();
        }
    }

    /**
     * Draggable popup handle whose window content is the handle view itself. The window is wider
     * than the drawing by the padding on each side, which enlarges the touch area.
     */
    private class CursorHandle extends View {

        private Paint mPaint;
        private PopupWindow mPopupWindow;

        //游标宽度，左右两边
        private int mCircleRadius = mCursorHandleSize / 2;

        //本身视图的宽度
        private int mWidth = 2 * mCircleRadius;
        private int mHeight = 2 * mCircleRadius;
        //本身图片的宽度和高度+padding,这样扩大了点击范围
        private int mPadding = 25;

        private int mTempCoors[] = new int[2];

        //为左边游标或者右边游标
        private boolean isLeft;


        /**
         * With a 20 dp handle at density 2, mCursorHandleSize is 40, which gives radius 20 and a
         * 40 x 40 drawing area.
         */
        public CursorHandle(boolean isLeft) {
            super(RectangleView.this.mContext);
            this.isLeft = isLeft;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setClippingEnabled(false);

            // The window adds the padding on both sides of the width, but only half the padding
            // below the drawing.
            mPopupWindow.setWidth(mWidth + mPadding * 2);
            mPopupWindow.setHeight(mHeight + mPadding / 2);

            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle hangs from the top edge. A square fills the quadrant toward the
            // selection, top-right for the start handle and top-left for the end handle, which
            // gives the handle a square corner on its top edge. For example, with radius 20 and
            // padding 25, the start square spans x 45..65 and y 0..20.
            canvas.drawCircle(mCircleRadius + mPadding, mCircleRadius, mCircleRadius, mPaint);
            if (isLeft) {
                canvas.drawRect(mCircleRadius + mPadding, 0, mCircleRadius * 2 + mPadding, mCircleRadius, mPaint);
            } else {
                canvas.drawRect(mPadding, 0, mCircleRadius + mPadding, mCircleRadius, mPaint);
            }
        }

        private int mAdjustX;
        private int mAdjustY;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Raw screen coordinates are used so the handle follows the finger across the whole
            // window, not just inside this small view.
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取图片触摸的位置
                    mAdjustX = (int) event.getX();
                    // The grab offset inside the handle is subtracted during moves, so the same
                    // spot of the handle stays under the finger.
                    mAdjustY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //关闭操作窗口
                    mOperateWindow.dismiss();
                    // The toolbar stays hidden while dragging. ACTION_UP or ACTION_CANCEL snaps
                    // the handle to text and shows the toolbar again.
                    update(rawX - mAdjustX, rawY - mAdjustY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //根据最新的位置校正光标
                    handleCursorIndex();
                    //显示操作窗口
                    mOperateWindow.show();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * 光标移动后转移到最合适的位置
         */
        private void handleCursorIndex() {
            // currentRect's left and top hold the start handle's tip, and its right and bottom
            // hold the end handle's tip, both at line-bottom height as handleCurrentRect writes
            // them. The moved handle's tip is snapped to text, and its popup is moved with the
            // same formula as show. currentRect is then rebuilt, and the redraw triggers a new
            // copy request.
            if (currentRect == null) return;
            int[] pos = isLeft ? getShowLeftPos(currentRect.left, currentRect.top) : getShowRightPos(currentRect.right, currentRect.bottom);
            if (isLeft && pos != null) {
                CursorHandle leftCursorHandle = getCursorHandle(true);
                leftPopX = (int) (pos[0] * mScaleFactor - mWidth + getExtraX());
                leftPopY = (int) (pos[1] * mScaleFactor + getExtraY());
                leftCursorHandle.mPopupWindow.update(leftPopX, leftPopY, -1, -1, true);
            } else if (pos != null) {
                CursorHandle rightCursorHandle = getCursorHandle(false);
                rightPopX = (int) (pos[0] * mScaleFactor + getExtraX());
                rightPopY = (int) (pos[1] * mScaleFactor + getExtraY());
                rightCursorHandle.mPopupWindow.update(rightPopX, rightPopY, -1, -1, true);
            }
            handleCurrentRect();
            RectangleView.this.getLocationInWindow(mTempCoors);
            refresh();
        }

        private void changeDirection() {
            isLeft = !isLeft;
            postInvalidate();
        }

        /**
         * 关闭游标显示
         */
        public void dismiss() {
            mPopupWindow.dismiss();
        }

        /**
         * Stores the raw popup position for this handle's side, rebuilds currentRect from both
         * handles' positions, and then moves the popup.
         */
        public void update(int x, int y) {
            if (isLeft) {
                leftPopY = y;
                leftPopX = x;
            } else {
                rightPopY = y;
                rightPopX = x;
            }

            handleCurrentRect();
            RectangleView.this.getLocationInWindow(mTempCoors);

            if (isLeft) {
                mPopupWindow.update(x, y, -1, -1, true);
            } else {
                mPopupWindow.update(x, y, -1, -1, true);
            }
            selectText();
        }

        private void handleCurrentRect() {
            // This is the inverse of the placement in show. The start tip x is popup x minus
            // window x plus padding plus width, the end tip x is popup x minus window x plus
            // padding, and y is popup y minus window y, all divided by mScaleFactor. For example,
            // with mScaleFactor 1, window x 0, padding 25 and width 40, a start popup at 335 gives
            // left 400.
            currentRect.left = (int) ((leftPopX - mTempCoors[0] + mPadding + mWidth) / mScaleFactor);
            currentRect.top = (int) ((leftPopY - mTempCoors[1]) / mScaleFactor);
            currentRect.right = (int) ((rightPopX - mTempCoors[0] + mPadding) / mScaleFactor);
            currentRect.bottom = (int) ((rightPopY - mTempCoors[1]) / mScaleFactor);
        }

        //交换游标所在行数
        private void exchangeCursorIndex() {
            // Swaps which handle counts as the start. Both flags are flipped, and the popup
            // positions and cursor slots 0 to 2 are exchanged.
            mStartHandle.changeDirection();
            mEndHandle.changeDirection();
            int tempPopX = leftPopX;
            leftPopX = rightPopX;
            rightPopX = tempPopX;
            int tempPopY = leftPopY;
            leftPopY = rightPopY;
            rightPopY = tempPopY;
            tempPopX = leftCursor[0];
            leftCursor[0] = rightCursor[0];
            rightCursor[0] = tempPopX;
            tempPopX = leftCursor[1];
            leftCursor[1] = rightCursor[1];
            rightCursor[1] = tempPopX;
            tempPopX = leftCursor[2];
            leftCursor[2] = rightCursor[2];
            rightCursor[2] = tempPopX;
        }


        /***
         * 显示对应的 CursorHandle 到指定位置
         *
         * @param x 触摸点的 x
         * @param y 触摸点的 y
         */
        public void show(int x, int y) {

            // The window position is read first because getExtraX and getExtraY use mTempCoors.
            RectangleView.this.getLocationInWindow(mTempCoors);

            int pos[] = null;
            if (currentRect == null)
                return;
            if (isLeft)
                pos = new int[]{currentRect.left, currentRect.bottom};
            else
                pos = new int[]{currentRect.right, currentRect.bottom};
            if (isLeft) {
                // The start popup is shifted left by its width, so the square's right edge, which
                // sits at width plus padding inside the window, lands on the selection's left x.
                // The end square's left edge, at the padding, lands on the right x. Both handle
                // tops sit on the selection bottom.
                leftPopX = (int) (pos[0] * mScaleFactor - mWidth + getExtraX());
                leftPopY = (int) (pos[1] * mScaleFactor + getExtraY());
                mPopupWindow.showAtLocation(RectangleView.this, Gravity.NO_GRAVITY, leftPopX, leftPopY);
            } else {
                rightPopX = (int) (pos[0] * mScaleFactor + getExtraX());
                rightPopY = (int) (pos[1] * mScaleFactor + getExtraY());
                mPopupWindow.showAtLocation(RectangleView.this, Gravity.NO_GRAVITY, rightPopX, rightPopY);
            }
        }


        public int getExtraX() {
            // Converts view-relative x into window coordinates and takes off the padding, so the
            // drawn square rather than the window edge lines up with the text.
            return mTempCoors[0] - mPadding + RectangleView.this.getPaddingLeft();
        }

        public int getExtraY() {
            return mTempCoors[1] + RectangleView.this.getPaddingTop();
        }
    }

    /**
     * 下划线
     *
     * @param type
     * @param reviewTxt
     */
    private void underLineNote(int type, String reviewTxt) {
        // Needs the text from the last pdfCopy reply. The boxes sent as the location come from
        // copyList, the page-unit boxes of that same request.
        if (copyResultStr == null || copyResultStr.trim().length() == 0 || mBasicInfoModel == null) {
            Toast.makeText(getContext(), "当前选择的区域无效！", Toast.LENGTH_SHORT).show();
            return;
        }
        AddNoteUpload uploadBean = new AddNoteUpload();
        AddNoteUpload.NoteBean note = new AddNoteUpload.NoteBean();
        note.setAppId("OKCS_PMC");
        // The id is the current milliseconds, then "-", then a random number from 100000 to
        // 999999. The same value also serves as the thread id.
        String id = System.currentTimeMillis() + "-" + (int) (((Math.random() * 9 + 1) * 100000));
        note.setId(id);
        note.setThreadId(id);
        note.setLid(mBasicInfoModel.getLid());
        note.setSourceId(mBasicInfoModel.getLid());
        // The section id, "load-box" plus the page index, also prefixes each location entry, and
        // getNoteLocation splits on it when it redraws saved notes.
        note.setSectionId("load-box" + pageContent.getPageIndex());
        note.setTitle(mBasicInfoModel.getTitle());
        note.setQuote(copyResultStr);
        note.setType(type);
        if (type == 5)
            note.setNoteColor("fd9359");
        //组ID
        if (HZconfig.getInstance().getTeamGroupChoose() != null) {
            note.setGroupId(HZconfig.getInstance().getTeamGroupChoose().getID());
        } else {
            note.setGroupId("");
        }
        //坐标
        StringBuilder location = new StringBuilder();
        Rect rect;
        // For example, on page 3 a box with left 100, top 50, right 300 and bottom 62 gives
        // "load-box3#left: 100.0px;right: 300.0px;top: 50.0px;height: 12.0px;width: 200.0px;".
        // Entries are joined with "_".
        for (int i = 0; i < copyList.size(); i++) {
            rect = copyList.get(i);
            if (i != 0) {
                location.append("_");
            }
            location.append(note.getSectionId());
            location.append("#");
            location.append("left: " + (double) rect.left + "px;");
            location.append("right: " + (double) rect.right + "px;");
            location.append("top: " + (double) rect.top + "px;");
            location.append("height: " + (double) Math.abs(rect.bottom - rect.top) + "px;");
            location.append("width: " + (double) Math.abs(rect.left - rect.right) + "px;");
        }
        note.setLocation(location.toString());
        //笔记
        note.setContent(reviewTxt);
        note.setFileSourceType(mBasicInfoModel.getFileSourceType() + "");
        note.setLiteratureId(mBasicInfoModel.getFilePrimaryKey());
        uploadBean.setNote(note);
        uploadBean.setTableName(mBasicInfoModel.getTableName());
        uploadBean.setDbCode(dbcode);
        uploadBean.setFileCode(mBasicInfoModel.getFilePrimaryKey());
        uploadBean.setFsType("1");
        uploadBean.setNoteStatus(0);
        AddNoteUpload.TagBean tagBean = new AddNoteUpload.TagBean();
        tagBean.setTitle(mBasicInfoModel.getTitle());
        tagBean.setFilePrimaryKey(mBasicInfoModel.getFilePrimaryKey());
        AddNoteUpload.TagBean.CategoryBean categoryBean = new AddNoteUpload.TagBean.CategoryBean();
        // Only the last category and the last tag of readTag are attached. The tags list always
        // gets one entry, which stays empty when readTag has no tags.
        if (readTag != null && readTag.getCategorys() != null && readTag.getCategorys().size() > 0) {
            ReadTag.CategorysBean lastBean = readTag.getCategorys().get(readTag.getCategorys().size() - 1);
            categoryBean.setCategoryId(lastBean.getCategoryId());
            categoryBean.setName(lastBean.getName());
            tagBean.setCategory(categoryBean);
        }
        AddNoteUpload.TagBean.TagsBean tagsBean = new AddNoteUpload.TagBean.TagsBean();
        if (readTag != null && readTag.getTags() != null && readTag.getTags().size() > 0) {
            ReadTag.TagsBean lastBean = readTag.getTags().get(readTag.getTags().size() - 1);
            tagsBean.setName(lastBean.getName());
            tagsBean.setTagId(lastBean.getTagId());
        }
        ArrayList<AddNoteUpload.TagBean.TagsBean> arrayList = new ArrayList<>();
        arrayList.add(tagsBean);
        tagBean.setTags(arrayList);
        tagBean.setFilePrimaryKey(mBasicInfoModel.getFilePrimaryKey());
        uploadBean.setTag(tagBean);

        //等待框
        EventBus.getDefault().post(new HZeventBusObject(100, filename, "show"));
        // Event 100 with "show" is posted before the request, and event 200 with "hide" is posted
        // when a response arrives, whether it succeeded or not. mContext must be a LifecycleOwner
        // for the observe call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(uploadBean));
        RetrofitUtils.getInstance().createClass(LYDapis.class).readAddNote(requestBody).observe((LifecycleOwner) mContext, new Observer<BaseBean<AddNoteResult>>() {
            @Override
            public void onChanged(BaseBean<AddNoteResult> response) {
                //完成，影藏等待框
                EventBus.getDefault().post(new HZeventBusObject(200, filename, "hide"));
                // On success, the server's note and tag are copied into a PagerNote, which also
                // records the start handle's last popup position and is posted as event 500 with
                // the file name.
                if (response != null && response.isSuccess() && response.getContent() != null) {
                    AddNoteResult temp = response.getContent();
                    PagerNote pagerNote = new PagerNote();
                    pagerNote.setAuthor(temp.getNote().getAuthor());
                    pagerNote.setAuthorId(temp.getNote().getAuthorId());
                    pagerNote.setContent(temp.getNote().getContent());
                    pagerNote.setCreateTime(temp.getNote().getCreateTime());
                    pagerNote.setDbCode(temp.getNote().getDbCode());
                    pagerNote.setEndOffset(temp.getNote().getEndOffset());
                    pagerNote.setFileSourceType(temp.getNote().getFileSourceType());
                    pagerNote.setHeadImg(temp.getNote().getHeadImg());
                    pagerNote.setId(temp.getNote().getId());
                    pagerNote.setLiteratureId(temp.getNote().getLiteratureId());
                    pagerNote.setLocation(temp.getNote().getLocation());
                    pagerNote.setQuote(temp.getNote().getQuote());
                    pagerNote.setRealName(temp.getNote().getRealName());
                    pagerNote.setSectionId(temp.getNote().getSectionId());
                    pagerNote.setServerModifyTime(temp.getNote().getServerModifyTime());
                    pagerNote.setSectionId(temp.getNote().getSectionId());
                    pagerNote.setThreadId(temp.getNote().getThreadId());
                    pagerNote.setTitle(temp.getNote().getTitle());
                    pagerNote.setType(temp.getNote().getType());

                    PagerNoteTagModel tagModel = new PagerNoteTagModel();
                    PagerNoteTagModel.CategorysBean category = new PagerNoteTagModel.CategorysBean();
                    category.setCategoryId(temp.getTag().getCategory().getCategoryId());
                    category.setName(temp.getTag().getCategory().getName());
                    tagModel.setCategory(category);
                    tagModel.setFilePrimaryKey(temp.getTag().getFilePrimaryKey());
                    ArrayList<PagerNoteTagModel.TagsBean> tempTagList = new ArrayList<>();
                    for (AddNoteResult.TagBean.TagsBean aBean : temp.getTag().getTags()) {
                        PagerNoteTagModel.TagsBean tagsBean = new PagerNoteTagModel.TagsBean();
                        tagsBean.setName(aBean.getName());
                        tagsBean.setTagId(aBean.getTagId());
                        tempTagList.add(tagsBean);
                    }
                    tagModel.setTags(tempTagList);
                    pagerNote.setTag(tagModel);
                    pagerNote.setLongPressLocationX(leftPopX);
                    pagerNote.setLongPressLocationY(leftPopY);
                    EventBus.getDefault().post(new HZeventBusObject(500, filename, pagerNote));
                    Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * pdf划词
     */
    private void pdfCopy(ArrayList<Rect> rectArrayList, ArrayList<Rect> modifyRectArrayList) {
        // divPos lists each box as "1|top,bottom,left,right$". For example, Rect(110, 100, 300,
        // 120) gives "1|100,120,110,300$".
        if (rectArrayList == null || rectArrayList.size() == 0)
            return;
        PdfCopyBean pdfCopyBean = new PdfCopyBean();
        pdfCopyBean.setHfsFileCode(pageContent.getHfsFileCode());
        pdfCopyBean.setPageIndex(pageContent.getPageIndex());
        pdfCopyBean.setImgWidth(pageContent.getPageWidth());
        pdfCopyBean.setImgHeight(pageContent.getPageHeight());
        pdfCopyBean.setIspdf(1);
        //组ID
        if (HZconfig.getInstance().getTeamGroupChoose() != null) {
            pdfCopyBean.setGroupId(HZconfig.getInstance().getTeamGroupChoose().getID());
        } else {
            pdfCopyBean.setGroupId("");
        }

        //笔记坐标信息格式转换
        StringBuilder stringBuilder = new StringBuilder();
        for (Rect temp : rectArrayList) {
            stringBuilder.append("1|");
            stringBuilder.append(temp.top);
            stringBuilder.append(",");
            stringBuilder.append(temp.bottom);
            stringBuilder.append(",");
            stringBuilder.append(temp.left);
            stringBuilder.append(",");
            stringBuilder.append(temp.right);
            stringBuilder.append("$");
        }
        String newCopyStr = stringBuilder.toString();
        // onDraw calls this on every frame, so an unchanged selection sends nothing. A changed one
        // clears the old text and boxes first, so a toolbar action cannot pair old text with new
        // boxes while the request is pending.
        if (beforeCopyStr != null && TextUtils.equals(newCopyStr, beforeCopyStr)) {
            return;
        } else {
            copyList = null;
            copyResultStr=null;
            beforeCopyStr = newCopyStr;
        }

        pdfCopyBean.setDivPos(stringBuilder.toString());
        // A copy is passed because modifyResultList is emptied at the start of the next draw.
        getPdfCopy(pdfCopyBean, new ArrayList<>(modifyRectArrayList));


    }

    /**
     * pdf划词接口
     *
     * @param pdfCopyBean
     * @param modifyRectArrayList
     */
    private void getPdfCopy(PdfCopyBean pdfCopyBean, ArrayList<Rect> modifyRectArrayList) {
        // Adds the file identifiers to the request and, when the reply arrives, stores its text
        // together with the boxes passed in.
        pdfCopyBean.setDbcode(dbcode);
        pdfCopyBean.setTablename(tablename);
        pdfCopyBean.setFilename(filename);
        Gson gson = new Gson();
        String json = gson.toJson(pdfCopyBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).filePdfCopy(requestBody).observe((LifecycleOwner) mContext, new Observer<BaseBean<PdfCopyResult>>() {
            @Override
            public void onChanged(BaseBean<PdfCopyResult> pdfCopyResultBaseBean) {
                // Only a non-null content is required. When it is null, the text and boxes stay as
                // pdfCopy cleared them.
                if (pdfCopyResultBaseBean != null && pdfCopyResultBaseBean.getContent() != null) {
                    copyList = modifyRectArrayList;
                    copyResultStr = pdfCopyResultBaseBean.getContent().getTextdddd();
                }
            }
        });
    }


    /**
     * 添加摘录
     */
    private void addReadDigest() {
        // An excerpt reuses the copied text but not the location boxes. Its two ids are built the
        // same way as a note id, and the page index is sent instead of a location.
        if (copyResultStr == null || copyResultStr.trim().length() == 0 || mBasicInfoModel == null) {
            Toast.makeText(getContext(), "当前选择的区域无效！", Toast.LENGTH_SHORT).show();
            return;
        }
        AddReadDigestUpload uploadBean = new AddReadDigestUpload();
        String centoId = System.currentTimeMillis() + "-" + (int) (((Math.random() * 9 + 1) * 100000));
        uploadBean.setCentoId(centoId);
        String fileQuoteId = System.currentTimeMillis() + "-" + (int) (((Math.random() * 9 + 1) * 100000));
        uploadBean.setFileQuoteId(fileQuoteId);
        // The study id comes from the user held by HZconfig, so a user must be set there before an
        // excerpt is saved.
        uploadBean.setStudyId(HZconfig.getInstance().user.getUserId());
        uploadBean.setChapterId("");
        uploadBean.setSectionId("");
        uploadBean.setCatalogId("");
        uploadBean.setStartPostion(-1);
        uploadBean.setEndPostion(-1);
        uploadBean.setContent(copyResultStr);
        uploadBean.setType(1);
        uploadBean.setFileCode(mBasicInfoModel.getFilePrimaryKey());
        uploadBean.setDbCode(dbcode);
        uploadBean.setTableName(tablename);
        uploadBean.setFileName(filename);
        uploadBean.setTitle(mBasicInfoModel.getTitle());
        uploadBean.setFileReadType(2);
        uploadBean.setFileBusinessSource("1");
        uploadBean.setTaskId(0);
        uploadBean.setFilePrimaryKey(mBasicInfoModel.getFilePrimaryKey());
        uploadBean.setPage(pageContent.getPageIndex());

        AddReadDigestUpload.TagBean tag = new AddReadDigestUpload.TagBean();
        AddReadDigestUpload.TagBean.CategoryBean category = new AddReadDigestUpload.TagBean.CategoryBean();
        if (readTag != null && readTag.getCategorys() != null && readTag.getCategorys().size() > 0) {
            ReadTag.CategorysBean lastBean = readTag.getCategorys().get(readTag.getCategorys().size() - 1);
            category.setCategoryId(lastBean.getCategoryId());
            category.setName(lastBean.getName());
            category.setSelected(true);
            tag.setCategory(category);
        }
        AddReadDigestUpload.TagBean.TagsBean tagsBean = new AddReadDigestUpload.TagBean.TagsBean();
        if (readTag != null && readTag.getTags() != null && readTag.getTags().size() > 0) {
            ReadTag.TagsBean lastBean = readTag.getTags().get(readTag.getTags().size() - 1);
            tagsBean.setName(lastBean.getName());
            tagsBean.setTagId(lastBean.getTagId());
            tagsBean.setSelected(true);
        }
        ArrayList<AddReadDigestUpload.TagBean.TagsBean> arrayList = new ArrayList<>();
        arrayList.add(tagsBean);
        tag.setTags(arrayList);
        tag.setFilePrimaryKey(mBasicInfoModel.getFilePrimaryKey());
        tag.setTitle(mBasicInfoModel.getTitle());

        uploadBean.setTag(tag);

        //等待框
        EventBus.getDefault().post(new HZeventBusObject(100, filename, "show"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(uploadBean));
        RetrofitUtils.getInstance().createClass(LYDapis.class).readAddCentoInfo(requestBody).observe((LifecycleOwner) mContext, new Observer<BaseBean<AddReadDigestResult>>() {
            @Override
            public void onChanged(BaseBean<AddReadDigestResult> response) {
                //完成，影藏等待框
                EventBus.getDefault().post(new HZeventBusObject(200, filename, "hide"));
                // On success, the returned excerpt is given the start handle's last popup position
                // and posted as event 600 with the file name.
                if (response != null && response.isSuccess() && response.getContent() != null) {
                    ReadAbstractModel temp = response.getContent().getCento();
                    temp.setLongPressLocationX(leftPopX);
                    temp.setLongPressLocationY(leftPopY);
                    EventBus.getDefault().post(new HZeventBusObject(600, filename, temp));
                    Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    //设置是否可以划词、笔记等
    public void setPay(Boolean pay) {
        // Only Boolean.TRUE enables long-press selection; false and null both block it.
        isPay = pay;
    }

    /**
     * Returns the index passed to setRectData, not the page index stored in pageContent.
     */
    public int getPageIndex() {
        return index;
    }
}
