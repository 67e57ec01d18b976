/*
 * Keyword game search, one page at a time, under action hg_search_games. The keyword is
 * URL-encoded as key_words, pageIndex is appended, and the reply is parsed into SearchGamesResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.SearchGamesResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 根据关键词搜索游戏
 */
public final class SearchGamesRequest extends BaseRequest {
	/** 搜索关键词 */
	private String keyWords;

	private int pageIndex;

	/**
	 * 构造函数
	 * 
	 * @param key
	 *            关键词
	 * @param pageIndex
	 *            搜索分页
	 */
	public SearchGamesRequest(String key, int pageIndex) {
		response = new SearchGamesResult();
		retryCount = 0;
		this.pageIndex = pageIndex;
		keyWords = key;
	}

	@Override
	protected final String getAction() {
		return "hg_search_games";
	}

	@Override
	protected final String buildUrl(Context c) {
		String url = super.buildUrl(c);
		if (url == null) {
			return null;
		}

		try {
			// Encoding turns spaces into + and non-ASCII characters into %XX bytes, so the keyword
			// "a b" is sent as key_words=a+b.
			url = url + "&key_words=" + URLEncoder.encode(keyWords, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url = url + "&pageIndex=" + pageIndex;
		return url;
	}
}
