/*
 * Data holder for a response that has code, msg and one product object; every field has a plain
 * getter and setter.
 */
package com.privevel.jiankangpinpin.tiktok;

/**
 * 短视频挂的商品（Video/getVideoProduct）
 */
public class VideoProduct {
    /**
     * The status code from the response; its meaning is not checked in this class.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String image;
        /**
         * The price is kept as text, so this class does no number formatting or rounding.
         */
        private String special_price;
        /**
         * Product type and id are strings as well and are passed on exactly as received.
         */
        private String product_type;
        private String product_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }
}
