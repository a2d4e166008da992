/*
 * Checks the app's push handling end to end. After a first launch passes the guide, the binding
 * ids must be stored in the healthyhelperpush preferences. Notification-click broadcasts with
 * types 1 to 4 then each lead to their own action, and a plain push message shows a dialog. tap
 * builds the broadcast that the push service sends on a tap, then advances the clock so the
 * receiver's work has run before the test looks. A local server, started before the test and
 * stopped after it, serves the page, the APK and the news item.
 */
package com.telrono.healthyhelper.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrinor.library.checkversion.RKDownloadApksService;
import com.baidu.android.pushservice.PushConstants;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.push.PushWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // the push service's broadcast for a tapped notification
    static void tap(String title, String custom) {
        // The custom JSON carries a numeric type and a content string, plus ids for type 4.
        Intent intent = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
        // Targeting the app's package delivers the broadcast to the app's own receiver.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(PushConstants.EXTRA_EXTRA, custom);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // 500 ms lets the receiver and any activity or service it starts do their work.
        ProgramHost.advance(500);
    }

    @Test
    public void bindingStoresTheIdsAndEachTypeOpensItsScreen() {
        ProgramHost.launch();
        ProgramHost.advance(2000);
        // A first launch shows the guide; entering from it reaches home and completes the push
        // binding.
        ProgramHost.enterFromGuide(ProgramHost.next());
        Application app = RuntimeEnvironment.getApplication();
        // Services started during launch are cleared, so the later getNextStartedService check
        // sees only what a tap starts.
        shadowOf(app).clearStartedServices();
        SharedPreferences prefs = app.getSharedPreferences("healthyhelperpush", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("pushbinded", false));
        // Both ids must be non-empty; the empty defaults make a missing key fail.
        assertTrue(prefs.getString("userid", "").length() > 0 && prefs.getString("channelid", "").length() > 0);

        tap("活动", "{\"type\":1,\"content\":\"http://127.0.0.1:18080/web/news/2.html\"}");
        Activity web = ProgramHost.next();
        assertTrue(web instanceof PushWebActivity);
        // Type 1 opens PushWebActivity, which loads the content URL into its web view.
        assertEquals("http://127.0.0.1:18080/web/news/2.html", shadowOf((WebView) web.findViewById(R.id.web_push)).getLastLoadedUrl());

        tap("新版本", "{\"type\":2,\"content\":\"http://127.0.0.1:18080/apk/jiuzhengzhinnan-9.apk\"}");
        // Type 2 starts RKDownloadApksService with the APK URL rather than opening a screen.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(RKDownloadApksService.class.getName(), download.getComponent().getClassName());
        // Set before the service is created, so it sees the storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric only records a started service, so the captured intent is run through a
        // built service's create and startCommand.
        Robolectric.buildService(RKDownloadApksService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is posted asynchronously, so it is awaited before its ticker
        // text is read.
        ProgramHost.waitFor(() -> shadowOf(notifications).size() > 0);
        assertEquals("新版本开始下载", shadowOf(notifications).getAllNotifications().get(0).tickerText);
        ProgramHost.installer();

        tap("公告", "{\"type\":3,\"content\":\"\"}");
        // Type 3 with empty content must start neither an activity nor a service.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());

        tap("资讯", "{\"type\":4,\"content\":\"\",\"mId\":\"6\",\"cId\":\"3\"}");
        Activity detail = ProgramHost.next();
        // Type 4 carries mId and cId. It opens a detail screen that fills its web view with
        // loadDataWithBaseURL once the item arrives from the server.
        ProgramHost.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.detail_webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_webView)).getLastLoadDataWithBaseURL().data.contains("高血压患者要注意什么"));

        // A plain ACTION_MESSAGE broadcast carrying only text.
        Intent message = new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName());
        app.sendBroadcast(message.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "明天停诊"));
        // Runs the pending main-thread work so the dialog exists before its message is read.
        ProgramHost.idle();
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message);
        assertEquals("明天停诊", text.getText().toString());
    }
}
