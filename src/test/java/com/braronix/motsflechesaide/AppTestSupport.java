package com.braronix.motsflechesaide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braronix.motsflechesaide.model.CustomAdsManager;
import com.braronix.motsflechesaide.model.Dictionary;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * What the tests and the start share: the app's singletons, which would outlive a test's
 * application, cleared; its AsyncTasks run when asked, on this thread.
 */
final class AppTestSupport {
    private static PausedExecutorService executor;

    private AppTestSupport() {
    }

    static void setUp() throws ReflectiveOperationException {
        clear(Dictionary.class, "mInstance");
        clear(CustomAdsManager.class, "mCustomAdsManager");
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the waiting AsyncTasks, then what they posted to the main thread. */
    static void runTasks() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> singletonClass, String fieldName)
            throws ReflectiveOperationException {
        Field field = singletonClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
