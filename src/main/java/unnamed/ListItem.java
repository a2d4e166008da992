/*
 * Row holder for a mixed question list. Its plain getters and setters do nothing to tie type to
 * the field that is filled, so readers choose by type.
 */
package unnamed;

/**
 * 我的提问列表项: type 0 问题, 1 医生
 */
public class ListItem {
	private int type;
	private DoctorItem doctor;
	private QuestionItem question;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public DoctorItem getDoctor() { return doctor; }
	public void setDoctor(DoctorItem doctor) { this.doctor = doctor; }
	public QuestionItem getQuestion() { return question; }
	public void setQuestion(QuestionItem question) { this.question = question; }
}
