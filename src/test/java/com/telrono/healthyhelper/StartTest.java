/*
 * Drives a first and a second launch against a freshly started server. On the first start, the
 * splash gives way after 2000 ms to the guide and is finishing. The guide's last step then
 * finishes the guide and opens home. A second launch in the same test skips the guide and lands
 * straight on home.
 */
package com.telrono.healthyhelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrono.healthyhelper.module.system.GuideActivity;
import com.telrono.healthyhelper.module.system.HomeActivity;
import com.telrono.healthyhelper.module.system.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsHome() {
        Activity splash = ProgramHost.launch();
        assertTrue(splash instanceof SplashActivity);
        ProgramHost.advance(2000);
        Activity guide = ProgramHost.next();
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());

        assertTrue(ProgramHost.enterFromGuide(guide) instanceof HomeActivity);
        assertTrue(guide.isFinishing());

        // Nothing is reset between the two launches, so the app's stored state from the first run
        // decides this one.
        ProgramHost.launch();
        ProgramHost.advance(2000);
        assertTrue(ProgramHost.next() instanceof HomeActivity);
    }
}
