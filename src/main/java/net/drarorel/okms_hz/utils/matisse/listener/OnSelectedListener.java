package net.drarorel.okms_hz.utils.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * <p> Listener for callback while selecting items.
 * 用于在选择项目时候所做出的反馈
 */
public interface OnSelectedListener {

    /**
     * <p> call back when select items.
     * <p>点击选择的项目的时候反馈的uri和路径
     *
     * @param uriList  the uri list of selected items    被选中的对象的uri地址集合
     * @param pathList the path list of selected items   被选中的对象的地址集合
     */
    void onSelected(List<Uri> uriList, List<String> pathList);

}
