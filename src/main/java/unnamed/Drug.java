/*
 * Serializable drug record passed from the drug list to the drug detail tabs. A drug may arrive
 * holding only a barcode, and the intro tab then fills in its id, name, price and content from the
 * server.
 */
package unnamed;

import java.io.Serializable;

/**
 * 药品
 */
public class Drug implements Serializable {
	public int id;
	/**
	 * When name is null and this is set, the intro tab looks the drug up by it.
	 */
	private String barcode;
	private String name;
	private String imageUrl;
	private String price;
	private String content;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getBarcode() { return barcode; }
	public void setBarcode(String barcode) { this.barcode = barcode; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
