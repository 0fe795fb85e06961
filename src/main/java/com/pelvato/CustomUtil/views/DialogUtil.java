/*
 * Builds dialogs and popup windows in code: alerts, input dialogs, progress dialogs, bottom lists,
 * coupon and purchase counters, a QR code view, and filter and month-picker popups. Alert-style
 * methods create an AlertDialog with null button listeners, show it through show(), and then
 * rebind the buttons with setButton. Clicks therefore reach the caller's listener without the
 * dialog closing by itself, and closing is left to the listener unless a method says otherwise.
 * Views are assembled with the small helpers text, wrap, counter and dp. Methods documented as not
 * shown return a Dialog or PopupWindow that the caller must show.
 */
package com.pelvato.CustomUtil.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.viewAdapters.PannelListBottomAdapter;
import com.pelvato.CustomUtil.views.viewAdapters.PopupWindowAdapter;
import com.pelvato.CustomUtil.views.viewAdapters.SelectExpenseCardAdapter;
import com.x.mymall.account.contract.dto.IndustryCategoryDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用弹框工具类
 * 按钮点击后弹框不自动关闭,由监听决定是否dismiss
 */
public class DialogUtil {

	/**
	 * Context for the builders and views made from it. When it is not an Activity, show() and
	 * buildProgress switch the window to an overlay type.
	 */
	private Context mContext;

	public DialogUtil(Context context) {
		this.mContext = context;
	}

	/*=========================== 监听接口 ===========================*/

	public interface DialogAlertListener {
		/**
		 * Both buttons leave the dialog open until the implementer dismisses it. onCancel comes
		 * from a back-key or outside cancel, when the dialog is already closing.
		 */
		void onConfirmClick(Dialog dialog);

		void onCancelClick(Dialog dialog);

		/** 返回键或点外部取消 */
		void onCancel(DialogInterface dialog);
	}

	/**
	 * Shared by both messageDialog overloads. In the one-button form, the only button calls
	 * onCancel, not onClick.
	 */
	public interface DialogClickListener {
		void onClick(Dialog dialog);

		void onCancel(Dialog dialog);
	}

	/**
	 * Receives data-row clicks from showBottomDialog. The cancel row is handled internally and
	 * never reaches it.
	 */
	public interface OnListItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Left is the positive button and right the negative one, and neither closes the dialog.
	 */
	public interface TwoButtonListener {
		void onLeftClick();

		void onRightClick();
	}

	/**
	 * Gets the count TextView so the implementer can read the chosen number, which the counter
	 * keeps within its range. onCancel fires for both the cancel button and a back cancel.
	 */
	public interface DialogClickOrLongListener {
		void onCancel(Dialog dialog);

		/** 推送给收银员 */
		void onPushClick(Dialog dialog, TextView tvCount);

		/** 出示二维码 */
		void onShowClick(Dialog dialog, TextView tvCount);
	}

	/**
	 * Item clicks do not dismiss the popup; the implementer decides when to close it.
	 */
	public interface OnPopupItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Gets the EditText itself, so reading, validating and dismissing are all up to the
	 * implementer.
	 */
	public interface OneEditDialogOnClickListener {
		void onConfirmClick(Dialog dialog, EditText editText);

		void onCancelClick(Dialog dialog, EditText editText);
	}

	/**
	 * onClick is for the close button and onCodeManage for the neutral button. onDismissClick
	 * fires on every dismissal, whatever triggered it.
	 */
	public interface DialogOnBtnClickListener {
		void onClick(Dialog dialog);

		void onCodeManage(Dialog dialog);

		void onDismissClick();
	}

	public interface OrderSettingDilogListener {
		/** 返回键取消 */
		void onCancel();

		/** 左边按钮 */
		void onClickOkAdd(Dialog dialog, EditText ed1, EditText ed2);

		/** 右边确定按钮 */
		void onClickOkModify(Dialog dialog, EditText ed);
	}

	public interface PrepayListenerOne {
		void onClickOk(Dialog dialog);
	}

	/**
	 * onBackCancel fires only on a cancel event such as the back key, never on the cancel button,
	 * so the two cases can be told apart.
	 */
	public interface AddGoodsDialogClickListener {
		void onConfirmClick(Dialog dialog, EditText etName, EditText etPrice);

		void onCancelClick(Dialog dialog, EditText etName, EditText etPrice);

		/** 返回键取消 */
		void onBackCancel();
	}

	/**
	 * Gets the first and last instant of the chosen month.
	 */
	public interface DateOkOnClick {
		void dateOk(Date startDate, Date endDate);
	}

	/**
	 * The "all" button calls this with two nulls.
	 */
	public interface DateCancleClick {
		void dateCancle(Date startDate, Date endDate);
	}

	/**
	 * onGetCount receives the counter's current value, which is at least 1 and never above the
	 * stock.
	 */
	public interface DialogClickListenerShopping {
		void onCancel(Dialog dialog);

		void onGetCount(Dialog dialog, int count);
	}

	/**
	 * The password is trimmed and non-empty by the time onConfirmClick runs.
	 */
	public interface OnConfirmButtonClick {
		void onConfirmClick(Dialog dialog, String password);

		void onCancelClick(Dialog dialog);
	}

	public interface OnPopupScreenItemClickListener {
		/** tag 1:类型 2:排序 3:筛选 */
		void onItemClick(AdapterView<?> parent, View view, int position, long id, int tag);
	}

	/**
	 * Item clicks pass the dialog so the implementer can close it. The negative button calls
	 * onCancelClick instead of closing.
	 */
	public interface SelecteExpenseCardListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);

		void onCancelClick(Dialog dialog);
	}

	/**
	 * Called after messageWindow has already dismissed the dialog, with the clicked button view.
	 */
	public interface WindowDialogClickListener {
		void onConfirmClick(View v);

		void onCancelClick(View v);
	}

	/*=========================== 提示框 ===========================*/

	/**
	 * 提示框,cancelText为空时只有确定按钮
	 */
	public void showAlertDialog(String title, String message, String confirmText, String cancelText,
			final DialogAlertListener listener) {
		final AlertDialog dialog = buildAlert(title, message, confirmText, cancelText);
		// A back-key or outside cancel is reported through the listener's onCancel; the button
		// paths below never trigger it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel(d);
			}
		});
		show(dialog);
		// Button views exist only after show(), so rebinding happens here. Setting the Button's
		// own click listener replaces the dialog's auto-dismiss. With a null cancelText there is
		// no negative button, and setButton skips it.
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirmClick(dialog);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick(dialog);
			}
		});
	}

	/**
	 * 两个按钮的消息框:确定调onClick,取消调onCancel
	 */
	public void messageDialog(String title, CharSequence message, String confirmText, String cancelText,
			final DialogClickListener listener) {
		// No cancel listener is set, so the back key closes this dialog without notifying the
		// listener.
		final AlertDialog dialog = buildAlert(title, message, confirmText, cancelText);
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
			}
		});
	}

	/**
	 * 一个按钮的消息框(如强制更新),按钮调onCancel,返回键不能关闭
	 */
	public void messageDialog(String title, String message, String buttonText, final DialogClickListener listener) {
		// Non-cancelable, so the back key and outside taps are blocked and the single button,
		// which calls onCancel, is the only way out.
		final AlertDialog dialog = buildAlert(title, message, buttonText, null);
		dialog.setCancelable(false);
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
			}
		});
	}

	/**
	 * 可在非Activity中弹出的消息框,点击按钮后自动关闭
	 */
	public void messageWindow(String title, String message, String confirmText, String cancelText,
			final WindowDialogClickListener listener) {
		// Unlike the other alerts, each button here dismisses first and then calls the listener
		// with the clicked view.
		final AlertDialog dialog = buildAlert(title, message, confirmText, cancelText);
		dialog.setCancelable(false);
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onConfirmClick(v);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onCancelClick(v);
			}
		});
	}

	/**
	 * 一段文字两个按钮,左边为主按钮(BUTTON_POSITIVE),右边为BUTTON_NEGATIVE;已显示
	 */
	public Dialog oneMessageTwoButtonDialog(String message, String leftText, String rightText,
			final TwoButtonListener listener) {
		// Returned already shown so the caller can dismiss it later. The null title is skipped by
		// buildAlert.
		AlertDialog dialog = buildAlert(null, message, leftText, rightText);
		dialog.setCancelable(false);
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightClick();
			}
		});
		return dialog;
	}

	/**
	 * 只显示文字,点按钮关闭
	 */
	public void textDialog(String title, String message, String buttonText) {
		// The null listener keeps the default button handling, so the button closes this dialog.
		AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).create();
		show(dialog);
	}

	/**
	 * 卡说明
	 */
	public void showBalanceExplainPopupWindow(Context context, String title, String message) {
		textDialog(title, message, "知道了");
	}

	/**
	 * 储值卡说明
	 */
	public void showPrepayPopupWindow(Context context, String title, String message) {
		textDialog(title, message, "知道了");
	}

	/**
	 * 储值卡操作结果提示
	 * @param type 调用方传-10
	 * @param iconId 图标,可为空
	 * @param cancelable 能否用返回键关闭
	 * @param oneButton 只有确定按钮,否则多一个取消按钮
	 */
	public void showDialogOfPrepay(int type, Integer iconId, String title, String message, boolean cancelable,
			boolean oneButton, final PrepayListenerOne listener) {
		// With oneButton false, the cancel button keeps its default handling: it closes the dialog
		// without calling the listener, and only confirm reaches onClickOk.
		final AlertDialog dialog = buildAlert(title, message, "确定", oneButton ? null : "取消");
		if (iconId != null) {
			dialog.setIcon(iconId);
		}
		dialog.setCancelable(cancelable);
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOk(dialog);
			}
		});
	}

	/**
	 * 确认框(调用方传type为-11):左边"取消"调onClickOkAdd,右边"确定"调onClickOkModify;
	 * 这种确认框没有输入框,EditText参数为null
	 */
	public void showDialogOfOrderSetting(int type, String message, int maxLength,
			final OrderSettingDilogListener listener) {
		final AlertDialog dialog = buildAlert("提示", message, "确定", "取消");
		// A back-key cancel calls onCancel with no Dialog, since the dialog is already closing.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOkModify(dialog, null);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOkAdd(dialog, null, null);
			}
		});
	}

	/*=========================== 输入框 ===========================*/

	/**
	 * 带一个输入框的弹框
	 */
	public void msgEditBtnDialog(String title, String hint, String confirmText, String cancelText,
			final OneEditDialogOnClickListener listener) {
		final EditText editText = new EditText(mContext);
		editText.setHint(hint);
		// Single line, so Enter does not insert line breaks.
		editText.setSingleLine(true);
		// wrap adds side padding so the field does not touch the dialog edges.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setView(wrap(editText))
				.setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).create();
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirmClick(dialog, editText);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick(dialog, editText);
			}
		});
	}

	/**
	 * 添加商品:商品名和售价两个输入框
	 */
	public void editTextAddGoods(String title, String goodsName, Double unitPrice,
			final AddGoodsDialogClickListener listener) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText etName = new EditText(mContext);
		etName.setHint("商品名");
		etName.setSingleLine(true);
		etName.setText(goodsName == null ? "" : goodsName);
		final EditText etPrice = new EditText(mContext);
		etPrice.setHint("售价");
		etPrice.setSingleLine(true);
		// A decimal input type allows one decimal point but no minus sign.
		etPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Example: a unitPrice of 12.5 prefills "12.5", and null leaves the field empty.
		etPrice.setText(unitPrice == null ? "" : String.valueOf(unitPrice));
		layout.addView(etName);
		layout.addView(etPrice);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setView(wrap(layout))
				.setPositiveButton("确定", null).setNegativeButton("取消", null).create();
		// A back cancel goes to onBackCancel, while the cancel button goes to onCancelClick with
		// both fields.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onBackCancel();
			}
		});
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirmClick(dialog, etName, etPrice);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick(dialog, etName, etPrice);
			}
		});
	}

	/**
	 * 设置登录密码,未显示,由调用者show
	 */
	public Dialog SetPasswordByVerifyCode(Activity activity, final OnConfirmButtonClick listener) {
		final EditText etPassword = new EditText(activity);
		etPassword.setHint("请输入密码");
		etPassword.setSingleLine(true);
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("设置登录密码")
				.setMessage("您还没有设置登录密码,设置后可用密码登录").setView(wrap(etPassword))
				.setPositiveButton("确定", null).setNegativeButton("取消", null).create();
		dialog.setCancelable(false);
		// The dialog is returned unshown, so its buttons exist only once the caller shows it. They
		// are therefore rebound in onShow instead of right after create.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The input is trimmed first, so a password of only spaces counts as
						// empty: a toast appears and the dialog stays open.
						String password = etPassword.getText().toString().trim();
						if (StringUtil.isEmpty(password)) {
							PrintUtils.toastShort(mContext, "密码不能为空哦");
							return;
						}
						listener.onConfirmClick(dialog, password);
					}
				});
				setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onCancelClick(dialog);
					}
				});
			}
		});
		return dialog;
	}

	/*=========================== 等待框 ===========================*/

	/**
	 * 等待框(转圈),未显示
	 */
	public Dialog progressDialog(String message) {
		return buildProgress(new ProgressBar(mContext), message);
	}

	/**
	 * 等待框(帧动画),未显示
	 */
	public Dialog progressAnimDialog(String message) {
		final ImageView image = new ImageView(mContext);
		image.setImageResource(R.drawable.refreshing_anim);
		Dialog dialog = buildProgress(image, message);
		// AnimationDrawable does not run by itself. It is started in onShow once the image is in a
		// visible window, and the instanceof check skips resources that are not frame animations.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				if (image.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable) image.getDrawable()).start();
				}
			}
		});
		return dialog;
	}

	/**
	 * 加载中等待框,未显示
	 */
	public Dialog createDialog() {
		return progressDialog("正在加载...");
	}

	/**
	 * 提交中等待框,未显示
	 */
	public Dialog submitDialog() {
		return progressDialog("正在提交...");
	}

	/*=========================== 列表框 ===========================*/

	/**
	 * 底部列表框,最后一行为取消;点数据行调监听(由监听关闭),点取消行关闭;已显示
	 */
	public Dialog showBottomDialog(String title, ArrayList<IdAndData> data, String cancelText,
			final OnListItemClickListener listener) {
		final PannelListBottomAdapter adapter = new PannelListBottomAdapter(mContext);
		adapter.setData(data);
		adapter.setCancelText(cancelText);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setAdapter(adapter, null)
				.create();
		// Gravity is set before show, so the window opens at the bottom.
		toBottom(dialog);
		show(dialog);
		// The ListView's listener is replaced after show, so rows never close the dialog on their
		// own. A null item from the adapter is treated as the cancel row and only dismisses.
		dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getItem(position) == null) {
					dialog.dismiss();
				} else {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		return dialog;
	}

	/**
	 * 电话号码列表,点号码后关闭并调监听
	 */
	public void tellPhoneDialog(String[] numbers, String cancelText, final AdapterView.OnItemClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("拨打电话").setItems(numbers, null)
				.setNegativeButton(cancelText, null).create();
		toBottom(dialog);
		show(dialog);
		dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here the dialog is dismissed before the listener runs, the opposite of
				// showBottomDialog.
				dialog.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	/**
	 * 选择储值卡,底部按钮(如"不使用")调onCancelClick
	 */
	public void selectCard(ArrayList<ExpenseCardListDTO> cards, String selectedName, String cancelText,
			boolean showDiscount, final SelecteExpenseCardListener listener) {
		SelectExpenseCardAdapter adapter = new SelectExpenseCardAdapter(mContext);
		adapter.setData(cards, selectedName);
		adapter.isShowDiscount(showDiscount);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("选择储值卡").setAdapter(adapter, null)
				.setNegativeButton(cancelText, null).create();
		toBottom(dialog);
		show(dialog);
		dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is passed along so the implementer decides when to close it.
				listener.onItemClick(parent, view, position, id, dialog);
			}
		});
		// Rebinding the negative button stops its auto-close; it calls onCancelClick instead.
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick(dialog);
			}
		});
	}

	/*=========================== 券使用/购买 ===========================*/

	/**
	 * 到店使用券:选择张数,推送给收银员或出示二维码;已预选的券不能再推送
	 */
	public void showBottomPopupWindow(String name, String sellerName, int count, Boolean preSelected,
			String showText, final DialogClickOrLongListener listener) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text(sellerName, 14));
		// The counter ranges from 1 to count and starts at count, and a count below 1 is raised to
		// 1. Example: count 3 shows 3, and minus steps down to 1.
		final TextView tvCount = counter(layout, "使用张数", 1, Math.max(count, 1), Math.max(count, 1));
		final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(name).setView(wrap(layout))
				.setPositiveButton(showText, null).setNegativeButton("取消", null)
				.setNeutralButton("推送给收银员", null).create();
		toBottom(dialog);
		// The back key and the cancel button both end in onCancel with the same dialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel(dialog);
			}
		});
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShowClick(dialog, tvCount);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
			}
		});
		// A pre-selected coupon hides the neutral push button instead of binding it. A null
		// preSelected counts as false.
		if (preSelected != null && preSelected) {
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
		} else {
			setButton(dialog, AlertDialog.BUTTON_NEUTRAL, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onPushClick(dialog, tvCount);
				}
			});
		}
	}

	/**
	 * 购买商品券:选择数量(不超过库存),确定调onGetCount
	 */
	public void showBottomPopupWindowShopping(Activity activity, MallGoodsDTO goods,
			final DialogClickListenerShopping listener) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text("¥ " + StringUtil.formatDouble(goods.getSalePrice()), 16));
		// Without a stock number the limit is Integer.MAX_VALUE and no stock line is shown.
		int max = Integer.MAX_VALUE;
		if (goods.getStockNumber() != null) {
			max = goods.getStockNumber();
			layout.addView(text("库存 " + max, 14));
		}
		// With stock 0 the counter still shows 1, because max(1, min(0, 1)) is 1. The confirm
		// button therefore checks the stock itself.
		final TextView tvCount = counter(layout, "购买数量", 1, max, 1);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(goods.getName()).setView(wrap(layout))
				.setPositiveButton("确定", null).setNegativeButton("取消", null).create();
		toBottom(dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel(dialog);
			}
		});
		show(dialog);
		// A final copy of max for the anonymous listener below.
		final int stock = max;
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stock < 1) {
					PrintUtils.toastShort(mContext, "库存不足");
					return;
				}
				// The count is read back from the TextView text kept by the counter's buttons.
				listener.onGetCount(dialog, Integer.parseInt(tvCount.getText().toString()));
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEGATIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
			}
		});
	}

	/**
	 * 显示链接的二维码
	 */
	public void showQrcodeDialog(Activity activity, String url, String message,
			final DialogOnBtnClickListener listener) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(activity);
		// The same pixel size is used for the bitmap and for the ImageView, so the code is drawn
		// without scaling.
		int size = dp(200);
		try {
			image.setImageBitmap(encodeQr(url, size));
		} catch (WriterException e) {
			PrintUtils.toastShort(activity, "二维码生成失败");
			return;
		}
		layout.addView(image, new LinearLayout.LayoutParams(size, size));
		layout.addView(text(message, 14));
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(wrap(layout))
				.setPositiveButton("关闭", null).setNeutralButton("二维码管理", null).create();
		// onDismissClick fires on every dismissal, including one the implementer makes inside
		// onClick or onCodeManage.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onDismissClick();
			}
		});
		show(dialog);
		setButton(dialog, AlertDialog.BUTTON_POSITIVE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog);
			}
		});
		setButton(dialog, AlertDialog.BUTTON_NEUTRAL, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCodeManage(dialog);
			}
		});
	}

	/*=========================== 弹出窗 ===========================*/

	/**
	 * 下拉选择窗,未显示,由调用者showAsDropDown
	 * @param anchor 窗口宽度同它
	 * @param title 列表上方的标题,可为空
	 */
	public PopupWindow popupWindowDialog(View anchor, String title, ArrayList<IdAndData> data,
			final OnPopupItemClickListener listener) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		if (!StringUtil.isEmpty(title)) {
			layout.addView(text(title, 14));
		}
		ListView listView = new ListView(mContext);
		PopupWindowAdapter adapter = new PopupWindowAdapter(mContext);
		adapter.setData(data);
		listView.setAdapter(adapter);
		// Clicks do not dismiss the popup; the listener decides when to close it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
			}
		});
		layout.addView(listView);
		// The popup matches the anchor's width only once the anchor has been laid out (width > 0);
		// otherwise it spans the full width. Example: a 320 px anchor gives a 320 px popup.
		int width = anchor != null && anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
		return popup(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 占满标题栏下方的筛选窗:上方是门店数和三个筛选项,下面是选项列表,选中项高亮;未显示
	 */
	public PopupWindow popupWindowDialogFillLine(Context context, View clickView, Integer storeCount,
			String typeName, String sortName, String screenName, ArrayList<IdAndData> data, Integer selectedId,
			final OnPopupItemClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The popup is created before its contents, so the tab row and shade listeners can capture
		// it for dismissing.
		final PopupWindow popupWindow = popup(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(text(storeCount != null ? "适用门店(" + storeCount + ")" : "适用门店", 14));
		LinearLayout tabs = new LinearLayout(context);
		String[] names = { typeName, sortName, screenName };
		for (String name : names) {
			tabs.addView(text(name, 14), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The listener is on the row container, and the TextViews inside have none of their own,
		// so a tap anywhere on the row closes the popup.
		tabs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		layout.addView(tabs);
		final ListView listView = new ListView(context);
		// The row whose id equals selectedId starts highlighted.
		fillList(listView, data, selectedId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
			}
		});
		layout.addView(listView);
		// Height 0 with weight 1 gives the shade the leftover height below the list; it dims that
		// area and closes the popup on tap.
		layout.addView(shade(popupWindow), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return popupWindow;
	}

	/**
	 * 联盟商户筛选窗,点上方三项可切换列表(1:类型 2:排序 3:筛选),点选项时把当前tag传给监听;未显示
	 */
	public PopupWindow popupWindowDialogScreen(View parent, final List<IndustryCategoryDTO> types, int tag,
			Integer storeCount, String typeName, String sortName, String screenName, final Integer typeId,
			final int sortId, final Integer discountId, final OnPopupScreenItemClickListener listener) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		PopupWindow popupWindow = popup(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(text(storeCount != null ? "储值账户活动商户(" + storeCount + ")" : "储值账户活动商户", 14));
		LinearLayout tabs = new LinearLayout(mContext);
		layout.addView(tabs);
		final ListView listView = new ListView(mContext);
		// A one-element array, so the tab listeners can change the tag that the item listener
		// reads later. It starts at the tag passed in.
		final int[] current = { tag };
		String[] names = { typeName, sortName, screenName };
		for (int i = 0; i < names.length; i++) {
			// The tag is the tab position plus one: type 1, sort 2, filter 3.
			final int tabTag = i + 1;
			TextView tab = text(names[i], 14);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					current[0] = tabTag;
					// Switching tabs rebuilds the list with a new adapter and re-highlights the
					// matching id, and the popup stays open.
					fillScreenList(listView, types, tabTag, typeId, sortId, discountId);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		fillScreenList(listView, types, tag, typeId, sortId, discountId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id, current[0]);
			}
		});
		layout.addView(listView);
		layout.addView(shade(popupWindow), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return popupWindow;
	}

	/**
	 * 选择月份:确定返回该月第一天0点到最后一天23:59:59.999;"全部"返回两个null;未显示
	 */
	public PopupWindow popupScreenDateDialog(String title, Date date, final DateOkOnClick okClick,
			final DateCancleClick cancelClick) {
		Calendar calendar = Calendar.getInstance();
		// The year range is read before date overwrites the calendar, so the picker covers the
		// current year and the ten before it.
		int thisYear = calendar.get(Calendar.YEAR);
		if (date != null) {
			calendar.setTime(date);
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(text(title, 16));
		LinearLayout pickers = new LinearLayout(mContext);
		pickers.setGravity(Gravity.CENTER_HORIZONTAL);
		final NumberPicker year = new NumberPicker(mContext);
		year.setMinValue(thisYear - 10);
		year.setMaxValue(thisYear);
		// A date outside that range is clamped: one fifteen years back selects the earliest year,
		// and a future one the current year.
		year.setValue(Math.min(thisYear, Math.max(thisYear - 10, calendar.get(Calendar.YEAR))));
		final NumberPicker month = new NumberPicker(mContext);
		month.setMinValue(1);
		month.setMaxValue(12);
		// Calendar months are 0-based, hence the +1 for the 1–12 picker.
		month.setValue(calendar.get(Calendar.MONTH) + 1);
		pickers.addView(year);
		pickers.addView(text("年", 14));
		pickers.addView(month);
		pickers.addView(text("月", 14));
		layout.addView(pickers);
		LinearLayout buttons = new LinearLayout(mContext);
		Button btnAll = new Button(mContext);
		btnAll.setText("全部");
		Button btnOk = new Button(mContext);
		btnOk.setText("确定");
		buttons.addView(btnAll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		// Neither button dismisses the popup; the callbacks have to close it.
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelClick.dateCancle(null, null);
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar start = Calendar.getInstance();
				// clear() zeroes the time fields, so the start is 0:00 on the 1st in the default
				// time zone.
				start.clear();
				start.set(year.getValue(), month.getValue() - 1, 1);
				Calendar end = (Calendar) start.clone();
				// Adding a month reaches 0:00 on the next month's 1st, and taking off 1 ms gives
				// the last instant. Example: February of a leap year ends on the 29th at
				// 23:59:59.999.
				end.add(Calendar.MONTH, 1);
				end.add(Calendar.MILLISECOND, -1);
				okClick.dateOk(start.getTime(), end.getTime());
			}
		});
		return popup(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/*=========================== 内部方法 ===========================*/

	private AlertDialog buildAlert(String title, CharSequence message, String confirmText, String cancelText) {
		// Parts are added only when given. An empty title or message is skipped, while button
		// texts are checked only for null, and a missing button is later skipped by setButton.
		// Buttons get null listeners so that their clicks can be rebound after show.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (!StringUtil.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (message != null && message.length() > 0) {
			builder.setMessage(message);
		}
		if (confirmText != null) {
			builder.setPositiveButton(confirmText, null);
		}
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, null);
		}
		return builder.create();
	}

	// 按钮点击交给监听,弹框不自动关闭;须在show之后调用
	private void setButton(AlertDialog dialog, int which, View.OnClickListener listener) {
		// getButton returns null before show or for a button that was never added, and in that
		// case nothing is bound.
		Button button = dialog.getButton(which);
		if (button != null) {
			button.setOnClickListener(listener);
		}
	}

	// 非Activity的Context(如推送receiver)用悬浮窗类型显示
	private void show(Dialog dialog) {
		// The overlay type must be set before show(). Drawing over other apps this way depends on
		// the app holding the draw-over-other-apps permission.
		if (!(mContext instanceof Activity) && dialog.getWindow() != null) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		dialog.show();
	}

	private void toBottom(Dialog dialog) {
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	private Dialog buildProgress(View icon, String message) {
		Dialog dialog = new Dialog(mContext);
		// requestWindowFeature has to come before setContentView, or it throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
		if (!StringUtil.isEmpty(message)) {
			layout.addView(text(message, 15));
		}
		dialog.setContentView(layout);
		// Outside taps do not close the dialog, but the back key still cancels it because
		// cancelable keeps its default.
		dialog.setCanceledOnTouchOutside(false);
		// The same overlay switch as in show(), done here because these dialogs are returned
		// unshown.
		if (!(mContext instanceof Activity) && dialog.getWindow() != null) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		return dialog;
	}

	// 数量选择:减号、数字、加号,返回显示数字的TextView
	private TextView counter(LinearLayout parent, String label, final int min, final int max, int value) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(text(label, 14));
		Button minus = new Button(mContext);
		minus.setText("-");
		// The starting value is clamped to [min, max], so a value of 5 with max 3 shows 3.
		final TextView tvCount = text(String.valueOf(Math.max(min, Math.min(max, value))), 16);
		Button plus = new Button(mContext);
		plus.setText("+");
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current value lives only in the TextView text and is parsed on each click.
				// The captured min and max stop it at either end.
				int count = Integer.parseInt(tvCount.getText().toString());
				if (count > min) {
					tvCount.setText(String.valueOf(count - 1));
				}
			}
		});
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(tvCount.getText().toString());
				if (count < max) {
					tvCount.setText(String.valueOf(count + 1));
				}
			}
		});
		row.addView(minus);
		row.addView(tvCount);
		row.addView(plus);
		parent.addView(row);
		return tvCount;
	}

	private void fillScreenList(ListView listView, List<IndustryCategoryDTO> types, int tag, Integer typeId,
			int sortId, Integer discountId) {
		ArrayList<IdAndData> data = new ArrayList<IdAndData>();
		Integer selectedId;
		// Tag 1 lists every type, led by a -1 "all types" row, and selects by typeId. Tag 2 lists
		// the two sort options and selects by sortId. Any other tag lists the two filter options
		// and selects by discountId.
		if (tag == 1) {
			data.add(new IdAndData(-1, "全部类型"));
			if (types != null) {
				for (IndustryCategoryDTO type : types) {
					data.add(new IdAndData(type.getId().intValue(), type.getName()));
				}
			}
			selectedId = typeId;
		} else if (tag == 2) {
			data.add(new IdAndData(1, "离我最近"));
			data.add(new IdAndData(2, "折扣最高"));
			selectedId = sortId;
		} else {
			data.add(new IdAndData(1, "全部"));
			data.add(new IdAndData(2, "仅显示优惠"));
			selectedId = discountId;
		}
		fillList(listView, data, selectedId);
	}

	// 列表单选,intId等于selectedId的一项选中
	private void fillList(ListView listView, ArrayList<IdAndData> data, Integer selectedId) {
		PopupWindowAdapter adapter = new PopupWindowAdapter(mContext);
		adapter.setData(data);
		listView.setAdapter(adapter);
		// Single-choice mode lets setItemChecked highlight one row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(Color.WHITE);
		if (data != null && selectedId != null) {
			// Each row whose intId equals selectedId is checked. In single-choice mode a later
			// match replaces an earlier one, so the last match wins, and null data or a null
			// selectedId leaves nothing checked.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).intId == selectedId) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}

	private PopupWindow popup(View content, int width, int height) {
		// Focusable, so the popup takes the back key. The non-null background together with
		// outside-touchable lets a tap outside dismiss it.
		PopupWindow popupWindow = new PopupWindow(content, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	// 半透明遮罩,点击关闭弹出窗
	private View shade(final PopupWindow popupWindow) {
		View shade = new View(mContext);
		shade.setBackgroundColor(0x80000000);
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return shade;
	}

	/**
	 * Sizes are in sp, so they follow the user's font scale. Each label gets 10 dp of padding on
	 * every side and centred text.
	 */
	private TextView text(String content, int sizeSp) {
		TextView textView = new TextView(mContext);
		textView.setText(content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		textView.setGravity(Gravity.CENTER);
		int padding = dp(10);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	private View wrap(View view) {
		LinearLayout layout = new LinearLayout(mContext);
		int padding = dp(16);
		// 16 dp at the sides, half of that on top and none at the bottom, above the dialog's
		// buttons.
		layout.setPadding(padding, padding / 2, padding, 0);
		layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private int dp(int value) {
		// Truncates instead of rounding: 10 dp at density 1.5 gives 15, and 3 dp at 1.33 gives 3
		// (from 3.99).
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	private Bitmap encodeQr(String content, int size) throws WriterException {
		// Encodes content as a size-by-size module matrix; set modules become black pixels and the
		// rest white.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// The pixel array is row-major (index y * size + x), matching setPixels with a
				// stride of size.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// ARGB_8888 takes 4 bytes per pixel, so a 600 px side uses about 1.4 MB.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}
}
