// Part of the stand-in for the app's backend server: my_home/* (profile, follows, earnings and withdrawals, contact ways, invites).
package server;

import com.google.gson.JsonObject;
import server.StubServer.Handler;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Portrait.flag;
import static server.Store.obj;
import static server.Store.s;
import static server.StubServer.err;
import static server.StubServer.noUser;
import static server.StubServer.ok;
import static server.StubServer.pageReply;

/**
 * Whose list: my_detail, my_page, my_zhuanfa_list, my_detail_zishou, my_star_list and my_fans_list
 * show the user named by user_id. The viewer (whom is_guanzhu, zan, is_shoucang are about) is
 * my_user_id when sent (MyHomepageActivity), else user_id; with star_id instead (as in my_home/follow),
 * star_id's data is shown and user_id is the viewer.
 */
final class MyHome {
    private MyHome() { }

    static void register(Map<String, Handler> r) {
        r.put("my_home/check_user_status", MyHome::checkUserStatus);
        r.put("my_home/follow", MyHome::follow);
        r.put("my_home/unfollow", MyHome::unfollow);
        r.put("my_home/my_detail", MyHome::myDetail);
        r.put("my_home/up_detail", MyHome::upDetail);
        r.put("my_home/my_star_list", MyHome::starList);
        r.put("my_home/my_fans_list", MyHome::fansList);
        r.put("my_home/my_activity_list", MyHome::activityList);
        r.put("my_home/my_page", MyHome::myPage);
        r.put("my_home/my_zhuanfa_list", MyHome::zhuanfaList);
        r.put("my_home/my_detail_zishou", MyHome::zishou);
        r.put("my_home/get_my_shouyi", MyHome::shouyi);
        r.put("my_home/tixian_shenqing", MyHome::tixian);
        r.put("my_home/tixian_log_list", MyHome::tixianLog);
        r.put("my_home/my_lianxifangshi", MyHome::lianxi);
        r.put("my_home/up_lianxifangshi", MyHome::upLianxi);
        r.put("my_home/yaoqing_detail", MyHome::yaoqingDetail);
        r.put("my_home/yaoqing_code_in", MyHome::yaoqingIn);
        r.put("my_home/zhuanfa", q -> q.user() == null ? noUser() : ok("zhuanfa_img", q.db.config("share_img")));
    }

    /** Works of a user: posts, albums and videos. */
    static int worksCount(Req q, String userId) {
        return q.db.count("news", "user_id", userId) + q.db.count("goods", "user_id", userId) + q.db.count("videos", "user_id", userId);
    }

    /** The user whose list or profile is asked for (see the class comment). */
    private static String owner(Req q) {
        if (q.params.containsKey("my_user_id")) {
            String owner = q.p("user_id");
            q.params.put("user_id", q.p("my_user_id"));
            q.params.remove("my_user_id");
            return owner;
        }
        return q.p("star_id").isEmpty() ? q.uid() : q.p("star_id");
    }

    private static Object checkUserStatus(Req q) {
        JsonObject u = q.db.userByPhone(q.p("phone_number"));
        if (u == null) u = q.user();
        if (u == null) return ok("is_open", "1", "is_jiahao", "0", "is_yuepai_jiahao", "0");
        return ok("is_open", s(u, "is_open"), "is_jiahao", s(u, "is_jiahao"), "is_yuepai_jiahao", s(u, "is_yuepai_jiahao"));
    }

    private static Object follow(Req q) {
        if (q.user() == null) return noUser();
        String star = q.p("star_id");
        if (q.db.user(star) == null) return err("20001", "用户不存在");
        if (star.equals(q.uid())) return err("20001", "不能关注自己");
        if (!q.db.exists("follows", "user_id", q.uid(), "star_id", star))
            q.db.insert("follows", null, "user_id", q.uid(), "star_id", star, "read", "0");
        return ok("is_guanzhu", "1");
    }

    private static Object unfollow(Req q) {
        if (q.user() == null) return noUser();
        q.db.remove("follows", "user_id", q.uid(), "star_id", q.p("star_id"));
        return ok("is_guanzhu", "0");
    }

    static JsonObject detailOf(Req q, JsonObject u) {
        String id = s(u, "user_id");
        return obj("user_id", id, "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"), "sex", s(u, "sex"),
                "sign", s(u, "sign"), "qianming", s(u, "sign"), "is_mote", s(u, "is_mote"),
                "xiezhen_vip", s(u, "xiezhen_vip"), "video_vip", s(u, "video_vip"),
                "jifen", s(u, "jifen"), "shouyi", s(u, "shouyi"), "level_img", s(u, "level_img"),
                "vip_type_img", s(u, "vip_type_img"), "yaoqing_code", s(u, "yaoqing_code"),
                "fans_num", String.valueOf(q.db.count("follows", "star_id", id)),
                "star_num", String.valueOf(q.db.count("follows", "user_id", id)),
                "guanzhu_num", String.valueOf(q.db.count("follows", "user_id", id)),
                "goods_num", String.valueOf(worksCount(q, id)),
                "news_num", String.valueOf(q.db.count("news", "user_id", id)),
                "zan_num", String.valueOf(q.db.where("news_zans", z -> id.equals(s(q.db.find("news", "news_id", s(z, "news_id")), "user_id"))).size()),
                "is_guanzhu", flag(q.db.exists("follows", "user_id", q.uid(), "star_id", id)),
                "is_self", flag(id.equals(q.uid())));
    }

    private static Object myDetail(Req q) {
        JsonObject u = q.db.user(owner(q));
        if (u == null) return noUser();
        return ok("my_detail", detailOf(q, u));
    }

    /** up_type "2" sets the nickname, anything else the signature. */
    private static Object upDetail(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        String v = q.p("up_content");
        if (v.isEmpty()) return err("20001", "请输入内容");
        u.addProperty("2".equals(q.p("up_type")) ? "nick_name" : "sign", v);
        return ok();
    }

    private static Object starList(Req q) {
        String who = owner(q);
        if (q.db.user(who) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rel = q.db.where("follows", "user_id", who);
        for (int i = rel.size() - 1; i >= 0; i--) {
            JsonObject u = q.db.user(s(rel.get(i), "star_id"));
            if (u != null) rows.add(obj("star_id", s(u, "user_id"), "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"),
                    "add_time", s(rel.get(i), "add_time"), "is_guanzhu", flag(q.db.exists("follows", "user_id", q.uid(), "star_id", s(u, "user_id")))));
        }
        return pageReply("my_star_list", rows, q.page(), false);
    }

    private static Object fansList(Req q) {
        String who = owner(q);
        if (q.db.user(who) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rel = q.db.where("follows", "star_id", who);
        for (int i = rel.size() - 1; i >= 0; i--) {
            JsonObject u = q.db.user(s(rel.get(i), "user_id"));
            if (u != null) rows.add(obj("fans_id", s(u, "user_id"), "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"),
                    "add_time", Store.fmt(s(rel.get(i), "add_time")), "is_guanzhu", flag(q.db.exists("follows", "user_id", q.uid(), "star_id", s(u, "user_id")))));
        }
        return pageReply("my_fans_list", rows, q.page(), false);
    }

    private static Object activityList(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> acts = new ArrayList<>();
        for (JsonObject o : q.db.where("activity_orders", "user_id", q.uid())) {
            JsonObject a = q.db.find("activities", "activity_id", s(o, "activity_id"));
            if (a != null) acts.add(a);
        }
        return pageReply("my_activity_list", Portrait.activityRows(q, acts), q.page(), false);
    }

    private static Object myPage(Req q) {
        String who = owner(q);
        if (q.db.user(who) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Publish.all(q, false)) if (s(r, "user_id").equals(who)) rows.add(r);
        for (JsonObject r : Publish.all(q, true)) if (s(r, "user_id").equals(who)) rows.add(r);
        return pageReply("news_list", rows, q.page(), false);
    }

    private static Object zhuanfaList(Req q) {
        String who = owner(q);
        if (q.db.user(who) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rel = q.db.where("news_forwards", "user_id", who);
        for (int i = rel.size() - 1; i >= 0; i--) {
            JsonObject n = q.db.find("news", "news_id", s(rel.get(i), "news_id"));
            if (n != null) {
                JsonObject r = Publish.row(q, n);
                r.addProperty("zhuanfa_time", Store.fmt(s(rel.get(i), "add_time")));
                rows.add(r);
            }
        }
        return pageReply("zhuanfa_list", rows, q.page(), false);
    }

    private static Object zishou(Req q) {
        String who = owner(q);
        if (q.db.user(who) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : q.db.where("goods", "user_id", who)) {
            String id = s(g, "goods_id");
            rows.add(obj("goods_id", id, "goods_name", s(g, "goods_name"), "price", s(g, "price"),
                    "goods_content", s(g, "goods_content"), "kouling", s(g, "kouling"), "img_cover2", s(g, "cover"),
                    "add_time", s(g, "add_time"), "shoucang_num", String.valueOf(q.db.count("collects", "goods_id", id)),
                    "zhuanfa_num", String.valueOf(q.db.count("goods_forwards", "goods_id", id)),
                    "tupian_num", String.valueOf(Store.strings(g, "pics").size()),
                    "is_shoucang", flag(q.db.exists("collects", "user_id", q.uid(), "goods_id", id)),
                    "is_free", "1".equals(s(g, "free")) ? "0" : "1", "user_id", who));
        }
        return pageReply("goods_list", rows, q.page(), false);
    }

    // ---- earnings and withdrawals -------------------------------------------------------------

    private static JsonObject account(JsonObject u, String type) {
        JsonObject a = u.getAsJsonObject("1".equals(type) ? "zhifubao" : "yinhang");
        if (a == null) return null;
        a = a.deepCopy();
        a.addProperty("yinhang_id", s(u, "user_id") + "_" + type);
        return a;
    }

    private static Object shouyi(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        JsonObject o = ok("shouyi", String.format(Locale.ROOT, "%.2f", Store.d(u, "shouyi")),
                "xianzhi", q.db.config("tixian_xianzhi"), "tab", s(u, "tixian_tab").isEmpty() ? "1" : s(u, "tixian_tab"));
        JsonObject z = account(u, "1");
        JsonObject y = account(u, "2");
        if (z != null) o.add("zhifubao", z);
        if (y != null) o.add("yinhang", y);
        return o;
    }

    /** type_id "1" Alipay, "2" bank card; num must be at least the minimum and at most the earnings. */
    private static Object tixian(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        double num;
        try { num = Double.parseDouble(q.p("num")); } catch (NumberFormatException e) { return err("20001", "请输入正确的金额"); }
        double min = Double.parseDouble(q.db.config("tixian_xianzhi"));
        if (num < min) return err("20001", "满" + q.db.config("tixian_xianzhi") + "可提现");
        if (num > Store.d(u, "shouyi") + 1e-9) return err("20001", "可提现金额不足");
        String type = "2".equals(q.p("type_id")) ? "2" : "1";
        if (q.p("xingming").isEmpty() || q.p("kahao").isEmpty()) return err("20001", "请完善提现信息");
        u.addProperty("shouyi", String.format(Locale.ROOT, "%.2f", Store.d(u, "shouyi") - num));
        u.addProperty("tixian_tab", type);
        u.add("1".equals(type) ? "zhifubao" : "yinhang", obj("user_id", q.uid(), "type_id", type, "xingming", q.p("xingming"),
                "kahao", q.p("kahao"), "fenhang", "1".equals(type) ? "0" : q.p("fenhang")));
        q.db.insert("tixian", "tixian_id", "user_id", q.uid(), "num", String.format(Locale.ROOT, "%.2f", num),
                "type_id", type, "xingming", q.p("xingming"), "kahao", q.p("kahao"), "fenhang", q.p("fenhang"), "tl_status", "0");
        return ok();
    }

    /** The withdrawal log, newest first, under cate_list (what TuijianActivity reads). */
    private static Object tixianLog(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = q.db.where("tixian", "user_id", q.uid());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            rows.add(obj("tixian_id", s(t, "tixian_id"), "num", s(t, "num"), "add_time", Store.fmt(s(t, "add_time")),
                    "tl_status", s(t, "tl_status"), "type_id", s(t, "type_id")));
        }
        JsonObject o = pageReply("cate_list", rows, q.page(), false);
        o.add("tixian_log_list", o.get("cate_list"));
        return o;
    }

    // ---- contact ways -------------------------------------------------------------------------

    private static final String[] WAYS = {"weibo", "douyin", "weixin"};

    private static Object lianxi(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        JsonObject l = obj("ud_id", q.uid(), "user_id", q.uid());
        for (String w : WAYS) {
            l.addProperty(w, s(u, w));
            l.addProperty(w + "_price", s(u, w + "_price").isEmpty() ? "1" : s(u, w + "_price"));
            l.addProperty(w + "_status", s(u, w + "_status").isEmpty() ? "0" : s(u, w + "_status"));
        }
        return ok("lianxifangshi", l);
    }

    private static Object upLianxi(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        for (String w : WAYS) {
            for (String k : new String[]{w, w + "_price", w + "_status"}) if (q.params.containsKey(k)) u.addProperty(k, q.p(k));
        }
        return ok();
    }

    // ---- invites ------------------------------------------------------------------------------

    private static Object yaoqingDetail(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        List<JsonObject> invited = q.db.where("users", "bound_code", s(u, "yaoqing_code"));
        return ok("yaoqing_detail", obj("chenggongyaoqing", String.valueOf(invited.size()),
                        "leijihuode", String.valueOf(invited.size() * Store.i(q.db.config, "invite_reward")),
                        "is_yaoqing", flag(!s(u, "bound_code").isEmpty()), "yaoqing_code", s(u, "yaoqing_code"),
                        "bound_code", s(u, "bound_code")),
                "text1", "我的邀请码：" + s(u, "yaoqing_code"),
                "text2", "每成功邀请一位好友，双方各得" + q.db.config("invite_reward") + "积分",
                "huodongshuoming", q.db.config("invite_html"));
    }

    /** Binds another user's code once; both get invite_reward points. Errors are status 20003 with message. */
    private static Object yaoqingIn(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        String code = q.p("yaoqing_code");
        if (code.isEmpty()) return err("20003", "请输入邀请码");
        if (!s(u, "bound_code").isEmpty()) return err("20003", "您已绑定过邀请码");
        if (code.equalsIgnoreCase(s(u, "yaoqing_code"))) return err("20003", "不能绑定自己的邀请码");
        JsonObject inviter = null;
        for (JsonObject o : q.db.t("users")) if (s(o, "yaoqing_code").equalsIgnoreCase(code)) inviter = o;
        if (inviter == null) return err("20003", "邀请码不存在");
        int reward = Store.i(q.db.config, "invite_reward");
        u.addProperty("bound_code", s(inviter, "yaoqing_code"));
        u.addProperty("jifen", String.valueOf(Store.i(u, "jifen") + reward));
        inviter.addProperty("jifen", String.valueOf(Store.i(inviter, "jifen") + reward));
        return ok("message", "绑定成功");
    }
}
