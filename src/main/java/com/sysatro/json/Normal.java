package com.sysatro.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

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

	/**
	 * 用 assets 的 template.html 显示一段 HTML 内容
	 */
	public void initWeb(WebView wv, String intro) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(false);
		String base = "<base href=" + "\"" + "http://mobile.youthpalace.example:80/" + " \"" + " />";
		String html = getFromAssets("template.html");
		html = html.replace("base", base);
		html = html.replace("introtextString", intro == null ? "" : intro);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setBuiltInZoomControls(true);
		wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "about:blank");
	}
}
