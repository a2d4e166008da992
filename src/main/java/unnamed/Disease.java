/*
 * Serializable disease record of id, name and first letter; other screens pass it as the "disease"
 * fragment argument or intent extra.
 */
package unnamed;

import java.io.Serializable;

/**
 * 疾病
 */
public class Disease implements Serializable {
	public int id;
	public String name;
	private String firstLetter;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFirstLetter() { return firstLetter; }
	public void setFirstLetter(String firstLetter) { this.firstLetter = firstLetter; }
}
