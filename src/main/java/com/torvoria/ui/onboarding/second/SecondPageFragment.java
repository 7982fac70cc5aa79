/*
 * Second onboarding page, inflated from its layout and padded the same way as the first.
 */
package com.torvoria.ui.onboarding.second;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torvoria.R;
import com.torvoria.utils.Utils;

import java.util.Objects;

public class SecondPageFragment extends Fragment
{
    public static SecondPageFragment newInstance() {
        return new SecondPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second_page, container, false);
        View root = v.findViewById(R.id.root);
        // Skipped when the fragment has no activity.
        if (getActivity() != null) {
            // Top padding clears the status bar; bottom padding is 55dp with a navigation bar,
            // otherwise 25dp.
            root.setPadding(0, Utils.getStatusBarHeight(getActivity()),0, Utils.isNavigationBarAvailable() ? Utils.convertDpToPixel(55, Objects.requireNonNull(getContext())) : Utils.convertDpToPixel(25, Objects.requireNonNull(getContext())));
        }
        return  v;
    }
}
