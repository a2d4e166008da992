/*
 * Serializable doctor summary that the doctor detail tabs take as their argument. Only id and name
 * have accessors, and other code reads the remaining fields directly.
 */
package unnamed;

import java.io.Serializable;

/**
 * 医生
 */
public class Doctor implements Serializable {
	public int id;
	public int hospitalId;
	public String name;
	public String title;
	public String hospitalName;
	public String goodAt;
	public String departmentName;
	public String imgUrl;

	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
