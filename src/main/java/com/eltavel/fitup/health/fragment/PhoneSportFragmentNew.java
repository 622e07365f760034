/*
 * Fragment that inflates fragment_sport and adds no behaviour of its own.
 */
package com.eltavel.fitup.health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltavel.fitup.R;

public class PhoneSportFragmentNew extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sport, container, false);
    }
}
