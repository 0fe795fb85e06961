package com.pelvato.Customer.helper;

import com.pelvato.Customer.R;

/**
 * 资产更新标记与 ActivityViewPageController 各 tab 的对应：
 * 储值卡 wallet_rb(0)，礼品券 tao_rb(1)，支付 pay_rb(2，无标记)
 */
public class RadioTagMapper {

	public static final String TAG_PREPAID_CARD = "AssetUpdate_newPrepaidCard";
	public static final String TAG_GIFT_TOKEN = "AssetUpdate_newGiftToken";
	public static final String TAG_GIFT_TOKEN_FREE = "AssetUpdate_newGiftToken_free";

	/** 标记对应的 tab 位置，未知标记返回 -1 */
	public static int getIndex(String tag) {
		if (TAG_PREPAID_CARD.equals(tag)) {
			return 0;
		} else if (TAG_GIFT_TOKEN.equals(tag) || TAG_GIFT_TOKEN_FREE.equals(tag)) {
			return 1;
		}
		return -1;
	}

	/** 标记对应的 tab id，未知标记返回 -1 */
	public static int getRadioId(String tag) {
		if (TAG_PREPAID_CARD.equals(tag)) {
			return R.id.wallet_rb;
		} else if (TAG_GIFT_TOKEN.equals(tag) || TAG_GIFT_TOKEN_FREE.equals(tag)) {
			return R.id.tao_rb;
		}
		return -1;
	}

	/** tab id 对应的标记，支付 tab 及其他 id 返回 null */
	public static String getTag(int radioId) {
		if (radioId == R.id.wallet_rb) {
			return TAG_PREPAID_CARD;
		} else if (radioId == R.id.tao_rb) {
			return TAG_GIFT_TOKEN;
		}
		return null;
	}
}
