/*
 * Adapter for recommended health tools. Each row shows the name with an action label, plus the
 * description. A click opens an installed app or starts ToolService to download it. Download
 * progress is kept per row position in a map that updateProgress changes, and the label is
 * recomputed from the install state and that map each time a row is drawn.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telrono.jiuzhenzhinan.service.ToolService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康工具列表: 已安装的可打开, 未安装的下载安装, 下载时显示进度
 */
public class ToolAdapter extends BaseListAdapter {
	private Listener listener;
	/**
	 * Keys are row positions and values are percentages. A key is present from the first download
	 * tap until a report of 100 or more.
	 */
	private Map progress = new HashMap();

	public interface Listener {
		void onStateChanged();
	}

	public ToolAdapter(Context context, ArrayList tools) {
		super(context);
		items = tools;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 重新检查安装状态
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	private boolean isInstalled(ToolInfo tool) {
		// An app counts as installed when the package manager has a launch intent for its package.
		return context.getPackageManager().getLaunchIntentForPackage(tool.getPackageName()) != null;
	}

	/**
	 * 已安装则打开, 否则开始下载
	 */
	public void handleClick(int position) {
		ToolInfo tool = (ToolInfo) items.get(position);
		if (isInstalled(tool)) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(tool.getPackageName()));
		} else if (!progress.containsKey(position)) {
			progress.put(position, 0);
			Intent intent = new Intent(context, ToolService.class);
			intent.putExtra("titleId", tool.getId());
			intent.putExtra("appname", tool.getName());
			intent.putExtra("appurl", tool.getDownloadUrl());
			intent.putExtra("position", position);
			context.startService(intent);
			notifyDataSetChanged();
			// A listener must be set before the first download tap.
			listener.onStateChanged();
		}
	}

	/**
	 * 下载进度, 100 为下载完成
	 */
	public void updateProgress(int position, int value) {
		// 100 or more removes the entry, so the row shows 打开 if the app is now installed and 下载 if
		// not.
		if (value >= 100) {
			progress.remove(position);
		} else {
			progress.put(position, value);
		}
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		ToolInfo tool = (ToolInfo) item;
		// The row's position is found with indexOf on the item, then used as the map key.
		Object value = progress.get(items.indexOf(item));
		// Example: not installed, with progress 40, gives "Name  [下载中 40%]".
		String state = isInstalled(tool) ? "打开" : value != null ? "下载中 " + value + "%" : "下载";
		return new String[] {tool.getName() + "  [" + state + "]", tool.getContent()};
	}
}
