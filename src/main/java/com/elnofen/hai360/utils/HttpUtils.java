/*
 * Sends API requests as multipart HTTP POSTs and returns the response body as a string. post picks
 * the test or release base URL from ConfigPreferences and builds a plain or TLS client. On each
 * attempt it assembles token, timestamp, session, app and JSON fields plus any files, shrinking
 * large images first, and it retries up to three more times on failure. upload wires a login
 * request to LoginResponseHandler, which stores the session that post later sends as sid.
 * readStream is a separate helper that drains an InputStream into one string.
 */
package com.elnofen.hai360.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.elnofen.hai360.api.BaseRequest;
import com.elnofen.hai360.api.FileEntry;
import com.elnofen.hai360.api.LoginRequest;
import com.elnofen.hai360.api.SyncRequestTask;
import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 类说明：网络工具类，负责网络请求
 *
 */
public class HttpUtils {
	/**
	 * 100 * 1024 = 102400 bytes; files of at least this size are down-sampled and re-encoded
	 * before upload, and smaller ones are sent as they are.
	 */
	private final static int COMPRESS_THRESHOLD = 100 * 1024; // 图片文件大小的压缩阀值，大于时会压缩

	/**
	 * Only createHttpClient applies these timeouts; createSecureHttpClient sets none.
	 */
	private static final int CONNECT_TIMEOUT = 30 * 1000; // 连接超时(ms)
	private static final int SOCKET_TIMEOUT = 30 * 1000; // socket超时(ms)

	/**
	 * Hands a login request and LoginResponseHandler to SyncRequestTask; a successful response
	 * becomes App.loginInfo, whose sid later posts include.
	 */
	public static void upload(String id, String password) {
		LoginRequest req = new LoginRequest();
		req.setUserId(id);
		req.setPassword(password);

		new SyncRequestTask(req, new LoginResponseHandler()).run();
	}

	/**
	 * Returns the body on HTTP 200, "error code : <status>" for other statuses, or "exception" if
	 * the attempt threw, always taken from the last attempt made.
	 */
	public static String post(BaseRequest req) {
		String url = null;
		if (ConfigPreferences.getInstance().isTestMode()) {
			url = ApiConstants.TEST_URL; // test mode
		} else {
			url = ApiConstants.RELEASE_URL; // formal mode
		}

		HttpClient client = null;

		// An https base URL gets the TLS client; any other URL gets the plain client, which
		// registers only http on port 80.
		if (url.startsWith("https")) {
			client = createSecureHttpClient();
		} else {
			client = createHttpClient();
		}

		boolean succeed = false;
		String result = "";
		// Counts retries, not attempts, so it starts at 0 for the first try.
		int reTry = 0; // retry times

		do {
			try {
				// POST
				HttpPost httpPost = new HttpPost(url + req.getPath());
				MultipartEntity multipartEntity = new MultipartEntity();

				// Add parameters
				// token为时间戳加盐后的MD5
				String ct = System.currentTimeMillis() + "";
				// The MD5 of the millisecond timestamp string with a salt appended; both are
				// rebuilt on every attempt, so a retry sends a fresh ct with a matching token.
				String token = Md5Algorithm.getInstance().md5Digest((ct + "YOUR_TOKEN_SALT").getBytes());

				multipartEntity.addPart("token", new StringBody(token));
				multipartEntity.addPart("ct", new StringBody(ct));
				multipartEntity.addPart("thua", new StringBody(App.getUserAgent()));
				// Before any login has succeeded App.loginInfo is null and sid is sent as an empty
				// string.
				multipartEntity.addPart("sid", new StringBody(App.loginInfo == null ? "" : App.loginInfo.sid));
				multipartEntity.addPart("app_name", new StringBody(App.getInstance().getAppName()));
				multipartEntity.addPart("app_version", new StringBody(App.getVersionName()));
				multipartEntity.addPart("imei", new StringBody(App.cacheDir));

				// Add json params
				JSONObject params = req.buildParams();
				// buildParams may return null, and then no param part is sent.
				if (params != null) {
					// 参数名为“param”的部分包含json格式的参数
					multipartEntity.addPart("param", new StringBody(params.toString(), Charset.forName("UTF-8")));
					Logger.error(params.toString());
				}

				// Add files
				FileEntry[] files = req.getHeaders();
				// A null array sends no file parts.
				if (files != null) {
					for (int i = 0, length = files.length; i < length; ++i) {

						File file = new File(files[i].getFilePath());

						// Example: a 50 KB file is attached directly, while a 300 KB one is
						// decoded by BitmapUtils against the screen's short and long sides, saved
						// as JPEG, and the copy is attached under the same field name.
						if (file.length() < COMPRESS_THRESHOLD) {
							multipartEntity.addPart(files[i].getFieldName(), new FileBody(file));
						} else {
							// 压缩图片进行上传
							String compressedFile = App.cameraDir + "compress_" + Math.abs(files[i].getFilePath().hashCode()) + ".jpg";
							// The copy's name comes from the source path's hash, so the same
							// source rewrites the same file in App.cameraDir, and compression runs
							// again on every retry.
							Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getPath(), App.getScreenShortSide(), App.getScreenLongSide());
							BitmapUtils.saveBitmap(bitmap, compressedFile);
							// The bitmap can be freed once written, because the FileBody reads the
							// saved file.
							bitmap.recycle();
							multipartEntity.addPart(files[i].getFieldName(), new FileBody(new File(compressedFile)));
						}
					}
				}

				httpPost.setEntity(multipartEntity);

				// Execute http request
				HttpResponse resp = client.execute(httpPost);
				int statusCode = resp.getStatusLine().getStatusCode(); // get http status
				// Only 200 counts as success; any other status, including other 2xx codes, is
				// retried. The body is decoded with the platform default charset.
				if (statusCode == HttpStatus.SC_OK) {
					byte[] bytes = EntityUtils.toByteArray(resp.getEntity());
					result = new String(bytes);
					succeed = true;
				} else {
					succeed = false;
					result = "error code : " + statusCode;
					if (resp.getEntity() != null) {
						resp.getEntity().consumeContent(); // release the connection for the next attempt
					}
				}

			} catch (Exception e) {
				// Any exception, including file or image errors while building the body, counts as
				// a failed attempt and is retried.
				succeed = false;
				result = "exception";
				e.printStackTrace();
			} finally {
				// close http client communications after the last attempt
				try {
					// reTry is 0, 1 and 2 on the first three attempts and 3 on the fourth, so the
					// manager shuts down after a success or after the fourth attempt, and the loop
					// test 3 < 3 then ends it. The client is not usable afterwards, so each post
					// builds its own.
					if (succeed || reTry >= 3) {
						client.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
				}
			}
		} while (!succeed && reTry++ < 3); // 失败后自动重试3次，避免因为网络不稳定等

		return result;
	}

	/**
	 * 获取一个缺省的Http Client.<br/>
	 *
	 * @return Http Client.
	 */
	private static DefaultHttpClient createHttpClient() {
		final HttpParams httpParams = new BasicHttpParams();

		// Disabling stale checking skips the extra per-request check of pooled connections.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// Register the default port 80 of the HTTP protocol.
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		final SocketFactory sf = PlainSocketFactory.getSocketFactory();
		final Scheme ps = new Scheme("http", sf, 80);
		schemeRegistry.register(ps);

		final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		final DefaultHttpClient defaultHttpClient = new DefaultHttpClient(manager, httpParams);

		// Config Proxy
		final String proxyAddress = Proxy.getDefaultHost();
		final int proxyPort = Proxy.getDefaultPort();
		final ConnectivityManager manage = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkinfo = manage.getActiveNetworkInfo();
		// With no active network the type is 0, the same value as ConnectivityManager.TYPE_MOBILE,
		// so the proxy is applied on mobile data and also when no network info is available.
		int apnType = (networkinfo == null ? 0 : networkinfo.getType());

		// Proxy.getDefaultHost returns null and getDefaultPort returns -1 when no proxy is set,
		// and either one skips the proxy.
		if (apnType == 0 && proxyAddress != null && proxyPort != -1) {
			final HttpHost proxy = new HttpHost(proxyAddress, proxyPort);
			defaultHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy); // 配置代理
		}

		return defaultHttpClient;
	}

	/**
	 * Builds a client whose https connections on port 443 go through TlsSocketFactory with
	 * browser-compatible hostname checks, using HTTP/1.1 and UTF-8 content charset.
	 */
	public static DefaultHttpClient createSecureHttpClient() {

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) creates an empty key store, which is passed to the SSLSocketFactory
			// superclass.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams httpParams = new BasicHttpParams();

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", sf, 443));
			registry.register(new Scheme("http", sf, 80));

			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);

			DefaultHttpClient client = new DefaultHttpClient(manager, httpParams);

			return client;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		// If any setup step throws, falls back to a DefaultHttpClient with default schemes and
		// parameters.
		return new DefaultHttpClient();
	}

	/**
	 * 读取InputStream中的内容以字符串形式返回
	 *
	 * @param is
	 * @return
	 */
	public static String readStream(InputStream is) {
		// "\\A" matches only at the start of input, so next() returns the whole stream as one
		// token; an empty stream has no token and yields "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		try {
			return s.next();

		} catch (NoSuchElementException e) {
			return "";
		}
	}

}
