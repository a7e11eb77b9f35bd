/*
 * Holds the saved playback list as code, msg and data.rows, with getters only.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 已保存的回放列表（playback/getPlayBackList）：data.rows 每行 id、title、starttime、play_url
 */
public class SaveVodList {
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
             * An int id, unlike the string fileId of the recordings in PlaybackData that are not
             * yet saved.
             */
            private int id;
            private String title;
            private String starttime;
            /**
             * The address for playing a saved entry, the counterpart of mediaUrl in PlaybackData.
             */
            private String play_url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getPlay_url() {
                return play_url;
            }
        }
    }
}
