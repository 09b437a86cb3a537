/*
 * Shows a training task as four tabbed pages in a ViewPager and makes the title-bar add button act
 * on whichever page is selected. The task id and name come from the launching Intent, and every
 * page fragment is built with that id. On the results page, the add button opens a single-file
 * picker whose choice comes back through EventBus. The file is then uploaded as multipart form
 * data, a study result record is created from the upload response, and a refresh event is posted.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so the picker
 * callback only arrives between those two calls.
 */
package net.drarorel.okms_hz.team.team.studenttraining;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussIndicatorAdapter;
import net.drarorel.okms_hz.home.discuss.set.ProgressRequestBody;
import net.drarorel.okms_hz.mine.personalpage.achievements.SearchAchievementsActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPhaseCreationBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.team.team.team.lab.task.LabFileBean;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentTrainingItemDetailActivity extends MyBaseActivity implements ProgressRequestBody.UploadCallbacks {


    /**
     * REFRESH_STUDY_RESULT is the only one of these action strings this class posts, after a
     * result is created successfully.
     */
    public static String REFRESH_STUDY_KNOWLEDGE="refresh_study_knowledge";
    public static String REFRESH_STUDY_RESULT="refresh_study_result";
    public static String REFRESH_ADVICE_REFRESH="refresh_teacher_advice";

    private TrackIndicatorView mIndicatorView;

    private List<MyBaseFragment>fragmentList=new ArrayList<>();
    private List<String>titles=new ArrayList<>();
    private ViewPager viewPager;
    private MyViewPagerAdapter pagerAdapter;
    private BaseTitleBar.ImageAction addAction;
    /**
     * Handed to the picker as its preselected list; nothing in this class adds to it.
     */
    private ArrayList<FileItem>allFileItemList=new ArrayList<>();
    /**
     * Index of the selected page, set in onPageSelected and starting at 0. The add action and
     * onDataSynEvent branch on it: 0 materials, 1 results, 2 advice, 3 archive.
     */
    private int fragmentPosition=0;
    /**
     * Carries the upload response from postDocFile to createStudyResult, which reads its name and
     * format.
     */
    private LabFileBean uploadedFileBean;
    private String taskName;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_train_item_detail);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        mIndicatorView = findViewById(R.id.student_trackIndicatorView);
        viewPager=findViewById(R.id.student_train_view_pager);
        // Either extra may be missing; a null name keeps the default title, while a null id is
        // passed on to the fragments and requests as is.
        taskId=getIntent().getStringExtra("trainTaskId");
        taskName=getIntent().getStringExtra("trainTaskName");
        if (taskName!=null){
            baseHeader.setTitle(taskName);
        }

        // This single action instance is removed and re-added as pages change, and each click
        // reads fragmentPosition at that moment.
        addAction=new BaseTitleBar.ImageAction(R.drawable.icon_student_study_title_add) {
            @Override
            public void performAction(View view) {
                // Page 2 opens the edit screen with type 1, the same screen the materials dialog
                // opens with type 0; page 3 shows no button, so it needs no branch.
                if (fragmentPosition==0){
                    //学习资料添加
                    showAddBottomDialog();
                }else if (fragmentPosition==1){
                    //学习成果添加
                    jumpAllFileActivity();
                }else if(fragmentPosition==2){
                    //导师意见添加
                    Intent intent=new Intent(StudentTrainingItemDetailActivity.this,StudentStudyEditAddActivity.class);
                    intent.putExtra(StudentStudyEditAddActivity.STUDENT_STUDY_EDIT_ADD_TYPE,1);
                    intent.putExtra(StudentStudyEditAddActivity.STUDY_KNOWLEDGE_ADD_INTERNET_TASKID,taskId);
                    startActivity(intent);
                }
            }
        };
        baseHeader.addAction(addAction);



        // Titles and fragments are added in the same order, so titles[i] labels fragmentList[i]
        // and matches the fragmentPosition values used above.
        fragmentList.clear();
        titles.clear();
        titles.add("学习资料");
        titles.add("学习成果");
        titles.add("导师意见");
        titles.add("论文成果归档");
        fragmentList.add(StudentTrainDetailDataFragment.newInstance(taskId));
        fragmentList.add(StudentStudyResultFragment.newInstance(taskId));
        fragmentList.add(StudentTrainTeacherAdviceFragment.newInstance(taskId));
        fragmentList.add(StudentPaperFragment.newInstance(taskId));

        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The limit equals the page count (4), so the ViewPager keeps every visited page instead
        // of dropping off-screen ones.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);

        DiscussIndicatorAdapter mAdapter = new DiscussIndicatorAdapter(titles,this);
        this.mIndicatorView.setAdapter(viewPager, mAdapter);
        this.mIndicatorView.setBottomTrackWidth(88);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragmentPosition=position;
                // Other pages clear the actions before adding the button back, so moving between
                // pages 0 to 2 never shows it twice.
                if (position==3){
                    //论文归档移除添加按钮
                    baseHeader.removeAllActions();
                }else {
                    baseHeader.removeAllActions();
                    baseHeader.addAction(addAction);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }




    //所有文件返回的值
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onDataSynEvent(ArrayList<FileItem> list) {
        // Results come from AllFileActivity through EventBus. The picker is opened with max 1, so
        // only the first item is uploaded, and an empty list does nothing. Only a pick made from
        // the results page is a study result; one made for the materials upload screen is not.
        if(list==null||fragmentPosition!=1){
            return;
        }
        if(list!=null) {
            if (list.size()>0){
                FileItem fileItem = list.get(0);
                postDocFile(fileItem);
            }
        }
    }


    /**
     * Dialog click positions follow the order the entries are added below: 0 local upload, 1 CNKI
     * search, 2 web link.
     */
    private void showAddBottomDialog(){
        List<BottomDialogListModel>bottomDateMode=new ArrayList<>();
        BottomDialogListModel local_upload=new BottomDialogListModel();
        local_upload.setItemImg(R.drawable.icon_student_study_upload);
        local_upload.setItemName("本地上传");
        BottomDialogListModel cnki_add=new BottomDialogListModel();
        cnki_add.setItemImg(R.drawable.icon_cnki_knowledge_add);
        cnki_add.setItemName("CNKI知识添加");
        BottomDialogListModel url_add=new BottomDialogListModel();
        url_add.setItemImg(R.drawable.icon_student_study_url_add);
        url_add.setItemName("互联网链接添加");

        bottomDateMode.add(local_upload);
        bottomDateMode.add(cnki_add);
        bottomDateMode.add(url_add);



        BottomListDilog bottomListDilog=new BottomListDilog(context, bottomDateMode, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (position==0){
                    //本地上传
                    Intent intent=new Intent(StudentTrainingItemDetailActivity.this,StudentTrainUpLoadActivity.class);
                    intent.putExtra("trainTaskId",taskId);
                    startActivity(intent);
                }else if(position==1){
                    //CNKI知识添加
                    SearchAchievementsActivity.startActivity(StudentTrainingItemDetailActivity.this,3, taskId);
                }else if(position==2){
                    //网页链接添加
                    Intent intent=new Intent(StudentTrainingItemDetailActivity.this,StudentStudyEditAddActivity.class);
                    // Type 0 opens the edit screen in link-add mode for the materials page, with
                    // the task id it should attach to.
                    intent.putExtra(StudentStudyEditAddActivity.STUDENT_STUDY_EDIT_ADD_TYPE,0);
                    intent.putExtra(StudentStudyEditAddActivity.STUDY_KNOWLEDGE_ADD_INTERNET_TASKID,taskId);
                    startActivity(intent);

                }

            }
        });
        bottomListDilog.show();

    }




    /**
     * The picker is started without a result code; its selection arrives later in onDataSynEvent,
     * limited to one file by "max".
     */
    private void jumpAllFileActivity(){
        Intent intent=new Intent(this,AllFileActivity.class);
        intent.putExtra("max" , 1);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }




    private void postDocFile(FileItem fileItem) {
        // The name is cut at the first "=": for example "report.pdf=x1" gives "report.pdf", and a
        // name with no "=" stays whole. The type string, however, is taken from the full name.
        final String realFileName=fileItem.getName().split("=")[0];
        final String fileName=fileItem.getName();
        String filePath=fileItem.getPath();
        File file = new File(filePath);
        final String fileType=  OpenFileUtil.getFileTypeString(fileName);

        // This dialog is closed either in the upload failure branch below or when the
        // result-creation response arrives.
        HZconfig.ShowColleagueProgressDialog(this);

        // This activity receives the progress callbacks, but its three callback methods are empty,
        // so only the dialog shows that work is under way.
        ProgressRequestBody progressFile=new ProgressRequestBody(file,"multipart/form-data",this);
        MultipartBody.Builder builder =new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("type",fileType);
        // The server filename is the trimmed name, without its extension, plus the type string
        // taken from the full name.
        builder.addFormDataPart("filename",realFileName.replaceFirst("\\.[^.]*$", "")+fileType);
       try {
           // The file part is sent under the generic name "file" plus the type string; the real
           // name travels in the "filename" part.
           builder.addFormDataPart("file","file"+fileType,progressFile);
       }catch (Exception exception){
           exception.printStackTrace();
       }

        MultipartBody multipartBody=builder.build();
        //上传
        RetrofitUtils.getInstance().createClass(LYDapis.class).fileUploadLab(multipartBody).observe(this, new Observer<BaseBean<LabFileBean>>() {
            @Override
            public void onChanged(BaseBean<LabFileBean> labFileBeanBaseBean) {
                // Only a non-null, successful response with content goes on to create the result;
                // anything else closes the dialog and shows the server message or the fallback
                // text.
                if (labFileBeanBaseBean!=null&&labFileBeanBaseBean.isSuccess()&&labFileBeanBaseBean.getContent()!=null){
                    LabFileBean labFileBean=labFileBeanBaseBean.getContent();
                    // The server's name is replaced by the name cut at "=", and this becomes the
                    // result's displayed name.
                    labFileBean.setFileName(realFileName);
                    uploadedFileBean=labFileBean;
                    createStudyResult();
                }else {
                    HZconfig.MissProgressDialog();
                    Toast.makeText(context,Util.getNetMsg(labFileBeanBaseBean, "上传资料失败"),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Needs uploadedFileBean set by a successful upload. The result is sent with an empty phase id
     * and the currently chosen team group's ID as its source.
     */
    private void createStudyResult(){
        HashMap<String,Object>dataMap=new HashMap<>();
        dataMap.put("taskId",taskId);
        dataMap.put("phaseId", "");
        dataMap.put("name",uploadedFileBean.getFileName());
        dataMap.put("sourceId",HZconfig.getInstance().getTeamGroupChoose().getID());
        dataMap.put("projectType",setProjectType(uploadedFileBean));

        String  messageStr=new Gson().toJson(dataMap);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),messageStr);
        RetrofitUtils.getInstance().createClass(WHYapis.class).createTaskResult(requestBody).observe(this, (BaseBean<TaskPhaseCreationBean> paperBeanBaseBean) -> {
            HZconfig.MissProgressDialog();
            // For a null response the dialog is already closed, and the method returns with no
            // toast and no refresh.
            if (paperBeanBaseBean==null){
                return;
            }
            if(paperBeanBaseBean.isSuccess()){
                // On success the refresh event is posted so that subscribers can reload the
                // results list.
                EventBus.getDefault().post(new HZeventBusObject(101011,REFRESH_STUDY_RESULT));
            } else {
                Toast.makeText(context,"创建失败",Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Maps the format by substring, checked in order: "pptx" gives 3, "xml" gives 4, "docx" gives
     * 5, and any other format also gives 5. The format must be non-null, since contains is called
     * on it directly.
     */
    private int setProjectType(LabFileBean labFileBean){
        int i=4;
        String fileFormat=labFileBean.getFormat();
        if (fileFormat.contains("ppt")){
            i=3;
        }else if(fileFormat.contains("xml")){
            i=4;
        }else if(fileFormat.contains("doc")){
            i=5;
        }else{
            i=5;
        }
        return i;
    }


    /**
     * Progress, error and finish callbacks from ProgressRequestBody are ignored; upload outcome is
     * handled through the observed response instead.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Pages come straight from the activity's fragmentList, and titles come from its titles list,
     * by the same index.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<MyBaseFragment> fragments;
        private FragmentManager fm;

        public MyViewPagerAdapter(FragmentManager fm, List<MyBaseFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Before adding the requested page, this removes every fragment found under any of the
            // adapter's tags, so after each call only the page just built is left under those
            // tags.
            FragmentTransaction ft = fm.beginTransaction();
            String name;
            BaseFragment fragment;
            for (int i = 0; i < getCount(); i++) {
                long itemId = getItemId(i);
                name = makeFragmentName(container.getId(), itemId);
                fragment = (BaseFragment) fm.findFragmentByTag(name);
                if (fragment != null) {//根据tag找出已经存在的fragment进行删除
                    ft.remove(fragment);
                }
            }
            // The fragment is added with the same tag it was looked up by, so the next call finds
            // and removes it; commitAllowingStateLoss commits even after state is saved instead of
            // throwing.
            ft.add(container.getId(), getItem(position), makeFragmentName(container.getId(), getItemId(position))).attach(getItem(position)).commitAllowingStateLoss();
            return getItem(position);
        }

        private String makeFragmentName(int viewId, long id) {
            // Same tag format the base FragmentPagerAdapter uses, so fragments it attached are
            // also found by the lookup above.
            return "android:switcher:" + viewId + ":" + id;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged and instantiate it again.
            return POSITION_NONE;
        }


    }

}
