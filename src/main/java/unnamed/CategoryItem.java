/*
 * Public mutable holder for a search category's id, type and display name.
 */
package unnamed;

/**
 * 搜索分类: 1 疾病, 2 症状, 3 医院
 */
public class CategoryItem {
	public int id;
	public int type;
	public String name;

	public CategoryItem(int id, int type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}
}
