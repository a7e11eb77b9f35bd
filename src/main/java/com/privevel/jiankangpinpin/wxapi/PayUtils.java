/*
 * Copies the prepay fields of a WeiXinPayEntity into a PayReq, with the package fixed to
 * "Sign=WXPay". It returns whether the WeChat API accepted the request for sending.
 */
package com.privevel.jiankangpinpin.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付：把页面给的预支付参数交给微信
 */
public class PayUtils {

    public static boolean weixinPay(IWXAPI api, WeiXinPayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = entity.getSign();
        return api.sendReq(req);
    }
}
