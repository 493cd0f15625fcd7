/*
 * Declares the hooks a host app supplies through TmNoti's init: icons for notifications, loading
 * and showing interstitial and native ads, delivering functional entries and reporting inactive
 * days. Every hook receives a TmNotiAttribute that describes the current entry.
 */
package com.soltator.tmnoti;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.widget.FrameLayout;

public interface TmNotiInitCallback {
    @Nullable
    Bitmap setNotificationLargeIcon(@NonNull TmNotiAttribute attribute);

    @DrawableRes
    int setNotificationSmallIconResCallback(@NonNull TmNotiAttribute attribute);

    @Nullable
    Icon setNotificationSmallIconCallback(@NonNull TmNotiAttribute attribute);

    void requestLoadInterstitialAd(@NonNull TmNotiAttribute attribute);

    void requestLoadNativeAd(@NonNull TmNotiAttribute attribute);

    boolean isInterstitialAdLoadedCallback(@NonNull TmNotiAttribute attribute);

    boolean isNativeAdLoadedCallback(@NonNull TmNotiAttribute attribute);

    void showInterstitialAdCallback(@NonNull TmNotiAttribute attribute);

    void showNativeAdViewCallback(@NonNull TmNotiAttribute attribute, @Size int margin
            , @NonNull FrameLayout adContainer);

    void notifyFunctionalTmNoti(@NonNull TmNotiAttribute attribute);

    int getInActiveDayCallBack(@NonNull TmNotiAttribute attribute);

    /**
     * A read-only view of one entry. msgName may be null, while languageCode and noticeId are
     * non-null, and isDialog and isNotify report its display type.
     */
    interface TmNotiAttribute {
        @NonNull
        String languageCode();

        @Nullable
        String msgName();

        @NonNull
        String noticeId();

        boolean isDialog();

        boolean isNotify();
    }
}
