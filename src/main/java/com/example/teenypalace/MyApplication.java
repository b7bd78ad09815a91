/*
 * Keeps the logged-in user name, parent id and last login time as plain fields for the life of the
 * process. Screens reach these fields by casting getApplicationContext to MyApplication, and
 * DoingDetailActivity treats a null parent id as not logged in.
 */
package com.example.teenypalace;

import android.app.Application;

/**
 * 全局应用状态：登录后保存手机号、家长 id 和登录时间
 */
public class MyApplication extends Application {

	private String username;
	private String parentid;
	private String lastlogintime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
}
