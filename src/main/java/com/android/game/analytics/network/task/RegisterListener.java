package com.android.game.analytics.network.task;

import com.android.game.analytics.network.request.BaseRequest;

/**
 * Each run that has a listener gets one of these calls on the handler's thread. code is the value
 * given to RegisterTask.
 */
public interface RegisterListener {
	/**
	 * 请求成功后的回调函数
	 * 
	 * @param code
	 *            HTTP请求的代码
	 * @param request
	 *            HTTP对象
	 */
	void onSuccess(int code, BaseRequest request);

	/**
	 * 请求失败后的回调函数
	 * 
	 * @param code
	 *            HTTP请求的代码
	 */
	void onFailure(int code);

	/**
	 * 取消后的回调函数
	 * 
	 * @param code
	 *            HTTP请求的代码
	 */
	void onCancel(int code);
}
