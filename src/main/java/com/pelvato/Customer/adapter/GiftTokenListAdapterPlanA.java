/*
 * Binds customer gift tokens to item_gift_token_v0 rows, showing a name, a seller, a rounded
 * thumbnail, a validity period and a status badge. The badge comes from a single value set through
 * setFilterType rather than from each token, so every row in the list shows the same status.
 * setDatas swaps the list without refreshing, while addDatas appends a page and refreshes.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 礼品券列表的Adapter
 *
 */
public class GiftTokenListAdapterPlanA extends BaseAdapter {

	private ArrayList<CustomerGiftTokenDTO> mDatas;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Picks the badge: 1 hides it, 2 shows the used icon, 3 shows the expired icon, and any other
	 * value hides it.
	 */
	private int mFilterType;

	private DownLoadImage mDownLoadImage;

	public GiftTokenListAdapterPlanA(Context c) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
		// Both image placeholders use the default gift card, and loaded images are drawn with
		// corners rounded at radius 10.
		mDownLoadImage = new DownLoadImage(c, R.drawable.default_gift_card,
				R.drawable.default_gift_card, new RoundedBitmapDisplayer(10));
	}

	public void setDatas(ArrayList<CustomerGiftTokenDTO> list) {
		mDatas = list;
	}

	public ArrayList<CustomerGiftTokenDTO> getDatas() {
		return mDatas;
	}

	/**
	 * Appends only when the current list already holds at least one token. With a null or empty
	 * list the page is dropped, so the first page must arrive through setDatas.
	 */
	public void addDatas(ArrayList<CustomerGiftTokenDTO> list) {
		if (mDatas != null && mDatas.size() > 0) {
			mDatas.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public void setFilterType(int type) {
		this.mFilterType = type;
	}

	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public CustomerGiftTokenDTO getItem(int position) {
		if (mDatas == null) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (mDatas == null) {
			return -1;
		}
		// Uses the token's own id as the row id, not its position.
		return mDatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_gift_token_v0, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.gift_name);
			holder.mIsfrom = (ImageView) convertView
					.findViewById(R.id.iv_business_icon);
			holder.giftIcon = (ImageView) convertView
					.findViewById(R.id.gift_icon);
			holder.expirationtime = (TextView) convertView
					.findViewById(R.id.expiration_time);
			holder.mStatusImg = (ImageView) convertView
					.findViewById(R.id.img_used);
			holder.gift_store_name = (TextView) convertView
					.findViewById(R.id.gift_store_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomerGiftTokenDTO data = getItem(position);
		// A def type of 1 hides the business icon; any other value shows it.
		if (data.getGiftDefType().intValue() == 1) {
			holder.mIsfrom.setVisibility(View.GONE);
		} else {
			holder.mIsfrom.setVisibility(View.VISIBLE);
		}
		if (!StringUtil.isEmpty(data.getSellerName())) {
			holder.gift_store_name.setText(data.getSellerName());
		} else {
			holder.gift_store_name.setText("");
		}

		if (data != null) {
			holder.name.setText(data.getName());
			// The thumbnail URL is the image URL with ".small" appended; for example, ".../a.png"
			// is requested as ".../a.png.small".
			mDownLoadImage.displayImage(data.getImageUrl() + ".small",
					holder.giftIcon, null);

			// When both dates are present the text shows start-end. Otherwise only the end date is
			// formatted, and it is passed even when it is null.
			if (data.getStartDate() != null && data.getEndDate() != null) {
				String startTime = StringUtil.getPointStringDayTime(data
						.getStartDate());
				String endTime = StringUtil.getPointStringDayTime(data
						.getEndDate());

				holder.expirationtime
						.setText("使用期限: " + startTime + "-" + endTime);
			} else {
				holder.expirationtime.setText("使用期限: "
						+ StringUtil.getPointStringDayTime(data.getEndDate()));
			}

		}

		int status = mFilterType;

		// Returning early for status 1 gives the same result as falling through to the final
		// return.
		if (status == 1) {

			holder.mStatusImg.setVisibility(View.GONE);
			return convertView;
		} else if (status == 2) {

			holder.mStatusImg.setVisibility(View.VISIBLE);
			holder.mStatusImg.setImageResource(R.drawable.icon_used);
		} else if (status == 3) {

			// 过期了
			holder.mStatusImg.setVisibility(View.VISIBLE);
			holder.mStatusImg.setImageResource(R.drawable.icon_over_time);

		} else {

			holder.mStatusImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {

		public TextView name;

		public ImageView mIsfrom;

		public ImageView giftIcon;

		public TextView expirationtime;

		public ImageView mStatusImg;

		public TextView gift_store_name;

	}

}
