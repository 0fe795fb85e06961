/*
 * Screen that asks for the saved gesture before the user may go on. Each finished drawing is
 * checked through the app's LockPatternUtils. A match clears CustomerApp.isInLock and closes the
 * screen, while each miss counts toward MAX_WRONG_TIMES. When no attempts are left, toLogin
 * deletes local files through AppUtil and restarts at the login page in a cleared task.
 */
package com.pelvato.Customer.LockUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.util.AppUtil;

import java.util.List;

/**
 * 手势密码解锁：画对后回到原页面；连续错 MAX_WRONG_TIMES 次后清除手势密码和本地用户，重新登录
 */
public class UnlockGesturePasswordActivity extends BaseAllActivity implements
		LockPatternView.OnPatternListener {

	private static final int MAX_WRONG_TIMES = 5;

	private LockPatternView mPatternView;
	private TextView mTvTip;
	private int mWrongTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_unlock);
		((TextView) findViewById(R.id.title)).setText("手势密码");
		mTvTip = (TextView) findViewById(R.id.tv_gesture_tip);
		mPatternView = (LockPatternView) findViewById(R.id.gesture_pattern);
		mPatternView.setOnPatternListener(this);

		// Fills in the phone number of the customer cached in the local database. The field keeps
		// its layout text when no customer or number is cached.
		CustomerDTO customer = FileSave.getInstance().getCacheDataByName(
				CustomerDTO.class, new OperateDB(this));
		if (customer != null && !StringUtil.isEmpty(customer.getPhoneNumber())) {
			((TextView) findViewById(R.id.tv_gesture_phone)).setText(customer.getPhoneNumber());
		}
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// Short drawings are refused without counting as a wrong attempt.
		if (pattern.size() < LockPatternUtils.MIN_PATTERN_SIZE) {
			mTvTip.setText("至少连接" + LockPatternUtils.MIN_PATTERN_SIZE + "个点，请重新绘制");
			mPatternView.showWrong();
			return;
		}
		// checkPattern also succeeds when no gesture is stored, so any pattern of 4 or more points
		// unlocks in that case.
		if (CustomerApp.getInstance().getLockPatternUtils().checkPattern(pattern)) {
			// 解锁成功，之后回到后台再回来时可以再次锁定
			CustomerApp.isInLock = false;
			finish();
			return;
		}
		mWrongTimes++;
		// Example: the first miss leaves 4 tries and shows a warning. The fifth miss leaves 0 and
		// goes to toLogin.
		int left = MAX_WRONG_TIMES - mWrongTimes;
		if (left > 0) {
			mTvTip.setText("手势密码错误，还可以再输入" + left + "次");
			mPatternView.showWrong();
		} else {
			toLogin();
		}
	}

	/**
	 * 错误次数用完：清除手势密码和缓存的用户，重新登录
	 */
	private void toLogin() {
		PrintUtils.toastShort(this, "手势密码错误次数过多，请重新登录");
		AppUtil.deleteAllFile(this);
		// Clears the lock flag as a successful unlock does, since this screen is finishing.
		CustomerApp.isInLock = false;
		Intent intent = new Intent(this, ActivityLogin.class);
		intent.setAction("start_main");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键不能跳过解锁，只把应用退到后台
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
