/*
 * Stand-in for the backend's AssetService checkMyAssetUpdate: how many new items of each kind
 * ("AssetUpdate_*": gift tokens, cards, stores, business-circle posts, trades) the customer has
 * not yet been told of. The other parts of the stand-in note them in the Backend; asking takes
 * them. Other parts of AssetService are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.store.contract.service.AssetService;

import java.util.HashMap;

class AssetUpdateImpl {

	static final Class<?> API = AssetService.class;

	private final Backend backend;

	AssetUpdateImpl(Backend backend) {
		this.backend = backend;
	}

	public HashMap<String, Integer> checkMyAssetUpdate() {
		return new HashMap<>(backend.takeAssetUpdates(backend.customerId()));
	}
}
