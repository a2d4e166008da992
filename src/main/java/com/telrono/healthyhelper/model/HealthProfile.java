/*
 * Serializable reply record with private fields behind getters and setters. The field names do not
 * describe what the fields hold, so the per-field notes are the guide to each one's contents.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 咨询记录中的一条回复
public class HealthProfile implements Serializable {

	private String title;      // 回复人
	private String subtitle;   // 头像
	private String content;
	/**
	 * Text replies and voice replies share this one string; nothing here marks which kind it is
	 * beyond the reply type kept in level.
	 */
	private String remark;     // 回复内容（文字/语音地址）
	private String summary;    // 病情图片
	private String source;     // 创建时间
	private String origin;     // 当前时间
	private String imageUrl;
	/**
	 * Both ints default to 0 until set, so a record that was never filled in reads as reply type 0
	 * and rank 0.
	 */
	private int level;         // 回复类型
	private int rank;          // 是否医生
	private int count;
	private int status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * imageUrl, count and status can be written here but have no getters in this class.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
