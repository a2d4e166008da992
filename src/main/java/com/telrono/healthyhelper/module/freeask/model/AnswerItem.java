/*
 * Chat message holding text, a direction flag, a send status and a data type, kept as plain
 * mutable state.
 */
package com.telrono.healthyhelper.module.freeask.model;

// 一条聊天消息；self 为 true 表示对方发来的消息
public class AnswerItem {

	private String content;
	private boolean self;
	private int status;    // 0 已发送，2 发送中
	private int dataType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * dataType can be set but has no getter in this class.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

}
