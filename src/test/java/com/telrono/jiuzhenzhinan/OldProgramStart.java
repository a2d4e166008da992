package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.ProgramStart;
import com.telrono.jiuzhengzhinnan.R;

import java.io.File;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// The README's start of the old version: boots it as its own program, XApplication with its SplashActivity, beside
// the backend stand-in, follows the splash to the screen it lands on and prints each screen. A first start lands
// on its guide, which it pages to the end as a person would (the last page goes home); its data stays in
// target/device-old between starts, so the next ones go straight home. Its Application, service.XApplication, is
// set for this package in robolectric.properties (src/test/resources/com/telrono/jiuzhenzhinan).
// -Dstart=StartPage starts its other start instead: StartPage, whose fade-in lands on Main.
@RunWith(RobolectricTestRunner.class)
public class OldProgramStart {

    @Test
    public void start() throws Exception {
        Server server = ProgramHost.startServer();
        Path device = new File("target/device-old").toPath();
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
        // Saved device data is copied into the app's data directory before launch, so earlier
        // runs' state, such as the guide already seen, carries over.
        ProgramStart.copy(device, data);
        // The start property picks StartPage; any other value or none takes the splash.
        Activity screen = "StartPage".equals(System.getProperty("start")) ? startPage() : launch();
        System.out.println(ProgramHost.describe(screen));
        if (screen instanceof GuideActivity) {
            screen = pageThrough(screen);
            System.out.println(ProgramHost.describe(screen));
        }
        // Copied back after the run, so the next start begins from this run's state.
        ProgramStart.copy(data, device);
        server.stop();
    }

    // the splash started as the launcher is, and the screen it goes on to after its 2 seconds
    static Activity launch() {
        ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Moves the clock past the splash's 2 seconds, so it has gone on to its next screen.
        ProgramHost.advance(2000);
        return ProgramHost.next();
    }

    // StartPage, and the screen it goes on to when its 1.5 second fade-in ends
    static Activity startPage() {
        ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), StartPage.class));
        // 1600 ms is just past the 1.5 second fade-in, so its end has fired.
        ProgramHost.advance(1600);
        return ProgramHost.next();
    }

    // pages the guide to its last page; the screen it opens
    static Activity pageThrough(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Going straight to the last page is enough; no middle page needs to be visited.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ProgramHost.idle();
        return ProgramHost.next();
    }
}
