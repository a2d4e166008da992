package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhenzhinan.service.ToolService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// Health tools and more apps from the old home: the lists, a tool downloaded by ToolService with its progress shown.
@RunWith(RobolectricTestRunner.class)
public class OldToolsTest {
    private Server server;

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void toolsDownloadAndMoreApps() {
        // the device has its SD card in
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        OldUserCentreTest.home();
        ProgramHost.scrollTo("健康工具");
        ProgramHost.tap("健康工具");
        Activity tools = ProgramHost.next();
        OldUserCentreTest.sees(tools, "血压记录  [下载]");
        ProgramHost.tap("血压记录  [下载]");
        // Started services queue up in order, so any started before ToolService's are skipped; if
        // none is left the next intent is null and the loop throws.
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ToolService.class.getName().equals(download.getComponent().getClassName()));
        // The test runs the started download itself: it builds ToolService with the intent and
        // delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(ToolService.class, download).create().startCommand(0, 1);
        // the apk comes down from the tool's address, the row goes back and the installer is asked for
        ProgramHost.waitFor(() -> !ProgramHost.describe(tools).contains("下载中"));
        // The installer intent must carry the apk type, and its file must have been written with
        // at least one byte.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);

        OldUserCentreTest.tab("更多");
        ProgramHost.tap("更多应用");
        Activity apps = ProgramHost.next();
        OldUserCentreTest.sees(apps, "计步器");
        ProgramHost.tap("下载");
        // its apk downloaded, the first app's button turns to install
        ProgramHost.shown("安装");
    }
}
