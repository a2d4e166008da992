package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// The old user centre from the old start: its home's 个人中心 and 更多 tabs, the login and the refusals its screens check.
@RunWith(RobolectricTestRunner.class)
public class OldUserCentreTest {
    private Server server;

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    static Activity home() {
        Activity screen = OldProgramStart.launch();
        return screen instanceof HomeActivity ? screen : OldProgramStart.pageThrough(screen);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        ProgramHost.idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefused() {
        home();
        ProgramHost.tap("更多");
        ProgramHost.tap("修改密码");
        Activity change = ProgramHost.next();
        assertTrue(change instanceof ChangePasswordActivity);
        change.findViewById(R.id.commit).performClick();
        toast("请输入当前密码");
        type(change, R.id.pw_current, "123456");
        type(change, R.id.pw_new1, "abc");
        type(change, R.id.pw_new2, "abc");
        change.findViewById(R.id.commit).performClick();
        toast("密码为6-20位");

        // a user page while logged out goes to the login, which wants both fields
        ProgramHost.tap("个人中心");
        ProgramHost.tap("我的任务");
        Activity login = ProgramHost.next();
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.userlogin_login).performClick();
        toast("请输入用户名");
        type(login, R.id.userlogin_name, "13800000001");
        login.findViewById(R.id.userlogin_login).performClick();
        toast("请输入密码");
    }
}
