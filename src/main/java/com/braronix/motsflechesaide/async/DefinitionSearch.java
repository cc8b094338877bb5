package com.braronix.motsflechesaide.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.braronix.motsflechesaide.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * DefinitionSearch
 * Do the words definitions
 */
public class DefinitionSearch extends AsyncTask<Void, Integer, Void> {
    /* OBJECT STUFF ---------------------------------------------------------------------------- */
    /* CLASS ATTRIBUTES ---------------------------------------------------------------------- */
    // Required variables to do the definition search
    /** The activity from where the search is done **/
    protected Activity activity;
    /** The word to be serached **/
    protected String word;
    /** The found words and their definitions **/
    protected LinkedHashMap<String, ArrayList<String>> wordsAndDefinitions;
    /** The Wiktionary url **/
    protected String urlWiktionary;

    // Other variables
    /** The progress Dialog that show progression to the user **/
    protected ProgressDialog progress;
    /** The interface with the fragment in charge of the result **/
    protected AsyncResponse mAsyncResponse;

    /* CONSTRUCTOR ---------------------------------------------------------------------------- */

    /**
     * Constructor use to create a new definition search
     *
     * @param word     The word to be searched
     * @param activity The activity from where the search is done
     * @param fragment The fragment in charge to handle the result
     */

    public DefinitionSearch(String word, Activity activity, Fragment fragment) {
        this.activity = activity;
        this.word = word;
        this.wordsAndDefinitions = new LinkedHashMap<>();
        // The word is appended to this base as is, e.g. base + "chat".
        this.urlWiktionary = activity.getResources().getString(R.string.urlWiktionary);
        // The fragment must implement AsyncResponse, otherwise this cast throws
        // ClassCastException.
        mAsyncResponse = (AsyncResponse) fragment;
    }

    /* CLASS METHODS --------------------------------------------------------------------------- */

    @Override
    protected void onPreExecute() {
        // Create and display a progress dialog
        progress = new ProgressDialog(activity);
        progress.setTitle(R.string.ProgressDialogSearchDefinitionTitle);
        progress.setMessage(activity.getString(R.string.ProgressDialogSearchDefinitionMessage));
        // Not cancelable: the dialog stays until onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String[] definitionPatterns = activity.getResources().getStringArray(R.array.definition_patterns);
        // Get the definitions from Wiktionary
        ArrayList<String> definitions = getWordDefinitions(urlWiktionary, word);
        // Add the definitions of the word to the LinkedHashMap
        wordsAndDefinitions.put(word, definitions);
        // If the word has only one definition
        if (definitions.size() == 1) {
            // Create the definition patterns
            String patternString = "(";
            // Builds an alternation of each pattern followed by a space, e.g. {"a","b"} gives "(a
            // |b )(\\w+)". The patterns are used as regex, not quoted. The last "|" is dropped, so
            // find() only succeeds on a word that follows one of the patterns.
            for (String currentPattern : definitionPatterns) {
                patternString += (currentPattern + " |");
            }
            patternString = patternString.substring(0, patternString.length() - 1) + ")(\\w+)";
            // Initialize the definition pattern
            Pattern pattern = Pattern.compile(patternString);
            // Only a single definition is checked for a reference to another word.
            Matcher matcher = pattern.matcher(definitions.get(0));
            // Check if the definition refers to another word
            if (matcher.find()) {
                // Group 2 is the word after the pattern. Its definitions become a second entry,
                // and the LinkedHashMap keeps the searched word first.
                String newWord = matcher.group(2);
                if (!newWord.isEmpty()) {
                    // Create a new entry in the LinkedHashMap <W, D>
                    wordsAndDefinitions.put(newWord, getWordDefinitions(urlWiktionary, newWord));
                }
            }
        }

        return null;
    }


    /**
     * Runs on the UI thread, so the dialog and the fragment callback are only touched there.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        // Dismiss the progressDialog
        progress.dismiss();
        // Announce the end of the definition search to the fragment in charge in order to display
        // It's results
        mAsyncResponse.definitionSearchFinish(wordsAndDefinitions);
    }

    /**
     * Get the definition of the word from Wiktionnary
     *
     * @param urlWiktionary The Wiktionnary URL of the designed language
     * @param word          The word to be defined
     * @return An ArrayList of the differents definitions
     */
    public static ArrayList<String> getWordDefinitions(String urlWiktionary, String word) {
        Document doc;
        Element currentDefinition;
        int i;
        Elements elements;
        ArrayList<String> definitions = new ArrayList<>();
        // Any network or parse failure is printed, and the list built so far is returned. That
        // list is empty, never null.
        try {
            // Get differents definitions for the word
            doc = Jsoup.connect(urlWiktionary + word).get();
            // Every item of every ordered list on the page is taken as a definition.
            elements = doc.select("ol li");
            // Use a ArrayList to keep every definitions that can be found
            ArrayList<String> foundDefinitions = new ArrayList<>();

            // Remove the sub-definitions
            for (i = 0; i < elements.size(); i++) {
                currentDefinition = elements.get(i);
                // Nested lists are removed from the document itself, so their items leave the next
                // select and the parent's text().
                currentDefinition.select("ul").remove();
                currentDefinition.select("ol").remove();
            }

            // Recreate the list of element because we remove sub-definitions
            elements = doc.select("ol li");

            // Add the definitions to the ArrayList
            for (i = 0; i < elements.size(); i++) {
                currentDefinition = elements.get(i);
                foundDefinitions.add(currentDefinition.text());
            }

            // Remove duplicate definitions
            Set<String> mySet = new LinkedHashSet<>(foundDefinitions);
            // The LinkedHashSet drops duplicates and keeps the page order.
            definitions = new ArrayList<>(mySet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return definitions;
    }

    /* AYNSC TASK --------------------------------------------------------------------------- */

    /**
     * AsyncResponse
     * This interface is used to send the definition searched to the DefinitionSearchFragment that
     * asked for it
     */
    public interface AsyncResponse {
        void definitionSearchFinish(LinkedHashMap<String, ArrayList<String>> wordsAndDefinitions);
    }

}
