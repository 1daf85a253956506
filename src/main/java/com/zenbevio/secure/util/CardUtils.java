package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.GoodsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rules on the user's bound cards and the supported banks. A card is expired when its validity
 * (YYMM) lies before this month; it is suspended when the server does not list its bank and card
 * type as usable (status "0").
 */
public class CardUtils {
	/** The pay form's field flags for the bank's card type; null when the server sent none. */
	public static String getChannelFlag(GoodsInfo info, BankItem item) {
		if (info == null || info.channelFlags == null || item == null)
			return null;
		// Keyed by the card type string; a missing key gives null.
		return info.channelFlags.optString(item.cardType, null);
	}

	public static boolean isExpired(BankCard card) {
		String date = card.validDate;
		// Anything other than exactly four digits counts as not expired, "" included.
		if (date == null || !date.matches("\\d{4}"))
			return false;
		// For four-digit YYMM strings in one century, string order is time order. A card whose
		// validity is this month is still valid.
		return date.compareTo(new SimpleDateFormat("yyMM", Locale.US).format(new Date())) < 0;
	}

	public static boolean isCardExpired(BankCard card) {
		return isExpired(card);
	}

	public static boolean isCardDisabled(BankCard card) {
		// Only expiry counts here; suspension is not checked.
		return isExpired(card);
	}

	public static boolean isSuspended(GoodsInfo info, BankCard card) {
		if (info == null)
			return false;
		// Same split as GoodsInfo: "1" is credit, anything else debit.
		List<BankItem> banks = "1".equals(card.cardType) ? info.bankTypes : info.bankItems;
		for (BankItem item : banks) {
			// The first bank with the card's bank code decides.
			if (item.bankCode.equals(card.bankCode))
				return !"0".equals(item.status);
		}
		// A bank that is not listed means suspended, so empty bank lists suspend every card. A
		// null info suspends none.
		return true;
	}

	public static boolean isCardSuspended(GoodsInfo info, BankCard card) {
		return isSuspended(info, card);
	}

	public static boolean isCardExcluded(GoodsInfo info, BankCard card) {
		return isSuspended(info, card);
	}

	/** True when at least one card is neither expired nor suspended. */
	public static boolean hasSupportedCard(GoodsInfo info, List cards) {
		// An empty list gives false; an element that is not a BankCard throws.
		for (Object card : cards) {
			if (!isExpired((BankCard) card) && !isSuspended(info, (BankCard) card))
				return true;
		}
		return false;
	}

	public static boolean isCardListValid(GoodsInfo info, List cards) {
		return hasSupportedCard(info, cards);
	}
}
