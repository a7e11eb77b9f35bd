/*
 * Holds a cooperation's operation log as code, msg and data, whose rows list carries one entry per
 * log line with its creation time, memo, type and status. All fields are read-only through
 * getters, and nothing here parses or checks them.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 合作记录的操作日志（cooperate/getCooperateLog）
 */
public class GetCooperateLogModle {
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
             * An int, unlike type and status below, which stay as plain strings.
             */
            private int typer;
            private String createtime;
            private String memo;
            private String type;
            private String status;

            public int getTyper() {
                return typer;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getMemo() {
                return memo;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
