package net.drarorel.okms_hz.utils.matisse.listener;

/**
 * <p>Listener for determine the state change of original original picture check button.
 *
 * <p>监听器，用来确定原始图片复选按钮的状态更改
 */
public interface OnCheckedListener {

    /**
     * on check state change
     *
     * <p>当复选框改变时
     *
     * @param isChecked is checked
     */
    void onCheck(boolean isChecked);

}
