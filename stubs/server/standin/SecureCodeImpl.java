/*
 * Stand-in for the part of the backend's AccountService that issues payment codes: a one-time
 * 18-digit code bound to the session's customer, valid for two minutes, that a cashier takes
 * (ReceiptsOrderImpl.cashierOrder). A new code ends the customer's older ones. The app sends a
 * seller id to getCustomerSecureCode4Seller; such a code can only be taken in that seller's stores.
 */
package standin;

import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.core.contract.ServiceException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SecureCodeImpl {

	static final Class<?> API = AccountService.class;
	static final long VALID_MS = 2 * 60 * 1000;

	/** 付款码的主人、限定商家（可空）与到期时间 */
	static class Code {
		long customerId;
		Long sellerId;
		long expiry;
	}

	private final Backend backend;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Code> codes = new ConcurrentHashMap<>();

	SecureCodeImpl(Backend backend) {
		this.backend = backend;
	}

	/** 未过期的付款码，没有时 null */
	Code code(String secureCode) {
		Code c = secureCode == null ? null : codes.get(secureCode);
		return c == null || c.expiry < System.currentTimeMillis() ? null : c;
	}

	/** 收银员收走付款码，之后不能再用 */
	Code take(String secureCode, long sellerId) {
		Code c = code(secureCode);
		if (c == null || (c.sellerId != null && c.sellerId != sellerId)) {
			throw new ServiceException(10001, "付款码无效或已过期");
		}
		codes.remove(secureCode);
		return c;
	}

	private String issue(Long sellerId) {
		Code c = new Code();
		c.customerId = backend.customerId();
		c.sellerId = sellerId;
		c.expiry = System.currentTimeMillis() + VALID_MS;
		codes.values().removeIf(old -> old.customerId == c.customerId);
		String code;
		do {
			code = "28" + String.format("%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
		} while (codes.putIfAbsent(code, c) != null);
		// 还在等旧码收款单的请求就此结束
		CardImpl lock = backend.impl(CardImpl.class);
		synchronized (lock) {
			lock.notifyAll();
		}
		return code;
	}

	public String getCustomerSecureCode() {
		return issue(null);
	}

	/** 第一个参数是 App 发来的商家 id */
	public String getCustomerSecureCode4Seller(Long sellerId) {
		return issue(sellerId);
	}
}
