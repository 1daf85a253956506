/*
 * Downloads a page's HTML on a worker thread and hands it to PageLoadedRunnable on the UI thread.
 * The activity's isLoadingContent flag is shared: run returns at once while it is set, sets it
 * before connecting, and each catch clears it. On success PageLoadedRunnable clears it. Progress
 * goes to 20 after setup, 40 once the stream opens, 90 after reading and 100 when shown.
 */
package com.elnofen.hai360.goods;

import android.webkit.WebView;

import com.elnofen.hai360.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 页面加载线程。
 *
 */
class PageLoader implements Runnable
{
	final BrowserActivity activity;
	final String url;
	final String authToken;
	final WebView webView;
	/**
	 * Filled by run and read later by PageLoadedRunnable; it is null until reading starts.
	 */
	StringBuilder content;
	
	PageLoader(BrowserActivity activity, String url, String authToken, WebView webView)
	{
		this.activity = activity;
		this.url = url;
		this.authToken = authToken;
		this.webView = webView;
	}
	
	public void run()
	{
		InputStream is = null;
		BufferedReader br = null;
		
		//如果同时有多个点击跳转到详情页面，那么最终只会返回一个页面。
		if(activity.isLoadingContent)
			return;

		try
		{
			// Set before any network work, so a loader started while this one runs returns at
			// once.
			activity.isLoadingContent = true;

			URL url = new URL(this.url);
			
			HttpURLConnection con = NetworkUtils.openConnection(url);
			//自定义User-Agent。
			String customUserAgent = activity.getBrowserQua();
			// The Q-UA value comes from the activity. Q-AUTH is added only when a token was given.
			con.addRequestProperty("Q-UA", customUserAgent);
			if(this.authToken != null)
				con.addRequestProperty("Q-AUTH", authToken);
			// Values are in milliseconds: 20 s to connect and 16 s between reads. Exceeding either
			// lands in the SocketTimeoutException branch.
			con.setConnectTimeout(20000);
			con.setReadTimeout(16000);
			
			activity.setLoadingProgress(20);
			
			is = con.getInputStream();
			
			activity.setLoadingProgress(40);
			
			// Each line is put back with its line break, so the HTML reaches the WebView as sent.
			br = new BufferedReader(new InputStreamReader(is, "utf8"), 40000);
			content = new StringBuilder();
			String line = null;
			while((line = br.readLine()) != null)
			{
				content.append(line).append('\n');
			}
			
			activity.progress.setProgress(90);

			// WebView calls belong on the UI thread, so the display step is posted there.
			activity.runOnUiThread(new PageLoadedRunnable(this));
		} 
		catch (MalformedURLException e)
		{
			//URL错误。
			activity.toastAndHideProgressBar("目标页面url格式错误");
			e.printStackTrace();
			activity.isLoadingContent = false;
		}
		catch (SocketTimeoutException e)
		{
			// SocketTimeoutException, UnknownHostException and MalformedURLException all extend
			// IOException, so they must come before the IOException clause for Java to compile
			// them.
			e.printStackTrace();
			activity.toastAndHideProgressBar("网络连接超时,请重试");
			activity.isLoadingContent = false;
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			//无网络连接。
			activity.toastAndHideProgressBar("网络连接超时,请重试");
			activity.isLoadingContent = false;
		}
		catch(IOException e)
		{
			//读取网页数据过程中出错。
			activity.toastAndHideProgressBar("读取网页数据过程中发生错误,请重试");
			e.printStackTrace();
			activity.isLoadingContent = false;
		}
		catch(NullPointerException e)
		{
			// Any null reached during the request ends here with a no-network toast.
			e.printStackTrace();
			activity.toastAndHideProgressBar("网络无连接");
			activity.isLoadingContent = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			//网络连接超时。
			activity.toastAndHideProgressBar("网络连接超时，请重试。");
			activity.isLoadingContent = false;
		}
		finally
		{
			// Both are null-checked because a failure can happen before either is opened. Closing
			// the reader also closes the stream it wraps.
			try 
			{
				if(br != null)
					br.close();
				if(is != null)
					is.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}//end method run
}//end class PageLoader
