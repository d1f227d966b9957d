/*
 * Supplies a fragment pager with pages taken from a fixed list of fragments. Each page's title
 * comes from a matching list of strings, shown in upper case.
 */
package com.dalvitec.military.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentsList;
    private List<String> titles;

    /**
     * This constructor sets neither list, but the count, title and item methods all read them.
     */
    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SimpleFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragmentsList, List<String> titles) {
        super(fm);
        this.fragmentsList = fragmentsList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as there are fragments. The upper-casing
        // uses the default locale.
        return titles.get(position).toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The base class reports `POSITION_UNCHANGED`, so refreshing the data does not rebuild
        // pages that are already created.
        return super.getItemPosition(object);
    }

}
