/*
 * Downloads a page's HTML on a background thread and hands it to the WebView through a
 * WebPageLoadTask run on the UI thread. The activity's isLoadingContent flag allows one download
 * at a time: run returns at once when the flag is set, sets it before connecting, and clears it
 * here only on the failure paths. Progress moves to 20 after setup, 40 once the response stream
 * opens and 90 when the body is read. Each failure shows a message and hides the bar through
 * toastAndHideBar.
 */
package com.elnofen.hai360.user.order;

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

class WebPageLoadContext implements Runnable {
	
	final WebPayActivity activity;
    final String url;
    final String qauth;
    final WebView webView;
    /**
     * Stays null until run reads the body.
     */
    StringBuilder contentBuilder;

    WebPageLoadContext(WebPayActivity webpayactivity, String s, String s1, WebView webview)
    {
    	activity = webpayactivity;
        url = s;
        qauth = s1;
        webView = webview;
    }

	@Override
	public void run() {
		BufferedReader br = null;
    	InputStream in = null;
    	try {
    		if(activity.isLoadingContent) return;
            activity.isLoadingContent = true;
            HttpURLConnection urlConnection = NetworkUtils.openConnection(new URL(url));
            urlConnection.addRequestProperty("Q-UA", activity.getBrowserQua());
            // Q-UA is always sent; Q-AUTH is sent only when a token was given.
            if(qauth != null) {
            	urlConnection.addRequestProperty("Q-AUTH", qauth);
            }
            // Connecting may take up to 20 s and each read up to 16 s before a
            // SocketTimeoutException.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(16000);
            activity.setLoadingProgress(20);

            in = urlConnection.getInputStream();
            activity.setLoadingProgress(40);
            // Decodes the body as UTF-8 through a 40000-char buffer. readLine strips line endings,
            // so each line gets a '\n' back; a body of "a\r\nb" becomes "a\nb\n".
            br = new BufferedReader(new InputStreamReader(in, "utf8"), 40000);
            contentBuilder = new StringBuilder();
            String line = br.readLine();
            while(line != null) {
            	contentBuilder.append(line).append('\n');
                line = br.readLine();
            }

            activity.progress.setProgress(90);
            activity.runOnUiThread(new WebPageLoadTask(this));
        }
        catch(MalformedURLException e) {
        	activity.toastAndHideBar("目标页面url格式错误");
            e.printStackTrace();
            activity.isLoadingContent = false;
        }catch(SocketTimeoutException e) {
        	e.printStackTrace();
        	activity.toastAndHideBar("网络连接超时,请重试");
        	activity.isLoadingContent = false;
        }catch(UnknownHostException e) {
        	e.printStackTrace();
        	activity.toastAndHideBar("网络连接超时,请重试");
        	activity.isLoadingContent = false;
        }catch(IOException e) {
        	activity.toastAndHideBar("读取网页数据过程中发生错误,请重试");
            e.printStackTrace();
            activity.isLoadingContent = false;
        }catch(NullPointerException NPE){
            NPE.printStackTrace();
            activity.toastAndHideBar("网络无连接");
            activity.isLoadingContent = false;
        }catch(Exception e){
            e.printStackTrace();
            activity.toastAndHideBar("网络连接超时，请重试。");
            activity.isLoadingContent = false;
        }finally{
            // Also runs after the early return, when both are still null.
            try {
            	if(br != null) {
            		br.close();
            	}
            	if(in != null) {
            		in.close();
            	}
            } catch(IOException e) {
            	e.printStackTrace();
            }
        } 
	}

}
