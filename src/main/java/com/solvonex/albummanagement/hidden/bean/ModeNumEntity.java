/*
 * Plain data holder for a number-keypad skin: a theme id plus a NumberInfo. NumberInfo carries
 * image paths for the cancel key in its normal and pressed states, a list of indicator backgrounds
 * and a list of per-key backgrounds. There is no logic here. Each field stays null until its
 * setter runs, so readers must handle null lists and paths.
 */
package com.solvonex.albummanagement.hidden.bean;

import java.util.List;

/**
 * 数字键盘皮肤
 */
public class ModeNumEntity {

    private String themeId;
    /**
     * Null until set. Callers reaching into getNumberInfo() must check for it before reading image
     * paths.
     */
    private NumberInfo numberInfo;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public NumberInfo getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfo numberInfo) {
        this.numberInfo = numberInfo;
    }

    /**
     * Static nested class, so it can be created without a ModeNumEntity instance.
     */
    public static class NumberInfo {

        private String cancelNormalfilePath;
        private String cancelPressfilePath;
        /**
         * Either list may be null or empty. Nothing here ties the lengths of indicatorInfos and
         * numberInfos together or to a fixed key count.
         */
        private List<IndicatorInfos> indicatorInfos;
        private List<NumberInfos> numberInfos;

        public String getCancelNormalfilePath() {
            return cancelNormalfilePath;
        }

        public void setCancelNormalfilePath(String cancelNormalfilePath) {
            this.cancelNormalfilePath = cancelNormalfilePath;
        }

        public String getCancelPressfilePath() {
            return cancelPressfilePath;
        }

        public void setCancelPressfilePath(String cancelPressfilePath) {
            this.cancelPressfilePath = cancelPressfilePath;
        }

        public List<IndicatorInfos> getIndicatorInfos() {
            return indicatorInfos;
        }

        public void setIndicatorInfos(List<IndicatorInfos> indicatorInfos) {
            this.indicatorInfos = indicatorInfos;
        }

        public List<NumberInfos> getNumberInfos() {
            return numberInfos;
        }

        public void setNumberInfos(List<NumberInfos> numberInfos) {
            this.numberInfos = numberInfos;
        }

        /**
         * Static, so it can be created directly. It pairs a default and a selected background path
         * for one indicator.
         */
        public static class IndicatorInfos {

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

        /**
         * Unlike IndicatorInfos, this is a non-static inner class. Each instance holds a reference
         * to an enclosing NumberInfo and can only be constructed through one.
         */
        public class NumberInfos {

            private boolean isDrawText;
            private String defaultbgfilePath;
            private String selectedbgfilePath;

            /**
             * Follows the is-prefix boolean bean convention, so bean-style tools see the property
             * as drawText rather than isDrawText.
             */
            public boolean isDrawText() {
                return isDrawText;
            }

            public void setDrawText(boolean drawText) {
                isDrawText = drawText;
            }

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
}
