package com.galdania.worldcup2018.adapter;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;

import java.util.List;

/**
 * Pages come straight from the given list in its order, and its size is the page count. The list
 * is kept by reference.
 */
public class FragmentListAdapter extends r {

	List<i> fragments;

	public FragmentListAdapter(n fm,List<i> fragments2) {
		super(fm);

		this.fragments = fragments2;
	}

	@Override
	public i a(int position) {
		return fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
