/*
 * Keeps at most one loaded interstitial. Loading starts in the constructor and again after each
 * dismissal. The field is null while a load is pending, after a failed load and after a show.
 * showInter calls the listener at once when the field is null; otherwise it calls it from the ad's
 * dismiss or failure callback.
 */
package com.bribedor.alimentos.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bribedor.alimentos.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows an interstitial ad, when one is loaded, before a screen changes.
 */
public class Methods {

    private final Activity activity;
    private InterstitialAd interstitialAd;

    public Methods(Activity activity) {
        this.activity = activity;
        loadInter();
    }

    private void loadInter() {
        // The ad unit id comes from the g_inr string resource. The result arrives later through
        // this callback, so showInter finds nothing to show before then.
        InterstitialAd.load(activity, activity.getString(R.string.g_inr), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial and calls the listener once it is dismissed or fails to show;
     * with none loaded, calls it at once.
     */
    public void showInter(InterAdListener listener) {
        if (interstitialAd == null) {
            listener.onClick();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before reloading so the ad just shown is never shown again.
                interstitialAd = null;
                loadInter();
                listener.onClick();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // No load starts on this path or after a failed load, so later showInter calls go
                // straight to the listener.
                interstitialAd = null;
                listener.onClick();
            }
        });
        interstitialAd.show(activity);
    }
}
