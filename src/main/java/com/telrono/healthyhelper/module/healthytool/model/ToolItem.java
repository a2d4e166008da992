/*
 * Plain data holder for one tool entry, filled through setters and read by ToolListAdapter, which
 * shows its image URL, name, level, install state and progress.
 */
package com.telrono.healthyhelper.module.healthytool.model;

import com.alrinor.library.util.download.DownloadTask;

public class ToolItem {
	private int id;
	private String name;
	private String address;
	private String imageUrl;
	private String summary;
	private String rating;
	private String level;
	/**
	 * Download task stored with the item and handed back as-is by getListener.
	 */
	private DownloadTask listener;
	private int count;
	/**
	 * Install state code passed on to InstallTextView.setState, which handles codes 1 to 5; any
	 * other code leaves that view's look unchanged.
	 */
	private int state;
	/**
	 * Percentage that InstallTextView shows only while the state is 5, clamped there to 0 to 100,
	 * so 130 displays as 100%.
	 */
	private int progress;

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setListener(DownloadTask listener) {
		this.listener = listener;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLevel() {
		return level;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public int getState() {
		return state;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getProgress() {
		return progress;
	}

	public DownloadTask getListener() {
		return listener;
	}
}
