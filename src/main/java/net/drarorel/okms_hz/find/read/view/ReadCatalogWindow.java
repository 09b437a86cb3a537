/*
 * Shows a catalog of CatalogTitle entries as a vertical list in a popup 260 dp wide and as tall as
 * its parent. The popup is built once in the constructor from the given list. While it is shown,
 * the host activity window is dimmed to 0.7 alpha, and it is set back to 1.0 on dismiss, so the
 * context must be an Activity. Item clicks and the checked position are passed straight to
 * ReadCatalogAdapter.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.read.adapter.ReadCatalogAdapter;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfoDetail;
import net.drarorel.okms_hz.utils.ScreenUtils;

public class ReadCatalogWindow extends PopupWindow {

    private Context mContext;

    private View mView;

    private RecyclerView recyclerView;

    private List<ReadPagerInfoDetail.CatalogTitle> catalogInfo;

    private ReadCatalogAdapter mAdapter;
    
    public ReadCatalogWindow(Context context,List<ReadPagerInfoDetail.CatalogTitle> catalogInfo) {
        super(context);
        mContext=context;
        this.catalogInfo=catalogInfo;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null root, so the XML root's layout params are not
        // applied; the popup's size comes only from setWidth and setHeight in initView.
        mView = layoutInflater.inflate(R.layout.popwindow_read_catalog,null);

        initView();
    }

    private void initView(){
        recyclerView = mView.findViewById(R.id.read_catalog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mAdapter = new ReadCatalogAdapter(mContext,catalogInfo);
        recyclerView.setAdapter(mAdapter);

        setContentView(mView);

        setWidth(ScreenUtils.dp2PxInt(mContext,260));

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a tap outside or the back key dismiss the popup. That goes through the dismiss()
        // override, which restores the alpha.
        setFocusable(true);

        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setBackgroundAlpha(0.7f,mContext);

        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(0.7f,mContext);

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {

        super.dismiss();
        setBackgroundAlpha(1.0f,mContext);
    }

    public void setCheckPos(String path){
        mAdapter.setCheckPos(path);
    }

    /**
     * Casts the context to Activity, so any other kind of Context throws ClassCastException.
     * FLAG_DIM_BEHIND is added on every call; only lp.alpha switches between 0.7 on show and 1.0
     * on dismiss.
     */
    public static void setBackgroundAlpha(float bgAlpha, Context mContext) {
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The adapter is created in the constructor, so this null check passes once construction has
     * finished.
     */
    public void setCatalogClick(ReadCatalogAdapter.itemClickListener listener){
        if (mAdapter != null){
            mAdapter.setListener(listener);
        }
    }

}
