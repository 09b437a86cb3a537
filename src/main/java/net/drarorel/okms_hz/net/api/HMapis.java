/*
 * Retrofit service for two knowledge-base calls that return LiveData of BaseBean. One is an upload
 * that posts the caller's RequestBody unchanged; the other is a GET delete keyed by the id,
 * resourceId and userId query values.
 */
package net.drarorel.okms_hz.net.api;

import android.arch.lifecycle.LiveData;

import net.drarorel.okms_hz.net.BaseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HMapis {
    @POST("/jpmc/api/knowledge/fileUploadForApp")
    LiveData<BaseBean<Object>> fileUpload(@Body RequestBody model);

    @GET("/jpmc/api/knowledge/deleteForApp")
     LiveData<BaseBean<String>> groupNoteDelete1(@Query("id") String id,@Query("resourceId") String resourceId, @Query("userId") String userId);
}
