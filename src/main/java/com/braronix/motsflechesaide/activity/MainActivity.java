package com.braronix.motsflechesaide.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.fragment.DictionaryLanguageFragment;
import com.braronix.motsflechesaide.fragment.HelpFragment;
import com.braronix.motsflechesaide.fragment.SearchFragment;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.braronix.motsflechesaide.model.CustomAdsManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * MainActivity
 * Contain the NavigationDrawer
 * Get differents Fragments from finders
 */
public class MainActivity extends AppCompatActivity implements NavigationView
        .OnNavigationItemSelectedListener {
    /* CLASS ATTRIBUTES ---------------------------------------------------------------------- */
    // Activity's components
    /** The toolbar of the activity **/
    Toolbar toolbar;
    /** The left drawer layout of the activity **/
    DrawerLayout drawer;
    /** The content of the left drawer of the activity **/
    NavigationView navigationView;
    /** The HashMap that keeps in memory our fragments **/
    HashMap<Class, Fragment> fragments;
    /** The FireBase Analytics**/
    private FirebaseAnalytics firebaseAnalytics;
    /** The interstitial ad **/
    private InterstitialAd interstitialAd;

    /* CLASS METHODS --------------------------------------------------------------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Set activity's toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Obtain the FireBase Analytics instance
        createFireBaseAnalytics();

        // Create a interstitial add
        createInterstitialAd();

        // Create the left navigation drawer of the activity
        createLeftNavigationDrawer(toolbar);

        // Create a HashMap for the activity's fragments
        fragments = new HashMap<>();

        // Initiate the fragment
        setFragment(SearchFragment.class);

        // Set the drawer so that SearchFragment is checked
        navigationView.getMenu().getItem(0).setChecked(true);

        // Set the title of the activity
        String activityTitle = navigationView.getMenu().getItem(0).getTitle().toString();
        // Menu item 0 stands for SearchFragment here and in onBackPressed, so reordering the
        // drawer menu breaks both.
        setTitle(activityTitle);
    }

    @Override
    public void onBackPressed() {
        // The fragment now in the container decides how Back behaves below.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(
                R.id.mainActivityFragment);

        // Back order: close an open drawer first, then return to the search screen from any other
        // screen, and exit only from search.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!(currentFragment instanceof SearchFragment)) {
            // Initiate the fragment
            setFragment(SearchFragment.class);
            navigationView.getMenu().getItem(0).setChecked(true);
            String activityTitle = navigationView.getMenu().getItem(0).getTitle().toString();
            setTitle(activityTitle);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Stays null for share and rate, so those leave the current screen, checked item, title
        // and drawer unchanged.
        Class fragmentClass = null;

        switch (id) {
            case R.id.nav_search:
                fragmentClass = SearchFragment.class;
                // Log the custom event
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "navSearchButtonClicked");
                break;
            case R.id.nav_dictionary_language:
                fragmentClass = DictionaryLanguageFragment.class;
                // Log the custom event
                PersonalLibrary.logCustomEvent(firebaseAnalytics,
                        "navDictionaryLanguageButtonClicked");
                break;
            case R.id.nav_help:
                fragmentClass = HelpFragment.class;
                // Log the custom event
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "navHelpButtonClicked");
                break;
            case R.id.nav_share:
                // Share the applications
                PersonalLibrary.shareIt(this);
                // Log the custom event
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "navShareButtonClicked");
                break;
            case R.id.nav_rate:
                // Rate the application
                PersonalLibrary.rateIt(this);
                // Log the custom event
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "navRateButtonClicked");
                break;
        }


        if (fragmentClass != null) {
            // Initiate the right fragment
            setFragment(fragmentClass);

            // Set the drawer so the right item is checked
            item.setChecked(true);

            //Set activity's tittle regarding to what was clicked in the drawer
            setTitle(item.getTitle());

            //Close drawer
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Set a Fragment in the display area
     * If the Fragment exists it is taken from the Class/Fragment HashMap
     * Else it is created and added to the HashMap
     *
     * @param fragmentClass The Fragment's class to create and set
     */
    public void setFragment(Class fragmentClass) {
        // Fragments are cached by class, so returning to a screen reuses the same instance.
        // newInstance needs a public no-argument constructor. Any failure, including a class that
        // is not a Fragment, is only printed and the screen stays as it was.
        try {
            //Check whether the fragment had already been created
            if (!fragments.containsKey(fragmentClass)) {
                // Create a new instance of the fragment to display
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                // Add the fragment to the HashMap
                fragments.put(fragmentClass, fragment);

            }

            // Get the fragment to display in the activity's content
            Fragment fragment = fragments.get(fragmentClass);

            // Use a FragmentTransaction to plug the selected fragment to the activity's content
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // Set animations
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            // Every cached fragment uses the same tag, and only one of them is attached to the
            // container at a time.
            fragmentTransaction.replace(R.id.mainActivityFragment, fragment, "fragment");
            // commit is asynchronous: the new fragment is in place only once the transaction runs,
            // not when this call returns.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtain the FireBase Analytics
     */
    private void createFireBaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Create an InterstitialAd and show it, when MainActivity is open
     * The advertising unit ID from a string in strings.xml is used
     */
    private void createInterstitialAd() {
        // Create interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial_launch_app));

        // Show the interstitial ad
        CustomAdsManager.getInstance(this).showInterstitialAd();
    }

    /**
     * Create the NavigationDrawer left side of the activity
     *
     * @param toolbar the current toolbar of the activity
     */
    private void createLeftNavigationDrawer(Toolbar toolbar) {
        //Set activity's navigation drawer
        drawer = findViewById(R.id.drawer_layout);
        // The toggle drives the toolbar's drawer icon and opens or closes the drawer. The subclass
        // adds keyboard hiding.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string
                .navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Keep the super call so the toggle icon still follows the slide.
                super.onDrawerSlide(drawerView, slideOffset);
                // Hide the keyboard if it is displayed
                PersonalLibrary.hideKeyboard(MainActivity.this, null);
            }
        };
        // This sets the listener rather than adding one, so it replaces any drawer listener set
        // before.
        drawer.setDrawerListener(toggle);
        // Aligns the icon with the drawer's current open or closed state.
        toggle.syncState();


        //Set activity's left navigation drawer's content
        navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks are handled in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


    }

}
