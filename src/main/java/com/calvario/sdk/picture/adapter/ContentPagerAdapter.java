package com.calvario.sdk.picture.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvario.sdk.picture.BaseFragment;

import java.util.ArrayList;

/**
 * One preview page per fragment.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> fragments;

    public ContentPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        // Only the current page reaches RESUMED, so onResume/onPause follow which page is visible.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept, not copied; changes to it need notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
