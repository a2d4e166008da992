/*
 * Third home tab listing four settings pages, labels in names() paired by index with the
 * activities in pages(); it adds no login check of its own.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.About;
import com.telrono.jiuzhenzhinan.ChangePasswordActivity;
import com.telrono.jiuzhenzhinan.MoreAppActivity;
import com.telrono.jiuzhenzhinan.Suggest;

/**
 * 首页第三个标签: 设置和关于
 */
public class SettingsFragment extends ConsultFragment {

	@Override
	protected String[] names() {
		return new String[] {"修改密码", "意见反馈", "更多应用", "关于"};
	}

	@Override
	protected Class[] pages() {
		return new Class[] {ChangePasswordActivity.class, Suggest.class, MoreAppActivity.class, About.class};
	}
}
