/*
 * Collects free-text feedback and sends it to the server along with the cached customer's phone
 * number and name. The submit button is enabled only while the text box is not empty. Tapping it
 * runs sendFeedBack, which checks the length, builds a FeedBackDTO and shows a waiting dialog.
 * NetService replies through a message with what 100, and handleData uses it to close the waiting
 * dialog and report the outcome.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.FeedBackDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

/**意见反馈页面
 */
public class ActivityFeedBack extends BaseActivity {
	private Button mBtnSubmit;
	private EditText mEdContent;
	private DialogUtil mDialogUtil;
	private NetService mNetService;
	/**
	 * Built once in onCreate and reused for every send: shown in sendFeedBack, dismissed in
	 * handleData.
	 */
	private Dialog mWaiting;
	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case 100:
			//意见反馈反回的结果;
			if(mWaiting!=null && mWaiting.isShowing()){
				mWaiting.dismiss();
			}
			// Success shows an alert. Any other arg1 closes the waiting dialog and shows a failure toast.
			if(msg.arg1==0){//反馈成功;
				mDialogUtil.showAlertDialog("提示","提交成功","确定",null,new DialogUtil.DialogAlertListener() {
					@Override
					public void onConfirmClick(Dialog mDialog) {
						mDialog.dismiss();
						// The screen closes only after the user confirms the success alert.
						ActivityFeedBack.this.finish();
					}
					@Override
					public void onCancelClick(Dialog mDialog) {

					}
					@Override
					public void onCancel(DialogInterface mDialog) {

					}
				});
			}else{
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("意见反馈");
		mBack.setVisibility(View.VISIBLE);
		mDialogUtil=new DialogUtil(this);
		mNetService=new NetService(this);
		mWaiting=mDialogUtil.progressDialog("正在发送");
		initViews();
	}

	private void initViews(){
		mEdContent=(EditText)findViewById(R.id.ed_content);
		mBtnSubmit=(Button)findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		//为文字框添加文字监听器;
		mEdContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// The button state follows each edit, so clearing the text back to empty disables
				// submit again.
				if(!StringUtil.isEmpty(s.toString())){//输入字符不为空;
					mBtnSubmit.setEnabled(true);
				}else{
					mBtnSubmit.setEnabled(false);
				}
			}
		});
	}

	/**发送用户反馈信息;
	 */
	private void sendFeedBack(){
		String feedbackString=mEdContent.getText().toString();
		// These checks repeat the button rule and add a cap: 1000 characters passes, 1001 is
		// refused with a toast.
		if(!StringUtil.isEmpty(feedbackString)){
			if(feedbackString.length()<=1000){
				//发送给服务器端;
				OperateDB mDB=new OperateDB(this);
				// The contact details come from the locally cached customer, not from user input.
				CustomerDTO customerInfo = (CustomerDTO) FileSave.getInstance().getCacheDataByName(CustomerDTO.class,mDB);
				FeedBackDTO feedBackDTO=new FeedBackDTO();
				feedBackDTO.setContentFeedBack(feedbackString);
				feedBackDTO.setLinkPhoneNumber(customerInfo.getPhoneNumber());
				feedBackDTO.setLinkMan(customerInfo.getDisplayName());
				// Fixed tag naming the source of the feedback as the Android customer app.
				feedBackDTO.setPathWayFeedBack("android用户端");
				mWaiting.show();
				mNetService.sendFeedBackText(mHandler.obtainMessage(100), feedBackDTO, null);
			}else{
				Toast.makeText(this, "发送的内容不能大于1000字", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "发送的内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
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
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_submit:
				// Only the submit button is handled here; other clicks go only to the base class.
				sendFeedBack();
				break;
			default:
				break;
		}
	}
	@Override
	public int setLayout() {
		return R.layout.activity_feedback;
	}
}
