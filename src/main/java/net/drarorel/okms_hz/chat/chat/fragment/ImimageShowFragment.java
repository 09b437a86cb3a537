/*
 * Shows a set of images in a swipeable pager that opens at a chosen position, with a button that
 * closes the screen by sending a back press to the host activity. The paths given to the
 * constructor become pager data through ImImageData.getImages, using the context saved in
 * onAttach. setSelectIndex must be called before onActivityCreated, because that is where the
 * pager reads the start position.
 */
package net.drarorel.okms_hz.chat.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.adapter.ImImageShowAdapter;
import net.drarorel.okms_hz.chat.chat.bean.ImImageData;

public class ImimageShowFragment extends Fragment {

    private Context mContext;
    protected ViewPager viewPager;
    protected int selectIndex;
    protected String[] imgStr;
    protected Button cancleBtn;
    private View view;

    public ImimageShowFragment(){
    }

    /**
     * Stores the image paths the pager will show once the activity is created; the no-argument
     * constructor leaves them null.
     */
    public ImimageShowFragment(String[] imgStr){
        this.imgStr=imgStr;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_imimage_show,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager=(ViewPager)getView().findViewById(R.id.im_image_show_ViewPager);
        ImImageShowAdapter adapter=new ImImageShowAdapter(getActivity(), ImImageData.getImages(mContext,imgStr));
        viewPager.setAdapter(adapter);
        // Runs after setAdapter, since the pager needs an adapter before it can move to a page.
        viewPager.setCurrentItem(selectIndex);
        cancleBtn=(Button)getView().findViewById(R.id.im_image_show_cancleBtn);
        cancleBtn.setOnClickListener(v -> {
            // Closing goes through the activity's normal back handling rather than removing this
            // fragment directly.
            getActivity().onBackPressed();
        });
    }
}
