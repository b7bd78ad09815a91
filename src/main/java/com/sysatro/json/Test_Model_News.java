package com.sysatro.json;

import java.util.List;

/**
 * 单条结果：status 为 "0" 表示成功，message 为提示文字
 */
public class Test_Model_News {

	private String status;
	private String message;
	private String msg;
	private String parentid;
	private String lastlogintime;
	private String token;
	private String phone;
	private String year;
	private String jidu;
	private String opentime;
	private String opentime_end;
	private String zongkeshi;
	private String banjizhuangtai;
	private String tuition;
	private String classname;
	private String learnaddress;
	private List data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getMsg() {
		return msg;
	}

	public String getParentid() {
		return parentid;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}

	public String getYear() {
		return year;
	}

	public String getJidu() {
		return jidu;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getOpentime_end() {
		return opentime_end;
	}

	public String getZongkeshi() {
		return zongkeshi;
	}

	public String getBanjizhuangtai() {
		return banjizhuangtai;
	}

	public String getTuition() {
		return tuition;
	}

	public String getClassname() {
		return classname;
	}

	public String getLearnaddress() {
		return learnaddress;
	}

	public List getData() {
		return data;
	}
}
