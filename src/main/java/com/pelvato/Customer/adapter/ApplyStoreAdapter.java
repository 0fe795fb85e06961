/*
 * Lists stores row by row, showing name, address, contact numbers and whether the store's mall is
 * open. setData shows the given list at once, then swaps in a copy without nulls that is built on
 * a background thread. The adapter handles clicks on four parts of each row: each part is tagged
 * with its StoreDTO, and onClick uses the view id to open a map search, offer to call, open the
 * store's mall or open the store detail screen. The ll_item branch casts the context to Activity,
 * so the adapter must be built with an Activity.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityShoppingDetail;
import com.pelvato.Customer.activities.ActivityStoreDetail;
import com.pelvato.Customer.util.AppUtil;

import java.util.ArrayList;

/**
 * 适用商店列表 adapter
 */

public class ApplyStoreAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<StoreDTO> mDatas;

    private DialogUtil mDialogUtil;
    /**
     * Holds the numbers of the store last tapped for calling. It is kept in a field so the dialog
     * callbacks can read it after onClick returns, and each later call tap overwrites it.
     */
    private String[] number;

    public ApplyStoreAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mDialogUtil = new DialogUtil(mContext);
    }

    /**
     * 检测List中是否有null 值
     */
    public ArrayList<StoreDTO> checkNull(ArrayList<StoreDTO> list) {
        // Stays null until the first non-null entry, so an empty list or one holding only nulls
        // yields null, which getCount treats as zero rows. A null list throws NullPointerException
        // in the for-each.
        ArrayList<StoreDTO> newList = null;
        for (StoreDTO dto : list) {
            if (dto != null) {
                if (newList == null) {
                    newList = new ArrayList<StoreDTO>();
                }
                newList.add(dto);
            }
        }
        return newList;
    }

    public void setData(final ArrayList<StoreDTO> data) {
        // onPostExecute runs on the UI thread, so the filtered list replaces mDatas and the
        // refresh happens there. Until then the adapter reports the raw list assigned below, with
        // no notify call.
        new AsyncTask<Void , Void , ArrayList<StoreDTO>>(){
            @Override
            protected ArrayList<StoreDTO> doInBackground(Void... params) {
                return checkNull(data);
            }

            @Override
            protected void onPostExecute(ArrayList<StoreDTO> checkData) {
                super.onPostExecute(checkData);
                mDatas = checkData;
                notifyDataSetChanged();
            }
        }.execute();

        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public StoreDTO getItem(int i) {
        return (mDatas == null) ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (mDatas == null) ? -1 : mDatas.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_apply_store, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.phone_num = (TextView) convertView.findViewById(R.id.tv_phone_number);
            holder.mobile_num = (TextView) convertView.findViewById(R.id.tv_mobile_number);
            holder.store_open = (TextView) convertView.findViewById(R.id.tv_store_open);
            holder.store_close = (TextView) convertView.findViewById(R.id.tv_store_close);
            holder.rl_map = (RelativeLayout) convertView.findViewById(R.id.rl_map);
            holder.rl_call = (RelativeLayout) convertView.findViewById(R.id.rl_call);
            holder.rl_store = (RelativeLayout) convertView.findViewById(R.id.rl_store);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreDTO store = getItem(position);
        if (store != null) {
            holder.name.setText(store.getName());
            holder.address.setText(store.getAddressDescription());
            // The length of the returned array decides the layout. With two entries, [0] goes to
            // the mobile field, which is shown, and [1] goes to the phone field. With one entry,
            // it goes to the phone field and the mobile field is hidden. With none or null, both
            // fields are cleared.
            String[] mobile_phone = AppUtil.convertNumber(store.getTelephoneNumber(), store.getMobilePhoneNumber());
            if (mobile_phone != null && mobile_phone.length > 0) {
                if (mobile_phone.length > 1) {
                    holder.mobile_num.setText(mobile_phone[0]);
                    holder.phone_num.setText(mobile_phone[1]);
                    holder.mobile_num.setVisibility(View.VISIBLE);
                } else {
                    holder.phone_num.setText(mobile_phone[0]);
                    holder.mobile_num.setVisibility(View.GONE);
                }
            } else {
                holder.phone_num.setText("");
                holder.mobile_num.setText("");
                holder.mobile_num.setVisibility(View.GONE);
            }
            // A null open-mall flag is displayed the same as a closed mall.
            if(store.getIsOpenMall()!=null){
                if (store.getIsOpenMall()){
                    holder.store_open.setVisibility(View.VISIBLE);
                    holder.store_close.setVisibility(View.GONE);
                }else{
                    holder.store_open.setVisibility(View.GONE);
                    holder.store_close.setVisibility(View.VISIBLE);
                }
            }else{
                holder.store_open.setVisibility(View.GONE);
                holder.store_close.setVisibility(View.VISIBLE);
            }
            // Every clickable part gets the current store as its tag on each bind, because a
            // recycled row would otherwise carry the previous store into onClick.
            holder.rl_map.setOnClickListener(this);
            holder.rl_map.setTag(store);
            holder.rl_call.setOnClickListener(this);
            holder.rl_call.setTag(store);
            holder.rl_store.setOnClickListener(this);
            holder.rl_store.setTag(store);
            holder.ll_item.setOnClickListener(this);
            holder.ll_item.setTag(store);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's store, set in getView on all four of the ids handled below.
        StoreDTO dto = (StoreDTO) v.getTag();
        switch (v.getId()) {
            case R.id.rl_map://跳转到地图
                //打开地图
                Intent geoMap = new Intent(Intent.ACTION_VIEW);
                geoMap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //geo:<latitude>,<longitude>?q=<地址>
                geoMap.setData(Uri.parse("geo:0,0?" + "q=" + Uri.encode(dto.getAddressDescription())));
                mContext.startActivity(Intent.createChooser(geoMap, "选择地图应用"));
                break;
            case R.id.rl_call:
                //拨打电话
                number = AppUtil.convertNumber(dto.getTelephoneNumber(), dto.getMobilePhoneNumber());
                if (number != null && number.length > 0) {
                    if (number.length > 1) {
                        mDialogUtil.tellPhoneDialog(number, "取消", new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Any exception from starting the dialer activity is turned into a
                                // toast.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number[position]));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, "没有找到可拨号的程序!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        mDialogUtil.messageDialog(null, "是否拨打： " + number[0], "拨打", "取消", new DialogUtil.DialogClickListener() {
                            @Override
                            public void onClick(Dialog d) {
                                d.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number[0]));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, "没有找到可拨号的程序!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(Dialog d) {
                                d.dismiss();
                            }
                        });
                    }
                } else {
                    Toast.makeText(mContext, "该商店没有设置联系电话！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_store:
                //跳转商城
                if (dto.getIsOpenMall() != null&&dto.getIsOpenMall()) {
                    Intent intent = new Intent(mContext, ActivityShoppingDetail.class);
                    intent.putExtra("intent_store_dto", dto);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ll_item:
                //跳转到商店详细信息界面
                Intent intent = new Intent(mContext , ActivityStoreDetail.class);
                // The store is passed with its class name as the extra key, unlike the mall
                // screen, which uses intent_store_dto.
                intent.putExtra(StoreDTO.class.getName(),dto);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in , R.anim.push_right_out);
                break;
        }
    }

    /**
     * Keeps the row's subviews on the recycled view's tag so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        public TextView name ;
        public TextView address ;
        public TextView mobile_num ;
        public TextView phone_num ;
        private TextView store_open;
        private TextView store_close;
        private LinearLayout ll_item;
        private RelativeLayout rl_map;
        private RelativeLayout rl_call;
        private RelativeLayout rl_store;
    }

}
