/*
 * Serializable drug shop record of id, name and address, fixed at construction since it has no
 * setters; the drug shop tabs take it as their argument.
 */
package unnamed;

import java.io.Serializable;

/**
 * 药店
 */
public class DrugShop implements Serializable {
	private int id;
	private String name;
	private String address;

	public DrugShop(int id, String name, String address) {
		this.id = id;
		this.name = name;
		this.address = address;
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public String getAddress() { return address; }
}
