/*
 * Tries two requests that must be refused: a discussion group with one member picked, and a friend
 * application whose message is one character too long; each must show its toast and leave the
 * store untouched.
 */
package net.drarorel.okms_hz.contact;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** The rules that friend applications and new discussion groups rest on: a group needs two friends besides its maker; an application's message has at most 50 characters. */
public class ContactRulesTest extends ContactRun {
    @Test
    public void groupOfTwoAndLongApplicationAreRefused() {
        Map<String, Object> me = newUser("张一"), a = newUser("李二"), b = newUser("王三");
        friends(me, a);
        team("声学课题组", me, b);
        login(me);
        contactsTab();
        host.tap("id:contact_list_im_groupBtn");
        host.tap("id:contact_list_add_btn");
        assertOn("CreateNewGroupActivity");
        // Picking one member makes a group of two with its maker, below the minimum of three.
        tapNth("group_member_select_check", 0);
        host.tap("text:完成");
        assertShows("toast: 讨论组人数不能少于3人");
        assertTrue(store.all("imGroups").isEmpty());
        host.back();
        assertOn("BaseIndexActivity");
        host.tap("id:contact_list_friendBtn");
        host.tap("id:contact_list_add_btn");
        assertOn("AddNewFriendActivity");
        host.tap("id:item_add_friend_addTV");
        assertOn("AddFriendVerificationActivity");
        // Fifty-one copies of 好: the null chars of a new char[51] each become 好, one over the 50
        // limit.
        host.type("id:add_friend_veri_message", new String(new char[51]).replace('\0', '好'));
        host.tap("id:add_friend_veri_send");
        assertShows("toast: 字数超过50字！");
        assertOn("AddFriendVerificationActivity");
        assertTrue(store.all("applications").isEmpty());
    }
}
