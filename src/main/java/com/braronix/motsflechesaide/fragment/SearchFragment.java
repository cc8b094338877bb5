/*
 * Hosts the search screen. It reads the pattern typed by the user, runs WordsSearch in the
 * background and passes the result to a child FoundWordsFragment. When a word is tapped, its
 * definition opens in a child DefinitionFragment beside the list or in DefinitionActivity. Whether
 * that right pane exists is set by the inflated layout, and dualPane guards every use of
 * definitionFragment. A search starts from the enter key or the search button, and the toast field
 * keeps the last toast so a new one can cancel it.
 */
package com.braronix.motsflechesaide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.activity.DefinitionActivity;
import com.braronix.motsflechesaide.async.WordsSearch;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.braronix.motsflechesaide.model.CustomAdsManager;
import com.braronix.motsflechesaide.model.Dictionary;
import com.braronix.motsflechesaide.model.Expression;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Fragment containing the search zone stuff
 */
public class SearchFragment extends Fragment implements FoundWordsFragment.OnFragmentInteractionListener, WordsSearch.AsyncResponse {

    /**
     * Key used both as the argument key DefinitionFragment reads and as the intent extra sent to
     * DefinitionActivity.
     */
    public final static String TAG_WORD_DEFINITION = "TAG_WORD_DEFINITION";

    EditText searchedWordEditText;

    Button clearButton;
    Button searchedWordButton;
    Button jokerButton;

    ImageView clearButtonHelperIV;
    ImageView jokerButtonHelperIV;

    FoundWordsFragment foundWordsFragment;
    DefinitionFragment definitionFragment;

    /**
     * True when the layout contains the definition container; definitionFragment is only created
     * when it is true.
     */
    boolean dualPane;
    Toast toast;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);

        searchedWordEditText = view.findViewById(R.id.searchedWordEditText);
        clearButton = view.findViewById(R.id.clearButton);
        searchedWordButton = view.findViewById(R.id.searchedWordButton);
        jokerButton = view.findViewById(R.id.jokerButton);
        clearButtonHelperIV = view.findViewById(R.id.clearButtonHelperIV);
        jokerButtonHelperIV = view.findViewById(R.id.jokerButtonHelperIV);

        //Check if we have a left and a right pane
        dualPane = (view.findViewById(R.id.definitionFragment) != null);

        //Instantiate the foundWordsFragment
        foundWordsFragment = new FoundWordsFragment();
        // Children go through getChildFragmentManager so that FoundWordsFragment finds this
        // fragment with getParentFragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // commit only schedules the add; the child's views exist after the transaction runs, not
        // right after this call.
        transaction.add(R.id.foundWordsFragment, foundWordsFragment).commit();

        if (dualPane) {
            definitionFragment = new DefinitionFragment();
            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            transaction2.add(R.id.definitionFragment, definitionFragment).commit();
            PersonalLibrary.logCustomUserProperty(firebaseAnalytics, "searchFragmentDualPane", "true");
        }
        else {
            PersonalLibrary.logCustomUserProperty(firebaseAnalytics, "searchFragmentDualPane", "false");
        }

        //Action when user push enter
        searchedWordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN is handled, so one press of enter starts one search instead of
                // one for the down event and one for the up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // If the event is key-down on the "enter" button
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        wordsSearch();
                        handled = true;
                    }
                }
                // Returning true consumes enter, so the field does not also act on the key.
                return handled;
            }
        });

        //Action when user press "clear"
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "clearButtonClicked");
            }
        });

        //Action when user click "search"
        searchedWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordsSearch();
            }
        });

        //Action when user click "joker"
        jokerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setJoker();
                PersonalLibrary.logCustomEvent(firebaseAnalytics, "jokerButtonClicked");
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        //Hide the keyboard
        PersonalLibrary.hideKeyboard(getActivity(), searchedWordEditText);
    }
    
    // Called when the user press enter key or click on the search button
    public void wordsSearch(){

        //Check if we have to remove the ads (secret pass)
        Expression expression = new Expression(searchedWordEditText.getText().toString(), getActivity());

        // The typed text is first compared with the two pass expressions; a match switches the
        // premium flag on CustomAdsManager and no search runs.
        if(expression.isSecretPremiumAccountPassOn()) {
            //The user just put ON the premium account
            CustomAdsManager.getInstance(getContext()).setSecretPremiumAccount(true);
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.secret_premium_acount_pass_on_sentence),
                    Toast.LENGTH_LONG).show();

            Toast.makeText(getActivity(),
                    getResources().getString(R.string.secret_premium_acount_pass_on_sentence),
                    Toast.LENGTH_LONG).show();

        } else if(expression.isSecretPremiumAccountPassOff()){
            //The user just put OFF the premium account
            CustomAdsManager.getInstance(getContext()).setSecretPremiumAccount(false);
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.secret_premium_acount_pass_off_sentence),
                    Toast.LENGTH_LONG).show();

        } else {

            // The previous definition is blanked for every search attempt, valid or not.
            if (dualPane)
                definitionFragment.clear();

            //Execute the search only the expression is valide
            if (expression.valide()) {
                //Hide the keyboard
                PersonalLibrary.hideKeyboard(getActivity(), searchedWordEditText);
                // Results come back asynchronously in wordsSearchFinish.
                jokerButtonHelperIV.setVisibility(View.INVISIBLE);
                WordsSearch wordsSearch = new WordsSearch(expression, getActivity(), this);
                wordsSearch.execute();
            }
            else {
                //Empty toast information to don't accumulate them
                if (toast != null)
                    toast.cancel();

                // The invalid-input toast is filled with the longest word length the dictionary
                // reports for this expression length and with the first character of the joker
                // string.
                int biggestCharacterNumber = Dictionary.getInstance(getContext(), expression.getLength()).getBiggestCharacterNumber();
                String joker = getResources().getString(R.string.joker);
                char characterJoker = joker.charAt(0);

                toast = Toast.makeText(getActivity(),
                        getResources().getString(R.string.ToastInvalidExpression, biggestCharacterNumber, characterJoker),
                        Toast.LENGTH_LONG);
                toast.show();
            }

            // Logged for every input that is not a pass expression, whether or not the search ran.
            PersonalLibrary.logCustomEvent(firebaseAnalytics, "wordsSearchFunction");
        }
    }

    //Manage the results of the async wordsSearch to show them
    @Override
    public void wordsSearchFinish(ArrayList<String> foundWordsList){
        // Any exception while showing the results is printed and otherwise ignored.
        try {
            foundWordsFragment.showWordList(foundWordsList);

            // The clear hint appears only when the search found nothing.
            if (foundWordsList.size() == 0)
                clearButtonHelperIV.setVisibility(View.VISIBLE);
            else
                clearButtonHelperIV.setVisibility(View.INVISIBLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen: empty text, no results, no definition, keyboard shown, and the joker hint
     * back in place of the clear hint.
     */
    public void clear(){
        searchedWordEditText.setText("");
        foundWordsFragment.clearResults();

        //Show the keyboard
        PersonalLibrary.showKeyboard(getActivity(), searchedWordEditText);

        if (dualPane)
            definitionFragment.clear();

        clearButtonHelperIV.setVisibility(View.INVISIBLE);
        jokerButtonHelperIV.setVisibility(View.VISIBLE);
    }

    public void setJoker(){
        String joker = getActivity().getResources().getString(R.string.joker);
        // Inserts the joker at the cursor, e.g. "ABCD" with the cursor at 2 becomes "AB" + joker +
        // "CD".
        int position = searchedWordEditText.getSelectionStart();
        int longeurText = searchedWordEditText.getText().toString().length();

        String textBefore = searchedWordEditText.getText().toString().substring(0, position);
        String textAfter = searchedWordEditText.getText().toString().substring(position, longeurText);
        String text = textBefore + joker + textAfter;

        searchedWordEditText.setText(text);
        // setText moves the cursor, so it is put back one place after the cursor's previous
        // position.
        searchedWordEditText.setSelection(position+1);

        //Show the keyboard
        PersonalLibrary.showKeyboard(getActivity(), searchedWordEditText);
    }

    @Override
    //The user clicked on a word in the foundWordsFragment, bring us to the wordDefinition
    public void showWordDefinition(String word) {
        //Fetch information if there is a connexion
        if (PersonalLibrary.isOnline(getContext())) {
            //In dual pane mode, show the wordDefinition on the right side
            if (dualPane){
                // In dual pane, the right pane loads the definition in place.
                definitionFragment.setDefinition(word);
            }

            else {
                // In single pane, the word goes as an extra to DefinitionActivity, which reads it
                // under TAG_WORD_DEFINITION.
                Intent intent = new Intent(getActivity(), DefinitionActivity.class);
                intent.putExtra(TAG_WORD_DEFINITION, word);
                startActivity(intent);
            }
        }
        else {
            String NoConnexionMessage = getContext().getString(R.string.AlertDialogDefinitionNoConnexionMessage);
            toast = Toast.makeText(getActivity(), NoConnexionMessage, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
