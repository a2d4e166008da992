/*
 * Robolectric tests of the network layer and the update check against a stub server started before
 * and stopped after each test. request sends params through the application and runs the main
 * looper until the callback delivers a Result. The update tests run the version-check service,
 * press OK on its dialog, run the download service and wait until the apk in the external cache
 * has the server's full size, then expect either the installer intent or, for an apk signed with
 * another key, a failure notification and no started activity.
 */
package com.alrinor.library.checkversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alrinor.library.R;
import com.alrinor.library.base.NetApplication;
import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StorageUtils;
import com.telrono.healthyhelper.ProgramHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The callback only adds to a list; waitFor runs the main looper until a result arrives, and
     * only the first one is returned.
     */
    private Result request(HashMap params) {
        List<Result> results = new ArrayList<>();
        CallbackHolder holder = new CallbackHolder();
        holder.setCallback(results::add);
        Result request = new Result();
        request.setCallback(holder);
        ((NetApplication) app).request(params, request);
        ProgramHost.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void requestsComeBackWithTheServersDataOrAFailure() {
        HashMap params = new HashMap();
        params.put("m", "AppRegionCity");
        Result result = request(params);
        assertEquals(LoadState.SUCCESS, result.getState());
        assertTrue(result.getMessage(), result.getMessage().contains("福州市"));

        // Once the server is down the same request must come back as LOAD_FAIL.
        server.stop();
        assertEquals(LoadState.LOAD_FAIL, request(params).getState());
    }

    private void checkVersion() {
        // With isNeedTip set, an up-to-date check shows the toast that theSameVersionIsCurrent
        // asserts.
        Intent intent = new Intent(app, RKCheckVersionService.class).putExtra("isNeedTip", true);
        // handleIntent runs the service's work on the test thread; idle then runs what it posted
        // to the main looper, such as the dialog.
        Robolectric.buildIntentService(RKCheckVersionService.class, intent).create().handleIntent();
        ProgramHost.idle();
    }

    // a newer version offered; its update, once taken, downloaded in full
    private void downloadUpdate() throws Exception {
        // External storage is marked mounted before the download, whose file lands in the external
        // cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version 2 counts as newer, while theSameVersionIsCurrent shows that version 1 counts as
        // current.
        server.setVersion(2);
        checkVersion();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Accepting must start RKDownloadApksService, whose intent carries appurl and appname.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(RKDownloadApksService.class.getName(), download.getComponent().getClassName());

        Robolectric.buildService(RKDownloadApksService.class, download).create().startCommand(0, 1);
        byte[] expected;
        // The same URL is read directly to learn how many bytes a complete download has.
        try (InputStream in = new URL(download.getStringExtra("appurl")).openStream()) {
            expected = in.readAllBytes();
        }
        File apk = new File(StorageUtils.getExternalCacheDir(app), download.getStringExtra("appname") + ".apk");
        // Only the length is compared, so a partial file keeps the wait going until the 15-second
        // limit fails the test.
        ProgramHost.waitFor(() -> apk.length() == expected.length);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadsInFullAndGoesToTheInstaller() throws Exception {
        downloadUpdate();
        Intent install = ProgramHost.installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anUpdateSignedWithAnotherKeyIsRefused() throws Exception {
        // A fresh RSA key in a temp keystore signs the same packaged resources, so the served apk
        // differs from the installed program only by its signer.
        Path other = Files.createTempDirectory("other");
        jdk("keytool", "-genkeypair", "-keystore", other + "/keys", "-storepass", "another", "-alias", "other", "-keyalg", "RSA", "-dname", "CN=Other");
        jdk("jarsigner", "-keystore", other + "/keys", "-storepass", "another", "-signedjar", other + "/update.apk", "target/resources.ap_", "other");
        server.setUpdate(other.resolve("update.apk"));
        downloadUpdate();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's text must become 下载失败。, and no activity, the installer
        // included, may start.
        ProgramHost.waitFor(() -> "下载失败。".equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Runs a tool from the running JDK's bin directory with output discarded; a non-zero exit
     * fails the test.
     */
    private static void jdk(String tool, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/" + tool));
        command.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
    }

    @Test
    public void theSameVersionIsCurrent() {
        server.setVersion(1);
        checkVersion();
        // The same version gives no dialog and no download service, only the up-to-date toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
