/*
 * Builds the launcher activity found through the package manager, prints it, then optionally
 * searches and taps using the same helpers the tests use. Output goes to standard out, with each
 * screen's title first and then its views walked recursively by the print overloads.
 * AppTestSupport.setUp runs first so AsyncTasks wait for runTasks.
 */
package com.braronix.motsflechesaide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as a launcher does, and prints what its first
 * screen shows (not a test: surefire runs it only when named):
 *   mvn -q test -Dtest=StartApp [-Dsearch=PATTERN [-Dtap=WORD]]
 * -Dsearch types the pattern and presses the search button; -Dtap then taps that found word.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.setUp();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this starts what a home
        // screen would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        print(activity);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem item = navigationView.getMenu().getItem(i);
            System.out.println("drawer item: " + item.getTitle() + (item.isChecked() ? " (checked)" : ""));
        }

        String search = System.getProperty("search");
        // Without a search property, only the first screen and the drawer are printed.
        if (search == null) {
            return;
        }
        TextView searchField = activity.findViewById(R.id.searchedWordEditText);
        searchField.setText(search);
        activity.findViewById(R.id.searchedWordButton).performClick();
        // Runs the queued search so the printed list holds the results.
        AppTestSupport.runTasks();
        System.out.println("searched: " + search);
        printToast();
        print(activity);

        String tap = System.getProperty("tap");
        if (tap == null) {
            return;
        }
        ListView foundWords = activity.findViewById(R.id.foundWordsLV);
        // Every item equal to the tap word is clicked; if none matches, nothing is tapped and no
        // activity follows.
        for (int i = 0; i < foundWords.getAdapter().getCount(); i++) {
            if (tap.equals(foundWords.getAdapter().getItem(i))) {
                foundWords.performItemClick(null, i, i);
            }
        }
        System.out.println("tapped: " + tap);
        printToast();
        // Null when the tap started nothing, for example when offline, where only the toast is
        // printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent()
                    .getClassName()).asSubclass(Activity.class), next).setup().get();
            AppTestSupport.runTasks();
            print(opened);
        }
    }

    private static void printToast() {
        // Prints only when a toast was shown, so runs without one print no toast line.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Prints the screen's title and the text of each shown view of its content. */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden views and their children are skipped; the drawer is left out since its items are
        // printed separately.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) {
            return;
        }
        // TextView covers EditText and Button too, so fields and buttons print as text.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint in parentheses instead.
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : "(" + textView.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.trim());
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + listView.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
