package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.CZJLActivity;
import com.telrono.jiuzhenzhinan.FavoriteActivity;
import com.telrono.jiuzhenzhinan.GRXXActivity;
import com.telrono.jiuzhenzhinan.GRZXActivity;
import com.telrono.jiuzhenzhinan.LoginActivity;
import com.telrono.jiuzhenzhinan.MyQuestionActivity;
import com.telrono.jiuzhenzhinan.WDJFActivity;
import com.telrono.jiuzhenzhinan.WDRWActivity;

/**
 * 首页第二个标签: 用户的各项入口, 未登录时先登录
 */
public class ProfileFragment extends ConsultFragment {

	@Override
	protected String[] names() {
		return new String[] {"个人中心", "个人信息", "健康账户", "我的任务", "我的提问", "我的收藏", "充值记录"};
	}

	@Override
	protected Class[] pages() {
		return new Class[] {GRZXActivity.class, GRXXActivity.class, WDJFActivity.class, WDRWActivity.class, MyQuestionActivity.class,
				FavoriteActivity.class, CZJLActivity.class};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (UserSession.getInstance(getActivity()).isLoggedIn()) {
			super.onItemClick(parent, view, position, id);
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
}
