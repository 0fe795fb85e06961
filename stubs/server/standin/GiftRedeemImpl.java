/*
 * Stand-in for the backend's AppReceiptsOrderService call that tells the app whether the gift
 * tokens behind a code it shows have been redeemed by a cashier (a long poll). Other parts of
 * AppReceiptsOrderService are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;

class GiftRedeemImpl {

	static final Class<?> API = AppReceiptsOrderService.class;
	/** the app waits two minutes for the answer */
	static final long WAIT_MILLIS = 110 * 1000;

	private final Backend backend;

	GiftRedeemImpl(Backend backend) {
		this.backend = backend;
	}

	/** Answers once the code is redeemed (true), or replaced or not redeemed in time (false). */
	public Boolean queryReceiptsGiftStatusBySecureCode(String secureCode) {
		return backend.impl(GiftTokenImpl.class).awaitRedeemed(backend.customerId(), secureCode, WAIT_MILLIS);
	}
}
