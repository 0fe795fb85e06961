/*
 * Stand-in for the backend's AssetService calls of the mall screens: what the customer can pay
 * with at a seller (the member card's 返利余额 and the stored-value balance, from CardImpl) and the
 * customer's gift tokens a store accepts (GiftTokenImpl). The app sends the seller and the store
 * in the slots of getMyAssetInfoInStore (see the parameter names). Other parts of AssetService
 * are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.x.mymall.store.contract.service.AssetService;

import org.json.JSONObject;

import java.util.ArrayList;

class MallAssetImpl {

	static final Class<?> API = AssetService.class;

	private final Backend backend;

	MallAssetImpl(Backend backend) {
		this.backend = backend;
	}

	/** The customer's member card at the seller with its balances and member discount, or null. */
	CustomerPrepaidCardDTO card(long customerId, long sellerId) {
		CardImpl cards = backend.impl(CardImpl.class);
		CardImpl.Member member = cards.member(customerId, sellerId);
		if (member == null) {
			return null;
		}
		JSONObject def = cards.def(sellerId);
		CustomerPrepaidCardDTO card = new CustomerPrepaidCardDTO();
		card.setId(sellerId);
		card.setSellerId(sellerId);
		card.setName(def.optString("cardName"));
		card.setDescription(def.optString("describe"));
		card.setBalance(member.vip);
		card.setExpenseCardBalance(cards.expenseBalance(customerId, sellerId));
		card.setIsAuthentication(def.optBoolean("authentication"));
		if (def.has("discount")) {
			MarketingMeansDTO means = new MarketingMeansDTO();
			means.setDiscount(true);
			means.setDiscountCount(def.optDouble("discount"));
			card.setMarketingMeansDTO(means);
		}
		return card;
	}

	public CustomerAssetInfoDTO getMyAssetInfoInStore(Long sellerId, Long storeId) {
		long customerId = backend.customerId();
		CustomerAssetInfoDTO dto = new CustomerAssetInfoDTO();
		dto.setCustomerId(customerId);
		ArrayList<ExpenseCardListDTO> expenseCards = new ArrayList<>();
		CustomerPrepaidCardDTO card = card(customerId, sellerId);
		if (card != null) {
			dto.setCustomerPrepaidCard(card);
			dto.setExpenseCardTotalAmount(card.getExpenseCardBalance());
			if (card.getExpenseCardBalance() > 0) {
				JSONObject def = backend.impl(CardImpl.class).def(sellerId);
				ExpenseCardListDTO expense = new ExpenseCardListDTO();
				expense.setSellerId(sellerId);
				expense.setExpenseCardName(def.optString("expenseCardName"));
				expense.setExpenseCardTotalAmount(card.getExpenseCardBalance());
				expense.setDiscount(def.has("expenseDiscount") ? def.optDouble("expenseDiscount") : null);
				expenseCards.add(expense);
			}
		}
		dto.setExpenseCardList(expenseCards);
		return dto;
	}

	/** My valid tokens that the store accepts, newest first. */
	public ArrayList<CustomerGiftTokenDTO> getGiftTokenListInStore(long storeId, int pageNo, int pageSize) {
		ArrayList<CustomerGiftTokenDTO> list = new ArrayList<>();
		GiftDefImpl defs = backend.impl(GiftDefImpl.class);
		for (CustomerGiftTokenDTO t : backend.impl(GiftTokenImpl.class).tokensOf(backend.customerId(),
				GiftTokenImpl.VALID)) {
			if (defs.def(t.getGiftDefId()).storeIds.contains(storeId)) {
				list.add(t);
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}
}
