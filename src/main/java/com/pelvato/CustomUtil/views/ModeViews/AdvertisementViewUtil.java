/*
 * Shows a module's items as an auto-playing, looping image carousel with a row of indicator dots.
 * getModeView either builds a fresh container with getViewPager or refills a recycled one with
 * reUsePage. Both call processData to rebuild the shared page list and dots, then wire the pager,
 * the adapter and the page-change listener. For n items the page list holds n+2 views, with a copy
 * of the last item first and a copy of the first item last, and the listener jumps silently from
 * those copies to the real pages. The current page index is written back into the DTO's tag so a
 * recycled view can restore it.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.views.MallViewPagerUtil;

import java.util.ArrayList;

public class AdvertisementViewUtil implements ImpModeViewUtil {

    private static String TAG="AdvertisementView";

    /**
     * Shared with the adapter by reference and cleared by processData, so the pages and dot state
     * belong to whichever module this instance bound most recently.
     */
    private  ArrayList<ImageView> imageViewList=new ArrayList<>();
    private ViewPageContainerUtil mViewPageContainer;
    private MallViewPagerUtil mViewPager;
    private MallPagerAdapterUtil mallPagerAdapter;
    /**
     * Index of the currently enabled dot, which is one less than the page index.
     */
    private int prePosition;
    private LinearLayout mPoints;
    private ImpItemClickUtil mImpItemClick;
    private InnerOnPageChangeListener mInnerOnPageChangeListener;
    private Context mContext;
    private DownLoadImage mDownLoadImage;

    public AdvertisementViewUtil(Context context){
        mContext=context;
        mDownLoadImage=new DownLoadImage(context,R.drawable.white,R.drawable.white,null);
    }

    private void initViewPager(AppPageTemplateItemDTO data) {
        mallPagerAdapter= new MallPagerAdapterUtil();
        mInnerOnPageChangeListener = new InnerOnPageChangeListener(data);
        mViewPager.setOnPageChangeListener(mInnerOnPageChangeListener);
    }

    private View getViewPager(AppPageTemplateItemDTO data,ImpItemClickUtil click,double ratio,ViewGroup parentView){
        mImpItemClick=click;
        // Carousel height in pixels is ratio times the module's row height, e.g. 1.5 * 200 = 300.
        int height=(int)(ratio*data.getRowHeight());
        mViewPageContainer=(ViewPageContainerUtil)LayoutInflater.from(mContext).inflate(R.layout.item_mode_view_pager,parentView,false);
        mViewPager = (MallViewPagerUtil) mViewPageContainer.findViewById(R.id.mall_viewpager);
        // mPoints must be set before processData, which empties and refills it.
        mPoints = (LinearLayout)mViewPageContainer.findViewById(R.id.ll_point);
        mViewPageContainer.setViewPager(mViewPager);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
        mViewPager.setLayoutParams(params);
        processData(new ArrayList<>(data.getItems()),height,null);
        // Creates the adapter, so it has to run before the adapter is filled below.
        initViewPager(data);
        mallPagerAdapter.setImageList(imageViewList);
        mallPagerAdapter.setClick(mImpItemClick);
        mallPagerAdapter.setData(new ArrayList<>(data.getItems()));
        mViewPager.setAdapter(mallPagerAdapter);
        mViewPageContainer.setViewPageAdapter(mallPagerAdapter);
        prePosition=0;
        // With several items, page 1 is the first real item; page 0 is the copy of the last.
        mViewPager.setCurrentItem(1);
        // Auto-play runs only with more than one page; stopPlay comes first so playback restarts
        // from a stopped state.
        if(mallPagerAdapter.getCount()>1) {
            mViewPageContainer.stopPlay();
            mViewPageContainer.startPlay();
        }
        // Stores the starting page index for reUsePage.
        data.setTag(1);
        return mViewPageContainer;
    }

    /**
     * Rebinds a recycled container to new data, reusing its adapter and pager, and returns null
     * when convertView is null. The stored tag is the page index in the padded list, so tag 3
     * restores page 3 and enables dot 2; without a tag it starts on page 1 and dot 0.
     */
    public View reUsePage(AppPageTemplateItemDTO data, ViewPageContainerUtil convertView, double ratio,ImpItemClickUtil click){
        if(convertView!=null){
            mPoints = (LinearLayout)convertView.findViewById(R.id.ll_point);
            int height=(int)(ratio*data.getRowHeight());
            int index=1;
            if(data.getTag()!=null){
                index=(int) data.getTag();
                prePosition=index-1;
            }else{
                index=1;
                prePosition=0;
            }
            processData(new ArrayList<>(data.getItems()),height,index-1);
            mallPagerAdapter=convertView.getMallPagerAdapter();
            mViewPager=convertView.getChildViewPager();
            mInnerOnPageChangeListener = new InnerOnPageChangeListener(data);
            mViewPager.setOnPageChangeListener(mInnerOnPageChangeListener);
            mallPagerAdapter.setImageList(imageViewList);
            mallPagerAdapter.setClick(click);
            mallPagerAdapter.setData(new ArrayList<>(data.getItems()));
            mViewPager.setAdapter(mallPagerAdapter);
            mViewPager.setCurrentItem(index);
            if(mallPagerAdapter.getCount()>1) {
                convertView.stopPlay();
                convertView.startPlay();
            }
        }
        return  convertView;
    }

    /**
     * Rebuilds imageViewList and the dots from the items. A single item yields one page and no
     * dots, an empty list yields nothing, and n items yield n+2 pages with n dots. index picks the
     * enabled dot, and null picks 0. Example with items A, B, C: the pages are C, A, B, C, A.
     */
    public  void processData(ArrayList<AppPageTemplateItemDTO> data, int height, Integer index){

        if(data!=null) {
            if(imageViewList!=null){
                imageViewList.clear();
            }else{
                imageViewList=new ArrayList<>();
            }

            mPoints.removeAllViews();
            if (data.size() == 1) {   //只有一张图片
                initImagViewList(data.get(0),height);
            } else if (data.size() != 0) {
                // Leading copy of the last item, so a swipe back from the first real page has a
                // page to land on.
                initImagViewList(data.get(data.size()-1),height);
                for (int i = 0; i < data.size(); i++) {   // 初始化 小圆点
                    initImagViewList(data.get(i),height);
                    View point = new ImageView(mContext);
                    point.setBackgroundResource(R.drawable.selector_point);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 15;
                    point.setLayoutParams(params);
                    if(index!=null){
                        if(index==i){
                            point.setEnabled(true);
                        }else{
                            point.setEnabled(false);
                        }
                    }else{
                        if (i == 0) {
                            point.setEnabled(true);
                        } else {
                            point.setEnabled(false);
                        }
                    }


                    mPoints.addView(point);
                }
                // 为了实现当从最后一页向右滑动时 产生向第一页 的效果。
                initImagViewList(data.get(0),height);
            }
        }
    }



    /**
     * Each page view is tagged with its item so MallPagerAdapterUtil.onClick can report it.
     */
    private void initImagViewList(AppPageTemplateItemDTO data,int height){
        LayoutInflater from = LayoutInflater.from(mContext);
        View one_pic_layout = from.inflate(R.layout.item_mode_mall_head_image, null);
        ImageView one_pic = (ImageView) one_pic_layout
                .findViewById(R.id.subject_head_image);
        //加载图片
        mDownLoadImage.displayImage(data.getImageUrl(), one_pic, null);
        one_pic.setTag(data);
        imageViewList.add(one_pic);

    }


    @Override
    public View getModeView(AppPageTemplateItemDTO data, boolean hasCache, View convertView, ImpItemClickUtil click, double ratio,ViewGroup parentView){
        //exist cache
        if(hasCache){
            View child=reUsePage(data,(ViewPageContainerUtil)convertView,ratio,click);
            return child;
        }
        //add new view
        else{
            View child=getViewPager(data,click,ratio,parentView);
            return child;
        }
    }





    /**
     * Tracks the selected page and, once scrolling settles, moves off the wrap-around copies and
     * updates the dots and the DTO tag. It reads the outer instance's list, pager, dots and
     * prePosition fields.
     */
    private  class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int position;
        private AppPageTemplateItemDTO dto;

        public InnerOnPageChangeListener(AppPageTemplateItemDTO data){
            dto=data;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE. With 5 pages (3 items), settling on page 4
            // jumps to page 1 and settling on page 0 jumps to page 3, both without animation.
            if (arg0 == 0&& imageViewList.size() > 1) {
                if (position == imageViewList.size() - 1) {
                    mViewPager.setCurrentItem(1, false);
                } else if (position == 0) {
                    mViewPager.setCurrentItem(imageViewList.size() -2,false);
                }
                // The dot index is the page index minus one; the null checks skip an index that
                // has no matching dot.
                int newPosition=position-1;
                if (mPoints.getChildAt(prePosition)!=null) {
                    mPoints.getChildAt(prePosition).setEnabled(false);
                }
                if (mPoints.getChildAt(newPosition) != null) {
                    mPoints.getChildAt(newPosition).setEnabled(true);
                }
                prePosition = newPosition;
                // Saved so reUsePage can restore this page.
                dto.setTag(position);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            position = arg0;

        }
    }
}
