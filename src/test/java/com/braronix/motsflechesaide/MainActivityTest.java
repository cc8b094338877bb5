/*
 * Checks MainActivity's navigation: which fragment fills the main container, which drawer item is
 * checked and what the title reads, plus share, rate, ads and the back button. Every test starts
 * after AppTestSupport.setUp, so the ads singleton is rebuilt and a premium flag set in one test
 * does not leak into the next. Ad requests are counted through the log lines InterstitialAd
 * writes.
 */
package com.braronix.motsflechesaide;

import static com.braronix.motsflechesaide.AppTestSupport.screen;
import static com.braronix.motsflechesaide.AppTestSupport.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.motsflechesaide.activity.MainActivity;
import com.braronix.motsflechesaide.fragment.HelpFragment;
import com.braronix.motsflechesaide.fragment.SearchFragment;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.braronix.motsflechesaide.model.CustomAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built the way PersonalLibrary builds its web store page, so the share text and the rate
     * fallback can be compared with it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id="
            + "com.braronix.motsflechesaide";

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppTestSupport.setUp();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Menu drawerMenu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * screen is called only to idle the looper, so the container holds the fragment last
     * committed; the title check ties the action bar text to the checked item.
     */
    private void assertOnScreen(MainActivity activity, Class<?> fragmentClass, int item) {
        screen(activity);
        assertTrue(fragmentClass.isInstance(activity.getSupportFragmentManager()
                .findFragmentById(R.id.mainActivityFragment)));
        assertTrue(drawerMenu(activity).getItem(item).isChecked());
        assertEquals(drawerMenu(activity).getItem(item).getTitle(), activity.getTitle());
    }

    @Test
    public void launchShowsTheSearchScreenAndRequestsAnAd() {
        MainActivity activity = launch();
        assertOnScreen(activity, SearchFragment.class, 0);
        assertEquals("Search", activity.getSupportActionBar().getTitle());
        // Five drawer entries; items 0 and 2 are the search and help screens used below.
        assertEquals(5, drawerMenu(activity).size());
        // InterstitialAd logs once per loadAd under this tag, so one entry means one ad request at
        // launch.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertFalse(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void premiumAccountGetsNoAdUntilThePassOffCode() {
        // Set before launch; since setUp cleared the singleton, the activity then gets this same
        // instance and requests no ad.
        CustomAdsManager.getInstance(RuntimeEnvironment.getApplication()).setSecretPremiumAccount(true);
        MainActivity activity = launch();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        // The pass-off code is typed as an ordinary search pattern.
        search(activity, activity.getString(R.string.secret_premium_account_pass_off));
        assertEquals(activity.getString(R.string.secret_premium_acount_pass_off_sentence),
                ShadowToast.getTextOfLatestToast());
        assertFalse(CustomAdsManager.getInstance(activity).isIsSecretPremiumAccount());
        // With a default of true, false here must have been written to preferences.
        assertFalse(PersonalLibrary.readPreference(activity,
                CustomAdsManager.SECRET_PREMIUM_ACCOUNT_TAG, true));
    }

    @Test
    public void helpItemShowsTheHelpScreen() {
        MainActivity activity = launch();
        // performIdentifierAction runs the drawer's selection listener just as a tap on the item
        // would.
        drawerMenu(activity).performIdentifierAction(R.id.nav_help, 0);
        assertOnScreen(activity, HelpFragment.class, 2);
        assertEquals(activity.getString(R.string.help_text),
                ((TextView) ((ViewGroup) screen(activity)).getChildAt(0)).getText().toString());
    }

    @Test
    public void shareAndRateLeaveTheAppForTheChooserAndTheStore() {
        MainActivity activity = launch();
        drawerMenu(activity).performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        drawerMenu(activity).performIdentifierAction(R.id.nav_rate, 0);
        // Robolectric by default records any started intent, so the market URI goes through
        // without a store app.
        assertEquals(Uri.parse("market://details?id=com.braronix.motsflechesaide"),
                shadowOf(activity).getNextStartedActivity().getData());
        // Share and rate leave the search screen and its checked item untouched.
        assertOnScreen(activity, SearchFragment.class, 0);

        // With no store app, the store page opens in whatever shows web pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        drawerMenu(activity).performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToSearchThenExits() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Leaves the search screen first so the second back has somewhere to return.
        drawerMenu(activity).performIdentifierAction(R.id.nav_dictionary_language, 0);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        // Closing animates: advance the clock, let computeScroll step the drawer to its closed
        // position, then run what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer shut, back from another screen returns to search instead of finishing;
        // only a back on search finishes.
        activity.onBackPressed();
        assertOnScreen(activity, SearchFragment.class, 0);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
