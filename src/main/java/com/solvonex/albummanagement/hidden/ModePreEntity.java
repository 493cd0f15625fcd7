/*
 * Plain data holder that Gson fills from a theme's JSON config, through
 * ModeUtil.getModePreEntityFromJson. It holds a theme id, a line width, a pair of number-key
 * background paths and a line colour split into four int channels. There are no annotations, so
 * JSON keys must match the field names exactly.
 */
package com.solvonex.albummanagement.hidden;

/**
 * Theme settings read from a theme's JSON config
 */

public class ModePreEntity {
    private String themeId ;

    /**
     * Stays 0 when the JSON has no matching key.
     */
    private int drawLineSize ;
    /**
     * Stays null when the JSON has no matching object, so callers must null-check it before
     * reading the paths.
     */
    private NumberInfo numberInfo ;
    /**
     * Also null when absent from the JSON.
     */
    private DrawlineColor drawlineColor;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getDrawLineSize() {
        return drawLineSize;
    }

    public void setDrawLineSize(int drawLineSize) {
        this.drawLineSize = drawLineSize;
    }

    public NumberInfo getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    public DrawlineColor getDrawlineColor() {
        return drawlineColor;
    }

    public void setDrawlineColor(DrawlineColor drawlineColor) {
        this.drawlineColor = drawlineColor;
    }

    /**
     * Colour kept as four separate ints; no range is enforced here, so any bounds on R, G, B and
     * alpha depend on the JSON values.
     */
    public class DrawlineColor {
        private int R;
        private int G;
        private int B;
        private int alpha;

        public int getR() {
            return R;
        }

        public void setR(int r) {
            R = r;
        }

        public int getG() {
            return G;
        }

        public void setG(int g) {
            G = g;
        }

        public int getB() {
            return B;
        }

        public void setB(int b) {
            B = b;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Two image path strings for the default and selected number-key backgrounds, stored as read,
     * with no check that the files exist.
     */
    public class NumberInfo {
        private String defaultbgfilePath;
        private String selectedbgfilePath;

        public String getDefaultbgfilePath() {
            return defaultbgfilePath;
        }

        public void setDefaultbgfilePath(String defaultbgfilePath) {
            this.defaultbgfilePath = defaultbgfilePath;
        }

        public String getSelectedbgfilePath() {
            return selectedbgfilePath;
        }

        public void setSelectedbgfilePath(String selectedbgfilePath) {
            this.selectedbgfilePath = selectedbgfilePath;
        }
    }
}
