/*
 * Gson target for a room-list reply: the top level holds code, msg and the data array, and each
 * DataBean is one room. CategoryBean, TelecameraBean and UserBean hold the small nested objects a
 * room refers to. Fields are matched to JSON keys by their exact names, snake_case included, since
 * no annotation renames them, so a renamed field silently stays at its default. Every getter and
 * setter is a plain pass-through with no checks.
 */
package com.privevel.jiankangpinpin.login.model;

import java.util.List;

/**
 * 直播间列表（live/getLiveList、live/getWorksLiveList 等）：data 为直播间数组，type "1" 为正在直播
 */
public class AgentListNew {
    /**
     * code and msg are read straight from the reply; nothing in this class checks code before data
     * is used.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, while an empty JSON array gives an empty list, so
     * callers need to handle both.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Missing int keys read as 0, and missing strings or nested objects read as null, so a 0 here
     * cannot be told apart from an absent value.
     */
    public static class DataBean {
        private int id;
        private int user_id;
        private String title;
        private String image;
        /**
         * Held as a String, so it must be compared as text, e.g. "1".equals(getType()); comparing
         * with == would test identity, not content.
         */
        private String type;
        private int ispassword;
        private int personnum;
        private int playback_status;
        private int worksNum;
        /**
         * A long, so totals above 2147483647 still parse; with an int field Gson would throw on
         * such a number instead.
         */
        private long likeSum;
        private int shop_id;
        private int shop_goods_count;
        private int shop_course_count;
        private int is_telecamera;
        private int is_activity;
        private int activity_status;
        /**
         * Kept exactly as the server's string; nothing here parses it into a number.
         */
        private String distance;
        private int company_id;
        /**
         * category, telecamera and user are each null when their key is absent or JSON null, so
         * check them before calling getName, getPlayUrl or getNickname.
         */
        private CategoryBean category;
        private TelecameraBean telecamera;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIspassword() {
            return ispassword;
        }

        public void setIspassword(int ispassword) {
            this.ispassword = ispassword;
        }

        public int getPersonnum() {
            return personnum;
        }

        public void setPersonnum(int personnum) {
            this.personnum = personnum;
        }

        public int getPlayback_status() {
            return playback_status;
        }

        public void setPlayback_status(int playback_status) {
            this.playback_status = playback_status;
        }

        public int getWorksNum() {
            return worksNum;
        }

        public void setWorksNum(int worksNum) {
            this.worksNum = worksNum;
        }

        public long getLikeSum() {
            return likeSum;
        }

        public void setLikeSum(long likeSum) {
            this.likeSum = likeSum;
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

        public int getIs_telecamera() {
            return is_telecamera;
        }

        public void setIs_telecamera(int is_telecamera) {
            this.is_telecamera = is_telecamera;
        }

        public int getIs_activity() {
            return is_activity;
        }

        public void setIs_activity(int is_activity) {
            this.is_activity = is_activity;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public void setCategory(CategoryBean category) {
            this.category = category;
        }

        public TelecameraBean getTelecamera() {
            return telecamera;
        }

        public void setTelecamera(TelecameraBean telecamera) {
            this.telecamera = telecamera;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Only the name key of the category object is mapped; Gson skips any other keys.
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
         * Only playUrl is mapped, and its key is camelCase, unlike most of the room's keys.
         */
        public static class TelecameraBean {
            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }
        }

        /**
         * Only nickname, avatar and mobile of the room's user are mapped.
         */
        public static class UserBean {
            private String nickname;
            private String avatar;
            private String mobile;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
