/*
 * Shows a centered dialog that lists ways to keep reading a document and submits the chosen one.
 * The constructor inflates the layout, sizes the list, and wires the close icon and the pay
 * button. setHeight sets the window to 90% of the screen width in the constructor, in onCreate and
 * on every focus change. The dialog and its adapter share one list, so the radio selection the
 * adapter writes into each ContinueReadModel is what the pay button reads. The pay button posts
 * the selected option and the document fields as JSON. Only a successful reply with non-null
 * content closes the dialog and calls the listener.
 */
package net.drarorel.okms_hz.find.edit.dialog;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.edit.model.ContinueReadModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicTryInfoModel;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.RequestBody;

public class ContinueReadDilog extends Dialog {
    Context mContext;
    /**
     * The same list instance is handed to the adapter, so selected flags and team types written
     * there are seen by the pay handler. It must not be null, because initViews calls size() from
     * the constructor.
     */
    List<ContinueReadModel> list;
    /**
     * Called only after a successful confirm reply that has content; the close icon dismisses
     * without calling it.
     */
    onItemViewClickListener listener;
    ImageView iv_dissmissDialog;
    RecyclerView recyclerView;

    BottomDialogListAdapter adapter;
    /**
     * Supplies filename, dbcode, tablename, fileSourceType and title for the confirm request.
     */
    PdfBasicTryInfoModel pdfBasicTryInfoModel;

    TextView tv_pay;

    public ContinueReadDilog(Context context, PdfBasicTryInfoModel pdfBasicTryInfoModel,List<ContinueReadModel> list, onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        this.pdfBasicTryInfoModel = pdfBasicTryInfoModel;
        // Views are built here rather than in onCreate, so the content view and window size
        // already exist before show() first runs onCreate.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window size is applied before super.onCreate; setHeight runs again on focus change,
        // once the decor view has a measured height.
        setHeight();//设置dialog宽高
        this.setCanceledOnTouchOutside(false); //设置点击外部不隐藏
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        //获取dialogView
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_continue_read, null);
        //获取控件
        recyclerView = dialogView.findViewById(R.id.rv_continueRead);
        iv_dissmissDialog = dialogView.findViewById(R.id.iv_dismiss_dialog_continueRead);

        //创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        tv_pay = dialogView.findViewById(R.id.tv_pay_instantly_continueRead);

        //设置recycView高度
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list gets 100dp per row, capped at 300dp: 2 rows give 200dp, 5 rows give 300dp and
        // scroll, and an empty list gives 0.
        if (list.size() > 3) {
            layoutParams.height = dip2px(mContext, 300);
        } else {
            layoutParams.height = dip2px(mContext, 100 * list.size());
        }
        recyclerView.setLayoutParams(layoutParams);

        //创建adapter
        adapter = new BottomDialogListAdapter(mContext, list);
        recyclerView.setAdapter(adapter);

        // The content must be set before setHeight, so the window attributes apply to the dialog's
        // own layout.
        setContentView(dialogView);

        setHeight();//设置Window宽高


        // Closing here skips the listener, so the caller is told nothing.
        iv_dissmissDialog.setOnClickListener(v -> dismiss());

        tv_pay.setOnClickListener(v -> {

            // Every item whose selected flag is set sends one request. select keeps at most one
            // flag set, and with none selected the click does nothing.
            for (int i = 0; i < list.size(); i++) {
                ContinueReadModel continueReadModel = list.get(i);
                if (continueReadModel.isSelected()) {//判断哪一项被选中
                    // The progress dialog stays up until the observer below hides it, whatever the
                    // reply.
                    HZconfig.ShowColleagueProgressDialog(mContext);
                    Map<String, Object> map = new HashMap<>();
                    map.put("filename", pdfBasicTryInfoModel.getFileName());
                    map.put("dbcode", pdfBasicTryInfoModel.getDbCode());
                    map.put("tablename", pdfBasicTryInfoModel.getTableName());
                    map.put("fileSourceType", pdfBasicTryInfoModel.getFileSourceType());
                    map.put("topic", "");
                    map.put("taskId", "");
                    map.put("from", "");
                    map.put("groupid", "");
                    map.put("appid", "OKCS_PMC");
                    // filePrimaryKey is filled from the file name, the same value as filename.
                    map.put("filePrimaryKey", pdfBasicTryInfoModel.getFileName());
                    map.put("thirdId", "");
                    map.put("sign", "");
                    // onBindViewHolder wrote the team type into the model from its title (2, 3, 4
                    // or 1), so it reflects the row as last bound.
                    map.put("deductionType", continueReadModel.getTeamType());
                    map.put("title", pdfBasicTryInfoModel.getTitle());

                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8"), json);
                    // mContext must also be a LifecycleOwner or this cast throws; the reply is
                    // observed for that owner's lifecycle.
                    RetrofitUtils.getInstance().createClass(ZWJapis.class).confirmContinueReadData(body).observe((LifecycleOwner) mContext, baseBean -> {
                        HZconfig.MissProgressDialog();
                        boolean success = baseBean.isSuccess();
                        String message = baseBean.getMessage();
                        final String content = baseBean.getContent();
                        // There are three outcomes. Success with content closes the dialog and
                        // notifies. Success without content shows a fixed error toast. Anything
                        // else toasts the server message, which shows as "null" if the message is
                        // null.
                        if (success && content != null) {
                            dismiss();
                            listener.onItemViewClick();
                        } else if (success && content == null) {
                            Toast.makeText(mContext, "请求出错，请联系管理员", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }

        });
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpVale) {
        // Rounds to the nearest pixel: at density 2.75, 100dp gives 100*2.75+0.5 = 275.5,
        // truncated to 275.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5f);
    }

    /**
     * Window焦点变化时重新设置Window宽高
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied here because the decor view height that setHeight compares is only known
        // after layout.
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = this.getWindow();//获取dialog所在的窗体
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();//获取屏幕尺寸
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取布局参数

        //重新给dialog赋值
        if (dialogWindow.getDecorView().getHeight() >= (int) (dm.heightPixels * 0.9)) {
            lp.height = (int) (dm.heightPixels * 0.9);
        }
        // The width is always 90% of the screen; for example, 1080px gives 972px.
        lp.width = (int) (dm.widthPixels * 0.9);

        //设置Window宽高
        dialogWindow.setAttributes(lp);
        //设置居中
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Carries no arguments, so the caller learns only that the confirm succeeded.
     */
    public interface onItemViewClickListener {
        void onItemViewClick();
    }

    /**
     * dialogAdapter
     */
    public class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.DialogViewHold> {
        /**
         * The context handed in by the dialog, used to inflate each row.
         */
        Context mContext;
        HashMap<String, Boolean> states = new HashMap<>();
        /**
         * The dialog's own list; select and the default-selection step change its models in place.
         */
        List<ContinueReadModel> list;

        public BottomDialogListAdapter(Context mContext, List<ContinueReadModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView adds the row itself.
            return new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_continue_read_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, int position) {
            ContinueReadModel continueReadModel = list.get(position);
            String title = continueReadModel.getTitle();
            // The title drives both the icon and the team type, checked in this order: text
            // containing 个人积分 gives 2, 个人账户 gives 3, 团队积分 gives 4, and any other text gives 1. A
            // blank title hides the label and leaves the team type unchanged.
            if (title!=null && title.trim().length()>0){
                holder.tv_integralType.setVisibility(View.VISIBLE);
                holder.tv_integralType.setText(title);
                if (title.contains("个人积分")){
                    holder.iv_integral.setImageResource(R.drawable.person_integral);
                    continueReadModel.setTeamType(2);
                }else if (title.contains("个人账户")){
                    holder.iv_integral.setImageResource(R.drawable.person_accout);
                    continueReadModel.setTeamType(3);
                }else if (title.contains("团队积分")){
                    holder.iv_integral.setImageResource(R.drawable.team_integral);
                    continueReadModel.setTeamType(4);
                }else {
                    holder.iv_integral.setImageResource(R.drawable.team_roam);
                    continueReadModel.setTeamType(1);
                }
            }else {
                holder.tv_integralType.setVisibility(View.INVISIBLE);
            }
            //设置内容
            String content = continueReadModel.getContent();
            if (content!=null && content.trim().length()>0){
                holder.tv_totalIntegal.setVisibility(View.VISIBLE);
                holder.tv_totalIntegal.setText(content);
            }else {
                holder.tv_totalIntegal.setVisibility(View.INVISIBLE);
            }

            // Cleared first, so a recycled view does not keep the previous row's check before the
            // real state is set below.
            holder.radioButton.setChecked(false);//屏蔽返回RadioButton应该保持的样式
            // j counts unselected items; when it equals the list size, nothing is selected and the
            // first item whose title is exactly 个人积分 becomes selected. With 3 items all
            // unselected, j is 3 and that item is chosen; if no title matches exactly, nothing is
            // selected. This runs on every bind.
            int j = 0;
            //设置默认选中个人积分
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isSelected()) {
                    j++;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (j==list.size()){
                    if ("个人积分".equals(list.get(i).getTitle())){
                        list.get(i).setSelected(true);
                        break;
                    }
                }
            }
            // Read after the default step, so a row that was just made the default shows as
            // checked.
            boolean isSelected = continueReadModel.isSelected();
            holder.radioButton.setChecked(isSelected);

            holder.ll_selectd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; select then rebinds every row.
                    select(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps a single selection: it marks item i and clears every other item.
         * notifyDataSetChanged then rebinds all rows, so each radio button matches its model.
         */
        public void select(int i) {
            list.get(i).setSelected(true);
            for (int j = 0; j < list.size(); j++) {
                if (j != i) {
                    list.get(j).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Holds a row's views, looked up once per inflated row.
         */
        class DialogViewHold extends RecyclerView.ViewHolder {
            TextView tv_totalIntegal, tv_integralType;
            ImageView iv_integral;
            RadioButton radioButton;
            LinearLayout ll_selectd;

            public DialogViewHold(View itemView) {
                super(itemView);
                tv_totalIntegal = itemView.findViewById(R.id.tv_totalIntegral_continueRead);
                tv_integralType = itemView.findViewById(R.id.tv_integral_type);
                iv_integral = itemView.findViewById(R.id.iv_integral_continueRad);
                radioButton = itemView.findViewById(R.id.rb_select_useIntegral);
                ll_selectd = itemView.findViewById(R.id.ll_select_useIntegral);
            }
        }
    }
}
