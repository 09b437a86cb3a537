/*
 * Placeholder page shown for a stage position that has no stage, with one button that opens
 * ProductProjectEditActivity for the project at this index. The button does nothing until initData
 * has restored the project and index from the arguments, and it is refused when
 * FragmentProjectVerticalTask.isBan reports the project as banned. The page width follows the same
 * display-width rule as FragmentProjectTaskChild.
 */
package net.drarorel.okms_hz.team.team.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.team.team.project.ProductProjectEditActivity;
import net.drarorel.okms_hz.team.team.project.vertical.FragmentProjectVerticalTask;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

public class FragmentProjectTaskEmptyChild extends MyBaseFragment {

    public static final String CURRENT_INDEX = "current_index";
    private TeamPageProjectBean chooseProject;
    private int currentIndex;

    /**
     * Unlike FragmentProjectTaskChild, the project is stored in the arguments Bundle as a
     * Serializable, so each instance restores its own project.
     */
    public static FragmentProjectTaskEmptyChild newInstance(TeamPageProjectBean chooseProject, int currentIndex) {
        FragmentProjectTaskEmptyChild fragment = new FragmentProjectTaskEmptyChild();
        Bundle args = new Bundle();
        args.putSerializable("TeamPageProject", chooseProject);
        args.putInt(CURRENT_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private FrameLayout rootFrame;

    @Override
    protected int initLayout() {
        return R.layout.fragment_project_task_empty_child;
    }

    @Override
    protected void initView(View view) {
        rootFrame = view.findViewById(R.id.task_child_empty_root);
        view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseProject stays null until initData reads it, so a click before then is
                // ignored.
                if (chooseProject == null)
                    return;

                boolean ban = FragmentProjectVerticalTask.isBan(chooseProject);
                if (ban) {
                    Toast.makeText(mActivity, "无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                ProductProjectEditActivity.startActivity(mActivity, chooseProject, currentIndex);
            }
        });

        // 设置fragment显示宽度
        ViewGroup.LayoutParams params = rootFrame.getLayoutParams();
        // The root is 80 pixels narrower than the default display width in pixels, so an empty
        // page is as wide as a stage page.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        params.width = width - 80;
        rootFrame.setLayoutParams(params);
    }

    @Override
    protected void initData(Context context) {
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        chooseProject = (TeamPageProjectBean) getArguments().getSerializable("TeamPageProject");
        currentIndex = getArguments().getInt(CURRENT_INDEX, 0);
    }
}
