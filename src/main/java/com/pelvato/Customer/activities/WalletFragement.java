/*
 * Shows the customer's prepaid cards in a pull-to-refresh list, with an empty-state panel in its
 * place when there are none. Cards come first from the local cache, which is read through FileSave
 * and OperateDB and holds both the logged-in user and the card list. A DataRequester call then
 * sends a message with what set to 100, and handleMessage treats such messages as the card result.
 * Pulling the list runs onRefresh, which uses the age of the cache to decide whether to request
 * again. The static ActivityViewPageController.walletLoaded flag is set when a result arrives and
 * cleared in onStop and onDestroy; onCreateView checks it to choose its loading path.
 */
package com.pelvato.Customer.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.views.DialogFactory;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.PrepaidCardAdapter;
import com.pelvato.Customer.request.DataRequester;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class WalletFragement extends BaseFragement implements AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	private PrepaidCardAdapter adapter;
	private DataRequester presenter;
	private DialogFactory loadingDialog;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private Button refreshButton;
	private boolean empty;
	private FileSave cacheManager;
	/**
	 * Registered for the freshData action in onCreate and unregistered in onDestroy, so those two
	 * calls stay paired.
	 */
	private BroadcastReceiver freshReceiver = new WalletDataReceiver(this);

	/** 加载卡片数据 */
	final void loadCards() {
		// Without a cached user, the method sends the user to the login screen instead of showing
		// cards.
		CustomerDTO sessionUser = (CustomerDTO) cacheManager.getCacheDataByName(CustomerDTO.class,
				new OperateDB(getHostActivity()));
		if (sessionUser != null) {
			@SuppressWarnings("unchecked")
			ArrayList<CustomerPrepaidCardSimpleDTO> datas = (ArrayList<CustomerPrepaidCardSimpleDTO>) cacheManager
					.getCacheDataByName(CustomerPrepaidCardSimpleDTO.class, new OperateDB(
							getHostActivity()));
			// Cached cards are shown at once, and the request below still runs so server data can
			// replace them.
			if (datas != null && datas.size() > 0) {
				empty = false;
				adapter.setData(datas);
				adapter.notifyDataSetChanged();
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				emptyText.setText("卡包空空");
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyText.setText("卡包空空");
				empty = true;
			}

			presenter.sendRequest(handler.obtainMessage(100));
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setText(R.string.page_empty_text_wallet);
			// NEW_TASK with CLEAR_TASK starts login in a fresh task, and the host activity is
			// finished as well.
			Intent intent = new Intent(getHostActivity(), ActivityLogin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setAction("start_main");
			startActivity(intent);
			getHostActivity().finish();
			Toast.makeText(getHostActivity(), "还未登录，请登录!", Toast.LENGTH_SHORT).show();
		}

	}

	/** 加载缓存的卡片数据 */
	private void loadCachedCards() {
		/*
		 * 1.有缓存，1分钟内直接显示
		 * 2.有缓存，1分钟外，显示+刷新请求
		 * 3.无缓存，直接刷新请求
		 */
		@SuppressWarnings("unchecked")
		Map<Long, ArrayList<CustomerPrepaidCardSimpleDTO>> map = (Map) cacheManager
				.getCacheDataAndTimeByName(CustomerPrepaidCardSimpleDTO.class, new OperateDB(getHostActivity()));
		if (map != null) {
			// Only the last entry visited is kept: its key serves as the cache time in
			// milliseconds and its value as the card list.
			Iterator<Map.Entry<Long, ArrayList<CustomerPrepaidCardSimpleDTO>>> iterator = map
					.entrySet().iterator();
			long id = 0;
			long now = System.currentTimeMillis();
			ArrayList<CustomerPrepaidCardSimpleDTO> datas = new ArrayList<CustomerPrepaidCardSimpleDTO>();
			while (iterator.hasNext()) {
				Map.Entry<Long, ArrayList<CustomerPrepaidCardSimpleDTO>> next = iterator
						.next();
				id = next.getKey().longValue();
				datas = next.getValue();

			}
			// Example: a cache saved 90,000 ms ago is older than the 60,000 ms limit, so a request
			// is sent, and the cached list goes into the adapter only if the adapter already holds
			// cards. A cache saved 30,000 ms ago that holds cards is shown without a request, so
			// the pull indicator is closed here.
			if (now - id > 60 * 1000) {
				if (adapter.getData() != null && adapter.getData().size() > 0) {
					adapter.setData(datas);
					listView.setAdapter(adapter);
				}
				presenter.sendRequest(handler.obtainMessage(100));
			} else if (datas.size() > 0) {
				adapter.setData(datas);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			} else {
				// A recent cache with no cards still triggers a request.
				presenter.sendRequest(handler.obtainMessage(100));
			}

		} else {
			presenter.sendRequest(handler.obtainMessage(100));
		}
	}

	@Override
	public final void onRefreshStatus(int status) {
		// Status 0 starts the pull indicator; any other value is ignored.
		if (status == 0) {
			listView.setRefreshing();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The indicator is closed on every result, whether it succeeded or failed.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			ActivityViewPageController.walletLoaded = true;
			// arg1 of 0 means success, with the list in obj; a null or empty list shows the wallet
			// empty text instead of the list.
			if (msg.arg1 == 0) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				ArrayList<CustomerPrepaidCardSimpleDTO> list = (ArrayList<CustomerPrepaidCardSimpleDTO>) msg.obj;
				if (list == null || list.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.page_empty_text_wallet);
					break;
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				break;

			} else {
				// 55: 不提示错误
				if (msg.arg1 == 55) {
					break;
				}
				// Any other failure code expects obj to be non-null, and its toString is shown.
				Toast.makeText(getHostActivity(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		default:
			break;
		}
	}

	@Override
	public final void onRefresh() {
		// A pull goes through the cache-age check, so a pull within a minute of the last save only
		// redisplays the cached cards.
		loadCachedCards();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.refresh_button:
			// The empty panel's button re-reads the cache and sends a request, or redirects to
			// login when no user is cached.
			loadCards();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new PrepaidCardAdapter(
				this.getHostActivity());
		presenter = new DataRequester(this.getHostActivity());
		loadingDialog = new DialogFactory(this.getHostActivity());
		cacheManager = FileSave.getInstance();
		IntentFilter freshIntentFilter = new IntentFilter();
		freshIntentFilter.addAction("com.pelvato.Customer.freshData");
		getHostActivity().registerReceiver(freshReceiver, freshIntentFilter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied here.
		View contentView = inflater.inflate(R.layout.fm_wallet, null);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.lay_wallet);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new WalletRefreshListener(this));

		emptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.empty_layout);
		emptyText = (TextView) contentView.findViewById(R.id.empty_text);
		refreshButton = (Button) contentView.findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Online: if the wallet has already loaded, use the cache-age path; otherwise show the
		// pull indicator. Offline: show whatever the cache holds.
		if(NetWorkUtil.isNetworkConnected(getHostActivity())){
			if(ActivityViewPageController.walletLoaded){
				loadCachedCards();
			}else{
				listView.setRefreshing();
			}
		}else{
			loadCards();
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (freshReceiver != null) {
			getHostActivity().unregisterReceiver(freshReceiver);
		}
		// Reset so that the next view created treats the wallet as not yet loaded.
		ActivityViewPageController.walletLoaded = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击item响应
		CustomerPrepaidCardSimpleDTO card = (CustomerPrepaidCardSimpleDTO) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent(getHostActivity(), ActivityCardDetailV2.class);
		// The detail screen receives the card under the DTO class name as the extra key.
		intent.putExtra(CustomerPrepaidCardSimpleDTO.class.getName(), card);
		startActivity(intent);
		getHostActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Also cleared on stop, so a later onCreateView takes the not-yet-loaded branch.
		ActivityViewPageController.walletLoaded = false;
	}
}
