// Stand-in server: account actions of /jx/phonelogin.do (login, register, passwords, feedback, profile, avatar) and the school detail.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okInfo;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

final class AccountActions {

	/** The fields of bean.User.UserDateil that the server fills (loginname/loginpass are added). */
	private static final String[] USER = { "xtyhid", "xtyhxm", "xtjlid", "xtjlmc", "xtjxid", "xtjxmc", "xtgxtx",
			"xtyhdm", "xtyhdj", "xtflid", "xtflmc", "xtsjhm", "xtkmid", "xtkmbt", "xtyhlx", "xtjfsl", "xttjhm" };
	/** The scalar fields of bean.DVSC taken from a school, all sent as Strings. */
	private static final String[] SCHOOL = { "xtjxid", "xtyhxm", "xtgxtx", "xtyhdj", "xtbmfy", "xtxysl", "xtllsl",
			"score", "news", "synopsis", "xtdzmc", "xtlxdh", "xtlcmc" };

	static void register(StubServer s) {
		String at = "phonelogin.do";
		s.on(at, "tologinjson", p -> {
			JsonObject u = s.userByName(p.get("username"));
			if (u == null || !str(u, "password").equals(p.get("password"))) return fail("用户名或密码错误");
			return answer(u);
		});
		s.on(at, "register", p -> {
			String email = p.getOrDefault("email", "").trim(), phone = p.getOrDefault("phone", "").trim();
			String pass = p.getOrDefault("password", "");
			if (email.isEmpty() || pass.isEmpty()) return fail("请输入邮箱和密码");
			if (s.userByName(email) != null) return fail("该邮箱已被注册");
			if (!phone.isEmpty() && s.userByName(phone) != null) return fail("该手机号已被注册");
			JsonObject u = new JsonObject();
			for (String f : USER) u.addProperty(f, "");
			u.addProperty("xtyhid", s.nextId("users", "xtyhid"));
			u.addProperty("xtyhdm", email);
			u.addProperty("xtsjhm", phone);
			u.addProperty("xtyhdj", "0");
			u.addProperty("xtyhlx", "5");
			u.addProperty("xtjfsl", "0");
			u.addProperty("email", email);
			u.addProperty("password", pass);
			u.addProperty("wechat", p.getOrDefault("wechat", ""));
			s.list("users").add(u);
			return ok();
		});
		s.on(at, "getpassword", p -> {
			JsonObject u = s.userByName(p.get("email"));
			if (u == null) return fail("该账号不存在");
			JsonObject mail = new JsonObject();
			mail.addProperty("to", str(u, "email"));
			mail.addProperty("text", "您的密码是：" + str(u, "password"));
			s.list("outbox").add(mail);
			return ok();
		});
		s.on(at, "modifypassword", p -> {
			JsonObject u = s.userByName(p.get("username"));
			if (u == null) return fail("用户不存在");
			if (!str(u, "password").equals(p.get("oldpassword"))) return fail("原密码错误");
			String pass = p.getOrDefault("newpassword", "");
			if (pass.isEmpty()) return fail("请输入新密码");
			u.addProperty("password", pass);
			return ok();
		});
		s.on(at, "feedback", p -> {
			String text = p.getOrDefault("suggest", "").trim();
			if (text.isEmpty()) return fail("请输入你的意见！");
			JsonObject f = new JsonObject();
			f.addProperty("yhid", p.getOrDefault("yhid", ""));
			f.addProperty("suggest", text);
			s.list("feedback").add(f);
			return okInfo("感谢您的反馈！");
		});
		s.on(at, "getinfo", p -> {
			JsonObject u = s.user(p.get("yhid"));
			return u == null ? fail("用户不存在") : answer(u);
		});
		s.on(at, "modifymyicon", p -> {
			JsonObject u = s.user(p.get("yhid"));
			if (u == null) return fail("用户不存在");
			JsonObject icon = JsonParser.parseString(p.getOrDefault("myicon", "{}")).getAsJsonObject();
			byte[] image = Base64.getMimeDecoder().decode(str(icon, "photo"));
			if (image.length == 0) return fail("图片为空");
			// The upload replaces the picture at the student's avatar address; one without gets one.
			String path = !str(u, "xtgxtx").isEmpty() ? str(u, "xtgxtx") : "upload/icon" + str(u, "xtyhid") + "."
					+ (str(icon, "suffix").isEmpty() ? "jpg" : str(icon, "suffix"));
			s.putFile(path, image);
			u.addProperty("xtgxtx", path);
			return ok();
		});
		s.on(at, "drivingschooldetail", p -> {
			JsonObject school = s.find("schools", "xtjxid", p.get("drivingschoolid"));
			if (school == null) return fail("驾校不存在");
			String id = str(school, "xtjxid");
			school.addProperty("xtllsl", String.valueOf(Integer.parseInt(str(school, "xtllsl")) + 1)); // one more view
			JsonObject o = ok();
			for (String f : SCHOOL) o.addProperty(f, str(school, f));
			JsonArray fee = new JsonArray(), environment = new JsonArray();
			for (JsonElement e : array(school, "fee")) {
				JsonObject x = e.getAsJsonObject().deepCopy();
				x.addProperty("xtjxid", id);
				fee.add(x);
			}
			for (JsonElement e : array(school, "environment")) {
				JsonObject x = new JsonObject();
				x.addProperty("xtyhid", id);
				x.addProperty("xtjxid", id);
				x.addProperty("xtljdz", e.getAsString());
				environment.add(x);
			}
			o.add("fee", fee);
			o.add("environment", environment);
			return o;
		});
	}

	/** {"error":0,"user":{...}}: every String field of the user, never null. */
	private static JsonObject answer(JsonObject u) {
		JsonObject d = new JsonObject();
		for (String f : USER) d.addProperty(f, str(u, f));
		d.addProperty("loginname", str(u, "xtyhdm"));
		d.addProperty("loginpass", "");
		return ok("user", d);
	}

	private static JsonArray array(JsonObject o, String field) {
		return o.has(field) ? o.getAsJsonArray(field) : new JsonArray();
	}
}
