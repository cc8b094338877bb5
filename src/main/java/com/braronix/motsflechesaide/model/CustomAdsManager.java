/*
 * Keeps one shared instance that decides whether to request and display a full-screen interstitial
 * ad, and skips the ad when the premium flag is set. The flag is read from stored preferences when
 * the instance is first built and written back through setSecretPremiumAccount, so the stored
 * value and the static field stay in step. The ad unit is set once at construction, and each
 * showInterstitialAd call then starts a fresh load and shows the ad from the load callback.
 */
package com.braronix.motsflechesaide.model;

import android.content.Context;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CustomAdsManager {

    private static CustomAdsManager mCustomAdsManager = null;
    /**
     * Holds the context from the first getInstance call only, because later calls return the
     * existing instance; setSecretPremiumAccount reuses it to save the preference.
     */
    private static Context mContext;
    private static InterstitialAd mInterstitialAd;

    public static final String SECRET_PREMIUM_ACCOUNT_TAG = "SECRET_PREMIUM_ACCOUNT_TAG";
    private static boolean mSecretPremiumAccount;


    private CustomAdsManager(Context context) {
        mContext = context;

        // Compte premium
        mSecretPremiumAccount = PersonalLibrary.readPreference(context, SECRET_PREMIUM_ACCOUNT_TAG, false);

        // Interstitials ads
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_launch_app));
    }

    /**
     * Synchronized so that two threads cannot both see null and each build an instance, which
     * would reset the static ad and context twice.
     */
    public static synchronized CustomAdsManager getInstance(Context context) {
        if (mCustomAdsManager == null) {
            mCustomAdsManager = new CustomAdsManager(context);
        }
        return mCustomAdsManager;
    }

    /**
     * Returns true when a load was started, not when an ad was shown: display happens later in
     * onAdLoaded. For a premium account it returns false and never touches the ad object.
     */
    public boolean showInterstitialAd() {
        boolean result = false;
        if (!isIsSecretPremiumAccount()) {
            // Interstitials ads
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        // Display the interstitial ad
                        mInterstitialAd.show();
                    }
                }
            });
            result = true;
        }
        return result;
    }

    public boolean isIsSecretPremiumAccount() {
        return mSecretPremiumAccount;
    }

    /**
     * Saves before updating the field, so the constructor reads the same value on the next launch.
     */
    public void setSecretPremiumAccount(boolean secretPremiumAccount) {
        // Preference sauvegarde
        PersonalLibrary.savePreference(mContext, SECRET_PREMIUM_ACCOUNT_TAG, secretPremiumAccount);
        // Variable stoker
        mSecretPremiumAccount = secretPremiumAccount;
    }
}
