/*
 * Checks Expression and Dictionary directly, with a bare Activity serving only as their Context.
 * The language preference decides the length limit, and Dictionary.updateInstance must follow a
 * change before Expression sees it.
 */
package com.braronix.motsflechesaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braronix.motsflechesaide.fragment.DictionaryLanguageFragment;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.braronix.motsflechesaide.model.Dictionary;
import com.braronix.motsflechesaide.model.Expression;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules the search rests on: Expression's match and limits, the dictionary's files. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Activity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppTestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private Expression expression(int length) {
        // A pattern made only of the letter a, so only its length matters.
        return new Expression("a".repeat(length), activity);
    }

    @Test
    public void matchTakesJokersAndIgnoresAccentsAndCase() {
        // ? matches any single letter, even an accented one as in chût; case is ignored, and so
        // are accents on the word side, as ete matching été shows.
        Expression expression = new Expression("Ch?t", activity);
        assertTrue(expression.match("chat"));
        assertTrue(expression.match("chût"));
        // The last letter s differs from t, and only ? is a joker.
        assertFalse(expression.match("chas"));
        assertTrue(new Expression("ete", activity).match("été"));
    }

    @Test
    public void valideLimitsFollowTheDictionaryLanguage() {
        // English allows 1 to 28 characters, so 0 and 29 fail.
        assertFalse(expression(0).valide());
        assertTrue(expression(28).valide());
        assertFalse(expression(29).valide());

        PersonalLibrary.savePreference(activity, DictionaryLanguageFragment.LANGUAGE_TAG, "fr");
        // Saving the preference alone is not enough; updateInstance rebuilds the dictionary so the
        // French limit of 25 applies.
        Dictionary.updateInstance(activity);
        assertTrue(expression(25).valide());
        assertFalse(expression(26).valide());
    }

    @Test
    public void getDictionnaireLeavesOutTheHeaderLine() throws Exception {
        List<String> words = Dictionary.getInstance(activity, 4).getDictionnaire();
        try (BufferedReader file = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("en/4.txt"), StandardCharsets.UTF_8))) {
            // The asset's first line holds the word count and its second the first word, so a list
            // of that size starting with that word has left the header out.
            assertEquals(Integer.parseInt(file.readLine()), words.size());
            assertEquals(file.readLine(), words.get(0));
        }
    }
}
