// Part of the stand-in for the app's backend server: portrait/* (albums, videos, collects, activities, help) and alipay/*.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.StubServer.Handler;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.obj;
import static server.Store.s;
import static server.StubServer.err;
import static server.StubServer.html;
import static server.StubServer.noUser;
import static server.StubServer.ok;
import static server.StubServer.pageReply;

/**
 * Albums ("goods"): a stored album has free "1" when anyone may open it. Rows say is_free "0" for
 * such an album (the home list opens an album directly when is_free is "0"), get_free "1" once the
 * asking user has unlocked it by forwarding (portrait/goods_zhuanfa), and a detail says is_read "1"
 * when the user may see every picture: xiezhen VIP, a free album, an unlocked one, one the user bought
 * (a row in orders), or the author's own.
 * Pictures of a locked album are still listed; the app blurs them. Videos: is_read "1" for a free
 * video or a video VIP. Nothing here grants VIP; alipay/* pages only say the payment is unavailable.
 */
final class Portrait {
    private Portrait() { }

    static void register(Map<String, Handler> r) {
        r.put("portrait/cate_list", q -> ok("cate_list", cates(q, "cates")));
        r.put("portrait/cate_list2", q -> ok("cate_list", cates(q, "cates")));
        r.put("portrait/video_cate_list2", q -> ok("video_cate_list", cates(q, "video_cates")));
        r.put("portrait/lunbotu_list2", Portrait::lunbotu);
        r.put("portrait/goods_list2", Portrait::goodsList);
        r.put("portrait/star_goods_by_cate", Portrait::starGoods);
        r.put("portrait/goods_detail", Portrait::goodsDetail);
        r.put("portrait/goods_detail2", Portrait::goodsDetail);
        r.put("portrait/zishou_goods_detail", Portrait::goodsDetail);
        r.put("portrait/goods_zan_post", q -> zan(q, "goods_zans", "goods_id", "goods"));
        r.put("portrait/goods_zhuanfa", Portrait::goodsZhuanfa);
        r.put("portrait/user_collect", Portrait::collect);
        r.put("portrait/remove_user_collect", Portrait::removeCollect);
        r.put("portrait/user_collect_detail", q -> ok("is_collect",
                flag(q.db.exists("collects", "user_id", q.uid(), "goods_id", q.p("goods_id")))));
        r.put("portrait/user_collect_list", q -> albumList(q, "collects", "user_collect_list"));
        r.put("portrait/user_order_list", q -> albumList(q, "orders", "user_order_list"));
        r.put("portrait/goods_down", Portrait::goodsDown);
        r.put("portrait/goods_down_list", Portrait::goodsDownList);
        r.put("portrait/video_list", Portrait::videoList);
        r.put("portrait/video_list2", Portrait::videoList);
        r.put("portrait/video_lunbotu_list2", Portrait::videoLunbotu);
        r.put("portrait/video_detail", Portrait::videoDetail);
        r.put("portrait/video_detail_messages_list", Portrait::videoMessages);
        r.put("portrait/add_video_messages", Portrait::addVideoMessage);
        r.put("portrait/video_zan_post", q -> zan(q, "video_zans", "video_id", "videos"));
        r.put("portrait/video_zhuanfa", Portrait::videoZhuanfa);
        r.put("portrait/activity_list", q -> pageReply("activity_list", activityRows(q, q.db.t("activities")), q.page(), false));
        r.put("portrait/activity_detail", Portrait::activityDetail);
        r.put("portrait/activity_page", Portrait::activityPage);
        r.put("portrait/user_idea", Portrait::userIdea);
        r.put("portrait/help", q -> html("帮助中心", q.db.config("help_html")));
        r.put("alipay/", q -> html("支付", "<p>支付功能暂不可用，本次未产生任何扣款，会员与积分状态均未改变。</p>"
                + "<p>如需开通会员，请稍后再试或联系客服。</p>"));
        r.put("down", q -> html("下载新版本", "<p>当前环境不提供安装包下载。</p>"));
    }

    static String flag(boolean b) { return b ? "1" : "0"; }

    private static JsonArray cates(Req q, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : q.db.t(table)) out.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name")));
        return Store.arr(out);
    }

    // ---- albums -------------------------------------------------------------------------------

    static boolean isVip(JsonObject u, String key) { return u != null && "1".equals(s(u, key)); }

    static boolean unlocked(Req q, JsonObject g) {
        return q.db.exists("unlocks", "user_id", q.uid(), "goods_id", s(g, "goods_id"));
    }

    /** Has the asking user bought the album (a row in orders)? */
    static boolean bought(Req q, JsonObject g) {
        return q.db.exists("orders", "user_id", q.uid(), "goods_id", s(g, "goods_id"));
    }

    /** May the asking user see every picture of the album? */
    static boolean canRead(Req q, JsonObject g) {
        JsonObject u = q.user();
        return "1".equals(s(g, "free")) || isVip(u, "xiezhen_vip") || (u != null && unlocked(q, g))
                || (u != null && bought(q, g)) || (u != null && s(g, "user_id").equals(q.uid()));
    }

    static String avatar(Req q, String userId) { return s(q.db.user(userId), "user_img"); }

    /** A row of the home goods list (TextEntity.GoodsListBean). */
    static JsonObject goodsRow(Req q, JsonObject g) {
        String id = s(g, "goods_id");
        return obj("goods_id", id, "goods_name", s(g, "goods_name"), "goods_content", s(g, "goods_content"),
                "thumb_img", s(g, "cover"), "img_cover2", s(g, "cover"),
                "is_free", "1".equals(s(g, "free")) ? "0" : "1",
                "get_free", flag(unlocked(q, g)),
                "is_zan", flag(q.db.exists("goods_zans", "user_id", q.uid(), "goods_id", id)),
                "is_collect", flag(q.db.exists("collects", "user_id", q.uid(), "goods_id", id)),
                "zan_num", String.valueOf(q.db.count("goods_zans", "goods_id", id)),
                "collect_num", String.valueOf(q.db.count("collects", "goods_id", id)),
                "message_num", "0",
                "zhuanfa_num", String.valueOf(q.db.count("goods_forwards", "goods_id", id)),
                "touxiang", avatar(q, s(g, "user_id")), "user_id", s(g, "user_id"),
                "kouling", s(g, "kouling"), "price", s(g, "price"), "add_time", s(g, "add_time"));
    }

    private static Object lunbotu(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : q.db.where("goods", "banner", "1"))
            out.add(obj("thumb_img", s(g, "banner_img"), "goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name")));
        return ok("lunbotu_list", Store.arr(out));
    }

    private static Object goodsList(Req q) {
        String cate = q.p("cate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : q.db.t("goods")) if (cate.isEmpty() || s(g, "cate_id").equals(cate)) rows.add(goodsRow(q, g));
        JsonObject o = pageReply("goods_list", rows, q.page(), false);
        // a page past the end answers "20001": the home list then stops loading more
        if (o.getAsJsonArray("goods_list").size() == 0) o.addProperty("status", "20001");
        return o;
    }

    private static Object starGoods(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : q.db.where("goods", "star", "1"))
            if (q.p("cate").isEmpty() || s(g, "cate_id").equals(q.p("cate"))) rows.add(goodsRow(q, g));
        return ok("goods_list", Store.arr(rows));
    }

    static JsonObject moteDetail(Req q, String userId) {
        JsonObject m = q.db.user(userId);
        if (m == null) return null;
        return obj("user_id", userId, "nick_name", s(m, "nick_name"), "user_img", s(m, "user_img"),
                "fans_num", String.valueOf(q.db.count("follows", "star_id", userId)),
                "goods_num", String.valueOf(MyHome.worksCount(q, userId)),
                "is_guanzhu", flag(q.db.exists("follows", "user_id", q.uid(), "star_id", userId)));
    }

    private static Object goodsDetail(Req q) {
        JsonObject g = q.db.find("goods", "goods_id", q.p("goods_id"));
        if (g == null) return err("20001", "写真不存在");
        String id = s(g, "goods_id");
        boolean read = canRead(q, g);
        List<JsonObject> pics = new ArrayList<>();
        List<JsonObject> downs = new ArrayList<>();
        int n = 0;
        for (String p : Store.strings(g, "pics")) {
            n++;
            pics.add(obj("pic_id", id + "_" + n, "thumb_img", p, "img", p, "small_img", p, "down_img", p, "sort_id", String.valueOf(n)));
            downs.add(obj("pic_id", id + "_" + n, "down_img", p));
        }
        JsonObject row = goodsRow(q, g);
        JsonObject detail = obj("goods_id", id, "goods_name", s(g, "goods_name"), "goods_content", s(g, "goods_content"),
                "jingpin", s(g, "jingpin"), "user_id", s(g, "user_id"), "add_time", s(g, "add_time"),
                "jinbi", s(g, "price"), "pic_num", String.valueOf(n), "download_size", (n * 2) + "M",
                "xiaoliang", String.valueOf(q.db.count("orders", "goods_id", id)),
                "collect_num", s(row, "collect_num"), "zan_num", s(row, "zan_num"), "message_num", "0",
                "is_down", flag(read), "zhuanfa_num", s(row, "zhuanfa_num"));
        JsonObject o = ok("is_read", flag(read), "is_chajia", "0", "jingpin", s(g, "jingpin"),
                "is_collect", s(row, "is_collect"), "is_zan", s(row, "is_zan"), "is_down", flag(read),
                "kouling", s(g, "kouling"), "tiao_url", q.db.config("vip_tiao_url"),
                "type_message", q.db.config("album_type_message"), "type_queding", q.db.config("type_queding"),
                "down_type_message", q.db.config("album_type_message"), "down_type_queding", q.db.config("type_queding"),
                "down_tiao_url", q.db.config("vip_tiao_url"),
                "goods_detail", detail, "goods_pic_list", Store.arr(pics), "goods_down_pic_list", Store.arr(downs));
        JsonObject mote = moteDetail(q, s(g, "user_id"));
        if (mote != null) o.add("mote_detail", mote);
        return o;
    }

    /** Like ("1") or unlike ("2") a goods or video: {is_zan "1"} or {is_quxiao "1"}. */
    private static Object zan(Req q, String table, String idKey, String items) {
        if (q.user() == null) return noUser();
        String id = q.p(idKey);
        if (q.db.find(items, idKey, id) == null) return err("20001", "内容不存在");
        if ("2".equals(q.p("zan_type"))) {
            q.db.remove(table, "user_id", q.uid(), idKey, id);
            return ok("is_quxiao", "1", "is_zan", "0", "zan_num", String.valueOf(q.db.count(table, idKey, id)));
        }
        if (!q.db.exists(table, "user_id", q.uid(), idKey, id)) q.db.insert(table, null, "user_id", q.uid(), idKey, id);
        return ok("is_zan", "1", "is_quxiao", "0", "zan_num", String.valueOf(q.db.count(table, idKey, id)));
    }

    /** Forwarding an album unlocks it for the user (TransmitActivity, Home2Adapter). */
    private static Object goodsZhuanfa(Req q) {
        if (q.user() == null) return noUser();
        String id = q.p("goods_id");
        if (q.db.find("goods", "goods_id", id) == null) return err("20001", "写真不存在");
        q.db.insert("goods_forwards", null, "user_id", q.uid(), "goods_id", id);
        if (!q.db.exists("unlocks", "user_id", q.uid(), "goods_id", id)) q.db.insert("unlocks", null, "user_id", q.uid(), "goods_id", id);
        return ok("type", "success", "get_free", "1");
    }

    private static Object collect(Req q) {
        if (q.user() == null) return noUser();
        String id = q.p("goods_id");
        if (q.db.find("goods", "goods_id", id) == null) return err("20001", "写真不存在");
        if (!q.db.exists("collects", "user_id", q.uid(), "goods_id", id)) q.db.insert("collects", null, "user_id", q.uid(), "goods_id", id);
        return ok("collect_status", "1", "is_collect", "1");
    }

    private static Object removeCollect(Req q) {
        if (q.user() == null) return noUser();
        int n = q.db.remove("collects", "user_id", q.uid(), "goods_id", q.p("goods_id"));
        return ok("remove_collect", flag(n > 0), "is_collect", "0");
    }

    /** Collections or bought albums, newest first: {goods_id, goods_name, thumb_img, add_time (shown as is)}. */
    private static Object albumList(Req q, String table, String key) {
        if (q.user() == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rel = q.db.where(table, "user_id", q.uid());
        for (int i = rel.size() - 1; i >= 0; i--) {
            JsonObject g = q.db.find("goods", "goods_id", s(rel.get(i), "goods_id"));
            if (g != null) rows.add(obj("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"),
                    "thumb_img", s(g, "cover"), "img_cover2", s(g, "cover"), "add_time", Store.fmt(s(rel.get(i), "add_time"))));
        }
        return pageReply(key, rows, q.page(), true);
    }

    private static Object goodsDown(Req q) {
        if (q.user() == null) return noUser();
        JsonObject g = q.db.find("goods", "goods_id", q.p("goods_id"));
        if (g == null) return err("20001", "写真不存在");
        if (!canRead(q, g)) return err("20001", "解锁后才能下载");
        q.db.remove("downs", "user_id", q.uid(), "goods_id", s(g, "goods_id"));
        q.db.insert("downs", null, "user_id", q.uid(), "goods_id", s(g, "goods_id"));
        return ok();
    }

    private static Object goodsDownList(Req q) {
        if (q.user() == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rel = q.db.where("downs", "user_id", q.uid());
        for (int i = rel.size() - 1; i >= 0; i--) {
            JsonObject g = q.db.find("goods", "goods_id", s(rel.get(i), "goods_id"));
            if (g != null) rows.add(obj("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"),
                    "img_cover", s(g, "cover"), "add_time", Store.fmt(s(rel.get(i), "add_time"))));
        }
        return pageReply("goods_down_list", rows, q.page(), false);
    }

    // ---- videos -------------------------------------------------------------------------------

    static boolean canWatch(Req q, JsonObject v) {
        JsonObject u = q.user();
        return "1".equals(s(v, "free")) || isVip(u, "video_vip") || (u != null && s(v, "user_id").equals(q.uid()));
    }

    /** A row of a video list (PortraitEntity.VideoListBean). */
    static JsonObject videoRow(Req q, JsonObject v) {
        String id = s(v, "video_id");
        return obj("video_id", id, "video_title", s(v, "video_title"), "img", s(v, "img"),
                "video_content", s(v, "video_content"),
                "ri", Store.datePart(s(v, "add_time"), "dd"), "yue", Store.datePart(s(v, "add_time"), "MM"),
                "zan_num", String.valueOf(q.db.count("video_zans", "video_id", id)),
                "message_num", String.valueOf(q.db.count("video_msgs", "video_id", id)),
                "zhuanfa_num", String.valueOf(q.db.count("video_forwards", "video_id", id)),
                "is_zan", flag(q.db.exists("video_zans", "user_id", q.uid(), "video_id", id)),
                "is_free", "1".equals(s(v, "free")) ? "0" : "1",
                "user_id", s(v, "user_id"), "touxiang", avatar(q, s(v, "user_id")),
                "kouling", s(v, "kouling"), "video_url", q.base() + "media/" + s(v, "video_url"));
    }

    private static Object videoList(Req q) {
        String cate = q.p("cate", "cate_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : q.db.t("videos")) if (cate.isEmpty() || s(v, "cate_id").equals(cate)) rows.add(videoRow(q, v));
        return pageReply("video_list", rows, q.page(), false);
    }

    private static Object videoLunbotu(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.db.where("videos", "banner", "1"))
            out.add(obj("img", s(v, "banner_img"), "video_id", s(v, "video_id"), "video_title", s(v, "video_title")));
        return ok("video_lunbotu_list", Store.arr(out));
    }

    private static Object videoDetail(Req q) {
        JsonObject v = q.db.find("videos", "video_id", q.p("video_id"));
        if (v == null) return err("20001", "视频不存在");
        JsonObject row = videoRow(q, v);
        JsonObject o = ok("is_read", flag(canWatch(q, v)), "is_zan", s(row, "is_zan"),
                "tiao_url", q.db.config("vip_tiao_url"), "type_message", q.db.config("video_type_message"),
                "type_queding", q.db.config("type_queding"),
                "video_detail", obj("video_id", s(v, "video_id"), "img", s(v, "img"), "video_title", s(v, "video_title"),
                        "video_content", s(v, "video_content"), "zan_num", s(row, "zan_num"),
                        "message_num", s(row, "message_num"), "zhuanfa_num", s(row, "zhuanfa_num"),
                        "video_url", s(row, "video_url"), "kouling", s(v, "kouling"), "user_id", s(v, "user_id")));
        JsonObject mote = moteDetail(q, s(v, "user_id"));
        if (mote != null) o.add("mote_detail", mote);
        return o;
    }

    private static Object videoMessages(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = q.db.where("video_msgs", "video_id", q.p("video_id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i);
            JsonObject u = q.db.user(s(m, "user_id"));
            rows.add(obj("message_id", s(m, "message_id"), "user_id", s(m, "user_id"), "user_img", s(u, "user_img"),
                    "nick_name", s(u, "nick_name"), "add_time", Store.fmt(s(m, "add_time")), "content", s(m, "content"),
                    "level_img", s(u, "level_img"), "vip_type_img", s(u, "vip_type_img")));
        }
        return pageReply("video_message_list", rows, q.page(), false);
    }

    private static Object addVideoMessage(Req q) {
        if (q.user() == null) return noUser();
        if (q.db.find("videos", "video_id", q.p("video_id")) == null) return err("20001", "视频不存在");
        if (q.p("content").isEmpty()) return err("20001", "请献上你的一条热评");
        q.db.insert("video_msgs", "message_id", "video_id", q.p("video_id"), "user_id", q.uid(), "content", q.p("content"));
        return ok();
    }

    private static Object videoZhuanfa(Req q) {
        if (q.user() == null) return noUser();
        if (q.db.find("videos", "video_id", q.p("video_id")) == null) return err("20001", "视频不存在");
        q.db.insert("video_forwards", null, "user_id", q.uid(), "video_id", q.p("video_id"));
        return ok();
    }

    // ---- activities, feedback -----------------------------------------------------------------

    /** Rows of ActivityListEntity / MyActityEntity: add_time in Unix seconds. */
    static List<JsonObject> activityRows(Req q, List<JsonObject> acts) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : acts)
            rows.add(obj("activity_id", s(a, "activity_id"), "activity_name", s(a, "activity_name"),
                    "activity_title", s(a, "activity_title"), "add_time", s(a, "add_time"),
                    "activity_img", s(a, "activity_img"), "price", s(a, "price")));
        return rows;
    }

    static boolean paid(Req q, JsonObject a) {
        return "0.00".equals(s(a, "price")) || q.db.exists("activity_orders", "user_id", q.uid(), "activity_id", s(a, "activity_id"));
    }

    private static Object activityDetail(Req q) {
        JsonObject a = q.db.find("activities", "activity_id", q.p("activity_id"));
        if (a == null) return err("20001", "活动不存在");
        boolean paid = paid(q, a);
        return ok("activity_detail", obj("activity_id", s(a, "activity_id"), "activity_name", s(a, "activity_name"),
                "activity_title", s(a, "activity_title"), "activity_img", s(a, "activity_img"), "price", s(a, "price"),
                "activity_desc", q.base() + "portrait/activity_page?activity_id=" + s(a, "activity_id"),
                "is_pay", paid ? "1" : "0", "add_time", s(a, "add_time"),
                "baidu_url", paid ? s(a, "baidu_url") : "", "baidu_secret", paid ? s(a, "baidu_secret") : ""));
    }

    private static Object activityPage(Req q) {
        JsonObject a = q.db.find("activities", "activity_id", q.p("activity_id"));
        if (a == null) return html("活动", "<p>活动不存在</p>");
        return html(s(a, "activity_name"), "<p>" + s(a, "activity_title") + "</p><p>" + s(a, "activity_desc") + "</p>"
                + "<p>价格：￥" + s(a, "price") + "</p>");
    }

    private static Object userIdea(Req q) {
        if (q.user() == null) return noUser();
        if (q.p("idea").isEmpty()) return err("20001", "请输入反馈内容");
        q.db.insert("ideas", "idea_id", "user_id", q.uid(), "idea", q.p("idea"));
        return ok();
    }
}
