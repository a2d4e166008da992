package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// The old home's "更多" tab: feedback (Suggest, refused when empty, else sent), About; and the old guide's enter button.
@RunWith(RobolectricTestRunner.class)
public class OldMoreTest {
    private Server server;

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void feedbackIsSentUnlessEmptyAndAboutShowsTheVersion() {
        ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        OldUserCentreTest.tab("更多");
        ProgramHost.tap("意见反馈");
        Activity suggest = ProgramHost.next();
        suggest.findViewById(R.id.button1).performClick();
        // Lets the empty-input toast post before the test reads it.
        ProgramHost.idle();
        assertEquals("请输入内容后再提交", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) suggest.findViewById(R.id.msg_editText)).setText("希望增加夜间门诊信息");
        suggest.findViewById(R.id.button1).performClick();
        // The success toast appears only after the server answers, so the test waits for it.
        ProgramHost.waitFor(() -> "提交成功，感谢您的支持".equals(ShadowToast.getTextOfLatestToast()));

        ProgramHost.tap("关于");
        ProgramHost.next();
        ProgramHost.shown("版本: Android V1");
    }

    @Test
    public void theGuidesEnterButtonLeavesTheOldGuideWhole() {
        Activity guide = OldProgramStart.launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumps straight to the last page, index count minus one, instead of swiping.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change settle so the enter button is on screen.
        ProgramHost.idle();
        ProgramHost.shown("进入主页").performClick();
        assertTrue(ProgramHost.next() instanceof HomeActivity);
    }
}
