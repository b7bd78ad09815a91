/*
 * Part of the youth palace server stand-in (see PalaceServer): parents' accounts, logins, the SMS
 * codes of register and forgotten password (the SMS gateway stand-in prints each code), push tags.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Accounts {

	/** The last code sent to each phone. */
	static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	static void register(final PalaceServer s) {
		s.route("/register/login/phone/", c -> {
			Map<String, String> parent = s.find("parents", "phone", c.arg(0));
			if (parent == null || !parent.get("password").equals(c.arg(2))) {
				return PalaceServer.refuse("手机号或密码错误");
			}
			parent.put("lastlogintime", String.valueOf(System.currentTimeMillis() / 1000));
			parent.put("token", UUID.randomUUID().toString().replace("-", ""));
			return PalaceServer.ok("登录成功", PalaceServer.fields("parentid", parent.get("parentid"),
					"lastlogintime", parent.get("lastlogintime"), "token", parent.get("token")));
		});
		s.route("/register/login_by_token/", c -> {
			Map<String, String> parent = c.arg(0).isEmpty() ? null : s.find("parents", "token", c.arg(0));
			if (parent == null) {
				return PalaceServer.refuse("登录已过期，请重新登录");
			}
			parent.put("lastlogintime", String.valueOf(System.currentTimeMillis() / 1000));
			return PalaceServer.ok("登录成功", PalaceServer.fields("phone", parent.get("phone"),
					"parentid", parent.get("parentid"), "lastlogintime", parent.get("lastlogintime")));
		});
		s.route("/gethdtags/", c -> {
			List<String> tags = new ArrayList<String>();
			for (Map<String, String> signup : s.where("charitysignups", "field_charitysignup_parentid", c.arg(0))) {
				tags.add("charity_" + signup.get("field_charitysignup_charityid"));
			}
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("data", tags);
			return PalaceServer.ok("", data);
		});
		s.route("/register/getcode/", c -> {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(c.arg(0), code);
			System.out.println("[SMS stand-in] code for " + c.arg(0) + ": " + code);
			return PalaceServer.ok("验证码已发送", null);
		});
		s.route("/register/register/phone/", c -> {
			if (s.find("parents", "phone", c.arg(0)) != null) {
				return PalaceServer.refuse("该手机号已注册");
			}
			if (!c.arg(2).equals(codes.get(c.arg(0)))) {
				return PalaceServer.refuse("验证码错误");
			}
			codes.remove(c.arg(0));
			s.table("parents").add(PalaceServer.fields("parentid", s.newId(), "phone", c.arg(0), "password", c.arg(4)));
			return PalaceServer.ok("注册成功", null);
		});
		s.route("/register/resetpwd/phone/", c -> {
			Map<String, String> parent = s.find("parents", "phone", c.arg(0));
			if (parent == null) {
				return PalaceServer.refuse("该手机号未注册");
			}
			if (!c.arg(2).equals(codes.get(c.arg(0)))) {
				return PalaceServer.refuse("验证码错误");
			}
			codes.remove(c.arg(0));
			parent.put("password", c.arg(4));
			parent.remove("token");
			return PalaceServer.ok("密码已重置", null);
		});
	}
}
