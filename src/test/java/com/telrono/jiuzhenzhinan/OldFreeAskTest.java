package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

// Free questions from the old home: the clinics, a clinic's questions, a question asked, its thread answered and rated.
@RunWith(RobolectricTestRunner.class)
public class OldFreeAskTest {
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
     * Picks the input by type, not by position, so the bar's child order doesn't matter; if the
     * bar held two EditTexts, both would get the text.
     */
    static void say(Activity screen, String text) {
        android.view.ViewGroup bar = (android.view.ViewGroup) screen.findViewById(R.id.rkaskbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) ((EditText) bar.getChildAt(i)).setText(text);
        }
    }

    @Test
    public void askAnswerAndRate() {
        OldUserCentreTest.home();
        OldUserCentreTest.logIn("13800000001", "123456");
        ProgramHost.tap("免费提问");
        assertTrue(ProgramHost.next() instanceof MFTWActivity);
        ProgramHost.tap("内科");
        Activity asks = ProgramHost.next();
        ProgramHost.shown("张伟: 属于高血压临界值，建议低盐饮食，连续监测一周血压再复诊。");

        // a question asked in the clinic with a photo (as the cropper hands it back) opens as its own page, which shows
        // the picture and opens it large; the bar takes the next question
        ((MFTWKSSXDetailActivity) asks).onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("img", picture()));
        say(asks, "嗓子疼了三天，要吃消炎药吗？");
        ProgramHost.tap("提问");
        Activity asked = OldUserCentreTest.started();
        assertTrue(asked instanceof MFTWQuestionDetailActivity);
        android.widget.ImageView picture = (android.widget.ImageView) asked.findViewById(R.id.question_sourdBtn);
        // The picture loads asynchronously, so the test waits for a drawable before touching it.
        ProgramHost.waitFor(() -> picture.getDrawable() != null);
        ProgramHost.touch(picture);
        assertTrue(ProgramHost.next() instanceof ShowImgActivity);
        // Finishing the question page returns to the clinic page, where 提问 must be enabled again
        // for another question.
        asked.finish();
        assertTrue(ProgramHost.shown("提问").isEnabled());

        // the answered one: its thread, a reply from the asker, the doctor's answer rated
        ProgramHost.tap("最近总是头疼，晚上睡不好觉，白天没有精神，请问需要做什么检查？");
        Activity thread = ProgramHost.next();
        OldUserCentreTest.sees(thread, "建议先测量血压，并到神经内科做个检查，排除器质性病变。");
        say(thread, "谢谢医生，我去量血压");
        ProgramHost.tap("提交");
        OldUserCentreTest.toast("提交成功");
        OldUserCentreTest.sees(thread, "谢谢医生，我去量血压");
        assertTrue(ProgramHost.shown("提交").isEnabled());

        // the doctor's answer rated with five hearts: its star goes
        View star = star((android.view.ViewGroup) thread.findViewById(R.id.xlistview));
        star.performClick();
        // The rating popup is a window of its own, outside the activity's views; the newest window
        // is taken as the popup.
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        View popup = windows.get(windows.size() - 1);
        // rate5 is given a bare touch-down rather than a click, with zero times and coordinates.
        popup.findViewById(R.id.rate5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        popup.findViewById(R.id.rateBtn).performClick();
        // The star hides only once the rating has been accepted.
        ProgramHost.waitFor(() -> star.getVisibility() == View.GONE);
        OldUserCentreTest.toast("提交成功");
    }

    static byte[] picture() {
        // Any IOException is rethrown unchecked, so picture() can be used inside an expression.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:18080/img/throat.png").openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // the first shown rate star of the answers
    static View star(android.view.ViewGroup list) {
        // An answer row is a LinearLayout with exactly three children whose third is the visible
        // star; if no row matches, the test fails with "no star".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof android.widget.LinearLayout && ((android.view.ViewGroup) row).getChildCount() == 3
                    && ((android.view.ViewGroup) row).getChildAt(2).getVisibility() == View.VISIBLE) {
                return ((android.view.ViewGroup) row).getChildAt(2);
            }
        }
        throw new AssertionError("no star");
    }
}
