/*
 * Runnable that holds a user id and real name and, when run, passes them to the activity's static
 * friend-entry helper.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.ZXListActivity;

// 后台把医生加为XMPP好友
public class FriendTask implements Runnable {
	private ZXListActivity activity;
	private String user;
	private String realName;

	public FriendTask(ZXListActivity activity, String user, String realName) {
		this.activity = activity;
		this.user = user;
		this.realName = realName;
	}

	@Override
	public void run() {
		ZXListActivity.addFriendEntry(activity, user, realName);
	}
}
