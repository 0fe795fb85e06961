/*
 * Stand-in for the backend's AssetService calls about a customer's gift-token history: the used
 * and the expired tokens (the tokens are GiftTokenImpl's), and the gift bags sent to and received
 * from friends (the presents GiftAssetImpl keeps). Other parts of AssetService are served by other
 * classes of the stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.store.contract.dto.CustomerGiftPresentedDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AssetService;

import java.util.ArrayList;
import java.util.List;

class GiftHistoryImpl {

	static final Class<?> API = AssetService.class;
	/** a received bag's state, as the app shows it */
	static final int KEPT = 0;
	static final int PASSED_ON = 1;
	static final int USED = 2;
	static final int EXPIRED = 3;

	private final Backend backend;

	GiftHistoryImpl(Backend backend) {
		this.backend = backend;
	}

	/** type 2: my used tokens, 3: my expired ones (1: the valid ones), newest first. */
	public ArrayList<CustomerGiftTokenDTO> getAllTicketList(int type, int pageNo, int pageSize) {
		return Backend.page(backend.impl(GiftTokenImpl.class).tokensOf(backend.customerId(), type),
				pageNo, pageSize);
	}

	/** The presents I made, newest first: the friend's phone on each. */
	public ArrayList<CustomerGiftPresentedDTO> getMySendGiftBag(int pageNo, int pageSize) {
		return Backend.page(bags(true), pageNo, pageSize);
	}

	/** The presents I got, newest first: the giver's phone and what became of the token on each. */
	public ArrayList<CustomerGiftPresentedDTO> getMyReceiveGiftBag(int pageNo, int pageSize) {
		return Backend.page(bags(false), pageNo, pageSize);
	}

	private List<CustomerGiftPresentedDTO> bags(boolean sent) {
		long me = backend.customerId();
		List<GiftAssetImpl.Present> presents = backend.impl(GiftAssetImpl.class).presents;
		List<CustomerGiftPresentedDTO> list = new ArrayList<>();
		synchronized (presents) {
			for (int i = presents.size() - 1; i >= 0; i--) {
				GiftAssetImpl.Present p = presents.get(i);
				if ((sent ? p.fromCustomerId : p.toCustomerId) == me) {
					list.add(dto(p, sent ? p.toCustomerId : p.fromCustomerId));
				}
			}
		}
		return list;
	}

	private CustomerGiftPresentedDTO dto(GiftAssetImpl.Present p, long otherCustomerId) {
		GiftTokenImpl tokens = backend.impl(GiftTokenImpl.class);
		GiftTokenImpl.Token token = tokens.token(p.tokenId);
		GiftDefImpl defs = backend.impl(GiftDefImpl.class);
		GiftDefImpl.Def def = defs.def(token.defId);
		CustomerDTO other = backend.account.customers.get(otherCustomerId);
		CustomerGiftPresentedDTO dto = new CustomerGiftPresentedDTO();
		dto.setCustomerGiftTokenId(token.id);
		dto.setGiftTokenDefId(def.id);
		dto.setCustomerId(p.toCustomerId);
		dto.setGiftName(def.name);
		dto.setValueAmount(def.value);
		dto.setSellAmount(def.sell);
		dto.setCreateDate(p.time);
		dto.setPhoneNumber(other.getPhoneNumber());
		dto.setIdNumber(other.getIdNumber());
		List<String> images = defs.imageUrls(def);
		dto.setGiftImageUrl(images.isEmpty() ? null : images.get(0));
		dto.setStoreName(backend.impl(ShopImpl.class).store(def.creatorStoreId).getName());
		int state;
		if (token.customerId != p.toCustomerId) {
			state = PASSED_ON;
		} else if (token.state() == GiftTokenImpl.USED) {
			state = USED;
		} else if (token.state() == GiftTokenImpl.EXPIRED) {
			state = EXPIRED;
		} else {
			state = KEPT;
		}
		dto.setGiftPresentedStatus(state);
		return dto;
	}
}
