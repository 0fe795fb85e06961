/*
 * Reacts to service errors for the customer app. Offline, it only shows a toast and reports the
 * error as unhandled. Online, the two session error codes clear the cached CustomerDTO and send
 * the user back to ActivityLogin through a dialog, returning true. Any other code is logged and
 * returns false.
 */
package com.pelvato.Customer.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.core.contract.ServiceException;
import com.pelvato.CustomUtil.Net.ServiceExceptionHandler;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.activities.ActivityLogin;

/**
 * Description: Exception Handler for Customer
 */

public class CustomerExceptionHandler extends ServiceExceptionHandler {

    public CustomerExceptionHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handleException(Context context, ServiceException e) {
        // Connectivity is checked first, so a session error raised while offline produces only the
        // offline toast.
        boolean netWorkStatus = NetWorkUtil.isNetworkConnected(context);
        if (netWorkStatus) {
            if (e.getErrorCode() == 20007) {//token失效
                // The held context must still be available; otherwise neither the cache is cleared
                // nor the dialog shown, yet the error still counts as handled.
                if (mContext != null && mContext.get() != null) {
                    // remove cache file
                    FileSave.getInstance().deleteCacheFile(CustomerDTO.class, new OperateDB(mContext.get()));
                    // back to login
                    toLogin(e.getMessage());
                }
                return true;
            } else if (e.getErrorCode() == 10003) {//token过期
                // Unlike the branch above, the cache is cleared with the context passed in, so it
                // happens even when the held context is gone; toLogin then shows nothing.
                if (mContext != null && mContext.get() != null)
                    Toast.makeText(mContext.get(), "登录已过期，请重新登录!", Toast.LENGTH_SHORT).show();
                // remove cache file
                FileSave.getInstance().deleteCacheFile(CustomerDTO.class, new OperateDB(context));
                // back to login
                toLogin(e.getMessage());
                return true;
            } else {
                Log.d("network", "code is " + e.getErrorCode() + " message is " + e.getMessage());
                return false;
            }
        } else {
            Toast.makeText(context, "网络连接不可用", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Shows a warning dialog with the server's message. Both buttons start ActivityLogin with
     * action start_main in a new task that clears the existing one, so neither choice returns to
     * the current screen.
     */
    private void toLogin(String message) {
        if (mContext != null && mContext.get() != null) {
            new DialogUtil(mContext.get()).messageDialog("警告!", message, "重新登录", "退出", new DialogUtil.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(mContext.get(), ActivityLogin.class);
                    intent.setAction("start_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.get().startActivity(intent);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    Intent intent = new Intent(mContext.get(), ActivityLogin.class);
                    intent.setAction("start_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.get().startActivity(intent);
                }
            });
        }
    }
}
