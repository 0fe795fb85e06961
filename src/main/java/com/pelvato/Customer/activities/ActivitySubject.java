/*
 * Shows one subject, read from the intent as a HomePageDTO, with a banner header above a paged
 * list of goods from the subject's store. onCreate wires up the views and requests the store's
 * details, which the banner click uses. Page 1 is loaded through the refresh listener or the retry
 * button. The last-row listener fetches later pages, gated by loading and noMore. nextPending and
 * staleNextPages let a refresh discard any next-page reply that was requested before it, so old
 * rows are not added to the refreshed list.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.marketingActivity.contract.dto.HomePageDTO;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.SubjectGoodsAdapter;
import com.pelvato.Customer.service.DataRequester;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.CustomUtil.views.PullToFresh.RefreshingListener;

import java.util.ArrayList;

public class ActivitySubject extends BaseActivity implements AdapterView.OnItemClickListener {
	
	
	private ImageView headerImage;
	private DownLoadImage imageLoader;
	private LayoutInflater inflater;

	private View headerView; // 头部
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private Button retryButton;
	
	private PullToRefreshListView listView;// 列表
	int page = 1;
	DataRequester service;
	/************************************************************************/

	private SubjectGoodsAdapter adapter;// 适配器
	HomePageDTO subject;
	private StoreDTO store; // 专题所属的店铺
	private FileSave helper;

	boolean loading;
	/**
	 * Set once a next-page reply comes back empty. The next non-empty first page clears it again.
	 */
	boolean noMore;
	/**
	 * True while a next-page request has not yet been answered.
	 */
	boolean nextPending;
	/**
	 * Number of next-page replies still on their way that a refresh has made stale. Each one is
	 * dropped when it arrives.
	 */
	int staleNextPages;
	@Override
	public int setLayout() {
		return R.layout.activity_subject;
	}
		
	final void loadFirstPage() {
		// Trace: a scroll requests page 3, which sets nextPending. The user then refreshes, so
		// staleNextPages becomes 1 and nextPending is cleared. When the page-3 reply arrives,
		// handleData lowers the count to 0 and drops the reply instead of adding its rows.
		if (nextPending) {
			staleNextPages++;
			nextPending = false;
		}
		loading = true;
		service.queryStoreGoods(mHandler.obtainMessage(WHAT_FIRST_PAGE_STORE), 1, subject.getStoreId());
	}

	/**************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// subject must be present in the intent, because the next line calls getName on it
		// directly.
		subject = (HomePageDTO) getIntent().getSerializableExtra("intent_home_subject_dto");

		mBack.setVisibility(View.VISIBLE);
		mTitle.setText(subject.getName());
		service = new DataRequester(this);
		helper = FileSave.getInstance();
		imageLoader = new DownLoadImage(this, R.drawable.item_no_image, null);
		
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.subject_header, null);
		headerImage = (ImageView)headerView.findViewById(R.id.banner_image);
		headerImage.setOnClickListener(this);
		///////////////////////////////
		
		listView = (PullToRefreshListView) findViewById(R.id.subject_list);
		retryButton = (Button) findViewById(R.id.retry);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptylayout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		
		adapter = new SubjectGoodsAdapter(this);
		retryButton.setOnClickListener(this);
		
		// 头部图片宽度铺满屏幕，高度为宽度的2/5
		RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        
        lp.width = width;
        // Dividing before multiplying truncates first. For example, width 1082 gives 1082/5 = 216,
        // then 216*2 = 432.
        lp.height = width/5*2;
        
        headerImage.setLayoutParams(lp);	
        
		listView.a(adapter);		
		listView.a(new RefreshingListener() {
			@Override
			public void onRefreshStarted(View view) {
				loadFirstPage();
			}
		});
		listView.a(new PullToRefreshBase.OnLastItemVisibleListener() {	
			@Override
			public void onLastItemVisible() {
				// page is not advanced here; it moves on only when a non-empty reply arrives.
				if(!noMore && !loading){
					loading = true;
					nextPending = true;
					service.queryStoreGoods(mHandler.obtainMessage(WHAT_NEXT_PAGE_STORE), page, subject.getStoreId());
				}
			}});
		//为listView添加头部对象header
		listView.r();
		listView.a(this);
		((ListView)listView.j()).addHeaderView(headerView);
		if(subject != null){
			Long storeId = subject.getStoreId();
			// 获得专题所属的店铺详细信息
			service.queryStoreDetail(mHandler.obtainMessage(WHAT_STORE_INFO), storeId);
		}
		//////////////////////////////////////////
	}

	/**************************************************************/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry:
			loadFirstPage();
			break;
		case R.id.banner_image:
			if(store != null){
				 Intent intent = new Intent(this, ActivityShoppingDetail.class);
				 intent.putExtra("intent_store_dto", store);
				 startActivity(intent);
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		// 处理返回数据
		case WHAT_NEXT_PAGE_STORE: {// 下一页处理
			// A stale reply only lowers the counter. It leaves loading and nextPending alone,
			// because those now belong to the refresh.
			if (staleNextPages > 0) {
				staleNextPages--;
				break;
			}
			nextPending = false;
			loading = false;
			if (msg.arg1 == 0) {
				ArrayList<MallGoodsDTO> newGoodsDTOs = (ArrayList<MallGoodsDTO>) msg.obj;
				if(newGoodsDTOs != null && !newGoodsDTOs.isEmpty()){
					adapter.addData(newGoodsDTOs);
					// page advances only on a non-empty reply, so after a failure the same page is
					// requested again.
					page ++;
					noMore = false;
				}else{
					noMore = true;
				}
			} else {
				if(msg.obj != null){
					Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "服务端或网络异常", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		// 返回店铺信息
		case WHAT_STORE_INFO:	
			if(msg.arg1 == 0){
				// The field is set only when the reply is non-null. Until then, banner clicks do
				// nothing.
				StoreDTO store = (StoreDTO) msg.obj;
				if(store != null){
					this.store = store;
				}else{
					Toast.makeText(this, "程序异常", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
		case WHAT_FIRST_PAGE_STORE: {// 首次加载
			if (listView.o()) {
				listView.p();
			}
			loading = false;
			if (msg.arg1 == 0) {
				//正常数据
				ArrayList<MallGoodsDTO> goodsDTOs =  (ArrayList<MallGoodsDTO>)msg.obj;	
				if (goodsDTOs != null && goodsDTOs.size() > 0) {
					// The banner image is loaded only when the first page contains goods.
					imageLoader.displayImage(subject.getImagePath(), headerImage, null);
					adapter.setData(goodsDTOs);
					// Setting 1 and then incrementing leaves page at 2 for the first next-page
					// request.
					page = 1;
					page++;
					noMore = false;
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					// With no goods, the list is hidden and the empty layout is shown, where the
					// retry button calls loadFirstPage again.
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.error_lst_goods_empty);
					noMore = true;
				}
			} else {
				if(msg.obj != null){
					Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "服务端或网络异常", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		}
	}

	/**************************************************************/

	private final int WHAT_NEXT_PAGE_STORE = 116;
	private final int WHAT_STORE_INFO = 119;
	private final int WHAT_FIRST_PAGE_STORE = 130;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MallGoodsDTO temp = (MallGoodsDTO) parent.getAdapter().getItem(position);
		// The item is looked up through the list's own adapter, which includes the added header. A
		// tap at position 1 never opens the detail screen.
		if(temp!=null && position!=1) {
			Intent intent = new Intent(this, ActivityShoppingGiftDetail.class);
			intent.putExtra(MallGoodsDTO.class.getName(), temp);
			intent.putExtra("is_free", false);
			startActivity(intent);
		}
	}
	
}
