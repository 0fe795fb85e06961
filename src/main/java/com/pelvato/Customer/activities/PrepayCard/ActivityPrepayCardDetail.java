/*
 * Shows one stored-value card: a header with its image, number, expiry and balance, then a list of
 * the card's operation records loaded from ExpenseCardService. The two static launchers put Intent
 * extras that initPre reads back, and onCreate then runs initView and initData, which use that
 * data. The phone field mPhoneNumberEd is shared between the gift dialog built by
 * dialogPickContact and onActivityResult, which fills it from a contact picked under the FRIEND
 * request code. Confirming a gift calls submitFriendNumber; on success it closes both dialogs and,
 * depending on mFrom, opens the present-record screen before finishing.
 */
package com.pelvato.Customer.activities.PrepayCard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.CustomerCardRecordDTO;
import com.x.mymall.mall.contract.dto.CustomerExpenseCardDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.BaseActivity;

import java.util.ArrayList;

/**
 * 储值卡详情
 */
public class ActivityPrepayCardDetail extends BaseActivity implements OnViewImp {

	private DownLoadImage mDownLoadImage;
	private DownLoadImage mDownLoadImage2;
	private Context mContext;
	private ImageView mLogo;
	private TextView mNo;
	private TextView mTime;
	private ImageView mAbout;
	private ListView mList;
	private CommonSingleItemAdapter mAdapter;
	private int mPageIndex, mPageSize;
	/**
	 * Assigned only in dialogPickContact; onActivityResult and the dialog listeners write to it,
	 * so those paths need the gift dialog to have been built first.
	 */
	private EditText mPhoneNumberEd;
	/**
	 * Replaced with a fresh empty list at the start of each getPrepayRecord call, and with the
	 * server list when a non-empty result arrives.
	 */
	private ArrayList<CustomerCardRecordDTO> recordList;
	private TextView mTotalMoney;
	private RelativeLayout mListViewLL;
	private RelativeLayout moreUpRL;
	private RelativeLayout moreDownRL;
	private RelativeLayout mBottomLL;
	private RelativeLayout mHeadViewRL;
	private boolean isDown;
	private boolean isUp = true;

	// dialog for choosing one of a contact's numbers
	private Dialog mSelectNumbers;
	/**
	 * Built once in initPre; both service calls show it before starting, and their callback and
	 * error paths both dismiss it.
	 */
	private Dialog mProgress;
	private DialogUtil mDialogUtil;

	private String mCardName;
	private long mSellerId;
	/**
	 * Is -1 when the extra is absent; submitFriendNumber uses 1, or 2 and 3, to pick which
	 * present-record launcher to call after a gift.
	 */
	private int mFrom;
	private CustomerExpenseCardDTO mCustomerExpenseCardDTO;
	/**
	 * Null when the second launcher was used, because only the first one puts "dto_card_simple".
	 */
	private CustomerPrepaidCardSimpleDTO mCustomerPrepaidCardSimpleDTO;
	/**
	 * Request code for the contact picker; onActivityResult handles only results carrying it.
	 */
	private static final int FRIEND = 122;

	/**
	 * 储值卡详情
	 * 
	 * @param context
	 * @param customerExpenseCardDTO
	 * @param customerPrepaidCardSimpleDTO
	 * @param from
	 */
	public static void actionActivityPrepayCardDetail(Context context, CustomerExpenseCardDTO customerExpenseCardDTO,
			CustomerPrepaidCardSimpleDTO customerPrepaidCardSimpleDTO, int from) {
		// This launcher puts no "seller_id" or "card_name", so initPre falls back to -1 and null
		// for them.
		Intent intent = new Intent(context, ActivityPrepayCardDetail.class);
		intent.putExtra("dto", customerExpenseCardDTO);
		intent.putExtra("from", from);
		intent.putExtra("dto_card_simple", customerPrepaidCardSimpleDTO);
		// The cast after starting requires the context to be an Activity; any other Context throws
		// ClassCastException.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 储值卡详情
	 * 
	 * @param context
	 * @param customerExpenseCardDTO
	 * @param sellerId
	 * @param from
	 * @param cardName
	 * 
	 */
	public static void actionActivityPrepayCardDetail(Context context, CustomerExpenseCardDTO customerExpenseCardDTO,
			long sellerId, int from, String cardName) {
		// This launcher puts no "dto_card_simple", so mCustomerPrepaidCardSimpleDTO stays null in
		// the new screen.
		Intent intent = new Intent(context, ActivityPrepayCardDetail.class);
		intent.putExtra("seller_id", sellerId);
		intent.putExtra("from", from);
		intent.putExtra("card_name", cardName);
		intent.putExtra("dto", customerExpenseCardDTO);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView reads the DTO that initPre unpacks, and initData fills the views
		// that initView looks up.
		initPre();
		initView();
		initData();
	}

	private void initPre() {
		mContext = this;
		mBack.setVisibility(View.VISIBLE);
		mTitle.setText("储值卡详情");
		mDialogUtil = new DialogUtil(mContext);
		mProgress = mDialogUtil.progressAnimDialog("正在处理");

		Intent intent = getIntent();
		mCustomerExpenseCardDTO = (CustomerExpenseCardDTO) intent.getSerializableExtra("dto");
		// Defaults of -1 and null mark extras that the chosen launcher did not put.
		mFrom = intent.getIntExtra("from", -1);
		mSellerId = intent.getLongExtra("seller_id", -1);
		mCardName = intent.getStringExtra("card_name");
		mCustomerPrepaidCardSimpleDTO = (CustomerPrepaidCardSimpleDTO) getIntent()
				.getSerializableExtra("dto_card_simple");
		mDownLoadImage = new DownLoadImage(mContext,
				R.drawable.prepay_default_card,
				R.drawable.prepay_default_card, new CircleBitmapDisplayer());
	}

	private void initView() {
		mLogo = (ImageView) findViewById(R.id.iv_prepay_card);
		mNo = (TextView) findViewById(R.id.tv_number);
		mTime = (TextView) findViewById(R.id.tv_date);
		mAbout = (ImageView) findViewById(R.id.iv_about);
		mList = (ListView) findViewById(R.id.listview);
		mTotalMoney = (TextView) findViewById(R.id.tv_prepay_money);
		// An alpha of 51 out of 255 leaves the balance background at 20% opacity.
		mTotalMoney.getBackground().setAlpha(51);
		mHeadViewRL = (RelativeLayout) findViewById(R.id.rl_flag3);
		mListViewLL = (RelativeLayout) findViewById(R.id.ll_listview);

		// Requires a non-null "dto" extra; both launchers put one, but a null argument would fail
		// here.
		mTotalMoney.setText("¥" + StringUtil.formatDouble(mCustomerExpenseCardDTO.getBalance()));
		getAdapter();
		mList.setAdapter(mAdapter);

		mAbout.setOnClickListener(this);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_prepaycard_detail;
	}

	private void getAdapter() {
		// Starts with no data; each row is drawn by onViewImp, passed in as this, once
		// getPrepayRecord supplies records.
		mAdapter = new CommonSingleItemAdapter<CustomerCardRecordDTO>(
				mContext, null, R.layout.item_prepay_detail_listview_item, this);
	}

	@Override
	public void handleData(Message msg) {

	}

	private void initData() {
		setHeadViewData();
		// The header comes from the passed DTO before the record request starts, so it shows
		// without waiting for the network.
		getPrepayRecord(((CustomerExpenseCardDTO) mCustomerExpenseCardDTO).getId(), -1, -1);
	}

	private void setHeadViewData() {
		// An empty image URL shows the default card drawable instead of starting a download.
		if (!StringUtil.isEmpty(mCustomerExpenseCardDTO.getExpenseCardImage())) {
			mDownLoadImage.displayImage(mCustomerExpenseCardDTO.getExpenseCardImage(), mLogo, null);
		} else {
			mLogo.setImageResource(R.drawable.prepay_default_card);
		}
		if (mCustomerExpenseCardDTO.getCardNo() != null) {
			mNo.setText(mCustomerExpenseCardDTO.getCardNo());
		} else {
			// A present card number is shown bare, while the missing case adds its own label.
			mNo.setText("编号: 无");
		}
		if (mCustomerExpenseCardDTO.getExpiryDate() != null) {
			mTime.setText("有效期: "
					+ StringUtil.getPointStringDayTime(mCustomerExpenseCardDTO.getExpiryDate()));
		} else {
			mTime.setText("有效期: 无");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_about) {
			// With an empty usage explanation, tapping the icon does nothing.
			if (!StringUtil.isEmpty(mCustomerExpenseCardDTO.getUsedExplain())) {
				mDialogUtil.showPrepayPopupWindow(mContext, "储值卡说明",
						mCustomerExpenseCardDTO.getUsedExplain());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results carrying no data are ignored, as are results for other request codes.
		if (requestCode == FRIEND && data != null) {
			SimpleContact contact = CommonUtil.getContact(this, data.getData());
			// More than one number opens a chooser, exactly one fills the field directly, and a
			// null contact or one with no numbers only shows a toast.
			if (contact != null && contact.numbers.size() > 1) {
				// list for dialog
				ArrayList<IdAndData> list = new ArrayList<IdAndData>();
				for (String text : contact.numbers) {
					// Every entry gets id 0, so the chosen number is read by list position, not by
					// id.
					list.add(new IdAndData(0, text));
				}

				mSelectNumbers = mDialogUtil.showBottomDialog("请选择 " + contact.contactName
						+ " 的号码", list, "取消", new DialogUtil.OnListItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// mSelectNumbers is assigned when showBottomDialog returns, which is
						// before any item can be clicked.
						mSelectNumbers.dismiss();
						IdAndData data = (IdAndData) parent.getAdapter().getItem(position);
						mPhoneNumberEd.setText(PhoneUtil.formatNumber(data.data));
					}
				});
			} else if (contact != null && contact.numbers.size() == 1) {
				mPhoneNumberEd.setText(PhoneUtil.formatNumber(contact.numbers.get(0)));
			} else {
				Toast.makeText(this, "联系人无号码!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 赠送好友弹出框
	 * 
	 * @param title
	 */
	public Dialog dialogPickContact(String title) {
		// Translucent theme without a title; the window below is dimmed to 40%.
		final Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.4f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Resizing for the soft keyboard keeps the number field and buttons reachable while
		// typing.
		lDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		lDialog.setContentView(R.layout.dialog_prepay_detail);

		TextView title2 = (TextView) lDialog.findViewById(R.id.alert_title);
		title2.setText(title);
		mPhoneNumberEd = (EditText) lDialog.findViewById(R.id.user_number);
		Button ok = (Button) lDialog.findViewById(R.id.btn_confirm);
		Button cancle = (Button) lDialog.findViewById(R.id.btn_cancel);
		ImageView contactSel = (ImageView) lDialog.findViewById(R.id.select_contact);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mPhoneNumberEdStr = mPhoneNumberEd.getText()
						.toString();
				if (!StringUtil.isEmpty(mPhoneNumberEdStr)) {
					// Empty input asks for a number; under 5 characters is rejected; 11 or more
					// must pass the mainland-mobile check. So "1234" fails, "12345" passes
					// straight to confirmation, and an 11-character entry passes only as a valid
					// mobile number.
					if (mPhoneNumberEdStr.length() < 5) {
						PrintUtils.toastShort(mContext, "输入不正确");
						return;
					}
					if (mPhoneNumberEdStr.length() >= 11
							&& !StringUtil
									.isMobilePhoneInChina(mPhoneNumberEdStr)) {
						PrintUtils.toastShort(mContext, "请输入正确手机号");
						return;
					}

					String string = "确定转赠到 " + mPhoneNumberEdStr + "吗?";
					// Confirmation dialog: onClickOkModify sends the gift, while onClickOkAdd
					// clears the field and closes only the confirmation dialog.
					mDialogUtil.showDialogOfOrderSetting(
							-11,
							string,
							10,
							new DialogUtil.OrderSettingDilogListener() {

								@Override
								public void onClickOkModify(Dialog dialog,
										EditText ed) {
									// Both the gift dialog and the confirmation dialog are passed
									// so the success callback can close them together.
									submitFriendNumber(mPhoneNumberEdStr,
											lDialog, dialog);
								}

								@Override
								public void onClickOkAdd(Dialog dialog,
										EditText ed, EditText ed2) {
									mPhoneNumberEd.setText("");
									dialog.dismiss();
								}

								@Override
								public void onCancel() {

								}
							});
				} else {
					PrintUtils.toastShort(mContext, "请先输入宜店号或手机号");
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		contactSel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system contact picker; the chosen contact comes back through
				// onActivityResult under FRIEND.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, FRIEND);
			}
		});

		lDialog.show();
		return lDialog;
	}

	/**
	 * 赠送好友.
	 * 
	 * @param num
	 * @param firstDialog
	 * @param SecondDialog
	 */
	private void submitFriendNumber(final String num, final Dialog firstDialog,
			final Dialog SecondDialog) {
		// The progress dialog is shown before the request; the callback and error paths each
		// dismiss it only if it is still showing.
		mProgress.show();
		startServiceRequest(new ServiceRequest<CustomerExpenseCardDTO>() {

			@Override
			public CustomerExpenseCardDTO process() {
				// process makes the gift call with the card id and the typed number; callback gets
				// the returned DTO but uses only the fact that it succeeded.
				return ServiceFactory
						.getInstance()
						.getService(ExpenseCardService.class)
						.cardPresentedFriend(
								((CustomerExpenseCardDTO) mCustomerExpenseCardDTO).getId(),
								num);
			}

			@Override
			public void callback(CustomerExpenseCardDTO result) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// Both dialogs close only on success; on error they stay open so the number can be
				// corrected and resent.
				firstDialog.dismiss();
				SecondDialog.dismiss();
				mDialogUtil.showDialogOfPrepay(-10, null, "提示", "转赠成功！", false,
						true, new DialogUtil.PrepayListenerOne() {

							@Override
							public void onClickOk(Dialog dialog) {
								dialog.dismiss();
								// mFrom 1 opens the record screen with the simple card DTO, 2 or 3
								// open it with seller id and card name, and any other value (such
								// as -1) opens nothing; finish runs in every case.
								if (mFrom == 1) {
									ActivityPrepayPresentRecord
											.actionActivityPrepayPresentRecord(
													mContext,
													mCustomerPrepaidCardSimpleDTO,
													mFrom);
								} else if (mFrom == 2 || mFrom == 3) {
									ActivityPrepayPresentRecord
											.actionActivityPrepayPresentRecord(
													mContext, mSellerId, mFrom,
													mCardName);
								}
								finish();
							}
						});

			}

			@Override
			public void error(Exception e) {
				super.error(e);
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// A failure shows the exception message as a toast and leaves the screen as it
				// was.
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	/**
	 * 充值到储值卡
	 * 
	 * @param id
	 */
	private void rechargeToPrepaidCard(final long id) {
		// Same progress handling as submitFriendNumber; the service result is discarded and
		// process returns null.
		mProgress.show();
		startServiceRequest(new ServiceRequest<Object>() {

			@Override
			public Object process() {
				ServiceFactory.getInstance().getService(ExpenseCardService.class)
						.rechargeToPrepaidCard((long) id);
				return null;
			}

			@Override
			public void callback(Object result) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

				// On success the OK button finishes this screen without dismissing the dialog
				// itself.
				mDialogUtil.showDialogOfPrepay(-10, null, "提示", "充值成功！", false,
						true, new DialogUtil.PrepayListenerOne() {

							@Override
							public void onClickOk(Dialog dialog) {
								finish();
							}
						});

			}

			@Override
			public void error(Exception e) {
				super.error(e);
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	@Override
	public void onViewImp(CommonViewHolder helper, Object obj, final int position) {
		// A null item leaves the row as it was.
		if (obj != null) {
			final CustomerCardRecordDTO dto = (CustomerCardRecordDTO) obj;
			if (dto.getCreatedTime() != null) {
				helper.setText(R.id.tv_time,
						StringUtil.getStyleDetailTime(dto.getCreatedTime()));
			} else {
				helper.setText(R.id.tv_time,
						StringUtil.getStyleDetailTime(dto.getCreatedTime()));
			}

			// Texts are cleared first because each case below sets a field only when its value is
			// non-null.
			helper.setText(R.id.tv_name, "");
			helper.setText(R.id.tv_price, "");
			helper.setText(R.id.tv_status, "");
			int type = -1;
			// A null type becomes -1 and falls to default, which leaves the row's texts empty.
			if (dto.getType() != null) {
				type = (int) dto.getType();
			}
			// Type 1 shows store name, change amount and a balance line; type 2 shows the
			// description and the balance as an amount, hiding the status line. For example, a
			// type 2 record with balance 50 shows "金额: ¥" followed by the formatted 50.
			switch (type) {
			case 1:
				if (!StringUtil.isEmpty(dto.getStoreName())) {
					helper.setText(R.id.tv_name, dto.getStoreName());
				}

				if (dto.getChangeBalance() != null) {
					helper.setText(R.id.tv_price,
							"¥" + StringUtil.formatDouble(dto.getChangeBalance()));
				}

				if (dto.getBalance() != null) {
					helper.setText(R.id.tv_status, "余额: ¥" + dto.getBalance());
				}

				// Status visibility is set in both cases; the default case leaves it as it was.
				helper.getItemInnerView(R.id.tv_status).setVisibility(View.VISIBLE);
				break;
			case 2:
				if (!StringUtil.isEmpty(dto.getDescription())) {
					helper.setText(R.id.tv_name, dto.getDescription());
				}
				if (dto.getBalance() != null) {
					helper.setText(R.id.tv_price,
							"金额: ¥" + StringUtil.formatDouble(dto.getBalance()));
				}
				helper.getItemInnerView(R.id.tv_status).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	private void setBackgroundForHead() {
		// Matches only exact denominations 100, 200, 300, 500, 800 and 1000; any other value keeps
		// the layout's own background, and a null denomination would throw.
		if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 100) {
			mHeadViewRL
					.setBackgroundResource(R.drawable.prepay_detail_100);
		} else if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 200) {
			mHeadViewRL
					.setBackgroundResource(R.drawable.prepay_detail_200);
		} else if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 300) {
			mHeadViewRL
					.setBackgroundResource(R.drawable.prepay_detail_300);
		} else if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 500) {
			mHeadViewRL
					.setBackgroundResource(R.drawable.prepay_detail_500);
		} else if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 800) {
			mHeadViewRL
					.setBackgroundResource(R.drawable.prepay_detail_800);
		} else if (mCustomerExpenseCardDTO.getDenomination().doubleValue() == 1000) {
			mHeadViewRL.setBackgroundResource(R.drawable.prepay_detail_1000);
		}
	}

	/**
	 * Fetches a fresh card DTO by id; unlike setHeadViewData, missing fields keep their current
	 * text and the expiry is shown without its label.
	 */
	private void getPrepayDetailDto(final long id) {
		startServiceRequest(new ServiceRequest<CustomerExpenseCardDTO>() {

			@Override
			public CustomerExpenseCardDTO process() {
				return ServiceFactory.getInstance().getService(ExpenseCardService.class)
						.getCustomerExpenseCardEntity((long) id);
			}

			@Override
			public void callback(CustomerExpenseCardDTO result) {
				// A null result changes nothing on screen.
				if (result != null) {

					if (!StringUtil.isEmpty(result.getExpenseCardImage())) {
						mDownLoadImage.displayImage(result.getExpenseCardImage(),
								mLogo, null);
					}
					if (result.getCardNo() != null) {
						mNo.setText(result.getCardNo());
					}
					if (result.getExpiryDate() != null) {
						mTime.setText(StringUtil.getPointStringDayTime(result.getExpiryDate()));
					}
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}

	/**
	 * 获得选中的储值卡的使用记录.
	 * 
	 * @param cusExpenseCardId
	 * @param pageIndex
	 * @param pageSize
	 */
	private void getPrepayRecord(final long cusExpenseCardId, final int pageIndex,
			final int pageSize) {
		// recordList is reset before the request, so it stays empty if the request fails or
		// returns no records.
		recordList = new ArrayList<CustomerCardRecordDTO>();
		startServiceRequest(new ServiceRequest<ArrayList<CustomerCardRecordDTO>>() {

			@Override
			public ArrayList<CustomerCardRecordDTO> process() {
				return (ArrayList<CustomerCardRecordDTO>) ServiceFactory
						.getInstance().getService(ExpenseCardService.class)
						.getCardOperationRecord(((long) cusExpenseCardId), pageIndex,
								pageSize);
			}

			@Override
			public void callback(ArrayList<CustomerCardRecordDTO> result) {
				// A null or empty result leaves the adapter with whatever data it had, which
				// starts as none.
				if (result != null && result.size() > 0) {
					recordList = result;
					mAdapter.setData(result);
				}
			}

			@Override
			public void error(Exception e) {
				super.error(e);
				// Failure only toasts the exception message; the list is not cleared or retried.
				PrintUtils.toastShort(mContext, e.getMessage());
			}
		});
	}
}
