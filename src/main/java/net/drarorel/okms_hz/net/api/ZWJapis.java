/*
 * Retrofit service for the app's main feature endpoints: image upload, discovery and literature
 * search, PDF reading and unlock charging, achievements, collections, reading history, tags,
 * points, team notebooks and their recycle bin, reading discussions and comments, knowledge
 * bundles, collaborative search and version info. Many paths are declared as String constants on
 * the interface, so one value feeds the annotation and stays readable from other code. Every
 * method returns LiveData of BaseBean, which needs a LiveData call adapter on the Retrofit
 * instance. RequestBody arguments go out unchanged, while map arguments become query or form
 * parameters.
 */
package net.drarorel.okms_hz.net.api;

import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.contact.classes.ReportImgModel;
import net.drarorel.okms_hz.find.edit.model.ContinueReadModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfBasicTryInfoModel;
import net.drarorel.okms_hz.find.edit.model.PdfHfsFileLoadModel;
import net.drarorel.okms_hz.find.edit.model.PdfTurnPageModel;
import net.drarorel.okms_hz.find.learned.LearnedModel;
import net.drarorel.okms_hz.find.model.FindDocumentBean;
import net.drarorel.okms_hz.find.model.FindHotKeyModel;
import net.drarorel.okms_hz.find.model.FindPageLessonBean;
import net.drarorel.okms_hz.home.discuss.model.DiscussSuggestionModel;
import net.drarorel.okms_hz.home.discuss.model.GetDiscussInfoBean;
import net.drarorel.okms_hz.home.discuss.model.OutLineDiscussModel;
import net.drarorel.okms_hz.home.home.m.AppUpdateModel;
import net.drarorel.okms_hz.home.integral.IntegralTotalModel;
import net.drarorel.okms_hz.home.search.model.SearchDiscussModel;
import net.drarorel.okms_hz.home.search.model.SearchProjectModel;
import net.drarorel.okms_hz.home.search.model.SearchShareDocumentModel;
import net.drarorel.okms_hz.home.search.model.SearchShareFileModel;
import net.drarorel.okms_hz.home.search.model.SearchTeamModel;
import net.drarorel.okms_hz.mine.collect.AllTagsModel;
import net.drarorel.okms_hz.mine.collect.CollectListModel;
import net.drarorel.okms_hz.mine.foot.MyFootRequestModel;
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.mine.integral.model.GetDailyIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.GetIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.GetUserTotalIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.TeamCurrentIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.UseIntegralModel;
import net.drarorel.okms_hz.mine.integral.model.UserUsedIntegralModel;
import net.drarorel.okms_hz.mine.personalpage.achievements.GetAchivementsListModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KownledgeBundelListModel;
import net.drarorel.okms_hz.team.team.team.bean.AddNewDiscussBean;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ZWJapis {
    String reportImgPath = "/jpmc/file/upload";/**图片上传**/

    @Multipart
    @POST(reportImgPath)
    LiveData<BaseBean<ReportImgModel>> postReportImgData(@Part MultipartBody.Part uploadFile);

    String findLessonPath = "/api/Course/GetCourse";//课程
    /**
     * This is the only method here tagged with the header value HZ_TEST_FIND; the others send
     * HZ_TEST_DISCUSS or no Domain-Name header.
     */
    @GET(findLessonPath)
    @Headers("Domain-Name: HZ_TEST_FIND")
    LiveData<BaseBean<List<FindPageLessonBean>>> getFindLessonData(@QueryMap Map<String, Object> params);

    String getFindTitlePath = "/appserver/version/getFindTitle";//发现页标题
    /**
     * With no parameters, the request URL is exactly this path resolved against the base URL.
     */
    @GET(getFindTitlePath)
    LiveData<BaseBean<List<String>>> getFindPageTitleData();

    String findDocumentPath = "/jkrd/api/search/searchCnki";/**文献检索**/
    /**
     * Literature search posts a caller-built body, and each list element is parsed as a
     * FindDocumentBean.
     */
    @POST(findDocumentPath)
    LiveData<BaseBean<List<FindDocumentBean>>> getFindDocumentData(@Body RequestBody model);

    /**搜索历史关键词**/
    @POST("/jkrd/api/individualact/getUserQueryKeyWordHistoryList")
    LiveData<BaseBean<List<FindHotKeyModel>>> getFindHotKeyWords(@Body RequestBody model);

    String getUserSearchPath = "/jpmc/userHome/getUserSearch";
    /**
     * Retrofit throws IllegalArgumentException on a null query map, key or value, so callers must
     * drop unset filters rather than map them to null.
     */
    @GET(getUserSearchPath)
    LiveData<BaseBean<List<LearnedModel>>> getFindLearnedData(@QueryMap Map<String, Object> params);

    /**
     * PDF阅读
     **/
    @GET("/read/article/getPdfBasicInfo")
    LiveData<BaseBean<PdfBasicInfoModel>> getPdfBasicInfo(@QueryMap Map<String, Object> params);

    /**
     * The page-turn request posts its body and gets back a single PdfTurnPageModel, not a list.
     */
    String getPdfTurnPage = "/read/File/PdfTurnPage";//文件跳转页
    @POST(getPdfTurnPage)
    LiveData<BaseBean<PdfTurnPageModel>> getPdfTurnPageData(@Body RequestBody body);

    /**
     * Loads file data under the /read/File prefix using the same map-to-query rules as
     * getPdfBasicInfo.
     */
    @GET("/read/File/HfsFileLoad")
    LiveData<BaseBean<PdfHfsFileLoadModel>> getPdfHfsFileLoad(@QueryMap Map<String, Object> params);

    /**
     * The trial-read variant has its own path and response model, PdfBasicTryInfoModel, which is
     * separate from the full PdfBasicInfoModel.
     */
    @GET("/read/trialRead/getPdfTrialBasicInfo")//试读文件信息
    LiveData<BaseBean<PdfBasicTryInfoModel>> getPdfTrialBasicInfo(@QueryMap Map<String, Object> params);

    /**
     * 文件解锁
     **/
    String getcontinueReadPath = "/appserver/charge/getDeductionInfo";
    /**
     * Posts the caller's body and receives a list of ContinueReadModel. The confirm call below
     * goes to a /read prefix instead of /appserver.
     */
    @POST(getcontinueReadPath)//判断是否需要解锁
    LiveData<BaseBean<List<ContinueReadModel>>> getContinueReadData(@Body RequestBody body);

    String confirmContinueReadPath = "/read/charge/confirm";
    /**
     * The response is only BaseBean<String>, so the outcome of confirming is read from the wrapper
     * rather than from a typed model.
     */
    @POST(confirmContinueReadPath)//确认打开文件并扣积分
    LiveData<BaseBean<String>> confirmContinueReadData(@Body RequestBody body);

    /**
     * 成果列表
     **/
    String getAchievementPath = "/jpmc/achievement/searchKnowledge";
    /**
     * Returns the whole GetAchivementsListModel wrapper for the /jpmc prefix.
     */
    @POST(getAchievementPath)
    LiveData<BaseBean<GetAchivementsListModel>> getAchievementListData(@Body RequestBody body);

    //实验室独有
    String getAchievementLabPath = "/lab/achievement/searchKnowledge";
    /**
     * The lab variant posts to /lab and returns a bare list of GetAchivementsListModel.ListBean
     * instead of the wrapper, so callers handle the two response shapes separately.
     */
    @POST(getAchievementLabPath)
    LiveData<BaseBean<List<GetAchivementsListModel.ListBean>>> getAchievementListDataLab(@Body RequestBody body);

    /**
     * 收藏列表
     **/
    String collectionListPath = "/jpmc/api/collection/getListForWX";
    /**
     * The collection list takes all filters from the map as query parameters and returns
     * CollectListModel items.
     */
    @GET(collectionListPath)
    LiveData<BaseBean<List<CollectListModel>>> getCollectListData(@QueryMap Map<String, Object> params);

    /**
     * 个人足迹
     **/
    String getRecentReadPath = "/jpmc/api/knowledge/getRecentReadListForWX";
    /**
     * Reading history works the same way and returns MyFootRequestModel items.
     */
    @GET(getRecentReadPath)
    LiveData<BaseBean<List<MyFootRequestModel>>> getgetRecentReadListData(@QueryMap Map<String, Object> params);

    //获取标签列表
    String getAllTagsPath = "/jpmc/api/tagInfo/getAllTags";
    /**
     * Takes no arguments and returns one AllTagsModel rather than a list.
     */
    @GET(getAllTagsPath)
    LiveData<BaseBean<AllTagsModel>> getAllTagsData();

    /**
     * 积分管理系列
     **/
    String getToatlIntegralPath = "/appserver/activity/getUserActivity";//总积分
    /**
     * Total points come from the /appserver prefix, while the history and daily calls below use
     * /isms.
     */
    @GET(getToatlIntegralPath)
    LiveData<BaseBean<List<IntegralTotalModel>>> getIntegralTotalData(@QueryMap Map<String, Object> params);

    /**
     * Point history is a GET whose filters all come from the query map.
     */
    @GET("/isms/point/getPointHistory")//获取积分流水
    LiveData<BaseBean<List<GetIntegralModel>>> getIntegralData(@QueryMap Map<String, Object> params);

    String getDailyPointDetailPath = "/isms/point/getDailyPointDetail";//获取日常系列积分
    /**
     * Daily point detail is a POST with a caller-built body, unlike the GET history call above.
     */
    @POST(getDailyPointDetailPath)
    LiveData<BaseBean<GetDailyIntegralModel>> getDailyIntegralData(@Body RequestBody body);


    /**
     * 团队笔记
     **/
    String getTeamNoteBooksPath = "/jpmc/notebook/getTeamNoteBooks";//获取分组下的笔记
    /**
     * Team notebooks are fetched per group with map filters and parsed as MeetingNoteBean, the
     * same model the recycle bin list uses.
     */
    @GET(getTeamNoteBooksPath)
    LiveData<BaseBean<List<MeetingNoteBean>>> getTeamNoteBooksData(@QueryMap Map<String, Object> params);


    String getCategoryNoteBooksPath = "/jpmc/notebook/getCategoryNoteBooks";//移动下的笔记目录
    /**
     * The single resourceId is omitted from the URL if it is null.
     */
    @GET(getCategoryNoteBooksPath)
    LiveData<BaseBean<List<bottomMoveModel>>> getCategoryNoteBooksData(@Query("resourceId") String resourceId);


    /**
     * Batch delete, move, edit, restore and empty-bin all post a caller-built body and return
     * BaseBean<Boolean>.
     */
    String deleteNoteBooksByTeamPath = "/jpmc/notebook/deleteNoteBooksByTeam";//笔记批量删除
    @POST(deleteNoteBooksByTeamPath)
    LiveData<BaseBean<Boolean>> deleteNoteBooks(@Body RequestBody params);

    String moveNoteBooksByTeamPath = "/jpmc/notebook/moveNoteBookByTeam";//笔记移动
    @POST(moveNoteBooksByTeamPath)
    LiveData<BaseBean<Boolean>> moveNoteBooks(@Body RequestBody params);

    String updateNoteBooksByTeamPath = "/jpmc/notebook/updateNoteBooksByTeam";//笔记编辑
    @POST(updateNoteBooksByTeamPath)
    LiveData<BaseBean<Boolean>> updateNoteBooksByTeam(@Body RequestBody params);


    String restoreNoteBooksByTeamPath = "/jpmc/notebook/restoreNoteBooksByTeam";//笔记回收站还原笔记
    @POST(restoreNoteBooksByTeamPath)
    LiveData<BaseBean<Boolean>> restoreNoteBooksByTeam(@Body RequestBody params);


    String emptyRecycleBinByTeamPath = "/jpmc/notebook/emptyRecycleBinByTeam";//笔记回收站清空
    @POST(emptyRecycleBinByTeamPath)
    LiveData<BaseBean<Boolean>> emptyRecycleBinByTeam(@Body RequestBody params);

    String getRecycleBinPath = "/jpmc/notebook/getRecycleBinNoteBooks";//获取回收站下的笔记
    /**
     * The recycle bin list shares MeetingNoteBean with getTeamNoteBooksData, so one item model
     * serves both lists.
     */
    @GET(getRecycleBinPath)
    LiveData<BaseBean<List<MeetingNoteBean>>> getRecycleBinData(@QueryMap Map<String, Object> params);

    String getDiscussInfoPath = "/discuss/disc/v1/getDiscInfo";//研讨详情
    /**
     * Discussion detail, outline and all-suggestions requests carry the header value
     * HZ_TEST_DISCUSS.
     */
    @GET(getDiscussInfoPath)
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    LiveData<BaseBean<GetDiscussInfoBean>> getDiscussInfoData(@QueryMap Map<String, Object> params);

    String getDiscussOutlinePath = "/discuss/catalog/v1/getCatalogListTree";//研讨大纲
    @GET(getDiscussOutlinePath)
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    LiveData<BaseBean<List<OutLineDiscussModel>>> getDiscussOutlineData(@QueryMap Map<String, Object> params);

    String discussSuggestionPath = "/discuss/note/v1/getAllNoteListByLiteratureId";//研讨全部意见
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST(discussSuggestionPath)
    LiveData<BaseBean<List<DiscussSuggestionModel>>> getDiscussSuggestionData(@Body RequestBody body);

    String discussSuggestionReplyPath = "/discuss/note/v1/getReplyListByLiteratureId";//意见回复数据
    /**
     * The reply list, delete and add-comment requests use the /discuss prefix without a
     * Domain-Name header.
     */
    @POST(discussSuggestionReplyPath)
    LiveData<BaseBean<List<DiscussSuggestionModel>>> getDiscussSuggestionReplyData(@Body RequestBody body);

    String discussSuggestionDelete = "/discuss/note/v1/delCommentOrReply";//意见删除
    @POST(discussSuggestionDelete)
    LiveData<BaseBean<String>> discussSuggestionDelete(@Body RequestBody body);

    String discussSuggestioncommentPath = "/discuss/note/v1/addNote";//意见评论
    /**
     * Form-encoded, so the params entries are sent as body fields; a null key or value in the map
     * throws IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST(discussSuggestioncommentPath)
    LiveData<BaseBean<DiscussSuggestionModel>> postDiscussCommentData(@FieldMap Map<String, Object> params);



    /**
     * 知识包
     **/
    @GET("/jpmc/api/knowledgeBundle/getKnowledgeBundleContent")
    LiveData<BaseBean<List<KownledgeBundelListModel>>> getKnowledgeBundleContent(@Query("groupId") String groupId, @Query("resourceId") String resourceId,
                                                                                 @Query("resourceType") int resourceType, @Query("bundleType") int bundleType, @Query("page") int page, @Query("pageSize") int pageSize, @Query("searchKey")String searchKey);


    /**
     * 阅读研讨
     **/

    String changeDiscussSetPath = "/discuss/disc/v1/modify";//阅读研讨设置
    /**
     * The settings change posts a caller-built body under the HZ_TEST_DISCUSS header value.
     */
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST(changeDiscussSetPath)
    LiveData<BaseBean<String>> changeDiscussSetData(@Body RequestBody body);

    /**
     * This path has no leading slash, so Retrofit keeps the base URL's path. With a base path of
     * /gw/ it resolves to /gw/discuss/disc/v1/delete, while a path starting with / would drop
     * /gw/.
     */
    String deleteDiscussPath = "discuss/disc/v1/delete";//删除阅读研讨
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST(deleteDiscussPath)
    LiveData<BaseBean<String>> deleteDiscussData(@Body RequestBody body);


    /**
     * 阅读研讨列表
     **/
    String yanTaoSearchListPath = "/discuss/disc/v1/getList";//获取研讨列表
    /**
     * The discussion list posts filters in the body and returns SearchDiscussModel items.
     */
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @POST(yanTaoSearchListPath)
    LiveData<BaseBean<List<SearchDiscussModel>>> getSearchDiscussListData(@Body RequestBody body);

    /**
     * 新建阅读研讨
     **/
    String addDiscussAndUploadFilePath = "discuss/disc/v1/addDiscussAndUploadFile";//新建阅读研讨并上传文件
    /**
     * Also relative without a leading slash. The params map goes into the URL query, and the file
     * is the only part of the multipart body.
     */
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    @Multipart
    @POST(addDiscussAndUploadFilePath)
    LiveData<BaseBean<AddNewDiscussBean>> addNewDiscussData(@QueryMap Map<String, Object> params, @Part MultipartBody.Part file);


    /**合作研究-项目-列表**/
    @GET("/cpms/project/getMyProjects")
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    LiveData<BaseBean<List<SearchProjectModel>>> getSearchProjectData(@QueryMap Map<String, Object> params);

    /**合作研究-文件**/
    @GET("/jpmc/api/knowledge/getShareFileCrossGroupForWX")
    LiveData<BaseBean<List<SearchShareFileModel>>> getSearchShareFileData(@QueryMap Map<String, Object> params);

    /**合作研究-文献**/
    @GET("/creation/project/getMyCooperations")
    @Headers("Domain-Name: HZ_TEST_DISCUSS")
    LiveData<BaseBean<SearchShareDocumentModel>> getSearchDocumentData(@QueryMap Map<String, Object> params);

    /**合作研究-团队**/
    @GET("/jpmc/api/group/getGroupListByName")
    LiveData<BaseBean<List<SearchTeamModel>>> getSearchTeamData(@QueryMap Map<String, Object> params);

    /**
     * Version info takes no arguments, so every call requests the same URL.
     */
    String updateAppPath = "/appserver/version/info";
    /**
     * Returns one AppUpdateModel describing the available version.
     */
    @GET(updateAppPath)
    LiveData<BaseBean<AppUpdateModel>> getUpdateAppData();

    /**
     * timeType, deductionType, page and size are ints written as decimal text, e.g. page 1 and
     * size 20 become page=1&size=20.
     */
    @GET("/charge/api/charge/GetDeductionRecord")
    LiveData<BaseBean<List<UseIntegralModel>>> getUseIntegralData(@Query("userId") String userId, @Query("groupId") String groupId,
                                                                @Query("timeType") int timeType, @Query("deductionType") int deductionType,
                                                                @Query("page") int page, @Query("size") int size);

    /**
     * Team point info is keyed by groupId alone.
     */
    @GET("/charge/api/charge/getTeamIntegralInfo")
    LiveData<BaseBean<TeamCurrentIntegralModel>> getTeamCurrentIntegral(@Query("groupId") String groupId);

    /**
     * User point info under /charge is keyed by userId.
     */
    @GET("/charge/api/charge/GetUserIntegralInfo")
    LiveData<BaseBean<UserUsedIntegralModel>> getUserCurrentIntegral(@Query("userId") String userId);

    /**
     * The user's total comes from the /isms prefix rather than /charge, keyed by the same userId.
     */
    @GET("/isms/point/getUserPoint")
    LiveData<BaseBean<GetUserTotalIntegralModel>> getUserTotalIntegral(@Query("userId") String userId);
}
