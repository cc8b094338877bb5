/*
 * Lists the words found by a search and reports a tapped word to the parent fragment. The adapter
 * is backed by foundWordsList, so showWordList and clearResults change that list only through the
 * adapter, which also refreshes the ListView. The listener is the parent fragment, looked up in
 * onAttach and dropped in onDetach. showWordList and clearResults use views built in onCreateView
 * and cannot run before it.
 */
package com.braronix.motsflechesaide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braronix.motsflechesaide.R;

import java.util.ArrayList;

public class FoundWordsFragment extends Fragment {
    ListView foundWordsLV;
    TextView numberOfResultsTV;

    /**
     * Backing list shared with foundWordsAdapter; onItemClick reads the tapped word from it by
     * position, so it always matches the rows shown.
     */
    ArrayList<String> foundWordsList = new ArrayList<>();
    ArrayAdapter<String> foundWordsAdapter;

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_found, container, false);
        foundWordsLV = view.findViewById(R.id.foundWordsLV);
        numberOfResultsTV = view.findViewById(R.id.numberOfResultsTV);

        //Creates the foundWordsAdapter and attaches it to foundWordsLV
        foundWordsAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_activated_1, foundWordsList);
        foundWordsLV.setAdapter(foundWordsAdapter);
        // Single choice lets setItemChecked keep only the tapped row highlighted.
        foundWordsLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        foundWordsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //highlight the selected item
                foundWordsLV.setItemChecked(position, true);

                mListener.showWordDefinition(foundWordsList.get(position));
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment, not the activity, so this fragment must be added
        // through a parent's child fragment manager; with no parent the exception below is thrown.
        mListener = (OnFragmentInteractionListener) getParentFragment();

        if (mListener == null) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void showWordDefinition(String word);
    }

    /**
     * The parameter hides the field: the adapter copies the new words into its own backing list,
     * the field, and the caller's list is not kept.
     */
    public void showWordList(ArrayList<String> foundWordsList){
        // Choices are cleared first so a highlight from the previous results does not stay on the
        // same row position.
        foundWordsLV.clearChoices();
        foundWordsAdapter.clear();

        //Put the results in the foundWordsAdapter
        foundWordsAdapter.addAll(foundWordsList);

        //Show and set the number of results
        int numberOfResults = foundWordsList.size();
        String numberResultsSentence;
        // Plural text only above one, so 0 and 1 both use the singular string, e.g. zero results
        // shows the singular sentence with 0.
        if (numberOfResults > 1)
            numberResultsSentence = getActivity().getResources().getString(R.string.numberFoundPlural, numberOfResults);
        else
            numberResultsSentence = getActivity().getResources().getString(R.string.numberFoundSingular, numberOfResults);
        numberOfResultsTV.setText(numberResultsSentence);
        numberOfResultsTV.setVisibility(View.VISIBLE);
    }

    public void clearResults() {
        foundWordsLV.clearChoices();
        foundWordsAdapter.clear();
        // INVISIBLE keeps the count's space in the layout, so the list does not shift when results
        // come back.
        numberOfResultsTV.setVisibility(View.INVISIBLE);
    }
}
