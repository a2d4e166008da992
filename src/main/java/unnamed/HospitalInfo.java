/*
 * Serializable record of one hospital as a list shows it, holding the distance both as a number
 * and as ready-made text.
 */
package unnamed;

import java.io.Serializable;

/**
 * 医院信息
 */
public class HospitalInfo implements Serializable {
	public int id;
	public String name;
	public String rating;
	public String imageUrl;
	public String nature;
	public String level;
	public String distanceText;
	public double distance;
}
