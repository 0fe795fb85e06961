/*
 * Binds a list of customer prepaid cards to rows of item_expense_activity. Each row shows the card
 * name, a combined balance, a circular logo and up to four promotion parts read from the card's
 * MarketingMeansDTO. Callers pass data with setData or append it with setAddData, and may call
 * setSellerId first so getView can pick between the two discount and cash-back wordings. Rows are
 * recycled through a ViewHolder kept as the view tag, and each bind sets the visibility of all
 * four promotion parts in both branches. The logo loads asynchronously through DownLoadImage; on
 * failure it falls back to a one-character text badge.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Date;

public class ExpenseActivityListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list, null until setData is called, and getCount reports 0 while it is null.
     * setAddData appends into this same list object, so the list handed to setData is the one that
     * grows.
     */
    private ArrayList<CustomerPrepaidCardDTO> mData;
    /**
     * Seller id of the current store, compared with each card's seller id to choose the wording.
     * While it is null, every card gets the variant with '（储值余额）' inserted after the card name.
     */
    private Long mSellerId;
    private CircleBitmapDisplayer circleBitmapDisplayer;
    private DownLoadImage mDownLoadImage;

    public ExpenseActivityListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        circleBitmapDisplayer=new CircleBitmapDisplayer();
        // Both the loading and the failure placeholder are default_vip_icon; the circular shape is
        // applied separately by circleBitmapDisplayer in setBitmap.
        mDownLoadImage =new DownLoadImage(context, R.drawable.default_vip_icon,R.drawable.default_vip_icon,null);
    }

    public void setSellerId(Long sellerId){
        this.mSellerId =sellerId;
    }

    /**
     * Replaces the list reference, where null empties the list view, and redraws.
     */
    public void setData(ArrayList<CustomerPrepaidCardDTO> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends another page of cards. The call is ignored when no list has been set yet or when
     * data is null, so setData must come first.
     */
    public void setAddData(ArrayList<CustomerPrepaidCardDTO> data) {
        if(mData!=null && data!=null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public CustomerPrepaidCardDTO getItem(int position) {
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position; -1 is returned only when no list is set.
        if (mData == null) {
            return -1;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expense_activity, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_card_logo = (ImageView)convertView.findViewById(R.id.iv_img_card);
            viewHolder.tv_card_logo = (TextView)convertView.findViewById(R.id.tv_img_card);
            viewHolder.tv_card_name = (TextView)convertView.findViewById(R.id.tv_card_name);
            viewHolder.tv_card_balance = (TextView)convertView.findViewById(R.id.tv_prepaid_balance);
            viewHolder.tv_discount_name = (TextView)convertView.findViewById(R.id.tv_discount_name);
            viewHolder.tv_give_name = (TextView)convertView.findViewById(R.id.tv_give_name);
            viewHolder.tv_give_time = (TextView)convertView.findViewById(R.id.tv_give_time);
            viewHolder.tv_give_favorable = (TextView)convertView.findViewById(R.id.tv_favorable);
            viewHolder.rl_zhe =(LinearLayout)convertView.findViewById(R.id.rl_zhe);
            viewHolder.rl_give =(LinearLayout)convertView.findViewById(R.id.rl_give);
            viewHolder.ll_favorable =(LinearLayout)convertView.findViewById(R.id.ll_favorable);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CustomerPrepaidCardDTO item = getItem(position);
        if(item != null){
            if(item.getMarketingMeansDTO()!=null){
                MarketingMeansDTO m = item.getMarketingMeansDTO();
                // Discount part: with mSellerId 42 and a card whose seller id is 42, the shorter
                // same-store wording is used; a card from seller 7 gets the wording with '（储值余额）'.
                // The discount count is rendered through StringUtil.formatDoubleOne followed by
                // '折'.
                if(m.isDiscount()){
                    viewHolder.rl_zhe.setVisibility(View.VISIBLE);

                    // The seller id is read into a primitive long, and the comparison below
                    // unboxes mSellerId, so the ids compare by value rather than by Long identity.
                    long merchantRecordId = item.getSellerId();

                    String dis = "";
                    if(mSellerId!=null && mSellerId==merchantRecordId){//本店优惠
                        dis = dis+"持"+item.getName()+"在本店任意消费享"+StringUtil.formatDoubleOne(m.getDiscountCount())+"折" ;
                    }else {
                        dis = dis+"持"+item.getName()+"（储值余额）在本店任意消费享"+StringUtil.formatDoubleOne(m.getDiscountCount())+"折";
                    }
                    viewHolder.tv_discount_name.setText(dis);
                }else{
                    viewHolder.rl_zhe.setVisibility(View.GONE);
                }


                // Cash-back part: names the spend threshold from getSatisfyCashBackAmount and the
                // rebate from getCashAmount, both through formatDouble, and uses the same
                // same-store wording choice as the discount part.
                if(m.isCashBackFlag()){
                    viewHolder.rl_give.setVisibility(View.VISIBLE);

                    long merchantRecordId = item.getSellerId();

                    String give = "";
                    if(mSellerId!=null && mSellerId==merchantRecordId){//本店优惠
                        give = give+"持"+item.getName()+"在本店消费满"+ StringUtil.formatDouble(m.getSatisfyCashBackAmount())+"元，赠送本店返利余额"+ StringUtil.formatDouble(m.getCashAmount())+"元" ;
                    }else {
                        give = give+"持"+item.getName()+"（储值余额）在本店消费满"+ StringUtil.formatDouble(m.getSatisfyCashBackAmount())+"元，赠送本店返利余额"+ StringUtil.formatDouble(m.getCashAmount())+"元";
                    }
                    viewHolder.tv_give_name.setText(give);
                }else{
                    viewHolder.rl_give.setVisibility(View.GONE);
                }

                // The free-text description part is shown only when StringUtil.isEmpty reports it
                // as non-empty.
                if(!StringUtil.isEmpty(m.getDescription())){
                    viewHolder.ll_favorable.setVisibility(View.VISIBLE);
                    viewHolder.tv_give_favorable.setText(m.getDescription());
                }else{
                    viewHolder.ll_favorable.setVisibility(View.GONE);
                }

                Date start = m.getStartDate();
                Date end = m.getEndDate();
                // The activity period needs both dates; if either one is missing, the whole line
                // is hidden.
                if(start!=null&&end!=null){
                    viewHolder.tv_give_time.setVisibility(View.VISIBLE);
                    viewHolder.tv_give_time.setText("活动时间: "+StringUtil.getStringDayTime(start)+"至"+StringUtil.getStringDayTime(end));
                }else{
                    viewHolder.tv_give_time.setVisibility(View.GONE);
                }
            }else{
                // Without marketing data all four parts are hidden explicitly, because a recycled
                // view may still be showing them for an earlier card.
                viewHolder.tv_give_time.setVisibility(View.GONE);
                viewHolder.ll_favorable.setVisibility(View.GONE);
                viewHolder.rl_give.setVisibility(View.GONE);
                viewHolder.rl_zhe.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(item.getName())){
                viewHolder.tv_card_name.setText(item.getName());
            }else{
                viewHolder.tv_card_name.setText("");
            }
            // The balance shown is getBalance plus getExpenseCardBalance; for example, 30.0 and
            // 12.5 give 42.5 before formatDouble. If either value is null, the fixed '余额:¥0.00' is
            // shown instead of a partial sum.
            if(item.getExpenseCardBalance()!=null&& item.getBalance()!=null){
                double k = item.getBalance()+item.getExpenseCardBalance();
                viewHolder.tv_card_balance.setText("余额:¥" + StringUtil.formatDouble(k));
            }else{
                viewHolder.tv_card_balance.setText("余额:¥0.00");
            }
            //卡片图标，加载失败时显示卡名首字
            final ViewHolder finalViewHolder = viewHolder;
            // These tags record which card the row now shows. The callbacks compare them with the
            // captured item, so a row that has been recycled for another card ignores a late
            // result for this one.
            viewHolder.iv_card_logo.setTag(item.getImageUrl());
            viewHolder.tv_card_logo.setTag(item.getId());
            // The '.small' suffix is added to the card's image URL. Which of the two logo views is
            // visible changes only when one of the callbacks runs setBitmap or setTextImage.
            mDownLoadImage.getBitmapFromUri(item.getImageUrl()+".small", new DownLoadImage.ImageLoadListener() {
                @Override
                public void imageLoaded(Bitmap bitmap) {
                    // The success path matches on the image URL tag, while the failure path below
                    // matches on the card id tag.
                    if(finalViewHolder.iv_card_logo.getTag() !=null && finalViewHolder.iv_card_logo.getTag().equals(item.getImageUrl())){
                        setBitmap(finalViewHolder,bitmap);
                    }

                }

                @Override
                public void imageLoadFailure(FailReason reason) {
                    if(finalViewHolder.tv_card_logo.getTag() !=null && finalViewHolder.tv_card_logo.getTag().equals(item.getId())){
                        setTextImage(finalViewHolder ,item.getName());
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Hides the text badge and draws the loaded bitmap into the image view through
     * circleBitmapDisplayer.
     */
    private void setBitmap(ViewHolder viewHolder, Bitmap bitmap){
        viewHolder.tv_card_logo.setVisibility(View.GONE);
        viewHolder.iv_card_logo.setVisibility(View.VISIBLE);
        circleBitmapDisplayer.displayWithShape(bitmap,viewHolder.iv_card_logo);
    }

    /**
     * Text badge fallback: shows the first character of the trimmed name, so ' Gold ' shows 'G'; a
     * name that StringUtil.isEmpty treats as empty shows '卡'.
     */
    private void setTextImage(ViewHolder viewHolder,String name){
        viewHolder.tv_card_logo.setVisibility(View.VISIBLE);
        viewHolder.iv_card_logo.setVisibility(View.GONE);
        if(!StringUtil.isEmpty(name)){
            String n = name.trim();
            String k= String.valueOf(n.charAt(0));
            viewHolder.tv_card_logo.setText(k);
        }else {
            viewHolder.tv_card_logo.setText("卡");
        }
    }

    /**
     * Caches a row's views. rl_zhe, rl_give and ll_favorable are the containers toggled for the
     * discount, cash-back and description parts, while tv_give_time is toggled on its own.
     */
    class ViewHolder {
        private ImageView iv_card_logo;
        private TextView tv_card_logo;
        private TextView tv_card_name;
        private TextView tv_card_balance;
        private TextView tv_discount_name;
        private TextView tv_give_name;
        private TextView tv_give_time;
        private TextView tv_give_favorable;
        private LinearLayout rl_zhe;
        private LinearLayout rl_give;
        private LinearLayout ll_favorable;
    }
}
