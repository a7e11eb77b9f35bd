/*
 * Reply for the agent hall list and its search, shaped as code, msg and a DataBean with total and
 * rows. Each row describes one agent: ids, shop counts, shop image and name, distance, two
 * cooperation states and nested category and user beans. Every level has setters as well as
 * getters, so a caller can build rows in code or edit a row in place.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 大厅（代理商）：agent/getAgentList、agent/searchAgentList 的分页结果 data.rows
 */
public class GetAgentListModle {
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
        /**
         * Kept apart from rows and can differ from rows.size(); comparing the two, e.g. total 45
         * against 10 loaded rows, is how a caller can tell more pages remain.
         */
        private int total;
        /**
         * Null unless filled; check before iterating or appending.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            /**
             * Three distinct ints, id, user_id and shop_id; none is derived from another here, and
             * one the reply leaves out reads as 0.
             */
            private int id;
            private int user_id;
            private int shop_id;
            /**
             * Counts of the shop's goods and courses; primitives, so missing counts show as 0.
             */
            private int shop_goods_count;
            private int shop_course_count;
            private String shopimage;
            private String shopname;
            private String name;
            /**
             * Text, not a number, so it is shown as sent and cannot be sorted by value without
             * parsing.
             */
            private String distance;
            /**
             * Two separate int states, cooperate_status and cooperate_checkstatus; this class sets
             * no link between them and gives no meaning to their values.
             */
            private int cooperate_status;
            private int cooperate_checkstatus;
            /**
             * Not set up here, so category and user stay null unless filled;
             * getCategory().getName() and getUser().getNickname() need null checks.
             */
            private CategoryBean category;
            private UserBean user;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public int getShop_goods_count() {
                return shop_goods_count;
            }

            public void setShop_goods_count(int shop_goods_count) {
                this.shop_goods_count = shop_goods_count;
            }

            public int getShop_course_count() {
                return shop_course_count;
            }

            public void setShop_course_count(int shop_course_count) {
                this.shop_course_count = shop_course_count;
            }

            public String getShopimage() {
                return shopimage;
            }

            public void setShopimage(String shopimage) {
                this.shopimage = shopimage;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getCooperate_status() {
                return cooperate_status;
            }

            public void setCooperate_status(int cooperate_status) {
                this.cooperate_status = cooperate_status;
            }

            public int getCooperate_checkstatus() {
                return cooperate_checkstatus;
            }

            public void setCooperate_checkstatus(int cooperate_checkstatus) {
                this.cooperate_checkstatus = cooperate_checkstatus;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public void setCategory(CategoryBean category) {
                this.category = category;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Keeps only the category name.
             */
            public static class CategoryBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Not the same as FansListModel.UserBean: this one has avatar and nickname but no id,
             * and it has setters.
             */
            public static class UserBean {
                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }
            }
        }
    }
}
