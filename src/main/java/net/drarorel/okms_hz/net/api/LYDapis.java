/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so each annotated method
 * becomes a request whose path, query string, headers and body come from its annotations and
 * arguments. Each call returns a LiveData that delivers a BaseBean wrapping the parsed response.
 * The methods share no state and need no call order, and they group by path prefix: /jpmc, /cpms,
 * /creation, /read, /lab, /foundation and /discuss. Most POST methods send a body the caller has
 * already built, while reads use @Query arguments. Because methods return LiveData rather than
 * Call, the Retrofit instance that creates this interface needs a call adapter that produces
 * LiveData and converters for every BaseBean type.
 */
package net.drarorel.okms_hz.net.api;

import android.arch.lifecycle.LiveData;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.find.edit.view.AddNoteResult;
import net.drarorel.okms_hz.find.edit.view.AddReadDigestResult;
import net.drarorel.okms_hz.find.edit.view.PdfCopyResult;
import net.drarorel.okms_hz.find.edit.view.ReadTag;
import net.drarorel.okms_hz.find.team.detail.bean.FindResultBean;
import net.drarorel.okms_hz.find.team.detail.bean.FindTeamInfo;
import net.drarorel.okms_hz.find.team.detail.bean.LeaveMessageBean;
import net.drarorel.okms_hz.find.team.detail.bean.TeamCheckBean;
import net.drarorel.okms_hz.find.team.detail.bean.TeamExpertBean;
import net.drarorel.okms_hz.find.team.detail.bean.TeamFanBean;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteChildBean;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteHeadBean;
import net.drarorel.okms_hz.mine.mytask.MyTaskBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.team.groups.bean.MemberCheckBean;
import net.drarorel.okms_hz.team.groups.bean.ProjectGroupsInfoBean;
import net.drarorel.okms_hz.team.groups.member.GroupMemebrBean;
import net.drarorel.okms_hz.team.info.adapter.FindEditCurrentTeam;
import net.drarorel.okms_hz.team.info.bean.FindDetailTeamInfo;
import net.drarorel.okms_hz.team.info.bean.FindTeamEditPic;
import net.drarorel.okms_hz.team.info.bean.FindTeamProfessorList;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;
import net.drarorel.okms_hz.team.info.bean.TeamInfoSubject;
import net.drarorel.okms_hz.team.info.bean.UploadAvatarResultBean;
import net.drarorel.okms_hz.team.team.project.bean.ProjectKnowledgeBean;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.project.create.ProjectTemplateBean;
import net.drarorel.okms_hz.team.team.task.bean.DocInfoBean;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskAddCommentBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCheckPointBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCommentBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskCreationBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskDynamicBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskKnowledgeBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskLabelBean;
import net.drarorel.okms_hz.team.team.team.bean.CloudDiskBean;
import net.drarorel.okms_hz.team.team.team.bean.MyCooperationBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamDiscussBean;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.team.team.team.lab.bean.ConsumableApplicationBean;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabAchievement;
import net.drarorel.okms_hz.team.team.team.lab.bean.LabKnowLedge;
import net.drarorel.okms_hz.team.team.team.lab.bean.ResearchTaskBean;
import net.drarorel.okms_hz.team.team.team.lab.task.LabFileBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LYDapis {
    String addDiscussAndUploadFilePath = "/creation/fileOperation/upload";

    @GET("/jpmc/api/group/getGroupDetail")
    LiveData<BaseBean<ProjectGroupsInfoBean>> getGroupInfo(@Query("groupId") String groupId);

    /**
     * Leaving a group is sent as a GET, so both ids travel in the query string, for example
     * ?groupId=g1&userId=u1, in the order the parameters are declared.
     */
    @GET("/jpmc/api/group/quitGroup")
    LiveData<BaseBean<String>> getQuitGroup(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * No Content-type header is declared, so the request carries whatever media type the caller
     * gave the RequestBody.
     */
    @POST("/jpmc/api/group/dismissGroup")
    LiveData<BaseBean<String>> getDismissGroup(@Body RequestBody body);


    /**
     * Takes the same two ids as getCurrentTeam below, but in the opposite order and against
     * getCurrentTeam rather than getTeam. Query keys follow parameter order, so here teamId comes
     * first.
     */
    @GET("/jpmc/api/team/getCurrentTeam")
    LiveData<BaseBean<FindEditCurrentTeam>> getEditCurrentTeam(@Query("teamId") String teamId, @Query("userId") String userId);

    /**
     * Retrofit still sends this Content-Type header on a bodiless GET, because with no body to
     * attach it to it is added as a plain request header. The answer is a Boolean inside BaseBean.
     */
    @GET("/jpmc/api/team/getTeam")
    @Headers("Content-type:application/json;charset=UTF-8")
    LiveData<BaseBean<Boolean>> getCurrentTeam(@Query("userId") String userId, @Query("teamId") String teamId);


    /**
     * The declared Content-type makes Retrofit send the caller's RequestBody as UTF-8 JSON,
     * overriding the media type the body was built with. The body's bytes must therefore already
     * be JSON text.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/jpmc/api/group/addGroup")
    LiveData<BaseBean<String>> addGroup(@Body RequestBody params);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/jpmc/api/groupApply/addGroupApply")
    LiveData<BaseBean<String>> addGroupApply(@Body RequestBody body);

    /**
     * Paging key names differ between endpoints: page/size here, and pageIndex/pageSize or
     * page/pageSize elsewhere. Each annotation fixes which pair the server receives. As ints they
     * are always sent, for example page=1&size=20.
     */
    @GET("/jpmc/api/groupApply/getCurGroupApply")
    LiveData<BaseBean<List<MemberCheckBean>>> getCurGroupApply(@Query("groupId") String groupId, @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * Uses the same page/size key names and the same groupApply prefix as getCurGroupApply above.
     */
    @GET("/jpmc/api/groupApply/getCurGroupMembers")
    LiveData<BaseBean<List<GroupMemebrBean>>> getCurGroupMembers(@Query("groupId") String groupId, @Query("page") int page,
                                                                 @Query("size") int size);

    /**
     * State is changed through a GET with an int status in the query, for example ?id=a7&status=1.
     * The status values are defined by the server, not by this interface.
     */
    @GET("/jpmc/api/groupApply/updateApplyStatus")
    LiveData<BaseBean<String>> updateapplystatus(@Query("id") String id, @Query("status") int status);

    /**
     * The result is a plain list of Strings rather than professor beans.
     */
    @GET("/jpmc/api/group/getSelectedInnerProfessor")
    LiveData<BaseBean<List<String>>> getSelectedInnerProfessor(@Query("groupId") String groupId);

    /**
     * This and the next two professor edits each POST a caller-built body with no declared
     * Content-type, so the body keeps its own media type.
     */
    @POST("/jpmc/api/group/addTeamInnerProfessor")
    LiveData<BaseBean<String>> addTeamInnerProfessor(@Body RequestBody body);

    @POST("/jpmc/api/group/addTeamOuterProfessor")
    LiveData<BaseBean<String>> addTeamOuterProfessor(@Body RequestBody body);

    @POST("/jpmc/api/group/deleteTeamProfessor")
    LiveData<BaseBean<String>> deleteTeamProfessor(@Body RequestBody body);

    @POST("/jpmc/api/group/getTeamProfessors")
    LiveData<BaseBean<FindTeamProfessorList>> getTeamProfessors(
            @Query("groupId") String groupId,
            @Query("type") int type,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * Carousel images are added and removed only through posted bodies, while getTeamPics reads
     * pictures back with an int filter in the query.
     */
    @POST("/jpmc/api/group/batchAddTeamCarouselMap")
    LiveData<BaseBean<String>> batchAddTeamCarouselMap(@Body RequestBody body);

    @POST("/jpmc/api/group/deleteTeamCarouselMap")
    LiveData<BaseBean<String>> deletedTeamCarouselMap(@Body RequestBody body);

    /**
     * picType is a primitive int and so is always present in the query. This method therefore
     * cannot ask for pictures without a type filter.
     */
    @GET("/jpmc/api/group/getTeamPics")
    LiveData<BaseBean<List<FindTeamEditPic>>> getTeamPics(@Query("groupId") String groupId, @Query("picType") int picType);

    /**
     * Logo and cover share one endpoint and the only argument is the body, so whatever tells them
     * apart has to be inside the posted body.
     */
    @POST("/jpmc/api/group/addTeamLogoOrCover")
    LiveData<BaseBean<String>> addTeamLogoOrCover(@Body RequestBody body);

    @POST("/jpmc/api/group/updateTeamPublish")
    LiveData<BaseBean<String>> updateTeamPublish(@Body RequestBody body);


    @POST("jpmc/file/uploadForApp")
    LiveData<BaseBean<UploadAvatarResultBean>> uploadFilePMC(@Body RequestBody body);


    /**
     * Sends a JSON body with the edited fields and also puts userId in the query string, so one
     * POST carries data in both places.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/jpmc/api/group/editGroupInfo")
    LiveData<BaseBean<String>> editGroupInfo(@Body RequestBody body, @Query("userId") String userId);


    /**
     * Has the same endpoint, annotations and parameters as editGroupInfo, so the two build
     * identical requests. Changing only one of them makes them diverge.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/jpmc/api/group/editGroupInfo")
    LiveData<BaseBean<String>> editGroupInfoNew(@Body RequestBody body, @Query("userId") String userId);

    /**
     * Calls getGroupInfo instead of the getGroupDetail path used by the first method, and parses
     * into FindDetailTeamInfo rather than ProjectGroupsInfoBean.
     */
    @GET("/jpmc/api/group/getGroupInfo")
    LiveData<BaseBean<FindDetailTeamInfo>> getFindGroupInfo(@Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * A null searchKey or sourceId is left out of the query string. pageIndex and pageSize are
     * ints and are always present.
     */
    @GET("/creation/project/getMyCooperations")
    LiveData<BaseBean<MyCooperationBean>> getMyCooperations(@Query("userId") String userId,
                                                            @Query("pageIndex") int pageIndex,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("searchKey") String searchKey,
                                                            @Query("sourceId") String sourceId);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/creation/project/changePartMen")
    LiveData<BaseBean<Boolean>> changeCreationPartMen(@Body RequestBody params);

    /**
     * Takes no arguments, so every call issues the identical GET.
     */
    @GET("/cpms/template/getTree")
    LiveData<BaseBean<List<ProjectTemplateBean>>> getTemplateTree();

    /**
     * This is the only method here whose body is a Gson JsonObject rather than an OkHttp type.
     * Retrofit must serialize it through a registered converter that handles JsonObject, whereas a
     * RequestBody is sent as it is.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/creation/project/quit")
    LiveData<BaseBean<Boolean>> quitCreation(@Body JsonObject params);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/creation/project/rename")
    LiveData<BaseBean<Boolean>> updateCreationName(@Body RequestBody body);

    /**
     * A document is deleted through the creation service's falseDeleteWithUserId route. It is
     * separate from the /cpms project delete endpoints further down.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/creation/project/falseDeleteWithUserId")
    LiveData<BaseBean<Boolean>> deleteTeamDoc(@Body RequestBody body);

    @Multipart
    @POST(addDiscussAndUploadFilePath)
    LiveData<BaseBean<String>> addNewFileCreation(@Part MultipartBody.Part file);

    /**
     * Takes a conversion task id as a String, the same type convertDocFile returns inside its
     * BaseBean. It yields an Integer status whose values are defined by the server.
     */
    @GET("/creation/fileOperation/getConvertStatus")
    LiveData<BaseBean<Integer>> getConvertDocStatus(@Query("convertTaskId") String convertTaskId);

    /**
     * type is a String here, not an int. A null type, regexName or sourceId is omitted, while
     * pageIndex and pageSize are always sent.
     */
    @GET("/cpms/project/getPageProjects")
    LiveData<BaseBean<List<TeamPageProjectBean>>> getPageProjects(@Query("type") String type,
                                                                  @Query("regexName") String regexName,
                                                                  @Query("sourceId") String sourceId,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("pageSize") int pageSize);

    /**
     * The stage and task renames and false deletes below share one shape: a JSON body, a Boolean
     * result, and a path under /cpms/stage or /cpms/task.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/stage/rename")
    LiveData<BaseBean<Boolean>> renameStage(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/rename")
    LiveData<BaseBean<Boolean>> renameTask(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/stage/falseDelete")
    LiveData<BaseBean<Boolean>> delStage(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/falseDelete")
    LiveData<BaseBean<Boolean>> deleteTask(@Body RequestBody body);

    /**
     * The project leader is changed under /cpms/user rather than /cpms/project, and the project
     * and the new leader must both be identified inside the body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/user/updateProjectLeader")
    LiveData<BaseBean<Boolean>> updateProjectLeader(@Body RequestBody body);


    /**
     * Archive and unarchive are separate endpoints. Each identifies the project only through the
     * JSON body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/archive")
    LiveData<BaseBean<Boolean>> archiveProject(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/unarchive")
    LiveData<BaseBean<Boolean>> unarchiveProject(@Body RequestBody body);

    /**
     * trueDelete is its own endpoint. deleteProject posts to falseDelete and restoreProject to
     * restore. The Java names alone do not show which deletion is which, so go by the paths.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/trueDelete")
    LiveData<BaseBean<Boolean>> trueDeleteProject(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/falseDelete")
    LiveData<BaseBean<Boolean>> deleteProject(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/restore")
    LiveData<BaseBean<Boolean>> restoreProject(@Body RequestBody body);

    /**
     * The /read service paths use capitalised segments such as LitNotes and AddNote. Under the URL
     * standard the path is case-sensitive, so the casing must match the server exactly.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/read/LitNotes/AddNote")
    LiveData<BaseBean<AddNoteResult>> readAddNote(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/read/Common/AddCentoInfo")
    LiveData<BaseBean<AddReadDigestResult>> readAddCentoInfo(@Body RequestBody body);

    /**
     * A PDF copy request returns a PdfCopyResult rather than a Boolean, so the caller gets
     * structured data back.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/read/File/PdfCopy")
    LiveData<BaseBean<PdfCopyResult>> filePdfCopy(@Body RequestBody body);

    /**
     * Takes no arguments and returns a single ReadTag object rather than a List.
     */
    @GET("/read/tag/getAllTagsAndCategorys")
    LiveData<BaseBean<ReadTag>> getAllTagsAndCategorys();

    // 团队云盘
    @GET("/jpmc/api/knowledge/getKnowledgeListForApp")
    LiveData<BaseBean<List<CloudDiskBean>>> getCloudDisks(
            @Query("userId") String userId,
            @Query("parentId") String parentId,
            @Query("pageIndex") String pageIndex,
            @Query("pageSize") String pageSize,
            @Query("keywords") String keywords,
            @Query("groupId") String groupId
    );

    /**
     * addProject and addStage return a String inside BaseBean, while addTask below returns a
     * Boolean. A caller gets no String back from creating a task.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/add")
    LiveData<BaseBean<String>> addProject(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/stage/addStage")
    LiveData<BaseBean<String>> addStage(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/add")
    LiveData<BaseBean<Boolean>> addTask(@Body RequestBody body);


    /**
     * canManage is sent as the text true or false, for example ?sourceId=s1&canManage=true.
     * getTaskDiscuss below has the same parameters and result type and differs only in path.
     */
    @GET("/cpms/task/getCreation")
    LiveData<BaseBean<List<TaskCreationBean>>> getTaskCreation(@Query("sourceId") String sourceId,
                                                               @Query("canManage") boolean canManage);

    @GET("/cpms/task/getDiscuss")
    LiveData<BaseBean<List<TaskCreationBean>>> getTaskDiscuss(@Query("sourceId") String sourceId,
                                                              @Query("canManage") boolean canManage);

    /**
     * Checkpoints and comments are keyed by taskId, whereas the creation and discussion lists
     * above are keyed by sourceId.
     */
    @GET("/cpms/task/getCheckPoints")
    LiveData<BaseBean<List<TaskCheckPointBean>>> getTaskCheckPoints(@Query("taskId") String taskId,
                                                                    @Query("canManage") boolean canManage);

    @GET("/cpms/task/getComments")
    LiveData<BaseBean<List<TaskCommentBean>>> getTaskComment(@Query("taskId") String taskId,
                                                             @Query("canManage") boolean canManage);

    /**
     * This and the next three task-item deletes each post a JSON body and get a Boolean back. The
     * item to remove is identified only inside the body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/deleteDiscuss")
    LiveData<BaseBean<Boolean>> deleteTaskDiscuss(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/deleteCreation")
    LiveData<BaseBean<Boolean>> deleteTaskCreation(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/deleteCheckPoint")
    LiveData<BaseBean<Boolean>> deleteTaskCheckPoint(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/deleteComment")
    LiveData<BaseBean<Boolean>> deleteTaskComment(@Body RequestBody body);

    /**
     * Inserting and updating a checkpoint are separate endpoints, and its completion status has a
     * third one, updateTaskCheckPointStatus.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/insertCheckPoint")
    LiveData<BaseBean<Boolean>> inserteTaskCheckPoint(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/updateCheckPoint")
    LiveData<BaseBean<Boolean>> updateTaskCheckPoint(@Body RequestBody body);

    /**
     * Unlike the other task writes, adding a comment returns a TaskAddCommentBean rather than a
     * Boolean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/insertComment")
    LiveData<BaseBean<TaskAddCommentBean>> insertTaskComment(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/updateEndTime")
    LiveData<BaseBean<Boolean>> updateTaskEndTime(@Body RequestBody body);

    /**
     * Members are added through insertBatch and removed through clearMembers. Replacing a set
     * takes both calls, and because each returns its own LiveData, nothing here orders them.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/user/insertBatch")
    LiveData<BaseBean<Boolean>> insertTaskMemberBatch(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/user/clearMembers")
    LiveData<BaseBean<Boolean>> clearTaskMembersBatch(@Body RequestBody body);

    /**
     * Label links are added and removed through separate JSON posts, and getTaskLabel reads them
     * back by taskId.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/insertTaskLabelRelationship")
    LiveData<BaseBean<Boolean>> insertTaskLabelRelationship(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/deleteTaskLabelRelationship")
    LiveData<BaseBean<Boolean>> deleteTaskLabelRelationship(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/task/updateCheckPointStatus")
    LiveData<BaseBean<Boolean>> updateTaskCheckPointStatus(@Body RequestBody body);

    /**
     * Declared with ArrayList rather than List, like getTaskLabel and getTaskKnowledge, so the
     * response converter has to produce that concrete type.
     */
    @GET("/cpms/user/getTaskMembers")
    LiveData<BaseBean<ArrayList<ProjectMemberBean>>> getTaskMembers(@Query("taskId") String taskId);

    @GET("/cpms/task/getTaskLabelRelationships")
    LiveData<BaseBean<ArrayList<TaskLabelBean>>> getTaskLabel(@Query("taskId") String taskId);

    /**
     * The task is passed under the key id, not taskId, and the int resourceType is always sent.
     * The lab variant getTaskLabKnowledges uses taskId instead.
     */
    @GET("/cpms/knowledge/listTaskKnowledge")
    LiveData<BaseBean<ArrayList<TaskKnowledgeBean>>> getTaskKnowledge(@Query("id") String id,
                                                                      @Query("resourceType") int resourceType,
                                                                      @Query("canManage") boolean canManage);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/knowledge/deleteTaskKnowledge")
    LiveData<BaseBean<Boolean>> deleteTaskKnowledge(@Body RequestBody body);

    /**
     * A null groupId or projectId is simply dropped from the query, so either filter can be left
     * off.
     */
    @GET("/cpms/user/getProjectMembers")
    LiveData<BaseBean<List<ProjectMemberBean>>> getProjectMembers(@Query("groupId") String groupId,
                                                                  @Query("projectId") String projectId);

    /**
     * pageSize is declared before pageIndex and keeps that order in the query, for example
     * ?taskId=t1&pageSize=20&pageIndex=1. getLabOperationLogs has the same shape under /lab.
     */
    @GET("/cpms/task/getOperationLogs")
    LiveData<BaseBean<List<TaskDynamicBean>>> getOperationLogs(@Query("taskId") String taskId,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("pageIndex") int pageIndex);

    @GET("/cpms/project/getStageAndTask")
    LiveData<BaseBean<StageTaskBean>> getStageAndTask(@Query("id") String id,
                                                      @Query("groupId") String groupId);

    /**
     * Project achievements take the three filters only, while listProjectKnowledge below adds
     * desc, sent as true or false, plus pageIndex and pageSize.
     */
    @GET("/cpms/knowledge/listProjectAchievement")
    LiveData<BaseBean<List<ProjectKnowledgeBean>>> getlistProjectAchievement(@Query("projectId") String projectId,
                                                                             @Query("keyword") String keyword,
                                                                             @Query("searchType") int searchType);

    @GET("/cpms/knowledge/listProjectKnowledge")
    LiveData<BaseBean<List<ProjectKnowledgeBean>>> getlistProjectKnowledge(@Query("projectId") String projectId,
                                                                           @Query("keyword") String keyword,
                                                                           @Query("searchType") int searchType,
                                                                           @Query("desc") boolean desc,
                                                                           @Query("pageIndex") int pageIndex,
                                                                           @Query("pageSize") int pageSize);

    /**
     * Document details come from the creation service, keyed by projectId.
     */
    @GET("/creation/project/getProjectInfo")
    LiveData<BaseBean<DocInfoBean>> getDocInfo(@Query("projectId") String projectId);

    @POST("/lab/file/upload")
    LiveData<BaseBean<LabFileBean>> fileUploadLab(@Body RequestBody params);


    /**
     * Each map entry becomes a query parameter through its value's toString, in the map's
     * iteration order. Retrofit throws IllegalArgumentException on a null key or value, so filters
     * that are not wanted must be left out of the map, not set to null.
     */
    @GET("/cpms/task/getAllMyTasks")
    LiveData<BaseBean<List<MyTaskBean>>> getAllMyTasks(@QueryMap Map<String, Object> params);

    @POST("/jpmc/leaveMessage/getLeaveMessage")
    LiveData<BaseBean<LeaveMessageBean>> getTeamHomeLeaveMessage(@Header("LID") String lid, @Body RequestBody body);

    /**
     * Adding, deleting and replying to leave messages all post a body with no declared
     * Content-type and get a String back.
     */
    @POST("/jpmc/leaveMessage/addLeaveMessage")
    LiveData<BaseBean<String>> addTeamHomeLeaveMessage(@Body RequestBody body);


    @POST("/jpmc/leaveMessage/deleteMessage")
    LiveData<BaseBean<String>> deleteTeamHomeLeaveMessage(@Body RequestBody body);

    @POST("/jpmc/leaveMessage/replyMessage")
    LiveData<BaseBean<String>> replyTeamHomeLeaveMessage(@Body RequestBody body);

    // 实验室项目
    @GET("/lab/task/get")
    LiveData<BaseBean<List<ResearchTaskBean>>> getLabTasks(@Query("sourceId") String sourceId,
                                                           @Query("taskType") int taskType,
                                                           @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("searchType") int searchType,
                                                           @Query("searchText") String searchText);

    /**
     * The lab task writes below follow the cpms task writes under /lab/task, each posting a JSON
     * body and receiving a Boolean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/updateDescription")
    LiveData<BaseBean<Boolean>> updateDescriptionLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/updateEndTime")
    LiveData<BaseBean<Boolean>> updateEndTimeLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/updateTaskStatus")
    LiveData<BaseBean<Boolean>> updateTaskStatusLab(@Body RequestBody body);

    /**
     * Achieving a task and cancelling that state are two separate endpoints, each taking only a
     * JSON body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/achieveTask")
    LiveData<BaseBean<Boolean>> achieveTaskLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/cancleAchievingTask")
    LiveData<BaseBean<Boolean>> cancleAchievingTaskLab(@Body RequestBody body);

    /**
     * updateTaskDeleteStatus and delete are separate endpoints that both take only a body, so
     * which one the caller picks decides the server action.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/updateTaskDeleteStatus")
    LiveData<BaseBean<Boolean>> updateTaskDeleteStatusLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/rename")
    LiveData<BaseBean<Boolean>> labRename(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/add")
    LiveData<BaseBean<Boolean>> addTaskLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/task/delete")
    LiveData<BaseBean<Boolean>> deleteTaskLab(@Body RequestBody body);

    /**
     * Lab task membership is changed with one call here, unlike the insertBatch and clearMembers
     * pair used for cpms tasks.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/user/updateMembers")
    LiveData<BaseBean<Boolean>> updateMembersLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/knowledge/insertTaskKnowledges")
    LiveData<BaseBean<Boolean>> insertTaskKnowledgesLab(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/knowledge/deleteTaskKnowledges")
    LiveData<BaseBean<Boolean>> deleteTaskKnowledgesLab(@Body RequestBody body);

    @GET("/lab/knowledge/getTaskKnowledges")
    LiveData<BaseBean<ArrayList<TaskKnowledgeBean>>> getTaskLabKnowledges(@Query("taskId") String taskId,
                                                                          @Query("resourceType") int resourceType);

    /**
     * The four ints (category, pageIndex, pageSize and sourceType) are always sent. The four
     * Strings (sourceId, parentId, searchText and orderBy) are dropped when null, and orderBy is
     * passed through as free text.
     */
    @GET("/lab/localKnowledge/getKnowledges")
    LiveData<BaseBean<List<LabKnowLedge>>> getLabKnowledges(@Query("sourceId") String sourceId,
                                                            @Query("category") int category,
                                                            @Query("pageIndex") int pageIndex,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("parentId") String parentId,
                                                            @Query("sourceType") int sourceType,
                                                            @Query("searchText") String searchText,
                                                            @Query("orderBy") String orderBy);

    @GET("/lab/task/getOperationLogs")
    LiveData<BaseBean<List<TaskDynamicBean>>> getLabOperationLogs(@Query("taskId") String taskId,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("pageIndex") int pageIndex);

    /**
     * level is a required int, so every call asks the tree for some specific level.
     */
    @GET("/jpmc/api/group/getAllTeamDisciplineTree")
    LiveData<BaseBean<List<TeamInfoSubject>>> getAllTeamDisciplineTree(@Query("level") int level);

    // 实验室成果

    @GET("/lab/achievement/allShowed/{id}")
    LiveData<BaseBean<List<String>>> getAllShowedAchievement(@Path("id") String id);

    /**
     * Retrofit URL-encodes the id into {id}, so an id of a/b becomes a%2Fb and cannot add path
     * segments. This call changes visibility through a GET.
     */
    @GET("/lab/achievement/noShow/{id}")
    LiveData<BaseBean<Boolean>> noShowLabAchievement(@Path("id") String id);

    @POST("/lab/achievement/showModify")
    LiveData<BaseBean<Boolean>> showModifyAchievement(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST(" /lab/achievement/searchAchievement")
    LiveData<BaseBean<List<LabAchievement>>> searchLabAchievement(@Body RequestBody body);

    /**
     * Unlike the JSON posts around it, this upload declares no Content-type, so the body's own
     * media type is sent.
     */
    @POST("/lab/achievement/insertAchievements")
    LiveData<BaseBean<Boolean>> uploadLabAcievement(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/consumablesapplication/addConsumablesApplication")
    LiveData<BaseBean<Boolean>> addConsumablesApplication(@Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/lab/consumablesapplication/updateConsumablesApplication")
    LiveData<BaseBean<Boolean>> updateConsumablesApplication(@Body RequestBody body);

    /**
     * Reads one consumables application by id, while searchConsumablesApplication below returns a
     * filtered list of the same bean.
     */
    @GET("/lab/consumablesapplication/getConsumablesApplication")
    LiveData<BaseBean<ConsumableApplicationBean>> getConsumablesApplication(@Query("id") String id);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST(" /lab/consumablesapplication/auditConsumablesApplication")
    LiveData<BaseBean<Boolean>> auditConsumablesApplication(@Body RequestBody body);

    /**
     * workFlowStatus, page and pageSize are ints and always sent. groupId, userId,
     * searchTitleOrName, startTime and endTime are Strings dropped when null, and the times go out
     * as text in whatever format the caller supplies.
     */
    @GET("/lab/consumablesapplication/searchConsumablesApplication")
    LiveData<BaseBean<List<ConsumableApplicationBean>>> searchConsumablesApplication(@Query("groupId") String groupId,
                                                                                     @Query("workFlowStatus") int workFlowStatus,
                                                                                     @Query("userId") String userId,
                                                                                     @Query("page") int page,
                                                                                     @Query("pageSize") int pageSize,
                                                                                     @Query("searchTitleOrName") String searchTitleOrName,
                                                                                     @Query("startTime") String startTime,
                                                                                     @Query("endTime") String endTime);

    /**
     * The possible auditors come back as ProjectMemberBean entries for the given group.
     */
    @GET("/lab/consumablesapplication/auditUsers")
    LiveData<BaseBean<List<ProjectMemberBean>>> getConsumablesAuditUsers(@Query("groupId") String groupId);

    /**
     * Deletion is a GET with the id in the query string, not a posted body.
     */
    @GET("/lab/consumablesapplication/deleteConsumablesApplication")
    LiveData<BaseBean<Boolean>> deleteConsumablesApplication(@Query("id") String id);

    /**
     * Has the same parameters and result type as getGroupAchevement below but a different path:
     * /lab/achievement/fetchByGroup here versus /lab/api/achevement/fetchByGroup there.
     */
    @GET("/lab/achievement/fetchByGroup")
    LiveData<BaseBean<List<GroupAchevement>>> getLabAchievement(@Query("groupId") String groupId, @Query("searchKey") String searchKey,
                                                                @Query("page") int page, @Query("pageSize") int pageSize, @Query("orderBy") String orderBy);

    @GET("/lab/api/achevement/fetchByGroup")
    LiveData<BaseBean<List<GroupAchevement>>> getGroupAchevement(@Query("groupId") String groupId, @Query("searchKey") String searchKey,
                                                                 @Query("page") int page, @Query("pageSize") int pageSize, @Query("orderBy") String orderBy);

    /**
     * Returns a String inside BaseBean, which matches the String convertTaskId that
     * getConvertDocStatus takes.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/creation/fileOperation/convertFile")
    LiveData<BaseBean<String>> convertDocFile(@Body RequestBody body);


    /**
     * Posts to the /foundation service with no declared Content-type.
     */
    @POST("/foundation/team/searchCheckInTeamNew")
    LiveData<BaseBean<TeamCheckBean>> searchCheckInTeam(@Body RequestBody body);

    @GET("/jpmc/api/group/getMyGroups")
    LiveData<BaseBean<List<MyGroupsBean>>> getMyGroups(@Query("userId") String userId);

    /**
     * Returns only a Boolean for the team, and getTeamHomeInfo below fetches the team details
     * themselves.
     */
    @GET("/jpmc/teamHome/isRelease")
    LiveData<BaseBean<Boolean>> getTeamHomeIsRelease(@Query("teamId") String teamId);

    /**
     * The /jpmc/teamHomePreview endpoints below mirror these team home reads with the same
     * parameters and result types.
     */
    @GET("/jpmc/teamHome/getTeamInfo")
    LiveData<BaseBean<FindTeamInfo>> getTeamHomeInfo(@Query("teamId") String teamId);

    //团队主页-团队成员
    @GET("/jpmc/teamHome/getTeamFans")
    LiveData<BaseBean<List<TeamFanBean>>> getTeamFans(@Query("resourceId") String resourceId, @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

    //团队主页-团队专家
    @POST("/jpmc/teamHome/getTeamExpert")
    LiveData<BaseBean<TeamExpertBean>> getTeamHomeExpert(@Body RequestBody body);

    //团队主页-团队成果
    @POST("/jpmc/teamHome/getTeamResearchResults")
    LiveData<BaseBean<FindResultBean>> getTeamHomeResult(@Body RequestBody body);

    //团队主页预览-团队专家
    @POST("/jpmc/teamHomePreview/getTeamExpert")
    LiveData<BaseBean<TeamExpertBean>> getTeamHomeExpertPreView(@Body RequestBody body);

    //团队主页预览-团队成果
    @POST("/jpmc/teamHomePreview/getTeamResearchResults")
    LiveData<BaseBean<FindResultBean>> getTeamHomeResultPreView(@Body RequestBody body);

    //团队主页预览-团队成员
    @GET("/jpmc/teamHomePreview/getTeamFans")
    LiveData<BaseBean<List<TeamFanBean>>> getTeamFansPreview(@Query("resourceId") String resourceId, @Query("page") int page,
                                                             @Query("pageSize") int pageSize);

    //团队主页预览-团队简介
    @GET("/jpmc/teamHomePreview/getTeamInfo")
    LiveData<BaseBean<FindTeamInfo>> getTeamHomeInfoPreView(@Query("teamId") String teamId);


    /**
     * Posts a body with no declared Content-type and gets a Boolean back.
     */
    @POST("/jpmc/userHome/updateUserAttention")
    LiveData<BaseBean<Boolean>> updateUserAttention(@Body RequestBody body);

    /**
     * The Java parameter is named attentioniUserId, but the query key is userId. The annotation,
     * not the parameter name, decides what the server receives.
     */
    @GET("/jpmc/userHome/getIsUserPublish")
    LiveData<BaseBean<Boolean>> getIsUserPublish(@Query("userId") String attentioniUserId);

    /**
     * attentionType is an int and always sent alongside the resourceId.
     */
    @GET("/jpmc/userHome/getIsAttention")
    LiveData<BaseBean<Boolean>> getIsAttention(@Query("resourceId") String resourceId, @Query("attentionType") int attentionType);

    //笔记相关接口
    @GET("/jpmc/api/note/getNoteGroupByLiterature")
    LiveData<BaseBean<List<NoteHeadBean>>> getNoteGroupByLiterature(@Query("timeType") int timeType, @Query("pageIndex") int pageIndex,
                                                                    @Query("pageSize") int pageSize, @Query("searchkey") String searchkey, @Query("tagId") String tagId);

    //摘抄相关接口
    @GET("/jpmc/api/digest/getGroupByLiterature")
    LiveData<BaseBean<List<NoteHeadBean>>> getDigestByLiterature(@Query("timeType") int timeType, @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize, @Query("keyWord") String keyWord, @Query("tagId") String tagId);

    /**
     * Unlike getDigestByLiterature, id and keyWord come before the paging ints, and that order
     * carries into the query string. Note lookups use searchkey instead of keyWord.
     */
    @GET("/jpmc/api/digest/getById")
    LiveData<BaseBean<List<NoteChildBean>>> getDigestByLiteratureId(@Query("timeType") int timeType, @Query("id") String id,
                                                                    @Query("keyWord") String keyWord, @Query("pageIndex") int pageIndex,
                                                                    @Query("pageSize") int pageSize, @Query("tagId") String tagId);

    /**
     * Takes no paging parameters, unlike the digest lookup by id, and the key is literatureId
     * rather than id.
     */
    @GET("/jpmc/api/note/getNoteByLiteratureId")
    LiveData<BaseBean<List<NoteChildBean>>> getNoteByLiteratureId(@Query("timeType") int timeType, @Query("literatureId") String literatureId);

    /**
     * Notes are deleted by a GET with the id in the URL, while digests are deleted by the JSON
     * POST below.
     */
    @GET("/jpmc/api/note/delete")
    LiveData<BaseBean<String>> getNoteDelete(@Query("id") String id);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/jpmc/api/digest/delete")
    LiveData<BaseBean<String>> getNoteDeleteDigest(@Body RequestBody body);

    /**
     * Declares a Domain-Name header instead of the JSON Content-type used by the neighbouring
     * POSTs, so the media type comes from how the caller built the RequestBody.
     */
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST("/discuss/disc/v1/getList")
    LiveData<BaseBean<List<TeamDiscussBean>>> getDisscussList(@Body RequestBody body);

    /**
     * Updates project data from a JSON body and returns a Boolean, like the other /cpms/project
     * writes.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/cpms/project/updateProjectVO")
    LiveData<BaseBean<Boolean>> updateProjectVO(@Body RequestBody body);
}
