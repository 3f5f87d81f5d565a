package com.bradenor.tokri.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenor.tokri.fragments.SubscriptionCashOnDeliverFragment;
import com.bradenor.tokri.fragments.SubscriptionOrderInfoFragment;
import com.bradenor.tokri.fragments.Subscription_wallet_fragment;

/**
 * Pager with three tabs: wallet, order info and cash on delivery.
 */
public class SubscriptionViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    /**
     * getCount returns this unchanged, so it must not exceed the length of Titles, or getPageTitle
     * goes out of bounds.
     */
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    Bundle bundle;
    /**
     * Constructor
     */
    public SubscriptionViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, Bundle bundle) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        // The same Bundle instance is passed to every wallet fragment created.
        this.bundle = bundle;
    }

    /**
     * This method return the fragment for the every position in the View Pager
     */
    @Override
    public Fragment getItem(int position) {

        // The pager calls getItem only when it needs a fragment, so each call returns a new
        // instance.
        if (position == 0) {
            return new Subscription_wallet_fragment(bundle);
        } else if (position == 1) {
            SubscriptionOrderInfoFragment tab2 = new SubscriptionOrderInfoFragment();
            return tab2;
        } else if (position == 2) {
            return new SubscriptionCashOnDeliverFragment();
        }
        // Positions above 2 fall back to the wallet tab.
        return new Subscription_wallet_fragment(bundle);

    }

    /**
     * This method return the titles for the Tabs in the Tab Strip
     */

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    /**
     * This method return the Number of tabs for the tabs Strip
     */

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
