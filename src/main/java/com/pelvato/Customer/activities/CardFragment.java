/*
 * Shows the signed-in customer's cards in a pull-to-refresh list, with entries for scanning a
 * seller code, showing a payment code and adding a card. Each refresh goes through reFreshData,
 * which reads the cached CustomerDTO and card list from FileSave. If there is no cached customer,
 * it sends the user to login. Otherwise it shows the cached cards and then asks
 * CustomerCardService for a page. The service callback replaces the adapter data and rewrites the
 * card cache, so the adapter and the FileSave cache hold the same list after each successful
 * fetch.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.CardAdapter;

import java.util.ArrayList;

/*碎片*/
public class CardFragment extends BaseFragement implements AdapterView.OnItemClickListener{
	private PullToRefreshListView cardList;
	private RelativeLayout mContainerScan,mContainerPay;
	private CardAdapter mCardAdapter;
	private DialogUtil mDialogUtil;
	private Dialog mProgress;
	private FileSave mSave;
	private LinearLayout mAddCard;
	private TextView mTitle;
	/**
	 * Nothing in this class changes the paging values, so every fetch asks for page 1 with 25
	 * cards.
	 */
	private int mPageIndex=1;
	private int mPageSize=25;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter and cache helper are built in onCreate, before any view exists, so
		// onViewCreated can attach them right away.
		mCardAdapter=new CardAdapter(getActivity());
		mSave=FileSave.getInstance();
		mDialogUtil=new DialogUtil(getActivity());
		mProgress=mDialogUtil.progressAnimDialog("正在载入...");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_card,null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitle=(TextView) view.findViewById(R.id.title);
		view.findViewById(R.id.title_view_line).setVisibility(View.GONE);
		mTitle.setText("卡包");
		mContainerScan=(RelativeLayout) view.findViewById(R.id.container_scan);
		mContainerPay=(RelativeLayout) view.findViewById(R.id.container_pay);
		// The footer is inflated on its own and attached to the inner ListView. Its add_card child
		// is what handles taps and is routed to onClick.
		View mCardFooter=LayoutInflater.from(getActivity()).inflate(R.layout.item_card_add, null);
		mAddCard=(LinearLayout) mCardFooter.findViewById(R.id.add_card);

		// The fragment's own onClick handles all three controls, switching on the view id.
		mContainerScan.setOnClickListener(this);
		mContainerPay.setOnClickListener(this);
		mAddCard.setOnClickListener(this);
		cardList=(PullToRefreshListView) view.findViewById(R.id.card_list);
		// The footer is added before setAdapter, which older ListView versions require.
		cardList.getRefreshableView().addFooterView(mCardFooter,null,true);
		cardList.setAdapter(mCardAdapter);
		cardList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current abbreviated date and time before
				// reloading.
				final String label = DateUtils.formatDateTime(getMyActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						|DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				reFreshData();
			}
		});
		// Starts a refresh as soon as the view is ready. onResume asks for one again, so the list
		// reloads each time the fragment comes back to the foreground.
		cardList.setRefreshing();
		cardList.setOnItemClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		cardList.setRefreshing();
	}
	
	@Override
	public void freshDataCall() {
		// Lets BaseFragement trigger a reload without going through the pull gesture.
		reFreshData();
	}
	private void reFreshData(){
		// A cached CustomerDTO counts as being logged in; the card list read here is only what the
		// last successful fetch saved.
		CustomerDTO dto = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(getMyActivity()));
		ArrayList<CustomerCardListDTO> cardListDTOs=(ArrayList<CustomerCardListDTO>)mSave.getCacheDataByName(CustomerCardListDTO.class, new OperateDB(getMyActivity()));
			if(dto!=null){
				if(cardListDTOs!=null&&cardListDTOs.size()>0){
					getCacheData(cardListDTOs);
				}
				// The fetch runs even when cached cards were shown. A non-null result replaces
				// them.
				getListData(mPageIndex, mPageSize);
			}else{
				toLogin();
				Toast.makeText(getMyActivity(), "还未登录，请登录!", Toast.LENGTH_SHORT).show();
			}
	}

	private void toLogin(){
		// Clears the task and starts login, then finishes the host activity so Back cannot return
		// to this screen.
		Intent homeIntent = new Intent(getMyActivity(), ActivityLogin.class);
														homeIntent
														.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
														homeIntent.setAction("start_main");
														startActivity(homeIntent);
														getMyActivity().finish();
	}
	private void getCacheData(ArrayList<CustomerCardListDTO> cardListDTOs){
		mCardAdapter.setData(cardListDTOs);
		mCardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.container_scan:
			Intent mCodeIntent = new Intent(getActivity(), CaptureActivity.class);
			mCodeIntent.putExtra("title", "扫描商家二维码");
			mCodeIntent.setAction("doNothing");
			// Because the request goes through the host activity, the result for code 121 reaches
			// that activity's onActivityResult.
			getActivity().startActivityForResult(mCodeIntent, 121);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.container_pay:
			Intent mPayIntent=new Intent(getActivity(),CodeActivity.class);
			mPayIntent.putExtra("title", "付款码");
			mPayIntent.setAction("com.pelvato.Customer.dynamic");
			getActivity().startActivity(mPayIntent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.add_card:
			Intent mAddCard=new Intent(getActivity(),ActivityGetCard.class);
			getActivity().startActivity(mAddCard);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tv_default:
			if (!NetWorkUtil.isNetworkConnected(getActivity())) {
				PrintUtils.toastShort(getActivity(), "暂时无法连接到网络");
			}else {
				// Same login check as reFreshData, but the cached cards are not shown first.
				CustomerDTO dto1 = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(getMyActivity()));
				if(dto1!=null){
					getListData(mPageIndex, mPageSize);
				}else{
					toLogin();
					Toast.makeText(getMyActivity(), "还未登录，请登录!", Toast.LENGTH_SHORT).show();
				}
				
				// This toast is shown after the login check whatever its outcome, including right
				// after toLogin.
				PrintUtils.toastShort(getActivity(),"玩命加载中...");
			}
			break;
		default:
			break;
		}
	}
	private void getListData(final int pageIndex, final int pageSize){
		startServiceRequest(new ServiceRequest<ArrayList<CustomerCardListDTO>>() {
			@Override
			public ArrayList<CustomerCardListDTO> process() {
				// Wraps the service result in a fresh ArrayList so the callback and the cache both
				// receive that type.
				CustomerCardService custService=ServiceFactory.getInstance().getService(CustomerCardService.class);
				ArrayList<CustomerCardListDTO> cardDTOLists = new ArrayList<CustomerCardListDTO>(custService.getCardList(pageIndex, pageSize));
				return cardDTOLists;
			}

			@Override
			public void callback(ArrayList<CustomerCardListDTO> cardDTOLists) {
				// Ends the pull indicator before looking at the result, so it stops even when
				// nothing is shown.
				if (cardList.isRefreshing()) {
					cardList.onRefreshComplete();
				}
				// A null result leaves the shown list and the saved cache untouched. An empty
				// reply clears the shown and cached cards.
				if (cardDTOLists!=null) {
					mCardAdapter.setData(cardDTOLists);
					mCardAdapter.notifyDataSetChanged();
					// The cache key is the DTO class name, the same key reFreshData reads back by
					// class.
					mSave.saveCacheFile(CustomerCardListDTO.class.getName(), cardDTOLists, new OperateDB(getMyActivity()));
				}
			}

			@Override
			public void errorWithCode(Exception ex, int typeException) 
			{
				super.errorWithCode(ex, typeException);
				// Ends the pull indicator on failure as well; the error text is toasted only when
				// the exception carries a message.
				if (cardList.isRefreshing()) 
				{
					cardList.onRefreshComplete();
				}
				if (ex.getMessage()!=null) {
					Toast.makeText(getMyActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void handleData(Message message) {

	}

	@Override
	public String getCurrentTagById() {
		return "AssetUpdate_newPrepaidCard,AssetUpdate_newExpenseCard";
	}

	@Override
	public void onMyResume() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's row id is passed to the detail screen as seller_id.
		Intent mCardDetailIntent=new Intent(getActivity(),ActivityCardDetailInfo.class);
		mCardDetailIntent.putExtra("seller_id", id);
		getActivity().startActivity(mCardDetailIntent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		
	}


}
