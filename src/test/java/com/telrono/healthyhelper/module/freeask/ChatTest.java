/*
 * Drives the app's free-ask chat under Robolectric against a local test server and XMPP service,
 * with a second Smack client logged in as the other party so that presence changes and chat
 * messages come from outside the app. Each test gets fresh services from start and has both
 * clients and the server torn down in stop. Helpers reach the online-doctor list through the home
 * screen, find a row by name, and poll the other client's collector. Tests then check the list,
 * the notifications, the chat adapter's items and the toasts.
 */
package com.telrono.healthyhelper.module.freeask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.model.AnswerItem;
import com.telrono.healthyhelper.module.healthymsg.NewsTest;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// Online doctors and the chat with them over prosody; the test plays the doctor with a second smack client.
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Returned by startServer and stopped after each test, so no state carries over between tests.
     */
    private Server server;
    /**
     * Stays null in tests that never log the other party in, which is why stop checks it before
     * disconnecting.
     */
    private XMPPConnection doctor;

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
        ProgramHost.startXmpp();
    }

    @After
    public void stop() {
        // Disconnects the app's own session, if it opened one, before the server goes down on the
        // last line.
        HHApplication app = (HHApplication) RuntimeEnvironment.getApplication();
        if (app.getXmppConnection() != null) app.getXmppConnection().disconnect();
        if (doctor != null) doctor.disconnect();
        server.stop();
    }

    /**
     * Opens an independent client with security disabled, so no TLS negotiation is needed with the
     * local service, and logs it in with a fixed password and resource; a failed connect or login
     * throws and fails the calling test.
     */
    public static XMPPConnection logIn(String name) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("chat.example", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(name, "111111", "desk");
        return connection;
    }

    /**
     * Matches only PagedRecord rows by exact name; tests treat a negative result, -1 in the
     * assertion below, as the doctor being absent.
     */
    static int doctorAt(ListView list, String name) {
        return FreeAskTest.position(list, item -> item instanceof PagedRecord && name.equals(((PagedRecord) item).getName()));
    }

    // home, the free question screen, its online button
    static ListView onlineDoctors() {
        // Logs in as the app user that the other client later messages.
        Activity home = FreeAskTest.home("13800000001", "123456");
        FreeAskTest.openFromHome(home, 0).findViewById(R.id.btn_top_right).performClick();
        // The online button starts a new screen, whose list is taken from the next started
        // activity.
        return (ListView) ProgramHost.next().findViewById(R.id.lv_rkxlistview);
    }

    @Test
    public void onlineDoctorsShowWhoIsOnlineAndGoAsTheyLogOut() throws Exception {
        doctor = logIn("13900000001");
        ListView doctors = onlineDoctors();
        // Presence reaches the app asynchronously, so the row is polled for rather than read once.
        ProgramHost.waitFor(() -> doctorAt(doctors, "张伟") >= 0);
        assertEquals(-1, doctorAt(doctors, "王芳"));
        // Logging the other client out must both remove its row and raise a toast, which the next
        // two lines check.
        doctor.disconnect();
        ProgramHost.waitFor(() -> doctorAt(doctors, "张伟") < 0);
        assertEquals("张伟下线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatWithADoctor() throws Exception {
        doctor = logIn("13900000001");
        // Created before anything is sent so no reply from the app is missed; it keeps only
        // chat-type messages.
        PacketCollector inbox = doctor.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        ListView doctors = onlineDoctors();
        ProgramHost.waitFor(() -> doctorAt(doctors, "张伟") >= 0);
        // While the app still shows the list rather than this chat, an incoming message must
        // surface as a notification carrying the body text.
        doctor.getChatManager().createChat("13800000001@chat.example", null).sendMessage("您好，血压最近怎么样？");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ProgramHost.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification hint = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您好，血压最近怎么样？", hint.extras.getString(Notification.EXTRA_TEXT));

        // Opening the chat clears that sender's notification, which the assertion after next
        // checks.
        ProgramHost.tap("张伟");
        ChatActivity chat = (ChatActivity) ProgramHost.next();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        ProgramHost.waitFor(() -> chat.adapter.getCount() == 3);
        ProgramHost.shown("您好，请说一下您最近的血压情况。");

        ((TextView) chat.askBar.getChildAt(0)).setText("早上测是135/85");
        // Child 0 of the ask bar is the input and child 1 the send button; received then polls
        // until the other client gets the text.
        ProgramHost.touch(chat.askBar.getChildAt(1));
        assertEquals("早上测是135/85", received(inbox));

        // With the chat open, this reply lands in the list instead of a notification: the count
        // goes from 3 to 4 with the sent message, then to 5, so the reply sits at index 4.
        doctor.getChatManager().createChat("13800000001@chat.example", null).sendMessage("好多了，继续保持。");
        ProgramHost.waitFor(() -> chat.adapter.getCount() == 5);
        AnswerItem reply = (AnswerItem) chat.adapter.getItem(4);
        assertEquals("好多了，继续保持。", reply.getContent());
        assertTrue(reply.isSelf()); // shown as the doctor's
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    // more than a page of history: a pull brings the older page above the shown one; a message that can't go out offers its resend
    @Test
    public void aPullShowsOlderHistoryAndAFailedSendOffersItsResend() throws Exception {
        doctor = logIn("13900000002");
        ListView doctors = onlineDoctors();
        ProgramHost.waitFor(() -> doctorAt(doctors, "王芳") >= 0);
        ProgramHost.tap("王芳");
        ChatActivity chat = (ChatActivity) ProgramHost.next();
        // The first page shows 20 items; the pull adds the one older item, so the count becomes 21
        // and index 0 holds the oldest.
        ProgramHost.waitFor(() -> chat.adapter.getCount() == 20);
        chat.listView.setSelection(0); // scrolled up to the oldest shown
        ProgramHost.idle();
        // Reuses the news list's drag gesture, which starts a refresh only with the list scrolled
        // to its top.
        NewsTest.pull(chat.listView);
        ProgramHost.waitFor(() -> chat.adapter.getCount() == 21);
        assertEquals("王医生您好，我上周做了胆囊B超。", ((AnswerItem) chat.adapter.getItem(0)).getContent());

        ((HHApplication) chat.getApplication()).getXmppConnection().disconnect();
        ((TextView) chat.askBar.getChildAt(0)).setText("伤口有点痒");
        // The connection was closed just before, so the new item, index 21 after the 21 already
        // shown, must carry the status value 3 this test expects for an unsent message.
        ProgramHost.touch(chat.askBar.getChildAt(1));
        assertEquals(3, ((AnswerItem) chat.adapter.getItem(21)).getStatus());
    }

    // a chat hint tapped after logging out asks for the login (a screen that finishes in onCreate is destroyed at once)
    @Test
    public void aChatOpenedAfterLoggingOutAsksForTheLogin() {
        Activity home = FreeAskTest.home("13800000001", "123456");
        ((HHApplication) home.getApplication()).setUserProfile(null); // what the user centre's logout does
        // Only create runs, with the other party's account in the username extra; with no profile
        // the screen finishes inside onCreate.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(home, ChatActivity.class).putExtra("username", "13900000001")).create();
        assertTrue(chat.get().isFinishing());
        chat.destroy();
        // The login screen must be the next started activity once the finished chat is destroyed.
        assertTrue(ProgramHost.next() instanceof LoginActivity);
    }

    // a chat's hint cleared: the other chats' hints keep their place, and a new message replaces its chat's hint
    @Test
    public void aClearedHintLeavesTheOtherChatsHintsInPlace() {
        HHApplication app = (HHApplication) RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two hints for two chats, one cleared, then a new hint for the second chat: 2 added, 1
        // cleared, 1 replaced leaves exactly one notification, not two.
        app.addMsgHint(new Notification(), "13900000001");
        app.addMsgHint(new Notification(), "13900000002");
        app.cleanMsgHint("13900000001");
        app.addMsgHint(new Notification(), "13900000002");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pharmacistChatFromTheDrugGuide() throws Exception {
        // The client logs in as the account the drug guide's header action chats with.
        doctor = logIn("13800000000");
        PacketCollector inbox = doctor.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity home = FreeAskTest.home("13800000001", "123456");
        FreeAskTest.openFromHome(home, 2).findViewById(R.id.btn_header_action).performClick();
        ChatActivity chat = (ChatActivity) ProgramHost.next();
        // The input becomes enabled once the screen is ready, even with no history to load.
        ProgramHost.waitFor(() -> chat.askBar.getChildAt(0).isEnabled()); // no history yet
        ((TextView) chat.askBar.getChildAt(0)).setText("感康和白加黑能一起吃吗？");
        ProgramHost.touch(chat.askBar.getChildAt(1));
        assertEquals("感康和白加黑能一起吃吗？", received(inbox));
    }

    // the next message the doctor's client got, while the program runs on
    public static String received(PacketCollector inbox) {
        // A one-element array lets the lambda hand back the polled message, since lambdas capture
        // only effectively final locals; pollResult yields null until a message is queued, so
        // waitFor keeps retrying while the program runs.
        Message[] got = new Message[1];
        ProgramHost.waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null);
        return got[0].getBody();
    }
}
