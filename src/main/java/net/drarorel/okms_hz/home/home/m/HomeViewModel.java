/*
 * Builds each home-list request through RetrofitUtils and JYFapis and returns the result as
 * LiveData for the screen to observe. Each call creates a new request and a new LiveData; nothing
 * is cached here. All five read the current user from HZconfig, so a user must be signed in before
 * any of them is called.
 */
package net.drarorel.okms_hz.home.home.m;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;

/**
 * Loads the data of the home list for the current user: recent chats, recent group chats, newest
 * discussion notes, and the message (type 1) and to-do (type 2) statistics.
 */
public class HomeViewModel extends ViewModel {

    public LiveData<BaseBean<List<HomeUnreadChatModel>>> getChatData() {
        // Recent one-to-one chats of the current user; the second argument is passed as an empty
        // string.
        return RetrofitUtils.getInstance().createClass(JYFapis.class)
                .getHomeUnreadUserChat(HZconfig.getInstance().user.getUserId(), "");
    }

    public LiveData<BaseBean<List<HomeUnreadGroupChatModel>>> getGroupChatData() {
        // Recent group chats of the current user, again with an empty second argument.
        return RetrofitUtils.getInstance().createClass(JYFapis.class)
                .getHomeUnreadGroupChat(HZconfig.getInstance().user.getUserId(), "");
    }

    public LiveData<BaseBean<HomeUnreadSeminarModel>> getDiscussData() {
        // This request takes its parameters as a map instead of separate arguments; userId is its
        // only entry.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", HZconfig.getInstance().user.getUserId());
        return RetrofitUtils.getInstance().createClass(JYFapis.class).getHomeUnreadSeminar(params);
    }

    public LiveData<BaseBean<HomeUnreadMessageModel>> getMessageata() {
        // Message statistics, requested with type 1.
        return RetrofitUtils.getInstance().createClass(JYFapis.class)
                .gethomeUnreadMessage(HZconfig.getInstance().user.getUserId(), 1);
    }

    public LiveData<BaseBean<HomeUnreadMessageModel>> getTaskData() {
        // Same request as getMessageata, but with type 2 to get the to-do statistics.
        return RetrofitUtils.getInstance().createClass(JYFapis.class)
                .gethomeUnreadMessage(HZconfig.getInstance().user.getUserId(), 2);
    }
}
