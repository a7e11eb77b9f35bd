package com.privevel.jiankangpinpin.login.model;

import java.util.List;

/**
 * The live category list (androidapi/getLiveCategoryList): id and name of each category.
 */
public class OpenRoomModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
