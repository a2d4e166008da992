/*
 * Exercises the health-news section under Robolectric against a local test server. It opens the
 * section from the home menu, loads the category tabs and their paged lists, refreshes by pull,
 * renders a detail page, keeps it as a favourite and shares it, and posts comments as a logged-in
 * user or is refused as a guest. Helpers build each screen from the previous one, news, then a
 * tab's list, then the first item's detail, so deeper tests chain them. Index arithmetic
 * throughout assumes each list carries one header row above its items and one footer row below.
 */
package com.telrono.healthyhelper.module.healthymsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthymsg.model.CommentItem;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.usercenter.MyCollectMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Started before and stopped after every test, so each test begins with fresh server state.
     */
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // home's menu item 4, its categories loaded
    static Activity news() {
        ProgramHost.launch();
        ProgramHost.advance(2000);
        GridView menu = (GridView) ProgramHost.enterFromGuide(ProgramHost.next()).findViewById(R.id.gv_app_list);
        // Clicks grid position 4 by passing its child view with both position and id 4.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        Activity news = ProgramHost.next();
        ViewPager pager = (ViewPager) news.findViewById(R.id.pager_msgType);
        // Categories arrive from the server asynchronously; the pager has no pages until they do.
        ProgramHost.waitFor(() -> pager.getAdapter().getCount() > 0);
        return news;
    }

    // the list of tab i once it shows n items
    static ListView list(Activity news, int i, int n) {
        ProgramHost.advance(1000);
        // Relies on the support FragmentPagerAdapter tagging each page fragment as
        // android:switcher:<pager id>:<position>, so tab i's fragment is found by that tag.
        ListView list = (ListView) ((FragmentActivity) news).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_msgType + ":" + i).getView().findViewById(R.id.msglist_list);
        // Subtracting 2 removes the header and footer rows, so a list showing 10 items has a count
        // of 12.
        ProgramHost.waitFor(() -> list.getCount() - 2 == n);
        return list;
    }

    static String title(ListView list, int position) {
        // The +1 skips the header row: item 0 is read from row 1.
        return ((HealthMessage) list.getItemAtPosition(position + 1)).title;
    }

    static View footer(ListView list) {
        // The footer's clickable row is the parent of its tip text; clicking it loads the next
        // page, and its visibility tells whether more pages remain.
        return (View) list.findViewById(R.id.tv_footer_tip).getParent();
    }

    public static void pull(ListView list) {
        // A press at y 0 dragged to y 400 and released there, fed straight to the list's own touch
        // handling, acts as a downward pull that refreshes a list scrolled to its top; ChatTest
        // uses it too.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
    }

    // the detail of the first news of the first tab
    static Activity detail() {
        ListView list = list(news(), 0, 10);
        // Row 1 is the first item below the header; no row view is needed for the click.
        list.performItemClick(null, 1, 1);
        Activity detail = ProgramHost.next();
        // The detail page loads its content asynchronously, and the web view's last loaded data
        // stays null until it arrives.
        ProgramHost.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.detail_webView)).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    static String latest(ListView comments) {
        // Row 1, below the header, holds the newest comment.
        CommentItem item = (CommentItem) comments.getItemAtPosition(1);
        return item.nickname + " " + item.content;
    }

    static void comment(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_msg_comments)).setText(text);
        ProgramHost.touch(screen.findViewById(R.id.btn_send_comments));
    }

    @Test
    public void categoriesLoadTheirListsPagesAndRefresh() {
        Activity news = news();
        String shown = ProgramHost.describe(news);
        // Passing the whole description as the assertion message shows the screen's full text when
        // the check fails.
        assertTrue(shown, shown.contains("健康资讯\n  养生保健\n  疾病防治\n  饮食营养"));
        ListView list = list(news, 0, 10);
        assertEquals("夏季如何预防中暑", title(list, 0));
        assertTrue(ProgramHost.describe(news).contains("夏季如何预防中暑\n  1/1"));
        ProgramHost.touch(list.findViewById(R.id.slide_view));
        // Touching the banner starts the detail screen with the message as a serializable news
        // extra, which is read back below.
        Intent banner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthyMsgDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("夏季如何预防中暑", ((HealthMessage) banner.getSerializableExtra("news")).title);
        footer(list).performClick();
        // The footer loads page two, taking the list from 10 to 11 items, so the new item sits at
        // position 10.
        ProgramHost.waitFor(() -> list.getCount() - 2 == 11);
        assertEquals("社区义诊本周六举行", title(list, 10));
        pull(list);
        // A pull refresh goes back to the first page only, dropping the count from 11 to 10.
        ProgramHost.waitFor(() -> list.getCount() - 2 == 10);
        // Each tab indicator is found by a tag equal to its tab index.
        news.findViewById(R.id.indicator_msgType).findViewWithTag(1).performClick();
        assertEquals("每天走路一万步真的健康吗", title(list(news, 1, 2), 0));
    }

    @Test
    public void pagingEndsAtTotalPage() {
        Activity news = news();
        ListView list = list(news, 0, 10);
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        footer(list).performClick();
        ProgramHost.waitFor(() -> list.getCount() - 2 == 11);
        // After page two of the first category the footer hides; the third category's two items
        // fit one page, so its footer is hidden from the start.
        assertEquals(View.GONE, footer(list).getVisibility());
        news.findViewById(R.id.indicator_msgType).findViewWithTag(2).performClick();
        assertEquals(View.GONE, footer(list(news, 2, 2)).getVisibility());
    }

    @Test
    public void detailRendersInTheTemplateIsKeptAsFavouriteAndShared() {
        Activity detail = detail();
        String page = shadowOf((WebView) detail.findViewById(R.id.detail_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>夏季如何预防中暑</h1>") && page.contains("健康报 2014-06-20 08:00:00")
                && page.contains("<p>夏季气温高，应避免在正午外出"));
        ProgramHost.touch(detail.findViewById(R.id.btn_colection));
        assertTrue(ProgramHost.describe(ProgramHost.open(new Intent(detail, MyCollectMsgActivity.class))).contains("夏季如何预防中暑"));

        ProgramHost.touch(detail.findViewById(R.id.btn_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.weibo).performClick();
        ProgramHost.idle();
        // Sharing fails while the target app's package is absent; installing that package on the
        // shadow package manager makes the same action succeed.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(detail.getPackageManager()).installPackage(weibo);
        ProgramHost.touch(detail.findViewById(R.id.btn_share));
        share.getContentView().findViewById(R.id.weibo).performClick();
        ProgramHost.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserCommentsAndSeesItListed() {
        Activity detail = detail();
        comment(detail, "说得很对");
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the guest prompt starts the login screen for a result, and the comment is
        // posted only after that result comes back.
        prompt.getContentView().findViewById(R.id.confirm).performClick();
        Intent loginIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity login = ProgramHost.next();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_submit).performClick();
        ProgramHost.waitFor(login::isFinishing);
        // The login result is handed to the detail screen by hand because the test moves between
        // screens itself.
        shadowOf(detail).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        ProgramHost.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));

        ProgramHost.touch(detail.findViewById(R.id.btn_voice));
        Activity comments = ProgramHost.next();
        ListView list = (ListView) comments.findViewById(R.id.msg_listView);
        // The comment list shows three comments once the one just posted is included, and latest
        // reads it as the newest.
        ProgramHost.waitFor(() -> list.getCount() - 2 == 3);
        assertEquals("小明 说得很对", latest(list));
        comment(comments, "收藏了");
        ProgramHost.waitFor(() -> list.getCount() - 2 == 4);
        assertEquals("小明 收藏了", latest(list));
    }

    @Test
    public void anEmptyCommentOrAGuestIsRefused() {
        Activity detail = detail();
        ProgramHost.touch(detail.findViewById(R.id.btn_voice));
        Activity comments = ProgramHost.next();
        // Whitespace-only text is refused with a toast before any prompt appears; real text from a
        // guest raises the login prompt instead.
        comment(comments, " ");
        assertEquals("请填写评论!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        comment(comments, "游客评论");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
