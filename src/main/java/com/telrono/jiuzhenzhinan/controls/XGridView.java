/*
 * Shows the 26 letters A to Z in a six-column grid. A tap asks the list adapter where that
 * letter's heading is, scrolls the given list there if one exists, and then always calls the
 * listener with the letter.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.BaseListAdapter;

/**
 * A-Z 字母格子: 点一个字母, 列表跳到该字母的标题处, 再通知回调(如关闭对话框)
 */
public class XGridView extends GridView implements AdapterView.OnItemClickListener {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private ListView listView;
	private ListAdapter adapter;
	private OnLetterSelectedListener listener;

	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);
	}

	public XGridView(Context context, ListView listView, ListAdapter adapter, OnLetterSelectedListener listener) {
		super(context);
		this.listView = listView;
		this.adapter = adapter;
		this.listener = listener;
		// 26 letters in 6 columns make four full rows plus a fifth row holding only Y and Z.
		setNumColumns(6);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, LETTERS));
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must be a BaseListAdapter or this cast throws; a result of -1 means no
		// heading matched the letter.
		int target = ((BaseListAdapter) adapter).getPositionForLetter(LETTERS[position]);
		if (target >= 0) {
			// Header views take the first list positions, so the index is shifted past them: with
			// one header, adapter position 4 becomes list position 5.
			listView.setSelection(target + listView.getHeaderViewsCount());
		}
		listener.onLetterSelected(LETTERS[position]);
	}
}
