/*
 * Builds an auto-playing banner carousel for a module. With two or more items, the page list holds
 * a copy of the last item, then every item, then a copy of the first, so pages 1..n are real and
 * the two ends are copies; a row of dots tracks the real page. getModeView either inflates a new
 * ViewPageContainer or refills a recycled one, taking over that container's adapter and pager.
 * When scrolling settles, the page listener jumps from a copy to its real twin, updates the dots,
 * and writes the page into the module's tag so a recycled view can resume there.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;
import com.pelvato.CustomUtil.views.MallViewPagerUtil;

import java.util.ArrayList;

/**
 * 动态生成 广告轮播条
 * */
public class AdvertisementView implements ImpModeView {
    private Context mContext;
    private DownLoadImage mDownLoadImage;
    private ImpItemClick mImpItemClick;
    /**
     * Adapter of the most recent build; during reuse it is replaced by the recycled container's
     * adapter.
     */
    private MallPagerAdapter mallPagerAdapter;
    /**
     * Index of the currently enabled dot, which is the page index minus one.
     */
    private int prePosition;
    private LinearLayout mPoints;
    /**
     * The same list object is handed to each adapter, so a later processData call clears and
     * refills the pages that adapter shows.
     */
    private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
    private MallViewPagerUtil mViewPager;
    private ViewPageContainer mViewPageContainer;
    private InnerOnPageChangeListener mInnerOnPageChangeListener;
    private static String TAG = "AdvertisementView";

    public AdvertisementView(Context context) {
        mContext = context;
        mDownLoadImage = new DownLoadImage(context, R.drawable.white, R.drawable.white, null);
    }

    /**
     * 创建viewPager 需要的适配器 和页卡改变的监听
     */
    private void initViewPager(AppPageTemplateItemDTO dto) {
        // Must run after mViewPager is set, because the listener is attached to it here.
        mallPagerAdapter = new MallPagerAdapter();  //创建PagerAdapter
        //监听轮播图的滑动 对下面的页指示点啊进行控制 //监听页卡改变
        mInnerOnPageChangeListener = new InnerOnPageChangeListener(dto);
        mViewPager.setOnPageChangeListener(mInnerOnPageChangeListener);
    }

    /**
     * @param scale 缩放比例 高度为行高乘以缩放比例
     */
    private View getViewPager(AppPageTemplateItemDTO dto, ImpItemClick impItemClick, double scale,ViewGroup viewGroup) {
        mImpItemClick = impItemClick;
        int mHeight = 0;
        // Carousel height is the row height scaled. For example, 200 * 1.5 gives 300 px.
        mHeight = (int) (dto.getRowHeight().intValue() * scale);//计算出这个viewPager 应该的高度
        // 初始化 viewPager
        mViewPageContainer = (ViewPageContainer) LayoutInflater.from(mContext).inflate(R.layout.item_mode_view_pager, viewGroup,false);
        mViewPager = (MallViewPagerUtil) mViewPageContainer.findViewById(R.id.mall_viewpager);
        mViewPageContainer.setViewPager(mViewPager);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        mViewPager.setLayoutParams(param);
        // mPoints must be set before processData, which clears and refills it.
        mPoints = (LinearLayout) mViewPageContainer.findViewById(R.id.ll_point);  //创建viewPager的点
        //初始化 这个viewPatger里的 数据
        processData(new ArrayList<AppPageTemplateItemDTO>(dto.getItems()), mHeight, null);
        initViewPager(dto);
        // The adapter gets its pages, click callback and data before it is attached to the pager.
        mallPagerAdapter.setImageList(imageViewList);
        mallPagerAdapter.setClick(mImpItemClick);
        mallPagerAdapter.setData(new ArrayList<AppPageTemplateItemDTO>(dto.getItems()));
        mViewPager.setAdapter(mallPagerAdapter);
        // 设置界面中 viewpager的 适配器
        mViewPageContainer.setViewPageAdapter(mallPagerAdapter);
        // Page 1 is the first real item, since page 0 copies the last. With a single item the
        // pager has one page, and setCurrentItem clamps the index to 0.
        prePosition = 0;
        mViewPager.setCurrentItem(1);
        // Auto-play runs only when there is more than one page.
        if (mallPagerAdapter.getCount() > 1) {
            //先停止滚动，再重新开始
            mViewPageContainer.stopPlay();
            mViewPageContainer.startPlay();
        }
        // Records page 1 in the module so a recycled view starts there.
        dto.setTag(1);
        return mViewPageContainer;
    }

    /**
     * @param dto
     * @param container 重用的viewPager
     * @param scale
     * @return重用之前使用的viewPager
     * 除了原先viewPager 里创建的需要重用，其它的都需要重新
     */
    public View reUsePage(AppPageTemplateItemDTO dto, ViewPageContainer container, double scale, ImpItemClick impItemClick) {
        // Returns null unchanged when there is no container to reuse.
        int mHeight = 0;
        if (container != null) {
            mPoints = (LinearLayout) container.findViewById(R.id.ll_point);
            int postion = 0;
            mHeight = (int) (dto.getRowHeight().intValue() * scale);//计算出这个viewPager 应该的高度
            // The tag holds the last settled page, and the dot index is that page minus one. For
            // example, tag 3 restores page 3 and enables dot 2; with no tag, page 1 and dot 0 are
            // used.
            if (dto.getTag() != null) {
                postion = ((Integer) dto.getTag()).intValue();
                prePosition = postion - 1;
            } else {
                prePosition = 0;
                postion = 1;
            }
            processData(new ArrayList<AppPageTemplateItemDTO>(dto.getItems()), mHeight, postion - 1);
            // Takes the adapter and pager already inside the recycled container instead of
            // creating new ones.
            mallPagerAdapter = container.getMallPagerAdapter();
            mViewPager = container.getChildViewPager();
            // A new listener binds tag updates to this module rather than the one the container
            // showed before.
            mInnerOnPageChangeListener = new InnerOnPageChangeListener(dto);
            mViewPager.setOnPageChangeListener(mInnerOnPageChangeListener);
            mallPagerAdapter.setImageList(imageViewList);
            mallPagerAdapter.setClick(impItemClick);
            mallPagerAdapter.setData(new ArrayList<AppPageTemplateItemDTO>(dto.getItems()));
            mViewPager.setAdapter(mallPagerAdapter);
            mViewPager.setCurrentItem(postion);
            if (mallPagerAdapter.getCount() > 1) {
                //先停止滚动，再重新开始
                container.stopPlay();
                container.startPlay();
            }
        }
        return container;
    }

    /**
     * Shares imageViewList, mPoints, mViewPager and prePosition with the outer view.
     */
    private class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private AppPageTemplateItemDTO dto;
        private int position;

        public InnerOnPageChangeListener(AppPageTemplateItemDTO data) {
            dto = data;
        }

        @Override
        public void onPageSelected(int arg0) {
            // Only recorded here; all handling waits until the scroll state returns to idle.
            position = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 只在滑动停止后处理
            if (arg0 != 0) {
                // State 0 is ViewPager's idle state; drags and settling are ignored.
                return;
            }
            int size = imageViewList.size();
            // A carousel of zero or one page has no copies to wrap around.
            if (size <= 1) {//小于等于一张的情况下 忽略滑动事件
                return;
            }
            // Example with 3 items: the list has 5 pages, 0..4. Settling on 4 (copy of the first)
            // jumps to 1, and settling on 0 (copy of the last) jumps to 3, which is size - 2. The
            // jump is instant and calls onPageSelected, which updates position.
            if (position == imageViewList.size() - 1) {
                mViewPager.setCurrentItem(1, false);//跳转 会触发界面变化
            } else if (position == 0) {
                mViewPager.setCurrentItem(imageViewList.size() - 2, false);//跳转 会触发界面变化
            }
            //设置 小圆点的 选择状态 先把之前的选中置为false 再选中现在的
            int newp = position - 1;
            if (mPoints.getChildAt(prePosition) != null) {
                mPoints.getChildAt(prePosition).setEnabled(false);
            }
            if (mPoints.getChildAt(newp) != null) {
                mPoints.getChildAt(newp).setEnabled(true);
            }
            prePosition = newp;
            // Stores the settled page for a later reuse of this view.
            dto.setTag(position);
        }

    }

    /**
     * @param mData         轮播的条目数据
     * @param htOfViewPager viewPager 的高度
     * @param selectedIndex 被选中的装饰点 为空时选中第一个
     */
    public void processData(ArrayList<AppPageTemplateItemDTO> mData, int htOfViewPager, Integer selectedIndex) {
        // A null list leaves pages and dots untouched. An empty list clears both and adds nothing.
        // A single item gives one page and no dots. Otherwise the pages are last, all items in
        // order, then first, with one dot per item and a 15 px left margin.
        if (mData == null) {
            return;
        }
        if (imageViewList != null) {
            imageViewList.clear();
        } else {
            imageViewList = new ArrayList<ImageView>();
        }
        mPoints.removeAllViews();
        if (mData.size() == 1) {
            initImagViewList(mData.get(0), htOfViewPager);
        } else if (mData.size() == 0) {
        } else {
            //添加上一张
            initImagViewList(mData.get(mData.size() - 1), htOfViewPager);
            for (int i = 0; i < mData.size(); i++) {
                initImagViewList(mData.get(i), htOfViewPager);
                //添加点
                View view = new ImageView(mContext);
                view.setBackgroundResource(R.drawable.selector_point);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 15;
                view.setLayoutParams(params);
                // Exactly one dot is enabled: selectedIndex when given, otherwise dot 0.
                if (selectedIndex != null) {//当它不空的时候 判断是否是被选中
                    if (selectedIndex.intValue() == i) {
                        view.setEnabled(true);
                    } else {
                        view.setEnabled(false);
                    }
                } else if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                mPoints.addView(view);
            }
            //末尾再添加第一张
            initImagViewList(mData.get(0), htOfViewPager);
        }
    }

    private void initImagViewList(AppPageTemplateItemDTO item, int HeightOfViewer) {
        // Inflated without a parent; only the inner ImageView is kept as the page.
        final ImageView headImageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_mode_mall_head_image, null).findViewById(R.id.subject_head_image);
        mDownLoadImage.displayImage(item.getImageUrl(), headImageView, null);
        // The item stored in the tag is what MallPagerAdapter reports on a click.
        headImageView.setTag(item);
        imageViewList.add(headImageView);
    }

    @Override
    public View getModeView(AppPageTemplateItemDTO modeBean, boolean isNeedReUse, View convertView, final ImpItemClick impItemClick, double scale,ViewGroup viewGroup) {
        if (isNeedReUse) {
            // convertView must be a ViewPageContainer built earlier by this class, because its
            // adapter and pager are reused.
            return reUsePage(modeBean, (ViewPageContainer) convertView, scale, impItemClick);
        } else {
            return getViewPager(modeBean, impItemClick, scale,viewGroup);
        }
    }
}
