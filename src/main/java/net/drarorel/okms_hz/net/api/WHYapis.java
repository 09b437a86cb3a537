/*
 * Declares the Retrofit endpoint table the app uses to reach its backend services: lab
 * reimbursement bills, personal home pages, reading and library, groups and contacts, instrument
 * booking, work-order applications, learning tasks, the message center, notebooks and user profile
 * data. Each method maps to one HTTP request. Retrofit builds the request from the annotations,
 * and the reply arrives as a BaseBean inside a LiveData. Reads mostly pass single @Query values or
 * a @QueryMap. Writes mostly post a RequestBody the caller has already encoded. A few methods add
 * static headers, and the login_name ones also take a caller-computed timestamp, appid and sign.
 * The interface keeps no state and imposes no call order.
 */
package net.drarorel.okms_hz.net.api;

import android.arch.lifecycle.LiveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.contact.classes.AddFriendApplyBean;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.Group;
import net.drarorel.okms_hz.contact.classes.GroupApplyBean;
import net.drarorel.okms_hz.contact.classes.GroupInfoBean;
import net.drarorel.okms_hz.contact.classes.PersonInfoBean;
import net.drarorel.okms_hz.contact.classes.TeamInfoBean;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.classes.newFriend.newToDoBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupInfoBean;
import net.drarorel.okms_hz.find.model.FindRecommendBean;
import net.drarorel.okms_hz.find.model.FindlibraryBean;
import net.drarorel.okms_hz.find.model.FindlibraryDetailBean;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.ReadAbstractModel;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfo;
import net.drarorel.okms_hz.find.read.model.ReadPdfPagerInfo;
import net.drarorel.okms_hz.find.read.model.ReadXmlPagerNoteModel;
import net.drarorel.okms_hz.home.discuss.model.DiscussLiteratureModel;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.mine.clouddisk.model.MyCloudDiskItem;
import net.drarorel.okms_hz.mine.handnote.model.HandNoteModel;
import net.drarorel.okms_hz.mine.handnote.model.HandNoteSortListModel;
import net.drarorel.okms_hz.mine.personalpage.model.AcademicModel;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementHttpModel;
import net.drarorel.okms_hz.mine.personalpage.model.AttentionTeamModel;
import net.drarorel.okms_hz.mine.personalpage.model.ExperienceModel;
import net.drarorel.okms_hz.mine.personalpage.model.PersonalResearchAreaModel;
import net.drarorel.okms_hz.mine.personalpage.model.personalPageInfo;
import net.drarorel.okms_hz.mine.personmessage.major.MajorModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.team.instrument.model.instrumentApplyUserBean;
import net.drarorel.okms_hz.team.instrument.model.instrumentOrderBean;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KnowledgePackInfo;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskDataBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskMainPhaseBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPaperBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskPhaseCreationBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskResultBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TaskTeacherAdviceBean;
import net.drarorel.okms_hz.team.team.studenttraining.bean.TrainTaskBean;
import net.drarorel.okms_hz.team.team.team.bill.model.FormWorkModel;
import net.drarorel.okms_hz.team.team.team.bill.model.billBean;
import net.drarorel.okms_hz.team.team.team.bill.model.billFileBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WHYapis {
    /**
     * Holds the same text as the Domain-Name header on the library endpoints. Those headers are
     * written as string literals, so changing this constant does not change them; both must be
     * edited together.
     */
    String WENKU = "wen_ku";

    /**
     * Posts a caller-built body that links uploaded files to a reimbursement record. The reply is
     * the server's Boolean result.
     */
    @POST("/lab/reimburse/batchAddReimburseFileRelationship")
    LiveData<BaseBean<Boolean>> uploadBillFiles(@Body RequestBody body);

    /**
     * Creates a reimbursement record from the caller's JSON. Committing it is a separate call,
     * commitBill.
     */
    @POST("/lab/reimburse/addReimburseManage")
    LiveData<BaseBean<Boolean>> addBill(@Body RequestBody body);

    /**
     * Commits a record created by addBill. The body carries whatever identifies the record.
     */
    @POST("/lab/reimburse/commitReimburseManage")
    LiveData<BaseBean<Boolean>> commitBill(@Body RequestBody body);

    /**
     * Audits one or more records in a single call, as the batch path suggests.
     */
    @POST("/lab/reimburse/batchAuditReimburseManage")
    LiveData<BaseBean<Boolean>> auditBill(@Body RequestBody body);

    /**
     * Each map entry becomes a query parameter named by its key, with the value's string form.
     * Retrofit rejects a null map or a null value, so leave unused filters out of the map instead
     * of setting them to null.
     */
    @GET("/lab/reimburse/searchReimburseManage")
    LiveData<BaseBean<List<billBean>>> getBills(@QueryMap Map<String, Object> params);

    /**
     * Paged by page and pageSize, which are ints and so are always sent, even as 0. A null groupId
     * is left out of the URL.
     */
    @GET("/lab/reimburse/searchReimburseTemp")
    LiveData<BaseBean<List<FormWorkModel>>> getForms(@Query("groupId") String groupId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Uses the same paging keys as getForms, filtered by the record's reimburseId.
     */
    @GET("/lab/reimburse/getReimburseFileRelationshipList")
    LiveData<BaseBean<List<billFileBean>>> getBillFiles(@Query("reimburseId") String reimburseId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Edits a template through the caller's body. Templates are read by getForms and removed by
     * deleteForm.
     */
    @POST("/lab/reimburse/updateReimburseTemp")
    LiveData<BaseBean<Boolean>> EditForm(@Body RequestBody body);

    /**
     * Deletes through GET with the id in the query string. A null id drops the parameter, so the
     * server receives no id.
     */
    @GET("/lab/reimburse/deleteReimburseManage")
    LiveData<BaseBean<Boolean>> deleteBill(@Query("id") String id);

    /**
     * Deleting a template takes both the template id and its groupId.
     */
    @GET("/lab/reimburse/deleteReimburseTemp")
    LiveData<BaseBean<Boolean>> deleteForm(@Query("id") String id, @Query("groupId") String groupId);

    /**
     * Batch counterpart of uploadBillFiles; the file links to remove are listed in the caller's
     * body.
     */
    @POST("/lab/reimburse/batchDeleteReimburseFileRelationship")
    LiveData<BaseBean<Boolean>> deleteBillFiles(@Body RequestBody body);

    //---------------订阅（收藏）--------------------
    @GET("/jpmc/userHome/getIsAttention")
    LiveData<BaseBean<Boolean>> getIsAttention(@Query("resourceId") String resourceId,
                                               @Query("attentionType") int attentionType);

    /**
     * Writes the attention state that getIsAttention reads. What changes depends entirely on the
     * JSON the caller builds.
     */
    @POST("/jpmc/userHome/updateUserAttention")
    LiveData<BaseBean<Boolean>> updateAttention(@Body RequestBody body);

    @GET("/jpmc/userHome/getUserAttentions")
    LiveData<BaseBean<List<personalPageInfo>>> getAttentions(@QueryMap HashMap<String, Object> params);

    //---------获取个人信息------------

    @GET("/jpmc/userHome/getUserInfo")
    LiveData<BaseBean<personalPageInfo>> getPersonalInfo(@Query("userId") String userId);

    //---------获取个人信息通过后台不受限制获取------

    @GET("/jpmc/userHome/getUserInfoByUnrestricted")
    LiveData<BaseBean<personalPageInfo>> getPersonalInfoUnrestricted(@Query("userId") String userId);


    //---------获取工作经历信息------------

    @GET("/jpmc/userHome/getUserWorkExperiences")
    LiveData<BaseBean<List<ExperienceModel>>> getExperiences(@Query("userId") String userId);

    //---------获取工作经历信息通过后台不受限制获取------

    @GET("/jpmc/userHome/getUserWorkExperiencesByUnrestricted")
    LiveData<BaseBean<List<ExperienceModel>>> getExperiencesUnrestricted(@Query("userId") String userId);

    //---------获取学术成果信息的统计------------

    @GET("/jpmc/userHome/statisticalLimitTotal")
    LiveData<BaseBean<AcademicModel>> getAcademicTotal(@Query("userId") String userId);

    //---------获取学术成果信息的详细------------
    @POST("/jpmc/userHome/searchAchievementLimit")
    LiveData<BaseBean<AchievementHttpModel>> getAchievements(@Body RequestBody body);

    //---------获取学术成果信息的详细------------
    @POST("/jpmc/userHome/searchAchievement")
    LiveData<BaseBean<AchievementHttpModel>> getActivityAchievements(@Body RequestBody body);

    //---------上传成果信息------------
    @POST("/jpmc/achievement/addUserAchievement")
    LiveData<BaseBean<String>> uploadAchievement(@Body RequestBody body);

    //------------判断是否用户皆在参加了该活动------------------
    @GET("/jpmc/api/user/isExistUserUsingApp")
    LiveData<BaseBean<Boolean>> isJoinActivity(@Query("userId") String userId,
                                               @Query("sourceId") String sourceId);

    //------------参加该活动------------------
    @POST("/jpmc/api/user/addUserUsingApp")
    LiveData<BaseBean<Boolean>> joinActivity(@Body RequestBody body);

    //---------获取关注团队列表------------
    @GET("/jpmc/userHome/getTeamAttentionsByUnrestricted")
    LiveData<BaseBean<List<AttentionTeamModel>>> getAttentionTeamUnrestricted(@Query("resourceId") String resourceId,
                                                                              @Query("page") int page, @Query("pageSize") int pageSize);

    //---------删除成果信息------
    @POST("/jpmc/achievement/deleteAchievement")
    LiveData<BaseBean<String>> deleteAchievement(@Body RequestBody body);

    //---------编辑个人信息------------
    @POST("/jpmc/userHome/updateUserSummary")
    LiveData<BaseBean<Boolean>> updateSummary(@Body RequestBody body);

    /**
     * Posts to the updateUserSearch path, although the Java name speaks of publishing. Match calls
     * by path, not by method name.
     */
    @POST("/jpmc/userHome/updateUserSearch")
    LiveData<BaseBean<Boolean>> PublishPersonalPage(@Body RequestBody body);

    /**
     * Updating and deleting work experience both send a full JSON body, while getExperiences reads
     * by userId alone.
     */
    @POST("/jpmc/userHome/updateUserWorkExperience")
    LiveData<BaseBean<Boolean>> updateWorkExperience(@Body RequestBody body);

    /**
     * Deletes a work-experience entry described by the caller's body.
     */
    @POST("/jpmc/userHome/deleteUserWorkExperience")
    LiveData<BaseBean<Boolean>> deleteWorkExperience(@Body RequestBody body);

    /**
     * Returns one Boolean for the given userId. It is read from getIsUserPublish.
     */
    @GET("/jpmc/userHome/getIsUserPublish")
    LiveData<BaseBean<Boolean>> isPublish(@Query("userId") String userId);

    //---------探索--------------------
    @GET("/krd/api/Areas/api/data/SearchHiCnkiData")
    LiveData<BaseBean<List<FindRecommendBean>>> getFindRecommendData(@QueryMap Map<String, Object> params);

    /**
     * Retrofit adds the Domain-Name header with value wen_ku to every call of this method.
     * getKeyLibraryList further down uses the same path and header.
     */
    @Headers("Domain-Name: wen_ku")
    @GET("/wenku/api/search/recently")
    LiveData<BaseBean<List<FindlibraryBean>>> getLibraryList(@QueryMap Map<String, Object> params);

    /**
     * Uses the same Domain-Name header as getLibraryList. Nothing is passed in the query, so page
     * position travels only in the caller's JSON body.
     */
    @Headers("Domain-Name: wen_ku")
    @POST("/wenku/read/turnPage")
    LiveData<BaseBean<FindlibraryDetailBean>> getLibraryDetail(@Body RequestBody body);

    /* --------------------阅读----------------------*/
    @POST("/read/LitNotes/GetXmlCatalogInfosNew")
    LiveData<BaseBean<ReadXmlPagerNoteModel>> getXmlPagerNote(@Body RequestBody body);

    /**
     * Returns a list of notes, while getXmlPagerNote returns a single model. Both take
     * caller-built bodies.
     */
    @POST("/read/LitNotes/GetNotesByLid")
    LiveData<BaseBean<List<PagerNote>>> getPdfPagerNote(@Body RequestBody body);

    /**
     * Fetches paper information by POST body. The PDF variant below uses GET with a query map.
     */
    @POST("/read/LitNotes/GetPaperInfo")
    LiveData<BaseBean<ReadPagerInfo>> getReadPagerInfo(@Body RequestBody body);

    /**
     * Map entries become query parameters, and a null value makes Retrofit throw.
     */
    @GET("/read/article/getPdfBasicInfo")
    LiveData<BaseBean<ReadPdfPagerInfo>> getPdfPagerInfo(@QueryMap Map<String, Object> params);

    /**
     * Writes the collection state that getCollectionStatus reads back.
     */
    @POST("/read/LitNotes/Collection")
    LiveData<BaseBean<Boolean>> collectRead(@Body RequestBody body);

    /**
     * The document is identified by dbCode and sourceId together. If either is null it is dropped
     * from the query, and the server sees only the other.
     */
    @GET("/read/LitNotes/GetCollectionStatus")
    LiveData<BaseBean<Boolean>> getCollectionStatus(@Query("dbCode") String dbCode,
                                                    @Query("sourceId") String sourceId);

    //搜索摘要
    @POST("/read/Common/SearchCentos")
    LiveData<BaseBean<List<ReadAbstractModel>>> getCentos(@Body RequestBody body);

    /*------------------收藏------------------*/

    @GET("jpmc/api/knowledge/deleteForApp")
    LiveData<BaseBean<String>> deleteMyClouddiskFile(@Query("id") String id, @Query("userId") String userId, @Query("resourceId") int resourceId);

    /**
     * Every entry of params becomes a query parameter, so paging and filters are set by whichever
     * keys the caller puts in the map.
     */
    @GET("/jpmc/api/knowledge/getKnowledgeListForApp")
    LiveData<BaseBean<List<MyCloudDiskItem>>> getMyClouddiskList(@QueryMap Map<String, Object> params);

    /*------------------分组------------------*/
    @POST("/imwebapi/api/MainApi/ApplyGroup")
    LiveData<BaseBean<String>> groupApply(@Body RequestBody body);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root, unlike most paths here. Paging uses the pageNo key.
     */
    @GET("imwebapi/api/MainApi/GetMyGroupApply")
    LiveData<BaseBean<List<GroupApplyBean>>> getMyPostGroupApply(
            @Query("groupId") String groupId,
            @Query("userId") String userId,
            @Query("pageNo") int page,
            @Query("pageSize") int pageSize);


    /**
     * Reviews a group application. The decision and the application it applies to are both in the
     * caller's body.
     */
    @POST("/imwebapi/api/MainApi/ReviewApplyGroup")
    LiveData<BaseBean<String>> dealGroupApply(
            @Body RequestBody body);

    /**
     * Paging keys here are pageNo and pageSize, while the reimbursement and knowledge-pack
     * endpoints use page.
     */
    @GET("/imwebapi/api/MainApi/GetSelfGroups")
    LiveData<BaseBean<List<Group>>> getSelfGroups(
            @Query("userId") String userId,
            @Query("pageNo") int page,
            @Query("pageSize") int pageSize);


    /**
     * The query key is written groupid, all lower case, and Retrofit sends it exactly so. It
     * differs from the groupId keys used elsewhere.
     */
    @GET("/imwebapi/api/MainApi/GetSelfGroupInfo")
    LiveData<BaseBean<GroupInfoBean>> getGroupInfo(@Query("groupid") String groupId);


    /**
     * Edits a group through a JSON body. The reply is a String, not a Boolean.
     */
    @POST("/imwebapi/api/MainApi/EditSelfGroup")
    LiveData<BaseBean<String>> EditGroupInfo(@Body RequestBody body);


    /**
     * Leaving a group is a POST with the caller's body, not a GET with query values.
     */
    @POST("/imwebapi/api/MainApi/ExitSelfGroup")
    LiveData<BaseBean<String>> ExitGroup(@Body RequestBody body);

    /**
     * Looks teams up by name and returns a list rather than a single team.
     */
    @GET("/jpmc/api/group/getGroupByName")
    LiveData<BaseBean<List<TeamInfoBean>>> getTeamInfo(@Query("groupName") String groupName);

    /**
     * Lists the members of the team whose id is given as groupId.
     */
    @GET("/jpmc/api/group/getGroupMembers")
    LiveData<BaseBean<List<TeamMember>>> getTeamInfoMembers(@Query("groupId") String groupId);


    //-------联系人模块--------

    @POST("/imwebapi/api/MainApi/AddContactApply")
    LiveData<BaseBean<String>> addFriendApply(@Body RequestBody body);

    /**
     * Pages through contact applications with pageNo and pageSize for one userId.
     */
    @GET("/imwebapi/api/MainApi/GetMyContactApply")
    LiveData<BaseBean<List<AddFriendApplyBean>>> getAddFriendApply(
            @Query("userId") String userId,
            @Query("pageNo") int page,
            @Query("pageSize") int pageSize);

    /**
     * Reviews a contact application. The outcome is set in the caller's body.
     */
    @POST("/imwebapi/api/MainApi/ReviewContactApply")
    LiveData<BaseBean<String>> dealAddFriendApply(
            @Body RequestBody body);


    /**
     * The wire key is uid, while the Java parameter is named uId.
     */
    @GET("/hzimapi/topContacts/getMyFirendsList")
    LiveData<BaseBean<List<Contact>>> getFriendsList(@Query("uid") String uId);


    /*------------------onetourl 接口------------------*/

    @GET("/appserver/userInfo/record")
    LiveData<BaseBean<Integer>> upUserRecord(@Query("userId") String userId,
                                             @Query("name") String name,
                                             @Query("department") String department,
                                             @Query("device") String device,
                                             @Query("system") String system);


    /*---------------instrument-----------------*/

    @GET("/lab/instrumentAppointment/getAllInstrumentInfo")
    LiveData<BaseBean<List<intrumentBean>>> getAllInstruments(@Query("groupId") String groupId);

    /**
     * Filters only by groupId and returns the whole list, with no paging.
     */
    @GET("/lab/instrumentAppointment/getAllInstrumentAppointmentUsers")
    LiveData<BaseBean<List<instrumentApplyUserBean>>> getinstrumentApplyUsers(@Query("groupId") String groupId);

    /**
     * Searches bookings with a POST body, unlike getSearchInstruments, which sends query values.
     */
    @POST("/lab/instrumentAppointment/searchInstrumentAppointment")
    LiveData<BaseBean<List<instrumentOrderBean>>> getInstrumentApply(@Body RequestBody body);

    /**
     * Returns one intrumentBean, the same type as the list entries from getAllInstruments.
     */
    @GET("/lab/instrumentAppointment/getInstrumentInfo")
    LiveData<BaseBean<intrumentBean>> getInstrumentInfo(@Query("id") String id);

    /**
     * A null searchName is left out of the query. pageNo and pageSize are always sent.
     */
    @GET("/instrumentAppointment/searchInstrumentInfo")
    LiveData<BaseBean<List<intrumentBean>>> getSearchInstruments(@Query("groupId") String groupId,
                                                                 @Query("searchName") String searchName,
                                                                 @Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize);


    /**
     * Adds a booking from the caller's JSON. editInstrumentApply and deleteInstrumentOrder change
     * or remove it later.
     */
    @POST("/lab/instrumentAppointment/addInstrumentAppointment")
    LiveData<BaseBean<Boolean>> addInstrumentApply(@Body RequestBody body);

    /**
     * Adds an instrument. The group and other details are in the body.
     */
    @POST("/lab/instrumentAppointment/addInstrumentInfo")
    LiveData<BaseBean<Boolean>> addInstrument(@Body RequestBody body);


    /**
     * Updates a booking. Which booking is identified only inside the body.
     */
    @POST("/lab/instrumentAppointment/updateInstrumentAppointment")
    LiveData<BaseBean<Boolean>> editInstrumentApply(@Body RequestBody body);

    /**
     * Updates an instrument record described by the caller's body.
     */
    @POST("/lab/instrumentAppointment/updateInstrumentInfo")
    LiveData<BaseBean<Boolean>> editInstrumentInfo(@Body RequestBody body);

    /**
     * Deletes a booking by GET with its id in the query.
     */
    @GET("/lab/instrumentAppointment/deleteInstrumentAppointment")
    LiveData<BaseBean<Boolean>> deleteInstrumentOrder(@Query("id") String id);

    /**
     * Deleting an instrument needs both its id and the groupId.
     */
    @GET("/lab/instrumentAppointment/deleteInstrumentInfo")
    LiveData<BaseBean<Boolean>> deleteInstrument(@Query("id") String id, @Query("groupId") String groupId);

    /*-----------获取名称用与扫码查询--------------*/
    @GET("/api/api/account/loginname/exist_status")
    @Headers({"Domain-Name: login_name"})
    LiveData<BaseBean<Boolean>> existLogin(@Query("loginName") String loginName,
                                           @Query("timestamp") String timestamp,
                                           @Query("appid") String appid,
                                           @Query("sign") String sign
    );

    /**
     * Like existLogin, this sends the login_name Domain-Name header and a caller-computed
     * timestamp, appid and sign. Its path has no leading slash, so Retrofit resolves it relative
     * to the base URL's path.
     */
    @GET("api/api/user/userid")
    @Headers({"Domain-Name: login_name"})
    LiveData<BaseBean<PersonInfoBean>> getPersonInfo(@Query("userId") String userId,
                                                     @Query("timestamp") String timestamp,
                                                     @Query("appid") String appid,
                                                     @Query("sign") String sign);


    /**
     * Despite the update in its name, this is a GET. isShow is an int and is always sent as given.
     */
    @GET("/appserver/userInfo/isShow")
    LiveData<BaseBean<Boolean>> updatePersonalPhoneShow(@Query("userId") String userId,
                                                        @Query("otherId") String otherId,
                                                        @Query("isShow") int isShow);


    /*-----------工单接口---------------*/

    @GET("/hzimapi/application/todo-recently")
    LiveData<BaseBean<newToDoBean>> getNewToDo(@Query("userId") String userId);

    /**
     * Pages the done list with pageNo and pageSize for one userId.
     */
    @GET("/hzimapi/application/done-list")
    LiveData<BaseBean<List<newApplyBean>>> getNewDone(@Query("userId") String userId,
                                                      @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize);

    /**
     * Audits a work-order item. The server returns the resulting newApplyBean.
     */
    @POST("/hzimapi/application/audit")
    LiveData<BaseBean<newApplyBean>> dealNewToDo(@Body RequestBody body);

    /**
     * Creates a work-order application from the caller's body and returns it as a newApplyBean.
     */
    @POST("/hzimapi/application/add")
    LiveData<BaseBean<newApplyBean>> newAddApply(@Body RequestBody body);

    @FormUrlEncoded
    @PUT("/api/api/user")
    @Headers({"Domain-Name: login_name"})
    LiveData<BaseBean<String>> putNewPersonalInfo(
            @Query("timestamp") String timestamp,
            @Query("appid") String appid,
            @Query("sign") String sign,
            @FieldMap Map<String, Object> stringObjectMap);


    /* --------------------文库----------------------*/

    @Headers({"Domain-Name: wen_ku"})
    @GET("/wenku/api/search/recently")
    LiveData<BaseBean<List<FindlibraryBean>>> getKeyLibraryList(@QueryMap Map<String, Object> params);


    /*--------------------个人中心---------------------*/
    @GET("/jpmc/userHome/getUserAttentionsByUnrestricted")
    LiveData<BaseBean<List<personalPageInfo>>> getAttentionsUnrestricted(@QueryMap HashMap<String, Object> params);


    /**
     * Creating, editing and leaving a group on this service all return a list of newApplyBean, not
     * a single result.
     */
    @POST("/hzimapi/group/add")
    LiveData<BaseBean<List<newApplyBean>>> createGroup(@Body RequestBody body);

    /**
     * Edits a group; the group and its new values are in the caller's body.
     */
    @POST("/hzimapi/group/edit")
    LiveData<BaseBean<List<newApplyBean>>> newEditGroupInfo(@Body RequestBody body);

    /**
     * Posts to the group delete path; the target is named in the body.
     */
    @POST("/hzimapi/group/delete")
    LiveData<BaseBean<List<newApplyBean>>> newExitGroup(@Body RequestBody body);

    /**
     * Searches groups by name for one user. A null name or userId drops that key.
     */
    @GET("/hzimapi/group/getListByName")
    LiveData<BaseBean<List<newGroupBean>>> newGetGroupByName(@Query("name") String name,
                                                             @Query("userId") String userId);

    /**
     * The wire key is spelled uId here, unlike uid in getFriendsList and uID in addFriend. Paging
     * uses pageNo.
     */
    @GET("/hzimapi/group/getListByUid")
    LiveData<BaseBean<List<newGroupBean>>> newGetGroupByUid(@Query("uId") String uId,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    /**
     * Fetches one group's details by id.
     */
    @GET("/hzimapi/group/getInfo")
    LiveData<BaseBean<newGroupInfoBean>> newGetGroupInfo(@Query("id") String id);

    /**
     * Returns the group photo as a String in BaseBean.
     */
    @GET("/hzimapi/group/getGroupPhoto")
    LiveData<BaseBean<String>> newGetGroupPhoto(@Query("id") String id);

    /**
     * Invites members by posting to groupMember/add. The people and the group are listed in the
     * body.
     */
    @POST("/hzimapi/groupMember/add")
    LiveData<BaseBean<List<newApplyBean>>> newGroupInvite(@Body RequestBody body);

    /**
     * Removing a contact is a POST with a body, while adding one (addFriend) is a GET.
     */
    @POST("/hzimapi/topContacts/delete")
    LiveData<BaseBean<newApplyBean>> deleteFriend(@Body RequestBody body);

    /**
     * Keys are uID and contactId, both sent in the URL.
     */
    @GET("/hzimapi/topContacts/save")
    LiveData<BaseBean<String>> addFriend(@Query("uID") String uId, @Query("contactId") String contactId);

    /*--------------聊天记录存库---------------*/

    @POST("/hzimapi/history/getHistory")
    LiveData<BaseBean<List<ImMsgModel>>> getChatHistoryAllAndFileData(@Body RequestBody body);


    /*--------------learning task---------------*/

    @POST("/lab/api/learningTask/createLearningTask")
    LiveData<BaseBean<String>> createTrainingTask(@Body RequestBody body);

    /**
     * Editing, deleting and creating a task all post caller-built JSON and reply with a String.
     */
    @POST("/lab/api/learningTask/editLearningTask")
    LiveData<BaseBean<String>> editTrainingTask(@Body RequestBody body);

    /**
     * Deletes a learning task described by the body.
     */
    @POST("/lab/api/learningTask/deleteLearningTask")
    LiveData<BaseBean<String>> deleteTrainingTask(@Body RequestBody body);

    /**
     * Paging here uses pageIndex, not page or pageNo. A null phaseId is left out, which drops that
     * filter.
     */
    @GET("/lab/api/learningTask/getMyLearningTask")
    LiveData<BaseBean<List<TrainTaskBean>>> getTrainingTask(@Query("teamId") String teamId, @Query("pageIndex") int page,
                                                            @Query("pageSize") int pageSize, @Query("phaseId") String phaseId);

    /**
     * Takes no parameters; the main phases are the same for every call.
     */
    @GET("/lab/learningTask/getPaperPhaseQuery")
    LiveData<BaseBean<List<TaskMainPhaseBean>>> getMainPhase();

    /**
     * Lists the paper phases of one task by taskId.
     */
    @GET("/lab/api/learningTask/getPaperPhase")
    LiveData<BaseBean<List<TaskPaperBean>>> getPaperPhase(@Query("taskId") String taskId);

    /**
     * Attaches knowledge to a task. deleteTrainingKnowledge and getTrainingKnowledge remove and
     * list it.
     */
    @POST("/lab/api/learningTask/createLearningTaskKnowledge")
    LiveData<BaseBean<String>> createTrainingKnowledge(@Body RequestBody body);

    /**
     * Removes knowledge from a task as described in the body.
     */
    @POST("/lab/api/learningTask/deleteLearningTaskKnowledge")
    LiveData<BaseBean<String>> deleteTrainingKnowledge(@Body RequestBody body);

    /**
     * Shares task knowledge. The targets are named in the body.
     */
    @POST("/lab/api/learningTask/knowledgeShare")
    LiveData<BaseBean<String>> shareTrainingKnowledge(@Body RequestBody body);

    /**
     * Changes a task's time. The new value is in the body.
     */
    @POST("/lab/api/learningTask/updateLearningTaskTime")
    LiveData<BaseBean<String>> updateTrainingTaskTime(@Body RequestBody body);

    /**
     * Reads task knowledge by POST, not GET, so the filters travel in the JSON body.
     */
    @POST("/lab/api/learningTask/getLearningTaskKnowledge")
    LiveData<BaseBean<List<TaskDataBean>>> getTrainingKnowledge(@Body RequestBody body);

    /**
     * Unlike the other create calls in this block, which return a String, this returns a
     * TaskPhaseCreationBean.
     */
    @POST("/lab/api/learningTask/createTaskPhaseCreation")
    LiveData<BaseBean<TaskPhaseCreationBean>> createTaskResult(@Body RequestBody body);

    /**
     * Posts to the learning-task deleteAchievement path, which is separate from
     * /jpmc/achievement/deleteAchievement used by deleteAchievement.
     */
    @POST("/lab/api/learningTask/deleteAchievement")
    LiveData<BaseBean<String>> deleteTrainResult(@Body RequestBody body);

    /**
     * Pages a task's results with pageIndex and pageSize.
     */
    @GET("/lab/api/learningTask/getTaskAchievement")
    LiveData<BaseBean<List<TaskResultBean>>> getTrainResult(@Query("taskId") String taskId,
                                                            @Query("pageIndex") int page,
                                                            @Query("pageSize") int pageSize);

    /**
     * Adds a mentor opinion to a task. getTeacherAdvice, editTeacherAdvice and deleteTeacherAdvice
     * operate on the same records.
     */
    @POST("/lab/api/learningTask/createMentorOpinion")
    LiveData<BaseBean<String>> createTeacherAdvice(@Body RequestBody body);

    /**
     * Pages a task's mentor opinions with pageIndex and pageSize.
     */
    @GET("/lab/api/learningTask/searchMentorOpinion")
    LiveData<BaseBean<List<TaskTeacherAdviceBean>>> getTeacherAdvice(@Query("taskId") String taskId,
                                                                     @Query("pageIndex") int page,
                                                                     @Query("pageSize") int pageSize);

    /**
     * Edits one opinion identified inside the body.
     */
    @POST("/lab/api/learningTask/editMentorOpinion")
    LiveData<BaseBean<String>> editTeacherAdvice(@Body RequestBody body);

    /**
     * Deletes one opinion identified inside the body.
     */
    @POST("/lab/api/learningTask/deleteMentorOpinion")
    LiveData<BaseBean<String>> deleteTeacherAdvice(@Body RequestBody body);

    /*---------------DiscussLiteratureModel------------------*/

    @GET("/discuss/disc/v1/getLiteratureIdByDiscussId")
    @Headers({"Domain-Name: HZ_TEST_DISCUSS"})
    LiveData<BaseBean<DiscussLiteratureModel>> getDiscussLiteratureModel(@QueryMap Map<String, Object> params);

    /*---------------UpComing------------------*/
    @GET("/messageservice/v1/mobile/getUserMessageByType")
    @Headers({"Domain-Name: HZ_TEST_DISCUSS"})
    LiveData<BaseBean<List<UpComingBean>>> getUpComingList(@Query("userId") String userId,
                                                           @Query("type") int type,
                                                           @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("status") int status);

    /*---------------项目任务------------------*/

    @POST("/cpms/task/move")
    LiveData<BaseBean<Boolean>> moveProjectTask(@Body RequestBody body);

    /**
     * Updates a task description from the caller's JSON and returns a Boolean.
     */
    @POST("/cpms/task/updateDescription")
    LiveData<BaseBean<Boolean>> updateDescription(@Body RequestBody body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/messageservice/v1/messages")
    LiveData<BaseBean<Boolean>> updateApplyState(@Body RequestBody body);

    /**
     * Carries the same Content-Type override as updateApplyState, on the updateUserMessageStatus
     * path.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/messageservice/v1/mobile/updateUserMessageStatus")
    LiveData<BaseBean<Boolean>> updateApplyStateII(@Body RequestBody body);

    /**
     * Has no Content-Type header, so the media type of the caller's RequestBody is sent unchanged.
     */
    @POST("/messageservice/v1/mobile/updateUserMessageStatusByMessageType")
    LiveData<BaseBean<Boolean>> emptyAllUnDeals(@Body RequestBody body);

    /**
     * Pages every knowledge pack with page and pageSize, with no group filter.
     */
    @GET("/jpmc/api/knowledgeBundle/getAllKnowledgeBundles")
    LiveData<BaseBean<List<KnowledgePackInfo>>> getAllKnowledgePack(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Same paging keys as getAllKnowledgePack, limited to one group.
     */
    @GET("/jpmc/api/knowledgeBundle/getGroupKnowledgeBundles")
    LiveData<BaseBean<List<KnowledgePackInfo>>> getGroupKnowledgePacks(@Query("groupId") String groupId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Sends the LID argument as a request header. A null LID leaves the header out.
     */
    @POST("/jpmc/api/knowledgeBundle/updateGroupKnowledgeBundleRelationship")
    LiveData<BaseBean<Boolean>> collectKnowledgePack(@Header("LID") String LID, @Body RequestBody body);

    /**
     * Sends two static headers: the login_name Domain-Name and a JSON Content-Type that overrides
     * the body's media type. The query key is api-version, with a hyphen, even though the Java
     * parameter is apiversion.
     */
    @Headers({"Domain-Name: login_name", "Content-type:application/json;charset=UTF-8"})
    @PUT("/api/user/property")
    LiveData<BaseBean<Boolean>> updatePersonSpecialInfo(@Query("api-version") int apiversion,
                                                        @Query("timestamp") String timestamp,
                                                        @Query("appid") String appid,
                                                        @Query("sign") String sign, @Body RequestBody body);

    /**
     * noteBookType is always sent. A null keyWord is left out, which removes the keyword filter.
     */
    @GET("/jpmc/notebook/getUserNoteBooks")
    LiveData<BaseBean<List<HandNoteModel>>> getHandNotes(@Query("noteBookType") int noteBookType, @Query("keyWord") String keyWord);

    /**
     * resourceId is an int and is always sent alongside userId.
     */
    @GET("/jpmc/notebook/getCategoryNoteBooks")
    LiveData<BaseBean<List<HandNoteSortListModel>>> getSortList(@Query("userId") String userId, @Query("resourceId") int resourceId);

    /**
     * Posts the caller's body to updateNoteBooks and returns a Boolean.
     */
    @POST("/jpmc/notebook/updateNoteBooks")
    LiveData<BaseBean<Boolean>> updateHandNoteSort(@Body RequestBody body);

    /**
     * deleteHandNote and deleteHandNoteByUser post to the same path. They differ only in the body
     * each caller builds.
     */
    @POST("/jpmc/notebook/deleteNoteBooksByUser")
    LiveData<BaseBean<Boolean>> deleteHandNote(@Body RequestBody body);

    /**
     * Same endpoint as deleteHandNote.
     */
    @POST("/jpmc/notebook/deleteNoteBooksByUser")
    LiveData<BaseBean<Boolean>> deleteHandNoteByUser(@Body RequestBody body);

    /**
     * Moves notebooks as described in the body.
     */
    @POST("/jpmc/notebook/moveNoteBookByUser")
    LiveData<BaseBean<Boolean>> moveHandNote(@Body RequestBody body);

    /**
     * Restores notebooks described in the body.
     */
    @POST("/jpmc/notebook/restoreNoteBooksByUser")
    LiveData<BaseBean<Boolean>> restoreHandNoteByUser(@Body RequestBody body);

    @POST("/jpmc/notebook/emptyRecycleBinByUser")
    LiveData<BaseBean<Boolean>> emptyRecycleBinByUser();

    /**
     * Takes no parameters and returns the full list of majors.
     */
    @GET("/jpmc/api/user/getSysMajors")
    LiveData<BaseBean<List<MajorModel>>> getSystemMajors();


    /**
     * Posts the user extension data that getResearchArea reads back.
     */
    @POST("/jpmc/api/user/updateUserExtension")
    LiveData<BaseBean<String>> updateReSearchArea(@Body RequestBody body);

    /**
     * Reads the extension data for one userId as a PersonalResearchAreaModel.
     */
    @GET("/jpmc/api/user/getUserExtension")
    LiveData<BaseBean<PersonalResearchAreaModel>> getResearchArea(@Query("userId") String userId);

    /**
     * Deletes a collection entry by GET with its id in the query. A null id sends no id.
     */
    @GET("/jpmc/collection/delete")
    LiveData<BaseBean<Boolean>> deleteMyCollection(@Query("id") String id);
}
