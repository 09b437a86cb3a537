/*
 * Builds a discussion group that leaves the signed-in user out, finds it through the home search's
 * discussion-group results, and sends a join request with a message. The store must then hold one
 * application from the user, flagged isGroup 1. It must point at the group's id and be addressed
 * to the owner, the first user passed to imGroup.
 */
package net.drarorel.okms_hz.contact;


import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** A discussion group found by search gets a join application to its creator. */
public class JoinDiscussionGroupTest extends ContactRun {
    @Test
    public void foundGroupGetsAJoinApplication() {
        Map<String, Object> owner = newUser("李二"), a = newUser("王三"), me = newUser("张一");
        // The user is not a member, which is why the search result offers a join control rather
        // than opening the group.
        Map<String, Object> g = imGroup("声学讨论组", owner, a);
        login(me);
        host.tap("id:base_index_title_img2");
        assertOn("SearchActivity");
        host.type("id:et_search_home", "声学");
        host.tap("id:tv_search_new_im_group");
        assertOn("SearchTypeActivity");
        assertShows("声学讨论组");
        host.tap("id:tv_search_no_joinTeam");
        assertOn("NewIMGroupJoinActivity");
        host.type("id:edit_text", "想一起读书");
        host.tap("id:tv_confirm");
        assertShows("已发送认证");
        List<Map<String, Object>> sent = store.find("applications", x -> Store.same(x.get("fromUserId"), me.get("UserId")));
        assertEquals(1, sent.size());
        assertSame(1, sent.get(0).get("isGroup"));
        assertSame(g.get("id"), sent.get(0).get("toId"));
        assertSame(owner.get("UserId"), sent.get(0).get("toUserId"));
        assertSame("想一起读书", sent.get(0).get("applyExt"));
    }
}
