/*
 * Binds a list of MallGoodsDTO gifts to item_giftfree_list rows, each showing an image, a name, a
 * sale price, a value, a claim button and a divider line. Callers load rows with setData and
 * append later pages with setAddData; both refresh the list. setBtnUseListener registers the
 * callback that a row's button passes its gift to. setViewLineIsShow decides whether the first
 * row's divider is hidden. getView reuses recycled rows through a ViewHolder kept in the row
 * view's tag.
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

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 免费领取礼品列表
 *
 */
public class GiftFreeListAdapter extends BaseAdapter {

	/**
	 * The listener field is read when the button is clicked, so setting it after rows are bound
	 * still takes effect.
	 */
	public void setBtnUseListener(OnBtnUseClick mBtnListener) {
		this.mBtnListener = mBtnListener;
	}

	private OnBtnUseClick mBtnListener;
	private ArrayList<MallGoodsDTO> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	private DownLoadImage mDownLoadImage;
	/**
	 * When true, the divider of the row at position 0 is hidden; every other row shows its
	 * divider.
	 */
	private boolean flag;

	public GiftFreeListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDownLoadImage = new DownLoadImage(context,
				R.drawable.default_gift_card, R.drawable.default_gift_card,
				null);

	}

	/**
	 * Returns the adapter's own list reference, so changes the caller makes show up after the next
	 * refresh.
	 */
	public ArrayList<MallGoodsDTO> getData() {
		return mData;

	}

	public void setData(ArrayList<MallGoodsDTO> mData) {
		this.mData = mData;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends a page to the current list in place. It does nothing if setData has not yet supplied
	 * a list or if the page is null, so the first page must arrive through setData. Because addAll
	 * changes the list that was passed to setData, the caller's list grows too.
	 */
	public void setAddData(ArrayList<MallGoodsDTO> mData) {
		if (this.mData == null || mData == null) {
			return;
		}
		this.mData.addAll(mData);
		this.notifyDataSetChanged();
	}
	/**
	 * Does not refresh the list; the new value only affects rows bound by later getView calls.
	 */
	public void setViewLineIsShow(boolean flag){
		this.flag=flag;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public MallGoodsDTO getItem(int position) {
		if (mData == null) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when there is no data; otherwise the position itself serves as the id.
		if (mData == null) {
			return -1;
		}

		return position;
	}

	@Override
	public View getView( int position, View convertView,  ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_giftfree_list, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			mViewHolder.tv_gift_name = (TextView) convertView
					.findViewById(R.id.tv_gift_name);
			mViewHolder.tv_gift_price = (TextView) convertView
					.findViewById(R.id.tv_gift_price);
			mViewHolder.tv_gift_worth = (TextView) convertView
					.findViewById(R.id.tv_gift_worth);
			mViewHolder.btn_gift = (Button) convertView
					.findViewById(R.id.btn_gift);
			mViewHolder.view_line=(View)convertView.findViewById(R.id.view_line);
			
			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final MallGoodsDTO data = getItem(position);
		if (data != null) {
		
			// Both branches set the visibility, because a recycled row may still carry the
			// previous row's divider state.
			if(position==0&&flag){
				mViewHolder.view_line.setVisibility(View.GONE);
			}else{
				mViewHolder.view_line.setVisibility(View.VISIBLE);
			}
			
			if (!StringUtil.isEmpty(data.getDefaultImageUrl())) {
				mDownLoadImage.displayImage(data.getDefaultImageUrl(),
						mViewHolder.imageView, null);
			} else {
				mViewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_gift_card));
			}

			if (!StringUtil.isEmpty(data.getName())) {
				mViewHolder.tv_gift_name.setText(data.getName());
			} else {
				mViewHolder.tv_gift_name.setText("礼品券");
			}

			// A null sale price shows a fixed zero text; otherwise the price is formatted by
			// StringUtil.formatDouble.
			if (data.getSalePrice() != null) {
				mViewHolder.tv_gift_price.setText("¥"
						+ StringUtil.formatDouble(data.getSalePrice()));
			} else {
				mViewHolder.tv_gift_price.setText("¥0.0");
			}
			if (data.getValuePrice() != null) {
				mViewHolder.tv_gift_worth.setText("价值"
						+ StringUtil.formatDouble(data.getValuePrice()));
			} else {
				mViewHolder.tv_gift_worth.setText("¥0.0");
			}
			
			Integer stockNumber=data.getStockNumber();
			// A null or zero stock disables the button and shows the sold-out label. The enabled
			// state is set in both branches so a recycled row cannot keep a stale state.
			if(stockNumber!=null&&stockNumber>0){
				mViewHolder.btn_gift.setEnabled(true);
				mViewHolder.btn_gift.setText("立即领取");
			}else{
				mViewHolder.btn_gift.setText("领光了");
				mViewHolder.btn_gift.setEnabled(false);
			}
			// A new listener is attached on each bind so that it captures this row's gift. Clicks
			// on a gift with a null id are ignored, and so are clicks made while no listener is
			// set.
			mViewHolder.btn_gift.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (data.getId() != null) {
						if (mBtnListener != null) {
							mBtnListener.onClick(data);
						}
					}

				}
			});

		}
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView tv_gift_name, tv_gift_price, tv_gift_worth;
		private Button btn_gift;
		private View view_line;
	}

	/*
	 * 立即领取按钮点击
	 */
	public interface OnBtnUseClick {
		void onClick(MallGoodsDTO data);
	}
}
