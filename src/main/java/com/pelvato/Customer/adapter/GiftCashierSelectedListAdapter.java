/*
 * Lists the gift vouchers selected at checkout, one row per voucher with its name, value and
 * number, reading ReceiptsOrderGifttokenDTO objects from a list set by setData. Rows are recycled
 * through a ViewHolder tag. setData stores the reference without calling notifyDataSetChanged, so
 * the caller has to trigger the redraw.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class GiftCashierSelectedListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ReceiptsOrderGifttokenDTO> mData;

    public GiftCashierSelectedListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void setData(ArrayList<ReceiptsOrderGifttokenDTO> data) {
        this.mData = data;
    }

    @Override
    public ReceiptsOrderGifttokenDTO getItem(int position) {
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
        // The row id is the DTO's getId value.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_cashier_selected_gift, null);
            viewHolder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.gift_value = (TextView) convertView.findViewById(R.id.gift_value);
            viewHolder.gift_id_number = (TextView) convertView.findViewById(R.id.gift_id_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns null only when no list is set, and then getCount is 0, so no row is
        // bound.
        ReceiptsOrderGifttokenDTO dto = getItem(position);
        viewHolder.gift_name.setText(dto.getName());
        // A null value shows '价值:0', without the two-decimal formatting used otherwise.
        if (dto.getValueAmount()!=null){
            viewHolder.gift_value.setText("价值:"+ StringUtil.formatDouble(dto.getValueAmount()));
        }else {
            viewHolder.gift_value.setText("价值:0");
        }
        // The number and the gift token id are joined with no separator, so number 'A1' and token
        // id 25 give 'No.A125'. An empty number shows 'No.无' and leaves out the token id.
        if (!StringUtil.isEmpty(dto.getNumber())){
            viewHolder.gift_id_number.setText("No."+dto.getNumber()+(dto.getGiftTokenId()));
        }else {
            viewHolder.gift_id_number.setText("No.无");
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView gift_name;
        public TextView gift_value;
        public TextView gift_id_number;
    }

}
