/*
 * Plain public fields for one recommended app; AppAdapter shows the name and the description.
 */
package unnamed;

/**
 * 推荐应用
 */
public class AppInfo {
	public int id;
	public String name;
	public String downloadUrl;
	public String imageUrl;
	public String description;
}
