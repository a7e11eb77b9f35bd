/*
 * Holds the reply listing the user's contract merchants as code, msg and data, where data wraps a
 * rows list and each row pairs a merchant id with a nested merchantlist carrying that merchant's
 * shop image and name. Only the check flag has a setter; every other field is read through getters
 * only.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * The merchants the user has a contract with (live/getContractMerchantList). check is the row's
 * state in the select-merchant dialog, not part of the reply.
 */
public class GetContractMerchantListModle {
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
         * Nothing here assigns a default list, so this stays null if no rows were set.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int merchant_id;
            private MerchantlistBean merchantlist;
            /**
             * Java's default for a boolean is false, so a row starts unchecked until setCheck
             * changes it.
             */
            private boolean check;

            public int getMerchant_id() {
                return merchant_id;
            }

            public MerchantlistBean getMerchantlist() {
                return merchantlist;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Declared inside RowsBean, so it is named
             * GetContractMerchantListModle.DataBean.RowsBean.MerchantlistBean.
             */
            public static class MerchantlistBean {
                private String shopimage;
                private String shopname;

                public String getShopimage() {
                    return shopimage;
                }

                public String getShopname() {
                    return shopname;
                }
            }
        }
    }
}
