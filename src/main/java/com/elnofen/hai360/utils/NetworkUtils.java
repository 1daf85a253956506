/*
 * Static HTTP helpers that choose a proxy from the device's mobile network settings before sending
 * requests. sendRequest builds an Apache HttpClient GET or POST, while openConnection and
 * fetchBytes use HttpURLConnection. Both paths consult getProxyAddress, which falls back from the
 * per-context proxy, to the default proxy, to the preferred APN row read by getApnProxy. Every
 * context used comes from App.getInstance(). Separate helpers report whether Wi-Fi or any network
 * is connected.
 */
package com.elnofen.hai360.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.elnofen.hai360.base.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";

	/**
	 * Timeouts are in milliseconds: 15000 to connect and 30000 to read. BUFFER_SIZE is 5120 bytes.
	 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;
	public static final int BUFFER_SIZE = 5 * 1024;
	public static ThreadSafeClientConnManager connManager = null;

	/**
	 * Reads the whole response body from sendRequest into memory, then consumes the entity so its
	 * underlying stream is released.
	 */
	public static byte[] requestBytes(String url, byte[] data, String method,
			BasicHeader[] header) throws IOException {
		HttpEntity response = sendRequest(url, data, method, header);
		byte[] result = EntityUtils.toByteArray(response);
		response.consumeContent();
		return result;
	}

	public static HttpEntity sendRequest(String url, byte[] data,
			String method, BasicHeader[] header) throws IOException {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		HttpRequestBase requestMethod = null;
		ByteArrayEntity requestEntity = new ByteArrayEntity(data);
		// Any method string other than exactly "POST" falls through to GET.
		if (method.equals(METHOD_POST)) {
			requestMethod = new HttpPost(url);
			((HttpPost) requestMethod).setEntity(requestEntity);
		} else {
			requestMethod = new HttpGet(url + "?" + (new String(data)));
		}

		// A null header array means no extra headers are added.
		if (header != null) {
			int i, len = header.length;
			for (i = 0; i < len; i++) {
				requestMethod.addHeader(header[i]);
			}
		}
		DefaultHttpClient client = new DefaultHttpClient(params);

		String hostName = "";
		int port = -1;
		// A proxy route is set only when getProxyAddress returns an address; host and port are
		// then resolved again here, in the order per-context, default, then the APN row.
		if (getProxyAddress() != null) {
			hostName = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
			Context ctx = App.getInstance();
			if (ctx == null) {
				hostName = Proxy.getDefaultHost();
				port = Proxy.getDefaultPort();
			} else {
				hostName = Proxy.getHost(ctx);
				port = Proxy.getPort(ctx);
				// An empty or whitespace host, or a port of zero or less, counts as unset and
				// triggers the next fallback.
				if (hostName == null || hostName.trim().length() == 0
						|| port <= 0) {
					hostName = Proxy.getDefaultHost();
					port = Proxy.getDefaultPort();
				}
			}

			if (hostName == null || hostName.trim().length() == 0 || port <= 0) {
				// The APN lookup's message is used as the host and its code as the port.
				ResponseStatus responseStatus = getApnProxy();
				hostName = responseStatus.message;
				port = responseStatus.code;
			}
			HttpHost proxy = new HttpHost(hostName, port);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}

		// Blocks the calling thread until a response arrives or a timeout expires.
		HttpResponse httpResponse = client.execute(requestMethod);
		int code = httpResponse.getStatusLine().getStatusCode();

		// The returned entity is still open; the caller must read or consume it, as requestBytes
		// does.
		return httpResponse.getEntity();
	}

	/**
	 * 当前网络模式是否为：WIFI
	 */
	public static boolean isWifiConnected() {
		// Returns false when there is no app context, no connectivity service or no active
		// network; only the active network's type is checked, not whether it is available.
		Context context = App.getInstance();
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo currentNetInfo = cm.getActiveNetworkInfo();
				if (currentNetInfo != null) {
					int type = currentNetInfo.getType();
					return type == ConnectivityManager.TYPE_WIFI;
				}
			}
		}
		return false;
	}

	/**
	 * Returns an address only for an active TYPE_MOBILE network, or when there is no app context
	 * and a default proxy host exists; on Wi-Fi or with no active network it returns null, so
	 * callers connect directly.
	 */
	public static InetSocketAddress getProxyAddress() {
		String hostName = "";
		int port = -1;
		Context ctx = getAppContext();
		// Without a context the default proxy is used and the network type is not checked.
		if (ctx == null) {
			hostName = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
		} else {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			if (activeInfo == null
					|| activeInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
				return null;
			}
			hostName = Proxy.getHost(ctx);
			port = Proxy.getPort(ctx);
			if (hostName == null || hostName.trim().length() == 0 || port <= 0) {
				hostName = Proxy.getDefaultHost();
				port = Proxy.getDefaultPort();
				if (hostName == null || hostName.trim().length() == 0
						|| port <= 0) {
					ResponseStatus responseStatus = getApnProxy();
					hostName = responseStatus.message;
					port = responseStatus.code;
				}
			}
		}

		InetSocketAddress address = null;

		// An empty or whitespace host leaves the result null.
		if (hostName != null && hostName.trim().length() > 0) {
			address = new InetSocketAddress(hostName, port);
		}

		return address;

	}

	/**
	 * Uses an HTTP proxy when getProxyAddress returns one, otherwise a direct connection; timeouts
	 * are left at their defaults here.
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		InetSocketAddress proxyAddress = getProxyAddress();
		if (proxyAddress == null) {
			return (HttpURLConnection) url.openConnection();
		} else {
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
					proxyAddress);
			return (HttpURLConnection) url.openConnection(proxy);
		}
	}

	/**
	 * Same as openConnection(URL), but also applies the 15 s connect and 30 s read timeouts.
	 */
	public static HttpURLConnection openConnection(String url)
			throws IOException {
		URL and = new URL(url);
		HttpURLConnection conn = openConnection(and);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * Downloads the whole response body into memory through the proxy-aware connection.
	 */
	public static byte[] fetchBytes(String url) throws IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection conn = openConnection(httpUrl);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		InputStream is = conn.getInputStream();
		return readStream(conn, is);
	}

	private static byte[] readStream(HttpURLConnection conn, InputStream is)
			throws IOException {
		// The declared content length only presizes the buffer; when it is unknown or zero the
		// buffer starts at BUFFER_SIZE, and reading always continues until end of stream.
		int length = conn.getContentLength();
		ByteArrayOutputStream temp = new ByteArrayOutputStream(
				length > 0 ? length : BUFFER_SIZE);
		byte data[] = new byte[BUFFER_SIZE];
		int count;
		int destPos = 0;
		while ((count = is.read(data)) != -1) {
			temp.write(data, 0, count);
			destPos += count;
		}
		if (is != null) {
			is.close();
		}
		return temp.toByteArray();
	}

	private static Context getAppContext() {
		return App.getInstance();
	}

	/**
	 * APN name prefixes; getApnProxy compares the apn column only against the three WAP values.
	 */
	public static String CT_NET = "ctnet";
	public static String CT_WAP = "ctwap";
	public static String CM_NET = "cmnet";
	public static String CM_WAP = "cmwap";
	public static String UNI_NET = "uninet";
	public static String UNI_WAP = "uniwap";
	/**
	 * Content URI of the preferred APN row in the telephony carriers provider.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	@SuppressWarnings("null")
	private static ResponseStatus getApnProxy() {
		Context ctx = getAppContext();
		ResponseStatus status = new ResponseStatus();
		try {
			String proxy = null;
			String port = null;
			String apn = null;
			Cursor mCursor = ctx.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			mCursor.moveToFirst();
			proxy = mCursor.getString(mCursor
					.getColumnIndex("proxy"));
			if (proxy != null) {
				proxy.toLowerCase();
			}
			port = mCursor.getString(mCursor.getColumnIndex("port"));
			apn = mCursor.getString(mCursor.getColumnIndex("apn"));
			if (apn != null) {
				apn.toLowerCase();
			}
			mCursor.close();
			if (apn != null && apn.startsWith(CT_WAP)) {
				if (proxy == null || proxy.length() <= 0
						|| Integer.valueOf(port) >= 0) {
					status.message = "10.0.0.200";
					status.code = 80;
				} else {
					status.message = proxy;
					status.code = Integer.valueOf(port);
				}
			} else if (apn != null && apn.startsWith(CM_WAP)) {
				if (proxy == null || proxy.length() <= 0
						|| Integer.valueOf(port) >= 0) {
					status.message = "10.0.0.172";
					status.code = 80;
				} else {
					status.message = proxy;
					status.code = Integer.valueOf(port);
				}
			} else if (apn != null && apn.startsWith(UNI_WAP)) {
				if (proxy == null || proxy.length() <= 0
						|| Integer.valueOf(port) >= 0) {
					status.message = "10.0.0.172";
					status.code = 80;
				} else {
					status.message = proxy;
					status.code = Integer.valueOf(port);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
		}
		return status;
	}

	/**
	 * 
	 * @return true if WIFI_NETWORK,false if CMNET_NETWORK or CMWAP_NETWORK
	 *         or NO_Network
	 */
	public static boolean isWifiAvailable() {
		// Unlike isWifiConnected, this also requires isAvailable(), and it assumes
		// App.getInstance() and the connectivity service are non-null.
		ConnectivityManager conMan = (ConnectivityManager) App
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// Scans every network, not just the active one, and returns true at the first CONNECTED
		// entry; returns false if the service or the list is null or none is connected.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] ni = cm.getAllNetworkInfo();

			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
