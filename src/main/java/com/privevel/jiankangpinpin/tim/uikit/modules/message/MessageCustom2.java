/*
 * Plain holder of public custom-message fields with no methods; version defaults to 0.
 */
package com.privevel.jiankangpinpin.tim.uikit.modules.message;

public class MessageCustom2 {


    public int version = 0;//版本
    public String businessID;//消息类型
    public String opUser;//UserID
    public String content;
    public String data;

}
