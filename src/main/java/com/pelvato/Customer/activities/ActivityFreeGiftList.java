/*
 * Lists a store's free gift vouchers with pull-to-refresh and page-by-page loading, and lets the
 * user claim one. onCreate reads the store id and an optional preloaded list from the Intent and
 * shows that list at once. initViews then starts a batch of requests built by batchServiceRequest.
 * The shared flag isRefreshs records whether a batch is a refresh or a load-more; it selects the
 * page to fetch, whether the adapter is replaced or appended to, whether the rules request joins
 * the batch, and whether allRequestOver removes the loading view. Claiming a voucher goes through
 * submmitFreeGift and reports the result in a dialog.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftFreeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费领券
 */
public class ActivityFreeGiftList extends BaseActivity {

	private PullToRefreshListView mList;

	private GiftFreeListAdapter mAdapter;

	/**
	 * Stays -1 when the Intent has no "store_id"; it is passed unchanged to every service call and
	 * to the detail screen.
	 */
	private long mStoreId = -1;

	/**
	 * The page a load-more will fetch; it advances only when a full page of mPageSize items
	 * arrives.
	 */
	private int mPageIndex = 1;

	private int mPageSize = 15;

	/**
	 * True for a pull-to-refresh batch and false for a load-more; it starts true, so the first
	 * load is treated as a refresh and also fetches the rules.
	 */
	private boolean isRefreshs = true;

	private View mTopView;

	/**error容器*/
	private RelativeLayout mContainerError;

	private TextView mTvErrorMessge;

	/**0:未获取规则,1:已获取规则*/
	private int setRule = 0;

	private DialogUtil mDialogUtil;

	private Dialog mProgress;

	private RelativeLayout mDefaultPage;

	private ImageView mDefaultImage;

	private TextView mTvDefault, mTvDefaultTwo;

	/**
	 * The voucher last claimed with the use button, read by the submit callback for the success
	 * message.
	 */
	private MallGoodsDTO mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getLoadingView();
		Intent intent = getIntent();
		// 获取store_id
		mStoreId = intent.getLongExtra("store_id", -1);
		@SuppressWarnings("unchecked")
		ArrayList<MallGoodsDTO> dtos = (ArrayList<MallGoodsDTO>) intent.getSerializableExtra(MallGoodsDTO.class.getName());
		
		mAdapter = new GiftFreeListAdapter(this);

		mDialogUtil = new DialogUtil(this);

		mProgress	= mDialogUtil.progressAnimDialog("正在载入...");

		mTitle.setText("免费领券");

		mBack.setVisibility(View.VISIBLE);

		initViews(dtos);
	}

	/**
	 * A non-empty message shows the default page, sets the error text and hides the list; null or
	 * empty hides the error container and the default page and shows the list again.
	 */
	private void setErrorContainer(String str) {
		if (!StringUtil.isEmpty(str)) {

			setDefaultPageInfo();

			mTvErrorMessge.setText(str);
			mList.setVisibility(View.GONE);
		} else {
			mContainerError.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
			// mDefaultPage stays null until setDefaultPageInfo has looked it up once, hence the
			// check.
			if (mDefaultPage != null) mDefaultPage.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置默认页面
	 */
	private void setDefaultPageInfo() {
		mDefaultPage    = (RelativeLayout) findViewById(R.id.common_default_page);
		mDefaultImage 	= (ImageView) findViewById(R.id.iv_default);
		mTvDefault  	= (TextView) findViewById(R.id.tv_default);
		mTvDefaultTwo 	= (TextView) findViewById(R.id.tv_default_two);
		mDefaultPage.setVisibility(View.VISIBLE);
		mDefaultImage.setImageResource(R.drawable.default_page_many);
		mTvDefault.setText("暂无免费券啦,点击刷新");
		// Tapping this text goes to onClick case tv_default, which puts the list back into
		// refreshing.
		mTvDefault.setOnClickListener(this);
	}

	private void initViews(ArrayList<MallGoodsDTO> dtos) {
		mContainerError = (RelativeLayout) findViewById(R.id.container_error);
		mTvErrorMessge = (TextView) findViewById(R.id.tv_error);

		mList = (PullToRefreshListView) findViewById(R.id.gift_list);
		mList.setLoadMoreView(this, -1, null, null);
		mAdapter.setViewLineIsShow(true);
		// item点击事件
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Adapter adapter = parent.getAdapter();
				MallGoodsDTO dto = (MallGoodsDTO) adapter.getItem(position);
				if (dto != null) {
					Intent intent = new Intent(ActivityFreeGiftList.this, ActivityShoppingGiftDetail.class);
					intent.putExtra(MallGoodsDTO.class.getName(), dto);
					intent.putExtra("is_free", true);
					intent.putExtra("store_id", mStoreId);
					startActivity(intent);
				}
			}
		});
		//领取免费券按钮,提交免费领券单
		mAdapter.setBtnUseListener(new GiftFreeListAdapter.OnBtnUseClick() {

			@Override
			public void onClick(MallGoodsDTO dto) {
				// Stored before submitting, so the callback can name the claimed voucher.
				ActivityFreeGiftList.this.mData = dto;
				submmitFreeGift(dto.getId());
			}
		});
		mList.setAdapter(mAdapter);
		// 设置下拉刷新监听器
		mList.setOnRefreshAndPullListener(new PullToRefreshBase.OnRefreshAndPullListener<ListView>() {

			@Override
			public void onRefreshAndPull(PullToRefreshBase<ListView> refreshView, boolean isRefresh) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Must be set before the batch starts, because batchServiceRequest, getGiftForFree
				// and allRequestOver all read it.
				ActivityFreeGiftList.this.isRefreshs = isRefresh;
				// 请求数据
				startbatchServiceRequest();
			}
		});
		if (dtos != null) {
			mAdapter.setData(dtos);
		}
		startbatchServiceRequest();
	}

	/**
	 * 请求完数据,移除加载框
	 */
	@Override
	protected void allRequestOver() {
		super.allRequestOver();
		if (isRefreshs) {
			// 移除加载数据框
			removeLoadView();
		}
	}

	@Override
	protected void allRequestException() {
		super.allRequestException();
		// 显示错误界面
		getDataFailView();
	}
	/**
	 * 获取免费礼券等请求
	 */
	@Override
	protected List<ServiceRequest> batchServiceRequest() {
		List<ServiceRequest> list = new ArrayList<ServiceRequest>();
		list.add(getGiftForFree(mStoreId, isRefreshs));
		// Rules are requested only on a refresh and only until a rules reply sets setRule to 1, so
		// the header is added once after a successful reply.
		if (isRefreshs && setRule == 0) {
			list.add(getRules(mStoreId));
		}
		return list;
	}

	/**
	 * 提交免费获取券生成单操作
	 * @param giftId 礼券ID
	 */
	private void submmitFreeGift(final long giftId) {
		if(mProgress!=null){
			mProgress.show();
		}
		startServiceRequest(new ServiceRequest<MallOrderDTO>(){
			@Override
			public MallOrderDTO process() {
				return ServiceFactory.getInstance().getService(MallOrderService.class).createFreeGifttokenOrder(giftId);
			}

			@Override
			public void callback(MallOrderDTO response) {
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				// A null order shows nothing; only the progress dialog is closed.
				if(response!=null){
					if(ActivityFreeGiftList.this.mData!=null){
						mDialogUtil.textDialog("操作成功", "成功领取了 "+ActivityFreeGiftList.this.mData.getName()+" 礼品券","知道啦");
					}else{
						Toast.makeText(ActivityFreeGiftList.this, "程序异常", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void errorWithCode(Exception e, int methodcode) {
				super.errorWithCode(e, methodcode);
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				mDialogUtil.textDialog("提示", e.getMessage(), "知道啦");
			}
		});
	}
	/**
	 * 获取服务请求
	 * @param storeId 店铺ID
	 * @param isRefresh 是否刷新
	 * @return 服务请求
	 */
	private ServiceRequest getGiftForFree(final long storeId, final boolean isRefresh) {
		return new ServiceRequest<ArrayList<MallGoodsDTO>>() {

			@Override
			public ArrayList<MallGoodsDTO> process() {
				MallGoodsService ms = ServiceFactory.getInstance().getService(MallGoodsService.class);
				// A refresh always asks for page 1; a load-more asks for the stored mPageIndex.
				int nPage = isRefresh ? 1 : mPageIndex;
				ArrayList<MallGoodsDTO> dtos = new ArrayList<MallGoodsDTO>(ms.getFreeMallGiftDefByShowSign(storeId, nPage, mPageSize, 1));
				return dtos;
			}

			@Override
			public void callback(ArrayList<MallGoodsDTO> response) {
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				if (response != null && response.size() > 0) {
					// 隐藏错误框
					setErrorContainer(null);
					// Example with mPageSize 15: a refresh returning 15 items resets the index to
					// 1 and then raises it to 2, so the next load-more asks for page 2. A page of
					// 7 marks the end and leaves the index unchanged.
					if (response.size() >= mPageSize) {
						if (isRefresh) {
							// 如果为刷新那么pageIndex还原到1,否则就是加载更多
							mPageIndex = 1;
						}
						mPageIndex++;
						mList.setIsEnd(false);
					} else {
						mList.setIsEnd(true);
					}
					if (isRefresh) {
						mAdapter.setData(response);
					} else {
						// Only the load-more path clears the list's running state before
						// appending.
						mList.setRunning(false);
						mAdapter.setAddData(response);
					}
				} else {
					// An empty refresh shows the "no vouchers" page; an empty load-more only marks
					// the end of the list.
					if (isRefresh) {
						setErrorContainer("没有免费券");
					} else {
						mList.setIsEnd(true);
					}
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				if (mList.isRefreshing()) {
					mList.onRefreshComplete();
				}
				getDataFailView();
				mDialogUtil.textDialog("提示",e.toString(),"知道啦");
			}
		};
	}

	/**
	 * 获取规则服务请求
	 * @param storeId 店铺ID
	 * @return 服务请求
	 */
	private ServiceRequest getRules(final long storeId) {
		return new ServiceRequest<String>() {

			@Override
			public String process() {
				MallGoodsService ms = ServiceFactory.getInstance().getService(MallGoodsService.class);
				String rule = ms.getGiftRule(storeId);
				return rule;
			}

			@Override
			public void callback(String response) {
				// Set before the text is used, so a later refresh batch does not request the rules
				// again.
				setRule = 1;
				if (!StringUtil.isEmpty(response)) {
					initTopView(response);
				} else {
					initTopView("暂无任何规则");
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				//显示错误界面
				getDataFailView();
				mDialogUtil.textDialog("提示",e.getMessage(),"知道啦");
			}
		};
	}

	/**
	 * 初始化顶部规则
	 * @param rule 规则文本
	 */
	private void initTopView(String rule) {
		mTopView = LayoutInflater.from(this).inflate(R.layout.item_free_gift_big_list_top, null);
		((TextView) mTopView.findViewById(R.id.gift_rules)).setText(rule);
		// The rules view is placed as a header of the inner ListView, above the voucher rows.
		mList.getRefreshableView().addHeaderView(mTopView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public int setLayout() {
		// Sets the base class flag before returning the layout id.
		isNeedLoadView = true;
		return R.layout.activity_free_gift_big_list;
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_default:
				//重新加载
				PrintUtils.toastShort(this,"玩命加载中...");
				mList.setRefreshing();
				break;
		}
	}
}
