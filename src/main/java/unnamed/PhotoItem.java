/*
 * Plain holder for one album photo's path, name, size and pixel dimensions. PhotoAdapter reads
 * only the path.
 */
package unnamed;

/**
 * 相册中的一张照片
 */
public class PhotoItem {
	/**
	 * Used as the thumbnail cache key and passed to the selection listener.
	 */
	private String path;
	private String name;
	private int size;
	private int height;
	private int width;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
}
