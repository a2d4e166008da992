/*
 * Holds one hospital specialist by id and name, with the letter that indexes it.
 */
package unnamed;

/**
 * 医院专家, 按首字母索引
 */
public class DoctorInfo2 {
	public int id;
	public String name;
	public String firstLetter;
	public String names;
}
