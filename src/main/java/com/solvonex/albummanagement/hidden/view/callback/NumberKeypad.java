package com.solvonex.albummanagement.hidden.view.callback;

/**
 * 数字密码键盘回调接口
 */
public interface NumberKeypad extends PasswordKeypad {

    /**
     * 打乱数字键的位置
     * @param shuffleKeyNumber
     */
    void shuffleKeyNumber(boolean shuffleKeyNumber);

    /**
     * 开启手机的震动反馈
     * @param tactileFeedbackEnabled
     */
    void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled);
}
