/*
 * Robolectric tests of three widgets on a plain activity, recording callbacks in the shared calls
 * list: RKLoadLayout's load states and retry, RKXListView's paging footer and refresh, and
 * DatePickerWindow keeping the day valid for the month.
 */
package com.alrinor.library.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alrinor.library.R;
import com.alrinor.library.net.LoadState;
import com.telrono.healthyhelper.widgets.DatePickerWindow;
import com.telrono.healthyhelper.widgets.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void loadLayoutCoversTheContentAndRetriesOnlyAFailure() {
        RKLoadLayout layout = new RKLoadLayout(activity);
        View content = new TextView(activity);
        layout.addView(content);
        layout.setListener((OnReloadListener) () -> calls.add("reload"));
        View retry = layout.findViewById(R.id.retry);

        // LOADING makes the content invisible, so it stays laid out, and shows the progress bar.
        layout.showState(LoadState.LOADING);
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pb_loading).getVisibility());

        // NODATA hides retry, and a click on the gone button must not reach the reload listener.
        layout.showState(LoadState.NODATA);
        assertEquals(View.GONE, retry.getVisibility());
        retry.performClick();
        assertTrue(calls.isEmpty());

        // LOAD_FAIL shows the message beside retry; retry calls the listener once and brings the
        // progress bar back.
        layout.showState(LoadState.LOAD_FAIL, "服务器忙", false);
        TextView tip = (TextView) ((View) retry.getParent()).findViewById(R.id.text);
        assertEquals("服务器忙", tip.getText().toString());
        retry.performClick();
        assertEquals(List.of("reload"), calls);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pb_loading).getVisibility());

        // a page that already shows content keeps it when a later load fails
        layout.showState(LoadState.LOAD_FAIL, true);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void listLoadsOneMorePageAtATimeUntilTheLast() {
        RKXListView list = new RKXListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("a", "b")));
        list.setRKXListViewListener(new RKXListViewListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onLoadMore() {
                calls.add("more");
            }
        });
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The list wraps the adapter with a footer as its last row; that row's first child is the
        // view that takes clicks.
        View footer = ((android.view.ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);

        footer.performClick();
        // A second click while loading adds nothing: only one "more" until stopLoad ends the load.
        footer.performClick();
        assertEquals(List.of("more"), calls);
        list.stopLoad();
        footer.performClick();
        assertEquals(List.of("more", "more"), calls);

        list.stopLoad();
        // Disabling paging hides the footer, and the click after it adds nothing.
        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footer.getVisibility());
        footer.performClick();
        list.startRefresh();
        // The second startRefresh, made while the first refresh still runs, adds no call.
        list.startRefresh();
        assertEquals(List.of("more", "more", "refresh"), calls);
    }

    @Test
    public void datePickerKeepsTheDayWithinTheMonth() {
        // Years are limited to 1990 through 2030.
        DatePickerWindow picker = new DatePickerWindow(activity, new View(activity), 1990, 2030);
        List<String> dates = new ArrayList<>();
        picker.setOnDateSelectedListener((OnDateSelectedListener) (y, m, d) -> dates.add(y + "-" + m + "-" + d));
        // Starting on January 31 and then clearing dates means only callbacks from the move to
        // February are checked.
        picker.setCurrentDate(2023, 1, 31);
        dates.clear();
        picker.setCurrentDate(2023, 2, 1);
        // Day 31 is clamped to February's last day, 28 in 2023 and 29 in leap year 2024, before
        // the requested day 1 arrives last.
        assertTrue(dates.toString(), dates.contains("2023-2-28"));
        picker.setCurrentDate(2024, 1, 31);
        dates.clear();
        picker.setCurrentDate(2024, 2, 1);
        assertTrue(dates.toString(), dates.contains("2024-2-29"));
        assertEquals("2024-2-1", dates.get(dates.size() - 1));

        picker.updateDateRange(); // as the user info screen opens it: now a change of year too keeps the day within the month
        // From 2024-02-29, moving to 2023 must never report February 29, and the last date is the
        // requested 28.
        picker.setCurrentDate(2024, 2, 29);
        dates.clear();
        picker.setCurrentDate(2023, 2, 28);
        assertFalse(dates.toString(), dates.contains("2023-2-29"));
        assertEquals("2023-2-28", dates.get(dates.size() - 1));
    }
}
