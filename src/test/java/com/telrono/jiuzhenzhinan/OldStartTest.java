/*
 * Checks the two start paths of the old version through OldProgramStart's launch, pageThrough and
 * startPage helpers, with the backend server up around each test. The first test depends on the
 * guide appearing only on a first launch: after paging through it once, a second launch in the
 * same test goes straight home.
 */
package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class OldStartTest {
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
    public void firstRunPagesTheGuideHomeAndTheNextGoesStraightHome() {
        // Everything below assumes the old Application class is the one running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XApplication);
        Activity guide = OldProgramStart.launch();
        assertTrue(guide instanceof GuideActivity);

        Activity home = OldProgramStart.pageThrough(guide);
        assertTrue(home instanceof HomeActivity);
        // Opening home from the last guide page also finishes the guide.
        assertTrue(guide.isFinishing());

        // This second launch sees the state stored by the first run in this test, so the splash
        // skips the guide.
        assertTrue(OldProgramStart.launch() instanceof HomeActivity);
    }

    @Test
    public void startPageLandsOnMainWhoseSearchAndRankingsOpen() {
        // startPage advances 1600 ms, enough for StartPage's 1.5 s fade-in to end and Main to
        // open.
        Activity main = OldProgramStart.startPage();
        assertTrue(main instanceof Main);
        ((TextView) main.findViewById(R.id.searchbox_editText1)).setText("高血");
        main.findViewById(R.id.searchbox_search_btn).performClick();
        assertTrue(ProgramHost.next() instanceof CommonPage);
        ProgramHost.shown("高血压");
        main.findViewById(R.id.yyph_lly).performClick();
        assertTrue(ProgramHost.next() instanceof PaiHang);
        ProgramHost.shown("1. 厦门大学附属中山医院");
    }
}
