package com.solvonex.albummanagement.hidden.view.callback;

/**
 * 手势密码键盘回调接口
 */
public interface PatternKeypad extends PasswordKeypad {
    /**
     * 设置隐身模式
     * @param enabled
     */
    void setInStealthMode(boolean enabled);

    /**
     * 开启手机的震动反馈
     * @param enabled
     */
    void setTactileFeedbackEnabled(boolean enabled);
}
