/*
 * Lists a customer's gift tokens. Each row shows the token's picture, name, seller, validity
 * period and stock count, plus action buttons. Which buttons appear depends on the start date, the
 * delivery flag, pre-selection and the delivery status. Data comes in through setDatas or
 * addDatas. The screen registers four callbacks (use, transfer, cancel delivery, show code), and
 * getView wires these to the row's buttons with that row's token. Each click is only forwarded to
 * its listener and is ignored when no listener is set.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.Constants;

import java.util.ArrayList;
import java.util.Date;

public class BusinessTokenListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<CustomerGiftTokenDTO> mDatas;
	private DownLoadImage mDownLoadImage;
	private OnUsedGiftClickListener mListener;
	private OnTransGiftClickListener mTransListener;
	private OnCancelDeliverOrderListener mCancelListener;
	private OnShowCodeListener mShowCodeListener;
	
	
	public BusinessTokenListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// RoundedBitmapDisplayer(10)是设置圆角弧度
		mDownLoadImage = new DownLoadImage(context,R.drawable.default_gift_card,R.drawable.default_gift_card,new RoundedBitmapDisplayer(10));
		
	}

	/**
	 * Replaces the list and refreshes at once. Passing null empties the view, because getCount
	 * then returns 0.
	 */
	public void setDatas(ArrayList<CustomerGiftTokenDTO> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list object, so changes made through it appear on the next
	 * refresh.
	 */
	public ArrayList<CustomerGiftTokenDTO> getDatas() {
		return this.mDatas;
	}
	
	/**
	 * Appends only when a non-empty list is already present. With no list or an empty one the
	 * batch is dropped, so the first page must go through setDatas.
	 */
	public void addDatas(ArrayList<CustomerGiftTokenDTO> mDatas) {
		if (this.mDatas != null && this.mDatas.size() > 0) {
			this.mDatas.addAll(mDatas);
			notifyDataSetChanged();
		}
	}
	
	public void setOnUsedGiftListener(OnUsedGiftClickListener listener) {
		this.mListener = listener;
	}

	public void setOnTransGiftListener(OnTransGiftClickListener listener) {
		this.mTransListener = listener;
	}
	
	public void setOnCancelDeliverListener(OnCancelDeliverOrderListener listener) {
		this.mCancelListener = listener;
	}
	
	public void setOnShowCodeListener(OnShowCodeListener listener) {
		this.mShowCodeListener = listener;
	}
	/**
	 * 显示兑换券
	 *
	 */
	public interface OnShowCodeListener {

		public void onClick(CustomerGiftTokenDTO data);
	}
	
	/**
	 * 配送卡券取消监听
	 *
	 */
	public interface OnCancelDeliverOrderListener {

		/**
		 * @param giftDefId 卡券id
		 * @param deliverStatus 当前状态
		 * @param type 类型
		 * @param enableDate 生效时间
		 */
		public void onClick(long giftDefId, int deliverStatus,int type,Date enableDate);
	}
	
	//使用卡券
	public interface OnUsedGiftClickListener {

		public void onClick(CustomerGiftTokenDTO data, Button button);
	}

	//转赠卡券
	public interface OnTransGiftClickListener {

		public void onClick(CustomerGiftTokenDTO data, Button button);
	}
	
	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		} else {
			return mDatas.size();
		}
	}

	@Override
	public CustomerGiftTokenDTO getItem(int i) {
		if (mDatas == null) {
			return null;
		} else {
			return mDatas.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		// Returns -1 when no list is set; otherwise returns the token's id.
		if (mDatas == null) {
			return -1;
		} else {
			return mDatas.get(i).getId();
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder mHolder = null;
		if(view == null) {
			view = mInflater.inflate(R.layout.item_business_gift, null);
			mHolder = new ViewHolder();
			mHolder.mBusinessGiftIcon = (ImageView)view.findViewById(R.id.business_gift_icon);
			mHolder.mBusinessGiftName = (TextView)view.findViewById(R.id.business_gift_name);
			mHolder.mBusinessGiftStoreName = (Button)view.findViewById(R.id.business_gift_store_name);
			mHolder.mBusinessGiftTime = (TextView)view.findViewById(R.id.business_gift_time);
			mHolder.mBusinessGiftCount = (TextView)view.findViewById(R.id.tv_gift_count);
			mHolder.mTvDeliverStatus = (TextView)view.findViewById(R.id.tv_deliver_status);
			mHolder.mBtnUsedGift = (Button)view.findViewById(R.id.btn_used);
			mHolder.mBtnTransGift = (Button)view.findViewById(R.id.btn_transport);
			mHolder.mBtnDeliverCancel = (Button)view.findViewById(R.id.btn_deliver_cancel);
			mHolder.mBtnShowCode = (Button)view.findViewById(R.id.btn_show_code);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)view.getTag();
		}
		final CustomerGiftTokenDTO data = getItem(i);
		// A null entry returns the row untouched, so a recycled view keeps whatever it showed
		// before.
		if (data == null) {
			return view;
		}
		// A final copy of the holder, so that the click listeners below can capture it.
		final ViewHolder viewHolder = mHolder;
		
		String sellerName = data.getSellerName();
		if (!StringUtil.isEmpty(sellerName)) {
			mHolder.mBusinessGiftStoreName.setText(sellerName);
		} else {
			mHolder.mBusinessGiftStoreName.setText("");
		}
		mHolder.mBusinessGiftName.setText(data.getName());
		// Loads a reduced picture by appending ".small" to the token's image URL.
		mDownLoadImage.displayImage(data.getImageUrl() + ".small", mHolder.mBusinessGiftIcon, null);
		// With both dates the row reads "使用期限 start - end". If either date is missing, only the
		// end date is formatted.
		if (data.getStartDate() != null && data.getEndDate() != null) {
			String start = StringUtil.getPointStringDayTime(data.getStartDate());
			String end = StringUtil.getPointStringDayTime(data.getEndDate());
			mHolder.mBusinessGiftTime.setText("使用期限" + " " + start + " - " + end);
		} else {
			mHolder.mBusinessGiftTime.setText(StringUtil.getPointStringDayTime(data.getEndDate()));
		}
		Long count = data.getGiftDefCount();
		// The "x N" stock badge appears only for a positive count; a null or zero count hides it.
		if (count != null && count > 0) {
			mHolder.mBusinessGiftCount.setVisibility(View.VISIBLE);
			mHolder.mBusinessGiftCount.setText("x " + count);
		} else {
			mHolder.mBusinessGiftCount.setVisibility(View.GONE);
		}
		// 无开始时间时为-1
		long s = data.getStartDate() != null ? data.getStartDate().getTime() : -1;
		// A start time still in the future disables the use button and shows its not-yet text. No
		// start date, or one already reached, enables the button and labels it by pre-selection.
		if ((s != -1) && System.currentTimeMillis()<s) {
			mHolder.mBtnUsedGift.setEnabled(false);
			mHolder.mBtnUsedGift.setText("还未到使用期");
		} else {
			mHolder.mBtnUsedGift.setEnabled(true);
			
			if (data.isPreSelected()) {
				mHolder.mBtnUsedGift.setText("取消使用");
			} else {
				mHolder.mBtnUsedGift.setText("到店使用");
			}
		}
		// Only tokens flagged for delivery reach the status-based layout. A delivery token that
		// has not started yet, or is pre-selected, offers the use button alone.
		if (data.getDeliver() != null && data.getDeliver()) {
			// 如果提货开始时间大于当前时间
			if ((s != -1) && System.currentTimeMillis()<s) {
				mHolder.mTvDeliverStatus.setVisibility(View.GONE);
				mHolder.mBtnTransGift.setVisibility(View.GONE);
				mHolder.mBtnDeliverCancel.setVisibility(View.GONE);
				mHolder.mBtnShowCode.setVisibility(View.GONE);
				mHolder.mBtnUsedGift.setVisibility(View.VISIBLE);
			} else {
				//预请中
				if (data.isPreSelected()) {
					mHolder.mTvDeliverStatus.setVisibility(View.GONE);
					mHolder.mBtnTransGift.setVisibility(View.GONE);
					mHolder.mBtnDeliverCancel.setVisibility(View.GONE);
					mHolder.mBtnShowCode.setVisibility(View.GONE);
					mHolder.mBtnUsedGift.setVisibility(View.VISIBLE);
					
				} else {
					// Once a status exists, transfer is hidden and the status text comes from
					// Constants.deliverStatus. For example, status 1 shows the cancel button and
					// hides show-code and use. Status 2 shows show-code and hides cancel and use.
					if (data.getDeliverStatus() != null) {
						if (data.getDeliverStatus() == 1) {
							mHolder.mBtnDeliverCancel.setVisibility(View.VISIBLE);
						} else {
							mHolder.mBtnDeliverCancel.setVisibility(View.GONE);
						}
						
						if (data.getDeliverStatus() == 2) {
							mHolder.mBtnShowCode.setVisibility(View.VISIBLE);
						} else {
							mHolder.mBtnShowCode.setVisibility(View.GONE);
						}
						// 非申请提货和已领取且预选中时显示使用按钮
						if (data.getDeliverStatus() != 1 && data.getDeliverStatus() != 2 && data.isPreSelected()) {
							mHolder.mBtnUsedGift.setVisibility(View.VISIBLE);
						} else {
							mHolder.mBtnUsedGift.setVisibility(View.GONE);
						}
							
						mHolder.mTvDeliverStatus.setVisibility(View.VISIBLE);
						mHolder.mTvDeliverStatus.setText(Constants.deliverStatus(data.getDeliverStatus()));
						mHolder.mBtnTransGift.setVisibility(View.GONE);
					} else {
						// A delivery token with no status yet offers use and transfer, and hides
						// cancel, show-code and the status text.
						mHolder.mBtnShowCode.setVisibility(View.GONE);
						mHolder.mBtnDeliverCancel.setVisibility(View.GONE);
						mHolder.mBtnUsedGift.setVisibility(View.VISIBLE);
						mHolder.mBtnTransGift.setVisibility(View.VISIBLE);
						mHolder.mTvDeliverStatus.setVisibility(View.GONE);
					}
				}
				
			}
		} else {
			// Tokens without delivery only ever offer the use button.
			mHolder.mTvDeliverStatus.setVisibility(View.GONE);
			mHolder.mBtnTransGift.setVisibility(View.GONE);
			mHolder.mBtnDeliverCancel.setVisibility(View.GONE);
			mHolder.mBtnShowCode.setVisibility(View.GONE);
			mHolder.mBtnUsedGift.setVisibility(View.VISIBLE);
		}
		
		// 卡券点击事件
		mHolder.mBtnUsedGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Listeners are reattached on every bind so each one holds the token now in
					// the row. The button is passed so the callback can change its label or state.
					mListener.onClick(data,viewHolder.mBtnUsedGift);
				}
			}
		});
		// 卡券转赠点击事件
		mHolder.mBtnTransGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (mTransListener != null) {
					mTransListener.onClick(data,viewHolder.mBtnTransGift);
				}
			}
		});
		
		// 配送取消点击事件
		mHolder.mBtnDeliverCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					// Forwards the gift definition id, the current status, the fixed type 4 and
					// the start date, rather than the token itself.
					mCancelListener.onClick(data.getGiftDefId(), data.getDeliverStatus(),4,data.getStartDate());
				}
			}
		});
		
		mHolder.mBtnShowCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShowCodeListener != null) {
					mShowCodeListener.onClick(data);
				}
			}
		});
		return view;
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		// 卡券图标
		public ImageView mBusinessGiftIcon;
		// 卡券标题
		public TextView mBusinessGiftName;
		// 卡券商户
		public Button mBusinessGiftStoreName;
		// 卡券使用有效期
		public TextView mBusinessGiftTime;
		// 卡券库存
		public TextView mBusinessGiftCount;
		// 配送状态
		public TextView mTvDeliverStatus;
		// 使用卡券
		public Button mBtnUsedGift;
		// 转赠
		public Button mBtnTransGift;
		// 取消配送
		public Button mBtnDeliverCancel;
		// 显示兑换券
		public Button mBtnShowCode;
		
	}
}
