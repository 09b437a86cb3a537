/*
 * Shows the work-experience screen: onCreate sets the layout and initView looks up a RecyclerView
 * and a SmartRefreshLayout wrapped around it. Listeners for pull-to-refresh and load-more are
 * registered on the refresh layout. A nested RecyclerView adapter with its own ViewHolder type is
 * declared inside the activity.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

/**
 * method: 工作经历
 **/
public class PersonalExperienceActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_experience);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.activity_personal_experience_recycler);
        smartRefreshLayout = findViewById(R.id.personal_experience_recycler_refresh);
        // SmartRefreshLayout calls onLoadMore when the user pulls up past the end of the list.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // onRefresh is called when the user pulls down at the top of the list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }


    /**
     * As a non-static inner class, the adapter keeps a reference to the enclosing activity.
     */
    class ActivityExperienceAdapter extends RecyclerView.Adapter<ActivityExperienceAdapter.ExperienceViewHolder> {

        private Context mContext;

        @Override
        public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(ExperienceViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        class ExperienceViewHolder extends RecyclerView.ViewHolder{

            public ExperienceViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
