/*
 * Builds a white GridLayout of image cells for one page-template module and wraps it in an
 * inflated parent container that has an optional title bar. initAGridLayout is the entry point,
 * reached through getModeView. It fills the title and subtitle, then sizes each child item from
 * the screen width, the module's column count, its row height and the caller's ratio. Each cell is
 * built by initAItem and placed at its own row and column index. The screen width is read once in
 * the constructor, and the click listener is kept in a field that every cell reads when tapped.
 */
package com.pelvato.CustomUtil.views.ModeViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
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
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;

public class AddGridViewHelperUtil implements ImpModeViewUtil {


    /**
     * Read by each cell's click handler at tap time, so calling initAGridLayout again on the same
     * instance sends taps from earlier cells to the newest listener.
     */
    private ImpItemClickUtil mImpItemClick;
    private DownLoadImage mDownLoadImage;
    private ImageLoader mImageLoader;
    private AppPageTemplateItemDTO mData;
    /**
     * Display width in pixels, set by getScreenHeight in the constructor; the base for every cell
     * width.
     */
    private int mScreenWidth;
    private TextView mTitle;
    private Context mContext;
    public AddGridViewHelperUtil(Context context){
        mContext=context;
        getScreenHeight(context);
        mImageLoader=ImageLoader.getInstance();
        mDownLoadImage=new DownLoadImage(context,R.drawable.white,R.drawable.white,null);
    }
    public View initAGridLayout(final AppPageTemplateItemDTO modelItem, final ImpItemClickUtil click, double ratio) {
        mImpItemClick=click;
        mData=modelItem;
        View v = getParentContainer(mContext);

        RelativeLayout Layout_Mode_Title = (RelativeLayout) v.findViewById(R.id.container_title);
        mTitle = (TextView) v.findViewById(R.id.mode_title);
        TextView mSubTitle = (TextView) v.findViewById(R.id.mode_sub_title);
        LinearLayout mContainer = (LinearLayout) v.findViewById(R.id.container_child);
        // The title bar is shown only when a title or subtitle is present; the title is parsed as
        // HTML, while the subtitle is set as plain text.
        if(!StringUtil.isEmpty(modelItem.getTitle())){
            Layout_Mode_Title.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTitle.setText(Html.fromHtml(modelItem.getTitle()));
        }

        if(!StringUtil.isEmpty(modelItem.getSubTitle())){
            Layout_Mode_Title.setVisibility(View.VISIBLE);
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(modelItem.getSubTitle());
            // A subtitle tap reports the whole module item, not a single cell, through the
            // listener passed to this call.
            mSubTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onModeClick(modelItem);
                }
            });
        }

        GridLayout mGridLayout = new GridLayout(mContext);
        // Precondition: getColumnCount must be positive, since it also divides the screen width
        // below.
        mGridLayout.setColumnCount(modelItem.getColumnCount()); // 设置列数
        mGridLayout.setRowCount(modelItem.getRowCount()); // 设置行数
        mGridLayout.setOrientation(GridLayout.HORIZONTAL);
        mGridLayout.setBackgroundColor(Color.WHITE);
        mGridLayout.removeAllViews();  // remove all
        // Integer division drops leftover pixels: 1080 px over 4 columns gives 270 px per column.
        int itemWidth = mScreenWidth/modelItem.getColumnCount();
        for (int i=0;i<modelItem.getItems().size();i++) {
            final AppPageTemplateItemDTO itemFrame=modelItem.getItems().get(i);
            /* 设置子View的高、宽 */
            int nWidth =itemWidth*itemFrame.getColumnWeight();
            int nHeight = (int)(modelItem.getRowHeight()*ratio*itemFrame.getRowWeight());
            // Room for text is added to the cell's grid height, not to the image itself; the title
            // reserves getFontHeight with 40 px padding and the subtitle with 20 px.
            int fontHeight=0;
            if(!StringUtil.isEmpty(itemFrame.getTitle())) {
                fontHeight += getFontHeight(12,40);
            }
            if(!StringUtil.isEmpty(itemFrame.getSubTitle())) {
                fontHeight += getFontHeight(12,20);
            }
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(nWidth, nHeight+fontHeight);

            // Each cell starts at its own row and column index and spans as many cells as its
            // weight.
            GridLayout.Spec colSpec =GridLayout.spec(itemFrame.getColumnIndex(),itemFrame.getColumnWeight());
            GridLayout.Spec rowSpec = GridLayout.spec(itemFrame.getRowIndex(), itemFrame.getRowWeight());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(param);
            if(rowSpec!=null) {
                params.rowSpec = rowSpec;
            }
            if(colSpec!=null) {
                params.columnSpec = colSpec;
            }
            params.setGravity(119);


            // initAItem receives only the image size; the extra text height lives only in params.
            final View ceilView = initAItem(mContext,itemFrame,nWidth,nHeight);
            ceilView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when tapped, not captured here; a null listener makes the
                    // tap do nothing.
                    if(mImpItemClick!=null){
                        mImpItemClick.onModeClick(itemFrame);
                    }
                }
            });
            mGridLayout.addView(ceilView, params);   // add view
        }

        // 20 px top padding on the whole module, in raw pixels.
        v.setPadding(0,20,0,0);

        mContainer.setGravity(Gravity.CENTER);
        // The container is emptied first so only this grid is shown in it.
        mContainer.removeAllViews();
        mContainer.addView(mGridLayout);
        return v;
    }


    /**
     * Stores the default display's width in pixels into mScreenWidth; nothing is returned.
     */
    private void getScreenHeight(Context paramContext) {
        WindowManager wm = (WindowManager)(paramContext.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics m = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(m);
        mScreenWidth = m.widthPixels;
    }

    /**
     * Inflates one cell. The title and subtitle are shown only when non-empty, aligned by
     * setTextViewPosition and coloured through StringUtil.setTextViewColor. The image area is
     * fixed at nWidth by nHeight, and an empty image URL shows the bundled default drawable
     * instead of a download.
     */
    private View initAItem(Context paramContext,  final AppPageTemplateItemDTO imageItem,int nWidth,int nHeight) {
        LayoutInflater inflater = LayoutInflater.from(paramContext);
        View view = inflater.inflate(R.layout.item_mode_top_words, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_pos);
        TextView mTitle = (TextView)view.findViewById(R.id.ceil_text);
        TextView mSubTitle = (TextView)view.findViewById(R.id.ceil_sub_text);
        LinearLayout mMainlayout = (LinearLayout)view.findViewById(R.id.main_layout);
        RelativeLayout mContainerImage=(RelativeLayout)view.findViewById(R.id.img_content);

        int fontHeight=0;
        if(!StringUtil.isEmpty(imageItem.getTitle())) {
            setTextViewPosition(mTitle,imageItem.getTitlePosition());
            StringUtil.setTextViewColor(mTitle, imageItem.getTitleColor(), -7303024);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setTextSize(12);
            mTitle.setText(imageItem.getTitle());
            fontHeight +=getFontHeight(12,20);
        } else{
            mTitle.setVisibility(View.GONE);
        }


        if(!StringUtil.isEmpty(imageItem.getSubTitle())) {
            setTextViewPosition(mSubTitle, imageItem.getSubTitlePosition());
            StringUtil.setTextViewColor(mSubTitle, imageItem.getSubTitleColor(), -7303024);
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setTextSize(12);
            mSubTitle.setText(imageItem.getSubTitle());
            fontHeight +=getFontHeight(12,10);
        }else{
            mSubTitle.setVisibility(View.GONE);
        }

        calculateCutWidth(nWidth,nHeight,fontHeight);
        // Only the image area gets an explicit size here; the text views keep the sizes from their
        // layout.
        mContainerImage.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
        if (!StringUtil.isEmpty(imageItem.getImageUrl())) {
            mDownLoadImage.displayImage(imageItem.getImageUrl(), imageView, null);
        } else{
            imageView.setImageResource(R.drawable.image_default);
        }
        return view;
    }


    /**
     * Codes 4, 5 and 6 select left, centre and right; null or any other value centres the text.
     */
    public void setTextViewPosition(TextView textView,Integer textPosition){
        if(textPosition!=null){
            switch (textPosition){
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
                    break;
            }
        }else{
            textView.setGravity(Gravity.CENTER);
        }
    }


    /**
     * Scales fontHeight by the cell's width-to-height ratio: fontHeight 100 in a 270 by 300 cell
     * gives 100*270/300 = 90. The multiplication runs before the integer division, and nHeight
     * must not be zero.
     */
    public int calculateCutWidth(int nWidth,int nHeight,int fontHeight){
        return fontHeight*nWidth/nHeight;
    }

    /**
     * fontSize is applied in pixels, since Paint.setTextSize takes pixels. The result is
     * paddingHeight plus a fixed 20 plus the rounded-up distance from the font's top to its
     * descent.
     */
    public int getFontHeight(float fontSize,int paddingHeight) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return paddingHeight+20+ (int) Math.ceil(fm.descent - fm.top);
    }


    private View getParentContainer(Context paramContext) {
        LayoutInflater inflater = LayoutInflater.from(paramContext);
        View view = inflater.inflate(R.layout.item_mode_parent_container, null);
        return view;
    }

    @Override
    public View getModeView(AppPageTemplateItemDTO modelItem, boolean hasCache, View convertView, ImpItemClickUtil click, double ratio, ViewGroup parentView){
        // Both branches build a new grid with initAGridLayout; convertView and parentView are not
        // consulted.
        if(hasCache){
            View child=initAGridLayout(modelItem,click,ratio);
            return child;
        }else{
            View child=initAGridLayout(modelItem,click,ratio);
            return child;
        }
    }
}
