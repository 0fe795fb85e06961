/*
 * Runs the payment screen for a quick-pay receipt order. It loads the order and the customer's
 * assets by order id, then shows the store, the amount owed, the stored-value cards and the rebate
 * balance. It picks a default split between one card and the rebate balance, and reworks that
 * split each time the user taps a card or toggles the rebate checkbox. The amount fields, selected
 * card and discount are written by defaultSelectMethod or calculateAll and read by showPayInfo,
 * setTablesView, showFinalBalance and prepareToSubmit. The flow runs onCreate, getDetailInfo,
 * setViews, then the user's edits, and ends with the pay button submitting.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.QuickCompleteReceipsOrderDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsCustomerAssetInfoDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsOrderPaymentParamDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.service.AppMyReceiptsOrderService;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.ExpenseListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens for card list taps and rebate checkbox changes so that both send the user's choice
 * through calculateAll and showPayInfo.
 */
public class ActivityQuickPay extends BaseActivity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView mStoreIcon;
	private TextView mTvMoney;
	private TextView mTvTotalAmount;
	private TextView mTvVipDiscountedValue;

	private TextView mStoreName;

	private TextView tv_user_type;

	private ListView mExpenseList;
	private ExpenseListAdapter mAdapter;

	private LinearLayout mContainerVip;

	private TextView mTv_vip_name;
	private TextView mTv_vip_balance;
	private CheckBox mCk_selected;

	private TableRow mRowVip;
	private TableRow mRowExpense;

	private TextView mVipCardName;
	private TextView mVipCardPay;
	private TextView mExpenseCardName;
	private TextView mExpenseCardPay;

	private TextView mTvDiscountedName;
	private TextView mTvDiscountedAmount;


	/**
	 * Both stay null until getDetailInfo's callback fills them; onItemClick and onCheckedChanged
	 * read mOrderDTO directly after that.
	 */
	private ReceiptsOrderDTO mOrderDTO;
	private CustomerAssetInfoDTO mCustomerAssetInfoDTO;

	private LinearLayout mRowDiscountedName;
	private LinearLayout mRowDiscounted;

	private Dialog mProgress;
	private Dialog mProgressSubmit;

	/**
	 * Decides which source calculateAll charges first when a card is selected: the rebate balance
	 * when true, the card otherwise.
	 */
	private boolean isDefaultVIP = false;
	private Button mBtnPay;

	private DownLoadImage mDownLoadImage;
	private ExpenseCardListDTO mSelectedExpenseCard;

	/**
	 * Amounts in yuan: the card part, the rebate part, the amount payable after discount, the
	 * amount the discount saved, and the applied discount on a ten-based scale where 0 means none.
	 */
	private double mExpenseNeedPay, mVipNeedPay, mActuallyAmount, mDiscountedAmount, mDiscountValue;
	/**
	 * Label for the discount row; an empty value hides the row, and "会员卡" marks the discount as a
	 * member-card discount when submitting.
	 */
	private String mStrDiscountedName;
	private TableLayout mDetail_table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mTitle.setText("付款");
		mBack.setVisibility(View.VISIBLE);
		mBack.setText("返回");
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("商品列表");
		mRightText.setTextColor(this.getResources().getColor(R.color.business_time));
		mRightText.setTextSize(15);
		mRightText.setOnClickListener(ActivityQuickPay.this);
		mDownLoadImage = new DownLoadImage(ActivityQuickPay.this,
				R.drawable.prepay_default_card, R.drawable.prepay_default_card,
				new CircleBitmapDisplayer());
		mAdapter = new ExpenseListAdapter(ActivityQuickPay.this);
		DialogUtil mDialogUtil = new DialogUtil(ActivityQuickPay.this);

		// Loading and submitting get separate dialogs, so each request dismisses only its own.
		mProgress = mDialogUtil.progressDialog("正在加载...");
		mProgressSubmit = mDialogUtil.progressDialog("正在提交...");
		// Views must be bound before the request starts, because its callback writes into them; a
		// missing extra sends -1 as the order id.
		initViews();
		long orderId = getIntent().getLongExtra("order_id", -1);
		getDetailInfo(orderId);
	}

	private void initViews() {
		mStoreIcon = (ImageView) findViewById(R.id.store_icon);

		mTvMoney = (TextView) findViewById(R.id.tv_money);

		mStoreName = (TextView) findViewById(R.id.tv_store_name);

		mExpenseList = (ListView) findViewById(R.id.expense_list);

		mContainerVip = (LinearLayout) findViewById(R.id.container_vip);

		mTv_vip_name = (TextView) findViewById(R.id.tv_vip_name);

		mTv_vip_balance = (TextView) findViewById(R.id.tv_vip_balance);

		mCk_selected = (CheckBox) findViewById(R.id.ck_selected);

		mVipCardName = (TextView) findViewById(R.id.vip_card_name);

		mVipCardPay = (TextView) findViewById(R.id.vip_card_pay);

		mExpenseCardName = (TextView) findViewById(R.id.expense_card_name);

		mExpenseCardPay = (TextView) findViewById(R.id.expense_card_pay);

		mRowVip = (TableRow) findViewById(R.id.row_vip);

		mRowExpense = (TableRow) findViewById(R.id.row_expense);

		mBtnPay = (Button) findViewById(R.id.btn_pay);

		mRowDiscounted = (LinearLayout) findViewById(R.id.row_discounted);

		mRowDiscountedName = (LinearLayout) findViewById(R.id.row_discounted_name);

		mDetail_table = (TableLayout) findViewById(R.id.detail_table);

		tv_user_type = (TextView) findViewById(R.id.tv_user_type);

		mTvDiscountedAmount = (TextView) findViewById(R.id.tv_discount_amount);

		mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);

		mTvDiscountedName = (TextView) findViewById(R.id.tv_discount_name);

		mTvVipDiscountedValue = (TextView) findViewById(R.id.discounted_value);

		// The checkbox listener also fires when the rebate container is clicked, since that click
		// toggles the checkbox.
		mCk_selected.setOnCheckedChangeListener(ActivityQuickPay.this);

		mExpenseList.setOnItemClickListener(ActivityQuickPay.this);

		mContainerVip.setOnClickListener(ActivityQuickPay.this);

		mBtnPay.setOnClickListener(ActivityQuickPay.this);

	}

	/**
	 * 默认选中方案
	 */
	private void defaultSelectMethod(CustomerAssetInfoDTO mCustomerAssetInfoDTO, ReceiptsOrderDTO mOrderDTO) {
		// Both DTOs are needed for any split; without them the screen shows a toast and closes.
		if (mCustomerAssetInfoDTO != null && mOrderDTO != null) {
			double goodDiscountAmout = 0, totalAmount;
			if (mOrderDTO.getGoodsDiscountTotalAmount() != null) {
				goodDiscountAmout = mOrderDTO.getGoodsDiscountTotalAmount();
			}
			// The amount owed before card discounts is the order total minus the goods discount,
			// with a null goods discount treated as 0, e.g. 120 - 20 = 100.
			totalAmount = mOrderDTO.getTotalAmount() - goodDiscountAmout;
			double actuallyAmount, vipNeedPay, expenseNeedPay, discountedSaved;
			ExpenseCardListDTO max_card = null;
			if (mCustomerAssetInfoDTO.getExpenseCardList() != null && mCustomerAssetInfoDTO.getExpenseCardList().size() > 0) {
				RightSelected rightSelected;
				double payCard, minAmount, temp;
				ExpenseCardListDTO temp_card;
				ExpenseCardListDTO temp_temp = null;
				// A minAmount of 0 means no card has qualified yet, so the first qualifying card
				// is always taken.
				payCard = expenseNeedPay = vipNeedPay = actuallyAmount = temp = minAmount = discountedSaved = 0.0;
				for (Iterator<ExpenseCardListDTO> iter = new ArrayList<ExpenseCardListDTO>(mCustomerAssetInfoDTO.getExpenseCardList()).iterator(); iter.hasNext();) {//优先多张卡里面最小的
					temp_card = iter.next();
					// The discount is worked out per card, since each card's own discount competes
					// with the member discount.
					rightSelected = selectBestDiscount(mCustomerAssetInfoDTO.getDiscountInfo(), temp_card);
					if (temp_card.getExpenseCardTotalAmount() != null) {
						payCard = temp_card.getExpenseCardTotalAmount();
					} else {
						payCard = 0;
					}
					if (rightSelected.selected_discount != 0) {
						// For example, 100 owed at discount 8.5 gives 85.00 to pay and 15 saved.
						double discountedAmount = calculateDiscountedAmount(totalAmount, rightSelected.selected_discount);
						double saved = totalAmount - discountedAmount;

						// The card's balance is capped at the amount owed, so the rebate balance
						// is asked only for the rest.
						if (payCard > discountedAmount) {
							payCard = discountedAmount;
						}
						double cardVipNeedPay = calculateVipNeedPay(payCard, discountedAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
						// Compared to the cent. A card counts as a full payer only
						// when its capped balance plus the rebate balance cover the whole amount.
						// For example, with 100 owed, a card of 60 and a rebate of 50, the rebate
						// covers 40 and 60 + 40 = 100, so the card qualifies. With a rebate of 30
						// the sum is 90, so it does not.
						if (sameToTheCent(cardVipNeedPay + payCard, discountedAmount)) {
							// Among the cards that can pay in full, the one with the lowest
							// payable amount wins; because the test is strict, the earlier card
							// keeps a tie.
							if (minAmount > discountedAmount || minAmount == 0) {
								this.mDiscountValue = rightSelected.selected_discount;
								this.mStrDiscountedName = rightSelected.discount_type_name;
								vipNeedPay = cardVipNeedPay;
								actuallyAmount = discountedAmount;
								minAmount = actuallyAmount;
								discountedSaved = saved;
								expenseNeedPay = payCard;
								max_card = temp_card;
							}
						}
					} else {
						if (payCard > totalAmount) {//如果一张卡就能搞定，其他不考虑
							payCard = totalAmount;
						}
						double cardVipNeedPay = calculateVipNeedPay(payCard, totalAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
						if (sameToTheCent(cardVipNeedPay + payCard, totalAmount)) {//如果卡的余额够用，就优先选择判断卡
							if (minAmount > totalAmount || minAmount == 0) {
								this.mDiscountValue = 0;
								this.mStrDiscountedName = "";
								vipNeedPay = cardVipNeedPay;
								actuallyAmount = totalAmount;
								minAmount = actuallyAmount;
								expenseNeedPay = payCard;
								max_card = temp_card;
							}
						}
					}
					// Tracks the card with the largest non-null balance, which becomes the
					// fallback when no card can pay in full.
					if (temp_card.getExpenseCardTotalAmount() != null && temp < temp_card.getExpenseCardTotalAmount()) {
						temp = temp_card.getExpenseCardTotalAmount();
						temp_temp = temp_card;
					}
				}
				if (max_card == null) {
					// 没有能付清的卡时，使用余额最多的卡
					rightSelected = selectBestDiscount(mCustomerAssetInfoDTO.getDiscountInfo(), temp_temp);
					if (rightSelected.selected_discount != 0) {
						actuallyAmount = calculateDiscountedAmount(totalAmount, rightSelected.selected_discount);
						discountedSaved = totalAmount - actuallyAmount;
						if (temp_temp != null) {
							// The fallback card pays at most the discounted amount owed.
							if (temp_temp.getExpenseCardTotalAmount() > actuallyAmount) {
								payCard = actuallyAmount;
							} else {
								payCard = temp_temp.getExpenseCardTotalAmount();
							}
						}
						vipNeedPay = calculateVipNeedPay(payCard, actuallyAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
						this.mDiscountValue = rightSelected.selected_discount;
						this.mStrDiscountedName = rightSelected.discount_type_name;
						expenseNeedPay = payCard;
					} else {
						this.mDiscountValue = 0;
						this.mStrDiscountedName = "";
						if (temp_temp != null) {
							if (temp_temp.getExpenseCardTotalAmount() > totalAmount) {
								payCard = totalAmount;
							} else {
								payCard = temp_temp.getExpenseCardTotalAmount();
							}
						}
						vipNeedPay = calculateVipNeedPay(payCard, totalAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
						expenseNeedPay = payCard;
						actuallyAmount = totalAmount;
					}
					// The fallback card is selected even when it and the rebate cannot cover the
					// amount; showFinalBalance then disables the pay button.
					max_card = temp_temp;
				}
			} else {
				// With no cards at all, only the member discount can apply and only the rebate
				// balance can pay.
				RightSelected rightSelected = selectBestDiscount(mCustomerAssetInfoDTO.getDiscountInfo(), null);
				if (rightSelected.selected_discount != 0) {
					actuallyAmount = calculateDiscountedAmount(totalAmount, rightSelected.selected_discount);
					discountedSaved = totalAmount - actuallyAmount;
					vipNeedPay = calculateVipNeedPay(0, actuallyAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
					this.mDiscountValue = rightSelected.selected_discount;
					// Setting the label to "会员卡" makes prepareToSubmit flag this as a member-card
					// discount.
					this.mStrDiscountedName ="会员卡";
				} else {
					vipNeedPay = calculateVipNeedPay(0, totalAmount, mCustomerAssetInfoDTO.getCustomerPrepaidCard());
					this.mDiscountValue = 0;
					this.mStrDiscountedName = "";
					actuallyAmount = totalAmount;
					discountedSaved = 0;
				}
				expenseNeedPay = 0;
			}

			// Commits the chosen split to the fields, then marks the chosen card in the adapter so
			// the list matches the split.
			setTheMainNeed(max_card, expenseNeedPay, vipNeedPay, actuallyAmount, discountedSaved);
			mAdapter.setSelected(mSelectedExpenseCard);
			setTablesView();
		} else {
			Toast.makeText(ActivityQuickPay.this, "程序异常, 无法完成此交易,请重试", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * The discount is on a ten-based scale, and 0 or -1 leave the amount unchanged. The product is
	 * rounded half up to two places, e.g. 8.8 / 10 * 33.33 = 29.3304, which becomes 29.33.
	 */
	private double calculateDiscountedAmount(double totalAmount, double discountValue) {
		if (discountValue == 0 || discountValue == -1) {
			return totalAmount;
		} else {
			//这里计算折扣是也许会出现多余两位小数，所以要保留两位小数
            BigDecimal bd = new BigDecimal(discountValue/10 * totalAmount);
			return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}

	//计算器计算哪个折扣最大
	private RightSelected selectBestDiscount(PrepaidCardDiscountInfoDTO discountInfo, ExpenseCardListDTO expenseCard) {
		// When the member and card discounts are both positive, the smaller value is cheaper and
		// wins: member 9 against card 8.5 gives 8.5 and the card's name. A tie goes to "会员卡". With
		// neither discount, the result is 0 and an empty label.
		RightSelected rightSelected = new RightSelected();
		double discount = 0;
		if (discountInfo != null && discountInfo.getDiscount() != null && discountInfo.getDiscount() > 0) {
			if (expenseCard != null && expenseCard.getDiscount() != null && expenseCard.getDiscount() > 0) {
				if (discountInfo.getDiscount() > expenseCard.getDiscount()) {
					discount = expenseCard.getDiscount();
					rightSelected.discount_type_name = expenseCard.getExpenseCardName();
				} else {
					discount = discountInfo.getDiscount();
					rightSelected.discount_type_name = "会员卡";
				}
			} else {
				discount = discountInfo.getDiscount();
				rightSelected.discount_type_name = "会员卡";
			}
		} else if (expenseCard != null && expenseCard.getDiscount() != null && expenseCard.getDiscount() > 0) {
			discount = expenseCard.getDiscount();
			if (!StringUtil.isEmpty(expenseCard.getExpenseCardName())) {
				rightSelected.discount_type_name = expenseCard.getExpenseCardName();
			} else {
				rightSelected.discount_type_name = "预付费卡折扣";
			}
		} else {
			rightSelected.discount_type_name = "";
		}
		rightSelected.selected_discount = discount;
		return rightSelected;
	}

	/**
	 * The parameters share the field names, so each field is reached through this.
	 */
	private void setTheMainNeed(
			ExpenseCardListDTO mSelectedExpenseCard, double mExpenseNeedPay, double mVipNeedPay,
			double mActuallyAmount, double mDiscountedAmount) {
		this.mSelectedExpenseCard = mSelectedExpenseCard;
		this.mExpenseNeedPay = mExpenseNeedPay;
		this.mVipNeedPay = mVipNeedPay;
		this.mActuallyAmount = mActuallyAmount;
		this.mDiscountedAmount = mDiscountedAmount;
	}

	/**
	 * Reads only the fields, so it must run after they are set; the discount rows show only when a
	 * discount label exists.
	 */
	private void setTablesView() {
		this.mTvMoney.setText("\u00A5 " + StringUtil.formatDouble(mActuallyAmount));
		if (!StringUtil.isEmpty(mStrDiscountedName)) {
			mRowDiscountedName.setVisibility(View.VISIBLE);
			mRowDiscounted.setVisibility(View.VISIBLE);
			mTvDiscountedName.setText("(" + mStrDiscountedName + "折扣)");
			mTvDiscountedAmount.setText("- " + StringUtil.formatDouble(mDiscountedAmount));
		} else {
			mRowDiscountedName.setVisibility(View.GONE);
			mRowDiscounted.setVisibility(View.GONE);
		}
	}

	/**
	 * The rebate part is the smaller of the balance and what remains after the card. For example,
	 * 100 owed, a card paying 60 and a balance of 50 give 40. With no rebate card the result is 0.
	 */
	private double calculateVipNeedPay(double payCard, double totalAmout, CustomerPrepaidCardDTO customerPrepaidCard) {
		if (customerPrepaidCard != null) {
			double remainAmout = totalAmout - payCard;
			double balance = customerPrepaidCard.getBalance();
			if (balance > remainAmout) {
				return remainAmout;
			} else {
				return balance;
			}
		} else {
			return 0;
		}
	}


	private void getDetailInfo(final long orderId) {
		// The process call fetches the order and assets by id; callback or error then dismisses
		// the loading dialog.
		mProgress.show();
		startServiceRequest(new ServiceRequest<QuickReceiptsCustomerAssetInfoDTO>() {

			@Override
			public QuickReceiptsCustomerAssetInfoDTO process() {
				return ServiceFactory.getInstance()
						.getService(AppMyReceiptsOrderService.class)
						.quickGetReceipsOrderOrderInfo(orderId);
			}

			@Override
			public void callback(QuickReceiptsCustomerAssetInfoDTO result) {
				mProgress.dismiss();
				// A null result means nothing to pay with, so the screen shows the no-card dialog
				// instead of the views.
				if (result != null) {
					mCustomerAssetInfoDTO = result.getCustomerAssetInfoDTO();
					mOrderDTO = result.getReceiptsOrderDTO();
					setViews(mCustomerAssetInfoDTO, mOrderDTO);
				} else {
					tacleNoneInfomation();
				}
			}

			@Override
			public void error(Exception ex) {
				super.error(ex);
				// On a load failure the screen shows the message and closes, since nothing can be
				// paid without the data.
				mProgress.dismiss();
				Toast.makeText(ActivityQuickPay.this, ex.getMessage(),
						Toast.LENGTH_SHORT).show();
				ActivityQuickPay.this.finish();

			}
		});
	}

	/**
	 * Both confirming and cancelling the dialog close the screen; the cancel button does nothing.
	 */
	private void tacleNoneInfomation() {
		DialogUtil mDialogUtil = new DialogUtil(ActivityQuickPay.this);
		mDialogUtil.showAlertDialog("抱歉",
				"您在本店没有可用于支付的任何卡,如需购卡可咨询商家", "知道了", null,
				new DialogUtil.DialogAlertListener() {
					@Override
					public void onConfirmClick(Dialog dialog) {
						ActivityQuickPay.this.finish();
					}

					@Override
					public void onCancelClick(Dialog dialog) {

					}

					@Override
					public void onCancel(DialogInterface dialog) {
						ActivityQuickPay.this.finish();
					}

				});
	}

	/**
	 * Fills the header, card list, group label and rebate row, then picks the default split. When
	 * the asset info is null no split is made, and the amounts stay at their defaults.
	 */
	private void setViews(CustomerAssetInfoDTO mCustomerAssetInfoDTO,
            ReceiptsOrderDTO mOrderDTO) {
		if (mOrderDTO != null) {
			mDownLoadImage.displayImage(mOrderDTO.getStoreLogoImageUrl(),
					mStoreIcon, null);
			mStoreName.setText(mOrderDTO.getStoreName());
			double goodDiscountAmout = 0, totalAmount;
			if (mOrderDTO.getGoodsDiscountTotalAmount() != null) {
				goodDiscountAmout = mOrderDTO.getGoodsDiscountTotalAmount();
			}
			totalAmount = mOrderDTO.getTotalAmount() - goodDiscountAmout;
			this.mTvTotalAmount.setText("\u00A5 " + StringUtil.formatDouble(totalAmount));
		}
		if (mCustomerAssetInfoDTO != null) {
			ArrayList<ExpenseCardListDTO> mList = new ArrayList<ExpenseCardListDTO>();
			if (mCustomerAssetInfoDTO.getExpenseCardList() != null) {
				mList.addAll(mCustomerAssetInfoDTO.getExpenseCardList());
			}
			if (mList.size() > 0) {
				mAdapter.setData(mList);
				mExpenseList.setAdapter(mAdapter);
				mExpenseList.setVisibility(View.VISIBLE);
				ListViewUtil.setListViewHeight(mExpenseList);
			} else {
				mExpenseList.setVisibility(View.GONE);
			}
			String temp = null;
			if (mCustomerAssetInfoDTO.getGroupCustomerList() != null && mCustomerAssetInfoDTO.getGroupCustomerList().size() > 0) {
				// Only the first group name is shown.
				temp = mCustomerAssetInfoDTO.getGroupCustomerList().get(0);

			}
			if (!StringUtil.isEmpty(temp)) {
				tv_user_type.setVisibility(View.VISIBLE);
				tv_user_type.setText(temp);
			} else {
				tv_user_type.setVisibility(View.GONE);
			}
			if (mCustomerAssetInfoDTO.getCustomerPrepaidCard() != null) {
				mContainerVip.setVisibility(View.VISIBLE);
				mTv_vip_name.setText("返利余额");
				mTv_vip_balance.setText("余额 \u00A5" + StringUtil.formatDouble(mCustomerAssetInfoDTO.getCustomerPrepaidCard().getBalance()));
				if (mCustomerAssetInfoDTO.getDiscountInfo() != null && mCustomerAssetInfoDTO.getDiscountInfo().getDiscount() != null && mCustomerAssetInfoDTO.getDiscountInfo().getDiscount() > 0) {
					mTvVipDiscountedValue.setVisibility(View.VISIBLE);
					// Shows the member discount with a "折" suffix, e.g. 8.5 shows as 8.5折.
					mTvVipDiscountedValue.setText(StringUtil.formatDoubleOne(mCustomerAssetInfoDTO.getDiscountInfo().getDiscount()) + "折");
				} else {
					mTvVipDiscountedValue.setVisibility(View.GONE);
				}
			} else {
				mContainerVip.setVisibility(View.GONE);
			}
			// The default split must be computed before showPayInfo, which reads the amount
			// fields.
			defaultSelectMethod(mCustomerAssetInfoDTO, mOrderDTO);
			showPayInfo();
		} else {
			mExpenseList.setVisibility(View.GONE);
		}
		// The no-card dialog appears here only when both the order and the assets are missing.
		if (mOrderDTO == null && mCustomerAssetInfoDTO == null) {
			tacleNoneInfomation();
		}
	}

	private void calculateAll(double totalAmount) {
		double goodDiscountAmout = 0;
		if (mOrderDTO.getGoodsDiscountTotalAmount() != null) {
			goodDiscountAmout = mOrderDTO.getGoodsDiscountTotalAmount();
		}
		// The amount owed is worked out from the order the same way as in defaultSelectMethod.
		totalAmount = mOrderDTO.getTotalAmount() - goodDiscountAmout;
		double totalAmount_d = totalAmount;
		// The rebate balance counts only while the checkbox is checked; otherwise it is 0.
		double vipNeedPay_d = getVipBalanceWithCheck();
		// The selection comes from the adapter, which onItemClick has just updated.
		mSelectedExpenseCard = mAdapter.getSelected();
		RightSelected rightSelected;
		if (mSelectedExpenseCard != null) {
			rightSelected = selectBestDiscount(mCustomerAssetInfoDTO.getDiscountInfo(), mSelectedExpenseCard);
		} else {
			rightSelected = selectBestDiscount(mCustomerAssetInfoDTO.getDiscountInfo(), null);
		}
		if (rightSelected.selected_discount != 0) {
			mActuallyAmount = calculateDiscountedAmount(totalAmount_d, rightSelected.selected_discount);
			mDiscountedAmount = totalAmount_d - mActuallyAmount;
			mStrDiscountedName = rightSelected.discount_type_name;
			mDiscountValue = rightSelected.selected_discount;
		} else {
			mStrDiscountedName = "";
			mDiscountValue = 0;
			mActuallyAmount = totalAmount_d;
			mDiscountedAmount = 0;
		}

		if (mSelectedExpenseCard != null) {
			double expenseBalance = mSelectedExpenseCard.getExpenseCardTotalAmount() != null ? mSelectedExpenseCard.getExpenseCardTotalAmount() : 0;
			// For example, with 85 payable, a card of 60 and a checked balance of 50, card-first
			// gives the card 60 and the rebate 25, while rebate-first gives the rebate 50 and the
			// card 35.
			if (isDefaultVIP) {
				if (vipNeedPay_d >= mActuallyAmount) {
					mVipNeedPay = mActuallyAmount;
					mExpenseNeedPay = 0;
				} else {
					mVipNeedPay = vipNeedPay_d;
					double remainAmount = mActuallyAmount - vipNeedPay_d;

					if (expenseBalance >= remainAmount) {
						mExpenseNeedPay = remainAmount;
					} else {
						mExpenseNeedPay = expenseBalance;
					}

				}
			} else {
				// With the checkbox unchecked the rebate part is 0, so a card of 60 against 85
				// payable leaves a shortfall and disables the pay button.
				if (expenseBalance >= mActuallyAmount) {
					mExpenseNeedPay = mActuallyAmount;
					mVipNeedPay = 0;
				} else {
					mExpenseNeedPay = expenseBalance;
					double vipRemainAmount = mActuallyAmount - expenseBalance;
					if (vipNeedPay_d >= vipRemainAmount) {
						mVipNeedPay = vipRemainAmount;
					} else {
						mVipNeedPay = vipNeedPay_d;
					}

				}
			}
		} else {
			// With no card selected, the rebate balance alone pays, up to the amount payable.
			if (vipNeedPay_d >= mActuallyAmount) {
				mVipNeedPay = mActuallyAmount;
			} else {
				mVipNeedPay = vipNeedPay_d;
			}
			mExpenseNeedPay = 0;
		}

	}

	private double getVipBalanceWithCheck() {
		// Returns the full balance, uncapped; callers cap it at what is owed.
		if (mCk_selected.isChecked()) {
			if (mCustomerAssetInfoDTO != null) {
				if (mCustomerAssetInfoDTO.getCustomerPrepaidCard() != null) {
					return mCustomerAssetInfoDTO.getCustomerPrepaidCard()
							.getBalance();
				}
			}
		}
		return 0;
	}

	private void showPayInfo() {
		// The card row follows the selection and the rebate row follows the checkbox; the whole
		// detail table hides when both rows are hidden.
		if (mSelectedExpenseCard != null) {
			mExpenseCardName.setText(mSelectedExpenseCard
					.getExpenseCardName() + "储值余额支付");
			mRowExpense.setVisibility(View.VISIBLE);
		} else {
			mVipCardName.setText("返利余额支付");
			mRowExpense.setVisibility(View.GONE);
		}

		if (mCk_selected.isChecked()) {
			mRowVip.setVisibility(View.VISIBLE);
		} else {
			mRowVip.setVisibility(View.GONE);
		}

		this.mExpenseCardPay.setText("\u00A5 " + StringUtil.formatDouble(mExpenseNeedPay));
		if (mCustomerAssetInfoDTO != null) {
			if (mCustomerAssetInfoDTO.getCustomerPrepaidCard() != null) {
				mVipCardName.setText("返利余额支付");
			} else {
				mVipCardName.setText("返利余额支付");
			}
		} else {
			mVipCardName.setText("返利余额支付");
		}
		this.mVipCardPay.setText(StringUtil.formatDouble(mVipNeedPay));
		// showFinalBalance runs after the amounts are shown, so the button text matches the rows.
		showFinalBalance();
		setTablesView();
		if(mRowVip.getVisibility() == View.VISIBLE || mRowExpense.getVisibility() == View.VISIBLE){
            mDetail_table.setVisibility(View.VISIBLE);
        }else {
            mDetail_table.setVisibility(View.GONE);
		}
	}

	/** Whether two amounts are equal once each is rounded half up to the cent. */
	private static boolean sameToTheCent(double a, double b) {
		return BigDecimal.valueOf(a).setScale(2, BigDecimal.ROUND_HALF_UP)
				.compareTo(BigDecimal.valueOf(b).setScale(2, BigDecimal.ROUND_HALF_UP)) == 0;
	}

	/**
	 * The pay button is enabled only when the two parts add up to the amount payable, to the cent. Any
	 * shortfall shows "余额不足" instead.
	 */
	private void showFinalBalance() {
		if (sameToTheCent(mExpenseNeedPay + mVipNeedPay, mActuallyAmount)) {
			mBtnPay.setEnabled(true);
			mBtnPay.setText("确认支付 \u00A5"
					+ StringUtil.formatDouble(mExpenseNeedPay + mVipNeedPay));
		} else {
			mBtnPay.setEnabled(false);
			mBtnPay.setText("余额不足");
		}
	}

	/**
	 * Builds the request. A rebate entry of type 1 is always added, even at 0. A card entry of
	 * type 2, keyed by the card's seller id, is added only for a non-zero card part. Amounts are
	 * sent as strings of the double, e.g. 25.0 becomes "25.0".
	 */
	private QuickCompleteReceipsOrderDTO prepareToSubmit() {
		QuickCompleteReceipsOrderDTO mQuickCompleteReceipsOrderDTO = new QuickCompleteReceipsOrderDTO();
		List<QuickReceiptsOrderPaymentParamDTO> mPaymentParamList = new ArrayList<QuickReceiptsOrderPaymentParamDTO>();
		QuickReceiptsOrderPaymentParamDTO tempPaymentParamDTO = new QuickReceiptsOrderPaymentParamDTO();
		tempPaymentParamDTO.setPaymentAmount(mVipNeedPay + "");
		tempPaymentParamDTO.setType(1);
		mPaymentParamList.add(tempPaymentParamDTO);
		if (mSelectedExpenseCard != null) {
			if(mExpenseNeedPay != 0){
				tempPaymentParamDTO = new QuickReceiptsOrderPaymentParamDTO();
				tempPaymentParamDTO.setIdentifier(mSelectedExpenseCard
						.getSellerId() + "");
				tempPaymentParamDTO.setPaymentAmount(mExpenseNeedPay + "");
				tempPaymentParamDTO.setType(2);
				mPaymentParamList.add(tempPaymentParamDTO);
			}
		}
        // The discount is sent only when one applies; the discount amount is always sent, as 0
        // when there is none.
        if(mDiscountValue != 0) {
            mQuickCompleteReceipsOrderDTO.setDiscount(mDiscountValue);
        }
        mQuickCompleteReceipsOrderDTO.setDiscountAmount(mDiscountedAmount);
		if (mOrderDTO != null) {
			mQuickCompleteReceipsOrderDTO.setReceiptsOrderId(mOrderDTO.getId());
		}
		mQuickCompleteReceipsOrderDTO.setReceivableAmount(mActuallyAmount);
		mQuickCompleteReceipsOrderDTO.setPaymentParamList(mPaymentParamList);
        if (mDiscountValue !=0 && mStrDiscountedName.equals("会员卡")) {
            mQuickCompleteReceipsOrderDTO.setIsPrepaidCardDiscount(true);
        } else {
            mQuickCompleteReceipsOrderDTO.setIsPrepaidCardDiscount(false);
        }
		return mQuickCompleteReceipsOrderDTO;
	}

	/**
	 * On success the screen opens the result screen with the returned order id and closes. On
	 * error it shows the message and stays open so the user can try again.
	 */
	private void submitToServer(final QuickCompleteReceipsOrderDTO params) {
		mProgressSubmit.show();
		startServiceRequest(new ServiceRequest<ReceiptsOrderDTO>() {

			@Override
			public ReceiptsOrderDTO process() {
				return ServiceFactory
						.getInstance()
						.getService(AppMyReceiptsOrderService.class)
						.quickCompleteReceipsOrderByCustomer1(params);
			}

			@Override
			public void callback(ReceiptsOrderDTO result) {
				mProgressSubmit.dismiss();
				if (result != null) {
					Intent itent = new Intent(ActivityQuickPay.this,
							ActivityQuickPaySuccess.class);
					itent.putExtra("id", result.getId().longValue());
					startActivity(itent);
					ActivityQuickPay.this.finish();
				}
			}

			@Override
			public void error(Exception ex) {
				super.error(ex);
				mProgressSubmit.dismiss();
				Toast.makeText(getApplicationContext(), ex.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}





	@Override
	public int setLayout() {
		return R.layout.activity_quick_pay;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_pay:
				// The button is enabled only when showFinalBalance finds the two parts cover the
				// amount.
				submitToServer(prepareToSubmit());
				break;
			case R.id.container_vip:
				// Toggling the checkbox fires onCheckedChanged, which recalculates the split.
				mCk_selected.setChecked(!mCk_selected.isChecked());
				break;
			case R.id.scan:
				// Opens the goods list, passing the whole order and its id.
				Intent i = new Intent(ActivityQuickPay.this, ActivityQuickPayGoodList.class);
				i.putExtra(ReceiptsOrderGoodsDTO.class.getName(), mOrderDTO);
				i.putExtra("order_id", mOrderDTO.getId());
				startActivity(i);
				break;
			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExpenseListAdapter adapter = (ExpenseListAdapter) parent.getAdapter();
		// Tapping the selected card again clears the selection; cards are compared by reference.
		if (adapter.getSelected() != adapter.getItem(position)) {
			adapter.setSelected(adapter.getItem(position));
		} else {
			adapter.setSelected(null);
		}
		// A change of card reworks the whole split and redraws the rows and button.
		calculateAll(mOrderDTO.getTotalAmount());
		showPayInfo();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		calculateAll(mOrderDTO.getTotalAmount());
		showPayInfo();
	}

	/**
	 * Holds the result of selectBestDiscount: the discount value, where 0 means none, and the
	 * label shown for it.
	 */
	private class RightSelected {
		public double selected_discount;
		public String discount_type_name;
	}
}
