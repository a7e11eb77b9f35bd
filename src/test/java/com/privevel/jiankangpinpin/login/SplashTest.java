package com.privevel.jiankangpinpin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privevel.jiankangpinpin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void withoutStoredUserGoesToLogin() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        assertTrue(d.waitFor(() -> d.current() instanceof MyLoginActivityA));
        System.out.println(d.screen());
    }
}
