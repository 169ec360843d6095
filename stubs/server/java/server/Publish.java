// Part of the stand-in for the app's backend server: publish/* (posts, likes, comments, forwards, 约拍, chat) and gift/*.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.StubServer.Handler;
import server.StubServer.Req;
import server.StubServer.Upload;

import java.util.ArrayList;
import java.util.Comparator;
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
 * Posts ("news", 动态): news_type "1" pictures, "2" a video; yuepai "1" marks a 约拍 post. Rows have the
 * MomentEntity.NewsListBean shape; zan is "1" when the asking user likes the post. is_vip / is_yue say
 * whether the asking user is a VIP (xiezhen_vip or video_vip "1"), which the app needs to comment on
 * a post or to 约TA; type_message is the buy text for a non-member and a member's text for a VIP.
 * Chat: a model (is_mote "1") answers is_speak "1" only after the asker sent a gift or the model wrote
 * first; gifts spend the sender's points (jifen) and credit a tenth of the price to the receiver's
 * earnings (shouyi).
 */
final class Publish {
    private Publish() { }

    static void register(Map<String, Handler> r) {
        r.put("publish/tricks", q -> feed(q, all(q, false)));
        r.put("publish/hot_tricks", q -> feed(q, sorted(all(q, false), n -> -Store.i(n, "message_count"))));
        r.put("publish/remen_tricks", q -> feed(q, sorted(all(q, false), n -> -Store.i(n, "zan_count"))));
        r.put("publish/tricks_by_star", Publish::byStar);
        r.put("publish/tricks_by_tag", Publish::byTag);
        r.put("publish/yuepai", q -> feed(q, all(q, true)));
        r.put("publish/tricks_detail", q -> detail(q, false));
        r.put("publish/yuepai_tricks_detail", q -> detail(q, true));
        r.put("publish/tricks_comment_detail", Publish::commentDetail);
        r.put("publish/zan_post", Publish::zan);
        r.put("publish/comment_post", Publish::comment);
        r.put("publish/in_zhuanfa", Publish::forward);
        r.put("publish/tuijianmote", Publish::tuijian);
        r.put("publish/tricks_post", Publish::post);
        r.put("publish/get_chat_list", Publish::chatList);
        r.put("publish/chat_post", Publish::chatPost);
        r.put("publish/user_to_user_gift_status", q -> ok("is_speak", flag(maySpeak(q, speaker(q), q.p("listen_user_id")))));
        r.put("gift/gift_list", Publish::giftList);
        r.put("gift/gift_chu", Publish::giftChu);
    }

    static boolean vip(JsonObject u) {
        return u != null && ("1".equals(s(u, "xiezhen_vip")) || "1".equals(s(u, "video_vip")));
    }

    static JsonArray tags(Req q, JsonObject n) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Store.strings(n, "tags")) {
            JsonObject t = q.db.find("tags", "tag_id", id);
            if (t != null) out.add(obj("tag_id", id, "tag_name", s(t, "tag_name")));
        }
        return Store.arr(out);
    }

    /** A post as the feeds, the homepage and the forwards list show it. */
    static JsonObject row(Req q, JsonObject n) {
        String id = s(n, "news_id");
        JsonObject a = q.db.user(s(n, "user_id"));
        return obj("news_id", id, "news_type", s(n, "news_type"), "news_title", s(n, "news_title"),
                "user_id", s(n, "user_id"), "nick_name", s(a, "nick_name"), "user_img", s(a, "user_img"),
                "zan", flag(q.db.exists("news_zans", "user_id", q.uid(), "news_id", id)),
                "zan_count", String.valueOf(q.db.count("news_zans", "news_id", id)),
                "message_count", String.valueOf(q.db.count("news_comments", "news_id", id)),
                "zhuanfa_count", String.valueOf(q.db.count("news_forwards", "news_id", id)),
                "is_star", "1".equals(s(n, "is_star")) ? "1" : "0", "is_yue", flag(vip(q.user())),
                "news_detail", Store.arr(strs(n, "pics")), "video_url", s(n, "video_url"),
                "video_cover", s(n, "video_cover"), "tag_name_list", tags(q, n),
                "add_time", Store.fmt(s(n, "add_time")));
    }

    private static List<com.google.gson.JsonPrimitive> strs(JsonObject n, String key) {
        List<com.google.gson.JsonPrimitive> out = new ArrayList<>();
        for (String x : Store.strings(n, key)) out.add(new com.google.gson.JsonPrimitive(x));
        return out;
    }

    /** Rows of the plain (yuepai false) or 约拍 posts: pinned first, then newest first. */
    static List<JsonObject> all(Req q, boolean yuepai) {
        List<JsonObject> src = new ArrayList<>(q.db.where("news", n -> "1".equals(s(n, "yuepai")) == yuepai));
        src.sort(Comparator.comparing((JsonObject n) -> "1".equals(s(n, "is_star")) ? 0 : 1)
                .thenComparing(n -> -Long.parseLong(s(n, "add_time").isEmpty() ? "0" : s(n, "add_time")))
                .thenComparing(n -> -Store.i(n, "news_id")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : src) rows.add(row(q, n));
        return rows;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, java.util.function.ToIntFunction<JsonObject> key) {
        rows.sort(Comparator.comparingInt(key));
        return rows;
    }

    /** The gate's text follows the asker's membership, as is_yue does: the buy text, or a member's text. */
    private static JsonObject gate(Req q, JsonObject o) {
        o.addProperty("type_message", q.db.config(vip(q.user()) ? "post_vip_type_message" : "post_type_message"));
        o.addProperty("type_queding", q.db.config("type_queding"));
        o.addProperty("tiao_url", q.db.config("vip_tiao_url"));
        return o;
    }

    private static Object feed(Req q, List<JsonObject> rows) {
        return gate(q, pageReply("news_list", rows, q.page(), false));
    }

    private static Object byStar(Req q) {
        List<JsonObject> follows = q.db.where("follows", "user_id", q.uid());
        if (q.user() == null || follows.isEmpty()) {
            JsonObject o = err("20001", "还没有关注任何人");
            o.add("news_list", new JsonArray());
            return gate(q, o);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : all(q, false)) {
            for (JsonObject f : follows) if (s(f, "star_id").equals(s(r, "user_id"))) rows.add(r);
        }
        return gate(q, pageReply("news_list", rows, q.page(), false));
    }

    private static Object byTag(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> both = all(q, false);
        both.addAll(all(q, true));
        for (JsonObject r : both) {
            for (com.google.gson.JsonElement t : r.getAsJsonArray("tag_name_list"))
                if (s(t.getAsJsonObject(), "tag_id").equals(q.p("tag_id"))) { rows.add(r); break; }
        }
        return gate(q, pageReply("news_list", rows, q.page(), false));
    }

    private static Object detail(Req q, boolean yuepai) {
        JsonObject n = q.db.find("news", "news_id", q.p("news_id"));
        if (n == null) return err("20001", "动态不存在");
        JsonObject r = row(q, n);
        r.add("news_pic_detail", r.get("news_detail"));
        r.remove("news_detail");
        return gate(q, ok("is_vip", flag(vip(q.user())), "news_detail", r));
    }

    private static Object commentDetail(Req q) {
        String id = q.p("news_id");
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : q.db.where("news_comments", "news_id", id)) {
            JsonObject u = q.db.user(s(c, "user_id"));
            JsonObject h = "0".equals(s(c, "huifu_id")) ? null : q.db.user(s(c, "huifu_id"));
            comments.add(obj("comment_id", s(c, "comment_id"), "nick_id", s(c, "user_id"), "nick_name", s(u, "nick_name"),
                    "nick_img", s(u, "user_img"), "add_time", s(c, "add_time"), "content", s(c, "content"),
                    "huifu_id", s(c, "huifu_id"), "huifu_name", h == null ? null : s(h, "nick_name"),
                    "level_img", s(u, "level_img"), "vip_type_img", s(u, "vip_type_img")));
        }
        List<JsonObject> zans = new ArrayList<>();
        for (JsonObject z : q.db.where("news_zans", "news_id", id)) {
            JsonObject u = q.db.user(s(z, "user_id"));
            zans.add(obj("n_id", s(z, "user_id"), "user_img", s(u, "user_img"), "nick_name", s(u, "nick_name")));
        }
        return ok("type", "success", "detail", obj("news_comment_list", Store.arr(comments), "news_zan_list", Store.arr(zans)));
    }

    /** zan_type "1" likes, "2" unlikes; an unlike reply has no is_zan (the feeds read null as unliked). */
    private static Object zan(Req q) {
        if (q.user() == null) return noUser();
        String id = q.p("news_id");
        if (q.db.find("news", "news_id", id) == null) return err("20001", "动态不存在");
        if ("2".equals(q.p("zan_type"))) {
            q.db.remove("news_zans", "user_id", q.uid(), "news_id", id);
            return ok("is_quxiao", "1", "zan_count", String.valueOf(q.db.count("news_zans", "news_id", id)));
        }
        if (!q.db.exists("news_zans", "user_id", q.uid(), "news_id", id)) q.db.insert("news_zans", null, "user_id", q.uid(), "news_id", id);
        return ok("is_zan", "1", "zan_count", String.valueOf(q.db.count("news_zans", "news_id", id)));
    }

    private static Object comment(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        if (!"1".equals(s(u, "is_open"))) return err("20001", "您当前因违规被封禁");
        if (q.db.find("news", "news_id", q.p("news_id")) == null) return err("20001", "动态不存在");
        if (q.p("content").isEmpty()) return err("20001", "请输入评论内容");
        String huifu = q.p("huifu_id").isEmpty() ? "0" : q.p("huifu_id");
        q.db.insert("news_comments", "comment_id", "news_id", q.p("news_id"), "user_id", q.uid(),
                "huifu_id", huifu, "content", q.p("content"), "read", "0");
        return ok();
    }

    private static Object forward(Req q) {
        if (q.user() == null) return noUser();
        String id = q.p("news_id");
        if (q.db.find("news", "news_id", id) == null) return err("20001", "动态不存在");
        if (!q.db.exists("news_forwards", "user_id", q.uid(), "news_id", id)) q.db.insert("news_forwards", null, "user_id", q.uid(), "news_id", id);
        return ok();
    }

    private static Object tuijian(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : q.db.where("users", "is_mote", "1")) {
            String id = s(u, "user_id");
            if (id.equals(q.uid())) continue;
            rows.add(obj("user_id", id, "user_img", s(u, "user_img"), "nick_name", s(u, "nick_name"),
                    "goods_num", String.valueOf(MyHome.worksCount(q, id)),
                    "fans_num", String.valueOf(q.db.count("follows", "star_id", id)),
                    "is_guanzhu", flag(q.db.exists("follows", "user_id", q.uid(), "star_id", id))));
        }
        return ok("goods_list", Store.arr(rows));
    }

    private static boolean isVideo(Upload f) {
        String n = f.filename().toLowerCase(Locale.ROOT);
        return f.field().toLowerCase(Locale.ROOT).contains("video") || n.endsWith(".mp4") || n.endsWith(".3gp")
                || n.endsWith(".mov") || n.endsWith(".avi") || n.endsWith(".mkv");
    }

    /** Multipart: title (or news_title/content), news_yuepai "2" for 约拍, tag_id (comma list), image files or a video. */
    private static Object post(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        if (!"1".equals(s(u, "is_open"))) return err("20001", "您当前因违规被封禁");
        String title = q.p("title", "news_title", "content");
        if (title.isEmpty() && q.files.isEmpty()) return err("20001", "请输入内容");
        List<String> images = new ArrayList<>();
        String video = "";
        String cover = "";
        for (Upload f : q.files) {
            String rel = "upload/" + f.file().getName();
            if (isVideo(f)) video = rel;
            else if (f.field().toLowerCase(Locale.ROOT).contains("cover")) cover = rel;
            else images.add(rel);
        }
        boolean isVideo = !video.isEmpty() || "video".equals(q.p("type"));
        if (isVideo && cover.isEmpty()) cover = images.isEmpty() ? q.db.config("default_video_cover") : images.get(0);
        if (!isVideo && !cover.isEmpty()) images.add(0, cover);
        JsonArray pics = new JsonArray();
        if (!isVideo) for (String i : images) pics.add(i);
        JsonArray tags = new JsonArray();
        for (String t : q.p("tag_id", "tags").split(",")) if (q.db.find("tags", "tag_id", t.trim()) != null) tags.add(t.trim());
        JsonObject n = q.db.insert("news", "news_id", "user_id", q.uid(), "news_type", isVideo ? "2" : "1",
                "news_title", title, "video_url", video, "video_cover", isVideo ? cover : "",
                "yuepai", "2".equals(q.p("news_yuepai")) ? "1" : "0", "is_star", "0");
        n.add("pics", pics);
        n.add("tags", tags);
        return ok("news_id", s(n, "news_id"));
    }

    // ---- chat and gifts -----------------------------------------------------------------------

    private static String speaker(Req q) { return q.p("speak_user_id", "user_id"); }

    static boolean maySpeak(Req q, String me, String other) {
        JsonObject o = q.db.user(other);
        if (q.db.user(me) == null || o == null) return false;
        if (!"1".equals(s(o, "is_mote"))) return true;
        for (JsonObject c : q.db.where("chats", "speak_user_id", me, "listen_user_id", other))
            if (!"0".equals(s(c, "g_id"))) return true;
        return q.db.exists("chats", "speak_user_id", other, "listen_user_id", me);
    }

    private static Object chatList(Req q) {
        String me = speaker(q);
        String other = q.p("listen_user_id");
        if (q.db.user(me) == null) return noUser();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = q.db.where("chats", c -> (s(c, "speak_user_id").equals(me) && s(c, "listen_user_id").equals(other))
                || (s(c, "speak_user_id").equals(other) && s(c, "listen_user_id").equals(me)));
        for (JsonObject c : mine) {
            JsonObject u = q.db.user(s(c, "speak_user_id"));
            rows.add(obj("chat_id", s(c, "chat_id"), "content", s(c, "content"), "speak_user_id", s(c, "speak_user_id"),
                    "listen_user_id", s(c, "listen_user_id"), "speak_nick_name", s(u, "nick_name"),
                    "speak_user_img", s(u, "user_img"), "g_id", s(c, "g_id"), "g_img", s(c, "g_img"),
                    "yidu", s(c, "yidu"), "dengji_img", s(u, "level_img"), "add_time", s(c, "add_time")));
            if (s(c, "listen_user_id").equals(me)) c.addProperty("yidu", "1");
        }
        return ok("chat_list", Store.arr(rows));
    }

    private static Object chatPost(Req q) {
        String me = speaker(q);
        if (q.db.user(me) == null) return noUser();
        if (q.db.user(q.p("listen_user_id")) == null) return err("20001", "用户不存在");
        if (q.p("content").isEmpty()) return err("20001", "请输入内容");
        q.db.insert("chats", "chat_id", "speak_user_id", me, "listen_user_id", q.p("listen_user_id"),
                "content", q.p("content"), "g_id", "0", "g_img", "", "yidu", "0");
        return ok();
    }

    private static Object giftList(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : q.db.t("gifts"))
            rows.add(obj("g_id", s(g, "g_id"), "g_img", s(g, "g_img"), "g_name", s(g, "g_name"), "sale", s(g, "sale")));
        JsonObject u = q.user();
        return ok("jifen", u == null ? "0" : String.valueOf(Store.i(u, "jifen")), "gift_list", Store.arr(rows));
    }

    private static Object giftChu(Req q) {
        JsonObject u = q.user();
        if (u == null) return noUser();
        JsonObject g = q.db.find("gifts", "g_id", q.p("g_id"));
        if (g == null) return err("20001", "礼物不存在");
        JsonObject to = q.db.user(q.p("shou_user_id"));
        if (to == null) return err("20001", "用户不存在");
        int jifen = Store.i(u, "jifen");
        int sale = Store.i(g, "sale");
        if (jifen < sale) {
            JsonObject o = err("20005", "积分不足");
            o.addProperty("jifen", String.valueOf(jifen));
            return o;
        }
        u.addProperty("jifen", String.valueOf(jifen - sale));
        to.addProperty("shouyi", String.format(Locale.ROOT, "%.2f", Store.d(to, "shouyi") + sale / 10.0));
        q.db.insert("chats", "chat_id", "speak_user_id", q.uid(), "listen_user_id", s(to, "user_id"),
                "content", "", "g_id", s(g, "g_id"), "g_img", s(g, "g_img"), "yidu", "0");
        return ok("jifen", String.valueOf(jifen - sale));
    }
}
