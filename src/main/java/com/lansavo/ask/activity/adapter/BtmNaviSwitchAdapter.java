package com.lansavo.ask.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansavo.ask.activity.find.AnswerFragment;
import com.lansavo.ask.activity.find.CommentFragment;

/**
 * Tabs of a doctor's profile: page 0 the doctor's answers, page 1 the comments on the doctor.
 */
public class BtmNaviSwitchAdapter extends FragmentPagerAdapter {

	private int docId;

	public BtmNaviSwitchAdapter(FragmentManager fm, int docId) {
		super(fm);
		this.docId = docId;
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions 0 and 1 occur because getCount is 2. Any position other than 0 gets the
		// comments page.
		if (position == 0) {
			return AnswerFragment.getInstance(docId);
		}
		return CommentFragment.getInstance(docId);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
