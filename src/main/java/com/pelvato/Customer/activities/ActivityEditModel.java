/*
 * Edits one field of the customer's profile, chosen by the label passed in the intent, and saves
 * it to the server and the local cache. onCreate reads the label, starting text, length limit and
 * input type, then sets up the field. The confirm button checks the text, builds a CustomerDTO
 * with only the matching field set, and sends it through NetService if the network is up. The
 * reply arrives in handleData with what 100. On success, the cached customer gets the same field,
 * a fresh_name broadcast goes out and the screen closes.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

/**修改信息
 */
public class ActivityEditModel extends BaseActivity {

	private Button mBtnClear,mBtnFinish;
	private EditText mEditModel_value;
	private NetService mNetService;
	private DialogUtil mDialogUtil;
	private Dialog mProgressDialog;
	private FileSave mSave;
	private CustomerDTO dto;
	/**
	 * mTvLabel is both the title and the key that decides which profile field is written;
	 * mLimitLength is -1 when no limit was given.
	 */
	private String mTvLabel,mStrEditText,mInputType;
	private int mLimitLength;
	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case 100:
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			// An arg1 of 0 means success; any other value shows msg.obj as the error text.
			if (msg.arg1 == 0) {
				// dto is set by the confirm click just before sending, so the local save uses the
				// request built on this screen.
				if (null != dto) {
					upDataLocalData();
					sendNotification();
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mNetService=new NetService(this);
		mDialogUtil=new DialogUtil(this);
		mSave=FileSave.getInstance();
		mTvLabel = intent.getStringExtra("lable");//标题
		mStrEditText = intent.getStringExtra("edit_text");//输入框内容

		// Defaults to -1, which the save check reads as no length limit.
		mLimitLength=intent.getIntExtra("limit", -1);//限制输入的长度

		mInputType=intent.getStringExtra("inputType");

		// 标题栏设置
		mBtnFinish=(Button)findViewById(R.id.btn_right);
		// This activity handles both the title bar confirm button and the clear button in onClick.
		mBtnFinish.setOnClickListener(this);
		mBtnFinish.setText(R.string.ok);
		mBtnFinish.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText(mTvLabel);

		initChildView();
		setDatas();
	}
	/**
	 * 初始化子控件
	 */
	private void initChildView() {
		mEditModel_value = (EditText) findViewById(R.id.setting_edit);
		// Only the value number switches to a numeric keyboard; any other or missing value keeps
		// the field's existing input type.
		if(mInputType!=null && mInputType.equals("number")){
			mEditModel_value.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mBtnClear = (Button) findViewById(R.id.btn_clear);
		mBtnClear.setOnClickListener(this);
	}
	/**
	 * 为相应的控件设置相应的值
	 */
	private void setDatas() {

		mEditModel_value.setHint(mTvLabel);
		mEditModel_value.setText(mStrEditText);
		// Selecting the existing text lets typing replace it at once.
		if (!StringUtil.isEmpty(mStrEditText)) {
			mEditModel_value.selectAll();
		}
		if(!StringUtil.isEmpty(mTvLabel)){
			// The phone and email labels set their input type after initChildView, so they
			// override a number input type.
			if (mTvLabel.equals(getString(R.string.phone_num))) {
				mEditModel_value.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if (mTvLabel.equals(getString(R.string.email))) {
				mEditModel_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
		}
		mEditModel_value.requestFocus();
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_clear:
			mEditModel_value.setText("");
			break;
		case R.id.btn_right:
			// Text of only spaces counts as empty, but the length check uses the untrimmed text:
			// with a limit of 10, 8 letters plus 3 spaces is refused.
			if(!StringUtil.isEmpty(mEditModel_value.getText().toString().trim())){
				// -1 表示不限制长度
				if(mLimitLength==-1 || mEditModel_value.getText().toString().length()<=mLimitLength){
					// The progress dialog is shown before the request and dismissed either in
					// handleData or when the network check fails.
					mProgressDialog = mDialogUtil.progressDialog("正在保存...");
					mProgressDialog.show();
					dto = getAllData();
					sendDataToServer(dto);
				}else{
					Toast.makeText(this, "输入长度不能大于"+mLimitLength+"位", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "要保存的内容不得为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改成功后，发送通知给我的信息页面，刷新基本信息显示
	 */
	private void sendNotification() {
		Intent info_intent = new Intent();
		info_intent.setAction("fresh_name");
		sendBroadcast(info_intent);
	}

	/**
	 * @param dto
	 *            要提交的修改内容
	 */
	private void sendDataToServer(CustomerDTO dto) {
		// Without an active network the request is skipped and the progress dialog is closed here,
		// since no reply will reach handleData.
		if(isNetworkAvailable()){
			mNetService.setAccountInfo(mHandler.obtainMessage(100), dto, null);
		}else{
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(this, "网络不可用，请稍候再试！", Toast.LENGTH_LONG).show();
		}
	}
	/**判断网络可用
	 * @return 返回true表示网络可用;
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The connection must also be available, not just present, so a known but unusable
		// connection counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	// 保存数据到本地缓存
	private void modifyLocalData(CustomerDTO dto) {
		mSave.saveCacheFile(dto,new OperateDB(this));
	}

	/** 从控件中获取用户填写的信息
	 * @return 存放这些信息的CustomerDTO对象
	 */
	private CustomerDTO getAllData() {
		// The field is chosen by the title text that onCreate set from the lable extra; a title
		// other than the four listed leaves every field of the DTO unset.
		String mTitle_str = this.mTitle.getText().toString().trim();
		CustomerDTO dto = new CustomerDTO();
		if ("昵称".equals(mTitle_str)) {
			dto.setDisplayName(mEditModel_value.getText().toString().trim());
		} else if ("真实姓名".equals(mTitle_str)) {
			dto.setRealName(mEditModel_value.getText().toString().trim());
		} else if ("QQ".equals(mTitle_str)) {
			dto.setQq(mEditModel_value.getText().toString().trim());
		}  else if ("邮箱".equals(mTitle_str)) {
			dto.setEmail(mEditModel_value.getText().toString().trim());
		}
		return dto;
	}

	/**
	 * 保存成功后更新本地数据
	 */
	private void upDataLocalData() {
		String mTitle_str = this.mTitle.getText().toString().trim();
		// The cached customer is loaded, changed in the same field that was sent, and written
		// back, so screens reading the cache see the new value.
		CustomerDTO dto = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(this));
		if ("昵称".equals(mTitle_str)) {
			dto.setDisplayName(mEditModel_value.getText().toString().trim());
		} else if ("真实姓名".equals(mTitle_str)) {
			dto.setRealName(mEditModel_value.getText().toString().trim());
		} else if ("QQ".equals(mTitle_str)) {
			dto.setQq(mEditModel_value.getText().toString().trim());
		}else if ("邮箱".equals(mTitle_str)) {
			dto.setEmail(mEditModel_value.getText().toString().trim());
		}
		mSave.saveCacheFile(dto,new OperateDB(this));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_edit_model;
	}

}
