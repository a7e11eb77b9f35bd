package com.privevel.jiankangpinpin.dialog;

/**
 * The category list calls back into the open-room screen through this: the chosen category id and
 * its name.
 */
public interface OpenRoomInterface {
    void setRoomType(String type);

    void updateTypeName(String typename);

    String getRoomType();
}
