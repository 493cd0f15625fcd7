/*
 * Adds no members; only marks a type over the shared action listener interface.
 */
package com.soltator.tmnoti.listener;

public interface OnFunctionalTmNotiEnterListener extends OnFunctionalTmnotiActionListener {
}
