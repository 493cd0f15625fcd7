/*
 * Supplies the name logged for a click and whether the click is accepted.
 */
package com.soltator.tmnoti.listener;

public interface OnFunctionalTmnotiActionListener {

    String msgName();

    boolean enableClick();
}
