/*
 * Feeds a ListView with a page built from template items. The leading component items each fill
 * one row, list items appended later are laid out two per row, and one extra row at the end holds
 * a load-more footer. Component rows are routed by mode through ModeVIewFactoryUtil, which builds
 * or rebinds their views. The counters mModeSize, mListSize and mDataSize, plus mListFirstPosition
 * and the view cache, must stay in step. setModelItem or freshData starts a page, addDoubleCount
 * or addModeItem appends list items, and notifyDataSetChanged makes the ListView read them again.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面组件适配器
 */
public class ModeMainAdapterUtil extends BaseAdapter {
	private Context mContext;
	private ModeVIewFactoryUtil modeVIewFactory;
	private ArrayList<AppPageTemplateItemDTO> modelItems;
	/**
	 * Views for type 1 rows, keyed by adapter position. These rows are built once and handed back
	 * as they are, not rebound to convertView; freshData clears the map so a new page does not
	 * reuse them.
	 */
	private Map<Integer, View> mTagArray;
	private ImpItemClickUtil mImpItemClick;
	/**
	 * Scale factor passed to every view builder; the text component multiplies its row height by
	 * it.
	 */
	private double mWeight;

	/**
	 * Set by the first getView call for a type 0 row and reset to -1 by freshData; every
	 * position-to-item mapping for list rows is measured from it.
	 */
	private int mListFirstPosition = -1;//列表项起始位置
	/**
	 * Rows before the footer: mModeSize plus half of mListSize, rounded up.
	 */
	private int mDataSize;
	/**
	 * Number of component items at the front of modelItems; list items are stored after them.
	 */
	private int mModeSize;
	/**
	 * Number of list items appended by addDoubleCount since the last reset.
	 */
	private int mListSize;
	/**
	 * Display width in pixels, used to size the square list images.
	 */
	private int mScreenWidth;
	private DownLoadImage mDownLoadImage;

	private boolean isLoadDone;//是否已加载完成
	private String mLoadText;//加载类型描述

	public ModeMainAdapterUtil(Context context) {
		mContext = context;
		modeVIewFactory = new ModeVIewFactoryUtil();
		mTagArray = new HashMap<>();
		// Fills mScreenWidth before any row is sized.
		getScreenHeight(mContext);
		// One image loader shared by every list row of this adapter.
		mDownLoadImage = new DownLoadImage(mContext, R.drawable.white,
				R.drawable.white, null);
	}

	public void setOnModeClick(ImpItemClickUtil impItemClick) {
		this.mImpItemClick = impItemClick;
	}

	/**
	 * Keeps the caller's list itself, so later appends land in it, and counts every current entry
	 * as a component row. Unlike freshData, it leaves mListFirstPosition and the view cache as
	 * they are, and a null list leaves the old counters in place.
	 */
	public void setModelItem(ArrayList<AppPageTemplateItemDTO> modelItems) {
		this.modelItems = modelItems;
		if (modelItems != null){
			mModeSize = mDataSize = modelItems.size();
			mListSize = 0;
		}
	}

	/**
	 * Appends a copy of the child items of the first element of the given list as list items, then
	 * refreshes the ListView. Does nothing while no page is set; an empty argument list throws
	 * IndexOutOfBoundsException.
	 */
	public void addModeItem(ArrayList<AppPageTemplateItemDTO> modelItems) {
		if(this.modelItems != null){
			addDoubleCount(new ArrayList<>(modelItems.get(0).getItems()));
			notifyDataSetChanged();
		}
	}

	public void setWeight(double weight) {
		mWeight = weight;
	}

	/**
	 * 添加列表组件数据
	 * @param listItems 列表项数据
     */
	public void addDoubleCount(ArrayList<AppPageTemplateItemDTO> listItems){
		// Ignored while no page is loaded or the page is empty, so list items always follow
		// component items.
		if(modelItems != null && modelItems.size() > 0){
			modelItems.addAll(listItems);
			mListSize += listItems.size();
			// Two list items share a row, so an odd count still needs a whole row. Example: 3
			// components plus 5 list items give 3 + ceil(2.5) = 6 rows; 4 more items give 3 +
			// ceil(4.5) = 8 rows.
			mDataSize = mModeSize + (int)Math.ceil(mListSize / 2.0);
		}
	}

	/**
	 * 刷新数据
	 * @param items 组件项
     */
	public void freshData(ArrayList<AppPageTemplateItemDTO> items){
		// Replaces the page and resets the counters, the list-row origin and the cached rows, so
		// the next layout starts from scratch.
		modelItems = items;
		if (modelItems != null){
			mModeSize = modelItems.size();
			mDataSize = modelItems.size();
			mListSize = 0;
		}
		mListFirstPosition = -1;
		if (mTagArray != null) {
			mTagArray.clear();
		}
	}

	/**
	 * 设置加载
	 * @param loadText 加载文本
	 * @param loadDone 是否已加载完成
     */
	public void setLoadText(String loadText, boolean loadDone){
		mLoadText = loadText;
		isLoadDone = loadDone;
	}

	@Override
	public int getCount() {
		// One row beyond the data, for the load-more footer.
		return mDataSize + 1;
	}

	@Override
	public AppPageTemplateItemDTO getItem(int position) {
		// Null marks the footer, which is the position just past the stored items, or any position
		// while no page is set. Positions are used as raw indices here; for list rows, the shown
		// item is found through mListFirstPosition instead.
		return modelItems == null ? null : (position == modelItems.size() ? null : modelItems.get(position));
	}

	@Override
	public long getItemId(int position) {
		return modelItems == null ? -1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 5 as returned by getItemViewType, so a recycled view is only offered to a row
		// of the same type.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		if (getItem(position) == null) {
			return 2;//加载更多
		}
		if (getItem(position).getMode() == 6) {//列表项
			if (mListFirstPosition != -1) {
				// Row k after the first list row starts at item mListFirstPosition + 2k, which
				// equals 2 * position - mListFirstPosition. Example: first list row 3 with list
				// items at indices 3 to 7. Position 5 gives p = 7, and position 6 gives p = 9,
				// which is past the list, so that row becomes the footer.
				int p = (position * 2) - mListFirstPosition;
				if (p < modelItems.size() && getItem(p) != null
						&& getItem(p).getMode() == 6) {
					return 0;//列表项
				} else {
					return 2;//加载更多
				}

			} else {
				// Until a list row has been drawn the origin is unknown, so every mode 6 position
				// counts as a list row.
				return 0;
			}
		} else if (getItem(position).getMode() == 1) {//广告组件
			return 3;

		} else if(getItem(position).getMode() == 1000){//分组组件
			return 4;

		}else if (getItem(position).getMode() == 7) {//文本组件
			return 5;
		} else {
			// Covers the modes the factory builds without reuse, such as 2 and 4, and any mode it
			// does not know.
			return 1;//其他类型组件
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			PrintUtils.logE("convertView == null");
		}

		if (getItemViewType(position) == 0) {//列表项
			// The mapping is only right if the first list row drawn after a reset is the topmost
			// one.
			if (mListFirstPosition == -1) {
				mListFirstPosition = position;
			}
			int p = (position * 2) - mListFirstPosition;
			if (convertView == null) {
				// When p is the last item the row has no second item, as happens with an odd
				// number of list items.
				if((p + 1) != modelItems.size()){
					view = getListItem(modelItems.get(p), modelItems.get(p + 1),
							mImpItemClick, mWeight);
				}else{
					view = getListItem(modelItems.get(p), null,
							mImpItemClick, mWeight);
				}
			} else {
				// A recycled row is filled in place; it must have come from getListItem, since
				// both look up the same child ids.
				if((p + 1) != modelItems.size()){
					getListItemWithoutCreate(modelItems.get(p), modelItems.get(p + 1), convertView, mImpItemClick);
				}else{
					getListItemWithoutCreate(modelItems.get(p), null, convertView, mImpItemClick);
				}
			}
			if (position == mListFirstPosition) {
				view.setPadding(10, 20, 10, 0);
			} else {
				view.setPadding(10, 20, 10, 0);
			}
			return view;

		} else if (getItemViewType(position) == 1) {//其他类型

			// Type 1 rows ignore convertView: each position's view is built once, cached, and
			// returned unchanged until freshData clears the cache.
			if (!mTagArray.containsKey(position)) {
				View mView = modeVIewFactory.getModeView(
						modelItems.get(position), false, null, mContext,
						mImpItemClick, mWeight, parent);
				mTagArray.put(position, mView);
				return mView;
			} else {
				return mTagArray.get(position);
			}

		} else if(getItemViewType(position) == 3){//广告组件
			View mView;
			// A new row is built, or the recycled view is passed with the reuse flag set so the
			// helper rebinds it.
			if(convertView == null){
				mView = modeVIewFactory.getModeView(
						modelItems.get(position), false, null, mContext,
						mImpItemClick, mWeight, parent);
			}else{
				mView = modeVIewFactory.getModeView(
						modelItems.get(position), true, convertView, mContext,
						mImpItemClick, mWeight, parent);
			}

			// The top row gets no gap above it; advertisement rows further down are pushed down by
			// 20px.
			if (position != 0) {
				mView.setPadding(0, 20, 0, 0);
			}
			return mView;

		} else if(getItemViewType(position) == 5){//文本组件
			View mView;
			if(convertView == null){
				mView = modeVIewFactory.getModeView(
						modelItems.get(position), false, null, mContext,
						mImpItemClick, mWeight, parent);
			}else{
				mView = modeVIewFactory.getModeView(
						modelItems.get(position), true, convertView, mContext,
						mImpItemClick, mWeight, parent);
			}
			return mView;

		} else{
			// Remaining types get a newly inflated load-more view on every call.
			view = getLoadMoreView(mLoadText, isLoadDone);
			return view;

		}
	}

	/**
	 * 获取组件列表项视图
	 * @param one 第一个组件项
	 * @param two 第二个组件项
	 * @param impItemClick 点击回调事件
	 * @param weight 宽高比例
     * @return 视图
     */
	private View getListItem(final AppPageTemplateItemDTO one,
			final AppPageTemplateItemDTO two, final ImpItemClickUtil impItemClick,
			double weight) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_mode_list, null);
		// Two columns with 20px margins on each side: a 1080px wide screen gives (1080 - 40) / 2 =
		// 520px per square image.
		int itemWidth = (mScreenWidth - (20 * 2)) / 2;

		TextView tvTitleOne = (TextView) view.findViewById(R.id.item_title_one);
		TextView tvSubTitleOne = (TextView) view.findViewById(R.id.item_sub_title_one);
		TextView tvTitleTwo = (TextView) view.findViewById(R.id.item_title_two);
		TextView tvSubTitleTwo = (TextView) view.findViewById(R.id.item_sub_title_two);
		LinearLayout containerOne = (LinearLayout) view.findViewById(R.id.container_item_1);
		LinearLayout containerTwo = (LinearLayout) view.findViewById(R.id.container_item_2);
		ImageView imgOne = (ImageView) view.findViewById(R.id.item_img_one);
		ImageView imgTwo = (ImageView) view.findViewById(R.id.item_img_two);

		LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		imgOne.setLayoutParams(imgLayoutParams);
		imgTwo.setLayoutParams(imgLayoutParams);

		//组件项一
		tvTitleOne.setText(one.getTitle());
		tvSubTitleOne.setText(one.getSubTitle());
		StringUtil.setTextViewColor(tvTitleOne, one.getTitleColor(), -14013910);
		StringUtil.setTextViewColor(tvSubTitleOne, one.getSubTitleColor(), -14013910);
		mDownLoadImage.displayImage(one.getImageUrl(), imgOne, null);
		// The listener captures this row's item, so a click reports the item shown; with a null
		// callback, clicks do nothing.
		containerOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (impItemClick != null)
					impItemClick.onModeClick(one);
			}
		});

		if (two != null) {
			containerTwo.setVisibility(LinearLayout.VISIBLE);
			//组件项二
			tvTitleTwo.setText(two.getTitle());
			tvSubTitleTwo.setText(two.getSubTitle());
			StringUtil.setTextViewColor(tvTitleTwo, two.getTitleColor(), -14013910);
			StringUtil.setTextViewColor(tvSubTitleTwo, two.getSubTitleColor(), -14013910);
			mDownLoadImage.displayImage(two.getImageUrl(), imgTwo, null);
			containerTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (impItemClick != null)
						impItemClick.onModeClick(two);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty half's space, so a lone last item stays
			// half width.
			containerTwo.setVisibility(LinearLayout.INVISIBLE);
		}

		return view;
	}

	/**
	 * Refills a recycled list row the same way getListItem fills a new one, including fresh click
	 * listeners so the row reports its new items.
	 */
	private View getListItemWithoutCreate(final AppPageTemplateItemDTO one,
			final AppPageTemplateItemDTO two, View screenView, final ImpItemClickUtil impItemClick) {
		if (screenView != null) {
			View view = screenView;

			int itemWidth = (mScreenWidth - (20 * 2)) / 2;

			TextView tvTitleOne = (TextView) view.findViewById(R.id.item_title_one);
			TextView tvSubTitleOne = (TextView) view.findViewById(R.id.item_sub_title_one);
			TextView tvTitleTwo = (TextView) view.findViewById(R.id.item_title_two);
			TextView tvSubTitleTwo = (TextView) view.findViewById(R.id.item_sub_title_two);
			LinearLayout containerOne = (LinearLayout) view.findViewById(R.id.container_item_1);
			LinearLayout containerTwo = (LinearLayout) view.findViewById(R.id.container_item_2);
			ImageView imgOne = (ImageView) view.findViewById(R.id.item_img_one);
			ImageView imgTwo = (ImageView) view.findViewById(R.id.item_img_two);

			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			imgOne.setLayoutParams(imgLayoutParams);
			imgTwo.setLayoutParams(imgLayoutParams);

			//组件项一
			tvTitleOne.setText(one.getTitle());
			tvSubTitleOne.setText(one.getSubTitle());
			StringUtil.setTextViewColor(tvTitleOne, one.getTitleColor(), -14013910);
			StringUtil.setTextViewColor(tvSubTitleOne, one.getSubTitleColor(), -14013910);
			mDownLoadImage.displayImage(one.getImageUrl(), imgOne, null);
			containerOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (impItemClick != null)
						impItemClick.onModeClick(one);
				}
			});

			if (two != null) {
				containerTwo.setVisibility(LinearLayout.VISIBLE);
				//组件项二
				tvTitleTwo.setText(two.getTitle());
				tvSubTitleTwo.setText(two.getSubTitle());
				StringUtil.setTextViewColor(tvTitleTwo, two.getTitleColor(), -14013910);
				StringUtil.setTextViewColor(tvSubTitleTwo, two.getSubTitleColor(), -14013910);
				mDownLoadImage.displayImage(two.getImageUrl(), imgTwo, null);
				containerTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (impItemClick != null)
							impItemClick.onModeClick(two);
					}
				});
			} else {
				// Hides a second half left over from an earlier pair when the row now holds one
				// item.
				containerTwo.setVisibility(LinearLayout.INVISIBLE);
			}
			return view;
		} else {
			return null;
		}
	}

	/**
	 * Stores the default display's width in pixels in mScreenWidth.
	 */
	private void getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
	}

	private View getLoadMoreView(String text, boolean loadDone) {
		// A new footer view is inflated on every call; the progress bar is hidden once loadDone is
		// true.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_mode_load_more, null);
		TextView tvLoadMore = (TextView) view.findViewById(R.id.tv_load_more);
		ProgressBar loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		if (loadDone) {
			loadProgress.setVisibility(View.GONE);
		} else {
			loadProgress.setVisibility(View.VISIBLE);
		}
		tvLoadMore.setText(text);
		return view;
	}

}
