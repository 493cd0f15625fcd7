package com.solvonex.albummanagement.hidden.view.callback;

/**
 * 密码键盘回调接口
 */
public interface PasswordKeypad {

    /**
     * 数字型密码
     */
    String LABEL_PIN = "数字";

    /**
     * 手势型密码
     */
    String LABEL_GESTURE = "手势";

    /**
     * 数字型密码键盘
     */
    int NUMBER_KEYPAD = 0;

    /**
     * 手势型密码键盘
     */
    int GESTURE_KEYPAD = 1;

    /**
     * 清除密码
     */
    void clear();

    /**
     * 密码键盘震动
     */
    void shakeAnimation();

    /**
     * 设置密码结果返回监听接口
     * @param listener
     */
    void setOnValidatePasswordListener(OnValidatePasswordListener listener);
}
