/*
 * Bean for one doctor who can be consulted; values pass through plain getters and setters with no
 * checks or conversion. Every field except remainSeconds is a String, so values such as id, point
 * and thank are kept as text and any parsing falls to the caller.
 */
package unnamed;

/**
 * 可咨询的医生
 */
public class DoctorItem {
	private String id;
	private String userName;
	private String realName;
	private String department;
	private String hospital;
	private String imageUrl;
	private String title;
	private String point;
	private String thank;
	/**
	 * Stored separately from remainSeconds; neither setter updates the other, so a caller that
	 * changes one must also set the other to keep them in step.
	 */
	private String remainText;
	private int remainSeconds;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getRealName() { return realName; }
	public void setRealName(String realName) { this.realName = realName; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getHospital() { return hospital; }
	public void setHospital(String hospital) { this.hospital = hospital; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPoint() { return point; }
	public void setPoint(String point) { this.point = point; }
	public String getThank() { return thank; }
	public void setThank(String thank) { this.thank = thank; }
	public String getRemainText() { return remainText; }
	public void setRemainText(String remainText) { this.remainText = remainText; }
	public int getRemainSeconds() { return remainSeconds; }
	public void setRemainSeconds(int remainSeconds) { this.remainSeconds = remainSeconds; }
}
