/*
 * A bottom-anchored dialog that lists discussions. The constructor converts each
 * RabbitChatDiscussModel into a DiscussListModel, copying its fields and rebuilding its newest
 * note as a new NewestNoteBean. initView then shows that list in a vertical RecyclerView through
 * DiscussListAdapter. The conversion has to run before initView, because the adapter is created
 * with the list. The window spans the screen width and is 500 px shorter than the screen.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.bean.DiscussListModel;
import net.drarorel.okms_hz.chat.chat.bean.RabbitChatDiscussModel;
import net.drarorel.okms_hz.chat.chat.popupwindow.adapter.DiscussListAdapter;

public class GroupSeminarDialog extends Dialog {

    private RecyclerView recyclerView;
    private DiscussListAdapter discussListAdapter;
    private Context mContext;
    /**
     * Raw list holding the converted DiscussListModel objects, handed unchanged to the adapter.
     */
    private ArrayList arrayList = new ArrayList();

    public GroupSeminarDialog(@NonNull Context context, List<RabbitChatDiscussModel> models) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        // Both models and each model's getNewestNote() are dereferenced without checks, so callers
        // must supply non-null values.
        for (RabbitChatDiscussModel model:models){
            DiscussListModel model1 = new DiscussListModel();
            model1.setId(model.getId());
            model1.setLiteratureId(model.getLiteratureId());
            model1.setTitle(model.getTitle());
            model1.setEndTime(model.getEndTime());
            model1.setNewCount(model.getNewCount());
            model1.setStatus(model.getStatus());
            model1.setCreateUserId(model.getCreateUserId());
            model1.setOrderTime(model.getOrderTime());
            model1.setCreatrRealName(model.getCreatrRealName());
            // A fresh bean per item, so the list does not share note objects with the source
            // models.
            DiscussListModel.NewestNoteBean newestNoteBean = new DiscussListModel.NewestNoteBean();
            newestNoteBean.setAuthor(model.getNewestNote().getAuthor());
            newestNoteBean.setContent(model.getNewestNote().getContent());
            newestNoteBean.setId(model.getNewestNote().getId());
            newestNoteBean.setAuthorId(model.getNewestNote().getAuthorId());
            newestNoteBean.setSourceId(model.getNewestNote().getSourceId());
            newestNoteBean.setCreateTime(model.getNewestNote().getCreateTime());
            newestNoteBean.setModifyTime(model.getNewestNote().getModifyTime());
            model1.setNewestNote(newestNoteBean);
            arrayList.add(model1);
        }
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_seminar_layout,null);

        recyclerView = view.findViewById(R.id.dialog_group_seminar_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        discussListAdapter = new DiscussListAdapter(arrayList,mContext);
        recyclerView.setAdapter(discussListAdapter);

        setContentView(view);
        setHeight();
    }

    /**
     * 设置Dialog高度
     */
    private void setHeight() {
        // Runs after setContentView, so the window attributes apply to the dialog once it is laid
        // out.
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        // Leaves a 500-pixel strip above the dialog; for example, a 1920-pixel-tall display gives
        // a height of 1420.
        params.height = dm.heightPixels-500;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
}
