/*
 * Abstract contract for a tabbed drop-down menu: subclasses give a count, a tab view and a menu
 * view per position, and may override the open and close hooks and the tab's click target.
 */
package net.drarorel.okms_hz.team.team.team.dialog.top;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMenuAdapter {

    /**
     * 菜单项的数量
     */
    public abstract int getCount();

    public View getTabViewClick() {
        return null;
    }

    /**
     * 获得 菜单tab 的视图，即默认显示在顶部的tab
     */
    public abstract View getTabView(int position, ViewGroup parent);

    /**
     * 获得 menu 的视图，即显示在 menu区域的视图
     */
    public abstract View getMenuView(int position, ViewGroup parent);

    /**
     * 当菜单打开时
     */
    public void menuOpen(View tab) {
    }

    /**
     * 当菜单关闭时
     */
    public void menuClose(View tab) {
    }
}
