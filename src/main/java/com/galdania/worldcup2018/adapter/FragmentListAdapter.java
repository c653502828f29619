/*
 * Serves a fixed list of fragments to a view pager, one page per list entry in list order.
 */
package com.galdania.worldcup2018.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm,List<Fragment> fragments2) {
		super(fm);

		// The list is kept by reference, not copied, so getCount and getItem read whatever it
		// holds at the time.
		this.fragments = fragments2;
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
