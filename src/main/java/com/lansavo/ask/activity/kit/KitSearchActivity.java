/*
 * Runs keyword searches and keeps a history for each search kind. The kind read in onCreate fixes
 * the history table, title, hint and result screen. Each search is written to that table before
 * the result screen opens, and the list is read from the table again on every resume. Tapping a
 * history row repeats that search, and the footer button empties the table.
 */
package com.lansavo.ask.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavo.ask.R;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.find.FindDoctorRelateActivity;
import com.lansavo.ask.activity.telask.TelDocRelateActivity;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search with its history: "ask_search_id" 1 questions (default), 2 doctors, 3 phone
 * doctors; each kind keeps its own history table in DBHelper and opens its own result screen.
 */
public class KitSearchActivity extends BaseActivity {
	public static final int SEARCH_ASK = 1, SEARCH_DOC = 2, SEARCH_TEL = 3;
	private int searchId;
	private String table;
	private EditText searchEdit;
	private ListView historyList;
	private View footer;
	private final List<String> history = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kitsearch_main);
		searchId = getIntent().getIntExtra("ask_search_id", SEARCH_ASK);
		// Any id other than 2 or 3 falls back to the question kind, e.g. 5 uses "ask_db" and
		// AskRelateActivity.
		table = searchId == SEARCH_DOC ? "find_db" : searchId == SEARCH_TEL ? "tel_db" : "ask_db";
		HeadBar headBar = (HeadBar) findViewById(R.id.askQuestionHead);
		headBar.setTitleTvString(searchId == SEARCH_DOC ? "搜索医生" : searchId == SEARCH_TEL ? "搜索电话医生" : "搜索问题");
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setHint(searchId == SEARCH_DOC ? R.string.search_doc : searchId == SEARCH_TEL ? R.string.search_tel : R.string.search_ask);
		dbHelper = DBHelper.getInstance(this);
		historyList = (ListView) findViewById(R.id.listView);
		footer = getLayoutInflater().inflate(R.layout.search_footer, historyList, false);
		// The footer is not selectable and the list has no header, so item positions index history
		// directly.
		historyList.addFooterView(footer, null, false);
		// The adapter shows the history list itself, which showHistory refills in place.
		adapter = new ArrayAdapter<String>(this, R.layout.search_item, R.id.tv_title, history);
		historyList.setAdapter(adapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history row runs its keyword again, which also writes it to the table again.
				search(history.get(position));
			}
		});
		footer.findViewById(R.id.search_del_Tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbHelper.deleteAll(table);
				showHistory();
			}
		});
		findViewById(R.id.searchTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Typed text is trimmed, so a keyword made only of spaces counts as empty.
				search(searchEdit.getText().toString().trim());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The result screens add their own searches to the same table.
		showHistory();
	}

	private void showHistory() {
		history.clear();
		history.addAll(dbHelper.getHistory(table));
		adapter.notifyDataSetChanged();
		// The delete button is hidden while there is nothing to delete.
		footer.findViewById(R.id.search_del_Tv).setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void search(String keyword) {
		// An empty keyword stops here, so nothing is saved and no screen opens.
		if (keyword.length() == 0) {
			ToastUtil.show(this, "请输入搜索内容");
			return;
		}
		// Saved before leaving, so the keyword is in the list when the user comes back.
		dbHelper.insertHistory(keyword, table);
		Class<?> target = searchId == SEARCH_DOC ? FindDoctorRelateActivity.class
				: searchId == SEARCH_TEL ? TelDocRelateActivity.class : AskRelateActivity.class;
		Intent intent = new Intent(this, target);
		intent.putExtra("ask_keyword", keyword);
		startActivity(intent);
	}
}
