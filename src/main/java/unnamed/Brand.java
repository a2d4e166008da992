/*
 * Serializable drug brand id and name, so it can travel as an Intent extra.
 */
package unnamed;

import java.io.Serializable;

/**
 * 药品品牌
 */
public class Brand implements Serializable {
	private int id;
	private String name;

	public Brand(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() { return id; }
	public String getName() { return name; }
}
