/*
 * Shows a list of MallOrderDTO orders, one row per order. Each row has the store or seller name, a
 * goods summary that depends on the order type, the status name, and a charge and cancel button
 * pair that is shown only for some statuses. Row, store and cancel taps go to optional listeners
 * supplied through the setters, and each is checked for null when tapped. The charge button starts
 * ActivityConfirmBuyGift for a result on the Activity given to the constructor. tackleChargeView
 * fills the goods area and uses calculateCount to total item quantities.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.SellerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityConfirmBuyGift;
import com.pelvato.Customer.activities.YiDianWebView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTradeListAdapter extends BaseAdapter {

	/* 支出 */
	private final static int TYPE_EXPENSE = 1;
	/**
	 * Shared with the caller: setData stores the reference and addData appends into it.
	 */
	private ArrayList<MallOrderDTO> mDatas;
	/**
	 * Must be an Activity, because the charge button uses startActivityForResult.
	 */
	private Activity mContext;
	private LayoutInflater mInflater;
	private PreferenceUtil mPreferenceUtil;
	private DownLoadImage mDownLoadImage;
	private OnTradeItemClickListener mListener;
	private OnStoreEntryClickListener mStoreListener;
	private OnBillCancelListener mCancelListener;
	private OnGoodsDetailClickListener mDetailClickListener;

	public interface OnTradeItemClickListener {
		public void onClick(MallOrderDTO order);
	}

	public interface OnStoreEntryClickListener {
		public void onClick(StoreDTO store);
	}

	public interface OnBillCancelListener {
		public void onClick(MallOrderDTO order, Button btnCancel, Button btnCharge);
	}

	public interface OnGoodsDetailClickListener {
		public void onClick(MallOrderGoodsDTO orderGoods);
	}


	public void setOnTradeListener(OnTradeItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnStoreListener(OnStoreEntryClickListener listener) {
		this.mStoreListener = listener;
	}

	public void setOnCancelBillListener(OnBillCancelListener listener) {
		this.mCancelListener = listener;
	}

	public void setOnDetailClickListener(OnGoodsDetailClickListener detailClickListener) {
		mDetailClickListener = detailClickListener;
	}

	public ShoppingTradeListAdapter(Activity context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mPreferenceUtil = PreferenceUtil.getInstance(context);
		// Order images show the gift-card loading drawable until loaded, and are drawn with
		// corners rounded by 10.
		mDownLoadImage =
				new DownLoadImage(mContext, R.drawable.default_gift_card_loading, new
						RoundedBitmapDisplayer(10));
	}

	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<MallOrderDTO> data) {
		this.mDatas = data;
	}

	/**
	 * Appends and refreshes only when setData has already supplied a list; otherwise the items are
	 * ignored.
	 */
	public void addData(ArrayList<MallOrderDTO> list) {
		if (mDatas != null) {
			mDatas.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public MallOrderDTO getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDatas == null ? -1 : mDatas.get(position).getId();
	}


	@SuppressWarnings("all")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shopping_bill_list, null);
			holder = new ViewHolder();
			holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goods_balance = (TextView) convertView.findViewById(R.id.goods_balance);
			holder.goods_count_inside = (TextView) convertView.findViewById(R.id.goods_count_inside);
			holder.container_visiable = (LinearLayout) convertView.findViewById(R.id
					.container_visiable);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			holder.goods_count = (TextView) convertView.findViewById(R.id.goods_count);
			holder.total_pay = (TextView) convertView.findViewById(R.id.total_pay);
			holder.container_store_entry = (RelativeLayout) convertView.findViewById(R.id
					.container_store_entry);
			holder.root_view = (LinearLayout) convertView.findViewById(R.id.root_view);
			holder.btn_cancel_bill = (Button) convertView.findViewById(R.id.btn_cancel_bill);
			holder.btn_charge = (Button) convertView.findViewById(R.id.btn_charge);
			holder.container_btns = (LinearLayout) convertView.findViewById(R.id
					.container_charge_btns);
			holder.divider_charge_btns = convertView.findViewById(R.id.divider_charge_btns);
			holder.free_icon = (ImageView) convertView.findViewById(R.id.free_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MallOrderDTO data = getItem(position);
		// Every listener is set again on each bind, because recycled rows would otherwise act on
		// the order they showed before.
		holder.root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(data);
				}
			}
		});

		tackleChargeView(holder, data);
		final StoreDTO storeDTO = data.getStoreDTO();
		// Clears any store listener left from a recycled row first. Only an order whose StoreDTO
		// has a non-empty name gets a clickable store entry.
		holder.container_store_entry.setOnClickListener(null);
		if (storeDTO != null) {
			if (!StringUtil.isEmpty(storeDTO.getName())) {
				holder.store_name.setVisibility(View.VISIBLE);
				holder.store_name.setText(storeDTO.getName());
				holder.container_store_entry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mStoreListener != null) {
							mStoreListener.onClick(storeDTO);
						}
					}
				});
			} else {
				holder.store_name.setVisibility(View.GONE);
			}
		} else {
			// With no StoreDTO, the seller's display name is shown instead, and the entry stays
			// not clickable.
			final SellerDTO sellerDTO = data.getSellerDTO();
			if (sellerDTO != null) {
				if (!StringUtil.isEmpty(sellerDTO.getDisplayName())) {
					holder.store_name.setVisibility(View.VISIBLE);
					holder.store_name.setText(sellerDTO.getDisplayName());
					holder.container_store_entry.setOnClickListener(null);
				} else {
					holder.store_name.setVisibility(View.GONE);
				}
			} else {
				holder.store_name.setVisibility(View.GONE);
			}
		}
		// Only status 10 or 20 shows the button pair and its divider; every other status hides
		// both.
		int status = data.getStatus();
		if (status == 10 || status == 20) {
			holder.container_btns.setVisibility(View.VISIBLE);
			holder.divider_charge_btns.setVisibility(View.VISIBLE);
		} else {
			holder.container_btns.setVisibility(View.GONE);
			holder.divider_charge_btns.setVisibility(View.GONE);
		}
		// Set whatever the status. It opens the confirm screen with from_tag 2, passes the order
		// under its class name as the key, and uses request code 132, so the result comes back to
		// the Activity's onActivityResult.
		holder.btn_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityConfirmBuyGift.class);
				intent.putExtra("from_tag", 2);
				intent.putExtra(MallOrderDTO.class.getName(), data);
				mContext.startActivityForResult(intent, 132);
			}
		});
		// A final copy of the holder so the listener can pass this row's buttons to the cancel
		// listener, which may then change them.
		final ViewHolder viewHolder = holder;
		holder.btn_cancel_bill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick(data, viewHolder.btn_cancel_bill, viewHolder.btn_charge);
				}
			}
		});

		holder.order_status.setText(data.getStatusName());
		return convertView;
	}

	/**
	 * Type 1 or 4 shows the total face value and the amount paid, and hides the item count and
	 * details container. Any other type shows the first item's name, quantity and unit price, plus
	 * the total item count. The paid amount appears only when the status is 21 or 100. The icon is
	 * then picked by type: 1 uses a fixed drawable; 2 loads the first item's image and shows the
	 * free badge; 3 and 5 load the image without the badge; 4 hides the icon.
	 */
	private void tackleChargeView(ViewHolder holder, MallOrderDTO dto) {
		int goodsType = dto.getType();
		MallOrderGoodsDTO goodsDTO = null;
		if (dto.getOrderGoodsList() != null && dto.getOrderGoodsList().size() > 0) {
			// Only the first goods entry feeds the name, price and image. An empty or null list
			// leaves goodsDTO null, and those fields are skipped.
			goodsDTO = (MallOrderGoodsDTO) dto.getOrderGoodsList().get(0);
		}
		int totalCount = calculateCount(dto.getOrderGoodsList());
		if (goodsType == TYPE_EXPENSE || goodsType == 4) {
			holder.container_visiable.setVisibility(View.GONE);
			holder.goods_count_inside.setVisibility(View.GONE);
			holder.goods_name.setText("总面额 ¥" + StringUtil.formatDouble(dto.getTotalValueAmount
					()));
			holder.goods_balance.setVisibility(View.VISIBLE);
			holder.goods_balance.setTextColor(0xff333333);
			holder.goods_balance.setText("实付 ¥" + StringUtil.formatDouble(dto.getOrderAmount()));
		} else {
			double orderAmount = dto.getOrderAmount();
			holder.container_visiable.setVisibility(View.VISIBLE);
			holder.goods_balance.setVisibility(View.VISIBLE);
			holder.goods_count_inside.setTextColor(0xff909090);
			if (dto.getStatus() == 21 || dto.getStatus() == 100) {
				holder.total_pay.setVisibility(View.VISIBLE);
				holder.total_pay.setText("实付 ¥" + StringUtil.formatDouble(orderAmount) + "元");
			} else {
				holder.total_pay.setVisibility(View.GONE);
			}
			holder.goods_count.setText("共" + totalCount + "件商品");
			if (goodsDTO != null) {
				holder.goods_name.setText(goodsDTO.getGoodsName());
				holder.goods_count_inside.setText("x " + goodsDTO.getQuantity());
				holder.goods_balance.setText("¥" + StringUtil.formatDouble(goodsDTO.getUnitPrice()));
			}
		}

		holder.goods_icon.setVisibility(View.VISIBLE);
		if (goodsType == 1) {
			holder.goods_icon.setImageResource(R.drawable.icon_save_money);
			holder.free_icon.setVisibility(View.GONE);
		} else if (goodsType == 2) {
			if (goodsDTO != null) {
				mDownLoadImage.displayImage(goodsDTO.getGoodsImageUrl(), holder.goods_icon, null);
			}
			holder.free_icon.setVisibility(View.VISIBLE);
		} else if (goodsType == 3 || goodsType == 5) {
			if (goodsDTO != null) {
				mDownLoadImage.displayImage(goodsDTO.getGoodsImageUrl(), holder.goods_icon, null);
			}
			holder.free_icon.setVisibility(View.GONE);
		} else if (goodsType == 4) {
			holder.goods_icon.setVisibility(View.GONE);
			holder.free_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds up the quantity of every goods entry, skipping null quantities. A null list gives 0.
	 * For example, quantities 2, null and 3 give 5.
	 */
	private int calculateCount(List<MallOrderGoodsDTO> data) {
		int count = 0;
		if (data == null) {
			return count;
		}
		for (MallOrderGoodsDTO goods : data) {
			if (goods.getQuantity() != null) {
				count += goods.getQuantity();
			}
		}

		return count;
	}

	//打开web页面支付
	private void toWebClientPay(MallOrderDTO data) {
		String deviceId = new DeviceInfoUtil(mContext).getDeviceId();
		String phonenum = ((CustomerDTO) FileSave.getInstance().getCacheDataByName
				(CustomerDTO.class, new OperateDB(mContext))).getPhoneNumber();
		Uri uri = Uri.parse(mPreferenceUtil.getString("SERVER_URL", "http://api.example:8080"));
		Uri newUri = Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath()
				.replace(uri.getLastPathSegment() + "/", ""));
		Uri reflactUri = newUri.buildUpon().appendEncodedPath("pay").appendEncodedPath("yipay")
				.appendEncodedPath("mobile_pay").appendQueryParameter("pay_orderid", data.getId()
						+ "").appendQueryParameter("pay_identityid", phonenum)
				.appendQueryParameter("pay_other", deviceId).build();
		Intent intent = new Intent(mContext, YiDianWebView.class);
		intent.putExtra("url", reflactUri.toString());
		intent.putExtra("mode", "pay");
		mContext.startActivity(intent);
	}


	class ViewHolder {
		public ImageView goods_icon;
		public TextView goods_name;
		public TextView goods_balance;
		public TextView goods_count_inside;
		public LinearLayout container_visiable;
		public TextView store_name;
		public TextView order_status;
		public TextView goods_count;
		public TextView total_pay;
		public RelativeLayout container_store_entry;
		public LinearLayout root_view;
		public Button btn_cancel_bill;
		public Button btn_charge;
		public LinearLayout container_btns;
		public View divider_charge_btns;
		public ImageView free_icon;
	}
}
