/*
 * Stand-in for the Google Mobile Ads listener: the app overrides only the failure callback.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
