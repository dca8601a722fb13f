/*
 * Downloads a file from a URL into a "GCUpdate" folder under the app's external files directory,
 * resuming from whatever part is already on disk. run() first opens one connection to learn the
 * content length, then opens a second with a Range header and appends the body to the target file.
 * Status goes to the caller's Handler as messages: 161 carries the total length in arg1, 162
 * carries the running byte count, 163 carries the finished File, and 164 carries an error text.
 * The class is a Runnable, so run() is meant to execute off the thread that owns the Handler.
 */
package com.google.extra.update;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.extra.GameHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask implements Runnable {
	
	Handler handler;
	String url;
	private boolean cancelled;
	
	private boolean finished;
	
	/**
	 * Byte offset where writing resumes; it is used both for the Range request and for the seek
	 * into the target file.
	 */
	private int downloadedBytes = 0;
	
	/**
	 * 构造函数
	 * 创建一个DownloadTask对象时，必须指定文件的URL，以便在取得数据后通过
	 * handler对象将状态返回。
	 * 
	 * @param userHandler
	 * 					处理状态消息的Handler。为null时run()不做任何处理。
	 */
	public DownloadTask(String url, Handler userHandler) {
		this.url = url;
		this.cancelled = false;
		this.finished = false;
		handler = userHandler;
	}
	
	private String getFileNameFromUrl(HttpURLConnection connection) {
		String fullUrl = null;
		fullUrl = connection.getURL().toString();
		int index = fullUrl.indexOf("?");
		if (index == -1) {
			fullUrl = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
			if (!fullUrl.contains(".apk")) {
				return fullUrl + ".apk";
			}
			return fullUrl;
		}
		String urlWithoutParams = fullUrl.substring(0, index);
		int slash = urlWithoutParams.lastIndexOf("/");
		if (slash == -1) {
			return null;
		}
		String fileName = urlWithoutParams.substring(slash + 1, index);
		if (!fileName.contains(".apk")) {
			return fileName + ".apk";
		}
		return fileName;
	}
	
	/**
	 * Returns "" rather than null when there is no usable header, and getTargetFile treats that as
	 * the cue to fall back to the URL. For example, attachment; filename="x.apk" yields x.apk.
	 */
	@SuppressLint("DefaultLocale")
	private String getFileNameFromHeader(HttpURLConnection connection) {
		// 尝试从http头取得文件名
		String fileDesc = connection.getHeaderField("Content-Disposition");
		if (fileDesc == null) {
			return "";
		}
		String reg = ".*filename=\"(.*)\"";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(fileDesc);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return "";   
	}
	
	/**
	 * Returns null when external storage is unavailable; mkdir's result is not checked.
	 */
	public static File getDownloadDir() {
		// /mnt/sdcard/android/data/包名/files
		File sdpath = GameHelper.getInstance().getContext().getExternalFilesDir(null); 
		if (sdpath == null) return null;
		// /mnt/sdcard/android/data/包名/files/GCUpdate
		File downloadDir = new File(sdpath, "GCUpdate");
		if (!downloadDir.exists()) {
			downloadDir.mkdir();
		}
		return downloadDir;
	}
	
	private File getTargetFile(HttpURLConnection connection) {
		File downloadDir = getDownloadDir();
		if (downloadDir != null) {
			String name = getFileNameFromHeader(connection);
			if (name.equals("")) {
				name = getFileNameFromUrl(connection);
			}
			if (name == null) return null;
			File targetFile = new File(downloadDir, name);
			return targetFile;
		}
		return null;
	}
	
	/**
	 * This issues a full request only to read the length. It returns 0 for any non-200 status and
	 * -1 on any exception, and run() treats both as a network failure.
	 */
	public int fetchContentLength(HttpURLConnection connection) {
	    try {
	        connection.setConnectTimeout(5000);
	        connection.connect();
	        int length = 0;
	        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            length = connection.getContentLength();
	        }
	        connection.disconnect();
	        return length;
	    }catch (Exception e) {
	        return -1;
	    }
	}
	
	private void sendProgress(int bytes) {
		if (handler == null) return;
		Message msg = handler.obtainMessage();
		msg.what = 162;
		msg.obj = Integer.valueOf(bytes);
		handler.sendMessage(msg);
	}
	
	/**
	 * Unlike sendProgress and sendMax, this has no null check on handler; run() returns at its
	 * start when handler is null, so this is only reached with a handler set.
	 */
	private void sendComplete(File file, int bytes) {
		Message msg = handler.obtainMessage();
		msg.what = 163;
		msg.obj = file;						// 回传数据是文件，用于安装
		msg.arg1 = bytes;
		handler.sendMessage(msg);
	}
	
	private void sendMax(int max) {
		if (handler == null) return;
		Message msg = handler.obtainMessage(161);
		msg.arg1 = max;
		handler.sendMessage(msg);
	}
	
	private void sendError(String data) {
		Message msg = handler.obtainMessage();
		msg.what = 164;
		msg.obj = data;					// 回传数据是错误文字信息
		handler.sendMessage(msg);
	}
	
	@Override
	public void run() {
		if (handler == null) return;
		File targetFile = null;
		HttpURLConnection connection;
		URLConnection url_connection;
		BufferedInputStream inStream = null;
		RandomAccessFile outStream = null;
		
		try {
			connection = (HttpURLConnection) (new URL(this.url)).openConnection();
			targetFile = getTargetFile(connection);
			
			// 检查是否已下载部分文件
			int contentLength = fetchContentLength(connection);		// 现在URL的文件总数
			// The total is reported before it is validated, so the receiver can get 0 or -1 here
			// just before an error message.
			sendMax(contentLength);
			if (contentLength <= 0) {
				sendError("网络故障");
				return;
			}

			if (targetFile == null) {
				sendError("没有找到存储卡");
				return;
			}
			if (targetFile.exists()) {
				downloadedBytes = (int)targetFile.length();
			} else {
				downloadedBytes = 0;
			}
			// A local file as long as or longer than the remote one cannot be resumed, so it is
			// deleted and the download starts over from byte 0.
			if (contentLength <= downloadedBytes) {
				downloadedBytes = 0;
				targetFile.delete();
			}
			
			// 从URL获取数据流
			url_connection = (new URL(this.url)).openConnection();
			/**
			 * 该语句指示服务器返回的真实文件数据起始处。
			 */
			url_connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
			inStream = new BufferedInputStream(url_connection.getInputStream());
			// Any status other than 206 means the server ignored Range and sent the whole body, so
			// writing restarts at offset 0.
			if (((HttpURLConnection) url_connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				downloadedBytes = 0;
			}
			outStream = new RandomAccessFile(targetFile, "rwd");
			outStream.seek(downloadedBytes);
			// 以4K为单位每次读取数据
			int readCount = 0;
			float HUNDRED_PERCENT = 100.0F;
			int TAIL_LENGTH = 1;					// 取1个百分点
			double tail_percent = 0;
			double percentage = 0;
			byte tmpBuf[] = new byte[4096];
			boolean status = true;
			// Progress counts bytes already on disk, so a resumed download reports totals, not
			// only this session's bytes.
			readCount = downloadedBytes;
			while (status && !cancelled) {
				int surplus = contentLength - readCount;
				// The last read is shrunk so it cannot go past contentLength. For example, with a
				// length of 10000 and 8192 bytes read, the surplus is 1808 and the buffer becomes
				// 1808 bytes.
				if ((surplus < 4096) && (surplus > 0)) {
					tmpBuf = new byte[surplus];
				}
				int n = inStream.read(tmpBuf);
				if (n > 0) {
					outStream.write(tmpBuf, 0, n);			
					readCount += n;
					percentage = readCount * HUNDRED_PERCENT / contentLength;
				} else {
					status = false;
				}
				sendProgress(readCount);
				// Completion is judged by byte count alone. A stream that ends early leaves
				// finished false and leads to the error below.
				if (readCount > 0 && readCount == contentLength) {
					finished = true;					
					break;
				}
				if (tail_percent + TAIL_LENGTH < percentage) {
					tail_percent = percentage;
				}
			}
		} catch (MalformedURLException e) {
			sendError("链接不存在");
			return;
		} catch (IOException e) {
			sendError("下载失败，无法存储文件");
			return;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					sendError("读写异常");
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					sendError("无法存储文件或网络异常");
				}
			}
		}
		

		if (cancelled) {
			targetFile.exists();
		}
		// Exceptions above return early, so this is reached only after the loop ends normally, by
		// finishing, by end of stream, or by cancellation.
		if (finished) {
			sendComplete(targetFile, 0);
		} else if (!cancelled) {
			sendError("网络故障");
		}
	}
}
