/*
 * Lists a customer's expense cards for selection, one row per card with its name, total amount, an
 * optional discount and a check box marking the single selected card. The selected card is held by
 * the adapter and compared by object identity in getView, so setSelected must receive an instance
 * taken from the list given to setData. setData only swaps the reference without redrawing; the
 * change appears after a later notifyDataSetChanged, such as the one in setSelected.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class ExpenseListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ExpenseCardListDTO> mDatas;
    private ExpenseCardListDTO mSelectedCard;

    public ExpenseListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ExpenseCardListDTO> data) {
        this.mDatas = data;
    }

    /**
     * 初始化选中会员卡
     */
    public void setSelected(ExpenseCardListDTO card) {
        // Passing null leaves every row's box unchecked.
        mSelectedCard = card;
        notifyDataSetChanged();
    }

    public ExpenseCardListDTO getSelected() {
        return mSelectedCard;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public ExpenseCardListDTO getItem(int position) {
        if (mDatas == null) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The card's seller id serves as the row id, so two cards from the same seller share an
        // id.
        if (mDatas == null) {
            return -1;
        }
        return mDatas.get(position).getSellerId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expense, null);
            holder = new ViewHolder();
            holder.expenseName = (TextView) convertView.findViewById(R.id.tv_expense_name);
            holder.selectedExpense = (CheckBox) convertView.findViewById(R.id.ck_selected);
            holder.expenseBalance = (TextView) convertView.findViewById(R.id.tv_expense_balance);
            holder.discounted_value = (TextView)convertView.findViewById(R.id.discounted_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpenseCardListDTO card = getItem(position);
        holder.expenseBalance.setText("余额 ¥" + StringUtil.formatDouble(card.getExpenseCardTotalAmount()));
        holder.expenseName.setText(card.getExpenseCardName() + "储值余额");
        // Both branches set the box, so a recycled row never keeps the previous card's check.
        if (card == mSelectedCard) {
            holder.selectedExpense.setChecked(true);
        } else {
            holder.selectedExpense.setChecked(false);
        }
        // The discount label appears only for a positive discount, formatted with formatDoubleOne
        // plus '折'; a null or zero discount hides it.
        if(card.getDiscount()!=null && card.getDiscount()>0){
            holder.discounted_value.setVisibility(View.VISIBLE);
            holder.discounted_value.setText(StringUtil.formatDoubleOne(card.getDiscount())+"折");
        }else {
            holder.discounted_value.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView expenseName;
        TextView expenseBalance;
        TextView discounted_value;
        CheckBox selectedExpense;
    }
}
