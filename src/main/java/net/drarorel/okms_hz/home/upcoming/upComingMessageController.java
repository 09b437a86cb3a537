/*
 * Turns raw pending-item messages into typed detail objects, then uses those objects to build a
 * display title, decide whether an item can be tapped, and open the matching screen.
 * dealWithContent must run first: it unescapes the bean's content and, keyed on the message type
 * code, stores a Gson-parsed detail object back on the same bean. The static methods getTaskTitle,
 * isJump and jumpToActivity read only that stored detail, plus the type code or group id. If the
 * detail is null, they return an empty title, false, and 0, and no screen is started.
 */
package net.drarorel.okms_hz.home.upcoming;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import net.drarorel.okms_hz.home.discuss.DiscussActivity;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.classes.agency.BPdetail;
import net.drarorel.okms_hz.home.upcoming.classes.agency.BRdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DDdetail;
import net.drarorel.okms_hz.home.upcoming.classes.discuss.DIdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CDdetail;
import net.drarorel.okms_hz.home.upcoming.classes.joint.CIdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.DPdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.RCdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.RMdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.SAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.SMdetail;
import net.drarorel.okms_hz.home.upcoming.classes.project.TMNdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.CAARdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.GEdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.GJdetail;
import net.drarorel.okms_hz.home.upcoming.classes.team.RAARdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.CAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.DRdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.GAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.GSMERdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.LABTAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.LABTERdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.RAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TAdetail;
import net.drarorel.okms_hz.home.upcoming.classes.upcomings.TERdetail;
import net.drarorel.okms_hz.team.team.doc.ProjectDocSettingsActivity;
import net.drarorel.okms_hz.team.team.project.ProductProjectActivity;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.TaskDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Holds a Context, but only dealWithContent is an instance method. The title, jump-check and
 * navigation helpers are static and take the bean (and, for navigation, a Context) directly.
 */
public class upComingMessageController {

    private Context mContext;
    private String temp;

    public upComingMessageController(Context context){
        mContext=context;
    }


    /**
     * 处理 带有{}的提示消息
     * @param upComingBean
     * @return
     */
    public UpComingBean dealWithContent(UpComingBean upComingBean){
        // Precondition: both the content and the message type code must be non-null. The code
        // calls contains and equals on them directly, so a null value throws NullPointerException.
        String content = upComingBean.getContent();
        String cont = StringEscapeUtils.unescapeEcmaScript(content);
        Log.d("unescapeEcmaScript", "onChanged: "+cont+" MessageType: "+upComingBean.getMessageTypeCode());

        // 按消息类型解析 JSON 内容
        Gson gson = new Gson();
        // PMI messages are never parsed. Any other type is parsed only when a brace appears, so
        // plain-text content leaves the bean's detail as it was. A type code absent from the
        // switch also leaves the detail untouched.
        if (!(upComingBean.getMessageTypeCode().equals("PMI")) &&
                (cont.contains("{")||cont.contains("}"))) {
            // Each case picks the detail class for its code and stores the parsed object on the
            // bean. Gson throws JsonSyntaxException on malformed JSON, and nothing here catches
            // it, so the exception reaches the caller. JSON fields with no matching member are
            // ignored, and missing fields keep Java defaults.
            switch (upComingBean.getMessageTypeCode()) {
                // 发来研讨提醒 DR
                case "DR":
                    // The type code alone decides the target class. The cast in getTaskTitle
                    // relies on this pairing of code and class staying the same in both switches.
                    DRdetail drDetail = gson.fromJson(cont,DRdetail.class);
                    upComingBean.setmContentDetail(drDetail);
                    break;
                // 用户申请加入团队 GA
                case "GA":
                    GAdetail gaDetail = gson.fromJson(cont,GAdetail.class);
                    upComingBean.setmContentDetail(gaDetail);
                    break;
                // 免审核加入团队 GJ
                case "GJ":
                    GJdetail gjDetail = gson.fromJson(cont,GJdetail.class);
                    upComingBean.setmContentDetail(gjDetail);
                    break;
                // 退出团队 GE
                case "GE":
                    GEdetail geDetail = gson.fromJson(cont,GEdetail.class);
                    upComingBean.setmContentDetail(geDetail);
                    break;
                // 移出文档创作 CC
                case "CC":
                    CCdetail ccDetail = gson.fromJson(cont,CCdetail.class);
                    upComingBean.setmContentDetail(ccDetail);
                    break;
                // 文档创作已被删除 CD
                case "CD":
                    CDdetail cdDetail = gson.fromJson(cont,CDdetail.class);
                    upComingBean.setmContentDetail(cdDetail);
                    break;  // 加入文档创作 CI
                case "CI":
                    CIdetail ciDetail = gson.fromJson(cont,CIdetail.class);
                    upComingBean.setmContentDetail(ciDetail);
                    break;
                // 团队关联机构被拒绝 team     BR
                case "BR":
                    BRdetail brDetail = gson.fromJson(cont,BRdetail.class);
                    upComingBean.setmContentDetail(brDetail);
                    break;
                // 团队关联机构成功 team    BP
                case "BP":
                    BPdetail bpDetail = gson.fromJson(cont,BPdetail.class);
                    upComingBean.setmContentDetail(bpDetail);
                    break;
                // 任务到期提醒 project   TER
                case "TER":
                    // TER and LABTER are separate codes with separate detail classes, even though
                    // both yield a task-expiry title. Only TERdetail has a navigation branch in
                    // jumpToActivity.
                    TERdetail terDetail = gson.fromJson(cont,TERdetail.class);
                    upComingBean.setmContentDetail(terDetail);
                    break;
                // 收到任务 project     TA
                case "TA":
                    TAdetail taDetail = gson.fromJson(cont,TAdetail.class);
                    upComingBean.setmContentDetail(taDetail);
                    break;
                // 申请报销 project     RA
                case "RA":
                    RAdetail raDetail = gson.fromJson(cont,RAdetail.class);
                    upComingBean.setmContentDetail(raDetail);
                    break;
                // 申请耗材 project     CA
                case "CA":
                    CAdetail caDetail = gson.fromJson(cont,CAdetail.class);
                    upComingBean.setmContentDetail(caDetail);
                    break;
                // 加入项目 project     SM
                case "SM":
                    SMdetail smDetail = gson.fromJson(cont,SMdetail.class);
                    upComingBean.setmContentDetail(smDetail);
                    break;
                // 成为项目管理员 project     SA
                case "SA":
                    SAdetail saDetail = gson.fromJson(cont,SAdetail.class);
                    upComingBean.setmContentDetail(saDetail);
                    break;
                // 移除项目管理员 project     RC
                case "RC":
                    RCdetail rcDetail = gson.fromJson(cont,RCdetail.class);
                    upComingBean.setmContentDetail(rcDetail);
                    break;
                // 移出项目 project     RM
                case "RM":
                    RMdetail rmDetail = gson.fromJson(cont,RMdetail.class);
                    upComingBean.setmContentDetail(rmDetail);
                    break;
                // 任务消息 project     TMN
                case "TMN":
                    // The TMN detail carries an action value, which getTaskTitle uses as the whole
                    // title, and task and project ids, which jumpToActivity uses to open the task.
                    TMNdetail tmnDetail = gson.fromJson(cont,TMNdetail.class);
                    upComingBean.setmContentDetail(tmnDetail);
                    break;
                // 删除项目消息 project     DP
                case "DP":
                    DPdetail dpDetail = gson.fromJson(cont,DPdetail.class);
                    upComingBean.setmContentDetail(dpDetail);
                    break;
                // 报销申请审核  RAAR
                case "RAAR":
                    RAARdetail raarDetail = gson.fromJson(cont,RAARdetail.class);
                    upComingBean.setmContentDetail(raarDetail);
                    break;
                // 耗材申请审核 CAAR
                case "CAAR":
                    CAARdetail caarDetail = gson.fromJson(cont,CAARdetail.class);
                    upComingBean.setmContentDetail(caarDetail);
                    break;
                // 套餐到期提醒 GSMER
                case "GSMER":
                    GSMERdetail gsmerDetail = gson.fromJson(cont,GSMERdetail.class);
                    upComingBean.setmContentDetail(gsmerDetail);
                    break;
                // 任务到期提醒 LABTER
                case "LABTER":
                    LABTERdetail labterDetail = gson.fromJson(cont,LABTERdetail.class);
                    upComingBean.setmContentDetail(labterDetail);
                    break;
                // 加入研讨 DI
                case "DI":
                    DIdetail diDetail = gson.fromJson(cont,DIdetail.class);
                    upComingBean.setmContentDetail(diDetail);
                    break;
                // 移出研讨 DC
                case "DC":
                    DCdetail dcDetail = gson.fromJson(cont,DCdetail.class);
                    upComingBean.setmContentDetail(dcDetail);
                    break;
                // 研讨已被删除  DD
                case "DD":
                    DDdetail ddDetail = gson.fromJson(cont,DDdetail.class);
                    upComingBean.setmContentDetail(ddDetail);
                    break;
                // 分配任务提醒 LABTA
                case "LABTA":
                    LABTAdetail labtaDetail = gson.fromJson(cont,LABTAdetail.class);
                    upComingBean.setmContentDetail(labtaDetail);
                    break;
            }
        }
        // Returns the same instance it received, now mutated, so callers may ignore the return
        // value or chain on it.
        return upComingBean;
    }

    /**
     * 获取返回信息的任务名字
     * @param upComingBean
     * @return
     */
    public static String getTaskTitle(UpComingBean upComingBean){
        // Starting from an empty string means a bean whose detail was never parsed yields "",
        // because the switch is skipped.
        String titles="";
        // Each case casts the stored detail to the class dealWithContent paired with that code. A
        // detail of another class set elsewhere would throw ClassCastException here.
        if (upComingBean.getmContentDetail()!=null) {
            // 判断消息类型
            switch (upComingBean.getMessageTypeCode()) {
                // 发来研讨提醒 DR
                case "DR":
                    // Titles are built with string concatenation, so a null getter result becomes
                    // the literal text "null". That text is stripped at the end of the method. For
                    // example, with realName null the title starts directly with the fixed phrase.
                    titles = ((DRdetail) upComingBean.getmContentDetail()).getRealName() +
                            "给你发来" + "研讨提醒";
                    break;
                // 用户申请加入团队 GA
                case "GA":
                    titles = ((GAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "申请加入团队";
                    break;
                // 免审核加入团队 GJ
                case "GJ":
                    // Wraps the group name in Chinese quotation marks. With realName "A" and
                    // groupName "G", the result is A, the fixed phrase, then G inside the quotes.
                    titles = ((GJdetail)upComingBean.getmContentDetail()).getRealName()
                            + "免审核加入团队“"
                            + ((GJdetail)upComingBean.getmContentDetail()).getGroupName()
                            + "”";
                    break;
                // 退出团队 GE
                case "GE":
                    titles = ((GEdetail)upComingBean.getmContentDetail()).getRealName()
                            + "退出团队“"
                            + ((GEdetail)upComingBean.getmContentDetail()).getGroupName()
                            + "”";
                    break;
                // 移出文档创作 CC
                case "CC":
                    titles = ((CCdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你移出“"
                            + ((CCdetail)upComingBean.getmContentDetail()).getCreationName()
                            + "”文档创作";
                    break;
                // 文档创作已被删除 CD
                case "CD":
                    // CD, DD and DP titles start with the quoted name and contain no actor name,
                    // since these detail objects are read only for the deleted item's name.
                    titles = "“"+ ((CDdetail)upComingBean.getmContentDetail()).getCreationName()
                            +"”文档已被删除";
                    break;  // 加入文档创作 CI
                case "CI":
                    titles = ((CIdetail) upComingBean.getmContentDetail()).getRealName() + "将你加入“"
                            + ((CIdetail) upComingBean.getmContentDetail()).getCreationName()
                            +"”文档创作";
                    break;
                // 团队关联机构被拒绝 team     BR
                case "BR":
                    titles = ((BRdetail)upComingBean.getmContentDetail()).getGroupName()
                            + "团队关联机构“"
                            + ((BRdetail)upComingBean.getmContentDetail()).getOrgName()
                            +"”的申请被拒绝";
                    break;
                // 团队关联机构成功 team    BP
                case "BP":
                    titles = ((BPdetail)upComingBean.getmContentDetail()).getGroupName()
                            + "团队已成功关联机构“"
                            + ((BPdetail)upComingBean.getmContentDetail()).getOrgName()
                            +"”";
                    break;
                // 任务到期提醒 project   TER
                case "TER":
                    titles = ((TERdetail)upComingBean.getmContentDetail()).getTaskName()
                            + "任务到期提醒";
                    break;
                // 收到任务 project     TA
                case "TA":
                    titles = ((TAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "给你分配了任务";
                    break;
                // 申请报销 project     RA
                case "RA":
                    titles = ((RAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "提交报销申请";
                    break;
                // 申请耗材 project     CA
                case "CA":
                    titles = ((CAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "提交耗材申请";
                    break;
                // 加入项目 project     SM
                case "SM":
                    titles = ((SMdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你加入“"
                            + ((SMdetail)upComingBean.getmContentDetail()).getProjectName()
                            + "”项目";
                    break;
                // 成为项目管理员 project     SA
                case "SA":
                    titles = ((SAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你设置为“"
                            + ((SAdetail)upComingBean.getmContentDetail()).getProjectName()
                            + "”项目项目管理员";
                    break;
                // 移除项目管理员 project     RC
                case "RC":
                    titles = ((RCdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你移除“"
                            + ((RCdetail)upComingBean.getmContentDetail()).getProjectName()
                            + "”项目项目管理员";
                    break;
                // 移出项目 project     RM
                case "RM":
                    titles = ((RMdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你移出“"
                            + ((RMdetail)upComingBean.getmContentDetail()).getProjectName()
                            + "”项目";
                    break;
                // 任务消息 project     TMN
                case "TMN":
                    // String.valueOf turns a null action into "null", which the replace below then
                    // turns into an empty title. Any non-string action is shown using its toString
                    // form.
                    titles = String.valueOf(((TMNdetail)upComingBean.getmContentDetail()).getAction());
                    break;
                // 报销申请审核 RAAR
                case "RAAR":
                    titles = ((RAARdetail)upComingBean.getmContentDetail()).getRealName()
                            + "报销申请审核";
                    break;
                // 耗材申请审核 CAAR
                case "CAAR":
                    titles = ((CAARdetail)upComingBean.getmContentDetail()).getRealName()
                            + "耗材申请审核";
                    break;
                // 套餐到期提醒 GSMER
                case "GSMER":
                    titles = ((GSMERdetail)upComingBean.getmContentDetail()).getVersionName()
                            + "套餐到期提醒";
                    break;
                // 任务到期提醒 LABTER
                case "LABTER":
                    titles = ((LABTERdetail)upComingBean.getmContentDetail()).getTaskName()
                            + "任务到期提醒";
                    break;
                // 加入研讨 DI
                case "DI":
                    titles = ((DIdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你加入“"
                            + ((DIdetail)upComingBean.getmContentDetail()).getDiscussName()
                            + "”研讨";
                    break;
                // 移出研讨 DC
                case "DC":
                    // DC reads getName for the discussion name, whereas DI and DD read
                    // getDiscussName.
                    titles = ((DCdetail)upComingBean.getmContentDetail()).getRealName()
                            + "将你移出“"
                            + ((DCdetail)upComingBean.getmContentDetail()).getName()
                            + "”研讨";
                    break;
                // 研讨已被删除  DD
                case "DD":
                    titles = "“"+((DDdetail)upComingBean.getmContentDetail()).getDiscussName()
                            +"”研讨已被删除";
                    break;
                // 删除项目消息 project     DP
                case "DP":
                    titles = "“"+((DPdetail)upComingBean.getmContentDetail()).getProjectName()
                            +"”项目已被删除";
                    break;
                // 分配任务提醒 LABTA
                case "LABTA":
                    titles = ((LABTAdetail)upComingBean.getmContentDetail()).getRealName()
                            + "给你分配了任务";
                    break;
                // Codes with no case here (for example PMI, DR-like codes not listed, or an
                // unparsed type) produce an empty title even when a detail object exists.
                default:
                    titles = "";
                    break;
            }
        }
        Log.d("getTaskTitle", "getTaskTitle: "+titles);
        // replace removes every occurrence of "null" anywhere in the joined text, not just values
        // that came from null getters. For example, "null" + phrase + "G" becomes phrase + "G".
        if (titles.contains("null")){
            return titles.replace("null","");
        }
        return titles;
    }

    /**
     * 是否有跳转
     * @param upComingBean
     * @return
     */

    public static boolean isJump(UpComingBean upComingBean){
        // Without a parsed detail, no message is treated as jumpable, whatever its code. With a
        // detail, the answer depends only on the type code.
        if (upComingBean.getmContentDetail()!=null){
            // Returns true for exactly six codes: CI, TA, SM, SA, TMN and DI. Each of these has a
            // branch in jumpToActivity keyed on its detail class.
            switch (upComingBean.getMessageTypeCode()) {
                // 发来研讨提醒 DR
                case "DR":
                    return false;
                // 用户申请加入团队 GA
                case "GA":
                    return false;
                // 免审核加入团队 GJ
                case "GJ":
                    return false;
                // 退出团队 GE
                case "GE":
                    return false;
                // 移出文档创作 CC
                case "CC":
                    return false;
                // 文档创作已被删除 CD
                case "CD":
                    return false;  // 加入文档创作 CI
                case "CI":
                    // CI is the only document-creation code that navigates. Its target is the
                    // document settings screen for the creation id.
                    return true;
                // 团队关联机构被拒绝 team     BR
                case "BR":
                    return false;
                // 团队关联机构成功 team    BP
                case "BP":
                    return  false;
                // 任务到期提醒 project   TER
                case "TER":
                    return false;
                // 收到任务 project     TA
                case "TA":
                    return true;
                // 加入项目 project     SM
                case "SM":
                    return true;
                // 成为项目管理员 project     SA
                case "SA":
                    return true;
                // 移除项目管理员 project     RC
                case "RC":
                    return false;
                // 移出项目 project     RM
                case "RM":
                    return false;
                // 任务消息 project     TMN
                case "TMN":
                    // TMN navigates to the task detail screen using the task and project ids from
                    // its detail.
                    return true;
                // 删除项目消息 project     DP
                case "DP":
                    return false;
                // 报销申请审核  RAAR
                case "RAAR":
                    return false;
                // 耗材申请审核 CAAR
                case "CAAR":
                    return false;
                // 套餐到期提醒 GSMER
                case "GSMER":
                    return false;
                // 任务到期提醒 LABTER
                case "LABTER":
                    return false;
                // 加入研讨 DI
                case "DI":
                    return true;
                // 研讨已被删除  DD
                case "DD":
                    return false;
                // 分配任务提醒 LABTA
                case "LABTA":
                    // Codes not listed, such as RA, CA and DC, reach the final return false, the
                    // same result as an explicit false case.
                    return false;
            }
        }
        return false;
    }

    /**
     * 跳转相应的页面
     * @param context
     * @param upComingBean
     */
    public static int jumpToActivity(Context context, UpComingBean upComingBean){
        // The return value is 0 by default. It is set to 1 only by the TA and TMN branches; every
        // other branch, and the no-match path, returns 0.
        int type = 0;
        // Dispatch uses the runtime class of the stored detail rather than the type code. A detail
        // of any class not tested below starts nothing and returns 0.
        if (upComingBean.getmContentDetail() instanceof DIdetail) {
            Intent intent = new Intent(context, DiscussActivity.class);
            String extraUrl = ((DIdetail) upComingBean.getmContentDetail()).getAppUrl();
            // The empty if-body keeps the app URL when it is non-empty. Only a null or empty app
            // URL falls back to the PC URL, which may itself be null.
            if (extraUrl != null && extraUrl.length() > 0) {
            } else {
                extraUrl = ((DIdetail) upComingBean.getmContentDetail()).getPcUrl();
            }
            Log.d("DIdetail", "onJumpClick: " + extraUrl);
            // The url extra may be null when both URLs are missing. The lid and did lookups below
            // then parse an empty string and yield null.
            intent.putExtra("url", extraUrl);
            // The opinion and outline lists need the literature and discussion ids, which the URL
            // carries as in DiscussActivity's own jump URL (…/#/discussMobile/jump?literatureId=&did=).
            Uri jumpUri = Uri.parse(extraUrl == null ? "" : extraUrl.replace("#/", ""));
            intent.putExtra("lid", jumpUri.getQueryParameter("literatureId"));
            intent.putExtra("did", jumpUri.getQueryParameter("did"));
            // Called on the supplied Context with no added flags, so a non-Activity context needs
            // the caller to handle task flags.
            context.startActivity(intent);
        }else
        // 加入文档创作
        if (upComingBean.getmContentDetail() instanceof CIdetail) {
            // Builds a minimal cooperation entry with only the creation id and name. The settings
            // screen receives nothing else from the message.
            MyCooperationBean.ContentEntity bean = new MyCooperationBean.ContentEntity();
            bean.setId(((CIdetail) upComingBean.getmContentDetail()).getCreationId());
            bean.setName(((CIdetail) upComingBean.getmContentDetail()).getCreationName());
            ProjectDocSettingsActivity.startActivity(context, bean);
        }else
        // 成为项目管理员
        if (upComingBean.getmContentDetail() instanceof SAdetail){
            // The project id and name come from the detail, but the source id comes from the
            // bean's own group id, so the bean must carry the group the message belongs to.
            TeamPageProjectBean bean = new TeamPageProjectBean();
            bean.setId(((SAdetail) upComingBean.getmContentDetail()).getProjectId());
            bean.setSourceId(upComingBean.getGroupId());
            bean.setName(((SAdetail) upComingBean.getmContentDetail()).getProjectName());
            ProductProjectActivity.startActivity(context, bean);
        }else
        // 加入项目
        if (upComingBean.getmContentDetail() instanceof SMdetail){
            // Same construction as the SA branch, built from SMdetail instead.
            TeamPageProjectBean bean = new TeamPageProjectBean();
            bean.setId(((SMdetail) upComingBean.getmContentDetail()).getProjectId());
            bean.setSourceId(upComingBean.getGroupId());
            bean.setName(((SMdetail) upComingBean.getmContentDetail()).getProjectName());
            ProductProjectActivity.startActivity(context, bean);
        }else
        // 收到任务
        if (upComingBean.getmContentDetail() instanceof TAdetail) {
            TAdetail taDetail = ((TAdetail) upComingBean.getmContentDetail());
            // Builds a bare task entity holding name, end time, task id and project id. The
            // project name is passed separately as the second argument.
            StageTaskBean.StagesEntity.TasksVOSEntity entity = new StageTaskBean.StagesEntity.TasksVOSEntity();
            entity.setName(taDetail.getTaskName());
            entity.setEndTime(taDetail.getEndTime());
            entity.setId(taDetail.getTaskId());
            entity.setProjectId(taDetail.getProjectId());
            TaskDetailActivity.startActivity(context, taDetail.getProjectName(), false, entity, 0);
            // Marks the result as task navigation. The TER branch opens the same screen but leaves
            // the result at 0.
            type = 1;
        }else
        // 任务到期提醒
        if (upComingBean.getmContentDetail() instanceof TERdetail){
            TERdetail terDetail = ((TERdetail) upComingBean.getmContentDetail());
            StageTaskBean.StagesEntity.TasksVOSEntity entity = new StageTaskBean.StagesEntity.TasksVOSEntity();
            entity.setName(terDetail.getTaskName());
            entity.setEndTime(terDetail.getEndTime());
            entity.setId(terDetail.getTaskId());
            entity.setProjectId(terDetail.getProjectId());
            TaskDetailActivity.startActivity(context, terDetail.getProjectName(), false, entity, 0);
        }else
        // 任务消息
        if (upComingBean.getmContentDetail() instanceof TMNdetail){
            // Unlike the TA and TER branches, no end time is set, because only name, task id and
            // project id are copied from TMNdetail.
            TMNdetail tmnDetail = ((TMNdetail) upComingBean.getmContentDetail());
            StageTaskBean.StagesEntity.TasksVOSEntity entity = new StageTaskBean.StagesEntity.TasksVOSEntity();
            entity.setName(tmnDetail.getTaskName());
            entity.setId(tmnDetail.getTaskId());
            entity.setProjectId(tmnDetail.getProjectId());
            TaskDetailActivity.startActivity(context, tmnDetail.getProjectName(), false, entity, 0);
            type = 1;
        }
        // Returns 1 after the TA or TMN branch and 0 otherwise, including when no branch matched
        // and nothing was started.
        return type;
    }

}
