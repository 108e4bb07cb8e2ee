/*
 * Supplies two pager pages: position 0 builds a new AskConsultFragment, and any other position
 * builds a TelConsultFragment.
 */
package com.lansavo.ask.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansavo.ask.activity.question.AskConsultFragment;
import com.lansavo.ask.activity.question.TelConsultFragment;

/**
 * Pages of "my questions": 0 the text questions, 1 the phone consultations.
 */
public class ConsultAdapter extends FragmentPagerAdapter {

	public ConsultAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new AskConsultFragment();
		}
		return new TelConsultFragment();
	}

	@Override
	public int getCount() {
		// Fixed at two, which keeps getItem to positions 0 and 1.
		return 2;
	}
}
