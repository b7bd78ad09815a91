package com.sysatro.json;

import com.google.gson.JsonParseException;

/**
 * 从服务器取数据并解析
 */
public class DataManeger {

	public static Test_Bean getTestData(String url) throws Y_Exception {
		String json = HttpUtil.httpGet(url);
		try {
			Test_Bean bean = (Test_Bean) JsonUtil.DataToObject(json, Test_Bean.class);
			if (bean == null) {
				throw new Y_Exception("no data: " + url);
			}
			return bean;
		} catch (JsonParseException e) {
			throw new Y_Exception("bad json: " + url, e);
		}
	}

	public static Test_Bean_News getTestData_News(String url) throws Y_Exception {
		return Test_Bean_News.dataParser(HttpUtil.httpGet(url));
	}
}
