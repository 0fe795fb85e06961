/*
 * Stand-in for the backend's list of the stores a customer follows (StoreService
 * getMyFollowingStore). Following a store makes the customer a member of its seller (see
 * FollowStoreImpl), so the stores followed are those of the sellers whose member card the customer
 * holds (CardImpl). Each store comes with what the customer holds there: the gift tokens it takes,
 * the member card's discount and the stored-value balance. Other parts of StoreService are served
 * by other classes of the stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.SellerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.StoreService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FollowingStoreImpl {

	static final Class<?> API = StoreService.class;

	private final Backend backend;

	FollowingStoreImpl(Backend backend) {
		this.backend = backend;
	}

	/** The stores the customer follows. */
	List<StoreDTO> storesOf(long customerId) {
		ShopImpl shops = backend.impl(ShopImpl.class);
		CardImpl cards = backend.impl(CardImpl.class);
		List<StoreDTO> list = new ArrayList<>();
		for (SellerDTO seller : shops.sellers()) {
			if (cards.member(customerId, seller.getId()) != null) {
				list.addAll(shops.storesOfSeller(seller.getId()));
			}
		}
		return list;
	}

	/** The customers who follow the store. */
	List<Long> followersOf(long storeId) {
		long sellerId = backend.impl(ShopImpl.class).store(storeId).getSellerId();
		CardImpl cards = backend.impl(CardImpl.class);
		List<Long> list = new ArrayList<>();
		for (Long customerId : backend.account.customers.keySet()) {
			if (cards.member(customerId, sellerId) != null) {
				list.add(customerId);
			}
		}
		return list;
	}

	public ArrayList<StoreDTO> getMyFollowingStore(int pageNo, int pageSize) {
		long customerId = backend.customerId();
		CardImpl cards = backend.impl(CardImpl.class);
		GiftDefImpl defs = backend.impl(GiftDefImpl.class);
		List<CustomerGiftTokenDTO> tokens = backend.impl(GiftTokenImpl.class).tokensOf(customerId, GiftTokenImpl.VALID);
		ArrayList<StoreDTO> list = Backend.page(storesOf(customerId), pageNo, pageSize);
		for (int i = 0; i < list.size(); i++) {
			StoreDTO store = backend.impl(StoreExImpl.class).withImages(list.get(i).getId());
			int count = 0;
			for (CustomerGiftTokenDTO t : tokens) {
				if (defs.def(t.getGiftDefId()).storeIds.contains(store.getId())) {
					count++;
				}
			}
			store.setGiftTokenCount(count);
			JSONObject card = cards.def(store.getSellerId());
			store.setDiscount(card.has("discount") ? card.optDouble("discount") : null);
			store.setExpenseCardBalance(cards.expenseBalance(customerId, store.getSellerId()));
			list.set(i, store);
		}
		return list;
	}
}
