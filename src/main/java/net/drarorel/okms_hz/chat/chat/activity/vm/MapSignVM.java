/*
 * Wraps four sign-in network calls: submitting a location sign-in, uploading an image, uploading a
 * file, and listing a user's sign-in records between two times. Each method gets a ChatApis client
 * from RetrofitUtils on every call and returns that API's LiveData directly, so callers observe
 * the returned object for the result. The four public MutableLiveData fields are not written
 * anywhere in this class.
 */
package net.drarorel.okms_hz.chat.chat.activity.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;

import okhttp3.MultipartBody;

public class MapSignVM extends ViewModel {
    public MutableLiveData<BaseBean> mapSignVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> mapUploadVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean> oaFileUploadVM = new MutableLiveData<>();
    public MutableLiveData<BaseBean<List<SignRecordItemBean>>> mapSignlistVM = new MutableLiveData<>();

    public LiveData<BaseBean<String>> mapSign(String userId, String userName, String accessUnitMsg, String address, String coordinate, String fileId) {
        ChatApis chatApis = RetrofitUtils.getInstance().createClass(ChatApis.class);
        return chatApis.mapSign(userId, userName, accessUnitMsg, address, coordinate, fileId);
    }

    public LiveData<BaseBean<Map>> mapSignUpload(MultipartBody.Part img) {
        ChatApis chatApis = RetrofitUtils.getInstance().createClass(ChatApis.class);
        // The upload responses are typed as a raw Map, so their keys and value types are not
        // checked here.
        return chatApis.mapUploadImage(img);
    }

    public LiveData<BaseBean<Map>> oaFileUpload(MultipartBody.Part img) {
        ChatApis chatApis = RetrofitUtils.getInstance().createClass(ChatApis.class);
        return chatApis.oaFileUpload(img);
    }

    /**
     * Argument order here is userId, startTime, endTime, as in ChatApis.mapSignList.
     */
    public LiveData<BaseBean<List<SignRecordItemBean>>> mapSignList(String userId, String startTime, String endTime) {
        ChatApis chatApis = RetrofitUtils.getInstance().createClass(ChatApis.class);
        // The result type matches mapSignlistVM, but this method returns the API's LiveData and
        // does not post to that field.
        return chatApis.mapSignList(userId, startTime, endTime);
    }
}
