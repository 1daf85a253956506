/*
 * Downloads an APK over HTTP and hands it to the system installer, showing progress in a
 * notification. startDownload picks a file path from the URL, clears the download folder and
 * starts DownloadThread. DownloadThread runs the GET request and retries on exceptions.
 * saveResponse starts FileWriterThread, then reads the body and passes 50 KB pieces to it through
 * a queue guarded by lock. The writer thread saves each piece, updates the notification and, at
 * 100%, opens the installer. The static downloading and firstCheck flags, the cancelled flag and
 * the queue are shared between the caller and the two threads.
 */
package com.elnofen.hai360.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class ApkDownloader {
	/**
	 * Attempts are repeated only when an exception escapes; any HTTP response ends the loop after
	 * the first attempt.
	 */
	public static final int MAX_RETRY = 3;

	private static final int READ_BUFFER_SIZE = 1024 * 50;

	/**
	 * A chunk is queued once at least this many bytes build up, so with small reads a chunk can
	 * reach 51200 + 51199 = 102399 bytes.
	 */
	private static final int CHUNK_SIZE = 1024 * 50;

	public static int NOTIFICATION_ID = 4660;

	/**
	 * Static, so it is shared by all instances; startDownload returns early while it is true, and
	 * the writer loop runs only while it stays true.
	 */
	private static boolean downloading = false;

	/**
	 * Makes the first isApkReady call after class load or after stopAndClean return false, forcing
	 * a fresh download.
	 */
	private static boolean firstCheck = true;

	public static final String STORAGE_DIR = Environment
			.getExternalStorageDirectory() + File.separator;

	/** The app's own folder, so that no other app can replace the update before it is installed. */
	public static final String DOWNLOAD_DIR = App.getInstance().getFilesDir() + File.separator + "download" + File.separator;

	/**
	 * Taken from Content-Length; it is negative when the server does not send a length.
	 */
	private long totalLength = 0;

	/**
	 * Counts bytes written by FileWriterThread and is the numerator of the progress percent.
	 */
	private long downloadedBytes = 0;

	private URI uri;

	private String url;

	private String packageName;

	private int retryCount = 0;

	private NotificationManager notificationManager;

	private Notification notification;

	private RemoteViews remoteViews;

	private static String apkPath;

	/**
	 * Atomic because cancel, DownloadThread and FileWriterThread all read or set it from different
	 * threads.
	 */
	private AtomicBoolean cancelled = new AtomicBoolean(false);

	private Object lock = new Object();

	/**
	 * FIFO hand-off: saveResponse appends under lock, and the writer removes from index 0.
	 */
	private Vector<DataChunk> chunkQueue = new Vector<DataChunk>(5);

	private HttpClient httpClient;

	private HttpResponse response;

	private static class DataChunk {
		byte[] data;

		/**
		 * Tells the writer to stop its loops once this chunk is written.
		 */
		boolean lastChunk;
	}

	// 下载文件写入线程类
	private class FileWriterThread extends Thread {
		@Override
		public void run() {
			FileOutputStream outItem = null;
			// Resets the count so progress starts from 0 for this file.
			downloadedBytes = 0;
			if (apkPath != null) {
				File saveFile = new File(apkPath);
				if (saveFile.exists())
					saveFile.delete();
				try {
					File file = new File(apkPath);
					outItem = new FileOutputStream(file);
				} catch (Exception e) {
					e.printStackTrace();
				}

				while (downloading) {
					synchronized (lock) {
						try {
							// A chunk queued before this wait would otherwise never be written.
							if (downloading && chunkQueue.isEmpty())
								lock.wait();
						} catch (InterruptedException ie) {
						}
					}

					// If the file could not be opened, the whole download is aborted and the
					// partial file removed.
					if (outItem == null) {
						stopAndClean();
						return;
					}

					while (!chunkQueue.isEmpty() && !cancelled.get()) {
						DataChunk dc = chunkQueue.remove(0);
						if (dc != null) {
							try {
								if (dc.data != null && dc.data.length > 0)
									outItem.write(dc.data);
							} catch (Exception e) {
								e.printStackTrace();
								// A failed write cancels the download; the check below then calls
								// stopAndClean.
								cancelled.set(true);
								break;
							}
						}

						// Counts only non-null chunks; an empty final chunk adds 0 but still ends
						// the loop through lastChunk.
						if (dc != null && dc.data != null) {
							downloadedBytes += dc.data.length;
							updateProgress();
							if (dc.lastChunk) {
								downloading = false;
								break;
							}

						}
					}
					if (cancelled.get()) {
						stopAndClean();
						downloading = false;
					}

				}
				if (outItem != null)
					try {
						outItem.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				downloading = false;
			}
		}
	}

	public ApkDownloader(String url) {
		this.url = url;
        // Creates the private download folder on first use so the later FileOutputStream can open
        // a file in it.
        File file = new File(DOWNLOAD_DIR);
        if (!file.exists()) 
        	file.mkdirs();

		notificationManager = (NotificationManager) App.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = App.getInstance().getPackageName();
	}

	private void showNotification() {
		// Cancels any earlier notification with the same id before posting a new one.
		notificationManager.cancel(NOTIFICATION_ID);

		notification = new Notification();  
		PendingIntent contentIntent = PendingIntent.getBroadcast(App.getInstance(), -19, new Intent("download"), 0);
		notification.contentIntent = contentIntent; 
		notification.icon = R.drawable.ic_launcher2;
		remoteViews = new RemoteViews(packageName,
				R.layout.downloading_notification);
		notification.contentView = remoteViews;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void installApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Builds a content URI for the private file through the FileProvider authority packageName
		// + ".fileprovider"; FLAG_GRANT_READ_URI_PERMISSION lets the installer read it.
		intent.setDataAndType(FileProvider.getUriForFile(App.getInstance(), packageName + ".fileprovider", new File(apkPath)),
				"application/vnd.android.package-archive");
		App.getInstance().startActivity(intent);
	}

	/**
	 * Runs on the writer thread after each chunk. Example: 512000 of 1024000 bytes gives 50%. When
	 * the length is unknown it stays at 0% until saveResponse sets the final total.
	 */
	private void updateProgress() {
		if (notification == null || !downloading)
			return;
		int percent = totalLength > 0 ? (int) (downloadedBytes * 100 / totalLength) : 0;
		remoteViews = new RemoteViews(packageName,
				R.layout.downloading_notification);
		notification.contentView = remoteViews;
		notification.contentView.setProgressBar(R.id.progress_notification_downloading,
				100, percent, false);
		notification.contentView.setTextViewText(R.id.progress_text,
				percent + "%");
		notificationManager.notify(NOTIFICATION_ID, notification);

		// Reaching 100% removes the notification and opens the installer from the writer thread.
		if (percent == 100) {
			notificationManager.cancel(NOTIFICATION_ID);
			installApk();
		}
	}

	// 每次重置后的第一次检查总是返回false,以便重新下载
	private boolean isApkReady() {
		boolean isReady = false;
		if (firstCheck) {
			firstCheck = false;
		} else {
			File file = new File(apkPath);
			isReady = file.exists();
		}
		return isReady;
	}

	/**
	 * Returns the external storage path, or an empty string when storage is not mounted.
	 */
	public static String getSdCardPath() {  
		String sdpath = "";   
		boolean sdCardExist = Environment.getExternalStorageState().equals(    
				Environment.MEDIA_MOUNTED);   
		if (sdCardExist)   
		{                               
			sdpath = Environment.getExternalStorageDirectory().getPath();  
		}   
		return sdpath;    
	} 
	
	public void startDownload() {
		if (downloading)
			return;
		String flag = getSdCardPath();
		if(flag == "") {
			Toast.makeText(App.getInstance(), "存储卡未挂载，无法进行下载", Toast.LENGTH_SHORT).show();
			return;
		}
		
        try {  
            // A URL that does not parse leaves uri null, and nothing further happens.
            uri = new URI(url);  
        } catch (URISyntaxException e) {  
            e.printStackTrace();  
        }
        
        if(uri != null) {
            String fileName=getFileName(url);
            apkPath = DOWNLOAD_DIR + fileName + ".apk";
            
    		if (isApkReady()) {
    			notificationManager.cancel(NOTIFICATION_ID);
    			installApk();
    		} else {
    			//删除下载目录下的所有文件
    			File sdCardDir = new File(DOWNLOAD_DIR);
    			File[] apkFiles = sdCardDir.listFiles();
    			if (apkFiles != null)
    			for(File file : apkFiles){
    				// Only plain files are deleted; subfolders stay.
    				if(file.isFile())file.delete();
    			}
    			
    			showNotification();
    			
    			httpClient = new DefaultHttpClient();
    			cancelled.set(false);
    			retryCount = 0;
    			// Set before the thread starts, so a second startDownload call returns at once.
    			downloading = true;
    			new DownloadThread().start();
    		}
        }
	}

	/**
	 * Only raises the flag; the writer stops once it next wakes and checks it.
	 */
	public void cancel() {
		cancelled.set(true);
	}

	/**
	 * Does nothing unless a download is running; otherwise it resets firstCheck and deletes the
	 * partial file.
	 */
	public void stopAndClean() {
		if (downloading) {
			cancelled.set(true);
			notificationManager.cancel(NOTIFICATION_ID);
			downloading = false;
			firstCheck = true;
			if (apkPath != null) {
				File tempFile = new File(apkPath);
				if (tempFile.exists())
					tempFile.delete();
			}
		}
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {

			if (cancelled.get())
				return;

			if (uri == null)
				return;

			while (retryCount < MAX_RETRY) {
				try {
					if (httpClient == null)
						httpClient = new DefaultHttpClient();
					HttpGet get = new HttpGet();
					get.setURI(uri);
					BasicHttpContext context = new BasicHttpContext();
					response = httpClient.execute(get, context);
					int statusCode = response.getStatusLine().getStatusCode();
					// Codes 200 and 206 are saved; any other code shows a toast and ends without a
					// retry.
					if (statusCode == 200 || statusCode == 206)
						saveResponse(response);
					else
						Toast.makeText(App.getInstance(), "示例应用最新版下载出现错误", Toast.LENGTH_SHORT).show();

					if (httpClient != null) {
						// The connection manager is shut down after every attempt, so the next
						// attempt builds a new client.
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}

					break;
				} catch (org.apache.http.client.ClientProtocolException e) {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				} catch (java.net.SocketException e) {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				} catch (java.net.SocketTimeoutException e) {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				} catch (java.io.IOException e) {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				} catch (Throwable e) {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				} finally {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
					if (response != null) {
						response = null;
					}
				}

				// Reached only after an exception, because every path that gets a response breaks
				// out first.
				retryCount++;
				continue;
			}

			// After three failed attempts the partial file and the notification are removed.
			if (retryCount >= MAX_RETRY)
				stopAndClean();

		}
	}

	private void enqueueChunk(byte[] data, boolean isLast) {
		DataChunk chunk = new DataChunk();
		chunk.data = data;
		chunk.lastChunk = isLast;
		synchronized (lock) {
			chunkQueue.add(chunk);
			// notifyAll wakes the writer blocked in lock.wait.
			lock.notifyAll();
		}
	}

	/**
	 * Uses a plain file URI, unlike installApk, which uses the FileProvider content URI.
	 */
	public static Intent createInstallIntent(String path) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		return intent;
	}

	private String getFileName(String url){  
		String fileName = "";
		if(url != null){
			if(url.indexOf("?") > 0){
				fileName = url.substring(url.lastIndexOf("/")+1, url.indexOf("?"));
			}else{
				fileName = url.substring(url.lastIndexOf("/")+1);
			}
		}
		
		//移除'.apk'及其后的字符
		int index = fileName.indexOf(".apk");
		// Cuts ".apk" and everything after it, so "app.apk" becomes "app"; a name that starts with
		// ".apk" is left as it is.
		if(index > 0)
			fileName = fileName.substring(0, index);
		return fileName;  
	}

	/**
	 * Runs on DownloadThread and starts the writer first, so chunks are written while the body is
	 * still being read.
	 */
	private void saveResponse(HttpResponse response) {
		HttpEntity httpEntity = response.getEntity();
		totalLength = response.getEntity().getContentLength();
		new FileWriterThread().start();

		InputStream is = null;
		ByteArrayOutputStream outputStream = null;
		byte[] bytes = new byte[READ_BUFFER_SIZE];
		long downloaded = 0;
		int actual = 0;
		boolean saved = false;

		try {
			is = httpEntity.getContent();
			outputStream = new ByteArrayOutputStream();
			int readed = 0;
			// Reading stops at the known Content-Length or at end of stream, whichever comes
			// first.
			while ((totalLength < 0 || downloaded < totalLength)
					&& (actual = is.read(bytes)) != -1) {
				downloaded += actual;
				readed += actual;
				outputStream.write(bytes, 0, actual);
				if (readed >= CHUNK_SIZE) {
					byte[] temp = outputStream.toByteArray();
					outputStream = new ByteArrayOutputStream();
					// A chunk is marked last when the known length has been reached; with an
					// unknown length no chunk in this loop is marked last.
					enqueueChunk(temp, totalLength >= 0 && downloaded >= totalLength ? true : false);
					readed = 0;
				}
			}

			// When the length is unknown, the bytes read become the total, so the final chunk is
			// marked last even if it is empty.
			boolean unknownLength = totalLength < 0;
			if (unknownLength)
				totalLength = downloaded;
			if (readed > 0 || unknownLength) {
				enqueueChunk(outputStream.toByteArray(),
						downloaded >= totalLength ? true : false);
			}

			saved = true;
		} catch (Exception e) {
			// Marks the download cancelled and wakes the writer so it leaves its wait and exits.
			cancelled.set(true);
			downloading = false;
			e.printStackTrace();
			synchronized (lock) {
				lock.notifyAll();
			}
			Toast.makeText(App.getInstance(), "示例应用最新版下载出现错误", Toast.LENGTH_SHORT).show();
		} finally {
			if (outputStream != null) {
				try {
					// 这里主要关闭。
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (cancelled.get() || !saved) {

		}
	}
}
