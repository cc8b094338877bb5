package com.braronix.motsflechesaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import com.braronix.motsflechesaide.activity.MainActivity;
import com.braronix.motsflechesaide.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsSearchScreenWithDrawerAndRequestsAnAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Search", toolbar.getTitle().toString());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertEquals(5, navigationView.getMenu().size());
        assertTrue(navigationView.getMenu().getItem(0).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragment)
                instanceof SearchFragment);
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
