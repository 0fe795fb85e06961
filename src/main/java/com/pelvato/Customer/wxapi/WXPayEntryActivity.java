/*
 * Receives WeChat payment results through the open SDK: the API object is created in onCreate, and
 * the first intent and each new intent are passed to handleIntent, which calls back onResp. A pay
 * response with error code 0 opens the success screen from the cached order and broadcasts status
 * 1, and any other code broadcasts 0. The activity finishes after each response.
 */
package com.pelvato.Customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.Customer.activities.ActivityQuickPaySuccess;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private FileSave mFileSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the redelivered intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-payment responses broadcast nothing but still reach finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                toSuccessActivity();
                //通知是否支付成功
                sendBroadCast(1);

            } else sendBroadCast(0);
        }
        finish();
    }

    private void sendBroadCast(int status) {
        Intent intent = new Intent("pay_status");
        // The broadcast is limited to this app's package; receivers match the pay_status action
        // and read the status extra.
        intent.setPackage(getPackageName());
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }

    /**
     * 跳到支付成功页面
     */

    private void toSuccessActivity() {
        mFileSave = FileSave.getInstance();
        // Reads the order cached before payment; the cache is deleted afterwards whether or not it
        // was found, so a repeated success response finds no data.
        ReceiptsOrderDTO data = (ReceiptsOrderDTO) mFileSave.getCacheDataByName(ReceiptsOrderDTO.class, new OperateDB(this));
        if (data == null) {
            PrintUtils.toastShort(this, "订单数据为空");
        } else {
            final Intent intent = new Intent(this, ActivityQuickPaySuccess.class);
            intent.putExtra("id", data.getId().longValue());
            startActivity(intent);
        }
        mFileSave.deleteCacheFile(ReceiptsOrderDTO.class, new OperateDB(this));
    }

}
