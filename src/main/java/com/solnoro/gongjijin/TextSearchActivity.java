/*
 * Search entry screen. On start it focuses the text field, toggles the soft keyboard and loads a
 * grid of hot words; as the user types, it fetches keyword suggestions into a list. Tapping a hot
 * word or a suggestion, or pressing Enter with non-empty text, opens SearcheResultActivity with
 * that word as the "word" extra. Asyn serves both requests and chooses by what: 0 for hot words
 * and 1 for suggestions. Both replies arrive as one comma-separated string in getWords, which is
 * split into StringBean items. The voice button replaces this screen with VoiceSearchActivity.
 */
package com.solnoro.gongjijin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.gongjijin.adapter.TextSearchHotAdapter;
import com.solnoro.gongjijin.adapter.TextSearchTsAdapter;
import com.solnoro.gongjijin.app.AppException;
import com.solnoro.gongjijin.app.BaseApplication;
import com.solnoro.gongjijin.entity.BaseBean;
import com.solnoro.gongjijin.entity.StringBean;
import com.solnoro.gongjijin.net.AsyncTask;
import com.solnoro.gongjijin.net.Result;
import com.solnoro.gongjijin.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 *
 */
public class TextSearchActivity extends Activity implements View.OnClickListener{

	private EditText edit_search;
	private ImageView btn_voice;
	private TextView brn_cancel;
	private GridView mGridView;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_search_layout);
		MainActivity.activityList.add(this);
		initView();
		initData();
	}

	private void initView() {

		edit_search = (EditText) findViewById(R.id.edit_search);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		brn_cancel = (TextView)findViewById(R.id.brn_cancel);
		mGridView = (GridView) findViewById(R.id.mGridView);
		// mTextSearchHotAdapter is still null here, but the grid has no items until the hot words
		// arrive and set it, so a click can only come after that.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				startActivity(new Intent(TextSearchActivity.this, SearcheResultActivity.class).putExtra("word", ((StringBean)mTextSearchHotAdapter.getItem(position)).getName()));
			}
		});
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Reads from the adapter the list currently shows, which is always the last one
				// set in onResult case 1.
				startActivity(new Intent(TextSearchActivity.this, SearcheResultActivity.class).putExtra("word", ((StringBean)mTextSearchTsAdapter.getItem(position)).getName()));
			}
		});
		
		btn_voice.setOnClickListener(this);
		brn_cancel.setOnClickListener(this);
		// textWatcher and onKeyListener are field initialisers, which run before onCreate, so they
		// are already set when they are attached here.
		edit_search.setOnKeyListener(onKeyListener);
		edit_search.addTextChangedListener(textWatcher);
		edit_search.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_search
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}

	private void initData(){
		// 0 selects the hot-word branch of Asyn, which sends an empty parameter map.
		new Asyn().execute(0);
	}
	
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_voice:
			startActivity(new Intent(TextSearchActivity.this, VoiceSearchActivity.class));
			// This screen finishes, so the voice screen takes its place instead of stacking on top
			// of it.
			finish();
			break;
		case R.id.brn_cancel:
			finish();
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		MainActivity.activityList.remove(this);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Every edit starts a new request; responses can arrive out of order, so only the reply
		// for the text now in the field sets the list.
		public void afterTextChanged(Editable s) {
			String word = s.toString();
			if (!StringUtils.isEmptyOrNull(word)) {
				new Asyn().execute(1, word);
			} else {
				// If no suggestions have arrived yet, there is no adapter to clear and the list is
				// left as it is.
				if (mTextSearchTsAdapter != null) {
					mTextSearchTsAdapter.clear();
					mTextSearchTsAdapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
				}
			}
		}
	};
	
	private TextSearchHotAdapter mTextSearchHotAdapter;
	private TextSearchTsAdapter mTextSearchTsAdapter;
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			boolean handled = false;
			// Only the key-down of Enter is acted on and consumed, so the key-up does not open a
			// second result screen.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				if (!StringUtils
						.isEmptyOrNull(edit_search.getText().toString())) {
					String str = edit_search.getText().toString();
					startActivity(new Intent(TextSearchActivity.this, SearcheResultActivity.class).putExtra("word", str));
				} else {
					// With an empty field the user gets a message and no result screen opens.
					MainActivity.ShowText("关键字不能未空", TextSearchActivity.this);
				}
				handled = true;

			}
			return handled;
		}
	};
	
	class Asyn extends AsyncTask<String, Object> {

		// The text in the field when the request was made.
		private final String word = edit_search.getText().toString();
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			// what is the first argument given to execute; params[0] is only read in case 1, where
			// it is the text typed.
			switch (what) {
			case 0:
				Map<String, String> map = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost("http://gjj-service.example/api/GetDataHandler.ashx?type=SearchHotText", map, BaseBean.class.getSimpleName());
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("word", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://gjj-service.example/api/GetDataHandler.ashx?type=autoKeyword", map1, BaseBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch(what){
			case 0: {
				Result<BaseBean> re = (Result<BaseBean>) result;
				if (re.getType() == 1) {
					List<StringBean> list = new ArrayList<StringBean>();
					// Example: a reply of "a","b" splits into "a" and "b", and removing the quote
					// marks gives the items a and b.
					String[] str = re.getWords().split(",");
					for(int i = 0; i < str.length; i++){
						list.add(new StringBean(str[i].replace("\"", "")));
					}
					mTextSearchHotAdapter = new TextSearchHotAdapter(TextSearchActivity.this, list);
					mGridView.setAdapter(mTextSearchHotAdapter);
				}
				break;
			}
			case 1: {
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				// Example: typing a and then ab starts two requests; if the reply for a comes
				// last, word is a while the field holds ab, so that reply is ignored.
				if (re2.getType() == 1 && word.equals(edit_search.getText().toString())) {
					if (mTextSearchTsAdapter != null) {
						mTextSearchTsAdapter.clear();
					}
					List<StringBean> list = new ArrayList<StringBean>();
					String[] str = re2.getWords().split(",");
					for(int i = 0; i < str.length; i++){
						list.add(new StringBean(str[i].replace("\"", "")));
					}
					mTextSearchTsAdapter = new TextSearchTsAdapter(TextSearchActivity.this, list);
					listView.setAdapter(mTextSearchTsAdapter);
					// An empty getWords string splits into one empty element, which means no
					// suggestions, so the list is hidden.
					if (str.length == 1 && str[0].equals("")) {
						listView.setVisibility(View.GONE);
					}else{
						listView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			}
		}
	}
	
}
