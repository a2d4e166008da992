/*
 * Holds the callback that AskAdapter calls when the consult button on a doctor row is tapped.
 */
package unnamed;

// 我的提问列表里医生项的回调
public class AskItemListeners {
	public interface ThankConsultListener {
		void onConsultClick(int position, boolean goChat);
	}
}
