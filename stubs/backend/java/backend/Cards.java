/*
 * Part of the youth palace server stand-in (see PalaceServer): student cards (table cards, a card
 * of nobody has field_student_parentsid ""), sign-ups as orders (table orders, paid "0" or "1";
 * each takes one place of its class in table classes), payment requests (table unionpays).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Cards {

	static void register(final PalaceServer s) {
		// 学员卡
		s.route("/signup/get_my_cards/", c -> PalaceServer.list(s.where("cards", "field_student_parentsid", c.arg(0))));
		s.route("/register/create_new_studentcard", c -> {
			if (!loggedIn(s, c.field("field_student_parentsid"), c.field("phone"), c.field("lastlogintime"))) {
				return PalaceServer.refuse("登录已过期，请重新登录");
			}
			if (c.field("field_student_name").isEmpty()) {
				return PalaceServer.refuse("请填写学员姓名");
			}
			String card = "2015" + s.newId();
			s.table("cards").add(PalaceServer.fields("field_student_card", card,
					"field_student_name", c.field("field_student_name"),
					"field_student_sex", c.field("field_student_sex"),
					"field_student_birthday", c.field("field_student_birthday"),
					"field_student_contactinfo", c.field("field_student_contactinfo"),
					"field_student_parentsid", c.field("field_student_parentsid")));
			return PalaceServer.ok("学员卡已添加", PalaceServer.fields("field_student_card", card));
		});
		s.route("/register/add_exists_studentcard", c -> {
			if (!loggedIn(s, c.field("field_student_parentsid"), c.field("phone"), c.field("lastlogintime"))) {
				return PalaceServer.refuse("登录已过期，请重新登录");
			}
			Map<String, String> card = s.find("cards", "field_student_card", c.field("field_student_card"));
			if (card == null || !card.get("field_student_name").equals(c.field("field_student_name"))) {
				return PalaceServer.refuse("学员卡号与姓名不符");
			}
			if (!card.get("field_student_parentsid").isEmpty()) {
				return PalaceServer.refuse("该学员卡已被绑定");
			}
			card.put("field_student_parentsid", c.field("field_student_parentsid"));
			return PalaceServer.ok("学员卡已添加", null);
		});
		s.route("/signup/deletemycard/", c -> {
			Map<String, String> card = s.find("cards", "field_student_card", c.arg(0));
			if (card == null || !card.get("field_student_parentsid").equals(c.arg(1))) {
				return PalaceServer.refuse("没有这张学员卡");
			}
			card.put("field_student_parentsid", "");
			return PalaceServer.ok("删除成功", null);
		});

		// 报名与订单
		s.route("/signup/createorder/", c -> {
			String parentid = c.field("field_signup_parents_id");
			if (!loggedIn(s, parentid, c.field("field_signup_parents_phone"), c.field("lastlogintime"))) {
				return PalaceServer.refuse("登录已过期，请重新登录");
			}
			Map<String, String> klass = s.find("classes", "classid", c.field("field_signup_class_id"));
			if (klass == null) {
				return PalaceServer.refuse("没有这个班级");
			}
			Map<String, String> card = s.find("cards", "field_student_card", c.field("field_signup_student_card"));
			if (card == null || !card.get("field_student_parentsid").equals(parentid)) {
				return PalaceServer.refuse("这张学员卡不是您的");
			}
			for (Map<String, String> order : s.where("orders", "field_signup_class_id", klass.get("classid"))) {
				if (order.get("field_signup_student_card").equals(card.get("field_student_card"))) {
					return PalaceServer.refuse("该学员已报名此班级");
				}
			}
			int lave = PalaceServer.number(klass.get("lave"));
			if (lave <= 0) {
				return PalaceServer.refuse("该班级名额已满");
			}
			klass.put("lave", String.valueOf(lave - 1));
			String id = s.newId();
			s.table("orders").add(PalaceServer.fields("orderid", id, "oa_orderid", "OA" + id,
					"field_signup_parents_id", parentid,
					"field_signup_parents_phone", c.field("field_signup_parents_phone"),
					"field_signup_student_card", card.get("field_student_card"),
					"field_signup_student_name", card.get("field_student_name"),
					"field_signup_class_id", klass.get("classid"),
					"field_signup_class_name", klass.get("classname"),
					"field_signup_payamount", klass.get("tuition"),
					"paid", "0"));
			return PalaceServer.ok("报名成功", PalaceServer.fields("orderid", id));
		});
		s.route("/signup/getAllOrders/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> order : s.where("orders", "field_signup_parents_id", c.arg(0))) {
				if (!c.arg(1).equals("1") || order.get("paid").equals("0")) {
					rows.add(order);
				}
			}
			return PalaceServer.list(rows);
		});
		s.route("/signup/deleteorder/", c -> {
			List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
			for (String id : c.arg(0).split(",")) {
				Map<String, String> order = s.find("orders", "orderid", id);
				if (order == null || !order.get("paid").equals("0")) {
					return PalaceServer.refuse("订单不存在或已支付");
				}
				orders.add(order);
			}
			for (Map<String, String> order : orders) {
				remove(s, order);
			}
			return PalaceServer.ok("删除成功", null);
		});
		s.route("/signup/delete_my_classes/", c -> {
			List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
			for (Map<String, String> order : s.where("orders", "field_signup_parents_id", c.arg(0))) {
				if (order.get("field_signup_class_id").equals(c.arg(1))) {
					orders.add(order);
				}
			}
			if (orders.isEmpty()) {
				return PalaceServer.refuse("没有报名这个班级");
			}
			for (Map<String, String> order : orders) {
				remove(s, order);
			}
			return PalaceServer.ok("已取消报名", null);
		});

		// 银联支付：只记下支付请求，支付结果由支付平台的通知告知
		s.route("/order/signunionpay", c -> {
			String parentid = c.field("field_unionpay_parentid");
			Map<String, String> parent = s.find("parents", "parentid", parentid);
			if (parent == null || !parent.get("phone").equals(c.field("field_unionpay_parent_phone"))) {
				return PalaceServer.refuse("家长信息不符");
			}
			if (c.field("field_unionpay_merchantorderid").isEmpty() || c.field("field_unionpay_orderids").isEmpty()) {
				return PalaceServer.refuse("支付信息不完整");
			}
			for (String item : c.field("field_unionpay_orderids").split(",")) {
				int dash = item.lastIndexOf('-');
				Map<String, String> order = dash < 0 ? null : s.find("orders", "oa_orderid", item.substring(0, dash));
				if (order == null || !order.get("field_signup_parents_id").equals(parentid) || !order.get("paid").equals("0")) {
					return PalaceServer.refuse("订单不存在或已支付");
				}
				if (!sameAmount(order.get("field_signup_payamount"), item.substring(dash + 1))) {
					return PalaceServer.refuse("订单金额不符");
				}
			}
			String tn = "TN" + s.newId();
			s.table("unionpays").add(PalaceServer.fields("tn", tn,
					"field_unionpay_merchantorderid", c.field("field_unionpay_merchantorderid"),
					"field_unionpay_orderids", c.field("field_unionpay_orderids"),
					"field_unionpay_parentid", parentid,
					"field_unionpay_paymethod", c.field("field_unionpay_paymethod"),
					"paid", "0"));
			return PalaceServer.ok("支付订单已生成", PalaceServer.fields("msg", tn));
		});
		// 支付平台的通知：该交易的订单已付款
		s.route("/order/unionpay_notify/", c -> {
			Map<String, String> request = s.find("unionpays", "tn", c.arg(0));
			if (request == null || !request.get("paid").equals("0")) {
				return PalaceServer.refuse("没有这笔交易");
			}
			request.put("paid", "1");
			for (String item : request.get("field_unionpay_orderids").split(",")) {
				s.find("orders", "oa_orderid", item.substring(0, item.lastIndexOf('-'))).put("paid", "1");
			}
			return PalaceServer.ok("已付款", null);
		});
	}

	/** The parent's phone and the time of the current login match. */
	private static boolean loggedIn(PalaceServer s, String parentid, String phone, String lastlogintime) {
		Map<String, String> parent = s.find("parents", "parentid", parentid);
		return parent != null && parent.get("phone").equals(phone) && !lastlogintime.isEmpty()
				&& lastlogintime.equals(parent.get("lastlogintime"));
	}

	private static boolean sameAmount(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Removes an order; its place comes back to the class. */
	private static void remove(PalaceServer s, Map<String, String> order) {
		s.table("orders").remove(order);
		Map<String, String> klass = s.find("classes", "classid", order.get("field_signup_class_id"));
		if (klass != null) {
			klass.put("lave", String.valueOf(PalaceServer.number(klass.get("lave")) + 1));
		}
	}
}
