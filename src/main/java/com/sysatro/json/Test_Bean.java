package com.sysatro.json;

import java.util.ArrayList;

/**
 * 列表数据：{"data":[{...},...]}
 */
public class Test_Bean {

	private ArrayList<Test_Model> data;

	public ArrayList<Test_Model> getData() {
		return data;
	}
}
