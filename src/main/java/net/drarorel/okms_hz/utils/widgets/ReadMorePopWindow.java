/*
 * Popup menu for a reading screen with rows for page mode, small window, share and collection.
 * Each row reports a numeric id to an OnItemClickListener and then closes the popup. The
 * constructor inflates the layout and sets icons and labels from the page type and the collected
 * flag, so these stay fixed while the popup lives. Showing it with showAsDropDown dims the host
 * activity and dismiss restores it, which requires the Context to be an Activity.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class ReadMorePopWindow extends PopupWindow {
	private Context mContext;
	private View mView;
	private int mPageType;
	private OnItemClickListener clickListener;
	private ImageView pageImg, collectionImg;
	private TextView pageText, collectionText;
	private boolean hasBuy, hasCollected;

	public ReadMorePopWindow(Context context, int pageType, boolean hasBuy, boolean hasCollected) {
		super(context);
		mContext = context;
		mPageType = pageType;
		this.hasBuy = hasBuy;
		this.hasCollected = hasCollected;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwindow_read_top_more, null);
		initView();
	}

	private void initView() {
		pageImg = mView.findViewById(R.id.read_page_img);
		pageText = mView.findViewById(R.id.read_page_text);
		collectionImg = mView.findViewById(R.id.read_collection_img);
		collectionText = mView.findViewById(R.id.read_collection_text);
		// Page types 0, 1 and 5 set the page row's icon and label, and type 2 hides the row. Any
		// other value leaves the layout's default icon and text visible.
		if (mPageType == 0) {// 原文
			pageImg.setImageResource(R.drawable.icon_read_only_page);
			pageText.setText("原文");
		} else if (mPageType == 1) { // 原文+笔记
			pageImg.setImageResource(R.drawable.icon_read_page_and_note);
			pageText.setText("原文+笔记");
		} else if (mPageType == 2) { // 隐藏原文
			mView.findViewById(R.id.read_page_ll).setVisibility(View.GONE);
		}
		else if (mPageType == 5) { // 下载
			pageImg.setImageResource(R.drawable.icon_my_download_choose);
			pageText.setText("下载");
		}
		if (hasCollected) {
			collectionImg.setImageResource(R.drawable.collection);
			collectionText.setText("已收藏");
		} else {
			collectionImg.setImageResource(R.drawable.not_to_collect);
			collectionText.setText("收藏");
		}

		// The page row reports mPageType itself rather than a fixed id: with type 1 a click
		// delivers 1, and with type 5 it delivers 5. The other rows report the fixed ids 2, 3 and
		// 4.
		mView.findViewById(R.id.read_page_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onItemClick(mPageType);
						}
						dismiss();
					}
				});
		mView.findViewById(R.id.read_little_window_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickListener != null)
							clickListener.onItemClick(2);
						dismiss();
					}
				});
		mView.findViewById(R.id.read_share_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickListener != null)
							clickListener.onItemClick(3);
						dismiss();
					}
				});
		mView.findViewById(R.id.read_collection_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onItemClick(4);
						}
						dismiss();
					}
				});

		// 设置视图
		this.setContentView(mView);
		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可获取焦点，点击外部可消失
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	// 弹出和消失时调整背景透明度
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Dims the activity to 70% opacity before the popup appears. Only this overload is
		// overridden, so showing with showAtLocation does not dim.
		setBackgroundAlpha(0.7f,mContext);

		super.showAsDropDown(anchor, xoff, yoff);


	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Alpha returns to 1 on each dismiss, including the ones triggered by the row clicks
		// above.
		setBackgroundAlpha(1f,mContext);
	}

	public static void setBackgroundAlpha(float alpha, Context context) {
		// This cast throws ClassCastException unless the Context is an Activity. The alpha is
		// written into a copy of the window attributes, so setAttributes is needed for the new
		// opacity to take effect on the whole activity window.
		Activity activity =(Activity)context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}


	public interface OnItemClickListener {
		void onItemClick(int id);
	}
	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
