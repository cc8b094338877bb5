/*
 * Shows the definitions of one word. A lookup starts either from the fragment arguments when the
 * view is built or from a direct setDefinition call. It runs through DefinitionSearch and comes
 * back in definitionSearchFinish, which writes all the definitions into a single TextView.
 * setDefinition uses the scroll view, so it can only run after onCreateView. The analytics handle
 * set in onCreate logs each lookup.
 */
package com.braronix.motsflechesaide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.async.DefinitionSearch;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DefinitionFragment extends Fragment implements DefinitionSearch.AsyncResponse {
    ScrollView definitionSV;
    TextView definitionTV;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_definition, container, false);

        definitionTV = view.findViewById(R.id.definitionLV);
        definitionSV = view.findViewById(R.id.definitionSV);

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // The word is read only when the key is present; without it the view stays empty until
            // setDefinition is called.
            if(bundle.getString(SearchFragment.TAG_WORD_DEFINITION) != null){
                String wordDefinition = bundle.getString(SearchFragment.TAG_WORD_DEFINITION);
                setDefinition(wordDefinition);
            }
        }

        return view;
    }

    public void setDefinition(String wordDefinition){
        // Scrolls back to the top so a new result does not open at the previous scroll position.
        definitionSV.fullScroll(ScrollView.FOCUS_UP);
        // This fragment is passed as the callback, so the result arrives in
        // definitionSearchFinish.
        DefinitionSearch definitionSearch = new DefinitionSearch(wordDefinition, getActivity(), this);
        definitionSearch.execute();
        PersonalLibrary.logCustomEvent(firebaseAnalytics, "definitionSearchFunction");
    }

    public void clear(){
        definitionTV.setText("");
    }

    @Override
    public void definitionSearchFinish(LinkedHashMap<String, ArrayList<String>> wordsAndDefinitions) {
        // An empty map shows the localized empty-definition message instead of a blank view.
        if(!wordsAndDefinitions.isEmpty()) {
            // Builds one block per word in the map's insertion order, e.g. {"chat": ["animal",
            // "félin"]} gives "CHAT: \n\n#1 animal\n\n#2 félin\n\n\n".
            String definitions= "";
            for (String currentWord : wordsAndDefinitions.keySet()) {
                definitions += currentWord.toUpperCase() + ": \n\n";
                // Numbering restarts at 1 for each word.
                int i = 1;
                for (String currentDefinition : wordsAndDefinitions.get(currentWord)) {
                    definitions += "#" + i + " " + currentDefinition + "\n\n";
                    i++;
                }
                definitions += "\n";
            }
            definitionTV.setText(definitions);
        }
        else {
            String message = getContext().getString(R.string.AlertDialogDefinitionEmptyMessage);
            definitionTV.setText(message);
        }
    }
}
