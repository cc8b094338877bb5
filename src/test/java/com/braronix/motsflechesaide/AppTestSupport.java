/*
 * Holds the shared test setup. It nulls the app's static singletons by reflection and swaps
 * AsyncTask's executor for a paused one, so background work waits until runTasks. setUp must run
 * before anything else. search and foundWords then drive the search screen through screen, which
 * first settles the main looper.
 */
package com.braronix.motsflechesaide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braronix.motsflechesaide.model.CustomAdsManager;
import com.braronix.motsflechesaide.model.Dictionary;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests and the start share: the app's singletons, which would outlive a test's
 * application, cleared; its AsyncTasks run when asked, on this thread.
 */
final class AppTestSupport {
    /**
     * Replaced on every setUp, so tasks queued in one test never run in the next.
     */
    private static PausedExecutorService executor;

    private AppTestSupport() {
    }

    static void setUp() throws ReflectiveOperationException {
        // The names must match the private static fields exactly, or getDeclaredField throws
        // NoSuchFieldException.
        clear(Dictionary.class, "mInstance");
        clear(CustomAdsManager.class, "mCustomAdsManager");
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the waiting AsyncTasks, then what they posted to the main thread. */
    static void runTasks() {
        // Tasks first, then the looper: onPostExecute is posted to the main thread, so idling
        // before running the tasks would show no results.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the screen now in MainActivity's container, after pending transactions. */
    static View screen(FragmentActivity activity) {
        // Idling commits pending fragment transactions, so the fragment found is the one last
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragment)
                .getView();
    }

    /** Types the pattern into the search screen and presses its search button. */
    static void search(FragmentActivity activity, String pattern) {
        ((EditText) screen(activity).findViewById(R.id.searchedWordEditText)).setText(pattern);
        screen(activity).findViewById(R.id.searchedWordButton).performClick();
        runTasks();
    }

    static List<String> foundWords(FragmentActivity activity) {
        ListView foundWordsLV = screen(activity).findViewById(R.id.foundWordsLV);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < foundWordsLV.getAdapter().getCount(); i++) {
            // Items are cast to String, so the adapter must hold Strings.
            words.add((String) foundWordsLV.getAdapter().getItem(i));
        }
        return words;
    }

    private static void clear(Class<?> singletonClass, String fieldName)
            throws ReflectiveOperationException {
        Field field = singletonClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        // A null target is how Field.set writes a static field.
        field.set(null, null);
    }
}
