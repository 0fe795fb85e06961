/*
 * Builds the view for a grid module. It inflates a parent container with an optional title and
 * subtitle header, then creates a GridLayout sized from the module's column and row counts and
 * adds one inflated cell per child item. Each cell is as wide as the screen width divided by the
 * column count, times the cell's column weight. Its height is the row height times scale times the
 * row weight, plus room for its text. Screen width is read once in the constructor. Every build
 * overwrites mData, mImpItemClick and mTitle, so these fields always describe the most recent
 * module built.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

/**
 * 动态生成 多宫格
 * */
public class AddGridViewHelper implements ImpModeView {
    /**
     * Context used for every inflation and for the GridLayout itself.
     */
    private Context mContext;
    //整个首页的宽度
    private int mScreenWidth;
    /**
     * Image loader whose placeholder drawables are both the white resource.
     */
    private DownLoadImage mDownLoadImage;
    //数据类
    private AppPageTemplateItemDTO mData;
    //条目点击事件监听
    private ImpItemClick mImpItemClick;
    /**
     * Header title view from the most recent build.
     */
    private TextView mTitle;
    /**
     * Shared ImageLoader singleton, fetched in the constructor.
     */
    private ImageLoader mImageLoader;

    /**
     * The display width is captured here, once, so every grid built by this instance uses that
     * width.
     */
    public AddGridViewHelper(Context context){
        mContext = context;
        getScreenHeight(context);
        mImageLoader = ImageLoader.getInstance();
        mDownLoadImage = new DownLoadImage(context, R.drawable.white, R.drawable.white, null);
    }

    /**
     * 绘制多宫格
     *
     * @param data      传过来的数据
     * @param impItemClick
     * @param scale
     * @return
     */
    public View initAGridLayout(final AppPageTemplateItemDTO data, final ImpItemClick impItemClick, double scale) {
        // Header setup comes first, then one cell per child item, then the grid replaces whatever
        // the child container held. Child item clicks read mImpItemClick when they fire, so they
        // reach the listener of this instance's latest build.
        mImpItemClick = impItemClick;
        mData = data;
        // Recomputed for each child item inside the loop below.
        int mWidth;
        int mHeight;
        //创建父容器加载 比如多宫格 和文字的父容器 都要用这个
        View mView = getParentContainer(mContext);
        RelativeLayout mTitleLayout = (RelativeLayout) mView.findViewById(R.id.container_title);
        mTitle = (TextView) mView.findViewById(R.id.mode_title);
        TextView mEntryText = (TextView) mView.findViewById(R.id.mode_sub_title);
        LinearLayout mContainerLayout = (LinearLayout) mView.findViewById(R.id.container_child);

        //设置标题样式
        if (!StringUtil.isEmpty(data.getTitle())) {
            // The header is made visible only when the title or subtitle is non-empty; otherwise
            // it keeps the inflated layout's default state.
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            // The title is 16sp and is parsed as HTML, so markup in it is rendered rather than
            // shown.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            //设置标题
            mTitle.setText(Html.fromHtml(data.getTitle()));
        }

        // Tapping the subtitle reports the whole module, not a child item, through the
        // impItemClick argument directly.
        if (!StringUtil.isEmpty(data.getSubTitle())) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mEntryText.setVisibility(View.VISIBLE);
            mEntryText.setText(data.getSubTitle());
            mEntryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    impItemClick.onModeClick(data);
                }
            });
        }

        //创建多宫格
        GridLayout mGridLayout = new GridLayout(mContext);
        // The column count also divides the screen width for the column size, so it must be
        // non-zero.
        mGridLayout.setColumnCount(data.getColumnCount());
        mGridLayout.setRowCount(data.getRowCount());
        mGridLayout.setOrientation(GridLayout.HORIZONTAL);
        mGridLayout.setBackgroundColor(Color.WHITE);
        //防止出现意外错误
        mGridLayout.removeAllViews();

        //计算 宽高 int 类型的数值 都会向下取整
        int mColumnWidth = mScreenWidth / data.getColumnCount();
        // Example: screen 1080 px and 4 columns give a column width of 270. A cell with column
        // weight 2 is 540 wide. Row height 100, scale 1.5 and row weight 2 give (int)(100 * 1.5 *
        // 2) = 300 high.
        for (int i = 0; i < data.getItems().size(); i++) {
            //获取第一图层
            AppPageTemplateItemDTO temp = data.getItems().get(i);
            //宽度是 屏幕宽度 除以总列数 再乘以列数等份
            mWidth = mColumnWidth * temp.getColumnWeight();
            //高度是 设置的行高 乘以 行的 等份数 再乘以 缩放比例
            mHeight = (int) (data.getRowHeight().intValue() * scale * temp.getRowWeight().intValue());
            //标题和副标题所占的高度
            int mTextHeight = 0;
            // A title adds getFontHeight(12, 40) and a subtitle adds getFontHeight(12, 20). This
            // extra height goes only into the cell's layout params, not into the image height
            // passed to initAItem.
            if(!StringUtil.isEmpty(temp.getTitle())){
                mTextHeight = mTextHeight + getFontHeight(12, 40);
            }
            if(!StringUtil.isEmpty(temp.getSubTitle())){
                mTextHeight = mTextHeight + getFontHeight(12, 20);
            }
            //设置每个item 填充 列布局的 大小
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(mWidth, mHeight + mTextHeight);
            //设置此item 是 多宫格 的第几列 通过 GridLayout.spec() 方法 确定 第几列需要 几份
            GridLayout.Spec colspec = GridLayout.spec(temp.getColumnIndex(), temp.getColumnWeight());
            //设置此item 是 多宫格 的第几行通过 GridLayout.spec() 方法 确定 第几行需要 几份
            GridLayout.Spec rowspec = GridLayout.spec(temp.getRowIndex(), temp.getRowWeight());
            // The grid params copy width and height from param. The spans from spec use the
            // weights as the number of cells to cover, starting at the item's row and column
            // index.
            GridLayout.LayoutParams gridparams = new GridLayout.LayoutParams(param);
            if (rowspec != null) {
                gridparams.rowSpec = rowspec;
            }
            if (colspec != null) {
                gridparams.columnSpec = colspec;
            }

            //设置重心
            gridparams.setGravity(Gravity.FILL);
            // Final copy so each click listener captures its own item.
            final AppPageTemplateItemDTO itemFrame=temp;
            // Gets the image-area height without the text allowance, so the text sits below a
            // fixed-size image.
            View itemView=initAItem(mContext,temp,mWidth,mHeight);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so a later build on this helper redirects
                    // these clicks.
                    if(mImpItemClick!=null)
                    {
                        mImpItemClick.onModeClick(itemFrame);
                    }
                }
            });

            //添加到多宫格布局
            mGridLayout.addView(itemView,gridparams);

        }
        //只包含一个条目时 不留顶部 padding
        if(data.getItems().size()==1){
            // A single-item grid gets no top padding; otherwise 20 px of top padding is set.
            mView.setPadding(0,0,0,0);
        }else{
            mView.setPadding(0, 20, 0, 0);
        }
        mContainerLayout.setGravity(Gravity.CENTER);
        // Clears the child container so only this grid is shown.
        mContainerLayout.removeAllViews();
        mContainerLayout.addView(mGridLayout);
        return mView;
    }

    /**
     * 获取屏幕 的宽度
     *
     * @param context
     */
    private void getScreenHeight(Context context) {
        // Stores the display's width in pixels into mScreenWidth; no height is read.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    /**
     * Inflates one cell. Each text view is shown at 12sp with its position and colour, or hidden
     * when empty. The image area is then sized to exactly width by height, and the image is loaded
     * from the item's URL or set to the default drawable. contentHeight adds 20 for a title margin
     * and 10 for a subtitle margin.
     */
    private View initAItem(Context context,AppPageTemplateItemDTO item,int width,int height)
    {
        int contentHeight=0;
        // 添加文本布局
        View mItemView= LayoutInflater.from(context).inflate(R.layout.item_mode_top_words,null);
        ImageView imgView = (ImageView) mItemView.findViewById(R.id.image_pos);
        TextView mBodyText = (TextView) mItemView.findViewById(R.id.ceil_text);
        TextView mTipText = (TextView) mItemView.findViewById(R.id.ceil_sub_text);
        LinearLayout mLayout = (LinearLayout) mItemView.findViewById(R.id.main_layout);
        RelativeLayout mContentLayout = (RelativeLayout) mItemView.findViewById(R.id.img_content);

        LinearLayout.LayoutParams mParams = null;

        if(!StringUtil.isEmpty(item.getTitle())){
            setTextViewPosition(mBodyText, item.getTitlePosition());
            // The item's colour string is passed together with opaque grey 0xff909090.
            StringUtil.setTextViewColor(mBodyText, item.getTitleColor(), 0xff909090);
            mBodyText.setVisibility(View.VISIBLE);
            mBodyText.setTextSize(12);
            mBodyText.setText(item.getTitle());
            contentHeight=contentHeight+getFontHeight(12, 20);
        }else{
            mBodyText.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(item.getSubTitle())) {
            setTextViewPosition(mTipText, item.getSubTitlePosition());
            StringUtil.setTextViewColor(mTipText, item.getSubTitleColor(), 0xff909090);
            mTipText.setVisibility(View.VISIBLE);
            mTipText.setTextSize(12);
            mTipText.setText(item.getSubTitle());
            contentHeight=contentHeight+getFontHeight(12, 10);
        } else {
            mTipText.setVisibility(View.GONE);
        }
        if(height!=0){
            calculateCutWidth(width,height,contentHeight);
        }
        // Fixes the image area to the cell width and the image height, independent of the text
        // above or below it.
        mParams=new LinearLayout.LayoutParams(width,height);
        mContentLayout.setLayoutParams(mParams);
        if (!StringUtil.isEmpty(item.getImageUrl())) {
            mDownLoadImage.displayImage(item.getImageUrl(), imgView, null);
        } else {
            // Items without an image URL show the bundled default image.
            imgView.setImageResource(R.drawable.image_default);
        }


        return mItemView;
    }


    /**
     * 设置文本的位置
     *
     * @param textView
     * @param positon
     */
    public void setTextViewPosition(TextView textView, Integer positon) {
        // Codes 4, 5 and 6 map to left, centre and right. Any other code, or null, centres the
        // text.
        if (positon != null) {
            switch (positon.intValue()) {
                case 4:
                    textView.setGravity(Gravity.LEFT);
                    break;
                case 5:
                    textView.setGravity(Gravity.CENTER);
                    break;
                case 6:
                    textView.setGravity(Gravity.RIGHT);
                    break;
                default:
                    textView.setGravity(Gravity.CENTER);
            }
        } else {
            textView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Scales cutHeight by the width-to-height ratio with integer division. For example, 60 * 540 /
     * 300 = 108. A zero height throws ArithmeticException, which is why initAItem calls this only
     * when the height is non-zero.
     */
    public int calculateCutWidth(int orignalWidth,int orignalHeight,int cutHeight)
    {
        int temp=cutHeight*orignalWidth/orignalHeight;
        return temp;
    }

    /**
     * Paint text size is in raw pixels, not sp. descent minus top (top is negative) gives the full
     * glyph height, which is rounded up and then increased by a fixed 20 plus margin. For example,
     * 15.2 becomes 16, and 16 + 20 + 40 = 76.
     */
    public int getFontHeight(float fontSize,int margin)
    {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 20+margin;
    }

    private View getParentContainer(Context context) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.item_mode_parent_container, null);
    }

    @Override
    public View getModeView(AppPageTemplateItemDTO modeBean, boolean isNeedReUse, View convertView, final ImpItemClick impItemClick, double scale,ViewGroup viewGroup) {
        if (isNeedReUse) {
            return initAGridLayout(modeBean, impItemClick, scale);
        } else {
            return initAGridLayout(modeBean, impItemClick, scale);
        }
    }
}
