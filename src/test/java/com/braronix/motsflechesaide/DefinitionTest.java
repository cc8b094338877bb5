/*
 * Drives the definition flow from a tapped search result. A local HTTP server, started once for
 * the class, answers the requests, and the proxy properties set beside it send them there. Each
 * test starts from a fresh MainActivity, searches, taps the first result and runs the queued
 * tasks. Phone tests then build DefinitionActivity from the recorded intent, while tablet tests
 * read the right pane.
 */
package com.braronix.motsflechesaide;

import static com.braronix.motsflechesaide.AppTestSupport.runTasks;
import static com.braronix.motsflechesaide.AppTestSupport.screen;
import static com.braronix.motsflechesaide.AppTestSupport.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.braronix.motsflechesaide.activity.DefinitionActivity;
import com.braronix.motsflechesaide.activity.MainActivity;
import com.braronix.motsflechesaide.async.DefinitionSearch;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;

import wiktionary.WiktionaryServer;

/** Definitions come from the Wiktionary stand-in, which the app reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class DefinitionTest {
    /**
     * Each word's block is its upper-case name and a colon, then numbered lines; the tapped word
     * cats comes first, then cat, which its definition points to.
     */
    private static final String CATS_DEFINITIONS = "CATS: \n\n#1 plural of cat\n\n\nCAT: \n\n"
            + "#1 A domesticated species of small feline, kept as a pet.\n\n";
    private static HttpServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startWiktionary() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy setting below.
        server = WiktionaryServer.start(0, Paths.get("stubs/wiktionary"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopWiktionary() {
        // Cleared so test classes run later in the same JVM do not send their traffic here.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppTestSupport.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(String word) {
        search(activity, word);
        ((ListView) screen(activity).findViewById(R.id.foundWordsLV)).performItemClick(null, 0, 0);
        runTasks();
    }

    private String shownDefinitions() {
        return ((TextView) screen(activity).findViewById(R.id.definitionLV)).getText().toString();
    }

    @Test
    public void tappedWordOpensItsDefinitionsAndThoseOfTheWordItRefersTo() {
        tap("cats");
        // On a phone layout the tap hands off to DefinitionActivity instead of showing the
        // definition in place.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefinitionActivity.class.getName(), intent.getComponent().getClassName());
        DefinitionActivity definitionActivity = Robolectric.buildActivity(DefinitionActivity.class,
                intent).setup().get();
        // Runs whatever the new activity queued during setup before its text is read.
        runTasks();

        assertEquals("Cats", definitionActivity.getSupportActionBar().getTitle());
        TextView definitionLV = definitionActivity.findViewById(R.id.definitionLV);
        assertTrue(definitionLV.getText().toString().startsWith(CATS_DEFINITIONS));
        // The up arrow finishes the activity rather than starting another.
        shadowOf(definitionActivity).clickMenuItem(android.R.id.home);
        assertTrue(definitionActivity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheDefinitionShowsInTheRightPaneUntilTheNextSearch() {
        tap("cats");
        // With the sw600dp qualifier the same tap starts no activity and fills the pane instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shownDefinitions().startsWith(CATS_DEFINITIONS));

        search(activity, "chat");
        // A new search empties the pane even though a definition was shown.
        assertEquals("", shownDefinitions());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aLoneDefinitionThatRefersToNoWordIsShownAlone() {
        tap("kitten");
        // Exact match: a word whose definitions point nowhere gives one block, ending in three
        // newlines.
        assertEquals("KITTEN: \n\n#1 A young cat.\n\n\n", shownDefinitions());
    }

    @Test
    public void offlineTapShowsTheNoConnectionToast() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tap("cats");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.AlertDialogDefinitionNoConnexionMessage),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getWordDefinitionsDropsNestedListsAndDuplicatesAndGivesNothingForAMissingPage() {
        // Only top-level definitions survive, in page order, each once.
        assertEquals(Arrays.asList(
                "A domesticated species of small feline, kept as a pet.",
                "Any member of the family of felines, such as the lion or the tiger.",
                "A person, especially a man, who is cool or hip.",
                "To hoist an anchor to the cathead."),
                DefinitionSearch.getWordDefinitions("http://en.wiktionary.org/wiki/", "cat"));
        // A page the server does not have yields an empty list rather than an exception.
        assertEquals(0, DefinitionSearch.getWordDefinitions("http://en.wiktionary.org/wiki/",
                "dog").size());
    }
}
