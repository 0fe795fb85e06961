/*
 * Wraps each remote account, store, asset, mall and home-page service call in
 * ServiceAsyncTask.invoke and reports the outcome through the caller's Android Message. Each
 * public method gets a service proxy from ServiceFactory inside doInvokeInBackground and returns
 * its result. onPostInvoke puts that result into Message.obj with arg1 set to 0, while
 * onExceptionInvoke hands the ServiceException to sendErrorCode, which fills arg1 with an error
 * code instead. Some successes also write shared local state: the FileSave cache backed by an
 * OperateDB, PreferenceUtil entries, or an "action_login" broadcast. sendErrorCode also clears the
 * cached customer and opens a re-login dialog when the server reports one of two session codes.
 */
package com.pelvato.Customer.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.DeviceInfoDTO;
import com.x.mymall.account.contract.dto.FeedBackDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.account.contract.service.FeedBackAppService;
import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.x.mymall.business.contract.service.BusinessAppService;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallPrepaidCardDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateDTO;
import com.x.mymall.marketingActivity.contract.dto.HomePageDTO;
import com.x.mymall.marketingActivity.contract.dto.MarketingActivityThemeDTO;
import com.x.mymall.marketingActivity.contract.service.AppHomePageService;
import com.x.mymall.marketingActivity.contract.service.AppMarketingActivityThemeService;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppMyReceiptsOrderService;
import com.x.mymall.store.contract.dto.CustomerGiftPackItemDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.x.mymall.store.contract.service.AssetService;
import com.x.mymall.store.contract.service.GiftDefService;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.util.AppUtil;
import com.pelvato.Customer.util.SendDeviceInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * One instance is bound to one Context and can serve many calls, and each public method starts its
 * own ServiceAsyncTask. Each call consumes the Message it is given, because sendToTarget hands
 * that Message to its Handler. Callers should therefore pass a fresh Message for every call and
 * read arg1 first: 0 means success and obj holds the result, and any other value means obj holds
 * an error text.
 */
public class NetService {

    /**
     * Used for OperateDB and PreferenceUtil instances, network checks, broadcasts, toasts and the
     * re-login dialog. The dialog only appears when this is an Activity.
     */
    private Context mContext;
    /**
     * Cache store that receives query results (several of them for the first page only) and loses
     * the cached CustomerDTO on session errors. sendErrorCode reassigns it from
     * FileSave.getInstance() before deleting.
     */
    private FileSave mSave;

    /**
     * No network or disk work happens here. The instance only keeps the context and the FileSave
     * instance that every callback below reads through the fields.
     */
    public NetService(Context context) {
        mContext = context;
        mSave = FileSave.getInstance();
    }

    /**
     * 手机注册
     *
     * @param callback
     * @param mobileNumber
     * @param md5Password
     * @param dynamicCode
     */
    public void accountRegisterByMobile(final String mobileNumber, final String md5Password, final String dynamicCode, final Message callback,
                                        ProgressBar bar) {
        // The registration result drives several side effects, and they only happen when the
        // server returns a non-null CustomerDTO. In that case the customer is cached, a status-1
        // login broadcast goes out, the Message carries the customer with arg1 0, and the
        // preferences receive the mobile number and a digest. A null result sends nothing, so the
        // handler hears back only on success or through sendErrorCode. The callback is not
        // null-checked on the success path, so it must be non-null.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerDTO doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                SendDeviceInfo info = new SendDeviceInfo(mContext);
                // Device information is collected from mContext on every call, inside the
                // background step, and is not reused between calls.
                return service.registerByPhoneNumber(mobileNumber, md5Password, dynamicCode, info.getDeviceInfo());
            }

            @Override
            public void onPostInvoke(CustomerDTO obj) {
                if (obj != null) {
                    // The cache write and the broadcast are issued before sendToTarget, so both
                    // come before the handler's turn to run.
                    mSave.saveCacheFile(obj, new OperateDB(mContext));
                    sendBroadCast(1);
                    callback.obj = obj;
                    callback.arg1 = 0;
                    callback.sendToTarget();
                    PreferenceUtil pf = PreferenceUtil.getInstance(mContext);
                    // "cc" keeps the raw mobile number and "pp" keeps digest(mobile, password).
                    // The digest is null if hashing failed, and that null is stored as is.
                    pf.save("cc", mobileNumber);
                    pf.save("pp", digest(mobileNumber, md5Password));
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                // Every failure goes through the shared error path, which may also clear the
                // cached customer and prompt a re-login.
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /**
     * 手机登录
     *
     * @param callback
     * @param mobileNumber
     * @param md5Password
     */
    public void accountLoginByMobile(final String mobileNumber, final String md5Password,
                                     final Message callback, ProgressBar bar) {
        // Follows the same success steps as registration, but calls loginByPhoneNumber without a
        // dynamic code. A non-null customer is cached, announced with status 1, posted with arg1 0
        // and recorded in "cc"/"pp". A null customer posts nothing. The callback must be non-null
        // here as well.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerDTO doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                SendDeviceInfo info = new SendDeviceInfo(mContext);
                return service.loginByPhoneNumber(mobileNumber, md5Password, info.getDeviceInfo());
            }

            @Override
            public void onPostInvoke(CustomerDTO obj) {
                if (obj != null) {
                    // The customer is stored through the one-argument saveCacheFile overload, the
                    // same one registration uses. The keyed overload is used elsewhere.
                    mSave.saveCacheFile(obj, new OperateDB(mContext));

                    sendBroadCast(1);
                    callback.obj = obj;
                    callback.arg1 = 0;
                    callback.sendToTarget();
                    PreferenceUtil pf = PreferenceUtil.getInstance(mContext);
                    pf.save("cc", mobileNumber);
                    pf.save("pp", digest(mobileNumber, md5Password));
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /**
     * 获取验证码
     *
     * @param callback
     * @param mobileNumber
     */
    public void getVerifyCode(final String mobileNumber, final boolean isForResetPassword, final Message callback, ProgressBar bar) {
        // The service call returns no value, so the invoker is typed String only to return null.
        // onPostInvoke therefore ignores its argument and posts just arg1 0 with no obj.
        // isForResetPassword is passed through unchanged to choose the server-side purpose of the
        // code. The callback is not null-checked on success.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<String>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public String doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.getVerifyCode(mobileNumber, isForResetPassword);
                return null;
            }

            @Override
            public void onPostInvoke(String obj) {
                callback.arg1 = 0;
                callback.sendToTarget();
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /**
     * 重置密码
     *
     * @param callback
     * @param mobileNumber
     * @param resetCode
     * @param newPassword
     */
    public void resetPwd(final String mobileNumber, final String resetCode, final String newPassword, final Message callback,
                         ProgressBar bar) {
        // The parameter order differs from the service: this method takes (mobile, resetCode,
        // newPassword), but resetPassword receives (mobile, newPassword, resetCode). Keep that
        // mapping when changing either side. On success, local data is cleared and then the
        // handler is notified.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.resetPassword(mobileNumber, newPassword, resetCode);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    // deleteAllData runs before sendToTarget, so the handler runs after the wipe
                    // has been issued. It sits inside the null check, so local data is only
                    // cleared when a callback was supplied.
                    FileSave.getInstance().deleteAllData(new OperateDB(mContext), mContext);
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                // The base handler runs first and then the shared error routing runs. Dropping
                // either call changes what the caller sees.
                super.onExceptionInvoke(e);
                sendErrorCode(callback, e);
            }
        }, bar);
    }


    /**
     * 修改密码
     *
     * @param callback
     * @param oldPwd
     * @param newPwd
     */
    public void changePwd(final String oldPwd, final String newPwd, final Message callback,
                          ProgressBar bar) {
        // Only the old and new passwords are sent, and no phone number goes with them. Unlike
        // resetPwd, nothing local is cleared here, and the "pp" preference keeps the digest
        // computed at the last login or registration. A null callback is tolerated.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.changePassword(oldPwd, newPwd);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                super.onExceptionInvoke(e);
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /**
     * 退出登录 *
     */

    public void logoutAccount(final Message callBack, ProgressBar bar) {
        // Local cleanup happens only after the server confirms the logout. If the server call
        // fails, the broadcast, file deletion and success message are all skipped and
        // sendErrorCode reports instead. callBack is dereferenced without a null check, so it must
        // be supplied.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.logout();
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                // The status-0 broadcast and the file deletion both come before the handler is
                // notified.
                sendBroadCast(0);
                AppUtil.deleteAllFile(mContext);

                callBack.arg1 = 0;
                callBack.sendToTarget();
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);
    }

    /**
     * 获取商家列表
     *
     * @param callBack
     * @param pageIndex
     * @param pageSize
     */
    public void getStoreList(final Message callBack, final int pageIndex, final int pageSize,
                             ProgressBar bar) {
        // pageIndex and pageSize go straight to getMyFollowingStore. Paging is 1-based as far as
        // this code is concerned, because only page 1 is cached below.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {
                StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
                // Copying into a new ArrayList accepts any Collection the service returns and
                // gives the handler a concrete ArrayList in obj.
                return new ArrayList<>(service.getMyFollowingStore(pageIndex, pageSize));
            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {
                // Only the first page is cached, under the StoreDTO class name, so the cache
                // always mirrors page 1. For example, pageIndex 1 writes the cache, and pageIndex
                // 2 skips it and just posts the list. The cache write happens even when callBack
                // is null.
                if (pageIndex == 1) {
                    mSave.saveCacheFile(StoreDTO.class.getName(), obj, new OperateDB(mContext));
                }
                if (callBack != null) {
                    callBack.arg1 = 0;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);

    }

    /*
        *
        * 获取礼券对应的商户列表
        *
        */
    public void getStoreListByGiftId(final Message callback, final long id, ProgressBar bar) {
        // Looks up stores by a gift-token id through AssetService and posts the copied list with
        // arg1 0. Nothing is cached, unlike getStoreList.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return new ArrayList<>(service.getStoreListByGiftToken(id));
            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /*
        获取储值对应的商户列表
     */
    public void getStoreListByCardId(final Message callback, final long id, ProgressBar bar) {
        // Does the same as getStoreListByGiftId, but the id is a prepaid-card id and the call is
        // getStoreListByPrepaidCard. The result list is posted without caching.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return new ArrayList<>(service.getStoreListByPrepaidCard(id));
            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }


    /**
     * 获取用户我的资产组合礼包--更多组合
     *
     * @param callback
     * @param pageIndex
     * @param pageSize
     * @param bar
     */
    public void getGiftBag(final Message callback, final int pageIndex, final int pageSize,
                           ProgressBar bar) {
        // Pages through gift-pack items with the caller's pageIndex and pageSize. The base
        // onPostInvoke and onExceptionInvoke both run before the Message is filled.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<CustomerGiftPackItemDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<CustomerGiftPackItemDTO> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return new ArrayList<>(service.getCustomerGiftPackItemList(pageIndex, pageSize));
            }

            @Override
            public void onPostInvoke(ArrayList<CustomerGiftPackItemDTO> obj) {
                // The base class hook runs before the Message is filled and sent.
                super.onPostInvoke(obj);
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                super.onExceptionInvoke(e);
                sendErrorCode(callback, e);
            }
        }, bar);

    }


    /**
     * 检查我的资产是否有更新
     *
     * @param callback
     * @param bar
     */
    public void getUpdataStatus(final Message callback, ProgressBar bar) {
        // The Map from checkMyAssetUpdate is posted as the service returned it, without copying.
        // Its keys and counts are whatever the server reports.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Map<String, Integer>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Map<String, Integer> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.checkMyAssetUpdate();
            }

            @Override
            public void onPostInvoke(Map<String, Integer> obj) {
                super.onPostInvoke(obj);
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                super.onExceptionInvoke(e);
                sendErrorCode(callback, e);
            }
        }, bar);

    }


    /*
        关注商户
         */
    public void setAttention(final Message callBack, final long code, final String from,
                             ProgressBar bar) {
        // code and from are forwarded unchanged to followStoreFrom. The Integer it returns is
        // posted in obj, and this method does not interpret it.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Integer>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Integer doInvokeInBackground() {

                StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
                return service.followStoreFrom(code, from);
            }

            @Override
            public void onPostInvoke(Integer obj) {
                if (callBack != null) {
                    callBack.arg1 = 0;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);

    }

    /*
            获取商户储值金额
             */
    public void getPrepaidCardInfo(final Message callBack, final long storeId, ProgressBar bar) {
        // Fetches the prepaid card for one store id. The DTO, possibly null, is posted in obj with
        // arg1 0.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerPrepaidCardDTO>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerPrepaidCardDTO doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.getPrepaidCardInStore(storeId);
            }

            @Override
            public void onPostInvoke(CustomerPrepaidCardDTO obj) {
                if (callBack != null) {
                    callBack.arg1 = 0;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);

    }

    /*
            获取商户储值金额
             */
    public void getPrepaidCardInfo2(final Message callBack, final StoreDTO dto, ProgressBar bar) {
        // Does the same lookup as getPrepaidCardInfo, but starts from a StoreDTO, using its id for
        // the request and its seller id for arg2. dto must be non-null, because both the
        // background and post steps dereference it.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerPrepaidCardDTO>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerPrepaidCardDTO doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.getPrepaidCardInStore(dto.getId());
            }

            @Override
            public void onPostInvoke(CustomerPrepaidCardDTO obj) {
                if (callBack != null) {
                    callBack.arg1 = 0;
                    // A null seller id falls back to 0, so arg2 is 0 both for "no seller" and for
                    // a seller whose id is 0.
                    long sellId = 0;
                    if (dto.getSellerId() != null) {
                        sellId = dto.getSellerId();
                    }
                    // The narrowing cast keeps only the low 32 bits. For example, a seller id of
                    // 4294967297 arrives in arg2 as 1.
                    callBack.arg2 = (int) sellId;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);

    }

    /*
           获取储值金额
            */
    public void getPrepaidCardByCardId(final Message callback, final long cardId, ProgressBar bar) {
        // Unlike the by-store lookups above, this one is keyed by card id and calls
        // getPrepaidCardInfo rather than getPrepaidCardInStore.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerPrepaidCardDTO>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerPrepaidCardDTO doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.getPrepaidCardInfo(cardId);
            }

            @Override
            public void onPostInvoke(CustomerPrepaidCardDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /*
        获取商户礼券列表
         */
    public void getGiftTokenListById(final Message callBack, final long storeId, final int pageIndex, final int pageSize,
                                     ProgressBar bar) {
        // Fetches one page of the customer's gift tokens in a store. storeId, pageIndex and
        // pageSize are passed in that order to getGiftTokenListInStore.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<CustomerGiftTokenDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<CustomerGiftTokenDTO> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return new ArrayList<>(service.getGiftTokenListInStore(storeId, pageIndex, pageSize));
            }

            @Override
            public void onPostInvoke(ArrayList<CustomerGiftTokenDTO> obj) {
                if (callBack != null) {
                    callBack.arg1 = 0;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callBack, e);
            }
        }, bar);

    }


    /*
        获取礼券详情
         */
    public void getGiftTokenById(final Message callback, final long id, ProgressBar bar) {
        // Fetches a single gift token by id and posts it unchanged. A null DTO is posted as a null
        // obj with arg1 0.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerGiftTokenDTO>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerGiftTokenDTO doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.getGiftToken(id);
            }

            @Override
            public void onPostInvoke(CustomerGiftTokenDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /*
        发送baiduId & channelId
         */
    public void sendBaiduIds(final Message callback, final DeviceInfoDTO info) {
        // The device info is registered with a fixed second argument of 1 on every call. No
        // ProgressBar is given to invoke, so this call has no progress display. Success posts arg1
        // 0 only if a callback exists.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.registerDevice(info, 1);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }


    /*
    *
    * 设置账户信息
    *
    * **/
    public void setAccountInfo(final Message callback, final CustomerDTO dto, ProgressBar bar) {
        // Sends the edited CustomerDTO to setCustomerInfo. The locally cached customer is not
        // refreshed here, so a caller that wants the cache updated must do it separately.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                service.setCustomerInfo(dto);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }


    /**
     * 获取储值卡交易记录
     *
     * @param callback
     * @param cardId
     * @param pageIndex
     * @param pageSize
     */
    public void getTradeListByCardId(final Message callback, final long cardId, final Integer status, final int pageIndex, final int pageSize,
                                     ProgressBar bar) {
        // status is a boxed Integer passed through as is, so a null status reaches the service
        // unchanged.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<ReceiptsOrderDTO>>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<ReceiptsOrderDTO> doInvokeInBackground() {
                AppMyReceiptsOrderService service = ServiceFactory.getInstance().getService(AppMyReceiptsOrderService.class);
                return new ArrayList<>(service.getMyReceiptsOrderListByCardId(cardId, status, pageIndex, pageSize));
            }

            @Override
            public void onPostInvoke(ArrayList<ReceiptsOrderDTO> obj) {
                // A null list is reported as an error rather than a success: arg1 becomes 107 and
                // obj becomes the text "程序异常" (program error), with no network check.
                if (obj != null) {
                    if (callback != null) {
                        callback.arg1 = 0;
                        callback.obj = obj;
                        callback.sendToTarget();
                    }
                } else {
                    sendErrorCode(callback, "程序异常", 107);
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);


    }


    /**
     * 获取商家动态密码
     *
     * @param callback
     * @param sellerId
     */
    public void getDynamicCode(final long sellerId, final Message callback, ProgressBar bar) {
        // Asks the account service for a secure code tied to sellerId. The returned string goes
        // into obj unchanged.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<String>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public String doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                return service.getCustomerSecureCode4Seller(sellerId);
            }

            @Override
            public void onPostInvoke(String obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /**
     * 获取商家信息
     *
     * @param callback
     * @param storeId
     */
    public void getStoreDtoById(final Message callback, final long storeId, ProgressBar bar) {
        // Fetches one store by id and posts it with arg1 0. invoke receives null instead of the
        // bar argument.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<StoreDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public StoreDTO doInvokeInBackground() {
                StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
                return service.getStoreInfo(storeId);
            }

            @Override
            public void onPostInvoke(StoreDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);

            }
        }, null);
    }

    /*
        获取免费赠送列表
     */
    public void getGiftListForFree(final Message callback, final long storeId, final int pageIndex, final int pageSize, ProgressBar bar) {
        // Lists free mall gifts for a store, one page at a time. The copied list is posted without
        // caching.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<MallGoodsDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<MallGoodsDTO> doInvokeInBackground() {

                MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
                return new ArrayList<>(service.getFreeMallGiftDef(storeId, pageIndex, pageSize));
            }

            @Override
            public void onPostInvoke(ArrayList<MallGoodsDTO> obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {

                sendErrorCode(callback, e);

            }
        }, bar);
    }


    /*
        获取商城商品的dto详情
     */
    public void getMallGoodsDTOById(final Message callBack, final long mallGoodsId, ProgressBar bar) {
        // Fetches one MallGoodsDTO by id and posts it unchanged.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<MallGoodsDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public MallGoodsDTO doInvokeInBackground() {
                MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
                return service.getMallGoods(mallGoodsId);
            }

            @Override
            public void onPostInvoke(MallGoodsDTO obj) {
                if (callBack != null) {
                    callBack.arg1 = 0;
                    callBack.obj = obj;
                    callBack.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {

                sendErrorCode(callBack, e);

            }
        }, bar);
    }


    /*
        获取商铺所有可购买储值列表
     */
    public void getPrePaidList(final Message callback, final long storeId, ProgressBar bar) {
        // Lists the prepaid cards on offer, looked up by store id. This differs from
        // getPrePaidListByCardId, which looks them up by card id.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<MallPrepaidCardDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<MallPrepaidCardDTO> doInvokeInBackground() {
                MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
                return new ArrayList<>(service.getPrepaidCardInSellerByStoreId(storeId));
            }

            @Override
            public void onPostInvoke(ArrayList<MallPrepaidCardDTO> obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);

            }
        }, bar);
    }


    /*
    获取单张储值列表
 */
    public void getPrePaidListByCardId(final Message callback, final long cardId, ProgressBar bar) {
        // Uses the same MallGoodsService lookup family as getPrePaidList, keyed by card id. The
        // copied list is posted.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<MallPrepaidCardDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<MallPrepaidCardDTO> doInvokeInBackground() {
                MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
                return new ArrayList<>(service.getPrepaidCardInSellerByCardId(cardId));
            }

            @Override
            public void onPostInvoke(ArrayList<MallPrepaidCardDTO> obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);

            }
        }, bar);
    }

    /**
     * 创建免费提货订单
     *
     * @param callback
     * @param giftId
     */

    public void createFreeGiftOrder(final Message callback, final long giftId, ProgressBar bar) {
        // Each call asks the server to create a free gift-token order for giftId. The resulting
        // order, or null, goes into obj.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<MallOrderDTO>() {

            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public MallOrderDTO doInvokeInBackground() {
                MallOrderService service = ServiceFactory.getInstance().getService(MallOrderService.class);
                return service.createFreeGifttokenOrder(giftId);
            }

            @Override
            public void onPostInvoke(MallOrderDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);

    }

    /*
        商品组合礼包所有提货列表
     */
    public void getStoreListByGiftGoodsId(final Message callback, final long giftGoodsId, ProgressBar bar) {
        // Lists the stores tied to a gift-goods id and posts the copied list. It is not cached.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return new ArrayList<>(service.getStoreListByGiftGoodsId(giftGoodsId));
            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /*
    储值卡交易
     */
    public void getMallOrderDTOById(final Message callback, final long prepaidCardId, final Long storeId, final String phoneNumber, ProgressBar bar) {
        // Despite its name, this creates a prepaid-card order rather than reading one. The
        // argument order changes: the service receives (prepaidCardId, phoneNumber, storeId).
        // storeId is a boxed Long and may be null.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<MallOrderDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public MallOrderDTO doInvokeInBackground() {

                MallOrderService mallOrderService = ServiceFactory.getInstance().getService(MallOrderService.class);
                return mallOrderService.createPrepaidCardOrderByMobilePhoneNumber(prepaidCardId, phoneNumber, storeId);

            }

            @Override
            public void onPostInvoke(MallOrderDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {

                sendErrorCode(callback, e);

            }
        }, bar);
    }


    /*
        储值足迹
     */
    public void getFootPrintStore(final Message callback, final long cardId, ProgressBar bar) {
        // Always requests page 1 with a page size of 1000 for the given card, so at most that many
        // stores come back in a single call.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {
                StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
                return new ArrayList<>(service.getMyFollowingStoreByInSeller(1, 1000, cardId));
            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /*
          校验手机号码或身份证号
           */
    public void checkNumberOrIdNumber(final Message callback, final String number, ProgressBar bar) {
        // Verifies a phone or ID number and posts the CustomerDTO the service returns. Unlike
        // getCustomerByPhoneNumberOrIdNumber, nothing is cached.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerDTO doInvokeInBackground() {
                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                return service.verifyPhoneNumberOrIdNumber(number);
            }

            @Override
            public void onPostInvoke(CustomerDTO obj) {
                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);


    }

    /*
    预选礼券
     */
    public void preSelectGift(final Message callback, final long giftId, ProgressBar bar) {
        // Marks a gift token as pre-selected on the server. The base onPostInvoke runs before arg1
        // 0 is posted, and no obj is set.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {
                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                service.setPreSelectedForGiftToken(giftId);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                super.onPostInvoke(obj);

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /*
    通过商户id获取商圈分页
     */
    public void getBusinessAreaListByStoreIdUser(final Message callback, final Long storeId, final Integer pageIndex, final Integer pageSize) {
        // No ProgressBar is passed to invoke. The result list is copied and posted along with the
        // page index.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<BusinessAreaDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<BusinessAreaDTO> doInvokeInBackground() {

                BusinessAppService service = ServiceFactory.getInstance().getService(BusinessAppService.class);
                return new ArrayList<>(service.getBusinessAreaListByStoreIdUser(storeId, pageIndex, pageSize));

            }

            @Override
            public void onPostInvoke(ArrayList<BusinessAreaDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    // Echoing pageIndex in arg2 tells the handler which page arrived.
                    // Auto-unboxing means pageIndex must be non-null here, or this line throws
                    // NullPointerException.
                    callback.arg2 = pageIndex;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }


    /*
     通过礼券Id获取适用商品列表
    */
    public void checkGiftTokenDefGoodsList(final Message callback, final Long giftId) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<GiftGoodsDto>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<GiftGoodsDto> doInvokeInBackground() {

                GiftDefService service = ServiceFactory.getInstance().getService(GiftDefService.class);
                // The cast only holds if the service returns an ArrayList or a subclass of it. Any
                // other List type throws ClassCastException in the background step.
                return (ArrayList<GiftGoodsDto>) service.checkGiftTokenDefGoodsList(giftId);

            }

            @Override
            public void onPostInvoke(ArrayList<GiftGoodsDto> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
      赠送礼券
     */
    public void presentedGoodsTicket(final Message callback, final String phoneOrIdNumber, final Long customerGiftTokenId) {
        // Gives a gift token to the customer identified by phone or ID number. The updated token
        // DTO returned by the service is posted in obj.
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerGiftTokenDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerGiftTokenDTO doInvokeInBackground() {

                AssetService service = ServiceFactory.getInstance().getService(AssetService.class);
                return service.presentedGoodsTicket(phoneOrIdNumber, customerGiftTokenId);

            }

            @Override
            public void onPostInvoke(CustomerGiftTokenDTO obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }


    /*
    获取保存的商家和广告位列表对应的活动列表
     */
    public void getAdStoreList(final Message callback, final Integer from, final Long dataId, final Integer pageIndex, final Integer pageSize) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<StoreDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<StoreDTO> doInvokeInBackground() {

                StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
                // Relies on the same ArrayList cast as the other cast-based lists. from, dataId,
                // pageIndex and pageSize are forwarded unchanged.
                return (ArrayList<StoreDTO>) service.getAdStoreList(from, dataId, pageIndex, pageSize);

            }

            @Override
            public void onPostInvoke(ArrayList<StoreDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取指定地区平台提供的最新的主页模板dto
     */
    public void getHomePageData(final Message callback, final String cityName, final Integer regionId, final Integer pageIndex, final Integer pageSize) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<AppPageTemplateDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public AppPageTemplateDTO doInvokeInBackground() {

                AppHomePageService service = ServiceFactory.getInstance().getService(AppHomePageService.class);
                // The service takes regionId before cityName, which is the reverse of this
                // method's parameter order.
                return service.getAppHomePageTemplateForRegion(regionId, cityName, pageIndex, pageSize);

            }

            @Override
            public void onPostInvoke(AppPageTemplateDTO obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
        获取具体模板dto
         */
    public void getHomePageDataWithParams(final Message callback, final long id, final Integer pageIndex, final Integer pageSize) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<AppPageTemplateDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public AppPageTemplateDTO doInvokeInBackground() {

                AppHomePageService service = ServiceFactory.getInstance().getService(AppHomePageService.class);
                // Fetches a template by its id with the caller's paging. Unlike getHomePageData,
                // no region or city is involved.
                return service.getAppPageTemplateById(id, pageIndex, pageSize);

            }

            @Override
            public void onPostInvoke(AppPageTemplateDTO obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }


    /**
     * 通用错误处理
     *
     * @param callback
     * @param e
     */
    private void sendErrorCode(Message callback, ServiceException e) {

        // Branches on connectivity first. When the device is offline, the server code is never
        // used: arg1 becomes 55, and no cache clearing or re-login happens even for a session
        // code.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            if (callback != null) {
                // The server's error code becomes arg1, so handlers can tell errors apart from
                // success, which is 0.
                callback.arg1 = e.getErrorCode();
                callback.obj = e.getMessage();
                // Falls back to "网络不给力" (poor network) when the exception has no message. This way
                // obj is always a non-null string.
                if (callback.obj == null) {
                    callback.obj = "网络不给力";
                }
                callback.sendToTarget();
            }
            // Code 20007 clears the cached CustomerDTO and offers a re-login dialog. This runs
            // after the handler has already been sent the error.
            if (e.getErrorCode() == 20007) {
                mSave = FileSave.getInstance();
                mSave.deleteCacheFile(CustomerDTO.class, new OperateDB(mContext));
                toLogin(e.getMessage());
            }

            // Code 10003 does the same as 20007, but first shows the toast "登录已过期，请重新登录!" (login
            // expired, please log in again).
            if (e.getErrorCode() == 10003) {
                Toast.makeText(mContext, "登录已过期，请重新登录!", Toast.LENGTH_SHORT).show();
                mSave = FileSave.getInstance();
                mSave.deleteCacheFile(CustomerDTO.class, new OperateDB(mContext));
                toLogin(e.getMessage());
            }
        } else {
            if (callback != null) {
                // 55 is the offline marker, and obj carries "网络连接不可用!" (network connection
                // unavailable).
                callback.arg1 = 55;
                callback.obj = "网络连接不可用!";
                callback.sendToTarget();
            }
        }
        // The code and message are logged on both the online and offline paths, even when no
        // callback exists.
        Log.d("network", "code is " + e.getErrorCode() + " message is " + e.getMessage());
    }


    /**
     * Reports a locally chosen code and text without checking connectivity or handling re-login.
     * The caller decides both values, as getTradeListByCardId does with 107.
     */
    private void sendErrorCode(Message callback, String message, int errorCode) {

        if (callback != null) {
            callback.arg1 = errorCode;
            callback.obj = message;

            callback.sendToTarget();
        }

    }

    /**
     * 登录状态改变时发送广播通知
     *
     * @param isLogin
     */
    private void sendBroadCast(int isLogin) {
        // Status 1 is sent after login or registration and 0 after logout. Receivers filter on the
        // "action_login" action and read the int extra "status".
        Intent intent = new Intent("action_login");
        intent.putExtra("status", isLogin);
        mContext.sendBroadcast(intent);
    }

    private void toLogin(String message) {
        try {
            // 非 Activity 的 Context 在此抛出异常，不弹出对话框
            Activity activity = (Activity) mContext;
            DialogUtil dialogUtil = new DialogUtil(this.mContext);
            // The dialog is titled "警告!" (warning) and shows the server's message with the buttons
            // "重新登录" (log in again) and "退出" (exit). Both buttons lead to the same place, because
            // the cached customer has already been deleted.
            dialogUtil.messageDialog("警告!", message, "重新登录", "退出", new DialogUtil.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(mContext, ActivityLogin.class);
                    intent.setAction("start_main");
                    // CLEAR_TASK takes effect together with NEW_TASK. Combined, they drop the
                    // existing activity stack, so Back cannot return to screens from the expired
                    // session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Cancelling the dialog is treated exactly like confirming it: the login
                    // screen starts with the same action and flags.
                    Intent intent = new Intent(mContext, ActivityLogin.class);
                    intent.setAction("start_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any failure while building or showing the dialog, including the Activity cast, is
            // only printed. The caller sees no exception.
            e.printStackTrace();
        }
    }

    /*
        首页主题
     */
    public void getHomeHead(final Message callback) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<MarketingActivityThemeDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<MarketingActivityThemeDTO> doInvokeInBackground() {

                AppMarketingActivityThemeService service = ServiceFactory.getInstance().getService(AppMarketingActivityThemeService.class);
                // The theme list is cast rather than copied, so the service must return an
                // ArrayList. No paging or cache is involved.
                return (ArrayList<MarketingActivityThemeDTO>) service.getThemeList();

            }

            @Override
            public void onPostInvoke(ArrayList<MarketingActivityThemeDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取首页列表
     */
    public void getHomePageList(final Message callback, final int pageIndex, final int pageSize, final Long areaId) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<HomePageDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<HomePageDTO> doInvokeInBackground() {

                AppHomePageService service = ServiceFactory.getInstance().getService(AppHomePageService.class);
                // areaId is a boxed Long forwarded as is. pageIndex and pageSize are passed in the
                // order the service expects.
                return (ArrayList<HomePageDTO>) service.getHomePageList(pageIndex, pageSize, areaId);

            }

            @Override
            public void onPostInvoke(ArrayList<HomePageDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
                // The cache is written after the handler is notified, and only for a non-empty
                // first page. For example, page 1 with 5 items is cached, page 1 with 0 items is
                // not, and page 2 is never cached.
                if (obj != null && obj.size() > 0 && pageIndex == 1) {
                    // The "subject" suffix on the HomePageDTO class name keeps this entry apart
                    // from the other class-name keys.
                    mSave.saveCacheFile(HomePageDTO.class.getName() + "subject", obj, new OperateDB(mContext));
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取推广优惠券列表
     */
    public void getSubjectList(final Message callback, final int pageIndex, final int pageSize, final long scoreId) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<ArrayList<MallGoodsDTO>>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public ArrayList<MallGoodsDTO> doInvokeInBackground() {

                AppHomePageService service = ServiceFactory.getInstance().getService(AppHomePageService.class);
                // scoreId is forwarded as the third argument. The list must come back as an
                // ArrayList for the cast to succeed.
                return (ArrayList<MallGoodsDTO>) service.getGoodsCouponGeneralizeList(pageIndex, pageSize, scoreId);

            }

            @Override
            public void onPostInvoke(ArrayList<MallGoodsDTO> obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
                // This uses the same first-page, non-empty rule as getHomePageList. The key is
                // built from MallGoodsDTO instead, so the two cached lists do not overwrite each
                // other.
                if (obj != null && obj.size() > 0 && pageIndex == 1) {
                    mSave.saveCacheFile(MallGoodsDTO.class.getName() + "subject", obj, new OperateDB(mContext));
                }


            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    发送用户反馈
     */
    public void sendFeedBackText(final Message callback, final FeedBackDTO feedBackDTO, ProgressBar bar) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {

                // The FeedBackDTO is sent as built by the caller. Success posts arg1 0 with no
                // obj, and invoke receives no ProgressBar.
                FeedBackAppService service = ServiceFactory.getInstance().getService(FeedBackAppService.class);
                service.sendFeedBack(feedBackDTO);
                return null;

            }

            @Override
            public void onPostInvoke(Void obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取用户信息
     */
    public void getCustomerByPhoneNumberOrIdNumber(final Message callback, final String phoneNumberOrIdNumber, ProgressBar bar) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerDTO doInvokeInBackground() {

                AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
                // Looks up a customer by phone or ID number and posts the result. The customer is
                // then cached.
                return service.getCustomerByPhoneNumberOrIdNumber(phoneNumberOrIdNumber);
            }

            @Override
            public void onPostInvoke(CustomerDTO obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
                // A non-null customer is cached under its class name through the keyed overload.
                // Login and registration use the one-argument overload instead.
                if (obj != null) {
                    mSave.saveCacheFile(CustomerDTO.class.getName(), obj, new OperateDB(mContext));
                }

            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取组合优惠动态密码
     */
    public void getMoreGiftDynamicSecureCode(final Message callback, final Long giftDefId, final Integer giftDefCount, final Long sellerId, final Date date) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<String>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public String doInvokeInBackground() {

                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Calls getMoreGiftDynamicSecureCode1 with the definition id, count, seller id and
                // date. The resulting string goes into obj.
                return service.getMoreGiftDynamicSecureCode1(giftDefId, giftDefCount, sellerId, date);

            }

            @Override
            public void onPostInvoke(String obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    设置组合优惠预选记录
     */

    public void setPreSelectedMoreGiftToken(final Message callback, final Long giftDefId, final Integer giftDefCount, final Date date) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {

                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Records a pre-selection of giftDefCount tokens of giftDefId for the given date.
                // The base onPostInvoke runs before arg1 0 is posted.
                service.setPreSelectedMoreGiftToken1(giftDefId, giftDefCount, date);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                super.onPostInvoke(obj);

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }


    /*
    清除组合优惠预选记录
     */
    public void cancelPreSelectedMoreGiftToken(final Message callback, final Long giftDefId, final Date date) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<Void>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public Void doInvokeInBackground() {

                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Clears the pre-selection for giftDefId on the given date. It mirrors
                // setPreSelectedMoreGiftToken, but takes no count.
                service.cancelPreSelectedMoreGiftToken1(giftDefId, date);
                return null;
            }

            @Override
            public void onPostInvoke(Void obj) {
                super.onPostInvoke(obj);

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, null);
    }

    /*
    获取预选的组合优惠券
     */
    public void getCustomerGiftTokenByGiftDefId(final Message callback, final Long giftDefId, ProgressBar bar) {
        ServiceAsyncTask.invoke(new ServiceAsyncInvoker<CustomerGiftTokenDTO>() {
            @Override
            public void onPreInvoke() {
                super.onPreInvoke();
            }

            @Override
            public CustomerGiftTokenDTO doInvokeInBackground() {

                MoreCustomerGiftService service = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
                // Returns the token pre-selected for giftDefId. A null result is posted as a null
                // obj with arg1 0.
                return  service.getCustomerGiftTokenByGiftDefId(giftDefId);
              }

            @Override
            public void onPostInvoke(CustomerGiftTokenDTO obj) {

                if (callback != null) {
                    callback.arg1 = 0;
                    callback.obj = obj;
                    callback.sendToTarget();
                }
            }

            @Override
            public void onExceptionInvoke(ServiceException e) {
                sendErrorCode(callback, e);
            }
        }, bar);
    }

    /**
     * 口令只存摘要(手机号加口令的SHA-256)：存下的值不能用来登录
     */
    private static String digest(String mobileNumber, String password) {
        try {
            // The ":" separator keeps pairs apart that would otherwise join to the same text. For
            // example, ("1","23") hashes "1:23" while ("12","3") hashes "12:3".
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((mobileNumber + ":" + password).getBytes("UTF-8"));
            // BigInteger(1, hash) reads the 32 bytes as a positive number, so a leading byte of
            // 0x80 or more does not turn it negative. %064x restores leading zeros, so a hash
            // starting with byte 0x00 still prints as 64 hex digits rather than 62.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            // Any failure yields null, and callers store that null as the "pp" value without
            // checking.
            return null;
        }
    }

}
