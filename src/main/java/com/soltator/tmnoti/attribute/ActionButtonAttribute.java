/*
 * Read-only view of one action button's text, colors, images and background shape, with each color
 * also as an int and each image URL also as a local file.
 */
package com.soltator.tmnoti.attribute;

import java.io.File;

public interface ActionButtonAttribute {
    String text();

    String textColor();

    int textColorInt();

    float textSize();

    String bgColor();

    int bgColorInt();

    String img();

    File imgFile();

    String bgImg();

    File bgImgFile();

    float bgRadius();

    float bgStrokeWidth();

    String bgStrokeColor();

    int bgStrokeColorInt();
}
