/*
 * Gives a screen the request for one work group's details, sending the group id with the logged-in
 * user's id from HZconfig. The public MutableLiveData fields are holders a caller can use for
 * info, exit, edit, dissolve and create results; the one method returns a new LiveData per call.
 */
package net.drarorel.okms_hz.chat.chat.contant.fakeVM;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.chat.chat.bean.WorkGroupInfoBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;

public class WorkGroupInfoVM extends ViewModel {
    /* 获得 工作组 信息 */
    public MutableLiveData<BaseBean> workGroupInfoVM = new MutableLiveData<>();
    /* 退出工作群  */
    public MutableLiveData<BaseBean> exitWorkGroupInfoVM = new MutableLiveData<>();
    /* 编辑群 */
    public MutableLiveData<BaseBean> editWorkGroupInfoVM = new MutableLiveData<>();
    /* 解散 群 */
    public MutableLiveData<BaseBean> dissolveWorkGroupInfoVM = new MutableLiveData<>();
    /* 创建群 */
    public MutableLiveData<BaseBean> createWorlGroupInfoVM = new MutableLiveData<>();

    /**
     * 获得工作组信息
     *
     * @param workGroupId 群id
     */
    public LiveData<BaseBean<WorkGroupInfoBean>> getworkGourpInfo(String workGroupId) {
        // Needs HZconfig user to be set; the result arrives later through the returned LiveData.
        return RetrofitUtils.getInstance()
                .createClass(ChatApis.class)
                .getWorkGroupInfo(workGroupId, HZconfig.getInstance().user.getUserId());
    }
}
