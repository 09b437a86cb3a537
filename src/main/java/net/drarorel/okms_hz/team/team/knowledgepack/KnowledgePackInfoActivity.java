/*
 * Detail screen for one knowledge pack. startActivity puts a resource id and the KnowledgePackInfo
 * object into the Intent. onCreate reads them back through initView, then initDate writes the
 * pack's title into the base header and its content into the text view. Without a pack object, the
 * screen keeps its layout defaults.
 */
package net.drarorel.okms_hz.team.team.knowledgepack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KnowledgePackInfo;

public class KnowledgePackInfoActivity extends MyBaseActivity {

    public static String RESOURCE_ID ="resourceId";
    public static String PACK_INFO ="packInfo";

    private String resourceId;
    private KnowledgePackInfo packInfo;
    private TextView mContent;

    /**
     * A message with what == 1 re-runs initDate, which rebinds the title and content from
     * packInfo.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                initDate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_pack_collection);
        // initView must come first, because it reads the extras and finds mContent, and initDate
        // uses both.
        initView();

        initDate();
    }

    public static void startActivity(Context context, String resourceId, KnowledgePackInfo packInfo){
        Intent intent = new Intent(context, KnowledgePackInfoActivity.class);
        intent.putExtra(RESOURCE_ID, resourceId);
        // Read back with getSerializableExtra, so the object travels as a Serializable.
        intent.putExtra(PACK_INFO, packInfo);
        context.startActivity(intent);
    }

    private void initView(){
        resourceId = getIntent().getStringExtra(RESOURCE_ID);
        packInfo = (KnowledgePackInfo) getIntent().getSerializableExtra(PACK_INFO);
        mContent = findViewById(R.id.knowledge_pack_collect_content);
    }

    private void initDate() {
        if(packInfo==null){return;}
        if(packInfo.getTitle()!=null){
            baseHeader.setTitle(packInfo.getTitle());
        }
        if(packInfo.getContent() != null){
            // Four tab characters indent the first line of the content.
            mContent.setText("\t\t\t\t"+packInfo.getContent());
        }

    }
}
