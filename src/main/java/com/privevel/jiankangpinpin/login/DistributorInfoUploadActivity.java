/*
 * Fills QualificationActivity's title() and url() hooks with the merchant page title and the
 * HttpUtils.MERCHANT endpoint constant.
 */
package com.privevel.jiankangpinpin.login;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 申请商家资质：merchant/merchantQualification
 */
public class DistributorInfoUploadActivity extends QualificationActivity {
    @Override
    protected String title() {
        return "成为商家";
    }

    @Override
    protected String url() {
        return HttpUtils.MERCHANT;
    }
}
