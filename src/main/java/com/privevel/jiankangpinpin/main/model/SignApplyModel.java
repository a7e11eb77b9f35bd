/*
 * Holds the list of contract applications: data.rows gives one application with its payer, several
 * discount shares, day count, amount and price, the parties' ids, its status, the applicant's
 * profile and the live room title. The room title reuses SignListModel.LivelistBean, so this class
 * depends on that one, while the applicant profile uses a PartyBean of its own.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 签约申请列表（contract/getContractCheckList）
 */
public class SignApplyModel {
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
            /**
             * An Integer, not an int, so it can be null and unboxing it into an int without a
             * check throws a NullPointerException.
             */
            private Integer id;
            private String payer;
            /**
             * Four independent int shares; no total is derived from them here.
             */
            private int discount;
            private int shopdiscount;
            private int carriersdiscount;
            private int parentdiscount;
            private int daycount;
            /**
             * Money amounts are strings, while the shares above are ints.
             */
            private String amount;
            private String price;
            /**
             * Ids of the active party, the passive party and the merchant; only the active side
             * has a profile object below.
             */
            private int active_id;
            private int passive_id;
            private int merchant_id;
            private String createtime;
            private String status;
            private PartyBean active;
            /**
             * Typed by SignListModel's nested class, so renaming or moving that class breaks this
             * field.
             */
            private SignListModel.LivelistBean livelist;

            public Integer getId() {
                return id;
            }

            public String getPayer() {
                return payer;
            }

            public int getDiscount() {
                return discount;
            }

            public int getShopdiscount() {
                return shopdiscount;
            }

            public int getCarriersdiscount() {
                return carriersdiscount;
            }

            public int getParentdiscount() {
                return parentdiscount;
            }

            public int getDaycount() {
                return daycount;
            }

            public String getAmount() {
                return amount;
            }

            public String getPrice() {
                return price;
            }

            public int getActive_id() {
                return active_id;
            }

            public int getPassive_id() {
                return passive_id;
            }

            public int getMerchant_id() {
                return merchant_id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getStatus() {
                return status;
            }

            public PartyBean getActive() {
                return active;
            }

            public SignListModel.LivelistBean getLivelist() {
                return livelist;
            }
        }
    }

    /** 申请方：昵称、头像 */
    public static class PartyBean {
        /**
         * Not the same type as SignListModel.PartyBean, which holds a mobile, name and shop image
         * instead.
         */
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
