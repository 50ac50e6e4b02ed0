/*
 * Connects Lua game scripts with the JuHe SDK. It forwards activity lifecycle events, runs init,
 * login, logout and exit, reports role data and starts payments. Methods that take an int handle
 * post the SDK call to the UI thread with runOnUiThread. Each SDK callback then joins its results
 * into a comma-separated string and posts callLuaFunctionWithString onto the GL thread. All
 * members are static and share three fields: s_activity, set by onCreate, must be set before any
 * method that posts work through it. initSuccess gates login, and channelID is written by init and
 * server-id lookups and read by buyProduct.
 */
package com.mirorix.m3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnGetServerIdCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeConstants;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;
import com.sjjh.utils.JuHeXmlTools;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class juHeSdk {
	/**
	 * Assigned only in onCreate. Every method that calls runOnUiThread, runOnGLThread or finish on
	 * it dereferences it, so those methods need onCreate to have run first.
	 */
	private static M3 s_activity = null;
	/**
	 * Set to true by either init success callback and never set back to false in this class.
	 * sdkLogin reads it to refuse logins before a successful init.
	 */
	private static boolean initSuccess = false;
	/**
	 * Starts empty. It is overwritten from "channel_id" on init success and from getJuHeServerId's
	 * callback, and buyProduct reads whichever value was written last.
	 */
	private static String channelID = "";
	public juHeSdk(){
	}
	
	/**
	 * The field is stored before sdkInit runs, because sdkInit hands s_activity to doJuHeInit.
	 */
	public static void onCreate(M3 msActivity) {
		s_activity = msActivity;
		JuHeSdk.getInstance().onCreate(msActivity);
		sdkInit();
	}

	/**
	 * This and the lifecycle methods below only pass their arguments to the SDK singleton. None of
	 * them reads or writes the static fields.
	 */
	public static void onDestroy(M3 msActivity) {
		JuHeSdk.getInstance().onDestroy(msActivity);
	}
	
	public static void onNewIntent(Intent intent) {
		JuHeSdk.getInstance().onNewIntent(intent);
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void onBackPressed(M3 msActivity) {
		JuHeSdk.getInstance().onBackPressed(msActivity);
	}
	
	public static void onPause(M3 msActivity) {
		JuHeSdk.getInstance().onPause(msActivity);		
	}
	public static void onRestart(M3 msActivity) {
		JuHeSdk.getInstance().onRestart(msActivity);
	}
	public static void onResume(M3 msActivity) {
		JuHeSdk.getInstance().onResume(msActivity);
	}
	public static void onStart(M3 msActivity) {
		JuHeSdk.getInstance().onStart(msActivity);
	}
	public static void onStop(M3 msActivity) {
		JuHeSdk.getInstance().onStop(msActivity);
	}
	
	/* 
	 *  init: 初始化SDK，成功后初始化友盟并隐藏悬浮按钮
	 * */
	public static void sdkInit(){
		// Runs on the caller's thread from onCreate, not through runOnUiThread, and sends nothing
		// back to Lua.
		JuHeSdk.getInstance().doJuHeInit(s_activity, new OnInitCallBack() {
			
			@Override
			public void onInitSuccess(JSONObject info) {
				//初始化成功
				try {
					// If "channel_id" is missing, the exception is only printed. channelID keeps
					// its previous value, which is "" on first init, yet umengInit still runs and
					// initSuccess still becomes true.
					channelID = info.getString("channel_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("kxd", "Demo init channelID = " +channelID);
				umengSDK.umengInit(channelID);
				initSuccess = true;
				// Only this init path hides the floating button; sdkInitAgain's success path does
				// not call doJuHeHideFloat.
				JuHeSdk.getInstance().doJuHeHideFloat();
			}
			
			@Override
			public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
				// Failure leaves initSuccess unchanged, so a later sdkLogin replies with the "sdk
				// init failed" string.
				Log.d("kxd", "Demo init failed, errorCode= " + errorCode +", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
				
			}
		});
	
	}
	
	/* 
	 *  init: 重新初始化SDK，并把结果回调给Lua
	 * */
	public static void sdkInitAgain(final int listener){
		
		s_activity.runOnUiThread(new Runnable(){
			@Override
            public void run(){
				// Unlike sdkInit, this path reports back to Lua: "0" on success, or "1,<errorMsg>"
				// on failure.
				JuHeSdk.getInstance().doJuHeInit(s_activity, new OnInitCallBack() {
					
					@Override
					public void onInitSuccess(JSONObject info) {
						//初始化成功
						try {
							channelID = info.getString("channel_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d("kxd", "Demo init channelID = " +channelID);
						umengSDK.umengInit(channelID);
						initSuccess = true;
						
						s_activity.runOnGLThread(new Runnable(){
		    				@Override
		                    public void run(){
		    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,"0");
		                    }
		    			});

					}
					
					@Override
					public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
						Log.d("kxd", "Demo init failed, errorCode= " + errorCode +", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
						
						// errorMsg is passed verbatim, so a comma inside it yields more than two
						// fields.
						final String result = "1" + "," + errorMsg;
						s_activity.runOnGLThread(new Runnable(){
		    				@Override
		                    public void run(){
		    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
		                    }
		    			});
					}
				});
			}			
		});
	
	}
	
	/**
	 * 获取聚合Id
	 * Games  获取聚合服务器id
	 * channelId  渠道id
	 * */

	public static void getJuHeServerId(final int listener){
		
		s_activity.runOnUiThread(new Runnable(){
			@Override
            public void run(){
				JuHeSdk.getInstance() .doGetJuHeServerId(s_activity,
						new OnGetServerIdCallBack() {

							@Override
							public void onGetServerIdSuccess(String serverId, String channelId) {
								// This overwrites channelID, which buyProduct appends to the pay
								// extra. Lua receives only the channel id; serverId is only
								// logged.
								channelID = channelId;
								// The value is copied into a final local so the GL-thread runnable
								// sends the channel id seen in this callback, even if channelID is
								// written again before the runnable runs.
								final String result = channelID;
								Log.e("kxd", "serverId = " + serverId + ", channelID = " + channelID);
								s_activity.runOnGLThread(new Runnable(){
				    				@Override
				                    public void run(){
				    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
				                    }
				    			});
							}
						});
			}});
		}
	
	
	/**
	 * 登录
	 * 
	 * */
	public static void sdkLogin(final int callBack) {
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				/*
				 * 调用登录之前判断sdk初始化是否成功，初始化失败则登录回调中给出提示
				 */
				if (!initSuccess) {
					// Without a successful init the SDK login is never called. Lua gets
					// "1,errorMsg = sdk init failed", whose leading "1" differs from the "2" used
					// for a real login failure.
					s_activity.runOnGLThread(new Runnable(){
	    				@Override
	                    public void run(){
	    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack,"1" + "," + "errorMsg = sdk init failed");
	                    }
	    			});
					return;
				}
				
				// The package id is read from juhe_config.xml and passed to the SDK before
				// doJuHeLogin, so the login starts with it already set.
				String packageid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
				JuHeSdk.getInstance().doJuHeSetNewPackageID(packageid);
				
				JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
					
					@Override
					public void onLoginSuccess(JuHeUserInfo userInfo) {

						Log.d("kxd", "Demo login result , getChannel_id = "
								+ userInfo.getChannel_id());
						Log.d("kxd", "Demo login result , getChannel_name = "
								+ userInfo.getChannel_name());
						Log.d("kxd",
								"Demo login result , getChannel_userid = "
										+ userInfo.getChannel_userid());
						Log.d("kxd", "Demo login result , getCode = "
								+ userInfo.getCode());
						Log.d("kxd", "Demo login result , getMsg = "
								+ userInfo.getMsg());
						Log.d("kxd",
								"Demo login result , getJuhe_nickname = "
										+ userInfo.getJuhe_nickname());
						Log.d("kxd",
								"Demo login result , getJuhe_userid = "
										+ userInfo.getJuhe_userid());
						Log.d("kxd",
								"Demo login result , getJuhe_username = "
										+ userInfo.getJuhe_username());

						// Six fields are joined with commas in this fixed order: code, JuHe user
						// id, channel user id, JuHe token, channel id, channel name. No value is
						// escaped, so a comma inside any of them shifts every later field.
						final String result = userInfo.getCode() + "," + userInfo.getJuhe_userid()+"," + userInfo.getChannel_userid()+","+ userInfo.getJuhe_token()+ "," + userInfo.getChannel_id()+ ","+userInfo.getChannel_name();
						s_activity.runOnGLThread(new Runnable(){
							@Override
			                public void run(){
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack,result);
			                }
						});
					}
					
					@Override
					public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
						Log.d("kxd", "onLoginFailed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
						// The result has the form "2,errorMsg = <msg>"; errorCode and errorExt are
						// only logged, not sent.
						final String result = "2" + "," + "errorMsg = " + errorMsg;
						s_activity.runOnGLThread(new Runnable(){
							@Override
			                public void run(){
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack,result);
			                }
						});
					}

					@Override
					public void onLogoutSuccess(String msg) {
						Log.d("kxd", "onLogoutSuccess, msg = " + msg);
						// A logout reported through the login callback sends just "3" to the login
						// callBack handle, not to any handle given to sdkLogout.
						final String result = "3" ;
						s_activity.runOnGLThread(new Runnable(){
		    				@Override
		                    public void run(){
		    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack,result);
		                    }
		    			});
					}					
				});
			}

		});

	}	
	
	/**
	 * 登出
	 * 
	 * 渠道登出，游戏需要给用户重新显示登陆界面
	 * */
	public static void sdkLogout(final int listener){
		
		s_activity.runOnUiThread(new Runnable(){
			@Override
            public void run(){
				JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
					
					@Override
					public void onLogoutSuccess(String msg) {
						// sdkLogout replies with a word prefix, "success,msg = <msg>" or "fail,msg
						// = <msg>", unlike the numeric first fields used by the other methods.
						final String result = "success" + ",msg = " +msg;
						Log.d("kxd", "Demo logout success , msg = " + msg);
						s_activity.runOnGLThread(new Runnable(){
		    				@Override
		                    public void run(){
		    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
		                    }
		    			});
					}
					
					@Override
					public void onLogoutFailed(String msg) {
						final String result = "fail" + ",msg = " +msg;
						Log.d("kxd", "Demo logout failed , msg = " + msg);
						s_activity.runOnGLThread(new Runnable(){
		    				@Override
		                    public void run(){
		    					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
		                    }
		    			});
					}
				});
			}			
		});
	
	
	}
	
	/**
	 * 退出游戏
	 * */
		public static void appExit(){
			s_activity.runOnUiThread(new Runnable(){
				@Override
	            public void run(){
					// The SDK answers through one of two callbacks. GameExit makes this code show
					// its own confirm dialog, while ChannelSDKExit is only logged here.
					JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {
						
						@Override
						public void GameExit() {
							Log.d("kxd", "GameExit");
							AlertDialog.Builder builder = new AlertDialog.Builder(s_activity);
							builder.setTitle("退出游戏");
							builder.setMessage("确认现在退出游戏吗？");
							// The positive button's listener is empty, so choosing it just closes
							// the dialog and the game keeps running.
							builder.setPositiveButton("再玩一会1", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.setNegativeButton("确认退出2", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming finishes the activity, then kills this process by
									// its own pid, which stops every thread in it, the GL thread
									// included.
									s_activity.finish();
									android.os.Process.killProcess(android.os.Process.myPid());
									System.exit(0);
								}
							});
							builder.setCancelable(true);
							builder.show();
						}
						
						@Override
						public void ChannelSDKExit() {
							 Log.d("kxd", "ChannelSDKExit");
						}
					});
				}			
			});

	}
	
	/**
	 * 数据上报
	 * */
	public static void sdkUserData(final String paramsStr){
		s_activity.runOnUiThread(new Runnable(){
			@Override
            public void run(){
				try {
					// All seven keys are read before anything is submitted. Bad JSON or any
					// missing key throws JSONException, which is only printed, so no data is
					// reported.
					JSONObject paramsObj = new JSONObject(paramsStr);
					JuHeGameData gameData = new JuHeGameData();
					String createTime = paramsObj.getString("createTime");
					String roleId = paramsObj.getString("roleId");
					String roleLevel = paramsObj.getString("roleLevel");
					String roleName = paramsObj.getString("roleName");
					String serverId = paramsObj.getString("serverId");
					String serverName = paramsObj.getString("serverName");				
					String submitType = paramsObj.getString("submitType");

					gameData.setRoleCreateTime(createTime);
					gameData.setRoleId(roleId);
					gameData.setRoleLevel(roleLevel);
					gameData.setRoleName(roleName);
					gameData.setServerId(serverId);
					gameData.setServerName(serverName);
					
					Log.d("kxd", "submitData: " +submitType+", "+createTime+", "+roleId+", "+roleLevel+", "+roleName+", "+serverId+", "+serverName);
					
					// "1" reports role creation, "2" role login and "3" level-up. Any other
					// submitType builds gameData but submits nothing.
					if(submitType.equals("1")){
						Log.d("kxd", "submitData: "+ 1111);
						JuHeSdk.getInstance()
								.doJuHeSubmitGameData(gameData,JuHeConstants.JUHE_DATA_CREATE_ROLE);
						
					}else if(submitType.equals("2")){
						Log.d("kxd", "submitData: "+ 22222);
						JuHeSdk.getInstance()
								.doJuHeSubmitGameData(gameData,JuHeConstants.JUHE_DATA_ROLE_LOGIN);
					}else if(submitType.equals("3")){
						Log.d("kxd", "submitData: "+ 33333);
						JuHeSdk.getInstance()
								.doJuHeSubmitGameData(gameData,JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}			
		});
	
	}
	
	/**
	 * 购买
	 * 
	 * */
	public static void buyProduct(final String userInfoStr,final String bundleStr, final int listener){

		s_activity.runOnUiThread(new Runnable(){
			@Override
            public void run(){
				try {
					// Both strings must parse and contain every key read below. Otherwise the
					// JSONException is printed, doJuHePay is never called and listener gets no
					// reply.
					JSONObject bundleObj = new JSONObject(bundleStr);
					JSONObject dataObj = new JSONObject(userInfoStr);

					JuHePayInfo juhePayInfo = new JuHePayInfo();

					String productName = bundleObj.getString("productName");
					String productGoods = bundleObj.getString("productId");
					String orderNumber = bundleObj.getString("cpOrderId");
					String productDescribe = bundleObj.getString("productDesc");
					String productPrice = bundleObj.getString("productPrice");
					String productCount = bundleObj.getString("productNumber");
					String extraInfo = bundleObj.getString("extra");

					String role_level = dataObj.getString("roleLevel");
					String role_id = dataObj.getString("roleId");
					String role_name = dataObj.getString("roleName");
					String server_id = dataObj.getString("serverId");
					String server_name = dataObj.getString("serverName");
					
					
					
					juhePayInfo.setProductName(productName);
					juhePayInfo.setProductId(productGoods);//游戏内商品唯一Id
					juhePayInfo.setCpOrderId(orderNumber);//订单ID
					juhePayInfo.setProductDesc(productDescribe);//游戏商品描述
					juhePayInfo.setProductPrice(productPrice);//商品金额
					juhePayInfo.setProductNumber(productCount);//number
					// channelID is appended after a comma. For extra "abc" and channelID "12" the
					// SDK gets "abc,12"; if no channel id has been stored yet, it gets "abc,".
					juhePayInfo.setExtra(extraInfo + "," + channelID);
					Log.d("kxd", "channelID = " + channelID);
					juhePayInfo.setRoleId(role_id);//游戏角色Id	
					juhePayInfo.setRoleName(role_name);//游戏角色名
					juhePayInfo.setRoleLevel(role_level);//游戏角色等级
					juhePayInfo.setServerId(server_id);//游戏大区id
					juhePayInfo.setServerName(server_name);//游戏大区名 
					JuHeSdk.getInstance().doJuHePay(juhePayInfo, new OnPayCallBack() {
						
						@Override
						public void onPaySuccess(String msg) {
							// Success gives "0,<msg>".
							final String result = "0" +"," + msg;
							Log.d("kxd", "Demo pay success , msg = " + result);
							s_activity.runOnGLThread(new Runnable(){
								@Override
				                public void run(){
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
				                }

					        });
					        
						}
						
						@Override
						public void onPayFailed(String errorCode, String errorMsg, String errorExt) {
							// Failure sends "errorCode,errorMsg,errorExt", so the first field is
							// the SDK's own error code rather than a fixed value.
							final String result = errorCode + "," + errorMsg + "," +errorExt;
							Log.d("kxd", "Demo pay failed, errorcode = " + errorCode
									+ ", errorMsg = " + errorMsg);
							s_activity.runOnGLThread(new Runnable(){
								@Override
				                public void run(){
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener,result);
				                }

					        });
					        
						}
					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}			
		});

	}

	//参数：弹窗内容
	public static void textToast(final String str) {
	    // Posted to the UI thread so it can be called from any thread; each call shows one
	    // short-duration toast.
	    s_activity.runOnUiThread(new Runnable() {
        @Override
	         public void run(){
	        	Toast.makeText(s_activity, str, Toast.LENGTH_SHORT).show();
	         }
	     });                          
	 }
	
}
