package com.privevel.jiankangpinpin.search;

/**
 * 首页的全局搜索：与 AddSearchMainActivity 同一个搜索框，搜本角色首页的第一页
 */
public class SearchMainActivity extends AddSearchMainActivity {
}
