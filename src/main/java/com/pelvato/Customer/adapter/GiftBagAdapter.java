/*
 * Shows gift vouchers a customer has given away or received, in one of two modes chosen by the
 * type flag passed with setData or addData. When type is true, rows use the sending wording with
 * the recipient and an SMS button; when it is false, they use the receiving wording with the
 * voucher value and the sender. Each row loads a rounded voucher image, formats the date with
 * StringUtil.getStringDayTime, maps getGiftPresentedStatus to a status label and masks mobile
 * numbers that StringUtil.isMobilePhoneInChina accepts. Views are recycled through a ViewHolder
 * tag.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.store.contract.dto.CustomerGiftPresentedDTO;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Date;

public class GiftBagAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<CustomerGiftPresentedDTO> mDatas;
    private final DownLoadImage mDownLoadImage;
    private Context context;
    /**
     * Mode flag shared by every row. Both setData and addData set it, so the latest call decides
     * the mode for the whole list.
     */
    private boolean type = false;

    public GiftBagAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        //提货券图片，圆角显示
        RoundedBitmapDisplayer mRoundedBitmapDisplayer = new RoundedBitmapDisplayer(10);//圆角度
        // Both the loading and the failure image are gift_default; the displayer passed in rounds
        // the corners of loaded images.
        mDownLoadImage = new DownLoadImage(context, R.drawable.gift_default,R.drawable.gift_default,mRoundedBitmapDisplayer);
    }
    public void  setData(ArrayList<CustomerGiftPresentedDTO> data,boolean type){
        mDatas=data;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Appends the vouchers and updates the mode only after setData has supplied a list; before
     * that, the call does nothing.
     */
    public void  addData(ArrayList<CustomerGiftPresentedDTO> data,boolean type){
        if(mDatas !=null){
            mDatas.addAll(data);
            this.type = type;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return mDatas==null?0:mDatas.size();
    }

    @Override
    public CustomerGiftPresentedDTO getItem(int i) {
        return mDatas==null?null:mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the customer gift token id.
        return mDatas==null?-1:mDatas.get(i).getCustomerGiftTokenId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_gift_bag_message,null);
            holder=new ViewHolder();
            holder.mTvGivingReceiveDate =(TextView)convertView.findViewById(R.id.giving_receive_date);
            holder.mIsUser=(TextView)convertView.findViewById(R.id.is_user);
            holder.mGiftIcon=(ImageView)convertView.findViewById(R.id.business_gift_icon);
            holder.mGiftName=(TextView)convertView.findViewById(R.id.business_gift_name);
            holder.mGiftWorth=(TextView)convertView.findViewById(R.id.tv_gift_worth);
            holder.mGiftUserName=(TextView)convertView.findViewById(R.id.tv_giving);
            holder.mGiftSendMessgae = (Button)convertView.findViewById(R.id.btn_message);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final CustomerGiftPresentedDTO dto = getItem(position);
        // The '.small' suffix is added to the voucher's image URL.
        mDownLoadImage.displayImage(dto.getGiftImageUrl() + ".small", holder.mGiftIcon,null);
        if(dto != null){
            Date date =dto.getCreateDate();//领取时间
            // The date and the status label are reset here so a recycled row does not keep the
            // previous voucher's values when this voucher has no date or its status maps to no
            // label.
            holder.mTvGivingReceiveDate.setText("");
            holder.mIsUser.setVisibility(View.GONE);
            if(date !=null){
                String yyDate = StringUtil.getStringDayTime(date);
                // Sending mode: only status 4 shows a label, '已退回'; every other status keeps the
                // label hidden.
                if (type){
                    holder.mTvGivingReceiveDate.setText("赠送日期: " + yyDate);
                    if (dto.getGiftPresentedStatus() == 4){
                        holder.mIsUser.setText("已退回");
                        holder.mIsUser.setVisibility(View.VISIBLE);
                    }else
                        holder.mIsUser.setVisibility(View.GONE);
                }else{
                    holder.mTvGivingReceiveDate.setText("接受日期: " + yyDate);
                    // Receiving mode: statuses 1, 2 and 3 show their labels, while 0 and any other
                    // value leave the label hidden from the reset above.
                    switch (dto.getGiftPresentedStatus()){
                        case 0:
                            holder.mIsUser.setVisibility(View.GONE);
                            break;
                        case 1:
                            holder.mIsUser.setText("已转赠");
                            holder.mIsUser.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.mIsUser.setText("已使用");
                            holder.mIsUser.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            holder.mIsUser.setText("已过期");
                            holder.mIsUser.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            final String giftName =dto.getGiftName();//提货券名字
            if(!StringUtil.isEmpty(giftName)){
                holder.mGiftName.setText(giftName);
            }else{
                holder.mGiftName.setText("");
            }
            // The value line appears only in receiving mode, and a null value reads '价值: ¥0.00'.
            if (!type) {
                holder.mGiftWorth.setVisibility(View.VISIBLE);
                Double giftWorth = dto.getValueAmount();
                if (giftWorth != null) {
                    holder.mGiftWorth.setText("价值: ¥" + StringUtil.formatDouble(giftWorth));//提货券价值
                }else{
                    holder.mGiftWorth.setText("价值: ¥0.00");
                }
            }else{
                holder.mGiftWorth.setVisibility(View.GONE);
            }

            String phone = dto.getPhoneNumber();//手机号
            if(type) {
                if (!StringUtil.isEmpty(phone)) {
                    if (StringUtil.isMobilePhoneInChina(phone)) {
                        // Each digit with three digits before it and four after becomes '*'. An
                        // 11-digit number therefore keeps its first three and last four digits and
                        // shows four stars in between.
                        phone = phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
                        holder.mGiftUserName.setText("送给: " + phone);
                        holder.mGiftSendMessgae.setVisibility(View.VISIBLE);
                        // The listener is replaced on every bind. The message goes to the unmasked
                        // number and names the voucher and the store.
                        holder.mGiftSendMessgae.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtil.launchSendMessage(context,
                                        ""+dto.getPhoneNumber() ,
                                        "送您1张“" +
                                                dto.getGiftName() +
                                                "”提货券，到“ "+
                                                dto.getStoreName()+
                                                " ”报您的手机号就能领取。或安装宜店APP了解更多详情");
                            }
                        });
                    }else{
                        // A number the mobile check rejects is shown unmasked, and no SMS button
                        // is offered.
                        holder.mGiftUserName.setText("送给: " + phone);
                        holder.mGiftSendMessgae.setVisibility(View.GONE);
                    }
                }else{
                        holder.mGiftUserName.setText("送给: 无");
                        holder.mGiftSendMessgae.setVisibility(View.GONE);
                }
            }else {
                // Receiving mode never shows the SMS button; the sender's number is masked by the
                // same rule as above.
                holder.mGiftSendMessgae.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(phone)) {
                    if (StringUtil.isMobilePhoneInChina(phone)) {
                        phone = phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
                        holder.mGiftUserName.setText("赠送人: " + phone);
                    }else{
                        holder.mGiftUserName.setText("赠送人: " +phone);
                    }
                }else {
                    holder.mGiftUserName.setText("赠送人: 无");
                }
            }
        }
        return convertView;
    }

    class ViewHolder{
        //赠送日期
        public TextView mTvGivingReceiveDate;
        //是否使用
        public TextView mIsUser;
        //提货券图标
        public ImageView mGiftIcon;
        //提货券名字
        public TextView mGiftName;
        //提货券价值
        public TextView mGiftWorth;
        //赠送人
        public TextView mGiftUserName;
        //发短信
        public Button mGiftSendMessgae;

    }
}
