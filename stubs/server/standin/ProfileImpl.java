/*
 * Stand-in for the backend's AccountService calls about the logged-in customer's own profile and
 * password; it works on the customers AccountServiceImpl holds.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.core.contract.ServiceException;


class ProfileImpl {

	static final Class<?> API = AccountService.class;

	private final Backend backend;

	ProfileImpl(Backend backend) {
		this.backend = backend;
	}

	/**
	 * Saves the fields the app sends; a field left null stays as it was (the nickname screen sends
	 * only the nickname). The phone number, member number and password are not changed here.
	 */
	public void setCustomerInfo(CustomerDTO customer) {
		CustomerDTO c = backend.account.current();
		if (customer.getDisplayName() != null) {
			c.setDisplayName(customer.getDisplayName());
		}
		if (customer.getRealName() != null) {
			c.setRealName(customer.getRealName());
		}
		if (customer.getEmail() != null) {
			c.setEmail(customer.getEmail());
		}
		if (customer.getQq() != null) {
			c.setQq(customer.getQq());
		}
		if (customer.getGender() != null) {
			c.setGender(customer.getGender());
		}
		if (customer.getBirthday() != null) {
			c.setBirthday(customer.getBirthday());
		}
	}

	/** The session's own customer, found by its phone number or member number. */
	public CustomerDTO getCustomerByPhoneNumberOrIdNumber(String phoneNumberOrIdNumber) {
		CustomerDTO c = backend.account.current();
		if (!c.getPhoneNumber().equals(phoneNumberOrIdNumber) && !c.getIdNumber().equals(phoneNumberOrIdNumber)) {
			throw new ServiceException(10002, "只能查看自己的信息");
		}
		return c;
	}

	public void changePassword(String oldPassword, String newPassword) {
		CustomerDTO c = backend.account.current();
		String saved = backend.account.password(c.getId());
		if (saved == null || !saved.equals(oldPassword)) {
			throw new ServiceException(20002, "原密码错误");
		}
		backend.account.setPassword(newPassword);
	}
}
