/*
 * Shows knowledge packs in a vertical list and opens a pack's detail list when a row is tapped.
 * initView sets up the RecyclerView. initData then creates the backing list, wraps it in the inner
 * adapter, and requests page 1 of up to 10 packs through WHYapis. The fragment and the adapter
 * share one ArrayList instance. The response handler therefore fills that list in place and only
 * has to notify the adapter.
 */
package net.drarorel.okms_hz.find.knowledgepack;

import android.arch.lifecycle.Observer;
import android.content.Context;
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
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.knowledgepack.KnowledgePackListActivity;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KnowledgePackInfo;

/**
 * 知识包Fragment
 */
public class KnowledgePackFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    /**
     * Same instance the adapter holds as mList; change it in place rather than reassigning it, or
     * the adapter stops seeing updates.
     */
    private List<KnowledgePackInfo> list;
    private KnowledgePackAdapter adapter;
    /**
     * Page number sent with the request; when it is 1, a response replaces the list contents
     * instead of adding to them.
     */
    private int pageIndex = 1;

    @Override
    protected int initLayout() {
        return R.layout.layout_knowledge_pack_main;
    }

    @Override
    protected void initView(View view) {
        // Tags the root view with the integer 3; the tag is not read anywhere in this fragment.
        view.setTag(3);
        recyclerView = view.findViewById(R.id.knowledge_main_recycler);
        // context is supplied by MyBaseFragment.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData(Context context) {
        list = new ArrayList<>();
        adapter = new KnowledgePackAdapter(context, list);
        recyclerView.setAdapter(adapter);
        getAllKnowledgePacks();
    }

    private void getAllKnowledgePacks() {
        // The LiveData is observed with the fragment as lifecycle owner, so results arrive only
        // while the fragment is active, and the observer is dropped when it is destroyed.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAllKnowledgePack(pageIndex, 10)
                .observe(this, new Observer<BaseBean<List<KnowledgePackInfo>>>() {
                    @Override
                    public void onChanged(BaseBean<List<KnowledgePackInfo>> listBaseBean) {
                        // A null response or null content leaves the current list and screen
                        // unchanged.
                        if (listBaseBean == null) return;
                        if (listBaseBean.getContent() != null) {
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            list.addAll(listBaseBean.getContent());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Declared as an inner, non-static class so the row click can reach the fragment's mActivity.
     */
    class KnowledgePackAdapter extends RecyclerView.Adapter<KnowledgePackAdapter.KnowledgePackViewHolder> {

        private Context mContext;
        private List<KnowledgePackInfo> mList;

        public KnowledgePackAdapter(Context mContext, List<KnowledgePackInfo> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public KnowledgePackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_knowledge_pack_main, viewGroup, false);
            return new KnowledgePackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KnowledgePackViewHolder knowledgePackViewHolder, int i) {
            final KnowledgePackInfo info = mList.get(i);
            // When the title is null, setText is skipped and the TextView keeps whatever text it
            // already had.
            if (info.getTitle() != null) {
                knowledgePackViewHolder.title.setText(info.getTitle());
            }
            knowledgePackViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes both the pack's ID and the whole info object to the detail screen.
                    KnowledgePackListActivity.startActivity(mActivity, info.getID(), info);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Guards against a null list; with the shared list from initData it simply returns
            // that list's size.
            return mList == null ? 0 : mList.size();
        }

        class KnowledgePackViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;
            private TextView title;

            public KnowledgePackViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.knowledge_pack_main_item_img);
                title = itemView.findViewById(R.id.knowledge_pack_main_item_title);
            }
        }

    }
}
