/*
 * Part of the youth palace server stand-in (see PalaceServer): subjects' majors, their levels,
 * classes (places left in lave), departments' classes, teachers.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Classes {

	static void register(final PalaceServer s) {
		s.route("/signup/get_zhuanye_from_app/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> major : s.where("majors", "category", c.arg(0))) {
				Map<String, String> row = pick(major, "id", "title", "description", "zhuanye_level_description",
						"zhanye_teacher_intro", "zhanye_student_fc", "zhanye_student_zp");
				// qc：有余位的班级数
				int qc = 0;
				for (Map<String, String> cls : s.where("classes", "zhuanyid", major.get("id"))) {
					if (PalaceServer.number(cls.get("lave")) > 0) {
						qc++;
					}
				}
				row.put("qc", String.valueOf(qc));
				rows.add(row);
			}
			return PalaceServer.list(rows);
		});
		s.route("/signup/get_class_level/", c -> {
			Map<String, String> major = s.find("majors", "id", c.arg(0));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> level : s.where("levels", "zhuanyid", c.arg(0))) {
				Map<String, String> row = pick(level, "zhuanyid", "levelname", "level1", "level2", "level3");
				row.put("zhuany", major == null ? "" : major.get("title"));
				rows.add(row);
			}
			return PalaceServer.list(rows);
		});
		s.route("/signup/get_classes/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> cls : s.where("classes", "zhuanyid", c.arg(0))) {
				if (c.arg(1).equals(cls.get("level1")) && c.arg(2).equals(cls.get("level2"))
						&& c.arg(3).equals(cls.get("level3"))) {
					rows.add(classRow(cls));
				}
			}
			return PalaceServer.list(rows);
		});
		s.route("/signup/get_classes_bybm/", c -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> cls : PalaceServer.page(s.where("classes", "department", c.arg(0)),
					PalaceServer.number(c.field("page")), 10)) {
				rows.add(classRow(cls));
			}
			return PalaceServer.list(rows);
		});
		s.route("/signup/get_class_byid/", c -> {
			Map<String, String> cls = s.find("classes", "classid", c.arg(0));
			if (cls == null) {
				return PalaceServer.refuse("没有这个班级");
			}
			Map<String, String> fields = pick(cls, "year", "jidu", "opentime", "opentime_end", "banjizhuangtai",
					"tuition", "classname", "learnaddress");
			fields.put("zongkeshi", cls.get("lessontimes"));
			return PalaceServer.ok("", fields);
		});
		s.route("/app_service/service_teacher_profile", c -> PalaceServer.list(
				PalaceServer.page(s.table("teachers"), PalaceServer.number(c.field("page")), 5)));
	}

	/** 班级列表的一行 */
	private static Map<String, String> classRow(Map<String, String> cls) {
		return pick(cls, "classid", "classname", "lave", "yuanjia", "tuition", "lessontimes", "age_s", "age_e",
				"learnaddress");
	}

	/** 只取给出的字段，没有的字段不带 */
	private static Map<String, String> pick(Map<String, String> row, String... names) {
		Map<String, String> out = PalaceServer.fields();
		for (String name : names) {
			if (row.containsKey(name)) {
				out.put(name, row.get(name));
			}
		}
		return out;
	}
}
