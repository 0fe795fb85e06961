/*
 * Stand-in for the part of the backend's AssetService that lists a member card's bills: the
 * changes of the customer's 返利余额 at a seller (kept by CardImpl), newest first, by date and page.
 * Other parts of AssetService are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.store.contract.dto.PrepaidCardBillsDTO;
import com.x.mymall.store.contract.service.AssetService;

import java.util.ArrayList;
import java.util.Date;

class CardBillImpl {

	static final Class<?> API = AssetService.class;

	private final Backend backend;

	CardBillImpl(Backend backend) {
		this.backend = backend;
	}

	public ArrayList<PrepaidCardBillsDTO> getPrepaidCardBillListBySellerId(Long sellerId, Date startTime, Date endTime,
			int pageNo, int pageSize) {
		ArrayList<PrepaidCardBillsDTO> list = new ArrayList<>();
		for (CardImpl.Record r : backend.impl(CardImpl.class).recordsOf(backend.customerId(), sellerId, false,
				startTime, endTime)) {
			PrepaidCardBillsDTO dto = new PrepaidCardBillsDTO();
			dto.setId(r.id);
			dto.setTypeName(r.storeName == null ? r.typeName : r.typeName + "/" + r.storeName);
			dto.setChangeBalance(r.change);
			dto.setBalance(r.balance);
			dto.setCreatedTime(r.time);
			dto.setOrderType(r.orderType);
			dto.setTradeNo(r.tradeNo);
			list.add(dto);
		}
		return Backend.page(list, pageNo, pageSize);
	}
}
