/*
 * Fills QualificationActivity's title() and url() hooks with the agent page title and the
 * HttpUtils.AGENTQUALIFICATION endpoint.
 */
package com.privevel.jiankangpinpin.login;

import com.privevel.jiankangpinpin.common.utils.HttpUtils;

/**
 * 申请代理商资质：agent/agentQualification
 */
public class AgentRegisterActivity extends QualificationActivity {
    @Override
    protected String title() {
        return "成为代理商";
    }

    @Override
    protected String url() {
        return HttpUtils.AGENTQUALIFICATION;
    }
}
