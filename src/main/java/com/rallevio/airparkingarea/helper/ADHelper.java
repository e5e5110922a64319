/*
 * Sets up banner and interstitial ads for an activity. settingAd tries AdMob first and shows the
 * AdFit banner if AdMob fails to load; settingAdfit does the reverse. A fallback AdFit banner from
 * settingAd is stored per Context in a static map, so the activity's lifecycle can pause, resume
 * and destroy it through the adfit methods. The interstitial lives in one static slot:
 * loadAdmobInterstitialAd fills it and displayInterstitial shows it once loaded. Both interstitial
 * calls return early while showedInterstitialAd is true.
 */
package com.rallevio.airparkingarea.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rallevio.airparkingarea.R;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.HashMap;

public class ADHelper {

    /**
     * Keyed by Context, so each context holds at most one AdFit banner; a later putAdfit for the
     * same context replaces the earlier one.
     */
    private static HashMap<Context, BannerAdView> adfitMap = new HashMap<>();
    private static boolean showedInterstitialAd = false;
    private static InterstitialAd interstitial = null;

    public static void putAdfit(Context context, BannerAdView adfit) {
        try {
            if (adfitMap.containsKey(context)) adfitMap.remove(context);
            adfitMap.put(context, adfit);
        } catch (Exception e) {
            Log.e("Error", Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing when no banner is registered for this context, for example when AdMob loaded
     * and the AdFit fallback never ran.
     */
    public static void adfitPause(Context context) {
        if (adfitMap.containsKey(context)) {
            try {
                BannerAdView adfit = adfitMap.get(context);
                adfit.pause();
            } catch (Exception e) {
                Log.e("Error", Log.getStackTraceString(e));
            }
        }
    }

    public static void adfitResume(Context context) {
        if (adfitMap.containsKey(context)) {
            try {
                BannerAdView adfit = adfitMap.get(context);
                adfit.resume();
            } catch (Exception e) {
                Log.e("Error", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The entry is removed only after destroy returns; if destroy throws, the banner stays in the
     * map.
     */
    public static void adfitDestroy(Context context) {
        if (adfitMap.containsKey(context)) {
            try {
                BannerAdView adfit = adfitMap.get(context);
                adfit.destroy();
                adfitMap.remove(context);
            } catch (Exception e) {
                Log.e("Error", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The activity's layout must contain both adview_admob and adview_adam, since the failure path
     * looks up the AdFit view at that time.
     */
    public static void settingAd(final Activity act) {
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView admobAdView = act.findViewById(R.id.adview_admob);
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    admobAdView.destroy();
                    admobAdView.setVisibility(View.GONE);
                } catch (Exception e) {
                }

                // AdMob failed: show the AdFit banner instead
                BannerAdView adfit = act.findViewById(R.id.adview_adam);
                adfit.setVisibility(View.VISIBLE);
                adfit.setAdUnitSize("320x50");
                adfit.loadAd();
                // Registering the fallback banner lets adfitPause, adfitResume and adfitDestroy
                // reach it for this activity.
                putAdfit(act, adfit);
            }
        });
        admobAdView.setVisibility(View.VISIBLE);
        admobAdView.loadAd(adRequest);
    }

    /**
     * Unlike the fallback in settingAd, this AdFit banner is not put in adfitMap, so the adfit
     * lifecycle methods find nothing for it.
     */
    public static void settingAdfit(final Activity act) {
        final BannerAdView adfit = act.findViewById(R.id.adview_adam);
        adfit.setVisibility(View.VISIBLE);
        adfit.setAdUnitSize("320x50");
        adfit.loadAd();

        // The listener is attached after loadAd, so onAdFailed switches to AdMob by looking up
        // adview_admob in the same activity.
        adfit.setAdListener(new com.kakao.adfit.ads.AdListener() {
            @Override
            public void onAdFailed(int i) {
                try {
                    adfit.destroy();
                    adfit.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                // AdFit failed: show the AdMob banner instead
                AdRequest adRequest = new AdRequest.Builder().build();
                AdView admobAdView = act.findViewById(R.id.adview_admob);
                admobAdView.setVisibility(View.VISIBLE);
                admobAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Each call replaces any earlier interstitial in the static slot, so only the most recently
     * requested ad can be shown.
     */
    public static void loadAdmobInterstitialAd(Activity activity) {
        if (showedInterstitialAd) return;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.admob_full_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows nothing if no load was started or the ad hasn't finished loading yet; the caller must
     * wait until it has loaded.
     */
    public static void displayInterstitial() {
        if (showedInterstitialAd) return;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
