/*
 * Serializable string pair built by create, which stores its first argument as the key and its
 * second as the value.
 */
package com.android.legame.model;

import java.io.Serializable;

public final class NameValuePair implements Serializable {
	private String key;
	private String value;

	public static NameValuePair create(String data, String text) {
		NameValuePair result = new NameValuePair();
		result.key = data;
		result.value = text;
		return result;
	}

	public final String getValue() {
		return this.value;
	}

}
