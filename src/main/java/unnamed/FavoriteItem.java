/*
 * Bean for one saved favourite, either a doctor or a hospital as isHospital tells; setters store
 * values as given with no checks.
 */
package unnamed;

/**
 * 收藏的医生(isHospital 0)或医院(isHospital 1)
 */
public class FavoriteItem {
	/**
	 * Not range-checked: any int is stored as given, so readers decide what a value other than 0
	 * or 1 means.
	 */
	private int isHospital;
	private int id;
	private String imgUrl;
	private String name;
	private String hospital;
	private String title;
	private String department;

	public int getIsHospital() { return isHospital; }
	public void setIsHospital(int isHospital) { this.isHospital = isHospital; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getHospital() { return hospital; }
	public void setHospital(String hospital) { this.hospital = hospital; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
}
