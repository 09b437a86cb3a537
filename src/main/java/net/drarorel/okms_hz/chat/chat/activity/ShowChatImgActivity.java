/*
 * Full-screen viewer for chat images, given as an array of strings in the "chatImgArray" extra,
 * opened at the "setSelectIndex" position (default 0). The paging itself is done by
 * ImimageShowFragment. The activity listens on the EventBus and closes when it receives the string
 * "imgOnclick". It registers in onCreate and unregisters in onDestroy.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.fragment.ImimageShowFragment;
import net.drarorel.okms_hz.utils.matisse.internal.entity.SelectionSpec;
import net.drarorel.okms_hz.utils.matisse.internal.utils.Platform;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowChatImgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme comes from the shared selection settings and is applied before setContentView,
        // so the inflated layout uses it.
        setTheme(SelectionSpec.getInstance().themeId);
        setContentView(R.layout.activity_show_chat_img_layout);
        EventBus.getDefault().register(this);
        if (Platform.hasKitKat()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        String[] stringArrayExtra = getIntent().getStringArrayExtra("chatImgArray");
        int setSelectIndex = getIntent().getIntExtra("setSelectIndex", 0);
        // On re-creation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            ImimageShowFragment imimageShowFragment = new ImimageShowFragment(stringArrayExtra);
            imimageShowFragment.setSelectIndex(setSelectIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_img_fragment_container,imimageShowFragment).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Any other string event on the bus is ignored here.
        if(event.equals("imgOnclick")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
