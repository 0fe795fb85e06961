/*
 * Runs the customer app's main screen. A four-button RadioGroup decides which fragment is shown in
 * R.id.content. Each fragment is created the first time its button is checked and is then kept in
 * mInited under the button id. onCreate sends a user with no cached CustomerDTO to login;
 * otherwise it wires the tabs, sends device info, may check for updates, routes any incoming Uri,
 * and registers three broadcast receivers that onDestroy unregisters. Network results come back
 * through mHandler by message code, and red-dot counts are stored through OperateDB and shown as
 * tab icons and fragment badges. Scan results and city choices arrive through onActivityResult.
 */
package com.pelvato.Customer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.x.mymall.marketingActivity.contract.service.AppHomePageService;
import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DataBase.SelectGroup;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PermissionUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.SystemBarTintManager;
import com.pelvato.CustomUtil.util.WifiUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.LockUtil.UnlockGesturePasswordActivity;
import com.pelvato.Customer.Views.BadgeRadioButton;
import com.pelvato.Customer.Views.DialogWelcome;
import com.pelvato.Customer.Views.ObserverDataHelper;
import com.pelvato.Customer.Views.PointObserver;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityMallBillDetail;
import com.pelvato.Customer.activities.ActivityQuickPay;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;
import com.pelvato.Customer.activities.BaseFragement;
import com.pelvato.Customer.activities.CardFragment;
import com.pelvato.Customer.activities.FragmentMainModeView;
import com.pelvato.Customer.activities.FragmentStoreController;
import com.pelvato.Customer.activities.MyAccount;
import com.pelvato.Customer.net.CustomerExceptionHandler;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.AppUpdate;
import com.pelvato.Customer.util.AppUtil;
import com.pelvato.Customer.util.AttentionStore;
import com.pelvato.Customer.util.GetUriMap;
import com.pelvato.Customer.util.SendDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements PointObserver so that ObserverDataHelper, registered for action_point in onCreate,
 * can call onChange each time a red-dot broadcast arrives.
 */
public class MainFrame extends BaseAllFragmentActivity implements
		PointObserver {

	private static String TAG = "MainFrame";
	/**
	 * Request code given to PermissionUtil when asking for storage permissions before an update
	 * check; the UPDATE case of onRequestPermissionsResult matches it to continue the update.
	 */
	private static final int UPDATE = 0x7b;

	private NetService mNetService;
	/**
	 * Shared loading dialog. Each request shows it first, and the matching handler case or
	 * callback dismisses it. It is null when onCreate returns early for login, which is why every
	 * use checks for null.
	 */
	private Dialog mProgress;


	private DialogUtil mDialogUtil;
	private OperateDB mOperateDB;

	// 通知红点观察者
	private ObserverDataHelper mObserverDataHelper;
	/**
	 * Receives action_point_message broadcasts and refetches red-dot status, which mHandler
	 * handles as case 126.
	 */
	private ReceiverPoint mReceiverPoint;
	// 标志是否初始化
	private boolean isInited = false;
	/**
	 * Set in onCreate and not read anywhere in this class.
	 */
	private int mPageIndex = 0;
	/**
	 * Sub-page handed to the card fragment's changeIndex when the card tab is checked again. -1
	 * means no sub-page. toGiftList and toCardList set it to 1 before checking a tab, and the tab
	 * listener resets it to -1 after every switch.
	 */
	private int mChildPage = 0;
	private LinearLayout mMainLinear;
	private SendDeviceInfo mSendDeviceInfo;
	private FreshReceiver mFreshReceiver;
	/**
	 * 系统弹窗
	 */
	private Dialog mWelcomeDialogs;

	/**
	 * Null when no region is known. It is passed unchanged, together with mCityName, to each ad
	 * request.
	 */
	private Integer mRegionId = null;
	private String mCityName;

	private FileSave mSave;

	/**
	 * Kept so that showPermissionDialog and the permission result can dismiss an earlier prompt
	 * before showing or skipping a new one.
	 */
	Dialog mPermissionDialog;

	/**
	 * Assigned in onStop from AppUtil.isRunningForeground. onRestart reads it to decide on the
	 * gesture lock; in onCreate it is still false.
	 */
	private boolean isInBackGround;
	private CustomerExceptionHandler mCustomerExceptionHandler;
	private BaseNetFrameWork mBaseNetFrameWork;

	/**
	 * NetService and AttentionStore receive messages obtained from this handler and send them back
	 * with a result. arg1 of 0 marks success and obj carries the payload; on a case 119 failure,
	 * obj's text is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 按ID查询商品
			case 100:
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

				if (msg.arg1 == 0) {
					MallGoodsDTO resultData = (MallGoodsDTO) msg.obj;
					if (resultData != null) {
						Intent intent = new Intent(MainFrame.this,
								ActivityShoppingGiftDetail.class);
						intent.putExtra(MallGoodsDTO.class.getName(),
								resultData);
						startActivity(intent);
					}
				} else {
					Toast.makeText(MainFrame.this,
							"请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// 关注门店
			case 119:
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

				if (msg.arg1 == 0) {
					Integer resultData = (Integer) msg.obj;
					if (resultData != null) {
						toCardList();
						AppUtil.freshAllListData(MainFrame.this);
						if (resultData == 1) {
							mDialogUtil.showAlertDialog("提示", "添加会员成功！",
									"知道了", null, new DialogUtil.DialogAlertListener() {

										@Override
										public void onConfirmClick(Dialog dialog) {
											dialog.dismiss();
										}

										@Override
										public void onCancelClick(Dialog dialog) {

										}

										@Override
										public void onCancel(DialogInterface dialog) {
										}
									});
						} else {
							mDialogUtil.showAlertDialog("提示", "您已是本门店会员",
									"知道了", null, new DialogUtil.DialogAlertListener() {

										@Override
										public void onConfirmClick(Dialog dialog) {
											dialog.dismiss();
										}

										@Override
										public void onCancelClick(Dialog dialog) {

										}

										@Override
										public void onCancel(DialogInterface dialog) {
										}
									});
						}
					} else {
						mDialogUtil.showAlertDialog("提示", "操作失败", "知道了",
								null, new DialogUtil.DialogAlertListener() {

									@Override
									public void onConfirmClick(Dialog dialog) {
										dialog.dismiss();
									}

									@Override
									public void onCancelClick(Dialog dialog) {

									}

									@Override
									public void onCancel(DialogInterface dialog) {
									}
								});
					}
				} else {
					Toast.makeText(MainFrame.this.getApplication(),
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			// 查询红点状态
			case 125:
				if (msg.arg1 == 0) {
					Map<String, Integer> mAllMap = (Map<String, Integer>) msg.obj;
					if (mAllMap != null && mAllMap.size() > 0) {
						mOperateDB.insertOrUpdatePoints(mAllMap);
						initCheckPoint(mAllMap, true);
					}
				}
				break;
			// 收到推送后查询红点状态
			case 126:
				if (msg.arg1 == 0) {
					Map<String, Integer> mAllMap = (Map<String, Integer>) msg.obj;
					if (mAllMap != null && mAllMap.size() > 0) {
						mOperateDB.insertOrUpdatePoints(mAllMap);
						initCheckPoint(mAllMap, false);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private FragmentManager mFragmentManager;
	private RadioGroup mRadioGroup;
	private BadgeRadioButton mCard;
	private BadgeRadioButton mMyMall;
	private BadgeRadioButton mFind;
	private BadgeRadioButton mMyCount;
	/**
	 * Fragment cache keyed by tab RadioButton id. Until another tab is first selected it holds
	 * only the card fragment, so lookups for other ids can return null.
	 */
	private Map<Integer, Fragment> mInited;
	/**
	 * Fragment currently shown. The tab listener hides it before switching, so it must always be
	 * the visible one.
	 */
	private Fragment mContent;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_main);
		// Runs before the login check, so an order_number extra opens the bill detail even when
		// this activity then finishes for login.
		toBillActivity(getIntent());
		mSave = FileSave.getInstance();
		mBaseNetFrameWork = new BaseNetFrameWork(this);
		mCustomerExceptionHandler = new CustomerExceptionHandler(this);

		// OperateDB must exist before isLogin, which reads the cached CustomerDTO through it.
		mOperateDB = new OperateDB(MainFrame.this);
		// 跳转登录
		if (!isLogin()) {
			// Without a cached customer nothing else is built: login opens and this activity
			// finishes, leaving every later field null.
			Intent intent = new Intent(MainFrame.this, ActivityLogin.class);
			startActivity(intent);
			finish();
			return;
		}

		mDialogUtil = new DialogUtil(this);
		// 加载进度框
		mProgress = mDialogUtil.progressDialog("正在努力加载数据...");
		mNetService = new NetService(MainFrame.this);
		final Intent intent = getIntent();
		// 初始化
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		mCard = (BadgeRadioButton) findViewById(R.id.my_card);
		mMyMall = (BadgeRadioButton) findViewById(R.id.my_mall);
		mFind = (BadgeRadioButton) findViewById(R.id.my_address);
		mMyCount = (BadgeRadioButton) findViewById(R.id.my_account);
		// fragment的初始化
		mContent = new CardFragment();
		mFragmentManager = getSupportFragmentManager();
		// Checked before initContent installs the listener, so this first check fires no switch
		// logic; the replace below adds the card fragment instead.
		mCard.setChecked(true);
		mFragmentManager.beginTransaction().replace(R.id.content, mContent)
				.commitAllowingStateLoss();

		initContent();
		mMainLinear = (LinearLayout) findViewById(R.id.main_linear);
		/** 发送设备信息 **/
		mSendDeviceInfo = new SendDeviceInfo(this);
		mSendDeviceInfo.send();
		// 是否弹出升级提示框
		String fromWhere = intent.getStringExtra("from_where");

		// The update check is skipped when the user arrives straight from login or registration.
		if (!("login".equals(fromWhere) || "register".equals(fromWhere))) {
			checkUpdate();
		}

		isInited = true;
		// Deep links are routed only after the tabs and cache exist, because handlerUri may check
		// a tab or, through case 119, call toCardList.
		handlerUri(intent.getData());
		mObserverDataHelper = new ObserverDataHelper(MainFrame.this);
		mObserverDataHelper.addObserver(MainFrame.this, null, -1,
				"action_point");
		mReceiverPoint = new ReceiverPoint();
		// ObserverDataHelper is itself registered as a receiver for action_point and ReceiverPoint
		// for action_point_message; onDestroy unregisters both, along with mFreshReceiver.
		registPointData(mObserverDataHelper);
		registPointMessage();
		// Starts the startup red-dot query, answered by mHandler case 125.
		getPointCount();

		mFreshReceiver = new FreshReceiver();
		registReceiver();

		String cityName = PreferenceUtil.getInstance(getApplicationContext())
				.getString("last_time_city_name", "");
		Integer regionId = PreferenceUtil.getInstance(getApplicationContext())
				.getInt("last_time_city_id", -1);

		// With a saved city name, the saved id is used as well, and it may be -1 if none was
		// stored. With no saved name, the fallback city is used with a null region id.
		if (!StringUtil.isEmpty(cityName)) {
			mCityName = cityName;
			mRegionId = regionId;
		} else {
			mCityName = "北京市";
			mRegionId = null;
		}

		// isPassword defaults to true. A stored false shows the set-password dialog, and the ad
		// request then waits for a successful set in setPasswordRequest.
		boolean isPassword = PreferenceUtil.getInstance(MainFrame.this)
				.getBoolean("isPassword", true);
		if (!isPassword) {
			setPassword();
		} else {
			// 广告按上面读出的城市要
			getAdvertisementPage(mRegionId, mCityName);
		}

		// Shows the gesture lock when a pattern is saved and no lock screen is already up.
		// toLockActivity sets CustomerApp.isInLock, which stops repeat launches.
		if (!isInBackGround) {
			if (!CustomerApp.isInLock) {
				boolean isPattern = CustomerApp.getInstance()
						.getLockPatternUtils().savedPatternExists();
				if (isPattern) {
					toLockActivity();
				}
			}
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		/** 判断版本号 **/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On Android 6.0 and later, AppUpdate runs from the success listener after the storage
			// permissions are requested with code UPDATE. The UPDATE case of
			// onRequestPermissionsResult also starts it once every permission is granted.
			PermissionUtil.premissionCustomer(this, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE }, UPDATE,
					new PermissionUtil.PermissionRequestListener() {
						@Override
						public void OnSuccess() {
							AppUpdate appUpdate = new AppUpdate();
							appUpdate.appUpdate(MainFrame.this, null);
						}
					});
		} else {
			// Below Android 6.0, storage permissions are granted at install, so the update check
			// starts directly.
			AppUpdate appUpdate = new AppUpdate();
			appUpdate.appUpdate(MainFrame.this, null);
		}
	}

	private void setPassword() {
			// The dialog goes into mWelcomeDialogs, the same field the ad dialog uses, so
			// onRestart skips the ad request while it is showing. Cancel stores isPassword as
			// true, so the prompt is not shown again.
			mWelcomeDialogs = mDialogUtil.SetPasswordByVerifyCode(this, new DialogUtil.OnConfirmButtonClick() {
				@Override
				public void onConfirmClick(Dialog dialog, String password) {
					if(mProgress != null && !mProgress.isShowing()){
						mProgress.show();
					}
					// Both the dialog and the password are handed on, so the request callback can
					// close the dialog only after the server call succeeds.
					setPasswordRequest(dialog,password);
				}
				@Override
				public void onCancelClick(Dialog dialog) {
					PreferenceUtil.getInstance(MainFrame.this).save("isPassword", true);
					dialog.dismiss();
				}
			});
		mWelcomeDialogs.show();
	}

	/**
	 * 设置密码请求
	 */
	private void setPasswordRequest(final Dialog dialog,final String password) {
		// process runs the AccountService call through BaseNetFrameWork. callback closes the
		// progress and password dialogs, stores isPassword as true and makes the ad request
		// onCreate held back. On error only the progress dialog closes, so the password dialog
		// stays open for another try.
		mBaseNetFrameWork.requestService(new ServiceRequest<Void>() {
			@Override
			public Void process() {
				AccountService accountService = ServiceFactory.getInstance()
						.getService(AccountService.class);
				accountService.setPassword(password);
				return null;
			}
			@Override
			public void callback(Void obj) {
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				dialog.dismiss();
				PreferenceUtil.getInstance(MainFrame.this).save("isPassword", true);
				getAdvertisementPage(mRegionId, mCityName);
			}

			@Override
			public void errorWithCode(Exception e,int code) {
				super.errorWithCode(e,code);
				if(mProgress != null && mProgress.isShowing()){
					mProgress.dismiss();
				}
				PrintUtils.toastShort(MainFrame.this,e.getMessage());
			}

		},mCustomerExceptionHandler);
	}

	/**
	 * Refreshes the tab icon for the group of every key. Map values are not read, because
	 * setWitchTag takes the show flag from the database. With isFromFragment true, a
	 * new-expense-card key also checks the card tab.
	 */
	private void initCheckPoint(Map<String, Integer> mAllMap,
			boolean isFromFragment) {
		if (mAllMap != null) {
			Set<String> keySet = mAllMap.keySet();
			for (String key : keySet) {
				if (isFromFragment) {
					if ("AssetUpdate_newExpenseCard".equals(key)) {
						toExpenseCardTab();
					}
				}

				setWitchTag(key);
			}
		}
	}

	/**
	 * Fetches the region's ad alert template. When it has items, DialogWelcome builds a dialog
	 * from them, which is stored in mWelcomeDialogs for onRestart to check. A null template or an
	 * empty item list leaves the field as it was, and errors are ignored.
	 */
	private void getAdvertisementPage(final Integer regionId, final String cityName){
		mBaseNetFrameWork.requestService(new ServiceRequest<AppPageTemplateItemDTO>() {
			@Override
			public AppPageTemplateItemDTO process() {
				AppHomePageService service = ServiceFactory.getInstance().getService(AppHomePageService.class);
				return service.getAppAdAlertPageTemplateForRegion(regionId,cityName);
			}

			@Override
			public void callback(AppPageTemplateItemDTO obj) {
				if(obj != null){
					List<AppPageTemplateItemDTO> items = obj.getItems();
					if(items != null && items.size() > 0){
						List<String> pictures = new ArrayList<String>();
						for(int i = 0;i < items.size();i++){
							pictures.add(items.get(i).getImageUrl());
						}
						mWelcomeDialogs = new DialogWelcome(MainFrame.this).welcomeDialog(items);
					}
				}
			}

			@Override
			public void error(Exception e) {

			}
		},mCustomerExceptionHandler);
	}

	/**
	 * The user counts as logged in exactly when FileSave finds a cached CustomerDTO through
	 * OperateDB.
	 */
	private boolean isLogin() {
		CustomerDTO mUserInfo = mSave.getCacheDataByName(CustomerDTO.class,
				mOperateDB);
		return mUserInfo != null;
	}

	/**
	 * Group index to tab: 0 is the card button, 1 the my_address button, 3 the account button.
	 * Each switches between its point and plain icon. Any other index, including 2, changes no
	 * icon. The matching cached fragment's badge is then reset with setBadge(null, 0).
	 */
	private void setBadge(int index, boolean isShow) {
		switch (index) {
		case 1:
			if (isShow) {
				mFind.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_card_point, 0, 0);
			} else {
				mFind.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_card, 0, 0);
			}
			break;
		case 0:
			if (isShow) {
				mCard.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_attention_point, 0, 0);
			} else {
				mCard.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_attention, 0, 0);
			}
			break;
		case 3:
			if (isShow) {
				mMyCount.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_account_point, 0, 0);
			} else {
				mMyCount.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.selector_ic_account, 0, 0);
			}
			break;
		default:
			break;
		}

		if (mInited != null && mInited.size() > 0) {
			BaseFragement fragement = null;
			if (index == 0) {
				fragement = (BaseFragement) mInited.get(R.id.my_card);
			} else if (index == 1) {
				fragement = (BaseFragement) mInited.get(R.id.my_address);
			} else if (index == 3) {
				fragement = (BaseFragement) mInited.get(R.id.my_account);
			}
			if (fragement != null) {
				fragement.setBadge(null, 0);
			}
		}
	}

	/**
	 * Routes incoming Uris. On the custom scheme, two exact strings open the gift list or the
	 * store list. The follow.store host reads the storeid and from query parameters to follow a
	 * store. An http Uri on the app's web host is followed through AttentionStore. Both follow
	 * paths end in mHandler case 119.
	 */
	private void handlerUri(Uri uri) {
		if (uri != null) {
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if ("yidian".equals(scheme)) {
				if (uri.toString().equals("yidian://mygift?type=2")) {
					toGiftList();
				} else if (uri.toString().equals("yidian://list.store")) {
					toStoreList();
				} else if (host.equals("follow.store")) {
					Map<String, String> params = getParams(uri);
					String storeId = params.get("storeid");
					String mFrom = params.get("from");
					try {
						// Long.valueOf throws NumberFormatException for a missing or non-numeric
						// storeid, and this shows the parameter-error toast.
						initData(Long.valueOf(storeId), mFrom);
					} catch (NumberFormatException e) {
						Toast.makeText(MainFrame.this, "参数异常", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if ("http".equals(scheme)) {
				if (host.equals("www.mall-app.example")) {
					if (mProgress != null && !mProgress.isShowing()) {
						mProgress.show();
					}
					AttentionStore.followStore(
							mHandler.obtainMessage(119),
							uri.toString(), mNetService);
				}
			}
		}
	}

	/**
	 * Shows the progress dialog and asks NetService to follow the store; the result arrives as
	 * mHandler case 119.
	 */
	private void initData(Long storeId, String mFrom) {
		if (mProgress != null && !mProgress.isShowing()) {
			mProgress.show();
		}
		mNetService.setAttention(mHandler.obtainMessage(119),
				storeId, mFrom, null);
	}

	/**
	 * Splits the Uri's query into a name-to-value map through GetUriMap.
	 */
	private Map<String, String> getParams(Uri uri) {
		GetUriMap getUriMap = new GetUriMap();
		return getUriMap.getUriParams(uri);
	}

	private void toGiftList() {
		// Sub-page 1 is recorded before the tab switch; the listener passes it on only when the
		// card tab is checked again.
		mChildPage = 1;
		toWitchTag(1);
	}

	private void toStoreList() {
		toWitchTag(2);
	}

	private void toCardList() {
		mChildPage = 1;
		toWitchTag(0);
	}

	/**
	 * Checking a button fires the RadioGroup listener set in initContent, which does the fragment
	 * switch. Index 2 is the mall tab; any other value does nothing.
	 */
	private void toWitchTag(int index) {
		switch (index) {
		case 0:
			mCard.setChecked(true);
			break;
		case 1:
			mFind.setChecked(true);
			break;
		case 2:
			mMyMall.setChecked(true);
			break;
		case 3:
			mMyCount.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps the other window flags.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void toExpenseCardTab() {
		mCard.setChecked(true);
	}

	/**
	 * Pads the main layout by the status-bar top inset and the bottom inset, so content does not
	 * sit under the translucent bars. mMainLinear must already be bound.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initSystenBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.white);
			// Set padding top
			SystemBarTintManager.SystemBarConfig systemBarConfig = tintManager.getConfig();
			mMainLinear.setPadding(0, systemBarConfig.getPixelInsetTop(false),
					0, systemBarConfig.getPixelInsetBottom());
		}
	}

	/**
	 * A non-empty order_number extra opens the bill detail with that number. Otherwise nothing
	 * happens.
	 */
	private void toBillActivity(Intent intent){
		String orderNumber = intent.getStringExtra("order_number");
		if(!StringUtil.isEmpty(orderNumber)){
			Intent i = new Intent(MainFrame.this,ActivityMallBillDetail.class);
			i.putExtra("order_number",orderNumber);
			startActivity(i);
		}
	}

	/**
	 * An intent delivered to the running instance goes through the same Uri and bill routing as
	 * onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlerUri(intent.getData());
		toBillActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stored for the lock check in onRestart.
		isInBackGround = com.pelvato.CustomUtil.util.AppUtil.isRunningForeground(this);
	}

	/**
	 * Requests the ad again unless a welcome or password dialog is showing, then repeats the
	 * gesture-lock check from onCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(mWelcomeDialogs == null){
			getAdvertisementPage(mRegionId,mCityName);
		}else if(mWelcomeDialogs != null && !mWelcomeDialogs.isShowing()){
			getAdvertisementPage(mRegionId,mCityName);
		}
		if (!isInBackGround) {
			if (!CustomerApp.isInLock) {
				boolean isPattern = CustomerApp.getInstance()
						.getLockPatternUtils().savedPatternExists();
				if (isPattern) {
					toLockActivity();
				}
			}
		}
	}

	/**
	 * The flag is set before the lock screen starts, so the next onRestart does not launch a
	 * second one.
	 */
	private void toLockActivity() {
		CustomerApp.isInLock = true;
		Intent intent = new Intent(MainFrame.this,
				UnlockGesturePasswordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The helper is registered as a broadcast receiver so it can turn action_point broadcasts into
	 * onChange calls.
	 */
	private void registPointData(ObserverDataHelper mObserverDataHelper) {
		IntentFilter pointFiLter = new IntentFilter();
		pointFiLter.addAction("action_point");
		registerReceiver(mObserverDataHelper, pointFiLter);
	}

	private void registPointMessage() {
		IntentFilter pointFiLter = new IntentFilter();
		pointFiLter.addAction("action_point_message");
		registerReceiver(mReceiverPoint, pointFiLter);
	}

	/**
	 * Each receiver is unregistered only if it was created. After the login redirect none are, and
	 * unregistering a receiver that was never registered would throw.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mObserverDataHelper != null) {
			unregisterReceiver(mObserverDataHelper);
		}
		if (mReceiverPoint != null) {
			unregisterReceiver(mReceiverPoint);
		}
		if (mFreshReceiver != null) {
			unregisterReceiver(mFreshReceiver);
		}
	}

	/**
	 * Removes the stored red-dot entry for one tag.
	 */
	public void deleteTag(String tag) {
		mOperateDB.clearAPointByTag(tag);
	}

	/**
	 * Called by ObserverDataHelper for action_point. With a tag, SelectGroup gives the group
	 * index, and the tag is cleared from the database when its tab is the checked one and count is
	 * 0. The tab icon then follows the group's stored show flag. With no tag, every stored point
	 * is applied again.
	 */
	@Override
	public void onChange(String action, String data, int count) {
		if ("action_point".equals(action)) {
			if (!StringUtil.isEmpty(data)) {
				int index = SelectGroup.FindGroup(data);
				/**
				 * 当之前有新优惠券并且切换到对应页面时消失,如果进入页面在设置完红点后消失
				 */
				int checkedRadioButtonId = AppUtil
						.getRightIDByTagInMain(data);
				if (checkedRadioButtonId == mRadioGroup
						.getCheckedRadioButtonId() && count == 0) {
					deleteTag(data);
				}
				boolean showBadge = mOperateDB
						.getPointShowByGroupIndex(index);

				setBadge(index, showBadge);
				// 直接操作fragment,或者通过tag来区分
				BaseFragement fragement = null;
				if (index == 0) {
					fragement = (BaseFragement) mInited.get(R.id.my_card);
				} else if (index == 1) {
					fragement = (BaseFragement) mInited.get(R.id.my_address);
				} else if (index == 3) {
					fragement = (BaseFragement) mInited.get(R.id.my_account);
				}
				// setBadge above has already reset the fragment badge, so only a non-zero count
				// needs setting.
				if (fragement != null && count != 0) {
					fragement.setBadge(data, count);
				}

			} else {
				Map<String, Integer> allMaps = mOperateDB.getAllPointData();
				initCheckPoint(allMaps, false);
			}

		}
	}

	/**
	 * Finds the tag's group in the database, refreshes that tab's icon from the stored show flag,
	 * and returns the index.
	 */
	private int setWitchTag(String tag) {
		int index = mOperateDB.getGroupByTag(tag);
		setBadge(index, mOperateDB.getPointShowByGroupIndex(index));
		return index;
	}

	/**
	 * The fragment's current tags come as one comma-separated string. When the group shows a
	 * point, each tag is cleared from the database and from the fragment badge, and the tab icon
	 * is turned off. For example, "a,b" clears a, then b.
	 */
	private void deleteTag(int index, BaseFragement fragement) {
		String tagById = fragement.getCurrentTagById();
		if (!StringUtil.isEmpty(tagById)) {
			boolean pointShowByGroupIndex = mOperateDB
					.getPointShowByGroupIndex(index);
			if (pointShowByGroupIndex) {
				String[] tags = tagById.split(",");
				if (tags != null && tags.length > 0) {
					for (String tag : tags) {
						deleteTag(tag);
						setBadge(index, false);
						fragement.setBadge(tag, 0);
					}
				}
			}
		}
	}

	/**
	 * Sets up the card entry of the cache and the tab listener. Every fragment switch in this
	 * class goes through this listener, whether the user taps a tab or code calls setChecked.
	 */
	private void initContent() {
		mInited = new HashMap<Integer, Fragment>();
		mInited.put(R.id.my_card, mContent);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				FragmentTransaction transaction = mFragmentManager
						.beginTransaction();
				// 隐藏当前的
				transaction.hide(mContent);
				// 获取新的
				mContent = (Fragment) mInited.get(checkedId);

				// First selection: a fragment is created for the id, cached, and added with the id
				// as its tag. The transaction hides the previous fragment in the same commit.
				if (mContent == null) {
					// 初始化
					if (checkedId == R.id.my_address) {
						mContent = new FragmentStoreController();
					} else if (checkedId == R.id.my_mall) {
						mContent = new FragmentMainModeView();
					} else if (checkedId == R.id.my_account) {
						mContent = new MyAccount();
					} else if (checkedId == R.id.my_card) {
						mContent = new CardFragment();
					}

					mInited.put(checkedId, mContent);
					if (!mContent.isAdded()) {
						transaction.add(R.id.content, mContent, "" + checkedId);
					} else {
						transaction.show(mContent);
					}
				} else {
					// Checking the card tab again passes the pending sub-page to the cached card
					// fragment.
					if (checkedId == R.id.my_card) {
						if (mChildPage != -1) {
							((BaseFragement)mInited.get(checkedId)).changeIndex(mChildPage);
						}
					}

					// 判断隐藏还是已添加
					if (mInited.get(checkedId).isHidden()) {
						// A hidden cached fragment is shown again. One that is neither hidden nor
						// added is put back with replace.
						transaction.show(mInited.get(checkedId));
					} else {
						if (!((Fragment) mInited.get(checkedId)).isAdded()) {
							transaction.replace(R.id.content, mContent, ""
									+ checkedId);
						}
					}
					((BaseFragement) mContent).onMyResume();
				}
				transaction.commit();
				// Runs after the commit with the group from AppUtil.findGroup, so entering a tab
				// clears its red dots.
				deleteTag(
						AppUtil.findGroup(checkedId),
						(BaseFragement) mContent);
				// Reset after every switch, so a sub-page set by toGiftList or toCardList applies
				// once.
				mChildPage = -1;
			}
		});
	}

	/**
	 * Hides the current fragment and shows target but leaves mContent unchanged. onKeyDown then
	 * checks the card button, whose listener updates mContent.
	 */
	public void switchInitedContent(Fragment target) {

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		transaction.hide(mContent);

		transaction.show(target);

		transaction.commit();
	}

	/**
	 * 会员卡、凭证列表刷新
	 */
	class FreshReceiver extends BroadcastReceiver {

		public FreshReceiver() {
			super();
		}

		/**
		 * The fresh_tag extra picks which cached fragment reloads: card for the card tab,
		 * certificate for the my_address tab. Any other tag, or a fragment not yet created, does
		 * nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String tag = intent.getStringExtra("fresh_tag");
				if (mInited != null) {
					if ("card".equals(tag)) {

						BaseFragement baseFragement = (BaseFragement) mInited
								.get(R.id.my_card);
						if (baseFragement != null) {
							baseFragement.freshDataCall();
						}
					} else if ("certificate".equals(tag)) {

						BaseFragement baseFragement = (BaseFragement) mInited
								.get(R.id.my_address);
						if (baseFragement != null) {
							baseFragement.freshDataCall();
						}
					}
				}
			}
		}
	}

	class ReceiverPoint extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Answered by mHandler case 126, which refreshes badges without forcing the card tab.
			getPointCountWithInit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// 选择城市
		case 127:
			if (resultCode == RESULT_OK) {
				String cityName = data.getStringExtra("city_name");
				Integer regionId = data.getIntExtra("region_id", -1);
				mCityName = cityName;

				mRegionId = regionId == -1 ? null : regionId;
				if (!StringUtil.isEmpty(cityName) || regionId != -1) {
					requestModeByCity(cityName,
							regionId == -1 ? null : regionId);
				}
			}
			break;
		// 扫描二维码
		case 121:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String scanResult = data.getStringExtra("data");
					int type = data.getIntExtra("type", -1);
					switch (type) {
					case 3:
						// A link on the app's web host starts this activity with the link as data,
						// so handlerUri follows the store.
						if (scanResult.startsWith("http://www.mall-app.example")) {
							Intent intent = new Intent(MainFrame.this,
									MainFrame.class);
							intent.setData(Uri.parse(scanResult));
							startActivity(intent);
						} else {
							GetUriMap getUriMap = new GetUriMap();
							Map<String, String> uriParams = getUriMap
									.getUriParams(Uri.parse(scanResult));
							if (uriParams != null && uriParams.size() > 0) {
								// A mallGoodsId parameter opens the goods detail with that id. A
								// non-numeric id is dropped without a message. A link with no
								// parameters, or without this one, is offered to the browser.
								if (uriParams.containsKey("mallGoodsId")) {
									// 商城商品
									try {
										Intent intent = new Intent(
												MainFrame.this,
												ActivityShoppingGiftDetail.class);
										long mGoodsId = Long.valueOf(uriParams
												.get("mallGoodsId"));
										intent.putExtra("gift_goods_id",
												mGoodsId);
										intent.putExtra("is_free", false);
										startActivity(intent);
										overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);
									} catch (NumberFormatException e) {
									}
								} else {
									showUrl(scanResult);
								}
							} else {
								showUrl(scanResult);
							}
						}
						break;
					case 4:
						// Expects exactly three newline-separated lines: the marker line, then
						// name and password, each as label:value. For example,
						// "wificonnect\nname:Home\npass:abc" connects to Home with abc over WPA. A
						// value that contains ':' splits into more than two parts and is reported
						// as incomplete.
						if (scanResult.startsWith("wificonnect")) {
							if (!StringUtil.isEmpty(scanResult)) {
								String[] wifis = scanResult.split("\\n");
								if (wifis != null && wifis.length == 3
										&& wifis[0].startsWith("wificonnect")) {
									String[] wifiName = wifis[1].split(":");
									String[] wifiPassword = wifis[2].split(":");
									if (wifiName != null
											&& wifiName.length == 2
											&& wifiPassword != null
											&& wifiPassword.length == 2) {
										String mName = wifiName[1];
										String mPassword = wifiPassword[1];
										WifiManager mWifiManager = (WifiManager) getApplicationContext()
												.getSystemService(
														Context.WIFI_SERVICE);
										WifiUtil mWifiUtil = new WifiUtil(
												mWifiManager);
										boolean Connect = mWifiUtil.Connect(
												mName, mPassword,
												WifiUtil.WifiCipherType.WIFICIPHER_WPA);
										if (Connect) {
											Toast.makeText(MainFrame.this,
													"连接成功!", Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(MainFrame.this,
													"连接失败!", Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										Toast.makeText(MainFrame.this,
												"二维码不完整!", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						} else if (scanResult
								.startsWith("goods_id:")) {
							String[] split = scanResult.split(":");
							if (split != null && split.length == 2) {
								if (!StringUtil.isEmpty(split[1])) {
									try {
										long idnumber = Long.valueOf(split[1]);
										if (mProgress != null
												&& !mProgress.isShowing()) {
											mProgress.show();
										}
										mNetService
												.getMallGoodsDTOById(
														mHandler.obtainMessage(100),
														idnumber, null);
									} catch (NumberFormatException e) {
										Toast.makeText(MainFrame.this,
												"二维码有误", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(MainFrame.this, "二维码有误",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else if (scanResult.startsWith("bill:")) {
							// "bill:7" opens quick pay with order_id 7. A missing or non-numeric
							// id shows the bad-code toast.
							String[] split = scanResult.split(":");
							if (split != null && split.length == 2) {
								if (!StringUtil.isEmpty(split[1])) {
									try {
										long id = Long.valueOf(split[1]);
										Intent intent = new Intent(
												MainFrame.this,
												ActivityQuickPay.class);
										intent.putExtra("order_id",
												id);
										startActivity(intent);
										overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);
									} catch (NumberFormatException e) {
										Toast.makeText(MainFrame.this,
												"二维码有误", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(MainFrame.this, "二维码有误",
											Toast.LENGTH_SHORT).show();
								}
							}

						}

						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks before opening the scanned text through ACTION_VIEW. The anchor in the message points
	 * to '#' and only displays the text.
	 */
	private void showUrl(final String codeStr) {
		mDialogUtil.messageDialog("发现连接",
				Html.fromHtml("发现链接,是否使用浏览器打开 <a href='#'>" + codeStr
						+ "</a> 的地址"), "确定", "取消", new DialogUtil.DialogClickListener() {

					@Override
					public void onClick(Dialog d) {
						d.dismiss();
						Intent viewIntent = new Intent("android.intent.action.VIEW",
								Uri.parse(codeStr));
						startActivity(viewIntent);
					}

					@Override
					public void onCancel(Dialog d) {
						d.dismiss();
					}
				});
	}

	/**
	 * Keeps the region that later ad requests use.
	 */
	private void setRegionInfo(String cityName, int regionId) {

		this.mCityName = cityName;
		this.mRegionId = regionId;
	}

	@SuppressWarnings("unused")
	private void toAccountActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mInited != null && mInited.size() > 0) {
			if (mInited.get(R.id.my_account) != null) {
				((MyAccount) mInited.get(R.id.my_account)).onActivityResult(
						requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Forwards the city to the mall fragment once any fragment is cached.
	 */
	public void requestModeByCity(String cityName, Integer regionId) {
		if (mInited != null && mInited.size() > 0) {
			((FragmentMainModeView) mInited.get(R.id.my_mall))
					.requestModeByCityInfo(cityName, regionId);
		}
	}

	/**
	 * Acts only when the mall fragment exists. It updates the fragment's label, saves the name and
	 * id for the next onCreate, records the region in location history, and updates the fields ad
	 * requests use.
	 */
	public void setCityName(GlobalRegionDTO region) {
		if (mInited != null && mInited.size() > 0) {
			if (region != null) {
				FragmentMainModeView fragmentMainModeView = (FragmentMainModeView) mInited
						.get(R.id.my_mall);
				if (fragmentMainModeView != null) {
					fragmentMainModeView.setCityName(region.getRegionName());
					PreferenceUtil.getInstance(MainFrame.this).save(
							"last_time_city_name",
							region.getRegionName());
					PreferenceUtil.getInstance(MainFrame.this).save(
							"last_time_city_id",
							region.getRegionId());
					mOperateDB.insertLocationHistory(region);
					setRegionInfo(region.getRegionName(), region.getRegionId());
				}
			}
		}
	}

	/**
	 * Back on any non-card tab returns to the card tab instead of leaving. On the card tab it asks
	 * for exit confirmation. Returning true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(mContent instanceof CardFragment)) {
				if (mInited != null) {
					switchInitedContent(mInited.get(R.id.my_card));
					mCard.setChecked(true);
				}else{
					finish();
				}
			} else {
				mDialogUtil.messageDialog("是否退出？",
						"", "退出", "取消", new DialogUtil.DialogClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								finish();
							}

							@Override
							public void onCancel(Dialog dialog) {
								dialog.dismiss();
							}
						});
			}
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Startup red-dot query, answered by mHandler case 125.
	 */
	private void getPointCount() {
		mNetService.getUpdataStatus(
				mHandler.obtainMessage(125), null);
	}

	/**
	 * Broadcast-triggered red-dot query, answered by mHandler case 126.
	 */
	private void getPointCountWithInit() {
		mNetService.getUpdataStatus(
				mHandler.obtainMessage(126), null);
	}

	/**
	 * Registers for the list-refresh broadcast handled by FreshReceiver.
	 */
	private void registReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.pelvato.Customer.freshData");
		registerReceiver(mFreshReceiver, intentFilter);
	}

	/**
	 * For UPDATE, any denied result shows a dialog that leads to the app's settings page. If all
	 * are granted, the earlier dialog closes and AppUpdate starts. An empty grantResults counts as
	 * granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case UPDATE:
				boolean isPermission = false;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						isPermission = true;
					}
				}
				if (isPermission) {
					String prompt = "已禁用文件操作权限，会导致应用更新失败，请手动授予";
					showPermissionDialog(prompt);
				}else{
					if(mPermissionDialog != null && mPermissionDialog.isShowing()){
						mPermissionDialog.dismiss();
					}
					AppUpdate appUpdate = new AppUpdate();
					appUpdate.appUpdate(MainFrame.this, null);
				}
				break;
			default:
		}
	}

	/**
	 * Replaces any permission dialog already showing. The left button opens this package's details
	 * page in system settings.
	 */
	private void showPermissionDialog(String prompt){
		if(mPermissionDialog != null && mPermissionDialog.isShowing()){
			mPermissionDialog.dismiss();
		}
		mPermissionDialog = mDialogUtil.oneMessageTwoButtonDialog(prompt, "设置", "取消", new DialogUtil.TwoButtonListener() {
			@Override
			public void onLeftClick() {
				mPermissionDialog.dismiss();
				Uri packageURI = Uri.parse("package:" + getPackageName());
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
