/*
 * Serializable value object for one free question and its answers, filled field by field from the
 * server response. Several getters have names that differ from their fields: getUserName returns
 * askName, getContent returns title, getQuestionType returns type and getBigImageUrl returns
 * askBig.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个免费提问; type 1 文字, 2 图片, 3 语音(图片/语音时 title 是地址)
 */
public class QuestionItem implements Serializable {
	private long id;
	private String askName;
	private String age;
	private String sex;
	private int type;
	private String title;
	/**
	 * The thank count is kept as the server's string and is not parsed into a number.
	 */
	private String thankCount;
	private int thankState;
	private String askBig;
	/**
	 * ArrayList is Serializable, so the answers can be serialized with the question; this works
	 * only if AnswerItem is Serializable too.
	 */
	private ArrayList<AnswerItem> answers;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getUserName() { return askName; }
	public void setAskName(String askName) { this.askName = askName; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public int getQuestionType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getContent() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getThankCount() { return thankCount; }
	public void setThankCount(String thankCount) { this.thankCount = thankCount; }
	public int getThankState() { return thankState; }
	public void setThankState(int thankState) { this.thankState = thankState; }
	public String getBigImageUrl() { return askBig; }
	public void setAskBig(String askBig) { this.askBig = askBig; }
	public List<AnswerItem> getAnswers() { return answers; }
	public void setAnswers(ArrayList<AnswerItem> answers) { this.answers = answers; }
}
