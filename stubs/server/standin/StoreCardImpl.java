/*
 * Stand-in for the backend's AssetService getPrepaidCardInStore: the customer's member card that
 * holds at a store, that is, the card of the store's seller (MallAssetImpl builds it from the
 * cards CardImpl keeps), or none. Other parts of AssetService are served by other classes of the
 * stand-in.
 */
package standin;

import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.service.AssetService;

class StoreCardImpl {

	static final Class<?> API = AssetService.class;

	private final Backend backend;

	StoreCardImpl(Backend backend) {
		this.backend = backend;
	}

	public CustomerPrepaidCardDTO getPrepaidCardInStore(long storeId) {
		long sellerId = backend.impl(ShopImpl.class).store(storeId).getSellerId();
		return backend.impl(MallAssetImpl.class).card(backend.customerId(), sellerId);
	}
}
