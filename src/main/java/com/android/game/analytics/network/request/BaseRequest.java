package com.android.game.analytics.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.game.analytics.model.UserPrefs;
import com.android.game.analytics.network.request.cache.FileCache;
import com.android.game.analytics.network.response.BaseResponse;
import com.android.game.analytics.network.util.NetLib;
import com.android.game.analytics.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 所有HTTP请求的基类:GET请求"服务器地址?action=xxx&uid=xxx",子类在后面追加"&k=v",
 * 返回的XML交给response解析
 */
public abstract class BaseRequest {
	// 解析返回数据的对象,由子类设置
	protected BaseResponse response = null;
	// 失败后再重试的次数
	protected int retryCount = 2;
	// 文件缓存,为null表示不使用
	protected FileCache cache = null;
	// 是否允许使用HTTP缓存
	protected boolean cacheable = true;
	// 是否被取消了
	private volatile boolean cancelled = false;
	// 当前的连接,用于取消
	private volatile HttpURLConnection connection = null;

	/**
	 * 请求的action
	 * 
	 * @return action
	 */
	protected abstract String getAction();

	/**
	 * 生成请求的URL
	 * 
	 * @return URL,没有服务器地址时为null
	 */
	protected String buildUrl(Context context) {
		String server = NetLib.getServerUrl();
		if (TextUtils.isEmpty(server)) {
			return null;
		}
		String uid = UserPrefs.getUid(context);
		try {
			uid = uid == null ? "" : URLEncoder.encode(uid, "UTF-8");
		} catch (Exception e) {
			uid = "";
		}
		return server + "?action=" + getAction() + "&uid=" + uid;
	}

	/**
	 * 同步发送请求并解析返回数据,失败时重试retryCount次
	 * 
	 * @return true表示返回数据解析成功(错误码由调用者判断)
	 */
	public boolean send(Context context) {
		String url = buildUrl(context);
		if (url == null) {
			return false;
		}
		// 缓存未过期时直接读取缓存
		if (cache != null) {
			cache.setKey(url);
			if (!cache.isExpired()) {
				try {
					InputStream input = cache.openStream();
					try {
						if (response.parse(input)) {
							return true;
						}
					} finally {
						input.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		for (int i = 0; i <= retryCount && !cancelled; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				connection = conn;
				if (cancelled) {
					conn.disconnect();
					break;
				}
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setUseCaches(cacheable);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try {
					InputStream input = conn.getInputStream();
					StreamUtil.copyStream(input, body);
					input.close();
				} finally {
					conn.disconnect();
					connection = null;
				}
				if (response.parse(new ByteArrayInputStream(body.toByteArray()))) {
					if (cache != null && response.getErrorCode() == 0) {
						cache.save(new ByteArrayInputStream(body.toByteArray()));
					}
					return true;
				}
			} catch (Exception e) {
				// cancel()的disconnect可能在别的线程打断连接,不只抛出IOException
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 取消请求,调用非阻塞
	 */
	public void cancel() {
		cancelled = true;
		response.setStopped(true);
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 获取解析返回数据的对象
	 * 
	 * @return response
	 */
	public BaseResponse getResponse() {
		return response;
	}
}
