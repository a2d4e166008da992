package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.Appinfo;
import com.telrono.jiuzhenzhinan.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// The old home and search: Main's keyword search by category (diseases and symptoms to CommonPage, hospitals to
// CloudSearch), a result to its detail; the device registration and the update check of service.Appinfo/UpdateService.
@RunWith(RobolectricTestRunner.class)
public class OldHomeSearchTest {
    private Server server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    // Main, as the old StartPage opens it: the keyword searched in the category (疾病, 症状, 医院) picked in its popup
    private Activity search(int category, String keyword) {
        Main main = (Main) ProgramHost.open(new Intent(app, Main.class));
        main.findViewById(R.id.search_cate_lly).performClick();
        ((ListView) main.popupWindow.getContentView().findViewById(R.id.search_listView1)).performItemClick(null, category, category);
        ((TextView) main.findViewById(R.id.searchbox_editText1)).setText(keyword);
        main.findViewById(R.id.searchbox_search_btn).performClick();
        return ProgramHost.next();
    }

    @Test
    public void searchesDiseasesSymptomsAndHospitalsThenOpensAResult() {
        // nothing typed: no search
        assertNull(search(0, " "));

        Activity diseases = search(0, "高");
        assertTrue(diseases instanceof CommonPage);
        ProgramHost.tap("高血压");
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof JBBKDiseaseDetailActivity);
        ProgramHost.shown("高血压是以体循环动脉压升高为主要特征的临床综合征。");

        Activity symptoms = search(1, "头");
        assertTrue(symptoms instanceof CommonPage);
        ProgramHost.tap("头痛");
        assertTrue(ProgramHost.next() instanceof ZZKJieShao);

        Activity hospitals = search(2, "厦门市第一");
        assertTrue(hospitals instanceof CloudSearch);
        ProgramHost.shown("厦门市第一医院");
    }

    @Test
    public void registersTheDeviceOnceAndInstallsTheNewerVersion() {
        // handleIntent runs the intent service's work on the test thread, so the flag below is
        // already written.
        Robolectric.buildIntentService(Appinfo.class, new Intent(app, Appinfo.class)).create().handleIntent();
        assertTrue(app.getSharedPreferences("appinfo", Context.MODE_PRIVATE).getBoolean("init", false));

        // home checks for an update 2 s after it opens: the stand-in's version 2 is newer than this 1
        ProgramHost.open(new Intent(app, HomeActivity.class));
        // The update check is delayed after home opens, so the test waits for the service start.
        ProgramHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // titleId carries the offered version number.
        assertEquals(2, update.getIntExtra("titleId", 0));
        assertTrue(update.getStringExtra("appurl"), update.getStringExtra("appurl").endsWith("-2.apk"));
        // the service downloads it to the SD card and asks the installer for it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        // The installer intent's data path points to the downloaded file; a nonzero length shows
        // bytes were written.
        assertTrue(new java.io.File(ProgramHost.installer().getData().getPath()).length() > 0);
    }
}
