/*
 * Reuses RegisterActivity's full phone, code and password flow, changing only the title and the
 * final request path to resetpwd.
 */
package com.example.teenypalace;

/**
 * 找回密码：与注册相同的步骤，最后为已有账号设置新密码
 */
public class ForgetActivity extends RegisterActivity {

	@Override
	protected int getTabbar() {
		return R.string.verifycode;
	}

	@Override
	protected String getPwdUrl(String phone, String code, String pwd) {
		return serverUrl + "resetpwd/phone/" + phone + "/code/" + code + "/password/" + LoginActivity.encodePathSegment(pwd);
	}
}
