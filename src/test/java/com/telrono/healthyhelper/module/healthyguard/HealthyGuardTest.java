/*
 * Robolectric tests drive the doctor-guard feature from the home grid against a local test server.
 * They cover the doctor list, a logged-in user's own guards and their time left, a doctor's
 * comments and ratings, the doctor's answered questions, and hiring with coins. Each test gets a
 * fresh server and home screen from the setup and tear-down methods. The helpers tile and
 * guardDetail click their way through the screens and take each new activity from
 * ProgramHost.next. Server data loads asynchronously, so every check that depends on it goes
 * through ProgramHost.waitFor.
 */
package com.telrono.healthyhelper.module.healthyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.system.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class HealthyGuardTest {
    private Server server;
    private Activity home;

    @Before
    public void startServer() throws Exception {
        // The server is started before home opens, so any request home makes at start has
        // something to answer it.
        server = ProgramHost.startServer();
        home = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @After
    public void stopServer() {
        // Every test starts its own server in startServer, so each one is stopped here before the
        // next test begins.
        server.stop();
    }

    /**
     * Clicks the home grid item at position with a null view, passing position as the id too, and
     * returns the activity that the click opens.
     */
    private Activity tile(int position) {
        GridView grid = (GridView) home.findViewById(R.id.gv_app_list);
        grid.performItemClick(null, position, position);
        return ProgramHost.next();
    }

    @Test
    public void allDoctors() {
        // Tile 5 of the home grid is the guard entry; the message of the assertion shows what
        // opened instead if it fails.
        Activity guard = tile(5);
        assertTrue(String.valueOf(guard), guard instanceof HealthyGuardActivity);
        // waits for what it reads, the rows on the screen, not for the adapter's count
        ProgramHost.waitFor(() -> ProgramHost.describe(guard).contains("张伟"));
    }

    @Test
    public void myGuardsWithTheirRemainingTime() {
        ProgramHost.logIn("13800000001", "123456");
        Activity guard = tile(5);
        // btnRight switches the screen from all doctors to the logged-in user's own guards.
        guard.findViewById(R.id.btnRight).performClick();
        ListView list = (ListView) guard.findViewById(R.id.qa_table_listview);
        // The guards arrive asynchronously, so this waits until the adapter holds all 4 rows
        // before building views from it.
        ProgramHost.waitFor(() -> list.getAdapter().getCount() == 4);
        // Adapter rows 1 and 2 are built directly with getView, so their texts can be read without
        // scrolling or laying the list out.
        assertTrue(ProgramHost.texts(list.getAdapter().getView(1, null, list)).contains("剩余护航时间"));
        assertTrue(ProgramHost.texts(list.getAdapter().getView(2, null, list)).contains("已过期"));
    }

    private Activity guardDetail(int position) {
        Activity guard = tile(5);
        ListView list = (ListView) guard.findViewById(R.id.qa_table_listview);
        // Waits for more than position + 1 rows; for example, position 2 needs at least 4 before
        // the click at position 2 is made.
        ProgramHost.waitFor(() -> list.getAdapter().getCount() > position + 1);
        list.performItemClick(null, position, position);
        Activity detail = ProgramHost.next();
        // The detail counts as loaded only once the action button exists and the doctor's name
        // text is non-empty.
        ProgramHost.waitFor(() -> detail.findViewById(R.id.doctor_detail_action_btn) != null
                && ((TextView) detail.findViewById(R.id.doctor_detail_name_text)).length() > 0);
        return detail;
    }

    @Test
    public void commentsPageAndARatingIsPosted() {
        ProgramHost.logIn("13800000002", "654321");
        Activity detail = guardDetail(1);
        ProgramHost.tap("用户评价");
        ListView list = (ListView) detail.findViewById(R.id.comment_list_list_view);
        // The null check comes first because the comment list has no adapter until the 用户评价 tab
        // has loaded.
        ProgramHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        ProgramHost.touch(detail.findViewById(R.id.comment_list_write_ll));
        // Submitting with the box still empty must be refused with a toast before any text is
        // entered.
        ProgramHost.tap("提交");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText content = (EditText) ProgramHost.shown("请输入评论内容");
        content.setText("医生很负责。");
        ProgramHost.tap("提交");
        ProgramHost.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment is expected at adapter position 1 once the list has reloaded.
        ProgramHost.waitFor(() -> ProgramHost.texts(list.getAdapter().getView(1, null, list)).contains("医生很负责。"));
        // Scrolling to row 11, the last of the 12, and letting time pass brings up the 查看更多
        // control, which loads the next page and takes the list to 14.
        list.setSelection(11);
        ProgramHost.advance(20);
        ProgramHost.tap("查看更多");
        ProgramHost.waitFor(() -> list.getAdapter().getCount() == 14);
    }

    @Test
    public void theDoctorsAnswers() {
        // No login is done, since a guest can read the doctor's answers.
        Activity detail = guardDetail(1);
        ProgramHost.touch(detail.findViewById(R.id.doctor_detail_records_btn));
        Activity records = ProgramHost.next();
        assertTrue(String.valueOf(records), records instanceof CounselingRecordsActivity);
        // The record is opened by tapping its question text, so the text has to match the server's
        // record exactly.
        ProgramHost.tap("最近总是头疼，晚上睡不好觉，白天没有精神，请问需要做什么检查？");
        Activity record = ProgramHost.next();
        assertTrue(String.valueOf(record), record instanceof CounselingRecordDetailActivity);
        ProgramHost.waitFor(() -> ProgramHost.describe(record).contains("建议低盐饮食，连续监测一周血压再复诊。"));
    }

    @Test
    public void hiringSpendsCoinsAndTooFewCoinsAreRefused() {
        ProgramHost.logIn("13800000002", "654321");
        Activity detail = guardDetail(2);
        // Guard row 2 must be 王芳, the doctor whose prices the next taps use.
        assertTrue(ProgramHost.describe(detail), ProgramHost.describe(detail).contains("王芳"));
        ProgramHost.touch(detail.findViewById(R.id.doctor_detail_action_btn));
        // The 200-coin monthly plan costs more than this user holds and is refused, while the
        // 10-coin hourly plan below succeeds.
        ProgramHost.tap("200币/月");
        ProgramHost.waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        ProgramHost.touch(detail.findViewById(R.id.doctor_detail_action_btn));
        ProgramHost.tap("10币/小时");
        ProgramHost.waitFor(() -> "聘用成功".equals(ShadowToast.getTextOfLatestToast()));

        // a rating then reloads the doctor's detail, and hires him no second time
        TextView name = (TextView) detail.findViewById(R.id.doctor_detail_name_text);
        // Clearing the name lets the wait below see a fresh reload, because the text already on
        // screen would otherwise satisfy it at once.
        name.setText("");
        ProgramHost.touch(detail.findViewById(R.id.doctor_detail_rate_btn));
        ((EditText) ProgramHost.shown("请输入评论内容")).setText("回复很及时。");
        ProgramHost.tap("提交");
        ProgramHost.waitFor(() -> name.length() > 0);
        // The toast is checked after the reload, so it is still the rating's toast and not one
        // from a second hire.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
