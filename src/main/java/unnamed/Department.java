/*
 * Serializable department id and name, passed as the department extra to DepartmentDetailActivity.
 */
package unnamed;

import java.io.Serializable;

/**
 * 科室
 */
public class Department implements Serializable {
	private int id;
	private String name;

	public Department(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() { return id; }
	public String getName() { return name; }
}
