package com.zenbevio.secure.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server answers to the pay init: the pay token, the banks it supports, the user's bound
 * cards and how this payment is to be verified.
 */
public class GoodsInfo {
	/** Supported credit-card banks. */
	public List<BankItem> bankTypes = new ArrayList<BankItem>();
	/** Supported debit-card banks. */
	public List<BankItem> bankItems = new ArrayList<BankItem>();
	/** The user's bound cards; cards, bankCards and cardList are the one same list. */
	public List<BankCard> cards = new ArrayList<BankCard>();
	/**
	 * Aliases, not copies: adding to any one name shows in all three. Assigning a new list to one
	 * field breaks the link.
	 */
	public List<BankCard> bankCards = cards;
	public List<BankCard> cardList = cards;
	/** The bound card the sign code (pattern) belongs to. */
	public BankCard bankCard;
	public String token;
	public String payId;
	public String signType;
	public String payType;
	public String cardListFlag;
	public String helpInfo;
	public String mobile;
	public String servicePhone;
	/** Card type to field flags of the pay form (see CardUtils.getChannelFlag). */
	public JSONObject channelFlags;

	public GoodsInfo(JSONObject json) {
		token = json.optString("token");
		// A payment without pay_id is known by its token.
		payId = json.optString("pay_id", token);
		signType = json.optString("sign_type");
		payType = json.optString("pay_type");
		cardListFlag = json.optString("card_list_flag");
		helpInfo = json.optString("help_info");
		mobile = json.optString("bind_mob");
		servicePhone = json.optString("service_phone");
		// Null when absent; getChannelFlag then returns null.
		channelFlags = json.optJSONObject("channel_flag");
		JSONArray banks = json.optJSONArray("support_banks");
		// A missing support_banks leaves both bank lists empty.
		for (int i = 0; banks != null && i < banks.length(); i++) {
			// Card type "1" goes to the credit list; any other value, "" included, goes to the
			// debit list. A non-object entry gives null here, and the constructor then throws.
			BankItem item = new BankItem(banks.optJSONObject(i));
			(item.cardType.equals("1") ? bankTypes : bankItems).add(item);
		}
		JSONArray agreements = json.optJSONArray("agreement_list");
		for (int i = 0; agreements != null && i < agreements.length(); i++) {
			cards.add(new BankCard(agreements.optJSONObject(i)));
		}
		if (!cards.isEmpty()) {
			// The first bound card holds the sign code; bankCard stays null when there are no
			// cards.
			bankCard = cards.get(0);
		}
	}
}
