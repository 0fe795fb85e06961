/*
 * Search home screen that keeps a per-account keyword history in preferences as one comma-joined
 * string, lists it, and swaps a result fragment into a frame when a search runs. onCreate calls
 * init, which loads the history once views, listeners and the history key are ready. A search from
 * the query button or a history tap may append the keyword to both the preference string and the
 * in-memory list, then replaces the frame content with a FragmentSaleGiftList given the keyword.
 * hideFragment reverses this and rereads the history from preferences.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 搜索首页
 */
public class ActivitySearch extends BaseAllFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher{

	private ListView mList;
	private TextView mHistoryFlag;
	private ImageView mClearSearchKeyWord;
	private Button mBtnQuery;
	private RelativeLayout mRecordRL;
	private RelativeLayout mCancleRL;
	private TextView mCancle;
	private RelativeLayout mRl;
	private LinearLayout mCancleLL;
	private EditText mSearchEditText;
	private TextView mHint;
	private FrameLayout mFrameLayout;
	private Fragment content = null;
	private FragmentManager mFragmentManager;
	private Bundle bundle;
	private String key = null;
	private ArrayList<String> mHistoryList;
	private HistoryAdapter mHistoryAdapter;
	private OperateDB mOperateDB;
	private Context mContext;
	private CustomerDTO mDto;
	private FileSave mSave;
	private String mNumber;
	/**
	 * Mirrors the stored preference value; each new keyword is appended after a comma, so starting
	 * from "" a search for "shoes" gives ",shoes".
	 */
	private String keywordStr = null;//逗号分隔的搜索历史

	public static void actionActivitySearch(Context mContext){
		Intent intent = new Intent(mContext, ActivitySearch.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_home);
		mContext = this;
		init();
	}
	/**
	 * Order matters: initView uses the views found first, and initData needs mNumber, mHistoryList
	 * and the adapter that initView creates.
	 */
	private void init(){
		findViewById();
		initView();
		initData();
	}
	//加载历史
	private void initData() {
		// Cleared first because hideFragment calls this again, and reloading into a filled list
		// would duplicate every entry.
		mHistoryList.clear();
		// The key is the customer's phone number, or "keyword_home" when it is empty, so each
		// account keeps its own history.
		keywordStr = PreferenceUtil.getInstance(mContext).getString(mNumber, "");
		// The leading comma yields an empty first piece, e.g. ",shoes" splits to "" and "shoes";
		// keywordArrayToList drops the empty ones.
		String[] keywordArray =  keywordStr.split(",");
		keywordArrayToList(keywordArray);
		mHistoryAdapter.notifyDataSetChanged();
	}
	
	//显示历史记录
	private void keywordArrayToList(String[] keywords){
		for(int i = 0; i < keywords.length;i++){
			if(!StringUtil.isEmpty(keywords[i]))
				mHistoryList.add(keywords[i]);
		}
	}
	private void initView() {
		mOperateDB = new OperateDB(mContext);
		mSave = FileSave.getInstance();
		mHistoryList = new ArrayList<String>();
		mHistoryAdapter = new HistoryAdapter();
		mList.setAdapter(mHistoryAdapter);
		mList.setOnItemClickListener(this);
		mSearchEditText.setOnClickListener(this);
		mClearSearchKeyWord.setOnClickListener(this);
		mSearchEditText.addTextChangedListener(this);
		mCancleLL.setOnClickListener(this);
		mBtnQuery.setOnClickListener(this);
		mFragmentManager = getSupportFragmentManager();
		// The cached customer is read through FileSave with the database helper; its phone number
		// becomes the history key below.
		mDto = (CustomerDTO)mSave.getCacheDataByName(CustomerDTO.class, mOperateDB);
		mNumber = mDto.getPhoneNumber();
		if(StringUtil.isEmpty(mNumber)){
			mNumber = "keyword_home";
		}
	}
	private void findViewById() {
		mRl = (RelativeLayout)findViewById(R.id.rl_flag1);
		mList = (ListView)findViewById(R.id.listview);
		mHistoryFlag = (TextView)findViewById(R.id.tv_flag);
		mCancleLL = (LinearLayout)findViewById(R.id.tv_back);
		mHint = (TextView)findViewById(R.id.tv_hint);
		mSearchEditText = (EditText)findViewById(R.id.et_search);
		mClearSearchKeyWord = (ImageView)findViewById(R.id.clear_search_key);
		mFrameLayout = (FrameLayout)findViewById(R.id.fragment);
		mBtnQuery = (Button)findViewById(R.id.btn_query);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_search_key:
			mSearchEditText.setText("");
			// Done after setText, since setText fires afterTextChanged, which hides the hint.
			mHint.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.push_bottom_out,R.anim.bottom_pup_anim_in);
			break;
		case R.id.btn_query:
			visibleFragment();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示搜索结果 
	 */
	private void visibleFragment(){
		key = mSearchEditText.getText().toString();
		if(!StringUtil.isEmpty(key)){
			if(key.length() <= 20){
				// Commas are kept out because they are the separator and would split the keyword
				// on reload; repeats are skipped. A keyword over 20 characters is not saved, yet
				// the search below still runs with it, as it does for an empty field.
				if(!mHistoryList.contains(key) && !key.contains(",")){//如果列表中没有此记录，则保存到本地
					keywordStr = keywordStr + "," + key;
					PreferenceUtil.getInstance(mContext).save(mNumber, keywordStr);
					// The adapter is not notified here; the list is hidden while results show, and
					// hideFragment reloads it.
					mHistoryList.add(key);
				}
			}else{
				Toast.makeText(this, "输入内容长度不能大于20", Toast.LENGTH_SHORT).show();
			}
		}
		bundle = new Bundle();
		bundle.putString("keyword", key);
		bundle.putString("activity_search_type", "search_home");
		content = new FragmentSaleGiftList();
		content.setArguments(bundle);
		// replace discards the previous result fragment, so each search shows only one result
		// list.
		mFragmentManager.beginTransaction().replace(R.id.fragment, content).commit();
		mFrameLayout.setVisibility(View.VISIBLE);
		mRl.setVisibility(View.GONE);
	}
	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String item = (String) parent.getAdapter().getItem(position);
		mHint.setVisibility(View.GONE);
		// Filling the field lets visibleFragment read the tapped keyword from it, the same path as
		// the query button.
		mSearchEditText.setText(item);
		visibleFragment();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mHint.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide animation as the back view.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			overridePendingTransition(R.anim.push_bottom_out,
					R.anim.bottom_pup_anim_in);
			return true;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 隐藏FrameLayout
	 */
	public void hideFragment(){
		mSearchEditText.setText("");
		mFrameLayout.setVisibility(View.GONE);
		mHint.setVisibility(View.VISIBLE);
		initData();
		mRl.setVisibility(View.VISIBLE);
	}
	/**
	 * Reads mHistoryList directly, so changes to that list appear only after notifyDataSetChanged.
	 */
	private class HistoryAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mHistoryList.size();
		}
		@Override
		public String getItem(int position) {
			return mHistoryList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder holder;
			// A recycled row already carries its holder as a tag, so the text view is looked up
			// only when a row is first inflated.
			if(convertView == null){
				holder = new HistoryViewHolder();
				convertView = View.inflate(mContext, R.layout.item_history_record,null);
				holder.record = (TextView)convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			}else{
				holder = (HistoryViewHolder)convertView.getTag();
			}
			String record = getItem(position);
			holder.record.setText(record);
			return convertView;
		}
		
	}
	private class HistoryViewHolder{
		TextView record;
	}
}
