/*
 * Stand-in for the backend's stored-value card goods, which MallGoodsService.getMallGoodsList lists
 * for the stored-value card screen (MallGoodsImpl hands them here): the face values of the sellers'
 * stored-value cards for sale online (mall goods of type 4, the "cardGoods" of seed/cards.json),
 * sorted as the app asks (2 = price, 1 ascending).
 */
package standin;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

class CardGoodsImpl {

	static final int CARD_GOODS = 4;

	private final Backend backend;
	final Map<Long, MallGoodsDTO> goods = new LinkedHashMap<>();

	CardGoodsImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject g : Backend.seedList("cards", "cardGoods")) {
			MallGoodsDTO dto = new MallGoodsDTO();
			dto.setId(g.optLong("id"));
			dto.setType(CARD_GOODS);
			dto.setSellerId(g.optLong("sellerId"));
			dto.setName(g.optString("name"));
			dto.setSalePrice(g.optDouble("salePrice"));
			dto.setValuePrice(g.optDouble("valuePrice"));
			goods.put(dto.getId(), dto);
		}
	}

	/** The card goods as getMallGoodsList lists them; MallGoodsImpl hands the type 4 lists here. */
	ArrayList<MallGoodsDTO> cardGoods(Long sellerId, String keyword, Integer pageNo, Integer pageSize,
			Integer orderBy, Integer orderByType) {
		ArrayList<MallGoodsDTO> list = new ArrayList<>();
		for (MallGoodsDTO g : goods.values()) {
			if ((sellerId == null || g.getSellerId().equals(sellerId))
					&& (keyword == null || g.getName().contains(keyword))) {
				list.add(g);
			}
		}
		if (orderBy != null && orderBy == 2) {
			Comparator<MallGoodsDTO> byPrice = Comparator.comparing(MallGoodsDTO::getSalePrice);
			list.sort(orderByType != null && orderByType == 2 ? byPrice.reversed() : byPrice);
		}
		return Backend.page(list, pageNo, pageSize);
	}
}
