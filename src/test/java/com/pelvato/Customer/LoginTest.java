package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.Customer.activities.ActivityLogin;
import com.x.mymall.account.contract.dto.CustomerDTO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J04 log in. */
public class LoginTest extends AppTestBase {

	@Test
	public void passwordLoginCachesCustomerAndOpensMainFrame() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) login.findViewById(R.id.edit_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> shadowNext(login) != null);
		CustomerDTO cached = (CustomerDTO) FileSave.getInstance().getCacheDataByName(CustomerDTO.class, new OperateDB(login));
		assertNotNull(cached);
		assertEquals("13800000001", cached.getPhoneNumber());
	}

	private android.content.Intent next;

	private android.content.Intent shadowNext(ActivityLogin login) {
		if (next == null) {
			next = nextStarted(login);
		}
		return next;
	}
}
