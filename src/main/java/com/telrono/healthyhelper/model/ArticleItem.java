/*
 * Serializable record of one consultation or question, with its replies as HealthProfile items. It
 * has plain getters and setters plus two fallback setters. Serializing it also serializes the
 * items list, so HealthProfile must be Serializable as well.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;
import java.util.ArrayList;

// 一条咨询/提问记录，items 为其回复
public class ArticleItem implements Serializable {

	private long timestamp;
	private String title;
	private String author;
	private String source;
	private String summary;
	private String url;
	private String tag;
	private String extra;
	private int count;
	private int position;
	private ArrayList<HealthProfile> items;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleWithFallback(String title, String fallback) {
		// Null or blank text takes the fallback: "  " gives the fallback, while " Hi " is stored
		// untrimmed.
		this.title = title == null || "".equals(title.trim()) ? fallback : title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceWithFallback(String source, String fallback) {
		// Follows the same blank-or-null rule as the title fallback.
		this.source = source == null || "".equals(source.trim()) ? fallback : source;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ArrayList<HealthProfile> getItems() {
		return items;
	}

	public void setItems(ArrayList<HealthProfile> items) {
		// Stores the list reference, so later changes the caller makes to the list show up here.
		this.items = items;
	}

}
