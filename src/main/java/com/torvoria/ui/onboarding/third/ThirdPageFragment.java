/*
 * Inflates the third onboarding page and pads its root view so the content clears the system bars.
 * The top padding is the status bar height from Utils, and the bottom is 55 dp when Utils reports
 * a navigation bar or 25 dp otherwise, converted to pixels.
 */
package com.torvoria.ui.onboarding.third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torvoria.R;
import com.torvoria.utils.Utils;

import java.util.Objects;

public class ThirdPageFragment extends Fragment {
    public static ThirdPageFragment newInstance() {
        return new ThirdPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_page, container, false);

        View root = view.findViewById(R.id.root);

        // Without an attached activity no padding is set and the layout keeps its own.
        if (getActivity() != null) {
            root.setPadding(0,
                    Utils.getStatusBarHeight(getActivity()),
                    0,
                    Utils.convertDpToPixel(Utils.isNavigationBarAvailable() ? 55 : 25,
                            Objects.requireNonNull(getContext())));
        }

        return view;
    }
}
