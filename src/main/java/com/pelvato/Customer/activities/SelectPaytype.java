/*
 * Shows a checkout screen for a receipts order passed in the launching intent, lets the user
 * choose WeChat or Alipay, asks the backend to create the channel payment, then opens the matching
 * payment SDK. onCreate clears any cached order, registers a receiver for "pay_status" broadcasts,
 * binds the views and fills in the amounts from the order. Pressing pay sends payInApp through
 * startServiceRequest. Its callback caches the order and launches WeChat, or starts Alipay on a
 * worker thread whose result returns through mHandler. WeChat outcomes arrive as broadcasts to
 * PayResultReceiver, which closes the screen on status 1.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ChannelPayDTO;
import com.x.mymall.receipts.contract.dto.ChannelPayResultDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderServiceV2;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPaytype extends BaseActivity {

    /**
     * The what value that the Alipay thread puts on its message; mHandler ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1001;

    private TextView tv_extraAmount;
    private TextView tv_actualAmount;
    private TextView tv_vipPayDescription;
    private TableRow container_alipay;
    private TableRow container_wechat;
    private LinearLayout container_vip;
    private View line_vip;
    private Button btn_pay;
    private CheckBox cb_vip;
    private CheckBox cb_wechat;
    private CheckBox cb_alipay;

    private Dialog mProgressSubmit;
    private DialogUtil mDialogUtil;

    private PayResultReceiver mPayResultReceiver;

    private ReceiptsOrderDTO mOrderDTO;

    /**
     * Both amounts fall back to 0 when the order leaves them null, and they are only displayed,
     * never sent with the payment request.
     */
    private double extraAmount;
    private double actualAmount;
    private double cardPayAmouunt;//卡可支付金额，计算会员支付的时候用到
    private double lijianAmount;/*立减支付金额*/

    /**
     * Written only in a non-null payInApp callback, so until then it keeps the default of 1.
     */
    private int mPayType = 1;//1：微信支付   2：支付宝支付

    /**
     * Rebuilt and re-registered on every WeChat payment in toWeChat.
     */
    IWXAPI api;

    private FileSave mFileSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFileSave = FileSave.getInstance();
        // Removes any order cached by an earlier visit; a new copy is written only after payInApp
        // succeeds for a WeChat payment.
        mFileSave.deleteCacheFile(ReceiptsOrderDTO.class, new OperateDB(this));

        mTitle.setText("支付收银台");
        mBack.setVisibility(View.VISIBLE);

        mDialogUtil = new DialogUtil(this);
        mProgressSubmit = mDialogUtil.submitDialog();

        mPayResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_status");
        // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // only broadcasts from this app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayResultReceiver,filter);
        }

        initView();

        // The order is a Serializable extra keyed by the DTO class name; if it is absent the
        // amount views keep their layout text and pressing pay does nothing.
        mOrderDTO = (ReceiptsOrderDTO) this.getIntent().getSerializableExtra(ReceiptsOrderDTO.class.getName());
        if(mOrderDTO != null){
            setView(mOrderDTO);
        }
    }

    private void initView() {

        tv_extraAmount = (TextView) findViewById(R.id.tv_extraAmount);
        tv_actualAmount = (TextView) findViewById(R.id.actualAmount);
        tv_vipPayDescription = (TextView) findViewById(R.id.tv_vipPayDescription);
        container_alipay = (TableRow) findViewById(R.id.container_alipay);
        container_wechat = (TableRow) findViewById(R.id.container_wechat);
        container_vip = (LinearLayout)findViewById(R.id.container_vip);
        line_vip = findViewById(R.id.line_vip);

        btn_pay = (Button) findViewById(R.id.btn_pay);
        // The activity itself handles these clicks, and onClick dispatches on the view id.
        btn_pay.setOnClickListener(this);
        container_vip.setOnClickListener(this);
        container_wechat.setOnClickListener(this);
        container_alipay.setOnClickListener(this);

        cb_vip = (CheckBox) findViewById(R.id.cb_vip);
        cb_alipay = (CheckBox)findViewById(R.id.cb_alipay);
        cb_wechat = (CheckBox)findViewById(R.id.cb_wechat);

    }

    private void setView(ReceiptsOrderDTO orderDetailDTO) {
        extraAmount = orderDetailDTO.getPaymentAmount() != null ? orderDetailDTO.getPaymentAmount().doubleValue() : 0;
        tv_extraAmount.setText("¥ " + StringUtil.formatDouble(extraAmount));
        actualAmount = orderDetailDTO.getActuallyAmount() != null ? orderDetailDTO.getActuallyAmount().doubleValue() : 0;
        tv_actualAmount.setText("应收金额 ¥ " + StringUtil.formatDouble(actualAmount));

        cardPayAmouunt =  orderDetailDTO.getMergeExpenseCardPaymentAmount() != null ? orderDetailDTO.getMergeExpenseCardPaymentAmount().doubleValue() : 0;
        lijianAmount = orderDetailDTO.getMergeCardPaymentAmount() != null ? orderDetailDTO.getMergeCardPaymentAmount().doubleValue() : 0;

       // The member row appears when either card amount is positive, but its checkbox is unchecked
       // and hidden, so the row only shows text. The text is filled only for a card amount:
       // cardPayAmouunt 12.5 gives the card name followed by "支付金额12.5元", unformatted. If only
       // lijianAmount is positive the row shows empty text.
       if (cardPayAmouunt > 0 || lijianAmount > 0){//此项是是拼接支付会员支付的提示文字的
           line_vip.setVisibility(View.VISIBLE);
           container_vip.setVisibility(View.VISIBLE);
           cb_vip.setChecked(false);
           cb_vip.setVisibility(View.GONE);

           String tip = "";
           if (cardPayAmouunt > 0){
               String vipTypeName = orderDetailDTO.getUserExpenseCardName();
               tip = vipTypeName + "支付金额" + cardPayAmouunt + "元";
           }

           tv_vipPayDescription.setText(tip);

       }else {
           line_vip.setVisibility(View.GONE);
           container_vip.setVisibility(View.GONE);

       }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_select_paytype;
    }

    @Override
    public void handleData(Message msg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.container_wechat:
                selectPayContainer(1);
                break;
            case R.id.container_alipay:
                selectPayContainer(2);
                break;
            case R.id.btn_pay:
                // Only the Alipay checkbox decides the type: checked gives 2, and anything else,
                // including no selection at all, gives 1 (WeChat).
                boolean isChecked_alipay = cb_alipay.isChecked();

                int payType = 1;
                {
                    if (isChecked_alipay){
                        payType = 2;
                    }

                    if (mOrderDTO != null){
                        pushToThirdPay(payType, mOrderDTO.getId());
                    }
                }
                break;
        }
    }

    /**
     * 选中一个支付容器
     * @param position
     */
    private void selectPayContainer(int position) {
        // Keeps the three checkboxes mutually exclusive: 0 checks member, 1 checks WeChat and 2
        // checks Alipay; any other value leaves them unchanged.
        if (position == 0) {
            cb_vip.setChecked(true);
            cb_wechat.setChecked(false);
            cb_alipay.setChecked(false);

        } else if (position == 1) {
            cb_vip.setChecked(false);
            cb_wechat.setChecked(true);
            cb_alipay.setChecked(false);
        } else if (position == 2) {
            cb_vip.setChecked(false);
            cb_wechat.setChecked(false);
            cb_alipay.setChecked(true);
        }
    }

    private void toVip(String amount, String extraAmount) {
    }

    /**
     * 推送到第三方(支付宝/微信)支付
     */
    private void pushToThirdPay(final int payType, Long receiptsOrderId) {
        final ChannelPayDTO channelPayDTO = new ChannelPayDTO();

        // payType 1 sends paymentType 4 and payType 2 sends 10; any other value leaves paymentType
        // unset, while scene is always 4.
        Integer sceneCode = 4;
        if(payType == 1){
            channelPayDTO.setPaymentType(sceneCode);
        } else if(payType == 2){
            channelPayDTO.setPaymentType(10);
        }
        channelPayDTO.setReceiptsOrderId(receiptsOrderId);
        channelPayDTO.setScene(sceneCode);

        // Shown only if it is not already visible; callback and errorWithCode both dismiss it.
        if (mProgressSubmit != null && !mProgressSubmit.isShowing()) {
            mProgressSubmit.show();
        }

        startServiceRequest(new ServiceRequest<ChannelPayResultDTO>(){
            @Override
            public ChannelPayResultDTO process() {
                ChannelPayResultDTO resultDTO = ServiceFactory.getInstance().getService(AppReceiptsOrderServiceV2.class).payInApp(channelPayDTO);
                return resultDTO;
            }

            @Override
            public void callback(ChannelPayResultDTO channelPayResultDTO) {
                if (mProgressSubmit != null && mProgressSubmit.isShowing()) {
                    mProgressSubmit.dismiss();
                }
                // A null result shows an order error toast. For WeChat the order is saved to the
                // cache file first; if mOrderDTO is null only a toast is shown and WeChat is still
                // launched.
                if(channelPayResultDTO != null){
                    if(payType == 1){
                        if(mOrderDTO != null){
                            mFileSave.saveCacheFile(mOrderDTO,new OperateDB(SelectPaytype.this));
                        } else {
                            Toast.makeText(SelectPaytype.this,"支付订单数据为空",Toast.LENGTH_SHORT).show();
                        }
                        toWeChat(channelPayResultDTO.getWxPayInfo(),channelPayResultDTO.getSubMechtId());
                        mPayType = payType;
                    }
                    if(payType == 2){
                        toAlipay(channelPayResultDTO.getAlipayOrderNum());
                        mPayType = payType;
                    }
                } else {
                    Toast.makeText(SelectPaytype.this,"支付订单出错",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void errorWithCode(Exception e, int code) {
                super.errorWithCode(e, code);
                if (mProgressSubmit != null && mProgressSubmit.isShowing()) {
                    mProgressSubmit.dismiss();
                }
                PrintUtils.toastShort(SelectPaytype.this, e.getMessage());
            }
        });

    }

    //前往支付宝
    private void toAlipay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to mHandler as SDK_PAY_FLAG and read on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPaytype.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //前往微信App支付
    private void toWeChat(String payInfo,String partnerId) {//payInfo是json格式的字符串
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");//微信ID

        // An empty payInfo stops here with a toast and sends no request; the progress dialog has
        // already been dismissed by the caller.
        if(StringUtil.isEmpty(payInfo)){
            PrintUtils.toastShort(this,"微信支付数据为空");
            return;
        }

        try {
            JSONObject payInfoObject = new JSONObject(payInfo);
            PayReq request = new PayReq();

            request.appId = payInfoObject.getString("appId");
            request.partnerId = partnerId;
            // The package value has the form key=value, and the part after the '=' becomes the
            // prepay id, e.g. "prepay_id=abc" gives "abc".
            String[] split = payInfoObject.getString("package").split("=");
            request.prepayId= split[1];
            request.packageValue = "Sign=WXPay";
            request.nonceStr= payInfoObject.getString("nonceStr");
            request.timeStamp= payInfoObject.getString("timeStamp");
            request.sign = payInfoObject.getString("paySign");

            api.sendReq(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so it receives no broadcasts after
        // this activity is destroyed.
        if (mPayResultReceiver != null){
            unregisterReceiver(mPayResultReceiver);
        }
    }

    //处理支付结果
    class PayResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no status, and such broadcasts are
            // ignored. 1 closes the screen, and every other value shows a failure toast and leaves
            // the screen open.
            int payStatus = intent.getIntExtra("status",-1);
            //支付状态，1成功，其它失败
            if (payStatus != -1){
                if (payStatus == 1){//支付成功
                    Toast.makeText(SelectPaytype.this,"支付成功",Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(SelectPaytype.this,"支付失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void toSuccessActivity() {
        // Passes the order id as a long extra named "id"; longValue() is called on the id, so it
        // must not be null.
        if (mOrderDTO == null){
            PrintUtils.toastShort(this,"订单数据为空");
        }else {
            Intent intent = new Intent(SelectPaytype.this,ActivityQuickPaySuccess.class);
            intent.putExtra("id",mOrderDTO.getId().longValue());
            startActivity(intent);
            finish();
        }
    }


    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main thread's Looper and Alipay results are handled there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a null one, counts as failure and
                    // leaves this screen open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        toSuccessActivity();

                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(SelectPaytype.this,"支付成功",Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(SelectPaytype.this,"支付失败",Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
