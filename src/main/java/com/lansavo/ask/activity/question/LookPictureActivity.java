/*
 * Pages through a working copy of the photo list; each page loads a URL through ImageManager or
 * decodes a local file. Deleting rebuilds the pager through show, because the page count changes,
 * and the title keeps the "position/count" form. Each way out goes through onBackPressed, which
 * hands the copy back as the result.
 */
package com.lansavo.ask.activity.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

import java.util.ArrayList;

/**
 * Full-size preview of a question's photos ("imagePath": local paths or URLs), opened at "index".
 * With "isShowDelete" (default true) the header button removes the photo shown; leaving returns
 * RESULT_OK with the remaining list under "imagePath" (AskQuestionActivoty's request 3).
 */
public class LookPictureActivity extends BaseActivity {

	private HeadBar headBar;
	private ViewPager viewPager;
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookpicture);
		headBar = (HeadBar) findViewById(R.id.lookPictureHeadBar);
		viewPager = (ViewPager) findViewById(R.id.lookPictureViewPager);
		// A copy, so deletions change only this screen's list until it is returned.
		list = new ArrayList<String>(getIntent().getStringArrayListExtra("imagePath"));
		headBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (getIntent().getBooleanExtra("isShowDelete", true)) {
			headBar.setOtherBtnBg(R.drawable.btn_headbar_del_lookpic, "删除");
			headBar.setOtherBtnAction(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int current = viewPager.getCurrentItem();
					list.remove(current);
					if (list.isEmpty()) {
						onBackPressed();
					} else {
						// Stays at the same position, or moves back when the last photo was
						// removed: with 3 photos, deleting index 2 shows index 1 of the 2 left.
						show(Math.min(current, list.size() - 1));
					}
				}
			});
		}
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The title is one-based, e.g. page 0 of 3 reads "1/3".
				headBar.setTitleTvString((position + 1) + "/" + list.size());
			}
		});
		show(getIntent().getIntExtra("index", 0));
	}

	/** Rebuilds the pages from the list and shows the one at position. */
	private void show(int position) {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so comparing
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int i) {
				ImageView iv = new ImageView(LookPictureActivity.this);
				String path = list.get(i);
				// Paths starting with "http" are loaded remotely. Anything else is read as a file,
				// and a file that cannot be decoded shows pic_fail.
				if (path.startsWith("http")) {
					ImageManager.from(LookPictureActivity.this).displayImage(iv, path, R.drawable.pic_fail);
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						iv.setImageBitmap(bitmap);
					} else {
						iv.setImageResource(R.drawable.pic_fail);
					}
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int i, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(position);
		headBar.setTitleTvString((position + 1) + "/" + list.size());
	}

	@Override
	public void onBackPressed() {
		// The result is RESULT_OK even when nothing was deleted or deleting is off.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("imagePath", list));
		finish();
	}
}
