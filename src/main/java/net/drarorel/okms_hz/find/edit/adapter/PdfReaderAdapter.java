/*
 * Shows one page image per PdfTurnPageModel in a RecyclerView, loading each into a RectangleView.
 * That view also gets the page's notes, the pay state and the read tag. The adapter keeps the
 * RectangleViews currently attached to the window in mRectangleViewList: views are added on attach
 * and removed on detach. Scroll, pay and note updates are pushed straight to those on-screen
 * views. Notes are grouped by 0-based page index in noteMap using getPagePos, and onBindViewHolder
 * reads that map by adapter position. The page list passed to the constructor is dereferenced by
 * getItemCount, so it must not be null.
 */
package net.drarorel.okms_hz.find.edit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.edit.model.PdfBasicInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfTurnPageModel;
import net.drarorel.okms_hz.find.edit.view.ReadTag;
import net.drarorel.okms_hz.find.edit.view.RectangleView;
import net.drarorel.okms_hz.find.read.model.PagerNote;

public class PdfReaderAdapter extends RecyclerView.Adapter<PdfReaderAdapter.ImgViewHold> {
    Context mContext;
    /**
     * Position i in this list is shown as adapter item i, so note page indexes and adapter
     * positions coincide.
     */
    private List<PdfTurnPageModel> turnPageModelList;
    private String dbcode, filename, tablename;
    private PdfBasicInfoModel mBasicInfoModel;
    private boolean havePay;
    /**
     * Count of pages readable without paying; it decides which item gets the filter overlay in
     * onBindViewHolder.
     */
    private int tryReadPageMax;
    private ReadTag readTag;
    /**
     * Holds only attached views, so broadcasts below skip holders that are detached or waiting in
     * the recycler pool.
     */
    private List<RectangleView> mRectangleViewList = new ArrayList<>();


    public void setData(List<PdfTurnPageModel> turnPageModelList, boolean havePay,int tryReadPageMax,int screenIndex) {
        this.turnPageModelList = turnPageModelList;
        this.havePay = havePay;
        this.tryReadPageMax = tryReadPageMax;
        // screenIndex is 1-based; with 5 pages and screenIndex 3, only position 2 is rebound.
        // Out-of-range values refresh nothing.
        if (turnPageModelList != null&&screenIndex<=turnPageModelList.size()&&screenIndex>=1&&turnPageModelList.size()>=1){
            notifyItemChanged(screenIndex - 1);
        }
        // Attached views get the new pay state at once, since only one item was rebound above.
        if (mRectangleViewList != null && mRectangleViewList.size() > 0) {
            for (RectangleView view:mRectangleViewList
            ) {
                view.setPay(havePay);
            }
        }
    }

    public void setBasicInfo(PdfBasicInfoModel mBasicInfoModel) {
        this.mBasicInfoModel = mBasicInfoModel;
        notifyDataSetChanged();
    }

    public PdfReaderAdapter(Context mContext, List<PdfTurnPageModel> turnPageModelList, String dbcode, String filename, String tablename) {
        this.mContext = mContext;
        this.turnPageModelList = turnPageModelList;
        this.dbcode = dbcode;
        this.tablename = tablename;
        this.filename = filename;

    }

    @Override
    public ImgViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_read_pdf_layout, parent, false));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ImgViewHold holder) {
        super.onViewDetachedFromWindow(holder);
        // Detached views leave the list, so later updates go only to views that are on screen.
        mRectangleViewList.remove(holder.rectView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ImgViewHold holder) {
        super.onViewAttachedToWindow(holder);
        mRectangleViewList.add(holder.rectView);
    }


    /**
     * 对所有未被回收的view做一些矫正校对
     */
    public void setScale(float scale, int centerX, int centerY) {
        // The call is static, so the scale is set on the RectangleView class as a whole rather
        // than on each tracked view.
        RectangleView.setScale(scale, centerX, centerY);
    }

    public void onParentScroll() {
        // Forwards the parent's scroll to every attached page view so each can react while
        // scrolling.
        if (mRectangleViewList != null && mRectangleViewList.size() > 0) {
            for (RectangleView rectangleView : mRectangleViewList
            ) {
                rectangleView.onParentViewScroll();
            }
        }
    }

    public void onParentScrollEnd() {
        if (mRectangleViewList != null && mRectangleViewList.size() > 0) {
            for (RectangleView rectangleView : mRectangleViewList
            ) {
                rectangleView.onParentViewScrollEnd();
            }
        }
    }

    @Override
    public void onBindViewHolder(ImgViewHold holder, int position) {
        PdfTurnPageModel model = turnPageModelList.get(position);
        String imgPath = model.getImageName();
        // The filter shows only when this is the last loaded item, the user has not paid, and it
        // is the last trial page. With tryReadPageMax 3 and 3 pages loaded, position 2 shows it;
        // with 10 pages loaded, position 2 is not last, so no item shows it.
        if(position==turnPageModelList.size()-1&&!havePay&&position==tryReadPageMax-1){
            holder.iv_filter.setVisibility(View.VISIBLE);
        }else {
            holder.iv_filter.setVisibility(View.GONE);
        }
        holder.rectView.setRectData(model,dbcode,tablename,filename,mBasicInfoModel,readTag,position);
        Glide.with(mContext).load(imgPath).placeholder(R.drawable.position_vertical).error(R.drawable.position_vertical).into(holder.rectView);
        // noteMap is null until notes are set, and get returns null for pages that have no notes.
        holder.rectView.setNoteData(noteMap != null ? noteMap.get(position) : null);
        holder.rectView.setPay(havePay);
    }

    class ImgViewHold extends RecyclerView.ViewHolder {
        ImageView imageView, iv_filter;
        RectangleView rectView;
        CardView cardView;

        public ImgViewHold(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_pdfReader);
            iv_filter = itemView.findViewById(R.id.iv_read_filter);
            cardView = itemView.findViewById(R.id.card_read_pdf);
            rectView=itemView.findViewById(R.id.rect_view);
        }
    }

    /**
     * Keys are 0-based page indexes from getPagePos; values are the notes on that page.
     */
    private HashMap<Integer, List<PagerNote>> noteMap;

    public void setNoteData(List<PagerNote> noteData) {
        // A null or empty list leaves the earlier notes in place instead of clearing them.
        if (noteData != null && noteData.size() != 0) {
            if (noteMap == null) {
                noteMap = new HashMap<>();
            }
            // The map is rebuilt from scratch, so this call replaces earlier notes rather than
            // merging with them.
            noteMap.clear();
            for (int i = 0; i < noteData.size(); i++) {
                PagerNote note = noteData.get(i);
                int pagePosition = getPagePos(note.getSectionId());
                if (noteMap.containsKey(pagePosition)) {
                    noteMap.get(pagePosition).add(note);
                } else {
                    List<PagerNote> notes = new ArrayList<>();
                    notes.add(note);
                    noteMap.put(pagePosition, notes);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setReadTag(ReadTag readTag) {
        this.readTag = readTag;
        notifyDataSetChanged();
    }

    /**
     * Adds one note without a full rebind and then refreshes the attached views in place.
     */
    public void addNoteData(PagerNote note) {
        if (noteMap == null) {
            noteMap = new HashMap<>();
        }
        int pagePosition = getPagePos(note.getSectionId());

        if (noteMap.containsKey(pagePosition)) {
            noteMap.get(pagePosition).add(note);
        } else {
            List<PagerNote> notes = new ArrayList<>();
            notes.add(note);
            noteMap.put(pagePosition, notes);
        }
        if (mRectangleViewList != null && mRectangleViewList.size() > 0) {
            for (RectangleView view : mRectangleViewList) {
                int index = view.getPageIndex();
                // An index of -1 means the view has no page yet, so it is only redrawn and gets no
                // note list.
                if (index != -1) {
                    view.setNoteData(noteMap.get(index));
                }
                view.postInvalidate();
            }
        }
    }

    /**
     * Removes the first note whose id matches, then redraws the attached views without notifying
     * the adapter.
     */
    public void removeItem(String noteId) {
        if (noteMap!=null){
            boolean bebreak = false;
            Collection<List<PagerNote>> values = noteMap.values();
            for (List<PagerNote> notes : values) {
                if (notes==null){
                    continue;
                }
                for (PagerNote pagerNote : notes) {
                    if (TextUtils.equals(pagerNote.getId(), noteId)) {
                        notes.remove(pagerNote);
                        bebreak=true;
                        // Leaving the loop right after remove stops the iteration from going on
                        // over the list it just changed.
                        break;
                    }
                }
                // Once a note is removed, the outer loop stops too, so only one match is ever
                // deleted.
                if (bebreak==true){
                    break;
                }
            }

        }

        if (mRectangleViewList != null && mRectangleViewList.size() > 0) {
            for (RectangleView view : mRectangleViewList) {
                view.postInvalidate();
            }
        }
    }

    /**
     * 根据选中的文献分页节点(第1页)获取对应的页数(0)
     */
    public static int getPagePos(String sectionId) {
        // The characters after index 8 are read as a 1-based page number: a suffix of 12 gives
        // index 11. A null id, an id of 8 or fewer non-blank characters, or a suffix that fails to
        // parse gives 0. Only the length check trims, so a suffix with spaces also fails and gives
        // 0.
        try {
            if (sectionId != null && sectionId.trim().length() > 8) {
                return Integer.valueOf(sectionId.substring(8)) - 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return turnPageModelList.size();
    }

    OnReadClickListenner onReadListenner;

    public void setOnReadClickListenner(OnReadClickListenner onReadclickListenner) {
        this.onReadListenner = onReadclickListenner;
    }

    public interface OnReadClickListenner {
        void onReadClickListenner();
    }

    /**
     * Orders line beans by ascending line number, using the difference of the two line values.
     */
    class LineComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            PdfTurnPageModel.LinesBean box1 = (PdfTurnPageModel.LinesBean) o1;
            PdfTurnPageModel.LinesBean box2 = (PdfTurnPageModel.LinesBean) o2;
            return box1.getLine() - box2.getLine();
        }
    }
}
