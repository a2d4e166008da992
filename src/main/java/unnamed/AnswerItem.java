/*
 * A serializable holder for one reply, filled through setters and read through getters. Two
 * getters use other names for their fields: getTitle returns userTitle and getAnswerStatus returns
 * askState, so setUserTitle and setAskState are the matching setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * 问题的一条回复
 */
public class AnswerItem implements Serializable {
	private String userName;
	private String imageUrl;
	private String userTitle;
	private String content;
	/**
	 * AnswerAdapter shows 3 as a voice reply and 2 as an image, and shows any other value as text.
	 */
	private int answerType;
	private String createDate;
	private String nowDate;
	private int askState;
	private String answerBig;
	private String diseaseImage;
	/**
	 * When this is 0 and doctor is 1, AnswerAdapter shows the rate button.
	 */
	private int gradeState;
	/**
	 * AnswerAdapter compares this with 1 in its rating check.
	 */
	private int doctor;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getTitle() { return userTitle; }
	public void setUserTitle(String userTitle) { this.userTitle = userTitle; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getAnswerType() { return answerType; }
	public void setAnswerType(int answerType) { this.answerType = answerType; }
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getNowDate() { return nowDate; }
	public void setNowDate(String nowDate) { this.nowDate = nowDate; }
	public int getAnswerStatus() { return askState; }
	public void setAskState(int askState) { this.askState = askState; }
	public String getAnswerBig() { return answerBig; }
	public void setAnswerBig(String answerBig) { this.answerBig = answerBig; }
	public String getDiseaseImage() { return diseaseImage; }
	public void setDiseaseImage(String diseaseImage) { this.diseaseImage = diseaseImage; }
	public int getGradeState() { return gradeState; }
	public void setGradeState(int gradeState) { this.gradeState = gradeState; }
	public int getDoctor() { return doctor; }
	public void setDoctor(int doctor) { this.doctor = doctor; }
}
