// Part of the stand-in for the app's backend server: notice/* (message lists and unread marks) and send/* (config, login, session check).
package server;

import com.google.gson.JsonObject;
import server.StubServer.Handler;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Portrait.flag;
import static server.Store.obj;
import static server.Store.s;
import static server.StubServer.err;
import static server.StubServer.noUser;
import static server.StubServer.ok;
import static server.StubServer.pageReply;

/**
 * Unread marks (notice/my_notice_red): hongdian is the number of unread items of all four kinds;
 * tongzhi, liuyan, pinglun and new_fans are 1 when that kind has nothing unread and 0 when it has
 * (the app shows a tab's dot on 0). Notices, comments and new fans become read once a list reply has
 * carried them (the reply still shows them unread); chat messages become read when the chat is opened.
 */
final class Notice {
    private Notice() { }

    static void register(Map<String, Handler> r) {
        r.put("notice/my_notice_red", Notice::red);
        r.put("notice/my_notice_list", Notice::noticeList);
        r.put("notice/my_message_list", Notice::messageList);
        r.put("notice/my_comment_list", Notice::commentList);
        r.put("notice/my_new_fans_list", Notice::fansList);
        r.put("send/luffy_detail", Notice::luffy);
        r.put("send/login", Notice::login);
        r.put("send/check_login_status", Notice::checkLogin);
    }

    // ---- unread -------------------------------------------------------------------------------

    private static List<JsonObject> myComments(Req q) {
        String me = q.uid();
        return q.db.where("news_comments", c -> !s(c, "user_id").equals(me)
                && (s(c, "huifu_id").equals(me) || me.equals(s(q.db.find("news", "news_id", s(c, "news_id")), "user_id"))));
    }

    private static int unread(List<JsonObject> rows, String key) {
        int n = 0;
        for (JsonObject o : rows) if (!"1".equals(s(o, key))) n++;
        return n;
    }

    private static Object red(Req q) {
        if (q.user() == null) return noUser();
        int tongzhi = unread(q.db.where("notices", "user_id", q.uid()), "status");
        int liuyan = 0;
        for (JsonObject c : q.db.where("chats", "listen_user_id", q.uid())) if (!"1".equals(s(c, "yidu"))) liuyan++;
        int pinglun = unread(myComments(q), "read");
        int fans = unread(q.db.where("follows", "star_id", q.uid()), "read");
        return ok("hongdian", String.valueOf(tongzhi + liuyan + pinglun + fans),
                "tongzhi", flag(tongzhi == 0), "liuyan", flag(liuyan == 0), "pinglun", flag(pinglun == 0), "new_fans", flag(fans == 0),
                "tongzhi_num", String.valueOf(tongzhi), "liuyan_num", String.valueOf(liuyan),
                "pinglun_num", String.valueOf(pinglun), "new_fans_num", String.valueOf(fans));
    }

    // ---- lists --------------------------------------------------------------------------------

    private static <T> List<T> newestFirst(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    private static Object noticeList(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> all = newestFirst(q.db.where("notices", "user_id", q.uid()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : all) rows.add(obj("notice_id", s(n, "notice_id"), "notice_content", s(n, "notice_content"),
                "add_time", s(n, "add_time"), "status", "1".equals(s(n, "status")) ? "1" : "0"));
        JsonObject o = pageReply("my_notice_list", rows, q.page(), false);
        for (JsonObject n : StubServer.page(all, q.page())) n.addProperty("status", "1");
        return o;
    }

    /** One row per chat partner, newest conversation first; notice_status "0" while that partner's messages are unread. */
    private static Object messageList(Req q) {
        if (q.user() == null) return noUser();
        String me = q.uid();
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Boolean> unread = new LinkedHashMap<>();
        for (JsonObject c : q.db.t("chats")) {
            String other = s(c, "speak_user_id").equals(me) ? s(c, "listen_user_id")
                    : s(c, "listen_user_id").equals(me) ? s(c, "speak_user_id") : null;
            if (other == null) continue;
            last.remove(other);
            last.put(other, c);
            if (s(c, "listen_user_id").equals(me) && !"1".equals(s(c, "yidu"))) unread.put(other, true);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            JsonObject u = q.db.user(e.getKey());
            JsonObject c = e.getValue();
            rows.add(obj("speak_user_id", e.getKey(), "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"),
                    "is_mote", s(u, "is_mote"), "add_time", s(c, "add_time"),
                    "content", "0".equals(s(c, "g_id")) ? s(c, "content") : "[礼物]",
                    "notice_status", unread.containsKey(e.getKey()) ? "0" : "1"));
        }
        return pageReply("my_message_list", newestFirst(rows), q.page(), false);
    }

    private static Object commentList(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> all = newestFirst(myComments(q));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all) {
            JsonObject n = q.db.find("news", "news_id", s(c, "news_id"));
            JsonObject by = q.db.user(s(c, "user_id"));
            rows.add(obj("comment_id", s(c, "comment_id"), "news_id", s(c, "news_id"), "news_title", s(n, "news_title"),
                    "nick_name", s(q.db.user(s(n, "user_id")), "nick_name"), "content", s(c, "content"),
                    "pinglun_user_id", s(c, "user_id"), "pinglun_nick_name", s(by, "nick_name"),
                    "pinglun_user_img", s(by, "user_img"), "add_time", s(c, "add_time"),
                    "notice_status", "1".equals(s(c, "read")) ? "1" : "0"));
        }
        JsonObject o = pageReply("my_comment_list", rows, q.page(), false);
        for (JsonObject c : StubServer.page(all, q.page())) c.addProperty("read", "1");
        return o;
    }

    private static Object fansList(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> all = newestFirst(q.db.where("follows", "star_id", q.uid()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : all) {
            JsonObject u = q.db.user(s(f, "user_id"));
            rows.add(obj("user_id", s(f, "user_id"), "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"),
                    "add_time", Store.fmt(s(f, "add_time")), "notice_status", "1".equals(s(f, "read")) ? "1" : "0"));
        }
        JsonObject o = pageReply("my_new_fans_list", rows, q.page(), false);
        for (JsonObject f : StubServer.page(all, q.page())) f.addProperty("read", "1");
        return o;
    }

    // ---- send/* -------------------------------------------------------------------------------

    /** Startup config (LuckEntity): media_url is the image base, access_url the base of the pay-gate pages. */
    private static Object luffy(Req q) {
        JsonObject c = q.db.config;
        return ok("luffy_detail", obj("media_url", q.base() + "media/", "access_url", q.base(),
                "down_url", q.base() + "down", "zhibo_start", s(c, "zhibo_start"), "version_id", s(c, "version_id"),
                "ali_id", s(c, "ali_id"), "ali_key_id", s(c, "ali_key_id"), "ali_key_secret", s(c, "ali_key_secret"),
                "wx_appid", s(c, "wx_appid"), "wx_secret", s(c, "wx_secret"), "weixin_gongzhong", s(c, "weixin_gongzhong"),
                "weixin_login", s(c, "weixin_login"), "start_vip_img", s(c, "start_vip_img")));
    }

    private static Object login(Req q) {
        String phone = q.p("phone_number", "phone");
        if (phone.isEmpty()) return err("20001", "请输入手机号");
        if (!phone.matches("[0-9+\\-]{3,20}")) return err("20001", "请输入正确的手机号");
        JsonObject u = q.db.userByPhone(phone);
        if (u == null) {
            String id = q.db.nextId("users", "user_id");
            String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
            u = q.db.insert("users", "user_id", "user_id", id, "phone", phone, "nick_name", "用户" + tail,
                    "user_img", q.db.config("default_avatar"), "sex", "男", "sign", "", "is_mote", "0",
                    "xiezhen_vip", "0", "video_vip", "0", "jifen", "0", "shouyi", "0.00", "is_open", "1",
                    "is_jiahao", "1", "is_yuepai_jiahao", "1", "level_img", "lv1.png", "vip_type_img", "vip.png",
                    "user_uniq", "uniq" + id + Long.toHexString(System.nanoTime() & 0xffffff),
                    "yaoqing_code", "YQ" + (1000 + Integer.parseInt(id)), "bound_code", "", "imei", "");
            q.db.insert("notices", "notice_id", "user_id", id, "notice_content", "欢迎加入，快去看看最新的写真吧！", "status", "0");
        }
        if (!q.p("imei").isEmpty()) u.addProperty("imei", q.p("imei"));
        return ok("msg", "登录成功", "user_id", s(u, "user_id"), "user_uniq", s(u, "user_uniq"), "phone", s(u, "phone"),
                "nick_name", s(u, "nick_name"), "user_img", s(u, "user_img"), "sex", s(u, "sex"),
                "xiezhen_vip", s(u, "xiezhen_vip"), "video_vip", s(u, "video_vip"));
    }

    /** "0" only for a known phone whose stored device key is set and differs from imei. */
    private static Object checkLogin(Req q) {
        JsonObject u = q.db.userByPhone(q.p("phone_number"));
        if (u == null || s(u, "imei").isEmpty() || s(u, "imei").equals(q.p("imei"))) return ok("is_login", "1", "is_login_message", "");
        return ok("is_login", "0", "is_login_message", "您的账号已在其他设备登录，请重新登录");
    }
}
