/*
 * Holds string constants used as key names, such as preference or configuration keys. The class
 * only defines them and stores or reads nothing, so each value must stay unchanged for anything
 * already saved under that key to be found.
 */
package com.solvonex.albummanagement.util;

public class CustomerKey {
    public static final String NEW_PHOTO_PRVIACY_AD = "new_photo_prviacy_ad";
    public static final String NEW_PHOTO_PRVIACY_DIALOG = "new_photo_prviacy_dialog";
    public static final String NEW_PHOTO_BACKUP_AD = "new_photo_backup_ad";
    public static final String NEW_PHOTO_BACKUP_DIALOG = "new_photo_backup_dialog";
    public static final String NEW_PHOTO_FORFILM_AD = "new_photo_forfilm_ad";
    public static final String NEW_PHOTO_FORFILM_DIALOG = "new_photo_forfilm_dialog";
    public static final String SIMILAR_PHOTO_AD = "similar_photo_ad";
    public static final String SIMILAR_PHOTO_DIALOG = "similar_photo_dialog";
    public static final String START_HOUR = "start_hour";
    public static final String AD_LOAD_FAILED_COUNT = "ad_load_failed_count";
}
