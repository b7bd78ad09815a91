/*
 * Holds one flat record of text values: every field is a private String, starts as null, and is
 * exposed through a plain getter and setter pair that neither validates, converts nor copies. With
 * Gson's default naming, each JSON key fills the field whose name matches it exactly, so passing
 * Test_Model.class to JsonUtil.DataToObject fills the keys present and leaves the rest null. Gson
 * sets fields directly by reflection rather than through the setters, so logic added to a setter
 * would not run during parsing.
 */
package com.sysatro.json;

/**
 * No constructor is declared, so Java supplies a public no-argument one, which Gson uses to create
 * instances; adding only a constructor with parameters would remove it, and Gson would then
 * allocate instances without running any constructor.
 */
public class Test_Model {
	/**
	 * Each field is a String, so a JSON number or boolean under its key arrives as its text form,
	 * while a nested object or array under such a key makes Gson throw JsonSyntaxException.
	 */
	private String username;
	private String contactinfo;
	private String address;
	private String message;
	private String bookauthor;
	/**
	 * Kept as text so a leading plus sign or leading zeros survive; nothing here validates its
	 * shape.
	 */
	private String phone;
	/**
	 * Kept as text even if it holds digits; arithmetic needs parsing first, and Integer.parseInt
	 * throws NumberFormatException for null or non-digit text, so a missing key (null) must be
	 * checked before parsing.
	 */
	private String count;
	private String bookintro;
	private String bookfulltext;
	/**
	 * Plain text as well; if a caller computes with it, BigDecimal keeps text such as 19.90 exact,
	 * whereas parsing into double can introduce rounding errors in sums.
	 */
	private String bookprize;
	private String bookfeatures;
	private String memorialthumb;
	private String memorialintro;
	private String memorialdianzhu;
	private String memorialxianhua;
	/**
	 * Any text is accepted and nothing checks a format; if a caller treats this as a time it must
	 * parse it, because string order matches time order only for fixed-width formats, e.g. "9:05"
	 * sorts after "10:00".
	 */
	private String created;
	private String title;
	private String description;
	private String intro;
	private String booktitle;
	private String bookthumb;
	private String yuanjia;
	private String qc;
	private String thumb;
	private String body;
	/**
	 * Names with underscores are matched literally by Gson's default naming, so renaming this
	 * field, or switching Gson to another naming policy, stops the same JSON key from filling it.
	 */
	private String field_signup_class_id;
	private String field_signup_class_name;
	/**
	 * Held as text, so a value such as 007 keeps its leading zeros and a long digit run cannot
	 * overflow, as it could if parsed into int or long.
	 */
	private String orderid;
	private String oa_orderid;
	private String field_signup_student_name;
	private String field_signup_student_card;
	private String field_signup_payamount;
	private String zhanye_student_zp;
	private String zhanye_student_fc;
	private String zhuanye_level_description;
	private String zhanye_teacher_intro;
	private String field_about_youthpalace_body;
	private String field_news_events_body;
	private String field_news_events_counter;
	private String field_news_events_posttime;
	private String field_news_events_thumb;
	private String field_news_events_title;
	private String field_youth_palace_plan_image ;
	/**
	 * Body text fields such as this keep any embedded markup or line breaks exactly as received;
	 * nothing here escapes or strips it.
	 */
	private String field_community_body;
	private String zhuan_ymc;
	private String level1;
	private String level2;
	private String level3;
	private String levelname;
	private String zhuanyid;
	private String zhuany;
	private String field_app_homepage_slider_image;
	/**
	 * Held as text, so two ids must be compared with equals, not ==, since == compares String
	 * references and two parsed copies of the same value are normally different objects.
	 */
	private String id;
	private String eck_mobileapp_created;
	private String field_charity_title;
	/**
	 * Counter text is not incremented here; changing it means calling the setter with new text,
	 * e.g. parse "5", add one, store "6".
	 */
	private String field_charity_counter;
	private String field_charity_signupnumber;
	private String field_charity_introduction;
	private String field_charity_address;
	private String field_charity_signup_tel;
	/**
	 * This and the start field below are independent text values; nothing here keeps one before
	 * the other, so any ordering check belongs to callers after parsing both.
	 */
	private String field_charity_signup_endtime;
	private String field_charity_signup_starttime;
	private String field_charity_time;
	private String field_charity_thumb;
	private String field_charity_category;
	private String field_teacher_about_intro;
	private String field_teacher_aboutimg;
	private String field_teacher_closeup;
	private String field_teacher_class;
	private String field_teacher_name;
	private String learnaddress;
	private String age_e;
	private String age_s;
	private String lessontimes;
	private String tuition;
	private String field_charity_signup_maxnumber ;
	private String lave;
	private String classname;
	private String classid;
	private String field_student_card;
	private String field_student_name;
	private String field_student_sex;
	private String field_student_birthday;
	private String field_student_contactinfo;
	private String createtime;
	private String field_charitysignup_charityid;
	private String field_charity_msg_sendtime;
	/**
	 * No field is static or transient, so Gson reads and writes all of them; when serializing,
	 * Gson's default settings omit fields that are still null.
	 */
	private String field_pushmsg;

	/**
	 * Each getter returns the stored reference unchanged, which is null until the setter runs or
	 * Gson finds a matching key, so callers must null-check before calling String methods on it.
	 */
	public String getField_pushmsg() {
		return field_pushmsg;
	}
	/**
	 * Each setter stores whatever it is given, including null or empty text, replacing the old
	 * value without checks, trimming or any notification to other code.
	 */
	public void setField_pushmsg(String field_pushmsg) {
		this.field_pushmsg = field_pushmsg;
	}
	public String getField_charity_msg_sendtime() {
		return field_charity_msg_sendtime;
	}

	public void setField_charity_msg_sendtime(String field_charity_msg_sendtime) {
		this.field_charity_msg_sendtime = field_charity_msg_sendtime;
	}
	public String getField_charitysignup_charityid() {
		return field_charitysignup_charityid;
	}

	public void setField_charitysignup_charityid(String field_charitysignup_charityid) {
		this.field_charitysignup_charityid = field_charitysignup_charityid;
	}
	/**
	 * createtime and created are separate fields with separate accessors; filling or setting one
	 * never affects the other.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getContactinfo() {
		return contactinfo;
	}
	public void setContactinfo(String contactinfo) {
		this.contactinfo = contactinfo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getBookintro() {
		return bookintro;
	}
	public void setBookintro(String bookintro) {
		this.bookintro = bookintro;
	}
	public String getBookfulltext() {
		return bookfulltext;
	}
	public void setBookfulltext(String bookfulltext) {
		this.bookfulltext = bookfulltext;
	}
	public String getBookprize() {
		return bookprize;
	}
	public void setBookprize(String bookprize) {
		this.bookprize = bookprize;
	}
	public String getBookfeatures() {
		return bookfeatures;
	}
	public void setBookfeatures(String bookfeatures) {
		this.bookfeatures = bookfeatures;
	}
	public String getMemorialthumb() {
		return memorialthumb;
	}
	public void setMemorialthumb(String memorialthumb) {
		this.memorialthumb = memorialthumb;
	}
	public String getMemorialintro() {
		return memorialintro;
	}
	public void setMemorialintro(String memorialintro) {
		this.memorialintro = memorialintro;
	}
	public String getMemorialdianzhu() {
		return memorialdianzhu;
	}
	public void setMemorialdianzhu(String memorialdianzhu) {
		this.memorialdianzhu = memorialdianzhu;
	}
	public String getMemorialxianhua() {
		return memorialxianhua;
	}
	public void setMemorialxianhua(String memorialxianhua) {
		this.memorialxianhua = memorialxianhua;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getBooktitle() {
		return booktitle;
	}
	public void setBooktitle(String booktitle) {
		this.booktitle = booktitle;
	}
	public String getBookauthor() {
		return bookauthor;
	}
	public void setBookauthor(String bookauthor) {
		this.bookauthor = bookauthor;
	}
	public String getBookthumb() {
		return bookthumb;
	}
	public void setBookthumb(String bookthumb) {
		this.bookthumb = bookthumb;
	}
	public String getYuanjia() {
		return yuanjia;
	}
	public void setYuanjia(String yuanjia) {
		this.yuanjia = yuanjia;
	}
	public String getQc() {
		return qc;
	}
	public void setQc(String qc) {
		this.qc = qc;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * Independent of classid further down: a key named field_signup_class_id fills only this
	 * field, and no code here copies a value between the two.
	 */
	public String getField_signup_class_id() {
		return field_signup_class_id;
	}
	public void setField_signup_class_id(String field_signup_class_id) {
		this.field_signup_class_id = field_signup_class_id;
	}
	public String getField_signup_class_name() {
		return field_signup_class_name;
	}
	public void setField_signup_class_name(String field_signup_class_name) {
		this.field_signup_class_name = field_signup_class_name;
	}
	/**
	 * orderid and oa_orderid are stored separately; nothing here links or checks them against each
	 * other.
	 */
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOa_orderid() {
		return oa_orderid;
	}
	public void setOa_orderid(String oa_orderid) {
		this.oa_orderid = oa_orderid;
	}
	public String getField_signup_student_name() {
		return field_signup_student_name;
	}
	public void setField_signup_student_name(String field_signup_student_name) {
		this.field_signup_student_name = field_signup_student_name;
	}
	public String getField_signup_student_card() {
		return field_signup_student_card;
	}
	public void setField_signup_student_card(String field_signup_student_card) {
		this.field_signup_student_card = field_signup_student_card;
	}
	/**
	 * Returns the raw text; an empty string and null are different states here, so callers
	 * treating both as missing must test for each.
	 */
	public String getField_signup_payamount() {
		return field_signup_payamount;
	}
	public void setField_signup_payamount(String field_signup_payamount) {
		this.field_signup_payamount = field_signup_payamount;
	}
	public String geTtuition() {
		return tuition;
	}

	public String getZhanye_student_zp() {
		return zhanye_student_zp;
	}
	public void setZhanye_student_zp(String zhanye_student_zp) {
		this.zhanye_student_zp = zhanye_student_zp;
	}
	public String getZhanye_student_fc() {
		return zhanye_student_fc;
	}
	public void setZhanye_student_fc(String zhanye_student_fc) {
		this.zhanye_student_fc = zhanye_student_fc;
	}
	public String getZhuanye_level_description() {
		return zhuanye_level_description;
	}
	public void setZhuanye_level_description(String zhuanye_level_description) {
		this.zhuanye_level_description = zhuanye_level_description;
	}
	public String getZhanye_teacher_intro() {
		return zhanye_teacher_intro;
	}
	public void setZhanye_teacher_intro(String zhanye_teacher_intro) {
		this.zhanye_teacher_intro = zhanye_teacher_intro;
	}
	/**
	 * title, booktitle and field_news_events_title are distinct fields; a JSON key fills only the
	 * one with exactly its name, so reading the wrong getter yields null, not a fallback.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returns raw text; a numeric comparison against it needs parsing first, and equals only
	 * matches identical text, so "10" and "010" differ.
	 */
	public String getField_charity_signup_maxnumber() {
		return field_charity_signup_maxnumber;
	}
	public void setField_charity_signup_maxnumber(
			String field_charity_signup_maxnumber) {
		this.field_charity_signup_maxnumber = field_charity_signup_maxnumber;
	}
	public String getField_about_youthpalace_body() {
		return field_about_youthpalace_body;
	}
	public void setField_about_youthpalace_body(String field_about_youthpalace_body) {
		this.field_about_youthpalace_body = field_about_youthpalace_body;
	}
	public String getField_news_events_body() {
		return field_news_events_body;
	}
	public void setField_news_events_body(String field_news_events_body) {
		this.field_news_events_body = field_news_events_body;
	}
	public String getField_news_events_counter() {
		return field_news_events_counter;
	}
	public void setField_news_events_counter(String field_news_events_counter) {
		this.field_news_events_counter = field_news_events_counter;
	}
	/**
	 * Returned unparsed; the class does no time-zone or format conversion, so the text is exactly
	 * what was set or parsed.
	 */
	public String getField_news_events_posttime() {
		return field_news_events_posttime;
	}
	public void setField_news_events_posttime(String field_news_events_posttime) {
		this.field_news_events_posttime = field_news_events_posttime;
	}
	public String getField_news_events_thumb() {
		return field_news_events_thumb;
	}
	public void setField_news_events_thumb(String field_news_events_thumb) {
		this.field_news_events_thumb = field_news_events_thumb;
	}
	public String getField_news_events_title() {
		return field_news_events_title;
	}
	public void setField_news_events_title(String field_news_events_title) {
		this.field_news_events_title = field_news_events_title;
	}
	public String getField_youth_palace_plan_image() {
		return field_youth_palace_plan_image;
	}
	public void setField_youth_palace_plan_image(
			String field_youth_palace_plan_image) {
		this.field_youth_palace_plan_image = field_youth_palace_plan_image;
	}
	public String getField_community_body() {
		return field_community_body;
	}
	public void setField_community_body(String field_community_body) {
		this.field_community_body = field_community_body;
	}
	public String getZhuan_ymc() {
		return zhuan_ymc;
	}
	public void setZhuan_ymc(String zhuan_ymc) {
		this.zhuan_ymc = zhuan_ymc;
	}
	/**
	 * level3, level2 and level1 are stored separately; no rule here ties them together or keeps
	 * them consistent.
	 */
	public String getLevel3() {
		return level3;
	}
	public void setLevel3(String level3) {
		this.level3 = level3;
	}
	public String getLevel2() {
		return level2;
	}
	public void setLevel2(String level2) {
		this.level2 = level2;
	}
	public String getLevel1() {
		return level1;
	}
	public void setLevel1(String level1) {
		this.level1 = level1;
	}
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
	public String getZhuanyid() {
		return zhuanyid;
	}
	public void setZhuanyid(String zhuanyid) {
		this.zhuanyid = zhuanyid;
	}
	public String getZhuany() {
		return zhuany;
	}
	public void setZhuany(String zhuany) {
		this.zhuany = zhuany;
	}
	public String getField_app_homepage_slider_image() {
		return field_app_homepage_slider_image;
	}
	public void setField_app_homepage_slider_image(
			String field_app_homepage_slider_image) {
		this.field_app_homepage_slider_image = field_app_homepage_slider_image;
	}
	/**
	 * Although an id field exists, equals and hashCode are not overridden, so two instances with
	 * equal ids are still unequal and hash by identity in sets and map keys; toString is not
	 * overridden either.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEck_mobileapp_created() {
		return eck_mobileapp_created;
	}
	public void setEck_mobileapp_created(String eck_mobileapp_created) {
		this.eck_mobileapp_created = eck_mobileapp_created;
	}
	public String getField_charity_title() {
		return field_charity_title;
	}
	public void setField_charity_title(String field_charity_title) {
		this.field_charity_title = field_charity_title;
	}
	public String getField_charity_counter() {
		return field_charity_counter;
	}
	public void setField_charity_counter(String field_charity_counter) {
		this.field_charity_counter = field_charity_counter;
	}
	public String getField_charity_signupnumber() {
		return field_charity_signupnumber;
	}
	public void setField_charity_signupnumber(String field_charity_signupnumber) {
		this.field_charity_signupnumber = field_charity_signupnumber;
	}
	public String getField_charity_introduction() {
		return field_charity_introduction;
	}
	public void setField_charity_introduction(String field_charity_introduction) {
		this.field_charity_introduction = field_charity_introduction;
	}
	public String getField_charity_address() {
		return field_charity_address;
	}
	public void setField_charity_address(String field_charity_address) {
		this.field_charity_address = field_charity_address;
	}
	public String getField_charity_signup_tel() {
		return field_charity_signup_tel;
	}
	public void setField_charity_signup_tel(String field_charity_signup_tel) {
		this.field_charity_signup_tel = field_charity_signup_tel;
	}
	public String getField_charity_signup_endtime() {
		return field_charity_signup_endtime;
	}
	public void setField_charity_signup_endtime(String field_charity_signup_endtime) {
		this.field_charity_signup_endtime = field_charity_signup_endtime;
	}
	public String getField_charity_signup_starttime() {
		return field_charity_signup_starttime;
	}
	public void setField_charity_signup_starttime(String field_charity_signup_starttime) {
		this.field_charity_signup_starttime = field_charity_signup_starttime;
	}
	public String getField_charity_time() {
		return field_charity_time;
	}
	public void setField_charity_time(String field_charity_time) {
		this.field_charity_time = field_charity_time;
	}
	public String getField_charity_thumb() {
		return field_charity_thumb;
	}
	public void setField_charity_thumb(String field_charity_thumb) {
		this.field_charity_thumb = field_charity_thumb;
	}
	public String getField_charity_category() {
		return field_charity_category;
	}
	public void setField_charity_category(String field_charity_category) {
		this.field_charity_category = field_charity_category;
	}
	public String getField_teacher_about_intro() {
		return field_teacher_about_intro;
	}
	public void setField_teacher_about_intro(String field_teacher_about_intro) {
		this.field_teacher_about_intro = field_teacher_about_intro;
	}
	public String getField_teacher_aboutimg() {
		return field_teacher_aboutimg;
	}
	public void setField_teacher_aboutimg(String field_teacher_aboutimg) {
		this.field_teacher_aboutimg = field_teacher_aboutimg;
	}
	public String getField_teacher_closeup() {
		return field_teacher_closeup;
	}
	public void setField_teacher_closeup(String field_teacher_closeup) {
		this.field_teacher_closeup = field_teacher_closeup;
	}
	public String getField_teacher_class() {
		return field_teacher_class;
	}
	public void setField_teacher_class(String field_teacher_class) {
		this.field_teacher_class = field_teacher_class;
	}
	public String getField_teacher_name() {
		return field_teacher_name;
	}
	public void setField_teacher_name(String field_teacher_name) {
		this.field_teacher_name = field_teacher_name;
	}
	public String getLearnaddress() {
		return learnaddress;
	}
	public void setLearnaddress(String learnaddress) {
		this.learnaddress = learnaddress;
	}
	public String getAge_e() {
		return age_e;
	}
	public void setAge_e(String age_e) {
		this.age_e = age_e;
	}
	public String getAge_s() {
		return age_s;
	}
	public void setAge_s(String age_s) {
		this.age_s = age_s;
	}
	public String getLessontimes() {
		return lessontimes;
	}
	public void setLessontimes(String lessontimes) {
		this.lessontimes = lessontimes;
	}
	/**
	 * Returns tuition exactly as stored; any numeric handling of this text happens outside this
	 * class.
	 */
	public String getTuition() {
		return tuition;
	}
	public void setTuition(String tuition) {
		this.tuition = tuition;
	}
	public String getLave() {
		return lave;
	}
	public void setLave(String lave) {
		this.lave = lave;
	}
	/**
	 * classname and field_signup_class_name are independent fields; either may be set while the
	 * other stays null.
	 */
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	/**
	 * Separate from field_signup_student_card earlier in the class; setting one never updates the
	 * other, and each is filled only by its own JSON key.
	 */
	public String getField_student_card() {
		return field_student_card;
	}
	public void setField_student_card(String field_student_card) {
		this.field_student_card = field_student_card;
	}
	public String getField_student_name() {
		return field_student_name;
	}
	public void setField_student_name(String field_student_name) {
		this.field_student_name = field_student_name;
	}
	public String getField_student_sex() {
		return field_student_sex;
	}
	public void setField_student_sex(String field_student_sex) {
		this.field_student_sex = field_student_sex;
	}
	/**
	 * Returned as raw text with no format check; parsing it, for example as a date, may fail on
	 * malformed or null values.
	 */
	public String getField_student_birthday() {
		return field_student_birthday;
	}
	public void setField_student_birthday(String field_student_birthday) {
		this.field_student_birthday = field_student_birthday;
	}
	public String getField_student_contactinfo() {
		return field_student_contactinfo;
	}
	/**
	 * Like every accessor here it is unsynchronized and the object is mutable, so one instance
	 * shared between threads needs outside coordination for writes to be seen consistently.
	 */
	public void setField_student_contactinfo(String field_student_contactinfo) {
		this.field_student_contactinfo = field_student_contactinfo;
	}
}
