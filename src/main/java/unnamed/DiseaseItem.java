package unnamed;

/**
 * 疾病/症状列表项, id 为 -1 时是字母标题
 */
public class DiseaseItem {
	public String name;
	public int id;
	public String letter;
}
