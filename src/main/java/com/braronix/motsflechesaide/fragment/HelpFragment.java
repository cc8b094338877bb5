/*
 * Inflates the fixed help layout and keeps no state of its own.
 */
package com.braronix.motsflechesaide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braronix.motsflechesaide.R;

/**
 * Fragment showing how to use the application
 */
public class HelpFragment extends Fragment {

    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager, which adds it to the container
        // itself.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
