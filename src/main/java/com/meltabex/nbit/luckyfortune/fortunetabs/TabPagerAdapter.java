package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meltabex.nbit.luckyfortune.R;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order here must match the switch in getItem, and the length sets the page count.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_text_1,
            R.string.tab_text_2,
            R.string.tab_text_3,
            R.string.tab_text_4};
    private final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm){
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Instantiates the fragment for the given page.
        switch (position) {
            case 0:
                return Tab1Fragment.newInstance();
            case 1:
                return Tab2Fragment.newInstance();
            case 2:
                return ColorTabFragment.newInstance();
            case 3:
                return FoodTabFragment.newInstance();
        }
        // Positions outside 0 to 3 give null. Because the count is 4, pages never ask for them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show total pages.
        return TAB_TITLES.length;
    }
}
