/*
 * Shows the current user's nickname and user name on two lines, or a not-logged-in notice when the
 * session has no login.
 */
package unnamed;

/**
 * 个人中心"我的首页": 当前用户的资料
 */
public class HomeFragment extends TabFragment {

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	protected void fetch() {
		UserSession session = UserSession.getInstance(getActivity());
		showMessage(session.isLoggedIn() ? session.getNickName() + "\n" + session.getUserName() : "未登录");
	}
}
