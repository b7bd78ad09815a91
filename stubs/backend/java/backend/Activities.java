/*
 * Part of the youth palace server stand-in (see PalaceServer): activities by category, sign-ups
 * (table charitysignups, which Accounts reads for the push tags), a parent's own sign-ups and the
 * messages of activities.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Activities {

	static void register(final PalaceServer s) {
		s.route("/charity/get_mobile_service_charity", c -> PalaceServer.list(PalaceServer.page(
				s.where("charities", "field_charity_category", c.field("charity_category")),
				PalaceServer.number(c.field("page")), 10)));
		s.route("/charity/signup", c -> {
			Map<String, String> charity = s.find("charities", "id", c.field("field_charitysignup_charityid"));
			if (charity == null) {
				return PalaceServer.refuse("活动不存在");
			}
			if (s.find("parents", "parentid", c.field("field_charitysignup_parentid")) == null) {
				return PalaceServer.refuse("请先登录");
			}
			// 时间都是 "yyyy-MM-dd HH:mm"，按文字比较
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			if (now.compareTo(charity.get("field_charity_signup_starttime")) < 0) {
				return PalaceServer.refuse("报名尚未开始");
			}
			if (now.compareTo(charity.get("field_charity_signup_endtime")) > 0) {
				return PalaceServer.refuse("报名已经结束");
			}
			int max = PalaceServer.number(charity.get("field_charity_signup_maxnumber"));
			int number = PalaceServer.number(charity.get("field_charity_signupnumber"));
			if (max != 0 && number >= max) {
				return PalaceServer.refuse("报名人数已满");
			}
			String id = s.newId();
			s.table("charitysignups").add(PalaceServer.fields("charitysignup_id", id,
					"field_charitysignup_parentid", c.field("field_charitysignup_parentid"),
					"field_charitysignup_username", c.field("field_charitysignup_username"),
					"field_charitysignup_contactinfo1", c.field("field_charitysignup_contactinfo1"),
					"field_charitysignup_contactinfo2", c.field("field_charitysignup_contactinfo2"),
					"field_charitysignup_address", c.field("field_charitysignup_address"),
					"field_charitysignup_charityid", charity.get("id"), "createtime", now));
			charity.put("field_charity_signupnumber", String.valueOf(number + 1));
			return PalaceServer.ok("报名成功", PalaceServer.fields("charitysignup_id", id));
		});
		// 家长自己的报名：活动名称，报名时填的姓名、电话和时间
		s.route("/charity/get_my_signup/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> signup : s.where("charitysignups", "field_charitysignup_parentid", c.arg(0))) {
				Map<String, String> charity = s.find("charities", "id", signup.get("field_charitysignup_charityid"));
				rows.add(PalaceServer.fields("id", signup.get("charitysignup_id"),
						"title", charity == null ? "" : charity.get("field_charity_title"),
						"username", signup.get("field_charitysignup_username"),
						"contactinfo", signup.get("field_charitysignup_contactinfo1"),
						"createtime", signup.get("createtime"),
						"field_charitysignup_charityid", signup.get("field_charitysignup_charityid")));
			}
			return PalaceServer.list(rows);
		});
		s.route("/charity/unsignup", c -> {
			Map<String, String> signup = s.find("charitysignups", "charitysignup_id", c.field("charitysignup_id"));
			if (signup == null || !signup.get("field_charitysignup_charityid").equals(c.field("field_charitysignup_charityid"))) {
				return PalaceServer.refuse("没有这条报名");
			}
			s.table("charitysignups").remove(signup);
			Map<String, String> charity = s.find("charities", "id", signup.get("field_charitysignup_charityid"));
			if (charity != null) {
				charity.put("field_charity_signupnumber",
						String.valueOf(PalaceServer.number(charity.get("field_charity_signupnumber")) - 1));
			}
			return PalaceServer.ok("已取消报名", null);
		});
		// 消息发给当时报了名的家长，按家长保存
		s.route("/getmycharitymsg/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> msg : s.where("charitymsgs", "field_charity_msg_parentid", c.arg(0))) {
				Map<String, String> charity = s.find("charities", "id", msg.get("field_charity_msg_charityid"));
				rows.add(PalaceServer.fields("id", msg.get("id"),
						"field_charity_title", charity == null ? "" : charity.get("field_charity_title"),
						"field_pushmsg", msg.get("field_pushmsg"),
						"field_charity_msg_sendtime", msg.get("field_charity_msg_sendtime")));
			}
			return PalaceServer.list(rows);
		});
	}
}
