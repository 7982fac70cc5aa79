/*
 * First onboarding page, inflated from its layout and padded around the system bars.
 */
package com.torvoria.ui.onboarding.first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torvoria.R;
import com.torvoria.utils.Utils;

import java.util.Objects;

public class FirstPageFragment extends Fragment
{
    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first_page, container, false);
        View root = v.findViewById(R.id.root);
        // Padding is only set while the fragment is attached to an activity.
        if (getActivity() != null) {
            // Top padding equals the status bar height, because the activity draws behind it;
            // bottom padding is 55dp when a navigation bar exists, else 25dp.
            root.setPadding(0, Utils.getStatusBarHeight(getActivity()),0, Utils.isNavigationBarAvailable() ? Utils.convertDpToPixel(55, Objects.requireNonNull(getContext())) : Utils.convertDpToPixel(25, Objects.requireNonNull(getContext())));
        }
        return  v;
    }
}
