package com.android.game.analytics.network.response;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseResponse {
	protected boolean stopped = false;
	private String type = null;
	private int errorCode = -1;
	private String detail = null;

	/**
	 * Returns dft when src is null or not a valid int, e.g. parseIntOr("x", 5) gives 5.
	 */
	protected static int parseIntOr(final String src, final int dft) {
		int value = dft;
		if (src != null) {
			try {
				value = Integer.parseInt(src);
			} catch (final NumberFormatException e) {

			}
		}
		return value;
	}
	
	/**
	 * Returns 0 when src is null or unparsable.
	 */
	protected static float parseFloat(final String src) {
		float value = 0;
		if (src != null) {
			try {
				value = Float.parseFloat(src);
			} catch (final NumberFormatException e) {

			}
		}
		return value;
	}
	

	/**
	 * Subclasses that poll this flag between parser events stop and return false.
	 */
	public final void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * 从输入流中解析数据
	 * 
	 * @param input
	 *            数据流
	 * @return true/false
	 */
	public abstract boolean parse(InputStream input);

	/**
	 * 获取XML文件中的属性列表
	 * 
	 * @param parser
	 *            XML文件解析器
	 * @return 属性列表,每个节点包含属性的键值对
	 */
	public static Map readAttributes(XmlPullParser parser) {
		// Reads only the attributes of the tag the parser is currently on, so call it at a
		// START_TAG.
		Map map = new HashMap();
		// 取得当前节点属性的数量
		int count = parser.getAttributeCount();

		// 遍历所有属性，把每个属性的Name、Value存入Map
		for (int k = 0; k < count; ++k) {
			map.put(parser.getAttributeName(k), parser.getAttributeValue(k));
		}

		return map;
	}

	/**
	 * 每个Response子类都返回特定的type,让基类判断子类解析到的类型是否一致
	 * 
	 * @return type
	 */
	public abstract String getType();

	/**
	 * 通用的<Info>节点的解析,每个继承自Response的子类都会有这个节点
	 * 
	 * @return true/false
	 */
	protected final boolean checkInfo(Map map) {
		// Succeeds only when the type matches getType() and an error attribute is present;
		// otherwise errorCode stays -1 and detail stays null.
		boolean result = false;

		if (map != null) {
			type = (String) map.get("type");
			if ((type != null) && type.equals(getType())) {
				String s;
				
				s = (String) map.get("error");
				if (s != null) {
					// A non-numeric error value throws NumberFormatException out of this method.
					errorCode = Integer.valueOf(s);
					detail = (String) map.get("detail");
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 返回错误码
	 * 
	 * @return 错误码
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * 返回错误代码的详细信息
	 * 
	 * @return 详细信息
	 */
	public final String getDetail() {
		return detail;
	}
}
