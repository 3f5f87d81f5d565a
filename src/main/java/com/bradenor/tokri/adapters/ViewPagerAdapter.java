package com.bradenor.tokri.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenor.tokri.fragments.CardViewFragment;
import com.bradenor.tokri.fragments.CashOnDeliverFragment;
import com.bradenor.tokri.fragments.TokriNewNetBankingFragment;

/**
 * this adapter handles the fragment views when user swip net-bankig
 * to cash on delivery or viceversa
 *
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
	int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
	Bundle bundle;
	public ViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabsumb, Bundle mBundle) {
		super(fm);

		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
		this.bundle = mBundle;

	}

	/**
	 * Position 0 is net banking and 1 is card, both built with the shared bundle. Position 2 and
	 * any higher position give cash on delivery without the bundle. A new fragment is built on
	 * every call.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0){ // if the position is 0 we are returning the First
							// tab

			TokriNewNetBankingFragment tab1 = new TokriNewNetBankingFragment(bundle);
			fragment = tab1;
		}
		else if(position==1){
			 CardViewFragment cardFragment=new CardViewFragment(bundle);
			 fragment=cardFragment;
		} else if (position == 2) {
			CashOnDeliverFragment tab2 = new CashOnDeliverFragment();
			fragment = tab2;
		}else{
			CashOnDeliverFragment tab2 = new CashOnDeliverFragment();
			fragment = tab2;
		}
		return fragment;
	}
	// This method return the titles for the Tabs in the Tab Strip

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles must have at least NumbOfTabs entries, or this throws
		// ArrayIndexOutOfBoundsException.
		return Titles[position];
	}

	// This method return the Number of tabs for the tabs Strip

	@Override
	public int getCount() {
		// The count comes from the caller, not from Titles.length.
		return NumbOfTabs;
	}
}
