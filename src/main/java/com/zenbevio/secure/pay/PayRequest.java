package com.zenbevio.secure.pay;

/**
 * One kind of pay server request: its transcode, sent in the body, and its path on the server.
 */
public class PayRequest {
	public final String transcode;
	public final String path;

	public PayRequest(String transcode) {
		this.transcode = transcode;
		// The server path is the transcode itself.
		this.path = transcode;
	}
}
