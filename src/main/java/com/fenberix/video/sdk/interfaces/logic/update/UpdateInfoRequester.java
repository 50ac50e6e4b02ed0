/*
 * Sends a JsonReqRespObj as a JSON POST body to the configured update URL and publishes the
 * server's answer as a GetDownInfoResp on the default EventBus. A reply whose cmd is
 * CMD_UPDATE_INFO carries the parsed JsonUpdateInfoRespObj with RESULT_REQ_OK. Other failures go
 * through postResult with a result code and its message. As in the jar download, only connect or
 * socket timeouts are retried, up to three attempts, and every attempt shuts down its client and
 * aborts its request on exit.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import com.yaya.gson.Gson;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.interfaces.util.ExceptionUtil;

public class UpdateInfoRequester {
	private static final String logTag = UpdateInfoRequester.class.getSimpleName();
	
	/****************************************************************************************************
	 * 请求服务器更新信息
	 * **************************************************************************************************
	 * @param jsonReqRespObj
	 */
	public static void requestUpdateInfo(JsonReqRespObj jsonReqRespObj) {
		/** 重连次数 */
		int reconnectTimes = 0;
		/** HttpClient */
		DefaultHttpClient httpClient = null;
		HttpPost httpPost = null;
		
		// 1.GSON
		byte[] bytes = new byte[0];
		// If serialization fails, bytes stays empty and the request is still sent with an empty
		// body. getBytes uses the platform default charset.
		try {
            String json = new Gson().toJson(jsonReqRespObj);
            Logger.debug(logTag, "请求的json为：" + json);
            bytes = json.getBytes();
        } catch (Exception e) {
            Logger.warn(logTag, "encodeUpdateReqInfo:" + jsonReqRespObj + " failure.exception:"
                            + ExceptionUtil.getStackTrace(e));
        }
		
		// 2.URL拼接
		StringBuffer sb = new StringBuffer();
		sb.append(SdkConfig.getInstance().getUpdateUrl());
			
		Logger.debug(logTag, "requestUpdateUrl : " + sb);
		Logger.debug(logTag, "UpdateReqInfo : " + jsonReqRespObj);
		Logger.debug(logTag, "bytes : " + bytes.toString());
		
		// 3.创建字节数组实例
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		
		// 4.请求服务器，连接超时时重新请求
		do {
			reconnectTimes++;
			try {
				// 5.URL请求
				httpPost = new HttpPost(sb.toString());
				
				// 6.设置Request Entity
				httpPost.setEntity(entity);
				
				// 7.创建HttpClient实例
				httpClient = new DefaultHttpClient();
				
				// 8.设置连接超时和 Socket 超时
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
				
				// 9.获取返回数据
				HttpResponse response = httpClient.execute(httpPost);
				
				// 10.检查Response Code
				int rc = response.getStatusLine().getStatusCode();
				// A non-200 status posts RESULT_FAIL without retrying.
				if (rc != HttpURLConnection.HTTP_OK) {
					postResult(VideoTroopsConstants.RESULT_FAIL);

					Logger.warn(logTag, "rc != HttpURLConnection.HTTP_OK");
					return;
				}
				
				// 11.获取byte数组
				byte[] response_bytes = EntityUtils.toByteArray(response.getEntity());
				
				// 12.将byte数组转换为String
				String response_string = new String(response_bytes);
				
				// 13.定义JsonUpdateInfoRespObj
				JsonUpdateInfoRespObj jsonUpdateInfoRespObj = null;
				
				// 14.定义GetDownInfoResp
				GetDownInfoResp getDownInfoResp = null;
				
				try {
					// 15.创建Gson
					Gson gson = new Gson();
					
					// 16.把json字符串转换成JsonReqRespObj对象
					JsonReqRespObj jsonReqRespObjResp = gson.fromJson(response_string, JsonReqRespObj.class);
					int cmd = jsonReqRespObjResp.getCmd();
					
					// 17.打印响应内容
					Logger.info(logTag, jsonReqRespObjResp.getObj().toString());
					
					// 18.按cmd解析响应
					switch (cmd) {
					// Only this cmd produces a success event; any other cmd falls through to
					// RESULT_FAIL.
					case FenberixVideoTroops.CMD_UPDATE_INFO:
						jsonUpdateInfoRespObj = gson.fromJson(response_string, JsonUpdateInfoRespObj.class);
						getDownInfoResp = new GetDownInfoResp();
						getDownInfoResp.setJsonUpdateInfoRespObj(jsonUpdateInfoRespObj);
						getDownInfoResp.setResult(VideoTroopsConstants.RESULT_REQ_OK);
						break;

					default:
						break;
					}
				} catch (Exception e) {
						Logger.warn(logTag, "decodeUpdateReqInfo failure.exception:"
								+ ExceptionUtil.getStackTrace(e));
					}
				
				// 19.检查是否更新
				Logger.debug(logTag, "checkUpdateResp:" + response_string);
				// Success leaves the loop by break, while the failure path returns. After the
				// finally block runs, both end the method.
				if (getDownInfoResp != null) {
					EventBus.getDefault().post(getDownInfoResp);
					break;
				}
				postResult(VideoTroopsConstants.RESULT_FAIL);
				return;
			} catch (Exception e) {
						Logger.info(logTag, "sendMessageData：000:"
								+ e.toString());
						if (e instanceof ConnectTimeoutException
								|| e instanceof HttpHostConnectException
								|| e instanceof SocketTimeoutException) {
							// reconnectTimes is incremented before each attempt, so the third
							// timeout posts RESULT_OUT_RECONNECT_TIMES.
							if (reconnectTimes >= 3) {
								postResult(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES);
								
								Logger.debug(logTag, "checkUpdateResp:reconnectTimes >= FenberixPluginImplConstant.MAX_RECONNECT_TIMES");
								return;
							}
							Logger.info(logTag, "连接超时，第" + reconnectTimes + "次重新连接");
							// Only the client is nulled here, so the finally block skips a second
							// shutdown but still aborts httpPost; the next iteration creates both
							// again.
							if(httpClient!=null){
								httpClient.getConnectionManager().shutdown();
								httpClient = null;
							}
						} else {
							postResult(VideoTroopsConstants.RESULT_NEWWORK_ERROR);
							
							Logger.debug(logTag, "checkUpdateResp:网络连接错误,请检查网络！");
							return;
						}
			} finally {
				// 释放连接
				if(httpClient!=null){
					// Runs after every attempt, including the return paths, so no client outlives
					// the method.
					httpClient.getConnectionManager().shutdown();
				}
				//防止httpPost.abort()被重复调用
				if (httpPost != null && !httpPost.isAborted()) {
					httpPost.abort();
				}
			}
		} while (true);
	}

	/** Posts the end of the update check for a result other than RESULT_REQ_OK. */
	private static void postResult(int result) {
		// The event carries both the code and the text that VideoTroopsConstants.getMsg gives for
		// it; no JsonUpdateInfoRespObj is attached.
		GetDownInfoResp getDownInfoResp = new GetDownInfoResp();
		getDownInfoResp.setResult(result);
		getDownInfoResp.setMsg(VideoTroopsConstants.getMsg(result));
		EventBus.getDefault().post(getDownInfoResp);
	}
}
