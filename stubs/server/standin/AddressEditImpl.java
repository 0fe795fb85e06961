/*
 * Stand-in for the backend's AppDeliverAddressService calls that change a customer's delivery
 * addresses (add, edit, delete, choose the default); the addresses are AddressImpl's.
 */
package standin;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.core.contract.ServiceException;

import java.util.List;

class AddressEditImpl {

	static final Class<?> API = AppDeliverAddressService.class;

	private final Backend backend;

	AddressEditImpl(Backend backend) {
		this.backend = backend;
	}

	public DeliverAddressDTO addDeliverAddress(DeliverAddressDTO address) {
		long customerId = backend.customerId();
		AddressImpl book = backend.impl(AddressImpl.class);
		synchronized (book) {
			List<DeliverAddressDTO> list = book.addresses(customerId);
			address.setId(book.nextId());
			address.setDefaultAddress(Boolean.TRUE.equals(address.getDefaultAddress()));
			if (address.getDefaultAddress()) {
				clearDefault(list);
			}
			list.add(address);
			return address;
		}
	}

	public void updateDeliverAddress(DeliverAddressDTO address) {
		long customerId = backend.customerId();
		AddressImpl book = backend.impl(AddressImpl.class);
		synchronized (book) {
			List<DeliverAddressDTO> list = book.addresses(customerId);
			int index = list.indexOf(find(list, address.getId()));
			address.setDefaultAddress(Boolean.TRUE.equals(address.getDefaultAddress()));
			if (address.getDefaultAddress()) {
				clearDefault(list);
			}
			list.set(index, address);
		}
	}

	public void delDeliverAddressById(Long addressId) {
		long customerId = backend.customerId();
		AddressImpl book = backend.impl(AddressImpl.class);
		synchronized (book) {
			List<DeliverAddressDTO> list = book.addresses(customerId);
			list.remove(find(list, addressId));
		}
	}

	public void setDefaultDeliverAddress(Long addressId) {
		long customerId = backend.customerId();
		AddressImpl book = backend.impl(AddressImpl.class);
		synchronized (book) {
			List<DeliverAddressDTO> list = book.addresses(customerId);
			DeliverAddressDTO address = find(list, addressId);
			clearDefault(list);
			address.setDefaultAddress(true);
		}
	}

	private static DeliverAddressDTO find(List<DeliverAddressDTO> list, Long addressId) {
		for (DeliverAddressDTO a : list) {
			if (a.getId().equals(addressId)) {
				return a;
			}
		}
		throw new ServiceException(10001, "该地址不存在");
	}

	private static void clearDefault(List<DeliverAddressDTO> list) {
		for (DeliverAddressDTO a : list) {
			a.setDefaultAddress(false);
		}
	}
}
