/*
 * Lists in-store gift activities, turning each MarketingMeansDTO into a sentence made of the
 * spending condition, the store, the gifts and an optional daily limit, plus an activity period
 * when both dates exist. setData replaces the list and setAddData appends a page, and each is
 * followed by a refresh. getView fills recycled rows through a ViewHolder tag.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpenseActivityItemListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<MarketingMeansDTO> mData;

    public ExpenseActivityItemListAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MarketingMeansDTO> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Appends only when a list is already set, so a page that arrives before setData is dropped.
     * The items are added to the caller's own list object.
     */
    public void setAddData(ArrayList<MarketingMeansDTO> addData) {

        if (mData != null && addData != null) {
            mData.addAll(addData);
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
    public MarketingMeansDTO getItem(int position) {
        if (mData == null) {

            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (mData == null) {

            return -1;
        }
        // Ids are positions, not activity ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.item_expense_discount, null);
            holder = new ViewHolder();
            holder.tv_give_name = (TextView) convertView
                    .findViewById(R.id.tv_give_name);
            holder.tv_give_time = (TextView) convertView
                    .findViewById(R.id.tv_give_time);
            holder.rl_give = (LinearLayout) convertView
                    .findViewById(R.id.rl_give);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MarketingMeansDTO give = getItem(position);

        if (give != null) {
            holder.rl_give.setVisibility(View.VISIBLE);
            StringBuffer buff = new StringBuffer();
            List<MarketingMeansDTO> finfo = give.getGiftLists();

            // getMeansType must not be null. Type 0 uses the card-purchase wording and every other
            // type uses the consumption wording, each followed by the threshold amount.
            if (give.getMeansType().intValue() == 0) {// 单笔购卡礼包
                buff.append("凡在本店单笔购卡支付满"
                        + give.getSatisfyCashBackAmount() + "元，");
            } else {// 单笔消费
                buff.append("凡在本店单笔消费满"
                        + give.getSatisfyCashBackAmount() + "元，");
            }
            buff.append("赠“" + give.getInStoreName() + "”店的");

            // With a gift list, each gift is written as name*count joined by the separator, so
            // gift A with 2 and gift B with 1 give A*2、B*1. With no gift list, the activity's own
            // name is written with a count of one.
            if (finfo != null && finfo.size() > 0) {

                if (finfo != null && finfo.size() > 0) {
                    for (int i = 0; i < finfo.size(); i++) {
                        buff.append(finfo.get(i).getName() + "*"
                                + finfo.get(i).getGiftCount());
                        if (i < finfo.size() - 1) {
                            buff.append("、");
                        }
                    }
                }
            } else {
                buff.append(give.getName() + "*1张");
            }

            buff.append("；");
            // The daily-limit clause appears only for a positive limit.
            if (give.getSentLimit() != null && give.getSentLimit() > 0) {
                buff.append("（当日多次消费仅赠送" + give.getSentLimit() + "次）");
            }

            holder.tv_give_name.setText(buff.toString());

            Date beginTime = give.getStartDate();
            Date endTime = give.getEndDate();

            // Both dates are needed. If either is missing the time line is hidden, which also
            // hides any period a recycled row was showing.
            if (beginTime != null && endTime != null) {
                holder.tv_give_time.setVisibility(View.VISIBLE);
                holder.tv_give_time.setText("活动时间: "
                        + StringUtil.getStringDayTime(beginTime) + "至"
                        + StringUtil.getStringDayTime(endTime));

            } else {
                holder.tv_give_time.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {

        private TextView tv_give_name, tv_give_time;
        private LinearLayout rl_give;
    }
}
