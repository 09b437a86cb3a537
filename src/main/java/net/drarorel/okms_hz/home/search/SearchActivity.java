/*
 * Serves as the search entry screen: the user types a keyword, then either taps a category button,
 * which opens SearchTypeActivity with that category, or presses the keyboard search action, which
 * opens SearchListActivity with type "All". Both paths send the same three extras (searchKey, type
 * and level 1) and clear the field after starting the next screen. ButterKnife supplies the views,
 * so initView must bind them before the editor listener is attached, and onDestroy releases the
 * binding.
 */
package net.drarorel.okms_hz.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class SearchActivity extends MyBaseActivity {
    @BindView(R.id.et_search_home)
    EditText et_search;
    /**
     * Handle returned by ButterKnife.bind; it is null before onCreate binds and again after
     * onDestroy releases it.
     */
    Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Order matters: setContentView must add the layout before binding looks views up, and
        // initEditListenner dereferences et_search, which stays null until initView binds it.
        initView();
        initEditListenner();
    }

    private void initView() {
        mUnBinder = ButterKnife.bind(this);
        // baseHeader comes from MyBaseActivity; hiding it leaves this screen's own search bar as
        // the only header.
        baseHeader.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_searchCancle, R.id.et_search_home, R.id.tv_search_kownledge, R.id.tv_search_team, R.id.tv_search_project, R.id.tv_search_discuss, R.id.tv_search_document, R.id.tv_search_shareData
            , R.id.iv_search_cancle, R.id.tv_search_new_im_group})
    public void onViewClick(View view) {
        // Each category button passes the raw field text plus its own type string; for example,
        // tapping the team button with "abc" typed calls gotoSearchTypeActivity("abc", "team").
        switch (view.getId()) {
            case R.id.tv_searchCancle:
                hideKeybord();
                finish();
                break;
            case R.id.iv_search_cancle:
                // Clears the typed keyword without leaving the screen.
                et_search.setText("");
                break;
            case R.id.tv_search_kownledge:
                gotoSearchTypeActivity(et_search.getText().toString(), "knowledge");
                break;
            case R.id.tv_search_team:
                gotoSearchTypeActivity(et_search.getText().toString(), "team");
                break;
            case R.id.tv_search_project:
                gotoSearchTypeActivity(et_search.getText().toString(), "project");
                break;
            case R.id.tv_search_discuss:
                gotoSearchTypeActivity(et_search.getText().toString(), "discuss");
                break;
            case R.id.tv_search_document:
                gotoSearchTypeActivity(et_search.getText().toString(), "document");
                break;
            case R.id.tv_search_shareData:
                gotoSearchTypeActivity(et_search.getText().toString(), "shareData");
                break;
            case R.id.tv_search_new_im_group:
                gotoSearchTypeActivity(et_search.getText().toString(), "imGroup");
                break;
        }
    }

    private void gotoSearchListActivity(String searchKey, String type) {
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("type", type);
        intent.putExtra("level", 1);
        startActivity(intent);
        // Clearing after startActivity leaves the field empty when the user comes back to this
        // screen.
        et_search.getText().clear();
    }


    private void gotoSearchTypeActivity(String searchKey, String type) {
        // TextUtils.isEmpty rejects only null or zero length, so a key of spaces such as "  "
        // passes here, while the editor listener trims before its check.
        if (TextUtils.isEmpty(searchKey)) {
            Toast.makeText(this, "请输入要检索的关键词", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, SearchTypeActivity.class);
            intent.putExtra("searchKey", searchKey);
            intent.putExtra("type", type);
            intent.putExtra("level", 1);
            startActivity(intent);
            et_search.getText().clear();
        }
    }

    private void initEditListenner() {
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; other IME actions, such as done or next, do
            // nothing here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!et_search.getText().toString().trim().isEmpty()) {
                    gotoSearchListActivity(et_search.getText().toString(), "All");
                    hideKeybord();
                } else {
                    HZconfig.showToast("请输入要检索的关键词！");
                }
            }
            // Returning false leaves the action unconsumed, so the platform's default editor
            // handling still runs.
            return false;
        });
    }

    public void hideKeybord() {
        // peekDecorView returns null when the window has no decor yet; in that case there is no
        // window token and nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second unbind, which the binding rejects with
        // IllegalStateException.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
