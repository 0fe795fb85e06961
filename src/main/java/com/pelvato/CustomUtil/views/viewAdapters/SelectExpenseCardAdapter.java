/*
 * Fills the rows of a dialog list of expense cards, marking the card whose name equals the name
 * passed to setData. For each row getView sets a check image and the card name, adding a discount
 * suffix when isShowDiscount is on. It also sets the balance text, with a white background for
 * cards with a positive total amount and a pressed-looking colour otherwise. Neither setter calls
 * notifyDataSetChanged, so changes after the list is shown appear only once the adapter is
 * refreshed.
 */
package com.pelvato.CustomUtil.views.viewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;

/*
 *    消费卡对话框适配器
 */
public class SelectExpenseCardAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Defaults to false, so names show without a discount until isShowDiscount(true) is called.
     */
    private boolean isShowDiscount = false;
    private ArrayList<ExpenseCardListDTO> mDatas;
    private Context mContext;
    /**
     * Compared by equals with each card's name; a null value matches no card.
     */
    private String mSelectedCard;

    public SelectExpenseCardAdapter (Context context ){
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    //设置数据源
    public void setData(ArrayList<ExpenseCardListDTO> data ,String selectedCard){
        mDatas = data;
        mSelectedCard = selectedCard;
    }
    //设置折扣可见
    public void isShowDiscount(boolean isShow){
        isShowDiscount = isShow;
    }

    @Override
    public int getCount() {
        if(mDatas == null){
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public ExpenseCardListDTO getItem(int position) {
        if(mDatas == null){
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        if(mDatas == null){
            return -1;
        }
        // Once data is set every row reports id 0; -1 appears only when no list has been set.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_dialog_select_expensecard, null);
            holder = new ViewHolder();
            holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
            holder.card_balance = (TextView) convertView.findViewById(R.id.card_balance);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.linear_bg = (LinearLayout)convertView.findViewById(R.id.linear_bg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        ExpenseCardListDTO expenseCard = getItem(position);
        // Matching is by name, so two cards sharing a name would both show the check.
        if(expenseCard.getExpenseCardName().equals(mSelectedCard)){
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }
        if(isShowDiscount){
            // The suffix is added only for a discount strictly between 0 and 10. For example 8.5
            // appends the value formatted by StringUtil.formatDoubleOne, followed by 折, in
            // parentheses, while null, 0 or 10 leave the plain name.
            if(expenseCard.getDiscount()!=null && expenseCard.getDiscount()>0 && expenseCard.getDiscount()<10){
                holder.card_name.setText(expenseCard.getExpenseCardName()+"("+ StringUtil.formatDoubleOne(expenseCard
                        .getDiscount().doubleValue())+"折)");
            }else {
                holder.card_name.setText(expenseCard.getExpenseCardName());
            }
        }else {
            holder.card_name.setText(expenseCard.getExpenseCardName());
        }
        // A null or non-positive total shows the fixed zero balance and the greyed colour. Both
        // branches set the background because a recycled row may keep the colour from another
        // card.
        if(expenseCard.getExpenseCardTotalAmount()!=null && expenseCard.getExpenseCardTotalAmount()>0){
            holder.card_balance.setText("余额 ¥ " + StringUtil.formatDouble(expenseCard.getExpenseCardTotalAmount()));
            holder.linear_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.card_balance.setText("余额 ¥ 0.0");
            holder.linear_bg.setBackgroundColor(mContext.getResources().getColor(R.color.no_pure_pressed));
        }

        return convertView;
    }

    /**
     * Caches the four child views of one card row, kept in the row's tag.
     */
    private class ViewHolder{
        public TextView card_name;
        public TextView card_balance;
        public ImageView iv_selected;
        public LinearLayout linear_bg;
    }
}
