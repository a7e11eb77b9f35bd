/*
 * Holds a shop's goods list as code, msg and data, whose rows give each item's id, name, image and
 * price.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 店铺商品列表（getShopGoodsIist）
 */
public class GetShopGoodsIistModle {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }

    /**
     * Declared at the top level of the class rather than inside DataBean, so it is referred to as
     * GetShopGoodsIistModle.RowsBean.
     */
    public static class RowsBean {
        private int id;
        private String name;
        private String image;
        /**
         * A string, so any arithmetic on it needs parsing first.
         */
        private String price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }
}
