/*
 * Receives the outcome flag and the response body of one request.
 */
package unnamed;

// BasePage请求结果回调：success为false时看BasePage.errorType
public interface NetworkCallback {
	void onResponse(Boolean success, String body);
}
