/*
 * Builds a paged button panel for one item. Its child items are copied, split into pages of eight
 * shown in four-column GridViews, and placed in a ViewPager. Each call inflates a fresh panel and
 * ignores any recycled view. A click on a grid cell is turned back into an index in the copied
 * list and reported to the callback.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.views.MallViewPagerUtil;

import java.util.ArrayList;
import java.util.List;

public class ModeViewButtonsUtil implements ImpModeViewUtil,AdapterView.OnItemClickListener {
	/**
	 * Copy of the child items; click positions are resolved against it.
	 */
	private ArrayList<AppPageTemplateItemDTO> mModeItems;
	private Context mContext;
	private ImpItemClickUtil mClick;

	private ModePageAdapterUtil mAdapter;
	private ModeGridViewAdapterUtil mGridViewAdapter;

	private int mPageCount;

	@Override
	public View getModeView(AppPageTemplateItemDTO appPageTemplateItemDTO, boolean sliderView, View convertView, ImpItemClickUtil impItemClick, double weight, ViewGroup parent) {
		return getButtonsView(appPageTemplateItemDTO,impItemClick, parent);
	}

	public ModeViewButtonsUtil(Context context) {
		this.mContext = context;
	}

	public View getButtonsView(AppPageTemplateItemDTO appPageTemplateItemDTO,ImpItemClickUtil impItemClick, ViewGroup parent) {
		// Stored for onItemClick, which is the one listener shared by the grids of all pages.
		mClick = impItemClick;

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.item_mode_buttons_view_page, parent, false);

		MallViewPagerUtil vp = (MallViewPagerUtil) mView.findViewById(R.id.main_page);
		mAdapter = new ModePageAdapterUtil(mContext);

		List<AppPageTemplateItemDTO> modeItems = appPageTemplateItemDTO.getItems();
		// Copied so the pages work on their own list.
		ArrayList<AppPageTemplateItemDTO> list = new ArrayList<>(modeItems);
		initItem(list, vp);

		return mView;
	}

	private void initItem(ArrayList<AppPageTemplateItemDTO> appPageTemplateItemDTOList, ViewPager vp) {
		mModeItems = appPageTemplateItemDTOList;
		//计算页数
		int count = (int) Math.ceil(appPageTemplateItemDTOList.size() / 8.0);
		List<View> gridviews = new ArrayList<>();
		mPageCount = count;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < count; i++) {
			View mView = inflater.inflate(R.layout.item_mode_gridview, null);
			GridView grid = (GridView) mView.findViewById(R.id.grid_view);
			mGridViewAdapter = new ModeGridViewAdapterUtil(mContext);
			mGridViewAdapter.setPageSize(8);
			// Each page's adapter gets the full list and its page index, and the same index as a
			// tag for click lookup.
			mGridViewAdapter.setData(appPageTemplateItemDTOList, i);
			mGridViewAdapter.setTag(i);
			grid.setCacheColorHint(0);
			grid.setVerticalScrollBarEnabled(false);
			grid.setHorizontalScrollBarEnabled(false);
			grid.setSelector(R.drawable.trans_bg);
			grid.setAdapter(mGridViewAdapter);
			grid.setNumColumns(4);// 设置每行列数
			gridviews.add(mView);
			grid.setOnItemClickListener(this);
		}
		mAdapter.setData(gridviews);
		vp.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pageTag = ((ModeGridViewAdapterUtil) parent.getAdapter()).getTag();
		int index;
		// Maps back to the flat list: page 2, position 3 gives 2 * 8 + 3 = 19.
		index = pageTag * 8 + position;
		AppPageTemplateItemDTO appPageTemplateItemDTO = mModeItems.get(index);
		if (mClick != null) {
			mClick.onModeClick(appPageTemplateItemDTO);
		}
	}
}
