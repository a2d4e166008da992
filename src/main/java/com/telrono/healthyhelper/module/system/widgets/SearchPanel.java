/*
 * Search overlay shown over the home screen. While the trimmed input is empty, it lists past
 * queries from HistoryDao, with a clear footer. When the input is not empty, it hides that list,
 * shows the load layout and hands the query to HomeActivity.searchApp. Results come back through
 * showResults, which sets the load state and fills the result list. Tapping a result saves the
 * query to history and opens the detail screen that matches the result type. The scan button opens
 * the scanner while the input is empty and clears the text otherwise. The context must be a
 * HomeActivity, because search casts to it.
 */
package com.telrono.healthyhelper.module.system.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.db.HistoryDao;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.DiseaseDetailActivity;
import com.telrono.healthyhelper.module.drugguide.DrugDetailActivity;
import com.telrono.healthyhelper.module.drugguide.ScanActivity;
import com.telrono.healthyhelper.module.microhospital.HospitalDetailActivity;
import com.telrono.healthyhelper.module.microhospital.model.HospitalDetail;
import com.telrono.healthyhelper.module.system.HomeActivity;
import com.telrono.healthyhelper.module.system.adapter.HistoryAdapter;
import com.telrono.healthyhelper.module.system.adapter.SuggestionAdapter;
import com.telrono.healthyhelper.module.system.model.SearchItem;

import java.util.ArrayList;

public class SearchPanel extends LinearLayout implements TextWatcher,
        OnClickListener, OnItemClickListener, OnRetryListener {

    private Button scanButton;
    private SearchHistoryListView historyList;
    /**
     * Holds past query strings shown while the input is empty.
     */
    private SuggestionAdapter historyAdapter;
    private ListView resultList;
    /**
     * Holds SearchItem results shown while a query is active.
     */
    private HistoryAdapter resultAdapter;

    /**
     * Package-private so that HideRunnable can clear it.
     */
    EditText searchInput;
    /**
     * previousText and currentText hold the trimmed input before and after the latest edit.
     * currentText is also the query that is retried, checked by the scan button and saved to
     * history.
     */
    private String previousText;
    private String currentText;

    private RKLoadLayout loadLayout;

    public SearchPanel(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.class_title_2));
        inflate(context, R.layout.search_panel, this);
        // Clicks on the panel background hide the panel. Children with their own click listeners
        // take their clicks, so those never reach this one.
        setOnClickListener(new HideClickListener(this));

        searchInput = (EditText) findViewById(R.id.input);
        searchInput.addTextChangedListener(this);

        scanButton = (Button) findViewById(R.id.scan);
        scanButton.setOnClickListener(this);

        historyAdapter = new SuggestionAdapter(getContext());
        historyList = (SearchHistoryListView) findViewById(R.id.history);
        historyList.setAdapter(historyAdapter);
        // This replaces the list view's own clear handler, so clearing runs through the R.id.clear
        // case of onClick here.
        historyList.getClearButton().setOnClickListener(this);
        historyList.setOnItemClickListener(this);

        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        loadLayout.setVisibility(GONE);
        loadLayout.setListener(this);
        // With a click listener registered, the load layout takes clicks that would otherwise
        // reach the hiding background. onClick has no case for its id, so those clicks do nothing.
        loadLayout.setOnClickListener(this);

        resultAdapter = new HistoryAdapter(getContext());
        resultList = (ListView) findViewById(R.id.result);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
    }

    /**
     * Reloads history from HistoryDao on every call. The clear footer is shown only when there is
     * at least one entry: with 0 entries it stays hidden.
     */
    private void refreshHistory() {
        ArrayList items = HistoryDao.getInstance(getContext()).getHistory();
        historyAdapter.setItems(items);

        historyList.setVisibility(View.VISIBLE);
        historyList.setBottomButtonVisible(items.size() > 0);
    }

    @Override
    public void onRetry() {
        search(currentText);
    }

    /**
     * Shows the loading state first, then delegates the actual search to the hosting HomeActivity.
     */
    protected void search(String text) {
        loadLayout.showState(LoadState.LOADING);
        ((HomeActivity) getContext()).searchApp(text);
    }

    public void showResults(ArrayList results) {
        // null means the load failed, an empty list means no matches, and any other list is
        // success. The adapter is refilled only in that last case.
        if (results == null) {
            loadLayout.showState(LoadState.LOAD_FAIL);
        } else if (results.size() == 0) {
            loadLayout.showState(LoadState.NODATA);
        } else {
            loadLayout.showState(LoadState.SUCCESS);
            resultAdapter.setItems(results);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed so that whitespace-only edits do nothing. For example, typing a
        // trailing space after "flu" gives "flu" both before and after, so no new search starts.
        currentText = s.toString().trim();
        // only react when the trimmed text actually changed
        if (!previousText.equals(currentText)) {
            // An empty query returns to the history view and swaps the scan button back to its
            // scan look.
            if (StringUtils.isEmpty(currentText)) {
                historyList.setVisibility(View.VISIBLE);
                loadLayout.setVisibility(View.GONE);
                scanButton.setBackgroundResource(R.drawable.home_scan_background);
                refreshHistory();
            } else {
                historyList.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
                // The clear look matches onClick, where a non-empty currentText makes this button
                // clear the input.
                scanButton.setBackgroundResource(R.drawable.home_clear_background);

                search(currentText);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Runs before afterTextChanged for each edit, so the comparison there sees the text from
        // before the edit.
        previousText = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the panel, focuses the input, toggles the soft keyboard and reloads history, so
     * entries saved since the last showing appear.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS);

        refreshHistory();
    }

    public void hide() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // The keyboard is hidden at once, and the panel is hidden and cleared 500 ms later by
        // HideRunnable. During that time isShowing still returns true.
        new Handler().postDelayed(new HideRunnable(this), 500);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                // With no text, the button hides the panel and opens the scanner. With text, it
                // clears the input, and afterTextChanged then returns to the history view.
                if (StringUtils.isEmpty(currentText)) {
                    hide();
                    Intent intent = new Intent(getContext(), ScanActivity.class);
                    getContext().startActivity(intent);
                } else {
                    searchInput.setText("");
                }
                break;
            case R.id.clear:
                // Deletes all history, and the reload then hides the footer because the list is
                // empty.
                HistoryDao.getInstance(getContext()).clearHistory();
                refreshHistory();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int pid = parent.getId();
        if (pid == R.id.history) {
            // History rows hold strings. Setting one as the input goes through afterTextChanged,
            // which starts a search for it.
            String word = (String) ((Adapter) parent.getAdapter()).getItem(position);
            searchInput.setText(word);
        } else if (pid == R.id.result) {
            // Saves the typed query, not the tapped item's name.
            HistoryDao.getInstance(getContext()).saveHistory(currentText);

            SearchItem item = (SearchItem) ((Adapter) parent.getAdapter()).getItem(position);
            Intent intent = new Intent();
            // The type picks the detail activity and the model passed to it. Hospital and disease
            // models get both the id and the name; the drug model gets only the id.
            switch (item.getType()) {
                case 1:
                    HospitalDetail hospital = new HospitalDetail();
                    hospital.setId(item.getId());
                    hospital.setTitle(item.getName());
                    intent.setClass(getContext(), HospitalDetailActivity.class);
                    intent.putExtra("hospital", hospital);
                    break;
                case 2:
                    ValueItem disease = new ValueItem();
                    disease.setCode(item.getId());
                    disease.setLabel(item.getName());
                    intent.setClass(getContext(), DiseaseDetailActivity.class);
                    intent.putExtra("disease", disease);
                    break;
                case 3:
                    PersonalInfo drug = new PersonalInfo();
                    drug.setIndex(item.getId());
                    intent.setClass(getContext(), DrugDetailActivity.class);
                    intent.putExtra("drug", drug);
                    break;
            }
            getContext().startActivity(intent);
        }
    }
}
