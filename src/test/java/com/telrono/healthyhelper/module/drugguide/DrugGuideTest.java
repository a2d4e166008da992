/*
 * Each test starts a fresh server and walks from the splash through the guide to home. It opens
 * screens by clicking grid items and tab indicators, then waits on the text the screen describes.
 * The helpers chain: home() feeds guide(), which feeds drug(). shows() polls the screen's
 * description while advancing the clock, and count() reads the wrapped adapter. Tests that stop
 * the server check cached or error states. The scanning tests set the scan.code system property,
 * which is cleared after every test.
 */
package com.telrono.healthyhelper.module.drugguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.ChatActivity;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

// The drug guide from home: its three tabs, the drug lists, a drug's detail with its comments and the consult button,
// a disease's detail, and the barcode scan.
@RunWith(RobolectricTestRunner.class)
public class DrugGuideTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared here so a code set by one test cannot carry into the next.
        System.clearProperty("scan.code");
    }

    /**
     * Each test begins on the guide, so home is reached only through enterFromGuide.
     */
    private static Activity home() {
        ProgramHost.launch();
        ProgramHost.advance(2000);
        return ProgramHost.enterFromGuide(ProgramHost.next());
    }

    // home's third item, 用药指南
    private static Activity guide() {
        tap(home(), R.id.gv_app_list, 2);
        return ProgramHost.next();
    }

    /**
     * No row view is passed; the position doubles as the row id.
     */
    private static void tap(Activity a, int listId, int position) {
        ((AdapterView<?>) a.findViewById(listId)).performItemClick(null, position, position);
    }

    private static void tab(Activity a, int index) {
        // The indicator's first child holds one view per tab, so index picks the tab by its order
        // in the strip.
        ProgramHost.touch(((ViewGroup) ((ViewGroup) a.findViewById(R.id.rkp_rootfragment_indicator)).getChildAt(0)).getChildAt(index));
    }

    private static void shows(Activity a, String... texts) {
        // waitFor repeats the check until it holds. Every text must appear, and a single text with
        // newlines checks those lines in sequence.
        ProgramHost.waitFor(() -> {
            ProgramHost.advance(20); // lists lay out their rows on the next frame
            String screen = ProgramHost.describe(a);
            for (String text : texts) {
                if (!screen.contains(text)) return false;
            }
            return true;
        });
    }

    private static int count(Activity a, int listId) {
        // A ListView with header or footer rows hands back a HeaderViewListAdapter; unwrapping it
        // counts only the data rows.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter().getCount();
    }

    // 分类查询: 消化系统 -> 奥美拉唑肠溶胶囊
    private static Activity drug() {
        Activity guide = guide();
        tab(guide, 1);
        shows(guide, "消化系统");
        tap(guide, R.id.grid, 0); // the first class is the header
        Activity list = ProgramHost.next();
        shows(list, "奥美拉唑肠溶胶囊");
        tap(list, R.id.lv_drug, 1);
        return ProgramHost.next();
    }

    // confirms the login tip and logs in on the program's login screen, which answers the screen that asked
    private static void login(Activity from) {
        // The popup is the login tip raised by the action; confirming it starts the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        // Peeked before next() takes it, so the request can be handed back together with its
        // result.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity login = ProgramHost.next();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_submit).performClick();
        ProgramHost.waitFor(login::isFinishing);
        // Robolectric does not route results itself, so the login screen's result code and data
        // are delivered to the asking screen here.
        shadowOf(from).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void tabsLoadDiseasesClassesAndBrandsAndReadThemFromTheCacheNextTime() {
        Activity guide = guide();
        // The disease tab groups names under their initials: F heads 腹泻, and G heads 感冒 and 高血压.
        shows(guide, "F\n  腹泻\n  G\n  感冒\n  高血压");
        tab(guide, 1);
        shows(guide, "感冒用药", "家庭常备药箱，保证您的健康！", "消化系统");
        tab(guide, 2);
        shows(guide, "华康制药");
        assertEquals(3, count(guide, R.id.xlistview)); // the last brand may lie below the screen's edge, where no row is laid out

        // With the server stopped, a new guide opened from the same intent can only fill its tabs
        // from what the first visit stored.
        server.stop();
        Activity again = ProgramHost.open(guide.getIntent());
        tab(again, 1);
        tab(again, 2);
        shows(again, "腹泻", "消化系统", "华康制药");
        assertEquals(3, count(again, R.id.xlistview));
    }

    @Test
    public void classListNarrowsToTheChosenChildClass() {
        Activity guide = guide();
        tab(guide, 1);
        shows(guide, "感冒用药");
        ProgramHost.touch(guide.findViewById(R.id.header));
        Activity list = ProgramHost.next();
        shows(list, "感冒用药", "感康", "白加黑");
        assertEquals(3, count(list, R.id.lv_drug));

        list.findViewById(R.id.btn_header_action).performClick(); // 筛选
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_filter).getVisibility());
        tap(list, R.id.lv_filter, 1); // 止咳化痰
        shows(list, "急支糖浆");
        // Filtering to the second child class leaves a single drug.
        assertEquals(1, count(list, R.id.lv_drug));
    }

    @Test
    public void aDrugListThatFailsToLoadSaysSoAndRetries() throws Exception {
        Activity guide = guide();
        tab(guide, 1);
        shows(guide, "消化系统");
        server.stop();
        tap(guide, R.id.grid, 0);
        Activity list = ProgramHost.next();
        shows(list, "网络不给力");
        // The field is reassigned so that @After stops the new server.
        server = ProgramHost.startServer();
        ProgramHost.touch(list.findViewById(R.id.retry));
        shows(list, "奥美拉唑肠溶胶囊");
    }

    @Test
    public void brandListHoldsItsDrugsOnOnePage() {
        Activity guide = guide();
        tab(guide, 2);
        shows(guide, "华康制药");
        tap(guide, R.id.xlistview, 1);
        Activity list = ProgramHost.next();
        shows(list, "华康制药", "感康", "奥美拉唑肠溶胶囊");
        assertEquals(3, count(list, R.id.lv_drug));
        // All three brand drugs fit on one page, so no more-link is shown.
        assertFalse(ProgramHost.describe(list).contains("查看更多"));
    }

    @Test
    public void drugDetailShowsInstructionsAndTakesACommentAfterLogin() {
        Activity detail = drug();
        shows(detail, "奥美拉唑肠溶胶囊", "参考价格：25.0元", "【生产厂商】 华康制药");
        tab(detail, 1);
        shows(detail, "批准文号", "国药准字H00000004");
        tab(detail, 2);
        shows(detail, "好\n  一般\n  胃不疼了，很管用。"); // its ratings: med 9, pri 7 (of 10)

        // The tab activity's fragments are read directly; index 2 is the comments tab.
        Fragment comments = (Fragment) ((BaseTabActivity) detail).fragments.get(2);
        // Commenting needs a login, so this tap raises the tip that login() confirms.
        ProgramHost.touch(comments.getView().findViewById(R.id.comment_button));
        login(detail);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each of the popup's first three children holds a rating bar as its second child; every
        // one is set to 4.
        for (int i = 0; i < 3; i++) {
            ((RKRatingBar) ((ViewGroup) popup.getChildAt(i)).getChildAt(1)).setRating(4);
        }
        ((EditText) popup.getChildAt(3)).setText("海王大药房");
        ((EditText) popup.getChildAt(4)).setText("饭前服用效果好");
        // The sixth child submits the comment.
        popup.getChildAt(5).performClick();
        shows(detail, "小明", "饭前服用效果好");
        // The new comment joins the one already listed, giving two rows.
        assertEquals(2, count(detail, R.id.lv_doctor_all));
    }

    @Test
    public void consultOpensTheChatWithThePharmacist() {
        Activity detail = drug();
        // The first tap asks for a login; once logged in, the second tap starts the chat.
        detail.findViewById(R.id.btn_header_action).performClick();
        login(detail);
        detail.findViewById(R.id.btn_header_action).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the pharmacist's record under the "healthyguard" extra.
        assertEquals("药师", ((PagedRecord) chat.getSerializableExtra("healthyguard")).getName());
    }

    @Test
    public void diseaseDetailShowsTheDiseaseAndItsDrugs() {
        Activity guide = guide();
        shows(guide, "感冒");
        tap(guide, R.id.disease_list, 3); // F 腹泻 G 感冒
        Activity disease = ProgramHost.next();
        shows(disease, "感冒", "感冒是由病毒引起的上呼吸道感染。");
        tab(disease, 1);
        shows(disease, "感康", "白加黑");
        assertEquals(3, count(disease, R.id.drug_list));
    }

    // home's scan entry, the camera's surface made as the device does
    private static Activity scanner() {
        ProgramHost.touch(home().findViewById(R.id.iv_home_scan));
        Activity scan = ProgramHost.next();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Robolectric's fake holder never creates a surface by itself, so each registered callback
        // is told one exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scan;
    }

    @Test
    public void scanKeepsLookingUntilAFrameHoldsABarcodeThenOpensItsDrug() {
        scanner();
        ProgramHost.advance(1500);
        // After 1500 ms of frames with no code set, no screen has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A code is set from here on, and within the next 600 ms of frames the drug's detail
        // opens.
        System.setProperty("scan.code", "6901234567001");
        ProgramHost.advance(600);
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof DrugDetailActivity);
        shows(detail, "感康", "参考价格：12.5元");
    }

    @Test
    public void unknownBarcodeShowsNoData() {
        // Set before the scanner opens, so the first processed frame already carries the unknown
        // code.
        System.setProperty("scan.code", "6909999999999");
        scanner();
        // Runs the queued work until the lookup's result screen has been started.
        ProgramHost.idle();
        shows(ProgramHost.next(), "暂无数据");
    }
}
