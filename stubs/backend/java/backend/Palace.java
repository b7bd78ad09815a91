/*
 * Part of the youth palace server stand-in (see PalaceServer): the palace's introduction,
 * departments, news (category 1 work news, 2 media) with their read counters, plans and community pages.
 */
package backend;

import java.util.List;
import java.util.Map;

class Palace {

	static void register(final PalaceServer s) {
		s.route("/app_service/mobile_service_beautiful_green_palaces_about", c -> PalaceServer.list(s.table("about")));
		s.route("/beautiful/bumen", c -> PalaceServer.list(s.table("departments")));
		s.route("/app_service/mobile_service_beautiful_green_palaces_news", c -> {
			List<Map<String, String>> rows = s.where("news", "field_news_events_category", c.field("category"));
			return PalaceServer.list(PalaceServer.page(rows, PalaceServer.number(c.field("page")), 10));
		});
		s.route("/news_events/update_counter/", c -> {
			Map<String, String> news = s.find("news", "id", c.arg(0));
			if (news == null) {
				return PalaceServer.refuse("没有这条新闻");
			}
			news.put("field_news_events_counter",
					String.valueOf(PalaceServer.number(news.get("field_news_events_counter")) + 1));
			return PalaceServer.ok("", PalaceServer.fields("field_news_events_counter", news.get("field_news_events_counter")));
		});
		s.route("/app_service/mobile_service_beautiful_green_palaces_plans", c -> PalaceServer.list(
				PalaceServer.page(s.table("plans"), PalaceServer.number(c.field("page")), 10)));
		s.route("/app_service/mobile_service_beautiful_green_palaces_community",
				c -> PalaceServer.list(s.where("community", "id", c.field("id"))));
	}
}
