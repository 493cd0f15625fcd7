/*
 * Groups integer direction codes, NODIR through RIGHT, as constants on an annotation type.
 */
package com.solvonex.albummanagement.hidden.view.scope;

public @interface AnimationDirection {
    int NODIR = 0;
    int UP = 1;
    int DOWN = 2;
    int LEFT = 3;
    int RIGHT = 4;
}
