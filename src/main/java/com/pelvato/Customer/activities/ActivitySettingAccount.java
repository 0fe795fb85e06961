/*
 * Shows the signed-in customer's profile rows (display name, phone, email, real name, birthday,
 * gender, QQ, address), filled first from the locally cached CustomerDTO and then refreshed from
 * the server. Text fields are edited in ActivityEditModel through startActivityForResult with
 * request codes 110 to 114. Birthday and gender are edited in dialogs here and sent to the server
 * at once. Before each save, getAllData rebuilds a DTO from the cache with the current row texts
 * laid over it, so the rows' texts act as the shared editing state. Server replies arrive through
 * mHandler and are dispatched in handleData: what 100 is a save result and what 134 is the fetched
 * profile.
 */
package com.pelvato.Customer.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

import java.util.Calendar;

/**
 * 修改个人信息界面
 */
public class ActivitySettingAccount extends BaseActivity {

	
	private DialogUtil mUtil;
	/**
	 * Created once in onCreate, shown just before each sendDataToServer call and dismissed when
	 * message 100 arrives.
	 */
	private Dialog mWaitProgress;// 等待框
	
	private FileSave mSave;
	
	private View mDisplayName;
	private View mPhoneNumber;
	private View mEmail;
	private View mRealName;
	private View mBirthDay;
	private View mSex;
	private View mQQ;
	private View mAddress;
	
	
	private TextView mDisplayName_name;
	private TextView mDisplayName_value;
	private TextView mPhoneNumber_name;
	private TextView mPhoneNumber_value;
	/**
	 * Hidden in setDatas because tapping the phone row only shows a toast and opens no editor.
	 */
	private ImageView mPhoneNumber_arrow;
	private TextView mEmail_name;
	private TextView mEmail_value;
	private TextView mRealName_name;
	private TextView mRealName_value;
	private TextView mBirthDay_name;
	private TextView mBirthDay_value;
	private TextView mSex_name;
	private TextView mSex_value;
	private TextView mQQ_name;
	private TextView mQQ_value;
	private TextView mAddress_name;
	private TextView mAddress_value;
	
	
	/*日期*/
	private Calendar mCalendar;
	/**
	 * A new instance is built each time the birthday row is tapped.
	 */
	private MyDatePickDialog mDatePickerDialog;
	
	private NetService mNetService;
	
	/**
	 * Holds the last profile received from the server; mCustomerDTO is reloaded from the cache in
	 * onClick and getAllData.
	 */
	private CustomerDTO mCustomerDTONew;
	private CustomerDTO mCustomerDTO;
	
	/**
	 * Set in onClick just before createSexDialog: 1 when the gender row reads 女, otherwise 0,
	 * including when the row is empty.
	 */
	private int mIndex;// 性别对话框的选中项
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTitle.setText(R.string.setting_my_account);// 标题
		mSave=FileSave.getInstance();
		mBack.setVisibility(View.VISIBLE);
		
		mUtil=new DialogUtil(this);
		mNetService=new NetService(this);
		
		mWaitProgress=mUtil.progressDialog("正在保存...");
		
		// The cache is read before the views are filled, and the server request goes out last, so
		// its reply (message 134) overwrites what the cache showed.
		mCustomerDTO=getCustomData();
		
		initContainers();
		initChildViews();
		setDatas(mCustomerDTO);
		
		getCustomDataNew();
	}

	/**
	 * 获取本地用户数据
	 */
	private CustomerDTO getCustomData(){
		// setDatas treats a null result as an expired login.
		CustomerDTO customerDTO= (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, new OperateDB(this));
		return customerDTO;
	}
	/**
	 * 初始化容器View
	 */
	private void initContainers(){
		// Every row uses this activity as its click listener; onClick dispatches on the row's view
		// id.
		mDisplayName=findViewById(R.id.display_name);// 昵称
		mDisplayName.setOnClickListener(this);
		mPhoneNumber=findViewById(R.id.phone_num);// 手机号
		mPhoneNumber.setOnClickListener(this);
		mEmail=findViewById(R.id.email);// 邮箱
		mEmail.setOnClickListener(this);
		mRealName=findViewById(R.id.real_name);// 本名
		mRealName.setOnClickListener(this);
		mBirthDay=findViewById(R.id.birthday);// 生日
		mBirthDay.setOnClickListener(this);
		mSex=findViewById(R.id.sex);// 性别
		mSex.setOnClickListener(this);
		mQQ=findViewById(R.id.qq);// Qq号
		mQQ.setOnClickListener(this);
		mAddress=findViewById(R.id.address);
		mAddress.setOnClickListener(this);
	}
	
	
	/**
	 * 初始化各子控件
	 */
	private void initChildViews(){
		
		// 昵称
		mDisplayName_name=(TextView)mDisplayName.findViewById(R.id.name);
		mDisplayName_value=(TextView)mDisplayName.findViewById(R.id.value);
		// 手机号
		mPhoneNumber_name=(TextView)mPhoneNumber.findViewById(R.id.name);
		mPhoneNumber_value=(TextView)mPhoneNumber.findViewById(R.id.value);
		mPhoneNumber_arrow=(ImageView)mPhoneNumber.findViewById(R.id.img_arrow);
		// 邮箱
		mEmail_name=(TextView)mEmail.findViewById(R.id.name);
		mEmail_value=(TextView)mEmail.findViewById(R.id.value);
		// 本名
		mRealName_name=(TextView)mRealName.findViewById(R.id.name);
		mRealName_value=(TextView)mRealName.findViewById(R.id.value);
		// 生日
		mBirthDay_name=(TextView)mBirthDay.findViewById(R.id.name);
		mBirthDay_value=(TextView)mBirthDay.findViewById(R.id.value);
		// 性别
		mSex_name=(TextView)mSex.findViewById(R.id.name);
		mSex_value=(TextView)mSex.findViewById(R.id.value);
		// qq
		mQQ_name=(TextView)mQQ.findViewById(R.id.name);
		mQQ_value=(TextView)mQQ.findViewById(R.id.value);
		// 地址管理
		mAddress_name=(TextView)mAddress.findViewById(R.id.name);
		mAddress_value=(TextView)mAddress.findViewById(R.id.value);
		
	}
	
	
	/**
	 * 获取服务器上的数据
	 */
	private void getCustomDataNew() {
		// Skipped when nothing is cached, because the cached phone number is the lookup key; the
		// reply comes back as message 134.
		if (mCustomerDTO != null) {
			mNetService.getCustomerByPhoneNumberOrIdNumber(
					mHandler.obtainMessage(134),
					mCustomerDTO.getPhoneNumber(), null);
		}
	}
	
	
	/**
	 * 设置数据
	 * @param customerDTO
	 */
	private void setDatas(CustomerDTO customerDTO){
		// A null customer means no profile is available, so the user is sent to log in instead.
		if(customerDTO!=null){
			// 昵称
			mDisplayName_name.setText(R.string.display_name);
			mDisplayName_value.setText(fillStr(customerDTO.getDisplayName()));
			// 手机号
			mPhoneNumber_name.setText(R.string.phone_num);
			mPhoneNumber_value.setText(customerDTO.getPhoneNumber());
			mPhoneNumber_arrow.setVisibility(View.GONE);
			// 邮箱
			mEmail_name.setText(R.string.email);
			mEmail_value.setText(fillStr(customerDTO.getEmail()));
			// 本名
			mRealName_name.setText(R.string.real_name);
			mRealName_value.setText(fillStr(customerDTO.getRealName()));
			// 生日
			mBirthDay_name.setText(R.string.birthday);
			// Shown with StringUtil.getStringTime; getAllData later parses this text back with
			// StringUtil.getDateByStr.
			if(customerDTO.getBirthday()!=null)
				mBirthDay_value.setText(StringUtil.getStringTime(customerDTO.getBirthday()));
			else
				mBirthDay_value.setText(null);
			// 性别
			mSex_name.setText(R.string.sex);
			// Gender code 1 shows 男 and 2 shows 女; any other code, or null, leaves the row empty.
			if(customerDTO.getGender()!=null){
				byte bt= customerDTO.getGender();
				if(bt==1)
					mSex_value.setText("男");
				else if(bt==2)
					mSex_value.setText("女");
				else
					mSex_value.setText("");
			}	
			else
				mSex_value.setText("");
			// qq
			mQQ_name.setText(R.string.qq);
			mQQ_value.setText(fillStr(customerDTO.getQq()));
			// 地址管理
			mAddress_name.setText("地址管理");
			mAddress_value.setText("");
			
		} else
			toLogin();
	}
	
	/**
	 * 登陆过期
	 */
	private void toLogin(){
		// Confirming and cancelling the dialog (back or touching outside) both start the login
		// screen in a new task with the old task cleared; the cancel-button callback does nothing.
		new DialogUtil(this).showAlertDialog("警告", "登陆已过期，请重新登陆！", "确定",null, new DialogUtil.DialogAlertListener(){
			@Override
			public void onConfirmClick(Dialog awakeDialog) {
				 Intent i = new Intent(ActivitySettingAccount.this, ActivityLogin.class);
	             i.setAction("start_main");
	             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	             startActivity(i);
			}
			@Override
			public void onCancelClick(Dialog awakeDialog) {
				
			}
			@Override
			public void onCancel(DialogInterface arg0) {
				Intent i = new Intent(ActivitySettingAccount.this, ActivityLogin.class);
	             i.setAction("start_main");
	             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	             startActivity(i);	
			}
		});	
	}
	
	/**
	 * 判断字符串是否为空并填充
	 */
	private String fillStr(String value){
		// Anything StringUtil.isEmpty treats as empty becomes "", so the row is blank rather than
		// showing the raw value.
		if(!StringUtil.isEmpty(value))
			return value;
		else 
			return "";
	}
	
	/**
	 * 获取修改后的值 结果回调
	 * 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match onClick: 110 display name, 112 email, 113 real name, 114 QQ; 111 is
		// never started here. Only the row text changes, and getAllData picks it up on the next
		// save.
		if (resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("edit_text");
			switch (requestCode) {
			
			case 110:
				mDisplayName_value.setText(result);
				break;
			case 111:
				mPhoneNumber_value.setText(result);
				break;
			case 112:
				mEmail_value.setText(result);
				break;
			case 113:
				mRealName_value.setText(result);
				break;
			case 114:
				mQQ_value.setText(result);
				break;
				
			}
		}
	}
	
	/**
	 * 生成性别对话框
	 * 
	 */
	private void createSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择性别");
		ChoiceOnClickListener listener = new ChoiceOnClickListener();
		// The row's current gender is preselected through mIndex, and the listener records any
		// tap.
		builder.setSingleChoiceItems(R.array.sex, mIndex, listener);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// -1 means the user confirmed without tapping an item.
				int index = listener.getWhich();
				CustomerDTO customerDTO=getAllData();
				Byte bt=(byte)1;
				// The gender is set only when the chosen item's text is exactly 男 or 女; any other
				// text leaves the gender getAllData produced.
				if (index != -1) {
					String item = getResources().getStringArray(R.array.sex)[index];
					mSex_value.setText(item);
					if(!StringUtil.isEmpty(item)){
						if(item.equals("男")){
							customerDTO.setGender(bt);
						}else if(item.equals("女")){
							customerDTO.setGender((byte)2);
						}
					}
					
				} else {
					// 未改动选择时保留当前选中的性别
					if (mIndex == 1)
						customerDTO.setGender((byte)2);
					else
						customerDTO.setGender(bt);
					// Example: an empty gender row gives mIndex 0, so confirming without a tap
					// shows 男 and saves code 1.
					if (mIndex == 0)
						mSex_value.setText("男");
					else if (mIndex == 1)
						mSex_value.setText("女");

				}
				// The result is handled in handleData case 100, which dismisses this progress
				// dialog.
				mWaitProgress.show();
				sendDataToServer(customerDTO);
			}
		});
		builder.create();
		builder.show();
	}
	
	/**
	 * 单选框回调
	 */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
		private int which = -1;// 选中项的索引，-1表示都没选中

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}

	}

	/**
	 * 生成日期对话框
	 * 
	 */
	private void createDateDialog() {
		// The picker always opens on today's date, not on the stored birthday.
		mCalendar = Calendar.getInstance();
		mDatePickerDialog = new MyDatePickDialog(ActivitySettingAccount.this,
				R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// monthOfYear is zero-based, so year 2000, month 0, day 5 gives
						// "2000年1月5日". That text is both displayed and parsed by
						// StringUtil.getDateByStr.
						String date = year + "年" + (monthOfYear + 1) + "月"
								+ dayOfMonth + "日";
						mBirthDay_value.setText(date);
						CustomerDTO customerDTO=getAllData();
						customerDTO.setBirthday(StringUtil.getDateByStr(date));
						mWaitProgress.show();
						sendDataToServer(customerDTO);
					}

				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.show();
	}

	/**
	 * 日期dilog
	 * 
	 * @ClassName: MyDatePickDialog
	 * 
	 */
	public static class MyDatePickDialog extends DatePickerDialog {

		public MyDatePickDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * This empty override replaces DatePickerDialog's own onStop handling, so only the
		 * dialog's set callback reports a date.
		 */
		@Override
		protected void onStop() {

		}

	}
	
	/**
	 * 获得修改后个人信息数据
	 */
	private CustomerDTO getAllData(){
		// Starts from a fresh cache read and overlays each row's text. Fields without a row keep
		// their cached values, and gender is overwritten only when the row reads exactly 男 or 女.
		mCustomerDTO=getCustomData();// 获取本地数据
		mCustomerDTO.setDisplayName(mDisplayName_value.getText().toString());// 昵称
		mCustomerDTO.setPhoneNumber(mPhoneNumber_value.getText().toString());// 手机号
		mCustomerDTO.setEmail(mEmail_value.getText().toString());// 邮箱
		mCustomerDTO.setRealName(mRealName_value.getText().toString());// 真实姓名
		// The text is either StringUtil.getStringTime output from setDatas or the 年/月/日 text
		// written by the date dialog.
		mCustomerDTO.setBirthday(StringUtil.getDateByStr(mBirthDay_value.getText().toString()));// 生日
		
		String sex= mSex_value.getText().toString();
		if(!StringUtil.isEmpty(sex)){
			if(sex.equals("男")){
				mCustomerDTO.setGender((byte)1);
			}else if(sex.equals("女")){
				mCustomerDTO.setGender((byte)2);
			}
		}
		
		mCustomerDTO.setQq(mQQ_value.getText().toString());// qq号
		return mCustomerDTO;
	}
	
	/*更新本地数据*/
	private void modifyLocalData(CustomerDTO cloneCustomerDTO){
		mSave.saveCacheFile(cloneCustomerDTO, new OperateDB(this));
	}
	
	/*发送修改到服务器*/
	private void sendDataToServer(CustomerDTO cloneCustomerDTO){
		// The reply is delivered as message 100 to handleData.
		mNetService.setAccountInfo(mHandler.obtainMessage(100),
				cloneCustomerDTO, null);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches from the server when the user returns, for example from an edit screen or the
		// address manager.
		getCustomDataNew();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Re-reads the cache on every tap, so the editors receive the current cached values rather
		// than the server copy.
		mCustomerDTO=getCustomData();
		switch (view.getId()) {
		case R.id.display_name:// 昵称
			Intent intent = new Intent(ActivitySettingAccount.this,
					ActivityEditModel.class);
			// ActivityEditModel receives the label, the current text, the whole DTO and "limit"
			// (15 for the display name). The request code must match onActivityResult.
			intent.putExtra("lable",
					getString(R.string.display_name));
			intent.putExtra("edit_text", mCustomerDTO.getDisplayName());
			intent.putExtra("CustomerDTO", mCustomerDTO);
			intent.putExtra("limit", 15);
			startActivityForResult(intent, 110);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.phone_num:// 手机号
			Toast.makeText(ActivitySettingAccount.this, "手机号暂时不提供修改功能!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.email:// 邮箱
			Intent mIntent2 = new Intent(ActivitySettingAccount.this, ActivityEditModel.class);
			mIntent2.putExtra("lable", getString(R.string.email));
			mIntent2.putExtra("edit_text", mCustomerDTO.getEmail());
			mIntent2.putExtra("CustomerDTO", mCustomerDTO);
			mIntent2.putExtra("limit", 30);
			startActivityForResult(mIntent2, 112);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.real_name:// 真实姓名
			Intent mIntent3 = new Intent(ActivitySettingAccount.this, ActivityEditModel.class);
			mIntent3.putExtra("lable", getString(R.string.real_name));
			mIntent3.putExtra("edit_text", mCustomerDTO.getRealName());
			mIntent3.putExtra("CustomerDTO", mCustomerDTO);
			mIntent3.putExtra("limit", 20);
			startActivityForResult(mIntent3, 113);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.birthday://生日
			createDateDialog();
			break;
		case R.id.sex:// 性别
			String sex=mSex_value.getText().toString().trim();
			// Only the exact text 女 selects item 1; anything else selects item 0.
			if(!StringUtil.isEmpty(sex)&&sex.equals("女"))
				mIndex=1;
			else
				mIndex=0;
			createSexDialog();
			break;
		case R.id.qq:// qq号
			Intent mIntent5 = new Intent(ActivitySettingAccount.this, ActivityEditModel.class);
			mIntent5.putExtra("lable", getString(R.string.qq));
			mIntent5.putExtra("edit_text", mCustomerDTO.getQq());
			mIntent5.putExtra("CustomerDTO", mCustomerDTO);
			// Only the QQ editor is also passed inputType "number".
			mIntent5.putExtra("inputType", "number");
			mIntent5.putExtra("limit", 20);
			startActivityForResult(mIntent5, 114);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.address:
			startActivity(new Intent(this,ActivityAddressManager.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Broadcasts the "fresh_name" action after each successful save so receivers elsewhere can
	 * refresh what they show.
	 */
	private void sendNotification(){
		Intent intent = new Intent();
		intent.setAction("fresh_name");
		this.sendBroadcast(intent);
	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case 100:// 保存个人信息结果
			// Dismissed whether the save succeeded or failed.
			if (mWaitProgress != null && mWaitProgress.isShowing()) {
				mWaitProgress.dismiss();// 关闭loading动效
			}
			// arg1 0 means success; otherwise obj carries the error text shown in the toast.
			if (msg.arg1 == 0) {
				// Only the gender is written back to the cache here.
				upDataLocalData();// 更新本地数据
				sendNotification();// 广播通知更新名称
				Toast.makeText(ActivitySettingAccount.this, "保存成功!", Toast.LENGTH_SHORT).show();
			}else
				Toast.makeText(ActivitySettingAccount.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 134:// 获取服务器用户数据结果
			if (msg.arg1 == 0) {
				// The server copy replaces every row's text but is not written to the cache in
				// this branch.
				mCustomerDTONew = (CustomerDTO) msg.obj;
				setDatas(mCustomerDTONew);
			}else {
				// On failure the rows keep their cached values, and the user is told the data was
				// not refreshed.
				PrintUtils.toastShort(this, "未更新最新数据");
			}
		default:
			break;
		}
	}

	/**
	 * 更新本地数据
	 */
	private void upDataLocalData(){
		// Reads the cache, sets the gender code from the gender row (男 gives 1, 女 gives 2,
		// anything else leaves it unchanged) and saves it back.
		CustomerDTO customerDTO =(CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class,new OperateDB(this));
		String sex= mSex_value.getText().toString().trim();
		if(sex.equals("男"))
			customerDTO.setGender((byte)1);
		else if(sex.equals("女"))
			customerDTO.setGender((byte)2);
		
		mSave.saveCacheFile(customerDTO, new OperateDB(this));
	}
	
	
	@Override
	public int setLayout() {
		return R.layout.activity_my_setting_account;
	}
}
