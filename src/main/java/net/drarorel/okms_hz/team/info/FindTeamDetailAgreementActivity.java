/*
 * Shows the information-publishing user agreement screen. A static helper launches it, and
 * onCreate inflates the agreement layout and sets the header title. The agreement wording is also
 * held as plain text in getTips.
 */
package net.drarorel.okms_hz.team.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

/**
 * 汇智信息发布用户协议
 */
public class FindTeamDetailAgreementActivity extends MyBaseActivity {


    /**
     * Launches the screen with a bare Intent, since it takes no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FindTeamDetailAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_team_detail_agreement);
        // baseHeader is inherited from MyBaseActivity and is only touched after setContentView has
        // run.
        baseHeader.setTitle("汇智信息发布用户协议");

    }

    /**
     * Returns the agreement terms as one plain-text string. The legal-compliance and usage-rules
     * sections are separated by blank lines, and forbidden content types are listed as middle-dot
     * bullets under numbered prohibited activities.
     */
    private String getTips() {
        String s = "遵守法律\n" +
                "您同意遵守中华人民共和国相关法律法规的所有规定，并对以任何方式使用您的密码和您的帐号使用本服务的任何行为及其结果承担全部责任。如您的行为违反国家法律和法规的任何规定，有可能构成犯罪的，将被追究刑事责任，并由您承担全部法律责任。\n" +
                "\n" +
                "使用规则\n" +
                "您同意将不会利用本服务进行任何违法或不正当的活动，包括但不限于下列行为∶\n" +
                "\n" +
                "1）发布或以其它方式传送含有下列内容之一的信息：\n" +
                "\n" +
                "· 反对宪法所确定的基本原则的；\n" +
                "· 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "· 损害国家荣誉和利益的；\n" +
                "· 煽动民族仇恨、民族歧视、破坏民族团结的；\n" +
                "· 破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "· 散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "· 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "· 侮辱或者诽谤他人，侵害他人合法权利的；\n" +
                "· 含有虚假、诈骗、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n" +
                "· 含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；\n" +
                "2）以任何方式危害他人的合法权益；\n" +
                "\n" +
                "3）冒充其他任何人或机构，或以虚伪不实的方式陈述或谎称与任何人或机构有关；\n" +
                "\n" +
                "4）将依据任何法律或合约或法定关系（例如由于雇佣关系和依据保密合约所得知或揭露之内部资料、专属及机密资料）知悉但无权传送之任何内容加以发布、发送电子邮件或以其它方式传送；\n" +
                "\n" +
                "5）将侵害他人著作权、专利权、商标权、商业秘密、或其它专属权利（以下简称“专属权利”）之内容加以发布或以其它方式传送；\n" +
                "\n" +
                "6）将任何广告信函、促销资料、“垃圾邮件”、““滥发信件”、“连锁信件”、“直销”或其它任何形式的劝诱资料加以发布、发送或以其它方式传送\n" +
                "\n" +
                "7）将设计目的在于干扰、破坏或限制任何计算机软件、硬件或通讯设备功能之计算机病毒（包括但不限于木马程序（trojan horses）、蠕虫（worms）、定时炸弹、删除蝇（cancelbots）（以下简称“病毒”）或其它计算机代码、档案和程序之任何资料，加以发布、发送或以其它方式传送；\n" +
                "\n" +
                "8）干扰或破坏本服务或与本服务相连线之服务器和网络，或违反任何关于本服务连线网络之规定、程序、政策或规范；\n" +
                "\n" +
                "9）跟踪、人肉搜索或以其它方式骚扰他人；\n" +
                "\n" +
                "10）故意或非故意地违反任何适用的当地、国家法律，以及任何具有法律效力的规则；\n" +
                "\n" +
                "11）未经合法授权而截获、篡改、收集、储存或删除他人个人信息、站内邮件或其它数据资料，或将获知的此类资料用于任何非法或不正当目的。\n" +
                "\n";
        return s;
    }
}
