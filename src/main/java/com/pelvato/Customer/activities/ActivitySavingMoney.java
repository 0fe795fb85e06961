/*
 * Runs the screen for buying a prepaid stored-value card. onCreate reads a store id or card id,
 * and getData requests the matching card list; the reply arrives in handleData as message 100 and
 * fills a 3-column grid, with the first card preselected. The recipient number is typed in,
 * prefilled from the cached customer, or picked from contacts. The buy button checks that number:
 * a number accepted as a mobile number goes straight to ActivityBillConfirmPay, and any other
 * number is first checked by the server through message 124. mSelectedDto, mIdNumber and mProgress
 * are shared between the click handlers and handleData.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.mall.contract.dto.MallPrepaidCardDTO;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GridMoneyAdapter;
import com.pelvato.Customer.net.NetService;

import java.util.ArrayList;

/**
 * Relies on BaseActivity for the title and back views, the click dispatch to onClick, and
 * mHandler, whose messages come back through handleData.
 */
public class ActivitySavingMoney extends BaseActivity {

    private GridView mGirdMoney;
    private EditText mUserNumber;
    private ImageView mSelectContact;
    private TextView mContactName;
    private GridMoneyAdapter mMoneyAdapter;
    private TextView mSaleValue;
    private Button mBtnBuy;
    private NetService mNetService;
    private FileSave mFileSave;
    private DialogUtil mDialogUtil;
    private Dialog mProgress;
    /**
     * Card passed to the confirm page. It stays null until a non-empty list loads, and later
     * selections in the grid replace it.
     */
    private MallPrepaidCardDTO mSelectedDto;
    /**
     * -1 means no store id was passed, and getData then queries by mCardId instead.
     */
    private long mStoreId = -1;  //店舗id
    private long mCardId = -1; //已经有的预付卡id
    private Dialog mSelectNumbers;
    /**
     * Keeps the number under server check, because the message 124 reply is handled without the
     * number and toNextPage needs it afterwards.
     */
    private String mIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("购买储值卡");
        mBack.setVisibility(View.VISIBLE);
        mNetService = new NetService(this);
        mDialogUtil = new DialogUtil(this);
        mFileSave = FileSave.getInstance();
        // Created once. getData and checkNumber show it, and handleData dismisses it for both
        // reply kinds.
        mProgress = mDialogUtil.progressAnimDialog("正在加载...");
        Intent intent = getIntent();
        mStoreId = intent.getLongExtra("store_id", -1);
        mCardId = intent.getLongExtra("card_id", -1);
        initViews();
        // Runs after initViews, because the reply handling writes to mSaleValue and the grid
        // adapter.
        getData();
    }

    private void initViews() {
        mGirdMoney = (GridView) findViewById(R.id.grid_money);
        mUserNumber = (EditText) findViewById(R.id.user_number);
        mUserNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the shown contact name on every edit, including programmatic setText
                // calls, so a name only stays with the number it came from.
                ActivitySavingMoney.this.mContactName.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSelectContact = (ImageView) findViewById(R.id.select_contact);
        mContactName = (TextView) findViewById(R.id.tv_contact_name);

        mSelectContact.setOnClickListener(this);
        mMoneyAdapter = new GridMoneyAdapter(this);
        mMoneyAdapter.setOnSelectedListener(new GridMoneyAdapter.OnSelectedClick() {
            @Override
            public void onSelected(MallPrepaidCardDTO dto) {
                // A new selection updates both the price label and the card that the buy button
                // will send.
                mSaleValue.setText(StringUtil.formatDouble(dto.getSalePrice()) + "元");
                mSelectedDto = dto;
            }
        });
        mGirdMoney.setNumColumns(3);
        mGirdMoney.setAdapter(mMoneyAdapter);
        mSaleValue = (TextView) findViewById(R.id.sale_value);
        mBtnBuy = (Button) findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(this);
        // Prefills the field with the cached customer's phone number, if there is one. With no
        // cached customer, the field starts empty.
        CustomerDTO customer = (CustomerDTO) mFileSave.getCacheDataByName(CustomerDTO.class, new OperateDB(this));
        if (customer != null) {
            mUserNumber.setText(customer.getPhoneNumber());
        }
    }

    private void setData(ArrayList<MallPrepaidCardDTO> list) {
        mMoneyAdapter.setData(list);
        mGirdMoney.setAdapter(mMoneyAdapter);
        ListViewUtil.setGridViewHeight(mGirdMoney, 3);
    }

    private void getData() {
        if (mProgress != null) {
            mProgress.show();
        }
        // The store id wins when both ids are given. Both requests reply with message 100, so a
        // single handleData branch serves both.
        if (mStoreId != -1) {
            mNetService.getPrePaidList(mHandler.obtainMessage(100), mStoreId, null);
        } else {
            mNetService.getPrePaidListByCardId(mHandler.obtainMessage(100), mCardId, null);
        }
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_contact:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 122);
                break;
            case R.id.btn_buy:
                if (mSelectedDto != null) {
                    String number = mUserNumber.getText().toString();
                    if (!StringUtil.isEmpty(number)) {
                        // Length decides the path. "13800138000" (11 chars) is in range and goes
                        // to toNextPage(true) if isMobilePhoneInChina accepts it. "12345" (5
                        // chars) is in range but not mobile, so it goes to the server check.
                        // "1234" gets the too-short alert, and 12 or more chars get the
                        // phone-number alert.
                        if (number.length() < 12 && number.length() >= 5) {//宜店号码或手机号码
                            if (StringUtil.isMobilePhoneInChina(number)) {
                                toNextPage(true, number);
                            } else {//宜店号
                                mIdNumber = number;
                                checkNumber(number);
                            }
                        } else if (number.length() < 5) {//宜店号有误
                            alertIllegleNumber("宜店号有误");
                        } else {//手机号有误
                            alertIllegleNumber("手机号码有误");
                        }
                    } else {//号码不能为空
                        alertIllegleNumber("号码不能为空!");
                    }
                } else {
                    // Reached only before a non-empty card list has loaded, since loading
                    // preselects the first card.
                    Toast.makeText(this, "程序异常!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void checkNumber(String number) {
        // Skips show() when a dialog is already visible, so repeated buy taps don't stack calls.
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        mNetService.checkNumberOrIdNumber(mHandler.obtainMessage(124), number, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 122 matches the request code used for the contact picker in onClick. A cancelled pick
        // fails the RESULT_OK test and is ignored.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            final SimpleContact contact = CommonUtil.getContact(this, data.getData());
            // Several numbers open a chooser, exactly one fills the field directly, and a null
            // contact or one with no numbers shows a toast.
            if (contact != null && contact.numbers.size() > 1) {
                ArrayList<IdAndData> list = new ArrayList<>();
                for (String d : contact.numbers) {
                    // Every entry gets id 0, so the click handler finds the chosen number by
                    // position, not by id.
                    list.add(new IdAndData(0, d));
                }
                mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + contact.contactName + " 的号码", list,
                        "取消", new DialogUtil.OnListItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is kept in a field so this callback can dismiss the same
                        // dialog it was raised from.
                        mSelectNumbers.dismiss();
                        IdAndData id_data = (IdAndData) parent.getAdapter().getItem(position);
                        mUserNumber.setText(PhoneUtil.formatNumber(id_data.data));
                        // Set after the number, because setText on the number field fires the
                        // watcher, which clears the name.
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

    private void toNextPage(boolean isMobile, String number) {
        Intent intent = new Intent(this, ActivityBillConfirmPay.class);
        intent.putExtra(MallPrepaidCardDTO.class.getName(), mSelectedDto);
        intent.putExtra("phone_number", number);
        intent.putExtra("store_id", mStoreId);
        // Both branches send the same number as id_number. Only the label shown on the next page
        // differs.
        if (isMobile) {
            intent.putExtra("id_number", number);
            intent.putExtra("label_text", "收货人手机号");
        } else {
            intent.putExtra("id_number", number);
            intent.putExtra("label_text", "收货人宜店号");
        }
        startActivity(intent);
    }

    private void alertIllegleNumber(String alert) {
        mDialogUtil.showAlertDialog("提示", alert, "确定", null, new DialogUtil.DialogAlertListener() {
            @Override
            public void onConfirmClick(Dialog p) {
                p.dismiss();
            }

            @Override
            public void onCancelClick(Dialog d) {

            }

            @Override
            public void onCancel(DialogInterface d) {

            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_saving_money;
    }

    @Override
    public void handleData(Message msg) {
        // 100 carries the card list and 124 the number check. arg1 0 means success, and otherwise
        // msg.obj carries text that is shown to the user.
        switch (msg.what) {
            case 100:
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                if (msg.arg1 == 0) {
                    ArrayList<MallPrepaidCardDTO> list = (ArrayList<MallPrepaidCardDTO>) msg.obj;
                    if (list != null && list.size() > 0) {
                        mSaleValue.setText(StringUtil.formatDouble(list.get(0).getSalePrice()) + "元");
                        // Preselecting the first card lets the user buy without touching the grid,
                        // and matches the price label set just above.
                        mSelectedDto = list.get(0);
                        setData(list);
                    } else {//无数据的时候退出
                        // With no cards the screen has nothing to offer, so both confirming and
                        // cancelling the alert close the activity.
                        mDialogUtil.showAlertDialog("很抱歉", "该商家没有储值卡", "确定", null, new DialogUtil.DialogAlertListener() {
                            @Override
                            public void onConfirmClick(Dialog p) {
                                finish();
                            }

                            @Override
                            public void onCancelClick(Dialog d) {

                            }

                            @Override
                            public void onCancel(DialogInterface d) {
                                finish();
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 124:
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                if (msg.arg1 == 0) {//宜店号正确
                    // Uses the number saved in mIdNumber before the request, since the reply
                    // itself is not read for it.
                    toNextPage(false, mIdNumber);
                } else {//宜店号错误
                    alertIllegleNumber(msg.obj.toString());
                }
                break;
        }
    }
}
