/*
 * Stand-in for the backend's AppMarketingMeansService: the sellers' new-member (marketType 1) and
 * card-sale (marketType 3) campaigns from the "marketing" list of seed/cards.json. A new member's
 * 返利余额 (cashAmount of marketType 1) is paid to the card when it is issued (CardImpl.join).
 */
package standin;

import com.x.mymall.marketingMeans.contract.dto.MarketMeansDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeanGiftDTO;
import com.x.mymall.marketingMeans.contract.dto.MarketingMeansExDTO;
import com.x.mymall.marketingMeans.contract.service.AppMarketingMeansService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MarketingMeansImpl {

	static final Class<?> API = AppMarketingMeansService.class;

	private final Backend backend;
	private final List<JSONObject> means = Backend.seedList("cards", "marketing");

	MarketingMeansImpl(Backend backend) {
		this.backend = backend;
	}

	/** 新会员领卡即得的返利余额 */
	double newMemberCash(long sellerId) {
		for (JSONObject m : means) {
			if (m.optLong("sellerId") == sellerId && m.optInt("marketType") == 1) {
				return m.optDouble("cashAmount", 0);
			}
		}
		return 0;
	}

	public ArrayList<MarketingMeansExDTO> getNewCustomerAndSaleCardMarketing(Long sellerId) {
		ArrayList<MarketingMeansExDTO> list = new ArrayList<>();
		for (JSONObject m : means) {
			if (m.optLong("sellerId") != sellerId) {
				continue;
			}
			MarketingMeansExDTO dto = new MarketingMeansExDTO();
			dto.setId(m.optLong("id"));
			dto.setSellerId(sellerId);
			dto.setMarketName(m.optString("marketName"));
			dto.setMarketType(m.optInt("marketType"));
			if (m.has("storeId")) {
				dto.setStoreId(m.optLong("storeId"));
				dto.setStoreName(backend.impl(ShopImpl.class).store(m.optLong("storeId")).getName());
			}
			if (m.has("statisfyAmount")) {
				dto.setStatisfyAmount(m.optDouble("statisfyAmount"));
				dto.setGiftTokenLimit(m.optInt("giftTokenLimit"));
			}
			if (m.has("cashAmount") || m.has("discountCount")) {
				MarketMeansDTO detail = new MarketMeansDTO();
				detail.setCashAmount(m.has("cashAmount") ? m.optDouble("cashAmount") : null);
				detail.setDiscountCount(m.has("discountCount") ? m.optDouble("discountCount") : null);
				dto.setMeansDetail(detail);
			}
			List<MarketingMeanGiftDTO> gifts = new ArrayList<>();
			JSONArray array = m.optJSONArray("gifts");
			for (int i = 0; array != null && i < array.length(); i++) {
				MarketingMeanGiftDTO gift = new MarketingMeanGiftDTO();
				gift.setGiftDefName(array.optJSONObject(i).optString("name"));
				gift.setGiftDefCount(array.optJSONObject(i).optInt("count"));
				gifts.add(gift);
			}
			dto.setMarketingMeanGiftDTOs(gifts);
			list.add(dto);
		}
		return list;
	}
}
