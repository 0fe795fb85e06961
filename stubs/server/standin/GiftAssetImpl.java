/*
 * Stand-in for the backend's AssetService calls about gift tokens: one token, the stores that
 * accept a token or a gift definition, and presenting a token to a friend by phone (the presents
 * are kept here). Other parts of AssetService are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AssetService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class GiftAssetImpl {

	static final Class<?> API = AssetService.class;

	/** One token given by one customer to another. */
	static class Present {
		final long fromCustomerId;
		final long toCustomerId;
		final long tokenId;
		final Date time = new Date();

		Present(long fromCustomerId, long toCustomerId, long tokenId) {
			this.fromCustomerId = fromCustomerId;
			this.toCustomerId = toCustomerId;
			this.tokenId = tokenId;
		}
	}

	private final Backend backend;
	final List<Present> presents = new ArrayList<>();

	GiftAssetImpl(Backend backend) {
		this.backend = backend;
	}

	private GiftTokenImpl tokens() {
		return backend.impl(GiftTokenImpl.class);
	}

	/** A token that the caller holds, or gave or got as a present. */
	public CustomerGiftTokenDTO getGiftToken(long giftTokenId) {
		long me = backend.customerId();
		GiftTokenImpl.Token token = tokens().token(giftTokenId);
		boolean seen = token.customerId == me;
		synchronized (presents) {
			for (Present p : presents) {
				seen |= p.tokenId == giftTokenId && (p.fromCustomerId == me || p.toCustomerId == me);
			}
		}
		if (!seen) {
			throw new ServiceException(10001, "礼品券不存在");
		}
		return tokens().dto(token);
	}

	private ArrayList<StoreDTO> stores(GiftDefImpl.Def def) {
		ArrayList<StoreDTO> list = new ArrayList<>();
		for (Long id : def.storeIds) {
			list.add(backend.impl(ShopImpl.class).store(id));
		}
		return list;
	}

	public ArrayList<StoreDTO> getStoreListByGiftToken(long giftTokenId) {
		return stores(backend.impl(GiftDefImpl.class).def(tokens().token(giftTokenId).defId));
	}

	/** The app sends the gift definition behind a goods item. */
	public ArrayList<StoreDTO> getStoreListByGiftGoodsId(long giftDefId) {
		return stores(backend.impl(GiftDefImpl.class).def(giftDefId));
	}

	/** Gives one of my tokens to the customer with that phone; returns it as the friend now holds it. */
	public CustomerGiftTokenDTO presentedGoodsTicket(String mobile, Long giftTokenId) {
		long me = backend.customerId();
		CustomerDTO friend = mobile == null ? null : backend.account.byPhone(mobile);
		if (friend == null) {
			throw new ServiceException(20001, "该手机号还未注册，不能赠送");
		}
		if (friend.getId() == me) {
			throw new ServiceException(10001, "不能赠送给自己");
		}
		GiftTokenImpl tokens = tokens();
		synchronized (tokens) {
			GiftTokenImpl.Token token = giftTokenId == null ? null : tokens.token(giftTokenId);
			if (token == null || token.customerId != me || token.state() != GiftTokenImpl.VALID) {
				throw new ServiceException(10001, "礼品券不存在");
			}
			if (token.preSelected || token.deliverStatus != null) {
				throw new ServiceException(10001, "使用中或配送中的券不能赠送");
			}
			token.customerId = friend.getId();
			synchronized (presents) {
				presents.add(new Present(me, friend.getId(), token.id));
			}
			backend.assetUpdated(friend.getId(), tokens.newTokenTag(token.defId));
			return tokens.dto(token);
		}
	}
}
