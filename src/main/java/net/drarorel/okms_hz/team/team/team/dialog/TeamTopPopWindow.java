/*
 * Shows a drop-down menu of team actions in a PopupWindow and reports the tapped entry as an
 * integer index through OnItemClickListener. The constructor inflates the layout, wires every
 * entry, then sets it as the popup content. Each entry's click sends its index and then dismisses
 * the popup. showAsDropDown dims the host window to 0.7 alpha and dismiss restores it to 1, so the
 * context passed in must be an Activity. The team home entry is wired only when isRelease is true,
 * and setCheckVisVible can hide the check entry.
 */
package net.drarorel.okms_hz.team.team.team.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.drarorel.okms_hz.R;

public class TeamTopPopWindow extends PopupWindow {

    private LinearLayout up;
    /**
     * May be null, in which case a tap only dismisses the popup.
     */
    private OnItemClickListener onItemClickListener;
    private View mView;
    private Context mContext;
    private View viewCheck;
    private View lineCheck;
    private boolean isRelease;
    private int type = 0;

    public TeamTopPopWindow(Context context, boolean isRelease) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_top_team, null);
        // Assigned before initView runs, because initView reads it to decide whether the team home
        // entry is shown.
        this.isRelease= isRelease;
        initView();
    }


    private void initView() {

        up = mView.findViewById(R.id.home_pop_layout_up_arrow);
        mView.findViewById(R.id.ll_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(0);
                }
                dismiss();
            }
        });

        // Kept as fields so setCheckVisVible can show or hide the check entry and its divider
        // after construction.
        viewCheck = mView.findViewById(R.id.ll_check);
        lineCheck = mView.findViewById(R.id.line_check);
        viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(1);
                }
                dismiss();
            }
        });

        mView.findViewById(R.id.ll_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(2);
                }
                dismiss();
            }
        });

        mView.findViewById(R.id.ll_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(3);
                }
                dismiss();
            }
        });


        mView.findViewById(R.id.ll_team_integral).setOnClickListener(v -> {

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(4);
            }
            dismiss();

        });


        // Only in release mode are the team home entry and its divider made visible and wired, so
        // index 5 can reach the listener only then.
        if (isRelease){
            mView.findViewById(R.id.home_line).setVisibility(View.VISIBLE);
            View tc = mView.findViewById(R.id.ll_team_home);
            tc.setVisibility(View.VISIBLE);
            tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(5);
                    }
                    dismiss();
                }
            });
        }


        // Set after all listeners are attached; WRAP_CONTENT sizes the popup to the inflated menu.
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets an outside tap or the back key close the popup
        // through dismiss, which also restores the window alpha.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, is set so outside touches and the back key are
        // handled on platform versions that need one.
        ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(cd);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims the activity before showing; 0.7 leaves the page behind at 70% opacity.
        setBackgroundAlpha(0.7f, mContext);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // Every entry click and every outside tap ends here, so full opacity is always restored on
        // close.
        super.dismiss();
        setBackgroundAlpha(1f, mContext); //0.0-1.0
    }

    /**
     * Changes the whole activity window alpha (0.0 transparent to 1.0 opaque) and adds
     * FLAG_DIM_BEHIND; a context that is not an Activity makes the cast throw ClassCastException.
     */
    public static void setBackgroundAlpha(float bgAlpha, Context context) {//0.0-1.0
        Activity activity = ((Activity) context);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }



    /**
     * GONE removes the entry and its line from layout so the popup shrinks; the null checks cover
     * layouts that lack these ids.
     */
    public void setCheckVisVible(boolean visa){
        if(viewCheck!=null){
          if(visa){
              viewCheck.setVisibility(View.VISIBLE);
          }else {
              viewCheck.setVisibility(View.GONE);
          }
        }

        if(lineCheck!=null){
            if(visa){
                lineCheck.setVisibility(View.VISIBLE);
            }else {
                lineCheck.setVisibility(View.GONE);
            }
        }

    }



    /**
     * The index follows the order wired in initView: 0 invite, 1 check, 2 member, 3 info, 4 team
     * integral, 5 team home.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
