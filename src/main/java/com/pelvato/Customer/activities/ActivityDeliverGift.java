/*
 * Lets a customer turn a gift token into a delivery order. It shows the token passed in the
 * launching Intent and loads the default delivery address from the address service. The user can
 * pick another address (request code 135), a delivery store (request code 127) and a quantity
 * before submitting. The recipient fields and mDeliverId are filled either by the default-address
 * callback or by onActivityResult, while the store and seller ids are set only by the store
 * result. createDeliverOrder refuses to build an order until both sets are present. On submit the
 * order goes to the delivery-order service; on success a refresh broadcast is sent and the screen
 * closes.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.DeliverOrderDTO;
import com.x.mymall.store.contract.service.AppDeliverOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;

import java.util.Date;

/**
 * description： 商家配送
 */

public class ActivityDeliverGift extends BaseActivity {
    private TextView tv_address_name, tv_address_phone, tv_address_detail, tv_trans_store,
            tv_shop_name, tv_gift_name, tv_trans_price;
    /**
     * tv_gift_count shows the token's total count. tv_user_gift_count holds the quantity the user
     * chose: the plus and minus buttons read and write it, and createDeliverOrder parses it as the
     * order's gift count.
     */
    private TextView tv_gift_count, tv_user_gift_count;
    private ImageView iv_gift_img;
    /**
     * Exactly one of these is visible: the address container once an address is known, the
     * no-address container otherwise.
     */
    private LinearLayout mContainerNoAddress, mContainerAddress;

    private Context mContext;
    private Dialog mProgress;
    private DialogUtil mDialogUtil;
    private DownLoadImage mDownLoadImage;
    /**
     * Token read from the Intent extra keyed by the CustomerGiftTokenDTO class name. Its seller
     * id, gift id, deliver amount and start date feed the store picker and the order.
     */
    private CustomerGiftTokenDTO mGiftTokenDTO;
    /**
     * Set while a saved address is selected. It gates opening the store picker and decides whether
     * the address row opens the add screen or the address list.
     */
    private DeliverAddressDTO mDeliverAddressDTO;
    /**
     * Recipient fields that are copied into the order; if any of them is empty, submission is
     * blocked.
     */
    private String mName, mPhone, mAddress, mLatitude, mLongitude;
    /**
     * Upper bound for the chosen quantity, taken from the token's default count. It stays 0 when
     * the token has no count, so plus and minus then reject every change.
     */
    private int mNumber = 0;
    /**
     * -1 means not chosen yet; createDeliverOrder rejects the order while the store or seller id
     * is -1.
     */
    private long mStoreId = -1, mSellerId = -1, mDeliverId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDialogUtil = new DialogUtil(this);
        // One progress dialog is shared by the address load and the order submission; each shows
        // it only if it is not already showing.
        mProgress = mDialogUtil.progressDialog("");
        mDownLoadImage = new DownLoadImage(this, R.drawable.default_gift_card, R.drawable.default_gift_card, new RoundedBitmapDisplayer(10));

        mBack.setVisibility(View.VISIBLE);
        mTitle.setText("商家配送");

        // Views must be bound before setGiftInfo and the address callback write to them.
        initViews();
        mGiftTokenDTO = (CustomerGiftTokenDTO) getIntent().getSerializableExtra(CustomerGiftTokenDTO.class.getName());
        setGiftInfo(mGiftTokenDTO);
        // Asynchronous request; the address fields and views are filled later in its callback.
        getDefaultAddressData();
    }

    @Override
    public void handleData(Message msg) {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_deliver_gift;
    }

    private void setGiftInfo(CustomerGiftTokenDTO dto) {
        if (dto != null) {
            // A null count leaves mNumber at 0.
            if (dto.getGiftDefCount() != null) {
                mNumber = dto.getGiftDefCount().intValue();
            }
            tv_shop_name.setText(dto.getSellerName());
            tv_gift_name.setText(dto.getName());
            tv_gift_count.setText("× " + mNumber);
            // Appends ".small" to the image URL before loading, so ".../gift.png" is requested as
            // ".../gift.png.small".
            mDownLoadImage.displayImage(dto.getImageUrl() + ".small", iv_gift_img, null);
            tv_trans_price.setText("¥" + dto.getDeliverAmount());
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddressData() {
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        startServiceRequest(new ServiceRequest<DeliverAddressDTO>() {
            @Override
            public DeliverAddressDTO process() {
                // process() makes the service call, and callback or errorWithCode receives its
                // outcome.
                return ServiceFactory.getInstance().getService(AppDeliverAddressService.class)
                        .getDefaultDeliverAddress();
            }

            @Override
            public void callback(DeliverAddressDTO data) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // A null response changes nothing. An address without an id counts as no default
                // address and shows the no-address container.
                if (data != null) {
                    if (data.getId() != null) {
                        mDeliverAddressDTO = data;
                        mContainerAddress.setVisibility(View.VISIBLE);
                        mContainerNoAddress.setVisibility(View.GONE);
                        tv_address_name.setText("收货人:" + data.getName());
                        tv_address_phone.setText(data.getPhoneNumber());
                        // Area and detail are joined with no separator, and the same joined string
                        // is stored in mAddress for the order.
                        tv_address_detail.setText("收货地址:" + data.getAddressArea() + data.getAddressDetail());
                        mName = data.getName();
                        mPhone = data.getPhoneNumber();
                        mAddress = data.getAddressArea() + data.getAddressDetail();
                        // Coordinates are kept as strings and copied unchanged into the order.
                        mLatitude = data.getLatitude();
                        mLongitude = data.getLongtitude();
                        // The address list receives this id when the address row is tapped.
                        mDeliverId = data.getId();
                    } else {
                        mDeliverAddressDTO = null;
                        mContainerAddress.setVisibility(View.GONE);
                        mContainerNoAddress.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void errorWithCode(Exception e, int statusCode) {
                super.errorWithCode(e, statusCode);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    private void initViews() {
        mContainerNoAddress = (LinearLayout) findViewById(R.id.container_no_address);
        mContainerAddress = (LinearLayout) findViewById(R.id.container_address);
        tv_address_name = (TextView) findViewById(R.id.tv_name);
        tv_address_phone = (TextView) findViewById(R.id.tv_phone_number);
        tv_address_detail = (TextView) findViewById(R.id.tv_address);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_gift_name = (TextView) findViewById(R.id.business_gift_name);
        tv_gift_count = (TextView) findViewById(R.id.tv_gift_count);
        iv_gift_img = (ImageView) findViewById(R.id.iv_gift_icon);
        tv_trans_price = (TextView) findViewById(R.id.tv_trans_price);
        tv_trans_store = (TextView) findViewById(R.id.tv_trans_store);
        tv_user_gift_count = (TextView) findViewById(R.id.tv_user_gift_count);

        // Clicks on these five views are all routed to onClick below, with this activity as the
        // listener.
        findViewById(R.id.btn_deliver).setOnClickListener(this);
        findViewById(R.id.iv_cut).setOnClickListener(this);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.container_edit_address).setOnClickListener(this);
        findViewById(R.id.container_trans_store).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 确认配送申请
            case R.id.btn_deliver:
                // Returns null after showing a toast when the address or store is incomplete, so
                // nothing is sent.
                final DeliverOrderDTO deliverOrderDTO = createDeliverOrder();
                if (deliverOrderDTO != null) {
                    // 判断所填地址是否本人，本人不用提示，否则提示确认
                    CustomerDTO currentUser = (CustomerDTO) FileSave.getInstance().getCacheDataByName(
                            CustomerDTO.class, new OperateDB(this));
                    String phone = tv_address_phone.getText().toString().trim();
                    if (currentUser.getPhoneNumber().equals(phone)) {
                        // The token's start date is sent to the service together with the order.
                        deliverToServer(deliverOrderDTO, mGiftTokenDTO.getStartDate());
                    } else {
                        mDialogUtil.messageDialog(
                                "提示",
                                "所填收货人非本人，配送申请后商品券将转送至收货人",
                                "确定",
                                "取消", new DialogUtil.DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog d) {
                                        deliverToServer(deliverOrderDTO, mGiftTokenDTO.getStartDate());
                                        d.dismiss();
                                    }

                                    @Override
                                    public void onCancel(Dialog d) {
                                        d.dismiss();
                                    }
                                });
                    }
                }
                break;
            // 编辑地址
            case R.id.container_edit_address:
                // With no saved address the add-address screen opens; otherwise the address list
                // opens with the current id. Both use request code 135, so either one returns
                // through the same branch of onActivityResult.
                if (mDeliverAddressDTO == null) {
                    Intent intent_add = new Intent(mContext, ActivityEditAddress.class);
                    intent_add.putExtra("address_tag", "add");
                    intent_add.putExtra("from", "deliver_gift");
                    startActivityForResult(intent_add, 135);
                } else {
                    Intent intent_edit = new Intent(mContext, ActivityAddressCheckList.class);
                    intent_edit.putExtra("deliver_id", mDeliverId);
                    startActivityForResult(intent_edit, 135);
                }
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // 选择配送门店
            case R.id.container_trans_store:
                // The store picker needs an address. It gets the address, the token's seller and
                // gift ids, and the current store id so it can mark that store checked; its result
                // comes back under request code 127.
                if (mDeliverAddressDTO != null) {
                    Intent intent = new Intent(mContext, ActivityDeliverStore.class);
                    intent.putExtra(DeliverAddressDTO.class.getName(), mDeliverAddressDTO);
                    intent.putExtra("seller_id", mGiftTokenDTO.getSellerId());
                    intent.putExtra("store_id", mStoreId);
                    intent.putExtra("gift_id", mGiftTokenDTO.getGiftDefId());
                    startActivityForResult(intent, 127);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    PrintUtils.toastShort(mContext, "请先选择地址！");
                }
                break;
            // 减
            case R.id.iv_cut:
                // Reads the current quantity from the text view and keeps the decrement only if
                // the new value stays within 1..mNumber. For example, with mNumber 3, going down
                // from 1 gives 0 and is rejected, while going down from 3 gives 2 and is kept.
                int count_cut = Integer.parseInt(tv_user_gift_count.getText().toString().trim());
                count_cut -= 1;
                if (count_cut > 0 && count_cut <= mNumber) {
                    tv_user_gift_count.setText(String.valueOf(count_cut));
                } else {
                    PrintUtils.toastShort(mContext, "超出数量限制");
                }
                break;
            // 加
            case R.id.iv_plus:
                // Increments use the same range: with mNumber 3, 2 becomes 3, but 3 would become 4
                // and is rejected.
                int count_plus = Integer.parseInt(tv_user_gift_count.getText().toString().trim());
                count_plus += 1;
                if (count_plus > 0 && count_plus <= mNumber) {
                    tv_user_gift_count.setText(String.valueOf(count_plus));
                } else {
                    PrintUtils.toastShort(mContext, "超出数量限制");
                }
                break;
        }
    }

    /**
     * 申请配送
     */
    private void deliverToServer(final DeliverOrderDTO orderDTO, final Date startDate) {
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        startServiceRequest(new ServiceRequest<DeliverOrderDTO>() {
            @Override
            public DeliverOrderDTO process() {
                return ServiceFactory.getInstance().getService(AppDeliverOrderService.class)
                        .createDeliverOrder(orderDTO, startDate);
            }

            @Override
            public void callback(DeliverOrderDTO data) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                Intent intent = new Intent("com.pelvato.Customer.freshData");
                intent.putExtra("fresh_tag", "certificate");
                getApplicationContext().sendBroadcast(intent);
                finish();
            }

            @Override
            public void errorWithCode(Exception e, int statusCode) {
                super.errorWithCode(e, statusCode);
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                PrintUtils.toastShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * 配送申请
     */
    private DeliverOrderDTO createDeliverOrder() {
        DeliverOrderDTO orderDTO = new DeliverOrderDTO();
        // The address is checked before the store, so a user missing both sees only the address
        // toast.
        if (StringUtil.isEmpty(mName) || StringUtil.isEmpty(mPhone) || StringUtil.isEmpty(mAddress) || StringUtil.isEmpty(mLatitude) || StringUtil.isEmpty(mLongitude)) {
            PrintUtils.toastShort(mContext, "请完善配送地址！");
            return null;
        } else if (mSellerId == -1 || mStoreId == -1) {
            PrintUtils.toastShort(mContext, "请选择配送门店！");
            return null;
        }
        orderDTO.setReName(mName);
        orderDTO.setRePhone(mPhone);
        orderDTO.setReAddressDetail(mAddress);
        orderDTO.setReLatitude(mLatitude);
        orderDTO.setReLongtitude(mLongitude);
        orderDTO.setSellerId(mSellerId);
        orderDTO.setStoreId(mStoreId);
        // The amount and gift id come from the token, and the quantity comes from the counter text
        // view.
        orderDTO.setDeliverAmount(mGiftTokenDTO.getDeliverAmount());
        orderDTO.setGiftCount(Integer.valueOf(tv_user_gift_count.getText().toString().trim()));
        orderDTO.setGiftId(mGiftTokenDTO.getGiftDefId());
        return orderDTO;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous choices remain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 获取选择的配送门店
                case 127:
                    if (data != null) {
                        // Missing extras default to -1, which createDeliverOrder treats as no
                        // store chosen.
                        mStoreId = data.getLongExtra("store_id", -1);
                        mSellerId = data.getLongExtra("seller_id", -1);
                        String store_name = data.getStringExtra("store_name");

                        tv_trans_store.setText(store_name);
                    }
                    break;
                // 获取选择的地址
                case 135:
                    // Replaces every address field from the returned extras, including the DTO
                    // that gates store selection. getSerializableExtra yields null when that extra
                    // is absent.
                    if (data != null) {
                        mContainerAddress.setVisibility(View.VISIBLE);
                        mContainerNoAddress.setVisibility(View.GONE);
                        mLatitude = data.getStringExtra("latitude");
                        mLongitude = data.getStringExtra("longitude");
                        mDeliverAddressDTO = (DeliverAddressDTO) data.getSerializableExtra(DeliverAddressDTO.class.getName());
                        mDeliverId = data.getLongExtra("deliver_id", -1);
                        mName = data.getStringExtra("name");
                        mPhone = data.getStringExtra("number");
                        mAddress = data.getStringExtra("address");

                        tv_address_name.setText("收货人:" + mName);
                        tv_address_phone.setText(mPhone);
                        tv_address_detail.setText("收货地址:" + mAddress);
                    }
                    break;
            }
        }
    }
}
