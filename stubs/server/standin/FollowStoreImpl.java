/*
 * Stand-in for StoreService.followStoreFrom, following a store from a shared or scanned link:
 * the customer becomes a member of the store's seller (CardImpl issues the member card). The app
 * sends the store id and the link's "from" (see the parameter names). Other parts of StoreService
 * are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.store.contract.service.StoreService;

class FollowStoreImpl {

	static final Class<?> API = StoreService.class;

	private final Backend backend;

	FollowStoreImpl(Backend backend) {
		this.backend = backend;
	}

	/** 1 新入会；0 早已是会员 */
	public int followStoreFrom(Long storeId, String from) {
		long customerId = backend.customerId();
		long sellerId = backend.impl(ShopImpl.class).store(storeId).getSellerId();
		CardImpl card = backend.impl(CardImpl.class);
		synchronized (card) {
			if (card.member(customerId, sellerId) != null) {
				return 0;
			}
			card.join(customerId, sellerId);
			backend.assetUpdated(customerId, "AssetUpdate_newStore");
			return 1;
		}
	}
}
