package com.privevel.jiankangpinpin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, launches the app from the manifest's
 * launcher activity with its permissions granted, prints each screen, then carries out the steps
 * given in -Dsteps, separated by ';': "type ID TEXT", "click ID", "back", "open .pkg.Activity KEY=VALUE..."
 * (starts that screen with those String extras, as its callers do), printing the screen after each one. Not part of the test run (surefire takes *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver d = new AppDriver();
        d.trace = true;
        d.launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split("\\s+", 3);
            switch (w[0]) {
                case "type":
                    d.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "click":
                    d.click(w[1]);
                    break;
                case "open":
                    android.content.Intent intent = new android.content.Intent().setClassName(d.app, d.app.getPackageName() + w[1]);
                    for (String kv : w.length > 2 ? w[2].split("\\s+") : new String[0]) {
                        intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                    d.start(intent);
                    break;
                case "back":
                    d.back();
                    d.settle();
                    break;
                default:
                    continue;
            }
            System.out.println("> " + step.trim() + "\n" + d.screen());
        }
    }
}
