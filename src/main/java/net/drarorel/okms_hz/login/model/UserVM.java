/*
 * Fetches the current user's profile from the server, signed the same way as the login requests.
 */
package net.drarorel.okms_hz.login.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.utils.TimeTools;

public class UserVM extends ViewModel {
    /**
     * Each call signs a fresh timestamp and sends the shared user's cached token ("" if unset) and
     * appId; the result arrives through the returned LiveData and is not stored here.
     */
    public LiveData<BaseBean<UserManager>> getUser() {
        String tmStamp = TimeTools.getTimestap();
        String sign = LoginManager.getSign(tmStamp,HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        return RetrofitUtils.getInstance().createClass(JYFapis.class).getUserInfoByToken(HZconfig.getInstance().user.getToken(), tmStamp, HZconfig.getInstance().user.getAppId(),sign);
    }
}
