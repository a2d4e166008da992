/*
 * Click handler for the dialog's OK button. It calls RegistActivity.returnToCaller.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.RegistActivity;

// 注册/改密成功提示框的确定：带结果返回调用页
public class DialogOkListener implements View.OnClickListener {
	private RegistActivity activity;

	public DialogOkListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RegistActivity.returnToCaller(activity);
	}
}
