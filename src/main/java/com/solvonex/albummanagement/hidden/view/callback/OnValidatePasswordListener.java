/*
 * Declares the single callback that receives an entered password string.
 */
package com.solvonex.albummanagement.hidden.view.callback;

/**
 * 密码验证结果返回回调接口
 */
public interface OnValidatePasswordListener {
    void onValidatePassword(String password);
}
