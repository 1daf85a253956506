package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result handed back to the merchant app: the JSON text of the server's answer (ret_code,
 * ret_msg and, for a payment, result_pay and its sign).
 */
public class PayResult implements Parcelable {
	private final String content;

	public PayResult(String json) {
		String text = json;
		try {
			// Re-serialising normalises the text: {'ret_code':'1006'} becomes {"ret_code":"1006"}.
			// Text that is not JSON is kept as given.
			text = new JSONObject(json).toString();
		} catch (JSONException e) {
		}
		content = text;
	}

	public String getRetMsg() {
		try {
			return new JSONObject(content).optString("ret_msg");
		} catch (JSONException e) {
			// "" when the content is not JSON.
			return "";
		}
	}

	@Override
	public String toString() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(content);
	}

	public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
		@Override
		public PayResult createFromParcel(Parcel in) {
			// The content is parsed again on the way in, which leaves already normalised text
			// unchanged.
			return new PayResult(in.readString());
		}

		@Override
		public PayResult[] newArray(int size) {
			return new PayResult[size];
		}
	};
}
