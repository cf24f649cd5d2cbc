/*
 * Builds action strings by adding a type prefix such as "view|" or "intent|" and joining fields
 * with "!!".
 */
package com.letv.epg.component;

public class Url {
	public static final String Spliter = "!!";
	public static final String ParaSpliter = "@@";
	public static final String PRE_HTML = "html|";
	public static final String PRE_AJAX = "ajax|";
	public static final String PRE_INTENT = "intent|";

	public static final String PRE_VIEW = "view|";

	public static final String PRE_MSG = "msg|";
	public static final String PRE_SELF = "self|";


	public static String getAjax(String s) {
		return PRE_AJAX + s;

	}

	/**
	 * Example: getIntent("Detail", "x") gives "intent|Detail!!x".
	 */
	public static String getIntent(String name, String p) {
		return PRE_INTENT + name + Spliter + p;

	}

	public static String getIntent(String name) {
		return PRE_INTENT + name;
	}

	/**
	 * Example: getView("p", 1, 2) gives "view|p!!1!!2".
	 */
	public static String getView(String p, int av, int type) {
		return PRE_VIEW + p + Spliter + av + Spliter + type;

	}

	/**
	 * The URL is appended unchanged, so any "!!" inside it is not escaped.
	 */
	public static String getHtml(String url) {
		return PRE_HTML + url;
	}
	public static String getSelf(String url) {
		return PRE_SELF + url;
	}
}
