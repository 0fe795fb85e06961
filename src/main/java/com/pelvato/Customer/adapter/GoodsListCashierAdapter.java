/*
 * Lists the goods of a cashier receipt in item_goods_cashier rows, each with a name, a unit price,
 * an optional member price, a quantity, a line total, a ticket icon and a delete button. Row
 * pricing reads the order set through setReceiptsOrderDTO, so that order must be set before rows
 * are bound. Pressing delete removes the item from the list passed to setData and refreshes the
 * view, so the caller's list shrinks too; setDeleteGone hides the delete buttons.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class GoodsListCashierAdapter extends BaseAdapter {

	private ArrayList<ReceiptsOrderGoodsDTO> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * When true, every row hides its delete button.
	 */
	private boolean isDelGone = false;
	private ReceiptsOrderDTO mOrderDTO;

	public GoodsListCashierAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

	}

	public void setData(ArrayList<ReceiptsOrderGoodsDTO> data) {
		mData = data;
	}

	public ArrayList<ReceiptsOrderGoodsDTO> getData() {
		return mData;
	}

	public void setReceiptsOrderDTO(ReceiptsOrderDTO data) {
		mOrderDTO = data;
	}

	public void setDeleteGone(boolean flag) {
		isDelGone = flag;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public ReceiptsOrderGoodsDTO getItem(int position) {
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
		// Uses the goods item's own id as the row id.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_goods_cashier, null);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goods_unit_price = (TextView) convertView
					.findViewById(R.id.goods_unit_price);
			holder.goods_vip_price = (TextView) convertView
					.findViewById(R.id.goods_vip_price);
			holder.goodsCount = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.btn_delete);
			holder.icon_ticket = (ImageView) convertView
					.findViewById(R.id.icon_ticket);
			holder.goods_total = (TextView) convertView
					.findViewById(R.id.goods_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReceiptsOrderGoodsDTO data = getItem(position);
		if (data != null) {

			holder.goodsName.setText(data.getName());
			holder.goods_unit_price.setText("单价¥ "
					+ StringUtil.formatDouble(data.getUnitPrice()));

			// A null or non-positive total and a null or non-positive receivable both count as 0,
			// so two missing values compare equal.
			double totalAmount = mOrderDTO.getTotalAmount() != null
					&& mOrderDTO.getTotalAmount() > 0 ? mOrderDTO
					.getTotalAmount() : 0;
			double recAmount = mOrderDTO.getReceivableAmount() != null
					&& mOrderDTO.getReceivableAmount() > 0 ? mOrderDTO
					.getReceivableAmount() : 0;

			// 总额与应收相同时按单价计算
			if (totalAmount == recAmount) {
				holder.goods_vip_price.setVisibility(View.GONE);
				// Replaces all of the paint's flags with none, which removes any strike-through
				// left on a recycled row.
				holder.goods_unit_price.getPaint().setFlags(0);
				holder.goods_total.setText("¥ "
						+ StringUtil.formatDouble(data.getUnitPrice()
								* data.getQuantity()));
			} else {
				// The member price applies only when the item has a positive member price, the
				// order has a positive goods member price, and the payment type is neither 4 nor
				// 10; every other path falls back to the unit price. For example, with unit price
				// 10, member price 8 and quantity 3, the total shows 24 with the unit price struck
				// through when all conditions hold, and 30 otherwise.
				if (data.getVipPrice() != null && data.getVipPrice() > 0) {
					if (mOrderDTO != null && mOrderDTO.getGoodsVipPrice()!=null && mOrderDTO.getGoodsVipPrice() > 0) {
						
						if (mOrderDTO.getPaymentType().byteValue() != 4
								&& mOrderDTO.getPaymentType().byteValue() != 10)
						{
							holder.goods_vip_price.setVisibility(View.VISIBLE);
							// Sets strike-through as the only paint flag, which crosses out the
							// unit price.
							holder.goods_unit_price.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
							holder.goods_vip_price.setText("会员价¥ "
									+ StringUtil.formatDouble(data
											.getVipPrice()));
							holder.goods_total
									.setText("¥ "
											+ StringUtil
													.formatDouble(data
															.getVipPrice()
															* data.getQuantity()));
						} else {
							holder.goods_vip_price.setVisibility(View.GONE);
							holder.goods_unit_price.getPaint().setFlags(0);
							holder.goods_total.setText("¥ "
									+ StringUtil.formatDouble(data.getUnitPrice()
											* data.getQuantity()));
						}
					} else {
						holder.goods_vip_price.setVisibility(View.GONE);
						holder.goods_unit_price.getPaint().setFlags(0);
						holder.goods_total
								.setText("¥ "
										+ StringUtil.formatDouble(data.getUnitPrice()
												* data.getQuantity()));
					}
				} else {
					holder.goods_vip_price.setVisibility(View.GONE);
					holder.goods_unit_price.getPaint().setFlags(0);
					holder.goods_total.setText("¥ "
							+ StringUtil.formatDouble(data.getUnitPrice()
									* data.getQuantity()));
				}
			}

			holder.goodsCount.setText("x " + data.getQuantity());
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the item by object rather than by position, so the clicked goods
					// item is removed even if positions have shifted; the change lands in the
					// caller's list.
					mData.remove(data);
					notifyDataSetChanged();
				}
			});

			// Visibility is set in both branches so that recycled rows follow the current flag.
			if (!isDelGone) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			} else {
				holder.btnDelete.setVisibility(View.GONE);
			}

			// Goods of type 2 show the ticket icon; all other types hide it.
			if (data.getType().intValue() == 2) {
				holder.icon_ticket.setVisibility(View.VISIBLE);

			} else {
				holder.icon_ticket.setVisibility(View.GONE);

			}
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView goodsName;
		public TextView goods_unit_price;
		public TextView goods_vip_price;
		public TextView goodsCount;
		public Button btnDelete;
		public ImageView icon_ticket;
		public TextView goods_total;
	}

}
