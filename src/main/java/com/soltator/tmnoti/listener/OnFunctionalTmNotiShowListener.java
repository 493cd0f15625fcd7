/*
 * Adds no members; an ancestor view implementing it stops the positive listener's show log.
 */
package com.soltator.tmnoti.listener;

public interface OnFunctionalTmNotiShowListener extends OnFunctionalTmnotiActionListener {

}
