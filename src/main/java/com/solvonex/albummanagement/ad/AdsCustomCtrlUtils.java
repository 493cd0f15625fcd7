/*
 * Turns remote custom-control values from the shared AdAppHelper instance into on/off flags that
 * decide whether ads and a Facebook prompt on leaving are shown. Each method asks the helper for
 * one key, with "0" as the fallback, and returns true only when the value read is exactly "1". Any
 * exception during the check counts as off. showAdSwitch takes the key from the caller, such as
 * STORY_AD or SORT_AD, while the other methods each use one fixed key.
 */
package com.solvonex.albummanagement.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvelio.adsplugin.ads.AdAppHelper;

public class AdsCustomCtrlUtils {

    //故事的动画广告开关
    public static String STORY_AD = "story_ad";
    //分类动画的广告开关
    public static String SORT_AD = "sort_ad";

    /**
     * 开关广告的开关
     * @param adKey 开关的key值
     */
    public static boolean showAdSwitch(@NonNull Context context, @NonNull String adKey){
        // The "0" fallback makes an unset key come out false, so the ad stays hidden unless the
        // control is set to "1".
        String adSwitch = AdAppHelper.getInstance(context).getCustomCtrlValue(adKey,"0");
        boolean isShowAd = false;
        try {
            // The match is exact and case-sensitive: "1" gives true, while "true", " 1" or "01"
            // all give false.
            if(!TextUtils.isEmpty(adSwitch)&&adSwitch.equals("1")){
                isShowAd = true;
            }else{
                isShowAd = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isShowAd = false;
        }
        return isShowAd;
    }



    /**
     * 进入广告的开关
     */
    public static boolean showEnterAd(@NonNull Context context){
        String adSwitch = AdAppHelper.getInstance(context).getCustomCtrlValue("enter_ad","0");
        boolean isShowEnterAd = false;
        try {
            if(!TextUtils.isEmpty(adSwitch)&&adSwitch.equals("1")){
                isShowEnterAd = true;
            }else {
                isShowEnterAd = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isShowEnterAd = false;
        }
        return isShowEnterAd;
    }

    /**
     * 退出广告开关
     */
    public static boolean showLeaveAd(@NonNull Context context){
        String adSwitch = AdAppHelper.getInstance(context).getCustomCtrlValue("leave_ad","0");
        boolean isShowEnterAd = false;
        try {
            if(!TextUtils.isEmpty(adSwitch)&&adSwitch.equals("1")){
                isShowEnterAd = true;
            }else {
                isShowEnterAd = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isShowEnterAd = false;
        }
        return isShowEnterAd;
    }

    /**
     * 是否显示根据退出关注facebook
     */
    public static boolean showLeaveFacebook(@NonNull Context context){
        // Same "1"-only rule, read from the fixed key "leave_facebook_switch".
        String adSwitch = AdAppHelper.getInstance(context).getCustomCtrlValue("leave_facebook_switch","0");
        boolean isShowEnterAd = false;
        try {
            if(!TextUtils.isEmpty(adSwitch)&&adSwitch.equals("1")){
                isShowEnterAd = true;
            }else {
                isShowEnterAd = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isShowEnterAd = false;
        }
        return isShowEnterAd;

    }
}
