/*
 * Lets a customer buy one or more stored-value cards from a seller and hands the order to a web
 * payment page. onCreate reads the seller and store ids from the launch URI's query map or from
 * intent extras. If no store name was passed, it first asks the server for a name for the header
 * label. getData then loads the goods that can be bought into a three-column grid. Selecting a
 * goods item (the first one is selected on load) stores it as the tag of the minus, plus and buy
 * views and resets the shared mSelectCount to one, so those click handlers read their goods from
 * the view tag. Buying checks the phone field, builds order arguments from the tagged goods and
 * the current count, creates the order on the server and opens a web view on a pay URL built from
 * the saved server address.
 */
package com.pelvato.Customer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.ExpenseCardInfoDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.x.mymall.mall.contract.service.MallOrderService;
import com.x.mymall.paymax.contract.dto.PaymentWeChatDTO;
import com.x.mymall.paymax.contract.service.PaymentAppService;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.GridViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.PrepayGridMoneyAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for buying stored-value cards; page state lives in the fields below plus the tags set on
 * the minus, plus and buy views.
 */
public class ActivitySavingPrepayCardMoney extends BaseActivity {
    private DialogUtil   mDialogUtil;
    /**
     * mProgress is shown only while an order is being created; mSelectNumbers is kept in a field
     * so its own item listener can dismiss it after a number is chosen.
     */
    private Dialog       mProgress, mSelectNumbers;
    private FileSave     mFileSave;
    private CustomerDTO  mCustomerDTO;
    private PrepayGridMoneyAdapter mMoneyAdapter;
    private GridViewForScrollView mGirdMoney;
    private TextView mSaleValue, mSaleName, mContactName;
    private String   mStoreName;
    private TextView mStorename, mTotalMoney, mCardCount;
    private EditText mUserNumber;

    private ImageView mCut, mAdd, mSelectContact;
    private RelativeLayout mBtnBuy;
    private PreferenceUtil mPreferenceUtil;

    /**
     * Number of cards to order, shared by the minus and plus handlers, the total label and
     * setMallOrderArgsDTO; setViews resets it to 1 whenever a goods item is selected.
     */
    private int  mSelectCount = 1;

    /**
     * -1 means the id was not supplied; onCreate uses it to choose the name lookup, and
     * setMallOrderArgsDTO uses it to send a null store id.
     */
    private long mSellerId = -1, mStoreId = -1;

    @Override
    public int setLayout() {
        isNeedLoadView = true;
        return R.layout.activity_saving_prepaycard_money;
    }

    /**
     * Starts this screen with the ids and display name as extras, using the same keys that
     * onCreate reads back, and plays the slide-in animation.
     */
    public static void actionActivitySavingPrepayCardMoney(Activity activity, long storeId, long sellerId, String storeName) {
        Intent intent = new Intent(activity, ActivitySavingPrepayCardMoney.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("storeName", storeName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadingView();
        mTitle.setText("购卡");
        mBack.setVisibility(View.VISIBLE);
        mDialogUtil = new DialogUtil(this);
        mProgress = mDialogUtil.progressAnimDialog("正在加载...");
        mPreferenceUtil = PreferenceUtil.getInstance(this);
        mFileSave = FileSave.getInstance();
        // The cached customer must be loaded before initViews, because initViews prefills the
        // phone field from it.
        mCustomerDTO = (CustomerDTO) mFileSave.getCacheDataByName(CustomerDTO.class, new OperateDB(this));
        initViews();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A URI with query parameters takes priority; otherwise the ids come from the extras set
        // by actionActivitySavingPrepayCardMoney.
        Map<String, String> params = getUriId(uri);
        if (params != null) {
            try {
                String id = params.get("storeid");
                if (!StringUtil.isEmpty(id)) {
                    // Long.valueOf throws on text that is not a number, for example "12a"; the
                    // catch below then shows a toast and returns, so getData is never called.
                    mStoreId = Long.valueOf(id);
                }
                id = params.get("sellerid");
                if (!StringUtil.isEmpty(id)) {
                    mSellerId = Long.valueOf(id);
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, "参数有误,无法加载页面", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            // A missing extra falls back to -1, the same sentinel as the field defaults.
            mSellerId = intent.getLongExtra("sellerId", -1);
            mStoreId = intent.getLongExtra("storeId", -1);
        }
        // The store name is read from the extras in both branches, so a URI launch normally has no
        // name and goes to one of the lookups below.
        mStoreName = intent.getStringExtra("storeName");
        if (StringUtil.isEmpty(mStoreName)) {
            // With no store id, the label is filled from the seller's card info; with a store id,
            // it is filled from the store record. Either way the goods list below is requested on
            // its own.
            if (mStoreId == -1) {
                getCardInfo(mSellerId);
            } else {
                getStoreInfo(mStoreId);
            }
        } else {
            mStorename.setText(mStoreName);
        }
        getData(mSellerId);
    }

    private void getStoreInfo(final long storeId) {
        // The label request: process runs the service call, then callback or errorWithCode
        // receives its outcome.
        startServiceRequest(new ServiceRequest<StoreDTO>() {
            @Override
            public StoreDTO process() {
                return ServiceFactory.getInstance().getService(StoreService.class).getStoreInfo(storeId);
            }

            @Override
            public void callback(StoreDTO restult) {
                removeLoadView();
                // A null result or an empty name falls back to a fixed store label; only the null
                // case also shows a toast.
                if (restult != null) {
                    if (!StringUtil.isEmpty(restult.getName())) {
                        mStorename.setText(restult.getName());
                    } else {
                        mStorename.setText("宜商店");
                    }
                } else {
                    mStorename.setText("宜商店");
                    Toast.makeText(ActivitySavingPrepayCardMoney.this, "获取店铺信息为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void errorWithCode(Exception e, int code) {
                super.errorWithCode(e, code);
                // A failed lookup switches the page to the load-failure view and shows the
                // exception message.
                getDataFailView();
                Toast.makeText(ActivitySavingPrepayCardMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCardInfo(final long sellerId) {
        startServiceRequest(new ServiceRequest<ExpenseCardInfoDTO>() {
            @Override
            public ExpenseCardInfoDTO process() {
                return ServiceFactory.getInstance().getService(ExpenseCardService.class).getExpenseCardInfo(sellerId);
            }

            @Override
            public void callback(ExpenseCardInfoDTO expenseCardInfoDTO) {
                removeLoadView();
                // Same fallback pattern as getStoreInfo, using the card name and a fixed card
                // label.
                if (expenseCardInfoDTO != null) {
                    if (!StringUtil.isEmpty(expenseCardInfoDTO.getExpenseCardName())) {
                        mStorename.setText(expenseCardInfoDTO.getExpenseCardName());
                    } else {
                        mStorename.setText("储值卡");
                    }
                } else {
                    mStorename.setText("储值卡");
                    Toast.makeText(ActivitySavingPrepayCardMoney.this, "获取储值卡信息为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void errorWithCode(Exception e, int code) {
                super.errorWithCode(e, code);
                getDataFailView();
                Toast.makeText(ActivitySavingPrepayCardMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void handleData(Message msg) {

    }

    private void initViews() {
        mGirdMoney = (GridViewForScrollView) findViewById(R.id.grid_money);
        // The adapter reports a tapped goods item through setViews, which keeps grid selection,
        // tags and totals in step.
        mMoneyAdapter = new PrepayGridMoneyAdapter(this);
        mMoneyAdapter.setOnSelectedListener(new PrepayGridMoneyAdapter.OnSelectedClick() {
            @Override
            public void onSelected(MallGoodsDTO mallGoodsDTO) {
                setViews(mallGoodsDTO);
            }
        });
        mGirdMoney.setNumColumns(3);
        mGirdMoney.setAdapter(mMoneyAdapter);
        mSaleValue = (TextView) findViewById(R.id.sale_value);
        mSaleName = (TextView) findViewById(R.id.sale_name);
        mStorename = (TextView) findViewById(R.id.tv_store_name);
        mTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mCardCount = (TextView) findViewById(R.id.tv_card_count);
        mCut = (ImageView) findViewById(R.id.iv_cut);
        mCut.setOnClickListener(this);
        mAdd = (ImageView) findViewById(R.id.iv_add);
        mAdd.setOnClickListener(this);
        mBtnBuy = (RelativeLayout) findViewById(R.id.rl_buy);
        mBtnBuy.setOnClickListener(this);
        mContactName = (TextView) findViewById(R.id.tv_contact_name);
        mUserNumber = (EditText) findViewById(R.id.user_number);
        mUserNumber.setText(mCustomerDTO.getPhoneNumber());
        // Any edit to the number clears the shown contact name, because the number may no longer
        // belong to that contact. The contact picker sets the number first and the name after, so
        // the picked name stays.
        mUserNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mContactName.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSelectContact = (ImageView) findViewById(R.id.select_contact);
        mSelectContact.setOnClickListener(this);
    }

    private void setViews(MallGoodsDTO dto) {
        // Marks the item as selected in the grid, then tags the three action views so their click
        // handlers know which goods they act on.
        mMoneyAdapter.setSelectedId(dto.getId());
        mCut.setTag(dto);
        mAdd.setTag(dto);
        mBtnBuy.setTag(dto);
        mSaleValue.setText(StringUtil.formatDouble(dto.getSalePrice()) + "元");
        mSaleName.setText(dto.getName() + "储值卡");
        // Picking a goods item restarts the count at one. For a sale price of 50.0 the label shows
        // ×1 and the total is formatted from 50.0; two taps on plus later it shows ×3 and the
        // total is formatted from 150.0.
        mSelectCount = 1;
        setTotalValue(mSelectCount, dto);
        mCardCount.setText("×1");

    }

    private void setData(ArrayList<MallGoodsDTO> data) {
        mMoneyAdapter.setData(data);
        // Setting the adapter again after setData makes the grid rebuild from the new list.
        mGirdMoney.setAdapter(mMoneyAdapter);
    }

    private void getData(final long sellerId) {
        startServiceRequest(new ServiceRequest<ArrayList<MallGoodsDTO>>() {
            @Override
            public ArrayList<MallGoodsDTO> process() {
                MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
                // The service's list is copied into an ArrayList so that callback receives the
                // request's declared type; the numeric filter arguments are passed as they stand.
                return new ArrayList<>(service.getMallGoodsList(4, sellerId, null, null, 1, 20, 2, 1));
            }

            @Override
            public void callback(ArrayList<MallGoodsDTO> mallGoodsDTOs) {
                removeLoadView();
                // The first item is selected before the grid is filled, so the price, count and
                // tags are set without the user tapping anything.
                if (mallGoodsDTOs != null && mallGoodsDTOs.size() > 0) {
                    setViews(mallGoodsDTOs.get(0));
                    setData(mallGoodsDTOs);
                } else {
                    // A null or empty list means nothing can be sold; both the confirm button and
                    // dismissing the alert close the screen.
                    mDialogUtil.showAlertDialog("很抱歉", "该商家没有开通线上购卡业务", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {

                        }

                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void error(Exception e) {
                super.error(e);
                // A failed goods request shows the load-failure view and the exception message.
                getDataFailView();
                Toast.makeText(ActivitySavingPrepayCardMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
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
    protected void onFreshCalled() {
        super.onFreshCalled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 122 is the request code used when the contact picker is started in onClick, so only that
        // result is handled here.
        if (requestCode == 122) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                final SimpleContact contact = CommonUtil.getContact(this, uri);
                // A contact with several numbers gets a bottom list to choose from; one number is
                // filled in directly; a null contact or one with no numbers only gets a toast.
                if (contact != null && contact.numbers.size() > 1) {
                    ArrayList<IdAndData> list = new ArrayList<IdAndData>();
                    for (String number : contact.numbers) {
                        list.add(new IdAndData(0, number));
                    }
                    mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + contact.contactName + " 的号码", list,
                            "取消", new DialogUtil.OnListItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    mSelectNumbers.dismiss();
                                    Adapter adapter = parent.getAdapter();
                                    // The adapter items are the IdAndData entries built above, so
                                    // the number is read back from the tapped entry's data.
                                    IdAndData idAndData = (IdAndData) adapter.getItem(position);
                                    mUserNumber.setText(PhoneUtil.formatNumber(idAndData.data));
                                    mContactName.setText(contact.contactName);
                                }
                            });
                } else if (contact != null && contact.numbers.size() == 1) {
                    mUserNumber.setText(PhoneUtil.formatNumber(contact.numbers.get(0)));
                    mContactName.setText(contact.contactName);
                } else {
                    Toast.makeText(this, "联系人无号码!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_cut:
                // The tag is null until setViews has run, so minus and plus do nothing before the
                // goods list loads.
                MallGoodsDTO tag = (MallGoodsDTO) v.getTag();
                if (tag != null) {
                    // The count is lowered only while the result stays at least 1. At a count of 1
                    // a toast is shown and the count stays 1.
                    if ((mSelectCount - 1) > 0) {
                        mSelectCount--;
                        mCardCount.setText("×" + String.valueOf(mSelectCount));
                        setTotalValue(mSelectCount, tag);
                    } else {
                        Toast.makeText(ActivitySavingPrepayCardMoney.this, "选择的数量不能小于0", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_add:
                tag = (MallGoodsDTO) v.getTag();
                if (tag != null) {
                    // There is no upper limit here; each tap adds one and recomputes the total.
                    mSelectCount++;
                    mCardCount.setText("×" + String.valueOf(mSelectCount));
                    setTotalValue(mSelectCount, tag);
                }
                break;
            case R.id.rl_buy:
                tag = (MallGoodsDTO) v.getTag();
                String number = mUserNumber.getText().toString();
                // The checks run in order: non-empty, then a mainland mobile format, then a
                // selected goods item. If no goods item is selected, the tap does nothing and
                // shows no message.
                if (!StringUtil.isEmpty(number)) {
                    if (StringUtil.isMobilePhoneInChina(number)) {
                        if (tag != null) {
                            // The arguments are built from the current mSelectCount at tap time,
                            // and the same number is passed on for the pay URL.
                            getMallOrderDTO(setMallOrderArgsDTO(tag, number), number);
                        }
                    } else {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_contact:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The result comes back in onActivityResult under the same request code.
                startActivityForResult(intent, 122);
                break;
            default:
                break;
        }
    }

    private void setTotalValue(int count, MallGoodsDTO tag) {
        // The total is the count times the unit sale price, computed as a double before
        // formatting; for example, 3 × 20.0 gives 60.0.
        mTotalMoney.setText("立即支付 ¥" + StringUtil.formatDouble(count * tag.getSalePrice()));
    }

    private void getMallOrderDTO(final MallOrderArgsDTO mallOrderArgsDTO, final String phoneNum) {
        // The progress dialog covers order creation; both callback and error dismiss it before
        // showing anything else.
        if (mProgress != null) {
            mProgress.show();
        }
        startServiceRequest(new ServiceRequest<MallOrderDTO>() {
            @Override
            public MallOrderDTO process() {
                return ServiceFactory.getInstance().getService(MallOrderService.class).createMallOrder(mallOrderArgsDTO);
            }

            @Override
            public void callback(MallOrderDTO result) {
                if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                // A created order goes straight to the web payment page; a null order only shows
                // an alert, and the screen stays open so the user can try again.
                if (result != null) {
                    toWebClientPay(result,phoneNum);
                } else {
                    mDialogUtil.showAlertDialog("很抱歉", "暂时无法支付", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {

                        }

                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void error(Exception error) {
                super.error(error);
                if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                Toast.makeText(ActivitySavingPrepayCardMoney.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 调用微信
     */
    private void toWechatPay(final Long id, final String hostIP, final String orderNo) {
        // Asks the payment service to prepare a WeChat payment for the given id, host address and
        // order number, and passes a non-null result on to sendWechatPay.
        startServiceRequest(new ServiceRequest<PaymentWeChatDTO>() {
            @Override
            public PaymentWeChatDTO process() {
                return ServiceFactory.getInstance().getService(PaymentAppService.class).prepareWeChatPay(id, hostIP, orderNo);
            }

            @Override
            public void callback(PaymentWeChatDTO result) {
                if (result != null) {
                    sendWechatPay(result);
                } else {
                    mDialogUtil.showAlertDialog("很抱歉", "暂时无法支付", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {

                        }

                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void errorWithCode(Exception e, int code) {
                super.errorWithCode(e, code);
                // On failure the order progress dialog is dismissed if it is still showing, and
                // the exception message is shown.
                if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                Toast.makeText(ActivitySavingPrepayCardMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendWechatPay(PaymentWeChatDTO paymentWeChatDTO) {
        // The app id is registered with the WeChat SDK before the request is sent, and the same id
        // goes into the PayReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        msgApi.registerApp("WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "WECHAT_APP_ID";
        req.partnerId = paymentWeChatDTO.getPartnerid();
        req.prepayId = paymentWeChatDTO.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments; the
        // other fields are copied from the server's prepare-pay response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = paymentWeChatDTO.getNonceStr();
        req.timeStamp = paymentWeChatDTO.getTimeStamp();
        req.sign = paymentWeChatDTO.getPaySign();
        msgApi.sendReq(req);
    }

    private void toWebClientPay(MallOrderDTO mallOrderDTO,String phoneNumber) {
        String deviceId = new DeviceInfoUtil(this).getDeviceId();
        // The server address comes from preferences, with a built-in default when none is saved.
        String baseUrl = mPreferenceUtil.getString("SERVER_URL", "http://apitest.example:8080");
        Uri uri = Uri.parse(baseUrl);
        // Rebuilds the address from scheme, authority and path, removing the last path segment
        // only when a "/" follows it. For example, a path of /api/svc/ becomes /api/ and the final
        // URL is /api/pay/yipay/mobile_pay?pay_orderid=…. A path of /api/svc with no trailing
        // slash is kept as it is, and the pay segments are appended after it.
        Uri.Builder builder = Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath().replace(uri.getLastPathSegment() + "/", "")).buildUpon();
        // The order id, the phone number and the device id are sent as query parameters, and
        // appendQueryParameter encodes them.
        builder.appendEncodedPath("pay").appendEncodedPath("yipay").appendEncodedPath("mobile_pay").appendQueryParameter("pay_orderid", "" + mallOrderDTO.getId())
                .appendQueryParameter("pay_identityid",phoneNumber)
                .appendQueryParameter("pay_other", deviceId);
        uri = builder.build();
        Intent intent = new Intent(this,YiDianWebView.class);
        intent.putExtra("url",uri.toString());
        // The web view receives the built URL together with a pay mode flag.
        intent.putExtra("mode","pay");
        startActivity(intent);
    }

    public MallOrderArgsDTO setMallOrderArgsDTO(MallGoodsDTO mallGoodsDTO, String number) {
        MallOrderArgsDTO mallOrderArgsDTO = new MallOrderArgsDTO();
        // Each order has one goods line: the selected goods id with the current mSelectCount as
        // its quantity.
        List<MallOrderGoodsDTO> mallOrderGoodsDTOs = new ArrayList<MallOrderGoodsDTO>();
        MallOrderGoodsDTO mallOrderGoodsDTO = new MallOrderGoodsDTO();
        mallOrderGoodsDTO.setGoodsId(mallGoodsDTO.getId());
        mallOrderGoodsDTO.setQuantity(mSelectCount);
        mallOrderGoodsDTOs.add(mallOrderGoodsDTO);
        mallOrderArgsDTO.setGoodsEntityList(mallOrderGoodsDTOs);
        // The seller id is sent as stored, including -1 when none was supplied.
        mallOrderArgsDTO.setSellerId(mSellerId);
        // Read from mStoreId, which holds the store id from either the URI data or the launch
        // extras.
        long longExtra = mStoreId;
        // The -1 sentinel becomes a null store id, so no store is attached to the order.
        if(longExtra != -1){
            mallOrderArgsDTO.setInMallStoreId(longExtra);
        }else{
            mallOrderArgsDTO.setInMallStoreId(null);
        }
        mallOrderArgsDTO.setToPhoneNumberOrIdNumber(number);
        // Pre-paid card and expense card amounts are sent as zero, and the expense card seller and
        // discount as null. The pay type value is passed as it stands.
        mallOrderArgsDTO.setPrepaidCardPayAmount(0.0);
        mallOrderArgsDTO.setExpenseCardPayAmount(0.0);
        mallOrderArgsDTO.setExpenseCardSellerId(null);
        mallOrderArgsDTO.setDiscountAmount(null);
        mallOrderArgsDTO.setOrderPayType(4);
        return mallOrderArgsDTO;
    }
}
