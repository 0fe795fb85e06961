/*
 * Lists the customer's stores in a pull-to-refresh list and loads them six at a time. At startup
 * it shows the cached list at once, and fetches page 1 when the cache is missing or over a minute
 * old. Pulling down fetches page 1 again, and reaching the last row fetches the next page. Replies
 * arrive in handleData by message code: 103 replaces the list, 116 appends to it, and a successful
 * 104 fetches the whole list again. The scroll listener and handleData share isLoading, isEnd and
 * mPageIndex. Tapping a row opens the store detail screen.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.StoreListAdapter;
import com.pelvato.Customer.net.NetService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 我的商店
 */
public class MyStoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private NetService mNetService;
	private FileSave mSave;
	private ProgressBar mWaitProgressBar; // 网络的等待页面
	private PullToRefreshListView mList; // 下拉刷新列表
	private TextView mNoneMsg;
	
	private StoreListAdapter mAdapter;
	private CustomerDTO mDto;
	/**
	 * isEnd turns true after a page request returns no stores, and a first-page reply with stores
	 * sets it back to false.
	 */
	private boolean isEnd = false;
	/**
	 * Holds the next page to request. A first-page reply leaves it at 2.
	 */
	private int mPageIndex = 1;
	/**
	 * Stops the last-row listener from sending a second page request while one is already pending.
	 */
	private boolean isLoading = false;
	private OperateDB mOperateDB;
	@Override
	public void handleData(Message msg)
	{
		switch (msg.what)
		{
			case 103:
				// Cleared before the result is checked, so a failed request still lets later page
				// loads run.
				isLoading = false;
				// 刷新列表
				if (mList.isRefreshing())
				{
					mList.onRefreshComplete();
				}
				// 获取数据成功
				if (msg.arg1 == 0)
				{
					ArrayList<StoreDTO> list = (ArrayList<StoreDTO>) msg.obj;
					if (list != null && list.size() > 0)
					{
						mAdapter.setDatas(list);
						mAdapter.notifyDataSetChanged();
						// The request for this reply asked for page 1, so the index is reset and
						// then moved on. The next page load then asks for page 2.
						mPageIndex = 1;
						mPageIndex += 1;
						isEnd = false;
						isLoading = false;
					}
					else
					{
						// If the first page comes back empty, the list is hidden and replaced by
						// the empty-store message.
						mNoneMsg.setVisibility(View.VISIBLE);
						mNoneMsg.setText("还没有添加任何店铺哦~");
						mList.setVisibility(View.GONE);
					}
				}
				else
				{
					if (msg.obj != null)
					{
						Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(this, "服务端或网络异常", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 104:
				// 关注处理结果
				if (msg.arg1 == 0)
				{
					// A successful follow reloads the list from page 1 so that it includes the new
					// store.
					requestAllList();
				}
				else
				{
					Toast.makeText(this, "关注失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			// 加载更多
			case 116:
				isLoading = false;
				if (msg.arg1 == 0)
				{
					ArrayList<StoreDTO> list = (ArrayList<StoreDTO>) msg.obj;
					if (list != null && list.size() > 0)
					{
						mAdapter.addDatas(list);
						mPageIndex += 1;
						isEnd = false;
						isLoading = false;
					}
					else
					{
						// An empty page marks the end of the list. Later last-row events then show
						// a toast instead of making another request.
						isEnd = true;
					}
				}
				else
				{
					if (msg.obj != null)
					{
						Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(this, "服务端或网络异常", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBack.setVisibility(View.VISIBLE);
		mAdapter = new StoreListAdapter(this);
		mSave = FileSave.getInstance();
		mNetService = new NetService(this);
		mOperateDB = new OperateDB(this);
		// mSave and mOperateDB are created first because reading the cached customer needs both.
		mDto = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, mOperateDB);
		mTitle.setText("我的商店");
		// Runs last, because freshDataByTime inside it uses mSave, mOperateDB and mAdapter, and
		// may call requestAllList, which needs mWaitProgressBar.
		initViews();
	}
	
	private void initViews()
	{
		mWaitProgressBar = (ProgressBar) findViewById(R.id.wait_progress);
		mList = (PullToRefreshListView) findViewById(R.id.store_list);
		mNoneMsg = (TextView) findViewById(R.id.none_message);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Stamps the pull header with the time of this refresh.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				requestAllList();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				
			}
		});
		
		mList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				if (isEnd)
				{
					Toast.makeText(MyStoreListActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Skips the event while any request is in flight, including a full refresh
					// started by pull-down.
					if (!isLoading)
					{
						requestPageList();
					}
				}
			}
		});
		mList.setOnItemClickListener(this);
		// The cached list (possibly null) appears right away. A reply to the 103 request then
		// replaces it.
		mAdapter.setDatas(freshDataByTime());
		mList.setAdapter(mAdapter);
	}
	
	/**
	 * 读取缓存的商店列表，缓存不存在或超过一分钟时重新请求
	 */
	private ArrayList<StoreDTO> freshDataByTime()
	{
		ArrayList<StoreDTO> list = null;
		// The map is keyed by the time the cache was saved, and its value is the stored list.
		Map<Long, Serializable> map = mSave.getCacheDataAndTimeByName(StoreDTO.class, mOperateDB);
		long time = 0;
		if (map != null)
		{
			// Each pass overwrites time and list, so the entry returned last by the map is the one
			// used.
			for (long t : map.keySet())
			{
				time = t;
				list = (ArrayList<StoreDTO>) map.get(time);
			}
			long current = System.currentTimeMillis();
			// Example: data saved 90 s ago gives 90000 > 60000, so a fresh request is sent. Data
			// saved 30 s ago is shown without a request.
			if (current - time > (1 * 60 * 1000))
			{
				requestAllList();
			}
		}
		else
		{
			requestAllList();
		}
		return list;
	}
	
	/**
	 * 
	 * @方法名 requestAllList
	 * @描述 请求数据
	 * @返回 void
	 */
	private void requestAllList()
	{
		isLoading = true;
		mWaitProgressBar.setVisibility(View.VISIBLE);
		// Always asks for page 1 with a page size of 6, and the reply is delivered as message 103.
		mNetService.getStoreList(mHandler.obtainMessage(103), 1, 6, mWaitProgressBar);
	}
	
	/**
	 * 
	 * @方法名 requestPageList
	 * @描述 加载更多，获取分页数据
	 * @返回 void
	 */
	private void requestPageList()
	{
		isLoading = true;
		mWaitProgressBar.setVisibility(View.VISIBLE);
		// Same page size of 6 as the full request, so mPageIndex counts pages of six stores.
		mNetService.getStoreList(mHandler.obtainMessage(116), mPageIndex, 6,
				mWaitProgressBar);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.scan)
		{
			startActivityForResult(new Intent(this, CaptureActivity.class), 101);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		StoreDTO dto = (StoreDTO) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ActivityStoreDetail.class);
		// Passes the whole StoreDTO, and also its id and seller id as separate extras.
		intent.putExtra(StoreDTO.class.getName(), dto);
		intent.putExtra("store_id", dto.getId());
		intent.putExtra("seller_id", dto.getSellerId());
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	public int setLayout()
	{
		return R.layout.activity_my_attention;
	}
	
}
