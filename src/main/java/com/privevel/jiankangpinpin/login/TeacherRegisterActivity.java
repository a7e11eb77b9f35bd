/*
 * Plugs the company heading and the company qualification endpoint into QualificationActivity,
 * which handles all input checks and the request.
 */
package com.privevel.jiankangpinpin.login;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 申请公司资质：company/companyQualification
 */
public class TeacherRegisterActivity extends QualificationActivity {
    @Override
    protected String title() {
        return "成为公司";
    }

    @Override
    protected String url() {
        return HttpUtils.COMPANYMERCHANTQUALIFICATION;
    }
}
