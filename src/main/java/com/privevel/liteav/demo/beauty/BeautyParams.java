/*
 * Plain public defaults that a new instance starts with; BeautyPanel reads mBeautyLevel.
 */
package com.privevel.liteav.demo.beauty;

/**
 * 默认的美颜参数：风格（0 光滑）、磨皮、美白、红润级别（0 到 9）
 */
public class BeautyParams {
    public int mBeautyStyle = 0;
    public int mBeautyLevel = 4;
    public int mWhiteLevel = 1;
    public int mRuddyLevel = 0;
}
