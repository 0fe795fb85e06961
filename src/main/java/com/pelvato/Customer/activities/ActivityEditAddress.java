/*
 * Runs the screen for adding or editing a delivery address. It reads "address_tag", "from" and an
 * optional DeliverAddressDTO from the launching intent, fills the form, and lets the user pick a
 * phone contact (request 122) or a map location from ActivityAddressLocation (request 137). Both
 * pickers report back through onActivityResult, which writes into the form and into the
 * mLatitude/mLongitude pair that toSave checks before calling addDeliverAddress or
 * updateDeliverAddress through a ServiceRequest. A separate province/city/county wheel dialog
 * shares the region lists, the id/name fields and three ProvinceAdapter instances; choosing a
 * province reloads cities, which reloads counties.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.account.contract.service.AppGlobalRegionService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.PermissionUtil;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.wheelView.OnWheelChangedListener;
import com.pelvato.CustomUtil.views.wheelView.OnWheelScrollListener;
import com.pelvato.CustomUtil.views.wheelView.WheelView;
import com.pelvato.CustomUtil.views.wheelView.WheelViewAdapter;
import com.pelvato.CustomUtil.views.wheelView.adapter.AbstractWheelTextAdapter;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityEditAddress extends BaseActivity{
	/**
	 * Request code for the contacts permission request, matched again in
	 * onRequestPermissionsResult; 122 and 137 are written inline as the contact-picker and
	 * location-picker request codes.
	 */
	private static final int RCODE = 123;
	private Context mContext;
	private EditText mName; //联系人 
	private EditText mPhone; // 联系人电话
	private TextView mTvLocation; // 地址名称
	private EditText mAddressDetail; // 详细地址
	private LinearLayout mContainerLocation;
	private Button mBtnSave; // 保存
	private CheckBox mCbDefault; // 是否默认地址
	private Dialog mProgress; // 转圈
	private Dialog mSelectNumbers; // 号码
	private DialogUtil mDialogUtil;
	/**
	 * Each flag is true while its wheel is being dragged, so onChanged skips loading children for
	 * passing items and onScrollingFinished loads once for the final item.
	 */
	private boolean isScrollProvince = false;
	private boolean isScrollCity = false;
	private boolean isScrollCounty = false;
	/**
	 * Region lists backing the three wheels; each is replaced by the latest server response and
	 * set to null when that response is empty.
	 */
	private ArrayList<GlobalRegionDTO> provinceList;
	private ArrayList<GlobalRegionDTO> cityList;
	private ArrayList<GlobalRegionDTO> countryList;
	private ProvinceAdapter provinceAdapter;
	private ProvinceAdapter cityAdapter;
	private ProvinceAdapter countryAdapter;
	/**
	 * Selected region ids, where -1 means nothing is chosen at that level; the confirm handler
	 * skips a level whose id is -1.
	 */
	private int provinceId = -1;
	private int cityId = -1;
	private int countryId = -1;
	private String provinceName;
	private String cityName;
	private String countryName;
	/**
	 * Any value other than "add" is treated as an edit for the title, button text and
	 * saveToServer, but the form is prefilled only for "edit".
	 */
	private String addressTag; // 地址标识：add(添加)、edit(编辑)
	private DeliverAddressDTO mDeliverAddressDTO;
	private boolean isDefault = false;  //是否为默认地址
	/**
	 * Only the value "deliver_gift" makes a successful add return the new address to the caller as
	 * a result.
	 */
	private String from;
	/**
	 * Set from the saved address or from the location picker; null or -1 counts as no location,
	 * which blocks saving and keeps coordinates out of the picker intent.
	 */
	private Double mLatitude;  //纬度
	private Double mLongitude;  //经度

	@Override
	public int setLayout() {
		return R.layout.activity_address_edit;
	}

	@Override
	public void handleData(Message msg) {
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Adapters start empty so the wheels and region loaders can call setList on them before
		// any region data arrives.
		provinceAdapter = new ProvinceAdapter(mContext, null);
		cityAdapter = new ProvinceAdapter(mContext, null);
		countryAdapter = new ProvinceAdapter(mContext, null);
		// initViews must run before the title, button text and prefill below, because those write
		// into the views it looks up.
		initViews();
		Intent mIntent = getIntent();
		mBack.setVisibility(View.VISIBLE);
		mDialogUtil = new DialogUtil(this);
		mProgress = mDialogUtil.progressDialog("");
		// Both extras are compared with equals further down, so the launcher must pass
		// "address_tag", and "from" for the add path.
		addressTag = mIntent.getStringExtra("address_tag");
		from = mIntent.getStringExtra("from");
		
		if(addressTag.equals("add")){
			mTitle.setText("添加新地址");
			mBtnSave.setText("添加");
		}else{
			mTitle.setText("编辑地址");
			mBtnSave.setText("保存");
		}
		
		mDeliverAddressDTO = (DeliverAddressDTO) getIntent().getSerializableExtra(
				DeliverAddressDTO.class.getName());
		if(mDeliverAddressDTO != null && addressTag.equals("edit")){
			setAddressInfo(mDeliverAddressDTO);
		}
		
	}
	
	/**
	 * 如果有地址信息，进行设置
	 */
	private void setAddressInfo(DeliverAddressDTO mDeliverAddressDTO){
		mName.setText(mDeliverAddressDTO.getName());
		mPhone.setText(mDeliverAddressDTO.getPhoneNumber());
		mTvLocation.setText(mDeliverAddressDTO.getAddressArea());
		// The DTO stores coordinates as strings; Double.valueOf throws NumberFormatException on
		// non-numeric text and NullPointerException on null.
		mLatitude = Double.valueOf(mDeliverAddressDTO.getLatitude());
		mLongitude = Double.valueOf(mDeliverAddressDTO.getLongtitude());
		mAddressDetail.setText(mDeliverAddressDTO.getAddressDetail());
		// setChecked also fires the listener registered in initViews when the state changes, so
		// isDefault ends up matching the checkbox either way.
		if(!mDeliverAddressDTO.getDefaultAddress()){
			mCbDefault.setChecked(false);
			isDefault = false;
		}else{
			mCbDefault.setChecked(true);
			isDefault = true;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		mName = (EditText) findViewById(R.id.et_name);
		mPhone = (EditText) findViewById(R.id.et_phone_number);
		mTvLocation = (TextView)findViewById(R.id.et_address_location);
		mAddressDetail = (EditText) findViewById(R.id.et_address_detail);
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mContainerLocation = (LinearLayout) findViewById(R.id.container_location);
		mCbDefault = (CheckBox) findViewById(R.id.cb_default);
		// The activity itself handles these clicks; onClick dispatches on the view id.
		mContainerLocation.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		findViewById(R.id.iv_address_book).setOnClickListener(this);
		// isDefault mirrors the checkbox, and createAddressDto sends it as the default-address
		// flag.
		mCbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isDefault = true;
				}else {
					isDefault = false;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.container_location:
			Intent mIntent = new Intent(this,ActivityAddressLocation.class);
			// Coordinates are passed only when a real location is already known, so the picker can
			// open on it; a new address has mLatitude null and gets no extras.
			if(mLatitude!=null&&mLatitude!=-1&&mLongitude!=null&&mLongitude!=-1){
				mIntent.putExtra("latitude", mLatitude);
				mIntent.putExtra("longitude", mLongitude);
			}
			startActivityForResult(mIntent, 137);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_save:
			toSave();
			break;
		case R.id.iv_address_book:
			// From API 23, READ_CONTACTS must be granted at runtime, and OnSuccess opens the
			// picker once it is granted; on older versions the permission comes at install and the
			// picker opens directly.
			if(Build.VERSION.SDK_INT >= 23){
				PermissionUtil.premissionCustomer(this, permissions, RCODE, new PermissionUtil.PermissionRequestListener() {
					@Override
					public void OnSuccess() {
						Intent i = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(i, 122);
					}
				});
			}else{
				Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(i, 122);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存地址信息
	 */
	private void toSave(){
		// Each value is trimmed before checking, so input made only of whitespace counts as empty.
		String mContacts = mName.getText().toString().trim();
		String mPhoneNumber = mPhone.getText().toString().trim();
		String mTvLoc = mTvLocation.getText().toString().trim();
		String mAddressDetailText = mAddressDetail.getText().toString().trim();
		// The checks run in order and only the first failure is shown; for example, an empty name
		// together with a bad phone number shows only the name message.
		if(StringUtil.isEmpty(mContacts)){
			PrintUtils.toastShort(mContext, "收货人不能为空");
		}else if(StringUtil.isEmpty(mPhoneNumber)){
			PrintUtils.toastShort(mContext, "手机号码不能为空");
		}else if(!StringUtil.isMobilePhoneInChina(mPhoneNumber)){
			PrintUtils.toastShort(mContext, "手机号不正确，请重新输入");
		}else if(mLatitude==null||mLatitude==-1||mLongitude==null||mLongitude==-1){
			PrintUtils.toastShort(mContext, "请选择定位地址");
		}else if(StringUtil.isEmpty(mAddressDetailText)){
			PrintUtils.toastShort(mContext, "详细地址不能为空");
		}else{
			// The progress dialog is closed by the add or update callback or by the error handler.
			mProgress.show();
			DeliverAddressDTO addressDto = createAddressDto(mContacts, mPhoneNumber, mTvLoc, mAddressDetailText);
			saveToServer(addressDto);
		}
	}
	
	private DeliverAddressDTO createAddressDto(String mContacts, String mPhoneNumber, String mTvLoc, String mAddressDetailText){
		DeliverAddressDTO addressDto = new DeliverAddressDTO();
		addressDto.setName(mContacts);
		addressDto.setPhoneNumber(mPhoneNumber);
		addressDto.setAddressArea(mTvLoc);
		addressDto.setAddressDetail(mAddressDetailText);
		addressDto.setDefaultAddress(isDefault);
		// toSave has already ruled out null, so String.valueOf gives Java's decimal text, e.g.
		// 31.2 becomes "31.2".
		addressDto.setLatitude(String.valueOf(mLatitude));
		addressDto.setLongtitude(String.valueOf(mLongitude));
		return addressDto;
	}
	
	/**
	 * 保存到服务器
	 */
	private void saveToServer(DeliverAddressDTO addressDto){
			// An add sends the new DTO as it is; any other tag is an update, which copies the
			// server id from the address passed in at launch so the service knows which record to
			// change.
			if(addressTag.equals("add")){
				toAddAddress(addressDto);
			}else{
				if(mDeliverAddressDTO != null){
					addressDto.setId(mDeliverAddressDTO.getId());
				}
				toUpdateAddress(addressDto);
			}
		}
	
	/**
	 * 新增收货地址
	 */
	private void toAddAddress(final DeliverAddressDTO addressDTO){
		// process makes the service call and its return value reaches callback, while failures
		// reach errorWithCode; both paths close the progress dialog.
		startServiceRequest(new ServiceRequest<DeliverAddressDTO>() {

			
			@Override
			public DeliverAddressDTO process() {
				AppDeliverAddressService deliverService = ServiceFactory.getInstance()
						.getService(AppDeliverAddressService.class);
				return deliverService.addDeliverAddress(addressDTO);
			}
			
			@Override
			public void callback(DeliverAddressDTO info) {
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				// A null result is reported as a failure and the screen stays open, so the user
				// can retry.
				if(info!=null){
					PrintUtils.toastShort(mContext, "添加成功！");
					// In the gift delivery flow, the new address goes back as RESULT_OK, both as
					// the whole DTO and as separate extras; "address" joins area and detail with
					// no separator, so "A" and "B" become "AB".
					if(from.equals("deliver_gift")){
						Intent mIntent = new Intent(mContext,ActivityDeliverGift.class);
						mIntent.putExtra(DeliverAddressDTO.class.getName(), info);
						mIntent.putExtra("name", info.getName());
						mIntent.putExtra("number", info.getPhoneNumber());
						mIntent.putExtra("address", info.getAddressArea()+info.getAddressDetail());
						mIntent.putExtra("latitude", info.getLatitude());
						mIntent.putExtra("longitude", info.getLongtitude());
						mIntent.putExtra("deliver_id", info.getId());
						setResult(RESULT_OK, mIntent);
					}
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					PrintUtils.toastShort(mContext, "添加失败！");
				}
			}
			
			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}
	
	/**
	 * 修改收货地址
	 */
	private void toUpdateAddress(final DeliverAddressDTO addressDTO){
		// The update returns nothing, so reaching callback means success and the screen closes; on
		// failure the screen stays open with the error text shown.
		startServiceRequest(new ServiceRequest<Void>() {

			@Override
			public Void process() {
				AppDeliverAddressService deliverService = ServiceFactory.getInstance()
						.getService(AppDeliverAddressService.class);
				deliverService.updateDeliverAddress(addressDTO);
				return null;
			}
			
			@Override
			public void callback(Void info) {
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				finish();
				PrintUtils.toastShort(mContext, "保存成功！");
			}
			
			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				if(mProgress!=null&&mProgress.isShowing()){
					mProgress.dismiss();
				}
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	/**
	 * 获取省份信息
	 */
	private void getProvinceData() {
		// Fills provinceList and selects the first province by default; showBottomAreaPopupWindow
		// reads provinceList, so this load must have finished with data before that dialog is
		// built.
		startServiceRequest(new ServiceRequest<List<GlobalRegionDTO>>() {
			@Override
			public List<GlobalRegionDTO> process() {
				return ServiceFactory.getInstance().getService(AppGlobalRegionService.class)
						.getProvinceList();
			}

			@Override
			public void callback(List<GlobalRegionDTO> info) {
				provinceList = new ArrayList<GlobalRegionDTO>();
				if (info != null && info.size() > 0) {
					provinceList = (ArrayList<GlobalRegionDTO>) info;
					provinceId = provinceList.get(0).getRegionId();
					provinceName = provinceList.get(0).getRegionName();
				} else {
					// An empty or null response leaves provinceList null, not an empty list.
					provinceList = null;
					PrintUtils.toastShort(mContext, "暂无省份信息");
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	 }

	/**
	 * 获取城市信息
	 */
	private void getCityList(final Integer regionId, final WheelView wCity, final WheelView wCountry) {
		// Loads the cities of regionId and selects the first, then chains to getCountryList so the
		// county wheel follows; with no cities, the city and county lists, ids and names are all
		// cleared, so confirm skips both levels.
		startServiceRequest(new ServiceRequest<List<GlobalRegionDTO>>() {
			@Override
			public List<GlobalRegionDTO> process() {
				return ServiceFactory.getInstance().getService(AppGlobalRegionService.class)
						.getCityList(regionId);
			}

			@Override
			public void callback(List<GlobalRegionDTO> info) {
				if (info != null && info.size() > 0) {
					cityList = (ArrayList<GlobalRegionDTO>) info;
					cityId = cityList.get(0).getRegionId();
					cityName = cityList.get(0).getRegionName();
					cityAdapter.setList(cityList);
					wCity.setCurrentItem(0);
					getCountryList(cityList.get(0).getRegionId(), wCountry);
				} else {
					cityList = null;
					cityAdapter.setList(null);
					countryList = null;
					countryAdapter.setList(null);
					cityId = -1;
					cityName = null;
					countryId = -1;
					countryName = null;
					PrintUtils.toastShort(mContext, "暂无城市信息");
				}
				// The adapters are reattached in both branches so the wheels redraw from the new
				// or cleared lists.
				wCountry.setViewAdapter(countryAdapter);
				wCity.setViewAdapter(cityAdapter);
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	/**
	 * 获取县信息
	 */
	private void getCountryList(final Integer regionId, final WheelView wCountry) {
		// Loads the districts of regionId into the third wheel and selects the first; an empty
		// result resets countryId to -1 and clears the name and the wheel.
		startServiceRequest(new ServiceRequest<List<GlobalRegionDTO>>() {
			@Override
			public List<GlobalRegionDTO> process() {
				return ServiceFactory.getInstance().getService(AppGlobalRegionService.class)
						.getDistrictList(regionId);
			}

			@Override
			public void callback(List<GlobalRegionDTO> info) {
				if (info != null && info.size() > 0) {
					countryList = (ArrayList<GlobalRegionDTO>) info;
					countryId = countryList.get(0).getRegionId();
					countryName = countryList.get(0).getRegionName();
					countryAdapter.setList(countryList);
					wCountry.setViewAdapter(countryAdapter);
					wCountry.setCurrentItem(0);
				} else {
					countryList = null;
					countryId = -1;
					countryName = null;
					countryAdapter.setList(null);
					wCountry.setViewAdapter(countryAdapter);
					PrintUtils.toastShort(mContext, "暂无地区信息");
				}
			}

			@Override
			public void errorWithCode(Exception e, int code) {
				super.errorWithCode(e, code);
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled picker returns a code other than RESULT_OK and is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 122) {
				Uri contactData = intent.getData();
				// With more than one number the user picks one from a bottom dialog, with exactly
				// one it is filled in directly, and with none or a null contact a toast is shown.
				final SimpleContact contact = CommonUtil.getContact(this, contactData);
				if(contact!=null && contact.numbers.size()>1) {
					ArrayList<IdAndData> list = new ArrayList<IdAndData>();
					for (String item:contact.numbers) {
						list.add(new IdAndData(0, item));
					}
					mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + contact.contactName + " 的号码", list, "取消",
							new DialogUtil.OnListItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
									mSelectNumbers.dismiss();
									// The clicked item is the IdAndData built above, whose data
									// field holds the raw number; PhoneUtil formats it before
									// display.
									IdAndData mSelectNumber = (IdAndData) parent.getAdapter().getItem(position);
									mPhone.setText(PhoneUtil.formatNumber(mSelectNumber.data));
									String name = mName.getText().toString().trim();
									// With several numbers, a name already typed is kept unless it
									// is blank, while the single-number branch below always
									// overwrites the name.
									if (StringUtil.isEmpty(name)) {
										mName.setText(contact.contactName);
									}
								}
							});
				} else if (contact!=null && contact.numbers.size()==1) {
					mPhone.setText(PhoneUtil.formatNumber(contact.numbers.get(0)));
					mName.setText(contact.contactName);
				} else {
					Toast.makeText(this, "联系人无号码!", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 137) {
				// The picker returns the area label as "point", the detail text as "address" and
				// the two coordinates; the detail field is overwritten with the picker's text.
				if(intent != null){
					String mLocation = intent.getExtras().getString("point");
					String mAddressDetailText= intent.getExtras().getString("address");
					// getDouble returns 0.0 for a missing key, so coordinates the picker leaves
					// out arrive as 0.0, not as null or -1.
					double latitude = intent.getExtras().getDouble("latitude");
					double longitude = intent.getExtras().getDouble("longitude");
					mTvLocation.setText(mLocation);
					mAddressDetail.setText(mAddressDetailText);
					mLatitude = latitude;
					mLongitude = longitude;
				}
			}
		}
	}
	
	/**
	 * 省、市、县共用的地区列表适配器
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {
		private List<GlobalRegionDTO> list;

		public List<GlobalRegionDTO> getList() {
			return list;
		}

		public void setList(ArrayList<GlobalRegionDTO> list) {
			this.list = list;
			notifyDataChangedEvent();

		}

		protected ProvinceAdapter(Context context, List<GlobalRegionDTO> list) {
			super(context, R.layout.item_text, R.id.tv_value);
			this.list = list;
			notifyDataChangedEvent();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base adapter inflates or reuses item_text, then this writes the region name into
			// tv_value; index must be below getItemsCount.
			View view = super.getItem(index, cachedView, parent);
			((TextView) view.findViewById(R.id.tv_value)).setText(list.get(index).getRegionName());
			return view;
		}

		@Override
		public int getItemsCount() {
			// A null list reports zero items, which is how the cleared city and county wheels show
			// as empty.
			if (list != null)
				return list.size();
			return 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getRegionName();
		}
	}
	
	/**
	 * Builds a bottom dialog with three linked wheels and returns it without showing it. The
	 * province wheel is filled from provinceList and set to its first entry, and the getCityList
	 * call at the end fills cities and then counties for that province.
	 */
	public Dialog showBottomAreaPopupWindow() {
		final Dialog lDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams lParams = lDialog.getWindow().getAttributes();
		// With FLAG_DIM_BEHIND, a dimAmount of 0.4 darkens the screen behind the dialog by 40
		// percent.
		lParams.dimAmount = 0.4f;
		lDialog.getWindow().setAttributes(lParams);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		lDialog.setContentView(R.layout.dialog_area_bottom_popupwindow);

		final WheelView wProvice = (WheelView) lDialog.findViewById(R.id.wheel_province);
		final WheelView wCity = (WheelView) lDialog.findViewById(R.id.wheel_city);
		final WheelView wCountry = (WheelView) lDialog.findViewById(R.id.wheel_country);

		TextView confirmButton = (TextView) lDialog.findViewById(R.id.tv_confirm);
		ImageView closeButton = (ImageView) lDialog.findViewById(R.id.iv_close);

		wProvice.setViewAdapter(provinceAdapter);
		provinceAdapter.setList(provinceList);
		wProvice.setCurrentItem(0);
		provinceId = provinceList.get(0).getRegionId();
		provinceName = provinceList.get(0).getRegionName();
		// onChanged can fire for items passed during a drag; the isScrollProvince flag limits it
		// to taps and programmatic changes, and the item where a drag stops is handled in
		// onScrollingFinished.
		wProvice.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isScrollProvince) {
					GlobalRegionDTO vo = provinceList.get(newValue);
					selectProvince(vo, wCity, wCountry);
				}
			}
		});
		wProvice.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrollProvince = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrollProvince = false;
				GlobalRegionDTO vo = provinceList.get(wheel.getCurrentItem());
				selectProvince(vo, wCity, wCountry);
			}
		});

		wCity.setViewAdapter(cityAdapter);
		wCity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isScrollCity) {
					GlobalRegionDTO vo = cityList.get(newValue);
					selectCity(vo, wCountry);
				}
			}
		});
		wCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrollCity = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrollCity = false;
				GlobalRegionDTO vo = cityList.get(wheel.getCurrentItem());
				selectCity(vo, wCountry);
			}
		});

		wCountry.setViewAdapter(countryAdapter);
		wCountry.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isScrollCounty) {
					GlobalRegionDTO vo = countryList.get(newValue);
					selectCountry(vo);
				}
			}
		});

		wCountry.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isScrollCounty = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isScrollCounty = false;
				GlobalRegionDTO vo = countryList.get(wheel.getCurrentItem());
				selectCountry(vo);

			}
		});

		// Gathers names in province, city, county order for each level whose id is not -1, then
		// closes the dialog; for example, provinceId 5 with cityId -1 appends only the province
		// name.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StringBuffer buffer = new StringBuffer();
				if (provinceId != -1) {
					buffer.append(provinceName);
				}
				if (cityId != -1) {
					buffer.append(cityName);
				}
				if (countryId != -1) {
					buffer.append(countryName);
				}
				lDialog.dismiss();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lDialog.dismiss();
			}
		});
		// Started last, after every listener is attached, so the city and county wheels fill for
		// the default first province.
		getCityList(provinceList.get(0).getRegionId(), wCity, wCountry);
		return lDialog;
	}

	/**
	 * 选中省份
	 */
	private void selectProvince(GlobalRegionDTO vo, WheelView wCity, WheelView wCountry) {
		// Stores the province, then reloads cities, which in turn selects the first city and
		// reloads counties.
		provinceId = vo.getRegionId();
		provinceName = vo.getRegionName();
		getCityList(vo.getRegionId(), wCity, wCountry);
	}
	
	/**
	 * 选中城市
	 */
	private void selectCity(GlobalRegionDTO vo, WheelView wCountry) {
		// Stores the city and reloads only the county wheel; the province selection stays
		// unchanged.
		cityId = vo.getRegionId();
		cityName = vo.getRegionName();
		getCountryList(vo.getRegionId(), wCountry);
	}
	
	/**
	 * 选中县
	 */
	private void selectCountry(GlobalRegionDTO vo) {
		// The lowest level only records the choice and starts no further load.
		countryId = vo.getRegionId();
		countryName = vo.getRegionName();
	}
	
	/**
	 * Asked for through PermissionUtil when the address-book icon is tapped, and checked again
	 * under RCODE in onRequestPermissionsResult.
	 */
	private String[] permissions = {
			"android.permission.READ_CONTACTS",

	};

	Dialog mPermissionDialog; // 权限

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(RCODE==requestCode){
			// Any one denied entry counts as a denial and opens the settings dialog; otherwise the
			// contact picker opens with request code 122, as it does on the click path.
			boolean hasDenied = false;
			for(int i=0;i<grantResults.length;i++){
				if(grantResults[i]==PackageManager.PERMISSION_DENIED){
					hasDenied = true;
				}
			}
			if(hasDenied){
				showPermissionDialog();
			}else{
				Intent i = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(i, 122);
			}
		}
	}

	/**
	 * The "settings" button opens this app's details page in system Settings through a package:
	 * URI, so the user can grant the contacts permission by hand; the other button only closes the
	 * dialog.
	 */
	private void showPermissionDialog(){
		mPermissionDialog = mDialogUtil.oneMessageTwoButtonDialog("已禁用获取联系人权限，请手动授予", "设置","取消", new DialogUtil.TwoButtonListener() {
			@Override
			public void onLeftClick() {
				mPermissionDialog.dismiss();
				Uri packageURI = Uri.parse("package:"+getPackageName());
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				startActivity(intent);
			}

			@Override
			public void onRightClick() {
				mPermissionDialog.dismiss();
			}
		});
	}
}
