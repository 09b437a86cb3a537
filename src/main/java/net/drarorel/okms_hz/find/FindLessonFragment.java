/*
 * Shows a paged lesson list under three tabs, keeping a separate list, next page number and server
 * total for each tab type (32, 31, and any other value, which the back-play tab sets to 33). The
 * type field selects the tab: the tab buttons restyle themselves, set type and call getData, which
 * rebinds the cached list if it has items or else requests that tab's current page. getLessonData
 * sends the request, and its observer clears the tab's list when a page 1 response arrives,
 * appends the new items, advances the page number and records the total. Pull-to-refresh resets
 * the tab's page to 1 before requesting. Load-more requests the next page only while the list
 * holds fewer items than the total.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.adapter.FindPageLessonAdapter;
import net.drarorel.okms_hz.find.model.FindPageLessonBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;

public class FindLessonFragment extends MyBaseFragment {

    /**
     * The adapter is first built with willPlayList, matching the initial type of 32.
     */
    private List<FindPageLessonBean> willPlayList = new ArrayList<>();
    /**
     * Per-tab caches that grow by whole pages and are emptied only when a page 1 response for that
     * tab arrives.
     */
    private List<FindPageLessonBean> isPlayingList = new ArrayList<>();
    private List<FindPageLessonBean> havePlayedList = new ArrayList<>();
    /**
     * Next page to request for each tab: it starts at 1, rises after each successful non-null page
     * and goes back to 1 on pull-to-refresh.
     */
    private int isPlayingPageNo = 1;
    private int willPlayPageNo =  1;
    private int havePlayPageNo =  1;
    private int pageSize =  10;
    /**
     * The selected tab. Every branch tests 32 and 31 explicitly and treats any other value as the
     * back-play tab.
     */
    private int type =  32;

    private TextView bt_isPlaying;
    private TextView bt_willPlaying;
    private TextView bt_backPlay;

    private SmartRefreshLayout smr_find_lesson;
    private RecyclerView mRecyclerViewLesson;
    private FindPageLessonAdapter adapter;

    private View view;
    private Context mContext;
    private RelativeLayout loadingView;
    /**
     * Server totals for each tab, used by load-more. They stay at zero until a tab's first
     * response, so load-more before then reports no more data.
     */
    private int willPlaytotal;
    private int isPlayingtotal;
    private int havePlayedtotal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and adapter in initView.
        mContext = context;
    }

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry re-requests the current tab and lets the refresh animation play.
        getData( true );
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_find_lesson;
    }

    @Override
    protected void initView(View view) {
        //状态
        this.view = view;
        view.setTag(1);

        smr_find_lesson = view.findViewById(R.id.smr_find_lesson);
        mRecyclerViewLesson = view.findViewById(R.id.rv_find_lesson);
        bt_isPlaying = view.findViewById(R.id.bt_lesson_isPlaying);
        bt_willPlaying = view.findViewById(R.id.bt_lesson_willStart);
        bt_backPlay = view.findViewById(R.id.bt_lesson_backPlay);

        mRecyclerViewLesson.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new FindPageLessonAdapter(willPlayList,mContext);
        mRecyclerViewLesson.setAdapter(adapter);

        smr_find_lesson.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page 1 response clears the old list before appending, so refresh replaces
                // the tab's items instead of adding to them.
                if(type==32){
                    willPlayPageNo=1;
                    getLessonData(willPlayPageNo,pageSize,type,false);

                } else if(type==31){
                    isPlayingPageNo=1;
                    getLessonData(isPlayingPageNo,pageSize,type,false);
                } else{
                    havePlayPageNo=1;
                    getLessonData(havePlayPageNo,pageSize,type,false);
                }
            }} );
        smr_find_lesson.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(type==32) {
                    // Example: total 25 and pageSize 10. After pages 1 and 2 the list holds 20,
                    // which is below 25, so page 3 is requested. After page 3 it holds 25, which
                    // is not below 25, so the footer shows no more data.
                    if(willPlayList.size()<willPlaytotal) {
                        getLessonData(willPlayPageNo, pageSize, type,false);
                    } else {
                        if(smr_find_lesson != null) smr_find_lesson.finishLoadMoreWithNoMoreData();
                    }
                }  else if(type==31){
                    if(isPlayingList.size()<isPlayingtotal) {
                        getLessonData(isPlayingPageNo, pageSize, type,false);
                    } else {
                        if(smr_find_lesson != null) smr_find_lesson.finishLoadMoreWithNoMoreData();
                    }
                }  else{
                    if(havePlayedList.size()<havePlayedtotal) {
                        getLessonData(havePlayPageNo, pageSize, type,false);
                    } else {
                        if(smr_find_lesson != null) smr_find_lesson.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } );

        buttonOnClickListner();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but with cached items it only rebinds the adapter, so coming back
        // does not refetch.
        getData( false );
    }

    /**
     * A request is made only when the current tab's cache is empty, and only then does isRefresh
     * take effect.
     */
    private void getData(boolean isRefresh) {
        dismissMyLoading();
        if (type == 32) {
            if (willPlayList.size() > 0) {
                adapter.setList( willPlayList );
            } else {
                getLessonData( willPlayPageNo, pageSize, type ,isRefresh);
            }
        } else if (type == 31) {
            if (isPlayingList.size() > 0) {
                adapter.setList( isPlayingList );
            }else {
                getLessonData( isPlayingPageNo, pageSize, type ,isRefresh);
            }
        } else {
            if (havePlayedList.size() > 0) {
                adapter.setList( havePlayedList );
            }else {
                getLessonData( havePlayPageNo, pageSize, type ,isRefresh);
            }
        }
    }

    //获取直播数据
    private void getLessonData(int pageNo, int pageSize, int type,boolean isRefresh){

        // The refresh animation plays only for explicit refreshes (tab switch, retry) and only
        // when the shared home index is 1. The request is sent either way.
        if(isRefresh && HZconfig.getInstance().getHomeIndex()==1) {
            if(smr_find_lesson!=null) smr_find_lesson.autoRefreshAnimationOnly();
        }

        Map<String,Object> map = new HashMap<>();
        map.put("sn","");
        map.put("type",type);
        map.put("orderType",0);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("sourse","okms");

        // The captured pageNo and type parameters, not the fields, decide which tab a response
        // belongs to, because the user may switch tabs before it arrives.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getFindLessonData(map).observe(this, new Observer<BaseBean<List<FindPageLessonBean>>>() {
            @Override
            public void onChanged(BaseBean<List<FindPageLessonBean>> listBaseBean) {
                if(smr_find_lesson!=null){
                    // Both indicators are stopped before any other check, so the header and footer
                    // stop spinning on failed responses too.
                    smr_find_lesson.finishRefresh();
                    smr_find_lesson.finishLoadMore();
                }

                // The list is cleared before the success check, so after a failed page 1 response
                // that tab's list is empty.
                if(pageNo==1){
                    if(type ==31){
                        isPlayingList.clear();
                    }else if(type==32){
                        willPlayList.clear();
                    }else {
                        havePlayedList.clear();
                    }
                    adapter.notifyDataSetChanged();
                }

                dismissMyLoading();
                if(listBaseBean!=null && listBaseBean.isSuccess()){
                   List<FindPageLessonBean> list = listBaseBean.getContent();
                   // A successful response with no content leaves the page number and total
                   // unchanged and shows no overlay.
                   if(list==null) {
                       return;
                   }
                   if(type == 32) {
                       // The page number advances only here, after data has arrived, so a failed
                       // load-more retries the same page.
                       willPlayPageNo++;
                       willPlaytotal = listBaseBean.getTotal();

                       willPlayList.addAll( list );

                       // The adapter switches lists only if this tab is still selected; otherwise
                       // the items are just cached for when the tab is chosen.
                       if(FindLessonFragment.this.type == type) adapter.setList( willPlayList );
                   }else if(type == 31) {
                       isPlayingPageNo++;
                       isPlayingtotal = listBaseBean.getTotal();
                       isPlayingList.addAll( list );

                       if(FindLessonFragment.this.type == type) adapter.setList( isPlayingList );
                   } else {
                       havePlayPageNo++;
                       havePlayedtotal = listBaseBean.getTotal();

                       havePlayedList.addAll( list );
                       if(FindLessonFragment.this.type == type) adapter.setList( havePlayedList );
                   }

                    // For example, this runs when page 1 of the visible tab comes back empty.
                    if (FindLessonFragment.this.type == type && adapter.getItemCount() == 0) {
                        showMyLoadingNoData();
                    }

                }else{
                    // Unlike the no-data case, this does not check whether the response's tab is
                    // still the selected one.
                    showMyLoadingError();
                }
            }
        });
    }

    private void buttonOnClickListner() {
        bt_isPlaying.setOnClickListener( view -> selectedIsPlaying() );
        bt_willPlaying.setOnClickListener( view -> selectedWillPlaying() );
        bt_backPlay.setOnClickListener( view -> selectBackPlaying() );
    }

    private void selectBackPlaying() {
        // Clears the no-more-data state left by the previous tab so that load-more works on the
        // new tab.
        smr_find_lesson.resetNoMoreData();
        bt_willPlaying.setBackgroundResource( R.drawable.bg_lesson_isplaying_unselected );
        bt_isPlaying.setBackgroundResource( R.drawable.bg_lesson_willplaying_unselected );
        bt_backPlay.setBackgroundResource( R.drawable.bg_lesson_backplay_selected );

        bt_backPlay.setTextColor( getResources().getColor( R.color.white ) );
        bt_willPlaying.setTextColor( getResources().getColor( R.color.d333333 ) );
        bt_isPlaying.setTextColor( getResources().getColor( R.color.d333333 ) );
        // 33 reaches the else branches everywhere, since only 31 and 32 are tested.
        type = 33;
        getData(true);
    }

    private void selectedIsPlaying() {
        smr_find_lesson.resetNoMoreData();
        bt_willPlaying.setBackgroundResource(R.drawable.bg_lesson_isplaying_unselected);
        bt_isPlaying.setBackgroundResource(R.drawable.bg_lesson_willplaying_selected);
        bt_backPlay.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);

        bt_isPlaying.setTextColor(getResources().getColor(R.color.white));
        bt_willPlaying.setTextColor(getResources().getColor(R.color.d333333));
        bt_backPlay.setTextColor(getResources().getColor(R.color.d333333));
        type = 31;
        getData(true);
    }

    private void selectedWillPlaying() {
        // After the buttons are restyled, getData(true) shows this tab's cache or fetches its
        // current page with the refresh animation.
        smr_find_lesson.resetNoMoreData();
        bt_willPlaying.setBackgroundResource(R.drawable.bg_lesson_isplaying_selected);
        bt_isPlaying.setBackgroundResource(R.drawable.bg_lesson_willplaying_unselected);
        bt_backPlay.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);

        bt_willPlaying.setTextColor(getResources().getColor(R.color.white));
        bt_isPlaying.setTextColor(getResources().getColor(R.color.d333333));
        bt_backPlay.setTextColor(getResources().getColor(R.color.d333333));
        type = 32;
        getData(true);
    }
}
