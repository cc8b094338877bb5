package com.braronix.motsflechesaide.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.braronix.motsflechesaide.R;
import com.braronix.motsflechesaide.fragment.DefinitionFragment;
import com.braronix.motsflechesaide.fragment.SearchFragment;

/**
 * DefinitionActivity
 * Set the supportActionBar and its title
 * Create a DefinitionFragment fragment
 * @see DefinitionFragment
 */
public class DefinitionActivity extends AppCompatActivity {
    /* CLASS ATTRIBUTES ----------------------------------------------------------------------- */
    /** The DefinitionFragment fragment **/
    Fragment definitionFragment;

    /* CLASS METHODS --------------------------------------------------------------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition);

        // Set activity's toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Set title label
        String wordDefinition = getIntent().getExtras().get(
                SearchFragment.TAG_WORD_DEFINITION).toString();
        // Only the first character is upper-cased, e.g. "chat" gives "Chat". The word must be
        // non-empty, since charAt(0) throws on "".
        String title = wordDefinition.toUpperCase().charAt(0) + wordDefinition.substring(1,
                wordDefinition.length());
        getSupportActionBar().setTitle(title);

        // Set definition Fragment Container
        Bundle extras = new Bundle();
        // The word is passed on under the same key this activity received it with.
        extras.putString(SearchFragment.TAG_WORD_DEFINITION, wordDefinition);
        // Create a new DefinitionFragment
        definitionFragment = new DefinitionFragment();
        definitionFragment.setArguments(extras);
        // Inflate the fragment to the activity
        FragmentManager definitionFragmentManager = getSupportFragmentManager();
        // replace removes whatever is already in the container, so only this fragment is shown
        // there.
        definitionFragmentManager.beginTransaction().replace(R.id.definitionFragment,
                definitionFragment).commit();
    }

    // Manage click on activity's option menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean optionMenuSelected;
        switch (item.getItemId()) {
            // When home is clicked in the up menu
            case android.R.id.home:
                // Up behaves like Back and returns to the previous screen instead of starting a
                // parent activity.
                onBackPressed();
                optionMenuSelected = true;
                break;
            default:
                optionMenuSelected = super.onOptionsItemSelected(item);
                break;
        }
        return optionMenuSelected;
    }
}
