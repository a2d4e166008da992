/*
 * Walks the user centre's jobs as a user would. Each test starts the program through home() and
 * reaches the login screen or the user centre through home's avatar. From there it registers,
 * resets or changes a password, logs in and out, edits the profile, signs in, recharges, sends a
 * pennant or opens the favourites. The private helpers at the end wrap the touches, typing and
 * waits that the tests share; they find views by id on the screen passed in, and read toasts,
 * dialogs and popups through Robolectric's shadows. A server started before each test holds the
 * accounts, and sendCode reads back the SMS code it issued.
 */
package com.telrono.healthyhelper.module.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.db.HealthyMsgDao;
import com.telrono.healthyhelper.module.freeask.FreeAskActivity;
import com.telrono.healthyhelper.module.healthymsg.HealthyMsgDetailActivity;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.system.GuideActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;
import com.telrono.healthyhelper.module.usercenter.widgets.TipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// The user centre's jobs, each from the program's start through its own screens, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    /**
     * The data's first user. Several tests count from its starting balance of 100 coins.
     */
    private static final String NAME = "13800000001", PASSWORD = "123456";
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersWithTheSmsCodeRefusingAWrongCodeAndAnEmptyPassword() {
        Activity login = loginScreen(home());
        Activity regist = open(login, R.id.tv_regist);
        assertEquals("注册", text(regist, R.id.topbar_back));
        String code = sendCode(regist, "13912345678");
        // Any code but the real one must be refused; 111111 is used only when the real code
        // happens to be 000000.
        type(regist, R.id.et_venifycode, code.equals("000000") ? "111111" : "000000");
        ImageView mark = (ImageView) regist.findViewById(R.id.img_verify);
        // The shadow drawable records the resource it was built from, so the cross icon proves the
        // refusal.
        assertEquals(R.drawable.cross, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertNotEquals("下一步", text(regist, R.id.btn_submit));
        type(regist, R.id.et_venifycode, code);
        assertEquals("下一步", text(regist, R.id.btn_submit));
        // The first submit moves to the password step. The second, with the password fields still
        // empty, must be refused with a toast.
        click(regist, R.id.btn_submit);
        click(regist, R.id.btn_submit);
        waitForToast("请输入密码");
        // setPassword types into et_venifycode because the same field takes the password on the
        // last step.
        assertEquals("恭喜！注册成功", setPassword(regist, "abcdef"));
        login(login, "13912345678", "abcdef");
        ProgramHost.waitFor(app()::isLoggedIn);
    }

    @Test
    public void theForgotPasswordModeSetsANewPassword() {
        Activity login = loginScreen(home());
        // The forgot-password link opens the same kind of screen, titled 找回密码, that runs the same
        // steps.
        Activity forgot = open(login, R.id.tv_forget_password);
        assertEquals("找回密码", text(forgot, R.id.topbar_back));
        type(forgot, R.id.et_venifycode, sendCode(forgot, "13800000002"));
        click(forgot, R.id.btn_submit);
        assertEquals("修改密码成功", setPassword(forgot, "newpass"));
        login(login, "13800000002", "newpass");
        ProgramHost.waitFor(app()::isLoggedIn);
    }

    @Test
    public void logsInFromHomeAgainOnTheNextStartAndOut() {
        Activity home = home();
        Activity login = loginScreen(home);
        ((CheckBox) login.findViewById(R.id.cb_login_remember_me)).setChecked(true);
        login(login, NAME, PASSWORD);
        ProgramHost.waitFor(app()::isLoggedIn);
        assertTrue(ProgramHost.next() instanceof UserCenterActivity);
        assertEquals("小明", text(home, R.id.tv_home_title));
        assertNotNull(app().getXmppClient());

        app().setUserProfile(null); // what home's exit does before the process ends
        Activity again = home();
        // The new home logs in without the login screen and reads the profile back, with its 100
        // coins.
        ProgramHost.waitFor(app()::isLoggedIn);
        assertEquals(NAME + " 100", app().getUserProfile().getUsername() + " " + app().getUserProfile().getPoint());

        assertTrue(again.findViewById(R.id.iv_home_avatar).isShown()); // the way to the user centre
        Activity center = open(again, R.id.iv_home_avatar);
        click(center, R.id.ui_log_out);
        // The popup's buttons carry position tags; tag 0 confirms the logout.
        popup().findViewWithTag(0).performClick(); // 确定
        assertFalse(app().isLoggedIn());
        // Logging out also clears the stored auto-login flag, so the next start stays logged out.
        assertFalse(new UserPreferences(home).getAutoLogin());
        assertTrue(center.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        login(loginScreen(home()), NAME, "000000");
        waitForToast("密码错误");
        assertFalse(app().isLoggedIn());
    }

    @Test
    public void aChangedProfileIsReadBackByTheNextLogin() throws Exception {
        Activity center = userCenter(home());
        Activity info = open(center, R.id.ui_block);
        // Keeps the first three and last three of the eleven digits: 13800000001 becomes
        // 138*****001.
        assertEquals("138*****001", text(info, R.id.phone));
        click(info, R.id.layout_nickname);
        ((TextView) popup().findViewById(R.id.inputfield)).setText("大明");
        popup().findViewById(R.id.submit).performClick();
        click(info, R.id.layout_gender);
        ((WheelView) popup().findViewById(R.id.wheel_gender)).setCurrentItem(0);
        click(info, R.id.layout_birthday);
        ((WheelView) popup().findViewById(R.id.wheel_year)).setCurrentItem(1991 - (Calendar.getInstance().get(Calendar.YEAR) - 100));
        assertEquals("1991-05-12", text(info, R.id.birthday));

        click(info, R.id.layout_avatar);
        popup().findViewWithTag(1).performClick(); // 相册
        // A 150×150 JPEG written to the cache serves as the picture chosen from the gallery.
        File picture = new File(info.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The recorded pick request is answered with the file's URI, as the gallery would answer
        // it.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The title's right button saves the profile; a success toast and the screen finishing are
        // expected.
        click(info, R.id.title_right);
        waitForToast("修改成功");
        assertTrue(info.isFinishing());

        click(center, R.id.ui_log_out);
        popup().findViewWithTag(0).performClick();
        login(loginScreen(home()), NAME, PASSWORD);
        ProgramHost.waitFor(app()::isLoggedIn);
        UserProfile profile = app().getUserProfile();
        assertEquals("大明 女 1991-05-12", profile.getNickname() + " " + profile.getSex() + " " + profile.getBirthday());
        // The app writes the cropped picture to tempCropPhoto.jpg in the external cache. Those
        // bytes must equal what the profile's image URL now serves.
        byte[] sent = Files.readAllBytes(new File(info.getExternalCacheDir(), "tempCropPhoto.jpg").toPath());
        assertArrayEquals(sent, new URL(profile.getImgUrl()).openStream().readAllBytes());
    }

    @Test
    public void theOldPasswordMustMatchAndAChangeLogsOut() {
        Activity center = userCenter(home());
        Activity modify = open(center, R.id.ui_btn_modifypwd);
        // A wrong old password must be refused by the server before the right one is tried.
        type(modify, R.id.et_modify_pwd_old, "000000");
        type(modify, R.id.et_modify_pwd_new, "abcdef");
        type(modify, R.id.et_modify_pwd_confirm, "abcdef");
        click(modify, R.id.button_submit);
        waitForToast("原密码错误");
        type(modify, R.id.et_modify_pwd_old, PASSWORD);
        click(modify, R.id.button_submit);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        // Robolectric does not hand one activity's result to another. The modify screen's result
        // code is fed to the centre by hand, and the centre then logs out and opens the login
        // screen.
        shadowOf(center).receiveResult(started.intent, shadowOf(modify).getResultCode(), null);
        assertFalse(app().isLoggedIn());
        login(ProgramHost.next(), NAME, "abcdef");
        ProgramHost.waitFor(app()::isLoggedIn);
    }

    @Test
    public void signsInOnceADay() {
        Activity home = home();
        Activity center = userCenter(home);
        // Before signing in: the sign-in label and the starting 100 coins.
        assertEquals("签到 100 健康币", text(center, R.id.ui_txt_signin) + " " + text(center, R.id.ui_points));
        click(center, R.id.ui_btn_signin);
        ProgramHost.waitFor(() -> text(center, R.id.ui_txt_signin).equals("已签到"));
        // A sign-in adds 5 coins: 100 becomes 105.
        assertEquals("105 健康币", text(center, R.id.ui_points));
        click(center, R.id.ui_btn_signin);
        waitForToast("您已经签到过了");
        // A newly opened centre must also show the signed-in state.
        Activity again = open(home, R.id.iv_home_avatar);
        ProgramHost.waitFor(() -> text(again, R.id.ui_txt_signin).equals("已签到"));
    }

    @Test
    public void aRechargeLeftUnpaidKeepsTheBalanceAndThePayLogListsTheServersRecords() {
        Activity account = open(userCenter(home()), R.id.ui_account);
        assertEquals("100", text(account, R.id.innamount));
        // 6000 is over the 5000 limit. A toast is shown and the field is emptied.
        type(account, R.id.invalue, "6000");
        assertEquals("充值金额不能超过5000元", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(account, R.id.invalue));
        click(account, R.id.price_10);
        assertTrue(((android.widget.CompoundButton) account.findViewById(R.id.price_10)).isChecked());
        // The payment is left unfinished, so the balance must stay at 100 both on screen and in
        // the profile.
        click(account, R.id.btnNext);
        waitForToast("操作已经取消");
        assertEquals("100", text(account, R.id.innamount));
        assertEquals(100, app().getUserProfile().getPoint());

        Activity log = open(account, R.id.button_title_right);
        ListView list = (ListView) log.findViewById(R.id.payLogListView);
        ProgramHost.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // Each record renders as its time, amount and money, on the lines that describe gives.
        ProgramHost.waitFor(() -> ProgramHost.describe(log).contains("2014-05-20 18:00:00\n  1000\n  10.00"));
    }

    @Test
    public void aPennantSentFromMyQuestionsMarksTodaysTask() {
        Activity center = userCenter(home());
        Activity questions = open(center, R.id.ui_my_question);
        ListView list = (ListView) questions.findViewById(R.id.listView);
        ProgramHost.waitFor(() -> list.getAdapter().getCount() > 2);
        // Scrolls to the last question; the short advance lets the list lay out its rows before
        // they are searched.
        list.setSelection(list.getAdapter().getCount() - 1);
        ProgramHost.advance(100);
        View pennant = null;
        // Keeps the last visible row whose pennant button is enabled. If no row has one, pennant
        // stays null and the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.cell_account_reply);
            pennant = button != null && button.isEnabled() ? button : pennant;
        }
        pennant.performClick();
        // A pennant adds 10 coins to the starting 100.
        ProgramHost.waitFor(() -> app().getUserProfile().getPoint() == 110);
        assertFalse(pennant.isEnabled());

        ListView tasks = (ListView) open(center, R.id.ui_badge).findViewById(R.id.vTask);
        ProgramHost.waitFor(() -> tasks.getVisibility() == View.VISIBLE);
        // Row 0 is the pennant task; being done today, it only shows a toast.
        tasks.performItemClick(null, 0, 0); // 送锦旗, done today
        assertEquals("该任务已经完成", ShadowToast.getTextOfLatestToast());
        tasks.performItemClick(null, 1, 1); // 提问
        assertTrue(ProgramHost.next() instanceof FreeAskActivity);
    }

    @Test
    public void myFavouritesListTheCollectedNews() {
        HealthMessage news = new HealthMessage(); // as the news page leaves one it collected
        news.mId = "1";
        news.cId = "1";
        news.title = "夏季养生";
        news.origin = "健康报";
        news.time = "2014-06-01";
        news.body = "<p>多喝水。</p>";
        HealthyMsgDao.getInstance(app()).saveMessage(news);
        // Saved and marked collected directly in the database, so the favourites list has one item
        // to show.
        HealthyMsgDao.getInstance(app()).updateCollected(news, true);
        Activity favourites = open(userCenter(home()), R.id.ui_collect);
        ListView list = (ListView) favourites.findViewById(R.id.collectMsgListView);
        assertTrue(ProgramHost.describe(favourites).contains("夏季养生"));
        list.performItemClick(null, 0, 0);
        assertTrue(ProgramHost.next() instanceof HealthyMsgDetailActivity);
    }

    // ---- a user's steps

    private static HHApplication app() {
        return (HHApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the program and passes the splash delay.
     */
    private static Activity home() {
        ProgramHost.launch();
        ProgramHost.advance(2000);
        Activity screen = ProgramHost.next();
        // Only a first launch shows the guide; later launches go straight to home.
        return screen instanceof GuideActivity ? ProgramHost.enterFromGuide(screen) : screen;
    }

    // home's avatar opens the login screen while nobody is logged in
    private static Activity loginScreen(Activity home) {
        return open(home, R.id.iv_home_avatar);
    }

    private static void login(Activity login, String name, String password) {
        type(login, R.id.et_login_account, name);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login_submit);
    }

    // logged in as the data's first user: the user centre, with its coins loaded
    private static Activity userCenter(Activity home) {
        // The centre appears only after login succeeds, so the wait comes before next().
        login(loginScreen(home), NAME, PASSWORD);
        ProgramHost.waitFor(app()::isLoggedIn);
        Activity center = ProgramHost.next();
        // An empty sign-in label means the centre has not yet loaded the user's coins.
        ProgramHost.waitFor(() -> text(center, R.id.ui_txt_signin).length() > 0);
        return center;
    }

    // the register screen's first step; the code the SMS brings
    private String sendCode(Activity regist, String phone) {
        // On this first step the code field takes the phone number.
        type(regist, R.id.et_venifycode, phone);
        click(regist, R.id.btn_submit);
        waitForToast("验证码已发送至您的手机");
        // server.sms returns the code that the server sent to that phone.
        return server.sms(phone);
    }

    // the register screen's last step; the tip it ends with
    private static String setPassword(Activity regist, String password) {
        type(regist, R.id.et_venifycode, password);
        type(regist, R.id.et_confirmpwd, password);
        click(regist, R.id.btn_submit);
        // The dialog appears after the server answers, so the wait is on a TipDialog becoming the
        // latest dialog.
        ProgramHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        String message = ((TextView) tip.findViewById(R.id.custom_dialog_message)).getText().toString();
        tip.findViewById(R.id.custom_dialog_confirm_button).performClick();
        // Confirming the tip must finish the screen.
        assertTrue(regist.isFinishing());
        return message;
    }

    /**
     * The activity the click started, as ProgramHost.next() returns it.
     */
    private static Activity open(Activity from, int id) {
        click(from, id);
        return ProgramHost.next();
    }

    private static void click(Activity activity, int id) {
        ProgramHost.touch(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the content of the popup the screen showed last
    private static View popup() {
        // Robolectric records the latest popup window the app showed; its content view holds the
        // popup's buttons and fields.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy a later wait unless it is still the latest.
        ProgramHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
