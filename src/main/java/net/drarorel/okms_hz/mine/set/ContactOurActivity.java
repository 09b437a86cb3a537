/*
 * Shows a contact screen. Tapping its row opens the phone dialer prefilled with the number shown
 * in tv_telePhone. ButterKnife binds the view and the click, and onDestroy releases the binding.
 */
package net.drarorel.okms_hz.mine.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class ContactOurActivity extends MyBaseActivity {

    @BindView(R.id.tv_telePhone)
    TextView tv_telePhone;
    Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_our);
        mUnbinder = ButterKnife.bind(this);
        baseHeader.setTitle("联系我们");


    }

    @OnClick(R.id.rl_callTelePhone)
    public void onClick() {
        // ACTION_DIAL only fills in the dialer and places no call. The number is read from the
        // label at tap time; for example, the text "123" gives the URI tel:123.
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_telePhone.getText()));
        dialerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialerIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard and reset keep unbind from running twice, because the second call would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
