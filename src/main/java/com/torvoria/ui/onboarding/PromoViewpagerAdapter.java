/*
 * Backs a ViewPager with a list of onboarding fragments that the caller fills through addFragment
 * before the pager asks for pages; getItem and getCount only index into that list and give its
 * size.
 */
package com.torvoria.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding pages, shown in the order they are added.
 */
public class PromoViewpagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public PromoViewpagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state; the other pages
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
