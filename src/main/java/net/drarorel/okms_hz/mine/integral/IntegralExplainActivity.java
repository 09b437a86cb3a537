/*
 * Shows a static explanation of the points rules. The "integralType" extra set by startActivity
 * picks the title and layout: "person" selects the personal ones, and any other value selects the
 * team ones.
 */
package net.drarorel.okms_hz.mine.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

public class IntegralExplainActivity extends MyBaseActivity {
   private  String integralType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    public static void startActivity(Context context,String integralType) {
        Intent intent = new Intent(context, IntegralExplainActivity.class);
        intent.putExtra("integralType",integralType);
        context.startActivity(intent);
    }


    private void initView() {
        if(getIntent() !=null){
            integralType = getIntent().getStringExtra("integralType");
        }
// Any value other than "person", such as "team", falls to the team branch.
if(integralType.equals("person")){
    this.baseHeader.setTitle("我的积分说明");
    setContentView(R.layout.activity_integral_explain);
}else {
    this.baseHeader.setTitle("团队积分说明");

    setContentView(R.layout.activity_integral_explain_team);
}

    }

}
