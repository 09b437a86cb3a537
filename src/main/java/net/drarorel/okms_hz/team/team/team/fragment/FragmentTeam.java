/*
 * Abstract base for the team page fragments: it holds the group picked from outside, which the
 * subclasses read when they build their requests.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

/**
 * 团队的页面
 */
public abstract class FragmentTeam extends MyBaseFragment {
    protected MyGroupsBean chooseMyGroup;
    public void setChooseMyGroup(MyGroupsBean myGroupsBean) {
        this.chooseMyGroup = myGroupsBean;
    }
}
