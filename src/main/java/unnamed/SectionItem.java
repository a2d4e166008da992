/*
 * One section of the symptom introduction. contents starts as an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 症状介绍的一节: 图标, 标题和内容
 */
public class SectionItem {
	public int iconRes;
	public String title;
	public List<String> contents = new ArrayList<String>();
}
