/*
 * Shows the details of one receipts order. The order comes from the launching Intent in one of
 * three ways: a passed ReceiptsOrderDTO, a numeric trade id, or a trade number. For the id and the
 * number, the order is fetched from the remote service first. Once an order is in hand, setUpViews
 * fills the amounts, payment name, status and a CODE_128 barcode, and mReceiptsOrderId is set.
 * Then startbatchServiceRequest loads the order's gift tokens and goods lines, and both of those
 * requests read mReceiptsOrderId, so the id must be assigned before the batch starts. Tapping the
 * barcode opens a larger view of it, and tapping a gift row opens that gift card's detail screen.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.service.AppMyReceiptsOrderService;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.QRcode.EnCodeQrUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftCashierSelectedListAdapter;
import com.pelvato.Customer.adapter.GoodsListCashierAdapter;
import com.pelvato.Customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles item clicks on the gift list itself, and uses the onClick override below for the barcode
 * image.
 */
public class ActivityNewTradeDetail extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView mTotal_money;
    private TextView mDiscounted_after;//折后抵扣（折扣）
    private TextView mActually_amount;
    private TextView mReceivable_amount;
    private TextView mPay_type_name;
    private TextView mDiscounted_vip;//会员抵扣（优惠）
    private TextView mPrepaid_money;
    private TextView mUnprepaid_money;
    private TextView mTv_descrption;
    /**
     * Stays at -1 until an order has been resolved; the two batch requests pass this value to the
     * service.
     */
    private long mReceiptsOrderId = -1;

    private ListView mGoodsList;
    private ListView mGiftList;
    private TextView mOrder_status;
    private TextView mOrder_time;
    private TextView mOrder_store_name;
    private TextView mOrder_operator_name;
    private GoodsListCashierAdapter mGoodsAdapter;
    private GiftCashierSelectedListAdapter mGiftAdapter;
    private LinearLayout mContainerGoodsList;
    private View mDividerGiftTop, mDividerGiftBottom;
    private TextView mTvGoodsDiscount;//商品折扣
    private ImageView mBarCode;//条形码
    private EnCodeQrUtil mUtil;
    private TextView mTvBarCode;//条形码底部数字
    private Bitmap mBitBarCode;
    private String mSerialNumber;
    private DialogUtil mDialogUtil;
    private Dialog mProgressDialog;
    private LinearLayout barcode_container;
    /**
     * Filled from Util.getScreenHeight; only element 0 is read, as the base for the barcode bitmap
     * width.
     */
    private int[] mWidth;
    private TextView mPrepayValue;
    private TextView mExpense_name;
    private TableRow mRow_discount_describe;

    @Override
    public int setLayout() {
        isNeedLoadView = true;
        return R.layout.activity_new_trade_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view shown here is removed in allRequestOver, or replaced by getDataFailView
        // when a request fails.
        getLoadingView();
        mTitle.setText("交易详情");
        mBack.setVisibility(View.VISIBLE);
        mDialogUtil = new DialogUtil(this);
        // Created once here; only completeBill shows and dismisses it.
        mProgressDialog = mDialogUtil.progressDialog("加载中...");
        mGoodsAdapter = new GoodsListCashierAdapter(this);
        Intent intent = getIntent();
        ReceiptsOrderDTO orderDTO = (ReceiptsOrderDTO) intent.getSerializableExtra(ReceiptsOrderDTO.class.getName());
        // Views must be bound before any setUpViews call, because the DTO branch below fills them
        // synchronously.
        initViews();
        long tradeId = intent.getLongExtra("trade_id", -1);
        long sellerId = intent.getLongExtra("seller_id", -1);
        String tradeNo = intent.getStringExtra("trade_no");
        // mUtil and mWidth must be ready before setUpViews, which draws the barcode through
        // setBarCodeView.
        mUtil = new EnCodeQrUtil();
        mWidth = Util.getScreenHeight(this);
        // The branch order sets the priority. A trade id is used only when no DTO was passed, and
        // a non-empty trade number wins even over a passed DTO. For example, with both a DTO and
        // trade_no present, the order is fetched by number. With none of the three, no request
        // starts and no view is filled.
        if (orderDTO == null && tradeId != -1) {
            getTradeDto(tradeId);
        } else if (!StringUtil.isEmpty(tradeNo)) {
            getTradeDto(tradeNo, sellerId);
        } else if (orderDTO != null) {
            // Set before the batch starts, because its requests read this id.
            mReceiptsOrderId = orderDTO.getId();
            setUpViews(orderDTO);
            startbatchServiceRequest();
        }
    }

    /**
     * 根据商户交易码赋值界面
     * @param tradeNo
     */
    private void getTradeDto(final String tradeNo,final long sellerId) {
        // Looks up the order by its number through AppReceiptsOrderService. On success the
        // callback repeats the onCreate sequence: store the id, fill the views, then start the
        // batch.
        startServiceRequest(new ServiceRequest<ReceiptsOrderDTO>() {
            @Override
            public ReceiptsOrderDTO process() {
                AppReceiptsOrderService receiptsOderService = ServiceFactory.getInstance().getService(AppReceiptsOrderService.class);
                return receiptsOderService.getReceiptsOrderInfoByOrderNo(tradeNo, null);
            }

            @Override
            public void callback(ReceiptsOrderDTO orderDTO) {
                // A null order is handled the same way as a thrown error: the fail view replaces
                // the content.
                if (orderDTO != null) {
                    mReceiptsOrderId = orderDTO.getId();
                    setUpViews(orderDTO);
                    startbatchServiceRequest();
                } else {
                    getDataFailView();
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                getDataFailView();
            }
        });
    }

    private void initViews() {
        mTotal_money = (TextView) findViewById(R.id.total_money);
        mDiscounted_after = (TextView) findViewById(R.id.discounted_after);
        mActually_amount = (TextView) findViewById(R.id.actually_amount);
        mReceivable_amount = (TextView) findViewById(R.id.receivable_amount);
        mPay_type_name = (TextView) findViewById(R.id.pay_type_name);
        mDiscounted_vip = (TextView) findViewById(R.id.vip_goods_discount);
        mPrepaid_money = (TextView) findViewById(R.id.prepaid_money);
        mPrepayValue = (TextView) findViewById(R.id.tv_prepay_value);
        mExpense_name = (TextView)findViewById(R.id.tv_expense_name);
        mUnprepaid_money = (TextView) findViewById(R.id.unprepaid_money);
        mTv_descrption = (TextView) findViewById(R.id.tv_descrption);

        mGoodsList = (ListView) findViewById(R.id.goods_list);
        mGiftList = (ListView) findViewById(R.id.gift_list);

        mOrder_status = (TextView) findViewById(R.id.order_status);
        mOrder_time = (TextView) findViewById(R.id.order_time);
        mOrder_store_name = (TextView) findViewById(R.id.order_store_name);
        mOrder_operator_name = (TextView) findViewById(R.id.order_operator_name);

        mContainerGoodsList = (LinearLayout) findViewById(R.id.container_goods_list);
        mDividerGiftTop = findViewById(R.id.divider_gift_list_top);
        mDividerGiftBottom = findViewById(R.id.divider_gift_list_bottom);

        mTvGoodsDiscount = (TextView) findViewById(R.id.goods_discounted);

        mBarCode = (ImageView) findViewById(R.id.bar_code);//条形码
        mTvBarCode = (TextView) findViewById(R.id.tv_bar_code);//条形码底部数字
        barcode_container = (LinearLayout) findViewById(R.id.barcode_container);
        mRow_discount_describe = (TableRow) findViewById(R.id.row_discount_describe);
        mGiftList.setOnItemClickListener(this);
        // Clicks arrive at the onClick override below, which reacts only when the view id is
        // bar_code.
        mBarCode.setOnClickListener(this);
    }

    /**
     * Fetches the order by its id through AppMyReceiptsOrderService. The success path and the
     * failure path match the lookup by trade number.
     */
    private void getTradeDto(final long tradeId) {
        startServiceRequest(new ServiceRequest<ReceiptsOrderDTO>() {
            @Override
            public ReceiptsOrderDTO process() {
                AppMyReceiptsOrderService orderService = ServiceFactory.getInstance().getService(AppMyReceiptsOrderService.class);
                return orderService.getReceiptsOrderById(tradeId);
            }

            @Override
            public void callback(ReceiptsOrderDTO orderDTO) {
                if (orderDTO != null) {
                    mReceiptsOrderId = orderDTO.getId();
                    setUpViews(orderDTO);
                    startbatchServiceRequest();
                } else {
                    getDataFailView();
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                getDataFailView();
            }
        });
    }

    @Override
    protected List<ServiceRequest> batchServiceRequest() {
        List<ServiceRequest> requests = new ArrayList<>();
        ServiceRequest giftRequest = new ServiceRequest<ArrayList<ReceiptsOrderGifttokenDTO>>() {
            @Override
            public ArrayList<ReceiptsOrderGifttokenDTO> process() {
                AppMyReceiptsOrderService orderService = ServiceFactory.getInstance().getService(AppMyReceiptsOrderService.class);
                // Copies the service result into an ArrayList so that it matches the request's
                // declared type.
                ArrayList<ReceiptsOrderGifttokenDTO> list = new ArrayList<>(orderService.getReceiptsOrderGifttokenList(mReceiptsOrderId));
                return list;
            }

            @Override
            public void callback(ArrayList<ReceiptsOrderGifttokenDTO> orderGifttokenDTOs) {
                // A null or empty list hides the gift list and both of its dividers. Otherwise a
                // fresh adapter is built and the dividers are shown.
                if (orderGifttokenDTOs != null && orderGifttokenDTOs.size() > 0) {
                    mGiftAdapter = new GiftCashierSelectedListAdapter(ActivityNewTradeDetail.this);
                    mGiftAdapter.setData(orderGifttokenDTOs);
                    mGiftList.setAdapter(mGiftAdapter);
                    // Runs after setAdapter, so the height is measured from the rows just
                    // supplied.
                    ListViewUtil.setListViewHeight(mGiftList);
                    mDividerGiftTop.setVisibility(View.VISIBLE);
                    mDividerGiftBottom.setVisibility(View.VISIBLE);
                } else {
                    mGiftList.setVisibility(View.GONE);
                    mDividerGiftTop.setVisibility(View.GONE);
                    mDividerGiftBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Exception e) {
                // An error in either batch request shows the fail view directly, without calling
                // super.error as the single-order requests do.
                getDataFailView();
            }
        };
        requests.add(giftRequest);
        ServiceRequest goodsRequest = new ServiceRequest<ArrayList<ReceiptsOrderGoodsDTO>>() {
            @Override
            public ArrayList<ReceiptsOrderGoodsDTO> process() {
                AppMyReceiptsOrderService orderService = ServiceFactory.getInstance().getService(AppMyReceiptsOrderService.class);
                ArrayList<ReceiptsOrderGoodsDTO> list = new ArrayList<>(orderService.getReceiptsOrderGoodsList(mReceiptsOrderId));
                return list;
            }

            @Override
            public void callback(ArrayList<ReceiptsOrderGoodsDTO> goodsDTOs) {
                if (goodsDTOs != null && goodsDTOs.size() > 0) {
                    // The adapter already received the order in setUpViews, which always runs
                    // before this batch starts.
                    mGoodsAdapter.setDeleteGone(true);
                    mGoodsAdapter.setData(goodsDTOs);
                    mGoodsList.setAdapter(mGoodsAdapter);
                    mContainerGoodsList.setVisibility(View.VISIBLE);
                    ListViewUtil.setListViewHeight(mGoodsList);
                } else {
                    // No goods hides both the list and its surrounding container.
                    mGoodsList.setVisibility(View.GONE);
                    mContainerGoodsList.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(Exception e) {
                getDataFailView();
            }
        };
        requests.add(goodsRequest);
        return requests;
    }

    @Override
    protected void allRequestException() {
        super.allRequestException();
        // The base class reports a batch-wide failure here, and the screen switches to the fail
        // view.
        getDataFailView();
    }

    @Override
    protected void allRequestOver() {
        super.allRequestOver();
        // The loading view is removed only once the whole batch has finished.
        removeLoadView();
    }

    private void setUpViews(ReceiptsOrderDTO orderDTO) {
        // Hands the order to the goods adapter before the goods request delivers rows.
        mGoodsAdapter.setReceiptsOrderDTO(orderDTO);
        mTotal_money.setText(StringUtil.formatDouble(orderDTO.getTotalAmount()) + "元");

        // A null or non-positive amount counts as 0, so the equality test below compares plain
        // numbers. For example, a total of 100 and a receivable amount of 100 hide the discount
        // row and show both deductions as 0.00. A total of 100 and a receivable amount of 90 go to
        // the else branch.
        double totalAmount = orderDTO.getTotalAmount()!=null&&orderDTO.getTotalAmount()>0?orderDTO.getTotalAmount():0;
        double receivableAmount = orderDTO.getReceivableAmount()!=null&&orderDTO.getReceivableAmount()>0?orderDTO.getReceivableAmount():0;
        if(totalAmount==receivableAmount){
            mRow_discount_describe.setVisibility(View.GONE);
            mDiscounted_vip.setText("- 0.00元");
            mDiscounted_after.setText("- 0.00元");
        }else{
            // A positive member price takes precedence: the after-discount line then shows 0.00
            // even if a discount exists. Payment types 4 and 10 (WeChat and Alipay, by the labels
            // below) show no member deduction and hide the description row.
            if (orderDTO.getGoodsVipPrice() != null && orderDTO.getGoodsVipPrice() > 0) {//会员抵扣
                if(orderDTO.getPaymentType()!=4&&orderDTO.getPaymentType()!=10){
                    mRow_discount_describe.setVisibility(View.VISIBLE);
                    mDiscounted_vip.setText("-" + StringUtil.formatDouble(orderDTO.getGoodsVipPrice()) + "元");
                }else{//微信支付、支付宝支付
                    mRow_discount_describe.setVisibility(View.GONE);
                    mDiscounted_vip.setText("- 0.00元");
                }
                mDiscounted_after.setText("- 0.00元");
            } else {
                mRow_discount_describe.setVisibility(View.GONE);
                mDiscounted_vip.setText("- 0.00元");
                // A positive discount rate is appended in parentheses after the formatted discount
                // amount, followed by 折. Otherwise only the amount is shown.
                if (orderDTO.getDiscount() != null && orderDTO.getDiscount() > 0) {//折后抵扣
                    mDiscounted_after.setText("- " + StringUtil.formatDouble(orderDTO.getDiscountAmount()) + "元 (" + orderDTO.getDiscount() + "折)");
                } else {
                    mDiscounted_after.setText("-" + StringUtil.formatDouble(orderDTO.getDiscountAmount()) + "元");
                }

            }
        }


        // A null or non-positive goods discount total is shown as 0.00.
        if (orderDTO.getGoodsDiscountTotalAmount() != null && orderDTO.getGoodsDiscountTotalAmount() > 0) {//商品折扣
            mTvGoodsDiscount.setText("- " + StringUtil.formatDouble(orderDTO.getGoodsDiscountTotalAmount()) + "元");

        } else {
            mTvGoodsDiscount.setText("- " + "0.00元");
        }
        // Status 1 (pending) and status 126 (cancelled), by the getOrder labels, show 0.00
        // actually paid, whatever the DTO holds.
        if (orderDTO.getStatus() != null && (orderDTO.getStatus() == 1 || orderDTO.getStatus() == 126 )) {//待支付、已取消
            mActually_amount.setText("0.00元");
        } else {
            mActually_amount.setText(StringUtil.formatDouble(orderDTO.getActuallyAmount()) + "元");
        }

        mReceivable_amount.setText(StringUtil.formatDouble(orderDTO.getReceivableAmount()) + "元");
        // Defaults to 0 when absent. The value is reused below to pick a payment name when the
        // payment type is not recognised.
        double mergeCardAmount = orderDTO.getMergeCardPaymentAmount() != null ? orderDTO.getMergeCardPaymentAmount() : 0;//获取联合卡支付金额
        mPrepaid_money.setText(StringUtil.formatDouble(mergeCardAmount) + "元");

        // A missing payment amount is shown as "0元", without the two decimals used elsewhere.
        if (orderDTO.getPaymentAmount() != null) {
            mUnprepaid_money.setText(StringUtil.formatDouble(orderDTO.getPaymentAmount()) + "元");
        } else {
            mUnprepaid_money.setText("0元");
        }
        // Every branch below overwrites this initial value. Codes 5 and 7 map to card on POS, and
        // codes 6 and 8 map to scan on POS.
        String payName = "POS扫码支付";
        if (orderDTO.getPaymentType() == 1) {
            payName = "现金";
        } else if (orderDTO.getPaymentType() == 2) {
            payName = "刷卡支付";
        } else if (orderDTO.getPaymentType() == 4) {
            payName = "微信支付";
        } else if (orderDTO.getPaymentType() == 127) {
            payName = "其他支付";
        } else if (orderDTO.getPaymentType() == 10) {
            payName = "支付宝支付";
        } else if (orderDTO.getPaymentType() == 5) {
            payName = "POS刷卡支付";
        } else if (orderDTO.getPaymentType() == 6) {
            payName = "POS扫码支付";
        } else if (orderDTO.getPaymentType() == 7) {
            payName = "POS刷卡支付";
        }else if (orderDTO.getPaymentType() == 8) {
            payName = "POS扫码支付";
        }else{
            // Unrecognised payment codes fall back to whichever balance paid. A positive merge
            // card amount wins, then a positive expense card amount, otherwise 无. For example,
            // type 0 with a merge card amount of 5 shows 返利余额.
            if(mergeCardAmount>0){
                payName = "返利余额";
            }else if(orderDTO.getMergeExpenseCardPaymentAmount()!=null&&orderDTO.getMergeExpenseCardPaymentAmount()>0){
                payName = "储值余额";
            }else{
                payName ="无";
            }
        }
        mPay_type_name.setText(payName);
        if (!StringUtil.isEmpty(orderDTO.getDescription())) {
            mTv_descrption.setText(orderDTO.getDescription());
        } else {
            mTv_descrption.setText("无");
        }
        // Kept in a field so that onClick can pass it to the large barcode screen.
        mSerialNumber = orderDTO.getSerialNumber();
        setBarCodeView(mBarCode, mSerialNumber);
        if (orderDTO.getCreatedTime() != null) {
            mOrder_time.setText(StringUtil.getStringDetailTime(orderDTO.getCreatedTime()));
        } else {
            mOrder_time.setText("未知");
        }
        if (!StringUtil.isEmpty(orderDTO.getStoreName())) {
            mOrder_store_name.setText(orderDTO.getStoreName());
        } else {
            mOrder_store_name.setText("无");
        }
        // The stored-value line shows the expense card amount, or 0.00 when absent. Its label adds
        // the card name in parentheses when a name is present.
        if(orderDTO.getMergeExpenseCardPaymentAmount()!=null){
            mPrepayValue.setText( StringUtil.formatDouble(orderDTO.getMergeExpenseCardPaymentAmount())+"元");
        }else{
            mPrepayValue.setText( "0.00元");
        }
        if(!StringUtil.isEmpty(orderDTO.getUserExpenseCardName())){
            mExpense_name.setText("储值余额支付("+orderDTO.getUserExpenseCardName()+")");
        }else{
            mExpense_name.setText("储值余额支付");
        }
        mOrder_operator_name.setText(orderDTO.getOperatorName());
        // The status is unboxed to a byte for getOrder.
        mOrder_status.setText(getOrder(orderDTO.getStatus()));
    }
    /**
     * 设置条形码视图
     * @param orderCode
     */
    private void setBarCodeView(ImageView imageView,String orderCode){
        // An empty code hides the whole barcode container, so no bitmap is generated.
        if(!StringUtil.isEmpty(orderCode)){
            barcode_container.setVisibility(View.VISIBLE);
            // The barcode spans the first screen dimension less 60 pixels and is 150 pixels tall.
            int width = mWidth[0] - 60;
            // The bitmap is held in mBitBarCode so that onDestroy can recycle it.
            mBitBarCode = mUtil.getBarCodeBitmap(orderCode, BarcodeFormat.CODE_128,width, 150);
            imageView.setImageBitmap(mBitBarCode);
            // Inserts three spaces after every group of four characters to make the number easier
            // to read. For example, "12345678901" becomes "1234   5678   901", and "12345678" gets
            // trailing spaces after "5678".
            mTvBarCode.setText(orderCode.replaceAll("(.{4})", "$1   "));
        }else{
            barcode_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the barcode bitmap's pixel memory once the screen is destroyed and the image will
        // not be drawn again.
        if (mBitBarCode != null) {
            mBitBarCode.recycle();
        }
    }

    /**
     * 完成订单
     *
     * @param orderId
     * @param verifyCode
     */
    private void completeBill(final long orderId, final String verifyCode) {
        // Shows the progress dialog, then asks the service to complete the order with the
        // customer's verify code.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        startServiceRequest(new ServiceRequest<ReceiptsOrderDTO>() {
            @Override
            public ReceiptsOrderDTO process() {
                AppMyReceiptsOrderService orderService = ServiceFactory.getInstance().getService(AppMyReceiptsOrderService.class);
                return orderService.completeReceiptsOrderByCustomer(orderId, verifyCode);
            }

            @Override
            public void callback(ReceiptsOrderDTO dto) {

                // The progress dialog is dismissed first on every outcome, so it never stays above
                // the alert.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A null result only dismisses progress and shows no message.
                if (dto != null) {
                    // Refreshes the app's list data before the alert, so the lists are current
                    // once this screen closes.
                    AppUtil.freshAllListData(ActivityNewTradeDetail.this);
                    mDialogUtil.showAlertDialog("恭喜", "交易成功", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog d) {
                            d.dismiss();
                            setResult(RESULT_OK);
                            ActivityNewTradeDetail.this.finish();
                        }

                        @Override
                        public void onCancelClick(Dialog d) {
                        }

                        // Cancelling the dialog counts as confirmation: the result is RESULT_OK
                        // and the screen finishes.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            setResult(RESULT_OK);
                            ActivityNewTradeDetail.this.finish();
                        }
                    });
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The failure alert shows the exception's toString text and only closes itself.
                mDialogUtil.showAlertDialog("失败", e.toString(), "确定", null, new DialogUtil.DialogAlertListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleData(Message msg) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Opens the large barcode view only when the order has a serial number; tag_r is fixed at
        // 1.
        if (view.getId() == R.id.bar_code) {
            if (!StringUtil.isEmpty(mSerialNumber)) {
                Intent intent = new Intent(ActivityNewTradeDetail.this, LargeCodeActivity.class);
                intent.putExtra("tag_r", 1);
                intent.putExtra("bar_code", mSerialNumber);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped gift token from the adapter. Its gift token id goes to the gift card
        // detail screen, with from_trade set to true.
        ReceiptsOrderGifttokenDTO orderGifttokenDTO = (ReceiptsOrderGifttokenDTO) parent.getAdapter().getItem(position);
        if (orderGifttokenDTO != null) {
            Intent intent = new Intent(this, ActivityGiftCardDetail.class);
            intent.putExtra("gift_id", orderGifttokenDTO.getGiftTokenId());
            intent.putExtra("from_trade", true);
            startActivity(intent);
        }
    }

    /**
     * Maps status codes to display labels, and any unlisted code shows 其他. The values 126 and 127
     * still fit because a byte reaches 127.
     */
    private String getOrder(byte ord){
        String result ="其他";
        switch (ord){
            case 1:
                result="待支付";
                break;
            case 2:
                result="已支付";
                break;
            case 3:
                result="已完成";
                break;
            case 4:
                result="在线支付";
                break;
            case 126:
                result="已取消";
                break;
            case 127:
                result="已退款";
                break;
        }
        return result;
    }
}
