/*
 * Holds one album response as plain data: the outer class keeps String status and flag fields, one
 * MoteDetailBean, one GoodsDetailBean and two lists of picture beans. Each member is a private
 * field with a public getter and setter. The setter stores the value unchanged and the getter
 * returns it, with no validation, copying or derived state. The four nested static classes
 * implement Serializable. Fields keep Java defaults (null, 0 or false) until their setter runs.
 */
package com.obsavik.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its four nested beans, the outer class does not implement Serializable, so an instance
 * cannot itself go through Java object serialization, even though every nested value it holds can.
 */
public class PhotoAlbumEntity {

    /**
     * Every scalar field here is a String, status and the is_ flags included, so callers compare
     * text rather than numbers or booleans, and each value stays null until its setter is called.
     */
    private String status;
    private String type;
    private String tiao_url;
    private String is_chajia;
    private String jingpin;
    private String is_read;
    private MoteDetailBean mote_detail;
    private GoodsDetailBean goods_detail;
    /**
     * The two picture lists are independent: goods_pic_list holds GoodsPicListBean items with
     * thumb, original and small image fields, while goods_down_pic_list holds the slimmer
     * GoodsDownPicList items, and nothing here keeps them the same length or in the same order.
     */
    private List<GoodsPicListBean> goods_pic_list;
    private List<GoodsDownPicList> goods_down_pic_list;
    private String is_collect;
    private String type_queding;
    private String type_message;
    private String is_zan;
    /**
     * The down_ fields form a second set alongside type_queding, type_message and tiao_url;
     * setting one set leaves the other untouched.
     */
    private String down_type_queding;
    private String down_type_message;
    private String down_tiao_url;
    private String is_down;
    private String kouling;

    public String getKouling() {
        return kouling;
    }

    public void setKouling(String kouling) {
        this.kouling = kouling;
    }

    public String getDown_type_queding() {
        return down_type_queding;
    }

    public void setDown_type_queding(String down_type_queding) {
        this.down_type_queding = down_type_queding;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public String getDown_type_message() {
        return down_type_message;
    }

    public void setDown_type_message(String down_type_message) {
        this.down_type_message = down_type_message;
    }

    public String getDown_tiao_url() {
        return down_tiao_url;
    }

    public void setDown_tiao_url(String down_tiao_url) {
        this.down_tiao_url = down_tiao_url;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this entity; it is null until setGoods_down_pic_list is called.
     */
    public List<GoodsDownPicList> getGoods_down_pic_list() {
        return goods_down_pic_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * up through the getter.
     */
    public void setGoods_down_pic_list(List<GoodsDownPicList> goods_down_pic_list) {
        this.goods_down_pic_list = goods_down_pic_list;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getType_message() {
        return type_message;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public String getType_queding() {
        return type_queding;
    }

    public void setType_queding(String type_queding) {
        this.type_queding = type_queding;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public MoteDetailBean getMote_detail() {
        return mote_detail;
    }

    public void setMote_detail(MoteDetailBean mote_detail) {
        this.mote_detail = mote_detail;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getJingpin() {
        return jingpin;
    }

    public void setJingpin(String jingpin) {
        this.jingpin = jingpin;
    }

    public String getIs_chajia() {
        return is_chajia;
    }

    public void setIs_chajia(String is_chajia) {
        this.is_chajia = is_chajia;
    }

    public String getTiao_url() {
        return tiao_url;
    }

    public void setTiao_url(String tiao_url) {
        this.tiao_url = tiao_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GoodsDetailBean getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsDetailBean goods_detail) {
        this.goods_detail = goods_detail;
    }

    /**
     * Same reference behaviour as getGoods_down_pic_list: the result is the live field, or null if
     * it was never set.
     */
    public List<GoodsPicListBean> getGoods_pic_list() {
        return goods_pic_list;
    }

    public void setGoods_pic_list(List<GoodsPicListBean> goods_pic_list) {
        this.goods_pic_list = goods_pic_list;
    }

    /**
     * Bean for the mote_detail value; all six fields are Strings, counts such as fans_num and
     * goods_num included, so a caller wanting arithmetic must parse them and handle null or
     * non-numeric text itself.
     */
    public static class MoteDetailBean implements Serializable{

        private String user_id;
        private String nick_name;
        private String user_img;
        private String fans_num;
        private String goods_num;
        private String is_guanzhu;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public void setIs_guanzhu(String is_guanzhu) {
            this.is_guanzhu = is_guanzhu;
        }
    }



    /**
     * Bean for goods_detail; only collect_num and zan_num are int, while the other count-like
     * fields (pic_num, xiaoliang, message_num, zhuanfa_num) are Strings that stay null when unset.
     */
    public static class GoodsDetailBean implements Serializable{

        private String goods_id;
        private String goods_name;
        private String goods_content;
        /**
         * This jingpin, like is_down and user_id below, is separate from fields of the same name
         * elsewhere in the outer object; setting one never updates the other.
         */
        private String jingpin;
        private String user_id;
        private String add_time;
        private String jinbi;
        private String pic_num;
        private String download_size;
        private String xiaoliang;
        /**
         * Primitive int, so an absent value reads as 0 rather than null, and a caller cannot tell
         * an unset count from a real zero.
         */
        private int collect_num;
        private int zan_num;
        private String message_num;
        private String is_down;
        private String zhuanfa_num;

        public String getZhuanfa_num() {
            return zhuanfa_num;
        }

        public void setZhuanfa_num(String zhuanfa_num) {
            this.zhuanfa_num = zhuanfa_num;
        }

        public String getIs_down() {
            return is_down;
        }

        public void setIs_down(String is_down) {
            this.is_down = is_down;
        }

        public String getMessage_num() {
            return message_num;
        }

        public void setMessage_num(String message_num) {
            this.message_num = message_num;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public String getXiaoliang() {
            return xiaoliang;
        }

        public void setXiaoliang(String xiaoliang) {
            this.xiaoliang = xiaoliang;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public void setGoods_content(String goods_content) {
            this.goods_content = goods_content;
        }

        public String getJingpin() {
            return jingpin;
        }

        public void setJingpin(String jingpin) {
            this.jingpin = jingpin;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getJinbi() {
            return jinbi;
        }

        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }

        public String getPic_num() {
            return pic_num;
        }

        public void setPic_num(String pic_num) {
            this.pic_num = pic_num;
        }

        public String getDownload_size() {
            return download_size;
        }

        public void setDownload_size(String download_size) {
            this.download_size = download_size;
        }
    }

    /**
     * Per-picture bean; besides its image fields it carries pro_num, allpro_num and isdown, which
     * start at 0, 0 and false and are changed only through their setters.
     */
    public static class GoodsPicListBean implements Serializable{
        private String pic_id; //id
        private String thumb_img;//缩略图
        private String img;//原图
        private String sort_id;//排序
        /**
         * pro_num is an int while allpro_num is a long, so a value above 2147483647 fits only in
         * allpro_num; copying it into pro_num needs a narrowing cast that wraps around.
         */
        private int pro_num;
        private long allpro_num;
        private boolean isdown=false;
        private String small_img;
        private String down_img;

        public String getDown_img() {
            return down_img;
        }

        public void setDown_img(String down_img) {
            this.down_img = down_img;
        }

        public String getSmall_img() {
            return small_img;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        /**
         * Named isIsdown because the bean convention prefixes boolean getters with is; renaming
         * the isdown field would also rename this accessor pair.
         */
        public boolean isIsdown() {
            return isdown;
        }

        public void setIsdown(boolean isdown) {
            this.isdown = isdown;
        }

        public long getAllpro_num() {
            return allpro_num;
        }

        public void setAllpro_num(long allpro_num) {
            this.allpro_num = allpro_num;
        }

        public int getPro_num() {
            return pro_num;
        }

        public void setPro_num(int pro_num) {
            this.pro_num = pro_num;
        }

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }
    }

    /**
     * Repeats five of GoodsPicListBean's fields (pic_id, pro_num, allpro_num, isdown, down_img)
     * with the same accessor names, but the two classes share no common type, so moving data
     * between them means copying field by field.
     */
    public static class GoodsDownPicList implements Serializable{
            private String pic_id; //id

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public int getPro_num() {
            return pro_num;
        }

        public void setPro_num(int pro_num) {
            this.pro_num = pro_num;
        }

        public long getAllpro_num() {
            return allpro_num;
        }

        public void setAllpro_num(long allpro_num) {
            this.allpro_num = allpro_num;
        }

        public boolean isIsdown() {
            return isdown;
        }

        public void setIsdown(boolean isdown) {
            this.isdown = isdown;
        }

        public String getDown_img() {
            return down_img;
        }

        public void setDown_img(String down_img) {
            this.down_img = down_img;
        }

        /**
         * Although these fields are declared after the accessors, their initialisers run during
         * construction, before any method can be called; the explicit 0, 0 and false equal the
         * defaults anyway.
         */
        private int pro_num=0;
        private long allpro_num=0;
        private boolean isdown=false;
        private String down_img;

    }
}
