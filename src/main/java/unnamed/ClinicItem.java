/*
 * Bean for a clinic's id, name and image URL, filled through its setters.
 */
package unnamed;

/**
 * 科室
 */
public class ClinicItem {
	private int id;
	private String name;
	private String imgUrl;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
