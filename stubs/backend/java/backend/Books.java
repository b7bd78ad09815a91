/*
 * Part of the youth palace server stand-in (see PalaceServer): lists of books and memorials, their comments
 * (reviews), and the likes and flowers of memorials.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Books {

	static void register(final PalaceServer s) {
		// 图书、纪念列表：/page/{n}/pager/{size}，n 从 1 开始
		s.route("/getreadinglist/page/", c -> PalaceServer.list(PalaceServer.page(s.table("books"),
				PalaceServer.number(c.arg(0)) - 1, PalaceServer.number(c.arg(2)))));
		s.route("/getmemoriallist/page/", c -> PalaceServer.list(PalaceServer.page(s.table("memorials"),
				PalaceServer.number(c.arg(0)) - 1, PalaceServer.number(c.arg(2)))));
		// 评论，5条一页，新的在前
		s.route("/getreviews/data/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			List<Map<String, String>> reviews = s.where("reviews", "itemid", c.arg(0));
			for (int i = reviews.size() - 1; i >= 0; i--) {
				Map<String, String> r = reviews.get(i);
				rows.add(PalaceServer.fields("created", r.get("created"), "phone", r.get("phone"), "message", r.get("message")));
			}
			return PalaceServer.list(PalaceServer.page(rows, PalaceServer.number(c.arg(2)) - 1, 5));
		});
		s.route("/creviews/add", c -> {
			Map<String, String> item = item(s, c.field("field_review_fromitem"));
			if (item == null) {
				return PalaceServer.refuse("评论的内容不存在");
			}
			if (s.find("parents", "phone", c.field("field_review_phone")) == null) {
				return PalaceServer.refuse("请先登录再发表评论");
			}
			if (c.field("field_review_msg").trim().isEmpty()) {
				return PalaceServer.refuse("评论不能为空");
			}
			s.table("reviews").add(PalaceServer.fields("id", s.newId(), "itemid", item.get("id"),
					"created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
					"phone", c.field("field_review_phone"), "message", c.field("field_review_msg")));
			item.put("count", String.valueOf(PalaceServer.number(item.get("count")) + 1));
			return PalaceServer.ok("评论成功", null);
		});
		// 点赞、献花
		s.route("/memorial/dz/", c -> raise(s, c.arg(0), "memorialdianzhu", "点赞成功"));
		s.route("/memorial/xh/", c -> raise(s, c.arg(0), "memorialxianhua", "献花成功"));
	}

	/** A book or a memorial by id, or null. */
	private static Map<String, String> item(PalaceServer s, String id) {
		Map<String, String> item = s.find("books", "id", id);
		return item != null ? item : s.find("memorials", "id", id);
	}

	private static Object raise(PalaceServer s, String id, String field, String message) {
		Map<String, String> memorial = s.find("memorials", "id", id);
		if (memorial == null) {
			return PalaceServer.refuse("该纪念不存在");
		}
		memorial.put(field, String.valueOf(PalaceServer.number(memorial.get(field)) + 1));
		return PalaceServer.ok(message, PalaceServer.fields(field, memorial.get(field)));
	}
}
