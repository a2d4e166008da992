package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.module.freeask.ChatTest;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.ChatService;
import com.telrono.jiuzhenzhinan.service.XApplication;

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

import server.Server;

// The old consult chat from a clinic's page: its online doctors over prosody (XApplication logs in the legacy way),
// the chat with one of them, a message resent after a lost connection, and the consult refused for too few coins.
// The test plays the doctor with smack.
@RunWith(RobolectricTestRunner.class)
public class OldChatTest {
    private Server server;
    private XMPPConnection doctor;

    @Before
    public void start() throws Exception {
        // The doctor's smack login below needs the XMPP server that startXmpp brings up, so it
        // comes after both starts.
        server = ProgramHost.startServer();
        ProgramHost.startXmpp();
        doctor = ChatTest.logIn("13900000001");
    }

    @After
    public void stop() {
        // Teardown runs in the reverse order of start: the app's XMPP session first, then the
        // doctor, then the backend.
        XApplication.getInstance().disconnectXmpp();
        doctor.disconnect();
        server.stop();
    }

    // the clinic 内科's doctors screen, its chat service started as the host starts a service; waits for 张伟 online
    static ZXListActivity onlineDoctors(String user, String password) {
        OldUserCentreTest.home();
        OldUserCentreTest.logIn(user, password);
        ProgramHost.tap("免费提问");
        ProgramHost.next();
        ProgramHost.tap("内科");
        ProgramHost.next().findViewById(R.id.nav_btn_right).performClick();
        ZXListActivity doctors = (ZXListActivity) ProgramHost.next();
        // Robolectric only queues started services and never runs them, so this waits until at
        // least one is queued.
        ProgramHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service;
        // Drains the whole queue but creates only ChatService; any other queued service is
        // dropped, so later peeks start from an empty queue.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(ChatService.class.getName())) Robolectric.buildService(ChatService.class, service).create();
        }
        // 张伟 shows as online only once ChatService has logged in and his presence has arrived.
        ProgramHost.shown("张伟  主任医师");
        return doctors;
    }

    @Test
    public void chatWithAnOnlineDoctor() throws Exception {
        // The collector is made before the app sends anything, so no chat message to the doctor is
        // missed.
        PacketCollector inbox = doctor.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        onlineDoctors("13800000001", "123456");
        ProgramHost.tap("张伟  主任医师"); // hired till 2030: straight to the chat
        Activity chat = ProgramHost.next();
        assertTrue(chat instanceof ChatActivity);
        OldUserCentreTest.sees(chat, "您好，请说一下您最近的血压情况。");

        android.view.ViewGroup bar = (android.view.ViewGroup) chat.findViewById(R.id.chat_rkaskbar);
        ((TextView) bar.getChildAt(0)).setText("早上测是135/85");
        ProgramHost.touch(bar.getChildAt(1));
        assertEquals("早上测是135/85", ChatTest.received(inbox));

        // The JID is the account logged in by onlineDoctors, so the reply lands in this chat.
        doctor.getChatManager().createChat("13800000001@chat.example", null).sendMessage("好多了，继续保持。");
        OldUserCentreTest.sees(chat, "好多了，继续保持。");

        // the connection lost: the message waits, marked, till the chat logs in again and sends it
        XApplication.getInstance().getXmppConnection().disconnect();
        ((TextView) bar.getChildAt(0)).setText("还有点头晕");
        ProgramHost.touch(bar.getChildAt(1));
        ProgramHost.shown("发送失败");
        // The doctor still gets the marked message, because the chat sends it again after it logs
        // back in.
        assertEquals("还有点头晕", ChatTest.received(inbox));
        // once sent, it stands in the chat once, no longer marked
        View rows = chat.findViewById(R.id.chat_xlistview);
        ProgramHost.waitFor(() -> !ProgramHost.texts(rows).contains("发送失败"));
        // split with -1 keeps trailing empty pieces, so a message at the very end still counts;
        // for example "a还有点头晕b还有点头晕" gives 3 pieces, which is 2 occurrences.
        assertEquals(1, ProgramHost.texts(rows).split("还有点头晕", -1).length - 1);
    }

    // 我的提问: the hired doctor's 继续聊天 opens the chat with his account
    @Test
    public void chatFromMyQuestions() throws Exception {
        PacketCollector inbox = doctor.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        OldUserCentreTest.home();
        OldUserCentreTest.logIn("13800000001", "123456");
        ProgramHost.tap("个人中心");
        ProgramHost.tap("我的提问");
        ProgramHost.next();
        ProgramHost.tap("继续聊天");
        Activity chat = ProgramHost.next();
        android.view.ViewGroup bar = (android.view.ViewGroup) chat.findViewById(R.id.chat_rkaskbar);
        ((TextView) bar.getChildAt(0)).setText("药吃完了还要复查吗？");
        ProgramHost.touch(bar.getChildAt(1));
        assertEquals("药吃完了还要复查吗？", ChatTest.received(inbox));
    }

    @Test
    public void tooFewCoinsAskToRecharge() {
        onlineDoctors("13800000002", "654321");
        ProgramHost.tap("咨询");
        ProgramHost.shown("Hello,小红你的健康币不足完成本次支付哦!请先充值!");
        ProgramHost.tap("充值");
        assertTrue(ProgramHost.next() instanceof WDJFActivity);
    }
}
