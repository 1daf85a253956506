package com.zenbevio.secure.request;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * HTTP clients for the pay server: 15 s to connect, 30 s to wait for the answer.
 */
class HttpClientFactory {
	static HttpClient createClient() {
		// Values are in milliseconds. The socket timeout limits each wait for data, not the whole
		// answer.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(30000).build();
		return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
	}
}
