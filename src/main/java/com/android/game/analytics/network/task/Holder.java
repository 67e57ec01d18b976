package com.android.game.analytics.network.task;

/**
 * 持有RegisterManager的唯一实例
 */
final class Holder {
	/**
	 * Created on first access to Holder, which is the first getInstance call, under the class
	 * initialization rules.
	 */
	static RegisterManager INSTANCE = new RegisterManager();
}
