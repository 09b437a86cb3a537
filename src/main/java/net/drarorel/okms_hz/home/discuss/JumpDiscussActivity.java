/*
 * A static helper that starts DiscussActivity with the literature and discussion details as intent
 * extras. It refuses to launch when lid is missing.
 */
package net.drarorel.okms_hz.home.discuss;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import net.drarorel.okms_hz.R;

public class JumpDiscussActivity {

    /**
     * 跳转到意见页面
     *
     * @param lid
     * @param did
     * @param createUserId 创建人id
     * @param creator      创建人
     * @param title
     */
    public static void open(Context context, String lid, String did, String createUserId, String status, String creator, String title, String url) {
        // A null or empty lid only shows a toast. The other arguments may be null; DiscussActivity
        // falls back to "0" for status and builds a URL when url is blank.
        if (lid == null || TextUtils.isEmpty(lid)) {
            Toast.makeText(context, R.string.discuss_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extra keys must match the names DiscussActivity reads: "lid", "did", "status",
        // "title" and "url".
        Intent intent = new Intent(context, DiscussActivity.class);
        intent.putExtra("lid", lid);
        intent.putExtra("did", did);
        intent.putExtra("CreateUserId", createUserId);
        intent.putExtra("status", status);
        intent.putExtra("Creator", creator);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
