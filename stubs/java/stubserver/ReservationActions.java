// Stand-in server: reservations (coach, practice slots, exams, my reservations, lesson sign-in and history).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okInfo;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed keys: "trains" (practice slots: xtxjid, xtjxid, xtjlid, day, xttqms, xtkssj, xtjssj, xtyyrs = places left,
 * yhids), "exams" (kmksid, xtjxid, xtkmid, xtkmbt, day, xttqms, xtksrs = places left, yhids) and "reservations"
 * (the fields of bean.MeResver.MeResverDetail + yhid, xtxjid, day). "day" counts days from today.
 */
final class ReservationActions {

	static void register(StubServer s) {
		String at = "phonelogin.do";
		s.on(at, "queryallcoach", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null || str(u, "xtjxid").isEmpty()) return fail("请先报名驾校");
			JsonArray coach = new JsonArray();
			for (JsonElement e : s.list("coaches")) {
				if (str(e.getAsJsonObject(), "xtjxid").equals(str(u, "xtjxid"))) coach.add(e.deepCopy());
			}
			// error 1: the student already has a coach, the app shows every coach as reserved
			JsonObject o = str(u, "xtjlid").isEmpty() ? ok() : fail("您已预约教练：" + str(u, "xtjlmc"));
			o.add("coach", coach);
			return o;
		});
		s.on(at, "yycoach", p -> {
			JsonObject u = s.user(p.get("yhid"));
			JsonObject c = s.find("coaches", "xtyhid", p.get("coachid"));
			if (u == null || c == null || !str(c, "xtjxid").equals(str(u, "xtjxid"))) return fail("教练不存在");
			if (!str(u, "xtjlid").isEmpty()) return fail("您已预约教练");
			int left = c.get("xtsysl").getAsInt();
			if (left <= 0) return fail("该教练名额已满");
			c.addProperty("xtsysl", left - 1);
			u.addProperty("xtjlid", str(c, "xtyhid"));
			u.addProperty("xtjlmc", str(c, "xtyhxm"));
			return okInfo("预约成功");
		});
		s.on(at, "queryalltrain", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null || str(u, "xtjxid").isEmpty()) return fail("请先报名驾校");
			List<JsonObject> slots = new ArrayList<>();
			for (JsonElement e : s.list("trains")) {
				if (str(e.getAsJsonObject(), "xtjxid").equals(str(u, "xtjxid"))) slots.add(e.getAsJsonObject());
			}
			slots.sort(Comparator.comparingInt((JsonObject t) -> t.get("day").getAsInt())
					.thenComparingInt(t -> t.get("xtkssj").getAsInt()));
			JsonArray train = new JsonArray();
			for (int i = 0; i < slots.size(); i++) {
				JsonObject t = slots.get(i);
				String date = date(t);
				if (i == 0 || !date.equals(date(slots.get(i - 1)))) {
					// the day itself first: the app shows a date's first entry as its title row
					JsonObject day = new JsonObject();
					day.addProperty("xtlcrq", date);
					day.addProperty("xttqms", str(t, "xttqms"));
					train.add(day);
				}
				JsonObject x = new JsonObject();
				for (String f : new String[] { "xtxjid", "xttqms", "xtkssj", "xtjssj", "xtyyrs" }) x.add(f, t.get(f));
				x.addProperty("xtlcrq", date);
				x.addProperty("xtyybj", has(t, p.get("yhid")) ? "Y" : "N");
				train.add(x);
			}
			return ok("train", train);
		});
		s.on(at, "yytrain", p -> {
			JsonObject u = s.user(p.get("yhid"));
			JsonObject t = s.find("trains", "xtxjid", p.get("trainid"));
			if (u == null || t == null || !str(t, "xtjxid").equals(str(u, "xtjxid"))) return fail("该时段不存在");
			if (has(t, str(u, "xtyhid"))) return fail("您已预约该时段");
			int left = t.get("xtyyrs").getAsInt();
			if (left <= 0) return fail("该时段已约满");
			t.addProperty("xtyyrs", left - 1);
			t.getAsJsonArray("yhids").add(str(u, "xtyhid"));
			JsonObject c = s.find("coaches", "xtyhid", str(t, "xtjlid"));
			JsonObject r = new JsonObject();
			r.addProperty("xtlcid", s.nextId("reservations", "xtlcid"));
			r.addProperty("yhid", str(u, "xtyhid"));
			r.addProperty("xtxjid", str(t, "xtxjid"));
			r.add("day", t.get("day"));
			r.addProperty("xtkssj", str(t, "xtkssj"));
			r.addProperty("xtjssj", str(t, "xtjssj"));
			r.addProperty("xtjlid", str(t, "xtjlid"));
			r.addProperty("xtjlmc", c == null ? "" : str(c, "xtyhxm"));
			r.addProperty("xtflid", str(u, "xtflid"));
			r.addProperty("xtjzbt", str(u, "xtflmc"));
			r.addProperty("xtkmid", str(u, "xtkmid"));
			r.addProperty("xtkmbt", str(u, "xtkmbt"));
			r.addProperty("xtlcnr", str(u, "xtkmbt") + "练车");
			r.addProperty("xtsfqd", "N");
			s.list("reservations").add(r);
			return okInfo("预约成功");
		});
		s.on(at, "qxtrain", p -> {
			String yhid = p.get("yhid");
			JsonObject t = s.find("trains", "xtxjid", p.get("trainid"));
			JsonObject r = null;
			for (JsonElement e : s.list("reservations")) {
				JsonObject x = e.getAsJsonObject();
				if (str(x, "yhid").equals(yhid) && str(x, "xtxjid").equals(p.get("trainid"))) r = x;
			}
			if (t == null || r == null || !has(t, yhid)) return fail("您未预约该时段");
			if ("Y".equals(str(r, "xtsfqd"))) return fail("已签到，不能取消");
			t.getAsJsonArray("yhids").remove(new JsonPrimitive(yhid));
			t.addProperty("xtyyrs", t.get("xtyyrs").getAsInt() + 1);
			s.list("reservations").remove(r);
			// cancelled within 24 hours of the start: one point off
			LocalDateTime start = LocalDate.now().plusDays(t.get("day").getAsInt())
					.atTime(LocalTime.of(t.get("xtkssj").getAsInt() / 100, t.get("xtkssj").getAsInt() % 100));
			JsonObject u = s.user(yhid);
			if (Duration.between(LocalDateTime.now(), start).toHours() < 24 && u != null) {
				u.addProperty("xtjfsl", String.valueOf(Math.max(0, Integer.parseInt(str(u, "xtjfsl")) - 1)));
				return okInfo("取消成功，扣除1积分");
			}
			return okInfo("取消成功");
		});
		s.on(at, "queryallexam", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null || str(u, "xtjxid").isEmpty()) return fail("请先报名驾校");
			JsonArray exam = new JsonArray();
			for (JsonElement e : s.list("exams")) {
				JsonObject x = e.getAsJsonObject();
				if (!str(x, "xtjxid").equals(str(u, "xtjxid"))) continue;
				JsonObject y = new JsonObject();
				for (String f : new String[] { "kmksid", "xtkmid", "xtkmbt", "xttqms", "xtksrs" }) y.add(f, x.get(f));
				y.addProperty("xtksrq", date(x));
				y.addProperty("xtksyy", has(x, p.get("yhid")) ? "Y" : "N");
				exam.add(y);
			}
			return ok("exam", exam);
		});
		s.on(at, "yyexam", p -> {
			JsonObject u = s.user(p.get("yhid"));
			JsonObject x = s.find("exams", "kmksid", p.get("examid"));
			if (u == null || x == null || !str(x, "xtjxid").equals(str(u, "xtjxid"))) return fail("该考试不存在");
			if (has(x, str(u, "xtyhid"))) return fail("您已预约该考试");
			if (!str(x, "xtkmid").equals(str(u, "xtkmid"))) return fail("只能预约当前科目（" + str(u, "xtkmbt") + "）的考试");
			int left = x.get("xtksrs").getAsInt();
			if (left <= 0) return fail("该考试已约满");
			x.addProperty("xtksrs", left - 1);
			x.getAsJsonArray("yhids").add(str(u, "xtyhid"));
			return okInfo("预约成功");
		});
		s.on(at, "qxyyexam", p -> {
			JsonObject x = s.find("exams", "kmksid", p.get("examid"));
			if (x == null || !has(x, p.get("yhid"))) return fail("您未预约该考试");
			x.getAsJsonArray("yhids").remove(new JsonPrimitive(p.get("yhid")));
			x.addProperty("xtksrs", x.get("xtksrs").getAsInt() + 1);
			return okInfo("取消成功");
		});
		s.on(at, "myresver", p -> answer("myresver", lessons(s, p.get("yhid"), false)));
		s.on(at, "historyresver", p -> {
			List<JsonObject> all = lessons(s, p.get("yhid"), true);
			int count = Math.max(1, StubServer.num(p, "count", 20));
			int from = Math.min(Math.max(0, StubServer.num(p, "page", 0)) * count, all.size());
			return answer("historyresver", all.subList(from, Math.min(from + count, all.size())));
		});
		s.on(at, "studentRegistration", p -> {
			JsonObject r = s.find("reservations", "xtlcid", p.get("xtlcid"));
			if (r == null || !str(r, "yhid").equals(p.get("yhid"))) return fail("预约不存在");
			if ("Y".equals(str(r, "xtsfqd"))) return fail("您已签到");
			double lng = parse(p.get("longitude")), lat = parse(p.get("latitude"));
			if (lng == 0 && lat == 0) return fail("未获取到您的位置，请稍后再试");
			r.addProperty("xtsfqd", "Y");
			r.addProperty("longitude", lng);
			r.addProperty("latitude", lat);
			r.addProperty("addr", p.getOrDefault("addr", ""));
			return okInfo("签到成功");
		});
	}

	/** The student's lessons, newest first: history = signed in or past, else current. */
	private static List<JsonObject> lessons(StubServer s, String yhid, boolean history) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.list("reservations")) {
			JsonObject r = e.getAsJsonObject();
			boolean past = "Y".equals(str(r, "xtsfqd")) || r.get("day").getAsInt() < 0;
			if (!str(r, "yhid").equals(yhid) || past != history) continue;
			JsonObject x = r.deepCopy();
			x.addProperty("xtlcrq", date(r));
			out.add(x);
		}
		Comparator<JsonObject> order = Comparator.comparing(x -> str(x, "xtlcrq") + String.format("%04d", Integer.parseInt(str(x, "xtkssj"))));
		out.sort(history ? order.reversed() : order);
		return out;
	}

	private static JsonObject answer(String key, List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return ok(key, a);
	}

	/** yyyyMMdd of the record's "day" (days from today). */
	private static String date(JsonObject o) {
		return LocalDate.now().plusDays(o.get("day").getAsInt()).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private static boolean has(JsonObject o, String yhid) {
		return yhid != null && o.getAsJsonArray("yhids").contains(new JsonPrimitive(yhid));
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
