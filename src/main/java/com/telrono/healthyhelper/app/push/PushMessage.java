/*
 * Parsed custom content of a tapped push notification; messageId and categoryId are filled only
 * for type 4.
 */
package com.telrono.healthyhelper.app.push;

public class PushMessage {
	public int type;
	public String content;
	public String messageId;
	public String categoryId;
}
