package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * personshop/getShopGoodsIistOnOpenLive：开播时店铺的商品。live_status 0 未上架 1 已上架；live_info 为上架信息
 * （product_status、product_hour 秒杀时长、endtime 秒数时间戳，millisecond_time 为客户端算出的剩余秒数）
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
            private String image;
            private String title;
            private String original_price;
            private String special_price;
            private int live_status;
            private LiveInfoBean live_info;
            private boolean select;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public int getLive_status() {
                return live_status;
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

            public static class LiveInfoBean {
                private int id;
                private int product_status;
                private String product_hour;
                private long endtime;
                private String millisecond_time;

                public int getId() {
                    return id;
                }

                public int getProduct_status() {
                    return product_status;
                }

                public String getProduct_hour() {
                    return product_hour;
                }

                public long getEndtime() {
                    return endtime;
                }

                public String getMillisecond_time() {
                    return millisecond_time;
                }
            }
        }
    }
}
