/*
 * Shows a project's stages as horizontal, screen-wide columns, each holding a vertical list of
 * task cards, with a trailing card for adding a stage. Stages are fetched from the server into
 * vosEntityList, which dragRecyclerAdapter binds one column per entry. Long-pressing a task
 * records its column and data and starts an ItemDragHelper drag. The host activity feeds touch
 * events to that helper. When the drag finishes, OnBaseDragListener reorders the drop column and
 * addMoveStage sends the move, reloading on success. Stage edit and delete go through a bottom
 * dialog, and a delete posts the REFRSH_PROJECT_TASK EventBus event that triggers a reload.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.helper.ItemDragHelper;
import com.freelib.multiitem.listener.OnItemClickListener;
import com.freelib.multiitem.listener.OnItemDragListener;
import com.freelib.multiitem.listener.OnItemLongClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.project.MyHorizontalScrollView;
import net.drarorel.okms_hz.team.team.project.MyRecyclerView;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.project.ProductProjectEditActivity;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.project.vertical.FragmentProjectVerticalTask;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.TeamDialog;
import net.drarorel.okms_hz.utils.SVCGestureListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用途:
 * 项目阶段与任务的横向列表
 */
@SuppressWarnings("all")
public class FragmentProjectTask extends MyBaseFragment {
    /**
     * Read by setFragments, which clears its child views before adding stage fragments.
     */
    private LinearLayout fragmentLinearLayout;
    /**
     * 阶段片段列表
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    //拖动的task
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;

    /**
     * Stores the project under the "TeamPageProject" key, which initData reads back; a missing
     * project there shows the error view instead of loading.
     */
    public static FragmentProjectTask newInstance(TeamPageProjectBean project) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TeamPageProject", project);
        FragmentProjectTask fragment = new FragmentProjectTask();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The loading and error overlay is bound to the same root_view that initView keeps as
     * rootLayout.
     */
    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    /**
     * EventBus message key: onMessageEvent reloads stages only for messages equal to this string,
     * and delStage posts it after a successful delete.
     */
    public static final String REFRSH_PROJECT_TASK = "RefreshProjectTask";

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_task_mannagement;
    }


    /**
     * onStart can run many times in the fragment's life, so the isRegistered check keeps a second
     * register call from happening. Unregistering happens only in onDestroy, so refresh events are
     * still received while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes both registrations made in onStart and initView: the EventBus subscription and the
     * drag touch listener on the host, which must be a ProductProjectActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ((ProductProjectActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    private int currentIndex = 0;
    private WindowManager manager;
    private TeamPageProjectBean chooseProject;
    private RecyclerView recyclerView;
    private List<TaskChildLayoutView> recyclerList;
    private ProductProjectActivity.TaskDragTouchListener touchListener;
    private taskRecycleFragmentAdapter adapter;
    private dragRecyclerAdapter dragAdapter;
    private ViewPager viewPager;

    /**
     * Builds the horizontal stage list and its drag helper. vosEntityList starts empty here, so
     * the adapter shows only the add-stage card until getStageAndTask fills it.
     */
    @Override
    protected void initView(View view) {
        rootLayout = view.findViewById(R.id.root_view);
        manager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        dragRecycler = view.findViewById(R.id.task_fragments);
        dragRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        dragHelper = new ItemDragHelper(dragRecycler);
        recyclerList = new ArrayList<>();
        vosEntityList = new ArrayList<>();
        dragAdapter = new dragRecyclerAdapter();
        mCanHorizonScroll = true;
        dragRecycler.setAdapter(dragAdapter);
        mIsScroll = true;
        // The host activity passes its touch events to this listener, which is how the drag helper
        // follows a finger that has left the task's own list.
        touchListener = new ProductProjectActivity.TaskDragTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                int action = event.getAction();
                int id = action & MotionEvent.ACTION_MASK;
                // A second finger going down is refused, so multi-touch does not disturb a running
                // drag; every other event, including moves and ups, goes to dragHelper.
                if (id == MotionEvent.ACTION_POINTER_DOWN) {
                    return false;
                }
                return dragHelper.onTouch(event);
            }
        };
        ((ProductProjectActivity) getActivity()).registerMyOnTouchListener(touchListener);
        dragRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * currentIndex is reset to 0 before the first load. The drag listener is attached only when a
     * project is present, because the early return skips both it and the fetch.
     */
    @Override
    protected void initData(Context act) {
        chooseProject = (TeamPageProjectBean) getArguments().getSerializable("TeamPageProject");
        if (chooseProject == null) {
            showMyLoadingError();
            return;
        }
        currentIndex = 0;
        dragHelper.setOnItemDragListener(new OnBaseDragListener());
        getStageAndTask();
    }

    WindowManager.LayoutParams winLayoutParams;

    /**
     * Moves the floating drag image so it sits left of and above the touch point, with x clamped
     * at 0. For example, touch (500, 400) gives x = 150, y = 300, and touch x = 300 gives x = 0.
     */
    private void updateDragImage(int x, int y) {
        if ((x - 350) > 0) {
            winLayoutParams.x = Math.abs(x - 350);
        } else {
            winLayoutParams.x = 0;
        }
        winLayoutParams.y = y - 100;
        manager.updateViewLayout(mDragImageView, winLayoutParams);
        Log.e("hsjkkkl", "onTouch: winLayoutParams.x: " + winLayoutParams.x + " winLayoutParams.y: " + winLayoutParams.y);
    }

    /**
     * 删除拖动的图片
     */
    private void removeDragImage() {
        // Works out which stage column the image was dropped on from the scroll offset, using a
        // column width of the display width minus 80. With a display width of 1080, width is 1000;
        // mScrollStationX = 1600 is past 500, so toPosition = (1600 - 500) / 1000 + 1 = 2. Any
        // offset up to 500 stays at column 0.
        if (mDragImageView != null) {
            int winWidth = manager.getDefaultDisplay().getWidth();
            int width = winWidth - 80;
            int toPosition = 0;
            if (mScrollStationX > width / 2) {
                toPosition = (mScrollStationX - width / 2) / width + 1;
                Log.e("hsjkkkl", "removeDragImage toPosition: " + toPosition + " width: " + width);
            }
            FragmentProjectTaskChild selectedFragment = (FragmentProjectTaskChild) fragmentList.get(toPosition);
            boolean isMoveSucceed = false;
            if (selectedFragment != null) {
                int taskSize = selectedFragment.getTasksListSize();
                // An empty target stage is treated as one row tall, so a drop onto an empty column
                // still has a band of y values that is accepted.
                if (taskSize == 0) {
                    taskSize++;
                }
                // The drop only counts if y falls inside the target's rows, taken as 180 pixels
                // each starting below 370. With 3 tasks the accepted band is 371 to 909.
                if (winLayoutParams.y > (20 + 350) && winLayoutParams.y < 180 * taskSize + (20 + 350)) {
                    // Row index from the drop height plus the start offset; for y = 860, (860 -
                    // 500) / 180 = 2. Java integer division rounds toward zero, so y = 400 gives 0
                    // rather than -1.
                    int toItemIndx = (winLayoutParams.y - 500) / 180 + mDragStartRecyclerPos;
                    Log.e("hsjkkkl", "onDrag: location: " + toItemIndx + " mDragStartRecyclerPos: " + mDragStartRecyclerPos);
                    isMoveSucceed = selectedFragment.updateTaskBeanList(taskBean, toItemIndx);
                }
                // The source column loses the task only if the target accepted it; otherwise it is
                // just redrawn so the dragged item shows again in place.
                if (fragmentList.get(mDragFromIndex) != null && fragmentList.get(mDragFromIndex) instanceof FragmentProjectTaskChild) {
                    Log.e("hsjkkk", "onDrag: fragmentPageAdapter");
                    selectedFragment = (FragmentProjectTaskChild) fragmentList.get(mDragFromIndex);
                    if (selectedFragment != null) {
                        if (isMoveSucceed) {
                            selectedFragment.deleteTaskBeanFromList(taskBean);
                        } else {
                            selectedFragment.notifyRecycler();
                        }
                    }
                }
            }
            // The overlay view is removed from the window and the field is cleared even when the
            // move failed, so a later drag starts without an old image.
            manager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    private StageTaskBean stageTaskBean;

    //获取taskList
    private void getStageAndTask() {
        // Observes the request with the activity as lifecycle owner. A null response or content
        // shows the error view. A null stage list returns early and leaves the previously shown
        // columns as they were. Otherwise the stages are copied into vosEntityList in server order
        // and the whole adapter is refreshed.
        showMyLoading();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getStageAndTask(chooseProject.getId(), chooseProject.getSourceId()).observe((LifecycleOwner) mActivity, new Observer<BaseBean<StageTaskBean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<StageTaskBean> stageTaskBeanBaseBean) {
                dismissMyLoading();
                if (stageTaskBeanBaseBean == null || stageTaskBeanBaseBean.getContent() == null) {
                    showMyLoadingError();
                    return;
                }
                if (stageTaskBeanBaseBean.getContent().getStages() == null) {
                    return;
                }
                int size = stageTaskBeanBaseBean.getContent().getStages().size();
                fragmentList.clear();
                // stageTaskBean keeps the full response, and the adapter reads titles from
                // stageTaskBean.getStages() by the same index it uses for vosEntityList, so the
                // two must come from one response.
                stageTaskBean = stageTaskBeanBaseBean.getContent();
                vosEntityList.clear();
                for (int i = 0; i < size + 0; i++) {
                    vosEntityList.add(stageTaskBeanBaseBean.getContent().getStages().get(i));
                }
                dragAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on the main thread because it reloads the adapter. An Integer payload selects which
     * stage index currentIndex points to; delStage posts 0 here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject mess) {
        if (mess != null && mess.msg != null && TextUtils.equals(mess.msg, REFRSH_PROJECT_TASK)) {
            if (mess.obj != null && mess.obj instanceof Integer) {
                currentIndex = (int) mess.obj;
            }
            getStageAndTask();

        }
    }

    /**
     * Adds every stage fragment through its own transaction, then scrolls after 100 ms so the
     * added views have been laid out. The scroll target is currentIndex times (display width -
     * 80); for example, index 2 on a 1080-wide display scrolls to x = 2000.
     */
    private void setFragments() {
        fragmentLinearLayout.removeAllViews();
        for (int i = 0; i < fragmentList.size(); i++) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.task_fragments, fragmentList.get(i));
            transaction.commit();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int windowWidth = manager.getDefaultDisplay().getWidth() - 80;
                int x = windowWidth * currentIndex;
                Log.d("mRootScroll", "setFragments: " + currentIndex + " x: " + x);
                mRootScroll.scrollTo(x, 0);
            }
        }, 100);
    }

    /**
     * A pager adapter that keeps only the current page's fragment in its container.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private List<BaseFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        //先移除容器中已添加的片段，再添加当前位置的片段
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every fragment tagged for any position in this container is removed in the same
            // transaction that adds the requested one, so the container holds one page at a time.
            FragmentTransaction transaction = fm.beginTransaction();
            for (int i = 0; i < getCount(); i++) {
                long itemId = getItemId(i);
                String tag = makeFragmentName(container.getId(), itemId);
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.add(container.getId(), getItem(position)).attach(getItem(position)).commit();
            return getItem(position);
        }

        /**
         * Builds tags in the "android:switcher:<viewId>:<itemId>" form that FragmentPagerAdapter
         * gives its pages, so instantiateItem can find fragments added earlier.
         */
        public String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    class dragRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type 1, from getItemViewType, inflates a stage column; any other type inflates the
         * trailing add-stage card.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (i == 1) {
                View itemView = LayoutInflater.from(context).
                        inflate(R.layout.fragment_project_task_child, viewGroup, false);
                return new DragViewHolder(itemView);
            } else {
                View emptyView = LayoutInflater.from(context).inflate(R.layout.fragment_project_task_empty_child, viewGroup, false);
                return new AddStageViewHolder(emptyView);
            }
        }

        /**
         * A new BaseItemAdapter is built on each bind and given the stage's task list. The click
         * lambdas capture the bound position i, so they act on the stage that was shown when the
         * view was last bound.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof DragViewHolder) {
                List<StageTaskBean.StagesEntity.TasksVOSEntity> TasksVOS = vosEntityList.get(i).getTasksVOS();
                BaseItemAdapter baseItemAdapter = new BaseItemAdapter();

                baseItemAdapter.register(StageTaskBean.StagesEntity.TasksVOSEntity.class, new TaskDargManager(context));
                baseItemAdapter.setDataItems(TasksVOS);
                DragViewHolder dragViewHolder = (DragViewHolder) holder;
                dragViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                dragViewHolder.recyclerView.setAdapter(baseItemAdapter);
                // Builds a page label such as "3/5". Blue covers "3" in [0, 1), gray covers "/5"
                // in [1, 3), and a 1.1 size span covers "3/" in [0, 2).
                String currentPage = "" + (i + 1);
                if ((currentPage + vosEntityList.size()).trim().length() != 0) {
                    String page = (currentPage + "/" + vosEntityList.size());
                    SpannableStringBuilder builder = new SpannableStringBuilder(page);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_5E86F1));
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.d333333));
                    builder.setSpan(blueSpan, 0, currentPage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(graySpan, currentPage.length(), page.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);

                    builder.setSpan(sizeSpan, 0, currentPage.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dragViewHolder.tvCurrentPage.setText(builder);
                }
                dragViewHolder.tvTitle.setText(stageTaskBean.getStages().get(i).getName());

                // The ban check runs before currentIndex is set, so a banned project leaves the
                // selected stage unchanged. Otherwise currentIndex marks the stage that the bottom
                // dialog's actions use.
                dragViewHolder.moreImg.setOnClickListener(v -> {
                    if (FragmentProjectVerticalTask.isBan(chooseProject)) {
                        Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentIndex = i;
                    boolean canManage = vosEntityList.get(i).isCanManage();
                    showBottomDialog(canManage);
                });
                // The permission check comes before the ban check here, the reverse of the more
                // button. This opens the edit screen with the whole response, the stage index and
                // mode 0, where the stage-name edit passes 1.
                dragViewHolder.addLinear.setOnClickListener(v -> {
                    if (stageTaskBean == null) {
                        return;
                    }
                    if (!vosEntityList.get(i).isCanManage()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (FragmentProjectVerticalTask.isBan(chooseProject)) {
                        Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentIndex = i;
                    ProductProjectEditActivity.startActivity(mActivity, stageTaskBean, currentIndex, 0);
                });
                /**
                 * 点击task按钮
                 */
                baseItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder viewHolder) {
                        // The detail title is "project name/stage name". manageType is 1 when the
                        // stage can be managed and 0 otherwise, and a banned project overrides
                        // either to 2.
                        String stageName = stageTaskBean.getName() + "/" + stageTaskBean.getStages().get(i).getName();
                        boolean canManage = stageTaskBean.getStages().get(i).isCanManage();
                        int manageType = canManage ? 1 : 0;
                        if (FragmentProjectVerticalTask.isBan(chooseProject)) {
                            manageType = 2;
                        }
                        TaskDetailActivity.startActivity(context, stageName, manageType, (StageTaskBean.StagesEntity.TasksVOSEntity) viewHolder.getItemData(), i);
                    }
                });
                baseItemAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    protected void onItemLongClick(BaseViewHolder baseViewHolder) {
                        // Records the source column and the task before starting the drag, because
                        // onDragFinish reads both to find the item and build the move request.
                        dragItemRecyclerPosition = i;
                        dragEntity = (StageTaskBean.StagesEntity.TasksVOSEntity) baseViewHolder.getItemData();
                        dragHelper.startDrag(baseViewHolder);
                    }
                });
            } else if (holder instanceof AddStageViewHolder) {
                ((AddStageViewHolder) holder).addEmptyLinear.setOnClickListener(v -> {
                    if (chooseProject == null) {
                        return;
                    }
                    if (FragmentProjectVerticalTask.isBan(chooseProject)) {
                        Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Adding a stage passes the chosen project rather than stage data, together
                    // with the current stage index.
                    ProductProjectEditActivity.startActivity(mActivity, chooseProject, currentIndex);
                });
            }
        }

        /**
         * Every index below the stage count is a stage column (type 1); the one index past it is
         * the add-stage card (type 0).
         */
        @Override
        public int getItemViewType(int position) {
            if (position < vosEntityList.size()) {
                return 1;
            }
            return 0;
        }

        //最后一项为添加阶段
        @Override
        public int getItemCount() {
            // One more than the stage count, so with zero stages the list still shows the
            // add-stage card.
            return vosEntityList.size() + 1;
        }

        public class DragViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rootLinear;
            public TextView tvTitle;
            public TextView tvCurrentPage;
            public ImageView moreImg;
            public MyRecyclerView recyclerView;
            public LinearLayout addLinear;

            public DragViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                recyclerView = itemView.findViewById(R.id.recycler_view);
                tvCurrentPage = itemView.findViewById(R.id.tv_current_page);
                moreImg = itemView.findViewById(R.id.iv_task_more);
                addLinear = itemView.findViewById(R.id.ll_add_task);
                rootLinear = itemView.findViewById(R.id.task_child_root);
                // Sets the column to the full display width, so each stage takes one screen width
                // in the horizontal list.
                ViewGroup.LayoutParams layoutParams = rootLinear.getLayoutParams();
                WindowManager windowManager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
                int width = windowManager.getDefaultDisplay().getWidth();
                int height = windowManager.getDefaultDisplay().getHeight();
                layoutParams.width = width;
                rootLinear.setLayoutParams(layoutParams);
            }
        }

        public class AddStageViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout addEmptyLinear;
            public FrameLayout rootFrame;

            public AddStageViewHolder(@NonNull View itemView) {
                super(itemView);
                rootFrame = itemView.findViewById(R.id.task_child_empty_root);
                addEmptyLinear = itemView.findViewById(R.id.ll_add);
                // The add-stage card is also widened to the full display width, matching the stage
                // columns.
                ViewGroup.LayoutParams layoutParams = rootFrame.getLayoutParams();
                WindowManager windowManager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
                int width = windowManager.getDefaultDisplay().getWidth();
                int height = windowManager.getDefaultDisplay().getHeight();
                layoutParams.width = width;
                rootFrame.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Hosts one stage fragment per row, adding fragmentList[i] into the row's frame on each bind
     * through the child fragment manager.
     */
    class taskRecycleFragmentAdapter extends RecyclerView.Adapter<taskRecycleFragmentAdapter.fragmentViewHolder> {


        @NonNull
        @Override
        public fragmentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_task_recycler_fragment, viewGroup, false);
            return new fragmentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull fragmentViewHolder holder, int i) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.task_fragment_item, fragmentList.get(i));
            transaction.commit();
        }

        @Override
        public int getItemCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        public class fragmentViewHolder extends RecyclerView.ViewHolder {
            FrameLayout frameLayout;

            public fragmentViewHolder(@NonNull View itemView) {
                super(itemView);
                frameLayout = itemView.findViewById(R.id.task_fragment_item);
            }
        }
    }



    /**
     * Builds a two-entry sheet with edit name at position 0 and delete at position 1. Both check
     * the canManage value of the stage that opened it, and both act on currentIndex, which the
     * more button set just before.
     */
    private void showBottomDialog(final boolean canManage) {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel edit = new BottomDialogListModel();
        edit.setItemImg(R.drawable.project_task_editor);
        edit.setItemName("编辑阶段名称");
        BottomDialogListModel add = new BottomDialogListModel();
        add.setItemImg(R.drawable.team_project_delete);
        add.setItemName("删除阶段");
        list.add(edit);
        list.add(add);
        new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        if (!canManage) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Mode 1 together with the current name opens the editor on this stage's
                        // name.
                        String stageName = stageTaskBean.getStages().get(currentIndex).getName();
                        ProductProjectEditActivity.startActivity(mActivity, stageTaskBean, currentIndex, 1, stageName);
                        break;
                    case 1:
                        if (!canManage) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.str_no_permission), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDelStageDialog();
                        break;
                }
            }
        }).show();
    }


    /*****************
     * 删除阶段
     **********************/
    private void showDelStageDialog() {
        // Only the right-hand confirm button triggers the delete request; cancelling does nothing
        // here.
        TeamDialog teamDialog = new TeamDialog(mActivity, "确定删除该阶段？", "删除阶段后，其下所有任务将全部进入回收站", "取消", "确定") {
            @Override
            public void buttonRight() {
                delStage();
            }
        };
    }

    private void delStage() {
        // Returns without a request when there are no stages, so currentIndex is never used to
        // index an empty list.
        if (stageTaskBean == null || stageTaskBean.getStages() == null || stageTaskBean.getStages().size() == 0) {
            return;
        }
        Gson gson = new Gson();
        Map content = new HashMap();
        // The request body identifies the stage at currentIndex by name and id, plus the project
        // id from the response, and is sent as UTF-8 JSON.
        content.put("name", stageTaskBean.getStages().get(currentIndex).getName());
        content.put("id", stageTaskBean.getStages().get(currentIndex).getId());
        content.put("projectId", stageTaskBean.getId());
        String contentJson = gson.toJson(content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), contentJson);
        RetrofitUtils.getInstance().createClass(LYDapis.class).delStage(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> beansBl) {
                // A null response, null content or false content all count as failure. The
                // server's message is shown if it is not blank, otherwise a default text.
                if (beansBl == null || beansBl.getContent() == null || !beansBl.getContent()) {
                    Toast.makeText(getActivity(), beansBl != null && beansBl.getMessage() != null && beansBl.getMessage().trim().length() > 0 ? beansBl.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(getActivity(), beansBl.getMessage() != null && beansBl.getMessage().trim().length() > 0 ? beansBl.getMessage() : "删除成功", Toast.LENGTH_SHORT).show();
                    // Success does not change the list directly; it posts the refresh event with
                    // index 0, so onMessageEvent resets currentIndex and reloads all stages.
                    EventBus.getDefault().post(new HZeventBusObject(7001, REFRSH_PROJECT_TASK, 0));
                }
            }
        });
    }

    /**
     * Retrying from the error view starts again from the first stage and fetches again.
     */
    @Override
    protected void OnMyLoadingErrorRefresh() {
        super.OnMyLoadingErrorRefresh();
        currentIndex = 0;
        getStageAndTask();
    }



    /**
     * Connects ItemDragHelper to this fragment's state. Most overrides only log and delegate,
     * while onDragFinish and calcScrollHorizontalDirect update the drag flag and the task order.
     */
    class OnBaseDragListener extends OnItemDragListener {
        @Override
        public void onDragStart() {
            super.onDragStart();
        }

        //拖拽结束后,调整所在阶段的任务顺序并提交移动
        @Override
        public void onDragFinish(@NonNull RecyclerView recyclerView, int itemRecyclerPosition, int position) {
            // Clears the drag flag first; calcScrollHorizontalDirect sets it while the drag
            // scrolls sideways.
            dragRecycler.setDrag(false);
            Log.d("BaseDragListener", "onDragFinish: " + itemRecyclerPosition + " itemPos: " + position);
            List<StageTaskBean.StagesEntity.TasksVOSEntity> tasksVOSList = vosEntityList.get(itemRecyclerPosition).getTasksVOS();
            // Reorders locally only when the task is dropped in the column where it started. The
            // task is found by id (fromPos stays 0 if no id matches) and moved by adjacent swaps.
            // For [A, B, C, D], moving B from 1 to 3 swaps (1, 2) then (2, 3), giving [A, C, D,
            // B].
            if (itemRecyclerPosition == dragItemRecyclerPosition) {
                int fromPos = 0;
                for (int i = 0; i < tasksVOSList.size(); i++) {
                    if (tasksVOSList.get(i).getId().equals(dragEntity.getId())) {
                        fromPos = i;
                        break;
                    }
                }
                if (fromPos < position) {
                    while (fromPos < position) {
                        int i = fromPos + 1;
                        Collections.swap(tasksVOSList, fromPos, i);
                        fromPos = i;
                    }
                } else {
                    while (fromPos > position) {
                        int i = fromPos - 1;
                        Collections.swap(tasksVOSList, fromPos, i);
                        fromPos = i;
                    }
                }
            }
            // Holds the task list of the drop stage, and its current order is what addMoveStage
            // sends as sortedTaskIds. For a drop into another column the drag has already put the
            // task into that list where it was dropped.
            dragedEntityList = tasksVOSList;
            // The drop column's id and name become the move target, while the task keeps its own
            // current stage as the source in the request.
            addMoveStage(dragEntity, vosEntityList.get(itemRecyclerPosition).getId(), vosEntityList.get(itemRecyclerPosition).getName());
            super.onDragFinish(recyclerView, itemRecyclerPosition, position);
        }

        //开始横向滚动时标记为拖拽中
        @Override
        protected int calcScrollHorizontalDirect(int distance, int width) {
            // Marks the horizontal list as dragging the first time the helper computes a sideways
            // auto-scroll, which happens while a drag nears an edge.
            Log.d("BaseDragListener", "calcScrollHorizontalDirect: " + distance + " width: " + width);
            if (!dragRecycler.getDrag()) {
                dragRecycler.setDrag(true);
            }
            return super.calcScrollHorizontalDirect(distance, width);
        }

        //拖动距离
        @Override
        protected int calcScrollDistance(float distanceY, int pixelsPerSecond) {
            Log.d("BaseDragListener", "calcScrollDistance: touchLevel: " + distanceY + " maxSpeed: " + pixelsPerSecond);
            return super.calcScrollDistance(distanceY, pixelsPerSecond);
        }


        @Override
        public float getMoveLimit() {
            return super.getMoveLimit();
        }

        @Override
        public int onRecyclerChangedRecyclerPosition(@NonNull RecyclerView oldRecycler, @NonNull RecyclerView newRecycler, int fromMovePosition, int fromItemPosition, int recyclerViewFromPos, int recyclerViewToPos) {
            Log.d("BaseDragListener", "onRecyclerChangedRecyclerPosition: recyclerViewFromPos: " + recyclerViewFromPos + " recyclerViewToPos: " + recyclerViewToPos);
            return super.onRecyclerChangedRecyclerPosition(oldRecycler, newRecycler, fromMovePosition, fromItemPosition, recyclerViewFromPos, recyclerViewToPos);
        }

        //间距
        @Override
        public int calcHorizontalScrollDistance(View view, int touchStartLocation, int recyclerLocation) {
            Log.d("BaseDragListener", "calcHorizontalScrollDistance: " + touchStartLocation + " touchY: " + recyclerLocation);
            return super.calcHorizontalScrollDistance(view, touchStartLocation, recyclerLocation);
        }
    }

    /**
     * Builds a JSON move request holding the task's id, name, project, current stage, the target
     * stage and sortedTaskIds in the order of dragedEntityList. The request is observed with this
     * fragment as lifecycle owner.
     */
    private void addMoveStage(StageTaskBean.StagesEntity.TasksVOSEntity task, String stageId, String stageName) {
        Map content = new HashMap<>();
        content.put("id", task.getId());
        content.put("name", task.getName());
        content.put("projectId", task.getProjectId());
        content.put("stageId", task.getStageId());
        content.put("stageName", task.getStageName());

        content.put("toStageId", stageId);
        content.put("toStageName", stageName);

        List tasksIdList = new ArrayList<>();
        for (StageTaskBean.StagesEntity.TasksVOSEntity tasksVOS : dragedEntityList) {
            tasksIdList.add(tasksVOS.getId());
        }

        content.put("sortedTaskIds", tasksIdList);
        Gson gson = new Gson();
        String contentJson = gson.toJson(content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), contentJson);
        RetrofitUtils.getInstance().createClass(WHYapis.class).moveProjectTask(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> beansBl) {
                // A null response or null content returns early, leaving dragedEntityList as it
                // was.
                if (beansBl == null) {
                    return;
                }
                if (beansBl.getContent() == null) {
                    return;
                }
                // Any answer with content resets the order list. Only a true result reloads stages
                // from the server; on false the local order from the drag stays on screen.
                dragedEntityList = new ArrayList<>();
                if (beansBl.getContent()) {
                    Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
                    getStageAndTask();
                } else {
                    Toast.makeText(context, "移动失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Horizontal list of stage columns; its drag flag is set during a sideways drag scroll and
     * cleared when the drag ends.
     */
    private TaskHorizonRecycler dragRecycler;
    /**
     * Task being dragged, stored on long press, found by id in onDragFinish and sent by
     * addMoveStage.
     */
    private StageTaskBean.StagesEntity.TasksVOSEntity dragEntity;
    /**
     * Column index where the current drag started; onDragFinish reorders locally only when the
     * drop column matches it.
     */
    private int dragItemRecyclerPosition;
    /**
     * Task list of the drop stage whose order is sent after a drag. It is replaced by a new empty
     * list once the move request returns a result; the stage's own list keeps its tasks.
     */
    private List<StageTaskBean.StagesEntity.TasksVOSEntity> dragedEntityList;
    private ItemDragHelper dragHelper;
    /**
     * Stages as shown, one column per entry in order, refilled on each successful fetch.
     */
    private List<StageTaskBean.StagesEntity> vosEntityList;

    private Bitmap mDragBitmap;
    private ImageView mDragImageView;
    private int mOffsetLeft;
    private int mOffsetTop;
    private int mPoint2ItemTop;
    private int mPoint2ItemLeft;
    private View mView;
    /**
     * 滚动的滑杆控件
     */
    private MyHorizontalScrollView mRootScroll;
    /**
     * 判断滑动的距离，设置偏移量，点中的起始坐标，滚动的终点
     */
    private int mDownX, mDownY, mScrollStationX;
    /**
     * Together with the fields around it, this holds touch and drag position data; of these,
     * updateDragImage and removeDragImage use mDragImageView, mScrollStationX, mDragFromIndex and
     * mDragStartRecyclerPos.
     */
    private int mLastMotionX;
    private int mode;
    private SVCGestureListener mGestureListener = new SVCGestureListener();
    private GestureDetector mGestureDetector;
    private boolean mCanHorizonScroll;
    private boolean mIsDrag = false;
    private boolean mIsScroll = true;
    private RelativeLayout rootLayout;
    //拖拽起始的阶段下标
    private int mDragFromIndex = 0;
    private View.OnDragListener onDragListener;
    /**
     * Row offset added to the computed drop row in removeDragImage.
     */
    private int mDragStartRecyclerPos = 0;

    float mDragDestence = 0;
}
