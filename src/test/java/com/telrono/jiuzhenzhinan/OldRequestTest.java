package com.telrono.jiuzhenzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alrinor.library.net.LoadState;
import com.telrono.healthyhelper.ProgramHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import unnamed.ApiResponse;

// The old screens' requests (BaseActivity): "jzabc&k=v..." signed into auth + apiid, posted to <urlroot><action>,
// the answer handed back on the main thread as an ApiResponse with its state and request code.
@RunWith(RobolectricTestRunner.class)
public class OldRequestTest {
    private Server server;
    private BaseActivity screen;
    private final List<ApiResponse> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = ProgramHost.startServer();
        screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Every answer is collected here; request() clears the list before each call.
        screen.callback = results::add;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ApiResponse request(String action, Map<String, String> params, int code) {
        results.clear();
        screen.requestWithCode(action, params, code);
        // The answer comes on the main thread after the call returns, so the test waits for the
        // first one.
        ProgramHost.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void requestsGoSignedAndComeBackAsStates() {
        // the stand-in answers <Handler>.axd, reading auth back with the app's key: the signing holds
        ApiResponse answered = request("AppRegionCity.axd", new HashMap<String, String>(), 7);
        assertEquals(LoadState.SUCCESS, answered.getState());
        assertEquals(7, answered.getCode());
        assertTrue(answered.getData(), answered.getData().contains("福州市"));

        // the server down: a failure, with its code
        server.stop();
        ApiResponse unanswered = request("AppRegionCity.axd", new HashMap<String, String>(), 8);
        assertEquals(LoadState.LOAD_FAIL, unanswered.getState());
        assertEquals(8, unanswered.getCode());

        // no network: unconnected at once, nothing sent
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the request report UNCONNECT without being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(LoadState.UNCONNECT, request("AppRegionCity.axd", new HashMap<String, String>(), 9).getState());
    }
}
