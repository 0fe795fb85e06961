/*
 * Asks the account backend for update information about this app type and passes any answer to the
 * shared update helper. appUpdate builds a ServiceRequest whose process step calls
 * AppUpdateService. It then hands that request, with a customer exception handler, to
 * BaseNetFrameWork, which decides when process, callback or errorWithCode run. The progress dialog
 * is not used here; it is only forwarded to the helper.
 */
package com.pelvato.Customer.util;

import android.app.Dialog;
import android.content.Context;

import com.x.mymall.account.contract.dto.AppUpdateInfoDTO;
import com.x.mymall.account.contract.service.AppUpdateService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.UpdateNotificationService;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.CustomerExceptionHandler;

public class AppUpdate {

    public void appUpdate(final Context context, final Dialog progress) {
        BaseNetFrameWork netFrameWork = new BaseNetFrameWork(context);
        CustomerExceptionHandler exceptionHandler = new CustomerExceptionHandler(context);

        ServiceRequest<AppUpdateInfoDTO> serviceRequest = new ServiceRequest<AppUpdateInfoDTO>() {
            @Override
            public AppUpdateInfoDTO process() {
                // The app type comes from CommonUtil.getAppType on the caller's context, so the
                // backend answers for this client's type.
                return ServiceFactory.getInstance().getService(AppUpdateService.class)
                        .getAppUpdateInfo(CommonUtil.getAppType(context));
            }

            @Override
            public void callback(AppUpdateInfoDTO result) {
                // A null result shows nothing. Otherwise CommonUtil.toUpdate receives the
                // "customer" key, app name, logo, notification service class and dialog.
                if (result != null) {
                    CommonUtil.toUpdate("customer", result, context, R.string.app_name, R.drawable.app_logo, UpdateNotificationService.class, progress);
                }
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                // The parent's error handling runs first, then the exception message is shown as a
                // short toast.
                super.errorWithCode(e, errorCode);
                PrintUtils.toastShort(context, e.getMessage());
            }
        };

        netFrameWork.requestService(serviceRequest, exceptionHandler);
    }
}
