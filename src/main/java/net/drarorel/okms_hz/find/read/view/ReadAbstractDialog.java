/*
 * Shows a bottom dialog that lists abstract entries, each with numbered HTML-decoded content, a
 * source title, a category label and a row of tag chips. The constructor builds every view through
 * initViews, so the public setters can be called before show. The inner adapter reads the dialog's
 * modelList field directly. setModelList appends a page, setNewModelList replaces the contents and
 * AddListItem prepends one entry. Each of them then updates the header count and empty-state image
 * through initDate before notifying the adapter. The window spans the full screen width and 80
 * percent of its height, pinned to the bottom.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import net.drarorel.okms_hz.find.read.model.PagerNoteTagModel;
import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;
import net.drarorel.okms_hz.mine.digest.digest.HtmlUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class ReadAbstractDialog extends Dialog {
    Context mContext;
    /**
     * The caller's list object is kept, not copied. The adapter reads this field directly, and
     * setModelList and setNewModelList change that same object in place.
     */
    List<ReadAbstractModel> modelList;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView title;
    ReadAbstractAdapter adapter;
    /**
     * Page index from the last setModelList call; the constructor starts it at 1.
     */
    int pageIndex;
    /**
     * Empty-state image, visible only while the list is null or empty.
     */
    ImageView noDate;

    public ReadAbstractDialog(Context mContext, List<ReadAbstractModel> modelList){
        super(mContext,R.style.DialogStyle);
        this.mContext = mContext;
        this.modelList = modelList;
        this.pageIndex = 1;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A tap outside the window dismisses this dialog.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        // Inflated with no parent because setContentView below attaches it to the dialog window.
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_read_dialog_bottom,null);
        noDate = view.findViewById(R.id.read_dialog_bottom_no_date);
        recyclerView = view.findViewById(R.id.recycler_read_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new ReadAbstractAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.read_dialog_bottom_refresh);
        // Both pull gestures are off, yet the list setters still call finishRefresh and
        // finishLoadMore on this layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        title = view.findViewById(R.id.read_dialog_bottom_title);
        // Must run after title and noDate are bound, since initDate writes to both.
        initDate();
        setContentView(view);
        // Applied once here and again on every focus change.
        setHeight();
    }

    /**
     * A null list counts as 0 and shows the empty-state image, the same as an empty list. The
     * constructor, the list setters and AddListItem call this.
     */
    private void initDate() {
        if (modelList != null){
            title.setText("文摘( 共"+modelList.size()+"条 )");
        }else {
            title.setText("文摘( 共0条 )");
        }
        if (modelList == null || modelList.size() == 0){
            noDate.setVisibility(View.VISIBLE);
        }else {
            noDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //根据屏幕大小设置宽度
        super.onWindowFocusChanged(hasFocus);
        setHeight();

    }

    /**
     * Full display width and 80 percent of its height, truncated by the int cast. For example, a
     * 1080 x 1920 display gives a 1080 x 1536 window at the bottom edge.
     */
    private void setHeight(){
        Window dialogWindow = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (dm.heightPixels*0.8);
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public class ReadAbstractAdapter extends RecyclerView.Adapter<ReadAbstractAdapter.AbstractViewHold>{

        @Override
        public AbstractViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new AbstractViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_adapter_read_abstract,parent,false));
        }

        @Override
        public void onBindViewHolder(AbstractViewHold holder, int position) {
            // Indexes modelList directly, so the item count must match it; every setter notifies
            // the adapter after changing the list.
            ReadAbstractModel model = modelList.get(position);
            if (model.getContent() != null){
                // Numbered from 1: position 0 gives "1. " followed by the decoded text. Each
                // branch below sets its view explicitly because holders are recycled and would
                // otherwise keep another row's values.
                holder.content.setText(position+1+". "+ HtmlUtil.htmlDecode(model.getContent()));
            }else {
                holder.content.setText("");
            }
            if (model.getTitle() != null){
                holder.from.setText("来源文献: 《"+model.getTitle()+"》");
            }else {
                holder.from.setText("");
            }
            if (model.getTag() != null){
                if (model.getTag().getCategory() != null && model.getTag().getCategory().getName() != null){
                    holder.catagory.setVisibility(View.VISIBLE);
                    holder.catagory.setText(model.getTag().getCategory().getName());
                }else {
                    // INVISIBLE rather than GONE, so the label still takes its space in the row.
                    holder.catagory.setVisibility(View.INVISIBLE);
                }
                if (model.getTag().getTags() != null){
                    handleLabel(holder.tags,model.getTag().getTags());
                }else {
                    holder.tags.removeAllViews();
                }
            }else {
                holder.catagory.setVisibility(View.INVISIBLE);
                holder.tags.removeAllViews();
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return modelList == null? 0 : modelList.size();
        }

        class AbstractViewHold extends RecyclerView.ViewHolder{
            private TextView content,from,catagory;
            private FlexboxLayout tags;
            public AbstractViewHold(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.read_pager_abstract_content);
                from = itemView.findViewById(R.id.read_pager_abstract_from);
                catagory = itemView.findViewById(R.id.read_pager_abstract_catagory);
                tags = itemView.findViewById(R.id.read_pager_abstract_tag);
            }
        }
    }

    /**
     * Rebuilds one holder's chip row. It clears old chips, then adds one inflated CustomTextView
     * per tag, holding the tag's name with its index stored as the view tag. A single LayoutParams
     * with a 4dp margin on each side is shared by all chips. Because inflation uses a null parent,
     * the layout file's root params are dropped and these are used instead.
     */
    private void handleLabel(FlexboxLayout tags, List<PagerNoteTagModel.TagsBean> list){
        tags.removeAllViews();
        // A null or empty list leaves the row empty after the clear above.
        if (null == list || list.size() == 0) return;
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4), (int) ScreenUtils.dip2px(4));
        for (int i = 0; i < list.size(); i++) {
            CustomTextView tag = (CustomTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_my_note_label_textview, null);
            tag.setText(list.get(i).getName());
            tag.setTag(i);
            tags.addView(tag, layoutParams);
        }
    }

    onRefrashLayoutListener listener;

    public void setModelListener(onRefrashLayoutListener listener){
        this.listener = listener;
    }

    /**
     * Appends a loaded page to the current list, records pageIndex and ends the load-more state,
     * then refreshes the count header and the rows.
     */
    public void setModelList(List<ReadAbstractModel> modelList,int pageIndex){
        refreshLayout.finishLoadMore();
        this.modelList.addAll(modelList);
        this.pageIndex = pageIndex;
        initDate();
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the new entries and ends the refresh state; an empty argument
     * leaves the list empty and shows the empty-state image.
     */
    public void setNewModelList(List<ReadAbstractModel> modelList){
        refreshLayout.finishRefresh();
        this.modelList.clear();
        this.modelList.addAll(modelList);
        initDate();
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts at the front, so existing entries shift down and their numbers grow by one. With
     * three entries, the new one shows as 1 and the old ones as 2 to 4. If the list is null, a new
     * list holding only this entry is created.
     */
    public void AddListItem(ReadAbstractModel dialogListModel){
        if (modelList != null){
            modelList.add(0,dialogListModel);
        }else {
            this.modelList = new ArrayList<>();
            this.modelList.add(dialogListModel);
        }
        initDate();
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Callback contract for refresh and load-more; loadmore receives a page index.
     */
    public interface onRefrashLayoutListener{
        public void refresh();
        public void loadmore(int pageIndex);
    }

}
