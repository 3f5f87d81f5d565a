package com.bradenor.tokri.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages are the prebuilt fragments in the list. getItem returns those same instances rather than
 * creating new ones.
 */
public class ViewPagerAdapterTab extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are
							// Going to be passed when ViewPagerAdapterTab is
							// created
	int NumbOfTabs; // Store the number of tabs, taken from the size of the
					// fragment list
	List<Fragment> listFragmnet;

	public ViewPagerAdapterTab(FragmentManager fm, CharSequence[] mTitles,
			List<Fragment> listFragmnet) {
		super(fm);
		this.Titles = mTitles;
		// Fixed at construction, so later changes to the list do not change the page count.
		this.NumbOfTabs = listFragmnet.size();
		this.listFragmnet = listFragmnet;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = listFragmnet.get(position);
		return fragment;
	}

	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles needs at least as many entries as the fragment list.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
