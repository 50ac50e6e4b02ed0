/*
 * Downloads an update file named by an UpdateDownReturnInfo into the SDK download directory and
 * reports the outcome as a BeginToDownUpdateJarResp on the default EventBus instead of returning
 * it. The name is first checked by isInsideDir so the target cannot resolve outside that
 * directory. Any old copy is then deleted and the file is fetched over HTTP GET in a loop that
 * retries only on connect or socket timeouts. The loop stops on the first success, on any other
 * failure, or after three attempts.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.util.FileUtil;
import com.fenberix.video.sdk.interfaces.util.SdCardUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.DownloadConstants;

public class JarDownloader {
	private static final String logTag = JarDownloader.class.getSimpleName();
	
	/****************************************************************************************************
	 * 下载更新文件，结果通过EventBus发送
	 * **************************************************************************************************
	 * @param updateDownReturnInfo
	 */
	public static void downloadUpdateJar(UpdateDownReturnInfo updateDownReturnInfo) {
		/** 重连次数 */
		int reconnectTimes = 0;
		/** HttpClient */
		DefaultHttpClient httpClient = null;
		HttpGet httpGet = null;
		// One response object serves every outcome; each exit path sets msg before posting it, and
		// only the success path also attaches updateDownReturnInfo.
		BeginToDownUpdateJarResp beginToDownUpdateJarResp = new BeginToDownUpdateJarResp();

		// 1.保存下载文件的文件夹
		File file = new File(SdkConfig.getInstance().getDownloadDir());
		if (!file.exists()) {
			file.mkdirs();
		}
		
		// 2.下载的文件保存的名称
		String saveFileName = updateDownReturnInfo.getFile_info();
		Logger.info(logTag, "下载的文件保存名称为："+ updateDownReturnInfo.getFile_info());
		
		// A null name, or one that resolves to the directory itself or outside it (for example
		// "../a.jar"), ends the call with DOWNLOAD_FAIL before any file is deleted or written.
		if (saveFileName == null || !isInsideDir(new File(SdkConfig.getInstance().getDownloadDir() + "/"),
				new File(SdkConfig.getInstance().getDownloadDir() + "/" + saveFileName))) {
			beginToDownUpdateJarResp.setMsg(DownloadConstants.DOWNLOAD_FAIL);
			EventBus.getDefault().post(beginToDownUpdateJarResp);
			return;
		}
		
		// 3.删除已经存在的文件(新文件名)
		FileUtil.deleteFile(SdkConfig.getInstance().getDownloadDir() + "/" + saveFileName);
		
		// 4.目标文件
		File saveFile = new File(SdkConfig.getInstance().getDownloadDir() + "/" + saveFileName);
		
		// 5.请求服务器
		do {
			// Counted before the request, so the timeout branch sees 1, 2, then 3 and gives up on
			// the third failure, which allows at most three requests.
			reconnectTimes++;
			try{
				Logger.info(logTag, "文件下载地址为：" + updateDownReturnInfo.getFile_url());
				
				// 6.创建HttpGet对象
				httpGet = new HttpGet(updateDownReturnInfo.getFile_url());
				
				// 7.创建HttpClient
				httpClient = new DefaultHttpClient();
				
				// 8.设置连接超时
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);
				// Either limit expiring raises a timeout exception, which the catch below treats
				// as retryable.
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);
				
				// 9.执行http请求
				HttpResponse response = httpClient.execute(httpGet);
				
				// 10.StatusCode
				int statusCode = response.getStatusLine().getStatusCode();
				Logger.debug(logTag, "StatusCode = " + statusCode);
				
				// A non-200 status is final and is not retried.
				if (statusCode != HttpStatus.SC_OK) {
					beginToDownUpdateJarResp.setMsg(DownloadConstants.DOWNLOAD_FAIL);
					EventBus.getDefault().post(beginToDownUpdateJarResp);
                    break;
				}
				
				// 11.获取响应实体
				HttpEntity entity = response.getEntity();
				if (null == entity) {
					beginToDownUpdateJarResp.setMsg(DownloadConstants.DOWNLOAD_FAIL);
					EventBus.getDefault().post(beginToDownUpdateJarResp);
					break;
				}
				
				// 12.检查SDCard内存
				boolean haveAvailableMemory = SdCardUtil.isSdCardAvailable();
				
				// The space check runs only when the SD card reports available. An unknown content
				// length of -1 never trips it.
				if (haveAvailableMemory && SdCardUtil.getAvailableSize() < entity.getContentLength()) {
					beginToDownUpdateJarResp.setMsg(DownloadConstants.NO_HAS_AVAILABLE_MEMORY);
					EventBus.getDefault().post(beginToDownUpdateJarResp);
					break;
				}
				
				Logger.info(logTag, "实体长度：" + entity.getContentLength());
				
				// 13.变量
				FileOutputStream out = null;
				InputStream no = null;
				int read;
				
				// 14.获取文件流
				out = new FileOutputStream(saveFile);
				try {
					no = entity.getContent();
					while (true) {
						byte buf[] = new byte[1024];
						read = no.read(buf);
						if (read == -1) {
							break;
						}
						
						out.write(buf, 0, read);
						out.flush();
					}
				} finally {
					out.close();
					if (no != null) {
						no.close();
					}
				}
				
				// 15.发送消息
				beginToDownUpdateJarResp.setMsg(DownloadConstants.DOWNLOAD_SUCCESS);
				beginToDownUpdateJarResp.setUpdateDownReturnInfo(updateDownReturnInfo);
				EventBus.getDefault().post(beginToDownUpdateJarResp);
				break;
			} catch(Exception exception) {
				Logger.error(logTag, "sendMessageData：000:" + exception.toString());
				// Only these three exception types lead to another attempt; everything else,
				// including I/O errors while writing the file, posts DOWNLOAD_NETWORK_ERROR.
				if (exception instanceof ConnectTimeoutException || 
						exception instanceof HttpHostConnectException ||
						exception instanceof SocketTimeoutException) {
					if (reconnectTimes >= 3) {
						beginToDownUpdateJarResp.setMsg(DownloadConstants.OUT_RECONNECT_TIMES);
						EventBus.getDefault().post(beginToDownUpdateJarResp);
						break;
					}
					Logger.debug(logTag, "连接超时，第" + reconnectTimes + "次重新连接");
					// Nulling the client and request makes the finally block skip a second
					// shutdown and the abort. The next iteration builds fresh instances.
					if(httpClient != null){
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
						httpGet = null;
					}
				} else {
					beginToDownUpdateJarResp.setMsg(DownloadConstants.DOWNLOAD_NETWORK_ERROR);
					EventBus.getDefault().post(beginToDownUpdateJarResp);
					break;
				}
				
			} finally {
				// 释放连接
				if (httpClient!=null) {
					// Runs on every exit from the attempt, including each break, so the connection
					// is released before the loop ends or retries.
					httpClient.getConnectionManager().shutdown();
				}
				//防止httpGet.abort()被重复调用
				if (httpGet != null && !httpGet.isAborted()) {
					httpGet.abort();
				}
			}

		} while (true);
	
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. With dir /d:
	 * "/d/a.jar" passes, while "/a.jar" fails the prefix test. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			String path = target.getCanonicalPath();
			// The strict length test rejects a target equal to the directory itself, such as an
			// empty file name.
			return path.startsWith(base) && path.length() > base.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	
	
}
