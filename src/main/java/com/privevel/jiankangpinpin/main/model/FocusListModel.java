package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 作者关注的人（getAuthorFollowList）：follower_id 为该行对应的用户，isFollow 为当前用户是否已关注他
 */
public class FocusListModel {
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
            private int follower_id;
            private int isFollow;
            private UserBean user;

            public int getFollower_id() {
                return follower_id;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }

    public static class UserBean {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
