/*
 * Supplies the fragments for the main screen's three-page pager: the FragmentPagerAdapter base
 * calls getItem only when it has no fragment yet for a position, and getCount fixes the page count
 * at three.
 */
package com.example.lxhz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.lxhz.feature.index.MainFragment;
import com.example.lxhz.feature.settings.SettingFragment;
import com.example.lxhz.feature.usercenter.UserCenterFragment;

/**
 * The main screen's three pages: 0 home (box sections), 1 user centre, 2 settings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MainFragment.newInstance();
            case 1:
                return UserCenterFragment.newInstance();
            // Any position other than 0 and 1, including one out of range, falls through to the
            // settings page.
            default:
                return SettingFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
