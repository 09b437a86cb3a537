/*
 * Creates a progress dialog that shows a frame animation. createDialog inflates
 * customprogressdialognew, sets the animation list as the image's background and starts it, then
 * places the layout's customProgressDialog_layout view into a dialog styled with
 * R.style.CustomProgressDialog.
 */
package net.drarorel.okms_hz.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.drarorel.okms_hz.R;

public class CustomProgressDialog extends Dialog{
    /**
     * Only the one-argument constructor sets this field; the themed constructor, which
     * createDialog uses, leaves it null.
     */
    private Context context;
    public CustomProgressDialog(Context context) {
        super(context);
        this.context=context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    public static CustomProgressDialog createDialog(Context context){
        LayoutInflater li= LayoutInflater.from(context);
        // Inflated with no parent; only the view found by customProgressDialog_layout becomes the
        // dialog's content.
        View view=li.inflate(R.layout.customprogressdialognew,null);
        ImageView spaceshipImage = view.findViewById(R.id.customProgressDialog_iv);
        LinearLayout linearLayout = view.findViewById(R.id.customProgressDialog_layout);
        spaceshipImage.setBackgroundResource(R.drawable.customprogressdialoglist);
        // The cast assumes customprogressdialoglist is an animation list. The animation starts
        // before the dialog is shown.
        AnimationDrawable anim = (AnimationDrawable) spaceshipImage
                .getBackground();
        anim.start();
        CustomProgressDialog customProgressDialog=new CustomProgressDialog(context,R.style.CustomProgressDialog);
        customProgressDialog.setContentView(linearLayout);
        return customProgressDialog;
    }
}
