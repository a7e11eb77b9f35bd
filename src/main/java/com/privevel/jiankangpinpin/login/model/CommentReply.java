package com.privevel.jiankangpinpin.login.model;

/**
 * 一条评论下的回复（分页 data.rows），与一级评论同一结构
 */
public class CommentReply extends ReplayModel {
}
