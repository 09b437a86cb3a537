/*
 * Shows a full-width dialog, anchored to the bottom of the screen, that lists phone numbers for
 * one person. setListData copies the numbers into the dialog's own list and builds a fresh adapter
 * on that list. Tapping a row passes its number to the OnItemClickListenner registered through
 * setOnItemClickListenner, and the cancel text closes the dialog. Picking a number does not
 * dismiss the dialog here.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;

public class CallPhoneDialog extends Dialog {
    private ListView lv_callPhoneNum;
    private TextView tv_callPhoneName;
    private TextView tv_cancle;
    private Context mContext;
    private CallPhoneAdapter callPhoneAdapter;
    /**
     * This list belongs to the dialog; the item handler and the adapter both read from it, so the
     * caller's list is copied into it rather than kept.
     */
    private List<String> list=new ArrayList<>();// 电话号码组成的list集合
    OnItemClickListenner onItemClickListenner;
    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_phone_layout, null);
        tv_callPhoneName = view.findViewById(R.id.tv_callPhone_toPersonName);
        tv_cancle = view.findViewById(R.id.tv_cancle_callNum);
        lv_callPhoneNum = view.findViewById(R.id.lv_callPhoneNum);
        // setOnItemClickListenner must be called before any row is tapped, because the handler
        // calls the listener without a null check. The row position indexes the same list the
        // adapter shows.
        lv_callPhoneNum.setOnItemClickListener((parent, view1, position, id) -> {
            String phoneNum = list.get(position);
            onItemClickListenner.onItemClickListenner(phoneNum);
        });
        tv_cancle.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeight();
        super.onCreate(savedInstanceState);
    }

    /**
     * An empty name leaves the title as it was. Each call clears and refills the list and then
     * sets a new adapter, so earlier numbers never remain.
     */
    public void setListData(List<String> list,String toPersonName){
        if(!TextUtils.isEmpty(toPersonName)){
            tv_callPhoneName.setText("要打电话给:"+toPersonName);
        }
        this.list.clear();
        this.list.addAll(list);
        callPhoneAdapter=new CallPhoneAdapter(this.list);
        lv_callPhoneNum.setAdapter(callPhoneAdapter);
    }


    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Only the width is changed, to the full screen width; the height stays as the window
        // already had it.
        p.width = d.widthPixels;
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    class CallPhoneAdapter extends BaseAdapter{
        List<String> list;

        public CallPhoneAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. An empty number
            // leaves the layout's default text.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_call_phone_num_layout, parent, false);
            TextView tv_phoneNum = view.findViewById(R.id.tv_item_callPhone_num);
            String phoneNum = list.get(position);
            if(!TextUtils.isEmpty(phoneNum)){
                tv_phoneNum.setText(phoneNum);
            }
            return view;
        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    public interface OnItemClickListenner{
        public void onItemClickListenner(String phoneNum);
    }
}
