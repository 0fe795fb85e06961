/*
 * Feeds a list page built from template items. Items present when the list is set get one row
 * each, items appended later are shown two per row, and one extra last row is a load-more footer.
 * getItemViewType picks a row kind from the item's mode, and getView builds or rebinds that row,
 * handing most single-item rows to ModeVIewFactory and building paired rows itself. modelItems,
 * mModeSize, mListSize, mDataSize and mListFirstPosition together map a row to item indexes, so
 * setModelItem or freshData must run before addDoubleCount or any row request.
 */
package com.pelvato.Customer.Views.ModeViews;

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
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModeMainAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AppPageTemplateItemDTO> modelItems;
    private ModeVIewFactory modeVIewFactory;
    /**
     * Maps a row index to the view built for it, for view type 1 only. Those rows are built once
     * and then returned from here instead of being recycled, until setModelItem or freshData
     * clears the map.
     */
    private Map<Integer, View> mTagArray;
    private int mScreenWidth;
    /**
     * Scale handed to the factory; ModeTextView multiplies an item's row height by it.
     */
    private double mWeight;
    private ImpItemClick mImpItemClick;
    /**
     * Count of items appended by addDoubleCount since the last reset.
     */
    private int mListSize;
    /**
     * Count of items present when the list was last set; each of these gets its own row.
     */
    private int mModeSize;
    private String mLoadText;
    private boolean isLoadDone;
    public void setOnModeClick(ImpItemClick clik) {
        mImpItemClick = clik;

    }


    private DownLoadImage mDownLoadImage;

    public ModeMainAdapter(Context context) {
        this.mContext = context;
        modeVIewFactory = new ModeVIewFactory();
        mTagArray = new HashMap<Integer, View>();
        // The display width is read only here, so paired-row image sizes do not follow later
        // changes in width.
        getScreenHeight(context);
        mDownLoadImage = new DownLoadImage(mContext, R.drawable.white,
                 R.drawable.white, null);
    }

    /**
     * Resets the row count to one row per item and clears the views cached in mTagArray.
     */
    public void setModelItem(ArrayList<AppPageTemplateItemDTO> modelItems) {
        this.modelItems = modelItems;
        //当刷新的时候记录大小
        if (modelItems != null) {

            mDataSize = modelItems.size();
            mModeSize = modelItems.size();
            mListSize = 0;
            // A replaced list means getView must find the first paired row again.
            mListFirstPosition = -1;
            mTagArray.clear();

        }

    }

    /**
     * Only the first element of add is used: its child items are copied into a new list and
     * appended as paired rows. add must hold at least one element, and nothing happens while no
     * list is set.
     */
    public void addModeItem(ArrayList<AppPageTemplateItemDTO> add) {
        if (modelItems != null) {
            addDoubleCount(new ArrayList<AppPageTemplateItemDTO>(add.get(0)
                    .getItems()));
            notifyDataSetChanged();
        }

    }

    public void setWeight(double s) {
        mWeight = s;
    }

    public void addDoubleCount(ArrayList<AppPageTemplateItemDTO> modelItems) {
        //只能是之前不为空
        if (this.modelItems != null && this.modelItems.size() > 0) {
            // Appends into the same list object that was passed to setModelItem or freshData, so
            // the caller's list grows too.
            this.modelItems.addAll(modelItems);
            mListSize += modelItems.size();
            // Two appended items share a row, rounded up for an odd count. With mModeSize 5 and
            // three appended items, mListSize is 3, ceil(1.5) is 2, and mDataSize becomes 7.
            mDataSize = mModeSize + (int) Math.ceil(mListSize / (double) 2);
        }
    }

    /**
     * Does the same reset as setModelItem, except that mTagArray is cleared even when modelItems
     * is null; in that case the counts keep their old values.
     */
    public void freshData(ArrayList<AppPageTemplateItemDTO> modelItems) {
        this.modelItems = modelItems;
        if (this.modelItems != null) {
            mModeSize = this.modelItems.size();
            mDataSize = mModeSize;
            mListSize = 0;
            mListFirstPosition = -1;

        }
        if (mTagArray != null)
            mTagArray.clear();

    }

    /**
     * Both values are read only when the footer row is next bound.
     */
    public void setLoadText(String text, boolean loadDone) {
        mLoadText = text;
        isLoadDone = loadDone;
    }

    /**
     * Covers the six types 0 to 5 that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        // The extra row is the footer: with mDataSize 7 the count is 8, and row 7 is the footer.
        return mDataSize + 1;
    }

    /**
     * Rows before the footer: mModeSize single rows plus half of mListSize, rounded up.
     */
    private int mDataSize;


    /**
     * Type 2 is the footer, 0 a paired row, 3 mode 1, 4 mode 1000, 5 mode 7, and 1 any other mode.
     * A mode-6 row is type 0 until mListFirstPosition is known. After that, row p is checked by
     * the item it would start with, 2p minus mListFirstPosition. With mListFirstPosition 5 and
     * eight items, row 6 starts at item 7 and stays type 0, while row 7 would start at item 9,
     * past the end, so it becomes the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // getItem returns null only at index modelItems.size(), which is the footer row when
        // nothing has been appended.
        if (getItem(position) == null)
            return 2;
        else {
            if (getItem(position).getMode() == 6) {
                if (mListFirstPosition != -1) {
                    int _position = position * 2 - mListFirstPosition;
                    if (_position < modelItems.size()
                            && getItem(_position) != null
                            && getItem(_position).getMode() == 6)
                        return 0;
                    else
                        return 2;
                } else
                    return 0;
            } else if (getItem(position).getMode() == 1)
                return 3;
            else if (getItem(position).getMode() == 1000)
                return 4;
            else if (getItem(position).getMode() == 7)
                return 5;
            else
                return 1;
        }
    }
    /**
     * Row index of the first paired row, or -1. It is set in getView, the first time a type-0
     * row is bound after the data was replaced.
     */
    private int mListFirstPosition = -1;

    /**
     * Index modelItems.size() maps to null; any larger index reaches ArrayList.get and throws.
     */
    @Override
    public AppPageTemplateItemDTO getItem(int position) {
        if (modelItems == null) {
            return null;
        } else {
            if (position == modelItems.size()) {
                return null;
            }
            return modelItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (modelItems == null) {
            return -1;
        }
        return 0;
    }


    /**
     * Dispatches on getItemViewType. Types 2 and 4 both fall through to the footer branch at the
     * end.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = convertView;
        if (convertView == null) {

            PrintUtils.logE("convertView == null");
        }

        if (getItemViewType(position) == 0) {

            // Later pair lookups use 2p minus this value, so the first paired row p starts at item
            // p itself.
            if (mListFirstPosition == -1) {
                //设置ListView 第一个元素
                mListFirstPosition = position;
            }
            //获取两份
            int _position = position * 2 - mListFirstPosition;
            // A fresh paired row is inflated. A recycled one only has its texts, images and
            // listeners replaced, since the list recycles views by type and a type-0 view is
            // always this layout.
            if (convertView == null) {
                // When item _position is the last item, the row has no second cell. With eight
                // items, row 6 pairs item 7 with nothing.
                if (_position + 1 != modelItems.size())
                    returnView = getListItem(modelItems.get(_position), modelItems.get(_position + 1), mImpItemClick, mWeight);
                else
                    returnView = getListItem(modelItems.get(_position), null, mImpItemClick, mWeight);
            } else {
                if (_position + 1 != modelItems.size())
                    getListItemWithoutCreate(modelItems.get(_position), modelItems.get(_position + 1), convertView, mImpItemClick);
                else
                    getListItemWithoutCreate(modelItems.get(_position), null, convertView, mImpItemClick);
            }
            if (position == mListFirstPosition)
                returnView.setPadding(10, 20, 10, 0);//设置内边距
            else
                returnView.setPadding(10, 20, 10, 0);//设置内边距
            return returnView;

        } else if (getItemViewType(position) == 1) {

            // 生成多个View
            if (!mTagArray.containsKey(position)) {
                // Type-1 rows ignore convertView. Each position keeps its own factory view in
                // mTagArray, so that view is built at most once per position between resets.
                returnView = modeVIewFactory.getModeView(
                        modelItems.get(position), false, null, mContext,
                        mImpItemClick, mWeight, parent);
                mTagArray.put(position, returnView);
            } else {
                returnView = mTagArray.get(position);
            }
            return returnView;
        } else if (getItemViewType(position) == 3) {

            //重用View
            if (convertView == null)
                returnView = modeVIewFactory.getModeView(
                        modelItems.get(position), false, null, mContext,
                        mImpItemClick, mWeight, parent);
            else
                returnView = modeVIewFactory.getModeView(
                        modelItems.get(position), true, convertView, mContext,
                        mImpItemClick, mWeight, parent);
            // Mode-1 rows get 20 px of top spacing, except the very first row.
            if (position != 0)
                returnView.setPadding(0, 20, 0, 0);
            else
                returnView.setPadding(0, 0, 0, 0);
            return returnView;
        } else if (getItemViewType(position) == 5) {
            if (convertView == null)
                returnView = modeVIewFactory.getModeView(
                        modelItems.get(position), false, null, mContext,
                        mImpItemClick, mWeight, parent);
            else
                returnView = modeVIewFactory.getModeView(
                        modelItems.get(position), true, convertView, mContext,
                        mImpItemClick, mWeight, parent);
            return returnView;

        } else {
            // The footer is inflated anew on every bind, so it always shows the latest setLoadText
            // values.
            return getLoadMoreView(mLoadText, isLoadDone);
        }

    }

    /**
     * 获取两份view文本内容
     *
     * @param mItemOne    第一份元素
     * @param mItemTwo    第二份元素，可为空
     * @param mImpItemOne 点击回调
     * @param mWeightOne
     * @return
     */
    private View getListItem(final AppPageTemplateItemDTO mItemOne, final AppPageTemplateItemDTO mItemTwo, final ImpItemClick mImpItemOne, final double mWeightOne) {
        View returnView = LayoutInflater.from(mContext).inflate(
                R.layout.item_mode_list, null);
        // Each cell image is a square of half the width left after 40 px are removed. On a 1080 px
        // display, (1080 - 40) / 2 gives 520 px.
        int imageWidth = (mScreenWidth - 40) / 2;
        TextView tvTitle_1 = (TextView) returnView
                .findViewById(R.id.item_title_one);
        TextView tvSub_1 = (TextView) returnView
                .findViewById(R.id.item_sub_title_one);
        TextView tvTitle_2 = (TextView) returnView
                .findViewById(R.id.item_title_two);
        TextView tvSub_2 = (TextView) returnView
                .findViewById(R.id.item_sub_title_two);

        LinearLayout layout_1 = (LinearLayout) returnView
                .findViewById(R.id.container_item_1);
        LinearLayout layout_2 = (LinearLayout) returnView
                .findViewById(R.id.container_item_2);

        ImageView mIvOne = (ImageView) returnView.findViewById(R.id.item_img_one);
        ImageView mIvTwo = (ImageView) returnView.findViewById(R.id.item_img_two);
        LinearLayout.LayoutParams mLayoutParamsList = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        mIvOne.setLayoutParams(mLayoutParamsList);
        mIvTwo.setLayoutParams(mLayoutParamsList);

        tvTitle_1.setText(mItemOne.getTitle());
        tvSub_1.setText(mItemOne.getSubTitle());
        StringUtil.setTextViewColor(tvTitle_1, mItemOne.getTitleColor(), 0xFF2A2A2A);
        StringUtil.setTextViewColor(tvSub_1, mItemOne.getSubTitleColor(),
                0xFF2A2A2A);

        mDownLoadImage.displayImage(mItemOne.getImageUrl(), mIvOne, null);


        // The listener captures this bind's item; with a null callback, clicks do nothing.
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImpItemOne != null)
                    mImpItemOne.onModeClick(mItemOne);
            }
        });

        // Without a second item, the right cell is made INVISIBLE rather than GONE, so it still
        // takes its space in the layout.
        if (mItemTwo != null) {
            layout_2.setVisibility(View.VISIBLE);
            tvTitle_2.setText(mItemTwo.getTitle());
            tvSub_2.setText(mItemTwo.getSubTitle());
            StringUtil.setTextViewColor(tvTitle_2, mItemTwo.getTitleColor(), 0xFF2A2A2A);
            StringUtil.setTextViewColor(tvSub_2, mItemTwo.getSubTitleColor(),
                    0xFF2A2A2A);

            mDownLoadImage.displayImage(mItemTwo.getImageUrl(), mIvTwo, null);

            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImpItemOne != null)
                        mImpItemOne.onModeClick(mItemTwo);
                }
            });
        } else
            layout_2.setVisibility(View.INVISIBLE);


        return returnView;
    }

    /**
     * 获取View
     *
     * @param mItemOne
     * @param mItemTwo
     * @param mView
     * @param mImpItemOne
     */
    private View getListItemWithoutCreate(final AppPageTemplateItemDTO mItemOne, final AppPageTemplateItemDTO mItemTwo, View mView, final ImpItemClick mImpItemOne) {

        // Repeats getListItem's binding on an existing row. Listeners are set again so that a
        // recycled row reports its current items. Returns null only when no view is passed in.
        if (mView != null) {

            int imageWidth = (mScreenWidth - 40) / 2;
            TextView tvTitle_1 = (TextView) mView
                    .findViewById(R.id.item_title_one);
            TextView tvSub_1 = (TextView) mView
                    .findViewById(R.id.item_sub_title_one);
            TextView tvTitle_2 = (TextView) mView
                    .findViewById(R.id.item_title_two);
            TextView tvSub_2 = (TextView) mView
                    .findViewById(R.id.item_sub_title_two);

            LinearLayout layout_1 = (LinearLayout) mView
                    .findViewById(R.id.container_item_1);
            LinearLayout layout_2 = (LinearLayout) mView
                    .findViewById(R.id.container_item_2);

            ImageView mIvOne = (ImageView) mView.findViewById(R.id.item_img_one);
            ImageView mIvTwo = (ImageView) mView.findViewById(R.id.item_img_two);
            LinearLayout.LayoutParams mLayoutParamsList = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            mIvOne.setLayoutParams(mLayoutParamsList);
            mIvTwo.setLayoutParams(mLayoutParamsList);

            tvTitle_1.setText(mItemOne.getTitle());
            tvSub_1.setText(mItemOne.getSubTitle());
            StringUtil.setTextViewColor(tvTitle_1, mItemOne.getTitleColor(), 0xFF2A2A2A);
            StringUtil.setTextViewColor(tvSub_1, mItemOne.getSubTitleColor(),
                    0xFF2A2A2A);

            mDownLoadImage.displayImage(mItemOne.getImageUrl(), mIvOne, null);


            layout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImpItemOne != null)
                        mImpItemOne.onModeClick(mItemOne);
                }
            });

            // VISIBLE must be set again, because a recycled row may have had its second cell
            // hidden by an earlier bind.
            if (mItemTwo != null) {
                layout_2.setVisibility(View.VISIBLE);
                tvTitle_2.setText(mItemTwo.getTitle());
                tvSub_2.setText(mItemTwo.getSubTitle());
                StringUtil.setTextViewColor(tvTitle_2, mItemTwo.getTitleColor(), 0xFF2A2A2A);
                StringUtil.setTextViewColor(tvSub_2, mItemTwo.getSubTitleColor(),
                        0xFF2A2A2A);

                mDownLoadImage.displayImage(mItemTwo.getImageUrl(), mIvTwo, null);
                layout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImpItemOne != null)
                            mImpItemOne.onModeClick(mItemTwo);
                    }
                });
            } else
                layout_2.setVisibility(View.INVISIBLE);


            return mView;
        }
        return null;
    }


    /**
     * Puts the default display's width in pixels into mScreenWidth; the height is not kept.
     */
    private void getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;

    }


    /**
     * 下拉加载更多
     *
     * @param text       显示的文本
     * @param b          是否已加载完成
     */
    private View getLoadMoreView(String text, boolean b) {
        View returnView = LayoutInflater.from(mContext).inflate(
                R.layout.item_mode_load_more, null);
        TextView tvLoadDone = (TextView) returnView.findViewById(R.id.tv_load_more);
        ProgressBar mPb = (ProgressBar) returnView.findViewById(R.id.load_progress);
        // The progress bar shows while loading goes on and is removed from the layout once loading
        // is done.
        if (b)
            mPb.setVisibility(View.GONE);
        else
            mPb.setVisibility(View.VISIBLE);
        tvLoadDone.setText(text);
        return returnView;
    }

}
