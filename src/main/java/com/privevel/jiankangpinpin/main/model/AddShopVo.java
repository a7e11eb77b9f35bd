/*
 * A read-only holder of three string ids, shopId, userId and goodsId, with no setters or checks.
 */
package com.privevel.jiankangpinpin.main.model;

/**
 * 直播间上架的一件商品：店铺、主播与商品 id
 */
public class AddShopVo {
    private String shopId;
    private String userId;
    private String goodsId;

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
