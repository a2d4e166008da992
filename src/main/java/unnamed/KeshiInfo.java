/*
 * A department category: a numeric id and a display name, as public fields.
 */
package unnamed;

/**
 * 科室分类
 */
public class KeshiInfo {
	public int id;
	public String name;
}
