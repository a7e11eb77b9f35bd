/*
 * Reply for a list of shops: code, msg and a DataBean whose rows each carry an image, owner and
 * shop names, a contract status, an agent name and a city. Fields are only read through getters.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 代理商下属店铺列表
 */
public class ChildShopListModle {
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
        /**
         * Not set up here, so it stays null unless filled; callers must check before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String shopimage;
            private String name;
            private String shopname;
            /**
             * An int status whose values this class leaves to callers.
             */
            private int contract_status;
            private String agent_name;
            private String city;

            public String getShopimage() {
                return shopimage;
            }

            public String getName() {
                return name;
            }

            public String getShopname() {
                return shopname;
            }

            public int getContract_status() {
                return contract_status;
            }

            public String getAgent_name() {
                return agent_name;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
