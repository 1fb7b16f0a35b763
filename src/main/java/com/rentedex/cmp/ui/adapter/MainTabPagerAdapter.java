/*
 * Picks the fragment for each bottom-bar entry by its class type. "FragmentMsg" gets this
 * package's message fragment, "ContactFragment" is left to the parent adapter, and every other
 * type becomes a web fragment.
 */
package com.rentedex.cmp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralvevik.cmp.plugins.apps.entity.BarInfo;
import com.rentedex.cmp.ui.fragment.main.FragmentMsg;
import com.rentedex.cmp.ui.fragment.main.FragmentWeb;

/**
 * 主页面底部栏目，页面为本包的 FragmentWeb、FragmentMsg
 */
public class MainTabPagerAdapter extends com.ralvevik.cmp.ui.adapter.MainTabPagerAdapter {

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment createFragment(BarInfo barInfo, boolean isFirst) {
        if ("FragmentMsg".equals(barInfo.getClassType())) {
            return new FragmentMsg();
        } else if ("ContactFragment".equals(barInfo.getClassType())) {
            return super.createFragment(barInfo, isFirst);
        }
        // A null class type also ends here, since equals on the literal returns false; the entry's
        // URL and isFirst go to the web fragment unchanged.
        return new FragmentWeb().setUrl(barInfo.getUrl()).setFirst(isFirst);
    }
}
