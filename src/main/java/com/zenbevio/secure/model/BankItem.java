/*
 * A supported bank, read from one support_banks entry, which can also travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order (cardType, bankName, bankCode, status), or the fields come back swapped.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A bank the SDK supports for one card type ("1" credit, else debit); status "0" means usable.
 */
public class BankItem implements Parcelable {
	public String cardType;
	public String bankName;
	public String bankCode;
	public String status;

	public BankItem(JSONObject json) {
		cardType = json.optString("card_type");
		bankName = json.optString("bank_name");
		bankCode = json.optString("bank_code");
		// A missing status becomes "0", so a bank sent without one counts as usable.
		status = json.optString("status", "0");
	}

	BankItem(Parcel in) {
		cardType = in.readString();
		bankName = in.readString();
		bankCode = in.readString();
		status = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardType);
		out.writeString(bankName);
		out.writeString(bankCode);
		out.writeString(status);
	}

	/**
	 * Android looks up this CREATOR field to rebuild items from a Parcel.
	 */
	public static final Creator<BankItem> CREATOR = new Creator<BankItem>() {
		@Override
		public BankItem createFromParcel(Parcel in) {
			return new BankItem(in);
		}

		@Override
		public BankItem[] newArray(int size) {
			return new BankItem[size];
		}
	};
}
