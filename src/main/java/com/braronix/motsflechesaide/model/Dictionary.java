/*
 * Finds and reads the word list for one word length in the language the user chose, through one
 * instance shared by the app. Resources are looked up through a temporary Resources object built
 * with the preferred language, which falls back to the system language when no preference is
 * stored, and the base configuration is reapplied afterwards. Each time the character count is
 * set, the asset file name is computed again, so getDictionnaire reads the file for the length
 * most recently passed to getInstance. updateInstance builds a new instance so that the
 * language-dependent values are read again after a language change.
 */
package com.braronix.motsflechesaide.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.fragment.DictionaryLanguageFragment;
import com.braronix.motsflechesaide.library.PersonalLibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class Dictionary {
    private static Dictionary mInstance = null;

    /**
     * Must be an Activity, because getResourceLanguage casts it to one.
     */
    private Context context;
    private String subDictionary;
    private int charactersNumber;
    /**
     * Parsed from localized resource text in the constructor; it changes only when updateInstance
     * builds a new instance.
     */
    private int biggestCharacterNumber;

    private int fileLinesNumberId;
    private Dictionary(Context context, int charactersNumber) {

        this.context = context;
        setCharactersNumber(charactersNumber);

        //récupération des constantes dans les ressources en fonction de la langue
        //biggestCharacterNumber
        biggestCharacterNumber = Integer.parseInt(getResourceLanguage(R.integer.biggestCharacterNumber, false));
        //fileLinesNumberId
        fileLinesNumberId = Integer.parseInt(getResourceLanguage(R.integer.getFileLinesNumberId, false));

    }

    /**
     * The first call builds the instance. Later calls only reset the character count and file
     * name, and their context argument is not used.
     */
    public static Dictionary getInstance(Context context, int charactersNumber) {

        if (mInstance == null)
        {
            synchronized (Dictionary.class) {
                mInstance = new Dictionary(context, charactersNumber);
            }
        }
        else
        {
            mInstance.setCharactersNumber(charactersNumber);
        }

        return mInstance;
    }

    public static void updateInstance(Context context)
    {
        // Built with 0 characters; the next getInstance call sets the real length and file name.
        mInstance = new Dictionary(context, 0);
    }

    /**
     * Returns the text for id in the preferred language. When needCharactersNumber is true, the
     * current charactersNumber is passed as the format argument, so the result depends on the word
     * length.
     */
    private String getResourceLanguage(int id, boolean needCharactersNumber)
    {
        String result;

        // Systeme de langue
        Activity activity = (Activity)context;

        // Récupérer langue système
        Locale localeDefault = Locale.getDefault();
        String languageDefault = localeDefault.getLanguage();

        // Récupérer la langue courante
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Works on a copy so that the original configuration stays untouched and can be reapplied
        // at the end.
        Configuration localizedConfiguration = new Configuration(configuration);
        // Récupérer la préférence de langue
        String language = PersonalLibrary.readPreference(context, DictionaryLanguageFragment.LANGUAGE_TAG, languageDefault);
        // Initiation Locale avec la langue
        Locale locale = new Locale(language);
        localizedConfiguration.locale = locale;
        Resources localizedResources = new Resources(resources.getAssets(), displayMetrics, localizedConfiguration);

        // Récuperation du dictionnaire en fonction de la langue
        if (needCharactersNumber)
        {
            result = localizedResources.getString(id, charactersNumber);
        }
        else
        {
            result = localizedResources.getString(id);
        }

        // Resoration ancien Locale dans les ressources
        resources.updateConfiguration(configuration, displayMetrics);

        // The base resources have already been reset to the configuration captured at the start,
        // so only the localized copy used the chosen locale.
        return result;
    }
    /**
     * Reads each line of the asset named by subDictionary into the list, one entry per line. On a
     * read error the exception is printed and the lines read so far are kept.
     */
    public ArrayList<String> getDictionnaire(){
        //chaque indice du tableau correspond à une ligne du fichier
        ArrayList<String> dictionaryWordsList = new ArrayList<String>();

        //récuperation du document et mise dans un tableau
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(subDictionary)));
            String ligne;

            //lecture du fichier et ajout dans le tableau
            while((ligne = br.readLine()) != null)
            {
                dictionaryWordsList.add(ligne);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        finally {
            if(br != null) {
                try {
                    // Closed in finally so the stream is released even after a read error.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the file's first line, so the list starts at the second line; an empty list makes
        // this throw IndexOutOfBoundsException.
        dictionaryWordsList.remove(0);
        return dictionaryWordsList;

    }

    public int getBiggestCharacterNumber() {
        return biggestCharacterNumber;
    }

    public int getFileLinesNumberId() {
        return fileLinesNumberId;
    }

    /**
     * Relies on context already being set, because the file name is computed through
     * getResourceLanguage; the constructor assigns context first for this reason.
     */
    private void setCharactersNumber(int charactersNumber) {
        this.charactersNumber = charactersNumber;

        //récupération des chaines dans les ressources en fonction de la langue
        //subdictionary
        subDictionary = getResourceLanguage(R.string.subDictionary, true);

    }

}
