/*
 * Supplies the single tab header and drop-down body for a team-switching menu built on
 * BaseMenuAdapter. getTabView inflates the header with title, QR and more buttons; getMenuView
 * inflates the body with a pull-to-refresh team list and join and create buttons. Every user
 * action is forwarded to one OnItemClickListener, and loading is left to that listener, which
 * feeds results back through setList, setCheckPos, setTitle and finishRefresh. The inner
 * BottomDialogListAdapter reads checkPos from the enclosing instance to highlight the matching
 * row.
 */
package net.drarorel.okms_hz.team.team.team.dialog.top;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.utils.TimeTools;

public class ListScreenMenuAdapter extends BaseMenuAdapter {

    SmartRefreshLayout mRefreshLayout;
    private Context mContext;
    /**
     * One entry, so getCount returns 1 and a single tab and menu are built.
     */
    private String[] mItems = {"团队"};
    private View bodyView;
    private View tabView;
    /**
     * May be null; every forwarding call checks it first, so actions before setOnItemClickListener
     * are dropped.
     */
    OnItemClickListener onItemClickListener;
    private BottomDialogListAdapter adapter;
    /**
     * Id of the selected team, compared with each row's model id; null highlights no row.
     */
    private String checkPos;
    private TextView tvTitle;

    public ListScreenMenuAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }


    @Override
    public View getMenuView(int position, ViewGroup parent) {
        // Each call builds a fresh body and list adapter and replaces the fields, so later
        // setList, setCheckPos and finishRefresh act on the latest body only.
        bodyView = LayoutInflater.from(mContext).inflate(R.layout.layout_team_product_screen_menu, parent, false);

        RecyclerView recyclerView = bodyView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // adapter exists only after this line runs; setCheckPos and setList dereference it, so
        // they must be called after getMenuView.
        adapter = new BottomDialogListAdapter(mContext);
        recyclerView.setAdapter(adapter);

        bodyView.findViewById(R.id.ll_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTeamJoinClick();
                }
            }
        });
        bodyView.findViewById(R.id.ll_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTeamCreateClick();
                }
            }
        });

        // A pull-down asks the listener to reload teams; the spinner keeps running until
        // finishRefresh is called.
        mRefreshLayout = bodyView.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupsRefresh();
                }
            }
        });
        // Only pull-to-refresh is enabled; no load-more callback is wired.
        mRefreshLayout.setEnableLoadMore(false);

        return bodyView;
    }

    /**
     * Rebinds every row so the previous highlight clears and the row matching the new id lights
     * up.
     */
    public void setCheckPos(String id) {
        this.checkPos = id;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void menuOpen(View tab) {
        if (onItemClickListener != null) {
            onItemClickListener.menuOpen();
        }
    }

    @Override
    public View getTabViewClick() {
        if (tabView != null) {
            View viewById = tabView.findViewById(R.id.ll_click);
            if (viewById != null) {
                return viewById;
            }
        }
        return super.getTabViewClick();
    }


    @Override
    public View getTabView(int position, ViewGroup parent) {
        tabView = LayoutInflater.from(mContext).inflate(R.layout.layout_team_product_head, parent, false);

        // Posted so it runs once the header is attached, after this method has returned the view.
        tabView.post(new Runnable() {
            @Override
            public void run() {
                initStatusBarBg();
            }
        });

        // Kept so setTitle can update it later; a setTitle call before getTabView is ignored.
        tvTitle = tabView.findViewById(R.id.tv_title);
        tabView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.showTopRightMoreMenu(v);
                }
            }
        });
        tabView.findViewById(R.id.iv_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onQrClick();
                }
            }
        });

        return tabView;
    }

    /**
     * Swaps the title bar to the new-year background when the cacheSplashImg preference holds a
     * non-empty value; otherwise the layout's default stays. Reads tabView, so it needs getTabView
     * to have run.
     */
    public void initStatusBarBg() {

        View tabLayTemp = tabView.findViewById(R.id.ll_title);
        TimeTools.isNewYearWelcome();
        if (HZconfig.getPre("cacheSplashImg", "") != null && HZconfig.getPre("cacheSplashImg", "").length() > 0) {
            tabLayTemp.setBackground(mContext.getResources().getDrawable(R.drawable.base_title_head_new_year));
        }

    }

    /**
     * Replaces the rows and refreshes the list; needs getMenuView first, and a null list shows
     * zero rows.
     */
    public void setList(List<BottomDialogListModel> list) {
        adapter.setList(list);
    }


    public void setTitle(String title){
        if(tvTitle!=null){
            tvTitle.setText(title);
        }
    }


    /**
     * Stops the pull-to-refresh spinner; does nothing before getMenuView.
     */
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Non-static inner class so each row can read checkPos and onItemClickListener from the
     * enclosing menu adapter.
     */
    public class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.DialogViewHold> {

        Context mContext;

        List<BottomDialogListModel> list;


        public BottomDialogListAdapter(Context context) {
            this.mContext = context;
        }

        public BottomDialogListAdapter(Context context, List<BottomDialogListModel> list) {
            this.mContext = context;
            this.list = list;
        }

        public void setList(List<BottomDialogListModel> list) {
            this.list = list;
            notifyDataSetChanged();

        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dilog_team_layout, parent, false);
            return new DialogViewHold(inflate);
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, int position) {
            // list is non-null here because getItemCount returns 0 for a null list, so no row is
            // bound.
            BottomDialogListModel model = list.get(position);
            String itemName = model.getItemName();
            if (itemName != null && !TextUtils.isEmpty(itemName)) {
                holder.tv_name.setText(itemName);
            }

            int itemImg = model.getItemImg();
            if (Integer.valueOf(itemImg) != null) {
                holder.iv_icon.setImageResource(itemImg);
            }

            // Reports the position captured at bind time to setGroup; the highlight changes only
            // when the listener later calls setCheckPos.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.setGroup(position);
                    }
                }
            });

            // Hides the divider under the last row only; INVISIBLE keeps its space so rows stay
            // equal in height. With 3 teams, rows 0 and 1 show the line and row 2 does not.
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The selected row gets the color_5f86f1 text color and a tick; every other row is
            // reset to black without the tick, which also clears state left on recycled views.
            if (checkPos != null && TextUtils.equals(checkPos, model.getId())) {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }

            // Type 1 shows the label icon; any other type hides it.
            if (model.getType() == 1) {
                holder.ivLab.setVisibility(View.VISIBLE);
            } else {
                holder.ivLab.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }


        /**
         * Looks up each row's child views once per inflated row so binding does no further
         * searches.
         */
        class DialogViewHold extends RecyclerView.ViewHolder {
            ImageView iv_icon;
            TextView tv_name;
            RelativeLayout rl_item;
            View line;
            View ivCheck;
            View ivLab;

            public DialogViewHold(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_item_dialogBottom);
                tv_name = itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = itemView.findViewById(R.id.rl_bottomDialog_item);
                line = itemView.findViewById(R.id.line);
                ivCheck = itemView.findViewById(R.id.iv_check_tick);
                ivLab = itemView.findViewById(R.id.iv_lab);
            }
        }
    }

    @Override
    public void menuClose(View tab) {

    }


    public interface OnItemClickListener {
        void onQrClick();

        void showTopRightMoreMenu(View v);

        void setGroup(int pos);

        void setHeightListener(int uiHeight);

        void menuOpen();

        void onGroupsRefresh();

        void onTeamJoinClick();

        void onTeamCreateClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
