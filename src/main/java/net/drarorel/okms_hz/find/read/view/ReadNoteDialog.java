/*
 * Shows a bottom sheet that lists a document's notes, 80% of the screen tall and the full screen
 * wide. The dialog holds the notes list, and the inner adapter reads that same field. AddListItem,
 * removeListItem and setList change the list, refresh the title count and empty-state image
 * through initDate, and then call notifyDataSetChanged. Each row shows the author, time, quote,
 * content, category and tags. Its delete and locate buttons call the onNoteDeleteListener, and the
 * dialog does not remove a note itself on delete.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.PagerNoteTagModel;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class ReadNoteDialog extends Dialog {

    Context mContext;

    TextView title;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    ReadNoteAdapter adapter;

    ImageView noDate;
    
    /**
     * Shared with the adapter and changed in place by AddListItem and removeListItem, so a list
     * passed in must support add and remove. A null list is allowed and is shown as zero notes.
     */
    List<PagerNote> notes;

    onNoteDeleteListener listener;
    
    public ReadNoteDialog(@NonNull Context context, List<PagerNote> notes) {
        super(context, R.style.DialogStyle);

        mContext=context;
        
        this.notes=notes;
        
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * title and noDate must be found before initDate runs, because it writes to both. setHeight
     * runs after setContentView and again on every focus change.
     */
    private void initViews(){
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_read_dialog_bottom, null);

        noDate = mView.findViewById(R.id.read_dialog_bottom_no_date);

        recyclerView = mView.findViewById(R.id.recycler_read_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new ReadNoteAdapter(mContext);
        recyclerView.setAdapter(adapter);

        refreshLayout = mView.findViewById(R.id.read_dialog_bottom_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        title = mView.findViewById(R.id.read_dialog_bottom_title);

        initDate();

        setContentView(mView);

        setHeight();
    }

    /**
     * The title shows the count; for example, three notes give "文章笔记( 共3条 )", and a null list
     * shows 0. The empty-state image is visible for a null or empty list and hidden otherwise.
     */
    private void initDate(){
        if (null!=notes){
            title.setText("文章笔记( 共"+notes.size()+"条 )");

        }else {
            title.setText("文章笔记( 共0条 )");
        }
        
        
        if (null!=notes&&notes.size()!=0){
            noDate.setVisibility(View.GONE);
            
        }else {
            noDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    private void setHeight(){
        Window dialogWindow = getWindow();
        DisplayMetrics displayMatrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With heightPixels 2000 the window is 1600 px tall; it takes the full screen width and is
        // pinned to the bottom.
        lp.height = (int)(displayMatrics.heightPixels * 0.80);
        lp.width = displayMatrics.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }
    
    /**
     * An inner class that reads the dialog's notes and listener fields directly, so list changes
     * made by the dialog appear after notifyDataSetChanged.
     */
    public class ReadNoteAdapter extends RecyclerView.Adapter<ReadNoteAdapter.NoteViewHold>{

        Context mContext;

        public ReadNoteAdapter(Context context){
            mContext=context;
        }

        @NonNull
        @Override
        public NoteViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoteViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_read_pager_bottom_note,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull NoteViewHold holder, int position) {
            // pagerNote is final so the click handlers below capture this row's note instead of
            // looking up a position later.
            final PagerNote pagerNote = notes.get(position);
            
            //头像
            if (null!=pagerNote.getHeadImg()&&pagerNote.getHeadImg().length()>0){
                holder.head.setVisibility(View.VISIBLE);
                GlideUtil.loadRoundImg(mContext,pagerNote.getHeadImg(),holder.head,30);
            }else {
                holder.head.setVisibility(View.GONE);
            }

            //姓名
            if (null!=pagerNote.getRealName()){
                holder.realname.setText(pagerNote.getRealName());
            }

            //时间
            if (null!=pagerNote.getCreateTime()){
                holder.time.setText(pagerNote.getCreateTime());
            }

            //引用
            if (null!=pagerNote.getQuote()&&pagerNote.getQuote().length()>0){
                holder.quote.setVisibility(View.VISIBLE);
                holder.quote.setText(pagerNote.getQuote());
            }else {
                holder.quote.setVisibility(View.GONE);
            }

            //笔记
            if (null!=pagerNote.getContent()&&pagerNote.getContent().length()>0){
                holder.content.setVisibility(View.VISIBLE);
                // replaceAll takes a regex, but "<p>" and "</p>" contain no special characters, so
                // every literal paragraph tag is stripped and other HTML tags stay in the text.
                // For example, "<p>a</p><p>b</p>" becomes "ab".
                String content = pagerNote.getContent().replaceAll("<p>","")
                        .replaceAll("</p>","");
                holder.content.setText("笔记: "+content);
            }else {
                holder.content.setVisibility(View.GONE);
            }

            //类别 标签
            if (null!=pagerNote.getTag()){
                if (null!=pagerNote.getTag().getCategory()&&pagerNote.getTag().getCategory().getName()!=null){
                    holder.catagory.setVisibility(View.VISIBLE);
                    holder.catagory.setText(pagerNote.getTag().getCategory().getName());
                }else {
                    // INVISIBLE rather than GONE keeps the category's space in the row.
                    holder.catagory.setVisibility(View.INVISIBLE);
                }

                // handleLabel clears the FlexboxLayout first, so a recycled row does not keep the
                // previous note's tags; the else branch clears it for the same reason.
                handleLabel(holder.tags,pagerNote.getTag().getTags());
            }else {
                holder.catagory.setVisibility(View.INVISIBLE);
                holder.tags.removeAllViews();
            }
            
            
            // The listeners are set on every bind so that each one holds the note at the current
            // position. The dialog only reports the delete, and removing the row is left to
            // removeListItem.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onDelete(pagerNote);
                    }
                }
            });
            
            holder.location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemScrollTo(pagerNote.getSectionId());
                    }
                }
            });
            
        }

        @Override
        public int getItemCount() {
            // notes can be null after setList(null), which counts as zero rows.
            return notes == null ? 0 : notes.size();
        }

        class NoteViewHold extends RecyclerView.ViewHolder{
            
            //头像
            private ImageView head;

            //姓名
            private TextView realname;

            //时间
            private TextView time;

            //引用
            private TextView quote;

            //内容
            private TextView content;

            //类别
            private TextView catagory;

            //标签
            private FlexboxLayout tags;

            //删除
            private ImageView delete;
            
            //定位
            private ImageView location;
            
            public NoteViewHold(@NonNull View itemView) {
                super(itemView);

                head = itemView.findViewById(R.id.read_pager_note_image);
                realname = itemView.findViewById(R.id.read_pager_note_realname);
                time = itemView.findViewById(R.id.read_pager_note_time);
                quote = itemView.findViewById(R.id.read_pager_note_quote);
                content = itemView.findViewById(R.id.read_pager_note_content);
                catagory = itemView.findViewById(R.id.read_pager_note_catagory);
                tags = itemView.findViewById(R.id.read_pager_note_tag);
                delete = itemView.findViewById(R.id.read_pager_note_delete_img);
                location = itemView.findViewById(R.id.read_pager_note_location_img);
            }
        } 
    }


    /**
     * Clears the layout, then inflates one CustomTextView per label, with the label's name as its
     * text and its index as its view tag. All labels share one layout params object with 4 dp
     * margins on each side, converted by ScreenUtils.dip2px. A null or empty label list leaves the
     * layout empty.
     */
    private void handleLabel(FlexboxLayout layout,List<PagerNoteTagModel.TagsBean> labels) {
        layout.removeAllViews();
        if (labels == null||labels.size()==0) {
            return;
        }
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4));
        CustomTextView itemTv;
        int len = labels.size();
        for (int i = 0; i < len; i++) {
            itemTv = (CustomTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_my_note_label_textview, null);
            itemTv.setText(labels.get(i).getName());
            itemTv.setTag(i);
            layout.addView(itemTv, lp);
        }
    }
    
    
    /**
     * Inserts at index, which must be between 0 and the current size or List.add throws
     * IndexOutOfBoundsException. If notes is null, a new list is created and the note becomes its
     * only item, and index is ignored.
     */
    public void AddListItem(PagerNote note,int index){
        if (notes!=null){
            notes.add(index,note);
        }else {
            notes=new ArrayList<>();
            notes.add(note);
        }

        initDate();
        
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    
    
    public void removeListItem(String id){
        if (notes==null||notes.size()==0) return;
        
        // Only the first note with a matching id is removed. The break is needed because removing
        // from the list inside a for-each and then continuing would throw
        // ConcurrentModificationException. TextUtils.equals treats two nulls as equal, so a null
        // id matches a note with a null id.
        for (PagerNote one:notes){
            if (TextUtils.equals(one.getId(),id)){
                notes.remove(one);
                break;
            }
        }
        
        initDate();
        
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setList(List<PagerNote> notes){
        // Keeps the caller's list itself rather than a copy, so later changes to it by either side
        // are shared.
        this.notes=notes;

        initDate();
        
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    

    public void setOnDeleteListener(onNoteDeleteListener listener){
        this.listener=listener;
    }
    
    /**
     * onDelete receives the whole PagerNote from the delete button, and onItemScrollTo receives
     * the note's section id from the location button.
     */
    public interface onNoteDeleteListener{
        void onDelete(PagerNote note);
        void onItemScrollTo(String sectionId);
    }
    
    
}
