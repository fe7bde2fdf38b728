// Stand-in server: schools (cities, school list, areas, coaches, reviews, course sign-up, my sign-ups).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.num;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SchoolActions {

	/** The fields of DrivingSchoolMessage.DrivingSchoolMessageDetail taken as they are from a school. */
	private static final String[] ROW = { "xtjxid", "xtyhxm", "xtgxtx", "xtyhdj", "xtxysl", "xtbmfy", "xtllsl",
			"xtyybz", "xtdzmc", "xtlxdh", "xtlcmc" };
	/** The fields of ReviewMessage.ReviewDetailMessage. */
	private static final String[] REVIEW = { "pjyhid", "yhmc", "yhtx", "pjfsrq", "pjfssj", "pjjtnr" };

	static void register(StubServer s) {
		String at = "phonelogin.do";
		s.on(at, "querycity", p -> {
			JsonArray city = new JsonArray();
			for (JsonElement e : s.list("cities")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.remove("area");
				city.add(c);
			}
			return ok("city", city);
		});
		s.on(at, "queryarea", p -> {
			JsonObject c = s.find("cities", "jrdyid", String.valueOf(num(p, "cityid", -1)));
			if (c == null) return fail("城市不存在");
			return ok("area", c.has("area") ? c.get("area") : new JsonArray());
		});
		s.on(at, "drivingschool", p -> {
			int city = num(p, "city", 0), area = num(p, "filter_area", 0), sort = num(p, "filter_popularity", 0);
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : s.list("schools")) {
				JsonObject x = e.getAsJsonObject();
				if (x.get("cityid").getAsInt() == city && (area == 0 || x.get("areaid").getAsInt() == area)) found.add(x);
			}
			if (sort == 1) found.sort(Comparator.comparingInt((JsonObject x) -> x.get("xtllsl").getAsInt()).reversed());
			if (sort == 3) found.sort(Comparator.comparingInt((JsonObject x) -> x.get("xtbmfy").getAsInt()));
			JsonArray page = new JsonArray();
			for (JsonObject x : page(found, p)) {
				JsonObject row = new JsonObject();
				for (String f : ROW) row.add(f, x.get(f));
				row.addProperty("xtjjxx", str(x, "synopsis"));
				page.add(row);
			}
			return ok("drivingschool", page);
		});
		s.on(at, "drivingschoolcoach", p -> {
			String id = p.getOrDefault("drivingschoolid", "");
			if (s.find("schools", "xtjxid", id) == null) return fail("驾校不存在");
			JsonArray coach = new JsonArray();
			for (JsonElement e : s.list("coaches")) {
				if (str(e.getAsJsonObject(), "xtjxid").equals(id)) coach.add(e);
			}
			return ok("coach", coach);
		});
		s.on(at, "drivingschoolcourseresver", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null) return fail("请先登录");
			JsonObject school = s.find("schools", "xtjxid", p.getOrDefault("drivingschoolid", ""));
			if (school == null) return fail("驾校不存在");
			JsonObject fee = null;
			for (JsonElement e : school.getAsJsonArray("fee")) {
				if (str(e.getAsJsonObject(), "xtflid").equals(p.get("type"))) fee = e.getAsJsonObject();
			}
			if (fee == null) return fail("该课程不存在");
			for (String k : new String[] { "name", "phone", "idcode" }) {
				if (p.getOrDefault(k, "").trim().isEmpty()) return fail("请完善您的资料,方便报名！");
			}
			if (s.find("signups", "xtyhid", str(u, "xtyhid")) != null) return fail("您已报名，请耐心等待驾校审核");
			Date now = new Date();
			JsonObject x = new JsonObject();
			x.addProperty("xtbmid", s.nextId("signups", "xtbmid"));
			x.addProperty("xtyhid", str(u, "xtyhid"));
			String[][] form = { { "xtyhxm", "name" }, { "xtsjhm", "phone" }, { "xtsfzh", "idcode" }, { "xtxbid", "sex" },
					{ "xtflid", "type" }, { "xtdzmc", "addr" }, { "xthkdz", "accountaddr" }, { "xtsfbd", "isLocal" },
					{ "xtxuex", "school" }, { "xttjhm", "code" } };
			for (String[] f : form) x.addProperty(f[0], p.getOrDefault(f[1], ""));
			x.addProperty("xtjxid", str(school, "xtjxid"));
			x.addProperty("xtjxmc", str(school, "xtyhxm"));
			x.addProperty("xtjxdz", str(school, "xtdzmc"));
			x.addProperty("xtgxtx", str(school, "xtgxtx"));
			x.addProperty("xtjzbt", str(fee, "xtjzbt"));
			x.addProperty("xtflgz", str(fee, "xtjzbt"));
			x.addProperty("xtjzfy", str(fee, "xtjzfy"));
			x.addProperty("xtysfy", str(fee, "xtjzfy"));
			x.addProperty("xtssfy", "0");
			x.addProperty("xtbmzt", "0");
			x.addProperty("xtbmrq", new SimpleDateFormat("yyyyMMdd").format(now));
			x.addProperty("xtbmsj", new SimpleDateFormat("HHmm").format(now));
			s.list("signups").add(x);
			return ok();
		});
		s.on(at, "mysignup", p -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : s.list("signups")) {
				if (str(e.getAsJsonObject(), "xtyhid").equals(p.get("yhid"))) mine.add(e);
			}
			return ok("mysignup", mine);
		});

		// reviews: pjlx 1 lesson (xhid = xtlcid), 2 coach (xhid = coach xtyhid), 3 school (xhid = xtjxid); newest first
		s.on("evaluation.do", "querypjmx", p -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : s.list("reviews")) {
				JsonObject r = e.getAsJsonObject();
				if (str(r, "pjlx").equals(String.valueOf(num(p, "pjlx", 0))) && str(r, "xhid").equals(p.get("xhid"))) found.add(r);
			}
			JsonArray evlist = new JsonArray();
			for (JsonObject r : page(found, p)) {
				JsonObject x = new JsonObject();
				for (String f : REVIEW) x.addProperty(f, str(r, f));
				evlist.add(x);
			}
			return ok("evlist", evlist);
		});
		s.on("evaluation.do", "savepjmx", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null) return fail("请先登录");
			String text = p.getOrDefault("suggest", "").trim(), xhid = p.getOrDefault("xhid", "");
			int pjlx = num(p, "pjlx", 0);
			if (text.isEmpty()) return fail("请输入您的评价");
			if (pjlx < 1 || pjlx > 3) return fail("评价类型有误");
			if (pjlx == 2 && !xhid.equals(str(u, "xtjlid"))) return fail("只有该教练的学员才能评价");
			if (pjlx == 3 && !xhid.equals(str(u, "xtjxid"))) return fail("只有本驾校的学员才能评价");
			Date now = new Date();
			JsonObject r = new JsonObject();
			r.addProperty("pjlx", String.valueOf(pjlx));
			r.addProperty("xhid", xhid);
			r.addProperty("pjyhid", str(u, "xtyhid"));
			r.addProperty("yhmc", str(u, "xtyhxm").isEmpty() ? str(u, "xtyhdm") : str(u, "xtyhxm"));
			r.addProperty("yhtx", str(u, "xtgxtx"));
			r.addProperty("pjfsrq", new SimpleDateFormat("yyyyMMdd").format(now));
			r.addProperty("pjfssj", new SimpleDateFormat("HHmm").format(now));
			r.addProperty("pjjtnr", text);
			JsonArray all = new JsonArray();
			all.add(r);
			all.addAll(s.list("reviews"));
			s.db().add("reviews", all);
			return ok();
		});
	}

	/** The page'th slice (from 0) of count items. */
	private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
		int count = Math.max(1, num(p, "count", 20)), from = Math.max(0, num(p, "page", 0)) * count;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + count));
	}
}
