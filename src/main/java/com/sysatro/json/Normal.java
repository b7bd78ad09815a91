package com.sysatro.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络状态与 assets 文件读取
 */
public class Normal {

	private Context context;

	public Normal(Context context) {
		this.context = context;
	}

	/**
	 * 有已连接的网络时返回 true
	 */
	public boolean note_Intent() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 读取 assets 下的文本文件（UTF-8）
	 */
	public String getFromAssets(String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
