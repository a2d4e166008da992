/*
 * Exercises the home screen's search. Typing a keyword fills the result list with items of several
 * types, and clicking one opens the detail screen for its type. Each search is kept in a history
 * that can be cleared. A second test covers the no-data tip, and the retry after a search fails
 * while the server is down. The helpers click and names work on any AdapterView. names renders
 * each SearchItem as its name followed by its type number, so a single string compares a whole
 * list.
 */
package com.telrono.healthyhelper.module.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.module.drugguide.DrugDetailActivity;
import com.telrono.healthyhelper.module.microhospital.HospitalDetailActivity;
import com.telrono.healthyhelper.module.system.model.SearchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    /**
     * Replaced mid-test when noMatchShowsNoDataAndAFailedSearchIsRetried restarts the server, so
     * stopServer always stops the current one.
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

    static void click(AdapterView<?> list, int position) {
        // The adapter's own row view for the position is passed as the clicked view, along with
        // the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String names(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {  // the history's footer holds none
                // A SearchItem named 感冒 of type 2 gives "感冒2"; any other item, such as a history
                // entry, is appended through its toString.
                out.append(item instanceof SearchItem ? ((SearchItem) item).getName() + ((SearchItem) item).getType() : item).append(' ');
            }
        }
        // trim drops the trailing space, and an empty list gives "".
        return out.toString().trim();
    }

    @Test
    public void aKeywordFindsHospitalsDiseasesAndDrugsOpensTheChosenOneAndIsKept() {
        Activity home = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ProgramHost.touch(home.findViewById(R.id.iv_home_search));
        EditText input = (EditText) home.findViewById(R.id.input);
        AdapterView<?> results = (AdapterView<?>) home.findViewById(R.id.result);
        AdapterView<?> history = (AdapterView<?>) home.findViewById(R.id.history);

        input.setText("感");
        // Results arrive asynchronously, so the count is awaited before names is read.
        ProgramHost.waitFor(() -> results.getCount() > 0);
        // Type 2 marks the disease and type 3 the drug; the hospital found below has type 1.
        assertEquals("感冒2 感康3", names(results));
        click(results, 1);
        // The drug screen is checked from the recorded intent, whose "drug" extra is a
        // PersonalInfo with index 1.
        Intent drug = shadowOf(home).getNextStartedActivity();
        assertEquals(DrugDetailActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals(1, ((PersonalInfo) drug.getSerializableExtra("drug")).getIndex());

        input.setText("中山");
        // Waiting for the exact string also waits for the earlier results to be replaced.
        ProgramHost.waitFor(() -> names(results).equals("厦门大学附属中山医院1"));
        click(results, 0);
        Activity hospital = ProgramHost.next();
        assertTrue(hospital instanceof HospitalDetailActivity);
        ProgramHost.waitFor(() -> ((TextView) hospital.findViewById(R.id.textHospital)).getText().toString().equals("厦门大学附属中山医院"));

        // the scan button clears the text; the history shows, and is cleared
        home.findViewById(R.id.scan).performClick();
        // The history lists both keywords, in the order they were searched.
        assertEquals("感 中山", names(history));
        View clear = home.findViewById(R.id.clear);
        // The clear button is visible while the history holds entries and is hidden once it is
        // cleared.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", names(history));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void noMatchShowsNoDataAndAFailedSearchIsRetried() throws Exception {
        Activity home = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ProgramHost.touch(home.findViewById(R.id.iv_home_search));
        EditText input = (EditText) home.findViewById(R.id.input);
        // The retry button and the tip text share a parent in the load layout, so the tip is found
        // through that parent.
        View retry = home.findViewById(R.id.load_layout).findViewById(R.id.retry);
        TextView tip = (TextView) ((View) retry.getParent()).findViewById(R.id.text);

        input.setText("骨科");
        ProgramHost.waitFor(() -> tip.isShown());
        assertEquals(home.getString(R.string.load_nodata), tip.getText().toString());
        // An empty result shows the no-data text and keeps the retry button hidden.
        assertEquals(View.GONE, retry.getVisibility());

        // With the server down, the next search fails and brings up the retry button.
        server.stop();
        input.setText("感冒");
        ProgramHost.waitFor(() -> retry.isShown());
        // Stored back in the field so that stopServer stops the new server.
        server = ProgramHost.startServer();
        retry.performClick();
        AdapterView<?> results = (AdapterView<?>) home.findViewById(R.id.result);
        // After the retry the result list shows again and holds one match.
        ProgramHost.waitFor(() -> results.isShown() && results.getCount() == 1);
    }
}
