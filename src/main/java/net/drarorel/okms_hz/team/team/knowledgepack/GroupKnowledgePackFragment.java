/*
 * Shows the knowledge packs of the currently chosen team group as a vertical list, and opens a
 * pack's screen when a row is tapped. initView finds the RecyclerView. initData attaches an
 * adapter that shares the fragment's list object and starts the request. The LiveData observer
 * then fills that shared list when the response arrives. The group id is read from the HZconfig
 * singleton at request time, so nothing is requested if no group with an id has been chosen.
 */
package net.drarorel.okms_hz.team.team.knowledgepack;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KnowledgePackInfo;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;

public class GroupKnowledgePackFragment extends FragmentTeam {
    private KnowledgePackMainAdapter adapter;
    private List<KnowledgePackInfo> list;
    private RecyclerView recyclerView;

    /**
     * Page number sent with the request. It stays 1 in this code, so each response replaces the
     * list rather than extending it.
     */
    private int pageIndex = 1;

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.knowledge_main_recycler);
        recyclerView.setLayoutManager( new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData(Context context) {
        // The adapter keeps this same list reference, so clearing and adding to it here is what
        // the adapter shows after notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new KnowledgePackMainAdapter(context, list);
        // recyclerView is assigned in initView, so this relies on initView having run before
        // initData.
        recyclerView.setAdapter(adapter);

        getGroupKnowledgePacks();
    }

    private void getGroupKnowledgePacks(){
        // Either guard returns before any request is made, leaving the list as it was.
        if(HZconfig.getInstance().getTeamGroupChoose()==null){return;}
        if(HZconfig.getInstance().getTeamGroupChoose().getID()==null){return;}
        String groupId = HZconfig.getInstance().getTeamGroupChoose().getID() ;
        // Asks for page pageIndex with 10 items per page. The observer is bound to this fragment's
        // lifecycle, so results are delivered only while the fragment is active.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getGroupKnowledgePacks(groupId, pageIndex, 10)
                .observe(this, new Observer<BaseBean<List<KnowledgePackInfo>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<KnowledgePackInfo>> listBaseBean) {
                        // A null response, or a response whose content is null, leaves the current
                        // rows untouched.
                        if(listBaseBean==null){
                            return;
                        }
                        List<KnowledgePackInfo> returnList = listBaseBean.getContent();
                        if(returnList!=null){

                            // On page 1 the old rows are dropped first. For any later page the new
                            // rows would be appended after the existing ones.
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            list.addAll(returnList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected int initLayout() {
        return R.layout.layout_knowledge_pack_main;
    }

    class KnowledgePackMainAdapter extends RecyclerView.Adapter<KnowledgePackMainAdapter.KnowledgePackMainViewHolder>{

        private Context mContext;
        private List<KnowledgePackInfo> mList;
        public KnowledgePackMainAdapter(Context context, List<KnowledgePackInfo> list){
            this.mContext = context;
            this.mList = list;
        }

        @NonNull
        @Override
        public KnowledgePackMainAdapter.KnowledgePackMainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_knowledge_pack_main, viewGroup, false);
            return new KnowledgePackMainViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgePackMainAdapter.KnowledgePackMainViewHolder holder, int i) {
            KnowledgePackInfo info = mList.get(i);
            // A null title leaves the TextView as it was, which for a recycled row means the title
            // bound to it earlier.
            if(info.getTitle()!=null){
                holder.title.setText(info.getTitle());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the pack's id, status and the whole info object. mActivity is
                    // supplied by the base fragment class.
                    KnowledgePackListActivity.startActivity(mActivity, info.getID(), info.getStatus(), info);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts rows from the shared list, so a count of zero means no rows are shown.
            return mList==null ? 0 : mList.size();
        }

        class KnowledgePackMainViewHolder extends RecyclerView.ViewHolder{

            private ImageView img;
            private TextView title;
            public KnowledgePackMainViewHolder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.knowledge_pack_main_item_img);
                title = itemView.findViewById(R.id.knowledge_pack_main_item_title);
            }
        }
    }
}
