/*
 * A card view that inflates a task-list layout into itself and exposes its title, its page label
 * and its vertical task list as public fields for callers to fill. Only the attribute constructor
 * inflates the layout and runs initView, which looks up the child views and sets the card width
 * from the display size. The constructor that takes a list only stores the context and the list,
 * so every view field stays null.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.project.MyRecyclerView;
import net.drarorel.okms_hz.team.team.project.adapter.ProjectTaskAdapter;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;

public class TaskChildLayoutView extends ViewGroup {
    private View view;
    private Context context;
    public MyRecyclerView recyclerView;
    public TextView tvTitle;
    public ProjectTaskAdapter adapter;
    public TextView tvCurrentPage;
    private LinearLayout rootLinear;
    public List<StageTaskBean.StagesEntity.TasksVOSEntity> mList;


    public TaskChildLayoutView(Context context,List<StageTaskBean.StagesEntity.TasksVOSEntity> mList) {
        super(context);
        this.context = context;
        this.mList=mList;
    }

    public TaskChildLayoutView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // With this view as the root, inflate attaches the layout as a child and returns this
        // view, so the lookups in initView search this view's own children.
        view = inflate(context, R.layout.fragment_project_task_child, this);
        initView();
    }

    private void initView() {
        tvTitle=view.findViewById(R.id.tv_title);
        recyclerView=view.findViewById(R.id.recycler_view);
        // Tasks are stacked top to bottom in a vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tvCurrentPage=view.findViewById(R.id.tv_current_page);
        rootLinear=view.findViewById(R.id.task_child_root);
        //卡片宽度为屏幕宽度减 80
        LayoutParams layoutParams = rootLinear.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // The display width is in pixels, so a screen 1080 pixels wide gives a card 1000 pixels
        // wide.
        layoutParams.width=width-80;
        rootLinear.setLayoutParams(layoutParams);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
