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

    /**
     * The old start may stop on a screen before the home; paging through it reaches HomeActivity,
     * which is returned.
     */
    static Activity home() {
        Activity screen = OldProgramStart.launch();
        return screen instanceof HomeActivity ? screen : OldProgramStart.pageThrough(screen);
    }

    // the screen the program starts next, once a background answer has started it
    static Activity started() {
        // Peeking leaves the intent queued, so next() still finds it.
        ProgramHost.waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        return ProgramHost.next();
    }

    // waits for the screen to show the text, in some view
    static void sees(Activity screen, String text) {
        ProgramHost.waitFor(() -> ProgramHost.describe(screen).contains(text));
    }

    // the home screen's tab of that name, tapped (the top bar's menu button is 更多 too)
    static void tab(String name) {
        // The tab bar is found from the root of whatever view shows the name, and only views
        // inside that TabWidget are touched, so the top bar's 更多 button is never tapped.
        android.widget.TabWidget tabs = (android.widget.TabWidget) ProgramHost.shown(name).getRootView().findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (ProgramHost.texts(tabs.getChildTabViewAt(i)).contains(name)) ProgramHost.touch(tabs.getChildTabViewAt(i));
        }
    }

    /**
     * This sets the text as is, with no key events; the view must be a TextView.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // This matches any toast shown so far in the test, not just the latest one, so a toast
        // with the same text from an earlier step also satisfies it.
        ProgramHost.waitFor(() -> ShadowToast.showedToast(text));
    }

    // logs in on the old login screen, opened as the old screens open it, and waits till the account is logged in
    static Activity logIn(String name, String password) {
        // The login screen is opened directly, not through a user page, so the caller gets it back
        // even when no other screen asked for it.
        Activity login = ProgramHost.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.userlogin_name, name);
        type(login, R.id.userlogin_password, password);
        login.findViewById(R.id.userlogin_login).performClick();
        // This returns only once the session reports a login; a refused login makes the wait time
        // out.
        ProgramHost.waitFor(() -> unnamed.UserSession.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).isLoggedIn());
        return login;
    }

    @Test
    public void emptyFieldsAreRefused() {
        home();
        tab("更多");
        ProgramHost.tap("修改密码");
        Activity change = ProgramHost.next();
        assertTrue(change instanceof ChangePasswordActivity);
        change.findViewById(R.id.commit).performClick();
        toast("请输入当前密码");
        type(change, R.id.pw_current, "123456");
        // "abc" is 3 characters, under the 6 to 20 asked for, and both new fields agree, so only
        // the length rule can refuse it.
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
        // The name is filled but the password is left empty, so the second refusal is the
        // password's.
        type(login, R.id.userlogin_name, "13800000001");
        login.findViewById(R.id.userlogin_login).performClick();
        toast("请输入密码");
    }

    @Test
    public void loginKeptAndUserPages() {
        home();
        ProgramHost.tap("个人中心");
        ProgramHost.tap("我的任务");
        Activity login = ProgramHost.next();
        type(login, R.id.userlogin_name, "13800000001");
        type(login, R.id.userlogin_password, "111111");
        login.findViewById(R.id.userlogin_login).performClick();
        // Only the latest toast counts here, so the wrong password must be the last thing toasted.
        ProgramHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.userlogin_password, "123456");
        login.findViewById(R.id.userlogin_login).performClick();
        ProgramHost.waitFor(() -> unnamed.UserSession.getInstance(login).isLoggedIn());

        // the next start keeps the login: the user pages open straight away, with the user's own data
        home();
        // home() starts the program afresh; the tasks screen opening in place of the login shows
        // the session outlived that start.
        ProgramHost.tap("个人中心");
        ProgramHost.tap("我的任务");
        Activity tasks = ProgramHost.next();
        assertTrue(tasks instanceof WDRWActivity);
        ProgramHost.advance(2000);
        tasks.findViewById(R.id.wdrw_ask).performClick();
        assertTrue(ProgramHost.next() instanceof MFTWActivity);
        // Each pair is a row of 个人中心 and a text that the page it opens must show for this account.
        String[][] pages = {{"充值记录", "10.00元"}, {"我的收藏", "厦门大学附属中山医院"},
                {"我的提问", "最近总是头疼，晚上睡不好觉，白天没有精神，请问需要做什么检查？"}};
        for (String[] page : pages) {
            ProgramHost.tap("个人中心");
            // Some rows lie below the fold, so they are scrolled into view before the tap.
            ProgramHost.scrollTo(page[0]);
            ProgramHost.tap(page[0]);
            sees(ProgramHost.next(), page[1]);
        }

        // personal info: an empty nickname refused, a new one kept
        ProgramHost.tap("个人中心");
        ProgramHost.tap("个人信息");
        Activity info = ProgramHost.next();
        type(info, R.id.user_nick, "");
        ProgramHost.tap("提交");
        toast("请填写您的昵称");
        type(info, R.id.user_nick, "明明");
        ProgramHost.tap("提交");
        // The info screen finishes only once the nickname is accepted.
        ProgramHost.waitFor(info::isFinishing);
        assertEquals("明明", unnamed.UserSession.getInstance(info).getNickName());

        // a change of password: the old one must be right; done, the login is dropped
        tab("更多");
        ProgramHost.tap("修改密码");
        Activity change = ProgramHost.next();
        // The new pair is valid, so only the check of the current password can refuse it.
        type(change, R.id.pw_current, "000000");
        type(change, R.id.pw_new1, "abcdef");
        type(change, R.id.pw_new2, "abcdef");
        change.findViewById(R.id.commit).performClick();
        toast("原密码错误");
        // The new fields still hold "abcdef" from above; only the current password changes.
        type(change, R.id.pw_current, "123456");
        change.findViewById(R.id.commit).performClick();
        toast("修改成功");
        assertTrue(!unnamed.UserSession.getInstance(change).isLoggedIn());
    }

    @Test
    public void rechargeAnswersUnpaid() {
        home();
        logIn("13800000001", "123456");
        // the health account as the consult screens open it, with the coins they read
        Activity account = ProgramHost.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WDJFActivity.class)
                .putExtra("point", "100"));
        // The coins come from the "point" extra, passed as the string "100".
        sees(account, "100 健康币");
        // Paying with no amount chosen is refused.
        account.findViewById(R.id.wdjf_pay).performClick();
        toast("请确认充值金额");
        ProgramHost.touch(account.findViewById(R.id.radio1));
        assertTrue(((android.widget.CompoundButton) account.findViewById(R.id.radio1)).isChecked());
        // With an amount chosen, paying ends in the cancelled toast; the record below still lists
        // 10.00元.
        account.findViewById(R.id.wdjf_pay).performClick();
        toast("操作已经取消");
        ProgramHost.tap("充值记录");
        sees(ProgramHost.next(), "10.00元");
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        // The registration also logs the account in to the chat, so the chat server must be
        // running first.
        ProgramHost.startXmpp();
        // An 11-digit number: if nanoTime % 100000000 is 42, the phone is "13700000042".
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000); // a new one on each run, for the chat too
        home();
        Activity login = ProgramHost.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_regist).performClick();
        Activity regist = ProgramHost.next();
        // "1380000" has 7 digits, too short for a phone number.
        type(regist, R.id.mobile_num, "1380000");
        regist.findViewById(R.id.mobile_next).performClick();
        toast("请输入正确的手机号");
        type(regist, R.id.mobile_num, phone);
        regist.findViewById(R.id.mobile_next).performClick();
        ProgramHost.waitFor(() -> regist.findViewById(R.id.regist_two).getVisibility() == android.view.View.VISIBLE);
        type(regist, R.id.check_num, "000");
        regist.findViewById(R.id.check_commit).performClick();
        toast("请输入正确的验证码");
        // The server hands back the code it sent to this number.
        type(regist, R.id.check_num, server.sms(phone));
        regist.findViewById(R.id.check_commit).performClick();
        type(regist, R.id.pwset_pw1, "246810");
        type(regist, R.id.pwset_pw2, "246810");
        regist.findViewById(R.id.pwset_commit).performClick();
        // The third step's view is hidden once the password has been set.
        ProgramHost.waitFor(() -> regist.findViewById(R.id.regist_three).getVisibility() == android.view.View.GONE);
        // registered: the new account logs in, to the chat too
        Activity again = logIn(phone, "246810");
        ProgramHost.waitFor(again::isFinishing);
        // with no birthday yet, a new nickname is kept all the same
        ProgramHost.tap("个人中心");
        ProgramHost.tap("个人信息");
        Activity info = ProgramHost.next();
        type(info, R.id.user_nick, "新来的");
        ProgramHost.tap("提交");
        ProgramHost.waitFor(info::isFinishing);
    }
}
