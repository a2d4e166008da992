/*
 * Robolectric tests cover the micro-hospital feature against a local test server. They check the
 * department grid, the city chooser with its sections and its list kept after the first load, and
 * each department's hospitals in the chosen city page by page. They also check a hospital's detail
 * with its score labels, route, intro and consult pages, and its comments, which need a login and
 * take three ratings. Static helpers click through home, departments, hospitals and detail,
 * waiting on each asynchronous load. chooseCity hands the chooser's result back to the departments
 * screen by hand.
 */
package com.telrono.healthyhelper.module.microhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.module.microhospital.model.HospitalSummary;
import com.telrono.healthyhelper.module.system.HomeActivity;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MicroHospitalTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void click(AdapterView<?> list, int position) {
        // The clicked row's view is built freshly from the adapter and passed along, so item
        // listeners get a real row view, not null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // home -> 微医院, its departments loaded
    static Activity departments() {
        // Tile 3 of the home grid opens the micro-hospital screen, which is ready once its 6
        // departments are loaded.
        Activity home = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click((AdapterView<?>) home.findViewById(R.id.gv_app_list), 3);
        Activity micro = ProgramHost.next();
        ProgramHost.waitFor(() -> ((AdapterView<?>) micro.findViewById(R.id.grid)).getCount() == 6);
        return micro;
    }

    // the hospitals of the department at the grid's position, in the city the screen holds, loaded
    static AdapterView<?> hospitals(Activity micro, int department) {
        click((AdapterView<?>) micro.findViewById(R.id.grid), department);
        AdapterView<?> hospitals = (AdapterView<?>) ProgramHost.next().findViewById(R.id.xlistview);
        // For example, a count of 12 is 10 hospitals plus the header and footer.
        ProgramHost.waitFor(() -> hospitals.getCount() > 2);  // with header and footer
        return hospitals;
    }

    static Activity detail(AdapterView<?> hospitals, int row) {
        click(hospitals, row);
        Activity detail = ProgramHost.next();
        // The detail counts as loaded once the hospital name is non-empty.
        ProgramHost.waitFor(() -> text(detail, R.id.textHospital).length() > 0);
        return detail;
    }

    static Activity chooseCity(Activity micro, String name) {
        micro.findViewById(R.id.btn_city).performClick();
        Activity chooser = ProgramHost.next();
        AdapterView<?> list = (AdapterView<?>) chooser.findViewById(R.id.list);
        // More than 7 rows means the alphabetical part has arrived. The first 7 rows are the
        // located-city and frequent-city sections.
        ProgramHost.waitFor(() -> list.getCount() > 7);
        for (int i = 0; i < list.getCount(); i++) {
            // The index must be above 6, so the city is picked from the lettered section; for 北京市
            // that is index 8, after the letter B at 7, not the frequent entry at 4. If no row
            // matches, nothing is clicked and the assertion below fails.
            if (((HospitalSummary) list.getItemAtPosition(i)).address.equals(name) && i > 6) {
                click(list, i);
                break;
            }
        }
        assertTrue(chooser.isFinishing());
        // Robolectric does not route the chooser's result itself, so its code and intent are
        // delivered to the departments screen here.
        shadowOf(micro).receiveResult(shadowOf(micro).getNextStartedActivityForResult().intent,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    @Test
    public void cityListSortedByInitialAndTheChosenCityKept() {
        Activity micro = departments();
        assertEquals("厦门市", text(micro, R.id.btn_city));

        Activity chooser = chooseCity(micro, "北京市");
        AdapterView<?> list = (AdapterView<?>) chooser.findViewById(R.id.list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            shown.append(((HospitalSummary) list.getItemAtPosition(i)).address).append(' ');
        }
        // The 17 rows are 定位到的城市 and one city, 经常选择的城市 and four cities, then five letters each
        // followed by its city, with letters in alphabetical order.
        assertEquals("定位到的城市 厦门市 经常选择的城市 厦门市 北京市 上海市 广州市 B 北京市 F 福州市 G 广州市 S 上海市 X 厦门市 ",
                shown.toString());
        // Section header rows render as a newline followed by the indented label.
        assertEquals("\n  定位到的城市", ProgramHost.texts(list.getAdapter().getView(0, null, list)));
        assertEquals("\n  厦门市", ProgramHost.texts(list.getAdapter().getView(1, null, list)));
        assertEquals("北京市", text(micro, R.id.btn_city));
        assertEquals("已设置当前城市为: 北京市", ShadowToast.getTextOfLatestToast());

        // the list is kept: a second chooser reads it without asking the server
        server.stop();
        micro.findViewById(R.id.btn_city).performClick();
        assertEquals(17, ((AdapterView<?>) ProgramHost.next().findViewById(R.id.list)).getCount());
    }

    @Test
    public void departmentListsTheChosenCitysHospitalsPageByPage() {
        Activity micro = departments();
        chooseCity(micro, "北京市");
        AdapterView<?> hospitals = hospitals(micro, 0);
        // Counts include the header and footer: 12 is the first page of 10, and 13 after 更多 means
        // the 11th hospital has arrived.
        assertEquals(12, hospitals.getCount());  // 10 of 内科's 11 hospitals in 北京市
        View more = (View) hospitals.findViewById(R.id.tv_footer_tip).getParent();
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        ProgramHost.waitFor(() -> hospitals.getCount() == 13);
        assertEquals("北京积水潭医院", ((Hospital) hospitals.getItemAtPosition(11)).title);
        // The footer hides once the department's last hospital has loaded.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void hospitalDetailShowsItsScoresAndOpensItsIntroAndConsultPages() throws Exception {
        // Row 1 is the first hospital after the header, in the default city 厦门市.
        Activity detail = detail(hospitals(departments(), 0), 1);
        assertEquals("厦门市第一医院", text(detail, R.id.textHospital));
        // its comments rate med 9 and 8, sev 8 and 6, pri 7 and 7 (of 10): 4, 3 and 3 stars
        assertEquals("满意", text(detail, R.id.labelTreatment));
        assertEquals("一般", text(detail, R.id.labelService));
        assertEquals("适中", text(detail, R.id.labelPrice));
        assertEquals("咨询", text(detail, R.id.button_netsatisfaction));
        ProgramHost.touch(detail.findViewById(R.id.layoutRouteToHospital));
        // The route screen shows the hospital's name on ZuojiButton.
        assertEquals("厦门市第一医院", text(ProgramHost.next(), R.id.ZuojiButton));

        ProgramHost.touch(detail.findViewById(R.id.layoutIntro));
        String intro = shadowOf((WebView) ProgramHost.next().findViewById(R.id.webview)).getLastLoadedUrl();
        // The intro and consult pages are fetched from the URLs their WebViews loaded, so the
        // check covers the served page, not only the address.
        assertTrue(page(intro).contains("厦门市第一医院始建于1919年"));
        detail.findViewById(R.id.button_netsatisfaction).performClick();
        String consult = shadowOf((WebView) ProgramHost.next().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page(consult).contains("咨询电话：0592-2137000"));
    }

    // the comments tab, tapped as a person does; its list once loaded
    static AdapterView<?> comments(Activity detail, int count) {
        ArrayList<View> tab = new ArrayList<View>();
        // The tab is found by its 网友点评 text inside the indicator and touched, not selected in
        // code.
        detail.findViewById(R.id.rkp_rootfragment_indicator).findViewsWithText(tab, "网友点评", View.FIND_VIEWS_WITH_TEXT);
        ProgramHost.touch(tab.get(0));
        AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.commentList);
        ProgramHost.waitFor(() -> list.getCount() == count + 2);  // with header and footer
        return list;
    }

    /**
     * Returns the root of the latest popup, which must be showing; for a guest the same call
     * returns the login prompt instead.
     */
    static ViewGroup commentForm() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ViewGroup) popup.getContentView();
    }

    @Test
    public void aGuestIsSentToLoginThenPostsACommentWithRatings() {
        Activity detail = detail(hospitals(departments(), 0), 1);
        AdapterView<?> list = comments(detail, 2);

        ProgramHost.touch(detail.findViewById(R.id.commentBar));
        commentForm().findViewById(R.id.confirm).performClick();
        Activity login = ProgramHost.next();
        // lastPage 114 is the value this flow passes to login, and it is checked as given.
        assertEquals(114, login.getIntent().getIntExtra("lastPage", 0));
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("654321");
        login.findViewById(R.id.btn_login_submit).performClick();
        ProgramHost.waitFor(login::isFinishing);
        // The login's result is delivered by hand, after which the detail shows the comment form.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), null);

        ViewGroup form = commentForm();
        // Form children 0 to 2 are rating rows with their RKRatingBar at child 1; they are set to
        // 5, 4 and 3 stars. Child 3 is the text box and child 4 submits.
        for (int i = 0; i < 3; i++) {
            ((RKRatingBar) ((ViewGroup) form.getChildAt(i)).getChildAt(1)).setRating(5 - i);
        }
        ((EditText) form.getChildAt(3)).setText("挂号很方便");
        form.getChildAt(4).performClick();
        // Five rows are the 2 earlier comments, the new one, the header and the footer.
        ProgramHost.waitFor(() -> list.getCount() == 5);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("挂号很方便", ((TextView) newest.findViewById(R.id.tv_detail)).getText().toString());
        // The newest comment sits at position 1: 5 stars for quality shows 很好 and 3 for price
        // shows 适中.
        assertEquals("很好", ((TextView) newest.findViewById(R.id.tv_quality_star)).getText().toString());
        assertEquals("适中", ((TextView) newest.findViewById(R.id.tv_price_star)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        // a remembered login: home logs in by itself
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication());
        prefs.setUsername("13800000001");
        prefs.setPassword("123456");
        prefs.setAutoLogin(true);
        Activity micro = departments();
        // The test waits on the application's logged-in flag so the comment bar opens the form,
        // not the login prompt.
        ProgramHost.waitFor(((HHApplication) micro.getApplication())::isLoggedIn);
        Activity detail = detail(hospitals(micro, 0), 1);
        comments(detail, 2);

        ProgramHost.touch(detail.findViewById(R.id.commentBar));
        ViewGroup form = commentForm();
        ((EditText) form.getChildAt(3)).setText("  ");
        form.getChildAt(4).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(commentForm().isShown());
    }

    /**
     * Reads the whole page at url as UTF-8 text.
     */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
