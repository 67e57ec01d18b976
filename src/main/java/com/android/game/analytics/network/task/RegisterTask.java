package com.android.game.analytics.network.task;

import android.content.Context;
import android.os.Handler;

import com.android.game.analytics.model.UserPrefs;
import com.android.game.analytics.network.request.BaseRequest;

public final class RegisterTask implements Runnable {
	/**
	 * Bound to the Looper of the thread that initializes this class. Listener callbacks run on
	 * that thread.
	 */
	private static Handler handler = new Handler();
	// 当前正在执行的请求
	BaseRequest request = null;
	// 请求代码
	int code = 0;
	// 请求执行时的Context
	private Context context = null;
	// 执行结果
	int result = -1;
	// 请求完成时的监听器
	RegisterListener listener = null;
	// 是否被取消了
	boolean cancelled = false;
	// 用户注册的管理对象，只有一个
	private RegisterManager manager = null;
	// 是否正在执行中
	boolean running = false;
	// 真正给到Handler里面去执行的Runnable，在这个里面去置有没有执行。
	private Runnable callback = new ListenerNotifier(this);

	/**
	 * 默认构造函数，接收此请求的Context、请求对象和请求代码3个参数
	 * 
	 * @param context
	 *            上下文
	 * @param requester
	 *            请求对象
	 * @param code
	 *            请求代码
	 */
	public RegisterTask(final Context context, final BaseRequest requester,
			final int code) {
		this.context = context;
		this.request = requester;
		this.code = code;
	}

	/**
	 * 取消正在HTTP请求过程中的任务,调用非阻塞
	 */
	public final void cancel() {
		// 设置取消标志
		cancelled = true;
		// 通知请求对象取消
		request.cancel();
		// 取消用户注册
		if (manager != null) {
			manager.cancel();
		}
	}

	public final void setListener(final RegisterListener l) {
		listener = l;
	}

	/**
	 * 内部执行网络请求，同步请求,这里主要做的工作:
	 * 
	 * 1. 如果任务没有用户uid,则先注册用户
	 * 
	 * 2. 自动发起调用者请求的HTTP请求
	 */
	@Override
	public final void run() {
		// Cleared only by ListenerNotifier, once the posted callback runs on the handler's thread.
		running = true;
		// 先检查用户是否注册了
		if (!UserPrefs.hasUid(context)) {
			// 现在注册
			this.manager = RegisterManager.getInstance();
			// Blocks while another thread is registering.
			if (this.manager.autoRegister(context)) {
				// 注册成功,可以上传数据了
				this.manager = null;
			} else {
				// 注册失败，则直接通知客户端
				result = -1;
				this.manager = null;
				// A failed registration skips the caller's request. If cancel() set the flag, the
				// listener gets onCancel instead of onFailure.
				handler.post(callback);
				return;
			}
		}
		// 用户已注册
		// 发送请求
		if (request.send(context)) {
			result = 0;
		} else {
			// 返回错误,这个就是真的发生了错误,不是错误码
			result = -1;
		}
		// A cancel at any time before the callback runs is reported as onCancel.
		handler.post(callback);
	}
}
