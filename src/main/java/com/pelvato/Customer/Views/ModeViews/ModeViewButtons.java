/*
 * Lays out a template item's children as pages of buttons, eight per page in a four-column grid,
 * inside a sideways pager. getButtonsView inflates the pager layout, and initItem builds one grid
 * page for every eight items, each grid adapter keeping its page index as a tag. A tap on any grid
 * comes back to onItemClick, which turns that page index and the tapped position into an index in
 * mModeItems and hands that item to the click callback.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.Customer.R;
import com.pelvato.CustomUtil.views.MallViewPagerUtil;

import java.util.ArrayList;
import java.util.List;

public class ModeViewButtons implements ImpModeView, AdapterView.OnItemClickListener {
    private Context mContext;
    private ModeGridViewAdapter mGridViewAdapter;
    private ModePageAdapter mAdapter;
    private int mPageCount;
    private ArrayList<AppPageTemplateItemDTO> mModeItems;
    /**
     * Set on every getButtonsView call; a tap is ignored while it is null.
     */
    private ImpItemClick mClick;


    public ModeViewButtons(Context context) {
        this.mContext = context;
    }


    @Override
    public View getModeView(AppPageTemplateItemDTO modeItem, boolean isDetail, View converView, ImpItemClick click, double maxHeight, ViewGroup parent) {
        return getButtonsView(modeItem, click, parent);
    }


    public View getButtonsView(AppPageTemplateItemDTO modeItem, ImpItemClick click, ViewGroup parent) {
        mClick = click;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_mode_buttons_view_page, parent, false);
        MallViewPagerUtil viewPager = (MallViewPagerUtil) contentView.findViewById(R.id.main_page);
        mAdapter = new ModePageAdapter(mContext);
        List<AppPageTemplateItemDTO> items = modeItem.getItems();
        initItem(new ArrayList<>(items), viewPager);
        return contentView;
    }


    private void initItem(ArrayList<AppPageTemplateItemDTO> items, ViewPager viewPager) {
        mModeItems = items;
        int pageSize = 8;
        // Page count rounds up: 19 items give ceil(19 / 8.0) = 3 pages with 3 items on the last
        // page, and no items give no pages.
        mPageCount = (int) Math.ceil(items.size() / (double) pageSize);
        final List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mPageCount; i++) {
            View view = inflater.inflate(R.layout.item_mode_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.grid_view);
            mGridViewAdapter = new ModeGridViewAdapter(mContext);
            mGridViewAdapter.setPageSize(pageSize);
            mGridViewAdapter.setData(items, i);
            // onItemClick reads this page index back from the adapter to map a tap to the full
            // list.
            mGridViewAdapter.setTag(i);
            gridView.setCacheColorHint(0);// 去除gridView点击后的黑色背景
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setSelector(R.drawable.trans_bg);
            gridView.setAdapter(mGridViewAdapter);
            gridView.setNumColumns(4);
            views.add(view);
            // All grids share this object as their listener, which is why the page must be
            // recovered from the adapter tag.
            gridView.setOnItemClickListener(this);
        }
        mAdapter.setData(views);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int pageIndex = ((ModeGridViewAdapter) parent.getAdapter()).getTag();
        // The 8 here must match pageSize in initItem; position 1 on page 2 gives 2 * 8 + 1 = 17.
        int itemPosition = pageIndex * 8 + position;
        AppPageTemplateItemDTO item = mModeItems.get(itemPosition);
        if (mClick != null) {
            mClick.onModeClick(item);
        }
    }
}
