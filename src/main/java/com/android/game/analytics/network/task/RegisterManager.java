package com.android.game.analytics.network.task;

import android.content.Context;

import com.android.game.analytics.model.UserPrefs;
import com.android.game.analytics.network.request.RegisterRequest;
import com.android.game.analytics.network.response.RegisterResponse;

import java.util.concurrent.Semaphore;

/**
 * 手机注册管理类,本类主管全局的注册事务,注意,只有一个实例,无论出现多少个同时请求,都只能排队执行
 */
public class RegisterManager {
	private static final String TAG = RegisterManager.class.getSimpleName();
	// 注册时可能存在的网络是否可用,User是否注册了等都必须串行化试图注册的HTTP请求
	private Semaphore lock; 
	// 当前请求。主要用于在注册过程中被中断了
	private RegisterRequest registrar = null;

	/**
	 * 供Holder创建唯一实例
	 */
	RegisterManager() {
		// One permit, so only one thread sends a registration at a time and the others block in
		// acquire.
		lock = new Semaphore(1);
	}

	/**
	 * 获取注册管理的唯一实例
	 * 
	 * @return RegisterManager
	 */
	public static RegisterManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * 自动注册此用户
	 * 
	 * @param context
	 *            应用的上下文
	 * @return true表示已注册了,false表示注册失败
	 */
	public final boolean autoRegister(Context context) {
		boolean result = false;
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Without the permit nothing is sent and nothing is released.
			return result;
		}
		// The uid is checked after acquiring, so a thread that waited sees the uid stored by the
		// previous holder and sends no second request.
		if(UserPrefs.hasUid(context)){
			lock.release();
			result = true;
		} else {
			// The request is kept in a field so cancel() on another thread can reach it while send
			// runs.
			registrar = new RegisterRequest();
			if(registrar.send(context)) {
				// 操作返回成功
				final RegisterResponse response = (RegisterResponse) registrar.getResponse();
				result = true;
				// The uid is stored before the permit is released, so waiting threads find it.
				UserPrefs.setUid(context, response.getUid());
			}
			lock.release();
		}
		return result;
	}

	/**
	 * 取消当前正在进行的注册请求
	 */
	public final void cancel() {
		if(registrar != null) {
			registrar.cancel();
		}		
	}
}
