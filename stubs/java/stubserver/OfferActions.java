// Stand-in server: offers and messages (mall, claims, my claims, my messages, app update).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okInfo;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class OfferActions {

	static void register(StubServer s) {
		String at = "phonelogin.do";
		s.on(at, "mall", p -> {
			JsonArray mall = new JsonArray();
			for (JsonElement e : s.list("offers")) {
				JsonObject offer = e.getAsJsonObject();
				if (!str(offer, "xthdlx").equals(p.get("type"))) continue;
				JsonObject x = offer.deepCopy();
				// 参加状态: Y claimed by this student, N none left, "" open
				x.addProperty("xtcjzt", claim(s, offer, p.get("yhid")) != null ? "Y"
						: Integer.parseInt(str(offer, "xtsysl")) > 0 ? "" : "N");
				mall.add(x);
			}
			return ok("mall", mall);
		});
		s.on(at, "getmall", p -> {
			JsonObject offer = s.find("offers", "xthdid", p.get("id"));
			if (offer == null) return fail("活动不存在");
			if (s.user(p.get("yhid")) == null) return fail("请先登录");
			String word = word(str(offer, "xthdlx"));
			if (claim(s, offer, p.get("yhid")) != null) return fail("您已" + word + "过了");
			int left = Integer.parseInt(str(offer, "xtsysl"));
			if (left <= 0) return fail("已经" + word + "完了");
			offer.addProperty("xtsysl", String.valueOf(left - 1));
			JsonObject c = new JsonObject();
			c.addProperty("xthdid", str(offer, "xthdid"));
			c.addProperty("yhid", p.get("yhid"));
			c.addProperty("xtcjhm", String.format("SY%04d", s.list("claims").size() + 1));
			c.addProperty("phone", p.getOrDefault("phone", ""));
			c.addProperty("addr", p.getOrDefault("addr", ""));
			s.list("claims").add(c);
			return okInfo(word + "成功");
		});
		s.on(at, "mymall", p -> {
			String type = p.getOrDefault("type", "");
			JsonArray mall = new JsonArray();
			for (JsonElement e : s.list("claims")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject offer = s.find("offers", "xthdid", str(c, "xthdid"));
				if (offer == null || !str(c, "yhid").equals(p.get("yhid"))
						|| !type.isEmpty() && !type.equals(str(offer, "xthdlx"))) continue;
				JsonObject x = offer.deepCopy();
				x.addProperty("xtcjzt", "Y");
				x.addProperty("xtcjhm", str(c, "xtcjhm"));
				mall.add(x);
			}
			return ok("mall", mall);
		});
		s.on(at, "mymessage", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (!str(m, "yhid").equals(p.get("yhid"))) continue;
				JsonObject x = new JsonObject();
				for (String f : new String[] { "title", "content", "time" }) x.addProperty(f, str(m, f));
				list.add(x);
			}
			return ok("mymessage", list);
		});
		s.on(at, "updateapp", p -> {
			JsonObject app = s.db().getAsJsonObject("app");
			// the latest version code: the seed's (or as a test set it), raised by -Dstubserver.appVersion
			int latest = Math.max(app.get("version").getAsInt(), Integer.getInteger("stubserver.appVersion", 0));
			if (latest <= StubServer.num(p, "code", 0)) return fail("当前已是最新版本");
			String url = str(app, "downloadurl");
			s.putFile(url, ("suyue update package, version " + latest + "\n").getBytes(StandardCharsets.UTF_8));
			JsonObject o = ok();
			o.addProperty("content", str(app, "content"));
			o.addProperty("isforced", str(app, "isforced"));
			o.addProperty("downloadurl", url);
			return o;
		});
	}

	/** This student's claim of the offer, or null. */
	private static JsonObject claim(StubServer s, JsonObject offer, String yhid) {
		for (JsonElement e : s.list("claims")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "xthdid").equals(str(offer, "xthdid")) && str(c, "yhid").equals(yhid)) return c;
		}
		return null;
	}

	/** The claim's word by offer type: 1 gift pack, 2 mall item, 3 salon. */
	private static String word(String type) {
		return "1".equals(type) ? "领取" : "2".equals(type) ? "兑换" : "参与";
	}
}
