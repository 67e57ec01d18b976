package com.android.game.analytics.network.request;

import com.android.game.analytics.network.response.RegisterResponse;

/**
 * 用户注册请求,返回uid
 */
public final class RegisterRequest extends BaseRequest {
	public RegisterRequest() {
		response = new RegisterResponse();
	}

	@Override
	protected final String getAction() {
		return "register";
	}
}
