/*
 * Shows the phases of one training task as four collapsible stages, each a header that toggles a
 * vertical list. The task id arrives in the arguments from newInstance. initData reads it, gives
 * every list an empty StudentPagerAdapter, wires the header taps and the per-item callbacks, and
 * then asks the server for the phases. The reply fills paperList, whose first four entries feed
 * the four adapters by index. Opening an item picks a viewer from its project type, while deleting
 * one goes through a confirm dialog, a server call, and then removal from paperList and a refresh
 * of that stage's adapter.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPaperBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPaperBean.ChildPhase;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudentPaperFragment extends MyBaseFragment{

    private LinearLayout stageLinearOne, stageLinearTwo, stageLinearThree, stageLinearFour;
    private RecyclerView stageOneRc, stageTwoRc, stageThreeRc, stageFourRc;
    /**
     * Adapter k serves stage k; stage index 0 to 3 in paperList and in the delete path, and
     * message 1 to 4 from the header taps, follow the same stage order.
     */
    private StudentPagerAdapter pagerAdapterOne, pagerAdapterTwo, pagerAdapterThree, pagerAdapterFour;
    /**
     * Null when the fragment has no arguments; then neither the phase request nor any delete is
     * sent.
     */
    private String taskId;
    /**
     * Server phases in reply order; the delete path indexes into it by stage and child position,
     * so it must stay the list whose children were last handed to the adapters.
     */
    private List<TaskPaperBean> paperList;
    private ImageView arrowOne, arrowTwo, arrowThree, arrowFour;
    private ProgressBar pageLoading;

    /**
     * Puts the task id under the key initData reads back; without it the fragment loads nothing.
     */
    public static StudentPaperFragment newInstance(String trainTaskId){
        StudentPaperFragment fragment = new StudentPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trainTaskId", trainTaskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_student_pager;
    }

    @Override
    protected void initView(View view) {
        stageLinearOne = view.findViewById(R.id.student_paper_stage_ll_one);
        stageLinearTwo = view.findViewById(R.id.student_paper_stage_ll_two);
        stageLinearThree = view.findViewById(R.id.student_paper_stage_ll_three);
        stageLinearFour = view.findViewById(R.id.student_paper_stage_ll_four);

        arrowOne = view.findViewById(R.id.student_paper_stage_one_arrow);
        arrowTwo = view.findViewById(R.id.student_paper_stage_two_arrow);
        arrowThree = view.findViewById(R.id.student_paper_stage_three_arrow);
        arrowFour = view.findViewById(R.id.student_paper_stage_four_arrow);

        // Each stage list gets its own layout manager, because a RecyclerView cannot share one
        // with another list.
        stageOneRc = view.findViewById(R.id.paper_stage_one_recycler);
        stageOneRc.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        stageTwoRc = view.findViewById(R.id.paper_stage_two_recycler);
        stageTwoRc.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        stageThreeRc = view.findViewById(R.id.paper_stage_three_recycler);
        stageThreeRc.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        stageFourRc = view.findViewById(R.id.paper_stage_four_recycler);
        stageFourRc.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        pageLoading = view.findViewById(R.id.paper_stage_loading);

    }

    @Override
    protected void initData(Context context) {
        if (getArguments() != null){
            taskId = getArguments().getString("trainTaskId");
        }
        // Uses the views found in initView, so initView must have run before this method.
        paperList = new ArrayList<>();

        // Adapters start with empty lists so every list is attached before the reply arrives;
        // dealPaperList later hands each one its phase's children.
        pagerAdapterOne = new StudentPagerAdapter(context, new ArrayList<ChildPhase>());
        stageOneRc.setAdapter(pagerAdapterOne);
        pagerAdapterTwo = new StudentPagerAdapter(context, new ArrayList<ChildPhase>());
        stageTwoRc.setAdapter(pagerAdapterTwo);
        pagerAdapterThree = new StudentPagerAdapter(context, new ArrayList<ChildPhase>());
        stageThreeRc.setAdapter(pagerAdapterThree);
        pagerAdapterFour = new StudentPagerAdapter(context, new ArrayList<ChildPhase>());
        stageFourRc.setAdapter(pagerAdapterFour);

        // Header taps post messages 1 to 4 to mHandler instead of toggling directly; the handler
        // runs updateRecyclerShown with the message number, so the second header sends 2 and
        // toggles stageTwoRc.
        stageLinearOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(1);
            }
        });

        stageLinearTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(2);
            }
        });

        stageLinearThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(3);
            }
        });

        stageLinearFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(4);
            }
        });

        // Each adapter's delete callback adds its own stage index (0 for this one) to the child
        // position i, so deleteSecondaryFile can find the item in paperList; the open callback
        // needs only the item.
        pagerAdapterOne.setSecondaryListener(new StudentPagerAdapter.OnPagerSecondaryListener() {
            @Override
            public void onSecondaryClick(int i, TaskResultBean itemData) {
                openSecondaryFile(itemData);
            }

            @Override
            public void onSecondaryDelete(int i, TaskResultBean itemData) {
                Log.d("onSecondaryDelete", "onSecondaryDelete: i: "+ i);
                showDeleteDialog(itemData.getId(), 0, i, itemData);
            }
        });

        pagerAdapterTwo.setSecondaryListener(new StudentPagerAdapter.OnPagerSecondaryListener() {
            @Override
            public void onSecondaryClick(int i, TaskResultBean itemData) {
                openSecondaryFile(itemData);
            }

            @Override
            public void onSecondaryDelete(int i, TaskResultBean itemData) {
                showDeleteDialog(itemData.getId(), 1, i, itemData);
            }
        });

        pagerAdapterThree.setSecondaryListener(new StudentPagerAdapter.OnPagerSecondaryListener() {
            @Override
            public void onSecondaryClick(int i, TaskResultBean itemData) {
                openSecondaryFile(itemData);
            }

            @Override
            public void onSecondaryDelete(int i, TaskResultBean itemData) {
                showDeleteDialog(itemData.getId(), 2, i, itemData);
            }
        });

        pagerAdapterFour.setSecondaryListener(new StudentPagerAdapter.OnPagerSecondaryListener() {
            @Override
            public void onSecondaryClick(int i, TaskResultBean itemData) {
                openSecondaryFile(itemData);
            }

            @Override
            public void onSecondaryDelete(int i, TaskResultBean itemData) {
                showDeleteDialog(itemData.getId(), 3, i, itemData);
            }
        });

        // Runs last, after every adapter and listener is in place, so the reply finds adapters
        // ready to fill.
        getPaperPhase();

    }

    /**
     * Built in a field initializer with the no-argument constructor, so it is tied to the looper
     * of the thread that creates the fragment. Values other than 1 to 4 reach updateRecyclerShown
     * and match no case there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg != null){
                updateRecyclerShown(msg.what);
            }
        }
    };

    private void getPaperPhase(){
        // Without a task id no request is made, and the loading bar is never hidden.
        if (taskId == null){
            return;
        }
        // Observed with this fragment as lifecycle owner, so the callback runs only while the
        // fragment is started and stops once it is destroyed.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPaperPhase(taskId).observe(this, new Observer<BaseBean<List<TaskPaperBean>>>() {
            @Override
            public void onChanged(BaseBean<List<TaskPaperBean>> listBaseBean) {
                // A null reply or null content returns before the loading bar is hidden, so the
                // bar stays visible.
                if (listBaseBean == null){
                    return;
                }
                if (listBaseBean.getContent() == null){
                    return;
                }
                // Cleared and refilled rather than replaced, so each reply swaps the contents
                // while paperList stays the same list object.
                paperList.clear();
                paperList.addAll(listBaseBean.getContent());
                pageLoading.setVisibility(View.GONE);
                dealPaperList();
            }
        });
    }

    private void dealPaperList(){
        // Reads up to the first four phases by index. A null phase, or a phase without children, leaves
        // that stage's list as it was.
        for (int i = 0; i < 4 && i < paperList.size(); i++){
            if (paperList.get(i) == null){
                continue;
            }
            if (paperList.get(i).getChildTaskPhase() == null){
                continue;
            }
            if (i == 0){
                pagerAdapterOne.setDataList(paperList.get(i).getChildTaskPhase());
            }else if (i == 1){
                pagerAdapterTwo.setDataList(paperList.get(i).getChildTaskPhase());
            } else if (i == 2){
                pagerAdapterThree.setDataList(paperList.get(i).getChildTaskPhase());
            } else if (i == 3){
                pagerAdapterFour.setDataList(paperList.get(i).getChildTaskPhase());
            }
        }
    }

    /**
     * Toggles one stage: a GONE list becomes VISIBLE with the up arrow, and any other state,
     * VISIBLE or INVISIBLE, becomes GONE with the down arrow. Values outside 1 to 4 change
     * nothing.
     */
    private void updateRecyclerShown(int i){
        switch (i){
            case 1:
                if (stageOneRc.getVisibility() == View.GONE){
                    stageOneRc.setVisibility(View.VISIBLE);
                    arrowOne.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_up));
                }else {
                    stageOneRc.setVisibility(View.GONE);
                    arrowOne.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_down));
                }
                break;
            case 2:
                if (stageTwoRc.getVisibility() == View.GONE){
                    stageTwoRc.setVisibility(View.VISIBLE);
                    arrowTwo.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_up));
                }else {
                    stageTwoRc.setVisibility(View.GONE);
                    arrowTwo.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_down));
                }
                break;
            case 3:
                if (stageThreeRc.getVisibility() == View.GONE){
                    stageThreeRc.setVisibility(View.VISIBLE);
                    arrowThree.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_up));
                }else {
                    stageThreeRc.setVisibility(View.GONE);
                    arrowThree.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_down));
                }
                break;
            case 4:
                if (stageFourRc.getVisibility() == View.GONE){
                    stageFourRc.setVisibility(View.VISIBLE);
                    arrowFour.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_up));
                }else {
                    stageFourRc.setVisibility(View.GONE);
                    arrowFour.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_student_down));
                }
                break;
        }
    }

    private void openSecondaryFile(TaskResultBean itemData){
        String suf = "";
        // Maps project type to a file suffix: 1 is .xml, 2 .xmind, 3 .ppt, 4 .xls and 5 .doc; any
        // other type leaves the suffix empty.
        switch (itemData.getProjectType()){
            case 1:
                suf = ".xml";
                break;
            case 2:
                suf = ".xmind";
                break;
            case 3:
                suf = ".ppt";
                break;
            case 4:
                suf = ".xls";
                break;
            case 5:
                suf = ".doc";
                break;
        }

        // Type 1 opens in OpenXmlActivity, with the result packed into a serializable ContentBean
        // under the extra key "fileContenBean". Every other type, including unknown ones with an
        // empty suffix, goes to OpenFileUtil with the suffix chosen above.
        if (itemData.getProjectType() == 1){

            itemData.getReadUrl();
            HZconfig.getInstance().user.getWebViewPara();
            HZconfig.getInstance().user.getToken();
            Intent intent = new Intent(context, OpenXmlActivity.class);

            PostAndGetFileModel.ContentBean fileContenBean = new PostAndGetFileModel.ContentBean(itemData.getId(), itemData.getName(), itemData.getReadUrl(), 0 ,
                    "", "",".xml","", "", itemData.getCreateTime(), 0, "");

            Bundle bundle = new Bundle();
            bundle.putSerializable("fileContenBean", fileContenBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else {
            OpenFileUtil.open(context, 1, suf, itemData.getReadUrl(),
                            itemData.getId(), itemData.getName(),
                            itemData.getChargeMan().getRealName(), itemData.getCreateTime(), 0);
        }
    }


    /**
     * i is the stage index (0 to 3) and j the child-phase position inside that stage; both reach
     * deleteSecondaryFile unchanged. Confirming sends the delete and closes the dialog, while
     * cancelling only closes it and leaves the item in place.
     */
    private void showDeleteDialog(String resultId, int i, int j, TaskResultBean itemData){
        StudentDeleteDialog deleteDialog = new StudentDeleteDialog(context, 3);
        deleteDialog.setOnClickBottomListener(new StudentDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                deleteResult(resultId, i, j, itemData);
                deleteDialog.dismiss();
            }
            @Override
            public void onNegtiveClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteResult(String resultId, int i, int j, TaskResultBean itemData){
        // Both ids are checked before the progress dialog opens, so a missing id returns with
        // nothing shown and nothing sent.
        if (taskId == null){
            return;
        }

        if (resultId == null){
            return;
        }

        HZconfig.ShowColleagueProgressDialog(context);
        // Sent as a JSON body such as {"taskId":"t1","creationId":"r9"}, where creationId is the
        // result's id; the HashMap gives no key order, which the JSON object does not need.
        Map<String, Object> param = new HashMap<>();
        param.put("taskId", taskId);
        param.put("creationId", resultId);
        String parMap = new Gson().toJson(param);
        RequestBody parSession = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), parMap);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteTrainResult(parSession).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> baseBean) {
                // The progress dialog closes on the first reply, before any check, so a null or
                // failed reply also ends it. Only a reply whose isSuccess is true removes the item
                // locally; otherwise the list stays as it was.
                HZconfig.MissProgressDialog();
                if (baseBean == null){
                    return;
                }
                if (baseBean.isSuccess()){
                    deleteSecondaryFile(i, j, itemData);
                }
            }
        });
    }

    /**
     * Looks up the child phase at stage i, position j in paperList, then removes the first
     * achievement whose id equals the deleted result's id and stops. These are the same list
     * objects that dealPaperList passed to setDataList. For example, deleting result r9 from the
     * first child of stage two gives i = 1, j = 0: it scans
     * paperList.get(1).getChildTaskPhase().get(0), removes r9 and refreshes pagerAdapterTwo.
     */
    private void deleteSecondaryFile(int i, int j, TaskResultBean itemData){
        ChildPhase item = paperList.get(i).getChildTaskPhase().get(j);

        for (int k = 0; k< item.getLearningTaskAchievement().size(); k++){
            if (item.getLearningTaskAchievement().get(k).getId().equals(itemData.getId())){
                paperList.get(i).getChildTaskPhase().get(j).getLearningTaskAchievement().remove(k);
                break;
            }
        }
        // The stage's adapter is refreshed even when no id matched; an i outside 0 to 3 refreshes
        // none.
        switch (i){
            case 0:
                pagerAdapterOne.notifyDataSetChanged();
                break;
            case 1:
                pagerAdapterTwo.notifyDataSetChanged();
                break;
            case 2:
                pagerAdapterThree.notifyDataSetChanged();
                break;
            case 3:
                pagerAdapterFour.notifyDataSetChanged();
                break;
        }
    }
}
