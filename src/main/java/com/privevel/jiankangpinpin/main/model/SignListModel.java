/*
 * Holds contract and cooperation records: data.rows gives one record per contract with its ids,
 * four party profiles sharing one PartyBean type, the live room title, three time strings, day
 * count, amount, shares, memo and status fields. LivelistBean is also the type of SignApplyModel's
 * livelist field, so changing it changes that reply too.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 签约/合作记录列表（contract/getContractList），buttonStatus 按查看者给出
 */
public class SignListModel {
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
            private int list_id;
            private int merchant_id;
            private int active_id;
            private int passive_id;
            /**
             * Active, passive, agent and company all reuse PartyBean, so each offers mobile, name
             * and shopimage whether or not they were filled.
             */
            private PartyBean active;
            private PartyBean passive;
            private PartyBean agentlist;
            private PartyBean companylist;
            private LivelistBean livelist;
            /**
             * Times stay as strings, so comparing or formatting them needs parsing first.
             */
            private String createtime;
            private String updatetime;
            private String expiretime;
            private int daycount;
            /**
             * amount is text while discount and parentdiscount are ints, the same types
             * SignApplyModel uses for those names.
             */
            private String amount;
            private int discount;
            private int parentdiscount;
            private String memo;
            /**
             * iconStatus and buttonStatus are ints while status is a string, so the three cannot
             * be compared with one another directly.
             */
            private int iconStatus;
            private String status;
            private int buttonStatus;

            public int getId() {
                return id;
            }

            public int getList_id() {
                return list_id;
            }

            public int getMerchant_id() {
                return merchant_id;
            }

            public int getActive_id() {
                return active_id;
            }

            public int getPassive_id() {
                return passive_id;
            }

            public PartyBean getActive() {
                return active;
            }

            public PartyBean getPassive() {
                return passive;
            }

            public PartyBean getAgentlist() {
                return agentlist;
            }

            public PartyBean getCompanylist() {
                return companylist;
            }

            public LivelistBean getLivelist() {
                return livelist;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getExpiretime() {
                return expiretime;
            }

            public int getDaycount() {
                return daycount;
            }

            public String getAmount() {
                return amount;
            }

            public int getDiscount() {
                return discount;
            }

            public int getParentdiscount() {
                return parentdiscount;
            }

            public String getMemo() {
                return memo;
            }

            public int getIconStatus() {
                return iconStatus;
            }

            public String getStatus() {
                return status;
            }

            public int getButtonStatus() {
                return buttonStatus;
            }
        }
    }

    /** 一方：手机号、名称、店铺图 */
    public static class PartyBean {
        /**
         * Shared by the four party fields above, unlike SignApplyModel.PartyBean, which holds a
         * nickname and avatar.
         */
        private String mobile;
        private String name;
        private String shopimage;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getShopimage() {
            return shopimage;
        }
    }

    /**
     * Also the type of SignApplyModel's livelist field, so a field added here appears in both
     * replies.
     */
    public static class LivelistBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
