/*
 * Holds one page of recordings not yet saved: data gives the total page count and a list of
 * entries, each with a file id, start time and a nested basicInfo naming and locating the video.
 * The two levels named data are different things, so getData().getData() reaches the entry list.
 */
package com.privevel.jiankangpinpin.main.model;

import java.util.List;

/**
 * 未保存的录播（playback/getVodUrl）：data.totalPage 总页数，data.data 每条 fileId、starttime、
 * basicInfo（name 形如 用户_标题_时间，mediaUrl 播放地址）
 */
public class PlaybackData {
    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * A count of pages, not of entries.
         */
        private int totalPage;
        private List<DataDTOTwo> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataDTOTwo> getData() {
            return data;
        }

        public static class DataDTOTwo {
            /**
             * A string id, unlike the int ids of the saved list in SaveVodList.
             */
            private String fileId;
            private String starttime;
            private BasicInfo basicInfo;

            public String getFileId() {
                return fileId;
            }

            public String getStarttime() {
                return starttime;
            }

            public BasicInfo getBasicInfo() {
                return basicInfo;
            }

            public static class BasicInfo {
                /**
                 * Since the parts are joined by underscores, splitting on _ gives three parts only
                 * when the title has none of its own: a title x_y makes four parts.
                 */
                private String name;
                private String mediaUrl;

                public String getName() {
                    return name;
                }

                public String getMediaUrl() {
                    return mediaUrl;
                }
            }
        }
    }
}
