/*
 * Persistent app settings stored as key/value preferences under the App singleton's context: lock
 * passwords and lock modes, fingerprint and intruder-camera switches, lock-screen theme and
 * background, ad and notification flags, and timestamps. Each public setter writes one key, and
 * the matching getter reads it back with a fixed default that stands for "never stored". Callers
 * therefore test against those defaults (true, false, 0, -1, "-1", "" or null) instead of checking
 * whether a key exists. Every accessor goes through SharedPreferencesUtil except the cloud-entry
 * flag, which is written through PreferencesUtils. Several getters call AdsUtils.putAdcount()
 * before reading, so those reads also have that side effect.
 */
package com.solvonex.albummanagement.hidden;

import com.litesuits.common.assist.Check;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;

/**
 * Holds no state of its own, so every method is static. Each value lives in preferences, which
 * means a write here is seen by any later read anywhere in the process.
 */
public class AppSetting {

    /**
     * Public so other code can read this flag with the same key. Within this class, only
     * setIsEnterCloude writes it.
     */
    public static final String IS_ENTER_CLOUDE = "is_enter_clean";
    private static final String FEATURE_FIRST_OPEN = "feature_first_open";
    private static final String FIRST_CLOSE_LOCK_TIPS = "first_close_lock_tips";
    private static final String FEATURE_LAST_POSITION = "feature_last_position";
    private static final String IS_TO_USER_PASSWORD = "is_to_user_password";
    private static final String PATTERN_PASSWORD = "gesture_password";
    private static final String NUMBER_PASSWORD = "number_password";
    private static final String INTRUDER_SELFIE = "intruder_selfie";
    private static final String WARN_STEAL = "warn_steal";
    private static final String REALLY_FINGER_PRINT_ENABLE = "really_finger_print_enable";
    private static final String SWITCH_LOCK_SCREEN = "switch_lock_screen";
    private static final String QUESTION = "question";
    private static final String ANSWER = "answer";
    private static final String DEFAULT_KEYPAD_TYPE = "default_keypad_type";
    private static final String RANDOM = "random_keyboard";
    private static final String FINGERPRINT_SWITCH = "fingerprint_switch";
    /**
     * Public key, also written and read here by setTempDate and getTempDate.
     */
    public static final String TEMP_DATE = "temp_date";
    private static final String CAMERA_WIDTH = "camera_width";
    private static final String CAMERA_HIGH = "camera_high";
    private static final String LOCK_SCREEN_THEME = "lock_screen_theme";
    private static final String PRE_LOCK_SCREEN_THEME = "pre_lock_screen_theme";
    private static final String PATTERN_VISIBLE = "pattern_visible";
    private static final String LOCK_MODE_SELECTED = "lock_mode_selected";
    private static final String LOCK_SCREEN_VIEW_BG_TYPE = "lock_screen_view_bg_type";
    private static final String LOCK_SCREEN_VIEW_BG_PATH = "lock_screen_view_bg_path";
    private static final String LOCK_MODE_JSON = "lock_mode_json";
    private static final String MODE_JSON = "mode_json";
    private static final String LOCK_SCREEN_MODE_DISABLE = "lock_screen_mode_disable";
    private static final String LOCK_SCREEN_MODE_NUMBER_PASSWORD = "lock_screen_mode_number_password";
    private static final String LOCK_SCREEN_MODE_PATTERN_PASSWORD = "lock_screen_mode_pattern_password";
    private static final String IS_USE_FINGER_PRINT = "is_use_finger_print";
    private static final String FINGER_PRINT_APP_LOCK_OPEN = "finger_print_app_lock_open";
    private static final String IS_DIALOG_SHOW = "is_dialog_show";
    private static final String LAST_DIALOG_SHOW_TIME = "last_dialog_show_time";
    private static final String AD_FAILED_TYPE = "ad_failed_type";
    /**
     * Public key, also accessed here by setAdloadFailedCount and getAdloadFailedCount.
     */
    public static final String AD_LOAD_FAILED_COUNT = "ad_load_failed_count";
    private static final String SET_PASSWORD = "set_password";
    public static final String COUNTRY_CODE = "country_code";
    public static final String FIRST_INTO_APP = "first_into_app";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String IS_HAVE_PERMISSION = "is_have_permission";
    public static final String ITEM_SHOW_COUNT = "itm_show_count";
    public static final String SHOW_TYPE = "show_type";
    public static final String LAST_NET_SHOW_TIME = "last_net_show_time";
    public static final String LAST_ENTER_APP_TIME = "last_enter_app_time";
    public static final String LAST_USER_ACTIVE_TIME = "last_user_active_time";

    //通知的
    public static final String NOTIFICATION_SIMILAR = "notification_similar";
    /**
     * These notification and dialog keys are public. Each of their getters below calls
     * AdsUtils.putAdcount() before reading.
     */
    public static final String NOTIFICATION_BACKUP = "notification_backup";
    public static final String NOTIFICATION_FILM = "notification_film";
    public static final String SIMILAR_DIALOG_SHOWED = "similar_dialog_showed";
    public static final String BACKUP_DIALOG_SHOWED = "backup_dialog_showed";


    /**
     * Used only by setIsEnterCloude. It writes through PreferencesUtils rather than
     * SharedPreferencesUtil, so any read of this flag should go through the same helper with the
     * same key.
     */
    private static void putBoolean(String key, boolean value) {
        PreferencesUtils.putBoolean(App.getInstance(), key, value);
    }

    public static void setIsEnterCloude(boolean isEnterCloude) {
        putBoolean(IS_ENTER_CLOUDE, isEnterCloude);
    }

    /**
     * True once either half of the recovery pair has been stored. Example: after setQuestion(2)
     * with no answer, getQuestion() is 2, not -1, so this returns true. With neither stored, the
     * answer is "" and the question is the -1 default, so it returns false.
     */
    public static boolean hasQuestionAnswer() {
        return !Check.isEmpty(getAnswer()) || getQuestion() != -1;
    }

    /**
     * Defaults to true, so this reports a first open until saveFirstOpenFeature(false) has been
     * called.
     */
    public static boolean getFirstOpenFeature() {
        return SharedPreferencesUtil.getBoolean(App.getInstance(), FEATURE_FIRST_OPEN, true);
    }

    public static void saveFirstOpenFeature(boolean isFirstOpen) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), FEATURE_FIRST_OPEN, isFirstOpen);
    }

    /**
     * Defaults to true until setFirstCloseLockTips(false) is stored.
     */
    public static boolean getFirstCloseLockTips() {
        return SharedPreferencesUtil.getBoolean(App.getInstance(), FIRST_CLOSE_LOCK_TIPS, true);
    }

    public static void setFirstCloseLockTips(boolean isFirst) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), FIRST_CLOSE_LOCK_TIPS, isFirst);
    }

    /**
     * Defaults to position 0 when no position has been saved.
     */
    public static int getLastPositionFeature() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), FEATURE_LAST_POSITION, 0);
    }

    public static void saveLastPositionFeature(int position) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), FEATURE_LAST_POSITION, position);
    }

    public static void setScreenViewIsPassWord(boolean passWord) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), IS_TO_USER_PASSWORD, passWord);
    }

    /**
     * Defaults to false until setScreenViewIsPassWord(true) is stored.
     */
    public static boolean getScreenViewIsPassWord() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), IS_TO_USER_PASSWORD, false);
    }

    public static void setPatternPassword(String patternPassword) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), PATTERN_PASSWORD, patternPassword);
    }

    /**
     * Returns null when no pattern has been stored. hasSetPassword relies on this to tell "no
     * pattern" apart from a saved one.
     */
    public static String getPatternPassword() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), PATTERN_PASSWORD, null);
    }

    public static void setNumberPassword(String numberPassword) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), NUMBER_PASSWORD, numberPassword);
    }

    /**
     * Returns null when no number password has been stored, which hasSetPassword also checks.
     */
    public static String getNumberPassword() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), NUMBER_PASSWORD, null);
    }

    /**
     * Intruder selfie defaults to enabled when nothing has been stored.
     */
    public static boolean getCameraEnable() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), INTRUDER_SELFIE, true);
    }

    public static void setCameraEnable(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), INTRUDER_SELFIE, enable);
    }

    public static boolean getWarnStealEnable() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), WARN_STEAL, true);
    }

    public static void setWarnStealEnable(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), WARN_STEAL, enable);
    }

    /**
     * Defaults to true until setIsSupportFinger(false) stores otherwise.
     */
    public static boolean getIsSupportFinger() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), REALLY_FINGER_PRINT_ENABLE, true);
    }

    public static void setIsSupportFinger(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), REALLY_FINGER_PRINT_ENABLE, enable);
    }

    /**
     * Defaults to true. It is a separate key from REALLY_FINGER_PRINT_ENABLE and
     * IS_USE_FINGER_PRINT, so each of the three is set independently.
     */
    public static boolean getFingerSwitch() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), FINGERPRINT_SWITCH, true);
    }

    public static void setFingerSwitch(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), FINGERPRINT_SWITCH, enable);
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean getIsUseFingerPrint() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), IS_USE_FINGER_PRINT, true);
    }

    public static void setIsUseFingerPrint(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), IS_USE_FINGER_PRINT, enable);
    }

    public static void setLockScreenSwitch(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), SWITCH_LOCK_SCREEN, enable);
    }

    /**
     * Defaults to true, so the lock-screen switch reads as on before any write.
     */
    public static boolean getLockScreenSwitch() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), SWITCH_LOCK_SCREEN, true);
    }

    public static void setRandomEnable(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), RANDOM, enable);
    }

    /**
     * Random keyboard defaults to off.
     */
    public static boolean getRandomEnable() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), RANDOM, false);
    }

    public static void setQuestion(int question) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), QUESTION, question);
    }

    /**
     * -1 is the "no question chosen" default, and hasQuestionAnswer treats any other value as set.
     */
    public static int getQuestion() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), QUESTION, -1);
    }

    public static void setAnswer(String answer) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), ANSWER, answer);
    }

    /**
     * Defaults to the empty string, not null, when no answer has been stored.
     */
    public static String getAnswer() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), ANSWER, "");
    }

    public static void setDefaultKeypadType(int type) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(),DEFAULT_KEYPAD_TYPE, type);
    }

    /**
     * Keypad type defaults to 1 when never set.
     */
    public static int getDefaultKeypadType() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), DEFAULT_KEYPAD_TYPE, 1);
    }

    public static void setCameraWidthSize(int size) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), CAMERA_WIDTH, size);
    }

    /**
     * 0 means no width has been stored. The same holds for the height below.
     */
    public static int getCameraWidthSize() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), CAMERA_WIDTH, 0);
    }

    public static void setCameraHighSize(int size) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), CAMERA_HIGH, size);
    }

    public static int getCameraHighSize() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), CAMERA_HIGH, 0);
    }

    public static void setPatternVisible(boolean visible) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), PATTERN_VISIBLE, visible);
    }

    /**
     * Pattern visibility defaults to true.
     */
    public static boolean getPatternVisible() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), PATTERN_VISIBLE, true);
    }

    /**
     * Saves the current theme as the previous one before overwriting it. Example: from the default
     * 0, set(3) stores previous=0 and current=3; a later set(5) stores previous=3 and current=5.
     * Setting the same id twice leaves previous equal to current.
     */
    public static void setLockScreenThemeId(int type) {
        setPreLockScreenThemeId(getLockScreenThemeId());
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), LOCK_SCREEN_THEME, type);
    }

    public static int getLockScreenThemeId() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), LOCK_SCREEN_THEME, 0);
    }

    /**
     * Private, so setLockScreenThemeId is the only writer and the previous id always trails the
     * current one by one change.
     */
    private static void setPreLockScreenThemeId(int id) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), PRE_LOCK_SCREEN_THEME, id);
    }

    /**
     * Defaults to 0, the same as the current theme's default, so both read 0 before any change.
     */
    public static int getPreLockScreenThemeId() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), PRE_LOCK_SCREEN_THEME, 0);
    }

    public static void setLockModeSelected(String id) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), LOCK_MODE_SELECTED, id);
    }

    /**
     * Returns the string "-1" when nothing is selected, so callers compare against "-1" rather
     * than null.
     */
    public static String getLockModeSelected() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), LOCK_MODE_SELECTED, "-1");
    }

    public static void setLockModeJson(String json) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), LOCK_MODE_JSON, json);
    }

    /**
     * Also defaults to the string "-1". getModeJson below defaults to null instead.
     */
    public static String getLockModeJson() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), LOCK_MODE_JSON, "-1");
    }

    public static void setLockScreenViewBgType(int type) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), LOCK_SCREEN_VIEW_BG_TYPE, type);
    }

    public static int getLockScreenViewBgType() {
        // -1 means no background type has been stored.
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), LOCK_SCREEN_VIEW_BG_TYPE, -1);
    }

    public static void setLockScreenViewBgPath(String path) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), LOCK_SCREEN_VIEW_BG_PATH, path);
    }

    public static String getLockScreenViewBgPath() {
        // Null when no background path has been stored.
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), LOCK_SCREEN_VIEW_BG_PATH, null);
    }

    public static void setModeJson(String json) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), MODE_JSON, json);
    }

    public static String getModeJson() {
        // Null when no mode JSON has been stored.
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), MODE_JSON, null);
    }

    /**
     * The key is SET_PASSWORD with modeId appended. For example, modeId "2" gives "set_password2",
     * and a null modeId gives "set_passwordnull" through Java string concatenation. Each mode id
     * therefore has its own flag.
     */
    public static void setModePassWord(String modeId, boolean isSet) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), SET_PASSWORD + modeId, isSet);
    }

    /**
     * Defaults to false for any mode id whose flag was never written.
     */
    public static boolean getModePassWord(String modeId) {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), SET_PASSWORD + modeId, false);
    }

    public static void setLockScreenModeDisable(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_DISABLE, isTrue);
    }

    /**
     * This flag and the two number and pattern mode flags below all default to false, so before
     * any write none of the three lock-screen modes reads as chosen.
     */
    public static boolean getLockScreenModeDisable() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_DISABLE, false);
    }

    public static void setLockScreenModeNumberPassword(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_NUMBER_PASSWORD, isTrue);
    }

    public static boolean getLockScreenModeNumberPassword() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_NUMBER_PASSWORD, false);
    }

    public static void setLockScreenModePatternPassword(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_PATTERN_PASSWORD, isTrue);
    }

    public static boolean getLockScreenModePatternPassword() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), LOCK_SCREEN_MODE_PATTERN_PASSWORD, false);
    }

    /**
     * True when either the number or the pattern password is non-empty according to Check.isEmpty.
     * A user who has set only a pattern still counts.
     */
    public static boolean hasSetPassword() {
        return !Check.isEmpty(getNumberPassword()) || !Check.isEmpty(getPatternPassword());
    }

    public static void setDialogIsShow(boolean enable) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), IS_DIALOG_SHOW, enable);
    }

    public static boolean getDialogIsShow() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), IS_DIALOG_SHOW, false);
    }

    public static void setLastShowTime(long time) {
        SharedPreferencesUtil.setUserDefaultLong(App.getInstance(), LAST_DIALOG_SHOW_TIME, time);
    }

    /**
     * 0 means no show time has been recorded.
     */
    public static long getLastShowTime() {
        return SharedPreferencesUtil.getUserDefaultLong(App.getInstance(), LAST_DIALOG_SHOW_TIME, 0L);
    }

    public static void setAdFrom(int time) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), AD_FAILED_TYPE, time);
    }

    /**
     * -1 means no value has been stored.
     */
    public static int getAdFrom() {
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), AD_FAILED_TYPE, -1);
    }

    public static void setAdloadFailedCount(int count) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), AD_LOAD_FAILED_COUNT, count);
    }

    /**
     * Calls AdsUtils.putAdcount() before reading, so every read of the count also triggers that
     * call. Defaults to 0.
     */
    public static int getAdloadFailedCount() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), AD_LOAD_FAILED_COUNT, 0);
    }

    public static void setTempDate(String date) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), TEMP_DATE, date);
    }

    /**
     * Defaults to the empty string.
     */
    public static String getTempDate() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), TEMP_DATE, "");
    }

    public static void setNotiSimilarShow(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), NOTIFICATION_SIMILAR, isTrue);
    }

    /**
     * Calls AdsUtils.putAdcount() before the read. The flag defaults to false. The four getters
     * below follow the same pattern.
     */
    public static boolean getNotiSimilarShow() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), NOTIFICATION_SIMILAR, false);
    }

    public static void setNotiBackUpShow(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), NOTIFICATION_BACKUP, isTrue);
    }

    public static boolean getNotiBackUpShow() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), NOTIFICATION_BACKUP, false);
    }

    public static void setNotiFilmShow(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), NOTIFICATION_FILM, isTrue);
    }

    public static boolean getNotiFilmShow() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), NOTIFICATION_FILM, false);
    }

    public static void setSimilarDialogShowEd(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), SIMILAR_DIALOG_SHOWED, isTrue);
    }

    public static boolean getSimilarDialogShowEd() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), SIMILAR_DIALOG_SHOWED, false);
    }

    public static void setBackUpDialogShowEd(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), BACKUP_DIALOG_SHOWED, isTrue);
    }

    public static boolean getBackUpDialogShowEd() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), BACKUP_DIALOG_SHOWED, false);
    }


    public static void setCountryCode(String isTrue) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), COUNTRY_CODE, isTrue);
    }

    public static String getCountryCode() {
        // Defaults to the empty string when no country code has been stored.
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), COUNTRY_CODE, "");
    }

    public static void setFirstIntoApp(long isTrue) {
        SharedPreferencesUtil.setUserDefaultLong(App.getInstance(), FIRST_INTO_APP, isTrue);
    }

    /**
     * 0 means no first-entry value has been stored.
     */
    public static long getFirstIntoApp() {
        return SharedPreferencesUtil.getUserDefaultLong(App.getInstance(), FIRST_INTO_APP, 0);
    }

    public static void setPushMessage(String isTrue) {
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), PUSH_MESSAGE, isTrue);
    }

    public static String getPushMessage() {
        return SharedPreferencesUtil.getUserDefaultString(App.getInstance(), PUSH_MESSAGE, "");
    }

    public static void setHavePermission(boolean isTrue) {
        SharedPreferencesUtil.setUserDefaultBool(App.getInstance(), IS_HAVE_PERMISSION, isTrue);
    }

    /**
     * Defaults to false until setHavePermission(true) is stored.
     */
    public static boolean getHavePermission() {
        return SharedPreferencesUtil.getUserDefaultBool(App.getInstance(), IS_HAVE_PERMISSION, false);
    }

    public static void setShowType(int isTrue) {
        SharedPreferencesUtil.setUserDefaultInteger(App.getInstance(), SHOW_TYPE, isTrue);
    }

    /**
     * Calls AdsUtils.putAdcount() before reading. -1 means no show type has been stored.
     */
    public static int getShowType() {
        AdsUtils.putAdcount();
        return SharedPreferencesUtil.getUserDefaultInteger(App.getInstance(), SHOW_TYPE, -1);
    }

    public static void setLastNetShowTime(long isTrue) {
        SharedPreferencesUtil.setUserDefaultLong(App.getInstance(), LAST_NET_SHOW_TIME, isTrue);
    }

    /**
     * 0 means never recorded. The same default applies to the enter-app and user-active times
     * below.
     */
    public static long getLastNetShowTime() {
        return SharedPreferencesUtil.getUserDefaultLong(App.getInstance(), LAST_NET_SHOW_TIME, 0);
    }

    public static void setLastEnterAppTime(long isTrue) {
        SharedPreferencesUtil.setUserDefaultLong(App.getInstance(), LAST_ENTER_APP_TIME, isTrue);
    }

    public static long getLastEnterAppTime() {
        return SharedPreferencesUtil.getUserDefaultLong(App.getInstance(), LAST_ENTER_APP_TIME, 0);
    }


    public static void setLastUserActiveTime(long isTrue) {
        SharedPreferencesUtil.setUserDefaultLong(App.getInstance(), LAST_USER_ACTIVE_TIME, isTrue);
    }

    public static long getLastUserActiveTime() {
        return SharedPreferencesUtil.getUserDefaultLong(App.getInstance(), LAST_USER_ACTIVE_TIME, 0);
    }


    /**
     * Three of these values repeat the private preference key strings NUMBER_PASSWORD,
     * PATTERN_PASSWORD and DEFAULT_KEYPAD_TYPE, so changing one literal without the other makes
     * them differ.
     */
    public interface ABOUT_PASSWORD {
        String NUMBER_PASSWORD = "number_password";
        String PATTERN_PASSWORD = "gesture_password";
        String DEFAULT_KEYPAD_TYPE = "default_keypad_type";
        String CHANGE_PASSWORD = "change_password";
        String SET_MODE_PASSWORD_ID = "set_mode_password_id";
    }


}
