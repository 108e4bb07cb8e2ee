/*
 * Shows the question library as a grid with two tabs, departments and body parts, and opens a
 * category or the search screen. showTab swaps the names, ids and icons the grid uses, and the
 * click listener reads those fields at click time, so a tap maps to the tab on screen. The header
 * buttons open the user centre and the main screen.
 */
package com.lansavo.ask.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

/**
 * 问题库: the departments tab and the body parts tab; a tile opens its category's questions
 * (KitInfoActivity), the search icon the question search (KitSearchActivity).
 */
public class KitActivity extends BaseActivity {
	/**
	 * Department icons in the order of the subjects array. The grid takes icon i for name i, so
	 * the string array must not hold more than these 13.
	 */
	private static final int[] KESHI_ICONS = { R.drawable.kit_keshi_item1, R.drawable.kit_keshi_item2,
			R.drawable.kit_keshi_item3, R.drawable.kit_keshi_item4, R.drawable.kit_keshi_item5,
			R.drawable.kit_keshi_item6, R.drawable.kit_keshi_item7, R.drawable.kit_keshi_item8,
			R.drawable.kit_keshi_item9, R.drawable.kit_keshi_item10, R.drawable.kit_keshi_item11,
			R.drawable.kit_keshi_item12, R.drawable.kit_keshi_item13 };
	/**
	 * Body-part icons, matched by position to the buwei array, 10 of them.
	 */
	private static final int[] BUWEI_ICONS = { R.drawable.kit_buwei_item1, R.drawable.kit_buwei_item2,
			R.drawable.kit_buwei_item3, R.drawable.kit_buwei_item4, R.drawable.kit_buwei_item5,
			R.drawable.kit_buwei_item6, R.drawable.kit_buwei_item7, R.drawable.kit_buwei_item8,
			R.drawable.kit_buwei_item9, R.drawable.kit_buwei_item10 };
	private GridView gridView;
	/**
	 * Parallel arrays of the tab on screen: names[i] and ids[i] describe the same tile.
	 */
	private String[] names, ids;
	private int[] icons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askkit_main);
		HeadBar headBar = (HeadBar) findViewById(R.id.askQuestionHead);
		headBar.setTitleTvString("问题库");
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		headBar.setOtherBtnAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KitActivity.this, UserMainActivity.class));
			}
		});
		headBar.setOther2BtnAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KitActivity.this, MainActivity.class));
			}
		});
		gridView = (GridView) findViewById(R.id.GridView1);
		((RadioGroup) findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any choice but radio2 shows departments.
				showTab(checkedId == R.id.radio2);
			}
		});
		// Departments are the starting tab, set before any radio change.
		showTab(false);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// KitInfoActivity reads both extras as Strings.
				Intent intent = new Intent(KitActivity.this, KitInfoActivity.class);
				intent.putExtra("ask_keyword", names[position]);
				intent.putExtra("ask_search_id", ids[position]);
				startActivity(intent);
			}
		});
		findViewById(R.id.searchIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KitActivity.this, KitSearchActivity.class);
				intent.putExtra("ask_search_id", KitSearchActivity.SEARCH_ASK);
				startActivity(intent);
			}
		});
	}

	private void showTab(boolean buwei) {
		// Picks the body-part arrays when buwei is true and the department arrays otherwise, e.g.
		// false uses subjects and subjects_id.
		names = getResources().getStringArray(buwei ? R.array.buwei : R.array.subjects);
		ids = getResources().getStringArray(buwei ? R.array.buwei_id : R.array.subjects_id);
		icons = buwei ? BUWEI_ICONS : KESHI_ICONS;
		// A new adapter is set on each switch, so the grid redraws every tile with the new names
		// and icons.
		gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.askkit_gird_item, R.id.item, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.item)).setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
				return view;
			}
		});
	}
}
