/*
 * Base for pipe messages parsed from XML nodes. Subclasses override parse to read attributes with
 * the static helpers, then broadcast themselves, so receivers get the whole object in the intent's
 * data extra. The helpers never throw on a missing node or attribute and fall back to an empty
 * string, 0 or false.
 */
package com.gensee.message;

import android.content.Context;
import android.content.Intent;

import com.gensee.log.Logger;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * @todo 管道消息的基类
 * 
 */
public class BaseMsg implements Serializable {

	private String module;
	private String type;

	/**
	 * The base version reads nothing: it returns this for any non-null node and null otherwise,
	 * and ModuleParser adds only non-null results to its list.
	 */
	protected BaseMsg parse(Context context, Node child) {
		if (null == child) {
			return null;
		}
		return this;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 广播
	 * @param action 广播的动作
	 */
	protected void broadcast(Context context, String action) {
		if (null != context) {
			Intent intent = new Intent(action);
			// The message itself is the Serializable extra, so every field a subclass adds must be
			// serializable too.
			intent.putExtra("data", this);
			context.sendBroadcast(intent);
		}
	}

	public String toString() {
		return "BaseMsg [module=" + module + ", type=" + type + "]";
	}

	public static String getAttribute(Node node, String attributeName) {
		String value = "";
		if (null != node && null != attributeName) {
			// 获得node的attributes
			NamedNodeMap attrs = node.getAttributes();

			if (attrs != null) {
				Node attr = attrs.getNamedItem(attributeName);
				if (null != attr) {
					value = attr.getNodeValue();
				}
			}

		}
		return value;
	}

	public static int getIntAttribute(Node node, String attributeName) {
		String value = getAttribute(node, attributeName);

		try {
			// A missing attribute gives an empty string, which fails to parse, is logged and
			// yields 0; "12" yields 12, while "12.5" yields 0.
			return Integer.parseInt(value);
		} catch (Exception e) {
			Logger.debug("BaseMsg", e);
		}
		return 0;
	}

	public static long getLongAttribute(Node node, String attributeName) {
		String value = getAttribute(node, attributeName);

		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			Logger.debug("BaseMsg", e);
		}
		return 0;
	}
	
	public static boolean getBooleanAttribute(Node node, String attributeName) {
		String value = getAttribute(node, attributeName);

		try {
			// Only "true", in any letter case, gives true; a missing attribute gives false.
			return Boolean.parseBoolean(value);
		} catch (Exception e) {
			Logger.debug("BaseMsg", e);
		}
		return false;
	}
}
