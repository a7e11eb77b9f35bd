/*
 * Holds a shop's goods for a live-room picker: data.rows lists each item with title, image, prices
 * and a live_status, and a nested live_info for items already placed in a room. Only select can be
 * changed; everything else is read through getters. ShopListData3 repeats the same classes for
 * courses, and the two share no type, so an edit to one is not seen by the other.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * A shop's goods (personshop/getShopGoodsIistOnOpenLive): each row with its price and, once put in a
 * live room, its live_info (listing state, flash-sale hours, time left and end time). select is the row's
 * state in a picker, not part of the reply.
 */
public class ShopListData {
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
            private int id;
            private String title;
            private String image;
            /**
             * An int kept as received; its values are not described here.
             */
            private int live_status;
            private String special_price;
            private String original_price;
            /**
             * Present for items already placed in a live room, so code reading it should allow for
             * null on the others.
             */
            private LiveInfoBean live_info;
            /**
             * Java's default is false, so each row starts unselected until setSelect flips it as
             * the picker is used.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public LiveInfoBean getLive_info() {
                return live_info;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Holds the item's listing in a live room, not the item itself, so its id need not
             * equal the row's id.
             */
            public static class LiveInfoBean {
                private int id;
                private int product_status;
                /**
                 * Flash-sale hours as a string, so a numeric check parses it first.
                 */
                private String product_hour;
                /**
                 * Despite the name it is text, so a caller treating it as a number must parse it.
                 */
                private String millisecond_time;
                /**
                 * A long timestamp for the end of the flash sale, held as a number unlike the
                 * hours and time left above.
                 */
                private long endtime;

                public int getId() {
                    return id;
                }

                public int getProduct_status() {
                    return product_status;
                }

                public String getProduct_hour() {
                    return product_hour;
                }

                public String getMillisecond_time() {
                    return millisecond_time;
                }

                public long getEndtime() {
                    return endtime;
                }
            }
        }
    }
}
