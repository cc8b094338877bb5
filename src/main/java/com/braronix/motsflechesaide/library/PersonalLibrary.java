/*
 * Static helpers that wrap Android and Firebase calls so screens need not repeat them: analytics
 * logging, share and rate intents built from the package name, soft keyboard control, preference
 * reads and writes, and a connectivity check. Nothing is kept between calls, and every method
 * takes the Context or Activity it acts on. A preference written by a savePreference overload is
 * read back by the matching readPreference because both use the same default file.
 */
package com.braronix.motsflechesaide.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braronix.motsflechesaide.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * PersonalLibrary
 * Helpers shared by the activities and fragments: analytics, share and rate, keyboard, preferences
 * and connectivity
 */
public class PersonalLibrary {
    /** The store page of an application, on the device's store and on the web **/
    private static final String MARKET_URL = "market://details?id=";
    /**
     * Used both for the share text and as the fallback in rateIt; with the package name appended
     * it gives the page the tests compare against as STORE_PAGE.
     */
    private static final String WEB_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Log an event with no parameter
     */
    public static void logCustomEvent(FirebaseAnalytics firebaseAnalytics, String eventName) {
        // An empty Bundle logs the event with no parameters.
        firebaseAnalytics.logEvent(eventName, new Bundle());
    }

    public static void logCustomUserProperty(FirebaseAnalytics firebaseAnalytics, String name,
                                             String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }

    /**
     * Open a chooser to share the application's name and its store address as plain text
     */
    public static void shareIt(Activity activity) {
        // share_text takes two format arguments: the app name, then the web store page for this
        // package.
        String text = activity.getString(R.string.share_text, activity.getString(R.string.app_name),
                WEB_STORE_URL + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping in a chooser makes the system ask every time, even where a default share target
        // is set; the share intent travels inside it as EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.share_chooser_title)));
    }

    /**
     * Open the application's page in the store, or on the web when no store app handles it
     */
    public static void rateIt(Activity activity) {
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the market
            // scheme, as on a device with no store app; the catch then opens the same page over
            // https.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MARKET_URL + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(WEB_STORE_URL + activity.getPackageName())));
        }
    }

    /**
     * @param view The view holding the keyboard, or null for the activity's focused view
     */
    public static void hideKeyboard(Activity activity, View view) {
        // A null view falls back to whichever view has focus; if none has, nothing is hidden.
        if (view == null) {
            view = activity.getCurrentFocus();
        }
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token only identifies the window, so any view in it works; flags 0 hides
            // without the HIDE_IMPLICIT_ONLY restriction.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first because the input method attaches to the focused view; unlike
        // hideKeyboard, view must not be null here.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request; the system may decline it, for example when a hardware
        // keyboard is present.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String readPreference(Context context, String key, String defaultValue) {
        // Reading a key stored with another type throws ClassCastException, so each key must keep
        // a single type across the overloads.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean readPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreference(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so a readPreference
        // right after already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // offline, and so does a network that exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
