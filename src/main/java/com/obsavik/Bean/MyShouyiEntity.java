/*
 * Mutable holder for five top-level Strings and two nested beans, ZhifubaoBean and YinhangBean,
 * which callers reach through getZhifubao and getYinhang. The two nested classes declare the same
 * six String fields with the same accessors but are distinct types. An instance of one therefore
 * cannot be stored where the other is expected, and nothing here copies values between them.
 */
package com.obsavik.Bean;

public class MyShouyiEntity {

    private String status;
    private String type;
    /**
     * Like every String here, tab, shouyi and xianzhi are stored exactly as set with no parsing,
     * so any numeric use is up to callers.
     */
    private String tab;
    private String shouyi;
    private String xianzhi;
    /**
     * Both nested references start null and are independent. One may be set while the other stays
     * null, so callers must check each before reading its fields.
     */
    private ZhifubaoBean zhifubao;
    private YinhangBean yinhang;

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

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    /**
     * Returns the stored nested object itself, so setters called on the result modify this holder.
     */
    public ZhifubaoBean getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(ZhifubaoBean zhifubao) {
        this.zhifubao = zhifubao;
    }

    public YinhangBean getYinhang() {
        return yinhang;
    }

    public void setYinhang(YinhangBean yinhang) {
        this.yinhang = yinhang;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getXianzhi() {
        return xianzhi;
    }

    public void setXianzhi(String xianzhi) {
        this.xianzhi = xianzhi;
    }

    /**
     * Static nested class with the same field list as YinhangBean, so adding a field here does not
     * add it to YinhangBean.
     */
    public static class ZhifubaoBean {

        private String yinhang_id;
        private String user_id;
        private String type_id;
        private String xingming;
        /**
         * Kept as String, so leading zeros or separators in the stored text are preserved exactly.
         */
        private String kahao;
        private String fenhang;

        public String getYinhang_id() {
            return yinhang_id;
        }

        public void setYinhang_id(String yinhang_id) {
            this.yinhang_id = yinhang_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getXingming() {
            return xingming;
        }

        public void setXingming(String xingming) {
            this.xingming = xingming;
        }

        public String getKahao() {
            return kahao;
        }

        public void setKahao(String kahao) {
            this.kahao = kahao;
        }

        public String getFenhang() {
            return fenhang;
        }

        public void setFenhang(String fenhang) {
            this.fenhang = fenhang;
        }
    }

    /**
     * Separate static class whose fields mirror ZhifubaoBean one for one, so values set here never
     * affect a ZhifubaoBean instance.
     */
    public static class YinhangBean {

        private String yinhang_id;
        private String user_id;
        private String type_id;
        private String xingming;
        private String kahao;
        private String fenhang;

        public String getYinhang_id() {
            return yinhang_id;
        }

        public void setYinhang_id(String yinhang_id) {
            this.yinhang_id = yinhang_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getXingming() {
            return xingming;
        }

        public void setXingming(String xingming) {
            this.xingming = xingming;
        }

        public String getKahao() {
            return kahao;
        }

        public void setKahao(String kahao) {
            this.kahao = kahao;
        }

        public String getFenhang() {
            return fenhang;
        }

        public void setFenhang(String fenhang) {
            this.fenhang = fenhang;
        }
    }
}
