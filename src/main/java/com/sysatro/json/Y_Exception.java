package com.sysatro.json;

/**
 * 网络请求或数据解析失败时抛出
 */
public class Y_Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public Y_Exception(String message) {
		super(message);
	}

	public Y_Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
