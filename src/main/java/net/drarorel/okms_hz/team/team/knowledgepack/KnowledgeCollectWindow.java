/*
 * A popup for choosing the team group a knowledge pack is collected into, with a nested drop-down
 * (KnowledgeCollectionGroupWindow) that lists the groups. The constructor inflates the layout, and
 * initView wires everything. Tapping the team row opens the drop-down. Picking an entry there
 * stores the matching MyGroupsBean and shows its name. The confirm button passes that stored group
 * to the registered onCollectClickListener and then closes the popup. Showing the popup dims the
 * host activity and dismissing it restores full opacity, so the Context passed in must be an
 * Activity.
 */
package net.drarorel.okms_hz.team.team.knowledgepack;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;

public class KnowledgeCollectWindow extends PopupWindow {

    private View mView;
    private onCollectClickListener listener;
    private RelativeLayout teamRl;
    private TextView mCancel, mYes, mChooseTv;
    private Context mContext;

    /**
     * The group picked in the drop-down. It stays null until the user picks one, and null is what
     * Collect receives if confirm is pressed first.
     */
    private MyGroupsBean chooseMyGroup;
    private List<MyGroupsBean> myGroupsBeanList;

    public KnowledgeCollectWindow(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_knowledge_pack_collection, null);
        initView();
    }

    private void initView() {
        teamRl = mView.findViewById(R.id.knowledge_collection_team_rl);
        mCancel = mView.findViewById(R.id.knowledge_collection_cancel);
        mYes = mView.findViewById(R.id.knowledge_collection_yes);
        mChooseTv = mView.findViewById(R.id.knowledge_collection_team_name);

        teamRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // groupWindow is created further down in initView, before any click can arrive, so
                // it is already set when this runs.
                groupWindow.showAsDropDown(mChooseTv);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, confirm only closes the popup.
                if (listener != null) {
                    listener.Collect(chooseMyGroup);
                }
                dismiss();
            }
        });

        // only groups of type 0 are offered for collection
        List<BottomDialogListModel> list = new ArrayList<>();
        // Read once, when the popup is built, and it must be non-null because size() is called on
        // it directly. Groups added later appear only in a newly created popup.
        myGroupsBeanList = HZconfig.getInstance().getTeamGroupList();
        for (int i = 0; i < myGroupsBeanList.size(); i++) {
            BottomDialogListModel item = new BottomDialogListModel();
            item.setItemImg(R.drawable.team_team);
            item.setItemName(myGroupsBeanList.get(i).getName());
            item.setType(myGroupsBeanList.get(i).getGroupType());
            item.setId(myGroupsBeanList.get(i).getID());

            // Example: groups of types 0, 1, 0 give two drop-down entries, so type-1 groups can
            // never be chosen here.
            if(item.getType()==0) {
                list.add(item);
            }
        }

        groupWindow = new KnowledgeCollectionGroupWindow(mContext, list);
        groupWindow.setOnItemClickListener(new KnowledgeCollectionGroupWindow.onGroupChooseListener() {
            @Override
            public void setGroup(String id) {
                // Maps the id reported by the drop-down back to the full MyGroupsBean. Every bean
                // must have a non-null ID for equals to be called on it. The loop does not stop at
                // a match, so when ids repeat the last match wins.
                for (int i = 0; i < myGroupsBeanList.size(); i++) {
                    if(myGroupsBeanList.get(i).getID().equals(id)){
                        chooseMyGroup = myGroupsBeanList.get(i);

                        // The drop-down marks its checked row by name, so it receives the group
                        // name rather than the id.
                        groupWindow.setCheckPos(chooseMyGroup.getName());
                        mChooseTv.setText(chooseMyGroup.getName());
                    }
                }
                // The drop-down closes on every selection, even when no id matched.
                groupWindow.dismiss();
            }
        });

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside close the popup. That path also goes through the dismiss override below.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims the activity before the popup appears.
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // This overload passes straight to PopupWindow without changing the window alpha.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(0.7f, mContext);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Restores alpha 1.0 after every dismissal, whether it comes from cancel, confirm or a
        // touch outside.
        super.dismiss();
        setBackgroundAlpha(1.0f, mContext);
    }

    /** Dims the hosting activity's window behind the popup. */
    public static void setBackgroundAlpha(float alpha, Context context) {
        // Throws ClassCastException if context is not an Activity. The alpha applies to the whole
        // activity window: 0.7 darkens it and 1.0 restores it. FLAG_DIM_BEHIND is added on each
        // call and not cleared here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

    public void setOnCollectClickListener(onCollectClickListener listener) {
        this.listener = listener;
    }

    public interface onCollectClickListener {
        /**
         * Receives the chosen group, which is null if none was picked.
         */
        void Collect(MyGroupsBean bottomDialogListModel);
    }

    private KnowledgeCollectionGroupWindow groupWindow;

}
