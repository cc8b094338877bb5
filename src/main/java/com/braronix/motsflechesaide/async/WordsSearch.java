package com.braronix.motsflechesaide.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.model.Dictionary;
import com.braronix.motsflechesaide.model.Expression;

import java.util.ArrayList;

/**
 * WordSearch
 * Find the words corresponding to the expression entered by the user in the active fragment
 */
public class WordsSearch extends AsyncTask<Void, Integer, Void> {
   /* OBJECT STUFF ------------------------------------------------------------------------------*/
   /*CLASS ATTRIBUTES ------------------------------------------------------------------------- */
   // Required variables to do words search
    /** The activity from where the words search start **/
    protected Activity activity;
    /** The expression use by the user to do the words search **/
    protected Expression expression;
    /** The ArrayList that will contain the words found **/
    protected ArrayList<String> foundWordsList;

   // Others variables
    /** The interface with the fragment in charge of the result **/
    protected AsyncResponse mAsyncResponse;
    /** The Progress dialog shown to the user during the search**/
    protected ProgressDialog progress;

   /*CONSTRUCTORS ------------------------------------------------------------------------------*/

    /**
     * Constructor used to create a new word search
     * @param expression The expression use by the user to do the words search
     * @param activity The activity from where the words search start
     * @param fragment The fragment where the found words will be displayed
     */
    public WordsSearch(Expression expression, Activity activity, Fragment fragment) {
        this.expression = expression;
        this.activity = activity;
        this.foundWordsList = new ArrayList<>();
        // The fragment must implement AsyncResponse, otherwise this cast throws
        // ClassCastException.
        mAsyncResponse = (AsyncResponse) fragment;
   }

   /*CLASS METHODS --------------------------------------------------------------------------- */

    @Override
    protected void onPreExecute() {
        //Create and configure the progress dialog
        progress = new ProgressDialog(activity);
        progress.setTitle(R.string.ProgressDialogSearchedWordTitle);
        progress.setMessage(activity.getString(R.string.ProgressDialogSearchedWordMessage));
        // Not cancelable: the dialog stays until onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgress(1);
        // The progress values published in doInBackground count scanned words, starting at 1.
        progress.setMax(expression.getFileLinesNumber());

        progress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        //Show the progress to the user
        progress.setProgress(values[0]);
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<String> dictionnaire;
        Dictionary dictionary;
        int charactersNumber = expression.getLength();
        int linesNumberToReach;

        // Get an ArrayList<String> containing every word in the dictionary where its length
        // Correspond to the expression's length entered by user
        dictionary = Dictionary.getInstance(activity, charactersNumber);
        // The dictionary is chosen by the expression's length.
        dictionnaire = dictionary.getDictionnaire();

        // 1-based count of words scanned so far, the value shown by the progress bar.
        linesNumberToReach = 1;
        //Search every word in the dictionary
        for (String motCourrant : dictionnaire) {
            if (expression.match(motCourrant)) {
                foundWordsList.add(motCourrant);
            }
            // Show the advencement to the user
            try {
                // Publishes once every size/20 words, e.g. 1000 words gives every 50th, so about
                // 20 updates. Under 20 words size/20 is 0, and the modulo throws the
                // ArithmeticException caught below.
                if (linesNumberToReach % (dictionnaire.size() / 20) == 0) {
                    // publishProgress hands the value to onProgressUpdate on the UI thread.
                    publishProgress(linesNumberToReach);
                }
            } catch (ArithmeticException e) {
                // Fewer than 20 words: publish the progress for every word
                publishProgress(linesNumberToReach);
            }

            linesNumberToReach++;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Dismiss the progress diaog
        try {
            // A failed dismiss is only printed, so the result below is still delivered.
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Send every word found to user
        mAsyncResponse.wordsSearchFinish(foundWordsList);
   }
   /*AYNSC TASK ----------------------------------------------------------------------------- */

    /**
     * AsyncResponse
     * This interface is used to send every words found to the fragment that asked it
     */
   public interface AsyncResponse {
       /**
        * Get words found for a given expression
        * @param foundWords An ArrayList containing every word found for a given expression
        */
        void wordsSearchFinish(ArrayList<String> foundWords);
   }

}
