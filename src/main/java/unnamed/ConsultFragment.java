package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrono.jiuzhenzhinan.HealthToolActivity;
import com.telrono.jiuzhenzhinan.JBBKActivity;
import com.telrono.jiuzhenzhinan.JJXYActivity;
import com.telrono.jiuzhenzhinan.MFTWActivity;
import com.telrono.jiuzhenzhinan.MYMYActivity;
import com.telrono.jiuzhenzhinan.YYZNActivity;
import com.telrono.jiuzhenzhinan.ZXListActivity;

/**
 * 首页第一个标签: 各功能模块入口
 */
public class ConsultFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected String[] names() {
		return new String[] {"疾病百科", "就近寻医", "用药指南", "名医名院", "免费提问", "在线咨询", "健康工具"};
	}

	protected Class[] pages() {
		return new Class[] {JBBKActivity.class, JJXYActivity.class, YYZNActivity.class, MYMYActivity.class, MFTWActivity.class,
				ZXListActivity.class, HealthToolActivity.class};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names()));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), pages()[position]));
	}
}
