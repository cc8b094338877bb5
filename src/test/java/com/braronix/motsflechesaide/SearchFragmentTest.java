/*
 * Drives the search screen of a fresh MainActivity: typing a pattern, pressing search or Enter,
 * the joker and clear buttons, and the language switch on its own drawer screen. Searches go
 * through AppTestSupport.search, which runs the queued search task, so the results and the count
 * line are ready when read.
 */
package com.braronix.motsflechesaide;

import static com.braronix.motsflechesaide.AppTestSupport.foundWords;
import static com.braronix.motsflechesaide.AppTestSupport.runTasks;
import static com.braronix.motsflechesaide.AppTestSupport.screen;
import static com.braronix.motsflechesaide.AppTestSupport.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braronix.motsflechesaide.activity.MainActivity;
import com.braronix.motsflechesaide.fragment.DictionaryLanguageFragment;
import com.braronix.motsflechesaide.library.PersonalLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppTestSupport.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String countSentence() {
        return ((TextView) screen(activity).findViewById(R.id.numberOfResultsTV)).getText().toString();
    }

    /**
     * Opens the language screen from the drawer and returns its radio group; a back press later
     * returns to search.
     */
    private RadioGroup openLanguageScreen() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_dictionary_language, 0);
        return screen(activity).findViewById(R.id.dictionaryLanguageRG);
    }

    @Test
    public void searchListsTheFittingWordsWithTheirCount() {
        search(activity, "ch?t");
        // With English words, ch?t fits chat and chit, in the order listed; the count line takes
        // the plural form.
        assertEquals(Arrays.asList("chat", "chit"), foundWords(activity));
        assertEquals("2 words found", countSentence());

        search(activity, "CHAT");
        // Upper-case input matches the lower-case word, and a single result takes the singular.
        assertEquals(Arrays.asList("chat"), foundWords(activity));
        assertEquals("1 word found", countSentence());
    }

    @Test
    public void noMatchShowsTheClearHelperAndAnInvalidPatternTheToast() {
        search(activity, "qqqq");
        assertEquals(0, foundWords(activity).size());
        // No results leaves the clear-button helper visible.
        assertEquals(View.VISIBLE, screen(activity).findViewById(R.id.clearButtonHelperIV).getVisibility());

        search(activity, "");
        // Empty input fails the length check.
        assertEquals("Type from 1 to 28 letters or jokers (?).", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees the toast from the 29-letter search, not this one.
        ShadowToast.reset();
        search(activity, "abcdefghijklmnopqrstuvwxyzabc");
        assertEquals("Type from 1 to 28 letters or jokers (?).", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jokerGoesAtTheCursorAndClearEmptiesFieldAndResults() {
        search(activity, "chat");
        EditText searchedWordEditText = screen(activity).findViewById(R.id.searchedWordEditText);
        // Cursor after ch: the joker is inserted there and the cursor moves past it, from 2 to 3.
        searchedWordEditText.setSelection(2);
        screen(activity).findViewById(R.id.jokerButton).performClick();
        assertEquals("ch?at", searchedWordEditText.getText().toString());
        assertEquals(3, searchedWordEditText.getSelectionStart());

        screen(activity).findViewById(R.id.clearButton).performClick();
        assertEquals("", searchedWordEditText.getText().toString());
        assertEquals(0, foundWords(activity).size());
        // Clearing also hides the count line rather than showing zero.
        assertEquals(View.INVISIBLE, screen(activity).findViewById(R.id.numberOfResultsTV).getVisibility());
    }

    @Test
    public void chosenLanguageIsSavedAndUsedByTheNextSearch() {
        search(activity, "ch?t");
        RadioGroup dictionaryLanguageRG = openLanguageScreen();
        // With nothing saved and the default English locale, English is checked.
        assertEquals(R.id.radioEnglish, dictionaryLanguageRG.getCheckedRadioButtonId());
        dictionaryLanguageRG.check(R.id.radioFrench);
        // Checking the button saves the choice at once, with no confirm step.
        assertEquals("fr", PersonalLibrary.readPreference(activity,
                DictionaryLanguageFragment.LANGUAGE_TAG, ""));

        activity.onBackPressed();
        EditText searchedWordEditText = screen(activity).findViewById(R.id.searchedWordEditText);
        searchedWordEditText.setText("ch?t");
        // Enter in the field starts a search just as the button does; runTasks is called by hand
        // because search is not used here.
        searchedWordEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        runTasks();
        // French lists chût besides chat and chut, since the match ignores accents.
        assertEquals(Arrays.asList("chat", "chut", "chût"), foundWords(activity));
        assertEquals("3 words found", countSentence());

        search(activity, "abcdefghijklmnopqrstuvwxyz");
        // 26 letters now exceed the French limit of 25.
        assertEquals("Type from 1 to 25 letters or jokers (?).", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.radioFrench, openLanguageScreen().getCheckedRadioButtonId());
    }

    @Test
    @Config(qualifiers = "fr")
    public void languageScreenChecksTheSystemLanguageWhenNoneIsSaved() {
        // The fr qualifier sets the system locale, which picks the radio button when no preference
        // is stored.
        assertEquals(R.id.radioFrench, openLanguageScreen().getCheckedRadioButtonId());
    }
}
