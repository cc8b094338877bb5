/*
 * Lets the user pick the dictionary language with two radio buttons, stored under LANGUAGE_TAG as
 * "en" or "fr". When the view is built, the stored tag selects a button, falling back to the
 * device language code, and any tag other than "fr" selects English. Each later change saves the
 * new tag, then calls Dictionary.updateInstance so a new dictionary is created, and logs an
 * analytics event.
 */
package com.braronix.motsflechesaide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.library.PersonalLibrary;
import com.braronix.motsflechesaide.model.Dictionary;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Fragment to choose the language of the dictionary
 */

public class DictionaryLanguageFragment extends Fragment {
    RadioGroup dictionaryLanguageRG;

    /**
     * Preference key whose values are the two tags below, which have the same form as the codes
     * returned by Locale.getLanguage.
     */
    public static final String LANGUAGE_TAG = "LANGUAGE_TAG";
    public static final String RADIO_ENGLISH_DICTIONARY_TAG = "en";
    public static final String RADIO_FRENCH_DICTIONARY_TAG = "fr";

    private FirebaseAnalytics firebaseAnalytics;

    public DictionaryLanguageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary_language, container, false);
        dictionaryLanguageRG = view.findViewById(R.id.dictionaryLanguageRG);

        //Get phone settings
        Locale locale = Locale.getDefault();
        // A device set to German gives "de", which matches neither case and falls through to
        // English.
        String defaultLanguage = locale.getLanguage();
        String languageTag = PersonalLibrary.readPreference(getContext(), LANGUAGE_TAG, defaultLanguage);

        switch (languageTag) {
            case RADIO_FRENCH_DICTIONARY_TAG:
                dictionaryLanguageRG.check(R.id.radioFrench);
                break;
            case RADIO_ENGLISH_DICTIONARY_TAG:
                dictionaryLanguageRG.check(R.id.radioEnglish);
                break;
            default:
                dictionaryLanguageRG.check(R.id.radioEnglish);
                break;
        }

        // The listener is attached only after the initial check, so restoring the saved choice
        // does not re-save it, rebuild the dictionary or log an event.
        dictionaryLanguageRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                String radioLanguageDictionaryTag = "";

                switch (checkedId) {
                    case R.id.radioFrench:
                        radioLanguageDictionaryTag = RADIO_FRENCH_DICTIONARY_TAG;
                        break;
                    case R.id.radioEnglish:
                        radioLanguageDictionaryTag = RADIO_ENGLISH_DICTIONARY_TAG;
                        break;
                }
                // The tag is saved before Dictionary.updateInstance is called, so the new
                // dictionary is created after the preference holds the new language.
                PersonalLibrary.savePreference(getContext(), LANGUAGE_TAG, radioLanguageDictionaryTag);

                //Create a new Dictionary with updated info
                Dictionary.updateInstance(getContext());

                PersonalLibrary.logCustomEvent(firebaseAnalytics, "dictionaryLanguageChanged");
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
