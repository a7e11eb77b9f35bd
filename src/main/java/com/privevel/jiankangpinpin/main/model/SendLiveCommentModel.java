/*
 * Holds only code and msg for posting a comment, since this reply carries no data part.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * live/insertLiveComment：发表评论
 */
public class SendLiveCommentModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
