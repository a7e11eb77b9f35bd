package com.privevel.jiankangpinpin.main.model;

/**
 * 作者关注的人（getAuthorFollowList）：与粉丝列表同样的行
 */
public class FocusListModel extends FansListModel {
}
