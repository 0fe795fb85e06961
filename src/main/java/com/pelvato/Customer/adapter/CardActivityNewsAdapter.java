/*
 * Shows marketing activities as one-line rows, building each row's text from a MarketingMeansExDTO
 * according to its market type. Type 1 lists a new-member package with its gifts, cash-back and
 * discount, and type 3 lists a card-purchase threshold and the gifts a store gives. A header icon
 * appears only on the first row of each of these two types, which isFirstOfType finds by scanning
 * earlier positions. setData swaps the list and refreshes, and getView reuses rows through a
 * ViewHolder tag and resets the background and text color on each call.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.marketingMeans.contract.dto.MarketMeansDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeanGiftDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeansExDTO;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

public class CardActivityNewsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MarketingMeansExDTO> mData;
	private Context mContext;

	public CardActivityNewsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<MarketingMeansExDTO> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public MarketingMeansExDTO getItem(int position) {
		if (mData == null) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (mData == null) {
			return -1;
		}
		// Ids are positions, not data ids, so the same id can name a different activity after
		// setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_expense_discount,
					null);
			holder = new ViewHolder();
			holder.parent_layout = (LinearLayout) convertView
					.findViewById(R.id.parent_layout);
			holder.tv_news_name = (TextView) convertView
					.findViewById(R.id.tv_give_name);
			holder.iv_news = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.iv_send = (ImageView) convertView
					.findViewById(R.id.imageView1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads mData directly, so it relies on getView being called only for positions below
		// getCount.
		MarketingMeansExDTO news = mData.get(position);

		holder.parent_layout.setBackgroundResource(R.color.transparent);
		holder.tv_news_name.setTextColor(mContext.getResources().getColor(
				R.color.white));

		if (news.getMarketType() == 1) {

			// iv_news marks the first type-1 row. For example, with types [1, 1, 3, 3] only
			// position 0 shows it, and position 2 shows iv_send instead.
			if (isFirstOfType(position, 1)) {
				holder.iv_send.setVisibility(View.INVISIBLE);
				holder.iv_news.setVisibility(View.VISIBLE);

			} else {
				holder.iv_send.setVisibility(View.INVISIBLE);
				holder.iv_news.setVisibility(View.INVISIBLE);
			}

			StringBuffer buff = new StringBuffer();
			buff.append("新会员专享礼包");
			List<MarketingMeanGiftDTO> finfo = news.getMarketingMeanGiftDTOs();
			MarketMeansDTO dis = news.getMeansDetail();
			// The bracketed part is added when either the gift list or the means detail exists,
			// and gifts are written as name*count joined by the list separator. For example, gifts
			// A*2 and B*1 with no detail give the prefix followed by A*2、B*1 in brackets.
			if (finfo != null || dis != null) {
				buff.append("（");
				if (finfo != null && finfo.size() > 0) {
					for (int i = 0; i < finfo.size(); i++) {
						buff.append(finfo.get(i).getGiftDefName() + "*"
								+ finfo.get(i).getGiftDefCount());
						if (i < finfo.size() - 1) {
							buff.append("、");
						}
					}
				}
				if (dis != null) {
					Double cashBack = dis.getCashAmount();
					Double discount = dis.getDiscountCount();
					// Cash-back is written before the discount, and the discount gets a leading
					// separator only when cash-back was written.
					if (cashBack != null) {
						buff.append("返利余额" + cashBack + "元");
						if (discount != null) {
							buff.append("、会员折扣" + discount + "折");
						}
					} else {
						if (discount != null) {
							buff.append("会员折扣" + discount + "折");
						}
					}
				}
				buff.append("）");
			}
			buff.append("；");
			holder.tv_news_name.setText(buff.toString());
		} else if (news.getMarketType() == 3) {
			if (isFirstOfType(position, 3)) {
				holder.iv_news.setVisibility(View.INVISIBLE);
				holder.iv_send.setVisibility(View.VISIBLE);

			} else {
				holder.iv_news.setVisibility(View.INVISIBLE);
				holder.iv_send.setVisibility(View.INVISIBLE);
			}
			StringBuffer buff = new StringBuffer();
			Double amount = news.getStatisfyAmount();
			// The threshold clause is skipped for a null or non-positive amount, and Double
			// concatenation prints values such as 100.0.
			if (amount != null && amount > 0) {
				buff.append("购卡单笔金额" + news.getStatisfyAmount() + " 元以上");
			}

			List<MarketingMeanGiftDTO> finfo = news.getMarketingMeanGiftDTOs();
			if (finfo != null && finfo.size() > 0) {
				buff.append("，即赠【" + news.getStoreName() + "】的");
				for (int i = 0; i < finfo.size(); i++) {
					buff.append(finfo.get(i).getGiftDefName() + "*"
							+ finfo.get(i).getGiftDefCount());
					if (i < finfo.size() - 1) {
						buff.append("、");
					}
				}
			}
			buff.append("；");
			holder.tv_news_name.setText(buff.toString());
		}
		return convertView;
	}

	/**
	 * Returns true when no earlier row has the given type. It scans from 0 on every call, so the
	 * cost for each row grows with its position.
	 */
	private boolean isFirstOfType(int position, int type) {
		for (int i = 0; i < position; i++) {
			if (mData.get(i).getMarketType() == type) {
				return false;
			}
		}
		return true;
	}

	class ViewHolder {
		private TextView tv_news_name;
		private ImageView iv_news, iv_send;
		private LinearLayout parent_layout;
	}
}
