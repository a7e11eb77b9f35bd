/*
 * Holds the products on sale in a live room: data.rows gives one entry per product with its type,
 * status, flash-sale hours and end time, plus a nested product_info with image, title and prices.
 * Unlike most reply classes here, both levels have setters, so code outside can rewrite an entry
 * after it is read, for example to store the computed time left.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * live/getLiveProductsInfo：直播间上架的商品。endtime 为秒杀结束的秒数时间戳，product_hour 为秒杀时长（0 为不秒杀），
 * product_type 1 商品 2 课程；millisecond_time 是客户端算出的剩余秒数
 */
public class LiveShopAudientModle {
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

        public static class RowsBean {
            private int product_id;
            /**
             * 1 and 2 are the only kinds described; the setter lets a caller change the kind on an
             * entry already read.
             */
            private int product_type;
            /**
             * No values of product_status are described; it is stored as received and can be
             * overwritten through its setter.
             */
            private int product_status;
            /**
             * Kept as a string, so the no-flash-sale value 0 arrives as text and a numeric test
             * needs parsing first.
             */
            private String product_hour;
            /**
             * A long in seconds, measured against the clock: for example endtime 5000 with the
             * current time at 4940 seconds leaves 60 seconds of the flash sale.
             */
            private long endtime;
            /**
             * May be null if no product details were set; the setter replaces the whole nested
             * object.
             */
            private ProductInfoBean product_info;

            public int getProduct_id() {
                return product_id;
            }

            public int getProduct_type() {
                return product_type;
            }

            public void setProduct_type(int product_type) {
                this.product_type = product_type;
            }

            public int getProduct_status() {
                return product_status;
            }

            public void setProduct_status(int product_status) {
                this.product_status = product_status;
            }

            public String getProduct_hour() {
                return product_hour;
            }

            public void setProduct_hour(String product_hour) {
                this.product_hour = product_hour;
            }

            public long getEndtime() {
                return endtime;
            }

            public ProductInfoBean getProduct_info() {
                return product_info;
            }

            public void setProduct_info(ProductInfoBean product_info) {
                this.product_info = product_info;
            }

            /**
             * Every field has a setter, so an entry's display data can be filled or corrected
             * without a new reply.
             */
            public static class ProductInfoBean {
                private int id;
                private String image;
                private String title;
                private String special_price;
                private String original_price;
                /**
                 * Despite its name it counts seconds, and as a string, so a countdown reading it
                 * has to parse it first and write it back through the setter.
                 */
                private String millisecond_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSpecial_price() {
                    return special_price;
                }

                public void setSpecial_price(String special_price) {
                    this.special_price = special_price;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public void setOriginal_price(String original_price) {
                    this.original_price = original_price;
                }

                public String getMillisecond_time() {
                    return millisecond_time;
                }

                public void setMillisecond_time(String millisecond_time) {
                    this.millisecond_time = millisecond_time;
                }
            }
        }
    }
}
