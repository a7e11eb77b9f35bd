/*
 * Checks the login screen through AppDriver. Empty fields and a wrong password are answered with a
 * toast, and a right password stores the user and opens TabMainActivity.
 */
package com.privevel.jiankangpinpin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.main.TabMainActivity;
import com.tencent.cos.xml.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        d.click("btn_login");
        // The username is checked before the password, so only the first missing field is named.
        assertEquals("请输入用户名", d.toast());
        d.type("et_username", "merchant");
        d.click("btn_login");
        assertEquals("请输入密码", d.toast());
        assertTrue(d.current() instanceof MyLoginActivityA);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        d.type("et_username", "merchant");
        d.type("et_password", "654321");
        d.click("btn_login");
        assertEquals("密码错误", d.toast());
        // No token is stored after a refused login, so the stored token string stays empty.
        assertEquals("", SPStaticUtils.getString("sp_token"));
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheMainScreen() throws Exception {
        AppDriver d = new AppDriver().loggedInAs("shop");
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
        assertEquals("1002", SPStaticUtils.getString("sp_userId"));
        assertEquals("2", SPStaticUtils.getString("sp_groupId"));
        assertEquals("李门店", SPStaticUtils.getString("sp_nickName"));
        // The same user is also written to a second preference store, with the avatar kept as a
        // path.
        SharePreferenceUtils pref = new SharePreferenceUtils(d.app);
        assertEquals("1002", pref.getValue("user_id"));
        assertEquals("/files/avatar.png", pref.getValue("avatar"));
        // The main screen is started with the user's id as an extra.
        assertEquals("1002", d.current().getIntent().getStringExtra("userId"));
    }
}
