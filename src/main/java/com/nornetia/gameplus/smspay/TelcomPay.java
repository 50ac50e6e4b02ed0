/*
 * Runs an SMS payment through EgamePay behind one shared instance, showing a WaitingDialog
 * meanwhile and reporting the outcome through SmsPayCallback with type TELCOM. Pay initializes
 * EgamePay on first use, creates the dialog and a main-looper handler once, stores the current
 * activity, product and callback in that handler, then calls _pay, which calls EgamePay.pay on the
 * UI thread. When payFailed reports -2 within ten seconds of the Pay call, a timer posts MSG_LOOP
 * to the handler after 400 ms, and the handler calls _pay again with the stored arguments.
 * Success, cancel, other failures or an expired window hide the dialog, clear _isLooping and call
 * the callback. Destroy cancels the timer and exits EgamePay, so the next Pay initializes it
 * again.
 */
package com.nornetia.gameplus.smspay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.SmsPayCallback;
import com.nornetia.gameplus.impl.WaitingDialog;
import com.nornetia.gameplus.log.LogDebugger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class TelcomPay 
{
	/**
	 * Elapsed time is measured from the Pay call. With the 400 ms delay the number of retries is
	 * at most about 10000 / 400 = 25, and fewer in practice because each EgamePay.pay call also
	 * takes time.
	 */
	private static final int MAX_TIME_INTERVAL = 10000;			// 最大等待间隔，10秒
	private static final int MSG_LOOP = 100;					// 循环标志
	private static TelcomPay _telcomPay = null;
	private boolean _isInit = false;							// 是否已经初始化
	private boolean _isLooping = false;							// 是否在支付回环中
	private Timer _wait_timer = null;							// 等待计时器
	private WaitingDialog		 _waitDialog = null;			// 等待dialog
	protected SmsPayHandler mHandler;							// 消息handler
	private long				_startTime = 0;					// 开始时间
	private long				_endTime = 0;					// 结束时间
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * The delay before a retry after a -2 failure, used as a one-shot schedule rather than a
	 * repeating period.
	 */
	private int TIMER_PERIOD = 400;
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards, so the timer,
	 * dialog, handler and flags are shared by every payment.
	 */
	public static TelcomPay getinstance()
	{
		if (_telcomPay == null)
		{
			_telcomPay = new TelcomPay();
		}
		
		return _telcomPay;
	}
	
	/**
	 * 电信支付
	 * @param activity
	 * @param productId
	 */
	public void Pay(Activity activity, String productId, final SmsPayCallback callback)
	{
		LogDebugger.println("TelcomPay.Pay() -> activity=" + activity + ", productId=" + productId);
		if (_isLooping)
		{
			Map<String, String> retMap = new HashMap<String, String>();
			// Reports the busy code to the caller while a payment loop is flagged as running.
			callback.callback(SmsPayCallback.SMSTYPE.TELCOM, Integer.valueOf("-10869636"), "正在执行短代支付...", retMap);
		}
		
		if (! _isInit)
		{
			init(activity);
			lock.lock();
			_isLooping = true;
			lock.unlock();
		}
		
		if (_waitDialog == null)
		{
			_waitDialog = new WaitingDialog(activity, new LoginCallback()
			{
				@Override
				public void callback(int code, String message, Map<String, String> data)
				{
					// Code -10869630 is only logged and returns before hide, so the dialog stays
					// up. Code -10869629 is reported as a cancel with -10869635, any other nonzero
					// code passes through unchanged, and 0 is only logged.
					if (code != 0)
					{
						if (code == Integer.valueOf("-10869630"))
						{
							LogDebugger.println("TelcomPay.Pay() -> 01 code=" + code);
							return;
						}
						if (code == Integer.valueOf("-10869629"))
						{
							LogDebugger.println("TelcomPay.Pay() -> 02 code=" + code);
							doCallback(Integer.valueOf("-10869635"), "短代支付取消", callback);
						}
						else
						{
							LogDebugger.println("TelcomPay.Pay() -> 03 code=" + code);
							doCallback(code, message, callback);
						}
					}
					else
					{
						LogDebugger.println("TelcomPay.Pay() -> LoginInputPasswordView callback " + message);
					}

					_waitDialog.hide();
				}
			});
		}
		
		if (mHandler == null)
		{
			// Runs on the main looper. A retry reads the activity through the handler's weak
			// reference, and if the activity has been collected, the handler reports -10869634
			// instead of paying.
			mHandler = new SmsPayHandler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
						case MSG_LOOP:
						{
							if (this._wr.get() != null)
							{
								_pay((Activity)_wr.get(), this.productId, this.callback);
								break;
							}
							doCallback(Integer.valueOf("-10869634"), "句柄无效", this.callback);
							break;
						}
						
						default:
							break;
					}
				}
			};
		}
		
		// Refreshed on every Pay so that retries use this call's activity, product and callback.
		mHandler.init(activity, productId, callback);
		
		_waitDialog.show();
		// Both timestamps are reset here, so the ten-second retry window starts at this Pay call.
		_startTime = System.currentTimeMillis();
		_endTime = System.currentTimeMillis();
		_pay(activity, productId, callback);
	}
	
	private void _pay(final Activity activity, final String productId, final SmsPayCallback callback)
	{
		if (_wait_timer == null)
		{
			// A daemon timer, created on first use and again after Destroy sets the field to null.
			_wait_timer = new Timer(true);
		}
		
		activity.runOnUiThread(new Runnable()
		{
			// Holds the activity weakly. If the activity has been collected by the time run
			// executes, no payment starts and -10869634 is reported.
			WeakReference _wr = new WeakReference(activity);
			
			@Override
			public void run()
			{
				EgamePayListener mListener = new EgamePayListener()
				{

					@Override
					public void paySuccess(Map<String, String> params)
					{
						LogDebugger.println("TelcomPay._pay() -> paySuccess params=" + params);
						lock.lock();
						_isLooping = false;
						lock.unlock();
						if (_waitDialog != null)
						{
							_waitDialog.hide();
						}
						doCallback(Integer.valueOf("0"), "短代支付成功", callback);
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt)
					{
						LogDebugger.println("TelcomPay._pay() -> payFailed params=" + params);
						// Only -2 is retried. For example, a -2 at 3000 ms elapsed schedules a
						// retry 400 ms later, while a -2 at 10200 ms falls through to the failure
						// path and reports -10869634 with the error code and params in the
						// message.
						if (errorInt == -2)
						{
							_endTime = System.currentTimeMillis();
							if (_endTime - _startTime < MAX_TIME_INTERVAL)
							{
								// The retry goes through the main-looper handler rather than
								// running on the timer thread. _isLooping stays true and the
								// dialog stays shown during the wait.
								_wait_timer.schedule(new TimerTask()
								{
									public void run()
									{
										Message message = new Message();
										message.what = MSG_LOOP;
										mHandler.sendMessage(message);
									}
								}, TIMER_PERIOD);
								
								return;
							}
						}
						if (_waitDialog != null)
						{
							_waitDialog.hide();
						}
						lock.lock();
						_isLooping = false;
						lock.unlock();
						doCallback(Integer.valueOf("-10869634"), "短代支付失败，错误码：" + errorInt + ",params=" + params, callback);
					}

					@Override
					public void payCancel(Map<String, String> params)
					{
						LogDebugger.println("TelcomPay._pay() -> payCancel params=" + params);
						lock.lock();
						_isLooping = false;
						lock.unlock();
						if (_waitDialog != null)
						{
							_waitDialog.hide();
						}
						doCallback(Integer.valueOf("-10869635"), "短代支付取消", callback);
					}
				};
				Map<String, String> payParams = new HashMap<String, String>();
				// The product id goes to EgamePay as "toolsAlias", and "priority" asks for the SMS
				// channel.
				payParams.put("toolsAlias", productId);
				payParams.put("priority", "sms");
				if (_wr.get() != null)
				{
					EgamePay.pay((Activity) _wr.get(), payParams, mListener);
					
				}
				else
				{
					doCallback(Integer.valueOf("-10869634"), "句柄无效", callback);
				}
			}
		});
	}

	public class SmsPayHandler extends Handler
	{
		protected String productId;
		protected SmsPayCallback callback;
		protected WeakReference	_wr;
		
		public SmsPayHandler(Looper looper)
		{
			super(looper);
		}
		
		public void init(Activity activity, String product, final SmsPayCallback callback)
		{
			// A weak reference, so a pending retry message does not keep a finished activity in
			// memory.
			this._wr = new WeakReference(activity);
			this.productId = product;
			this.callback = callback;
		}
	};
	
	private void doCallback(int code, String message, final SmsPayCallback callback)
	{
		// With a null callback the outcome is dropped. Otherwise every result gets a new empty
		// map, so callers receive no payment details besides the code and message.
		if (callback != null)
		{
			LogDebugger.println("TelcomPay.doCallback() -> message=" + message);
			Map<String, String> retMap = new HashMap<String, String>();
			callback.callback(SmsPayCallback.SMSTYPE.TELCOM, code, message, retMap);
		}
	}
	
	/**
	 * 初始化
	 * @param activity
	 */
	private void init(Activity activity)
	{
		EgamePay.init(activity);
		// Set only after EgamePay.init returns, so an exception from init leaves the flag false,
		// and the next Pay tries again.
		_isInit = true;
	}
	
	/**
	 * 销毁
	 * @param activity
	 */
	public void Destroy(Activity activity)
	{
		if (_wait_timer != null)
		{
			// Cancelling the timer also discards any retry already scheduled but not yet run.
			_wait_timer.cancel();
		}
		_wait_timer = null;
		EgamePay.exit(activity, new EgameExitListener()
		{
			@Override
			public void exit()
			{
			}

			@Override
			public void cancel()
			{
			}
		});
		// Cleared so that the next Pay calls EgamePay.init again after the exit.
		_isInit = false;
	}

}
