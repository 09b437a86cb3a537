/*
 * Routes to a person's or a team's page depending on whether that page is published. startActivity
 * packs the id, name, type and group flag into the intent. onCreate shrinks its own window, reads
 * those values back and calls getIsPublish, which asks the server through a LiveData-returning
 * API. Once the answer arrives, the activity opens one of four destination activities and finishes
 * itself.
 */
package net.drarorel.okms_hz.contact.publish;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.info.GroupsInfoTeamInfoActivity;

public class HomePageRouterActivity extends AppCompatActivity {

    /**
     * These are the values for the pageType extra; any other value makes the router finish without
     * opening a page.
     */
    public static final int PAGE_ROUTER_PERSONAL = 0;
    public static final int PAGE_ROUTER_TEAM = 1;

    /**
     * This is the entry point for callers; pageName is used only on the team fallback path and
     * isGroup only on the personal fallback path.
     */
    public static void startActivity(Context context, String pageId, String pageName, int pageType, boolean isGroup) {
        Intent intent = new Intent(context, HomePageRouterActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("pageName", pageName);
        intent.putExtra("pageId", pageId);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    private int pageType = PAGE_ROUTER_PERSONAL;
    private String pageId, pageName;
    private boolean isGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除activity边框和阴影
        Window window = getWindow();
        // Pins the window to the top-left corner at one pixel by one pixel, so the router shows
        // essentially nothing while the publish check runs.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        if (getIntent() == null) {
            finish();
        }
        // A missing pageType falls back to personal routing and a missing isGroup to false; pageId
        // and pageName stay null if absent.
        pageType = getIntent().getIntExtra("pageType", PAGE_ROUTER_PERSONAL);
        pageId = getIntent().getStringExtra("pageId");
        pageName = getIntent().getStringExtra("pageName");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        getIsPublish();
    }

    private void getIsPublish() {
        if (pageType == PAGE_ROUTER_PERSONAL) {
            getPersonIsPublish();
        } else if (pageType == PAGE_ROUTER_TEAM) {
            getTeamIsPublish();
        } else {
            finish();
        }
    }


    /**
     * Observing with this activity as lifecycle owner ties delivery to the router's lifecycle.
     * True content opens the team detail page, while false, a null response or null content all
     * fall back to the team info page.
     */
    private void getTeamIsPublish() {
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .getTeamHomeIsRelease(pageId)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null) {
                            if (booleanBaseBean.getContent()) {
                                toTeamHomePage();
                            } else {
                                toTeamActivity();
                            }
                        } else {
                            toTeamActivity();
                        }
                    }
                });
    }

    /**
     * Makes the same decision for a user: true content opens the personal main page, and anything
     * else opens the personal info page.
     */
    private void getPersonIsPublish() {
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .getIsUserPublish(pageId)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null) {
                            if (booleanBaseBean.getContent()) {
                                toPersonalHomePage();
                            } else {
                                toPersonalActivity();
                            }
                        } else {
                            toPersonalActivity();
                        }
                    }
                });
    }

    /**
     * Each route starts its target and then finishes, so the invisible router does not stay on the
     * back stack.
     */
    private void toTeamActivity() {
        GroupsInfoTeamInfoActivity.startActivity(this, pageId, pageName, true);
        finish();
    }

    private void toTeamHomePage() {
        FindTeamDetailActivity.startActivity(this, pageId);
        finish();
    }

    private void toPersonalHomePage() {
        PersonalMainPageActivity.startActivity(this, pageId);
        finish();
    }

    private void toPersonalActivity() {
        // The flag passed on is the inverse of isGroup.
        PersonalInfoActivity.startActivity(this, pageId, !isGroup);
        finish();
    }
}
