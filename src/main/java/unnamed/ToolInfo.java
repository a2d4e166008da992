/*
 * Holds one recommended app: id, name, download URL, image URL, package name, class name, version
 * number and description, each with a getter and setter. ToolAdapter uses the package name for its
 * install check, and the id, name and download URL for the download service.
 */
package unnamed;

/**
 * 健康工具(推荐安装的应用)
 */
public class ToolInfo {
	private int id;
	private String name;
	private String downloadUrl;
	private String imgUrl;
	/**
	 * Checked against the package manager to choose between opening the app and downloading it.
	 */
	private String packageName;
	private String className;
	private int version;
	private String content;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
