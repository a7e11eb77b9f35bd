/*
 * Holds the single product being presented in a live room: data carries its id, name, image, two
 * prices and type, read through getters only.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * live/getLiveProductInfo：直播间正在讲解的商品
 */
public class LiveGetLiveProductInfoModle {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int product_id;
        private String name;
        private String image;
        /**
         * Both prices are kept as strings, so comparing or summing them needs parsing.
         */
        private String special_price;
        private String original_price;
        /**
         * A string here, while LiveShopAudientModle holds product_type as an int, so the two
         * cannot be compared directly.
         */
        private String product_type;

        public int getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getProduct_type() {
            return product_type;
        }
    }
}
