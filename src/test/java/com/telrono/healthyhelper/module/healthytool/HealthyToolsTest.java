/*
 * Robolectric tests cover the health-tools list and the home menu against a local test server.
 * They check that each tool row shows whether its package is installed, that a tool's file
 * downloads byte for byte from the server, and that a download left at half finishes into the
 * whole file. They also check that an install broadcast awards coins only for a listed tool, and
 * that the menu starts the update service and reopens the guide. The tests compare the file that
 * StorageUtils resolves with the bytes the server serves, and they use DownloadLogDao records to
 * stage a half-done download.
 */
package com.telrono.healthyhelper.module.healthytool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.util.download.DownloadLogDao;
import com.alrinor.library.util.download.DownloadTask;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.system.GuideActivity;
import com.telrono.healthyhelper.module.system.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class HealthyToolsTest {
    /**
     * The same file name is used for the server path, the local file and the DownloadLogDao
     * records, so all three must agree.
     */
    private static final String APK = "com.example.bloodpressure-3.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private Activity home;

    @Before
    public void startServer() throws Exception {
        // External storage is reported as mounted before anything resolves the download location.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ProgramHost.startServer();
        home = ProgramHost.open(new Intent(app, HomeActivity.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void menu(String item) {
        // Menu entries are reached by opening the home menu button, then tapping the entry by its
        // text.
        home.findViewById(R.id.ib_app_menu).performClick();
        ProgramHost.tap(item);
    }

    private ListView tools() {
        menu("健康工具");
        Activity tools = ProgramHost.next();
        ListView list = (ListView) tools.findViewById(R.id.listview);
        // The tool list is filled asynchronously and is ready once the adapter holds its 3 tools.
        ProgramHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    private String row(ListView list, int position) {
        return ProgramHost.texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Fetches the server's copy of the file directly from its fixed local address, as the
     * reference for byte comparisons.
     */
    private byte[] serverApk() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/apk/" + APK).openStream()) {
            return in.readAllBytes();
        }
    }

    private File downloaded() {
        // Resolves the file where the download is stored, under DownloadTask's folder.
        return StorageUtils.getFile(app, APK, DownloadTask.folderName, true);
    }

    @Test
    public void toolsShowTheirInstalledStateAndDownload() throws Exception {
        PackageInfo pedometer = new PackageInfo();
        pedometer.packageName = "com.example.pedometer";
        // Marking the pedometer package installed makes its row offer 打开 instead of 下载.
        shadowOf(app.getPackageManager()).installPackage(pedometer);
        ListView list = tools();
        assertTrue(row(list, 0), row(list, 0).contains("血压记录") && row(list, 0).contains("下载"));
        assertTrue(row(list, 1), row(list, 1).contains("计步器") && row(list, 1).contains("打开"));

        ProgramHost.tap("血压记录");
        // The row switches to 安装 once the download has finished.
        ProgramHost.waitFor(() -> row(list, 0).contains("安装"));
        assertArrayEquals(serverApk(), Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void aBrokenDownloadResumesFromWhereItStopped() throws Exception {
        byte[] apk = serverApk();
        // what a download broken at half way leaves behind
        downloaded().getParentFile().mkdirs();
        // For example, a 1001-byte file leaves 500 bytes on disk, and the log records 1001 as the
        // full size and 500 as downloaded.
        Files.write(downloaded().toPath(), Arrays.copyOf(apk, apk.length / 2));
        DownloadLogDao log = new DownloadLogDao(app);
        log.saveFileSize(apk.length, APK);
        log.saveDownloadedSize(apk.length / 2, APK);

        ListView list = tools();
        // Because a partial download is recorded, the row must not offer a fresh 下载.
        assertTrue(row(list, 0), !row(list, 0).contains("下载"));
        ProgramHost.tap("血压记录");
        ProgramHost.waitFor(() -> row(list, 0).contains("安装"));
        assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void anInstalledToolAwardsCoinsOnlyForATool() {
        ProgramHost.logIn("13800000002", "654321");
        HHApplication application = (HHApplication) app;
        int coins = application.getUserProfile().getPoint();
        tools();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.pedometer")));
        // The first broadcast names a package that is not in the list; the wait ends on the first
        // change to the coins.
        ProgramHost.waitFor(() -> application.getUserProfile().getPoint() != coins);
        // The extra time lets any second award arrive, so the check for exactly +5 shows that only
        // the pedometer earned coins.
        ProgramHost.advance(1000);
        assertEquals(coins + 5, application.getUserProfile().getPoint());
    }

    @Test
    public void theMenuShowsTheGuideAgainChecksForUpdatesAndTakesFeedback() {
        menu("意见反馈");
        menu("检查更新");
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(RKCheckVersionService.class.getName(), update.getComponent().getClassName());
        // isNeedTip is true for a check started from the menu.
        assertTrue(update.getBooleanExtra("isNeedTip", false));

        menu("关于");
        Activity guide = ProgramHost.next();
        assertTrue(guide instanceof GuideActivity);
        ProgramHost.enterFromGuide(guide);
        // Entering from a reopened guide finishes it, and no activity is started, so the user goes
        // back to the home already open.
        assertTrue(guide.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
