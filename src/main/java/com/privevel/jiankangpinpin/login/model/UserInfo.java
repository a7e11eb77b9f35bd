/*
 * Reply for user/index with code, msg and a DataBean whose only field is rolecount. Each level has
 * setters, so the object can be built by hand as well as filled from a response.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * user/index 的用户信息（读 data.rolecount）
 */
public class UserInfo {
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
         * A primitive int, so an unset count reads as 0, never null.
         */
        private int rolecount;

        public int getRolecount() {
            return rolecount;
        }

        public void setRolecount(int rolecount) {
            this.rolecount = rolecount;
        }
    }
}
