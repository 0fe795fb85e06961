/*
 * Renders a customer's membership cards, giving each row a colored card background, a round logo
 * or a one-character text badge, the card name, the VIP and expense balances with their sum, and
 * an authenticated mark. getView reuses rows through a ViewHolder tag and hands the filling to
 * initializeViews, which starts an asynchronous logo load and then sets the colors and amounts. A
 * load can finish after its row has been recycled, so the holder records the card it currently
 * shows and the callbacks drop results meant for any other card.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * card适配器
 * 
 */
public class CardAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<CustomerCardListDTO> mData; // card数据
	private DownLoadImage mDownLoadImage;
	private CircleBitmapDisplayer circleBitmapDisplayer;

	public CardAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		circleBitmapDisplayer = new CircleBitmapDisplayer();
		mDownLoadImage = new DownLoadImage(context,
				R.drawable.default_vip_icon, R.drawable.default_vip_icon, null);
	}

	/**
	 * 设置数据源
	 * 
	 * @param cardList
	 */
	public void setData(ArrayList<CustomerCardListDTO> cardList) {
		// Only replaces the list reference, so the list view shows the new data after
		// notifyDataSetChanged is called.
		this.mData = cardList;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public CustomerCardListDTO getItem(int position) {
		if (mData == null) {

			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the card's seller id, or -1 when there is no list, no card at this position, or
		// no seller id.
		if (mData == null || mData.get(position) == null
				|| mData.get(position).getSellerId() == null) {
			return -1;
		}
		return mData.get(position).getSellerId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		CardAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_card, null);
			holder = new CardAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CardAdapter.ViewHolder) convertView.getTag();
		}

		initializeViews(getItem(position), holder, position);

		return convertView;
	}

	protected class ViewHolder {

		public LinearLayout mainLayout;
		public ImageView imgCard;
		public TextView cardName;
		public TextView titleTotalMoney;
		public TextView cardTotalMoney;
		public TextView titleExpenseBalance;
		public TextView expenseCardBalance;
		public View dividerBottom;
		public TextView titleVipBalance;
		public TextView vipCardBalance;
		public TextView tvImgCard;

		public ImageView isAuth;

		/**
		 * The card this row currently displays. It is set at the start of initializeViews and
		 * compared by reference in the image callbacks.
		 */
		public CustomerCardListDTO boundCard;

		public ViewHolder(View v) {
			super();
			mainLayout = (LinearLayout) v.findViewById(R.id.main_layout);
			imgCard = (ImageView) v.findViewById(R.id.img_card);
			cardName = (TextView) v.findViewById(R.id.card_name);
			titleTotalMoney = (TextView) v.findViewById(R.id.title_total_money);
			cardTotalMoney = (TextView) v.findViewById(R.id.card_total_money);
			titleExpenseBalance = (TextView) v
					.findViewById(R.id.title_expense_balance);
			expenseCardBalance = (TextView) v
					.findViewById(R.id.expense_card_balance);
			dividerBottom = v.findViewById(R.id.divider_bottom);
			titleVipBalance = (TextView) v.findViewById(R.id.title_vip_balance);
			vipCardBalance = (TextView) v.findViewById(R.id.vip_card_balance);
			tvImgCard = (TextView) v.findViewById(R.id.tv_img_card);
			isAuth = (ImageView) v.findViewById(R.id.iv_auth);
		}

	}

	/**
	 * 初始化views 重新加载
	 * 
	 * @param card
	 * @param holder
	 * @param position
	 */
	private void initializeViews(final CustomerCardListDTO card,
			final CardAdapter.ViewHolder holder, int position) {

		// Requires a non-null card. Binding first means a load started for this row's previous
		// card sees a different boundCard and is ignored.
		holder.boundCard = card;
		// 异步加载图片
		if (!StringUtil.isEmpty(card.getCardImageUrl())) {
			// 显示圆形
			holder.tvImgCard.setVisibility(View.GONE);
			holder.imgCard.setVisibility(View.VISIBLE);
			// Requests the URL with a .small suffix. On success the bitmap is drawn in a round
			// shape, and on failure the text badge replaces the image.
			mDownLoadImage
					.getBitmapFromUri(
							card.getCardImageUrl() + ".small",
							new DownLoadImage.ImageLoadListener() {

								@Override
								public void imageLoaded(Bitmap loadedImage) {
									if (holder.boundCard != card) {
										return;
									}
									circleBitmapDisplayer.displayWithShape(
											loadedImage, holder.imgCard);
								}

								@Override
								public void imageLoadFailure(FailReason reason) {
									if (holder.boundCard != card) {
										return;
									}
									setTextImage(holder, card.getCardName());

								}

							});
		} else {
			setTextImage(holder, card.getCardName());
		}

		fillColor(holder, card.getBackGroundColor(), card.getTextColor());
		holder.cardName.setText(card.getCardName());
		// A missing balance counts as 0, so a VIP balance of 12.5 with no expense balance gives a
		// total of 12.5 before formatting.
		double expenseBlanace = 0;
		if (card.getExpenseBalance() != null) {
			expenseBlanace = card.getExpenseBalance();
		}

		double vipCardBalance = 0;
		if (card.getVipCardBalance() != null) {
			vipCardBalance = card.getVipCardBalance();
		}
		holder.vipCardBalance.setText("¥"
				+ StringUtil.formatDouble(vipCardBalance));
		holder.expenseCardBalance.setText("¥"
				+ StringUtil.formatDouble(expenseBlanace));
		holder.cardTotalMoney.setText("¥"
				+ StringUtil.formatDouble(vipCardBalance + expenseBlanace));

		// 是否认证
		if (card.getAuthentication() != null
				&& card.getAuthentication() == true) {

			holder.isAuth.setVisibility(View.VISIBLE);
		} else {

			holder.isAuth.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置颜色
	 * 
	 * @param holder
	 * @param backGroundColor
	 * @param textColor
	 */
	private void fillColor(final ViewHolder holder, String backGroundColor,
			String textColor) {

		// The background must be a GradientDrawable. mutate() gives this row its own drawable
		// state, so setting one card's color does not change other rows that share the same
		// background resource.
		GradientDrawable mainLayoutDrawable = (GradientDrawable) holder.mainLayout
				.getBackground().mutate();
		// A fixed opaque background color and white text are used when the card gives no color.
		// Color.parseColor throws IllegalArgumentException for any string it cannot parse.
		int bgColor = 0xffcca56e;
		// 背景色
		if (!StringUtil.isEmpty(backGroundColor)) {
			bgColor = Color.parseColor(backGroundColor);
		}

		int textNormalColor = 0xffffffff;
		if (!StringUtil.isEmpty(textColor)) {
			textNormalColor = Color.parseColor(textColor);
		}

		mainLayoutDrawable.setColor(bgColor);
		holder.cardName.setTextColor(textNormalColor);
		holder.titleTotalMoney.setTextColor(textNormalColor);
		holder.titleExpenseBalance.setTextColor(textNormalColor);
		holder.titleVipBalance.setTextColor(textNormalColor);
		holder.cardTotalMoney.setTextColor(textNormalColor);
		holder.expenseCardBalance.setTextColor(textNormalColor);
		// The divider is painted with the text color rather than the background color.
		holder.dividerBottom.setBackgroundColor(textNormalColor);
		holder.vipCardBalance.setTextColor(textNormalColor);

	}

	/**
	 * 用名字的第一字母 作为图片
	 * 
	 * @param holder
	 * @param cardName
	 */
	private void setTextImage(ViewHolder holder, String cardName) {

		// Shows the badge and hides the image view. The badge is the first character of the
		// trimmed name, so a name with leading spaces uses its first non-space character, and an
		// empty name falls back to a fixed character.
		holder.tvImgCard.setVisibility(View.VISIBLE);
		holder.imgCard.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(cardName)) {
			// 截取名字第一字
			String text = String.valueOf(cardName.trim().charAt(0));
			holder.tvImgCard.setText(text);
		} else {
			holder.tvImgCard.setText("商");
		}

	}

}
