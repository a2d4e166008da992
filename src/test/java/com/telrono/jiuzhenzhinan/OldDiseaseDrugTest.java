/*
 * Drives the old app's disease encyclopedia, drug guide and scan screens through the shared
 * ProgramHost helpers, against a backend server started before each test and stopped after it.
 * Each test opens a screen, taps entries by their visible text, takes the next started activity
 * and waits until the expected text appears. The scan test sets the "scan.code" system property
 * before it opens the scan screen, and stop clears that property again.
 */
package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// From the old home: the disease encyclopedia (list, its search box, a disease's tabs), the drug guide (a disease's
// drugs, a drug's detail) and the barcode scan to the scanned drug.
@RunWith(RobolectricTestRunner.class)
public class OldDiseaseDrugTest {
    private Server server;

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
        // Cleared after every test, even ones that never set it, so a code set by the scan test
        // cannot carry into a later test in the same JVM.
        System.clearProperty("scan.code");
    }

    private static Activity fromHome(String entry) {
        ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ProgramHost.tap(entry);
        return ProgramHost.next();
    }

    /**
     * Polls with waitFor rather than checking once, so text that only arrives after a server
     * answer still counts; the other tests in this package can reuse it.
     */
    static void shows(Activity screen, String text) {
        ProgramHost.waitFor(() -> ProgramHost.describe(screen).contains(text));
    }

    @Test
    public void encyclopediaListsSearchesAndOpensADisease() {
        Activity jbbk = fromHome("疾病百科");
        assertTrue(jbbk instanceof JBBKActivity);
        shows(jbbk, "感冒");
        ((TextView) jbbk.findViewById(R.id.search_content)).setText("高");
        // Runs pending main-thread work so the typed "高" has taken effect before the result list
        // is checked; the height check adds that the list is laid out with size, not just marked
        // visible.
        ProgramHost.idle();
        assertTrue(jbbk.findViewById(R.id.disease_list_search).isShown());
        assertTrue(jbbk.findViewById(R.id.disease_list_search).getHeight() > 0);
        ProgramHost.tap("高血脂");
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof JBBKDiseaseDetailActivity);
        shows(detail, "高血脂");
        ProgramHost.tap("相关药品");
        shows(detail, "阿托伐他汀钙片");
    }

    @Test
    public void drugGuideListsADiseasesDrugsAndOpensOne() {
        Activity yyzn = fromHome("用药指南");
        assertTrue(yyzn instanceof YYZNActivity);
        ProgramHost.tap("感冒");
        Activity list = ProgramHost.next();
        assertTrue(list instanceof YYZNDrugListActivity);
        ProgramHost.tap("白加黑");
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof YYZNDrugDetailActivity);
        // The expected text spans two lines of the screen description: the drug name, then its
        // price line.
        shows(detail, "白加黑\n参考价格: ￥15.8");
    }

    @Test
    public void scanOpensTheScannedDrug() {
        System.setProperty("scan.code", "6901234567001");
        Activity scan = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Robolectric's fake surface holder never creates a surface by itself, so each registered
        // callback is told directly that the preview surface exists, as a device would do once the
        // preview appears.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Moves the scheduler clock forward 600 ms so delayed work posted by the scan screen runs
        // before the next started activity is read.
        ProgramHost.advance(600);
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof YYZNDrugDetailActivity);
        shows(detail, "感康\n参考价格: 12.5");
    }
}
