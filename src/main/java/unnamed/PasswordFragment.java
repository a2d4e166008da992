/*
 * Builds a password change form in code: three masked inputs and a submit button, stacked above
 * the base fragment's own view. Submitting checks that the new password is not empty and matches
 * its confirmation, then sends type updatepwd with the user name, old password and new password
 * through the base request method. onData shows the server's reply. fetch loads nothing when the
 * page opens.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人中心"修改密码": 原密码, 新密码, 确认新密码
 */
public class PasswordFragment extends TabFragment {
	private EditText oldInput;
	private EditText newInput;
	private EditText confirmInput;

	public static PasswordFragment newInstance() {
		return new PasswordFragment();
	}

	private EditText addInput(LinearLayout layout, String hint) {
		EditText input = new EditText(getActivity());
		input.setHint(hint);
		// TEXT_VARIATION_PASSWORD only masks the input when combined with TYPE_CLASS_TEXT.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(input);
		return input;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		oldInput = addInput(layout, "原密码");
		newInput = addInput(layout, "新密码");
		confirmInput = addInput(layout, "确认新密码");
		Button submit = new Button(getActivity());
		submit.setText("确认修改");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(submit);
		// The base view, which showMessage writes into, is added below the form.
		layout.addView(super.onCreateView(inflater, container, savedInstanceState));
		// Clears the message area at the start, since nothing is loaded for this page.
		showMessage(null);
		return layout;
	}

	@Override
	protected void fetch() {
	}

	private void submit() {
		String newPassword = newInput.getText().toString();
		// An empty new password shows the same mismatch message. The old password is not checked
		// here and is sent to the server as typed.
		if (newPassword.length() == 0 || !newPassword.equals(confirmInput.getText().toString())) {
			showMessage("两次输入的新密码不一致");
			return;
		}
		HashMap params = new HashMap();
		params.put("type", "updatepwd");
		params.put("name", UserSession.getInstance(getActivity()).getUserName());
		params.put("opwd", oldInput.getText().toString());
		params.put("newpwd", newPassword);
		request("AppUser.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// Status 1 shows 修改成功 and any other status shows the server's msg. Bad JSON or a
			// missing field shows 修改失败.
			showMessage(json.getInt("status") == 1 ? "修改成功" : json.getString("msg"));
		} catch (Exception e) {
			showMessage("修改失败");
		}
	}
}
