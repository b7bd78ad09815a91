package com.example.teenypalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.PalaceServer;

public class AccountTest extends AppTestBase {

	private LoginActivity typeLogin(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.Login_Edit_Name)).setText(phone);
		((EditText) login.findViewById(R.id.Login_Edit_Pwd)).setText(pwd);
		return login;
	}

	private MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginWithPasswordOpensHomeAndRemembersToken() throws Exception {
		final LoginActivity login = typeLogin(PHONE, "123456");
		((CheckBox) login.findViewById(R.id.Login_CheckBox_Pwd)).setChecked(true);
		click(login, R.id.Login_Button_Login);
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(login)) != null);
		assertEquals(HomeMainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(PARENTID, app().getParentid());
		assertEquals(PHONE, app().getUsername());
		Map<String, String> parent = server.find("parents", "phone", PHONE);
		assertEquals(parent.get("lastlogintime"), app().getLastlogintime());
		assertEquals(parent.get("token"), login.getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).getString("pwd", ""));
	}

	@Test
	public void wrongPasswordAndShortPhoneAreRefused() throws Exception {
		LoginActivity login = typeLogin(PHONE, "654321");
		click(login, R.id.Login_Button_Login);
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app().getParentid());
		assertNull(nextStarted(login));

		login = typeLogin("1380000000", "123456");
		click(login, R.id.Login_Button_Login);
		assertEquals(login.getString(R.string.login_tishi3), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(login));
	}

	@Test
	public void rememberedTokenLogsInAgain() throws Exception {
		server.find("parents", "phone", PHONE).put("token", "tok123");
		RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE).edit()
				.putString("isMemory", "yes").putString("name", PHONE).putString("pwd", "tok123").commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.Login_Button_Login);
		waitFor(() -> nextStarted(login) != null);
		assertEquals(PARENTID, app().getParentid());
		assertEquals(PHONE, app().getUsername());
	}

	@Test
	public void loginGivesPushTheParentsTagsJoinedByCommas() throws Exception {
		server.table("charitysignups").add(PalaceServer.fields("field_charitysignup_parentid", PARENTID, "field_charitysignup_charityid", "7"));
		server.table("charitysignups").add(PalaceServer.fields("field_charitysignup_parentid", PARENTID, "field_charitysignup_charityid", "9"));
		server.table("charitysignups").add(PalaceServer.fields("field_charitysignup_parentid", "999", "field_charitysignup_charityid", "8"));
		LoginActivity login = typeLogin(PHONE, "123456");
		ShadowLog.clear();
		click(login, R.id.Login_Button_Login);
		waitFor(() -> ShadowLog.getLogsForTag("PushAgent").stream().anyMatch(l -> l.msg.startsWith("tags add")));
		assertTrue(ShadowLog.getLogsForTag("PushAgent").stream().anyMatch(l -> l.msg.equals("tags add [charity_7,charity_9]")));
	}

	/** Fills in the register (or forget) screens through to the password step. */
	private RegisterActivity fillCode(final Class<? extends RegisterActivity> screen, String phone, boolean rightCode, String pwd) throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(screen).setup().get();
		((EditText) register.findViewById(R.id.Register_Edit_Phone)).setText(phone);
		click(register, R.id.Register_Button_Get);
		waitFor(() -> register.getString(R.string.register_text).equals(ShadowToast.getTextOfLatestToast()));
		String code = server.sentCode(phone);
		((EditText) register.findViewById(R.id.Register_Edit_Verification)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
		click(register, R.id.Register_Button_Nexy);
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd)).setText(pwd);
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd2)).setText(pwd);
		click(register, R.id.Pwd_Button_Nexy);
		return register;
	}

	@Test
	public void registerCreatesAnAccountThatLogsIn() throws Exception {
		// "#", "/" and "+" in a password survive the URL path
		final RegisterActivity register = fillCode(RegisterActivity.class, "13900000002", true, "river#2024/a+b");
		waitFor(() -> register.isFinishing());
		assertEquals("river#2024/a+b", server.find("parents", "phone", "13900000002").get("password"));
		final LoginActivity login = typeLogin("13900000002", "river#2024/a+b");
		click(login, R.id.Login_Button_Login);
		waitFor(() -> nextStarted(login) != null);
		assertEquals(server.find("parents", "phone", "13900000002").get("parentid"), app().getParentid());
	}

	@Test
	public void registerRefusesAWrongCodeAndAKnownPhone() throws Exception {
		RegisterActivity register = fillCode(RegisterActivity.class, "13900000003", false, "abcdef");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.find("parents", "phone", "13900000003"));

		register = fillCode(RegisterActivity.class, PHONE, true, "abcdef");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordsMustMatchAndHaveSixCharacters() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.Register_Edit_Phone)).setText("13900000004");
		((EditText) register.findViewById(R.id.Register_Edit_Verification)).setText("123456");
		click(register, R.id.Register_Button_Nexy);
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd)).setText("abc");
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd2)).setText("abc");
		click(register, R.id.Pwd_Button_Nexy);
		assertEquals(register.getString(R.string.pwd_tishi1), ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd2)).setText("abcdefg");
		((EditText) register.findViewById(R.id.Pwd_Edit_Pwd)).setText("abcdef");
		click(register, R.id.Pwd_Button_Nexy);
		assertEquals(register.getString(R.string.pwd_tishi2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgetSetsANewPassword() throws Exception {
		final RegisterActivity forget = fillCode(ForgetActivity.class, PHONE, true, "new/pw#7");
		waitFor(() -> forget.isFinishing());
		final LoginActivity login = typeLogin(PHONE, "new/pw#7");
		click(login, R.id.Login_Button_Login);
		waitFor(() -> nextStarted(login) != null);
		assertEquals(PARENTID, app().getParentid());
	}
}
