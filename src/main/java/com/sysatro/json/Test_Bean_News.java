package com.sysatro.json;

import com.google.gson.JsonParseException;

/**
 * 单条数据：{"data":{...}}
 */
public class Test_Bean_News {

	private Test_Model_News data;

	public Test_Model_News getData() {
		return data;
	}

	/**
	 * 解析服务器返回的单条数据；空内容或格式错误时抛出 Y_Exception
	 */
	public static Test_Bean_News dataParser(String json) throws Y_Exception {
		Test_Bean_News bean;
		try {
			bean = (Test_Bean_News) JsonUtil.DataToObject(json, Test_Bean_News.class);
		} catch (JsonParseException e) {
			throw new Y_Exception("bad json", e);
		}
		if (bean == null || bean.getData() == null) {
			throw new Y_Exception("no data");
		}
		return bean;
	}
}
