/*
 * Stand-in for the backend's AccountService: customers, their passwords, verify codes (written to
 * the stand-in's log, since there is no SMS here), sessions and devices. Where a call site sends
 * its values in other slots than the interface names them, the parameters here are named as the
 * app sends them.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.DeviceInfoDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.core.contract.ServiceException;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountServiceImpl {

	static final Class<?> API = AccountService.class;

	private final Backend backend;
	private final SecureRandom random = new SecureRandom();
	/** customer id -> customer */
	final Map<Long, CustomerDTO> customers = new ConcurrentHashMap<>();
	private final Map<Long, String> passwords = new ConcurrentHashMap<>();
	/** phone -> last verify code issued */
	final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
	/** device id -> last report */
	final Map<String, DeviceInfoDTO> devices = new ConcurrentHashMap<>();
	/** device id -> customer id of the session that reported it */
	final Map<String, Long> deviceOwners = new ConcurrentHashMap<>();
	private long nextId = 1;

	AccountServiceImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject c : Backend.seedList("customers", "customers")) {
			CustomerDTO dto = newCustomer(c.optString("phoneNumber"));
			dto.setId(c.optLong("id"));
			dto.setIdNumber(c.optString("idNumber", String.valueOf(10000000L + dto.getId())));
			dto.setDisplayName(c.optString("displayName", null));
			dto.setRealName(c.optString("realName", null));
			add(dto, c.optString("password", null));
		}
	}

	private CustomerDTO newCustomer(String phone) {
		CustomerDTO dto = new CustomerDTO();
		dto.setPhoneNumber(phone);
		return dto;
	}

	private synchronized void add(CustomerDTO dto, String password) {
		if (dto.getId() == null) {
			dto.setId(nextId);
			dto.setIdNumber(String.valueOf(10000000L + nextId));
		}
		nextId = Math.max(nextId, dto.getId() + 1);
		customers.put(dto.getId(), dto);
		if (password != null) {
			passwords.put(dto.getId(), password);
		}
		dto.setPassword(password != null);
	}

	CustomerDTO byPhone(String phone) {
		for (CustomerDTO c : customers.values()) {
			if (c.getPhoneNumber().equals(phone)) {
				return c;
			}
		}
		return null;
	}

	/** The customer's password, or null when none is set. */
	String password(long customerId) {
		return passwords.get(customerId);
	}

	/** The customer of the current session; 10003 without one. */
	CustomerDTO current() {
		return customers.get(backend.customerId());
	}

	private void issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(phone, code);
		Backend.log("verify code for " + phone + ": " + code);
	}

	private void useCode(String phone, String code) {
		if (code == null || !code.equals(verifyCodes.get(phone))) {
			throw new ServiceException(20006, "验证码错误");
		}
		verifyCodes.remove(phone);
	}

	private static void checkPhone(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new ServiceException(20001, "请输入正确的手机号");
		}
	}

	/** forResetPassword: true for a password reset, false for registering, as the app sends it. */
	public void getVerifyCode(String phoneNumber, boolean forResetPassword) {
		checkPhone(phoneNumber);
		CustomerDTO c = byPhone(phoneNumber);
		if (!forResetPassword && c != null) {
			throw new ServiceException(20003, "该手机号已注册");
		}
		if (forResetPassword && c == null) {
			throw new ServiceException(20001, "该手机号未注册");
		}
		issueCode(phoneNumber);
	}

	public void getLoginVerifyCode(String phoneNumber) {
		checkPhone(phoneNumber);
		issueCode(phoneNumber);
	}

	/** The app sends the password second and the verify code third. */
	public CustomerDTO registerByPhoneNumber(String phoneNumber, String password, String verifyCode,
			DeviceInfoDTO deviceInfo) {
		if (byPhone(phoneNumber) != null) {
			throw new ServiceException(20003, "该手机号已注册");
		}
		useCode(phoneNumber, verifyCode);
		CustomerDTO c = newCustomer(phoneNumber);
		add(c, password);
		return loggedIn(c, deviceInfo);
	}

	public CustomerDTO loginByPhoneNumber(String phoneNumber, String password, DeviceInfoDTO deviceInfo) {
		CustomerDTO c = byPhone(phoneNumber);
		if (c == null) {
			throw new ServiceException(20001, "该用户不存在");
		}
		String saved = passwords.get(c.getId());
		if (saved == null) {
			throw new ServiceException(20012, "您还未设置密码，请使用验证码登录");
		}
		if (!saved.equals(password)) {
			throw new ServiceException(20009, "密码错误");
		}
		return loggedIn(c, deviceInfo);
	}

	/** Logs in by a login verify code; a new phone becomes a new customer without a password. */
	public CustomerDTO loginByPhoneNumberAndVerifyCode(String phoneNumber, String verifyCode,
			DeviceInfoDTO deviceInfo) {
		useCode(phoneNumber, verifyCode);
		CustomerDTO c = byPhone(phoneNumber);
		if (c == null) {
			c = newCustomer(phoneNumber);
			add(c, null);
		}
		return loggedIn(c, deviceInfo);
	}

	private CustomerDTO loggedIn(CustomerDTO c, DeviceInfoDTO deviceInfo) {
		backend.startSession(c.getId(), deviceInfo == null ? null : deviceInfo.getDeviceId());
		if (deviceInfo != null) {
			holdDevice(deviceInfo, c.getId());
		}
		return c;
	}

	/** The app sends the new password second and the verify code third. */
	public void resetPassword(String phoneNumber, String password, String verifyCode) {
		CustomerDTO c = byPhone(phoneNumber);
		if (c == null) {
			throw new ServiceException(20001, "该手机号未注册");
		}
		useCode(phoneNumber, verifyCode);
		passwords.put(c.getId(), password);
		c.setPassword(true);
	}

	public void setPassword(String password) {
		CustomerDTO c = current();
		passwords.put(c.getId(), password);
		c.setPassword(true);
	}

	public void logout() {
		backend.customerId();
		backend.endSession();
	}

	/** Holds the device's last report and, with a session, whose device it is. */
	public void registerDevice(DeviceInfoDTO deviceInfo, int type) {
		holdDevice(deviceInfo, backend.sessionCustomerId());
	}

	private void holdDevice(DeviceInfoDTO deviceInfo, Long owner) {
		String id = deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId();
		DeviceInfoDTO held = devices.get(id);
		if (held != null) {
			// a report keeps what an earlier one said and it leaves out
			if (deviceInfo.getLastLat() == null) {
				deviceInfo.setLastLat(held.getLastLat());
				deviceInfo.setLastLng(held.getLastLng());
			}
			if (deviceInfo.getRelativeId1() == null) {
				deviceInfo.setRelativeId1(held.getRelativeId1());
			}
			if (deviceInfo.getRelativeId2() == null) {
				deviceInfo.setRelativeId2(held.getRelativeId2());
			}
			if (deviceInfo.getRelativeId3() == null) {
				deviceInfo.setRelativeId3(held.getRelativeId3());
			}
		}
		devices.put(id, deviceInfo);
		if (owner != null) {
			deviceOwners.put(id, owner);
		}
	}
}
