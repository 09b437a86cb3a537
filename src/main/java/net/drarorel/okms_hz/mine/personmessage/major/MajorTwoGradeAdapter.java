/*
 * Shows the second and third levels of a major tree for one chosen first-level major.
 * setItemContent filters a flat list of lower-level majors into rows. Each entry whose parent is
 * the chosen major becomes a level-"2" row. The entries whose parent is that row become its
 * children, shown in a nested three-column grid built by the inner adapter. Both levels mark the
 * entry whose name equals the default major in the accent color, and taps on a row or a grid cell
 * go to the single OnItemThirdLevClickLinster.
 */
package net.drarorel.okms_hz.mine.personmessage.major;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.DividerItemDecoration;

public class MajorTwoGradeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private String defaultMajor;
    private OnItemThirdLevClickLinster mOnItemThirdLevClickLinster;
    private OnItemOpenClickLitener mOnItemOPenClickLitener;
    /**
     * Flat list of every major below the first level; setItemContent scans it both for the rows
     * and for their children.
     */
    private List<MajorModel> navigationList;
    /**
     * Rows currently shown, rebuilt by setItemContent; while it is null the list reports zero
     * items.
     */
    public List<CourseNaviLevelModel> courseNaviShowModelList;
    private MajorModel parentModel;


    public MajorTwoGradeAdapter(Context context, List<MajorModel> second, List<MajorModel> first, String defaultMajor){
        this.mContext = context;
        this.navigationList = second;
        this.defaultMajor = defaultMajor;
        // Builds the initial rows from the first entry of the first-level list, so the right pane
        // opens with that major's children.
        if (first!=null && second.size()>0){
            setItemContent(first.get(0));
        }
    }


    @Override
    public int getItemCount() {
        return courseNaviShowModelList==null?0:courseNaviShowModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_second_major_adapter,parent,false);
        return new NavigationViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the recycling pool, so the nested adapter, item decoration and
        // text color set here stay with this row and are not carried into another position.
        holder.setIsRecyclable(false);
        CourseNaviLevelModel model = courseNaviShowModelList.get(position);
        if (model.getLevel().equals("2")){
            ((NavigationViewHolder) holder).navigation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            ((NavigationViewHolder) holder).navigation.setBackgroundColor(mContext.getResources().getColor(R.color.bg_grey));
        }
        ((NavigationViewHolder) holder).navigation.setText(model.getName());

        ((NavigationViewHolder) holder).thirdLevelList.setNestedScrollingEnabled(false);
        // Rows without children get no grid adapter and no divider.
        if(courseNaviShowModelList.get(position).getChildNavigations().size()>0){
            ((NavigationViewHolder) holder).thirdLevelList.setLayoutManager(new GridLayoutManager(mContext,3));
            CourseNavigateLevThreeAdapter thirdLevelAdapter = new CourseNavigateLevThreeAdapter(model.getChildNavigations());
            ((NavigationViewHolder) holder).thirdLevelList.setAdapter(thirdLevelAdapter);

            DividerItemDecoration.Builder builder =  new DividerItemDecoration.Builder(mContext);
            // Gaps of 30 in both directions between grid cells, drawn in white, with a divider
            // after the last cell as well.
            builder.horSize(30).verSize(30).color(R.color.white).showLastDivider(true).build();
            DividerItemDecoration itemDecoration = new DividerItemDecoration(builder);
            ((NavigationViewHolder) holder).thirdLevelList.addItemDecoration(itemDecoration);
        }


        // Rows built by setItemContent start expanded, and expendAll sets the flag on every row.
        if (courseNaviShowModelList.get(position).isExpend()){
            ((NavigationViewHolder) holder).thirdLevelList.setVisibility(View.VISIBLE);
        }else {
            ((NavigationViewHolder) holder).thirdLevelList.setVisibility(View.GONE);
        }
        if (defaultMajor!=null && defaultMajor.equals(model.getName())){
            ((NavigationViewHolder) holder).navigation.setTextColor(mContext.getResources().getColor(R.color. color_5F86F1));
        }

        // The listener is read at bind time, so rows bound before it is set get no click handler
        // until they are bound again.
        if(mOnItemThirdLevClickLinster!=null){
            ((NavigationViewHolder) holder).navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the bound position and the row model; the activity turns the model
                    // into a "first,second" major string.
                    mOnItemThirdLevClickLinster.OnItemClick(position,courseNaviShowModelList.get(position));
                }
            });
        }

    }

    private class NavigationViewHolder extends RecyclerView.ViewHolder {
        private TextView navigation;
        private ImageView dropDownView;
        private RecyclerView thirdLevelList;
        public NavigationViewHolder(View itemView) {
            super(itemView);

            navigation = itemView.findViewById(R.id.navigation_secondlevel_name);
            thirdLevelList = itemView.findViewById(R.id.second_level_item_recycler);
        }
    }
    //三级专业列表
    class CourseNavigateLevThreeAdapter extends RecyclerView.Adapter{
        private List<MajorModel> thirdLevelNavigation;

        public CourseNavigateLevThreeAdapter(List<MajorModel> thirdLevelNavigation){
            this.thirdLevelNavigation = thirdLevelNavigation;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_third_major_adapter,parent,false);
            return new LevelThreeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MajorModel model = thirdLevelNavigation.get(position);
            ((LevelThreeViewHolder) holder).thirdNavigation.setText(model.getMajorName());
            // A third-level cell whose major name equals the default major gets the accent text
            // color and the selected background.
            if (defaultMajor!=null  && defaultMajor.equals(model.getMajorName())){
                ((LevelThreeViewHolder) holder).thirdNavigation.setTextColor(mContext.getResources().getColor(R.color. color_5F86F1));
                ((LevelThreeViewHolder) holder).thirdNavigation.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_major_third_select));
            }

            if(mOnItemThirdLevClickLinster!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the cell's own MajorModel, whose parentId lets the activity find
                        // the second- and first-level names above it.
                        mOnItemThirdLevClickLinster.OnThirdItemClick(position,thirdLevelNavigation.get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return thirdLevelNavigation.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a cell holder is only reused at the same
            // index and a highlighted cell does not reappear at another one.
            return position;
        }

        class LevelThreeViewHolder extends RecyclerView.ViewHolder{
            private TextView thirdNavigation;

            public LevelThreeViewHolder(View itemView) {
                super(itemView);

                thirdNavigation = itemView.findViewById(R.id.navigation_thirdlevel_name);
            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }


    /**
     * Rebuilds the rows for one first-level major with a nested scan of navigationList, which is
     * quadratic in its size.
     */
    public void setItemContent(MajorModel model){
        this.parentModel = model;
        Log.d("why", "setItemContent: "+parentModel.toString());
        MajorModel secondModel = new MajorModel();
        MajorModel thirdModel = new MajorModel();
        courseNaviShowModelList = new ArrayList<>();
        if(parentModel !=null){
            for (int i=0;i<navigationList.size();i++){
                secondModel = navigationList.get(i);
                // With a parent of id 10 and entries A(id 20, parent 10), B(id 30, parent 20) and
                // C(id 40, parent 11), only A becomes a row, and B is its only child. C is
                // skipped. Every entry's parentId must be non-null, because equals is called on
                // it.
                if(secondModel.getParentId().equals(parentModel.getMajorId())){
                    CourseNaviLevelModel courseNaviShowModel = new CourseNaviLevelModel();
                    List<MajorModel> childNavigations = new ArrayList<MajorModel>();
                    courseNaviShowModel.setId(secondModel.getMajorId());
                    courseNaviShowModel.setName(secondModel.getMajorName());
                    // The row's parentId is the first-level major's id; the activity only checks
                    // that it is non-null.
                    courseNaviShowModel.setParentId(parentModel.getMajorId());
                    // Level "2" is what gives the row the white background in onBindViewHolder.
                    courseNaviShowModel.setLevel("2");
                    courseNaviShowModel.setExpend(true);
                    for (int j=0;j<navigationList.size();j++){
                        thirdModel = navigationList.get(j);
                        if(thirdModel.getParentId().equals(secondModel.getMajorId())){
                            childNavigations.add(thirdModel);
                        }
                    }
                    courseNaviShowModel.setChildNavigations(childNavigations);
                    courseNaviShowModelList.add(courseNaviShowModel);
                }
            }
            Log.d("why", "setItemContent: ");
            // Refreshes the list itself, so callers need no further notify call after this method.
            notifyDataSetChanged();
        }
    }

    /*
    点击行的监听
     */
    public interface  OnItemOpenClickLitener {
        void onItemOpenClick(View view, int position);
    }
    public void setmOnItemOpenClickLitener(OnItemOpenClickLitener mOnItemOPenClickLitener){
        this.mOnItemOPenClickLitener = mOnItemOPenClickLitener;
    }

    /*
   三级标签的点击监听
    */
    public interface  OnItemThirdLevClickLinster {
        void OnItemClick(int position, CourseNaviLevelModel model);
        void OnThirdItemClick(int position, MajorModel model);
    }
    public void setmOnItemThirdLevClickLinster(OnItemThirdLevClickLinster listener){
        this.mOnItemThirdLevClickLinster = listener;
    }


    /**
     * Only changes the flags; the views change after the caller refreshes the adapter, for example
     * with notifyDataSetChanged.
     */
    public void expendAll(){
        for (int i=0;i<courseNaviShowModelList.size();i++){
            courseNaviShowModelList.get(i).setExpend(true);
        }
    }

}
