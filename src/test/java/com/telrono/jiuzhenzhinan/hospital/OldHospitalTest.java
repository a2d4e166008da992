/*
 * Runs the old hospital and doctor screens against a test server that ProgramHost starts fresh for
 * each test and stops after it. Each test opens one screen directly, usually Main or HomeActivity,
 * drives it with taps, clicks and text, and follows each started activity with ProgramHost.next().
 * It then checks what the screens show, their toasts, or which activity came next. Pages held
 * inside a detail screen's ViewPager are reached through the tab helper, which returns the child
 * activity that the screen's ActivityGroup started for that page.
 */
package com.telrono.jiuzhenzhinan.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.CloudSearch;
import com.telrono.jiuzhenzhinan.Dianping;
import com.telrono.jiuzhenzhinan.DoctorDetail;
import com.telrono.jiuzhenzhinan.HomeActivity;
import com.telrono.jiuzhenzhinan.HospitalDetail;
import com.telrono.jiuzhenzhinan.JBKdetail;
import com.telrono.jiuzhenzhinan.JJXYHospitalDetailActivity;
import com.telrono.jiuzhenzhinan.JZZNDetailActivity;
import com.telrono.jiuzhenzhinan.Main;
import com.telrono.jiuzhenzhinan.MyCollect;
import com.telrono.jiuzhenzhinan.SetCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// The old hospitals and doctors against the backend stand-in's old dialect: the rankings of the old home (Main), a
// hospital's detail and its tabs (guide, experts), a doctor's detail, comments and favourite, the city, and nearby
// hospitals from the home screens.
@RunWith(RobolectricTestRunner.class)
public class OldHospitalTest {
    /**
     * Assigned before each test and stopped after it, so no test sees another's server.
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

    /**
     * Opens the screen with an explicit intent on the application context, with no extras, and
     * returns the activity ProgramHost made for it.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void rankingsLeadToAHospitalAndItsTabs() {
        // Main's rankings button: the next activity is the rankings screen, whose first page lists
        // the hospitals.
        open(Main.class).findViewById(R.id.yyph_lly).performClick();
        ProgramHost.next();
        ProgramHost.shown("厦门市医生推荐");
        ProgramHost.tap("1. 厦门大学附属中山医院");
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof HospitalDetail);
        ProgramHost.shown("厦门大学附属中山医院");
        ProgramHost.shown("内科"); // 科室介绍
    }

    // a detail screen's tab, paged to as a person swipes, and the screen it holds
    private static Activity tab(Activity detail, int page, String name) {
        ((ViewPager) detail.findViewById(R.id.detailpage_vpager)).setCurrentItem(page);
        // Lets the page change play out, so the group has started the page's child before it is
        // looked up; getActivity gives null for an id under which no child was started.
        ProgramHost.frames(600);
        return ((ActivityGroup) detail).getLocalActivityManager().getActivity(name);
    }

    @Test
    public void aHospitalsGuideAndExpertsLeadToADoctor() {
        open(Main.class).findViewById(R.id.yyph_lly).performClick();
        ProgramHost.next();
        ProgramHost.tap("1. 厦门大学附属中山医院");
        Activity hospital = ProgramHost.next();
        ProgramHost.shown("内科");
        // Only the paging matters here: it brings the guide page's content on screen for the tap
        // below, so the returned child is not kept.
        tab(hospital, 2, "jzzn253");
        ProgramHost.tap("交通指南");
        Activity guide = ProgramHost.next();
        assertTrue(guide instanceof JZZNDetailActivity);
        WebView page = (WebView) guide.findViewById(R.id.xWebView);
        // The guide's text reaches the WebView through loadDataWithBaseURL, recorded by its
        // shadow, and may come after the screen opens, so the test waits for it.
        ProgramHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("地址：厦门市思明区湖滨南路201号"));

        // the experts by department: 外科 holds 王芳, whose detail opens
        ListView experts = (ListView) tab(hospital, 3, "TjZhuanjia3").findViewById(R.id.common_listview_xListView1);
        ProgramHost.waitFor(() -> ProgramHost.texts(experts).contains("王芳"));
        // Position 0 is the list's pull header, not an expert; clicking it must start no activity,
        // so next() gives null.
        experts.performItemClick(experts.getChildAt(0), 0, 0); // the pull header's row opens nothing
        assertNull(ProgramHost.next());
        for (int i = 0; i < experts.getChildCount(); i++) {
            // Rows are matched on their whole text, and the click uses getPositionForView rather
            // than the loop index, so the position handed to the list's listener is the row's own.
            if (ProgramHost.texts(experts.getChildAt(i)).equals("\n  外科\n  王芳  ")) experts.performItemClick(experts.getChildAt(i), experts.getPositionForView(experts.getChildAt(i)), 0);
        }
        // The expert row leads first to a department screen, from which the doctor's name opens
        // the doctor's detail.
        assertTrue(ProgramHost.next() instanceof JBKdetail);
        ProgramHost.tap("王芳");
        Activity doctor = ProgramHost.next();
        assertTrue(doctor instanceof DoctorDetail);
        ProgramHost.shown("普外科手术、胆囊结石");
    }

    @Test
    public void aRecommendedDoctorsCommentsAndTheFavourites() {
        open(Main.class).findViewById(R.id.yyph_lly).performClick();
        Activity rankings = ProgramHost.next();
        ProgramHost.shown("厦门市医生推荐");
        // Page 1 of the rankings is the doctor list, which holds the row tapped next.
        tab(rankings, 1, "PaiHangDoctor12574");
        ProgramHost.tap("张伟  主任医师");
        Activity doctor = ProgramHost.next();
        ProgramHost.shown("高血压、糖尿病、头痛等内科常见病");
        // Page 2 of a doctor's detail holds its comments; they arrive from the server, hence the
        // wait on the shown text.
        Activity comments = tab(doctor, 2, "DoctorDianpinList");
        ProgramHost.waitFor(() -> ProgramHost.describe(comments).contains("非常感谢。\n  小明于2014-07-09评价"));
        comments.findViewById(R.id.pinglun_lly).performClick(); // its header: a comment of one's own
        assertTrue(ProgramHost.next() instanceof Dianping);

        doctor.findViewById(R.id.sc_lly).performClick();
        // Read straight after the click, with no wait: the favourite's toast is shown during the
        // click itself.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // A new Main still lists the doctor among the favourites, so the favourite outlives the
        // doctor's screen.
        open(Main.class).findViewById(R.id.wdsc_lly).performClick();
        Activity favourites = ProgramHost.next();
        assertTrue(favourites instanceof MyCollect);
        ProgramHost.shown("张伟  主任医师");
    }

    @Test
    public void aDepartmentsRankingsHoldItsHospitalsAndDoctors() {
        open(Main.class).findViewById(R.id.yyph_lly).performClick();
        Activity rankings = ProgramHost.next();
        ProgramHost.shown("1. 厦门大学附属中山医院");
        tab(rankings, 2, "PaiHangKeshi9854");
        ProgramHost.tap("外科");
        Activity department = ProgramHost.next();
        ProgramHost.waitFor(() -> ProgramHost.describe(department).contains("王芳  副主任医师"));
        String shown = ProgramHost.describe(department);
        // The shown text is the assertion's message, so a failure prints all that the department
        // screen showed.
        assertTrue(shown, shown.contains("厦门大学附属中山医院") && shown.contains("福建省立医院") && !shown.contains("北京"));
    }

    @Test
    public void aCommentIsRefusedWithAnEmptyFieldAndPostedWhenFilled() {
        // The comment screen is opened directly, with the page type and the hospital it comments
        // on as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dianping.class);
        unnamed.HospitalInfo hospital = new unnamed.HospitalInfo();
        hospital.id = 2;
        hospital.name = "厦门大学附属中山医院";
        intent.putExtra("pageType", 1);
        intent.putExtra("hospital", hospital);
        Activity comment = ProgramHost.open(intent);
        ((TextView) comment.findViewById(R.id.jibing_txt)).setText("感冒");
        // Only the disease is filled; with no rating and no message the comment is refused with a
        // toast and the screen stays open.
        comment.findViewById(R.id.submit_btn).performClick();
        assertEquals("信息未填写完整!", ShadowToast.getTextOfLatestToast());
        assertTrue(!comment.isFinishing());

        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
        ((TextView) comment.findViewById(R.id.msg_txt)).setText("医生很耐心");
        // Now filled, the comment is posted and the screen finishes; the toast is read only once
        // it has.
        comment.findViewById(R.id.submit_btn).performClick();
        ProgramHost.waitFor(comment::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCityIsChosenFromTheList() {
        open(Main.class).findViewById(R.id.dingwei_lly).performClick();
        Activity city = ProgramHost.next();
        assertTrue(city instanceof SetCity);
        // The located city shown at the top of the list.
        assertEquals("厦门市", ((TextView) city.findViewById(R.id.addressText)).getText().toString()); // the located place
        ProgramHost.tap("福州市");
        // Checked with no wait: choosing a city finishes the screen during the tap.
        assertTrue(city.isFinishing());
        // A new Main shows the chosen city, so the choice is kept beyond the list screen.
        assertTrue(ProgramHost.describe(open(Main.class)).contains("福州市]")); // the city the old screens use
    }

    // 名医名院: one tab lists the general hospitals, the other the specialist ones
    @Test
    public void famousHospitalsTabsListGeneralAndSpecialistHospitals() {
        open(HomeActivity.class);
        ProgramHost.tap("名医名院");
        Activity famous = ProgramHost.next();
        // One hospital from each tab, so both tabs' lists are filled.
        ProgramHost.waitFor(() -> ProgramHost.describe(famous).contains("厦门市第一医院") && ProgramHost.describe(famous).contains("厦门市儿童医院"));

        // its search: a keyword that finds nothing leaves none of the hospitals found before
        ProgramHost.tap("搜索");
        // Lets the search pop-up come up before its views are looked up.
        ProgramHost.frames(600);
        TextView search = (TextView) famous.findViewById(R.id.pop_search);
        ListView hits = (ListView) famous.findViewById(R.id.pop_listview);
        search.setText("医院");
        // Each new text triggers a search, whose answer arrives later; the waits are on the
        // adapter's count, 0 for a keyword that matches nothing.
        ProgramHost.waitFor(() -> hits.getAdapter().getCount() > 0);
        search.setText("无此医院");
        ProgramHost.waitFor(() -> hits.getAdapter().getCount() == 0);
    }

    @Test
    public void nearbyHospitalsFromHomeLeadToTheirDetail() {
        open(HomeActivity.class);
        ProgramHost.tap("就近寻医");
        ProgramHost.next();
        ProgramHost.tap("厦门市第一医院  341米");
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof JJXYHospitalDetailActivity);
        ProgramHost.shown("厦门市第一医院始建于1919年，是一所集医疗、教学、科研、预防保健为一体的三级甲等综合医院。");
    }

    // Main's 就近寻医: the hospitals of the LBS table around the located device, nearest first, one opened
    @Test
    public void theOldMainsNearbyListsHospitalsNearestFirst() {
        open(HomeActivity.class);
        // Waits until the home screen has located the device, as the nearby list below is searched
        // around that location.
        ProgramHost.waitFor(() -> unnamed.LocationHelper.getLocation(RuntimeEnvironment.getApplication())[1].length() > 0);
        open(Main.class).findViewById(R.id.jjxy_lly).performClick();
        Activity nearby = ProgramHost.next();
        assertTrue(nearby instanceof CloudSearch);
        ProgramHost.shown("3.1公里");
        String shown = ProgramHost.describe(nearby);
        // The order of the rows proves nearest first: 341.0米 before 1.3公里, with metres shown to
        // one decimal and longer distances in kilometres.
        assertTrue(shown, shown.contains("厦门市第一医院\n  341.0米\n  厦门市妇幼保健院\n  1.3公里"));
        ProgramHost.tap("厦门大学附属中山医院");
        assertTrue(ProgramHost.next() instanceof HospitalDetail);
    }
}
